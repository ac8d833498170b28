/*
 * Gson builds the address from the order reply. writeToParcel and the Parcel constructor carry it
 * between screens as nine strings in a fixed order. Android finds CREATOR by that exact public
 * static name, so renaming it breaks unparcelling.
 */
package com.torrovo.Pojo.myOrder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The delivery address of an order. Parcelable so the edit screen can receive it.
 */
public class Addressdetails implements Parcelable {

	@SerializedName("id")
	private String id;

	@SerializedName("name")
	private String name;

	@SerializedName("address1")
	private String address1;

	@SerializedName("address2")
	private String address2;

	@SerializedName("landmark")
	private String landmark;

	@SerializedName("city")
	private String city;

	@SerializedName("state")
	private String state;

	@SerializedName("postcode")
	private String postcode;

	@SerializedName("phone")
	private String phone;

	/**
	 * Reads in the order writeToParcel writes.
	 */
	protected Addressdetails(Parcel in) {
		// Each readString takes the next value in turn, so this order must match writeToParcel
		// exactly. Swapping two lines would silently move values into the wrong fields, for
		// example city into state.
		id = in.readString();
		name = in.readString();
		address1 = in.readString();
		address2 = in.readString();
		landmark = in.readString();
		city = in.readString();
		state = in.readString();
		postcode = in.readString();
		phone = in.readString();
	}

	public static final Creator<Addressdetails> CREATOR = new Creator<Addressdetails>() {
		@Override
		public Addressdetails createFromParcel(Parcel in) {
			return new Addressdetails(in);
		}

		@Override
		public Addressdetails[] newArray(int size) {
			// Returns an array of the requested length filled with nulls, for Parcel to fill in.
			return new Addressdetails[size];
		}
	};

	public String getId(){
		return id;
	}

	public String getName(){
		return name;
	}

	public String getAddress1(){
		return address1;
	}

	public String getAddress2(){
		return address2;
	}

	public String getLandmark(){
		return landmark;
	}

	public String getCity(){
		return city;
	}

	public String getState(){
		return state;
	}

	public String getPostcode(){
		return postcode;
	}

	public String getPhone(){
		return phone;
	}

	@Override
	public int describeContents() {
		// Zero means the parcelled contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString accepts null and readString gives null back, so missing address parts
		// survive the round trip.
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(address1);
		dest.writeString(address2);
		dest.writeString(landmark);
		dest.writeString(city);
		dest.writeString(state);
		dest.writeString(postcode);
		dest.writeString(phone);
	}
}
