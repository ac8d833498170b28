/*
 * Shows the signed-in user's order history as a list, with toolbar shortcuts for search, cart and
 * wishlist. onCreate inflates the layout, loads a font and calls findViewById, which wires up the
 * toolbar, the badge counts and the empty list. Each onResume checks connectivity and calls
 * excuteProductlist. That method posts the user id to the order endpoint and copies each returned
 * order into trackAll, which feeds a fresh CustomTrackAllAdapter. The detector and sessionManager
 * fields are only assigned inside findViewById, so the onResume fetch depends on that setup having
 * run first.
 */
package com.torrovo.luluandsky

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.android.gms.analytics.HitBuilders
import com.torrovo.Controller.Controller
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Pojo.DoMyOrderRequest
import com.torrovo.Pojo.MyOrderData1
import com.torrovo.Pojo.MyOrderPojo
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.Utils.Utils
import com.torrovo.adapter.CustomTrackAllAdapter
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.support.SessionManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.util.ArrayList

class MyOrdersActivity : AppCompatActivity() {
    private var listCatalog: ListView? = null
    private var orderName: TextView? = null

    /**
     * Built at construction time with the activity as context; it is read only for the guest cart
     * count in findViewById.
     */
    private val db: DatabaseHandler = DatabaseHandler(this)
    private var include: Toolbar? = null
    private var search: ImageView? = null
    private var sessionManager: SessionManager? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Backing list reused across fetches; it is cleared before each successful refill, so resuming
     * the screen repeatedly does not duplicate rows.
     */
    private val trackAll = ArrayList<MyOrderData1>()
    private var trackAdapter: CustomTrackAllAdapter? = null
    private var detector: ConnectionDetector? = null
    private var client: Retrofit? = null
    private var face_one_text: Typeface? = null

