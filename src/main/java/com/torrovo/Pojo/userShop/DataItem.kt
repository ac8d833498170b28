/*
 * Product entry in a user-shop listing. Gson fills it from JSON through field-level SerializedName
 * annotations, and Android Parcelable support lets it be passed between components. The private
 * constructor reads the values in exactly the order writeToParcel writes them. CREATOR rebuilds
 * items both for the framework and for UserShopProductResponse, which nests these records in its
 * own parcel.
 */
package com.torrovo.Pojo.userShop

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DataItem(

	@field:SerializedName("image")
	val image: String? = null,

	@field:SerializedName("special_price_color")
	val specialPriceColor: String? = null,

	@field:SerializedName("wishlist")
	val wishlist: String? = null,

	@field:SerializedName("newtag")
	val newtag: String? = null,

	@field:SerializedName("show_percentage_off_top")
	val showPercentageOffTop: String? = null,

	@field:SerializedName("off")
	val off: String? = null,

	@field:SerializedName("special")
	val special: String? = null,

	@field:SerializedName("show_percentage_off_bottom")
	val showPercentageOffBottom: String? = null,

	@field:SerializedName("price")
	val price: String? = null,

	@field:SerializedName("product_tag")
	val productTag: String? = null,

	@field:SerializedName("main_price_color")
	val mainPriceColor: String? = null,

	@field:SerializedName("name")
	val name: String? = null,

	@field:SerializedName("id")
	val id: String? = null,

	@field:SerializedName("stock")
	val stock: Int? = null,

	@field:SerializedName("typename")
	val typename: String? = null
):Parcelable {
	/**
	 * Kotlin evaluates constructor arguments left to right, so the reads match the write order.
	 * Reordering a property here or in writeToParcel would shift every later value.
	 */
	private constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		if (parcel.readInt() == 0) null else parcel.readInt(),
		parcel.readString()
	) {
	}

	/**
	 * Thirteen strings are written, then the encoded stock, then typename. Any new property must
	 * be added at the same position on both sides.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(image)
		parcel.writeString(specialPriceColor)
		parcel.writeString(wishlist)
		parcel.writeString(newtag)
		parcel.writeString(showPercentageOffTop)
		parcel.writeString(off)
		parcel.writeString(special)
		parcel.writeString(showPercentageOffBottom)
		parcel.writeString(price)
		parcel.writeString(productTag)
		parcel.writeString(mainPriceColor)
		parcel.writeString(name)
		parcel.writeString(id)
		// When stock is null, only the elvis fallback 0 is written, and the reader takes that
		// single 0 as null. When stock is 5, the ints 1 and 5 are written; the reader sees the
		// non-zero 1, then reads 5.
		if (stock==null)0 else parcel.writeInt(1);parcel.writeInt(stock?:0)
		parcel.writeString(typename)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<DataItem> {
		override fun createFromParcel(parcel: Parcel): DataItem {
			return DataItem(parcel)
		}

		override fun newArray(size: Int): Array<DataItem?> {
			return arrayOfNulls(size)
		}
	}
}
