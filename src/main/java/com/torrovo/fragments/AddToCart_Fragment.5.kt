package com.torrovo.fragments

import android.view.View
import android.widget.Button
import android.widget.EditText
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

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

class AddToCart_Fragment : Fragment(), View.OnClickListener, AddtoCartFragmentRecycle.MoveToWish, AddtoCartFragmentRecycle.Delete, GoogleApiClient.OnConnectionFailedListener, AddtoCartFragmentRecycle.Calling_Interface, CartYouLikeAdapter.ClickInteface {
    private val contactsList = ArrayList<Contact>()
    private var addToCartAdaptor: AddtoCartFragmentRecycle? = null
    private var totalRsText: TextView? = null
    private var totalCharge: TextView? = null
    private var view1: View? = null
    private var goto_wishlist: TextView? = null
    private var continue_shoping: TextView? = null
    private var discount_textt_2: EditText? = null
    private var proceedToPurchase: Button? = null
    private var cart_items: TextView? = null
    private var discountedPrice: TextView? = null
    /**
     * Last parsed discount as a whole number, with no decimal part.
     */
    private var discountPrice = 0
    private var mybag: TextView? = null
    private var lulu_points_info: TextView? = null
    private var empty: TextView? = null
    private var no_orders: ImageView? = null
    private var start_shopping: TextView? = null
    private var nested: NestedScrollView? = null
    private var hideLayout: LinearLayout? = null
    private var hideLayout3: LinearLayout? = null
    private var applycoupen: TextView? = null
    private var ship_text: TextView? = null
    private var hideLayout2: RelativeLayout? = null
    private var coupen_applied: TextView? = null
    private var deliveryChargesRl: RelativeLayout? = null
    private var shipingFeeTv: TextView? = null
    private var freeShipInfoTv: TextView? = null
    private var estimatedDelTv: TextView? = null
    private var outOfStockTv: TextView? = null
    var sessionManager: SessionManager? = null
    /**
     * Rebuilds the cart screen from the cart JSON cached in the session. It refills contactsList,
     * writes totals and checkout values back to the session, and toggles every view between the
     * filled-cart and empty-cart layouts. Any exception stops it part way, with no message shown.
     */
    private fun Converting_Json() {
        val jsonObject: JSONObject
        var coupon: String
        var grandtotal: String
        var subtotal: String
        var shippingCharges: String
        val optionsObj: JSONArray?
        var optionsJsonArray: JSONArray
        try {
            // The !! throws when there is no session manager or no cached cart. The catch below
            // turns that into a silent return.
            val jsonObject1 = JSONObject(sessionManager?.getCart_JSON()!!)
            // A missing "success" key reads as "" and shows the empty-cart layout. In this branch
            // "data" carries the message text.
            if (jsonObject1.optString("success") != "true") {
                start_shopping?.visibility = View.VISIBLE
                mybag?.visibility = View.GONE
                view1?.visibility = View.GONE
                no_orders?.visibility = View.VISIBLE
                empty?.visibility = View.VISIBLE
                goto_wishlist?.visibility = View.GONE
                continue_shoping?.visibility = View.GONE
                proceedToPurchase?.visibility = View.GONE
                hideLayout?.visibility = View.GONE
                nested?.visibility = View.GONE
                cart_items?.visibility = View.GONE
                empty?.text = jsonObject1.optString("data") + ""
                sessionManager?.setCART_ITEM_COUNT("0")
            } else {
                // res true json
                jsonObject = jsonObject1.optJSONObject("databind")
                optionsObj = jsonObject1.optJSONArray("data")

                subtotal = jsonObject.optString("Sub Total")
                val qoteId: String = jsonObject.optString("Quote Id")
                sessionManager?.setQuoteId(qoteId)
                grandtotal = jsonObject.optString("Grand Total")
                shippingCharges = jsonObject.optString("shipping_charges")
                coupon = jsonObject.optString("coupon")
                // Only the literal string "null" (what optString returns for a JSON null) means no
                // coupon. A missing key yields "", which takes the applied branch.
                if (coupon != "null") {
                    coupen_applied?.visibility = View.VISIBLE
                } else {
                    coupen_applied?.visibility = View.GONE
                }

                // Cleared first so repeated calls replace rows instead of appending. The adapter
                // is notified once, after the loop.
                contactsList.clear()
                val lenth = optionsObj!!.length()
                if (lenth > 0) {
                    var q = 0
                    while (q < optionsObj.length()) {
                        val contactBeen1 = Contact()
                        val jsonObject2 = optionsObj.getJSONObject(q)

                        // getJSONObject and getJSONArray throw when "Options" or "attributes_info"
                        // is absent. That aborts the whole parse with contactsList partly filled
                        // and the adapter not notified.
                        val optionsObj2 = jsonObject2.getJSONObject("Options")
                        optionsJsonArray = optionsObj2.getJSONArray("attributes_info")
                        // items without attributes are skipped
                        if (optionsJsonArray.length() != 0) {
                            // A single attribute is a size only when labelled "Size". Any other
                            // label is stored as the color, with size left empty.
                            if (optionsJsonArray.length() == 1) {
                                val jsonObject3 = optionsJsonArray.getJSONObject(0)
                                if (jsonObject3.optString("label") == "Size") {
                                    contactBeen1.setItemId(jsonObject2.optString("itemid"))
                                    contactBeen1.set_name(jsonObject2.optString("productname"))
                                    contactBeen1.setQuantity(jsonObject2.optString("productqty"))
                                    contactBeen1.setPrice(jsonObject2.optString("productprice"))
                                    contactBeen1.setSize(jsonObject3.optString("value"))
                                    contactBeen1.setImageUrl(jsonObject2.optString("Image"))
                                    contactBeen1.setTotalavailableQuantity(jsonObject2.optString("Stock"))
                                    contactBeen1.setProductId(jsonObject2.optString("productid"))
                                    // Ids are not in this response and are reset to empty for
                                    // every row.
                                    contactBeen1.set_id("")
                                    contactBeen1.setColorId("")
                                    contactBeen1.setSizeId("")
                                    contactBeen1.setOrginal_price(jsonObject2.optString("originalprice"))
                                    contactBeen1.setDiscount(jsonObject2.optString("peroff"))
                                    contactBeen1.setLuluPoints(jsonObject2.optString("lulupoints"))
                                    contactBeen1.setWishlist(jsonObject2.optString("wishlist"))
                                    contactBeen1.setReturnable(jsonObject2.optString("returnable"))
                                    contactsList.add(contactBeen1)
                                } else {
                                    val jsonObject4 = optionsJsonArray.getJSONObject(0)
                                    contactBeen1.setItemId(jsonObject2.optString("itemid"))
                                    contactBeen1.set_name(jsonObject2.optString("productname"))
                                    contactBeen1.setColor(jsonObject4.optString("value"))
                                    contactBeen1.setQuantity(jsonObject2.optString("productqty"))
                                    contactBeen1.setPrice(jsonObject2.optString("productprice"))
                                    contactBeen1.setSize("")
                                    contactBeen1.setImageUrl(jsonObject2.optString("Image"))
                                    contactBeen1.setTotalavailableQuantity(jsonObject2.optString("Stock"))
                                    contactBeen1.setProductId(jsonObject2.optString("productid"))
                                    contactBeen1.set_id("")
                                    contactBeen1.setColorId("")
                                    contactBeen1.setSizeId("")
                                    contactBeen1.setOrginal_price(jsonObject2.optString("originalprice"))
                                    contactBeen1.setDiscount(jsonObject2.optString("peroff"))
                                    contactBeen1.setLuluPoints(jsonObject2.optString("lulupoints"))
                                    contactBeen1.setWishlist(jsonObject2.optString("wishlist"))
                                    contactBeen1.setReturnable(jsonObject2.optString("returnable"))
                                    contactsList.add(contactBeen1)
                                }
                            } else {
                                // With two or more attributes, only the first two are read. Each
                                // goes to color when labelled "Color" and to size otherwise. For
                                // example, [{Size, M}, {Color, Red}] gives size M and color Red.
                                val jsonObject3 = optionsJsonArray.getJSONObject(0)
                                val jsonObject4 = optionsJsonArray.getJSONObject(1)
                                val contactBeen = Contact()
                                if (jsonObject3.optString("label") == "Color") {
                                    contactBeen.setColor(jsonObject3.optString("value"))
                                } else {
                                    contactBeen.setSize(jsonObject3.optString("value"))
                                }
                                if (jsonObject4.optString("label") == "Color") {
                                    contactBeen.setColor(jsonObject4.optString("value"))
                                } else {
                                    contactBeen.setSize(jsonObject4.optString("value"))
                                }
                                contactBeen.setItemId(jsonObject2.optString("itemid"))
                                contactBeen.set_name(jsonObject2.optString("productname"))
                                contactBeen.setQuantity(jsonObject2.optString("productqty"))
                                contactBeen.setPrice(jsonObject2.optString("productprice"))
                                contactBeen.setImageUrl(jsonObject2.optString("Image"))
                                contactBeen.setTotalavailableQuantity(jsonObject2.optString("Stock"))
                                contactBeen.setProductId(jsonObject2.optString("productid"))
                                contactBeen.set_id("")
                                contactBeen.setColorId("")
                                contactBeen.setSizeId("")
                                contactBeen.setOrginal_price(jsonObject2.optString("originalprice"))
                                contactBeen.setDiscount(jsonObject2.optString("peroff"))
                                contactBeen.setLuluPoints(jsonObject2.optString("lulupoints"))
                                contactBeen.setWishlist(jsonObject2.optString("wishlist"))
                                contactBeen.setReturnable(jsonObject2.optString("returnable"))
                                contactsList.add(contactBeen)
                            }
                        }

                        q++
                    }
                }

                // The stored count comes from the server's total, not from contactsList.size, so
                // skipped items still count.
                sessionManager?.setCART_ITEM_COUNT(jsonObject.optString("Total Items"))
                addToCartAdaptor?.notifyDataSetChanged()
                // The string "0" hides the badge. Any other value is shown exactly as sent.
                if (jsonObject.optString("Total Items") == "0") {
                    cart_items?.visibility = View.GONE
                } else {
                    cart_items?.text = jsonObject.optString("Total Items")
                }
                // An applied coupon locks the code field with the code in it, so it cannot be
                // edited until removed.
                if (coupon == "null") {
                    discount_textt_2?.setText("")
                    discount_textt_2?.isEnabled = true
                } else {
                    discount_textt_2?.setText("" + coupon)
                    discount_textt_2?.isEnabled = false
                }
                if (coupon != "null") {
                    coupen_applied?.visibility = View.VISIBLE
                } else {
                    coupen_applied?.visibility = View.GONE
                }
                if (coupon != "null") {
                    ship_text?.text = "Discount ($coupon) "
                    hideLayout2?.visibility = View.VISIBLE
                } else {
                    hideLayout2?.visibility = View.GONE
                }
                totalRsText?.text = subtotal
                totalCharge?.text = grandtotal
                deliveryChargesRl?.visibility = View.VISIBLE
                // An empty value leaves the fee text as it was. "free" in any case shows FREE.
                // Anything else is prefixed with the rupee string resource.
                if (shippingCharges != "") {
                    if (shippingCharges.equals("free", ignoreCase = true)) {
                        shipingFeeTv?.text = "FREE"
                    } else {
                        shipingFeeTv?.text = requireActivity().getString(R.string.Rs) + rupeeFormat(shippingCharges.toString())
                    }
                }
                if (jsonObject.optString("shipping_heading") != "") {
                    freeShipInfoTv?.text = jsonObject.optString("shipping_heading")
                    freeShipInfoTv?.visibility = View.VISIBLE
                } else {
                    freeShipInfoTv?.visibility = View.GONE
                }
                // INVISIBLE, unlike GONE, keeps the view's space in the layout.
                if (jsonObject.optString("is_outofstock") == "1") {
                    outOfStockTv?.visibility = View.INVISIBLE
                } else {
                    outOfStockTv?.visibility = View.VISIBLE
                }
                // Both an empty string and the literal "null" count as no delivery date.
                if (jsonObject.optString("deliverydate") != "" && jsonObject.optString("deliverydate") != "null") {
                    estimatedDelTv?.text = "Estimated Delivery: " + jsonObject.optString("deliverydate")
                    estimatedDelTv?.visibility = View.VISIBLE
                } else {
                    estimatedDelTv?.visibility = View.GONE
                }
                if (jsonObject.optString("earned_lulupoints") != "") {
                    lulu_points_info?.text = "Lulu points earned on this purchase " + requireActivity().getString(R.string.Rs) + jsonObject.optString("earned_lulupoints")
                    lulu_points_info?.visibility = View.VISIBLE
                } else {
                    lulu_points_info?.visibility = View.GONE
                }
                // Raw server strings are kept in the session for the checkout steps that follow.
                sessionManager?.setGRAND_TOTAL(grandtotal)
                sessionManager?.setSHIPPING_CHARGES(shippingCharges)
                sessionManager?.setSUB_TOTAL(subtotal)
                sessionManager?.setDISCOUNT_AMOUNT_CHECKOUT(jsonObject.optString("discount_amount"))
                sessionManager?.setEARNED_LULUPOINTS(jsonObject.optString("earned_lulupoints"))

                // Runs only when both totals are non-empty and a coupon is present. Otherwise the
                // discount views keep the state set above.
                if (subtotal != "" && grandtotal != "" && coupon != "null") {
                    val dis = jsonObject.optString("discount_amount")

                    // Commas are stripped before parsing, so "1,250" becomes 1250. A decimal such
                    // as "125.50" or an empty value throws NumberFormatException. The session
                    // values above are stored before that can happen.
                    discountPrice = Integer.parseInt(dis.replace(",", ""))
                    discountedPrice?.text = rupeeFormat(discountPrice.toString())
                    sessionManager?.setDISCOUNT(discountedPrice?.getText().toString())

                    // A coupon that yields a zero discount is treated as not applied. The button
                    // goes back to APPLY CODE and the discount rows are hidden.
                    if (discountPrice == 0) {
                        hideLayout2?.visibility = View.GONE
                        hideLayout3?.visibility = View.GONE
                        applycoupen?.text = "APPLY CODE"
                        coupen_applied?.visibility = View.GONE
                    } else {
                        applycoupen?.text = "CANCEL CODE"
                        coupen_applied?.visibility = View.VISIBLE
                        hideLayout2?.visibility = View.VISIBLE
                        if (sessionManager?.getShipping_ID() == "") {
                            hideLayout3?.visibility = View.GONE
                        } else {
                            hideLayout3?.visibility = View.GONE
                            applycoupen?.text = "CANCEL CODE"
                            coupen_applied?.visibility = View.VISIBLE
                        }
                    }
                }
                // Runs after the discount block and overrides it, so an empty list always hides
                // the coupon controls.
                if (contactsList.size == 0) {
                    applycoupen?.visibility = View.GONE
                    coupen_applied?.visibility = View.GONE
                } else {
                    applycoupen?.visibility = View.VISIBLE
                    if (coupon != "null") {
                        coupen_applied?.visibility = View.VISIBLE
                    } else {
                        coupen_applied?.visibility = View.GONE
                    }
                }

                // The empty branch mirrors the failure layout at the top, except that cart_items
                // keeps its state.
                if (contactsList.size > 0) {
                    proceedToPurchase?.visibility = View.VISIBLE
                    hideLayout?.visibility = View.VISIBLE
                    empty?.visibility = View.GONE
                    start_shopping?.visibility = View.GONE
                    mybag?.visibility = View.VISIBLE
                    view1?.visibility = View.VISIBLE
                    no_orders?.visibility = View.GONE
                    goto_wishlist?.visibility = View.VISIBLE
                    continue_shoping?.visibility = View.VISIBLE
                } else {
                    start_shopping?.visibility = View.VISIBLE
                    mybag?.visibility = View.GONE
                    view1?.visibility = View.GONE
                    no_orders?.visibility = View.VISIBLE
                    empty?.visibility = View.VISIBLE
                    goto_wishlist?.visibility = View.GONE
                    continue_shoping?.visibility = View.GONE
                    proceedToPurchase?.visibility = View.GONE
                    hideLayout?.visibility = View.GONE
                    nested?.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            return
        }
    }
}
