/*
 * Shows the detail screen for the product whose id arrives in the "product_id" extra: an image
 * pager, prices, offers, colors, sizes, reviews, a bulk-price grid and a paged "also like" grid at
 * the bottom. onCreate finds the views and builds the adapters over shared mutable lists, and the
 * Retrofit callbacks of getProductDetail and getAlsoLikeData fill those lists and notify the
 * adapters. Choices made in adapter rows come back through onItemClick (size, color, offer) and
 * set the fields that onClick's add-to-bag branch reads. That branch posts to the server for
 * signed-in users and writes to the local DatabaseHandler for guests. Scroll listeners tie the
 * toolbar fade, tab highlight and next-page loading to the NestedScrollView position, and
 * onResume/onPause add and remove a keyboard layout listener.
 */
package com.torrovo.luluandsky

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.analytics.HitBuilders.EventBuilder
import com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder
import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.squareup.picasso.Picasso
import com.torrovo.Controller.Controller
import com.torrovo.Expanding.MovieCategory
import com.torrovo.Expanding.MovieCategoryAdapter
import com.torrovo.Expanding.Movies
import com.torrovo.Expanding.ProductB2B
import com.torrovo.Interface.OnItemClick
import com.torrovo.Interface.OnItemClickListenerWithType
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Pojo.AddToCartRequest
import com.torrovo.Pojo.AddToCartResponse
import com.torrovo.Pojo.AddWishListResponse
import com.torrovo.Pojo.EstimatedDay
import com.torrovo.Pojo.ImagesItem
import com.torrovo.Pojo.OthercolorsItem
import com.torrovo.Pojo.ProductDetailRequest
import com.torrovo.Pojo.ProductDetailResponse
import com.torrovo.Pojo.ProductOffersItem
import com.torrovo.Pojo.ValuesItem
import com.torrovo.Pojo.productDetailItems.DataItem
import com.torrovo.Pojo.productDetailItems.ProductListItems
import com.torrovo.Pojo.productDetailItems.YouMayLikeRequest
import com.torrovo.Pojo.productDetailItems.YouMayLikeResponse
import com.torrovo.Utils.CenteredImageSpan
import com.torrovo.Utils.CircleAnimationUtil
import com.torrovo.Utils.ScreenSizeCompat
import com.torrovo.Utils.Utils
import com.torrovo.Utils.getRootView
import com.torrovo.Utils.isKeyboardOpen
import com.torrovo.adapter.BulkItemsAdapter
import com.torrovo.adapter.ColorsAdapter
import com.torrovo.adapter.OffersAdapter
import com.torrovo.adapter.ProductListAdapter
import com.torrovo.adapter.ReviewPhotosTextAdapterPd
import com.torrovo.adapter.SizeAdapter
import com.torrovo.local_date.Contact
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.reals.activity.UserRealsActivity
import com.torrovo.reals.pojo.ProductListItem
import com.torrovo.reals.pojo.ReelsItem
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager
import com.torrovo.support.SpacesItemDecoration

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.DecimalFormat

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProductDetailsActivityNew : AppCompatActivity(),
    ProductListAdapter.ProductClickInterface, OnItemClick, OnItemClickListenerWithType,
    View.OnClickListener {


    /**
     * The view fields from here to nestedScrollView, plus linear_tabs, toolbar and
     * circlePageIndicator, are assigned in initViews; recyclerViewProductList is assigned in
     * onCreate. They stay null until then, and most later uses dereference them with !!, so
     * initViews must run before any listener or network callback can fire.
     */
    private var logo: ImageView? = null
    /**
     * Bound to R.id.id_text and used only as the start view of the CircleAnimationUtil fly-to-cart
     * animation, whose destination is the cart icon.
     */
    private var item: ImageView? = null
    private var pager_count: LinearLayout? = null
    private var share: ImageView? = null
    private var frameTag: FrameLayout? = null
    private var tvTag: TextView? = null
    private var frameOff: FrameLayout? = null
    private var tvOff: TextView? = null
    private var tab_product: LinearLayout? = null
    private var tab_recommend: LinearLayout? = null
    private var tv_product: TextView? = null
    private var tv_recommend: TextView? = null
    private var view_line1: View? = null
    private var view_line2: View? = null
    private var floatingButton: ImageView? = null
    private var tvProductName: TextView? = null
    private var specialPrice: TextView? = null
    private var price: TextView? = null
    private var discountPercent: TextView? = null
    private var viewPager: ViewPager? = null
    private var linearOffer1: LinearLayout? = null
    private var tvOfferTitle: TextView? = null
    private var tvOfferTitle1: TextView? = null
    private var tvOfferCode: TextView? = null
    private var tvMore: TextView? = null
    private var linearMore: LinearLayout? = null
    private var linearProductRate: LinearLayout? = null
    private var tvRateCount: TextView? = null
    private var tvSupplierInfo: TextView? = null
    private var tvQuantity: TextView? = null
    private var linear_wishlist: LinearLayout? = null
    private var iv_wish: ImageView? = null
    private var recyclerViewB2B: RecyclerView? = null
    private var expandableListView: RecyclerView? = null
    private var layoutRefer: LinearLayout? = null
    private var tvSizeChart: TextView? = null
    private var reviewLayout: LinearLayout? = null
    private var recyclerViewReview: RecyclerView? = null
    private var viewAllReviewTv: TextView? = null

    private var colorLayout: LinearLayout? = null
    private var recyclerViewColors: RecyclerView? = null
    private var sizeLayout: LinearLayout? = null
    private var recyclerViewSize: RecyclerView? = null
    private var tvApproxDelivery: TextView? = null
    private var editPinCode: EditText? = null
    private var btnCheck: Button? = null
    private var codeTextView: TextView? = null
    private var tvSoldBy: TextView? = null
    private var progressBarNew: ProgressBar? = null
    private var playButton: ImageView? = null
    private var linearAddToCart: LinearLayout? = null
    private var positive: TextView? = null
    private var negative: TextView? = null
    private var tvAddToBag: TextView? = null
    private var linear_share: LinearLayout? = null
    private var tv_share: TextView? = null
    private var progressBar1: ProgressBar? = null
    private var search: ImageView? = null
    private var cart: ImageView? = null
    private var tvCartItem: TextView? = null
    private var wishlist: ImageView? = null
    private var tvWishlistItem: TextView? = null
    private var floatingScrollTop: FloatingActionButton? = null
    private var nestedScrollView: NestedScrollView? = null
    private var recyclerViewProductList: RecyclerView? = null
    var productListAdapter: ProductListAdapter? = null
    /**
     * Total number of "also like" items reported by the server in databind.counts. Only the
     * next-page callback assigns it; getAlsoLikeDataForNextPage compares it with dataList.size to
     * stop paging.
     */
    private var totalCount = 0
    /**
     * Local cart store used when no user id is in the session: onResume and the guest add-to-bag
     * path read recordsCount from it for the badge, and the guest path reads, inserts and updates
     * rows in it.
     */
    private val db = DatabaseHandler(this)
    private var context: Context? = null
    var sessionManager: SessionManager? = null
    /**
     * Pager position reduced modulo the image count. Both onPageSelected and
     * ImagePagerAdapter.instantiateItem write it, so its value reflects whichever of them ran
     * last.
     */
    private var pos_viewpager = 0
    private var linear_tabs: LinearLayout? = null
    private var loading = true
    /**
     * Page number of the "also like" list. getAlsoLikeData always asks for page 1, and the
     * bottom-of-scroll listener increments this before each getAlsoLikeDataForNextPage call.
     */
    private var page = 1
    var screenWidth = 0
    private var toolbar: Toolbar? = null
    private var circlePageIndicator: CirclePageIndicator? = null
    /**
     * Image URLs copied from databind.images in getProductDetail. It is null until that response
     * arrives, and creatingPager, onPageSelected and the share and guest-cart paths read it with
     * !!.
     */
    private var imagesList: Array<String>? = null
    private var slideImages: List<ImagesItem?>? = ArrayList()
    var bulkItemsAdapter: BulkItemsAdapter? = null
    /**
     * Backing list of bulkItemsAdapter. The adapter holds this same instance, so getProductDetail
     * adds into it and calls notifyDataSetChanged instead of replacing the list.
     */
    var productB2bPrice: java.util.ArrayList<ProductB2B> = ArrayList()
    var productOffersList: java.util.ArrayList<ProductOffersItem?>? = ArrayList()
    var colorsAdapter: ColorsAdapter? = null
    var otherColorsList: MutableList<OthercolorsItem> = ArrayList()
    var sizeList: MutableList<ValuesItem?> = ArrayList()
    var sizeAdapter: SizeAdapter? = null
    var dataList: ArrayList<DataItem> = ArrayList()
    /**
     * color and size hold the fixed strings set in getProductDetail ("92" and "142"); colorValue
     * and sizeValue hold the ids of the chosen option values. addToCart sends all four unchanged
     * as request.color, colorvalue, size and sizevalue.
     */
    private var color = ""
    private var colorValue = ""
    private var size = ""
    private var sizeValue = ""
    /**
     * Either "view" (set after the details load) or "add" (set after a server add-to-cart);
     * viewProductLog picks its analytics payload from it.
     */
    private var trackerType = ""
    /**
     * Holds databind.wish from the server, forced to "Yes" when AppConstant.Wishlist already has
     * this product. The wishlist button only calls addItemToWishlist when this is exactly "No";
     * any other value opens the wishlist screen.
     */
    private var wishListStatus = ""
    var actualPrice: String? = ""
    var discountPrice: String? = ""
    var mDiscountPercent: String? = ""
    var productId: String? = ""
    var productName: String? = ""
    var videoPath: String? = ""
    var productLink: String? = ""
    var categoryId: String? = ""
    var supplierInfo: String? = ""
    var shareText: String? = ""
    /**
     * Raw measurement text from the product data. A blank value hides layoutRefer, and the
     * size-chart button passes it to SizeChart as "size".
     */
    private var measurment = ""
    private var sizeImage = ""
    /**
     * isSizeAvailable is true when the second option group has values. In that case isSizeSelected
     * must be set by a size tap before quantity can grow or the item can be added. addToCart's
     * callback clears isSizeSelected after a successful add.
     */
    private var isSizeAvailable = false
    private var isSizeSelected = false
    /**
     * Upper bound for the quantity stepper and for guest cart increments. It comes from the first
     * color value's qty when there are no sizes, or from the tapped size's qty.
     */
    private var availableQty = 0
    private var colorName = ""
    private var sizeName = ""
    private var luluPoints = ""
    /**
     * Passed to SizeAdapter's constructor. It starts false and openBottomSheetForSize sets it to
     * true before building the sheet's adapter; nothing here sets it back.
     */
    private var isSelectFromBottomSheet = false
    /**
     * Shared by the offers sheet and the size sheet. Each open replaces it, and onItemClick
     * dismisses whichever one was created last for the "offer" and "sizeFromBottom" types.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Screen Y of view_line2, recorded when the recommend tab is tapped; it is only logged, while
     * the scroll itself uses a fixed offset.
     */
    private var scrollPositionY = 0

    /**
     * Runs on every global layout pass while registered (onResume to onPause). Whenever
     * isKeyboardOpen reports true it schedules the delayed 200px scroll, so repeated layout passes
     * with the keyboard up can queue repeated scrolls.
     */
    val listener = ViewTreeObserver.OnGlobalLayoutListener {
        if (isKeyboardOpen()) {
            scrollUpToMyWantedPosition()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_details_new)
        // May be null when the extra is missing. It is read by every request this screen makes and
        // by the adapters that receive it.
        productId = intent.getStringExtra("product_id")
        context = this
        sessionManager = SessionManager(applicationContext)
        // Must be set before initViews, because setPagerHeight inside it sizes the pager from this
        // width.
        screenWidth = ScreenSizeCompat.getScreenSize(this).width

        // Finds the views, wires the listeners and sizes the pager. The adapters below depend on
        // the RecyclerView fields it assigns.
        initViews()

        //ALSO LIKE DATA LIST IMPLEMENTATION
        recyclerViewProductList = findViewById(R.id.recyclerAlsoLike)
        // The adapter shares dataList by reference. getAlsoLikeData clears and refills that same
        // list, and the next-page call appends to it, before notifying.
        productListAdapter = ProductListAdapter(context, dataList, this)
        val gridLayoutManager = GridLayoutManager(context, 2)
        recyclerViewProductList!!.layoutManager = gridLayoutManager
        recyclerViewProductList!!.adapter = productListAdapter

        // GET PRODUCT DETAIL DATA
        getProductDetail()

        // These adapters are created after getProductDetail is enqueued. Retrofit delivers enqueue
        // callbacks on the main thread, so the callback cannot run before onCreate returns, and
        // bulkItemsAdapter, colorsAdapter and sizeAdapter already exist when it notifies them.
        bulkItemsAdapter = BulkItemsAdapter(context, productB2bPrice, this)
        val gridLayoutManagerB2B = GridLayoutManager(context, 4)
        recyclerViewB2B!!.layoutManager = gridLayoutManagerB2B
        recyclerViewB2B!!.adapter = bulkItemsAdapter

        // The colors adapter also gets the current productId, and its row taps come back as
        // onItemClick type "colors" with an index into otherColorsList.
        colorsAdapter = ColorsAdapter(context, otherColorsList, productId, this)
        val linearLayoutManagerColors = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerViewColors!!.layoutManager = linearLayoutManagerColors
        recyclerViewColors!!.adapter = colorsAdapter

        // isSelectFromBottomSheet is still false here, so this adapter serves the inline size row.
        // openBottomSheetForSize later replaces sizeAdapter with one built with true.
        sizeAdapter = SizeAdapter(context, sizeList, isSelectFromBottomSheet, this)
        val linearLayoutManagerSize = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerViewSize!!.layoutManager = linearLayoutManagerSize
        recyclerViewSize!!.adapter = sizeAdapter

        // Load the next page of "also like" items once the bottom is reached
        nestedScrollView!!.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (scrollY == (v.getChildAt(0).measuredHeight - v.measuredHeight)) {
                // Fires only when scrollY equals the maximum scroll (child height minus viewport
                // height), i.e. exactly at the bottom. The page is incremented before the request,
                // so each bottom hit asks for the next page number.
                ++page
                getAlsoLikeDataForNextPage()
            }
        }
        // Loads page 1 of the "also like" list independently of the product details request; both
        // run in parallel.
        getAlsoLikeData()

        //TO CHANGE TOOLBAR BG & TEXT COLOR WHILE SCROLLING
        nestedScrollView?.viewTreeObserver?.addOnScrollChangedListener {
            // Scroll offset measured in pager heights. With a 1080px-wide screen the pager is
            // 1458px tall (see setPagerHeight), so scrollY 729 gives 0.5 and scrollY 2187 gives
            // 1.5. The !! on viewPager.height throws if the pager is gone.
            val distanceToChangeTitle =
                nestedScrollView?.scrollY?.toFloat()!! / viewPager?.height!!
            if (distanceToChangeTitle > 0.5) {
                floatingScrollTop?.visibility = View.GONE
            } else {
                floatingScrollTop?.visibility = View.GONE
            }
            // The logo appears once the scroll has passed one full pager height.
            if (distanceToChangeTitle > 1.0f) {
                logo?.visibility = View.VISIBLE
            } else {
                logo?.visibility = View.GONE
            }
            // The product/recommend tab strip appears after one and a half pager heights.
            if (distanceToChangeTitle > 1.5) {
                linear_tabs!!.visibility = View.VISIBLE
            } else {
                linear_tabs!!.visibility = View.GONE
            }

            // Past 2.75 pager heights the highlight moves to the recommend tab: it gets the
            // #fcafb0 text and underline, and the product tab gets grey text with a white
            // underline. Below that threshold the two swap back.
            if (distanceToChangeTitle > 2.75) {
                tv_product!!.setTextColor(Color.parseColor("#999999"))
                view_line1!!.setBackgroundColor(Color.parseColor("#ffffff"))
                tv_recommend!!.setTextColor(Color.parseColor("#fcafb0"))
                view_line2!!.setBackgroundColor(Color.parseColor("#fcafb0"))
            } else {
                tv_product!!.setTextColor(Color.parseColor("#fcafb0"))
                view_line1!!.setBackgroundColor(Color.parseColor("#fcafb0"))
                tv_recommend!!.setTextColor(Color.parseColor("#999999"))
                view_line2!!.setBackgroundColor(Color.parseColor("#ffffff"))
            }

            // Fades the toolbar background and title from transparent to opaque as the page
            // scrolls. getColorWithAlpha clamps the factor, so anything past one pager height
            // gives full opacity.
            toolbar?.setBackgroundColor(
                getColorWithAlpha(
                    distanceToChangeTitle,
                    baseContext.resources.getColor(android.R.color.white)
                )
            )
            toolbar?.setTitleTextColor(
                getColorWithAlpha(
                    distanceToChangeTitle,
                    baseContext.resources.getColor(R.color.black)
                )
            )
        }
    }

    companion object {
        /**
         * Starting page applied to the pager after the details load. It lives in the companion, so
         * it is shared by every instance of this activity. It is internal and is only read in this
         * file.
         */
        internal var pagerPosition = 0
        /**
         * Runs once when the class is initialized, before any instance exists, enabling vector
         * drawables loaded from resources through AppCompat.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        /**
         * Replaces the alpha byte of baseColor with alpha scaled to 0..255 and clamped. Example:
         * alpha 0.5 and white: (0.5*255).toInt() is 127, shifted gives 0x7F000000, and adding the
         * RGB part 0x00FFFFFF gives 0x7FFFFFFF. Alpha 2.0 clamps to 255. Adding is equivalent to
         * OR here because the two parts never overlap.
         */
        fun getColorWithAlpha(alpha: Float, baseColor: Int): Int {
            val a = Math.min(255, Math.max(0, (alpha * 255).toInt())) shl 24
            val rgb = 0x00ffffff and baseColor
            return a + rgb
        }

        /**
         * The cast requires ctx to be an Activity. It returns without doing anything when no view
         * has focus, because there is then no window token to hide the keyboard from.
         */
        fun hideKeyboard(ctx: Context) {
            val inputManager = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // check if no view has focus:
            val v = (ctx as Activity).currentFocus ?: return
            inputManager.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered here and removed in onPause, so the keyboard listener is active only while
        // the screen is in the foreground.
        getRootView().viewTreeObserver
            .addOnGlobalLayoutListener(listener)

        // An empty userId counts as a guest, so the badge shows the local database row count;
        // signed-in users get the count stored in the session. The badge is then hidden when its
        // text is exactly "0".
        if (sessionManager?.userId == "") {
            tvCartItem?.text = db.recordsCount.toString()
        } else {
            tvCartItem?.text = sessionManager?.getCART_ITEM_COUNT().toString()
        }

        if (tvCartItem?.text.toString() == "0") {
            tvCartItem?.visibility = View.GONE
        } else {
            tvCartItem?.visibility = View.VISIBLE
        }

        // Shows the session's wishlist counter on the wishlist badge, or hides the badge when the
        // counter is 0.
        if (sessionManager != null && sessionManager!!.counterWishlist == 0) {
            tvWishlistItem?.visibility = View.GONE
        } else {
            tvWishlistItem?.visibility = View.VISIBLE
            tvWishlistItem?.text = "" + sessionManager!!.counterWishlist.toString()
        }
    }

    override fun onPause() {
        super.onPause()
        // Balances the registration in onResume; it must use the same listener instance, which is
        // why listener is a property rather than an inline lambda.
        getRootView().viewTreeObserver
            .removeOnGlobalLayoutListener(listener)
    }

    /**
     * Scrolls the page down by 200 pixels after a 200 ms delay. The returned Boolean is
     * postDelayed's result, meaning whether the runnable was queued.
     */
    private fun scrollUpToMyWantedPosition(): Boolean {
        return nestedScrollView!!.let { scrollView ->
            scrollView.postDelayed({
                scrollView.smoothScrollBy(0, 200)
            }, 200)
        }
    }

    private fun initViews() {
        // bringToFront keeps the toolbar drawn above the pager. The default title is turned off,
        // and the home-as-up arrow is tinted black with SRC_ATOP before it is installed.
        toolbar = findViewById(R.id.toolbar)
        toolbar?.bringToFront()
        setSupportActionBar(toolbar)
        val upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material)
        upArrow?.colorFilter = BlendModeColorFilterCompat
            .createBlendModeColorFilterCompat(
                ContextCompat.getColor(
                    this,
                    R.color.black
                ), BlendModeCompat.SRC_ATOP
            )
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        search = findViewById(R.id.search)
        cart = findViewById(R.id.cart)
        tvCartItem = findViewById(R.id.tvCartItem)
        wishlist = findViewById(R.id.wishlist)
        tvWishlistItem = findViewById(R.id.tvWishlistItem)
        logo = findViewById(R.id.logo)
        item = findViewById(R.id.id_text)
        progressBar1 = findViewById(R.id.progressBar)
        progressBarNew = findViewById(R.id.progressBarNew)
        viewPager = findViewById(R.id.pager2)
        // Must run after viewPager is found and after screenWidth is set in onCreate.
        setPagerHeight()
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // The pager reports 100 pages (see ImagePagerAdapter), so the position is wrapped into
            // the image range before the dots are redrawn. Example: 3 images, page 7 gives 7 % 3 =
            // 1. If imagesList is still null, this throws on !!.
            override fun onPageSelected(position: Int) {
                pos_viewpager = position
                if (pos_viewpager != 0) {
                    pos_viewpager %= imagesList?.size!!
                }
                creatingPager(pos_viewpager)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        circlePageIndicator = findViewById(R.id.circlePageIndicator)
        circlePageIndicator?.bringToFront()
        pager_count = findViewById(R.id.pager_count)
        share = findViewById(R.id.share)
        share!!.bringToFront()
        playButton = findViewById(R.id.playButton)
        playButton!!.bringToFront()
        nestedScrollView = findViewById(R.id.nested_scroll)
        // Hidden until the product details response arrives, whose callback makes it visible
        // whether or not success is "true".
        nestedScrollView!!.visibility = View.GONE
        linearProductRate = findViewById(R.id.linearProductRate)
        tvRateCount = findViewById(R.id.tvRateCount)
        floatingScrollTop = findViewById(R.id.top_button)
        frameTag = findViewById(R.id.frame_tag)
        tvTag = findViewById(R.id.tv_tag)
        frameOff = findViewById(R.id.frame_off)
        tvOff = findViewById(R.id.tv_off)
        linear_tabs = findViewById(R.id.linear_tabs)
        tab_product = findViewById(R.id.tab_product)
        tab_recommend = findViewById(R.id.tab_recommend)
        tv_product = findViewById(R.id.tv_product)
        tv_recommend = findViewById(R.id.tv_recommend)
        view_line1 = findViewById(R.id.view_line1)
        view_line2 = findViewById(R.id.view_line2)
        floatingButton = findViewById(R.id.floating_button_home)
        tvProductName = findViewById(R.id.tvProductName)
        specialPrice = findViewById(R.id.specialPrice)
        price = findViewById(R.id.price)
        discountPercent = findViewById(R.id.discountPercent)
        linear_wishlist = findViewById(R.id.linear_wishlist)
        iv_wish = findViewById(R.id.iv_wish)
        linearOffer1 = findViewById(R.id.linearOffer1)
        tvOfferTitle = findViewById(R.id.tvOfferTitle)
        tvOfferTitle1 = findViewById(R.id.tvOfferTitle1)
        tvOfferCode = findViewById(R.id.tvOfferCode)
        tvMore = findViewById(R.id.tvMore)
        linearMore = findViewById(R.id.linearMore)
        recyclerViewB2B = findViewById(R.id.recyclerViewB2B)
        expandableListView = findViewById(R.id.expandableListView)
        layoutRefer = findViewById(R.id.layoutRefer)
        tvSizeChart = findViewById(R.id.tvSizeChart)
        reviewLayout = findViewById(R.id.reviewLayout)
        recyclerViewReview = findViewById(R.id.recyclerViewReview)
        viewAllReviewTv = findViewById(R.id.viewAllReviewTv)

        colorLayout = findViewById(R.id.colorLayout)
        recyclerViewColors = findViewById(R.id.recyclerViewColors)
        sizeLayout = findViewById(R.id.sizeLayout)
        recyclerViewSize = findViewById(R.id.recyclerViewSize)
        tvApproxDelivery = findViewById(R.id.tvApproxDelivery)
        editPinCode = findViewById(R.id.editPinCode)
        btnCheck = findViewById(R.id.btnCheck)
        codeTextView = findViewById(R.id.codeTextView)
        tvSoldBy = findViewById(R.id.tvSoldBy)
        tvSupplierInfo = findViewById(R.id.tvSupplierInfo)

        positive = findViewById(R.id.positive)
        tvQuantity = findViewById(R.id.tvQuantity)
        negative = findViewById(R.id.negative)
        linearAddToCart = findViewById(R.id.linearAddToCart)
        tvAddToBag = findViewById(R.id.tvAddToBag)
        linear_share = findViewById(R.id.linear_share)
        tv_share = findViewById(R.id.tv_share)

        editPinCode?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Requests the delivery estimate as soon as the text is exactly 6 characters long,
            // without trimming. Longer or shorter input is ignored here; the Check button path
            // trims and validates instead.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s!!.length == 6) {
                    getApproxDeliveryData(s.toString())
                }
            }
        })

        // These views all go to onClick, which dispatches on view id. The scroll-to-top button,
        // the two tabs and the view-all-reviews link use their own lambdas below.
        search!!.setOnClickListener(this)
        cart!!.setOnClickListener(this)
        wishlist!!.setOnClickListener(this)
        linearOffer1!!.setOnClickListener(this)
        linear_wishlist!!.setOnClickListener(this)
        tvSizeChart!!.setOnClickListener(this)
        btnCheck!!.setOnClickListener(this)
        positive!!.setOnClickListener(this)
        negative!!.setOnClickListener(this)
        tvSupplierInfo!!.setOnClickListener(this)
        linearMore!!.setOnClickListener(this)
        playButton!!.setOnClickListener(this)
        linearAddToCart!!.setOnClickListener(this)
        linear_share!!.setOnClickListener(this)
        floatingButton!!.setOnClickListener(this)

        floatingScrollTop?.setOnClickListener {
            nestedScrollView?.scrollTo(0, 0)
        }

        tab_product!!.setOnClickListener {
            nestedScrollView?.scrollTo(0, 0)
        }

        // Scrolls to a fixed offset of 4000px rather than to the measured position; the measured Y
        // is only logged.
        tab_recommend!!.setOnClickListener {
            val location = IntArray(2)
            view_line2!!.getLocationOnScreen(location)
            scrollPositionY = location[1]
            Log.e("Load", "Page Position  ==> " + scrollPositionY)
            nestedScrollView!!.scrollTo(0, 4000)
        }

        // Opens the full review list for this product under the "productId" extra.
        viewAllReviewTv!!.setOnClickListener {
            val intent = Intent(context, AllReviewActivity::class.java)
            intent.putExtra("productId", productId)
            startActivity(intent)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // The toolbar's up arrow finishes this screen; the call still falls through to the
        // superclass.
        if (id == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Shows progressBarNew while the request runs. On success the estimate text replaces
     * tvApproxDelivery (which initially holds databind.deliveryText) and the keyboard is hidden;
     * on failure only the spinner is hidden.
     */
    private fun getApproxDeliveryData(pinCode: String) {
        progressBarNew!!.visibility = View.VISIBLE
        val apiService =
            RetrofitClient.getRetrofitClientUserHeader(sessionManager!!.headerAuth)
                .create(Controller::class.java)
        apiService.getApproxDeliveryData(pinCode, productId).enqueue(object : Callback<EstimatedDay> {
            override fun onResponse(call: Call<EstimatedDay?>, response: Response<EstimatedDay?>) {
                progressBarNew!!.visibility = View.GONE
                tvApproxDelivery!!.text = response.body()!!.data
                hideKeyboard(context!!)
            }

            override fun onFailure(call: Call<EstimatedDay?>, t: Throwable) {
                t.printStackTrace()
                progressBarNew!!.visibility = View.GONE
            }
        })
    }

    /**
     * Gives the pager an aspect ratio of 1 : 1.35 from the screen width. Example: 1080px width
     * gives height 1458.0, truncated to 1458.
     */
    private fun setPagerHeight() {
        val screenWidth = screenWidth
        val screenHeight = (screenWidth * 1.35).toFloat()
        val params = viewPager?.layoutParams
        params?.width = screenWidth
        if (params != null) {
            params.height = screenHeight.toInt()
        }
        viewPager?.layoutParams = params
    }

    /**
     * Shows progressBar1 while loading. In the callback both the spinner and the hidden scroll
     * view are restored before success is checked. The rest fills every section and appends into
     * the shared adapter lists, so it assumes a single response per activity instance.
     */
    private fun getProductDetail() {
        progressBar1!!.visibility = View.VISIBLE
        val apiService =
            RetrofitClient.getRetrofitClientUserHeader(sessionManager!!.headerAuth)
                .create(Controller::class.java)
        val request = ProductDetailRequest()
        request.productid = productId
        request.customerid = sessionManager?.userId
        // Sends the screen width in pixels and the fixed string "3" as dpr alongside product and
        // customer ids.
        request.width = screenWidth.toString()
        request.dpr = "3"
        apiService.getProductDetail(request).enqueue(object : Callback<ProductDetailResponse> {
            override fun onResponse(
                call: Call<ProductDetailResponse?>,
                response: Response<ProductDetailResponse?>
            ) {
                progressBar1!!.visibility = View.GONE
                nestedScrollView!!.visibility = View.VISIBLE
                // body() is dereferenced with !!, and the whole page is filled only when success
                // is the string "true"; otherwise the page stays visible with its layout defaults.
                if (response.body()!!.success == "true") {
                    val productDetailsData: ProductDetailResponse = response.body()!!
                    val data = productDetailsData.data!!
                    val databind = productDetailsData.databind!!
                    // An empty productTag hides both badge frames; a non-empty one shows only the
                    // tag frame. frameOff stays hidden in both cases.
                    if (databind.productTag == "") {
                        frameTag!!.visibility = View.GONE
                        frameOff!!.visibility = View.GONE
                    } else {
                        frameTag!!.visibility = View.VISIBLE
                        frameOff!!.visibility = View.GONE
                        tvTag!!.text = databind.productTag
                    }
                    categoryId = databind.categoryId
                    luluPoints = data.lulupoints.toString()
                    wishListStatus = databind.wish!!
                    // The in-memory AppConstant.Wishlist set wins over the server flag, so a
                    // product added earlier in this session shows as wished (pink icon) even if
                    // databind.wish says otherwise.
                    if (AppConstant.Wishlist.contains(productId)) {
                        wishListStatus = "Yes"
                    }
                    if (wishListStatus == "Yes") {
                        iv_wish!!.setColorFilter(
                            ContextCompat.getColor(
                                context!!,
                                R.color.pink
                            )
                        )
                    } else {
                        iv_wish!!.setColorFilter(
                            ContextCompat.getColor(
                                context!!,
                                R.color.black
                            )
                        )
                    }
                    productLink = data.url
                    productName = data.name
                    videoPath = databind.videopath.toString()
                    // videopath is checked against null, the string "null" and empty. The play
                    // button appears only when none of these match, and its tap sends videoPath to
                    // PlayVideo1.
                    if (databind.videopath == "null" || databind.videopath == null || databind.videopath == "") {
                        playButton?.visibility = View.GONE
                    } else {
                        playButton?.visibility = View.VISIBLE
                    }
                    tvProductName!!.text = data.name
                    // The rating row appears only when ratingSummary is not the string "0". It is
                    // reparsed as a Double, so "4" is shown as "4.0".
                    if (databind.ratingSummary!! != "0") {
                        linearProductRate!!.visibility = View.VISIBLE
                        val rv = databind.ratingSummary!!.toDouble()
                        tvRateCount!!.text = (rv).toString()
                    }
                    // Prices must parse as Int. The pattern adds grouping commas, e.g. special
                    // "12999" shows as Rs-string plus "12,999". The original price gets a
                    // strike-through flag.
                    val formatter = DecimalFormat("#,###,###")
                    val yourFormattedString = formatter.format(data.special!!.toInt())
                    specialPrice!!.text = baseContext.getString(R.string.Rs) + yourFormattedString
                    val strCutPrice =
                        baseContext.getString(R.string.Rs) + formatter.format(data.price!!.toInt())
                    price!!.text = strCutPrice
                    price!!.paintFlags = price!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    // Example: off "40" gives "(40% Off)". The label is hidden when
                    // showPercentageOffBottom is "0".
                    discountPercent!!.text = "(" + data.off + "% Off)"
                    actualPrice = data.price
                    discountPrice = data.special
                    mDiscountPercent = data.off
                    if (databind.showPercentageOffBottom == "0") {
                        discountPercent?.visibility = View.GONE
                    } else {
                        discountPercent?.visibility = View.VISIBLE
                    }
                    tv_share!!.text = databind.shareEarn
                    shareText = databind.shareText
                    tvApproxDelivery!!.text = databind.deliveryText
                    codeTextView!!.text = "Code: " + databind.productCode
                    tvSoldBy!!.text = "Sold By: " + databind.manufacturer
                    measurment = data.measurement!!

                    sizeImage = databind.sizeimage!!
                    supplierInfo = databind.supplierinfo!!
                    val str = measurment
                    // Trims characters with code <= ' ' from both ends by walking startIndex
                    // forward until a non-space, then endIndex back. Example: "  S M  " yields
                    // indices 2..4, "S M". An empty or all-space string leaves an empty range,
                    // which hides the size reference layout.
                    var startIndex = 0
                    var endIndex = str.length - 1
                    var startFound = false

                    while (startIndex <= endIndex) {
                        val index = if (startFound) endIndex else startIndex
                        val match = str[index].toInt() <= ' '.toInt()

                        if (!startFound) {
                            if (!match)
                                startFound = true
                            else
                                startIndex += 1
                        } else {
                            if (!match)
                                break
                            else
                                endIndex -= 1
                        }
                    }
                    if (str.subSequence(startIndex, endIndex + 1).toString() != "") {
                        layoutRefer?.visibility = View.VISIBLE
                    } else {
                        layoutRefer?.visibility = View.GONE
                    }

                    // Copies each image URL into imagesList; a null item or URL throws. The pager
                    // adapter and circle indicator are set only when there is at least one image,
                    // but creatingPager(0) runs regardless.
                    slideImages = databind.images
                    imagesList = Array(slideImages!!.size) { "" }
                    for (i in 0 until slideImages!!.size) {
                        imagesList!![i] = slideImages!![i]?.url!!
                    }
                    if (!(slideImages != null && slideImages!!.size > 0)) {
                    } else {
                        viewPager?.adapter = ImagePagerAdapter(imagesList)
                        if (circlePageIndicator != null)
                            circlePageIndicator!!.setViewPager(viewPager)
                    }
                    // Dots are drawn for page 0, and then the pager jumps to the shared
                    // pagerPosition. Because setting currentItem to a different page fires
                    // onPageSelected, the dots follow the pager in that case.
                    viewPager?.offscreenPageLimit = 1
                    creatingPager(0)
                    viewPager?.currentItem = pagerPosition

                    //RecyclerView
                    val movieCategories: MutableList<MovieCategory> = ArrayList()
                    // Each productInfo entry becomes one MovieCategory titled with its text,
                    // holding a single Movies item with its value, for the expandable info list.
                    for (i in 0 until data.productInfo!!.size) {
                        val moveTagList = listOf(Movies(data.productInfo!![i]!!.value))
                        movieCategories.add(
                            MovieCategory(
                                data.productInfo!![i]!!.text,
                                moveTagList
                            )
                        )
                    }
                    expandableListView?.adapter =
                        MovieCategoryAdapter(context, movieCategories)
                    expandableListView?.isNestedScrollingEnabled = false
                    expandableListView?.addItemDecoration(SpacesItemDecoration(10))
                    nestedScrollView?.scrollTo(0, 0)

                    // The bulk-price list is appended to the adapter's own list, and the grid is
                    // refreshed only when something was added.
                    productB2bPrice.addAll(databind.productB2Bprice!!)
                    if (productB2bPrice.size > 0) {
                        bulkItemsAdapter!!.notifyDataSetChanged()
                    }

                    // The first offer fills the summary card, and the "+ N more" label counts the
                    // rest. Example: 3 offers gives "+ 2 more". All offers are kept in
                    // productOffersList for the bottom sheet and for the onClick and onItemClick
                    // handlers.
                    val offersList = databind.productOffers!!
                    if (offersList.isNotEmpty()) {
                        tvOfferTitle!!.text = offersList[0]!!.mainTitle
                        tvOfferTitle1!!.text = offersList[0]!!.offerTitle
                        tvOfferCode!!.text = "Use Code: " + offersList[0]!!.offerCode
                        tvMore!!.text = "+ " + (offersList.size - 1) + " more"
                        productOffersList!!.addAll(offersList)
                    }

                    // The color row shows only when there are other colors. Tapping one opens
                    // another instance of this activity for that color's product id.
                    val otherColors = databind.othercolors!!
                    if (otherColors.isNotEmpty()) {
                        colorLayout!!.visibility = View.VISIBLE
                        otherColorsList.addAll(otherColors)
                        colorsAdapter!!.notifyDataSetChanged()
                    } else {
                        colorLayout!!.visibility = View.GONE
                    }

                    // Reviews are shown with their own adapter. The "VIEW ALL" text uses
                    // reviewCount from the server, not the size of the shown list.
                    val reviews = databind.reviews!!.reviewData!!
                    if (reviews.size > 0) {
                        reviewLayout!!.visibility = View.VISIBLE
                        val reviewAdapter =
                            ReviewPhotosTextAdapterPd(
                                context!!,
                                databind.reviews!!.reviewData!!
                            )
                        recyclerViewReview!!.adapter = reviewAdapter
                        viewAllReviewTv!!.text =
                            "VIEW ALL " + databind.reviews!!.reviewCount + " REVIEWS"
                    } else {
                        reviewLayout!!.visibility = View.GONE
                    }

                    // When options exist, options[0] must hold at least one color value and
                    // options[1] must exist too. The first color value becomes the default
                    // colorValue/colorName, and options[1] decides whether sizes apply.
                    val options = databind.options!!
                    if (options.isNotEmpty()) {
                        color = "92"
                        colorValue = options[0]!!.values!![0]!!.id!!
                        colorName = options[0]!!.values!![0]!!.name!!
                        // Sizes are present: size is set, the size row is shown and the values are
                        // appended to sizeList, which both size adapters share. availableQty stays
                        // 0 until a size is tapped.
                        if (options[1]!!.values!!.isNotEmpty()) {
                            isSizeAvailable = true
                            size = "142"
                            sizeLayout!!.visibility = View.VISIBLE
                            sizeList.addAll(options[1]!!.values!!)
                            sizeAdapter!!.notifyDataSetChanged()
                        } else {
                            // No sizes: size fields are cleared, and the stock cap comes from the
                            // first color value's qty, which must parse as an Int.
                            size = ""
                            sizeValue = ""
                            sizeLayout!!.visibility = View.GONE
                            isSizeAvailable = false
                            availableQty = options[0]!!.values!![0]!!.qty!!.toInt()
                        }
                    }

                    // Sends the product-detail analytics hit; it needs productId, productName and
                    // categoryId to be non-null, as set just above.
                    trackerType = "view"
                    viewProductLog(trackerType)
                }
            }

            override fun onFailure(call: Call<ProductDetailResponse?>, t: Throwable) {
                progressBar1!!.visibility = View.GONE
                t.printStackTrace()
            }
        })
    }

    /**
     * Returns text plus one trailing space, with a CenteredImageSpan over that space. Example:
     * "Share" has length 5, so the span covers index 5..6. It throws when the drawable resource
     * cannot be loaded.
     */
    private fun setImageSpanAtTheEnd(
        text: String,
        context: Context,
        drawableRes: Int
    ): SpannableString {
        val stringBuilder = SpannableString("$text ")
        val drawable = ContextCompat.getDrawable(context, drawableRes)
            ?: throw RuntimeException("Drawable not found!")
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        stringBuilder.setSpan(
            CenteredImageSpan(drawable),
            text.length,
            text.length + 1,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        return stringBuilder
    }

    /**
     * Pages are built from the URL array passed in. The pager indexes into it modulo its size, so
     * every page maps to an existing URL.
     */
    private inner class ImagePagerAdapter(val images: Array<String>?) : PagerAdapter() {

        override fun isViewFromObject(view: View, `object`: Any) = view == `object`

        /**
         * Reports a fixed 100 pages so the user can keep swiping; instantiateItem and
         * onPageSelected wrap positions back into the image range.
         */
        override fun getCount(): Int {
            return 100
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        /**
         * Inflates one page, stretches the image with FIT_XY and stores the wrapped image index in
         * the view's tag. The click handler reads that tag to open the full-screen viewer at the
         * matching image.
         */
        override fun instantiateItem(view: ViewGroup, position: Int): Any {
            val imageLayout = layoutInflater
                .inflate(R.layout.view_pager, view, false)
            val imgDisplay = imageLayout.findViewById<View>(R.id.image_zoom) as ImageView
            imgDisplay.scaleType = ImageView.ScaleType.FIT_XY
            // Passes the whole URL array under "url" and the position as a String under "pos" to
            // ImagePagerActivity.
            imgDisplay.setOnClickListener {
                val pos = it.tag as Int
                val i = Intent(baseContext, ImagePagerActivity::class.java)
                i.putExtra("url", images)
                i.putExtra("pos", "" + pos)
                context!!.startActivity(i)
            }
            // Writes the activity-level pos_viewpager as a side effect. Example: 4 images and
            // position 9 give 9 % 4 = 1. An empty array throws here, but the adapter is only
            // attached when there are images.
            pos_viewpager = position
            if (pos_viewpager != 0) {
                pos_viewpager %= images!!.size
            }
            imgDisplay.tag = pos_viewpager
            // Picasso shows the default category image both while loading and when loading fails;
            // any exception thrown while building the request is only printed.
            try {
                Picasso.get()
                    .load(images!![pos_viewpager])
                    .placeholder(R.drawable.category_default_img)
                    .error(R.drawable.category_default_img)
                    .into(imgDisplay)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Inserts the page at index 0 of the container and returns the root view as the page
            // key, which isViewFromObject compares by equality and destroyItem removes.
            view.addView(imageLayout, 0)
            return imageLayout
        }

        /**
         * Pager state is not saved or restored, so after recreation the pager starts from whatever
         * currentItem is set in the details callback.
         */
        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}
        override fun saveState(): Parcelable? = null
    }

    /**
     * Rebuilds the dot row from scratch on each call. It removes every existing dot and adds one
     * TextView per image, with the one at pos in the darker drawable. It throws if imagesList is
     * still null.
     */
    private fun creatingPager(pos: Int) {
        if (imagesList?.size!! > 0) {
            val tv = arrayOfNulls<TextView>(imagesList!!.size)
            pager_count?.removeAllViews()
            for (i in imagesList!!.indices) {
                tv[i] = TextView(this)
                // Dots are 20x20 raw pixels, with 4dp horizontal margins and padding converted to
                // pixels.
                val layoutParams = LinearLayout.LayoutParams(20, 20)
                layoutParams.setMargins(
                    Utils.getPixelsFromDPs(this, 4),
                    0,
                    Utils.getPixelsFromDPs(this, 4),
                    0
                )
                tv[i]!!.layoutParams = layoutParams
                tv[i]!!.setPadding(
                    Utils.getPixelsFromDPs(this, 4),
                    0,
                    Utils.getPixelsFromDPs(this, 4),
                    0
                )
                if (pos == i) {
                    tv[i]!!.setBackgroundResource(R.drawable.color_circle_gray)
                } else {
                    tv[i]!!.setBackgroundResource(R.drawable.color_circle_light_gray)
                }
                pager_count?.addView(tv[i])
                pager_count?.bringToFront()
            }
        }
    }

    //ALSO LIKE DATA IMPLEMENTATION
    private fun getAlsoLikeData() {
        // Always asks for page 1. A successful response replaces dataList rather than appending.
        // It does not touch totalCount, and failures are ignored silently.
        val controller = RetrofitClient.getRetrofitClientUserHeader(sessionManager!!.headerAuth)
            .create(Controller::class.java)
        val youMayLikeRequest = YouMayLikeRequest()
        youMayLikeRequest.productid = productId
        youMayLikeRequest.page = 1
        controller.getAlsoLikedData(youMayLikeRequest)
            .enqueue(object : Callback<YouMayLikeResponse> {
                @SuppressLint("NotifyDataSetChanged")
                override fun onResponse(
                    call: Call<YouMayLikeResponse?>,
                    response: Response<YouMayLikeResponse?>
                ) {
                    if (response.body()?.success == "true") {
                        dataList.clear()
                        response.body()?.data?.let { dataList.addAll(it) }
                        productListAdapter!!.notifyDataSetChanged()
                    }
                }

                override fun onFailure(call: Call<YouMayLikeResponse?>, t: Throwable) {
                }
            })
    }

    /**
     * Appends the page set by the scroll listener. It is skipped when dataList.size equals
     * totalCount, and totalCount is set from databind.counts in this method's own callback, so
     * paging stops once all counted items are loaded.
     */
    private fun getAlsoLikeDataForNextPage() {
        Log.e("Load", "Page No ==> " + page)
        if (dataList.size == totalCount) return
        progressBarNew!!.visibility = View.VISIBLE
        val controller = RetrofitClient.getRetrofitClientUserHeader(sessionManager!!.headerAuth)
            .create(Controller::class.java)
        val youMayLikeRequest = YouMayLikeRequest()
        youMayLikeRequest.productid = productId
        youMayLikeRequest.page = page
        controller.getAlsoLikedData(youMayLikeRequest).enqueue(object : Callback<YouMayLikeResponse> {
            override fun onResponse(
                call: Call<YouMayLikeResponse?>,
                response: Response<YouMayLikeResponse?>
            ) {
                progressBarNew!!.visibility = View.GONE
                if (response.body()?.success == "true") {
                    // The count is read with !!, so a success response without databind.counts
                    // throws here before the new items are appended.
                    totalCount = response.body()?.databind?.counts!!
                    response.body()?.data?.let { dataList.addAll(it) }
                    productListAdapter!!.notifyDataSetChanged()
                    Log.e("Product count ", " ==> " + dataList.size)
                    loading = true
                }
            }

            override fun onFailure(call: Call<YouMayLikeResponse?>, t: Throwable) {
                t.printStackTrace()
                progressBarNew!!.visibility = View.GONE
            }
        })
    }

    /**
     * Builds a single ReelsItem from the tapped "also like" entry, copying its reel fields and
     * converting each productList entry with a cast to ProductListItems. It then opens
     * UserRealsActivity with that one-item list and the author's id.
     */
    fun openReels(position: Int) {
        val selectedReals1 = java.util.ArrayList<ReelsItem>()
        val reelsItem1 = ReelsItem()
        reelsItem1.apply {
            val productList1 = java.util.ArrayList<ProductListItem?>()
            for (i in 0 until dataList[position].productList.size) {
                productList1.add(ProductListItem().apply {
                    id = (dataList[position].productList[i] as ProductListItems).id
                    name = (dataList[position].productList[i] as ProductListItems).name
                    price = (dataList[position].productList[i] as ProductListItems).price
                    special_price = (dataList[position].productList[i] as ProductListItems).specialPrice
                    off = (dataList[position].productList[i] as ProductListItems).off
                    image = (dataList[position].productList[i] as ProductListItems).image
                })
            }
            commentCount = dataList[position].commentCount
            autherId = dataList[position].autherId
            likeCount = dataList[position].likeCount
            isFollowed = dataList[position].isFollowed
            caption = dataList[position].caption

            productList = productList1
            thumbnailUrl = dataList[position].thumbnailUrl
            shareCount = dataList[position].shareCount

            videoUrl = dataList[position].videoUrl

            autherName = dataList[position].autherName
            profileImage = dataList[position].profileImage
            profileDescription = dataList[position].profileDescription
            isSaved = dataList[position].isSaved
            id = dataList[position].reelId
            isLiked = dataList[position].isLiked
        }
        // The list holds exactly one reel; it is sent under "reals", with page 1 and
        // selectedPosition 1.
        selectedReals1.add(reelsItem1)
        val intent = Intent(context, UserRealsActivity::class.java)
        intent.putExtra("page", 1)
        intent.putExtra("selectedPosition", 1)
        intent.putExtra("userId", dataList[position].autherId)
        intent.putParcelableArrayListExtra("reals", selectedReals1)
        startActivity(intent)
    }

    /**
     * Opens the category listing for the tapped entry's categoryId with an empty title.
     */
    fun openProductList(position: Int) {
        val intent = Intent(context, ProductListActivity::class.java)
        intent.putExtra("id", dataList[position].categoryId)
        intent.putExtra("titleName", "")
        startActivity(intent)
    }

    /**
     * Opens another instance of this same screen for the tapped entry's product id.
     */
    fun openProductDetail(position: Int) {
        val intent = Intent(context, ProductDetailsActivityNew::class.java)
        intent.putExtra("product_id", dataList[position].id)
        startActivity(intent)
    }

    override fun onItemClick(position: Int) {
        TODO("Not yet implemented")
    }

    /**
     * Central callback for adapters that report a type string. Unknown types do nothing. "size"
     * and "sizeFromBottom" both record the chosen size and its stock cap; qty is converted through
     * toString().toInt(), so it must be numeric.
     */
    override fun onItemClick(type: String?, position: Int) {
        if (type == "size") {
            isSizeSelected = true
            sizeName = sizeList[position]!!.name!!
            sizeValue = sizeList[position]!!.id!!
            availableQty = sizeList[position]!!.qty.toString().toInt()
        } else if (type == "offer") {
            // Closes the offers sheet first; position indexes productOffersList, and the offer's
            // categoryId opens the matching product list.
            bottomSheetDialog!!.dismiss()
            val intent = Intent(context, ProductListActivity::class.java)
            intent.putExtra("id", "" + productOffersList!![position]!!.categoryId)
            intent.putExtra("titleName", "")
            startActivity(intent)
        } else if (type == "offerCopy") {
            // Copies the offer code at this position to the clipboard under the label "Copied" and
            // confirms with a toast.
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Copied", productOffersList!![position]!!.offerCode)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show()
        } else if (type == "colors") {
            // Opens a new detail screen for the other color's product; this screen stays on the
            // back stack.
            val intent = Intent(this, ProductDetailsActivityNew::class.java)
            intent.putExtra("product_id", otherColorsList[position]!!.id)
            startActivity(intent)
        } else if (type == "sizeFromBottom") {
            // The size was picked in the bottom sheet opened when add-to-bag lacked a size. The
            // selection is applied, the sheet's adapter is moved onto the inline size list and the
            // sheet is closed.
            isSizeSelected = true
            sizeName = sizeList[position]!!.name!!
            sizeValue = sizeList[position]!!.id!!
            availableQty = sizeList[position]!!.qty.toString().toInt()
            recyclerViewSize!!.adapter = sizeAdapter
            sizeAdapter!!.notifyDataSetChanged()
            bottomSheetDialog!!.dismiss()
            // Replays the add-to-bag tap now that isSizeSelected is true, so the user does not
            // have to press it again.
            linearAddToCart!!.performClick()
        }
    }

    /**
     * Dispatches by view id for every view registered with setOnClickListener(this) in initViews.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // Opens the first offer's category. This needs at least one offer in
            // productOffersList, otherwise index 0 throws.
            R.id.linearOffer1->{
                val intent = Intent(context, ProductListActivity::class.java)
                intent.putExtra("id", "" + productOffersList!![0]!!.categoryId)
                intent.putExtra("titleName", "")
                startActivity(intent)
            }
            // Passes the measurement text and the size image path from the details response to
            // SizeChart.
            R.id.tvSizeChart->{
                val intent = Intent(this, SizeChart::class.java)
                intent.putExtra("size", measurment)
                intent.putExtra("imagePath", sizeImage)
                startActivity(intent)
            }
            R.id.btnCheck->{
                // Here the input is trimmed before checking for exactly 6 characters; other
                // lengths only show a toast.
                if(editPinCode!!.text.toString().trim().length==6) {
                    getApproxDeliveryData(editPinCode!!.text.toString().trim())
                } else{
                    Toast.makeText(context, "Enter valid pin code", Toast.LENGTH_SHORT).show()
                }
            }
            R.id.tvSupplierInfo->{
                openSupplierInfoDialog()
            }
            R.id.floating_button_home -> {
                // Signed-in users open ChatBotActivity; everyone else goes to SignIn. loginState
                // is read with !!, so a null session throws.
                if (sessionManager?.loginState!!) {
                    startActivity(
                        Intent(
                            applicationContext,
                            ChatBotActivity::class.java
                        )
                    )
                } else {
                    startActivity(
                        Intent(
                            applicationContext,
                            SignIn::class.java
                        )
                    )
                }
            }
            R.id.linearMore -> {
                bottomSheetAvailableOfferDialog()
            }
            // Increments the quantity by one while it is below availableQty. Example: cap 3 and
            // current 2 gives 3, and the next tap toasts "No more quantity available". When sizes
            // exist, a size must be selected first.
            R.id.positive -> {
                if (isSizeAvailable) {
                    if (isSizeSelected) {
                        if (tvQuantity?.text.toString().toInt() < availableQty) {
                            tvQuantity
                                ?: return
                            tvQuantity!!.setText("" + (tvQuantity!!.text.toString().toInt() + 1))
                        } else {
                            Toast.makeText(
                                context,
                                "No more quantity available",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        Toast.makeText(
                            context,
                            "Please select size",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    // No sizes: the cap is the first color value's qty set in getProductDetail, so
                    // no selection step is needed.
                    if (tvQuantity?.text.toString().toInt() < availableQty) {
                        tvQuantity
                            ?: return
                        tvQuantity!!.setText("" + (tvQuantity!!.text.toString().toInt() + 1))
                    } else {
                        Toast.makeText(
                            context,
                            "No more quantity available",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            // Decrements while the value is above 1, so the quantity never drops below 1; a
            // non-numeric value is caught and printed.
            R.id.negative -> {
                try {
                    if (("" + tvQuantity?.text).toInt() > 1) {
                        tvQuantity ?: return
                        tvQuantity!!.setText("" + (("" + tvQuantity!!.text).toInt() - 1))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Sends the video path and product name from the details response to PlayVideo1.
            R.id.playButton -> {
                val videoIntent = Intent(this, PlayVideo1::class.java)
                videoIntent.putExtra("video_path", videoPath)
                videoIntent.putExtra("product_name", productName)
                startActivity(videoIntent)
            }
            R.id.search -> {
                startActivity(Intent(context, Search_list::class.java))
            }
            R.id.cart -> {
                startActivity(Intent(context, AddToCart::class.java))
            }
            R.id.linearAddToCart -> {
                // The button label doubles as state. Any text other than "Add to Bag" (ignoring
                // case), such as "Go to Bag" set after a successful add, makes the tap open the
                // cart and resets the label.
                if (tvAddToBag?.text.toString().equals("Add to Bag", true)) {
                    // Signed-in users post to the server through addToCart with the quantity
                    // shown. Without a selected size, the size sheet opens, and its
                    // "sizeFromBottom" callback replays this tap.
                    if (sessionManager?.loginState!!) {
                        if (isSizeAvailable) {
                            if (isSizeSelected) {
                                addToCart(
                                    productId, tvQuantity?.text.toString(), color, colorValue,
                                    size, sizeValue, sessionManager?.userId
                                )
                            } else {
                                Toast.makeText(
                                    context,
                                    "Please select size",
                                    Toast.LENGTH_SHORT
                                ).show()
                                openBottomSheetForSize()
                            }
                        } else {
                            addToCart(
                                productId, tvQuantity?.text.toString(), color, colorValue,
                                size, sizeValue, sessionManager?.userId
                            )
                        }
                    } else {
                        if (isSizeAvailable) {
                            if (isSizeSelected) {
                                // Guest with a size: the local database is searched by product,
                                // color value and size value. An empty string means no row exists
                                // yet, which selects the insert branch.
                                val productSize: String =
                                    db.getAllContacts2(productId, colorValue, sizeValue)
                                if (productSize != "") {
                                    // The lookup result is split on ":". The first field is passed
                                    // to updateColorSize as its first argument, and the second is
                                    // parsed as the stored quantity. Example: stored 2 with
                                    // availableQty 5 becomes 3; stored 5 with cap 5 shows the
                                    // exceeds toast.
                                    val items = productSize.split(":".toRegex())
                                        .dropLastWhile { it.isEmpty() }.toTypedArray()
                                    if (items[0] != "") {
                                        if (availableQty > items[1].toInt()) {
                                            db.updateColorSize(
                                                items[0],
                                                colorValue,
                                                sizeValue,
                                                (items[1].toInt() + 1).toString(),
                                                availableQty.toString()
                                            )
                                            Toast.makeText(
                                                applicationContext,
                                                "Quantity updated successfully",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        } else {
                                            Toast.makeText(
                                                applicationContext,
                                                "Quantity exceeds the maximum quantity available",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                } else if (productSize == "") {
                                    // New guest row: it stores name, size, prices, the stepper
                                    // quantity, color, the first image URL, option ids, the stock
                                    // cap and the points value. The label switches to "Go to Bag",
                                    // and the fly-to-cart animation runs.
                                    db.addContact(
                                        Contact(
                                            productName, sizeName, discountPrice,
                                            tvQuantity!!.text.toString(), colorName, productId,
                                            imagesList!![0], colorValue, sizeValue,
                                            availableQty.toString(),
                                            actualPrice, mDiscountPercent, luluPoints
                                        )
                                    )
                                    Toast.makeText(
                                        applicationContext,
                                        "Item successfully added in your cart",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    tvAddToBag?.text = "Go to Bag"
                                    linearAddToCart?.setBackgroundColor(resources.getColor(R.color.pink))
                                    val circleAnimationUtil = CircleAnimationUtil()
                                    circleAnimationUtil.attachActivity(this).setTargetView(item)
                                        .setDestView(cart).setMoveDuration(500)
                                        .startAnimation()
                                }
                                // After either guest branch, the badge is refreshed from the local
                                // row count and hidden when there are no rows.
                                tvCartItem?.text = db.recordsCount.toString()
                                if (db.recordsCount > 0) {
                                    tvCartItem?.visibility = View.VISIBLE
                                } else {
                                    tvCartItem?.visibility = View.GONE
                                }
                            } else {
                                Toast.makeText(
                                    context,
                                    "Please select size",
                                    Toast.LENGTH_SHORT
                                ).show()
                                openBottomSheetForSize()
                            }
                        } else {
                            // Guest without sizes: same flow, but the lookup uses only product and
                            // color value, and sizeValue is empty.
                            val productSize: String = db.getAllContacts3(productId, colorValue)
                            if (productSize != "") {
                                val items = productSize.split(":".toRegex())
                                    .dropLastWhile { it.isEmpty() }.toTypedArray()
                                if (items[0] != "") {
                                    if (availableQty > items[1].toInt()) {
                                        db.updateColorSize(
                                            items[0], colorValue, sizeValue,
                                            (items[1].toInt() + 1).toString(),
                                            availableQty.toString()
                                        )
                                        Toast.makeText(
                                            applicationContext,
                                            "Quantity updated successfully",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    } else {
                                        Toast.makeText(
                                            applicationContext,
                                            "Quantity exceeds the maximum quantity available",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                            } else if (productSize == "") {
                                db.addContact(
                                    Contact(
                                        productName, sizeName, discountPrice,
                                        tvQuantity!!.text.toString(), colorName, productId,
                                        imagesList!![0], colorValue, sizeValue,
                                        availableQty.toString(),
                                        actualPrice, mDiscountPercent, luluPoints
                                    )
                                )
                                Toast.makeText(
                                    applicationContext,
                                    "Item successfully added in your cart",
                                    Toast.LENGTH_SHORT
                                ).show()
                                tvAddToBag?.text = "Go to Bag"
                                linearAddToCart?.setBackgroundColor(resources.getColor(R.color.pink))
                                val circleAnimationUtil = CircleAnimationUtil()
                                circleAnimationUtil.attachActivity(this).setTargetView(item)
                                    .setDestView(cart).setMoveDuration(500).startAnimation()
                            }
                            tvCartItem?.text = db.recordsCount.toString()
                            if (db.recordsCount > 0) {
                                tvCartItem?.visibility = View.VISIBLE
                            } else {
                                tvCartItem?.visibility = View.GONE
                            }
                        }
                    }
                } else {
                    // Resets the label before opening the cart, so returning to this screen shows
                    // "Add to Bag" again.
                    tvAddToBag?.text = "Add to Bag"
                    startActivity(Intent(this, AddToCart::class.java))
                }
            }
            R.id.wishlist -> {
                if (!sessionManager?.loginState!!) {
                    val intent = Intent(context, SignIn::class.java)
                    intent.putExtra("login_status", "1")
                    startActivity(intent)
                } else {
                    startActivity(Intent(this, MyWishListActivity::class.java))
                }
            }
            // Only signed-in users can add; a wishListStatus of "No" triggers the add request, and
            // any other value opens the wishlist screen.
            R.id.linear_wishlist -> {
                if (!sessionManager?.loginState!!) {
                    Toast.makeText(
                        applicationContext,
                        "Login to add items to wishlist",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    if (wishListStatus == "No") {
                        addItemToWishlist()
                    } else {
                        startActivity(Intent(this, MyWishListActivity::class.java))
                    }
                }
            }
            // Guests are sent to SignIn with login_status "1"; signed-in users share the first
            // product image, which requires imagesList to be loaded.
            R.id.linear_share -> {
                if (!sessionManager?.loginState!!) {
                    val intent = Intent(context, SignIn::class.java)
                    intent.putExtra("login_status", "1")
                    startActivity(intent)
                } else {
                    shareImageFromURI(imagesList!![0])
                }
            }
        }
    }

    /**
     * Glide loads the URL as a Bitmap through submit(). Sharing happens entirely in
     * onResourceReady, and a failed load does nothing visible because onLoadFailed returns false.
     */
    private fun shareImageFromURI(url: String) {
        Glide.with(applicationContext).asBitmap().load(url).listener(
                object : RequestListener<Bitmap?> {
                    override fun onLoadFailed(
                        @Nullable e: GlideException?,
                        @Nullable model: Any?,
                        target: Target<Bitmap?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        @NonNull resource: Bitmap,
                        @Nullable model: Any,
                        target: Target<Bitmap?>?,
                        @Nullable dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        val share = Intent()
                        share.action = Intent.ACTION_SEND
                        share.type = "image/*"
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        // getBitmapFromView writes a new timestamped file on each call, and its
                        // null result on an IOException leaves the intent with text only.
                        if (getBitmapFromView(resource) != null) {
                            share.putExtra(Intent.EXTRA_STREAM, getBitmapFromView(resource))
                        }
                        share.putExtra(Intent.EXTRA_TEXT, shareText)
                        startActivity(Intent.createChooser(share, "Share Via WhatsApp"))
                        return false
                    }
                }).submit()
    }

    /**
     * Despite the name, it saves a Bitmap rather than a View. The PNG goes to the external cache
     * directory under the current time in milliseconds, and the method returns a shareable Uri, or
     * null if writing fails.
     */
    @Nullable
    fun getBitmapFromView(@Nullable bmp: Bitmap?): Uri? {
        var bmpUri: Uri? = null
        try {
            val file =
                File(externalCacheDir, System.currentTimeMillis().toString() + ".png")
            val out = FileOutputStream(file)
            // PNG is lossless, so the quality value 90 has no effect on the output.
            bmp?.compress(Bitmap.CompressFormat.PNG, 90, out)
            out.close()
            bmpUri =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) FileProvider.getUriForFile(
                    applicationContext,
                    "com.torrovo.luluandsky.provider", file
                ) else Uri.fromFile(file)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return bmpUri
    }

    // Adds the current product to the user's wishlist.
    private fun addItemToWishlist() {
        progressBarNew!!.visibility = View.VISIBLE
        val addToWishList = RetrofitClient.getRetrofitClientUserHeader(sessionManager!!.headerAuth)
            .create(Controller::class.java)
        val addWishListCall = addToWishList.addToWishList(sessionManager!!.userId, productId)
        addWishListCall.enqueue(object : Callback<AddWishListResponse?> {
            override fun onResponse(
                call: Call<AddWishListResponse?>,
                response: Response<AddWishListResponse?>
            ) {
                progressBarNew!!.visibility = View.GONE
                // On success, the product is marked wished in the in-memory AppConstant.Wishlist,
                // logged to the app events logger and analytics, counted in the session, and the
                // icon turns pink. discountPrice and productName must be non-null here.
                if (response.body()!!.success == "true") {
                    Utils.wishlist = true
                    logAddedToCartEvent_Wishlist(productId, discountPrice!!.toDouble(), productName)
                    AppConstant.Wishlist.add(productId)
                    val eventTracker = MyApplication.getDefaultTracker()
                    eventTracker.send(
                        EventBuilder()
                            .setCategory("Wish List")
                            .setAction("add")
                            .setLabel(productName!!)
                            .build()
                    )
                    // Increments the session's wishlist counter and writes it back, then refreshes
                    // the badge from the stored value.
                    var wishListTxt: Int = sessionManager?.counterWishlist!!
                    wishListTxt++
                    sessionManager?.setWishListCounter(wishListTxt)

                    if (sessionManager != null && sessionManager!!.counterWishlist == 0) {
                        tvWishlistItem?.visibility = View.GONE
                    } else {
                        tvWishlistItem?.visibility = View.VISIBLE
                        tvWishlistItem?.text = "" + sessionManager?.counterWishlist
                    }
                    iv_wish!!.setColorFilter(ContextCompat.getColor(context!!, R.color.pink))
                } else {
                    Toast.makeText(context, response.body()!!.data, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<AddWishListResponse?>, t: Throwable) {
                t.printStackTrace()
                progressBarNew!!.visibility = View.GONE
            }
        })
    }

    /**
     * Callback from an adapter interface: it redraws the wishlist badge from the session counter,
     * and any exception is caught and printed.
     */
    override fun updateWishlist() {
        try {
            if (sessionManager != null && sessionManager!!.counterWishlist == 0) {
                tvWishlistItem?.visibility = View.GONE
            } else {
                tvWishlistItem?.visibility = View.VISIBLE
                tvWishlistItem?.text = "" + sessionManager?.counterWishlist
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Posts the add-to-cart request with the given option fields and shows the server's message in
     * a toast whether or not it succeeded.
     */
    private fun addToCart(
        productId: String?, quantity: String, color: String, colorValue: String, size: String,
        sizeValue: String, userId: String?
    ) {
        progressBarNew!!.visibility = View.VISIBLE
        val apiService =
            RetrofitClient.getRetrofitClientUserHeader(sessionManager!!.headerAuth)
                .create(Controller::class.java)
        val request = AddToCartRequest()
        request.productid = productId
        request.qty = quantity
        request.color = color
        request.colorvalue = colorValue
        request.size = size
        request.sizevalue = sizeValue
        request.customerid = userId
        apiService.addToCart(request).enqueue(object : Callback<AddToCartResponse> {
            override fun onResponse(
                call: Call<AddToCartResponse?>,
                response: Response<AddToCartResponse?>
            ) {
                progressBarNew!!.visibility = View.GONE
                Toast.makeText(
                    context,
                    response.body()!!.data,
                    Toast.LENGTH_SHORT
                ).show()
                if (response.body()!!.success == "true") {
                    // A missing or zero server count sets both badge and session count to "1".
                    // That branch skips the analytics, label change, animation and size reset done
                    // in the branch below.
                    if (response.body()!!.databind!!.count == null || response.body()!!.databind!!.count == 0) {
                        tvCartItem?.text = "1"
                        sessionManager?.setCART_ITEM_COUNT("1")
                    } else if (response.body()!!.databind!!.count != null) {
                        // The badge adds the server count to the local row count. Example: server
                        // 3 and local 2 give 5, which is also saved as the session's cart count.
                        tvCartItem?.text =
                            (response.body()!!.databind!!.count!! + db.recordsCount).toString()
                        tvCartItem?.visibility = View.VISIBLE
                        if (sessionManager != null) sessionManager?.setCART_ITEM_COUNT(
                            (response.body()!!.databind!!.count!! + db.recordsCount).toString()
                        )
                        logAddedToCartEvent(productId, discountPrice!!.toDouble(), productName)
                        trackerType = "add"
                        viewProductLog(trackerType)
                        isSizeSelected = false
                        tvAddToBag?.text = "Go to Bag"
                        val circleAnimationUtil = CircleAnimationUtil()
                        circleAnimationUtil.attachActivity(this@ProductDetailsActivityNew)
                            .setTargetView(item).setDestView(cart).setMoveDuration(500)
                            .startAnimation()
                        // Clears the selected flag on every size value and refreshes the adapter,
                        // matching isSizeSelected being reset above, so the next add needs a fresh
                        // size choice.
                        for (i in 0..sizeList.size - 1) {
                            sizeList[i]!!.isSelected = false
                        }
                        sizeAdapter!!.notifyDataSetChanged()
                    }
                }
            }

            override fun onFailure(call: Call<AddToCartResponse?>, t: Throwable) {
                progressBarNew!!.visibility = View.GONE
                t.printStackTrace()
            }
        })
    }

    /**
     * Sends e-commerce analytics for the current product: a screen view with impression and DETAIL
     * action for "view", or an "Add to Bag" event plus an ADD action otherwise. productId,
     * productName and categoryId must all be non-null.
     */
    @SuppressLint("MissingPermission")
    private fun viewProductLog(trackerType: String) {
        if (trackerType == "view") {
            val productDetailBuilder: ScreenViewBuilder = ScreenViewBuilder()
                .addImpression(
                    Product().setId(productId!!).setName(productName!!)
                        .setCategory(categoryId!!), "Products Details"
                )
                .addProduct(
                    Product().setId(productId!!).setName(productName!!)
                        .setCategory(categoryId!!)
                )
                .setProductAction(ProductAction(ProductAction.ACTION_DETAIL))
            val eventTracker = MyApplication.getDefaultTracker()
            eventTracker.setScreenName(productName!!)
            eventTracker.send(productDetailBuilder.build())
        } else {
            val eventTracker = MyApplication.getDefaultTracker()
            eventTracker.send(
                EventBuilder()
                    .setCategory("Add to Bag")
                    .setAction("add")
                    .setLabel(productName!!)
                    .build()
            )
            val productClickBuilder: ScreenViewBuilder = ScreenViewBuilder()
                .addProduct(
                    Product().setId(productId!!).setName(productName!!).setCategory(
                        categoryId!!
                    )
                )
                .setProductAction(ProductAction(ProductAction.ACTION_ADD))
            eventTracker.setScreenName(productName!!)
            eventTracker.send(productClickBuilder.build())
        }
    }

    /**
     * Logs the app events standard added-to-cart event with the price as value and the id, name
     * and currency "INR" as parameters. Any exception is caught so that logging cannot break the
     * add flow.
     */
    private fun logAddedToCartEvent(productId: String?, price: Double, productName: String?) {
        try {
            val logger = AppEventsLogger.newLogger(this)
            val params = Bundle()
            params.putString("fb_content", "Add To Cart")
            params.putString("fb_content_id", productId)
            params.putString("fb_content_type", productName)
            params.putString("fb_currency", "INR")
            logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, price, params)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same payload as logAddedToCartEvent, but under the fixed event name
     * "fb_mobile_add_to_wishlist" with content "WishList".
     */
    fun logAddedToCartEvent_Wishlist(productId: String?, price: Double, productName: String?) {
        try {
            val logger = AppEventsLogger.newLogger(this)
            val params = Bundle()
            params.putString("fb_content", "WishList")
            params.putString("fb_content_id", productId)
            params.putString("fb_content_type", productName)
            params.putString("fb_currency", "INR")
            logger.logEvent("fb_mobile_add_to_wishlist", price, params)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each call builds a fresh sheet and stores it in bottomSheetDialog, so onItemClick's "offer"
     * branch dismisses this sheet. The count label uses all offers, not just the extra ones.
     */
    private fun bottomSheetAvailableOfferDialog() {
        bottomSheetDialog = BottomSheetDialog(context!!, R.style.BottomSheetDialogTheme)
        val sheetView = LayoutInflater.from(context)
            .inflate(R.layout.bottom_sheet_offer_dialog, null)
        val tvOfferCount = sheetView.findViewById<View>(R.id.tvOfferCount) as TextView
        val imgClose = sheetView.findViewById<View>(R.id.imgClose) as ImageView

        val offerRecyclerView: RecyclerView = sheetView.findViewById(R.id.recyclerViewOffer)
        tvOfferCount.text = "" + productOffersList!!.size + " Offer"
        offerRecyclerView.adapter = OffersAdapter(context, productOffersList, this)

        imgClose.setOnClickListener {
            bottomSheetDialog!!.dismiss()
        }
        bottomSheetDialog!!.setContentView(sheetView)
        bottomSheetDialog!!.show()
    }

    private fun openBottomSheetForSize() {
        // Replaces the shared bottomSheetDialog and the sizeAdapter field with a sheet-specific
        // adapter over the same sizeList. Taps there report "sizeFromBottom" to onItemClick.
        bottomSheetDialog = BottomSheetDialog(context!!, R.style.BottomSheetDialogTheme)
        val sheetView = LayoutInflater.from(context)
            .inflate(R.layout.bottom_sheet_size_dialog, null)

        val sizeRecyclerView: RecyclerView = sheetView.findViewById(R.id.recyclerViewSize)
        // Set before building the adapter so the sheet's SizeAdapter is constructed with the true
        // flag.
        isSelectFromBottomSheet = true
        sizeAdapter = SizeAdapter(context, sizeList, isSelectFromBottomSheet, this)
        sizeRecyclerView.adapter = sizeAdapter

        bottomSheetDialog!!.setContentView(sheetView)
        bottomSheetDialog!!.show()
    }

    /**
     * Shows supplierInfo as HTML in a non-cancelable, untitled dialog that only the close icon
     * dismisses.
     */
    private fun openSupplierInfoDialog() {
        val inflater = layoutInflater
        val alertLayout = inflater.inflate(R.layout.custom_supplier_info_dialog_view, null)
        val mDialog = Dialog(this)
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog.setCancelable(false)
        mDialog.setContentView(alertLayout)

        val imageClose: ImageView = alertLayout.findViewById(R.id.imageClose)
        val tvContent: TextView = alertLayout.findViewById(R.id.tvContent)

        // FROM_HTML_MODE_COMPACT exists only from Android N; older versions fall back to the
        // single-argument fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvContent.text =
                (Html.fromHtml(supplierInfo, Html.FROM_HTML_MODE_COMPACT))
        } else {
            tvContent.text = (Html.fromHtml(supplierInfo))
        }
        imageClose.setOnClickListener {
            mDialog.dismiss()
        }

        // The window attributes are copied, widened to MATCH_PARENT and kept WRAP_CONTENT in
        // height, then applied to the window after show().
        val lp = WindowManager.LayoutParams()
        val window: Window = mDialog.window!!
        lp.copyFrom(window.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT

        mDialog.show()
        window.attributes = lp
    }
}
