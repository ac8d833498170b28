/* Stand-in for Google Analytics' ecommerce ProductAction: the action of a hit and its fields. */
package com.google.android.gms.analytics.ecommerce;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This stub lacks the refund and checkout-option actions that Google Analytics' ProductAction also
 * defines.
 */
public class ProductAction {
    public static final String ACTION_ADD = "add";
    public static final String ACTION_CHECKOUT = "checkout";
    public static final String ACTION_CLICK = "click";
    public static final String ACTION_DETAIL = "detail";
    public static final String ACTION_PURCHASE = "purchase";
    public static final String ACTION_REMOVE = "remove";

    private final Map<String, Object> fields = new LinkedHashMap<>();

    public ProductAction(String action) {
        fields.put("action", action);
    }

    private ProductAction put(String name, Object value) {
        fields.put(name, value);
        return this;
    }

    public ProductAction setTransactionId(String id) { return put("transactionId", id); }
    public ProductAction setTransactionRevenue(double revenue) { return put("revenue", revenue); }
    public ProductAction setCheckoutStep(int step) { return put("checkoutStep", step); }
    public ProductAction setProductActionList(String list) { return put("list", list); }

    @Override
    public String toString() {
        return fields.toString();
    }
}
