package com.torrovo.Pojo.homeProducts;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One home tab: its category and the products shown under it. Parcelable so a tab can be handed
 * to its DynamicFragment in the arguments bundle.
 */
public class DataItem implements Parcelable {

	@SerializedName("category_id")
	private String categoryId;

	@SerializedName("category_name")
	private String categoryName;

	@SerializedName("category_products")
	private List<CategoryProductsItem> categoryProducts;

	/**
	 * Reads in the order writeToParcel writes: id, name, then the products.
	 */
	protected DataItem(Parcel in) {
		categoryId = in.readString();
		categoryName = in.readString();
		categoryProducts = in.createTypedArrayList(CategoryProductsItem.CREATOR);
	}

	public static final Creator<DataItem> CREATOR = new Creator<DataItem>() {
		@Override
		public DataItem createFromParcel(Parcel in) {
			return new DataItem(in);
		}

		@Override
		public DataItem[] newArray(int size) {
			return new DataItem[size];
		}
	};

	public String getCategoryId(){
		return categoryId;
	}

	public String getCategoryName(){
		return categoryName;
	}

	public List<CategoryProductsItem> getCategoryProducts(){
		return categoryProducts;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(categoryId);
		dest.writeString(categoryName);
		dest.writeTypedList(categoryProducts);
	}
}
