/*
 * Holds one item of a product detail response as Gson fills it from JSON. Each field is bound to
 * the JSON key named in its SerializedName annotation, and Gson writes the fields directly, so its
 * parsing does not go through the getters and setters. Almost every value arrives as a String,
 * including counts, prices and yes/no style values; stock is the one int. A nested ProductData
 * object and a list of ProductListItems carry the deeper parts of the item. No field has an
 * initializer, so a key absent from the JSON leaves a String or object field null and stock at 0.
 */
package com.torrovo.Pojo.productDetailItems;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Keeps the IDE from flagging fields and accessors that nothing references; the annotation is
 * source-only and has no effect on parsing.
 */
@SuppressWarnings("unused")
public class DataItem{

	/**
	 * Nested object parsed from product_data; it is null when the key is missing or its JSON value
	 * is null.
	 */
	@SerializedName("product_data")
	private ProductData productData;
	/**
	 * Declared as ArrayList, so Gson builds an ArrayList for it; when product_list is absent the
	 * field stays null rather than empty, so callers must check before iterating.
	 */
	@SerializedName("product_list")
	private ArrayList<ProductListItems> productList;

	/**
	 * The count comes as text, so code that needs a number must parse it and cope with a null or
	 * non-numeric value.
	 */
	@SerializedName("comment_count")
	private String commentCount;

	@SerializedName("name")
	private String name;

	@SerializedName("reel_id")
	private String reelId;

	@SerializedName("category_name")
	private String categoryName;

	@SerializedName("wishlist")
	private String wishlist;

	@SerializedName("newtag")
	private String newtag;

	@SerializedName("caption")
	private String caption;

	@SerializedName("thumbnail_url")
	private String thumbnailUrl;

	@SerializedName("profile_description")
	private String profileDescription;

	@SerializedName("category_image")
	private String categoryImage;

	@SerializedName("profile_image")
	private String profileImage;

	@SerializedName("video_url")
	private String videoUrl;

	/**
	 * Values such as is_saved, is_liked and is_followed are Strings, not booleans, so they must be
	 * compared with equals, never with ==.
	 */
	@SerializedName("is_saved")
	private String isSaved;

	@SerializedName("category_id")
	private String categoryId;

	/**
	 * Price and off are kept as text exactly as sent, so any arithmetic on them needs parsing
	 * first.
	 */
	@SerializedName("price")
	private String price;

	@SerializedName("product_tag")
	private String productTag;

	@SerializedName("main_price_color")
	private String mainPriceColor;

	@SerializedName("id")
	private String id;

	/**
	 * The only primitive field: a missing stock key leaves 0, which reads the same as a stock of
	 * zero.
	 */
	@SerializedName("stock")
	private int stock;

	@SerializedName("is_liked")
	private String isLiked;

	@SerializedName("image")
	private String image;

	@SerializedName("special_price_color")
	private String specialPriceColor;

	/**
	 * The field and accessor names keep the key's spelling; the Java name can change freely, but
	 * the annotation string must stay auther_id, as with auther_name, or Gson leaves the field
	 * null.
	 */
	@SerializedName("auther_id")
	private String autherId;

	@SerializedName("like_count")
	private String likeCount;

	@SerializedName("show_percentage_off_top")
	private String showPercentageOffTop;

	@SerializedName("is_followed")
	private String isFollowed;

	@SerializedName("view_type")
	private String viewType;

	@SerializedName("off")
	private String off;

	@SerializedName("comment_data")
	private String commentData;

	@SerializedName("special")
	private String special;

	@SerializedName("share_count")
	private String shareCount;

	@SerializedName("show_percentage_off_bottom")
	private String showPercentageOffBottom;

	@SerializedName("auther_name")
	private String autherName;

	@SerializedName("typename")
	private String typename;

	public void setCommentCount(String commentCount){
		this.commentCount = commentCount;
	}

	public String getCommentCount(){
		return commentCount;
	}

	public void setReelId(String reelId){
		this.reelId = reelId;
	}

	public String getReelId(){
		return reelId;
	}

	public void setCategoryName(String categoryName){
		this.categoryName = categoryName;
	}

	public String getCategoryName(){
		return categoryName;
	}

	public void setWishlist(String wishlist){
		this.wishlist = wishlist;
	}

	public String getWishlist(){
		return wishlist;
	}

	public void setNewtag(String newtag){
		this.newtag = newtag;
	}

