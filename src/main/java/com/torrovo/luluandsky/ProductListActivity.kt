/*
 * Shows a paged grid of products for the category id or search key passed in the launching intent.
 * It loads further pages from the server as the user scrolls, and it queries again from page one
 * when a sort option or filter is chosen. On creation it fills the grid with eight blank cards and
 * starts three loads: the first page request, a request for the category's banner or countdown
 * ticker, and the sort options, taken from a cached JSON string or fetched. Page requests read the
 * shared fields page, type, order, Subcatagoryid and the companion arrayData. The notify flag
 * decides whether a response replaces the adapter or appends to list, and the loading flag stops
 * the scroll listener from starting a second request before the current one returns. The countdown
 * timer and the blinking animator are kept in fields so onDestroy can cancel them.
 */
package com.torrovo.luluandsky

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.AuthFailureError
import com.android.volley.ClientError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkError
import com.android.volley.NoConnectionError
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.bumptech.glide.Glide
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.torrovo.Netwok_Calling.OkHttp_Call
import com.torrovo.Netwok_Calling.Volley_Singleton
import com.torrovo.Pojo.CustomArray
import com.torrovo.Pojo.ProductDetaillistPojo
import com.torrovo.Pojo.categoryBanner.BannerData
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.Utils.Exception_Class
import com.torrovo.Utils.Picaso_Lib
import com.torrovo.Utils.Utils
import com.torrovo.adapter.CustomGridAdapterRecycle
import com.torrovo.adapter.Filter_Adapter
import com.torrovo.adapter.Shop_The_Look
import com.torrovo.adapter.YouMayAlso_Like
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager
import com.torrovo.support.SpacesItemDecorationOne

import java.io.Serializable
import java.net.URLEncoder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject

/**
 * The implemented interfaces let the grid adapter, the sort list adapter and the bottom-sheet
 * adapter call back into this activity through the override methods further down, so taps on cards
 * and sort entries end up here.
 */
