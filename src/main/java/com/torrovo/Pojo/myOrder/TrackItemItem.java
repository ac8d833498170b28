/*
 * One tracking step, with a label, time, color and image link, which Gson fills from JSON and
 * which can be parcelled inside ItemsItem. The two public constructors build steps in code from a
 * label alone, leaving the other strings null.
 */
package com.torrovo.Pojo.myOrder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TrackItemItem implements Parcelable {

	@SerializedName("image_url")
	private String imageUrl;

	@SerializedName("label")
	private String label;

	@SerializedName("time")
	private String time;
	@SerializedName("color")
	private String color;


	/**
	 * Has no SerializedName, so Gson maps it under its own field name. It is not written to the
	 * Parcel, so an unparcelled step always has it false.
	 */
	public boolean lastTrackStatus;

	public TrackItemItem(String label) {
		this.label = label;
	}

	public TrackItemItem(String label, boolean lastTrackStatus) {
		this.label = label;
		this.lastTrackStatus = lastTrackStatus;
	}

	/**
	 * Reads color, imageUrl, label and time, the same order writeToParcel uses, which differs from
	 * the order the fields are declared in.
	 */
	protected TrackItemItem(Parcel in) {
		color = in.readString();
		imageUrl = in.readString();
		label = in.readString();
		time = in.readString();
	}

	public static final Creator<TrackItemItem> CREATOR = new Creator<TrackItemItem>() {
		@Override
		public TrackItemItem createFromParcel(Parcel in) {
			return new TrackItemItem(in);
		}

		@Override
		public TrackItemItem[] newArray(int size) {
			return new TrackItemItem[size];
		}
	};

	public void setColor(String color) {
		this.color = color;
	}

	public String getColor() {
		return color;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return time;
	}

	public boolean isLastTrackStatus() {
		return lastTrackStatus;
	}

	public void setLastTrackStatus(boolean lastTrackStatus) {
		this.lastTrackStatus = lastTrackStatus;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(color);
		dest.writeString(imageUrl);
		dest.writeString(label);
		dest.writeString(time);
	}
}
