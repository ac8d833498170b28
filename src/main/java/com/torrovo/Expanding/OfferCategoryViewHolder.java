/*
 * Shows one offer row with its title and code, and makes the whole row open a product list when
 * the offer has a category. bind must run before any tap, because it stores the Activity the
 * listener starts from and replaces the row's listener each time. setExpanded and
 * onExpansionToggled add nothing beyond ParentViewHolder.
 */
package com.torrovo.Expanding;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.payu.ui.R;
import com.torrovo.luluandsky.ProductListActivity;

public class OfferCategoryViewHolder extends ParentViewHolder {

    private static final float INITIAL_POSITION = 0.0f;
    private static final float ROTATED_POSITION = 180f;

    private final TextView mTitle,mCode;
    private final View mView;
    private Activity mActivity;

    public OfferCategoryViewHolder(View itemView) {
        super(itemView);
        mView = itemView;
        mTitle = (TextView) itemView.findViewById(R.id.title);
        mCode = (TextView) itemView.findViewById(com.torrovo.luluandsky.R.id.code);
    }


    public void bind(final OfferCategory movieCategory,Activity activity) {
        mActivity = activity;
        // Both fields are cleared first, so a recycled row never shows the previous offer's text
        // if the code below throws. For example, a null title makes replace throw, and both fields
        // then stay empty.
        mTitle.setText("");
        mCode.setText("");
        try{
            String myData = movieCategory.getmOfferTitle();
            myData =myData.replace("\r\n", "<br/>");
            mTitle.setText(Html.fromHtml(myData));

            String myData2 = movieCategory.getmOfferCode();
            myData2 =myData2.replace("\r\n", "<br/>");
            mCode.setText(Html.fromHtml(myData2));

        }catch (Exception e){
            e.printStackTrace();
        }

        // Every bind either sets or clears the listener, so a recycled row cannot keep the click
        // target of its previous offer. setOnClickListener also makes the row clickable again
        // after an earlier setClickable(false).
        if(movieCategory.getmOfferCategory() != null && movieCategory.getmOfferCategory().length() > 0)
        {
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mActivity, ProductListActivity.class);
                    // Sends the category as the "id" extra with an empty "titleName". The listener
                    // reads mActivity only when tapped, so it uses the Activity from the latest
                    // bind.
                    i.putExtra("id", ""+movieCategory.getmOfferCategory());
                    i.putExtra("titleName", "");
                    mActivity.startActivity(i);
                }
            });
        }
        else
        {
            mView.setOnClickListener(null);
            mView.setClickable(false);
        }

    }

    @Override
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);

    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        super.onExpansionToggled(expanded);
    }
}
