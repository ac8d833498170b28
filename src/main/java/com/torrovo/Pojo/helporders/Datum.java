package com.torrovo.Pojo.helporders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One entry of Helpcenterloadmore's data: the orders (type "2") or returns (type "4") of the
 * requested page.
 */
public class Datum {

    @SerializedName("orders")
    @Expose
    private List<Order> orders;

    @SerializedName("returns")
    @Expose
    private List<Return> returns;

    public List<Order> getOrders() {
        return orders;
    }

    public List<Return> getReturns() {
        return returns;
    }
}
