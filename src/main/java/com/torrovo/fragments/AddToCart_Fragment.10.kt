package com.torrovo.fragments

import android.app.ProgressDialog
import android.os.AsyncTask
import android.view.View
import android.widget.Button
import android.widget.CheckBox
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

class AddToCart_Fragment : Fragment(), View.OnClickListener,AddtoCartFragmentRecycle.MoveToWish, AddtoCartFragmentRecycle.Delete, GoogleApiClient.OnConnectionFailedListener , AddtoCartFragmentRecycle.Calling_Interface , CartYouLikeAdapter.        ClickInteface{

           private var view1: View?=null
    private var view: View? = null
    var sessionManager: SessionManager? = null
    private var hideLayout: LinearLayout? = null
    private var hideLayout2: RelativeLayout? = null
    private var hideLayout3: LinearLayout? = null
    private var deliveryChargesRl: RelativeLayout? = null
    var progressBar_similar: ProgressDialog? = null
    private var nested: NestedScrollView? = null
    private var start_shopping: TextView? = null
    private var estimatedDelTv: TextView? = null
    private var continue_shoping: TextView? = null
    private var lulu_points_info: TextView? = null
    private var freeShipInfoTv: TextView? = null
    private var tvGstNumber: TextView?=null
    private var linearGst: LinearLayout?=null
    private var checkBoxGstInvoice: CheckBox?=null

    private var goto_wishlist: TextView? = null
    private var empty: TextView? = null
    private var shipingFeeTv: TextView? = null
private var outOfStockTv: TextView? = null

    private val contactsList = ArrayList<Contact>()
    private var addToCartAdaptor: AddtoCartFragmentRecycle? = null
    private var discount_textt_2: EditText? = null
    private var mybag: TextView? = null


    private var proceedToPurchase: Button? = null
   private var quoteId = ""

    private var discountedPrice: TextView? = null
    private var applycoupen: TextView? = null
    private var coupen_applied: TextView? = null
   private var discountPrice = 0

    private var no_orders: ImageView? = null

    private var ship_text: TextView? = null

    companion object {


        /**
         * These views live in the companion object, so every instance of the fragment shares them
         * and they hold whichever views were bound last.
         */
        private var cart_items: TextView? = null
        private var totalRsText: TextView? = null
        private var totalCharge: TextView? = null

        /**
         * param1 and param2 are ignored, and no arguments are stored on the fragment.
         */
        fun newInstance(param1: String, param2: String): AddToCart_Fragment {
            val simlaidFragment = AddToCart_Fragment()
            return simlaidFragment
        }

        fun rupeeFormat(value: String): CharSequence? {
            var str = ""
            // Puts a single comma before the last three digits only, so "1200" becomes "1,200" and
            // "1234567" becomes "1234,567". The value needs at least three characters; "50" gives
            // substring a negative index and throws.
            val lastThree = value.substring(value.length - 3)
            val otherNumbers = value.substring(0, value.length - 3)
            if (otherNumbers != "")
                str = "$otherNumbers,"
            return "" + str + "" + lastThree
        }
    }


