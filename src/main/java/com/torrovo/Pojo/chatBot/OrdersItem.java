/*
 * Gson model for one ordered item: identifiers, name, image, size, colour, status text and status
 * image as Strings, with quantity and total as ints. Every JSON-backed field is mapped by an
 * explicit snake_case key, while isActive has no annotation and holds a flag the JSON need not
 * supply. No constructor is declared, so fields stay null, 0 or false until Gson or the setters
 * fill them.
 */
package com.torrovo.Pojo.chatBot;

import com.google.gson.annotations.SerializedName;

public class OrdersItem {


    @SerializedName("customer_id")
    private String customerId;
    @SerializedName("item_size")
    private String itemSize;

    /**
     * Accessors for isActive, whose field is declared further down. Unlike the other pairs they
     * use is/set naming, and the flag defaults to false.
     */
    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }




    @SerializedName("increment_id")
    private String incrementId;

    /**
     * Gson parses this int from a JSON number or a numeric string such as "3", but a fractional
     * value like 3.5 makes parsing fail with a JsonSyntaxException.
     */
    @SerializedName("item_total")
    private int itemTotal;

    @SerializedName("item_id")
    private String itemId;

    @SerializedName("status")
    private String status;

    @SerializedName("item_name")
    private String itemName;

    @SerializedName("item_image")
    private String itemImage;


    @SerializedName("status_image")
    private String statusImage;

    @SerializedName("order_id")
    private String orderId;

    /**
     * Same int rules as itemTotal; a missing item_qty key leaves 0, which reads the same as an
     * explicit zero.
     */
    @SerializedName("item_qty")
    private int itemQty;

    @SerializedName("status_msg")
    private String statusMsg;

    @SerializedName("item_color")
    private String itemColor;
    /**
     * With no SerializedName, Gson under its default naming would match a JSON key spelled
     * isActive.
     */
    private boolean isActive;


    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemTotal(int itemTotal) {
        this.itemTotal = itemTotal;
    }

    public int getItemTotal() {
        return itemTotal;
    }

    public void setItemSize(String itemSize) {
        this.itemSize = itemSize;
    }

    public String getItemSize() {
        return itemSize;
    }

    public void setItemColor(String itemColor) {
        this.itemColor = itemColor;
    }

    public String getItemColor() {
        return itemColor;
    }

    public void setIncrementId(String incrementId) {
        this.incrementId = incrementId;
    }

    public String getIncrementId() {
        return incrementId;
    }

    public void setItemImage(String itemImage) {
        this.itemImage = itemImage;
    }

    public String getItemImage() {
        return itemImage;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setItemQty(int itemQty) {
        this.itemQty = itemQty;
    }

    public int getItemQty() {
        return itemQty;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setStatusImage(String statusImage) {
        this.statusImage = statusImage;
    }

    public String getStatusImage() {
        return statusImage;
    }

}