class ProductListActivity: AppCompatActivity(), Filter_Adapter.setOnClick,
    CustomGridAdapterRecycle.SimilarProducts, CustomGridAdapterRecycle.ClickAdapter,
    Shop_The_Look.ClickInteface {

    /**
     * The page number sent as "page" starts at 1. Every sort or filter change resets it to 1, and
     * the scroll listener adds one before each follow-up request.
     */
    private var page = 1
    /**
     * True while the timer response carries a non-empty header title. It picks between the text
     * ticker and the image ticker, both when the response is applied and when scrolling brings the
     * headers back.
     */
    private var ticker_text = true
    /**
     * The raw has_banner string from the timer response. Only the exact value "1" switches to the
     * banner path; anything else, including null, goes to the countdown path.
     */
    private var has_banner: String? = null
    /**
     * Set once the timer response reports a banner. From then on the scroll listener shows or
     * hides bannerLayout instead of hiding the ticker row.
     */
    private var isBannerAvailable = false
    /**
     * Set in a finally block after the banner image load has been handed to Glide, even if that
     * call threw. The dy < 10 branch of the scroll listener shows the banner again only when this
     * is true.
     */
    private var isBannerLoaded = false
    /**
     * Bucketed horizontal dpi (300, 400, 500 or 600, from round_int) sent as "width" with each
     * page request.
     */
    private var width_int: Int = 0
    /**
     * Display density rounded by math() and sent as "dpr"; for example a density of 2.625 becomes
     * 3.
     */
    private var dpr_int: Int = 0

    /**
     * detector and connectionDetector are two ConnectionDetector instances built on this activity.
     * Both are used for the same connectivity check and the same settings alert.
     */
    var detector: ConnectionDetector? = null
    var sessionManager: SessionManager? = null

    /**
     * The cart badge inside the toolbar. It is hidden whenever its text is exactly "0".
     */
    private var cart_items: TextView? = null
    private var wishlist_items: TextView? = null
    private var search: ImageView? = null
    private var cart: ImageView? = null
    private var wishlist: ImageView? = null
    /**
     * The similar-products sheet and its behavior. bottomsheet() shows and collapses the sheet,
     * and excuteTablist() expands or hides it depending on the response.
     */
    private var bottomSheet: ViewGroup? = null
    private var behavior: BottomSheetBehavior<ViewGroup>? = null

    /**
     * The category banner row. It is made visible only on the has_banner path of the timer
     * response and is then toggled by the scroll listener.
     */
    private var bannerLayout: RelativeLayout? = null
    private var bannerImage: ImageView? = null
    private var titleBannerTv: TextView? = null

    /**
     * Becomes visible with "No products in this category" only when the server reports failure and
     * no product has been loaded yet.
     */
    private var record: TextView? = null
    private var grid: RecyclerView? = null
    private var progressBar: ProgressBar? = null
    private var progressBar1: ProgressBar? = null
    /**
     * False for the first page after launch or after a sort or filter change, so that response
     * builds a fresh adapter. True for scroll-triggered pages, which append to list and only
     * notify the existing adapter.
     */
    private var notify = false
    /**
     * Products loaded so far across all pages. The adapter built for the first page is given this
     * same list, so later pages appear after notifyDataSetChanged. Re-queries clear it first, and
     * the scroll listener does nothing while it is empty.
     */
    lateinit var list: java.util.ArrayList<ProductDetaillistPojo>
    /**
     * Holds only the blank cards shown before the first response. The first successful page swaps
     * the adapter over to list, so this list is not read again.
     */
    private val productlist = java.util.ArrayList<ProductDetaillistPojo>()
    /**
     * Category id from the intent, trimmed. A filter result replaces it with AppConstant.Category
     * when that is non-empty. While it is null, the first page request and the analytics event are
     * skipped.
     */
    private var Subcatagoryid: String? = ""
    private var toolbar: Toolbar? = null
    private var size_: TextView? = null
    /**
     * Local cart store. Its recordsCount supplies the cart badge whenever sessionManager.userId is
     * the empty string.
     */
    private val db = DatabaseHandler(this)
    private var adapter: CustomGridAdapterRecycle? = null
    /**
     * Replaced whenever a column toggle is tapped. The scroll listener always reads this field, so
     * it must be the manager currently attached to grid, or the visible and total counts would
     * come from a detached manager.
     */
    private var gridLayoutManager: GridLayoutManager? = null

    /**
     * Raw horizontal dpi of the display from DisplayMetrics.xdpi. It feeds width_int and is also
     * compared with 320 to pick the ticker text sizes.
     */
    private var width = 0f
    private var dpr = 0f
    /**
     * width1 and dpr1 are the math() roundings of width and dpr, kept as floats before being
     * turned into ints.
     */
    private var width1 = 0f
    private var dpr1 = 0f

    /**
     * Ids of the loaded products, appended in the same order as list and passed to every adapter.
     * It is cleared together with list, so the two stay parallel.
     */
    private val Wish_List =ArrayList<String>()

    private var sendTokenOnServer: SendTokenOnServer? = null
    /**
     * spinner_filter receives the sort labels from filter_Data and spinner_filter1 the single
     * FILTER entry. The text views beside them are what the user touches to open the pickers.
     */
    private var spinner_filter: Spinner? = null
    private var spinner_filter1: Spinner? = null
    private var txt_spinner_filter1: TextView? = null
    private var txt_spinner_filter: TextView? = null
    /**
     * Target of the tap on the timer row when layout_identity is 1, set from the timer response.
     * The literal string "null" blocks the tap.
     */
    var category_id: String = ""
    private var category_name: String = ""


    /**
     * Digit views of the older ticker layout. The timer response casts their backgrounds to
     * GradientDrawable to restyle border and fill, so the layout must give them that drawable
     * type.
     */
    var tv_hours: TextView? = null
    var tv_miutes: TextView? = null
    var tv_seconds: TextView? = null
    /**
     * Sort options parsed from the filter JSON. Positions coming from onClick or from the
     * PopularActivity result index into this list to get type and order.
     */
    val filter_Data = ArrayList<CustomArray>()
    /**
     * Holds the entry labelled "FILTER" for the second spinner; one entry is added each time the
     * filter JSON is parsed.
     */
    private val filter_Data1 = ArrayList<CustomArray>()
    /**
     * type and order are sent with every page request. They default to "position" and "asc", and
     * both are restored when a chosen sort position is out of range.
     */
    private var type = "position"
    private var order = "asc"
    /**
     * Gate for endless scrolling. True means reaching the end of the grid may start a request. It
     * is cleared when a scroll request starts and set again only after a page's data array has
     * been handled, so a failed response stops further paging.
     */
    private var loading = true

    private var timer_relative: RelativeLayout? = null

    private var ticker_image: ImageView? = null
    private var relative_ticker : RelativeLayout? = null
    private var ticker_relative : RelativeLayout? = null
    private var filtr_recycle: RecyclerView? = null
    private var filter: ImageView? = null
    /**
     * theMenu and menuOpen form a show/hide toggle driven by the filter icon. Every sort or filter
     * change closes the menu and resets menuOpen.
     */
    private var theMenu: View? = null
    private var menuOpen = false
    private var ticker_Title: TextView? = null
    private var ticker_left: TextView? = null
    private var ticker_right: TextView? = null
    var timer_layout: RelativeLayout? = null

    private var second_layout2: RelativeLayout? = null
    private var ticker_left1: TextView? = null
    private var ticker_right1: TextView? = null
    var text_deals: TextView? = null
    var saleends: TextView? = null

    private var seconds_: TextView? = null
    private var mintes_: TextView? = null
    /**
     * Ticker layout chosen by the timer response. Value 1 selects linearNewTicker with unpadded
     * digits and makes timer_layout open category_id; any other value keeps the older ticker with
     * two-digit padding.
     */
    private var layout_identity:Int = 0
    private var hours1: TextView? = null
    private var mintes1: TextView? = null
    private var secs: TextView? = null
    private var logo_img: ImageView? = null
    private var small_heading_layout: RelativeLayout? = null
    private var img_single: ImageView? = null
    private var img_double: ImageView? = null
    private var img_overlay : ImageView? = null
    private var spinner_layout1: LinearLayout? = null
    private var spinner_layout: LinearLayout? = null

    /**
     * Hidden together with the grid when the server reports no products for an empty list.
     */
    private var ltd_bottomsheet:LinearLayout? = null

    /**
     * Overlay shown over the grid while the similar-products sheet is expanded. Tapping it, or
     * img_cross, hides it and collapses the sheet.
     */
    private var img_color: ImageView? = null
    private var img_cross: ImageView? = null
    private var txt_countstyle: TextView? = null
    private var shop_the_look: Shop_The_Look? = null
    private var recyclerViewbottomsheet: RecyclerView? = null
    /**
     * Similar products for the bottom sheet, rebuilt as a new list on each successful fetch.
     * Function() indexes into it by the tapped position.
     */
    private var list1:java.util.ArrayList<ProductDetaillistPojo> ?= null

    private var connectionDetector: ConnectionDetector? = null
    private var floatingButton : ImageView? = null


    private var linearNewTicker: LinearLayout? = null
    private var tvTickerMsg: TextView? = null
    private var tvTickerMsg1: TextView? = null
    private var tvCouponCode: TextView? = null
    var tvHours: TextView? = null
    var tvMinutes: TextView? = null
    var tvSecond: TextView? = null
    private var tvSaleEnd: TextView? = null

    /**
     * Kept so onDestroy can cancel it. Each countDown call stores its newly started timer here.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * The infinite text-colour animation from blinkingView, kept so onDestroy can cancel it.
     */
    private var tickerAnimator: ObjectAnimator? = null
    /**
     * Makes sure the spacing decoration is added to the bottom-sheet list only once. RecyclerView
     * keeps every decoration that is added, so adding one per fetch would stack the gaps.
     */
    private var spacesItemDecorationoneflag = true

    companion object {

        /**
         * Runs once when the class is first loaded, before any instance exists, so AppCompat can
         * inflate vector drawables from resources on every screen built from this class.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
         /**
          * URL-encoded filter selection returned by FilterExpandActivity and sent as "arraydata".
          * Because it is shared by all instances, onCreate resets it so a filter from an earlier
          * listing does not leak into a new one.
          */
         var arrayData: String = ""
    }
    /**
     * Binds views and restores badge counts, then fills the placeholders and starts the three
     * network loads. Most steps sit inside one outer try that only catches
     * Resources.NotFoundException. Some inner steps have their own catch-all blocks.
     */
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.category_list_recycle1)
        try {
            grid = findViewById<View>(R.id.grid) as RecyclerView?
            gridLayoutManager = GridLayoutManager(this, 2)
            grid?.setLayoutManager(gridLayoutManager)

            // Clears any filter left over from another instance before the first request reads
            // arrayData.
            arrayData = ""

            sessionManager = SessionManager(this@ProductListActivity)
            list = java.util.ArrayList<ProductDetaillistPojo>()
            wishlist_items = findViewById<View>(R.id.wishlist_items) as TextView?
            progressBar = findViewById<View>(R.id.progressBar) as ProgressBar?
            progressBar1 = findViewById<View>(R.id.progressBar1) as ProgressBar?

            theMenu = findViewById<View>(R.id.the_menu)
            filtr_recycle = findViewById<View>(R.id.filtr_recycle) as RecyclerView?
            filter = findViewById<View>(R.id.filter) as ImageView?
            spinner_layout1 = findViewById<View>(R.id.spinner_layout1) as LinearLayout?
            ltd_bottomsheet = findViewById<View>(R.id.ltd_bottomsheet) as LinearLayout?
            spinner_layout = findViewById<View>(R.id.spinner_layout) as LinearLayout?
            ticker_relative = findViewById<View>(R.id.ticker_relative) as RelativeLayout?
            img_single = findViewById<View>(R.id.img_single) as ImageView
            img_double = findViewById<View>(R.id.img_double) as ImageView
            img_overlay = findViewById<View>(R.id.img_overlay) as ImageView
            // The overlay is shown only while the stored flag is 0. Tapping it hides it and stores
            // 1, so it appears once per install of the session store.
            if (sessionManager!!.overlayerSession == 0){
                img_overlay?.setVisibility(View.VISIBLE)
            } else{
                img_overlay?.setVisibility(View.GONE)
            }
            img_overlay?.setOnClickListener(View.OnClickListener {
                img_overlay?.setVisibility(View.GONE)
                sessionManager?.overlayerSession = 1
            })

            img_single?.setImageResource(R.drawable.ic_single)
            img_double?.setImageResource(R.drawable.ic_selectdouble)
            // The column toggles build a new GridLayoutManager and also assign it to the field,
            // which keeps the scroll listener's counts in step with the visible layout. The icon
            // pair is swapped so the active mode looks selected.
            img_single?.setOnClickListener(View.OnClickListener {
                gridLayoutManager = GridLayoutManager(this@ProductListActivity, 1)
                grid?.setLayoutManager(gridLayoutManager)
                img_single?.setImageResource(R.drawable.ic_selectsingle)
                img_double?.setImageResource(R.drawable.ic_double)
            })
            img_double?.setOnClickListener(View.OnClickListener {
                gridLayoutManager = GridLayoutManager(this@ProductListActivity, 2)
                grid?.setLayoutManager(gridLayoutManager)
                img_single?.setImageResource(R.drawable.ic_single)
                img_double?.setImageResource(R.drawable.ic_selectdouble)
            })
            // A TextView that is never added to the layout. It exists only to satisfy the adapter
            // constructor's parameter.
            size_ = TextView(this)
            floatingButton = findViewById<View>(R.id.floating_button_home) as ImageView?
            floatingButton?.setOnClickListener(View.OnClickListener {
                // Logged-in users go to ChatBotActivity and others go to SignIn. The !! throws if
                // sessionManager were null, which the surrounding listener does not catch.
                if (sessionManager?.getLoginState()!!) {
                    val animActivity = Intent(getApplicationContext(), ChatBotActivity::class.java)
                    startActivity(animActivity)
                } else {
                    val animActivity = Intent(getApplicationContext(), SignIn::class.java)
                    startActivity(animActivity)
                }
            })
            logo_img = findViewById<View>(R.id.logo_img) as ImageView?
            logo_img?.setOnClickListener(View.OnClickListener {
                // Tapping the logo goes to the home screen through Calling_Home.
                Calling_Home.Calling_home_Fun(this@ProductListActivity)
            })

            record = findViewById<View>(R.id.record) as TextView?

            filter?.visibility = View.GONE
            spinner_filter = findViewById<View>(R.id.spinner_filter) as Spinner?
            spinner_filter1 = findViewById<View>(R.id.spinner_filter1) as Spinner?
            txt_spinner_filter1 = findViewById<View>(R.id.txt_spinner_filter1) as TextView
            txt_spinner_filter = findViewById<View>(R.id.txt_spinner_filter) as TextView
            tv_hours = findViewById<View>(R.id.hours) as TextView?
            tv_miutes = findViewById<View>(R.id.mintes) as TextView?
            tv_seconds = findViewById<View>(R.id.seconds) as TextView?

            bannerLayout = findViewById(R.id.bannerRl)
            bannerImage = findViewById(R.id.productImage)
            titleBannerTv = findViewById(R.id.shopthelook)


            timer_layout = findViewById<View>(R.id.timer_layout) as RelativeLayout?
            timer_relative = findViewById<View>(R.id.timer_relative) as RelativeLayout?
            ticker_image = findViewById<View>(R.id.ticker_image) as ImageView?
            relative_ticker = findViewById<View>(R.id.relative_ticker) as RelativeLayout?
            ticker_Title = findViewById<View>(R.id.ticker_Title) as TextView?
            ticker_left = findViewById<View>(R.id.ticker_left) as TextView?
            ticker_right = findViewById<View>(R.id.ticker_right) as TextView?
            second_layout2 = findViewById<View>(R.id.seconds_layout2) as RelativeLayout?
            ticker_left1 = findViewById<View>(R.id.ticker_left1) as TextView?
            ticker_right1 = findViewById<View>(R.id.ticker_right2) as TextView?
            text_deals = findViewById<View>(R.id.text_deals) as TextView?
            small_heading_layout = findViewById<View>(R.id.small_heading_layout) as RelativeLayout?
            img_color = findViewById<View>(R.id.img_color) as ImageView
            txt_countstyle = findViewById<View>(R.id.txt_countstyle) as TextView
            bottomSheet = findViewById<View>(R.id.bottom_sheet) as ViewGroup?
            behavior = ExpandedBottomSheetBehavior.from(bottomSheet!!)

            linearNewTicker = findViewById<View>(R.id.linearNewTicker) as LinearLayout?
            tvTickerMsg =
                findViewById<View>(R.id.tvTickerMsg) as TextView?
            tvTickerMsg1 =
                    findViewById<View>(R.id.tvTickerMsg1) as TextView?
            tvCouponCode =
                findViewById<View>(R.id.tvCouponCode) as TextView?
            tvHours =
                findViewById<View>(R.id.tvHours) as TextView?
            tvMinutes =
                findViewById<View>(R.id.tvMinutes) as TextView?
            tvSecond =
                findViewById<View>(R.id.tvSecond) as TextView?
            tvSaleEnd =
                findViewById<View>(R.id.tvSaleEnd) as TextView?

            AppConstant.expandblelist.clear()
            AppConstant.parent_title.clear()
            AppConstant.Category = ""
            // With the newer ticker layout, tapping the timer row opens a fresh listing for the
            // server-supplied category. The shared filter state is cleared first so the new screen
            // starts unfiltered, and finish() drops this screen from the back stack.
            timer_layout?.setOnClickListener(View.OnClickListener {
                try {
                    if (layout_identity == 1 && !category_id.equals("null", ignoreCase = true)) {
                        AppConstant.expandblelist.clear()
                        AppConstant.parent_title.clear()
                        AppConstant.Category = ""
                        val i = Intent(this@ProductListActivity, ProductListActivity::class.java)
                        i.putExtra("id", category_id)
                        i.putExtra("titleName", category_name)
                        startActivity(i)
                        finish()
                    }
                } catch (e: Exception) {
                }
            })
            hours1 = findViewById<View>(R.id.hours1) as TextView?
            mintes1 = findViewById<View>(R.id.mintes1) as TextView?
            secs = findViewById<View>(R.id.seconds1) as TextView?
            saleends = findViewById<View>(R.id.saleends) as TextView?
            mintes_ = findViewById<View>(R.id.mintes_) as TextView?
            seconds_ = findViewById<View>(R.id.seconds_) as TextView?
            if (sessionManager?.getCounterWishlist() == 0) {
                wishlist_items?.visibility = View.GONE
            } else {
                wishlist_items?.visibility = View.VISIBLE
            }
            wishlist_items?.text = "" + sessionManager?.getCounterWishlist()
            // These progress values only matter for the determinate drawable; the grey tint below
            // is applied to both the indeterminate and progress drawables.
            progressBar?.progress = 20
            progressBar?.secondaryProgress = 50

            try {
                progressBar?.indeterminateDrawable?.colorFilter = BlendModeColorFilterCompat
                    .createBlendModeColorFilterCompat(
                        Color.parseColor("#c3c3c3"),
                        BlendModeCompat.SRC_IN
                    )
                progressBar?.progressDrawable?.colorFilter = BlendModeColorFilterCompat
                    .createBlendModeColorFilterCompat(
                        Color.parseColor("#c3c3c3"),
                        BlendModeCompat.SRC_IN
                    )
                val intent = intent
                // trim with a predicate of it <= ' ' strips leading and trailing spaces and
                // control characters, like Java's String.trim.
                Subcatagoryid = intent.getStringExtra("id")?.trim { it <= ' ' }
                // For any non-null id the second spinner is hidden and its text trigger and row
                // are shown, so FilterExpandActivity is reached by touching the text.
                if (Subcatagoryid != null) {
                    if (Subcatagoryid?.equals("642", ignoreCase = true)!!) {
                        spinner_filter1?.visibility = View.GONE
                        txt_spinner_filter1?.visibility = View.VISIBLE
                        spinner_layout1?.visibility = View.VISIBLE
                    } else {
                        spinner_filter1?.visibility = View.GONE
                        txt_spinner_filter1?.visibility = View.VISIBLE
                        spinner_layout1?.visibility = View.VISIBLE
                    }
                }
                // The screen name sent to the analytics tracker is the titleName extra. If that
                // extra is missing, the !! throws inside this try, and the exception is only
                // printed.
                val product = intent.getStringExtra("titleName")
                val mTracker: Tracker = MyApplication.getDefaultTracker()
                mTracker.setScreenName(product!!)
                mTracker.send(HitBuilders.ScreenViewBuilder().build())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            toolbar = findViewById<View>(R.id.toolbar) as Toolbar?
            toolbar?.bringToFront()
            setSupportActionBar(toolbar)
            // The back arrow is loaded from AppCompat resources and tinted black. If it cannot be
            // found, upArrow stays null and the tint call is skipped.
            val upArrow: Drawable? = try {
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.abc_ic_ab_back_material,
                    null
                )
            } catch (e: Resources.NotFoundException) {
                e.printStackTrace()
                null
            }
            upArrow?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(this@ProductListActivity, R.color.black),
                BlendModeCompat.SRC_ATOP
            )
            // Shows the up arrow but hides the title. Pressing it reaches onOptionsItemSelected,
            // which finishes the screen.
            if (supportActionBar != null) {
                supportActionBar!!.setHomeAsUpIndicator(upArrow)
                supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                supportActionBar!!.setDisplayShowHomeEnabled(true)
                supportActionBar!!.setDisplayShowTitleEnabled(false)
            }
            // The cart, search and wishlist controls live inside the toolbar layout, so they are
            // looked up on the toolbar rather than on the activity.
            cart_items = toolbar?.findViewById<View>(R.id.item) as TextView?
            search = toolbar?.findViewById<View>(R.id.search) as ImageView?
            cart = toolbar?.findViewById<View>(R.id.cart) as ImageView?
            wishlist = toolbar?.findViewById<View>(R.id.wishlist1) as ImageView?
            search?.visibility = View.VISIBLE
            detector = ConnectionDetector(this)
            connectionDetector = ConnectionDetector(this)
            // Reads xdpi and density from the default display. For example xdpi 420.5 gives width1
            // 420 (math rounds the .5 down) and width_int 400; density 3.0 gives dpr_int 3.
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            width = metrics.xdpi
            dpr = metrics.density
            try {
                width1 = math(width).toFloat()
                dpr1 = math(dpr).toFloat()
                width_int = round_int(width1.toInt())
                dpr_int = dpr1.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A user with an empty userId is counted from the local database; others use the cart
            // count stored in the session.
            if (sessionManager?.userId == "") {
                cart_items?.text = db.recordsCount.toString()
            } else {
                cart_items?.text = sessionManager?.getCART_ITEM_COUNT().toString()
            }
            // The badge is compared as text, so only the exact string "0" hides it.
            if (cart_items?.text.toString() == "0") {
                cart_items?.visibility = View.GONE
            } else {
                cart_items?.visibility = View.VISIBLE
            }
            if (sessionManager?.getCounterWishlist() == 0) {
                wishlist_items?.visibility = View.GONE
            } else {
                wishlist_items?.visibility = View.VISIBLE
            }
            wishlist_items?.text = "" + sessionManager?.getCounterWishlist()
            // Brings theMenu to the front before toggling it, so it is drawn over the grid.
            filter?.setOnClickListener {
                theMenu?.bringToFront()
                if (!menuOpen) {
                    theMenu?.visibility = View.VISIBLE
                    menuOpen = true
                } else {
                    menuOpen = false
                    theMenu?.visibility = View.GONE
                }
            }

            // Placeholder items shown until the first page is loaded
            var counter = 0
            // The do-while runs with counter 1 through 8, so eight blank cards are added. Their
            // empty id makes clickAdapter1 ignore taps on them.
            do {
                counter++
                val pojo = ProductDetaillistPojo()
                pojo.id = ""
                pojo.name = ""
                pojo.image = ""
                pojo.wishlist = ""
                pojo.special = "0"
                pojo.price = ""
                pojo.stock = "1"
                pojo.off = "0"
                CustomGridAdapterRecycle.wishAddRem = 0
                productlist.add(pojo)
            } while (counter <= 7)
            // The placeholder adapter gets a count of 0. The first successful page replaces it
            // with an adapter over list and the server count.
            adapter = CustomGridAdapterRecycle(
                this@ProductListActivity,
                productlist,
                0,
                wishlist_items!!,
                size_!!,
                Wish_List
            )
            grid?.adapter = adapter
            // Passes this activity as both callback arguments, so card taps reach clickAdapter1
            // and similar-product requests reach showSimilarProduct.
            adapter?.SimilarProductsInteface(this, this)
            // The first page starts only with a connection and a category id. Without a
            // connection, the settings alert is shown and nothing is fetched.
            if (detector?.isConnectingToInternet!!) {
                if (Subcatagoryid != null) {
                    logAchievedLevelEvent("")
                    excuteTablist_Thread().execute()
                }
            } else {
                detector?.showSettingsAlert()
            }


            // The countdown and banner request always runs when online. Sort options are fetched
            // from the network when no filter JSON is cached or when getCategory_Check() is "1";
            // otherwise the cached string is parsed by Getting_Filter.
            try{
                if (detector?.isConnectingToInternet!!){
                    try {
                        sendTokenOnServer = SendTokenOnServer()
                        sendTokenOnServer?.execute()
                        if (sessionManager?.getFilter_JSON().equals("", ignoreCase = true)){
                            FilterData()
                        }else{
                            if (sessionManager?.getCategory_Check().equals("1", ignoreCase = true)){
                                FilterData()
                            }else{
                                Getting_Filter()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                else{
                    connectionDetector?.showSettingsAlert()
                }
            }
            catch (e:java.lang.Exception){
                e.printStackTrace()
            }

            try {
                // The status bar colour can only be set on Lollipop and later. Older versions only
                // get the system bar flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.statusBarColor = ContextCompat.getColor(this@ProductListActivity, R.color.header_status_bar)
                } else {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                }
            } catch (e: Exception) {

            }
            search?.setOnClickListener(View.OnClickListener {
                try {
                    startActivity(Intent(this@ProductListActivity, Search_list::class.java))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
            cart?.setOnClickListener(View.OnClickListener {
                try {
                    startActivity(Intent(this@ProductListActivity, AddToCart::class.java))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
            wishlist?.setOnClickListener(View.OnClickListener {
                try {
                    if (!sessionManager?.getLoginState()!!) {
                        val s = Intent(this@ProductListActivity, SignIn::class.java)
                        s.putExtra("login_status", "1")
                        startActivity(s)
                    } else {
                        startActivity(Intent(this@ProductListActivity, MyWishListActivity::class.java))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
            // Drives both header visibility and endless paging from the grid's current scroll
            // position. All counts come from the gridLayoutManager field.
            grid?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Nothing happens until the first page has filled list, so scrolling over the
                    // placeholders cannot start paging.
                    if (list.size > 0) {
                        try {
                            val visibleItemCount = gridLayoutManager?.childCount
                            val totalItemCount = gridLayoutManager?.itemCount
                            val pastVisiblesItems = gridLayoutManager?.findFirstVisibleItemPosition()

                            // With a banner, it stays visible only while the first card is at the
                            // top. For example, with 4 or fewer items, first position 0 and 3
                            // children visible, 3 + 0 is not above 3, so the banner shows; with 4
                            // visible it hides.
                            if (isBannerAvailable) {
                                if (gridLayoutManager?.findFirstVisibleItemPosition()!! > 0) {
                                    bannerLayout?.visibility = View.GONE
                                } else if (totalItemCount!! <= 4 && pastVisiblesItems != null && pastVisiblesItems == 0) {
                                    if (visibleItemCount!! + pastVisiblesItems > 3) {
                                        bannerLayout?.visibility = View.GONE
                                    } else {
                                        bannerLayout?.visibility = View.VISIBLE
                                    }
                                } else {
                                    bannerLayout?.visibility = View.VISIBLE
                                }
                            } else if (visibleItemCount!! + pastVisiblesItems!! > 8) {
                                if (isBannerAvailable) {
                                    bannerLayout?.visibility = View.GONE
                                } else
                                    ticker_relative?.visibility = View.GONE
                            } else if (dy < 10) {
                                spinner_layout?.visibility = View.VISIBLE
                                if (spinner_layout1?.getVisibility() == View.VISIBLE)
                                    spinner_layout1?.visibility = View.VISIBLE
                                if (isBannerAvailable) {
                                    if (isBannerLoaded)
                                        bannerLayout?.visibility = View.VISIBLE
                                    else
                                        bannerLayout?.visibility = View.GONE
                                }
                                if (ticker_text) {
                                    if (layout_identity == 1){
                                        small_heading_layout?.visibility = View.VISIBLE
                                        second_layout2?.visibility = View.GONE
                                        text_deals?.visibility = View.GONE
                                    } else{
                                        small_heading_layout?.visibility = View.GONE
                                        second_layout2?.visibility = View.VISIBLE
                                        text_deals?.visibility = View.VISIBLE
                                    }
                                    ticker_image?.visibility = View.GONE
                                } else {
                                    relative_ticker?.visibility = View.GONE
                                    ticker_image?.visibility = View.VISIBLE
                                    second_layout2?.visibility = View.GONE
                                    text_deals?.visibility = View.GONE
                                }
                            }

                            // Requests the next page when the last item comes into view. For
                            // example, with 20 items, first visible 14 and 6 visible, 14 + 6 >=
                            // 20, so page becomes 2. loading is cleared first so further scroll
                            // events wait for the response.
                            if (loading) {
                                if (visibleItemCount!! + pastVisiblesItems!! >= totalItemCount!!) {
                                    if (pastVisiblesItems >= 0) {
                                        notify = true
                                        page += 1
                                        loading = false
                                        if (detector?.isConnectingToInternet!!) {
                                            excuteTablist_Thread().execute()
                                        } else {
                                            connectionDetector?.showSettingsAlert()
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            })
        }catch (e:Resources.NotFoundException){
            e.printStackTrace()
        }

    }

    /**
     * The toolbar up arrow ends this screen. The event is still passed to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
    /**
     * Refreshes the badges after returning from other screens and rebinds every row through
     * notifyDataSetChanged. The counts are read the same way as in onCreate.
     */
    override fun onResume() {
        super.onResume()
        try {
            adapter?.notifyDataSetChanged()

            if (sessionManager?.userId == "") {
                cart_items?.text = db.recordsCount.toString()
            } else {
                cart_items?.text = sessionManager?.getCART_ITEM_COUNT().toString()
            }
            if (cart_items?.text.toString() == "0") {
                cart_items?.visibility = View.GONE
            } else {
                cart_items?.visibility = View.VISIBLE
            }
            if (sessionManager?.getCounterWishlist() == 0) {
                wishlist_items?.visibility = View.GONE
            } else {
                wishlist_items?.visibility = View.VISIBLE
            }
            wishlist_items?.text = "" + sessionManager?.getCounterWishlist()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onPause() {
        super.onPause()
    }
    /**
     * Applies a sort choice. The entry at position supplies type and order; an out-of-range
     * position falls back to "position"/"asc". The list is then cleared and page 1 is requested as
     * a fresh first page.
     */
    override fun onClick(v: View,position :Int) {
        try {
            theMenu?.visibility = View.GONE
            menuOpen = false
            if (position<filter_Data.size){
                type=filter_Data.get(position).type
                order=filter_Data.get(position).str_value
            }
            else{
                type="position"
                order="asc"
            }
            notify = false
            // notify false makes the response build a new adapter, and loading true re-enables
            // paging for the new ordering.
            page = 1
            loading = true
            if (detector?.isConnectingToInternet!!) {
                try {
                    list.clear()
                    Wish_List.clear()
                    excuteTablist_Thread().execute()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                connectionDetector?.showSettingsAlert()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    override fun updateWishlist() {
    }

    override fun showSimilarProduct(v: View?, position: Int) {

    }

    /**
     * Opens the detail screen for a card in the bottom sheet. The position must be valid for
     * list1, which holds the last similar-products response.
     */
    override fun Function(pos: Int, view: View) {
        try{
            val intent = Intent(this@ProductListActivity, ProductDetailsActivityNew::class.java)
            intent.putExtra("product_id",list1!!.get(pos).id)
            this@ProductListActivity.startActivity(intent)
        }
        catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Handles a tap on a grid card. When falg is true, similar products for that card are loaded
     * into the bottom sheet; otherwise the detail screen opens, unless the card is a blank
     * placeholder with an empty id.
     */
    override fun clickAdapter1(pos: Int, falg: Boolean) {
        try {
            if (list.size != 0 && pos < list.size) {
                if (falg) {
                    bottomsheet(list.get(pos).id)
                } else if (list.get(pos).id != "") {
                    // Records the tapped position in shared AppConstant fields before leaving, for
                    // use by other screens.
                    AppConstant.position_list = pos
                    AppConstant.position_list_flag = false
                    val intent = Intent(this@ProductListActivity, ProductDetailsActivityNew::class.java)
                    intent.putExtra("product_id", list.get(pos).id)
                    startActivity(intent)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Request 120 is the filter screen and 121 is the sort picker, as started by the touch
     * listeners set up in Getting_Filter and FilterData. Both reset paging and request page 1
     * again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            when (requestCode) {
                120 -> {
                    if (resultCode == Activity.RESULT_OK) {
                        try {
                            // The "price" extra carries the filter selection. If data or the extra
                            // is missing, the !! throws and the surrounding catch prints it, so
                            // nothing is reloaded.
                            arrayData = data?.getStringExtra("price")!!

                            // The selection is URL-encoded before being stored; for example "a
                            // b&c" becomes "a+b%26c".
                            arrayData = URLEncoder.encode(arrayData, "utf-8")
                            try {
                                theMenu?.visibility = View.GONE
                                menuOpen = false
                                notify = false
                                page = 1
                                loading = true
                                if (detector?.isConnectingToInternet!!) {
                                    try {
                                        list.clear()
                                        Wish_List.clear()
                                        // A category picked inside the filter screen replaces the
                                        // current category for this and all later page requests.
                                        if (!AppConstant.Category.equals("", ignoreCase = true)){
                                            Subcatagoryid = AppConstant.Category
                                        }
                                        excuteTablist_Thread().execute()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                } else {
                                    connectionDetector?.showSettingsAlert()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // The sort picker returns a position into filter_Data. The spinner selection and
                // label are updated to match before type and order are taken from the same entry.
                121->
                {
                    if (data?.hasExtra("position")!!) {
                        val bundle = data?.extras
                        val position = bundle!!.getInt("position")
                        spinner_filter?.setSelection(position)
                        txt_spinner_filter?.setText(filter_Data.get(position).str_label)
                        theMenu?.visibility = View.GONE
                        menuOpen = false
                        if (position<filter_Data.size){
                            type=filter_Data.get(position).type
                            order=filter_Data.get(position).str_value
                        }
                        else{
                            type="position"
                            order="asc"
                        }

                        notify = false
                        page = 1
                        loading = true
                        if (detector?.isConnectingToInternet!!) {
                            try {
                                list.clear()
                                Wish_List.clear()
                                excuteTablist_Thread().execute()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        } else {
                            connectionDetector?.showSettingsAlert()
                        }

                    }
                    // Returns only from this branch; the method ends right after in every case
                    // anyway.
                    return
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Logs the app-events level-achieved event with "Category " plus the current id as the level;
     * for example id 642 gives "Category 642". The call throws if Subcatagoryid is null, and the
     * catch prints it.
     */
    fun logAchievedLevelEvent(level: String) {
        try {
            val logger = AppEventsLogger.newLogger(this)
            val params = Bundle()
            params.putString("fb_level", "Category " + Subcatagoryid!!)
            logger.logEvent("fb_mobile_level_achieved", params)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * One page request. The body is built and sent on a background thread; the JSON is parsed and
     * the grid updated on the main thread. A new instance is created for each request because an
     * AsyncTask can only be executed once.
     */
    private inner class excuteTablist_Thread : AsyncTask<String, String, String>() {
        /**
         * Shows the main spinner for every request, whatever the value of notify.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            try {
                progressBar?.visibility = View.VISIBLE
                progressBar1?.visibility = View.GONE
                if (!notify) {
                    progressBar?.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Builds the page request from the current state and posts it. Any network failure returns
         * an empty string, which then fails JSON parsing in onPostExecute and only hides the
         * spinners.
         */
        override fun doInBackground(vararg args: String): String {
            var responseString = ""
            try {
                // A search launch passes "searchkey", which is sent alongside the category id;
                // otherwise an empty key is sent.
                val searchkey = if (intent.getStringExtra("searchkey")!=null) intent.getStringExtra("searchkey")!! else ""
                val jsonObject = JSONObject()
                try {
                    jsonObject.put("width", width_int.toString())
                    jsonObject.put("dpr", dpr_int.toString())
                    jsonObject.put("page", page.toString())
                    jsonObject.put("type",type)
                    jsonObject.put("order",order)
                    jsonObject.put("arraydata",arrayData)
                    jsonObject.put("categoryid",Subcatagoryid)
                    jsonObject.put("searchkey",searchkey)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                try {
                    // Posts the JSON body to the product list endpoint with the session's
                    // authorization header, and returns the raw body text.
                    val response: okhttp3.Response? = OkHttp_Call.Calling_Network_WithJSONObj("https://api.shop.example/rest/V1/productlist", jsonObject, sessionManager?.getHeaderAuth())

                    if (response==null){
                        responseString = ""
                    }
                    else{
                        responseString = response.body?.string()!!
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    return ""
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return responseString
        }
        /**
         * On "success" (compared ignoring case with "True"), the counts and items are read and the
         * grid is shown. Otherwise paging stops, and an empty list switches to the no-products
         * message.
         */
        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            if (result != null) {
                try {
                    val jsonObject = JSONObject(result)
                    if (jsonObject.optString("success").equals("True", ignoreCase = true)) {
                        val oc = jsonObject.optJSONObject("databind")
                        // An empty "counts" leaves the shared Utils.count at 0; otherwise, for
                        // example "125", it becomes 125 and the label reads "125 Styles found".
                        if (!oc.optString("counts").equals("", ignoreCase = true)) {
                            val value:String = oc.optString("counts")
                            Utils.count = value.toInt()
                            txt_countstyle?.setText(Utils.count.toString() + " Styles found")
                        } else {
                            Utils.count = 0
                            txt_countstyle?.setText("0 Styles found")
                        }


                        // Each element of "data" becomes one card, and its id is appended to
                        // Wish_List in the same order. Keys absent from an element become empty
                        // strings through optString.
                        val jsonArray = jsonObject.optJSONArray("data")
                        if (jsonArray != null) {
                            val obj_size = jsonArray.length()
                            for (j0 in 0 until obj_size) {
                                val obj = jsonArray.optJSONObject(j0)
                                val pojo = ProductDetaillistPojo()
                                pojo.id = obj.optString("id")
                                pojo.name = obj.optString("name")
                                pojo.image = obj.optString("image")
                                pojo.wishlist = obj.optString("wishlist")
                                pojo.special = obj.optString("special")
                                pojo.typename = obj.optString("typename")
                                pojo.stock = obj.optString("stock")
                                pojo.price = obj.optString("price")
                                pojo.off = obj.optString("off")
                                pojo.new = obj.optString("newtag")
                                pojo.product_tag = obj.optString("product_tag")
                                pojo.buy_tag = obj.optString("buy_tag")
                                pojo.show_percentage_off_top = obj.optString("show_percentage_off_top")
                                pojo.show_percentage_off_bottom = obj.optString("show_percentage_off_bottom")
                                pojo.main_price_color = obj.optString("main_price_color")
                                pojo.special_price_color = obj.optString("special_price_color")
                                CustomGridAdapterRecycle.wishAddRem = 0
                                list.add(pojo)
                                Wish_List.add(obj.optString("id"))
                            }
                            // The first page replaces the placeholder adapter with one over list
                            // and the server count. Later pages reuse the adapter, which already
                            // holds list, so notifyDataSetChanged is enough.
                            if (!notify) {
                                loading = true
                                grid?.visibility = View.VISIBLE
                                record?.visibility = View.GONE
                                adapter = CustomGridAdapterRecycle(
                                    this@ProductListActivity,
                                    list, Utils.count,
                                    wishlist_items!!, size_!!, Wish_List
                                )
                                adapter?.SimilarProductsInteface(this@ProductListActivity, this@ProductListActivity)
                                grid?.adapter = adapter
                            } else {
                                try {
                                    adapter?.notifyDataSetChanged()
                                    loading = true
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    Exception_Class.Exception_Handler(this.javaClass.toString() + e)
                                }
                            }
                            progressBar?.visibility = View.GONE
                            progressBar1?.visibility = View.GONE
                        }

                    } else {
                        // A non-success response keeps loading false, so scrolling no longer
                        // requests pages until a sort or filter change sets it back to true.
                        loading = false
                        if (list.size == 0) {
                            grid?.visibility = View.GONE
                            record?.visibility = View.VISIBLE
                            record?.text = "No products in this category"
                            ltd_bottomsheet?.visibility = View.GONE
                        }
                    }


                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                progressBar?.visibility = View.GONE
                progressBar1?.visibility = View.GONE
            } else {
                progressBar?.visibility = View.GONE
                progressBar1?.visibility = View.GONE
                // Reached only for a null result, and reports the failure under the listing-page
                // label through Calling_Home.
                Calling_Home.Calling_Server(this@ProductListActivity, "getcollection Listing Page")
            }
        }
    }
    /**
     * Parses the cached filter JSON instead of fetching it. It fills filter_Data and filter_Data1
     * and sets up the touch listeners that open the filter and sort screens. Parsing and wiring
     * are the same as in FilterData's success path.
     */
    private fun Getting_Filter() {
        try {
            val masterObject = JSONObject(sessionManager?.getFilter_JSON())
            if (masterObject.optString("success").equals("true", ignoreCase = true)) {
                sessionManager?.setFilter_JSON(sessionManager?.getFilter_JSON())
                val data_array = masterObject.optJSONArray("data")
                // The inner array is chosen by the integer stored at data[0]. If data[0] is itself
                // an array, optInt returns 0, so data [[{...},{...}]] yields the first inner
                // array. The sort entries are read from there.
                val zoom_array = data_array.optJSONArray(data_array.optInt(0))
                filter_Data1.add(CustomArray("FILTER", "", ""))
                for (j_sort in 0 until zoom_array.length()) {
                    val obj_sort = zoom_array.optJSONObject(j_sort)
                    filter_Data.add(CustomArray(obj_sort.optString("label"),obj_sort.optString("order"),obj_sort.optString("type")))
                }
                try {
                    val adapter = ArrayAdapter(this, R.layout.spinner_layout, filter_Data)
                    spinner_filter?.adapter = adapter
                    val adapter1 = ArrayAdapter(this, R.layout.spinner_layout, filter_Data1)
                    spinner_filter1?.adapter = adapter1
                } catch (e: IndexOutOfBoundsException) {
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Touching the second text opens FilterExpandActivity with the category id and
                // search key, expecting result 120. Returning false leaves the touch unconsumed.
                txt_spinner_filter1?.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View, event: MotionEvent): Boolean {
                        try {
                            if (event.action == MotionEvent.ACTION_DOWN) {
                                val in_p = Intent(this@ProductListActivity, FilterExpandActivity::class.java)
                                in_p.putExtra("id", Subcatagoryid)
                                in_p.putExtra("searchkey",intent.getStringExtra("searchkey"))
                                startActivityForResult(in_p, 120)
                                overridePendingTransition(R.anim.slide_in_up, R.anim.stay)
                            }
                        } catch (e: IndexOutOfBoundsException) {
                            Exception_Class.Exception_Handler(this.javaClass.toString() + " Android" + e)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        return false
                    }
                })
                txt_spinner_filter?.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View, event: MotionEvent): Boolean {
                        try {
                            if (event.action == MotionEvent.ACTION_DOWN) {
                                val in_p = Intent(this@ProductListActivity, PopularActivity::class.java)
                                // The list travels through the intent as a Serializable, so every
                                // CustomArray in it must be serializable. PopularActivity answers
                                // with result 121 and a "position" extra.
                                in_p.putExtra("populararry", filter_Data as Serializable)
                                startActivityForResult(in_p, 121)
                                overridePendingTransition(R.anim.slide_in_up, R.anim.stay)
                            }
                        } catch (e: IndexOutOfBoundsException) {
                            Exception_Class.Exception_Handler(this.javaClass.toString() + " Android" + e)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        return false
                    }
                })
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    /**
     * Stops the countdown ticks and the infinite colour animation, which would otherwise keep
     * updating this screen's views after it is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        tickerAnimator?.cancel()
    }
    /**
     * Fetches the sort options with a GET carrying the session authorization. On success the raw
     * response is cached in the session, so later screens can use Getting_Filter, and it is parsed
     * exactly as there.
     */
    private fun FilterData() {
        // This map is never filled. Its text form "{}" is what the error report receives.
        val map_input = HashMap<String, String>()
        val stringRequest: StringRequest = object : StringRequest(Request.Method.GET, "https://api.shop.example/rest/V1/dolistfilter",Response.Listener { result ->
                    try {
                        val masterObject = JSONObject(result)
                        if (masterObject.optString("success").equals("true", ignoreCase = true)) {
                            sessionManager?.setFilter_JSON(result.toString())
                            val data_array = masterObject.optJSONArray("data")
                            val zoom_array = data_array.optJSONArray(data_array.optInt(0))
                            filter_Data1.add(CustomArray("FILTER", "", ""))
                            for (j_sort in 0 until zoom_array.length()) {
                                val obj_sort = zoom_array.optJSONObject(j_sort)
                                filter_Data.add(CustomArray(obj_sort.optString("label"),obj_sort.optString("order"),obj_sort.optString("type")))
                            }
                            try {
                                val adapter = ArrayAdapter(this@ProductListActivity, R.layout.spinner_layout, filter_Data)
                                spinner_filter?.adapter = adapter
                                val adapter1 = ArrayAdapter(this@ProductListActivity, R.layout.spinner_layout, filter_Data1)
                                spinner_filter1?.adapter = adapter1
                            } catch (e: IndexOutOfBoundsException) {
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            txt_spinner_filter1?.setOnTouchListener { v, event ->
                                try {
                                    if (event.action == MotionEvent.ACTION_DOWN) {
                                        val in_p = Intent(this@ProductListActivity, FilterExpandActivity::class.java)
                                        in_p.putExtra("id", Subcatagoryid)
                                        in_p.putExtra("searchkey",intent.getStringExtra("searchkey"))
                                        startActivityForResult(in_p, 120)
                                        overridePendingTransition(R.anim.slide_in_up, R.anim.stay)
                                    }
                                } catch (e: IndexOutOfBoundsException) {
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                false
                            }
                            txt_spinner_filter?.setOnTouchListener(object : View.OnTouchListener {
                                override fun onTouch(v: View, event: MotionEvent): Boolean {
                                    try {
                                        if (event.action == MotionEvent.ACTION_DOWN) {
                                            val in_p = Intent(this@ProductListActivity, PopularActivity::class.java)
                                            in_p.putExtra("populararry", filter_Data as Serializable)
                                            startActivityForResult(in_p, 121)
                                            overridePendingTransition(R.anim.slide_in_up, R.anim.stay)
                                        }
                                    } catch (e: IndexOutOfBoundsException) {
                                        Exception_Class.Exception_Handler(this.javaClass.toString() + " Android" + e)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                    return false
                                }
                            })
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                },
                Response.ErrorListener { error ->
                    try {
                        // On failure the error is reported through Calling_Home when a connection
                        // exists; otherwise the settings alert is shown.
                        if (detector?.isConnectingToInternet!!) {
                            Calling_Home.Calling_Server1(error, this@ProductListActivity, "dolistfilter", map_input.toString())
                        } else {
                            detector?.showSettingsAlert()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }) {
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                headers.put("Authorization", sessionManager?.getHeaderAuth()!!)
                // "max-age=0" asks caches along the way to revalidate rather than serve a stored
                // copy of the filter list.
                headers.put("Cache-Control", "max-age=0")
                return headers
            }
        }
        // The first attempt may take 100000 ms. With one retry and a backoff multiplier of 1.0,
        // Volley grows the timeout by itself, so the retry allows 200000 ms.
        stringRequest.setRetryPolicy(DefaultRetryPolicy(100000, 1, 1.0f))
        // The tag lets the queue cancel this request by the name "filter".
        stringRequest.setTag("filter")
        Volley_Singleton.getsInstance().getRequestQueue().add(stringRequest)
    }
    /**
     * Fetches the category's promotion on a background thread. The main thread then shows either a
     * banner or a countdown ticker. It also sets category_id, category_name and layout_identity,
     * which the timer tap and the scroll listener read.
     */
    private inner class SendTokenOnServer : AsyncTask<String, String, String>() {

        override fun doInBackground(vararg args: String): String {
            var values = ""
            val jsonObject = JSONObject()
            try {
                // Only the category id is sent. A null id is stored by JSONObject.put as a removal
                // of the key.
                jsonObject.put("categoryid",Subcatagoryid)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            try {
                val response: okhttp3.Response? = OkHttp_Call.Calling_Network_WithJSONObj(
                    "https://api.shop.example/rest/V1/timer",
                    jsonObject,
                    sessionManager?.getHeaderAuth()
                )

                if (response == null) {
                    values = ""
                } else {
                    values = response.body?.string()!!
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any network failure becomes an empty string. onPostExecute skips empty strings,
                // so the timer row stays as laid out.
                return ""
            }
            return values
        }
        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            try {
                if (result != null ){
                if (result != "") {
                    val obj = JSONObject(result)
                    if (obj.optString("success").equals("True", ignoreCase = true)) {
                        val oc = obj.optJSONObject("data")
                        // These are read before the banner or timer choice, so the timer tap can
                        // use them whichever path follows.
                        category_id = oc.optString("category_id")
                        category_name = oc.optString("category_name")
                        has_banner = oc.optString("has_banner")

                        if (has_banner .equals("1")) {
                            isBannerAvailable = true
                            val bannerData = oc.optJSONArray("banner_data")

                            if (bannerData != null) {
                                // Each loop pass replaces data, so only the final element is used.
                                // An empty array leaves data null, and the banner stays hidden.
                                var data: BannerData? = null
                                // The last entry of banner_data is the one shown
                                for (i in 0 until bannerData.length()) {
                                    val obj = bannerData.optJSONObject(i)
                                    data = BannerData()
                                    data.setTitle(obj.optString("title"))
                                    data.setImage(obj.optString("image"))
                                }
                                if (data != null) {
                                    if (titleBannerTv != null)
                                        // Uppercases the title and puts a space before each
                                        // character and after the last; for example "sale" becomes
                                        // " S A L E ".
                                        titleBannerTv?.text = data.getTitle()?.uppercase()?.replace("", " ")
                                    titleBannerTv?.typeface = Typeface.createFromAsset(assets, "fonts/Lato-Bold.ttf")

                                    try {
                                        if (data.getImage()?.contains(".gif")!!) {
                                            Glide.with(this@ProductListActivity)
                                                .load(data.getImage())
                                                .placeholder(R.drawable.horizontal_default)
                                                .error(R.drawable.horizontal_default)
                                                .into(bannerImage!!)
                                        } else {
                                            Glide.with(this@ProductListActivity)
                                                .load(data.getImage())
                                                .placeholder(R.drawable.horizontal_default)
                                                .error(R.drawable.horizontal_default)
                                                .into(bannerImage!!)
                                        }
                                    } catch (e: Exception) {

                                    } finally {
                                        // Marked as loaded even if starting the image load threw,
                                        // so the scroll listener will still show the row, with the
                                        // placeholder drawable.
                                        isBannerLoaded = true
                                    }
                                    bannerLayout?.visibility = View.VISIBLE
                                }
                            }
                        } else {
                            // Without a banner, the sale end is built from separate year, month,
                            // date, hour and minute strings. The server's "currentdate" is used as
                            // now rather than the device clock.
                            val year = oc.optString("year")
                            val month = oc.optString("month")
                            val date = oc.optString("date")
                            val hour = oc.optString("hour")
                            val minute = oc.optString("minute")
                            val date_1 = "$year-$month-$date"
                            val time_1 = "$hour:$minute"
                            val dateInString = "" + date_1 + "T" + time_1 + ""
                            val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm")
                            val currentdate = oc.optString("currentdate")
                            val formatter1 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            // Both strings are parsed in the device's default time zone, so only
                            // their difference counts. A string that does not match its pattern
                            // throws ParseException, which the end of this method catches.
                            val enddate = formatter.parse(dateInString)
                            val todate = formatter1.parse(currentdate)
                            // Remaining seconds until the sale ends
                            val diff = (enddate.time - todate.time) / 1000
                            // Whole minutes left; for example an end 1 h 30 min after currentdate
                            // gives diff 5400 and mint 90.
                            val mint = diff / 60

                            // Only enable 1 styles and shows the timer row; any other number hides
                            // timer_layout.
                            val enable = Integer.parseInt(oc.optString("enable"))

                            if (enable == 1) {
                                // The styling runs only when "timerbgcolor" is seven characters
                                // long, such as the #RRGGBB form. Otherwise timer_layout is
                                // hidden.
                                if (oc.optString("timerbgcolor").length == 7 && oc.optString("timerbgcolor").length == 7) {
                                    (tv_hours?.background as GradientDrawable).setStroke(
                                        1,
                                        Color.parseColor(oc.optString("timerbordercolor"))
                                    )
                                    (tv_miutes?.background as GradientDrawable).setStroke(
                                        1,
                                        Color.parseColor(oc.optString("timerbordercolor"))
                                    )
                                    (tv_seconds?.background as GradientDrawable).setStroke(
                                        1,
                                        Color.parseColor(oc.optString("timerbordercolor"))
                                    )
                                    (tv_hours?.background as GradientDrawable).setColor(
                                        Color.parseColor(oc.optString("timerbgcolor"))
                                    )
                                    (tv_miutes?.background as GradientDrawable).setColor(
                                        Color.parseColor(oc.optString("timerbgcolor"))
                                    )
                                    (tv_seconds?.background as GradientDrawable).setColor(
                                        Color.parseColor(oc.optString("timerbgcolor"))
                                    )

                                    tv_hours?.setTextColor(Color.parseColor(oc.optString("timertextcolor")))
                                    tv_miutes?.setTextColor(Color.parseColor(oc.optString("timertextcolor")))
                                    tv_seconds?.setTextColor(Color.parseColor(oc.optString("timertextcolor")))
                                    hours1?.setTextColor(Color.parseColor(oc.optString("textcolor")))
                                    mintes1?.setTextColor(Color.parseColor(oc.optString("textcolor")))
                                    secs?.setTextColor(Color.parseColor(oc.optString("textcolor")))
                                    saleends?.setTextColor(Color.parseColor(oc.optString("textcolor")))
                                    layout_identity = Integer.parseInt(oc.optString("layout"))
                                    // The newer layout hides the older ticker and fills the four
                                    // message views from the response. It blinks the header, and
                                    // runs the countdown with typeCheck false so the tvHours group
                                    // is written.
                                    if (layout_identity == 1) {
                                        ticker_relative!!.visibility = View.GONE
                                        linearNewTicker!!.visibility = View.VISIBLE
                                        tvTickerMsg!!.text = oc.optString("headertitle")
                                        tvTickerMsg1!!.text = oc.optString("lefttitle")
                                        tvCouponCode!!.text = oc.optString("righttitle")
                                        tvSaleEnd!!.text = oc.optString("timerHeader1")
                                        blinkingView(tvTickerMsg!!)
                                        try {
                                            // diff is in seconds and fits in an Int for any gap
                                            // under about 68 years; a past end date gives a
                                            // negative count.
                                            var countDownTime = (diff).toInt()

                                            countDown(countDownTime,oc.optString("timerHeader2"),oc.optString("bottomtitle2"),false)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    } else {
                                        // The older layout labels the digit columns, fills the
                                        // header and bottom texts, and runs the countdown with
                                        // typeCheck true so the tv_hours group is written.
                                        ticker_relative!!.visibility = View.VISIBLE
                                        linearNewTicker!!.visibility = View.GONE
                                        hours1?.text = "HOURS"
                                        mintes1?.text = "    MINUTES"
                                        secs?.text = "SECONDS"
                                        saleends?.text = "" + oc.optString("timerHeader1")
                                        text_deals?.text = "" + oc.optString("bottomtitle")

                                        try {
                                            // A sale that has already ended switches to the second
                                            // header and bottom texts, and starts a zero-length
                                            // countdown.
                                            if (diff <= 0) {
                                                saleends?.text = "" + oc.optString("timerHeader2")
                                                text_deals?.text = "" + oc.optString("bottomtitle2")
                                                countDown(0,oc.optString("timerHeader2"),oc.optString("bottomtitle2"),true)
                                            } else {
                                                countDown(diff.toInt(),oc.optString("timerHeader2"),oc.optString("bottomtitle2"),true)
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                        tv_hours?.textSize = 18f
                                        tv_miutes?.textSize = 18f
                                        tv_seconds?.textSize = 18f
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            tv_hours?.letterSpacing = 0.1f
                                            tv_miutes?.letterSpacing = 0.1f
                                            tv_seconds?.letterSpacing = 0.1f
                                        }
                                        hours1?.textSize = 9f
                                        mintes1?.textSize = 9f
                                        secs?.textSize = 9f
                                        // width holds xdpi here, not pixels. Screens at or below
                                        // 320 dpi horizontally get the smaller text sizes and 18
                                        // px padding; others get 23 px.
                                        if (width <= 320) {
                                            ticker_Title?.textSize = 13f
                                            ticker_left?.textSize = 9f
                                            ticker_right?.textSize = 9f
                                            text_deals?.textSize = 8f
                                            ticker_left1?.textSize = 9f
                                            ticker_right1?.textSize = 9f
                                            tv_hours?.setPadding(18, 18, 18, 18)
                                            tv_miutes?.setPadding(18, 18, 18, 18)
                                            tv_seconds?.setPadding(18, 18, 18, 18)
                                        } else {
                                            ticker_Title?.textSize = 15f
                                            ticker_left?.textSize = 11f
                                            ticker_right?.textSize = 11f
                                            text_deals?.textSize = 10f
                                            ticker_left1?.textSize = 11f
                                            ticker_right1?.textSize = 11f
                                            tv_hours?.setPadding(23, 23, 23, 23)
                                            tv_miutes?.setPadding(23, 23, 23, 23)
                                            tv_seconds?.setPadding(23, 23, 23, 23)
                                        }
                                        small_heading_layout?.visibility = View.GONE
                                        second_layout2?.visibility = View.VISIBLE
                                        text_deals?.visibility = View.VISIBLE
                                        text_deals?.setTextColor(Color.parseColor(oc.optString("bottomCol")))
                                        text_deals?.setTypeface(null, Typeface.BOLD)
                                        ticker_left1?.setTypeface(null, Typeface.BOLD)
                                        ticker_right1?.setTypeface(null, Typeface.BOLD)

                                        if (android.os.Build.VERSION.SDK_INT >= 21) {
                                            ticker_left1?.letterSpacing = 0.1f
                                            ticker_right1?.letterSpacing = 0.1f
                                            text_deals?.letterSpacing = 0.1f
                                        }
                                    }

                                    // The colon separators are set for both layouts and coloured
                                    // from "coloncolor".
                                    mintes_?.text = ":"
                                    seconds_?.text = ":"
                                    mintes_?.setTextColor(Color.parseColor(oc.optString("coloncolor")))
                                    seconds_?.setTextColor(Color.parseColor(oc.optString("coloncolor")))
                                    // An empty headertitle makes ticker_text false, which switches
                                    // to the image ticker below and in the scroll listener.
                                    ticker_text = oc.optString("headertitle").length != 0
                                    // The server may send the literal string "null". It is
                                    // replaced with empty text rather than shown.
                                    if (!oc.optString("headertitle").equals("null", ignoreCase = true)){
                                        ticker_Title?.text = "" + oc.optString("headertitle")
                                    }else{
                                        ticker_Title?.text = ""
                                    }
                                    if (!oc.optString("lefttitle").equals("null", ignoreCase = true)){
                                        ticker_left?.text = "" + oc.optString("lefttitle")
                                    }else{
                                        ticker_left?.text = ""
                                    }
                                    if (!oc.optString("righttitle").equals("null", ignoreCase = true)){
                                        ticker_right?.text = "" + oc.optString("righttitle")
                                    }else{
                                        ticker_right!!.text = ""
                                    }
                                    ticker_left1?.text = "" + oc.optString("lefttitle")
                                    ticker_right1?.text = "" + oc.optString("righttitle")

                                    if (Build.VERSION.SDK_INT >= 21) {
                                        // Titles of 32 characters or more get tighter letter
                                        // spacing (0.1 instead of 0.2), so long titles take less
                                        // width.
                                        if (ticker_Title?.text?.length!! >= 32) {
                                            ticker_Title?.letterSpacing = 0.1f
                                        } else {
                                            ticker_Title?.letterSpacing = 0.2f
                                        }
                                    }

                                    ticker_Title?.typeface =
                                        Typeface.createFromAsset(assets, "fonts/Lato-Regular.ttf")
                                    ticker_left?.typeface =
                                        Typeface.createFromAsset(assets, "fonts/Lato-Regular.ttf")
                                    ticker_right?.typeface =
                                        Typeface.createFromAsset(assets, "fonts/Lato-Regular.ttf")
                                    saleends?.typeface = Typeface.createFromAsset(assets, "fonts/Lato-Regular.ttf")
                                    tv_hours?.typeface =
                                        Typeface.createFromAsset(assets, "fonts/Lato-Regular.ttf")
                                    tv_miutes?.typeface =
                                        Typeface.createFromAsset(assets, "fonts/Lato-Regular.ttf")
                                    tv_seconds?.typeface =
                                        Typeface.createFromAsset(assets, "fonts/Lato-Regular.ttf")
                                    saleends?.typeface = Typeface.createFromAsset(assets, "fonts/Lato-Regular.ttf")
                                    ticker_left1?.typeface =
                                        Typeface.createFromAsset(assets, "fonts/Lato-Regular.ttf")
                                    text_deals?.typeface =
                                        Typeface.createFromAsset(assets, "fonts/Lato-Regular.ttf")
                                    ticker_right1?.typeface =
                                        Typeface.createFromAsset(assets, "fonts/Lato-Regular.ttf")
                                    ticker_Title?.setTextColor(Color.parseColor(oc.optString("headertitleCol")))
                                    ticker_left?.setTextColor(Color.parseColor(oc.optString("lefttitlecol")))
                                    ticker_right?.setTextColor(Color.parseColor(oc.optString("righttitlecol")))
                                    ticker_left1?.setTextColor(Color.parseColor(oc.optString("lefttitlecol")))
                                    ticker_right1?.setTextColor(Color.parseColor(oc.optString("righttitlecol")))
                                    // The second left and right labels are hidden when empty, so
                                    // they take no space in the row.
                                    if (ticker_left1?.length() == 0) {
                                        ticker_left1?.visibility = View.GONE
                                    } else {
                                        ticker_left1?.visibility = View.VISIBLE
                                    }
                                    if (ticker_right1?.length() == 0) {
                                        ticker_right1?.visibility = View.GONE
                                    } else {
                                        ticker_right1?.visibility = View.VISIBLE
                                    }
                                    // With a header title the text ticker is shown. Otherwise the
                                    // image from "image" is loaded, with a fallback drawable, and
                                    // shown instead.
                                    if (ticker_text) {
                                        relative_ticker?.visibility = View.VISIBLE
                                        ticker_image?.visibility = View.GONE
                                    } else {
                                        try {
                                            Picaso_Lib.getsInstance().Getting_Data().load(oc.optString("image"))
                                                .placeholder(R.drawable.ticker).error(R.drawable.ticker).into(ticker_image)
                                        } catch (e: Exception) {

                                        }
                                        relative_ticker?.visibility = View.GONE
                                        ticker_image?.visibility = View.VISIBLE
                                    }
                                    timer_layout?.visibility = View.VISIBLE
                                    // The row background comes from "bgcolor". Like the other
                                    // colours, it must be a string Color.parseColor accepts.
                                    timer_layout?.setBackgroundColor(Color.parseColor(oc.optString("bgcolor")))

                                } else {
                                    timer_layout?.visibility = View.GONE
                                }
                            } else {
                                timer_layout?.visibility = View.GONE
                            }
                        }
                    }
                }
            }

            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: ParseException) {
                e.printStackTrace()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Cycles the text colour between white and red every 1200 ms. ArgbEvaluator blends the
     * channels, so the colour passes through intermediate shades instead of jumping between
     * integer values.
     */
    private fun blinkingView(tvTickerMsg: TextView) {
        val animator = ObjectAnimator.ofInt(tvTickerMsg, "textColor", Color.WHITE, Color.RED)
        animator.duration = 1200
        animator.setEvaluator(ArgbEvaluator())
        animator.repeatCount = 2
        // This second assignment is the one that counts, so the animation repeats until onDestroy
        // cancels it.
        animator.repeatCount = ValueAnimator.INFINITE
        animator.start()
        tickerAnimator = animator
    }
    /**
     * Buckets a dpi value into four request widths; for example 320 gives 300, 420 gives 400, 500
     * gives 500 and 640 gives 600.
     */
    fun round_int(value: Int): Int {
        if (value <= 350)
            return 300
        else if (value > 350 && value <= 450)
            return 400
        else if (value > 450 && value <= 550)
            return 500
        else
            return 600
    }
    /**
     * Rounds to the nearest integer, with exact halves going down. For 2.6, temp 3.1 truncates to
     * 3. For 2.5, temp is exactly 3.0, so the remainder is 0 and x.toInt() returns 2. For 2.4,
     * temp 2.9 gives 2.
     */
    fun math(x: Float): Int {
        val temp = x + 0.5f
        var fl_value = temp.toInt()
        if ((temp - fl_value) % 2 == 0.0f) {
            fl_value = x.toInt()
        }
        return fl_value
    }
    /**
     * Shows a translucent full-screen dialog without a title, holding the share-and-earn image
     * whose URL is stored in the session. Load errors fall back to the thumbnail drawable, and the
     * close icon dismisses it.
     */
    private fun openPopupDialog() {
        val dialog = Dialog(this, android.R.style.Theme_Translucent)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflator = LayoutInflater.from(this)
        val view = inflator.inflate(R.layout.earn_custom_dialog, null, false)

        dialog.setContentView(view)
        val url = sessionManager?.getEarnDialogImage()
        val bannerImage = view.findViewById<View>(R.id.banner_image) as ImageView
        try {
            Picaso_Lib.getsInstance().Getting_Data().load(url).placeholder(R.drawable.share_earn_thumb).error(R.drawable.share_earn_thumb).into(bannerImage)

        } catch (e: Exception) {
        }


        val img_close = view.findViewById<View>(R.id.img_close) as ImageView
        img_close.setOnClickListener { dialog.dismiss() }

        dialog.show()
    }
    /**
     * Prepares the similar-products sheet for one product, then fetches its items. The sheet is
     * made visible but collapsed with a peek height of 0, so nothing shows until excuteTablist
     * expands it.
     */
    private fun bottomsheet(id: String) {
        bottomSheet?.setVisibility(View.VISIBLE)
        behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        behavior?.peekHeight = 0
        // Both the overlay and the cross collapse the sheet and hide the overlay. The listeners
        // are set again on every call.
        img_color?.setOnClickListener {
            img_color?.visibility = View.INVISIBLE
            behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        img_cross = findViewById<View>(R.id.img_cross) as ImageView
        img_cross?.setOnClickListener {
            img_color?.visibility = View.INVISIBLE
            behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        recyclerViewbottomsheet = findViewById<View>(R.id.recyclerView_bottomsheet) as RecyclerView
        recyclerViewbottomsheet?.setHasFixedSize(true)

        val layoutManager: LinearLayoutManager
        layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerViewbottomsheet?.layoutManager = layoutManager

        excuteTablist(id)
    }
    /**
     * Posts the product id to the similar-products endpoint. On a non-empty result it fills list1
     * and shows it in a horizontal Shop_The_Look list inside the expanded sheet. Any empty or
     * failed result hides the sheet with a toast.
     */
    fun excuteTablist(product_id: String) {
        // Hides the main spinner so it does not show over the grid while the sheet loads.
        progressBar?.visibility = View.GONE
        val jsonOblect = JSONObject()
        jsonOblect.put("productid", product_id)
        val nav = Response.Listener<JSONObject> { response ->
            try {
                val masterObject = JSONObject(response.toString())
                if (masterObject.optString("success") == "true") {
                    try {
                        val jsonArray = masterObject.optJSONArray("data")
                        if (jsonArray != null) {
                            // This local list shadows the activity's list field. Only list1 is
                            // kept after the response.
                            val list = ArrayList<ProductDetaillistPojo>()
                            list1 = java.util.ArrayList()
                            for (j in 0 until jsonArray.length()) {
                                val obj = jsonArray.optJSONObject(j)
                                val pojo = ProductDetaillistPojo()
                                pojo.id = obj.optString("id")
                                pojo.name = obj.optString("name")
                                pojo.image = obj.optString("image")
                                pojo.wishlist = obj.optString("wishlist")
                                pojo.special = obj.optString("special")
                                pojo.typename = obj.optString("typename")
                                pojo.stock = obj.optString("stock")
                                pojo.price = obj.optString("price")
                                pojo.off = obj.optString("off")
                                pojo.new = obj.optString("newtag")
                                YouMayAlso_Like.wishAddRem = 0
                                list.add(pojo)
                            }
                            list1!!.addAll(list)
                            if (list1?.size!! > 0) {
                                shop_the_look = Shop_The_Look(
                                        this@ProductListActivity,
                                    list1!!, true
                                )
                                shop_the_look?.IntefaceClick(this@ProductListActivity)
                                recyclerViewbottomsheet?.adapter = shop_the_look
                                // Reached once per activity for the spacing, with a 5 passed to
                                // SpacesItemDecorationOne. Later fetches reuse the decoration
                                // already attached.
                                if (spacesItemDecorationoneflag) {
                                    spacesItemDecorationoneflag = false
                                    val itemDecoration = SpacesItemDecorationOne(5)
                                    recyclerViewbottomsheet?.addItemDecoration(itemDecoration)
                                }
                                // Expanding is what makes the sheet visible, since bottomsheet()
                                // set the peek height to 0. The overlay appears at the same time.
                                behavior?.state = BottomSheetBehavior.STATE_EXPANDED
                                img_color?.visibility = View.VISIBLE
                            } else {
                                Toast.makeText(
                                        applicationContext,
                                    "No Similar product is available",
                                    Toast.LENGTH_LONG
                                ) .show()
                                img_color?.visibility = View.GONE
                                bottomSheet?.setVisibility(View.GONE)
                            }
                        } else {
                            Toast.makeText(
                                    applicationContext,
                                "No Similar product is available",
                                Toast.LENGTH_LONG
                            ) .show()
                            img_color?.visibility = View.GONE
                            bottomSheet?.setVisibility(View.GONE)
                        }
                    } catch (e2: Exception) {
                        e2.message
                    }
                } else {
                    img_color?.visibility = View.GONE
                    bottomSheet?.setVisibility(View.GONE)
                    Toast.makeText(
                            applicationContext,
                        "No Similar product is available",
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        val jsonObjectMain = object : JsonObjectRequest(
            Request.Method.POST, "https://api.shop.example/rest/V1/productsimilarlist", jsonOblect, nav,
            Response.ErrorListener { error   ->
                try {
                    // Every error type is reported through Calling_Server1 with the product id
                    // when online; otherwise the settings alert is shown. A NoConnectionError
                    // first asks ConnectivityManager directly.
                    if (error is NoConnectionError) {
                        val cm =
                                applicationContext
                                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val activeNetwork = cm.activeNetworkInfo
                        val isConnected =
                            activeNetwork != null && activeNetwork.isConnectedOrConnecting
                        // A NoConnectionError while the system still reports a network is sent to
                        // the reporting path with the product id.
                        if (isConnected) {
                            Calling_Home.Calling_Server1(error, this@ProductListActivity, "luloproductsimilarlist", product_id)
                        } else {
                            try {
                                if (connectionDetector?.isConnectingToInternet == true) {
                                    Calling_Home.Calling_Server1(error, this@ProductListActivity, "luloproductsimilarlist", product_id)
                                } else {
                                    connectionDetector?.showSettingsAlert()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Exception_Class.Exception_Handler(this.javaClass.toString() + e)
                            }

                        }
                    } else if (error is TimeoutError || error is ClientError || error is ParseError) {
                        try {
                            if (connectionDetector?.isConnectingToInternet == true) {
                                Calling_Home.Calling_Server1(error, this@ProductListActivity, "luloproductsimilarlist", product_id)
                            } else {
                                connectionDetector?.showSettingsAlert()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Exception_Class.Exception_Handler(this.javaClass.toString() + e)
                        }

                    } else if (error is ServerError) {
                        try {
                            if (connectionDetector?.isConnectingToInternet == true) {
                                Calling_Home.Calling_Server1(error, this@ProductListActivity, "luloproductsimilarlist", product_id)
                            } else {
                                connectionDetector?.showSettingsAlert()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Exception_Class.Exception_Handler(this.javaClass.toString() + e)
                        }

                    } else if (error is AuthFailureError) {
                        try {
                            if (connectionDetector?.isConnectingToInternet == true) {
                                Calling_Home.Calling_Server1(error, this@ProductListActivity, "luloproductsimilarlist", product_id)
                            } else {
                                connectionDetector?.showSettingsAlert()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Exception_Class.Exception_Handler(this.javaClass.toString() + e)
                        }

                    } else if (error is NetworkError) {
                        try {
                            if (connectionDetector?.isConnectingToInternet == true) {
                                Calling_Home.Calling_Server1(error, this@ProductListActivity, "luloproductsimilarlist", product_id)
                            } else {
                                connectionDetector?.showSettingsAlert()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Exception_Class.Exception_Handler(this.javaClass.toString() + e)
                        }

                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    // An exception while handling the error falls back to the general server
                    // report, labelled for this screen.
                    Calling_Home.Calling_Server(this@ProductListActivity, "ShopTheLook ProductListActivity")
                }

            }
        ) {
            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                headers["Authorization"] = sessionManager?.getHeaderAuth()!!
                return headers
            }
        }
        try {
            jsonObjectMain.setTag("shop")
            // The first attempt may take 100000 ms, with Volley's default retry count and backoff
            // multiplier for any retries.
            jsonObjectMain.setRetryPolicy(DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            ))
            // Tagged "shop", so the queue can cancel this request by that tag.
            Volley_Singleton.getsInstance().getRequestQueue().add(jsonObjectMain)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The first argument is a count of seconds, which is converted to milliseconds and ticked once
     * per second. typeCheck picks the digit group: true writes tv_hours and its siblings, false
     * writes tvHours and its siblings.
     */
    @SuppressLint("SetTextI18n")
    private fun countDown(miliseconds: Int,title:String,bottomtitle:String,typeCheck:Boolean) {
        val millis = TimeUnit.SECONDS.toMillis(miliseconds.toLong())
        countDownTimer = object : CountDownTimer(millis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // For example 5400000 ms left gives 5400 s, so hr 1, mn 30 and sec 0. Hours are
                // never split into days, so 90000 s shows 25 hours.
                val totalSeconds = (millisUntilFinished / 1000).toInt()
                val hr = totalSeconds / 3600
                val rem = totalSeconds % 3600
                val mn = rem / 60
                val sec = rem % 60
                val hours = hr.toString()
                val minutes = mn.toString()
                val seconds = sec.toString()
                if (typeCheck==true){
                    if (layout_identity == 1) {
                        tvHours!!.text = hours
                        tvMinutes!!.text = minutes
                        tvSecond!!.text = seconds
                    } else {
                        // Pads single digits with a leading zero, so 1 h 30 min 0 s shows "01",
                        // "30" and "00". The layout_identity 1 branches above write the unpadded
                        // "1", "30" and "0".
                        if (hours.length < 2) {
                            tv_hours!!.text = "" + "0$hours"
                        } else {
                            tv_hours!!.text = "" +  hours
                        }
                        if (minutes.length < 2) {
                            tv_miutes!!.text = "" +  "0$minutes"
                        } else {
                            tv_miutes!!.text = "" +  minutes
                        }
                        if (seconds.length < 2) {
                            tv_seconds!!.text = "" + "0$seconds"
                        } else {
                            tv_seconds!!.text = "" +  seconds
                        }
                    }
                }
                else{
                    if (layout_identity == 1) {
                        tvHours!!.text = hours
                        tvMinutes!!.text = minutes
                        tvSecond!!.text = seconds
                    } else {
                        if (hours.length < 2) {
                            tvHours!!.text =  "0$hours"
                        } else {
                            tvHours!!.text = "" +  hours
                        }
                        if (minutes.length < 2) {
                            tvMinutes!!.text = "" +  "0$minutes"
                        } else {
                            tvMinutes!!.text = "" +  minutes
                        }
                        if (seconds.length < 2) {
                            tvSecond!!.text = "" + "0$seconds"
                        } else {
                            tvSecond!!.text = "" +  seconds
                        }
                    }
                }
            }

            // Nothing is done at the end; the digits keep whatever the last tick wrote.
            override fun onFinish() {

            }
        }.start()
    }
}