    /**
     * Inner so it can update this fragment's views and fields from onPostExecute.
     */
    inner class LoadDataFromWeb : AsyncTask<String, String, String>() {

        /**
         * Does no work off the main thread. The response string passed to execute is handed
         * straight to onPostExecute, and a call with no arguments gives null.
         */
        override fun doInBackground(vararg args: String): String? = args.firstOrNull()

        override fun onPostExecute(result: String?) {
         try {
            // A null or blank response only closes the progress dialog. The views keep whatever
            // they showed before.
            if (result == null) {
                if (progressBar_similar != null) {
                    progressBar_similar?.dismiss()
                }
            } else if (result.trim { it <= ' ' } == "") {
                if (progressBar_similar != null) {
                    progressBar_similar?.dismiss()
                }

            } else {

                var resultObj: JSONObject? = null
                try {
                    resultObj = JSONObject(result)

                    // optString turns a boolean true into "true", so both a JSON boolean and the
                    // string "true" pass here.
                    if (resultObj!!.optString("success") == "true") {

                       // The raw response is stored before anything else is parsed, so it is kept
                       // even when a later step throws.
                       sessionManager?.setCart_JSON(result)

                        val databindObj: JSONObject
                        val jsonarray: JSONArray
                        var discountAmount: String
                        val grandTotal: String
                        val subTotal: String
                        var coupon: String
                        var shippingCharges: String
                        // A missing "databind" object throws here or at the first !! below. The
                        // inner catch swallows it and the progress dialog stays open.
                        databindObj = resultObj!!.optJSONObject("databind")

                        val gstIn = databindObj!!.optString("gst_in")
                        val gstBusinessName = databindObj!!.optString("gst_business_name")
                        val showGstCheckbox = databindObj!!.optString("show_gst_checkbox")

                        if(showGstCheckbox.equals("1")){
                            linearGst!!.visibility=View.VISIBLE
                        }else{
                            linearGst!!.visibility=View.GONE
                        }

                        jsonarray = resultObj!!.optJSONArray("data")
                        subTotal = databindObj!!.optString("Sub Total")
                        quoteId = databindObj!!.optString("Quote Id")
                        shippingCharges = databindObj!!.optString("shipping_charges")
                        sessionManager?.setQuoteId(quoteId)
                        grandTotal = databindObj!!.optString("Grand Total")
                        coupon = databindObj!!.optString("coupon")


                        // optString returns the text "null" for a JSON null, and that marks "no
                        // coupon". A missing key returns "" and is treated as an applied coupon.
                        if (coupon != "null") {
                            coupen_applied?.visibility = View.VISIBLE
                        } else {
                            coupen_applied?.visibility = View.GONE
                        }

                        // The list is refilled in place, so anything holding this same list sees
                        // the new rows once notifyDataSetChanged runs.
                        contactsList.clear()

              // When a GST number is on file but the server sends "0" for the checkbox, empty GST
              // values are posted. When the checkbox is shown, the stored number and business name
              // are displayed and the box is pre-checked.
              if (gstIn != null && gstIn.isNotEmpty()) {
                  if(showGstCheckbox.equals("0")){
                      postCartGstData("","")

                  }else{
                      tvGstNumber!!.visibility = View.VISIBLE
                      tvGstNumber!!.text = "$gstIn, $gstBusinessName"
                      checkBoxGstInvoice!!.isChecked = true

                  }

              } else {
                  tvGstNumber!!.visibility = View.GONE
                  checkBoxGstInvoice!!.isChecked = false   // GST is empty, uncheck the checkbox
              }


                    for (i in 0 until jsonarray!!.length()) {
                            val contact = jsonarray!!.getJSONObject(i)
                            // getJSONObject and getJSONArray throw when the key is missing. One
                            // item without "Options" therefore aborts the whole refresh through
                            // the inner catch. The list has already been cleared by then, so it is
                            // left partly rebuilt and the adapter is not notified.
                            val jsonArrayAttrInfo = contact.getJSONObject("Options").getJSONArray("attributes_info")

                            // Items with no attributes are skipped and never reach the list,
                            // although the server still counts them in "Total Items" below.
                            if (jsonArrayAttrInfo!!.length() == 0) continue
                            when (jsonArrayAttrInfo!!.length()) {

                                1 -> {
                                    val attrInfoObj = jsonArrayAttrInfo!!.getJSONObject(0)
                                    if (attrInfoObj!!.optString("value") == "Size") {

                                        val contactDetails = Contact()
                                        contactDetails.itemId = contact!!.optString("itemid")
                                        contactDetails._name = contact.optString("productname")
                                        contactDetails.category_id = contact.optString("category_id")
                                        contactDetails.quantity = contact.optString("productqty")
                                        contactDetails.price = contact.optString("productprice")
                                        contactDetails.setSize(attrInfoObj!!.optString("value"))
                                        contactDetails.setImageUrl(contact.optString("Image"))
                                        contactDetails.setTotalavailableQuantity(contact.optString("Stock"))
                                        contactDetails.setProductId(contact.optString("productid"))

                                        contactDetails._id = ""
                                        contactDetails.setColorId("")
                                        contactDetails.setSizeId("")
                                        contactDetails.orginal_price = (contact.optString("originalprice"))
                                        contactDetails.setDiscount((contact.optString("peroff")))
                                        contactDetails.setLuluPoints((contact.optString("lulupoints")))
                                        contactDetails.setWishlist((contact.optString("wishlist")))
                                        contactDetails.setReturnable(contact.optString("returnable"))
                                        contactsList.add(contactDetails)
                                    } else {

                                        val contactDetails = Contact()
                                        contactDetails.itemId = contact!!.optString("itemid")
                                        contactDetails._name = contact.optString("productname")
                                        contactDetails.category_id = contact.optString("category_id")
                                        contactDetails.color = attrInfoObj!!.optString("value")
                                        contactDetails.quantity = contact.optString("productqty")
                                        contactDetails.price = contact.optString("productprice")
                                        contactDetails.size = ""
                                        contactDetails.imageUrl = contact.optString("Image")
                                        contactDetails.setTotalavailableQuantity(contact.optString("Stock"))
                                        contactDetails.setProductId(contact.optString("productid"))
                                        contactDetails._id = ""
                                        contactDetails.setColorId("")
                                        contactDetails.setSizeId("")
                                        contactDetails.orginal_price = contact.optString("originalprice")
                                        contactDetails.setDiscount(contact.optString("peroff"))
                                        contactDetails.setLuluPoints(contact.optString("lulupoints"))
                                        contactDetails.setWishlist(contact.optString("wishlist"))
                                        contactDetails.setReturnable(contact.optString("returnable"))
                                        contactsList.add(contactDetails)
                                    }


                                }
                                else -> {
                                    // Only the first two attributes are read. Each goes to color
                                    // when its label is "Color" and to size otherwise. If both
                                    // carry the same kind of label, the second overwrites the
                                    // first.
                                    val jsonObjectOne = jsonArrayAttrInfo!!.getJSONObject(0)
                                    val jsonObjecttwo = jsonArrayAttrInfo!!.getJSONObject(1)
                                    val contactDetails = Contact()
                                    if (jsonObjectOne!!.optString("label") == "Color") {
                                        contactDetails.color = (jsonObjectOne!!.optString("value"))
                                    } else {
                                        contactDetails.setSize(jsonObjectOne!!.optString("value"))
                                    }
                                    if (jsonObjecttwo!!.optString("label") == "Color") {
                                        contactDetails.color = (jsonObjecttwo!!.optString("value"))
                                    } else {
                                        contactDetails.setSize(jsonObjecttwo!!.optString("value"))
                                    }
                                    contactDetails.itemId = contact!!.optString("itemid")
                                    contactDetails._name = contact.optString("productname")
                                    contactDetails.category_id = contact.optString("category_id")
                                    contactDetails.quantity = contact.optString("productqty")
                                    contactDetails.price = contact.optString("productprice")
                                    contactDetails.setImageUrl(contact.optString("Image"))
                                    contactDetails.setTotalavailableQuantity(contact.optString("Stock"))
                                    contactDetails.setProductId(contact.optString("productid"))
                                    contactDetails._id = ""
                                    contactDetails.setColorId("")
                                    contactDetails.setSizeId("")
                                    contactDetails.orginal_price = (contact.optString("originalprice"))
                                    contactDetails.setDiscount((contact.optString("peroff")))
                                    contactDetails.setLuluPoints((contact.optString("lulupoints")))
                                    contactDetails.setWishlist(contact.optString("wishlist"))
                                    contactDetails.setReturnable(contact.optString("returnable"))
                                    contactsList.add(contactDetails)

                                }
                            }
                        }
                        sessionManager?.setCART_ITEM_COUNT(databindObj!!.optString("Total Items"))
                        if (addToCartAdaptor != null) {
                            addToCartAdaptor!!.notifyDataSetChanged()
                        }
                        // A count of "0" hides the badge. Any other count only updates its text
                        // and leaves its visibility as it was.
                        if (databindObj!!.optString("Total Items") == "0") {
                            cart_items?.visibility = View.GONE
                        } else
                            cart_items?.text = databindObj.optString("Total Items")


                        try {
                            ship_text?.setText("Discount (" + coupon + ") ")
                            if (coupon == "null") {
                                discount_textt_2?.setText("")
                                discount_textt_2?.setEnabled(true)
                            } else {
                                discount_textt_2?.setText("" + coupon!!)
                                discount_textt_2?.setEnabled(false)
                            }
                            if (coupon != "null") {
                                coupen_applied?.visibility = View.VISIBLE
                                hideLayout2?.visibility = View.VISIBLE
                            } else {
                                coupen_applied?.visibility = View.GONE
                                hideLayout2?.visibility = View.GONE

                            }

                            totalRsText?.text = (subTotal)
                            totalCharge?.text = (grandTotal)

                            deliveryChargesRl?.visibility = View.VISIBLE

                            // An empty shipping value leaves the previous fee text in place.
                            // "free" in any letter case shows "FREE", and anything else goes
                            // through rupeeFormat, so it needs at least three characters.
                            when {
                                shippingCharges != "" -> {
                                    if (shippingCharges?.toString().equals("free", true))
                                        shipingFeeTv?.text = "FREE"
                                    else
                                        shipingFeeTv?.text = activity!!.getString(R.string.Rs) + rupeeFormat(shippingCharges?.toString()!!)
                                }
                                else -> { }
                            }

                            if (databindObj.optString("shipping_heading") != "") {
                                freeShipInfoTv?.text = databindObj.optString("shipping_heading")
                                freeShipInfoTv?.visibility = View.VISIBLE
                            } else freeShipInfoTv?.visibility = View.GONE



                         if(databindObj.optString("is_outofstock") == "1") {
    outOfStockTv?.visibility=View.INVISIBLE
}else outOfStockTv?.visibility=View.VISIBLE


                            // The date is checked against both "" and the text "null", because
                            // optString yields the latter for a JSON null.
                            if (databindObj.optString("deliverydate") != "" && databindObj.optString("deliverydate") != "null") {
                                estimatedDelTv?.text = "Estimated Delivery: " + databindObj.optString("deliverydate")
                                estimatedDelTv?.visibility = View.VISIBLE
                            } else estimatedDelTv?.visibility = View.GONE




                            if (databindObj.optString("earned_lulupoints") != "") {
                                lulu_points_info?.text = "Lulu points earned on this purchase " + activity!!.getString(R.string.Rs) + databindObj.optString("earned_lulupoints")
                                lulu_points_info?.visibility = View.VISIBLE
                            } else lulu_points_info?.visibility = View.GONE


                            sessionManager?.setGRAND_TOTAL(grandTotal)

                            sessionManager?.setSHIPPING_CHARGES(shippingCharges)



                            sessionManager?.setSUB_TOTAL(subTotal)
                            sessionManager?.setDISCOUNT_AMOUNT_CHECKOUT(databindObj.optString("discount_amount"))
                            sessionManager?.setEARNED_LULUPOINTS(databindObj.optString("earned_lulupoints"))

                            if (subTotal != "" && grandTotal != "") {
                                if (coupon != "null") {
                                    discountAmount = databindObj.optString("discount_amount")
                                    // Commas are stripped before parsing, so "1,200" gives 1200,
                                    // which is shown back as "1,200". A decimal amount such as
                                    // "12.50" makes parseInt throw. The catch below then skips
                                    // every later step, including dismissing the progress dialog.
                                    discountPrice = Integer.parseInt(discountAmount.replace(",", ""))
                                    discountedPrice?.text = rupeeFormat(discountPrice.toString())
                                    sessionManager?.setDISCOUNT(discountedPrice?.text.toString())
                                    // A coupon the server values at zero is treated as not
                                    // applied, so the button returns to "APPLY CODE" and the
                                    // discount rows are hidden.
                                    if (discountPrice == 0) {
                                        hideLayout2?.visibility = View.GONE
                                        hideLayout3?.visibility = View.GONE
                                        applycoupen?.text = "APPLY CODE"
                                        coupen_applied?.visibility = View.GONE
                                    } else {
                                        applycoupen?.text = "CANCEL CODE"
                                        coupen_applied?.visibility = View.VISIBLE
                                        hideLayout2?.visibility = View.VISIBLE
                                        if (sessionManager?.getShipping_ID() == "") hideLayout3?.visibility = View.GONE
                                        else {
                                            hideLayout3?.visibility = View.GONE
                                            applycoupen?.text = "CANCEL CODE"
                                            coupen_applied?.visibility = View.VISIBLE
                                        }
                                    }
                                }

                            }


                            // With an empty cart no coupon can be applied, so the coupon controls
                            // are hidden whatever the response says.
                            if (contactsList.size == 0)
                            {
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


                            if (progressBar_similar != null) {
                                progressBar_similar?.dismiss()
                            }

                        } catch (e: Exception) {
                        }

                    } else {
                        // The server reported failure. The cart is shown as empty, its "data" text
                        // becomes the message, and the stored item count is reset to "0".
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
                        empty?.text = "" + resultObj!!.optString("data")
                        sessionManager?.setCART_ITEM_COUNT("0")

                    }
                } catch (e: Exception) {
                }
            }
        } catch (ex: Exception) {
            // Only failures outside the inner try reach here. Parsing and view errors inside it
            // are swallowed without a trace.
            ex.printStackTrace()
        }


        }
    }
}
