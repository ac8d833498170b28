package com.torrovo.luluandsky

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.StrictMode
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.android.volley.DefaultRetryPolicy
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.ImageScaleType
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer
import com.torrovo.Controller.Controller
import com.torrovo.Expanding.MovieCategory
import com.torrovo.Expanding.MovieCategoryAdapter
import com.torrovo.Expanding.Movies
import com.torrovo.Expanding.OfferCategory
import com.torrovo.Expanding.OffersCategoryAdapter
import com.torrovo.Expanding.ProductB2B
import com.torrovo.Interface.OnItemClick
import com.torrovo.Netwok_Calling.OkHttp_Call
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Netwok_Calling.Volley_Singleton
import com.torrovo.Pojo.AddressPojo
import com.torrovo.Pojo.AddressPojo1
import com.torrovo.Pojo.CustomArray
import com.torrovo.Pojo.ImagesList
import com.torrovo.Pojo.ProductDetaillistPojo
import com.torrovo.Pojo.Productdetaillist
import com.torrovo.Pojo.productDetailItems.DataItem
import com.torrovo.Pojo.productDetailItems.YouMayLikeRequest
import com.torrovo.Pojo.productDetailItems.YouMayLikeResponse
import com.torrovo.Pojo.review.ReviewDatumProduct
import com.torrovo.Utils.CircleAnimationUtil
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.Utils.Picaso_Lib
import com.torrovo.Utils.Utils
import com.torrovo.adapter.BulkItemsAdapter
import com.torrovo.adapter.ColorListAdapter
import com.torrovo.adapter.ProductDetail_Adapter
import com.torrovo.adapter.ProductListAdapter
import com.torrovo.adapter.Remaining_Colors_Adapter
import com.torrovo.adapter.ReviewPhotosTextAdapterPd
import com.torrovo.adapter.Shop_The_Look_Pd
import com.torrovo.adapter.SizeListAdapter
import com.torrovo.adapter.SizeListAdapter1
import com.torrovo.adapter.YouMayAlso_Like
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
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Implements the callback interfaces of the adapters it creates with this@ProductDetailsActivity
 * as listener, so colour and size picks, related-item taps, description group clicks and wishlist
 * changes made inside those lists land in methods of this activity and update its selection
 * fields.
 */
