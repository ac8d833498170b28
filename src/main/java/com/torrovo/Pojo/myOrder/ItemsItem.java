/*
 * Describes one ordered item with its status, its tracking data and the flags that allow tracking,
 * cancelling or returning it. Gson maps it from JSON, and it is Parcelable so it can be passed
 * between Android components. The Parcel constructor and writeToParcel share one order, which
 * differs from the order the fields are declared in. The nested trackItem list is parcelled
 * through TrackItemItem's own CREATOR.
 */
package com.torrovo.Pojo.myOrder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemsItem implements Parcelable {


	/**
	 * The allow flags are ints taken from the JSON, and each is 0 when its key is absent.
	 */
	@SerializedName("allow_track")
	private int allowTrack;

	@SerializedName("track_no")
	private String trackNo;

	@SerializedName("item_size")
	private String itemSize;
	@SerializedName("item_image")
	private String itemImage;
	@SerializedName("status_msg")
	private String statusMsg;

	/**
	 * Parcelled as a typed list, so each element goes through TrackItemItem.writeToParcel and
	 * loses whatever that method does not write.
	 */
	@SerializedName("track_item")
	private List<TrackItemItem> trackItem;

	@SerializedName("allow_return")
	private int allowReturn;

	@SerializedName("item_qty")
	private int itemQty;

	@SerializedName("status_image")
	private String statusImage;

	@SerializedName("status")
	private String status;

	/**
	 * Unlike most fields, itemTotal and itemQty are ints, so Gson needs a number or numeric string
	 * for item_total and item_qty; a missing key leaves 0.
	 */
	@SerializedName("item_total")
	private int itemTotal;

	@SerializedName("item_color")
	private String itemColor;

	@SerializedName("item_name")
	private String itemName;

	@SerializedName("status_color")
	private String statusColor;

	@SerializedName("item_id")
	private String itemId;

	@SerializedName("order_date")
	private String orderDate;

	@SerializedName("order_id")
	private String orderId;

	@SerializedName("track_courier")
	private String trackCourier;

	@SerializedName("allow_cancel")
	private int allowCancel;

	/**
	 * Reads in the order writeToParcel writes, starting with itemId, not in the order the fields
	 * are declared. The sequence of readInt and readString calls must match exactly; from the
	 * first mismatch on, every value lands in the wrong field.
	 */
	protected ItemsItem(Parcel in) {
		itemId = in.readString();
		statusColor = in.readString();
		itemName = in.readString();
		itemTotal = in.readInt();
		allowTrack = in.readInt();
		trackNo = in.readString();
		itemSize = in.readString();
		itemColor = in.readString();
		trackCourier = in.readString();
		allowCancel = in.readInt();
		itemImage = in.readString();
		statusMsg = in.readString();
		// createTypedArrayList returns null when writeTypedList was given a null list, so a
		// missing track_item stays null after unparcelling rather than becoming an empty list.
		trackItem = in.createTypedArrayList(TrackItemItem.CREATOR);
		allowReturn = in.readInt();
		orderId = in.readString();
		orderDate = in.readString();
		itemQty = in.readInt();
		status = in.readString();
		statusImage = in.readString();
	}

	/**
	 * The name CREATOR is required, because Android finds this field by name to rebuild an
	 * ItemsItem from a Parcel.
	 */
	public static final Creator<ItemsItem> CREATOR = new Creator<ItemsItem>() {
		@Override
		public ItemsItem createFromParcel(Parcel in) {
			return new ItemsItem(in);
		}

		@Override
		public ItemsItem[] newArray(int size) {
			return new ItemsItem[size];
		}
	};

	public void setItemId(String itemId){
		this.itemId = itemId;
	}

	public String getItemId(){
		return itemId;
	}

	public void setStatusColor(String statusColor){
		this.statusColor = statusColor;
	}

	public String getStatusColor(){
		return statusColor;
	}

	public void setItemName(String itemName){
		this.itemName = itemName;
	}

	public String getItemName(){
		return itemName;
	}

	public void setItemTotal(int itemTotal){
		this.itemTotal = itemTotal;
	}

	public int getItemTotal(){
		return itemTotal;
	}

	public void setAllowTrack(int allowTrack){
		this.allowTrack = allowTrack;
	}

	public int getAllowTrack(){
		return allowTrack;
	}

	public void setTrackNo(String trackNo){
		this.trackNo = trackNo;
	}

	public String getTrackNo(){
		return trackNo;
	}

	public void setItemSize(String itemSize){
		this.itemSize = itemSize;
	}

	public String getItemSize(){
		return itemSize;
	}

	public void setItemColor(String itemColor){
		this.itemColor = itemColor;
	}

	public String getItemColor(){
		return itemColor;
	}

	public void setTrackCourier(String trackCourier){
		this.trackCourier = trackCourier;
	}

	public String getTrackCourier(){
		return trackCourier;
	}

	public void setAllowCancel(int allowCancel){
		this.allowCancel = allowCancel;
	}

	public int getAllowCancel(){
		return allowCancel;
	}

	public void setItemImage(String itemImage){
		this.itemImage = itemImage;
	}

	public String getItemImage(){
		return itemImage;
	}

	public void setStatusMsg(String statusMsg){
		this.statusMsg = statusMsg;
	}

	public String getStatusMsg(){
		return statusMsg;
	}

	public void setTrackItem(List<TrackItemItem> trackItem){
		this.trackItem = trackItem;
	}

	public List<TrackItemItem> getTrackItem(){
		return trackItem;
	}

	public void setAllowReturn(int allowReturn){
		this.allowReturn = allowReturn;
	}

	public int getAllowReturn(){
		return allowReturn;
	}

	public void setOrderId(String orderId){
		this.orderId = orderId;
	}

	public String getOrderId(){
		return orderId;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate){
		this.orderDate = orderDate;
	}

	public void setItemQty(int itemQty){
		this.itemQty = itemQty;
	}

	public int getItemQty(){
		return itemQty;
	}

	public void setStatus(String status){
		this.status = status;
	}

	public String getStatus(){
		return status;
	}

	public void setStatusImage(String statusImage){
		this.statusImage = statusImage;
	}

	public String getStatusImage(){
		return statusImage;
	}

	/**
	 * Returns 0 because nothing written to the Parcel is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(itemId);
		dest.writeString(statusColor);
		dest.writeString(itemName);
		dest.writeInt(itemTotal);
		dest.writeInt(allowTrack);
		dest.writeString(trackNo);
		dest.writeString(itemSize);
		dest.writeString(itemColor);
		dest.writeString(trackCourier);
		dest.writeInt(allowCancel);
		dest.writeString(itemImage);
		dest.writeString(statusMsg);
		// Writes the list length and then each element, or -1 for a null list; this matches
		// createTypedArrayList in the constructor.
		dest.writeTypedList(trackItem);
		dest.writeInt(allowReturn);
		dest.writeString(orderId);
		dest.writeString(orderDate);
		dest.writeInt(itemQty);
		dest.writeString(status);
		dest.writeString(statusImage);
	}
}
