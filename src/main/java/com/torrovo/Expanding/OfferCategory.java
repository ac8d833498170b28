/*
 * Parent row data for one offer: a title, a code and an offer category id, which the view holder
 * uses to decide whether a tap opens a product list. It reports a null child list and always
 * starts collapsed.
 */
package com.torrovo.Expanding;

import java.util.List;

public class OfferCategory implements ParentListItem {

    private final String mOfferTitle;
    private final String mOfferCode;
    private final String mOfferCategory;

    public OfferCategory(String name,String code,String offer_category) {
        mOfferTitle = name;
        mOfferCode = code;
        mOfferCategory = offer_category;
    }

    public String getmOfferTitle() {
        return mOfferTitle;
    }

    public String getmOfferCode() {
        return mOfferCode;
    }

    public String getmOfferCategory() {
        return mOfferCategory;
    }

    @Override
    public List<?> getChildItemList() {
        return null;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