class ProductDetailsActivity : AppCompatActivity(), View.OnClickListener,
    ColorListAdapter.CheckingColor, SizeListAdapter.SizeCheck,
    YouMayAlso_Like.ClickInteface, Shop_The_Look_Pd.ClickInteface,
    Remaining_Colors_Adapter.OnColorClick, ProductDetail_Adapter.ExpandInterface,
    SizeListAdapter1.SizeCheck, ProductListAdapter.ProductClickInterface, OnItemClick {

    /**
     * Companion members act as static state: they outlive any one instance and are shared by every
     * ProductDetailsActivity, including the new instances this screen starts for related products.
     * Values such as colorName and maxQty left by one product page are still in place when another
     * opens, and onCreate resets only sizeNameId and pagerPosition.
     */
    companion object {
        private var pagerPosition: Int = 0
        /**
         * Text copied from horizontalList1[0].colorSize after each successful detail load. The
         * colour-only add-to-bag paths store it in the local cart row and parse it with
         * Integer.parseInt as the quantity ceiling, so it must hold digits by the time those paths
         * run.
         */
        var qtyForColorSize: String = "0"
        private val lastClickId: Int = -1
        private val STATE_POSITION = "STATE_POSITION"
        /**
         * Overwritten for each colour while the options are parsed, then set to the first colour's
         * name after the load; it is the colour name written into local cart rows.
         */
        var colorName: String = ""
        /**
         * Written into local cart rows by the size-based paths; this class only reads it.
         */
        var sizeName: String = ""
        /**
         * Must be non-empty for the colour-and-size paths to add anything. Every add clears it,
         * onCreate clears it, and a product without sizes gets "4" after parsing.
         */
        var sizeNameId: String = ""
        /**
         * Ceiling for the size-based local quantity checks, parsed with Integer.parseInt; this
         * class only reads it. With the default "0", the test 0 > stored quantity fails for any
         * stored quantity of 0 or more, so an existing row is not incremented and the limit toast
         * shows.
         */
        var maxQty: String = "0"

        /**
         * Runs once, when the class is first loaded, so vector drawables referenced from resources
         * can be inflated through AppCompat before any instance exists.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }


        /**
         * Puts a clamped alpha byte above the colour's RGB bits. For alpha 0.4 the top byte is
         * (0.4 × 255).toInt() = 102; alpha 1.8 clamps to 255 and a negative alpha to 0. Adding
         * instead of OR works because the mask leaves the top byte of rgb at zero.
         */
        fun getColorWithAlpha(alpha: Float, baseColor: Int): Int {
            val a = Math.min(255, Math.max(0, (alpha * 255).toInt())) shl 24
            val rgb = 0x00ffffff and baseColor


            return a + rgb
        }

        /**
         * ctx must be an Activity, or the cast below throws ClassCastException.
         */
        fun hideKeyboard(ctx: Context) {
            val inputManager = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Check if no view has focus:
            val v = (ctx as Activity).currentFocus ?: return

            // Flag 0 asks for an unconditional hide through the focused view's window token.
            inputManager.hideSoftInputFromWindow(v.windowToken, 0)
        }

        // Groups the digits before the last one in pairs, separated by commas.
        fun rupeeFormat(value: String): String {
            // The input must be non-empty, since substring(s.length - 1) throws
            // StringIndexOutOfBoundsException on an empty string. Existing commas are stripped
            // first, so formatting an already formatted value such as "1,23,456" returns it
            // unchanged.
            var s = value
            s = s.replace(",", "")
            // The last digit is held back in l and never grouped; the loop walks the remaining
            // digits right to left. Tracing "123456": l = "6", t grows "5", ",45", "3,45",
            // ",23,45", "1,23,45", giving "1,23,456"; "1234" gives "1,234" and "12" stays "12".
            val l = s.substring(s.length - 1)
            var i: Int
            i = s.length - 1 - 1
            var j = 0
            var t = ""
            while (i >= 0) {
                t = s.substring(i, i + 1) + t
                j++
                if (j % 2 == 0 && i > 0) {
                    // A comma goes in front after every second digit emitted, but not when i is 0,
                    // so the result never starts with a comma.
                    t = ",$t"
                }
                i--
            }
            return t + l
        }
    }

    private var spinner_qty: Spinner? = null
    private var codeTextView: TextView? = null
    private var soldbyTextView: TextView? = null

    private var loader: ImageLoader? = null
    private var options: DisplayImageOptions? = null

    /**
     * Image URLs from the reply's images array. It stays null until a detail load with an images
     * array succeeds, and the image!! reads in sharing, the page listener and the local add-to-bag
     * rows depend on that load.
     */
    private var image: Array<String>? = null
    /**
     * Patch image URL of each colour, appended in step with horizontalList1.
     */
    private var horizontalList: ArrayList<String>? = null
    /**
     * Size names, appended in step with horizontalList_size1.
     */
    private var horizontalList_size: ArrayList<String>? = null
    /**
     * Size entries shared by both size adapters and the colour adapter. An empty list is how the
     * add-to-bag checks recognise a product without sizes, and every entry's isCheck is cleared
     * after each add attempt.
     */
    private var horizontalList_size1: ArrayList<AddressPojo>? = null
    /**
     * Colour entries for the colour adapter; an empty list marks a product without colours. After
     * a local add attempt every entry's isCheck is set to true, and after a server add to false.
     */
    private var horizontalList1: ArrayList<AddressPojo1>? = null
    /**
     * Indexed by clickfunction's position; onCreate creates it empty.
     */
    private var list: ArrayList<ProductDetaillistPojo>? = null
    /**
     * Indexed by Function's position; onCreate creates it empty.
     */
    private var list1: ArrayList<ProductDetaillistPojo>? = null
    /**
     * Screen height and width in pixels, read in findViewById(). The dpr and width values are
     * derived from DisplayMetrics: dpr starts as density and width1 as xdpi. The *_int fields stay
     * 0 if the conversion step throws; both are sent with the detail request.
     */
    private var height: Int = 0
    private var width: Int = 0
    private var dpr_int: Int = 0
    private var dpr1: Float = 0.toFloat()
    private var dpr: Float = 0.toFloat()
    private var width_int: Int = 0
    private var width1: Float = 0.toFloat()
    private var colorList: RecyclerView? = null
    private var colorListAdapter: ColorListAdapter? = null
    private var moreLessLabel: TextView? = null
    private lateinit var youMayAlsoLike: Call<Productdetaillist>
    private lateinit var client: Retrofit
    private var context: Context? = null
    private var recyclerView: RecyclerView? = null
    private var remaing_colors: RecyclerView? = null
    private lateinit var bottomSheet: View
    private var shop_recycle: RecyclerView? = null
    private lateinit var adapter: YouMayAlso_Like
    private lateinit var shop_the_look: Shop_The_Look_Pd

    /**
     * Value id of every colour choice, filled in reply order while the options are parsed.
     */
    private var Color_id: Array<String?>? = null
    /**
     * Id of the colour option itself, read from options[0].id. It is sent as the "color" field of
     * cart requests, next to the chosen value in color_id.
     */
    private var Colorid: String? = null
    /**
     * Value id of every size choice, filled from options[1].
     */
    private var Size_id: Array<String?>? = null
    /**
     * Id of the size option from options[1].id, sent as the "size" field; a one-option product
     * leaves it at its previous value.
     */
    private var Sizeid: String? = null

    private var expandableListViewOffer: RecyclerView? = null
    private var mOffersCategoryAdapter: OffersCategoryAdapter? = null

    private var expandableListView: RecyclerView? = null
    private var expandableListAdapter: ProductDetail_Adapter? = null

    private var colorlist_adapter1: SizeListAdapter? = null
    private var sizeList: RecyclerView? = null
    private var colorlist_adapter2: SizeListAdapter1? = null
    private var sizeList1: RecyclerView? = null

    private var toolbar: Toolbar? = null
    private var indicator: CirclePageIndicator? = null
    private var pager: ViewPager? = null

    private var textName: TextView? = null

    private var special_price: TextView? = null
    private var price_details: TextView? = null
    private var percent: TextView? = null
    /**
     * Spinner adapter over qty1; a new one replaces it whenever a size pick rebuilds qty1.
     */
    private var adapter1: ArrayAdapter<Int>? = null

    private var share: ImageView? = null
    private var linear_share: LinearLayout? = null

    private var search: ImageView? = null

    private var cart: ImageView? = null
    private var detector: ConnectionDetector? = null
    private var sessionManager: SessionManager? = null

    private var coordinatorLayout: View? = null
    private var offerLayout: View? = null


    private var iv_wish: ImageView? = null

    private var liner_addtocart: LinearLayout? = null
    private var add_to_cart: TextView? = null

    /**
     * Message text from the last failed detail reply or the last wishlist reply; the wishlist
     * failure path shows it as a toast.
     */
    private var data: String? = null

    private var times: Typeface? = null
    private var play_button: ImageView? = null
    private var progressBar: ProgressBar? = null

    private var pager_count: LinearLayout? = null

    private var item: ImageView? = null
    private var item1: ImageView? = null

    private var cartItems: TextView? = null
    private var wishlistItems: TextView? = null

    private var wishlitItem: ImageView? = null
    private var logo: ImageView? = null

    private var floatingButton: ImageView? = null
    private var top_button: FloatingActionButton? = null

    private var main_content: NestedScrollView? = null

    private var positive: TextView? = null
    private var negative: TextView? = null

    private var et_hint: TextView? = null
    private var et_pincode: EditText? = null
    private var color_avail: TextView? = null

    @JvmField
    var bitmap: Bitmap? = null

    /**
     * Quantity sent with cart requests and stored in local cart rows. The spinner selection,
     * incrementQuantity and decrementQuantity set it, and SizeChecking resets it to "1".
     */
    private var str_qty: String = "1"
    /**
     * Quantity choices 1..stock for the spinner. It starts as [1], is rebuilt for every colour
     * while parsing (ending with the last colour's stock) and for every size pick, and each
     * rebuild falls back to [1] when the range is empty.
     */
    private val qty1 = ArrayList<Int>()
    /**
     * Other colour variants as (id, image) pairs for the remaining-colours row; it is cleared and
     * refilled only when the reply carries othercolors.
     */
    private val other_colors = ArrayList<CustomArray>()
    private val you_WishList = ArrayList<String>()
    private val Shop_WishList = ArrayList<String>()
    /**
     * Raw points value from the reply, stored in local cart rows.
     */
    private var lulu_points_string: String = "0"
    /**
     * Full offer list. The adapter on screen may hold just the first two, and the more/less toggle
     * rebuilds it from this list.
     */
    private var offers: List<OfferCategory> = ArrayList()
    /**
     * Set back to true after each related-items page arrives.
     */
    private var loading: Boolean = true
    /**
     * Related-items page counter. Reaching the bottom of the scroll view increments it before each
     * next-page request, while getAlsoLikeData asks for page 1 without changing it.
     */
    private var page: Int = 1

    // Database Handler
    private val db = DatabaseHandler(this)

    private var similar_products: TextView? = null
    private var youmayalsolike: TextView? = null
    private var shopthelook: TextView? = null

    /**
     * Value id of the chosen colour, with "" blocking every add-to-bag path that needs a colour.
     * ColorCheciing sets it, a detail load sets it to the first colour, and it becomes "1" when
     * the product has no colours.
     */
    var color_id: String = ""
    /**
     * Value id of the chosen size, with "" meaning none picked. SizeChecking and SizeChecking1 set
     * it, server adds and onClick's adds clear it, and a product without sizes gets "1".
     */
    var size_id: String = ""
    /**
     * Product shown on this screen, read from the "product_id" intent extra and replaced from the
     * session when onResume handles a pending notification.
     */
    var product_id: String? = ""

    var productListAdapter: ProductListAdapter? = null
    /**
     * Handed to ProductListAdapter at creation and afterwards only cleared and refilled in place,
     * each change followed by notifyDataSetChanged.
     */
    var dataList: ArrayList<DataItem> = ArrayList()
    /**
     * Bulk price tiers, handed to BulkItemsAdapter at creation and refilled in place on each
     * detail load.
     */
    var productB2bPrice: ArrayList<ProductB2B> = ArrayList()

    private val imageUrlList = ArrayList<ImagesList>()

    private var product_name: String = ""
    private var share_Text: String = ""
    private var share_earn: String = ""
    /**
     * Regular price text from the reply.
     */
    private var price: String = ""
    private var measurment: String = ""
    private var category_id: String = ""

    private var frameTag: FrameLayout? = null
    private var tvTag: TextView? = null
    private var frameOff: FrameLayout? = null
    private var tvOff: TextView? = null
    private var lulu_points: TextView? = null


    /**
     * Video URL from the reply with every space replaced by %20; an empty or "null" value hides
     * the play button.
     */
    private var video_path: String = ""
    /**
     * Price written into local cart rows: the special price when special_price_text is not "0",
     * otherwise the regular price.
     */
    private var price_local: String = ""
    private var product_link: String = ""
    /**
     * Copied from the session in findViewById; stays "0" if that step fails before reaching it.
     */
    private var userId: String = "0"

    /**
     * "Yes" after a successful wishlist add or when AppConstant.Wishlist already holds the
     * product. The wishlist tap adds the product only when this is exactly "No" and otherwise
     * opens the wishlist screen.
     */
    private var WishList_status: String = ""

    /**
     * Size chart image path from the reply, passed to the size chart screen.
     */
    private var imagePath1: String = ""
    /**
     * Special price text from the reply, where "0" means there is none. It is parsed as a Double
     * for the analytics events.
     */
    private var special_price_text: String = ""
    private var percent_: String = ""

    private var progressBar1: ProgressBar? = null
    /**
     * Spinner shared by the wishlist and pincode requests. It is created on first use and reused,
     * so a second request while one is running shows the same dialog.
     */
    private var progressDialog: ProgressDialog? = null
    private var gridLayoutManager: GridLayoutManager? = null
    private var recyclerViewProductList: RecyclerView? = null
    var recyclerViewB2B: RecyclerView? = null
    var bulkItemsAdapter: BulkItemsAdapter? = null

    private lateinit var allreviewsRv: RecyclerView
    private lateinit var reviewLL: LinearLayout
    private lateinit var customerTv: TextView
    private lateinit var viewAllReviewTv: TextView

    private var linear_wishlist: LinearLayout? = null

    private var view_line1: View? = null
    private var view_line2: View? = null
    private var linear_tabs: LinearLayout? = null
    private var tab_recommend: LinearLayout? = null
    private var tab_product: LinearLayout? = null
    private var tv_product: TextView? = null
    private var tv_recommend: TextView? = null
    private var tv_share_earn: TextView? = null

    /**
     * Total related items reported by the server; next-page loads stop once dataList.size equals
     * it.
     */
    private var totalCount: Int = 0
    private val type = "postion"
    private val order = "asc"
    private val productlist = ArrayList<ProductDetaillistPojo>()
    private val productlist1 = ArrayList<ProductDetaillistPojo>()
    /**
     * Behaviour of the bottom sheet; a peek height of 0 keeps it fully collapsed until a size
     * prompt expands it.
     */
    private var behavior: BottomSheetBehavior<*>? = null
    /**
     * Success flag of the latest detail or wishlist reply. Each handler writes it and then reads
     * it within the same callback.
     */
    private var success: Boolean = false

    private var size_count: TextView? = null
    private var size_chart: TextView? = null
    private var sizeNumber: TextView? = null
    private var size_avail: TextView? = null

    /**
     * Current image index, written both by the page listener and by
     * ImagePagerAdapter.instantiateItem, so it reflects whichever ran last rather than only the
     * visible page.
     */
    private var pos_viewpager: Int = 0
    /**
     * Screen y of the recommendations divider, recorded when that tab is tapped and only logged.
     */
    private var scrollPositionY: Int = 0


    /**
     * Reads the display width in pixels on every access, so it follows rotation.
     */
    private val screenWidth: Int
        get() {
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            return displayMetrics.widthPixels

        }


    /**
     * The outer try means a failure during setup leaves later views unbound without ending the
     * activity; the scroll listener and the first related-items request below still run and rely
     * on main_content and sessionManager having been set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
            setContentView(R.layout.activity_product_details)
            // context is used by the adapters created below and by the intents in openReels,
            // openProductList and openProductDetail.
            context = this@ProductDetailsActivity
            times = Typeface.createFromAsset(assets, "fonts/times.ttf");

            list = ArrayList()
            list1 = ArrayList()

            // Runs before any view has focus in a fresh layout, so hideKeyboard normally returns
            // early at this point.
            Companion.hideKeyboard(this@ProductDetailsActivity)

            detector = ConnectionDetector(this)
            // Must run before the rest of onCreate: it sets sessionManager, toolbar, main_content
            // and product_id, which the code below and getAlsoLikeData dereference.
            try {
                findViewById()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            main_content?.scrollTo(0, 0)
            // sizeNameId is shared with every other instance, so it is cleared for this product;
            // size_id belongs to this instance alone.
            sizeNameId = ""
            size_id = ""


            // Universal Image Loader is initialised with its default configuration on every
            // creation of this screen.
            loader = ImageLoader.getInstance()
            loader?.init(
                ImageLoaderConfiguration.createDefault(
                    this@ProductDetailsActivity
                )
            )


            // Reset because pagerPosition is shared by all instances. A saved bundle restores it,
            // and the detail load later moves the pager to it.
            pagerPosition = 0

            if (savedInstanceState != null)
                pagerPosition = savedInstanceState.getInt(STATE_POSITION)

            // Display options for Universal Image Loader: views reset before loading, disk
            // caching, exact scaling, RGB_565 bitmaps, EXIF orientation and a 500 ms fade-in.
            options = DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(FadeInBitmapDisplayer(500))
                .build()


            // Looked up inside the toolbar, so it is null when the toolbar was not bound and the
            // calls on search below do nothing.
            search = toolbar?.findViewById<View>(R.id.search) as ImageView?

            share = findViewById(R.id.share)
            linear_share = findViewById(R.id.linear_share)
            // Keeps the share icon drawn above overlapping siblings.
            share?.bringToFront()
            recyclerView = findViewById(R.id.recycler_view)
            shop_recycle = findViewById(R.id.shop_recycle)
            remaing_colors = findViewById(R.id.remaing_colors)
            lulu_points = findViewById(R.id.lulu_points)
            tv_share_earn = findViewById(R.id.tv_share_earn)
            floatingButton = findViewById(R.id.floating_button_home)

            reviewLL = findViewById(R.id.reviewLL)
            allreviewsRv = findViewById(R.id.allreviewsRv)
            customerTv = findViewById(R.id.customerTv)
            viewAllReviewTv = findViewById(R.id.viewAllReviewTv)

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


            // Each horizontal list gets its own LinearLayoutManager, because a RecyclerView needs
            // a LayoutManager that is not attached to another RecyclerView.
            val mLayoutManager = LinearLayoutManager(this)
            mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            recyclerView?.layoutManager = mLayoutManager
            val mLayoutManager1 = LinearLayoutManager(this)
            mLayoutManager1.orientation = LinearLayoutManager.HORIZONTAL
            shop_recycle?.layoutManager = mLayoutManager1

            val mLayoutManager2 = LinearLayoutManager(this)
            mLayoutManager2.orientation = LinearLayoutManager.HORIZONTAL
            remaing_colors?.layoutManager = mLayoutManager2

            top_button = findViewById(R.id.top_button)
            if (top_button != null) {
                top_button?.setOnClickListener {
                    main_content?.scrollTo(0, 0)
                }
            }

            // tab_product and tab_recommend are dereferenced with !!; if either is missing the
            // exception skips the rest of this setup through the outer catch.
            tab_product!!.setOnClickListener {
                main_content?.scrollTo(0, 0)
            }

            tab_recommend!!.setOnClickListener {
                val location = IntArray(2)

                // The divider's screen position is read and logged only; the scroll target below
                // is a fixed offset.
                view_line2!!.getLocationOnScreen(location)
                scrollPositionY = location[1]
                Log.e("Load", "Page Position  ==> $scrollPositionY")

                // Jumps main_content to y = 3500 pixels; NestedScrollView clamps the value to its
                // content.
                main_content!!.scrollTo(0, 3500)
            }

            progressBar1 = findViewById(R.id.progressBar1)
            recyclerViewProductList = findViewById(R.id.recyclerAlsoLike)
            // The adapter gets dataList itself, so later clear and addAll calls on dataList show
            // up after notifyDataSetChanged.
            productListAdapter = ProductListAdapter(context, dataList, this@ProductDetailsActivity)


            // Two columns for the related-items grid.
            gridLayoutManager = GridLayoutManager(this, 2)
            recyclerViewProductList!!.layoutManager = gridLayoutManager
            recyclerViewProductList!!.adapter = productListAdapter

            recyclerViewB2B = findViewById(R.id.recyclerViewB2B)
            bulkItemsAdapter = BulkItemsAdapter(context, productB2bPrice, this@ProductDetailsActivity)
            // Four columns for the bulk price tiers.
            val mLayoutManagerB2B = GridLayoutManager(this, 4)
            recyclerViewB2B!!.layoutManager = mLayoutManagerB2B
            recyclerViewB2B!!.adapter = bulkItemsAdapter

            floatingButton?.setOnClickListener {
                val i = Intent(this@ProductDetailsActivity, MainActivity::class.java)
                startActivity(i)
            }

            // The shared text includes product_link, which stays "" until a detail load succeeds.
            linear_share?.setOnClickListener {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "Download the ShopApp app : https://shop.example/app\n\nProduct link: \n$product_link\n\nShop. Smile. Win! Download the app today to earn points, updates on new arrivals, shop faster."
                )

                startActivity(Intent.createChooser(shareIntent, resources.getString(R.string.share)))
            }

            search?.visibility = View.VISIBLE
            // Opens MainActivity with request code 1.
            search?.setOnClickListener {
                val intent = Intent(this@ProductDetailsActivity, MainActivity::class.java)
                startActivityForResult(intent, 1)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // This is registered after the try block, so it runs even when setup failed. main_content
        // must have been bound by findViewById(), or the !! throws here. Scrolling only logs when
        // moving down, that is, when scrollY is greater than oldScrollY. Reaching the bottom loads
        // the next page of related products.
        main_content!!.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY > oldScrollY) {
                Log.e("Load", "Scroll DOWN : " + scrollY)
            }
            onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY)
        })

        // Runs outside the try, so it needs the sessionManager created in findViewById; with it
        // null the !! throws out of onCreate.
        getAlsoLikeData()


    }

    // Opens the search screen
    private fun open_Search(view: View) {
        startActivity(Intent(this@ProductDetailsActivity, Search_list::class.java))
    }

    // This function will open new activity
    private fun open_product_details_new(view: View) {
        // The login state is read with !!, so sessionManager must be set; the same screen and
        // product_id extra are used whatever the state.
        val userLoginStatue=sessionManager?.getLoginState()!!
        if (userLoginStatue==true) {
            val intent = Intent(applicationContext, ProductDetailsActivityNew::class.java)
            intent.putExtra("product_id", product_id)
            startActivity(intent)
        }
        else{
            val intent = Intent(applicationContext, ProductDetailsActivityNew::class.java)
            intent.putExtra("product_id", product_id)
            startActivity(intent)
        }
    }

    // This function will open login screen if user is not logged in otherwise share the product
    private fun on_share_click(view: View) {

        // The !! on the login state requires sessionManager to be set.
        val userLoginStatue=sessionManager?.getLoginState()!!
        if (!userLoginStatue) {
            val intent = Intent(this@ProductDetailsActivity, SignIn::class.java)
            intent.putExtra("login_status", "1")
            startActivity(intent)
        } else {
            // Shares the first image, so image must already hold at least one URL from a detail
            // load.
            shareImageFromUri(image!![0])
        }
    }

    // Loads the next page of related products once the scroll view reaches its bottom
    private fun onScrollChanged(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Fires only when scrollY equals the exact bottom offset: with a 5000-pixel child in an
        // 1800-pixel view that is scrollY 3200. getChildAt(0) assumes the scroll view has a child.
        if (scrollY == view.getChildAt(0).measuredHeight - view.measuredHeight) {
            page++
            getAlsoLikeDataForNextPage()
        }
    }

    /**
     * Loads url as a Bitmap through Glide's submit() and shares from the listener once it is
     * ready; a failed load returns false and shares nothing.
     */
    private fun shareImageFromUri(url: String) {

        Glide.with(applicationContext)
            .asBitmap()
            .load(url)
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                    return false
                }

                // Returning false from either callback lets Glide finish the request as usual.
                override fun onResourceReady(bitmap: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    val sendIntent = Intent().apply {
                        action = Intent.ACTION_SEND
                        type = "image/*"
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        // getBitmapFromView writes a new PNG each time it is called, so the null
                        // check and the extra each produce their own file, and the extra carries
                        // the second one.
                        if (getBitmapFromView(bitmap) != null) {
                            putExtra(Intent.EXTRA_STREAM, getBitmapFromView(bitmap))
                        }
                        putExtra(Intent.EXTRA_TEXT, share_Text)
                    }
                    startActivity(Intent.createChooser(sendIntent, "Share Via WhatsApp"))
                    return false
                }

            }).submit()
    }

    /**
     * Appends the next page of related items to dataList. It relies on the caller having
     * incremented page and on sessionManager being set.
     */
    private fun getAlsoLikeDataForNextPage() {

        Log.e("Load", "Page No ==> " + page)

        // Before the first page arrives both values are 0, so this also returns early; after that,
        // equal counts mean everything is loaded.
        if (dataList.size == totalCount) {
            return
        }
        progressBar1!!.visibility = View.VISIBLE

        // A Retrofit client carrying the session's auth header is built for each call.
        val apiService = RetrofitClient.getRetrofitClientUserHeader(sessionManager!!.getHeaderAuth()).create(Controller::class.java)
        val yourMayLikeRequest = YouMayLikeRequest()
        yourMayLikeRequest.productid = product_id
        yourMayLikeRequest.page = page

        apiService.getAlsoLikedData(yourMayLikeRequest).enqueue(object : Callback<YouMayLikeResponse> {
            override fun onResponse(call: Call<YouMayLikeResponse>, response: Response<YouMayLikeResponse>) {

                progressBar1!!.visibility = View.GONE

                // success arrives as text and must be exactly "true".
                if (response.body()?.success == "true") {

                    // databind.counts is read with !!, so a successful reply must include it.
                    totalCount = response.body()?.databind?.counts!!
                    response.body()?.data?.let { dataList.addAll(it) }
                    productListAdapter!!.notifyDataSetChanged()

                    Log.e("Product count ", " ==> " + dataList.size)
                    loading = true
                }
            }

            // On failure only the spinner is hidden; page keeps its incremented value.
            override fun onFailure(call: Call<YouMayLikeResponse>, t: Throwable) {
                t.printStackTrace()
                progressBar1!!.visibility = View.GONE
            }
        })
    }

    /**
     * No-argument helper, separate from Activity.findViewById(Int), which its body calls for every
     * view. Besides binding views it reads product_id, measures the display, colours the status
     * bar, creates sessionManager, sets up the action bar, spinner, pager and list managers and
     * wires listeners. Only Resources.NotFoundException is caught here; other exceptions end it
     * early and reach the catch in onCreate.
     */
    fun findViewById() {
        try {
            horizontalList = ArrayList()
            horizontalList_size = ArrayList()
            horizontalList_size1 = ArrayList()
            horizontalList1 = ArrayList()
            try {
                // A missing extra leaves product_id null, and a missing bundle is tolerated
                // through the safe call.
                val i = this.intent
                val extras = i.extras
                this.product_id = extras?.getString("product_id")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The progress bar's drawables are tinted black; GetCartDetails shows it and hides it
            // once the reply has been handled.
            this.progressBar = findViewById(R.id.progressBar)
            if (this.progressBar != null) {
                try {
                    this.progressBar!!.progress = 20
                } catch (e: Exception) {
                }
            }
            if (this.progressBar != null) {
                this.progressBar!!.secondaryProgress = 50
            }
            val drawable = this.progressBar?.indeterminateDrawable
            if (drawable != null) {
                drawable.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_IN)
            }
            val progressBar = this.progressBar?.progressDrawable
            progressBar?.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_IN)
            // Worked values for the conversions below: xdpi 420.1 goes through math to 420 and
            // round_int to 400 for width_int; density 2.75 gives 3 for dpr_int, while 2.5, an
            // exact half, rounds down to 2.
            val metrics = DisplayMetrics()
            this.windowManager.defaultDisplay.getMetrics(metrics)
            this.height = metrics.heightPixels
            this.width = metrics.widthPixels
            this.width1 = metrics.xdpi
            this.dpr = metrics.density
            try {
                this.width1 = math(this.width1).toFloat()
                this.dpr1 = math(this.dpr).toFloat()
                this.width_int = round_int(this.width1.toInt())
                this.dpr_int = this.dpr1.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                // API 21 and later also get the status bar colour; older versions only get the
                // flag.
                if (Build.VERSION.SDK_INT >= 21) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)
                } else {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                }
            } catch (e: Exception) {
            }

            // SessionManager
            sessionManager = SessionManager(this)
            // id of the logged-in user
            val userId = sessionManager!!.userId
            // A null session user id throws here and ends the rest of this setup.
            this.userId = userId!!
            // toolbar for showing back button
            this.toolbar = findViewById(R.id.toolbar)
            if (this.toolbar != null) {
                this.toolbar!!.bringToFront()
            }
            coordinatorLayout = findViewById(R.id.coordinatorLayout)
            offerLayout = findViewById(R.id.offerLayout)
            color_avail = findViewById(R.id.colorAvail)
            size_avail = findViewById(R.id.sizesAvail)
            et_hint = findViewById(R.id.et_hint)
            logo = findViewById(R.id.logo)
            expandableListView = findViewById(R.id.expandableListView)
            expandableListViewOffer = findViewById(R.id.expandableListViewOffers)
            if (logo != null) {
                logo!!.visibility = View.GONE
            }
            moreLessLabel = findViewById(R.id.moreLessLabel)
            moreLessLabel?.setOnClickListener(this)
            youmayalsolike = findViewById(R.id.youmayalsolike)
            shopthelook = findViewById(R.id.shopthelook)
            shopthelook?.setTypeface(times)
            youmayalsolike?.setTypeface(times)
            main_content = findViewById(R.id.main_content)
            // Hidden until GetCartDetails gets a successful reply and shows it.
            if (main_content != null) {
                main_content!!.visibility = View.GONE
            }
            cartItems = findViewById(R.id.item)
            item = findViewById(R.id.id_text)
            size_count = findViewById(R.id.size_count)
            item1 = findViewById(R.id.id_text1)
            wishlitItem = findViewById(R.id.wishlist1)
            textName = findViewById(R.id.textName)
            add_to_cart = findViewById(R.id.addtocart)
            liner_addtocart = findViewById(R.id.linear_addtocart)
            price_details = findViewById(R.id.price)
            special_price = findViewById(R.id.price1)
            percent = findViewById(R.id.percent)
            size_chart = findViewById(R.id.size_)
            play_button = findViewById(R.id.play_button)
            cart = findViewById(R.id.cart)
            iv_wish = findViewById(R.id.iv_wish)
            // A black heart means not in the wishlist; the wishlist and detail handlers switch it
            // to pink once it is.
            iv_wish?.setColorFilter(Color.BLACK)
            spinner_qty = findViewById(R.id.spinner_qty)
            pager_count = findViewById<View>(R.id.pager_count) as LinearLayout
            codeTextView = findViewById(R.id.codeTextView)
            codeTextView?.setTypeface(Typeface.createFromAsset(assets, "fonts/source-sans-pro.regular.ttf"))
            size_count?.setTypeface(Typeface.createFromAsset(assets, "fonts/source-sans-pro.regular.ttf"))
            soldbyTextView = findViewById<View>(R.id.soldbyTextView) as TextView
            soldbyTextView!!.setTypeface(Typeface.createFromAsset(assets, "fonts/source-sans-pro.regular.ttf"))
            positive = findViewById(R.id.positive)
            sizeNumber = findViewById(R.id.sizeNumber)
            negative = findViewById(R.id.negative)
            // These two buttons change only the displayed number; str_qty, which the add-to-bag
            // paths send, keeps its value. The text must parse as an Int.
            positive?.setOnClickListener {
                var total = sizeNumber!!.text.toString().toInt()
                total++
                sizeNumber!!.text = total.toString()
            }
            negative?.setOnClickListener {
                var total = sizeNumber!!.text.toString().toInt()
                // The count never goes below 0; tapping at 0 shows a toast instead.
                if (total != 0) {
                    total--
                    sizeNumber!!.text = total.toString()
                } else {
                    Toast.makeText(applicationContext, "Coming soon...", Toast.LENGTH_SHORT).show()
                }
            }
            et_pincode = findViewById(R.id.et_pincode)
            linear_wishlist = findViewById(R.id.linear_wishlist)
            play_button?.bringToFront()
            wishlistItems = findViewById(R.id.wishlist_items)
            setSupportActionBar(toolbar)
            // The standard AppCompat back arrow is tinted black before being used as the up
            // indicator.
            val upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material)
            upArrow?.colorFilter = BlendModeColorFilterCompat
                .createBlendModeColorFilterCompat(ContextCompat.getColor(this, R.color.black), BlendModeCompat.SRC_ATOP)
            val actionBar = supportActionBar
            actionBar?.setHomeAsUpIndicator(upArrow)
            actionBar?.setDisplayHomeAsUpEnabled(true)
            actionBar?.setDisplayShowHomeEnabled(true)
            actionBar?.setDisplayShowTitleEnabled(false)
            similar_products = findViewById(R.id.similar_products)
            bottomSheet = findViewById(R.id.bottom_sheet)
            // bottomSheet must be a direct child of a CoordinatorLayout using BottomSheetBehavior,
            // or from() throws IllegalArgumentException.
            behavior = BottomSheetBehavior.from(bottomSheet!!)
            behavior?.peekHeight = 0
            similar_products?.setTypeface(Utils.SettingTypeFace(this@ProductDetailsActivity))
            sizeList = findViewById(R.id.sizeList)
            sizeList1 = findViewById(R.id.size_list_1)
            colorList = findViewById(R.id.colorList)
            // Tapping the logo closes an on-screen my_offer view by clicking its close button,
            // when that view exists.
            if (logo != null) logo!!.setOnClickListener {
                if (findViewById<View>(R.id.my_offer) != null) {
                    findViewById<View>(R.id.my_offer).findViewById<View>(R.id.my_offer_close).performClick()
                }
            }
            // Gives the spinner a single entry, 1, before any stock is known.
            qty1.add(1)
            try {
                adapter1 =
                    ArrayAdapter(this@ProductDetailsActivity, R.layout.spinner_item, qty1)
                spinner_qty?.adapter = adapter1
            } catch (e: IndexOutOfBoundsException) {
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Each spinner pick becomes str_qty as text.
            spinner_qty?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                    try {
                        str_qty = parent.getItemAtPosition(position).toString()
                    } catch (ignored: Exception) {
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>) {}
            }
            liner_addtocart?.setOnClickListener(this)
            play_button?.setOnClickListener(this)
            indicator = findViewById(R.id.myIndicator)
            pager = findViewById(R.id.pager2)
            // Sets the pager height from the screen width before the first layout; onResume
            // applies it again after layout.
            setPagerHeight()
            pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                // Redraws the page dots for the selected image. The adapter reports 100 pages, so
                // positions wrap: with 3 images, position 7 maps to image 1.
                override fun onPageSelected(position: Int) {
                    pos_viewpager = position
                    if (pos_viewpager != 0) {
                        // wrap the page position to an image index
                        pos_viewpager = position % image!!.size
                    }
                    creatingPager(pos_viewpager)
                }
            })
            indicator?.bringToFront()

            val horizontalLayoutManager = LinearLayoutManager(
                this@ProductDetailsActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            colorList?.layoutManager = horizontalLayoutManager
            colorList?.itemAnimator = DefaultItemAnimator()
            colorList?.setHasFixedSize(true)
            cart?.setOnClickListener(this)
            sizeList?.setHasFixedSize(true)
            sizeList1?.setHasFixedSize(true)
            size_chart?.setOnClickListener(this)
            linear_wishlist?.setOnClickListener(this)
            wishlitItem?.setOnClickListener(this)

            size_chart?.text = Html.fromHtml("<u>Size Chart</u>")
            et_pincode?.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(str: CharSequence, start: Int, before: Int, count: Int) {
                    // Fires whenever the text length becomes exactly 6, so each edit that lands on
                    // six characters sends another estimate request.
                    if (str.length == 6) {
                        GettingTimer(str.toString())
                    }
                }
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable) {}
            })
            val horizontalLayoutManager1 = LinearLayoutManager(
                this@ProductDetailsActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            sizeList?.layoutManager = horizontalLayoutManager1
            sizeList?.itemAnimator = DefaultItemAnimator()


            val horizontalLayoutManager2 = LinearLayoutManager(
                this@ProductDetailsActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            sizeList1?.layoutManager = horizontalLayoutManager2
            sizeList1?.itemAnimator = DefaultItemAnimator()

            val myGestureListener = object : GestureDetector.SimpleOnGestureListener() {}
            GestureDetector(this@ProductDetailsActivity, myGestureListener)
            if (main_content != null) {
                val vto = main_content!!.viewTreeObserver
                vto?.addOnScrollChangedListener {
                }
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }

    }

    /**
     * Raises the quantity by one only while it is below qty1.size: with five choices, "3" becomes
     * "4" but "5" stays. Text that does not parse is ignored by the catch.
     */
    private fun incrementQuantity(view: View) {
        try {
            if ("${sizeNumber?.text}".length > 0 && qty1.size > "${sizeNumber?.text}".toInt()) {
                str_qty = "${"${sizeNumber?.text}".toInt() + 1}"
                sizeNumber?.text = "${str_qty}"
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Lowers the quantity by one but never below 1.
     */
    private fun decrementQuantity(view: View) {
        try {
            if ("${sizeNumber?.text}".toInt() > 1) {
                str_qty = "${"${sizeNumber?.text}".toInt() - 1}"
                sizeNumber?.text = "${str_qty}"
            }
        } catch (e: Exception) {
        }
    }

    private fun openHome(view: View) {
        Calling_Home.Calling_home_Fun(this)
    }

    /**
     * Maps scroll progress to toolbar and overlay state, where alpha is scrollY divided by the
     * pager height. With a 1458-pixel pager and scrollY 2000, alpha is about 1.37, so the top
     * button and logo show, the tabs stay hidden and the product tab stays highlighted.
     */
    private fun updateScrollEffects() {
        // pager must already have a height; with 0 the float division gives Infinity or NaN.
        val alpha: Float = main_content?.scrollY!!.toFloat() / pager?.height!!

        Log.e("alpha", "$alpha")
        Log.e("scroll y ", "${main_content?.scrollY}")
        if (alpha > 0.5) {
            top_button?.visibility = View.VISIBLE
        } else {
            top_button?.visibility = View.GONE
        }

        if (alpha > 1.0f) {
            logo?.visibility = View.VISIBLE
        } else {
            logo?.visibility = View.GONE
        }

        if (alpha > 1.5) {
            linear_tabs!!.visibility = View.VISIBLE
        } else {
            linear_tabs!!.visibility = View.GONE
        }

        // Above 2.4 the recommendation tab gets the highlight colour and underline; below it the
        // product tab does.
        if (alpha > 2.4) {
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
        // if you have other view(s) in the toolbar (Menus, text views etc) you can set their alpha here as well
        toolbar?.setBackgroundColor(getColorWithAlpha(alpha, resources.getColor(android.R.color.white)))
        // getColorWithAlpha clamps, so any alpha above 1 gives a fully opaque white background and
        // black title.
        toolbar?.setTitleTextColor(getColorWithAlpha(alpha, resources.getColor(R.color.black)))
    }

    private fun getBitmapListFromView(bmp: Bitmap?): ArrayList<Uri>? {
        val bmpUris = ArrayList<Uri>()
        try {

            val file = File(externalCacheDir, System.currentTimeMillis().toString() + ".jpg")
            val fOut = FileOutputStream(file)
            bmp?.compress(Bitmap.CompressFormat.JPEG, 90, fOut)
            fOut.close()
            val bmpUri = Uri.fromFile(file)
            bmpUris.add(bmpUri)

        } catch (e: IOException) {
            e.printStackTrace()
        }

        return bmpUris
    }

    /**
     * Like getBitmapListFromView but as PNG, for which Bitmap.compress ignores the quality value,
     * and it returns one URI, or null on IOException.
     */
    fun getBitmapFromView(bmp: Bitmap?): Uri? {

        var bmpUri: Uri? = null
        try {

            val file = File(externalCacheDir, System.currentTimeMillis().toString() + ".png")
            val fOut = FileOutputStream(file)
            bmp?.compress(Bitmap.CompressFormat.PNG, 90, fOut)
            fOut.close()

            bmpUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) FileProvider.getUriForFile(applicationContext, "com.torrovo.luluandsky.provider", file)
            else Uri.fromFile(file)

        } catch (e: IOException) {
            e.printStackTrace()
        }
        return bmpUri
    }

    /**
     * Shows a translucent full-screen dialog whose banner comes from the session's image link,
     * falling back to a local drawable while loading or on error.
     */
    private fun openPopupDialog() {
        val mDialog = Dialog(this@ProductDetailsActivity, android.R.style.Theme_Translucent)
        val inflater = LayoutInflater.from(this@ProductDetailsActivity)
        val v = inflater.inflate(R.layout.earn_custom_dialog, null, false)
        mDialog.setContentView(v)
        val link: String? = sessionManager?.getEarnDialogImage()

        val banner_image: ImageView = v.findViewById(R.id.banner_image)

        try {
            Picaso_Lib.getsInstance().Getting_Data().load(link).placeholder(R.drawable.share_earn_thumb).error(R.drawable.share_earn_thumb).into(banner_image)
        } catch (e: Exception) {
        }

        val img_close: ImageView = v.findViewById(R.id.img_close)
        img_close.setOnClickListener { view-> dismissDialog(mDialog,view) }

        mDialog.show()
    }

    private fun dismissDialog(mDialog: Dialog, view : View) {
        mDialog.dismiss();
    }

    /**
     * Sizes the pager to the screen width and a height of 1.35 times that: 1080 pixels wide gives
     * 1458 high.
     */
    private fun setPagerHeight() {
        val screenWidth = screenWidth
        val pagerHeight = (screenWidth * 1.35).toFloat()
        val params = pager?.layoutParams
        params?.width = screenWidth
        params?.height = pagerHeight.toInt()
        pager?.layoutParams = params
    }

    // Handles the clicks on the cart, add-to-bag, wishlist, offers more/less, video and size chart views.
    override fun onClick(view: View) {
        // Every branch runs inside this try, so a NumberFormatException from parsing stock text,
        // or any other exception, ends the tap with only a stack trace.
        try {
            when (view.id) {
                R.id.cart -> {
                    startActivity(Intent(this, AddToCart::class.java))
                }
                R.id.linear_addtocart -> {
                    // The button toggles: after a successful add it reads "Go to Bag", and the
                    // next tap resets it and opens the cart.
                    if (add_to_cart?.text.toString().equals("Add to Bag", ignoreCase = true)) {
                        // Product with colors only
                        if (horizontalList1?.size != 0 && horizontalList_size1?.size == 0) {
                            // This branch runs when the colour list is non-empty, or null, and the
                            // size list is empty; a missing colour shows a toast and nothing is
                            // added.
                            if (color_id == "") {
                                Toast.makeText(applicationContext, "Select color", Toast.LENGTH_SHORT).show()
                            } else {
                                // Logged-in users add through the server; everyone else goes to
                                // the local database.
                                if (sessionManager?.getLoginState()!!) {
                                    sessionManager?.getColorId()
                                    // Argument order matches uploadDataOnService.doInBackground:
                                    // product, quantity, colour option id, colour value id, empty
                                    // size option and size value, user id.
                                    var s = uploadDataOnService()
                                    s.execute(product_id, str_qty, Colorid, color_id, "", "", sessionManager?.getUserId()
                                    )

                                } else {
                                    // Looks for an existing local row for this product and colour;
                                    // "" means there is none.
                                    val s = db.getAllContacts3(product_id, color_id)

                                    if (s == "") {
                                        // A new row stores str_qty, no size, and qtyForColorSize
                                        // as the stock value used for later increments.
                                        db.addContact(
                                            Contact(
                                                product_name,
                                                "",
                                                price_local,
                                                str_qty,
                                                colorName,
                                                product_id,
                                                image!![0],
                                                color_id,
                                                "",
                                                qtyForColorSize, price,
                                                percent_, lulu_points_string
                                            )
                                        )

                                        Toast.makeText(
                                            applicationContext, "Item successfully added in your cart", Toast
                                                .LENGTH_SHORT
                                        ).show()
                                        // After adding, the size selection is cleared and the
                                        // button turns into "Go to Bag" for the next tap.
                                        sizeNameId = ""
                                        size_id = ""
                                        add_to_cart?.setText("Go to Bag");
                                        size_count?.text = ""
                                        liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))

                                        // Animates the item view towards the cart icon over 500
                                        // ms.
                                        CircleAnimationUtil().attachActivity(this).setTargetView(item).setDestView(cart)
                                            .setMoveDuration(500).startAnimation();
                                    } else {
                                        // The stored row comes back as colon-separated fields with
                                        // trailing empty fields dropped; the first field is handed
                                        // back to updateColorSize and the second is the stored
                                        // quantity.
                                        val strarray = s.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
                                        if (strarray[0] != "") {
                                            // The quantity goes up by one only while the colour's
                                            // stock (qtyForColorSize, which the row was added
                                            // with) is greater than the stored quantity. For
                                            // example, with "5" and stored "3" the row becomes 4;
                                            // with "3" and stored "3" the limit toast shows
                                            // instead. Non-numeric text throws, and the outer
                                            // catch logs it.
                                            if (Integer.parseInt(qtyForColorSize) > Integer.parseInt(
                                                    java.lang.String.valueOf(
                                                        Integer.parseInt( strarray[1])
                                                    )
                                                )
                                            ) {

                                                // Adds exactly one to the stored quantity, whatever
                                                // str_qty is.
                                                db.updateColorSize(
                                                    strarray[0],
                                                    color_id,
                                                    sizeNameId,
                                                    (Integer.parseInt(strarray[1]) + 1).toString(),qtyForColorSize
                                                )
                                                Toast.makeText(
                                                    applicationContext, "Quantity updated successfully ", Toast
                                                        .LENGTH_SHORT
                                                ).show()
                                                add_to_cart?.setText("Go to Bag");
                                                size_count?.text = ""
                                                liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))

                                                CircleAnimationUtil().attachActivity(this).setTargetView(item).setDestView(cart)
                                                    .setMoveDuration(500).startAnimation();
                                            } else {
                                                Toast.makeText(
                                                    applicationContext, "Quantity exceeds the maximum quantity available", Toast
                                                        .LENGTH_SHORT
                                                ).show()
                                                size_count?.text = ""

                                            }

                                        }
                                        // The size selection is cleared whether or not the row
                                        // changed.
                                        sizeNameId = ""
                                        size_id = ""

                                    }

                                    // The badge is refreshed only when the database has rows; this
                                    // branch does not hide it when empty.
                                    if (db.recordsCount > 0) {
                                        cartItems?.text = db.recordsCount.toString()
                                        cartItems?.visibility = View.VISIBLE
                                    }


                                }

                                // Resets the picker state after any attempt: sizes unchecked,
                                // colours checked.
                                for (i in horizontalList_size1!!.indices) {
                                    horizontalList_size1!![i].isCheck = false
                                }
                                for (i in horizontalList1!!.indices) {
                                    horizontalList1!![i].isCheck = true
                                }
                                try {
                                    colorlist_adapter1?.notifyDataSetChanged()
                                    colorlist_adapter2?.notifyDataSetChanged()

                                    colorListAdapter?.notifyDataSetChanged()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }


                            }

                        // Product with sizes only
                        } else if (horizontalList1?.size == 0 && horizontalList_size1?.size != 0) {

                            // A size-only product needs a picked size; the bottom sheet opens to
                            // offer one.
                            if (size_id == "") {
                                behavior?.state = BottomSheetBehavior.STATE_EXPANDED
                                similar_products?.visibility = View.VISIBLE
                                Toast.makeText(applicationContext, "Select size", Toast.LENGTH_SHORT).show()
                            } else {
                                // The server path passes both option ids and both value ids, and
                                // the size selection is cleared as soon as the task starts, before
                                // its reply arrives.
                                if (sessionManager?.getLoginState()!!) {
                                    sessionManager?.getColorId()

                                    sessionManager?.getSizeId()
                                    val s2 = uploadDataOnService()
                                    s2.execute(
                                        product_id,
                                        str_qty, Colorid, color_id, Sizeid, size_id,
                                        sessionManager?.getUserId()
                                    )

                                    sizeNameId = ""
                                    size_id = ""


                                } else {
                                    // Local rows for size-only products are looked up by product
                                    // and size name id.
                                    val s = db.getAllContacts4(product_id, sizeNameId)


                                    if (s == "") {
                                        // New size rows store maxQty as their ceiling.
                                        db.addContact(
                                            Contact(
                                                product_name,
                                                sizeName,
                                                price_local,
                                                str_qty,
                                                colorName,
                                                product_id,
                                                image!![0],
                                                color_id,
                                                sizeNameId,
                                                maxQty, price, percent_, lulu_points_string
                                            )
                                        )
                                        Toast.makeText(
                                            applicationContext, "Item successfully added in your cart", Toast
                                                .LENGTH_SHORT
                                        ).show()

                                        sizeNameId = ""
                                        size_id = ""
                                        add_to_cart?.setText("Go to Bag");
                                        size_count?.text = ""
                                        liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))

                                        CircleAnimationUtil().attachActivity(this).setTargetView(item).setDestView(cart)
                                            .setMoveDuration(500).startAnimation();
                                    } else {

                                        val strarray = s.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
                                        if (strarray[0] != "") {
                                            // The ceiling here is maxQty, not qtyForColorSize.
                                            // With maxQty "4", a stored "2" becomes "3", while a
                                            // stored "4" shows the limit toast.
                                            if (Integer.parseInt(maxQty!!) > Integer.parseInt(
                                                    java.lang.String.valueOf(
                                                        Integer.parseInt( strarray[1])
                                                    )
                                                )
                                            ) {


                                                db.updateColorSize(
                                                    strarray[0],
                                                    color_id,
                                                    sizeNameId,
                                                    (Integer.parseInt(strarray[1]) + 1).toString(),maxQty
                                                )
                                                Toast.makeText(
                                                    applicationContext,
                                                    "Quantity updated successfully",
                                                    Toast.LENGTH_SHORT
                                                ).show()

                                            } else {
                                                Toast.makeText(
                                                    applicationContext, "Quantity exceeds the maximum quantity available", Toast
                                                        .LENGTH_SHORT
                                                ).show()
                                                size_count?.text = ""

                                            }
                                            sizeNameId = ""
                                            size_id = ""
                                        }

                                    }

                                    // Unlike the colour-only branch, the badge is hidden when the
                                    // database is empty.
                                    cartItems?.text = db.recordsCount.toString()
                                    if (db.recordsCount > 0) {
                                        cartItems?.visibility = View.VISIBLE
                                    } else {
                                        cartItems?.visibility = View.GONE
                                    }

                                }

                                for (i in horizontalList_size1!!.indices) {
                                    horizontalList_size1!![i].isCheck = false
                                }
                                for (i in horizontalList1!!.indices) {
                                    horizontalList1!![i].isCheck = true
                                }

                                try {
                                    colorlist_adapter1?.notifyDataSetChanged()
                                    colorListAdapter?.notifyDataSetChanged()
                                    colorlist_adapter2?.notifyDataSetChanged()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }


                        // Product with both colors and sizes
                        } else if (horizontalList_size1?.size != 0 || horizontalList1?.size != 0) {

                            // The checks run in order, colour, then size id, then size name id,
                            // and the first one missing stops with a toast.
                            if (color_id == "") {

                                Toast.makeText(applicationContext, "Select color", Toast.LENGTH_SHORT).show()
                            } else if (size_id == "") {
                                behavior?.state = BottomSheetBehavior.STATE_EXPANDED
                                similar_products?.visibility = View.VISIBLE
                                Toast.makeText(applicationContext, "Select size", Toast.LENGTH_SHORT).show()
                            } else if (sizeNameId == "") {
                                // size_id and sizeNameId are checked separately, so either one
                                // empty prompts for a size again.
                                behavior?.state = BottomSheetBehavior.STATE_EXPANDED
                                similar_products?.visibility = View.VISIBLE
                                Toast.makeText(applicationContext, "Select size", Toast.LENGTH_SHORT).show()
                            } else {
                                if (sessionManager?.getLoginState()!!) {
                                    sessionManager?.getColorId()

                                    sessionManager?.getSizeId()

                                    // Here the task start is wrapped in its own try, so a failure
                                    // to start it is logged and the size selection is still
                                    // cleared.
                                    try {
                                        val s2 = uploadDataOnService()
                                        s2.execute(
                                            product_id,
                                            str_qty,
                                            Colorid,
                                            color_id,
                                            Sizeid,
                                            size_id,
                                            sessionManager?.getUserId()
                                        )
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }



                                    sizeNameId = ""
                                    size_id = ""


                                } else {
                                    // Looks up a local row matching product, colour and size name
                                    // id.
                                    val s = db.getAllContacts2(product_id, color_id, sizeNameId)




                                    if (s == "") {
                                        db.addContact(
                                            Contact(
                                                product_name,
                                                sizeName,
                                                price_local,
                                                str_qty,
                                                colorName,
                                                product_id,
                                                image!![0],
                                                color_id,
                                                sizeNameId,
                                                maxQty, price, percent_, lulu_points_string
                                            )
                                        )
                                        Toast.makeText(
                                            applicationContext, "Item successfully added in your cart", Toast
                                                .LENGTH_SHORT
                                        ).show()

                                        sizeNameId = ""
                                        size_id = ""
                                        add_to_cart?.setText("Go to Bag");
                                        size_count?.text = ""
                                        liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))

                                        CircleAnimationUtil().attachActivity(this).setTargetView(item).setDestView(cart)
                                            .setMoveDuration(500).startAnimation();
                                    } else {
                                        val strarray = s.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
                                        if (strarray[0] != "") {
                                            // Same one-step increment as the other branches,
                                            // capped by maxQty.
                                            if (Integer.parseInt(maxQty!!) > Integer.parseInt(
                                                    java.lang.String.valueOf(
                                                        Integer.parseInt( strarray[1])
                                                    )
                                                )
                                            ) {
                                                db.updateColorSize(
                                                    strarray[0],
                                                    color_id,
                                                    sizeNameId,
                                                    (Integer.parseInt(strarray[1]) + 1).toString(),maxQty

                                                )
                                                Toast.makeText(
                                                    applicationContext,
                                                    "Quantity updated successfully",
                                                    Toast.LENGTH_SHORT
                                                ).show()

                                            } else {
                                                Toast.makeText(
                                                    applicationContext, "Quantity exceeds the maximum quantity available", Toast
                                                        .LENGTH_SHORT
                                                ).show()
                                                size_count?.text = ""

                                            }

                                        }
                                    }
                                    // Cleared after both the new-row and the existing-row outcome.
                                    sizeNameId = ""
                                    size_id = ""

                                    cartItems?.text = db.recordsCount.toString()
                                    if (db.recordsCount > 0) {
                                        cartItems?.visibility = View.VISIBLE
                                    } else {
                                        cartItems?.visibility = View.GONE
                                    }
                                }

                                for (i in horizontalList_size1!!.indices) {
                                    horizontalList_size1!![i].isCheck = false
                                }
                                for (i in horizontalList1!!.indices) {
                                    horizontalList1!![i].isCheck = true
                                }

                                try {
                                    colorlist_adapter1?.notifyDataSetChanged()
                                    colorListAdapter?.notifyDataSetChanged()
                                    colorlist_adapter2?.notifyDataSetChanged()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                        }


                    } else {
                        // Resets the label so the next tap adds again, then opens the cart screen.
                        add_to_cart?.setText("Add to Bag");
                        startActivity(Intent(this, AddToCart::class.java))
                    }
                }

                // A guest is sent to sign-in through showDialog; a logged-in user adds the product
                // when WishList_status is "No" and otherwise opens the wishlist.
                R.id.linear_wishlist -> if (!sessionManager?.getLoginState()!!) {
                    showDialog(this, "Login to add items to wishlist")
                } else {

                    if (WishList_status == "No") {
                        showDialog(this, "Add item to wishlist?")
                    } else {
                        val intent = Intent(this, MyWishListActivity::class.java)
                        startActivity(intent)
                    }
                }
                R.id.moreLessLabel -> {

                    moreLessLabel?.getVisibility()
                    // The label text decides the state: "less" collapses to the first two offers,
                    // anything else expands to all of them.
                    if (moreLessLabel?.getText().toString().equals(resources.getString(R.string.less), ignoreCase = true)) {
                        moreLessLabel?.setText(resources.getString(R.string.more))
                        // The subList is copied into a new list, so the adapter does not hold a
                        // view backed by offers.
                        val adapter = OffersCategoryAdapter(this, if (offers.size > 2) ArrayList(offers.subList(0, 2)) else offers)
                        mOffersCategoryAdapter = adapter
                        expandableListViewOffer?.adapter = adapter
                    } else {
                        moreLessLabel?.setText(resources.getString(R.string.less))
                        val adapter = OffersCategoryAdapter(this, this.offers)
                        mOffersCategoryAdapter = adapter
                        expandableListViewOffer?.adapter = adapter
                    }
                }

                // Passes the video URL and product name to the player screen.
                R.id.play_button -> {
                    val intent = Intent(this, PlayVideo1::class.java)
                    intent.putExtra("video_path", video_path)
                    intent.putExtra("product_name", product_name)
                    startActivity(intent)
                }

                // Passes the measurement text and the size chart image from the detail reply.
                R.id.size_ -> {
                    val intent = Intent(this, SizeChart::class.java)
                    intent.putExtra("size", measurment)
                    intent.putExtra("imagePath", imagePath1)
                    startActivity(intent)

                }
                // Guests are sent to sign-in with login_status "1"; everyone else sees the
                // wishlist.
                R.id.wishlist1 -> if (!sessionManager?.getLoginState()!!) {
                    val intent = Intent(this, SignIn::class.java)
                    intent.putExtra("login_status", "1")
                    startActivity(intent)
                } else {
                    val intent = Intent(this, MyWishListActivity::class.java)
                    startActivity(intent)
                }
            }
        } catch (ex: Resources.NotFoundException) {
            ex.printStackTrace()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        imageUrlList.clear()
        super.onDestroy()
    }

    /**
     * The up button finishes this screen and still lets the default handling run.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            android.R.id.home -> {
                finish()
                return super.onOptionsItemSelected(item)
            }
            else -> return super.onOptionsItemSelected(item)

        }
    }

    /**
     * Product details are fetched here rather than in onCreate, so they load again every time the
     * screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        
        // detector is dereferenced with !!; it is set near the start of onCreate.
        if (detector?.isConnectingToInternet()!!) {
            GetCartDetails().execute()
        } else {
            detector?.showSettingsAlert()
        }

        try {
            // A guest's badge counts local database rows; a logged-in user's comes from the count
            // stored in the session.
            if (sessionManager?.getUserId() == "") {
                cartItems?.text = db.recordsCount.toString()
            } else {
                cartItems?.text = sessionManager?.getCART_ITEM_COUNT().toString()
            }


            // A count of "0" hides the badge.
            if (cartItems?.text.toString() == "0") {
                cartItems?.visibility = View.GONE
            } else {
                cartItems?.visibility = View.VISIBLE
            }

            if (sessionManager?.getCounterWishlist() != 0) {
                wishlistItems?.visibility = View.VISIBLE

                wishlistItems?.text = "" + sessionManager!!.getCounterWishlist()
            } else {
                wishlistItems?.visibility = View.GONE
            }

            try {
                // Re-applies setPagerHeight once after the next layout pass, then the listener
                // removes itself so it does not run on every layout.
                pager?.viewTreeObserver?.addOnGlobalLayoutListener(
                        object : ViewTreeObserver.OnGlobalLayoutListener {
                            @Suppress("DEPRECATION")
                            override fun onGlobalLayout() {
                                setPagerHeight()

                                pager?.viewTreeObserver?.removeGlobalOnLayoutListener(this)

                            }
                        })

            } catch (e: Exception) {
                e.printStackTrace()
            }


            // A pending notification swaps in the product id stored in the session and loads it,
            // clearing the flag so this happens once. When connected, GetCartDetails has already
            // been started above, so two detail requests run in this resume.
            if (AppConstant.notify) {
                product_id = sessionManager?.getProduct_Notification()
                AppConstant.notify = false
                GetCartDetails().execute()

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }





    /**
     * Called by the colour adapter with the picked colour's value id; a size of 0 hides the
     * add-to-bag row.
     */
    override fun ColorCheciing(size: Int, color_id: String) {
        this.color_id = color_id
        if (size == 0) {
            liner_addtocart?.visibility = View.GONE
        } else {
            liner_addtocart?.visibility = View.VISIBLE
        }
    }





    /**
     * Called by the first size adapter with the picked size's stock, id and description. With size
     * 5 the spinner offers 1 to 5 and the label reads "Few items left"; with 2 it reads "Only 2
     * items left". A size of 0 hides the add-to-bag row and changes nothing else.
     */
    override fun SizeChecking(size: Int, size_id: String, sizeDescription: String) {
        try {
            this.size_id = size_id
            if (size == 0) {
                liner_addtocart?.visibility = View.GONE
            } else {

                qty1.clear()
                for (i in 1..size) {
                    qty1.add(i)
                }

                if (qty1.size == 0) {
                    qty1.add(1)
                }
                adapter1 = ArrayAdapter(this, R.layout.spinner_item, qty1)
                spinner_qty?.adapter = adapter1
                spinner_qty?.setSelection(0)
                adapter1?.notifyDataSetChanged()

                // This label is replaced by sizeDescription at the end of this branch.
                if (size > 3) {
                    size_count?.text = "Few items left"
                } else {
                    size_count?.text = "Only $size items left"
                }



                // A new size pick always starts again at a quantity of 1.
                str_qty = "1"

                sizeNumber?.text = "" + "1"

                add_to_cart?.text ="Add to Bag"

                liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))

                add_to_cart?.setTextColor(Color.BLACK)

                liner_addtocart?.visibility = View.VISIBLE
                // When the size sheet is open and the related list is visible, the sheet is made
                // hideable and hidden after the pick.
                if (behavior != null && behavior!!.state == BottomSheetBehavior.STATE_EXPANDED) {
                    if (recyclerView != null && recyclerView!!.visibility == View.VISIBLE) {
                        behavior!!.isHideable = true
                        behavior!!.state = BottomSheetBehavior.STATE_HIDDEN
                    }
                }

                size_count?.text = Html.fromHtml("" + sizeDescription)

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }



    /**
     * Rebuilds the page dots: one 20×20-pixel TextView per image with 4 dp side margins and
     * padding, the one at pos drawn darker. image must be non-null, since its size is read with
     * !!.
     */
    private fun creatingPager(pos: Int) {
        if (image?.size!! > 0) {
            val image_count: Array<TextView?> = arrayOfNulls<TextView>(image!!.size)

            pager_count?.removeAllViews()
            for (i in image!!.indices) {
                image_count[i] = TextView(this)
                val params = LinearLayout.LayoutParams(20, 20)
                params.setMargins(Utils.getPixelsFromDPs(this, 4), 0, Utils.getPixelsFromDPs(this, 4),
                        0)
                image_count[i]?.layoutParams = params
                image_count[i]?.setPadding(Utils.getPixelsFromDPs(this, 4), 0, Utils.getPixelsFromDPs(this, 4),
                        0)
                if (pos == i) {
                    image_count[i]?.setBackgroundResource(R.drawable.color_circle_gray)
                } else {
                    image_count[i]?.setBackgroundResource(R.drawable.color_circle_light_gray)
                }
                pager_count?.addView(image_count[i])
                pager_count?.bringToFront()
            }
        }
    }

    /**
     * Opens a new instance of this screen for list[pos]; a bad position is logged by the catch.
     */
    override fun clickfunction(pos: Int, view: View) {
        try {
            val i = Intent(this, ProductDetailsActivity::class.java)
            i.putExtra("product_id", list!![pos].id)

            startActivity(i)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Refreshes the wishlist badge from the session count, hiding it at 0.
     */
    override fun updateWishlist() {
        try {
            if (sessionManager?.getCounterWishlist() != 0) {
                wishlistItems?.visibility = View.VISIBLE

                wishlistItems?.text = "" + sessionManager?.getCounterWishlist()
            } else {
                wishlistItems?.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Same as clickfunction, but reading list1.
     */
    override fun Function(pos: Int, view: View) {
        try {
            val i = Intent(this, ProductDetailsActivity::class.java)
            i.putExtra("product_id", list1!![pos].id)

            startActivity(i)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Opens this screen again for the given product id.
     */
    override fun click(id: String) {
        val i = Intent(this, ProductDetailsActivity::class.java)
        i.putExtra("product_id", id)
        startActivity(i)
    }

    /**
     * Refreshes the description adapter when one is set.
     */
    override fun GroupClickListView(v: View, group_position: Int) {
        expandableListAdapter?.notifyDataSetChanged()
    }

    /**
     * Called by the second size adapter. It first updates the spinner, stock label and button as
     * SizeChecking does, then at once runs the add-to-bag checks and adds the item, so a size
     * picked here is added in one step. The add paths follow onClick but clear only sizeNameId
     * afterwards, leaving size_id on the picked size.
     */
    override fun SizeChecking1(size: Int, size_id: String, sizeDescription: String) {
        try {
            this.size_id = size_id
            if (size == 0) {
                liner_addtocart?.setVisibility(View.GONE)
            } else {
                qty1.clear()
                for (i in 1..size) {
                    qty1.add(i)
                }
                if (qty1.size == 0) {
                    qty1.add(1)
                }
                adapter1 = ArrayAdapter(
                    this@ProductDetailsActivity,
                    R.layout.spinner_item, qty1
                )
                spinner_qty?.setAdapter(adapter1)
                spinner_qty?.setSelection(0)
                adapter1?.notifyDataSetChanged()
                if (size > 3) {
                    size_count?.setText("Few items left")
                } else {
                    size_count?.setText("Only $size items left")
                }
                // Unlike SizeChecking, the shown quantity keeps the current str_qty instead of
                // resetting to 1.
                sizeNumber?.setText("" + str_qty)
                add_to_cart?.setText("Add to Bag")
                liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))
                add_to_cart?.setTextColor(Color.BLACK)
                liner_addtocart?.setVisibility(View.VISIBLE)
                if (behavior?.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    if (recyclerView != null) {
                        if (recyclerView!!.getVisibility() == View.VISIBLE) {
                            behavior?.setHideable(true)
                            behavior?.setState(BottomSheetBehavior.STATE_HIDDEN)
                        }
                    }
                }
                size_count?.setText("" + sizeDescription)
                size_count?.setText(Html.fromHtml("" + sizeDescription))
            }
            // The add runs right after the pick only while the button still reads "Add to Bag";
            // otherwise the cart screen opens.
            if (add_to_cart?.getText().toString().equals("Add to Bag", true)) {
                // No sizes: with no colours either nothing happens, otherwise a colour is required
                // and the colour-only add follows.
                if (horizontalList_size1 != null && horizontalList_size1!!.isEmpty()) {
                    if (horizontalList1 != null && horizontalList1!!.isEmpty()) {
                        // neither colors nor sizes to choose from
                    } else if (color_id == "") {
                        Toast.makeText(applicationContext, "Select color", Toast.LENGTH_SHORT).show()
                    } else {
                        // Same server argument order as onClick, with empty size fields.
                        if (sessionManager!!.loginState) {
                            sessionManager?.colorId
                            uploadDataOnService().execute(
                                product_id, str_qty, Colorid, color_id,
                                "", "", sessionManager?.userId
                            )
                        } else {
                            // Same colour-keyed local lookup and one-step increment as in onClick.
                            val check = db.getAllContacts3(product_id, color_id)
                            if (check == "") {
                                db.addContact(
                                    Contact(
                                        product_name, "", price_local, str_qty, colorName,
                                        product_id, image!![0], color_id, "",
                                        qtyForColorSize, price, percent_, lulu_points_string
                                    )
                                )
                                Toast.makeText(
                                    applicationContext, "Item successfully added in your cart",
                                    Toast.LENGTH_SHORT
                                ).show()
                                sizeNameId = ""
                                add_to_cart?.setText("Go to Bag")
                                size_count?.setText("")
                                liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))
                                CircleAnimationUtil().attachActivity(this).setTargetView(item).setDestView(cart)
                                    .setMoveDuration(500).startAnimation()
                            } else {
                                val colorIdSplit =
                                    check.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                                        .toTypedArray()
                                if (colorIdSplit[0] != "") {
                                    // The quantity grows by one only while it is below the
                                    // colour's stock, qtyForColorSize. For example, with "5", a
                                    // stored "4" becomes "5", but a stored "5" is refused. A
                                    // non-numeric value throws NumberFormatException, which is
                                    // logged, and nothing is written.
                                    if (Integer.parseInt(qtyForColorSize) > Integer.parseInt(
                                            colorIdSplit[1].toString()
                                        )
                                    ) {
                                        db.updateColorSize(
                                            colorIdSplit[0], color_id, sizeNameId,
                                            (Integer.parseInt(colorIdSplit[1]) + 1).toString(), qtyForColorSize
                                        )
                                        Toast.makeText(
                                            applicationContext,
                                            "IQuantity updated successfully ",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        add_to_cart?.setText("Go to Bag")
                                        size_count?.setText("")
                                        liner_addtocart?.setBackgroundColor(
                                            resources.getColor(R.color.pink)
                                        )
                                        CircleAnimationUtil().attachActivity(this).setTargetView(item).setDestView(
                                            cart
                                        )
                                            .setMoveDuration(500).startAnimation()
                                    } else {
                                        Toast.makeText(
                                            applicationContext,
                                            "Quantity exceeds the maximum quantity available",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                                sizeNameId = ""
                            }
                            if (db.recordsCount > 0) {
                                cartItems?.setText(db.recordsCount.toString())
                                cartItems?.setVisibility(View.VISIBLE)
                            }
                        }
                        for (j in horizontalList_size1!!.indices) {
                            horizontalList_size1!![j].setCheck(false)
                        }
                        for (j in horizontalList1!!.indices) {
                            horizontalList1!![j].isCheck = true
                        }
                        try {
                            colorlist_adapter1?.notifyDataSetChanged()
                            colorlist_adapter2?.notifyDataSetChanged()
                            colorListAdapter?.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else if (horizontalList1 != null && horizontalList1!!.isEmpty()) {
                    // A product with sizes but no colours follows the same size-only flow as
                    // onClick.
                    if (size_id == "") {
                        behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
                        similar_products?.setVisibility(View.VISIBLE)
                        Toast.makeText(applicationContext, "Select size", Toast.LENGTH_SHORT).show()
                    } else {
                        if (sessionManager!!.loginState) {
                            sessionManager?.colorId
                            sessionManager?.sizeId
                            uploadDataOnService().execute(
                                product_id, str_qty, Colorid, color_id, Sizeid,
                                size_id, sessionManager?.userId
                            )
                            sizeNameId = ""
                        } else {
                            val check =
                                db.getAllContacts4(product_id, sizeNameId)
                            if (check == "") {
                                db.addContact(
                                    Contact(
                                        product_name, sizeName, price_local, str_qty, colorName,
                                        product_id, image!![0], color_id, sizeNameId, maxQty,
                                        price, percent_, lulu_points_string
                                    )
                                )
                                Toast.makeText(
                                    applicationContext, "Item successfully added in your cart",
                                    Toast.LENGTH_SHORT
                                ).show()
                                sizeNameId = ""
                                add_to_cart?.setText("Go to Bag")
                                size_count?.setText("")
                                liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))
                                CircleAnimationUtil().attachActivity(this).setTargetView(item).setDestView(cart)
                                    .setMoveDuration(500).startAnimation()
                            } else {
                                val colorIdSplit =
                                    check.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                                        .toTypedArray()
                                if (colorIdSplit[0] != "") {
                                    // Capped by maxQty, one step at a time.
                                    if (Integer.parseInt(maxQty) > Integer.parseInt(
                                            colorIdSplit[1].toString()
                                        )
                                    ) {
                                        db.updateColorSize(
                                            colorIdSplit[0], color_id, sizeNameId,
                                            (Integer.parseInt(colorIdSplit[1]) + 1).toString(), maxQty
                                        )
                                        Toast.makeText(
                                            applicationContext,
                                            "Quantity updated successfully",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    } else {
                                        Toast.makeText(
                                            applicationContext,
                                            "uantity exceeds the maximum quantity available",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                    sizeNameId = ""
                                }
                            }
                            cartItems?.setText(db.recordsCount.toString())
                            if (db.recordsCount > 0) {
                                cartItems?.setVisibility(View.VISIBLE)
                            } else {
                                cartItems?.setVisibility(View.GONE)
                            }
                        }
                        for (j in horizontalList_size1!!.indices) {
                            horizontalList_size1!![j].setCheck(false)
                        }
                        for (j in horizontalList1!!.indices) {
                            horizontalList1!![j].isCheck = true
                        }
                        colorlist_adapter1?.notifyDataSetChanged()
                        colorListAdapter?.notifyDataSetChanged()
                        colorlist_adapter2?.notifyDataSetChanged()
                    }
                } else {
                    // A product with both colours and sizes needs colour, size id and size name
                    // id, checked in that order.
                    if (color_id == "") {
                        Toast.makeText(applicationContext, "Select color", Toast.LENGTH_SHORT).show()
                    } else if (size_id == "") {
                        behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
                        similar_products?.setVisibility(View.VISIBLE)
                        Toast.makeText(applicationContext, "Select size", Toast.LENGTH_SHORT).show()
                    } else if (sizeNameId == "") {
                        behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
                        similar_products?.setVisibility(View.VISIBLE)
                        Toast.makeText(applicationContext, "Select size", Toast.LENGTH_SHORT).show()
                    } else {
                        if (sessionManager!!.loginState) {
                            sessionManager?.colorId
                            sessionManager?.sizeId
                            uploadDataOnService().execute(
                                product_id, str_qty, Colorid, color_id, Sizeid,
                                size_id, sessionManager?.userId
                            )
                            sizeNameId = ""
                        } else {
                            val check = db.getAllContacts2(
                                product_id, color_id,
                                sizeNameId
                            )
                            if (check == "") {
                                db.addContact(
                                    Contact(
                                        product_name, sizeName, price_local, str_qty, colorName,
                                        product_id, image!![0], color_id,
                                        sizeNameId, maxQty, price, percent_, lulu_points_string
                                    )
                                )
                                Toast.makeText(
                                    applicationContext, "Item successfully added in your cart",
                                    Toast.LENGTH_SHORT
                                ).show()
                                sizeNameId = ""
                                add_to_cart?.setText("Go to Bag")
                                size_count?.setText("")
                                liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))
                                CircleAnimationUtil().attachActivity(this).setTargetView(item).setDestView(cart)
                                    .setMoveDuration(500).startAnimation()
                            } else {
                                val colorIdSplit =
                                    check.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                                        .toTypedArray()
                                if (colorIdSplit[0] != "") {
                                    if (Integer.parseInt(maxQty) > Integer.parseInt(
                                            colorIdSplit[1].toString()
                                        )
                                    ) {
                                        db.updateColorSize(
                                            colorIdSplit[0], color_id, sizeNameId,
                                            (Integer.parseInt(colorIdSplit[1]) + 1).toString(), maxQty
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
                                sizeNameId = ""
                            }
                            cartItems?.setText(db.recordsCount.toString())
                            if (db.recordsCount > 0) {
                                cartItems?.setVisibility(View.VISIBLE)
                            } else {
                                cartItems?.setVisibility(View.GONE)
                            }
                        }
                        for (j in horizontalList_size1!!.indices) {
                            horizontalList_size1!![j].setCheck(false)
                        }
                        for (j in horizontalList1!!.indices) {
                            horizontalList1!![j].isCheck = true
                        }
                        try {
                            colorlist_adapter1?.notifyDataSetChanged()
                            colorListAdapter?.notifyDataSetChanged()
                            colorlist_adapter2?.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            } else {
                // Any label other than "Add to Bag" sends the user to the cart instead.
                add_to_cart?.setText("Add to Bag")
                startActivity(Intent(this@ProductDetailsActivity, AddToCart::class.java))
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads page 1 of related items, replacing dataList and totalCount on success; it needs
     * sessionManager for the auth header.
     */
    private fun getAlsoLikeData() {
        Log.e("Load","Page No ==> "+page)
        val apiInterface = RetrofitClient.getRetrofitClientUserHeader(sessionManager!!.headerAuth).create(
                Controller::class.java
        )
        val counterRequest = YouMayLikeRequest()
        counterRequest.productid = product_id
        counterRequest.page = 1
        apiInterface.getAlsoLikedData(counterRequest)
                .enqueue(object : Callback<YouMayLikeResponse> {
                    override fun onResponse(call: Call<YouMayLikeResponse>, response: Response<YouMayLikeResponse>) {
                        if (response.body()?.success == "true") {
                            // The list is cleared inside the success callback, so a failed reply
                            // leaves the current items on screen.
                            dataList.clear()
                            totalCount = response.body()?.databind?.counts!!
                            response.body()?.data?.let { dataList.addAll(it) }
                            productListAdapter!!.notifyDataSetChanged()
                            Log.e("Product count "," ==> "+dataList.size)
                            loading = true
                        }
                    }

                    // Failures are ignored here, while the next-page call hides its spinner.
                    override fun onFailure(call: Call<YouMayLikeResponse>, t: Throwable) {

                    }
                })
    }


    /**
     * Adds the product to the server wishlist with a Volley POST and updates the heart, badge and
     * session counter from the reply. The body sends the session user id and the product_id field;
     * the product_id parameter feeds the analytics event and AppConstant.Wishlist.
     */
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
        jsonBody.put("productid", this.product_id)
        // The anonymous subclass overrides getHeaders to add the auth header; its listeners run on
        // the main thread.
        val stringRequest: JsonObjectRequest = object : JsonObjectRequest(
                Method.POST,
                "https://api.store.example/rest/V1/doWishlist",
                jsonBody,
                com.android.volley.Response.Listener<JSONObject> { response ->
                    try {
                        var myJsonObject: JSONObject? = null
                        myJsonObject = JSONObject(response.toString())
                        // A reply without a boolean success throws JSONException, which the catch
                        // below logs.
                        success = myJsonObject.getBoolean("success")
                        if (success) {
                            Utils.wishlist = true
                            size_count?.text = ""
                            if (!special_price_text.equals("", ignoreCase = true) && !product_name.equals("", ignoreCase = true))
                                logAddedToCartEvent_Wishlist(product_id, special_price_text.replace(",", "").toDouble(), product_name)
                            AppConstant.position_list_flag= true
                            data = myJsonObject.optString("data")
                            WishList_status ="Yes"
                            // Recording the id in AppConstant.Wishlist makes a later detail load
                            // show this product as wishlisted even if its reply says otherwise.
                            AppConstant.Wishlist.add(product_id)
                        } else {
                            data = myJsonObject.optString("data")
                        }
                        if (success) {

                            val mTracker = MyApplication.getDefaultTracker()
                            mTracker.send(HitBuilders.EventBuilder().setCategory("Wish List").setAction("add").setLabel(product_name).build())
                            item?.visibility = View.VISIBLE
                            // The session counter goes up by one locally; counterWishlist!!
                            // requires a stored value.
                            sessionManager?.setWishListCounter(sessionManager?.counterWishlist!! + 1)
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

                            // Animates from item1 towards the wishlist icon.
                            CircleAnimationUtil().attachActivity(this).setTargetView(item1).setDestView(wishlitItem).setMoveDuration(500).startAnimation()

                        } else {
                            add_to_cart?.setTextColor(this.resources.getColor(R.color.black))
                            iv_wish?.setColorFilter(this.resources.getColor(R.color.black))
                            Toast.makeText(applicationContext, data, Toast.LENGTH_SHORT).show()
                        }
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
                    progressDialog?.dismiss()
                    // On network errors the spinner is dismissed; with a connection the error goes
                    // to Calling_Home.Calling_Server1 under a label naming the call and product,
                    // otherwise the settings prompt appears.
                    if (detector!!.isConnectingToInternet)
                        Calling_Home.Calling_Server1(error, this, "doWishlist" + product_id, "")
                    else
                        detector?.showSettingsAlert()
                }) {

            // Every request carries the session auth header and asks caches for a fresh response
            // with max-age=0.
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
        // 100000 ms initial timeout, one retry and a backoff multiplier of 1.
        stringRequest.retryPolicy = DefaultRetryPolicy(100000, 1, 1F)
        // The tag lets the queue cancel wishlist requests as a group.
        stringRequest.setTag("wishlist")
        Volley_Singleton.getsInstance().requestQueue.add(stringRequest)
    }


    fun showDialog(activity: Activity, msg: String) {
        try {
            // A logged-in user's product is added straight away; a guest is sent to sign-in with
            // login_status "1".
            if (sessionManager?.loginState!!) {
                AddtoWishList1(product_id!!, "", "", "", "", "", sessionManager?.userId!!)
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




    /**
     * super.onBackPressed() already finishes the activity; the ids are then cleared on this
     * instance, and the companion selection fields keep their values.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        color_id = ""
        size_id = ""
        finish()
    }

    /**
     * Asks the server for a delivery estimate for a six-digit pincode and writes the returned data
     * text into et_hint, whether or not the reply reports success.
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
                        // success is compared case-insensitively with "True", so "true" also
                        // matches.
                        if (myJsonObject.optString("success").equals("True", ignoreCase = true)) {
                            et_hint?.text = myJsonObject.optString("data")
                            // this here is the activity, because the listener is an argument of
                            // the anonymous request's superclass constructor.
                            hideKeyboard(this)
                        } else {
                            et_hint?.text = "" + myJsonObject.optString("data")
                            hideKeyboard(this);
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // The spinner is dismissed after every reply, even one that failed to parse.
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
        stringRequest.setTag("estimate")
        stringRequest.retryPolicy = DefaultRetryPolicy(100000, 1, 1F)
        Volley_Singleton.getsInstance().requestQueue.add(stringRequest)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Logs an added-to-cart event through AppEventsLogger with price as the value to sum,
     * product_id as content id, product_name as content type and currency INR; any exception is
     * logged and ignored.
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
     * Same as logAddedToCartEvent, but under the added-to-wishlist event name.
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

    /**
     * Posts the detail request for product_id in the background, with a spinner shown while
     * it runs.
     */
    inner class GetCartDetails : AsyncTask<String?, String?, String?>() {
        private var progressDialog: ProgressDialog? = null
        /**
         * Separate from the activity's success field; onPostExecute writes and reads the
         * activity's field explicitly through this@ProductDetailsActivity.
         */
        private var success: Boolean = false

        /**
         * Shows the progress bar, scrolls to the top and resets the heart to black before the
         * request.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            if (progressBar != null) {
                progressBar!!.visibility = View.VISIBLE
            }
            if (main_content != null) {
                main_content!!.scrollTo(0, 0)
            }
            if (iv_wish != null) {
                iv_wish!!.setColorFilter(resources.getColor(R.color.black))
            }
        }

        /**
         * Builds the request body from product_id, the session user, width_int and dpr_int, posts
         * it through OkHttp_Call and returns the body text, or "" when there is no response or a
         * step throws.
         */
        override fun doInBackground(vararg params: String?): String {
            var streamReader: String? = ""
            val jsonObject = JSONObject()
            try {
                jsonObject.put("productid", product_id)
                val sessionManager: SessionManager? = sessionManager
                val userIds: String? = sessionManager?.getUserId()
                // An empty user id is sent as "0".
                if (userIds != "") jsonObject.put("customerid", userIds) else jsonObject.put(
                    "customerid",
                    "0"
                )
                jsonObject.put("width", width_int.toString())
                jsonObject.put("dpr", dpr_int.toString())
                Log.e("jsonObject", jsonObject.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            try {
                val sessionManager: SessionManager? = sessionManager
                val URL: String = "https://api.store.example/rest/V1/productdetail"
                val response: okhttp3.Response? = OkHttp_Call.Calling_Network_WithJSONObj(
                    URL, jsonObject,
                    sessionManager?.getHeaderAuth()
                )
                // The body is read once with string(), which consumes it.
                if (response != null && response.body != null) streamReader =
                    response.body!!.string()
                return streamReader!!
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return streamReader!!
        }

        /**
         * Parses the detail reply on the main thread and fills the screen. Header fields such as
         * the tag, delivery text and wishlist state are applied before success is checked; on
         * success the product data, options and prices follow, and a reply with success false
         * closes the screen. JSON errors are logged, and any other exception ends the method
         * through the outer catch.
         */
        override fun onPostExecute(data: String?) {
            super.onPostExecute(data)
            try {
                // An empty or missing body hides the progress bar and hands off to
                // Calling_Home.Calling_Server with a label naming the product.
                if (null == data || data == "") {
                    progressBar?.visibility = View.GONE
                    try {
                        Calling_Home.Calling_Server(
                            this@ProductDetailsActivity,
                            "getcollection Detail Page" + product_id!!
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        val jsonObject = JSONObject(data)
                        this@ProductDetailsActivity.success = jsonObject.getBoolean("success")
                        // databind holds most of the fields used below; without it result is null
                        // and the next line throws into the outer catch.
                        val result = jsonObject.optJSONObject("databind")
                        // A non-empty product_tag shows the tag frame; the off frame is hidden
                        // either way.
                        if (result.optString("product_tag") == "") {
                            frameTag!!.visibility = View.GONE
                            frameOff!!.visibility = View.GONE
                        } else {
                            frameTag!!.visibility = View.VISIBLE
                            frameOff!!.visibility = View.GONE
                            tvTag!!.text = result.optString("product_tag")
                        }
                        et_hint!!.text = result.optString("delivery_text")
                        share_Text = result.optString("share_text")
                        share_earn = result.optString("share_earn")
                        // WishList_status comes from the reply's "wish" field, and a local
                        // AppConstant.Wishlist entry can then force it to "Yes".
                        WishList_status = result.optString("wish")
                        tv_share_earn?.text = share_earn
                        if (AppConstant.Wishlist.contains(product_id)) {
                            WishList_status = "Yes"
                        }
                        if (WishList_status.equals("Yes", ignoreCase = true)) {
                            add_to_cart?.setTextColor(
                                resources
                                    .getColor(R.color.black)
                            )
                            iv_wish?.setColorFilter(resources.getColor(R.color.pink))
                        } else {
                            add_to_cart?.setTextColor(
                                resources
                                    .getColor(R.color.black)
                            )
                            iv_wish?.setColorFilter(resources.getColor(R.color.black))
                        }

                        imagePath1 = result.optString("sizeimage")
                        // On failure only the message is kept; the screen is closed further down.
                        if (!this@ProductDetailsActivity.success) {
                            this@ProductDetailsActivity.data = jsonObject.optString("data")
                        } else {
                            // main_content becomes visible only here, after a successful reply.
                            main_content?.visibility = View.VISIBLE
                            val jsonObject2 = jsonObject.optJSONObject("data")
                            product_name = jsonObject2.optString("name")
                            product_link = jsonObject2.optString("url")
                            category_id = result.optString("category_id")

                            try {
                                // Each description entry becomes a MovieCategory titled by "text"
                                // with a single child built from "value"; errors in this block are
                                // swallowed.
                                val array = jsonObject2.optJSONArray("product_description")
                                val movieList: MutableList<MovieCategory> = ArrayList()
                                for (i in 0 until array.length()) {
                                    val movieObj = array.optJSONObject(i)
                                    val movies = movieObj.optString("value")
                                    movieList.add(
                                        MovieCategory(
                                            movieObj.optString("text"),
                                            Arrays.asList(
                                                Movies(movies)
                                            )
                                        )
                                    )
                                }
                                val adapter = MovieCategoryAdapter(
                                    this@ProductDetailsActivity,
                                    movieList
                                )
                                expandableListView?.setAdapter(adapter)
                                expandableListView?.setLayoutManager(
                                    LinearLayoutManager(
                                        this@ProductDetailsActivity
                                    )
                                )
                                expandableListView?.setNestedScrollingEnabled(false)
                                expandableListView?.addItemDecoration(SpacesItemDecoration(10))
                                main_content?.scrollTo(0, 0)
                            } catch (e: Exception) {
                                e.message
                            }
                            // optString returns "" for a missing key rather than throwing, so an
                            // absent code leaves codeTextView unchanged and an absent manufacturer
                            // hides soldbyTextView.
                            val productCode: String? = try {
                                result.optString("product_code")
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            }
                            if (productCode != null && productCode.length > 0) {
                                codeTextView?.text =
                                    Html.fromHtml("CODE: " + productCode)
                            }
                            val manufacturer: String? = try {
                                result.optString("manufacturer")
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            }
                            if (manufacturer != null && manufacturer.length > 0) {
                                soldbyTextView?.text =
                                    Html.fromHtml("SOLD BY: " + manufacturer)
                            } else {
                                soldbyTextView?.visibility = View.GONE
                            }
                            try {
                                // Offers are optional; an empty or missing array hides the offer
                                // layout, and setOfferList decides how many are shown.
                                val offer = result.optJSONArray("product_offers")
                                val offerList: MutableList<OfferCategory> = ArrayList()
                                if (offer != null) {
                                    for (i in 0 until offer.length()) {
                                        val movieObj = offer.optJSONObject(i)
                                        offerList.add(
                                            OfferCategory(
                                                movieObj.optString("offer_title"),
                                                movieObj.optString("offer_code"),
                                                movieObj.optString("category_id")
                                            )
                                        )
                                    }
                                }
                                if (offerList.size > 0) {
                                    offerLayout?.visibility = View.VISIBLE
                                    setOfferList(offerList)
                                } else {
                                    offerLayout?.visibility = View.GONE
                                }
                            } catch (e: Exception) {
                            }
                            try {
                                // A missing reviews object or review_data array throws inside this
                                // try and is ignored, leaving the review section as it was.
                                val reviewAllJson = result.optJSONObject("reviews")
                                val reviewData = reviewAllJson.optJSONArray("review_data")
                                if (reviewData.length() > 0) {
                                    reviewLL.visibility = View.VISIBLE
                                    val reviewDatumProductList: ArrayList<ReviewDatumProduct> =
                                        ArrayList()
                                    for (i in 0 until reviewData.length()) {
                                        val jsonObject3L = reviewData.optJSONObject(i)
                                        val reviewDatumProduct = ReviewDatumProduct()
                                        reviewDatumProduct.reviewId = jsonObject3L.optString("review_id")
                                        reviewDatumProduct.productId =
                                            jsonObject3L.optString("product_id")
                                        reviewDatumProduct.createdAt = jsonObject3L.optString("created_at")
                                        reviewDatumProduct.ratingSummary =
                                            jsonObject3L.optString("rating_summary")
                                        reviewDatumProduct.detail = jsonObject3L.optString("detail")
                                        reviewDatumProduct.nickname = jsonObject3L.optString("nickname")
                                        reviewDatumProduct.customerId =
                                            jsonObject3L.optString("customer_id")
                                        reviewDatumProduct.orderItemId =
                                            jsonObject3L.optString("order_item_id")
                                        reviewDatumProduct.reviewImage =
                                            jsonObject3L.optString("review_image")
                                        reviewDatumProductList.add(reviewDatumProduct)
                                    }
                                    // The count in the label comes from review_count, not from the
                                    // number of entries listed.
                                    viewAllReviewTv.text = "VIEW ALL " + reviewAllJson.optString(
                                        "review_count"
                                    ) + " REVIEWS"
                                    viewAllReviewTv.setOnClickListener {
                                    }
                                    customerTv.typeface = Typeface.createFromAsset(
                                        assets,
                                        "fonts/source-sans-pro.semibold.ttf"
                                    )
                                    viewAllReviewTv.typeface = Typeface.createFromAsset(
                                        assets,
                                        "fonts/source-sans-pro.semibold.ttf"
                                    )
                                    val productReviewAdapter =
                                        ReviewPhotosTextAdapterPd(
                                            this@ProductDetailsActivity,
                                            reviewDatumProductList
                                        )
                                    val layoutManager = LinearLayoutManager(this@ProductDetailsActivity)
                                    layoutManager.orientation = LinearLayoutManager.VERTICAL
                                    allreviewsRv.setLayoutManager(layoutManager)
                                    allreviewsRv.setAdapter(productReviewAdapter)
                                    allreviewsRv.invalidate()
                                    productReviewAdapter.notifyDataSetChanged()
                                } else {
                                    reviewLL.visibility = View.GONE
                                }
                            } catch (e: Exception) {
                            }
                            main_content?.scrollTo(0, 0)
                            try {
                                // Other colour variants feed Remaining_Colors_Adapter together
                                // with product_id; the label for them is hidden when the list is
                                // empty.
                                val othercolors = result.optJSONArray("othercolors")
                                if (othercolors != null) {
                                    other_colors.clear()
                                    for (i in 0 until othercolors.length()) {
                                        val obj = othercolors.optJSONObject(i)
                                        other_colors.add(
                                            CustomArray(
                                                obj.optString("id"),
                                                obj.optString("image")
                                            )
                                        )
                                    }
                                    //Remaining colors Adapter
                                    val Colors_adapter = Remaining_Colors_Adapter(
                                        this@ProductDetailsActivity,
                                        other_colors,
                                        product_id
                                    )
                                    Colors_adapter.Intialize(this@ProductDetailsActivity)
                                    remaing_colors?.adapter = Colors_adapter
                                }
                            } catch (e: Exception) {
                            }
                            if (other_colors.size == 0) {
                                color_avail?.visibility = View.GONE
                            } else {
                                color_avail?.visibility = View.VISIBLE
                            }
                            try {
                                val productB2BPrices =
                                    result.optJSONArray("productB2Bprice")
                                // The shared B2B list is emptied before each refill. The adapter
                                // is only notified when there are entries, and in that case
                                // bulkItemsAdapter must be non-null.
                                productB2bPrice.clear()
                                if (productB2BPrices != null) {
                                    for (i in 0 until productB2BPrices.length()) {
                                        val jsonObject1 = productB2BPrices.optJSONObject(i)
                                        productB2bPrice
                                            .add(
                                                ProductB2B(
                                                    jsonObject1.optString("range"),
                                                    jsonObject1.optString("price"),
                                                    jsonObject1.optString("isavailable")
                                                )
                                            )
                                    }
                                }
                                if (productB2bPrice.size > 0) {
                                    bulkItemsAdapter!!.notifyDataSetChanged()
                                }
                            } catch (e: Exception) {
                            }
                            price = jsonObject2.optString("price")
                            measurment = jsonObject2.optString("measurement")
                            special_price_text = jsonObject2.optString("special")
                            // Every space in the path becomes %20.
                            video_path = Regex(" ").replace(result.optString("videopath"), "%20")
                            val subimage = result.optJSONArray("images")
                            percent_ = jsonObject2.optString("off")
                            // This local shadows the field and wraps the value in a red font tag
                            // for display, while the field keeps the raw value. The earn line is
                            // set only when the value is neither "0" nor empty.
                            val lulu_points_string = "<font color='#d01e2c'> " + jsonObject2.optString(
                                "lulupoints"
                            ) + "</font>"
                            this@ProductDetailsActivity.lulu_points_string =
                                jsonObject2.optString("lulupoints")
                            if (!jsonObject2.optString("lulupoints").equals(
                                    "0",
                                    ignoreCase = true
                                ) && !jsonObject2.optString("lulupoints")
                                    .equals("", ignoreCase = true)
                            ) {
                                lulu_points?.text = Html.fromHtml(
                                    "<font color='#d01e2c'>+</font> Earn" + lulu_points_string + " Lulu Points"
                                )
                            }
                            // Without an images array, image keeps its previous value; on a first
                            // load that is null, and the image!! reads further down throw into the
                            // outer catch.
                            if (subimage != null) {
                                image = Array(subimage.length()) { "" }
                                for (i in 0 until subimage.length()) {
                                    val obj = subimage.optJSONObject(i)
                                    image!![i] = obj.optString("url")
                                }
                            }
                            // options must be present, since optJSONArray returns null for a
                            // missing key and length() then throws into the outer catch. Two
                            // entries mean colour then size; one entry means colour only.
                            val optionsjson = result.optJSONArray("options")
                            if (optionsjson.length() == 2) {
                                var i = 0
                                while (i < optionsjson.length()) {
                                    // The loop runs once per option, but each pass reads entries 0
                                    // and 1 and clears the lists before refilling them, so they
                                    // end up holding a single copy.
                                    val jo = optionsjson.optJSONObject(0)
                                    val jo1 = optionsjson.optJSONObject(1)
                                    Colorid = jo.optString("id")
                                    Sizeid = jo1.optString("id")
                                    // Default ids when the response leaves them empty
                                    if (Sizeid == "") {
                                        sessionManager?.setSizeId("142")
                                    } else {
                                        sessionManager?.setSizeId(Sizeid)
                                    }
                                    if (Colorid == "") {
                                        sessionManager?.setColorId("92")
                                    } else {
                                        sessionManager?.setColorId(Colorid)
                                    }
                                    horizontalList?.clear()
                                    horizontalList_size?.clear()
                                    horizontalList_size1?.clear()
                                    horizontalList1?.clear()
                                    // The option's "values" arrive as a JSON array encoded in a
                                    // string and are parsed again here.
                                    val values = JSONArray(jo.optString("values"))
                                    Color_id = arrayOfNulls(values.length())
                                    for (j in 0 until values.length()) {
                                        val colorcode =
                                            values.optJSONObject(j).optString("patchimageurl")
                                        colorName = values.optJSONObject(j).optString("name")
                                        Color_id!![j] = values.optJSONObject(j).optString("id")
                                        var qty007 = values.optJSONObject(j).optString("qty")
                                        // Stock text such as "1,200" has its commas removed, and
                                        // 1..1200 then fill qty1; text that is not a number throws
                                        // NumberFormatException into the outer catch.
                                        qty007 = qty007.replace(",", "")
                                        val colorSize = values.optJSONObject(j).optString("sizetext")
                                        qty1.clear()
                                        val i1 = 1
                                        for (k in i1..qty007.toInt()) {
                                            qty1.add(k)
                                        }
                                        if (qty1.size == 0) {
                                            qty1.add(1)
                                        }

                                        // Both colour lists are appended in the same order, so
                                        // index i describes the same colour in each.
                                        horizontalList?.add(colorcode)
                                        // Every colour is added with isCheck true.
                                        horizontalList1?.add(
                                            AddressPojo1(
                                                colorcode,
                                                true,
                                                values.optJSONObject(j).optString("id"),
                                                colorName,
                                                qty007,
                                                colorSize
                                            )
                                        )
                                    }
                                    val values1 = JSONArray(optionsjson.optJSONObject(1).optString("values"))
                                    Size_id = arrayOfNulls(values1.length())
                                    for (l in 0 until values1.length()) {
                                        val size = values1.optJSONObject(l).optString("name")
                                        Size_id!![l] = values1.optJSONObject(l).optString("id")
                                        horizontalList_size?.add(size)
                                        // Sizes start unchecked, with their stock text stripped of
                                        // commas.
                                        horizontalList_size1?.add(
                                            AddressPojo(
                                                size,
                                                false,
                                                values1.optJSONObject(l).optString("id"),
                                                values1.optJSONObject(l).optString("qty").replace(",", ""),
                                                values1.optJSONObject(l).optString("sizetext")
                                            )
                                        )
                                    }
                                    i++
                                }
                            } else if (optionsjson.length() == 1) {
                                // A single option is taken as colour only; the size lists are
                                // cleared and stay empty.
                                var i = 0
                                while (i < optionsjson.length()) {
                                    val colorid = optionsjson.optJSONObject(0)
                                    Colorid = colorid.optString("id")
                                    sessionManager?.setColorId(Colorid)
                                    // Sizeid is not read from this reply, so the session gets
                                    // whatever Sizeid holds from an earlier load, or null on a
                                    // first one.
                                    sessionManager?.setSizeId(Sizeid)
                                    horizontalList?.clear()
                                    horizontalList_size?.clear()
                                    horizontalList_size1?.clear()
                                    horizontalList1?.clear()
                                    val values = JSONArray(optionsjson.optJSONObject(0).optString("values"))
                                    Color_id = arrayOfNulls(values.length())
                                    for (j in 0 until values.length()) {
                                        val colorcode =
                                            values.optJSONObject(j).optString("patchimageurl")
                                        colorName = values.optJSONObject(j).optString("name")
                                        Color_id!![j] = values.optJSONObject(j).optString("id")
                                        var qty007 = values.optJSONObject(j).optString("qty")
                                        qty007 = qty007.replace(",", "")
                                        val colorSize = values.optJSONObject(j).optString("sizetext")
                                        qty1.clear()
                                        val i1 = 1
                                        for (k in i1..qty007.toInt()) {
                                            qty1.add(k)
                                        }
                                        if (qty1.size == 0) {
                                            qty1.add(1)
                                        }

                                        horizontalList?.add(colorcode)
                                        horizontalList1?.add(
                                            AddressPojo1(
                                                colorcode,
                                                true,
                                                values.optJSONObject(j).optString("id"),
                                                colorName,
                                                qty007,
                                                colorSize
                                            )
                                        )
                                    }
                                    i++
                                }
                            }
                            // Placeholder ids keep the empty-id checks in the add-to-bag paths
                            // from blocking products that have no colours or no sizes.
                            if (horizontalList1?.size == 0) {
                                color_id = "1"
                            }
                            if (horizontalList_size1?.size == 0) {
                                size_id = "1"
                                sizeNameId = "4"
                            }
                        }
                        if (this@ProductDetailsActivity.success) {
                            if (image!!.size > 0) {
                                // Requests the first image through Volley's image loader; the
                                // listener ignores the outcome.
                                Volley_Singleton.getsInstance().imageLoader.get(
                                    image!![0],
                                    object : com.android.volley.toolbox.ImageLoader.ImageListener {
                                        override fun onResponse(
                                            response: com.android.volley.toolbox.ImageLoader.ImageContainer?,
                                            isImmediate: Boolean
                                        ) {
                                        }

                                        override fun onErrorResponse(error: VolleyError?) {
                                        }
                                    }
                                )
                            }
                            linear_wishlist?.visibility = View.VISIBLE
                            // Without sizes, the row's visibility follows qty1; with sizes it is
                            // hidden only when every size reports stock "0", so stock "0", "2",
                            // "0" keeps it visible.
                            if (horizontalList_size1?.size == 0) {
                                if (qty1.size == 0) {
                                    liner_addtocart?.visibility = View.GONE
                                } else {
                                    liner_addtocart?.visibility = View.VISIBLE
                                }
                            } else {
                                // Hide the add-to-cart row when every size is out of stock
                                var j = 0
                                for (i in horizontalList_size1!!.indices) {
                                    if (horizontalList_size1!![i].product_qty == "0") {
                                        j++
                                    }
                                }
                                if (horizontalList_size1 != null && j == horizontalList_size1!!.size) {
                                    liner_addtocart?.visibility = View.GONE
                                } else {
                                    liner_addtocart?.visibility = View.VISIBLE
                                }
                            }
                            textName?.text = product_name
                            // Sends a product-detail screen view to the analytics tracker, with
                            // this product as both impression and viewed product.
                            val product =
                                Product().setId(product_id!!)
                                    .setName(product_name)
                                    .setCategory(category_id)
                            val action = ProductAction(ProductAction.ACTION_DETAIL)
                            val builder = HitBuilders.ScreenViewBuilder()
                                .addImpression(product, "Products Details")
                                .addProduct(product)
                                .setProductAction(action)
                            val mTracker = MyApplication.getDefaultTracker()
                            mTracker.setScreenName(product_name)
                            mTracker.send(builder.build())
                            // The off label is first shown for a non-zero discount, then
                            // show_percentage_off_bottom overrides that: "0" hides it and any
                            // other value shows it.
                            if (percent_ != "" && percent_ != "0") {
                                percent?.visibility = View.VISIBLE
                                percent?.text = "($percent_% OFF)"
                            } else {
                                percent?.visibility = View.GONE
                            }
                            if (result.optString("show_percentage_off_bottom") == "0") {
                                percent?.visibility = View.GONE
                            } else {
                                percent?.visibility = View.VISIBLE
                            }
                            // Any special price other than "0" puts a background on the regular
                            // price, greys it and shows the formatted special price, which becomes
                            // price_local. rupeeFormat needs a non-empty value here.
                            if (special_price_text != "0") {
                                price_details?.background =
                                    resources.getDrawable(R.drawable.back)
                                price_details?.setTextColor(Color.GRAY)
                                special_price?.textSize = 15f
                                special_price?.visibility = View.VISIBLE
                                special_price?.text =
                                    getString(R.string.Rs) + rupeeFormat(
                                        special_price_text
                                    )
                                price_local = special_price_text
                            } else {
                                price_local = price
                                special_price?.visibility = View.GONE
                            }
                            // An empty price shows the currency symbol followed by a space.
                            if (price != "") {
                                price_details?.text = getString(R.string.Rs) + rupeeFormat(
                                    price
                                )
                            } else {
                                price_details?.text =
                                    getString(R.string.Rs) + " " + price
                            }
                            // The pager adapter is set only when there are images, which keeps its
                            // modulo arithmetic from dividing by zero.
                            if (image!!.size > 0) {
                                if (pager != null) {
                                    pager!!.adapter = ImagePagerAdapter(image)
                                }
                                if (indicator != null) indicator!!.setViewPager(pager)
                            }
                            pager?.offscreenPageLimit = 1
                            // The dots are drawn for image 0, and the pager then moves to the
                            // restored pagerPosition.
                            creatingPager(0)
                            pager?.currentItem = pagerPosition
                            colorListAdapter = ColorListAdapter(
                                horizontalList1!!,
                                colorList!!,
                                this@ProductDetailsActivity,
                                horizontalList_size1!!
                            )
                            // The first colour is preselected: its stock text, id and name become
                            // the current selection.
                            if (horizontalList1!!.size > 0) {
                                qtyForColorSize = horizontalList1!![0].colorSize
                                color_id = horizontalList1!![0].type_address
                                horizontalList1!![0].isCheck = true
                                colorName = horizontalList1!![0].colorName
                            }
                            colorListAdapter?.IntelizeingInterface(this@ProductDetailsActivity)
                            // Both size adapters are built over the same horizontalList_size1
                            // instance.
                            colorlist_adapter1 = SizeListAdapter(
                                horizontalList_size1!!,
                                sizeList!!, this@ProductDetailsActivity
                            )
                            colorlist_adapter2 = SizeListAdapter1(
                                horizontalList_size1!!,
                                sizeList!!, this@ProductDetailsActivity
                            )
                            colorlist_adapter1?.IntelizeingInterface(this@ProductDetailsActivity)
                            colorlist_adapter2?.IntelizeingInterface(this@ProductDetailsActivity)
                            colorList?.adapter = colorListAdapter
                            sizeList?.adapter = colorlist_adapter1
                            sizeList1?.adapter = colorlist_adapter2
                            // Without sizes the size list and its label are hidden, and an open
                            // sheet is hidden when the related list is visible.
                            if (horizontalList_size1?.size == 0) {
                                sizeList?.visibility = View.GONE
                                if (behavior?.state == BottomSheetBehavior.STATE_EXPANDED &&
                                    recyclerView?.visibility == View.VISIBLE
                                ) {
                                    behavior?.isHideable = true
                                    behavior?.state = BottomSheetBehavior.STATE_HIDDEN
                                }
                                size_avail?.visibility = View.GONE
                            } else {
                                sizeList?.visibility = View.VISIBLE
                                sizeList1?.visibility = View.VISIBLE
                                size_avail?.visibility = View.VISIBLE
                            }
                            // colorList is hidden in both branches; when colours exist, color_id
                            // is set again to the first colour.
                            if (horizontalList1?.size == 0) {
                                colorList?.visibility = View.GONE
                            } else {
                                colorList?.visibility = View.GONE
                                color_id = horizontalList1!![0].type_address
                            }
                            val file = File(video_path)
                            // The play button shows only for a non-empty path other than "null"
                            // that does not name an existing local file.
                            if (video_path != "null" && video_path != null && video_path != "") {
                                if (file.exists()) {
                                    play_button?.visibility = View.GONE
                                } else {
                                    play_button?.visibility = View.VISIBLE
                                }
                            } else {
                                play_button?.visibility = View.GONE
                            }
                            // The size chart link needs non-blank measurement text.
                            if (measurment.trim { it <= ' ' } != "") {
                                size_chart?.visibility = View.VISIBLE
                            } else {
                                size_chart?.visibility = View.GONE
                            }
                        } else {
                            // A reply with success false closes the screen.
                            finish()
                        }
                        progressBar?.visibility = View.GONE
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            } catch (nfe: Resources.NotFoundException) {
                nfe.printStackTrace()
            } catch (nfe: Exception) {
                nfe.printStackTrace()
            }
        }

        // Shows at most two offers in the list; the more/less label appears when there are more.
        private fun setOfferList(offerList: List<OfferCategory>?) {
            try {
                // A null list becomes an empty one, so the size checks below never see null.
                offers = offerList ?: ArrayList()
                mOffersCategoryAdapter = OffersCategoryAdapter(this@ProductDetailsActivity,
                    if (offers.size > 2) ArrayList(offers.subList(0, 2)) else offers)
                expandableListViewOffer?.adapter = mOffersCategoryAdapter
                expandableListViewOffer?.layoutManager = LinearLayoutManager(this@ProductDetailsActivity)
                expandableListViewOffer?.isNestedScrollingEnabled = false
                // With two or fewer offers every offer is already shown, so the more/less label is
                // hidden.
                if (offers.size <= 2) {
                    mOffersCategoryAdapter = OffersCategoryAdapter(this@ProductDetailsActivity, offers)
                    moreLessLabel?.visibility = View.GONE
                } else {
                    moreLessLabel?.visibility = View.VISIBLE
                }
                if (offers.size > 2) {
                    moreLessLabel?.text = resources.getString(R.string.more)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onItemClick(position: Int) {
    }

    override fun ChildClickListView(v: View, group_position: Int, child_position: Int) {
    }

    /**
     * Wraps dataList[position] in a one-item reels list, copying its products into ProductListItem
     * objects, and opens UserRealsActivity at page 1 for that author. position must be a valid
     * index.
     */
    fun openReels(position: Int) {
        val reelsList = ArrayList<ReelsItem>()
        val reelsItem = ReelsItem()
        val productList = ArrayList<ProductListItem?>()
        var product: ProductListItem
        // The item's productList must be non-null.
        val cnt = dataList[position].productList.size
        if (cnt > 0) {
            for (i in 0 until cnt) {
                product = ProductListItem()
                product.id = dataList[position].productList[i].id
                product.name = dataList[position].productList[i].name
                product.price = dataList[position].productList[i].price
                product.special_price = dataList[position].productList[i].specialPrice
                product.off = dataList[position].productList[i].off
                product.image = dataList[position].productList[i].image
                productList.add(product)
            }
        }
        reelsItem.commentCount = dataList[position].commentCount
        reelsItem.autherId = dataList[position].autherId
        reelsItem.likeCount = dataList[position].likeCount
        reelsItem.isFollowed = dataList[position].isFollowed
        reelsItem.caption = dataList[position].caption
        reelsItem.productList = productList
        reelsItem.thumbnailUrl = dataList[position].thumbnailUrl
        reelsItem.shareCount = dataList[position].shareCount
        reelsItem.videoUrl = dataList[position].videoUrl
        reelsItem.autherName = dataList[position].autherName
        reelsItem.profileImage = dataList[position].profileImage
        reelsItem.profileDescription = dataList[position].profileDescription
        reelsItem.isSaved = dataList[position].isSaved
        reelsItem.id = dataList[position].reelId
        reelsItem.isLiked = dataList[position].isLiked
        reelsList.add(reelsItem)
        val intent = Intent(context, UserRealsActivity::class.java)
        intent.putExtra("page", 1)
        intent.putExtra("selectedPosition", 1)
        intent.putExtra("userId", dataList[position].autherId)
        intent.putParcelableArrayListExtra("reals", reelsList)
        startActivity(intent)
    }

    /**
     * Opens the product list for the related item's category, with an empty title.
     */
    fun openProductList(position: Int) {
        val intent = Intent(context, ProductListActivity::class.java)
        intent.putExtra("id", dataList[position].categoryId)
        intent.putExtra("titleName", "")
        startActivity(intent)
    }

    /**
     * Opens a new instance of this screen for the related item.
     */
    fun openProductDetail(position: Int) {
        val intent = Intent(context, ProductDetailsActivity::class.java)
        intent.putExtra("product_id", dataList[position].id)
        startActivity(intent)
    }

    // Snaps a width to one of the 300/400/500/600 buckets.
    fun round_int(width: Int): Int {
        // Ranges: up to 350 gives 300, 351 to 450 gives 400, 451 to 550 gives 500, anything larger
        // 600; for example 420 maps to 400.
        if (width <= 350) {
            return 300
        } else if (width > 350 && width <= 450) {
            return 400
        } else if (width > 450 && width <= 550) {
            return 500
        } else {
            return 600
        }
    }

    // Rounds a non-negative value to the nearest int, with exact halves rounded down.
    fun math(s: Float): Int {
        // Adding 0.5 and truncating rounds non-negative input to the nearest int: 2.7 gives 3.2
        // and then 3, 2.3 gives 2.8 and then 2.
        val result: Int = (s + 0.5f).toInt()
        // flag is true only when s + 0.5 is a whole number, that is when s ends in exactly .5;
        // then the truncated s is returned, so 2.5 gives 2.
        val flag = ((s + 0.5f) - result) % 2 == 0.0.toFloat()
        return if (flag) s.toInt() else result
    }

    /**
     * Posts a cart add in the background with its own spinner and, on success, updates analytics,
     * the cart badge and the pickers. execute must get seven strings in this order: product,
     * quantity, colour option id, colour value id, size option id, size value id, user id.
     */
    private inner class uploadDataOnService : AsyncTask<String, String, String>() {

        /**
         * A new task is created for each add, so this starts null and each task shows its own
         * dialog.
         */
        private var progressDialog: ProgressDialog? = null


        override fun onPreExecute() {
            super.onPreExecute()
            try {
                if (progressDialog == null) {
                    progressDialog = CustomProgressDialog.createProgressDialog(this@ProductDetailsActivity)
                    progressDialog?.show()
                } else {
                    progressDialog?.show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Fewer than seven arguments throw ArrayIndexOutOfBoundsException here.
         */
        override fun doInBackground(vararg args: String): String? {

            val url = "https://api.shop.example/rest/V1/doCart"

            val jsonObject = JSONObject()
            try {
                jsonObject.put("productid", args[0])
                jsonObject.put("qty", args[1])
                jsonObject.put("color", args[2])
                jsonObject.put("colorvalue", args[3])
                jsonObject.put("size", args[4])
                jsonObject.put("sizevalue", args[5])
                jsonObject.put("customerid", args[6])

                Log.e("jsonObject", jsonObject.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // Stays null when the call throws or returns no response; onPostExecute then shows an
            // "error" toast.
            var data: String? = null
            try {
                val response = OkHttp_Call.Calling_Network_WithJSONObj(url, jsonObject, sessionManager?.headerAuth)

                if (response != null) {

                    data = response.body?.string()

                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            return data


        }

        override fun onPostExecute(data: String?) {

            if (data != null) {
                try {

                    val jsonObject = JSONObject(data)

                    // success must be the text "true".
                    if (jsonObject.optString("success") == "true") {

                        progressDialog?.dismiss()

                        val jsonObject1 = jsonObject.optJSONObject("databind")

                        val tracker = MyApplication.getDefaultTracker()
                        tracker.send(HitBuilders.EventBuilder()
                            .setCategory("Add to Bag")
                            .setAction("add")
                            .setLabel(product_name)
                            .build())

                        // special_price_text must parse as a Double; "" or text with commas
                        // throws, and the catch below only dismisses the dialog, so the toast is
                        // skipped.
                        logAddedToCartEvent(product_id, special_price_text.toDouble(), product_name)

                        val product = Product()
                            .setId(product_id!!)
                            .setName(product_name!!)
                            .setCategory(category_id)

                        // Reports an "add" product action for this product to the analytics
                        // tracker.
                        val productAction = ProductAction("add")

                        val builder = (HitBuilders.ScreenViewBuilder()
                            .addProduct(product))
                            .setProductAction(productAction) as HitBuilders.ScreenViewBuilder

                        tracker.setScreenName(product_name)
                        tracker.send(builder.build())

                        // The badge shows the server count plus local database rows: a server
                        // count of "3" with one local row shows 4. Without a count it shows 1.
                        if (jsonObject1.optString("count") != "") {
                            cartItems?.text =
                                (jsonObject1.optString("count").toInt() + db.recordsCount).toString()

                            if (jsonObject1.optString("count") == "0") {
                                cartItems?.visibility = View.GONE
                            } else {
                                cartItems?.visibility = View.VISIBLE
                            }

                            sessionManager?.setCART_ITEM_COUNT(
                                (jsonObject1.optString("count").toInt() + db.recordsCount).toString())
                        } else {

                            cartItems?.text = "1"
                            sessionManager?.setCART_ITEM_COUNT("1")
                        }

                        // After a server add every colour is unchecked, the opposite of the local
                        // paths.
                        for (i in horizontalList1!!.indices) {

                            horizontalList1!![i]!!.isCheck = false
                        }

                        try {

                            colorListAdapter?.notifyDataSetChanged()
                            colorlist_adapter1?.notifyDataSetChanged()
                            colorlist_adapter2?.notifyDataSetChanged()

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }


                        sizeNameId = ""
                        size_id = ""

                        add_to_cart?.text = "Go to Bag"
                        size_count?.text = ""

                        liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))

                        CircleAnimationUtil().attachActivity(this@ProductDetailsActivity).setTargetView(item).setDestView(cart).setMoveDuration(500).startAnimation()


                    } else {


                        progressDialog?.dismiss()

                    }

                    // The server's data text is shown as a toast on success and failure alike.
                    Toast.makeText(applicationContext, jsonObject.optString("data"), Toast.LENGTH_SHORT).show()

                } catch (e: Exception) {


                    // Parsing errors only dismiss the dialog.
                    progressDialog?.dismiss()
                }

            } else {

                Toast.makeText(this@ProductDetailsActivity, "error", Toast.LENGTH_SHORT).show()

                try {

                    progressDialog?.dismiss()

                } catch (e: Exception) {

                    e.printStackTrace()

                }

            }

        }

    }

    /**
     * Pages over the image URLs. getCount reports 100 pages so the user can keep swiping, and
     * every position maps back into images by modulo; page state is neither saved nor restored.
     */
    private inner class ImagePagerAdapter(val images: Array<String>?) : PagerAdapter() {
        private val inflater: LayoutInflater

        /**
         * layoutInflater is the activity's, so inflated pages use its theme.
         */
        init {
            inflater = layoutInflater
        }

        /**
         * Removes the page view that instantiateItem returned for this position.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {



            container.removeView(`object` as View)
        }

        override fun getCount(): Int {
            return 100
        }

        /**
         * Inflates one page, stores the wrapped image index in the ImageView's tag for the click
         * handler, loads the image through Picaso_Lib with a placeholder and error drawable, and
         * adds the page at index 0 of the container.
         */
        override fun instantiateItem(view: ViewGroup, position: Int): Any {
            val imageLayout = inflater.inflate(R.layout.view_pager, view, false)!!
            val imageView = imageLayout.findViewById<ImageView>(R.id.image_zoom)
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            imageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    // The tag set below holds the image index this page shows.
                    val pos = v.tag as Int

                    val intent = Intent(this@ProductDetailsActivity, ImagePagerActivity::class.java)

                    // Passes the outer image array, the same array this adapter was built with at
                    // load time, plus the index as text.
                    intent.putExtra("url", image)
                    intent.putExtra("pos", "" + pos)
                    startActivity(intent)


                }
            })

            pos_viewpager = position

            // getCount() is fixed, so pager positions wrap around the image array.
            if (pos_viewpager != 0) {
                // With 4 images, position 9 maps to image 1; position 0 needs no wrap.
                pos_viewpager = pos_viewpager % images!!.size
            }

            imageView.tag = pos_viewpager

            try {
                val pi = Picaso_Lib.getsInstance()
                val picasso = pi!!.Getting_Data()
                picasso.load(images!![pos_viewpager]).placeholder(R.drawable.category_default_img).error(R.drawable.category_default_img).into(imageView)
            } catch (e: Exception) {
                e.printStackTrace()
            }


            view.addView(imageLayout, 0)
            return imageLayout
        }

        /**
         * Pages are matched by identity with the views returned from instantiateItem.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        /**
         * Nothing is saved or restored, so the pager starts afresh after recreation.
         */
        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}

        override fun saveState(): Parcelable? {
            return null
        }
    }
}
