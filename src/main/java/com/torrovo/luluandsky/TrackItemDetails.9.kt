package com.torrovo.luluandsky

import android.app.ProgressDialog
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.torrovo.Netwok_Calling.OkHttp_Call
import com.torrovo.Netwok_Calling.Volley_Singleton
import com.torrovo.Pojo.ProductDetaillistPojo
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.adapter.ColorListAdapter
import com.torrovo.adapter.ProductDetail_Adapter
import com.torrovo.adapter.Remaining_Colors_Adapter
import com.torrovo.adapter.Shop_The_Look_Pd
import com.torrovo.adapter.SizeListAdapter
import com.torrovo.adapter.SizeListAdapter1
import com.torrovo.adapter.YouMayAlso_Like
import com.torrovo.support.SessionManager
import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

class TrackItemDetails : AppCompatActivity(),

    View.OnClickListener,
    ColorListAdapter.CheckingColor,
    SizeListAdapter.SizeCheck,
    YouMayAlso_Like.ClickInteface,
    Shop_The_Look_Pd.ClickInteface,
    Remaining_Colors_Adapter.OnColorClick,
    ProductDetail_Adapter.ExpandInterface,
    SizeListAdapter1.SizeCheck
{


    private var progressBar: ProgressBar? = null
    private var progressDialog: ProgressDialog? = null
    private var shop_recycle: RecyclerView? = null
    private var shop_the_look: Shop_The_Look_Pd? = null
    private var shopthelook: TextView? = null
    private var et_hint: TextView? = null
    private var iv_wish: ImageView? = null
    private var main_content: NestedScrollView? = null



    var color_id: String = ""
    var size_id: String = ""


    var product_id: String? = ""
    var userId: String?="0"




    private var detector: ConnectionDetector? = null
    private val productlist1 = ArrayList<ProductDetaillistPojo>()
    private var list: ArrayList<ProductDetaillistPojo>? = null
    private var list1: ArrayList<ProductDetaillistPojo>? = null


    private var width_int: Int = 0
    private var dpr_int: Int = 0

    private val Shop_WishList = ArrayList<String>()
    internal var sessionManager: SessionManager? = null


    override fun onBackPressed() {
        super.onBackPressed()
        // The chosen colour and size are cleared so they don't carry over after leaving the
        // screen.
        color_id = ""
        size_id = ""
        finish()
    }


    private fun GettingTimer(pincode: String)
    {
        try
        {

            val `object` =JSONObject()
            `object`.put("pincode",pincode)
            `object`.put("productid",product_id)

            val jsonObjectRequest =
                object :
                    JsonObjectRequest(Request.Method.POST,
                        "https://api.store.example/rest/V1/doestimatedaysproduct",
                        `object`,
                        Response.Listener { response ->
                            try {
                                val `object` = JSONObject(response.toString())

                                // Success is matched case-insensitively here. Either way the
                                // server's "data" text is shown in the hint, so failure messages
                                // reach the user too.
                                if (`object`.optString("success").equals("True", ignoreCase = true))
                                {
                                    if (et_hint != null)
                                    {
                                        et_hint!!.setText(`object`.optString("data"))
                                    }
                                    hideKeyboard(this)

                                } else {
                                    if (et_hint != null)
                                    {
                                        et_hint!!.setText("" + `object`.optString("data"))
                                    }
                                    hideKeyboard(this)
                                }

                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                            // Dismissed after parsing even when parsing threw, so the dialog never
                            // stays up on a malformed reply.
                            if (progressDialog != null)
                                progressDialog!!.dismiss()

                        }, Response.ErrorListener { error ->

                    if (progressDialog != null)
                        progressDialog!!.dismiss()

                    if (detector?.isConnectingToInternet!!)
                    {
                        // The key combines the endpoint name with the pincode.
                        Calling_Home.Calling_Server1(error,this, "doestimatedays$pincode", "")
                    } else {
                        detector?.showSettingsAlert()
                    }

                })
            {
            }

            // The dialog is created once and reused on later calls. It is shown before the request
            // is queued, and both listeners dismiss it.
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(this)
                if (progressDialog != null) {
                    progressDialog!!.show()
                }

            } else {
                if (progressDialog != null) {
                    progressDialog!!.show()
                }
            }

            // The tag groups these requests so the queue can cancel them together.
            jsonObjectRequest.tag = "estimate"
            // A 100 000 ms timeout with one retry, so this POST can be sent to the server twice.
            jsonObjectRequest.retryPolicy = DefaultRetryPolicy(100000, 1, 1.0f)
            val volley_Singleton = Volley_Singleton.getsInstance()
            volley_Singleton.requestQueue.add(jsonObjectRequest)

        } finally
        {

        }
    }


    override fun onPause() {
        super.onPause()

    }


    // price is logged as the event's value to sum, in a fixed INR currency. product_name goes into
    // the content-type field.
    fun logAddedToCartEvent(product_id: String?, price: Double, product_name: String)
    {
        try
        {
            val logger = this.let { AppEventsLogger.newLogger(it) }
            val params = Bundle()
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "Add To Cart")
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, product_id)
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, product_name)
            params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY,"INR")
            logger?.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, price, params)
        }
        catch (e:Exception)
        {
            e.printStackTrace()
        }
    }

    // Same as logAddedToCartEvent, but tagged "WishList" and logged as an added-to-wishlist event.
    fun logAddedToCartEvent_Wishlist(product_id: String?, price: Double, product_name: String)
    {
        try
        {
            val logger = this.let { AppEventsLogger.newLogger(it) }
            val params = Bundle()
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "WishList")
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, product_id)
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, product_name)
            params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY,"INR")
            logger?.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_WISHLIST, price, params)
        }
        catch (e:Exception)
        {
            e.printStackTrace()
        }
    }




    private fun shareData() {

    }


    override fun ChildClickListView( view: View,  groupPosition: Int, childPosition: Int) {

    }



    inner class GetCartDetails : AsyncTask<String, String, String>() {
        private var progressDialog: ProgressDialog? = null
        private var success = false

        override fun onPreExecute() {
            super.onPreExecute()
            progressBar?.visibility = View.VISIBLE

            // Each load starts scrolled to the top, with the wishlist icon reset to black.
            main_content?.scrollTo(0, 0)

                iv_wish?.setColorFilter(resources.getColor(R.color.black))

        }

        override fun doInBackground(vararg args: String?): String {
            var responseString = ""


            val jsonObject = JSONObject()

            try {
                jsonObject.put("productid", product_id)

                // A blank user id is sent as customer "0". A null sessionManager makes the
                // comparison true and puts null, and org.json drops a key put with null, so
                // customerid is then omitted.
                if (sessionManager?.userId != "")
                    jsonObject.put("customerid", sessionManager?.userId)
                else
                    jsonObject.put("customerid", "0")

                // Width and dpr are sent as strings, not numbers.
                jsonObject.put("width", width_int.toString())
                jsonObject.put("dpr", dpr_int.toString())


            } catch (e: JSONException) {
                e.printStackTrace()
            }


            try {
                val mainResponse = OkHttp_Call.Calling_Network_WithJSONObj("https://api.store.example/rest/V1/productdetail", jsonObject, sessionManager?.headerAuth)

                // A missing response or body leaves responseString empty, so callers get "" both
                // for no content and for errors.
                if (mainResponse != null) {

                    val responsebody = mainResponse!!.body()
                    if (responsebody != null) {
                        responseString = responsebody.string()
                    }

                }



                return responseString
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Reached only when the network call threw.
            return ""
        }
    }

    // Rounds half up, but keeps the truncated value when the rounded fraction is an even step
    fun math(f: Float) : Int {
        var ret: Int
        ret = (f + 0.5f).toInt()
        // f + 0.5 minus its truncation is zero only when f ends in exactly .5, and then the
        // truncated value wins: 2.4 gives 2, 2.6 gives 3, but 2.5 gives 2 and 3.5 gives 3.
        if ((f + 0.5f - ret) % 2 == 0F) ret = f.toInt()
        return ret
    }

    // Buckets a width into 300, 400, 500 or 600
    fun round_int(i:Int):Int
    {
        // Each boundary belongs to the lower bucket: 350 gives 300, 351 gives 400, 450 gives 400,
        // 551 gives 600. Zero or negative input gives 300, and anything above 550, however large,
        // gives 600.
        if(i<=350)
        {
            return 300
        }
        else if(i>350 && i<=450)
        {
            return 400
        }
        else if(i>450 && i<=550)
        {
            return 500
        }
        else
        {
            return 600
        }

    }

    @Throws(JSONException::class)
    fun excuteTablist1() {
        // The page spinner is hidden before this secondary request starts, so it never waits on
        // the shop-the-look result.
        if (progressBar != null) {
            progressBar!!.visibility = View.GONE
        }
        val jsonObject = JSONObject()

        jsonObject.put("productid", product_id)

        val jsonObjectRequest = object : JsonObjectRequest(Request.Method.POST,
                "https://api.store.example/rest/V1/doshopthelook",
                jsonObject,
                Response.Listener { response ->
                    try {
                        val resString = response.toString()
                        val jsonObject2 = JSONObject(resString)
                        // Only an exact lowercase "true" counts as success here, unlike the
                        // estimate call, which ignores case.
                        if (jsonObject2.optString("success") == "true") {
                            try {
                                val jsonArray = jsonObject2.optJSONArray("data")
                                if (jsonArray != null) {
                                    // Cleared before refilling so repeated calls don't duplicate
                                    // the look items.
                                    productlist1.clear()
                                    if (list1 != null) list1!!.clear()
                                    val length = jsonArray.length()
                                    for (i in 0 until length) {
                                        val json = jsonArray.optJSONObject(i)
                                        val pojo = ProductDetaillistPojo()
                                        pojo.id = json.optString("id")
                                        pojo.name = json.optString("name")
                                        pojo.image = json.optString("image")
                                        pojo.wishlist = json.optString("wishlist")
                                        pojo.special = json.optString("special")
                                        pojo.typename = json.optString("typename")
                                        pojo.stock = json.optString("stock")
                                        pojo.price = json.optString("price")
                                        pojo.off = json.optString("off")
                                        pojo.new = json.optString("newtag")
                                        YouMayAlso_Like.setWishAddRem(0)
                                        productlist1.add(pojo)
                                        Shop_WishList.add(json.optString("id"))
                                    }
                                    // list1 is filled only from a non-empty parse. Otherwise the
                                    // section stays hidden.
                                    if (productlist1.size > 0) {
                                        list1?.addAll(productlist1)

                                        shopthelook?.visibility = View.VISIBLE
                                        shop_the_look = list1?.let { Shop_The_Look_Pd(this, it, Shop_WishList) }
                                        shop_the_look?.IntefaceClick(this)
                                        shop_recycle?.adapter = shop_the_look
                                    } else {


                                        shopthelook?.visibility = View.GONE
                                    }
                                }
                            } catch (e: Exception) {

                                e.message

                                shopthelook?.visibility = View.GONE
                            }

                        } else {


                            shopthelook?.visibility = View.GONE
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()


                        shopthelook?.visibility = View.GONE
                    }

                },
                Response.ErrorListener { error ->

                    shopthelook?.visibility = View.GONE
                    // The error handler is wrapped so that reporting the error can't itself throw
                    // out of the listener.
                    try {
                        if (detector?.isConnectingToInternet!!) {
                            Calling_Home.Calling_Server1(error,this, "doshopthelook${product_id!!}", "")
                        } else {
                            detector?.showSettingsAlert()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                })
        {
        }

        try {
            jsonObjectRequest.tag = "shop"
            jsonObjectRequest.retryPolicy = DefaultRetryPolicy(100000, 1, 1.0f)
            val volley_Singleton = Volley_Singleton.getsInstance()
            volley_Singleton.requestQueue.add(jsonObjectRequest)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


}
