package com.torrovo.luluandsky

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.JsonObjectRequest
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.analytics.HitBuilders
import com.torrovo.Controller.Controller
import com.torrovo.Interface.OnItemClick
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Netwok_Calling.Volley_Singleton
import com.torrovo.Pojo.productDetailItems.YouMayLikeRequest
import com.torrovo.Pojo.productDetailItems.YouMayLikeResponse
import com.torrovo.Utils.CircleAnimationUtil
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.Utils.Utils
import com.torrovo.adapter.ColorListAdapter
import com.torrovo.adapter.ProductDetail_Adapter
import com.torrovo.adapter.ProductListAdapter
import com.torrovo.adapter.Remaining_Colors_Adapter
import com.torrovo.adapter.Shop_The_Look_Pd
import com.torrovo.adapter.SizeListAdapter
import com.torrovo.adapter.SizeListAdapter1
import com.torrovo.adapter.YouMayAlso_Like
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProductDetailsActivity : AppCompatActivity(), View.OnClickListener, ColorListAdapter.CheckingColor, SizeListAdapter.SizeCheck, YouMayAlso_Like.ClickInteface, Shop_The_Look_Pd.ClickInteface, Remaining_Colors_Adapter.OnColorClick, ProductDetail_Adapter.ExpandInterface, SizeListAdapter1.SizeCheck, ProductListAdapter.ProductClickInterface, OnItemClick {

    private var data: String? = null

    private var sessionManager: SessionManager? = null
    private var success = false
    private var detector: ConnectionDetector? = null
    private var context: Context? = null
    private var progressDialog: ProgressDialog? = null

    private var size_count: TextView? = null
    private var iv_wish: ImageView? = null
    private var item: ImageView? = null
    private var item1: ImageView? = null
    private var wishlitItem: ImageView? = null
    private var add_to_cart: TextView? = null
    private var wishlistItems: TextView? = null
    private var et_hint: TextView? = null

    private var WishList_status:String = ""
    private fun getAlsoLikeData() {
        Log.e("Load","Page No ==> "+page)
        val apiInterface = RetrofitClient.getRetrofitClientUserHeader(sessionManager!!.headerAuth).create(
                Controller::class.java
        )
        val counterRequest = YouMayLikeRequest()
        counterRequest.productid = product_id
        // The request always asks for page 1, whatever the page field holds.
        counterRequest.page = 1
        apiInterface.getAlsoLikedData(counterRequest)
                .enqueue(object : Callback<YouMayLikeResponse> {
                    override fun onResponse(call: Call<YouMayLikeResponse>, response: Response<YouMayLikeResponse>) {
                        if (response.body()!! .success == "true") {
                            // The result replaces the list instead of appending, and totalCount is
                            // taken from databind.counts.
                            dataList.clear()
                            totalCount = response.body()?.databind?.counts!!
                            response.body()?.data?.let { dataList.addAll(it) }
                            productListAdapter!!.notifyDataSetChanged()
                            Log.e("Product count "," ==> "+dataList.size)
                            // Set only after a body whose success is exactly "true" has been
                            // applied.
                            loading = true
                        }
                    }

                    override fun onFailure(call: Call<YouMayLikeResponse>, t: Throwable) {

                    }
                })
    }


    @Throws(JSONException::class)
    private fun AddtoWishList1(
            product_id: String,
            str_qty: String,
            color: String,
            colorvalue: String,
            size: String,
            sizevalue: String,
            userId: String
    ) {
        val jsonBody = JSONObject()
        jsonBody.put("customerid", sessionManager!!.userId)
        // Only the customer id and the activity's product_id go in the body.
        jsonBody.put("productid", this.product_id)
        val stringRequest: JsonObjectRequest = object : JsonObjectRequest(
                Method.POST,
                "https://api.store.example/rest/V1/doWishlist",
                jsonBody,
                com.android.volley.Response.Listener<JSONObject> { response ->
                    try {
                        var myJsonObject: JSONObject? = null
                        myJsonObject = JSONObject(response.toString())
                        // getBoolean throws JSONException if "success" is missing or not a
                        // boolean. That jumps to the outer catch, which skips the UI updates and
                        // leaves the dialog showing.
                        success = myJsonObject.getBoolean("success")
                        if (success) {
                            Utils.wishlist = true
                            size_count?.text = ""
                            if (!special_price_text.equals("", ignoreCase = true) && !product_name.equals("", ignoreCase = true))
                                logAddedToCartEvent_Wishlist(product_id, special_price_text.toDouble(), product_name)
                            AppConstant.position_list_flag= true
                            data = myJsonObject.optString("data")
                            // Set only after the server confirms the add. A refusal leaves the
                            // previous status.
                            WishList_status ="Yes"
                            AppConstant.Wishlist.add(product_id)
                        } else {
                            data = myJsonObject.optString("data")
                        }
                        if (success) {

                            val mTracker = MyApplication.getDefaultTracker()
                            mTracker.send(HitBuilders.EventBuilder().setCategory("Wish List").setAction("add").setLabel(product_name).build())
                            item?.visibility = View.VISIBLE
                            // The wishlist counter is raised locally by one rather than re-read
                            // from the server.
                            sessionManager?.setWishListCounter(sessionManager?.counterWishlist!! + 1)
                            // This check runs after the increment, so it is zero only if the
                            // stored counter was -1.
                            val count: Boolean = (sessionManager?.counterWishlist == 0)
                            // The badge is hidden only when the wishlist count is zero
                            if (!count) {
                                wishlistItems?.visibility = View.VISIBLE
                                wishlistItems?.text = sessionManager?.counterWishlist.toString() + ""
                            } else {
                                wishlistItems?.visibility = View.GONE
                            }
                            add_to_cart?.setTextColor(this.resources.getColor(R.color.black))
                            iv_wish?.setColorFilter(this.resources.getColor(R.color.pink))

                            // Animates item1 toward the wishlist icon over 500 ms as feedback for
                            // the add.
                            CircleAnimationUtil().attachActivity(this).setTargetView(item1).setDestView(wishlitItem).setMoveDuration(500).startAnimation()

                        } else {
                            add_to_cart?.setTextColor(this.resources.getColor(R.color.black))
                            iv_wish?.setColorFilter(this.resources.getColor(R.color.black))
                            // On refusal, the server's "data" message is shown as a toast.
                            Toast.makeText(applicationContext, data, Toast.LENGTH_SHORT).show()
                        }
                        // The inner try catches the NullPointerException that isShowing!! throws
                        // when no dialog was created, so it cannot escape the listener.
                        val dialog = progressDialog
                        try {
                            if (dialog?.isShowing!!) {
                                progressDialog?.dismiss()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                },
                com.android.volley.Response.ErrorListener { error ->
                    if (detector!!.isConnectingToInternet)
                        Calling_Home.Calling_Server1(error, this, "doWishlist" + product_id, "")
                    else
                        detector?.showSettingsAlert()
                }) {

            override fun getHeaders(): Map<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                headers["Authorization"] = sessionManager!!.headerAuth
                // max-age=0 asks intermediaries not to answer from a stale cache.
                headers["Cache-Control"] = "max-age=0"
                return headers
            }
        }
        // One dialog is created lazily and reused by the wishlist and estimate requests.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createProgressDialog(this)
            progressDialog?.show()
        } else {
            progressDialog?.show()
        }
        // Volley's DefaultRetryPolicy sets a 100 s first timeout and allows one retry. With a
        // backoff multiplier of 1, the retry's timeout doubles to 200 s, so the error listener can
        // fire up to about 300 s after sending.
        stringRequest.retryPolicy = DefaultRetryPolicy(100000, 1, 1F)
        // The tag lets queued or in-flight wishlist requests be cancelled as a group through the
        // shared request queue.
        stringRequest.setTag("wishlist")
        Volley_Singleton.getsInstance().requestQueue.add(stringRequest)
    }


    /**
     * Logged-in users add the current product to the wishlist. Others are sent to SignIn with
     * login_status "1".
     */
    fun showDialog(activity: Activity, msg: String) {
        try {
            if (sessionManager?.loginState!!) {
                AddtoWishList1(product_id, "", "", "", "", "", sessionManager?.userId!!)
            } else {
                val intent = Intent(this@ProductDetailsActivity, SignIn::class.java)
                intent.putExtra("login_status", "1")
                startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRestart() {
        super.onRestart()
    }




    override fun onBackPressed() {
        super.onBackPressed()
        // Clears the chosen color and size so that neither carries into a later selection on this
        // instance.
        color_id = ""
        size_id = ""
        finish()
    }

    /**
     * Asks for a delivery estimate for pincode s and this product, and shows the reply in et_hint.
     */
    private fun GettingTimer(s: String) {
        val jsonBody = JSONObject()
        jsonBody.put("pincode", s)
        jsonBody.put("productid", product_id)
        val stringRequest: JsonObjectRequest = object : JsonObjectRequest(
                Method.POST,
                "https://api.store.example/rest/V1/doestimatedaysproduct",
                jsonBody,
                com.android.volley.Response.Listener<JSONObject> { response ->
                    try {
                        val myJsonObject = JSONObject(response.toString())
                        // Here success is compared as a case-insensitive string, not read as a
                        // boolean. Both branches show the server's "data" text under the pincode
                        // field.
                        if (myJsonObject.optString("success").equals("True", ignoreCase = true)) {
                            et_hint?.text = myJsonObject.optString("data")
                            hideKeyboard(this)
                        } else {
                            et_hint?.text = "" + myJsonObject.optString("data")
                            hideKeyboard(this);
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // Runs after a successful parse and after a JSON failure alike. The error
                    // listener dismisses separately.
                    progressDialog?.dismiss()
                },
                com.android.volley.Response.ErrorListener { error ->
                    progressDialog?.dismiss()
                    if (detector!!.isConnectingToInternet)
                        Calling_Home.Calling_Server1(error, this, "doestimatedays$s", "")
                    else
                        detector?.showSettingsAlert()
                }) {

            override fun getHeaders(): Map<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                headers["Authorization"] = sessionManager!!.headerAuth
                headers["Cache-Control"] = "max-age=0"
                return headers
            }
        }
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createProgressDialog(this)
            progressDialog?.show()
        } else {
            progressDialog?.show()
        }
        // Tagged "estimate" so these requests can be cancelled apart from wishlist calls.
        stringRequest.setTag("estimate")
        stringRequest.retryPolicy = DefaultRetryPolicy(100000, 1, 1F)
        Volley_Singleton.getsInstance().requestQueue.add(stringRequest)
    }

    override fun onPause() {
        super.onPause()
    }

    private var color_id = ""
    private var size_id = ""


    private var productListAdapter:ProductListAdapter? = null
    private var product_id: String = ""
    private var product_name: String = ""
    private var special_price_text: String = ""
    private var totalCount = 0
    private var page=0
    private var loading = false

    /**
     * Logs an added-to-cart app event with price as the value in INR and the product name as
     * content type.
     */
    fun logAddedToCartEvent(product_id: String?,price:Double,product_name:String) {
        try {
            val logger: AppEventsLogger = AppEventsLogger.newLogger(this)

            val params =Bundle()
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "Add To Cart")
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, product_id)
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, product_name)
            params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "INR")
            logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART,price,params
            )


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same as logAddedToCartEvent, but records an added-to-wishlist event.
     */
    fun logAddedToCartEvent_Wishlist(product_id: String?,price:Double,product_name:String) {
        try {

            val logger= AppEventsLogger.newLogger(this)

            val params = Bundle()
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "WishList")
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, product_id)
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, product_name)
            params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "INR")
            logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_WISHLIST,price,params
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
