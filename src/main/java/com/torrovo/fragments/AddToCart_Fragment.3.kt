package com.torrovo.fragments

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.facebook.FacebookSdk
import com.google.android.gms.common.api.GoogleApiClient
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.torrovo.Controller.Controller
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Pojo.CartGstResponse
import com.torrovo.SwipeMenuListView.SwipeMenu
import com.torrovo.SwipeMenuListView.SwipeMenuItem
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.adapter.AddtoCartFragmentRecycle
import com.torrovo.adapter.CartYouLikeAdapter
import com.torrovo.local_date.Contact
import com.torrovo.luluandsky.MainActivity
import com.torrovo.luluandsky.MyAddress_ActivityCheckOut
import com.torrovo.luluandsky.MyWishListActivity
import com.torrovo.luluandsky.R
import com.torrovo.luluandsky.SignIn
import com.torrovo.luluandsky.View_Codes_Activity
import com.torrovo.support.SessionManager

import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddToCart_Fragment : Fragment(), View.OnClickListener, AddtoCartFragmentRecycle.MoveToWish, AddtoCartFragmentRecycle.Delete,
    GoogleApiClient.OnConnectionFailedListener, AddtoCartFragmentRecycle.Calling_Interface,
    CartYouLikeAdapter.ClickInteface {


    private var mBottomSheetDialog: Dialog? = null
    private var editGstn: EditText? = null
    private var editBName: EditText? = null
    private var checkBoxGstInvoice: CheckBox? = null
    private var tvGstNumber: TextView? = null

    private  var banner_layout: LinearLayout? = null
    private  var ticker_title: TextView? = null
    private  var ticker_text: TextView? = null
    var progressBar_similar: ProgressDialog? = null

    var detector: ConnectionDetector? = null
    var sessionManager: SessionManager? = null
    private var dialog: Dialog? = null
    private var view: View? = null
    private var view1: View? = null
    private val jsonElementsMain = JsonArray()
    private val contactsList = ArrayList<Contact>()
    private var userId = ""
    private var quoteId = ""

    // Opens the list of available codes; the result comes back with request code 100.
    private fun openViewCodes() {
        val intent = Intent(activity, View_Codes_Activity::class.java)
        startActivityForResult(intent, 100)
    }

    // Asks for GST details when checked, clears them on the server when unchecked.
    private fun onGstInvoiceChecked(isChecked: Boolean) {
        if (isChecked) {
            // The sheet opens only when no GST number is shown yet, so re-checking keeps the
            // number already entered.
            if (tvGstNumber!!.text.toString().isEmpty()){
                openBottomSheetForGSTInvoice()
            }
        } else {
            // Empty strings clear the GST details on the server; the success handler then skips
            // the display update because gstin is "".
            tvGstNumber!!.text  = ""
            tvGstNumber!!.visibility  = View.GONE
            postCartGstData("","")
        }
    }

    private fun continueShopping() {
        try {
            if (activity != null) {
                val fm = activity!!.supportFragmentManager
                if (fm != null) {
                    val fragmentTransaction = fm.beginTransaction()
                    if (fragmentTransaction != null) {
                        // The cart is replaced by a fresh home fragment in R.id.frame without a
                        // back stack entry, so Back does not return to the cart.
                        val fr = fragmentTransaction.replace(R.id.frame,HomeFragmentOne.newInstance("","","",""))
                        fr?.commit()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openWishlist() {
        // A user who is not signed in goes to SignIn with login_status "1" instead of the
        // wishlist.
        if (!sessionManager!!.loginState!!) {
            val i = Intent(activity, SignIn::class.java)
            i.putExtra("login_status", "1")
            startActivity(i)
        } else {
            startActivity(Intent(activity, MyWishListActivity::class.java))
        }
    }

    // Builds the swipe actions of a cart row: move to wishlist and delete.
    private fun createSwipeMenu(menu: SwipeMenu) {
        val wishlistItem = SwipeMenuItem(requireActivity().applicationContext)
        wishlistItem.setBackground(ColorDrawable(Color.rgb(201, 201, 206)))
        wishlistItem.setWidth(dp2px(90))
        wishlistItem.setTitle("Move to Wishlist")
        wishlistItem.setTitleSize(18)
        wishlistItem.setTitleColor(Color.WHITE)
        menu.addMenuItem(wishlistItem)
        val deleteItem = SwipeMenuItem(activity?.applicationContext)
        deleteItem.setBackground(ColorDrawable(Color.rgb(0, 0, 0)))
        deleteItem.setWidth(dp2px(90))
        deleteItem.setTitle("Delete")
        deleteItem.setTitleColor(Color.WHITE)
        deleteItem.setTitleSize(18)
        menu.addMenuItem(deleteItem)
    }

    private fun goBackHome() {
        startActivity(
            Intent(
                activity,
                MainActivity::class.java
            ).putExtra("notification","false").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    // Sends the cart items with their color and size options before checkout,
    // or asks the user to sign in first.
    private fun checkOut(view: View) {
        if (sessionManager!!.loginState!!) {
            try {
                if (contactsList != null) {
                    if (contactsList.size != 0) {
                        // Only the first item's colorId decides the path: if it is set, every item
                        // is uploaded; if it is empty, checkout goes straight to the address
                        // screen.
                        if (contactsList[0].colorId != "") {
                            // The session's color and size attribute codes become the JSON keys,
                            // and each item's own ids become the values under them.
                            val colorText = sessionManager?.colorId
                            val sizetext = sessionManager?.sizeId
                            userId = sessionManager?.userId!!

                            for (i in contactsList.indices) {
                                val tag = JsonObject()
                                tag.addProperty("product_id", contactsList[i].productId)
                                tag.addProperty("qty", contactsList[i].quantity)
                                val colorObject = JsonObject()
                                if (contactsList[i].colorId != "") {
                                    colorObject.addProperty(
                                        colorText,
                                        contactsList[i].colorId
                                    )
                                }
                                if (contactsList[i].sizeId != "") {
                                    colorObject.addProperty(sizetext, contactsList[i].sizeId)
                                }
                                val colorTag = JsonArray()
                                colorTag.add(colorObject)
                                if (contactsList[i].sizeId == "" && contactsList[i].colorId == "") {
                                    tag.add("super_attribute", colorObject)
                                }
                                // jsonElementsMain is a field, so items are appended to whatever
                                // earlier calls have already left in it.
                                jsonElementsMain.add(tag)
                            }

                            // When offline, nothing is sent and the user is pointed to the device
                            // settings.
                            if (detector?.isConnectingToInternet()!!) {
                                uploadDataOnService().execute(jsonElementsMain.toString(), userId)
                            } else {
                                detector?.showSettingsAlert()
                            }
                        } else {
                            // errorText false blocks checkout with the quantity message; true lets
                            // the user go on to the address screen.
                            if (errorText) {
                                startActivity(Intent(activity,
                                    MyAddress_ActivityCheckOut::class.java))
                            } else {
                                Toast.makeText(
                                    activity,
                                    "Quantity exceeds the maximum limit",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                } else {
                    if (errorText) {
                        startActivity(
                            Intent(
                                activity,
                                MyAddress_ActivityCheckOut::class.java)
                        )
                    } else {
                        Toast.makeText(
                            activity,
                            "Quantity exceeds the maximum limit",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } catch (npe: Exception) {
            }
        } else {
            try {
                // A user who is not signed in gets the bottom sheet instead of checkout.
                openBottomSheet(view)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * This lives in the companion object, so every instance of this fragment shares one value.
         */
        private var errorText = true
    }

    private fun openBottomSheetForGSTInvoice() {

        val view = layoutInflater.inflate(R.layout.bottom_sheet_gst_incoice_dialog, null)

        mBottomSheetDialog = Dialog(requireActivity(), R.style.MaterialDialogSheet)
        mBottomSheetDialog?.setContentView(view)
        mBottomSheetDialog?.setCancelable(true)
        mBottomSheetDialog?.window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        val imgClose=view.findViewById<ImageView>(R.id.imgClose)
        editGstn=view.findViewById<EditText>(R.id.editGstn)
        editBName=view.findViewById<EditText>(R.id.editBName)
        val tvSubmit=view.findViewById<TextView>(R.id.tvSubmit)

        imgClose.setOnClickListener {
            mBottomSheetDialog!!.dismiss()
            // Closing without submitting leaves no GST details, so the box is unchecked to match.
            checkBoxGstInvoice!!.isChecked = false
        }
        tvSubmit.setOnClickListener {
            if (editGstn!!.text.toString().isEmpty()) {
                Toast.makeText(FacebookSdk.getApplicationContext(), "Enter GSTIN number", Toast.LENGTH_LONG).show()
            } else if (editGstn!!.text.toString().length < 15) {
                Toast.makeText(FacebookSdk.getApplicationContext(), "Enter valid GSTIN number", Toast.LENGTH_LONG).show()
            } else {
                postCartGstData(editGstn!!.text.toString(), editBName!!.text.toString())
            }

        }
        mBottomSheetDialog?.window!!.setGravity(Gravity.BOTTOM)
        mBottomSheetDialog?.show()
    }

    private fun postCartGstData(gstin: String, businessName: String) {
        // The progress dialog is dismissed in both onResponse and onFailure.
        progressBar_similar?.show()
        val apiMethods = RetrofitClient.getRetrofitClientUser(sessionManager!!.headerAuth).create(
                Controller::class.java)
        val call = apiMethods.cartGST(quoteId, gstin, businessName)
        call.enqueue(object : Callback<CartGstResponse> {
            override fun onResponse(call: Call<CartGstResponse>, response: Response<CartGstResponse>) {
                progressBar_similar?.dismiss()
                if (response.body() != null && response.body()!!.success.equals("true")) {

                    // An empty gstin means the details are being cleared, so there is nothing to
                    // show and no sheet to dismiss.
                    if (gstin != "") {
                        tvGstNumber!!.visibility = View.VISIBLE
                        val databindItem = response.body()!!.databind
                        var gstBusinessName: String? = null
                        if (databindItem != null) {
                            gstBusinessName = databindItem.gstBusinessName
                        }
                        // When the response has no databind, the string template prints the
                        // business name as the text "null".
                        tvGstNumber!!.text  = "$gstin , $gstBusinessName"
                        // The sheet closes only after a successful save; on any other response it
                        // stays open with the GSTIN field emptied.
                        mBottomSheetDialog!!.dismiss()
                    }
                } else {
                    editGstn!!.setText("")
                    Toast.makeText(requireContext(), response.body()!!.data, Toast.LENGTH_LONG).show()
                }

            }

            override fun onFailure(call: Call<CartGstResponse>, t: Throwable) {
                progressBar_similar?.dismiss()
            }
        })
    }

    private fun Converting_Banner(){
        try {
            // The banner JSON comes from the session as a string. Malformed JSON is caught here
            // and leaves the banner as it was.
            val json_data = JSONObject(sessionManager?.cart_Banner)
            val success = json_data.getString("success")
            if (success == "true") {
                val tickerJSON = json_data.optJSONObject("ticker")
                if (tickerJSON.optString("enable") != null) {
                    // Only "1" (any case) shows the ticker; every other value hides the whole
                    // banner.
                    if(tickerJSON.optString("enable").equals("1",true)){
                        banner_layout?.visibility = View.VISIBLE
                        // bgcolor and textcolor must be strings Color.parseColor accepts, such as
                        // "#RRGGBB".
                        banner_layout?.setBackgroundColor(Color.parseColor(tickerJSON.optString("bgcolor")))
                        ticker_title?.setTextColor(Color.parseColor(tickerJSON.optString("textcolor")))
                        ticker_text?.setTextColor(Color.parseColor(tickerJSON.optString("textcolor")))
                        // The two-argument fromHtml exists from API 24; older releases use the
                        // one-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ticker_title?.text = Html.fromHtml(tickerJSON.optString("title3"),
                                    Html.FROM_HTML_MODE_COMPACT);
                            ticker_text?.text = Html.fromHtml(tickerJSON.optString("title4"),
                                    Html.FROM_HTML_MODE_COMPACT);
                        } else {
                            ticker_title?.text = Html.fromHtml(tickerJSON.optString("title3"));
                            ticker_text?.text = Html.fromHtml(tickerJSON.optString("title4"));
                        }
                        // Visibility is decided by title1 and title2, while the shown text comes
                        // from title3 and title4. Because of the else-if, at most one of the two
                        // views is hidden per call.
                        if(tickerJSON.optString("title1").equals("",true)){
                            ticker_title?.visibility = View.GONE
                        } else if(tickerJSON.optString("title2").equals("",true)){
                            ticker_text?.visibility = View.GONE
                        }
                    } else
                        banner_layout?.visibility = View.GONE
                }

            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


}
