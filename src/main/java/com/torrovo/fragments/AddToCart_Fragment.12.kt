package com.torrovo.fragments

import android.app.Dialog
import android.os.AsyncTask
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.google.android.gms.common.api.GoogleApiClient
import com.torrovo.adapter.AddtoCartFragmentRecycle
import com.torrovo.adapter.CartYouLikeAdapter
import com.torrovo.local_date.Contact
import com.torrovo.luluandsky.R
import com.torrovo.support.SessionManager
import org.json.JSONObject
import java.util.ArrayList

/**
 * Cart screen. It lists the cart rows, shows the totals, shipping, discount and points, and
 * toggles between the filled-cart layout and the empty-cart layout.
 */
class AddToCart_Fragment : Fragment(), View.OnClickListener, AddtoCartFragmentRecycle.MoveToWish, AddtoCartFragmentRecycle.Delete, GoogleApiClient.OnConnectionFailedListener, AddtoCartFragmentRecycle.Calling_Interface,
    CartYouLikeAdapter.ClickInteface {
    var sessionManager: SessionManager? = null
    private var dialog: Dialog? = null
    private var addToCartAdaptor: AddtoCartFragmentRecycle? = null
    private var empty: TextView? = null
    private var start_shopping: TextView? = null
    private var no_orders: ImageView? = null
    private var nested: NestedScrollView? = null
    private var continue_shoping: TextView? = null
    private var goto_wishlist: TextView? = null
    private var proceedToPurchase: Button? = null
    /**
     * Holds the parsed cart rows. It is cleared and refilled only when a response reports success.
     */
    private val contactsList = ArrayList<Contact>()
    private var ship_text: TextView? = null
    private var shipingFeeTv: TextView? = null
    private var freeShipInfoTv: TextView? = null
    private var outOfStockTv: TextView? = null
    private var estimatedDelTv: TextView? = null
    private var hideLayout: LinearLayout? = null
    private var hideLayout2: RelativeLayout? = null
    private var hideLayout3: LinearLayout? = null
    private var deliveryChargesRl: RelativeLayout? = null
    private var discountedPrice: TextView? = null
    private var lulu_points_info: TextView? = null
    private var mybag: TextView? = null
    private var view: View? = null
    private var view1: View? = null

    /**
     * These views sit in the companion object, so every instance of this fragment shares them.
     */
    companion object {
        private var cart_items: TextView? = null
        private var totalCharge: TextView? = null
        private var totalRsText: TextView? = null
    }

    /**
     * Parses the cart response in onPostExecute, which AsyncTask runs on the main thread, so the
     * views can be touched directly.
     */
    private inner class LoadDataFromWeb2 : AsyncTask<String?, String?, String?>() {
        override fun onPostExecute(s: String?) {
            var s = s
            try {
                // The dialog is dismissed before any early return, so it never stays on screen
                // after a null, blank or failed response.
                if (dialog != null) {
                    dialog!!.dismiss()
                }
                if (s != null) {
                    // Trims every character up to the space, including control characters, so a
                    // whitespace-only body becomes "" and is ignored.
                    s = s.trim { it <= ' ' }
                } else {
                    return
                }
                if (s == "") {
                    return
                } else {
                    // Any exception inside this block is swallowed. The views stay as far as they
                    // were updated when it was thrown.
                    try {
                        val jsonObject = JSONObject(s)
                        // Only the exact string "true" counts as success. Anything else shows the
                        // empty-cart layout with the "data" text as the message.
                        if (jsonObject.optString("success") != "true") {
                            start_shopping?.visibility=View.VISIBLE
                            mybag?.visibility=View.GONE
                            view1?.visibility=View.GONE
                            no_orders?.visibility=View.VISIBLE
                            empty?.visibility=View.VISIBLE
                            goto_wishlist?.visibility=View.GONE
                            continue_shoping?.visibility=View.GONE
                            proceedToPurchase?.visibility=View.GONE
                            hideLayout?.visibility=View.GONE
                            nested?.visibility=View.GONE
                            cart_items?.visibility=View.GONE
                            empty?.setText("" + jsonObject.optString("data"))
                            return
                        } else {
                            contactsList.clear()
                        }
                        // optJSONObject and optJSONArray return null when the key is missing. The
                        // next reads then throw, and the inner catch drops the whole update.
                        val json = jsonObject.optJSONObject("databind")
                        val JSONArray = jsonObject.optJSONArray("data")
                        val Sub_Total = json.optString("Sub Total")
                        val Grand_Total = json.optString("Grand Total")
                        val Shipping_Charges = json.optString("shipping_charges")
                        val discountCoupon = json.optString("coupon")
                        val length = JSONArray.length()
                        if (length > 0) {
                            for (i in 0 until length) {
                                val jobject = JSONArray.getJSONObject(i)
                                // A missing "Options" or "attributes_info" throws and ends
                                // parsing. Rows already added stay in the list, but the adapter is
                                // not notified.
                                val jsonArray = jobject.getJSONObject("Options").getJSONArray("attributes_info")
                                // Items with no attributes are skipped. They never reach the list
                                // and do not count toward the filled-cart check below.
                                if (jsonArray.length() == 0) {
                                    continue
                                }
                                val size = jsonArray.length()
                                var label: String
                                var value: String
                                // With a single attribute, only the label "Size" is stored as a
                                // size. Any other label is stored as the colour.
                                if (size == 1) {
                                    val jcolor = jsonArray.getJSONObject(0)
                                    if (jcolor.optString("label") == "Size") {
                                        val contact = Contact()
                                        contact.setItemId(jobject.optString("itemid"))
                                        contact.set_name(jobject.optString("productname"))
                                        contact.setCategory_id(jobject.optString("category_id"))
                                        contact.setQuantity(jobject.optString("productqty"))
                                        contact.setPrice(jobject.optString("productprice"))
                                        contact.setSize(jcolor.optString("value"))
                                        contact.setImageUrl(jobject.optString("Image"))
                                        contact.setTotalavailableQuantity(jobject.optString("Stock"))
                                        contact.setProductId(jobject.optString("productid"))
                                        // The ids are blanked because this response carries no
                                        // colour or size ids.
                                        contact.set_id("")
                                        contact.setColorId("")
                                        contact.setSizeId("")
                                        contact.setOrginal_price(jobject.optString("originalprice"))
                                        contact.setDiscount(jobject.optString("peroff"))
                                        contact.setLuluPoints(jobject.optString("lulupoints"))
                                        contact.setWishlist(jobject.optString("wishlist"))
                                        contact.setReturnable(jobject.optString("returnable"))
                                        contactsList.add(contact)
                                    } else {
                                        val jcolor1 = jsonArray.getJSONObject(0)
                                        val contact = Contact()
                                        contact.setItemId(jobject.optString("itemid"))
                                        contact.set_name(jobject.optString("productname"))
                                        contact.setCategory_id(jobject.optString("category_id"))
                                        label = jcolor1.optString("value")
                                        contact.setColor(label)
                                        contact.setQuantity(jobject.optString("productqty"))
                                        contact.setPrice(jobject.optString("productprice"))
                                        contact.setSize("")
                                        contact.setImageUrl(jobject.optString("Image"))
                                        contact.setTotalavailableQuantity(jobject.optString("Stock"))
                                        contact.setProductId(jobject.optString("productid"))
                                        contact.set_id("")
                                        contact.setColorId("")
                                        contact.setSizeId("")
                                        contact.setOrginal_price(jobject.optString("originalprice"))
                                        contact.setDiscount(jobject.optString("peroff"))
                                        contact.setLuluPoints(jobject.optString("lulupoints"))
                                        contact.setWishlist(jobject.optString("wishlist"))
                                        contact.setReturnable(jobject.optString("returnable"))
                                        contactsList.add(contact)
                                    }
                                } else {
                                    // With two or more attributes, only the first two are read.
                                    // Each goes to colour if its label is "Color", otherwise to
                                    // size. If both are "Color", the second overwrites the first.
                                    val jcolor = jsonArray.getJSONObject(0)
                                    val jpos2 = jsonArray.getJSONObject(1)
                                    val contact = Contact()
                                    label = jcolor.optString("label")
                                    value = jcolor.optString("value")
                                    if (label == "Color") contact.setColor(value) else contact.setSize(value)
                                    label = jpos2.optString("label")
                                    value = jpos2.optString("value")
                                    if (label == "Color") contact.setColor(value) else contact.setSize(value)
                                    contact.setItemId(jobject.optString("itemid"))
                                    contact.set_name(jobject.optString("productname"))
                                    contact.setCategory_id(jobject.optString("category_id"))
                                    contact.setQuantity(jobject.optString("productqty"))
                                    contact.setPrice(jobject.optString("productprice"))
                                    contact.setImageUrl(jobject.optString("Image"))
                                    contact.setTotalavailableQuantity(jobject.optString("Stock"))
                                    contact.setProductId(jobject.optString("productid"))
                                    contact.set_id("")
                                    contact.setColorId("")
                                    contact.setSizeId("")
                                    contact.setOrginal_price(jobject.optString("originalprice"))
                                    contact.setDiscount(jobject.optString("peroff"))
                                    contact.setLuluPoints(jobject.optString("lulupoints"))
                                    contact.setWishlist(jobject.optString("wishlist"))
                                    contact.setReturnable(jobject.optString("returnable"))
                                    contactsList.add(contact)
                                }
                            }
                        }
                        // The session count is written here and again at the end. A parse failure
                        // in between leaves the first value in place.
                        sessionManager?.CART_ITEM_COUNT=(json.optString("Total Items"))
                        cart_items?.text = json.optString("Total Items")
                        if (addToCartAdaptor != null) {
                            addToCartAdaptor!!.notifyDataSetChanged()
                        }
                        ship_text?.text ="Discount (" +discountCoupon + ") "
                        totalRsText?.text =  Sub_Total
                        totalCharge?.text = Grand_Total

                        //shipping charges
                       deliveryChargesRl?.visibility=View.VISIBLE

                        if (Shipping_Charges != "") {
                            // "free" in any case shows FREE. Any other non-empty value is shown as
                            // the rupee symbol plus the formatted amount. If the fragment is
                            // detached, activity!! throws and the inner catch stops the update.
                            if (Shipping_Charges.equals("free", ignoreCase = true)) {
                             shipingFeeTv?.text ="FREE"
                            } else {
                              shipingFeeTv?.text =activity!!.getString(R.string.Rs )+rupeeFormat(Shipping_Charges.toString())
                            }
                        }
                        // An empty heading hides the free-shipping note.
                        if (json.optString("shipping_heading") != "") {
                          freeShipInfoTv?.setText(json.optString("shipping_heading"))
                          freeShipInfoTv?.visibility=(View.VISIBLE)
                        } else {
                           freeShipInfoTv?.setVisibility(View.GONE)
                        }
                        if (json.optString("is_outofstock") == "1") {
                           // INVISIBLE, unlike GONE, keeps the row's space in the layout.
                           outOfStockTv?.setVisibility(View.INVISIBLE)
                        } else {
                           outOfStockTv?.setVisibility(View.VISIBLE)
                        }
                        // optString returns "null" for a JSON null, so both "" and "null" mean
                        // there is no delivery date.
                        if (json.optString("deliverydate") != "" && json.optString(
                                "deliverydate"
                            ) != "null"
                        ) {
                          estimatedDelTv?.setText("Estimated Delivery: " + json.optString("deliverydate"))
                          estimatedDelTv?.visibility=(View.VISIBLE)
                        } else {
                          estimatedDelTv?.setVisibility(View.GONE)
                        }
                        // The points text is built from the rupee symbol and the earned amount,
                        // e.g. "…purchase " + symbol + "50".
                        if (json.optString("earned_lulupoints") != "") {
                          lulu_points_info?.setText("Lulu points earned on this purchase "+(activity?.getString(R.string.Rs))+json.optString(
                                  "earned_lulupoints"
                              )
                          )
                          lulu_points_info?.visibility=(View.VISIBLE)
                        } else {
                          lulu_points_info?.setVisibility(View.GONE)
                        }
                        // A coupon of "null" means no coupon applied. A missing "coupon" key gives
                        // "" and still shows the discount row.
                        if (discountCoupon != "null") {
                            ship_text?.text ="Discount (" +discountCoupon + ") "
                            hideLayout2?.visibility=View.VISIBLE
                        } else {
                            hideLayout2?.visibility=View.GONE
                        }
                        sessionManager?.GRAND_TOTAL = Grand_Total
                        sessionManager?.SHIPPING_CHARGES = Shipping_Charges
                        sessionManager?.SUB_TOTAL = Sub_Total
                        sessionManager?.DISCOUNT_AMOUNT_CHECKOUT = json.optString("discount_amount")
                        sessionManager?.EARNED_LULUPOINTS = json.optString("earned_lulupoints")
                        // The discount is parsed only when both totals are present and a coupon is
                        // set.
                        if (Sub_Total != "" && Grand_Total != "" && discountCoupon != "null") {
                            // Commas are stripped before parsing, so "1,250" becomes 1250. A
                            // decimal such as "12.50" or an empty string throws
                            // NumberFormatException. The inner catch then skips the list
                            // visibility and the count updates below.
                            val Dicount = json.optString("discount_amount").replace(",", "").toInt()
                            discountedPrice?.text = rupeeFormat(Dicount.toString())
                            // A zero discount hides both discount rows.
                            if (Dicount == 0) {
                                hideLayout2?.visibility=View.GONE
                                hideLayout3?.visibility=View.GONE
                            } else {
                              hideLayout2?.visibility=View.VISIBLE
                                if (sessionManager?.shipping_ID == "") {
                                   hideLayout3?.visibility=View.GONE
                                } else {
                                   hideLayout3?.visibility=View.GONE
                                }
                            }
                        }
                        // The layout choice follows the parsed rows, not "Total Items". A cart
                        // whose items were all skipped shows as empty.
                        if (contactsList.size > 0) {
                            proceedToPurchase?.visibility=View.VISIBLE
                            hideLayout?.visibility=View.VISIBLE
                            empty?.visibility=View.GONE
                            mybag?.visibility=View.VISIBLE
                            view1?.visibility=View.VISIBLE
                            start_shopping?.visibility=View.GONE
                            no_orders?.visibility=View.GONE
                            goto_wishlist?.visibility=View.VISIBLE
                            continue_shoping?.visibility=View.VISIBLE
                        } else {
                            start_shopping?.visibility=View.VISIBLE
                            mybag?.visibility=View.GONE
                            view1?.visibility=View.GONE
                            no_orders?.visibility=View.VISIBLE
                            empty?.visibility=View.VISIBLE
                            goto_wishlist?.visibility=View.GONE
                            continue_shoping?.visibility=View.GONE
                            proceedToPurchase?.visibility=View.GONE
                            hideLayout?.visibility=View.GONE
                            nested?.visibility=View.GONE
                        }
                        // Only the exact string "0" hides the badge. Any other value only replaces
                        // its text.
                        if (json.optString("Total Items") == "0") {
                          cart_items?.setVisibility(View.GONE)
                        } else {
                            cart_items?.setText(json.optString("Total Items"))
                        }
                        sessionManager?.CART_ITEM_COUNT=json.optString("Total Items")
                    } catch (ignored: Exception) {
                    }
                }
            } catch (jsonEx: Exception) {
                jsonEx.printStackTrace()
            }
        }
    }

}
