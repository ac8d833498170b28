/*
 * Gson model for home text and settings: headings, a view-all label, return policy text, image
 * strings, a contact number, deal products text and category id, and two index ints. Fields are
 * declared among their accessors rather than grouped at the top, which makes no difference to Gson
 * since each is mapped by its annotation. No constructor is declared, so unset Strings are null
 * and unset ints are 0.
 */
package com.torrovo.Pojo.home;

import com.google.gson.annotations.SerializedName;

public class Databind {

    @SerializedName("instagramheading")
    private String instagramheading;

    /**
     * Accessors for returnPolicy appear before its field. The JSON key is the all-lowercase
     * returnpolicy, unlike the camelCase field name.
     */
    public String getReturnPolicy() {
        return returnPolicy;
    }

    public void setReturnPolicy(String returnPolicy) {
        this.returnPolicy = returnPolicy;
    }

    @SerializedName("returnpolicy")
    private String returnPolicy;

    @SerializedName("sharesell_image")
    private String sharesellImage;

    @SerializedName("editorwishlistviewall")
    private String editorwishlistviewall;
    /**
     * Kept as a String, so a leading zero or plus sign survives; parsing it into a number would
     * drop them, e.g. 0123 becoming 123.
     */
    @SerializedName("contact_number")
    private String contactNumber;
    @SerializedName("dealproducts_text")
    private String dealproductsText;

    @SerializedName("newarrivalheading")
    private String newarrivalheading;

    /**
     * An int, so Gson accepts 42 or "42" but rejects 4.2. An absent key gives 0, which cannot be
     * told apart from a category id of 0.
     */
    @SerializedName("dealproducts_categoryid")
    private int dealproductsCategoryid;

    @SerializedName("editorwishlistheading")
    private String editorwishlistheading;


    /**
     * An absent newarrivalindex and an explicit 0 both leave 0 here, so code that uses it cannot
     * tell them apart.
     */
    @SerializedName("newarrivalindex")
    private int newarrivalindex;

    public void setEditorwishlistviewall(String editorwishlistviewall) {
        this.editorwishlistviewall = editorwishlistviewall;
    }

    public String getEditorwishlistviewall() {
        return editorwishlistviewall;
    }

    public void setNewarrivalindex(int newarrivalindex) {
        this.newarrivalindex = newarrivalindex;
    }

    public int getNewarrivalindex() {
        return newarrivalindex;
    }

    /**
     * Declared between accessors; it follows the same int parsing and 0 default as
     * newarrivalindex.
     */
    @SerializedName("instagramindex")
    private int instagramindex;

    public void setDealproductsText(String dealproductsText) {
        this.dealproductsText = dealproductsText;
    }

    public String getDealproductsText() {
        return dealproductsText;
    }

    public void setDealproductsCategoryid(int dealproductsCategoryid) {
        this.dealproductsCategoryid = dealproductsCategoryid;
    }

    public int getDealproductsCategoryid() {
        return dealproductsCategoryid;
    }

    public void setSharesellImage(String sharesellImage) {
        this.sharesellImage = sharesellImage;
    }

    public String getSharesellImage() {
        return sharesellImage;
    }

    public void setInstagramheading(String instagramheading) {
        this.instagramheading = instagramheading;
    }

    public String getInstagramheading() {
        return instagramheading;
    }

    public void setNewarrivalheading(String newarrivalheading) {
        this.newarrivalheading = newarrivalheading;
    }

    public String getNewarrivalheading() {
        return newarrivalheading;
    }

    public void setInstagramindex(int instagramindex) {
        this.instagramindex = instagramindex;
    }

    public int getInstagramindex() {
        return instagramindex;
    }

    @SerializedName("sliderimage")
    private String sliderimage;

    public void setSliderimage(String sliderimage) {
        this.sliderimage = sliderimage;
    }

    public String getSliderimage() {
        return sliderimage;
    }

    public void setEditorwishlistheading(String editorwishlistheading) {
        this.editorwishlistheading = editorwishlistheading;
    }

    public String getEditorwishlistheading() {
        return editorwishlistheading;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getContactNumber() {
        return contactNumber;
    }
}
