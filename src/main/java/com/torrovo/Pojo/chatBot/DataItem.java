/*
 * Row model for a chat list in which viewType picks one of eight layout codes and decides which
 * other fields matter. Each constructor fills only viewType, time and the data its layout needs,
 * and leaves every other field null; the setters can fill the rest later. The list fields carry
 * Gson keys so JSON can supply them, while imageUri is set only through the Uri constructor or
 * setImageUri.
 */
package com.torrovo.Pojo.chatBot;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataItem {


    /**
     * Layout codes run from 1 to 8 with no 0. A DataItem that Gson builds without calling a
     * constructor, from JSON with no viewType key, keeps viewType 0 and matches no code.
     */
    public static final int LayoutOne = 1;
    public static final int LayoutTwo = 2;
    public static final int LayoutThree = 3;
    public static final int LayoutFour = 4;
    public static final int LayoutFive = 5;
    public static final int LayoutSix = 6;
    public static final int LayoutSeven = 7;
    public static final int LayoutEight = 8;
    private Uri imageUri;
    @SerializedName("orders")
    private List<OrdersItem> orders;
    @SerializedName("qa")
    private List<QAItem> qa;
    @SerializedName("option")
    private List<OptionItem> option;
    @SerializedName("message")
    private List<MessageItem> message;
    private int viewType;
    private String welcomeMsg, time;


    /**
     * Text-only row. The Uri overload also takes (int, ?, String), so passing a bare null as the
     * second argument does not compile; cast it to String or Uri.
     */
    public DataItem(int viewType, String welcomeMsg, String time) {
        this.viewType = viewType;
        this.welcomeMsg = welcomeMsg;
        this.time = time;
    }

    public DataItem(int viewType, Uri imageUri, String time) {
        this.viewType = viewType;
        this.imageUri = imageUri;
        this.time = time;
    }

    public DataItem(int viewType, List<OptionItem> option, String welcomeMsg, String time) {
        this.viewType = viewType;
        this.option = option;
        this.welcomeMsg = welcomeMsg;
        this.time = time;
    }

    public DataItem(int viewType, List<OrdersItem> orders, List<OptionItem> option, String welcomeMsg, String time) {
        this.viewType = viewType;
        this.orders = orders;
        this.option = option;
        this.welcomeMsg = welcomeMsg;
        this.time = time;
    }

    /**
     * Fullest constructor, yet it still leaves message and imageUri null; message is filled only
     * by setMessage or by Gson from the message key.
     */
    public DataItem(int viewType, List<QAItem> qa, List<OrdersItem> orders, List<OptionItem> option, String welcomeMsg, String time) {
        this.viewType = viewType;
        this.qa = qa;
        this.orders = orders;
        this.option = option;
        this.welcomeMsg = welcomeMsg;
        this.time = time;
    }

    public void setQa(List<QAItem> qa) {
        this.qa = qa;
    }

    public List<QAItem> getQa() {
        return qa;
    }

    public void setOrders(List<OrdersItem> orders) {
        this.orders = orders;
    }

    public List<OrdersItem> getOrders() {
        return orders;
    }

    public void setOption(List<OptionItem> option) {
        this.option = option;
    }

    public List<OptionItem> getOption() {
        return option;
    }

    public void setMessage(List<MessageItem> message) {
        this.message = message;
    }

    public List<MessageItem> getMessage() {
        return message;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getWelcomeMsg() {
        return welcomeMsg;
    }

    public void setWelcomeMsg(String welcomeMsg) {
        this.welcomeMsg = welcomeMsg;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
