/*
 * Shows the signed-in user's returns in a list that is fetched from the server each time the
 * screen resumes. onCreate inflates the layout and loads a font, then findViewById wires up the
 * toolbar: the back arrow, search, cart and wishlist badges, an analytics screen view and the list
 * view. onResume checks connectivity and calls excuteProductlist. That method shows a progress
 * dialog, posts the session user id with the session auth header, copies every returned record
 * into trackAll and installs a new adapter. If the call itself fails, a "no orders" message is
 * shown instead.
 */
package com.torrovo.luluandsky

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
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
import com.torrovo.Pojo.ReturnDataPojo
import com.torrovo.Pojo.ReturnListRequest
import com.torrovo.Pojo.Returns
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.Utils.Utils
import com.torrovo.adapter.CustomTrackReturnsAdapter
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.support.SessionManager
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit

class MyReturns_Activity : AppCompatActivity() {
    /**
     * Created at construction with this activity as context; it is read only for recordsCount when
     * the session has an empty user id.
     */
    private val db: DatabaseHandler = DatabaseHandler(this)
    private var listCatalog: ListView? = null
    /**
     * Reused across loads and cleared on each successful response, so repeated onResume calls
     * replace rows rather than append them.
     */
    private val trackAll: ArrayList<ReturnDataPojo> = ArrayList<ReturnDataPojo>()
    /**
     * Stays null until the first successful response, so the list first gets a null adapter.
     */
    private var trackAdapter: CustomTrackReturnsAdapter? = null
    private var detector: ConnectionDetector? = null
    private var face_one_text: Typeface? = null
    private var dialog: Dialog? = null
    private var search: ImageView? = null
    private var sessionManager: SessionManager? = null
    private var progressDialog: ProgressDialog? = null
    private var include: Toolbar? = null
    private var orderName: TextView? = null
    private var client: Retrofit? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.client_items1)
        // If the font or view setup throws, onCreate returns here and the status bar is never
        // coloured.
        try {
            hideKeyboard(this)
            face_one_text = Typeface.createFromAsset(assets, "fonts/source-sans-pro.regular.ttf")
            findViewById()
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        try {
            // Below Lollipop only the flag is added and no status bar colour is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window: Window = window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = ContextCompat.getColor(this@MyReturns_Activity, R.color.header_status_bar)
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        } catch (e: Exception) {
        }

    }


    /**
     * This zero-argument overload sits beside Activity's findViewById; the typed calls inside it
     * resolve to the Activity method.
     */
    fun findViewById() {
        try {
            detector = ConnectionDetector(this)
            include = findViewById<View>(R.id.toolbar) as Toolbar?
            sessionManager = SessionManager(this)
            orderName = findViewById<View>(R.id.orderName) as TextView?
            search = include?.findViewById<View>(R.id.search) as ImageView?
            search?.visibility = View.VISIBLE
            // This listener is replaced further down by one with the same target after search is
            // looked up again.
            search?.setOnClickListener { startActivity(Intent(this@MyReturns_Activity, com.torrovo.luluandsky.Search_list::class.java)) }
            findViewById<ImageView>(R.id.logo_img).setOnClickListener { v -> Calling_Home.Calling_home_Fun(this@MyReturns_Activity) }
            orderName?.typeface = face_one_text
            // The back arrow is tinted black with SRC_ATOP and then used as the home-as-up
            // indicator.
            val navMenu = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
            navMenu.setColorFilter(resources
                    .getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
            setSupportActionBar(include)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
            supportActionBar?.setHomeAsUpIndicator(navMenu)
            supportActionBar?.setDisplayShowTitleEnabled(false)
            val item = include?.findViewById<View>(R.id.item) as TextView?
            search = include?.findViewById<View>(R.id.search) as ImageView?
            val addToCart = include?.findViewById<View>(R.id.cart) as ImageView?
            val wishlist = include?.findViewById<View>(R.id.wishlist1) as ImageView?
            val wishlistItems = findViewById<View>(R.id.wishlist_items) as TextView?
            try {
                // A session with an empty user id counts rows in the local database; otherwise the
                // session cart count is used. For example, three local rows give a badge text of
                // "3".
                if (sessionManager?.userId == "") {
                    item?.text = db.recordsCount.toString()
                } else {
                    item?.text = "" + sessionManager?.getCART_ITEM_COUNT()
                }
                // The badge is hidden only when its text is exactly "0", for example a signed-in
                // session whose cart count is 0.
                if (item?.text.toString() + "" == "0") {
                    item?.visibility = View.GONE
                } else {
                    item?.visibility = View.VISIBLE
                }
                if (sessionManager?.counterWishlist == 0) {
                    // A missing wishlist view throws here; the inner catch absorbs it, so the
                    // click listeners below still get set.
                    wishlistItems!!.visibility = View.GONE
                } else {
                    wishlistItems!!.visibility = View.VISIBLE
                }

                wishlistItems.text = sessionManager?.counterWishlist.toString() + ""
            } catch (e: Exception) {
                e.printStackTrace()
            }

            search?.setOnClickListener {

                startActivity(Intent(this@MyReturns_Activity, com.torrovo.luluandsky.Search_list::class.java))

            }

            addToCart?.setOnClickListener { startActivity(Intent(this@MyReturns_Activity, AddToCart::class.java)) }
            wishlist?.setOnClickListener {
                // A session that is not logged in goes to SignIn with login_status "1"; a
                // logged-in one opens the wishlist.
                if (!sessionManager!!.loginState) {
                    val `in` = Intent(this@MyReturns_Activity, SignIn::class.java)
                    `in`.putExtra("login_status", "1")
                    startActivity(`in`)
                } else
                    startActivity(Intent(this@MyReturns_Activity, com.torrovo.luluandsky.MyWishListActivity::class.java))

            }

            orderName?.typeface = face_one_text

            /************** - Analytics - ****************/
            val application = application as MyApplication
            // Sends one "My Returns" screen-view hit each time this setup runs, that is once per
            // onCreate.
            val mTracker = MyApplication.getDefaultTracker()
            mTracker!!.setScreenName("My Returns")
            mTracker.send(HitBuilders.ScreenViewBuilder().build())
            /************** - End Analytics - ****************/

            listCatalog = findViewById<View>(R.id.listClients) as ListView?
            listCatalog?.adapter = trackAdapter
            // Rows are not clickable in effect, because the listener does nothing.
            listCatalog?.setOnItemClickListener { parent, view, position, id ->
                // item clicks are ignored
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Runs after onCreate and on every return to the foreground, so the list is fetched again each
     * time.
     */
    public override fun onResume() {
        super.onResume()
        try {
            // load the returns only when there is an internet connection
            if (detector!!.isConnectingToInternet) {
                excuteProductlist()
            } else {
                // When offline, only the settings alert appears and nothing is loaded.
                detector?.showSettingsAlert()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Shows the searchfilter layout in a plain dialog anchored to the top right of the window.
     */
    fun AlertDialog() {
        try {
            dialog = Dialog(this)
            dialog?.window?.setGravity(Gravity.TOP or Gravity.RIGHT)
            dialog?.setContentView(R.layout.searchfilter)
            dialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun excuteProductlist() {
        // This is a second connectivity check; if it fails, neither a dialog nor a request is
        // made.
        if (Utils.isConnectingToInternet(this@MyReturns_Activity)) {
            // The progress dialog is created once and then shown again on later loads.
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(this@MyReturns_Activity)
                progressDialog?.show()
            } else {
                progressDialog?.show()
            }
            val retrofitServices: Controller?
            client = RetrofitClient.getRetrofitClientUserHeader(sessionManager?.headerAuth)
            retrofitServices = client?.create(Controller::class.java)

            var call: Call<Returns>? = null
            if (retrofitServices != null) {
                val postRequest = ReturnListRequest(sessionManager?.userId!!)

                call = retrofitServices.TrackOrder1(postRequest)
            }

            call?.enqueue(object : retrofit2.Callback<Returns> {
                override fun onResponse(call: Call<Returns>, response: Response<Returns>) {
                    try {
                        progressDialog?.dismiss()
                        // Only a body whose success field equals "true", ignoring case (so "TRUE"
                        // also counts), updates the list. Any other response just dismisses the
                        // dialog and keeps the previous rows.
                        if (response != null && response.body() != null && response.body()!!.success != null && "true".equals(response.body()!!.success, ignoreCase = true)) {
                            trackAll.clear()
                            // Hides the "no orders" text that an earlier failure may have shown.
                            orderName?.visibility = View.GONE

                            try {
                                if (response.body()!!.data != null) {

                                    var z = 0
                                    val dataSize = response.body()!!.data!!.size
                                    // Copies each record field by field into a new ReturnDataPojo,
                                    // keeping the server's order.
                                    while (z < dataSize) {

                                        val datatamp = ReturnDataPojo()
                                        datatamp.id = response.body()!!.data!![z].id
                                        datatamp.orderid = response.body()!!.data!![z].orderid
                                        datatamp.status = response.body()!!.data!![z].status
                                        datatamp.created_at = response.body()!!.data!![z].created_at

                                        datatamp.id = response.body()!!.data!![z].id
                                        datatamp.orderCounts = response.body()!!.data!![z].orderCounts
                                        datatamp.orderTotalPrice = response.body()!!.data!![z].orderTotalPrice
                                        datatamp.imagesArray = response.body()!!.data!![z].imagesArray
                                        trackAll.add(datatamp)
                                        z++
                                    }
                                    // A fresh adapter is attached on every load instead of
                                    // notifying the old one.
                                    trackAdapter = CustomTrackReturnsAdapter(this@MyReturns_Activity, trackAll)
                                    listCatalog?.adapter = trackAdapter
                                }
                            } catch (e: Exception) {
                                // A failure while copying is swallowed; rows added before it stay
                                // in trackAll, but no new adapter is attached.
                                val e1 = e.message
                            }

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                // Called when the request cannot complete, for example on a network error, rather
                // than when the server returns an error status.
                override fun onFailure(call: Call<Returns>, t: Throwable) {
                    Log.e("inside failure", "")
                    orderName?.visibility = View.VISIBLE
                    orderName?.text = "You have no orders"
                    progressDialog?.dismiss()
                }
            })


        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's home arrow closes this screen.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }


    companion object {
        fun hideKeyboard(ctx: Context) {
            val inputManager = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Check if no view has focus:
            val v = (ctx as Activity).currentFocus ?: return
            inputManager.hideSoftInputFromWindow(v.windowToken, 0)
        }

        /**
         * Runs once when the class loads and enables vector drawables from resources for
         * AppCompat.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