	public String getNewtag(){
		return newtag;
	}

	public void setCaption(String caption){
		this.caption = caption;
	}

	public String getCaption(){
		return caption;
	}

	public void setProductData(ProductData productData){
		this.productData = productData;
	}

	public ProductData getProductData(){
		return productData;
	}

	public void setThumbnailUrl(String thumbnailUrl){
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getThumbnailUrl(){
		return thumbnailUrl;
	}

	public void setProfileDescription(String profileDescription){
		this.profileDescription = profileDescription;
	}

	public String getProfileDescription(){
		return profileDescription;
	}

	public void setCategoryImage(String categoryImage){
		this.categoryImage = categoryImage;
	}

	public String getCategoryImage(){
		return categoryImage;
	}

	public void setProfileImage(String profileImage){
		this.profileImage = profileImage;
	}

	public String getProfileImage(){
		return profileImage;
	}

	public void setVideoUrl(String videoUrl){
		this.videoUrl = videoUrl;
	}

	public String getVideoUrl(){
		return videoUrl;
	}

	public void setIsSaved(String isSaved){
		this.isSaved = isSaved;
	}

	public String getIsSaved(){
		return isSaved;
	}

	public void setCategoryId(String categoryId){
		this.categoryId = categoryId;
	}

	public String getCategoryId(){
		return categoryId;
	}

	public void setPrice(String price){
		this.price = price;
	}

	public String getPrice(){
		return price;
	}

	public void setProductTag(String productTag){
		this.productTag = productTag;
	}

	public String getProductTag(){
		return productTag;
	}

	public void setMainPriceColor(String mainPriceColor){
		this.mainPriceColor = mainPriceColor;
	}

	public String getMainPriceColor(){
		return mainPriceColor;
	}

	public void setId(String id){
		this.id = id;
	}

	public String getId(){
		return id;
	}

	public void setStock(int stock){
		this.stock = stock;
	}

	public int getStock(){
		return stock;
	}

	public void setIsLiked(String isLiked){
		this.isLiked = isLiked;
	}

	public String getIsLiked(){
		return isLiked;
	}

	public void setImage(String image){
		this.image = image;
	}

	public String getImage(){
		return image;
	}

	public void setSpecialPriceColor(String specialPriceColor){
		this.specialPriceColor = specialPriceColor;
	}

	public String getSpecialPriceColor(){
		return specialPriceColor;
	}

	public void setAutherId(String autherId){
		this.autherId = autherId;
	}

	public String getAutherId(){
		return autherId;
	}

	public void setLikeCount(String likeCount){
		this.likeCount = likeCount;
	}

	public String getLikeCount(){
		return likeCount;
	}

	public void setShowPercentageOffTop(String showPercentageOffTop){
		this.showPercentageOffTop = showPercentageOffTop;
	}

	public String getShowPercentageOffTop(){
		return showPercentageOffTop;
	}

	public void setIsFollowed(String isFollowed){
		this.isFollowed = isFollowed;
	}

	public String getIsFollowed(){
		return isFollowed;
	}

	public void setViewType(String viewType){
		this.viewType = viewType;
	}

	public String getViewType(){
		return viewType;
	}

	public void setOff(String off){
		this.off = off;
	}

	public String getOff(){
		return off;
	}

	public void setCommentData(String commentData){
		this.commentData = commentData;
	}

	public String getCommentData(){
		return commentData;
	}

	public void setSpecial(String special){
		this.special = special;
	}

	public String getSpecial(){
		return special;
	}

	public void setShareCount(String shareCount){
		this.shareCount = shareCount;
	}

	public String getShareCount(){
		return shareCount;
	}

	public void setShowPercentageOffBottom(String showPercentageOffBottom){
		this.showPercentageOffBottom = showPercentageOffBottom;
	}

	public String getShowPercentageOffBottom(){
		return showPercentageOffBottom;
	}

	public void setAutherName(String autherName){
		this.autherName = autherName;
	}

	public String getAutherName(){
		return autherName;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public void setTypename(String typename){
		this.typename = typename;
	}

	public String getTypename(){
		return typename;
	}

	/**
	 * Returns the stored list itself, so changes made through it alter this item.
	 */
	public ArrayList<ProductListItems> getProductList() {
		return productList;
	}

	/**
	 * Stores the caller's list as is; later changes to that list show through getProductList.
	 */
	public void setProductList(ArrayList<ProductListItems> productList) {
		this.productList = productList;
	}
}
