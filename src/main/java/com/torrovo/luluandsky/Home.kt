/*
 * Shows the order confirmation screen after checkout and reports the order's items to analytics.
 * onCreate reads the order id and payment mode from the launching intent, shows them in custom
 * fonts, and wires the text links. When a connection is available, it then calls excuteOrderlist,
 * which fetches the order's line items through Retrofit. Each returned item is added to Orderlist,
 * sent to Google Analytics as an ecommerce purchase hit, and logged through logAddedToCartEvent as
 * a Facebook purchase event. excuteOrderlist depends on orderid and sessionManager, so it must run
 * after onCreate has set them.
 */
package com.torrovo.luluandsky

import android.app.ProgressDialog
import android.content.Intent
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction
import com.torrovo.Controller.Controller
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Pojo.DoMyOrderDtlReq
import com.torrovo.Pojo.childrenPojo
import com.torrovo.Pojo.orderdetailspojo
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.Utils.Utils
import com.torrovo.support.SessionManager

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class Home : AppCompatActivity() {
    private var textView1: TextView? = null
    private var orderid: String? = null
    private var homeView: TextView? = null
    private var thank_YOU: TextView? = null
    private var thank_YOU1: TextView? = null
    private var text11: TextView? = null
    private var sessionManager: SessionManager? = null
    private var progressDialog: ProgressDialog? = null
    private var client: Retrofit? = null
    /**
     * Holds copies of the order's line items; it is cleared and refilled on each successful
     * response, and nothing in this class reads it back.
     */
    private val Orderlist = ArrayList<childrenPojo>()
    private var detector: ConnectionDetector? = null
    private var doubleBackToExitPressedOnce = false
    private var toolbar: Toolbar? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            setContentView(R.layout.home_thank)
            val i = intent
            // The same order_id extra serves three purposes: the displayed order number, the key
            // of the order-detail request, and the analytics transaction id.
            orderid = i.getStringExtra("order_id")
            toolbar = findViewById<View>(R.id.toolbar) as Toolbar?
            toolbar?.bringToFront()
            setSupportActionBar(toolbar)
            thank_YOU = findViewById<View>(R.id.thank_YOU) as TextView?
            thank_YOU1 = findViewById<View>(R.id.thank_YOU1) as TextView?
            textView1 = findViewById<View>(R.id.thank) as TextView?
            val textView0: TextView = findViewById<View>(R.id.text0) as TextView
            val textView = findViewById<View>(R.id.text1) as TextView
            text11 = findViewById<View>(R.id.text11) as TextView?
            thank_YOU?.typeface = Typeface.createFromAsset(assets, "fonts/times_bold.ttf")
            thank_YOU1?.typeface = Typeface.createFromAsset(assets, "fonts/time-new-roman-italic.ttf")
            text11?.typeface = Typeface.createFromAsset(assets, "fonts/Lato-Regular.ttf")
            textView0.typeface = Typeface.createFromAsset(assets, "fonts/Lato-Regular.ttf")
            textView1?.typeface = Typeface.createFromAsset(assets, "fonts/Lato-Bold.ttf")
            textView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val intent = Intent(this@Home, MyOrdersActivity::class.java)
                    // Combining CLEAR_TASK with NEW_TASK drops every activity in the current task,
                    // so pressing back from My Orders cannot return here or to checkout.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
            })
            textView0.text = "Payment Mode : " + i.getStringExtra("payment_mode")
            if (textView1 != null) {
                textView1!!.text = "Order No. " + orderid!!
            }
            homeView = findViewById<View>(R.id.home) as TextView?
            val upArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
            upArrow.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
            supportActionBar?.setHomeAsUpIndicator(upArrow)
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
            supportActionBar?.setDisplayShowHomeEnabled(false)
            supportActionBar?.setDisplayShowTitleEnabled(false)
            detector = ConnectionDetector(this)
            sessionManager = SessionManager(this)
            val application = application as MyApplication
            // A "Thank You" screen view hit is sent each time onCreate runs.
            val mTracker = MyApplication.getDefaultTracker()
            mTracker.setScreenName("Thank You")
            mTracker.send(HitBuilders.ScreenViewBuilder().build())
            try {
                // The status bar colour is only set on API 21 and above, while the draw-system-bar
                // flag is added on both branches. Any exception here is swallowed so it does not
                // abort the rest of setup.
                if (Build.VERSION.SDK_INT >= 21) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)
                } else {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                }
            } catch (e: Exception) {
            }
            if (homeView != null) {

                homeView!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val intent = Intent(this@Home, MainActivity::class.java)
                        intent.putExtra("notification", "false")
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }
                })
            }

            // Without a connection, only the settings alert is shown, and no order details are
            // fetched or reported.
            if (detector!!.isConnectingToInternet) {
                excuteOrderlist()
            } else {
                detector?.showSettingsAlert()
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Connectivity is checked again before the request. The progress dialog is created on first
     * use and reused on later calls. The Retrofit client is built with the session's auth header,
     * and the call is enqueued so that onResponse and onFailure arrive asynchronously.
     */
    fun excuteOrderlist() {
        if (Utils.isConnectingToInternet(this)) {
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(this)
                progressDialog?.show()
            } else {
                progressDialog?.show()
            }

            client = RetrofitClient.getRetrofitClientUserHeader(sessionManager?.headerAuth)
            val apiInterface = client?.create(Controller::class.java)

            val call = apiInterface?.showorderList(DoMyOrderDtlReq(orderid!!))
            call?.enqueue(object : Callback<orderdetailspojo?> {
                override fun onResponse(call: Call<orderdetailspojo?>, response: Response<orderdetailspojo?>?) {
                    try {
                        progressDialog?.dismiss()
                        // The response counts as successful only when success equals "true",
                        // ignoring case. Any other value, or a null body, leaves Orderlist
                        // untouched and sends no analytics.
                        if (response?.body()?.success != null) {
                            if (response!!.body()!!.success!!.equals("true", ignoreCase = true)) {
                                Orderlist.clear()
                                try {
                                    if (response.body()!!.data != null) {
                                        // Each child produces one Orderlist entry, one Google
                                        // Analytics hit and one Facebook event. For example, two
                                        // children priced "499" with qty "2" give two hits and two
                                        // purchase events, each valued at 499.0, because the unit
                                        // price is not multiplied by qty.
                                        for (i in 0 until response.body()!!.data!!.children!!.size) {
                                            val pojo = childrenPojo()
                                            pojo.color = response.body()!!.data!!.children!![i].color
                                            pojo.image = response.body()!!.data!!.children!![i].image
                                            pojo.name = response.body()!!.data!!.children!![i].name
                                            pojo.price = response.body()!!.data!!.children!![i].price
                                            pojo.qty = response.body()!!.data!!.children!![i].qty
                                            pojo.size = response.body()!!.data!!.children!![i].size
                                            pojo.id = response.body()!!.data!!.children!![i].id
                                            Orderlist.add(pojo)
                                            // Report each ordered item as a purchase to analytics
                                            val product = Product()
                                                    .setId(response.body()!!.data!!.children!![i].id)
                                                    .setName(response.body()!!.data!!.children!![i].name)
                                                    .setPrice(response.body()!!.data!!.children!![i].price.toDouble())
                                                    .setQuantity(response.body()!!.data!!.children!![i].qty.toInt())
                                            // Every item in the loop gets the same order id as its
                                            // transaction id, so the separate hits share one
                                            // transaction.
                                            val productAction = ProductAction(ProductAction.ACTION_PURCHASE).setTransactionId(orderid)
                                            val builder = HitBuilders.ScreenViewBuilder().addProduct(product).setProductAction(productAction)
                                            // The value passed as the first argument is the item's
                                            // id, not the order id, despite the parameter's name.
                                            logAddedToCartEvent(response.body()!!.data!!.children!![i].id, response.body()!!.data!!.children!![i].price.toDouble())

                                            // Setting the screen name on the shared default
                                            // tracker also applies it to later hits sent through
                                            // that tracker, not only to this one.
                                            MyApplication.getDefaultTracker().setScreenName("Order Detail")
                                            MyApplication.getDefaultTracker().send(builder.build())
                                        }
                                    }
                                } catch (e: Exception) {
                                    // A null children list, or a price or qty that cannot be
                                    // parsed as a number, ends the loop here. Items processed
                                    // before that point stay in Orderlist, and their hits have
                                    // already been sent.
                                    val error = e.message
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // On a network failure, the progress dialog is only dismissed: there is no retry,
                // and Orderlist stays as it was.
                override fun onFailure(call: Call<orderdetailspojo?>, t: Throwable) {
                    Log.e("inside failure", "")
                    progressDialog?.dismiss()
                }
            })
        }
    }

    /**
     * super.onBackPressed is not called, so back never returns to the previous screen. Instead,
     * MainActivity starts in a cleared task, with the same extra and flags as the home link.
     */
    override fun onBackPressed() {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("notification", "false")
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * Pressing the toolbar's home item finishes this activity, and the event is still passed to
     * the superclass afterwards.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        init {
            // This runs once, when the Home class is initialized, before any instance inflates
            // layouts that may reference vector drawables.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    /**
     * This logs a Facebook purchased event whose value is the price, in INR, with the content id
     * set to the passed identifier. Any exception from the logger is printed and swallowed, so a
     * logging failure does not interrupt the loop in onResponse.
     */
    fun logAddedToCartEvent(orderid: String, price: Double) {
        try {
            val logger = AppEventsLogger.newLogger(this)
            val params = Bundle()
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "ThankYou")
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, orderid)
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "Product")
            params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "INR")
            logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED,
                    price,
                    params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