    /**
     * Any failure during font or view setup is printed and ends onCreate early, which also skips
     * the status bar tint below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.client_items1)
        try {
            hideKeyboard(this)
            // Loaded before findViewById because that method applies face_one_text to orderName.
            face_one_text = Typeface.createFromAsset(assets, "fonts/source-sans-pro.regular.ttf")
            findViewById()
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        try {
            // On API 21 and above the status bar is coloured header_status_bar; on older versions
            // only the flag is added and no colour is set.
            if (Build.VERSION.SDK_INT >= 21) {
                val window = this.window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)
            } else {
                this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * A no-argument overload, separate from Activity.findViewById(int); it assigns the fields
     * later used by onResume and the network callbacks.
     */
    fun findViewById() {
        var txtItems : TextView? = null
        try {
            detector = ConnectionDetector(this@MyOrdersActivity)
            include = findViewById<View>(R.id.toolbar) as Toolbar?
            sessionManager = SessionManager(this@MyOrdersActivity)
            orderName = findViewById<View>(R.id.orderName) as TextView?
            search = include?.findViewById<View>(R.id.search) as ImageView?
            search?.visibility = View.VISIBLE
            // This listener is replaced further down by one that opens the same Search_list
            // screen; only the last one assigned runs.
            search?.setOnClickListener { view: View? ->
                startActivity(
                    Intent(
                        this@MyOrdersActivity,
                        Search_list::class.java
                    )
                )
            }
            orderName?.typeface = face_one_text

            // Tints the stock back arrow black; SRC_ATOP keeps the arrow's shape and replaces only
            // its colour.
            val up = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
            up.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
            setSupportActionBar(include)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
            supportActionBar?.setHomeAsUpIndicator(up)
            supportActionBar?.setDisplayShowTitleEnabled(false)
            txtItems = include?.findViewById<View>(R.id.item) as TextView?
            search =
                include?.findViewById<View>(R.id.search) as ImageView?
            val cart =
                include?.findViewById<View>(R.id.cart) as ImageView?
            val wishlist =
                include?.findViewById<View>(R.id.wishlist1) as ImageView?
            val wishlist_items =
                findViewById<TextView>(R.id.wishlist_items)
            val logo_img =
                findViewById<View>(R.id.logo_img) as ImageView
            logo_img.setOnClickListener { Calling_Home.Calling_home_Fun(this@MyOrdersActivity) }
            try {
                // Guests see the local cart count, signed-in users the server count
                if (sessionManager?.userId == "")
                {
                    // With no user id the badge shows the local database row count, so 3 stored
                    // rows show "3". Otherwise it shows the count kept in the session.
                    txtItems?.text=db.recordsCount.toString()
                }else
                    txtItems?.text=sessionManager?.getCART_ITEM_COUNT().toString()

                // The check compares the rendered text, so a count of 0 becomes "0" and hides the
                // cart badge.
                if (txtItems?.text.toString() == "0") {
                    txtItems?.visibility = View.GONE
                } else {
                    txtItems?.visibility = View.VISIBLE
                }
                // The wishlist badge is hidden at 0, but its text is set either way, so it is
                // already correct when it becomes visible.
                if (sessionManager?.counterWishlist == 0) {
                    wishlist_items.visibility = View.GONE
                } else {
                    wishlist_items.visibility = View.VISIBLE
                }
                wishlist_items.text = sessionManager?.counterWishlist.toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            search?.setOnClickListener { startActivity(Intent(this@MyOrdersActivity, Search_list::class.java)) }
            cart?.setOnClickListener { startActivity(Intent(this@MyOrdersActivity, AddToCart::class.java)) }
            // Signed-out users are sent to SignIn with login_status "1"; signed-in users go
            // straight to their wishlist.
            wishlist?.setOnClickListener {
                val loginState = sessionManager?.loginState
                if (!loginState!!) {
                    val intent = Intent(this@MyOrdersActivity, SignIn::class.java)
                    intent.putExtra("login_status", "1")
                    startActivity(intent)
                } else {
                    startActivity(Intent(this@MyOrdersActivity, MyWishListActivity::class.java))
                }
            }
            application as MyApplication
            // Sends a "My Orders" screen view each time findViewById runs, which is once per
            // onCreate.
            val mTracker = MyApplication.getDefaultTracker()
            mTracker!!.setScreenName("My Orders")
            mTracker.send(HitBuilders.ScreenViewBuilder().build())
            // trackAdapter is still null here, so the list starts empty until a fetch builds an
            // adapter; item clicks are accepted but do nothing.
            listCatalog = findViewById<View>(R.id.listClients) as ListView?
            listCatalog?.adapter = trackAdapter
            listCatalog?.onItemClickListener = AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long -> }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fetching on every resume refreshes the list when the user comes back from another screen.
     * With no connection, the settings alert is shown instead.
     */
    override fun onResume() {
        super.onResume()

        try {
            val isInternetPresent = detector!!.isConnectingToInternet() // true or false
            if (isInternetPresent!!) {
                excuteProductlist() // Create Product list Method
            } else {
                detector!!.showSettingsAlert()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Create Product list Method
    fun excuteProductlist() {
        // A second connectivity check through Utils; if it reports offline, the method does
        // nothing, with no dialog and no request.
        if (Utils.isConnectingToInternet(this)) {
            // The progress dialog is created once and reused on later fetches, so only one
            // instance is ever shown.
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(this)
                progressDialog?.show()
            } else progressDialog?.show()
            // A client is built on each call using the session's auth header, so the header
            // matches the current session.
            client = RetrofitClient.getRetrofitClientUserHeader(sessionManager?.getHeaderAuth())
            val controller = client?.create(Controller::class.java)
            val call = controller?.TrackOrder(
                DoMyOrderRequest(sessionManager?.getUserId()!!)
            )
            call?.enqueue(object : Callback<MyOrderPojo?> {
                override fun onResponse(call: Call<MyOrderPojo?>, response: Response<MyOrderPojo?>) {
                    try {
                        progressDialog?.dismiss()
                        // success is matched as a string, ignoring case, so "TRUE" also counts.
                        // Any other answer leaves the list and label as they were, but the dialog
                        // is still dismissed.
                        if (response.body() != null && response.body()?.success != null && response.body()?.success.equals("true", ignoreCase = true)) {
                            trackAll.clear()
                            orderName?.visibility = View.GONE
                            try {
                                if (response.body() != null && response.body()?.data != null) {
                                    var i = 0
                                    val size = response.body()!!.data!!.size
                                    if (size > 0) {
                                        // The size > 0 guard keeps this do-while from running on
                                        // an empty list. For size 2, x takes 0 and then 1, and
                                        // each order's fields are copied into a new MyOrderData1.
                                        do {
                                            val x: Int = i++
                                            val datas = MyOrderData1()
                                            datas.creation = response.body()?.data!![x].creation
                                            datas.status = response.body()?.data!![x].status
                                            datas.payment_method = response.body()?.data!![x].payment_method
                                            datas.id = response.body()?.data!![x].id
                                            datas.return_product = response.body()?.data!![x].return_product
                                            datas.itemcounts = response.body()?.data!![x].itemcounts
                                            datas.order_total_price = response.body()?.data!![x].order_total_price
                                            datas.images = response.body()?.data!![x].images
                                            trackAll.add(datas)
                                        } while (i < size)
                                    }
                                    // A new adapter is created for every successful response
                                    // instead of notifying the old one, so the list always
                                    // reflects the current contents of trackAll.
                                    trackAdapter = CustomTrackAllAdapter(this@MyOrdersActivity, trackAll)
                                    listCatalog?.adapter = trackAdapter
                                }
                            } catch (e: Exception) {
                                e.message
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Runs on transport-level failures and shows the "no orders" label. A successful
                // call that returns no orders does not reach this branch.
                override fun onFailure(call: Call<MyOrderPojo?>, t: Throwable) {
                    Log.e("inside failure", "")
                    orderName?.visibility = View.VISIBLE
                    orderName?.text = "You have no orders"
                    try {
                        progressDialog?.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        }
    }

    /**
     * The toolbar's up arrow closes this screen; the item is still passed to super afterwards.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * ctx must be an Activity, because it is cast to one. If no view has focus, there is no
         * window token to use and the method returns without doing anything.
         */
        fun hideKeyboard(ctx: Context) {
            val inputManager = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Check if no view has focus:
            val v = (ctx as Activity).currentFocus ?: return
            inputManager.hideSoftInputFromWindow(v.windowToken, 0)
        }

        /**
         * Runs when the class is initialised, before any instance exists, so vector drawables
         * loaded from resources work for this screen's views.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
