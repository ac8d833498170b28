package com.torrovo.luluandsky

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.torrovo.Utils.CircleAnimationUtil
import com.google.android.gms.analytics.HitBuilders
import com.torrovo.Controller.Controller
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Netwok_Calling.Volley_Singleton
import com.torrovo.Pojo.ProductDetaillistPojo
import com.torrovo.Pojo.Productdetaillist
import com.torrovo.Pojo.YouMayAlsoLikeReq
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.Utils.Utils
import com.torrovo.adapter.ColorListAdapter
import com.torrovo.adapter.ProductDetail_Adapter
import com.torrovo.adapter.Remaining_Colors_Adapter
import com.torrovo.adapter.Shop_The_Look_Pd
import com.torrovo.adapter.SizeListAdapter
import com.torrovo.adapter.SizeListAdapter1
import com.torrovo.adapter.YouMayAlso_Like
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager
import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit

class TrackItemDetails : AppCompatActivity(), View.OnClickListener,
    ColorListAdapter.CheckingColor, SizeListAdapter.SizeCheck,
    YouMayAlso_Like.ClickInteface, Shop_The_Look_Pd.ClickInteface, Remaining_Colors_Adapter.OnColorClick,
    ProductDetail_Adapter.ExpandInterface, SizeListAdapter1.SizeCheck {
    private var recyclerView: RecyclerView? = null
    private var adapter: YouMayAlso_Like? = null
    var sessionManager: SessionManager? = null
    private var product_id: String? = ""  // hold product id
    private var product_name: String? = ""  // hold product name
    private var special_price_text: String? = "" // hold price of product
    private var wishlistItems: TextView? = null
    private var WishList_status: String? = "" // get wishlist status
    private var size_count: TextView? = null
    private var detector: ConnectionDetector? = null
    private var success: Boolean = false
    private var data: String? = null
    private var wishlitItem: ImageView? = null
    private var client: Retrofit? = null
    private var iv_wish: ImageView? = null
    private var item1: ImageView? = null
    private var item: ImageView? = null
    private var add_to_cart: TextView? = null
    private val productlist = ArrayList<ProductDetaillistPojo>()
    private var list: ArrayList<ProductDetaillistPojo> ? = null
    private var list1: ArrayList<ProductDetaillistPojo> ? = null
    private var youmayalsolike: TextView? = null
    private var youMayAlsoLike: Call<Productdetaillist>? = null
    private val you_WishList = ArrayList<String>()
    private var progressBar: ProgressBar? = null
    private var progressDialog: ProgressDialog? = null


    /**
     * Posts the customer id and the product id to doWishlist. On success it updates shared
     * wishlist flags, the counter badge and the icons, then animates. Otherwise it shows the
     * server's data message.
     */
    private fun AddtoWishList1(
        product_id: String?,
        str_qty: String,
        color: String,
        colorvalue: String,
        size: String,
        sizevalue: String,
        userId: String
    ) {
        val progressRequestBody = JSONObject()
        progressRequestBody.put("customerid", sessionManager!!.userId)
        // The body takes the product id from the field this.product_id. The success branch below
        // uses the product_id parameter.
        progressRequestBody.put("productid", this.product_id!!)
        val jsonOblect = object : JsonObjectRequest(Request.Method.POST, "https://apiv3.store.example/rest/V1/doWishlist", progressRequestBody,
            Response.Listener<JSONObject> {
                try {
                    val jsonObject = JSONObject(it.toString())
                    success=jsonObject.getBoolean("success")
                    if(success)
                    {
                        // Shared flags record the add so that other screens can pick up the
                        // change.
                        Utils.wishlist = true
                        if (size_count != null) {
                            size_count!!.text = ""
                        }

                        // The analytics event is logged only when both the price text and the name
                        // are non-empty. The price text must parse as a Double.
                        if (special_price_text !="" && product_name!="") {
                            logAddedToCartEvent_Wishlist(product_id,          // some product ID
                                special_price_text!!.toDouble(),                             // the price…
                                product_name)
                        }

                        // For Product List.
                        AppConstant.position_list_flag = true
                        data = jsonObject.optString("data")
                        WishList_status="Yes"

                        AppConstant.Wishlist.add(product_id)

                    }
                    else{

                        // On failure, data holds the message shown in the toast below.
                        data = jsonObject.optString("data")


                    }
                    if (success) {

                        val application = getApplication() as MyApplication
                        val mTracker =
                            MyApplication.getDefaultTracker()
                        val category = "Wish List"

                        // Send the wishlist event
                        mTracker.send(
                            HitBuilders.EventBuilder()
                                .setCategory(category)
                                .setAction("add")
                                .setLabel(product_name).build()
                        )
                        if (item != null) {
                            item!!.visibility = View.VISIBLE
                        }

                        // The stored wishlist counter goes up by exactly one per successful add.
                        // The badge below shows that stored value.
                        val queryText: Int? = sessionManager?.getCounterWishlist()
                        val queryTextFinal = queryText!!.plus(1)
                        sessionManager?.setWishListCounter(queryTextFinal)
                        // The badge is hidden only when the stored counter reads zero.
                        if (sessionManager != null && sessionManager?.getCounterWishlist() == 0) {
                            if (wishlistItems != null) {
                                wishlistItems!!.visibility = View.GONE
                            }
                        } else {
                            wishlistItems?.visibility = View.VISIBLE
                            wishlistItems?.setText("" + sessionManager?.getCounterWishlist())
                        }
                        add_to_cart?.setTextColor(resources.getColor(R.color.black))
                        iv_wish?.setColorFilter(resources.getColor(R.color.pink))

                        // The 500 ms circle animation moves from item1 to the wishlist icon.
                        val animationUtil = CircleAnimationUtil()
                        animationUtil.attachActivity(this@TrackItemDetails)
                            .setTargetView(item1)
                            .setDestView(wishlitItem)
                            .setMoveDuration(500).startAnimation()
                    } else {

                        add_to_cart?.setTextColor(resources.getColor(R.color.black))
                        iv_wish?.setColorFilter(resources.getColor(R.color.black))


                        Toast.makeText(applicationContext, data, Toast.LENGTH_SHORT)
                            .show()
                    }

                    // Dismissal is wrapped so that an exception here cannot escape the response
                    // listener.
                    try {
                        if (progressDialog?.isShowing!!) {
                            if (progressDialog != null) progressDialog!!.dismiss()
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }, Response.ErrorListener {
                error ->
                if (detector?.isConnectingToInternet()!!) {
                    // The failure is reported with the key "doWishlist" plus the product id.
                    // Without a connection, the settings prompt is shown instead.
                    Calling_Home.Calling_Server1(error, this@TrackItemDetails, "doWishlist" + product_id!!, "")
                } else {
                    detector?.showSettingsAlert()
                }
            }) {}
        // One dialog is created lazily and reused on later calls. It is shown before the request
        // is queued.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createProgressDialog(this)
            progressDialog?.show()
        } else if (progressDialog != null) progressDialog?.show()

        // Volley waits 100000 ms (100 s) per attempt and allows one retry. With a backoff
        // multiplier of 1.0 the timeout grows by its own size, so the retry waits 200000 ms.
        jsonOblect.setRetryPolicy(DefaultRetryPolicy(100000, 1, 1.0f))
        // The tag lets pending wishlist requests be cancelled as a group through the queue.
        jsonOblect.setTag("wishlist")
        val requestQueue = Volley_Singleton.getsInstance()
        requestQueue.requestQueue.add(jsonOblect)
    }
    fun showDialog(activity: Activity, msg: String) {
        try {
            // Logged-in users add directly. Others are sent to SignIn with login_status "1".
            if (sessionManager?.loginState!!) {
                AddtoWishList1(
                    product_id,
                    "",
                    "",
                    "",
                    "",
                    "",
                    sessionManager?.getUserId()!!
                )
            } else {

                val intent = Intent(this, SignIn::class.java)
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

    /**
     * Loads the "you may also like" products for product_id and the current user, then binds them
     * to recyclerView.
     */
    fun excuteTablist() {
        // The progress bar is hidden before the call and again when it responds.
        if (progressBar != null) progressBar!!.visibility = View.GONE
        client = RetrofitClient.getRetrofitClientUserHeader(sessionManager?.headerAuth)
        val retrofitClientRegid = client?.create(Controller::class.java)
        youMayAlsoLike =
            retrofitClientRegid?.YouMayAlsoLike(YouMayAlsoLikeReq(product_id!!, sessionManager?.userId!!))
        youMayAlsoLike?.enqueue(object : Callback<Productdetaillist> {
            override fun onResponse(
                call: Call<Productdetaillist>,
                response: retrofit2.Response<Productdetaillist>?
            ) {
                if (progressBar != null) progressBar!!.visibility = View.GONE
                if (response != null) {


                    if (response.body() != null) {
                        if (response.body().success != null) {
                            // Success arrives as a string, compared case-insensitively, so "TRUE"
                            // and "true" both count.
                            if ("true".equals(
                                    response.body().success,
                                    ignoreCase = true
                                )
                            ) {
                                try {
                                    // Both lists are cleared before refilling so that repeated
                                    // calls do not duplicate items.
                                    productlist.clear()
                                    if (list != null) list!!.clear()



                                    if (response.body().data != null) {
                                        // The null case is already excluded above, so this only
                                        // passes for a non-empty list. An empty list leaves the
                                        // adapter and the heading as they were.
                                        if (response.body()?.data == null || response.body()?.data?.size!! != 0) {
                                            for (i in 0 until response.body()?.data?.size!!) {
                                                val productResList = ProductDetaillistPojo()

                                                productResList.id = response.body().data[i].id
                                                productResList.setName(
                                                    response.body().data[i].name
                                                )
                                                productResList.setImage(
                                                    response.body().data[i].image
                                                )
                                                productResList.setWishlist(
                                                    response.body().data[i].wishlist
                                                )
                                                productResList.setSpecial(
                                                    response.body().data[i].special
                                                )
                                                productResList.setTypename(
                                                    response.body().data[i].typename
                                                )
                                                productResList.setStock(
                                                    response.body().data[i].stock
                                                )
                                                productResList.setPrice(
                                                    response.body().data[i].price
                                                )
                                                productResList.setOff(response.body().data[i].off)
                                                productResList.setNew(response.body().data[i].new)

                                                // The shared YouMayAlso_Like.wishAddRem flag is
                                                // reset to 0 for every item added.
                                                YouMayAlso_Like.wishAddRem = 0

                                                productlist.add(productResList)

                                                you_WishList.add(
                                                    response.body().data[i].id
                                                )

                                            }
                                            if (list != null) list!!.addAll(productlist)

                                            youmayalsolike?.visibility = View.VISIBLE


                                            // If list was never assigned, adapter stays null and
                                            // the RecyclerView is left with no adapter.
                                            adapter =
                                                list?.let {
                                                    YouMayAlso_Like(
                                                        this@TrackItemDetails,
                                                        it, you_WishList
                                                    )
                                                }
                                            adapter?.IntefaceClick(this@TrackItemDetails)

                                            recyclerView?.adapter = adapter


                                        }
                                    }
                                } catch (e: Exception) {
                                    // Any exception while building the list is swallowed, leaving
                                    // the screen unchanged.
                                    e.message
                                }
                            } else {

                                // The heading is hidden whenever the server reports anything other
                                // than "true".
                                youmayalsolike?.visibility = View.GONE


                            }
                        }
                    }
                }

            }

            // Network failures are ignored, so the heading keeps its previous visibility.
            override fun onFailure(call: Call<Productdetaillist>, t: Throwable) {}
        })
    }


    
}
