/*
 * Top-level home payload parsed by Gson. Most keys map to lists of item models, while
 * back_in_stock, flash_sale and premium_style each map to a single object. Each section is
 * independent and optional: a missing or JSON-null key leaves its field null, while an empty array
 * yields an empty list, so callers need both a null check and a size check per section. There is
 * no constructor logic, and the getters return the stored references without copying.
 */
package com.torrovo.Pojo.home;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {
    /**
     * A single object rather than a list, so a JSON array under back_in_stock makes Gson fail with
     * JsonSyntaxException, expecting BEGIN_OBJECT.
     */
    @SerializedName("back_in_stock")
    private BackInStock backInStock;
    /**
     * Declared as List, for which Gson creates an ArrayList when parsing; the same holds for every
     * list field here.
     */
    @SerializedName("editorwishlist")
    private List<EditorwishlistItem> editorwishlist;
    @SerializedName("shopbycategory")
    private List<ShopbycategoryItem> shopbycategory;
    @SerializedName("sliderone")
    private List<SlideroneItem> sliderone;
    /**
     * Each CouponDealsItem carries four heading strings. An entry missing a heading key still
     * appears in the list, with that heading null.
     */
    @SerializedName("coupon_deals")
    private List<CouponDealsItem> couponDeals;
    /**
     * Each LuluvideosItem holds one video entry with its counts, flags, author data and linked
     * products.
     */
    @SerializedName("luluvideos")
    private List<LuluvideosItem> luluvideos;
    @SerializedName("mainimages")
    private List<MainimagesItem> mainimages;
    @SerializedName("newarrival")
    private List<NewarrivalItem> newarrival;
    @SerializedName("salebanner")
    private List<SalebannerItem> salebanner;
    @SerializedName("instagram_tag")
    private List<InstagramTagItem> instagramTag;
    /**
     * Like back_in_stock and premium_style, this key must hold a JSON object, not an array.
     */
    @SerializedName("flash_sale")
    private FlashSale flashSale;

    @SerializedName("premium_style")
    private PremiumStyle premiumStyle;

    /**
     * The blank line does not detach the annotation; it still binds newbanner to the newbanner
     * key.
     */
    @SerializedName("newbanner")

    private List<NewbannerItem> newbanner;

    @SerializedName("secondbanner")
    private List<SecondbannerItem> secondbanner;

    @SerializedName("trending")
    private List<TrendingItem> trending;

    public void setTrending(List<TrendingItem> trending) {
        this.trending = trending;
    }

    public List<TrendingItem> getTrending() {
        return trending;
    }

    public void setShopbycategory(List<ShopbycategoryItem> shopbycategory) {
        this.shopbycategory = shopbycategory;
    }

    public List<ShopbycategoryItem> getShopbycategory() {
        return shopbycategory;
    }

    public void setBackInStock(BackInStock backInStock) {
        this.backInStock = backInStock;
    }

    public BackInStock getBackInStock() {
        return backInStock;
    }

    public void setNewbanner(List<NewbannerItem> newbanner) {
        this.newbanner = newbanner;
    }

    public List<NewbannerItem> getNewbanner() {
        return newbanner;
    }

    public void setLuluvideos(List<LuluvideosItem> luluvideos) {
        this.luluvideos = luluvideos;
    }

    public List<LuluvideosItem> getLuluvideos() {
        return luluvideos;
    }

    public void setMainimages(List<MainimagesItem> mainimages) {
        this.mainimages = mainimages;
    }

    public List<MainimagesItem> getMainimages() {
        return mainimages;
    }

    public void setNewarrival(List<NewarrivalItem> newarrival) {
        this.newarrival = newarrival;
    }

    public List<NewarrivalItem> getNewarrival() {
        return newarrival;
    }

    public void setSecondbanner(List<SecondbannerItem> secondbanner) {
        this.secondbanner = secondbanner;
    }

    public List<SecondbannerItem> getSecondbanner() {
        return secondbanner;
    }

    public void setEditorwishlist(List<EditorwishlistItem> editorwishlist) {
        this.editorwishlist = editorwishlist;
    }

    public List<EditorwishlistItem> getEditorwishlist() {
        return editorwishlist;
    }

    public void setSliderone(List<SlideroneItem> sliderone) {
        this.sliderone = sliderone;
    }

    public List<SlideroneItem> getSliderone() {
        return sliderone;
    }

    public void setCouponDeals(List<CouponDealsItem> couponDeals) {
        this.couponDeals = couponDeals;
    }

    public List<CouponDealsItem> getCouponDeals() {
        return couponDeals;
    }

    public void setSalebanner(List<SalebannerItem> salebanner) {
        this.salebanner = salebanner;
    }

    public List<SalebannerItem> getSalebanner() {
        return salebanner;
    }

    public void setInstagramTag(List<InstagramTagItem> instagramTag) {
        this.instagramTag = instagramTag;
    }

    public List<InstagramTagItem> getInstagramTag() {
        return instagramTag;
    }

    public void setFlashSale(FlashSale flashSale) {
        this.flashSale = flashSale;
    }

    public FlashSale getFlashSale() {
        return flashSale;
    }

    public void setPremiumStyle(PremiumStyle premiumStyle) {
        this.premiumStyle = premiumStyle;
    }

    public PremiumStyle getPremiumStyle() {
        return premiumStyle;
    }


}
