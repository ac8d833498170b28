/*
 * Shows one product's detail screen and lets the user pick a colour, size and quantity, add the
 * item to the bag or the wishlist, share it, or check delivery for a pincode. onCreate and
 * findViewById bind the views and listeners; onResume then starts GetCartDetails, which posts the
 * product id with screen-derived width and dpr buckets and fills prices, images, options, offers,
 * reviews and other colours from the reply before starting the two recommendation requests. Colour
 * and size picks arrive through the adapter callbacks and land in shared fields such as color_id,
 * size_id and the companion's sizeNameId and maxQty, which the add-to-bag paths read and then
 * reset. A logged-in add goes to the server through uploadDataOnService, while a logged-out add
 * writes or updates a row through DatabaseHandler. Network work runs on AsyncTask, Volley,
 * Retrofit and Picasso, whose result callbacks run on the main thread and write the same fields
 * the click handlers read.
 */
package com.torrovo.luluandsky

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.ImageLoader
import com.android.volley.toolbox.JsonObjectRequest
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader as UilImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.ImageScaleType
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer
import com.squareup.picasso.Picasso
import com.torrovo.Controller.Controller
import com.torrovo.Expanding.MovieCategory
import com.torrovo.Expanding.MovieCategoryAdapter
import com.torrovo.Expanding.Movies
import com.torrovo.Expanding.OfferCategory
import com.torrovo.Expanding.OffersCategoryAdapter
import com.torrovo.Netwok_Calling.OkHttp_Call
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Netwok_Calling.Volley_Singleton
import com.torrovo.Pojo.AddressPojo
import com.torrovo.Pojo.AddressPojo1
import com.torrovo.Pojo.CustomArray
import com.torrovo.Pojo.ImagesList
import com.torrovo.Pojo.ProductDetaillistPojo
import com.torrovo.Pojo.Productdetaillist
import com.torrovo.Pojo.YouMayAlsoLikeReq
import com.torrovo.Pojo.review.ReviewDatumProduct
import com.torrovo.Utils.CircleAnimationUtil
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.Utils.Picaso_Lib
import com.torrovo.Utils.Utils
import com.torrovo.adapter.ColorListAdapter
import com.torrovo.adapter.ProductDetail_Adapter
import com.torrovo.adapter.Remaining_Colors_Adapter
import com.torrovo.adapter.ReviewPhotosTextAdapterPd
import com.torrovo.adapter.Shop_The_Look_Pd
import com.torrovo.adapter.SizeListAdapter
import com.torrovo.adapter.SizeListAdapter1
import com.torrovo.adapter.YouMayAlso_Like
import com.torrovo.local_date.Contact
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager
import com.torrovo.support.SpacesItemDecoration
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit

// Declares the shared state of the screen: the view references, adapters, data lists and
// request values, the static defaults and the constructor values. It also holds the colour,
// size and product identifiers and a helper that reads the screen width.
/**
 * A single onClick from View.OnClickListener serves the cart, wishlist, size chart, play button,
 * add-to-cart and more/less views registered in findViewById. The other interfaces are callbacks
 * from the adapters: the selection callbacks from the colour, size and recommendation adapters all
 * land in this activity, so the selection state lives in its fields.
 */
class TrackItemDetails : AppCompatActivity(), View.OnClickListener, ColorListAdapter.CheckingColor, SizeListAdapter.SizeCheck, YouMayAlso_Like.ClickInteface, Shop_The_Look_Pd.ClickInteface, Remaining_Colors_Adapter.OnColorClick, ProductDetail_Adapter.ExpandInterface, SizeListAdapter1.SizeCheck {

    /**
     * Created in findViewById before the click listeners that read its login state, user id and
     * header auth, so those listeners rely on it already being set.
     */
    private var sessionManager: SessionManager? = null


    private var textName: TextView? = null
    private var percent: TextView? = null
    private var price_details: TextView? = null
    private var wishlitItem: ImageView? = null
    private var recyclerView: RecyclerView? = null


    /**
     * Universal Image Loader instance, initialised with the library's default configuration on
     * every onCreate.
     */
    private var loader: UilImageLoader? = null
    /**
     * Display options built in onCreate: reset before loading, disk cache, exact scaling, RGB_565
     * bitmaps and a 500 ms fade-in.
     */
    private var options: DisplayImageOptions? = null


    /**
     * Retrofit call for the recommendation list; each excuteTablist run replaces it with a new
     * call.
     */
    private var youMayAlsoLike: Call<Productdetaillist>? = null
    private var coordinatorLayout: View? = null
    private var floatingButton: ImageView? = null
    /**
     * Its text doubles as state: the bag button adds the item while it reads Add to Bag and opens
     * the bag screen for any other text.
     */
    private var add_to_cart: TextView? = null
    /**
     * Shows the delivery text, first from the product reply's delivery_text and then from each
     * pincode estimate reply.
     */
    private var et_hint: TextView? = null
    private var special_price: TextView? = null
    /**
     * Recommendation adapter, rebuilt over list on each successful recommendation reply.
     */
    private var adapter: YouMayAlso_Like? = null
    private var search: ImageView? = null
    private var liner_addtocart: LinearLayout? = null

    /**
     * Screen height in pixels, read once in findViewById from the default display.
     */
    private var height: Int = 0

    private var et_pincode: EditText? = null
    private var linear_wishlist: LinearLayout? = null
    private var linear_share: LinearLayout? = null
    private var color_avail: TextView? = null
    private var size_avail: TextView? = null
    /**
     * Size chart image path taken from the reply's sizeimage and passed to SizeChart with the size
     * measurement.
     */
    private var imagePath1: String = ""

    /**
     * Backs spinner_qty over qty1; every size pick replaces it with a new adapter over the same
     * list.
     */
    private var adapter1: ArrayAdapter<Int>? = null

    /**
     * Product image URLs from the reply's images array, null until the first successful reply. The
     * pager, the dots, sharing and every local cart row read it, and the rows store image!![0].
     */
    private var image: Array<String>? = null

    /**
     * Size names only, filled alongside horizontalList_size1, which holds the full size entries
     * the adapters draw.
     */
    private var horizontalList_size: java.util.ArrayList<String>? = null
    /**
     * Size entries carrying name, check flag, id, stock and size text. An empty list marks a
     * product without sizes, which selects the colour-only add path and gives size_id and
     * sizeNameId fixed values after parsing.
     */
    private var horizontalList_size1: java.util.ArrayList<AddressPojo>? = null
    /**
     * Colour adapter, rebuilt on each successful product reply and notified after every add
     * attempt so the check marks redraw.
     */
    private var colorlist_adapter: ColorListAdapter? = null
    /**
     * Both size adapters are built over horizontalList_size1, so a change to its check flags shows
     * in both after notifyDataSetChanged.
     */
    private var colorlist_adapter1: SizeListAdapter? = null
    private var colorlist_adapter2: SizeListAdapter1? = null
    /**
     * Colour patch image URLs; horizontalList1 holds the same colours as full entries in the same
     * order.
     */
    private var horizontalList: java.util.ArrayList<String>? = null
    /**
     * Colour entries; an empty list marks a product without colours, which selects the size-only
     * add path and gives color_id a fixed value after parsing.
     */
    private var horizontalList1: java.util.ArrayList<AddressPojo1>? = null
    /**
     * Recommendation items shown by the YouMayAlso_Like adapter; clickfunction indexes it by the
     * adapter position it is given.
     */
    private var list: java.util.ArrayList<ProductDetaillistPojo>? = null
    /**
     * Shop-the-look items shown by Shop_The_Look_Pd; Function indexes it by the adapter position
     * it is given.
     */
    private var list1: java.util.ArrayList<ProductDetaillistPojo>? = null
    private var tvTag: TextView? = null

    /**
     * Bag count badge, hidden whenever the count shown is 0.
     */
    private var cartItems: TextView? = null
    private var spinner_qty: Spinner? = null
    /**
     * Created in onCreate, before onResume dereferences it with !! to decide whether to load the
     * product.
     */
    private var detector: ConnectionDetector? = null
    /**
     * Message text from the last product or wishlist reply; a failed wishlist add shows it as a
     * toast.
     */
    private var data: String? = null
    private var positive: TextView? = null
    private var cart: ImageView? = null
    /**
     * Rounded density sent as dpr in the product request. For example density 2.5 goes through
     * math as 3.0 with a zero remainder, so it becomes 2.
     */
    private var dpr_int: Int = 0
    private var logo: ImageView? = null
    private var wishlistItems: TextView? = null
    /**
     * Behaviour of the bottom sheet: peek height 0, expanded when an add still needs a size, and
     * hidden after a size pick while the recommendation list is visible.
     */
    private var behavior: BottomSheetBehavior<*>? = null
    private var bottomSheet: View? = null
    /**
     * Retrofit client built with the session's auth header on each excuteTablist run.
     */
    private var client: Retrofit? = null
    /**
     * Written by each product reply and by each wishlist reply; the second success check in
     * GetCartDetails reads it.
     */
    private var success: Boolean = false
    /**
     * Raw display density from DisplayMetrics.
     */
    private var dpr: Float = 0.toFloat()
    /**
     * Density after math, kept as a float before truncation into dpr_int.
     */
    private var dpr1: Float = 0.toFloat()
    private var sizeList: RecyclerView? = null
    private var sizeList1: RecyclerView? = null
    /**
     * Screen width in pixels, read once in findViewById.
     */
    private var width: Int = 0
    private var progressBar: ProgressBar? = null
    private var pager: ViewPager? = null
    private var negative: TextView? = null
    private var bitmap: Bitmap? = null
    private var frameTag: FrameLayout? = null

    /**
     * Width bucket sent in the product request: xdpi through math and then round_int, so it is
     * always 300, 400, 500 or 600.
     */
    private var width_int: Int = 0

    private val type = "postion"
    private val order = "asc"

    /**
     * Discount percent from the reply's off field; empty or "0" hides the percent label, and the
     * raw text is stored in local cart rows.
     */
    private var percent_: String = ""
    /**
     * Holds the dot views that creating_Pager rebuilds on every page change.
     */
    private var pager_count: LinearLayout? = null
    private var share: ImageView? = null

    /**
     * Left public so collaborators outside the class can read and set them. They start empty
     * rather than null, but product_id alone is nullable.
     * An empty string means no colour or size is chosen. Every add path tests for "" and resets to
     * it afterwards.
     */
    var color_id: String = ""
    var size_id: String = ""
    /**
     * Read from the product_id extra in findViewById and replaced from the session on a
     * notification redirect; every request sends it as productid.
     */
    var product_id: String? = ""

    /**
     * Product name from the reply's data.name, used in analytics labels, local cart rows and the
     * video screen.
     */
    private var product_name: String = ""
    /**
     * Share text from the reply, sent as EXTRA_TEXT with the shared image.
     */
    private var share_Text: String = ""
    /**
     * Share-and-earn text from the reply, shown in tv_share_earn.
     */
    private var share_earn: String = ""

    /**
     * Regular price exactly as the reply sends it; it is shown through rupeeFormat and stored raw
     * in local cart rows.
     */
    private var price: String = ""
    /**
     * Size measurement from the reply; a blank value hides the size chart link, any other value is
     * passed to SizeChart as size.
     */
    private var measurment: String = ""
    /**
     * Category id from the reply, used only in the analytics product records.
     */
    private var category_id: String = ""
    /**
     * Video path from the reply with spaces encoded, passed to PlayVideo1.
     */
    private var video_path: String = ""
    /**
     * Price written into local cart rows: the special price when it is not "0", otherwise the
     * regular price.
     */
    private var price_local: String = ""
    private var product_link: String = ""

    /**
     * Starts as "0" and is overwritten from the session in findViewById.
     */
    private var userId: String = "0"

    /**
     * Image index for the current page, written both by onPageSelected and by
     * ImagePagerAdapter.instantiateItem, each as page position modulo the image count.
     */
    private var pos_viewpager: Int = 0


    private var tv_share_earn: TextView? = null

    /**
     * Hidden until the product reply succeeds; its scroll position drives the toolbar fade, the
     * logo and the top button.
     */
    private var main_content: NestedScrollView? = null
    private var youmayalsolike: TextView? = null
    private var shop_recycle: RecyclerView? = null

    /**
     * Attached to the pager only when the reply has at least one image.
     */
    private var indicator: CirclePageIndicator? = null


    /**
     * Local cart store for logged-out users; as a property initialiser it is built when the
     * activity object is constructed, before onCreate runs.
     */
    private val db = DatabaseHandler(this@TrackItemDetails)


    private var shop_the_look: Shop_The_Look_Pd? = null
    /**
     * The element type is Int, matching adapter1's ArrayAdapter<Int>.
     * This list backs the quantity spinner and is refilled on every size pick rather than replaced.
     */
    private val qty1 = ArrayList<Int>()

    /**
     * Scratch list rebuilt from each recommendation reply and then copied into list.
     */
    private val productlist = ArrayList<ProductDetaillistPojo>()
    /**
     * Scratch list rebuilt from each shop-the-look reply and then copied into list1.
     */
    private val productlist1 = ArrayList<ProductDetaillistPojo>()


    /**
     * Shared by the pincode and wishlist requests: created on first use, shown before each request
     * and dismissed by either listener. Each AsyncTask keeps a dialog of its own.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Its text is the toggle state for the offers list, read back in onClick.
     */
    private var moreLessLabel: TextView? = null

    /**
     * Other colour variants as id and image pairs, cleared and refilled from the reply's
     * othercolors.
     */
    private val other_colors = ArrayList<CustomArray>()
    /**
     * Loaded in onCreate before findViewById runs, because findViewById applies it to the two
     * recommendation headings.
     */
    private var times: Typeface? = null
    private var colorList: RecyclerView? = null
    /**
     * lateinit, assigned in onCreate after findViewById; a read before that throws.
     */
    private lateinit var allreviewsRv: RecyclerView
    /**
     * Quantity shown between the plus and minus buttons; each press parses it back to an Int.
     */
    private var sizeNumber: TextView? = null

    /**
     * Start view of the fly-to-bag animation that ends at the cart icon.
     */
    private var item: ImageView? = null
    /**
     * Start view of the fly-to-wishlist animation that ends at wishlitItem.
     */
    private var item1: ImageView? = null

    /**
     * Shows the product description sections built from the reply.
     */
    private var expandableListView: RecyclerView? = null

    /**
     * Notified on every group click.
     */
    private var expandableListAdapter: ProductDetail_Adapter? = null
    /**
     * Stock hint for the picked size, cleared after each add attempt.
     */
    private var size_count: TextView? = null
    private var remaing_colors: RecyclerView? = null

    /**
     * Colour value ids in reply order, rebuilt on every reply.
     */
    private var Color_id: Array<String>? = null
    /**
     * Id of the colour option itself, sent as color in cart requests, while the picked colour
     * value goes as colorvalue.
     */
    private var Colorid: String? = null
    /**
     * Size value ids in reply order, rebuilt on every reply that has two options.
     */
    private var Size_id: Array<String>? = null
    /**
     * Id of the size option itself, sent as size in cart requests, while the picked size value
     * goes as sizevalue.
     */
    private var Sizeid: String? = null

    /**
     * Product ids handed to YouMayAlso_Like with list; one id is appended for each reply item.
     */
    private val you_WishList = ArrayList<String>()
    /**
     * Product ids handed to Shop_The_Look_Pd with list1; one id is appended for each reply item.
     */
    private val Shop_WishList = ArrayList<String>()

    /**
     * Shown once the scroll passes half the pager height; a tap scrolls the content back to the
     * top.
     */
    private var top_button: FloatingActionButton? = null
    /**
     * Visible only when the reply lists at least one offer.
     */
    private var offerLayout: View? = null
    private lateinit var viewAllReviewTv: TextView
    /**
     * Shows either the first two offers or all of them, depending on the more/less toggle.
     */
    private var expandableListViewOffer: RecyclerView? = null
    private var lulu_points: TextView? = null
    /**
     * Points value as text from the reply, stored in local cart rows; "0" or empty leaves the
     * points label unset.
     */
    private var lulu_points_string: String = "0"

    /**
     * Wishlist icon, tinted pink when the product is in the wishlist and black otherwise.
     */
    private var iv_wish: ImageView? = null


    /**
     * Made visible whenever the sheet is opened to ask for a size.
     */
    private var similar_products: TextView? = null

    /**
     * Hidden when the reply has no review entries.
     */
    private lateinit var reviewLL: LinearLayout
    private lateinit var customerTv: TextView

    /**
     * All offers from the last reply; the more/less toggle shows either the first two or the whole
     * list.
     */
    private var offers: List<OfferCategory> = ArrayList()
    private var mOffersCategoryAdapter: OffersCategoryAdapter? = null
    /**
     * Its background and title colours take their alpha from the scroll position.
     */
    private var toolbar: Toolbar? = null

    /**
     * Horizontal dpi, later replaced by its value after math.
     */
    private var width1: Float = 0.toFloat()

    private var codeTextView: TextView? = null
    private var shopthelook: TextView? = null
    /**
     * Hidden when the reply has no manufacturer.
     */
    private var soldbyTextView: TextView? = null

    /**
     * Quantity as text, sent in cart requests and stored in local rows; the spinner and the
     * plus/minus buttons both write it, and SizeChecking resets it to "1".
     */
    private var str_qty = "1"

    /**
     * Cleared in onDestroy.
     */
    private val imageUrlList = ArrayList<ImagesList>()

    private var play_button: ImageView? = null

    /**
     * "Yes" or "No" from the reply's wish field, forced to "Yes" when AppConstant.Wishlist holds
     * product_id. "No" makes a wishlist tap add the item; any other value opens the wishlist
     * screen.
     */
    private var WishList_status: String = ""
    private var special_price_text: String = ""

    private var size_chart: TextView? = null

    /**
     * Reads the default display's width in pixels; setPagerHeight sizes the pager from it.
     */
    private fun getScreenWidth(): Int {

        val displayMetrics = DisplayMetrics()
        val windowmanager: WindowManager = windowManager
        windowmanager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    /**
     * These fields belong to the class, not an instance, so every TrackItemDetails shares them.
     * onCreate resets pagerPosition and sizeNameId on each launch. A stale sizeNameId or maxQty from
     * an earlier screen is still visible here until something overwrites it.
     */
    companion object {

        /**
         * Page the image pager opens on; onCreate sets it to 0 and then to the saved
         * STATE_POSITION when a saved state exists.
         */
        var pagerPosition = 0
        /**
         * Stock of the first colour, set after each successful reply; it caps the quantity in the
         * colour-only local add path.
         */
        private var qtyForColorSize = "0"
        private const val lastClickId = -1
        /**
         * Bundle key under which onCreate looks for the saved pager position.
         */
        private var STATE_POSITION = "STATE_POSITION"
        /**
         * Overwritten for each colour while parsing and then set to the first colour's name when
         * colours exist; local cart rows store it.
         */
        private var colorName = ""
        /**
         * Stored as the size name in local cart rows.
         */
        private var sizeName = ""
        /**
         * Id of the picked size, set together with size_id by the size callbacks and cleared after
         * each add attempt; local row lookups and updates key on it, and an empty value makes the
         * both-options path ask for a size.
         */
        private var sizeNameId = ""
        /**
         * Stock of the picked size as text, from the size callback; it caps the quantity of a
         * local cart row.
         */
        private var maxQty = "0"

        /**
         * Runs once when the class loads, so vector drawables from resources work through
         * AppCompat for every instance.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        /**
         * Clamps alpha*255 to 0..255, puts it in the top byte and adds baseColor's RGB; the two
         * parts do not overlap, so the sum acts like OR. For example alpha 0.5 with white gives
         * 127 << 24 plus 0xFFFFFF, a half-transparent white, and any alpha above 1 gives full
         * opacity.
         */
        fun getColorWithAlpha(alpha: Float, baseColor: Int): Int {
            val a = Math.min(255, Math.max(0, (alpha * 255).toInt())) shl 24
            val rgb = 0x00ffffff and baseColor
            return a + rgb
        }

        /**
         * Casts ctx to Activity, so it must be given an activity; when no view has focus it
         * returns without calling the input manager.
         */
        fun hideKeyboard(ctx: Context) {
            val inputManager = ctx
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // check if no view has focus:
            val v = (ctx as Activity).currentFocus ?: return

            inputManager.hideSoftInputFromWindow(v.windowToken, 0)
        }

        /**
         * Strips commas, keeps the last digit apart, then walks the remaining digits right to left
         * and puts a comma before every second one. For example "1234567" gives "12,34,567" and
         * "1234" gives "1,234", while a single digit comes back unchanged. An empty value throws,
         * because the last character is read first.
         */
        fun rupeeFormat(value: String): String {
            var value = value
            value = value.replace(",", "")
            val lastDigit = value[value.length - 1]
            var result = ""
            // Starts at the digit just before the last one, since the last digit is appended on
            // its own at the end.
            var len = value.length - 1 - 1
            var nDigits = 0

            var i = len
            while (i >= 0) {
                result = value[i].toString() + result
                nDigits++
                if (nDigits % 2 == 0 && i > 0) {
                    result = "," + result
                }
                i--
            }
            // The kept last digit closes the result, so the groups of two sit to the left of the
            // last three digits.
            return result + lastDigit
        }
    }

    /**
     * Sets the layout, loads the Times font and the list fields, then calls findViewById, which
     * must run first because the toolbar, pager and scroll view it looks up are used below. The
     * remaining views, layout managers and listeners are wired next; the product itself loads in
     * onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // One try spans the whole setup, so a failure stops the remaining wiring but leaves the
        // activity running.
        try {
            // Reset the VM policy to one without any checks
            StrictMode.setVmPolicy(
                StrictMode.VmPolicy.Builder()
                    .build()
            )
            setContentView(R.layout.item_detail_screen1)
            times = Typeface.createFromAsset(assets, "fonts/times.ttf")
            list = ArrayList()
            list1 = ArrayList()
            hideKeyboard(this@TrackItemDetails)
            detector = ConnectionDetector(this@TrackItemDetails)
            // The inner try lets setup continue if findViewById throws anything other than
            // Resources.NotFoundException, which that method catches itself.
            try {
                findViewById()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Starts the content at the top, since it is reused when the activity is recreated.
            main_content?.scrollTo(0, 0)
            sizeNameId = ""
            size_id = ""
            loader = UilImageLoader.getInstance()
            loader?.init(ImageLoaderConfiguration.createDefault(this@TrackItemDetails))
            pagerPosition = 0
            // The saved position is used only when the activity is recreated; a fresh launch opens
            // on page 0.
            if (savedInstanceState != null) {
                pagerPosition = savedInstanceState.getInt(STATE_POSITION)
            }

            options = DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(FadeInBitmapDisplayer(500))
                .build()


            // search is looked up inside the toolbar, so toolbar must already be set by
            // findViewById; if it is null, search stays null and both search blocks below are
            // skipped.
            search = toolbar?.findViewById<View>(R.id.search) as ImageView?
            share = findViewById<View>(R.id.share) as ImageView?
            linear_share = findViewById<View>(R.id.linear_share) as LinearLayout?
            share?.bringToFront()

            recyclerView =
                findViewById(R.id.recycler_view) as RecyclerView?
            shop_recycle =
                findViewById(R.id.shop_recycle) as RecyclerView?
            remaing_colors =
                findViewById(R.id.remaing_colors) as RecyclerView?

            lulu_points = findViewById(R.id.lulu_points) as TextView?
            tv_share_earn = findViewById(R.id.tv_share_earn) as TextView?
            floatingButton = findViewById(R.id.floating_button_home) as ImageView?
            reviewLL = findViewById(R.id.reviewLL) as LinearLayout
            allreviewsRv = findViewById(R.id.allreviewsRv) as RecyclerView
            customerTv = findViewById(R.id.customerTv) as TextView
            viewAllReviewTv = findViewById(R.id.viewAllReviewTv) as TextView
            frameTag =
                findViewById(R.id.frame_tag) as FrameLayout?
            tvTag =
                findViewById(R.id.tv_tag) as TextView?

            var layoutManager: LinearLayoutManager = LinearLayoutManager(this@TrackItemDetails)
            // Three separate horizontal managers are created because each RecyclerView needs its
            // own LayoutManager instance.
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            var layoutManager1: LinearLayoutManager =
                LinearLayoutManager(this@TrackItemDetails)
            layoutManager1.orientation = LinearLayoutManager.HORIZONTAL
            var layoutManager2: LinearLayoutManager =
                LinearLayoutManager(this@TrackItemDetails)
            layoutManager2.orientation = LinearLayoutManager.HORIZONTAL
            recyclerView?.layoutManager = layoutManager
            shop_recycle?.layoutManager = layoutManager1
            remaing_colors?.layoutManager = layoutManager2

            // The top button scrolls the content back to the start; the scroll listener in
            // findViewById decides when it is shown.
            top_button = findViewById(R.id.top_button)
            if (top_button != null) {
                top_button!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        main_content?.scrollTo(0, 0)
                    }
                })
            }
            // The floating button opens the banner dialog built by openPopupDialog.
            if (floatingButton != null) {
                floatingButton!!.setOnClickListener(object : View.OnClickListener {

                    override fun onClick(view: View?) {
                        openPopupDialog()
                    }

                })
            }
            // Sharing needs a signed-in user; otherwise SignIn opens with login_status "1".
            if (linear_share != null) {
                linear_share!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Logged-out users are sent to sign in before sharing
                        if (!sessionManager?.loginState!!) {
                            val intent = Intent(this@TrackItemDetails, SignIn::class.java)
                            intent.putExtra("login_status", "1")
                            startActivity(intent)
                        } else {
                            // Only the first image URL of the loaded product is shared.
                            val imageUrl: MutableList<String> = image!!.toMutableList();
                            imageUrl?.let { shareImageFromURI(it.get(0)) };
                        }

                    }

                })
            }
            // The search icon is shown and opens Search_list.
            if (search != null) {
                search!!.visibility = View.VISIBLE
            }
            if (search != null) {
                search!!.setOnClickListener(object : View.OnClickListener {

                    override fun onClick(view: View?) {
                        val intent = Intent(this@TrackItemDetails, Search_list::class.java)
                        startActivity(intent)
                    }

                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Takes no arguments, so each findViewById(R.id...) call inside still resolves to the
     * framework lookup. It reads the product id extra, derives the screen buckets sent with the
     * product request, creates the session, binds the views and registers the quantity, spinner,
     * pager, pincode and scroll listeners. Only Resources.NotFoundException is caught at this
     * level.
     */
    fun findViewById() {

        try {
            // Fresh option lists for this screen; every product reply clears and refills them.
            horizontalList = java.util.ArrayList()
            horizontalList_size = java.util.ArrayList()
            horizontalList_size1 = java.util.ArrayList()
            horizontalList1 = java.util.ArrayList()

            try {
                val intent = this.intent
                val bundle = intent.extras
                // A missing bundle or extra leaves product_id null.
                product_id = bundle?.getString("product_id")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            progressBar = findViewById(R.id.progressBar)
            try {
                // Fixed progress values; both the indeterminate and the progress drawables are
                // then tinted black.
                progressBar?.progress = 20
            } catch (e: Exception) {
            }

            progressBar?.secondaryProgress = 50

            progressBar?.indeterminateDrawable?.setColorFilter(
                Color.parseColor("#000000"),
                android.graphics.PorterDuff.Mode.SRC_IN
            )

            progressBar?.progressDrawable?.setColorFilter(
                Color.parseColor("#000000"),
                android.graphics.PorterDuff.Mode.SRC_IN
            )


            // Height, width, xdpi and density are read once here and feed the request buckets
            // below.
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            height = displayMetrics.heightPixels
            width = displayMetrics.widthPixels
            width1 = displayMetrics.xdpi
            dpr = displayMetrics.density
            // For example xdpi 403.4 becomes 403 through math and 400 through round_int, and
            // density 2.625 becomes 3 through math.
            try {
                width1 = math(width1).toFloat()
                dpr1 = math(dpr).toFloat()
                width_int = round_int(width1.toInt())
                dpr_int = dpr1.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                // From Lollipop the status bar takes the header colour; earlier versions only get
                // the system-bar flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    val window = this.window
                    window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)
                } else {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                }
            } catch (e: Exception) {

            }

            sessionManager = SessionManager(this@TrackItemDetails)
            // The session's user id replaces the starting "0".
            userId = sessionManager?.getUserId()!!

            toolbar = findViewById(R.id.toolbar)
            if (toolbar != null) {
                toolbar!!.bringToFront()
            }

            coordinatorLayout = findViewById(R.id.coordinatorLayout)
            offerLayout = findViewById(R.id.offerLayout)
            color_avail = findViewById(R.id.colorAvail)
            size_avail = findViewById(R.id.sizesAvail)
            et_hint = findViewById<TextView>(R.id.et_hint)
            logo = findViewById(R.id.logo)
            expandableListView = findViewById(R.id.expandableListView)
            expandableListViewOffer = findViewById(R.id.expandableListViewOffers)

            // The toolbar logo stays hidden until the scroll passes the pager's height.
            logo?.visibility = View.GONE


            moreLessLabel = findViewById<TextView>(R.id.moreLessLabel)
            // The more/less label goes through the activity's onClick, which toggles the offers
            // list.
            moreLessLabel?.setOnClickListener(this)
            youmayalsolike = findViewById<TextView>(R.id.youmayalsolike)
            shopthelook = findViewById<TextView>(R.id.shopthelook)
            shopthelook?.typeface = times
            youmayalsolike?.typeface = times
            main_content = findViewById<NestedScrollView>(R.id.main_content)
            // The content stays hidden until a product reply succeeds.
            main_content?.visibility = View.GONE
            cartItems = findViewById<TextView>(R.id.item)
            item = findViewById<ImageView>(R.id.id_text)
            size_count = findViewById(R.id.size_count)
            item1 = findViewById<ImageView>(R.id.id_text1)
            wishlitItem = findViewById<ImageView>(R.id.wishlist1)
            textName = findViewById<TextView>(R.id.textName)
            add_to_cart = findViewById<TextView>(R.id.addtocart)
            liner_addtocart = findViewById<LinearLayout>(R.id.linear_addtocart)

            price_details = findViewById<TextView>(R.id.price)
            special_price = findViewById<TextView>(R.id.price1)
            percent = findViewById<TextView>(R.id.percent)
            size_chart = findViewById<TextView>(R.id.size_)
            play_button = findViewById<ImageView>(R.id.play_button)
            cart = findViewById<ImageView>(R.id.cart)
            iv_wish = findViewById<ImageView>(R.id.iv_wish)
            // The wish icon starts black and the product reply recolours it.
            iv_wish?.setColorFilter(Color.BLACK)
            spinner_qty = findViewById<Spinner>(R.id.spinner_qty)

            // Cast to a non-null LinearLayout, so a missing view throws here and leaves the rest
            // of this method to the caller's catch.
            pager_count = findViewById<View>(R.id.pager_count) as LinearLayout
            codeTextView = findViewById(R.id.codeTextView)
            codeTextView?.typeface =
                Typeface.createFromAsset(getAssets(), "fonts/source-sans-pro.regular.ttf")
            size_count?.typeface =
                Typeface.createFromAsset(getAssets(), "fonts/source-sans-pro.regular.ttf")
            soldbyTextView = findViewById<View>(R.id.soldbyTextView) as TextView
            soldbyTextView?.typeface =
                Typeface.createFromAsset(getAssets(), "fonts/source-sans-pro.regular.ttf")
            positive = findViewById<TextView>(R.id.positive)
            sizeNumber = findViewById<TextView>(R.id.sizeNumber)
            negative = findViewById<TextView>(R.id.negative)
            // The plus button raises the quantity by one only while it is below the number of
            // spinner entries, so it stops at the stock of the last size pick. For example with
            // qty1 holding 1..3, pressing at 3 leaves 3; blank or non-numeric text throws and is
            // swallowed.
            positive?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    try {
                        if (sizeNumber?.length()!! > 0) {
                            if (qty1.size > Integer.parseInt("" + sizeNumber?.text)) {
                                str_qty =
                                    "" + (Integer.parseInt("" + sizeNumber?.text) + 1).toString()
                                sizeNumber?.text = "" + str_qty

                            }


                        }
                    } catch (e: Exception) {
                    }

                }
            })


            negative?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    try {
                        // The minus button lowers the quantity by one but never below 1.
                        if (Integer.parseInt("" + sizeNumber?.text) > 1) {
                            str_qty =
                                "" + (Integer.parseInt("" + sizeNumber?.text) - 1).toString()
                            sizeNumber?.text = "" + str_qty

                        }

                    } catch (e: Exception) {
                    }

                }
            })
            et_pincode = findViewById(R.id.et_pincode)
            linear_wishlist = findViewById<LinearLayout>(R.id.linear_wishlist)
            if (play_button != null) play_button!!.bringToFront()
            wishlistItems = findViewById<TextView>(R.id.wishlist_items)
            // The toolbar must become the action bar before the supportActionBar calls below can
            // take effect.
            setSupportActionBar(toolbar)

            var upArrow =
                ContextCompat.getDrawable(this@TrackItemDetails, R.drawable.abc_ic_ab_back_material)
            // Tints the back arrow black so it shows on the toolbar's white background.
            if (upArrow != null) {
                upArrow.colorFilter = BlendModeColorFilterCompat
                    .createBlendModeColorFilterCompat(
                        ContextCompat.getColor(
                            this@TrackItemDetails,
                            R.color.black
                        ), BlendModeCompat.SRC_ATOP
                    )
            }
            supportActionBar?.setHomeAsUpIndicator(upArrow)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
            supportActionBar?.setDisplayShowTitleEnabled(false)
            similar_products = findViewById<TextView>(R.id.similar_products)
            bottomSheet = findViewById<View>(R.id.bottom_sheet)
            // BottomSheetBehavior.from throws if the sheet's layout params carry no bottom sheet
            // behaviour, and bottomSheet!! throws if the view is missing.
            behavior = BottomSheetBehavior.from(bottomSheet!!)
            // Peek height 0 makes the collapsed sheet take no height on screen.
            behavior?.setPeekHeight(0)
            similar_products?.typeface = Utils.SettingTypeFace(this@TrackItemDetails)
            sizeList = findViewById(R.id.sizeList)
            sizeList1 = findViewById(R.id.size_list_1)
            colorList = findViewById(R.id.colorList)

            logo?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Calling_Home.Calling_home_Fun(this@TrackItemDetails)


                }
            })
            // The spinner starts with the single quantity 1 until a size pick refills qty1.
            qty1.add(1)
            try {
                adapter1 = ArrayAdapter(this, R.layout.spinner_item, qty1)
                spinner_qty?.adapter = adapter1
            } catch (e: IndexOutOfBoundsException) {
            } catch (e: Exception) {
                e.printStackTrace()
            }

            spinner_qty?.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        try {
                            // The spinner writes the same str_qty as the plus and minus buttons,
                            // so the last one used wins.
                            str_qty = parent.getItemAtPosition(position).toString()
                        } catch (e: java.lang.Exception) {
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {
                    }

                }
            liner_addtocart?.setOnClickListener(this)
            play_button?.setOnClickListener(this)
            indicator = findViewById<CirclePageIndicator>(R.id.myIndicator)
            pager = findViewById<ViewPager>(R.id.pager2)
            // Sizes the pager now; onResume sizes it again after the next layout pass.
            setPagerHeight()
            pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    pos_viewpager = position
                    if (pos_viewpager != 0) {
                        // The adapter reports 100 pages, so the page is reduced modulo the image
                        // count; for example page 7 with 3 images shows image 1. The dots are then
                        // rebuilt around that index.
                        pos_viewpager = pos_viewpager % image?.size!!
                    }
                    creating_Pager(pos_viewpager)

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })
            // Keeps the page indicator drawn above the pager.
            indicator?.bringToFront()

            val horizontalLayoutManagaer = LinearLayoutManager(
                this@TrackItemDetails,
                LinearLayoutManager.HORIZONTAL, false
            )
            colorList?.layoutManager = horizontalLayoutManagaer
            colorList?.itemAnimator = DefaultItemAnimator()
            // The list's own size does not depend on its content, so RecyclerView can skip
            // relayout on content changes.
            colorList?.setHasFixedSize(true)
            cart?.setOnClickListener(this)
            sizeList?.setHasFixedSize(true)
            sizeList1?.setHasFixedSize(true)
            size_chart?.setOnClickListener(this)
            linear_wishlist?.setOnClickListener(this)
            wishlitItem?.setOnClickListener(this)
            // Html.fromHtml underlines the link text.
            size_chart?.setText(Html.fromHtml("<u>Size Chart</u>"))
            et_pincode?.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    // Starts an estimate each time the text has exactly six characters, including
                    // after deleting back to six.
                    if (s!!.length == 6) {
                        GettingTimer("" + s)
                    }


                }

                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }
            })
            val horizontalLayoutManagaer_size = LinearLayoutManager(
                this@TrackItemDetails,
                LinearLayoutManager.HORIZONTAL, false
            )
            sizeList?.layoutManager = horizontalLayoutManagaer_size
            sizeList?.itemAnimator = DefaultItemAnimator()

            val horizontalLayoutManagaer_size1 = LinearLayoutManager(
                this@TrackItemDetails,
                LinearLayoutManager.HORIZONTAL, false
            )
            sizeList1?.layoutManager = horizontalLayoutManagaer_size1
            sizeList1?.itemAnimator = DefaultItemAnimator()


            val mGestureDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {})

            main_content?.viewTreeObserver?.addOnScrollChangedListener(object :
                ViewTreeObserver.OnScrollChangedListener {
                override fun onScrollChanged() {
                    // For example with a pager 1458 px tall, scrollY 729 gives 0.5: the top button
                    // stays hidden because the test is strictly greater, the logo stays hidden and
                    // the toolbar is half opaque. Past 1458 the logo shows and getColorWithAlpha
                    // clamps the alpha to full.
                    val scRobj = main_content?.scrollY?.toFloat()!!
                    // Scroll position relative to the image pager height
                    val `val` = scRobj / pager?.height!!

                    // The logo shows only after the pager has scrolled fully out of view.
                    if (`val` > 1) {
                        logo?.visibility = View.VISIBLE
                    } else {
                        logo?.visibility = View.GONE
                    }
                    if (`val` > .5) {
                        top_button?.visibility = View.VISIBLE
                    } else {
                        top_button?.visibility = View.GONE
                    }
                    // Both toolbar colours take their alpha from the same scroll ratio.
                    toolbar?.setBackgroundColor(getColorWithAlpha(`val`, resources.getColor(android.R.color.white)))
                    toolbar?.setTitleTextColor(getColorWithAlpha(`val`, resources.getColor(R.color.black)))
                }
            })


        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 into the external cache under a millisecond
     * timestamp name and returns a one-item list with its file Uri; on an IOException the list
     * comes back empty.
     */
    private fun getBitmapListFromView(bmp: Bitmap?): ArrayList<Uri?>? {
        var list: ArrayList<Uri?>? = ArrayList()
        try {
            val file = File(externalCacheDir, System.currentTimeMillis().toString() + ".jpg")
            val stream = FileOutputStream(file)
            bmp?.compress(Bitmap.CompressFormat.JPEG, 90, stream)
            stream.close()
            val uri = Uri.fromFile(file)
            list!!.add(uri)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return list
    }

    /**
     * Writes the bitmap as a PNG into the external cache under a millisecond timestamp name. From
     * API 24 it returns a FileProvider content Uri, whose authority must match a provider declared
     * for the app; earlier it returns a file Uri. It returns null when writing fails, and since
     * PNG is lossless the quality argument has no effect.
     */
    fun getBitmapFromView(bmp: Bitmap?): Uri? {
        var uri: Uri? = null
        try {
            val file = File(externalCacheDir, System.currentTimeMillis().toString() + ".png")
            val stream = FileOutputStream(file)
            bmp?.compress(Bitmap.CompressFormat.PNG, 90, stream)
            stream.close()
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(
                    applicationContext, "com.torrovo.luluandsky.provider", file
                )
            } else {
                uri = Uri.fromFile(file)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return uri
    }


    /**
     * Loads the URL with Picasso and, once the bitmap arrives, shares it as an image stream
     * together with share_Text through a chooser; a failed load shows nothing.
     */
    fun shareImageFromURI(url: String?) {


        Picasso.get().load(url).into(object : com.squareup.picasso.Target {
            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {


                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.type = "image/*"
                // The read grant lets the receiving app open the content Uri returned on API 24
                // and above.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                if (getBitmapFromView(bitmap) != null) {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, getBitmapFromView(bitmap))
                }
                shareIntent.putExtra(Intent.EXTRA_TEXT, share_Text)
                startActivity(
                    Intent.createChooser(
                        shareIntent,
                        "Share Via WhatsApp"
                    )
                )


            }

            override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {

            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {

            }
        })


    }

    /**
     * Loads each URL on its own; every image that arrives opens its own chooser carrying that
     * single stream. A null array throws at the loop.
     */
    fun shareMultipleImageFromURI(urls: Array<String>?) {


        for (url in urls!!) {
            Picasso.get().load(url).into(object : com.squareup.picasso.Target {
                override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                    val i = Intent(Intent.ACTION_SEND_MULTIPLE)
                    i.type = "image/*"
                    i.putExtra(Intent.EXTRA_STREAM, getBitmapFromView(bitmap))
                    startActivity(Intent.createChooser(i, "Share Image"))
                }

                override fun onBitmapFailed(e: java.lang.Exception?, errorDrawable: Drawable?) {

                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {

                }
            })
        }
    }

    /**
     * Shows a translucent full-window dialog with the banner image the session holds, using the
     * thumb drawable while loading and on error; the close icon dismisses it.
     */
    private fun openPopupDialog() {
        val dialog = Dialog(this@TrackItemDetails, android.R.style.Theme_Translucent)
        val inflater = LayoutInflater.from(this@TrackItemDetails)
        val dialogView = inflater.inflate(R.layout.earn_custom_dialog, null, false)
        dialog.setContentView(dialogView)

        var image: String? = null
        image = sessionManager?.earnDialogImage

        val banner_image: ImageView = dialogView.findViewById(R.id.banner_image) as ImageView
        try {
            Picaso_Lib.getsInstance()
                .Getting_Data().load(image)
                .placeholder(R.drawable.share_earn_thumb)
                .error(R.drawable.share_earn_thumb).into(banner_image)

        } catch (e: Exception) {
        }



        val img_close: ImageView = dialogView.findViewById(R.id.img_close) as ImageView

        img_close.setOnClickListener { dialog.dismiss() }
        dialog.show()

    }


    /**
     * Makes the pager as wide as the screen and 1.35 times as tall, truncated; for example 1080 px
     * wide gives 1458 px.
     */
    private fun setPagerHeight() {
        val screenWidth = getScreenWidth()
        val height = (screenWidth * 1.35).toFloat()
        val params = pager?.getLayoutParams()
        params?.width = screenWidth
        params?.height = height.toInt()
        pager?.setLayoutParams(params)
    }

    /**
     * Dispatches on view id for the views registered with this listener. Exceptions from any
     * branch, including NumberFormatException from the quantity parsing, end in the catches at the
     * bottom, which only print them.
     */
    override fun onClick(view: View) {
        try {
            when (view.id) {
                R.id.wishlist1 -> {
                    // The wishlist icon needs a signed-in user; otherwise SignIn opens with
                    // login_status "1".
                    if (!sessionManager?.loginState!!) {
                        val intent = Intent(this@TrackItemDetails, SignIn::class.java)
                        intent.putExtra("login_status", "1")
                        startActivity(intent)
                    } else {
                        startActivity(Intent(this@TrackItemDetails, MyWishListActivity::class.java))
                    }
                }
                R.id.moreLessLabel -> {
                    moreLessLabel?.visibility
                    // The label's own text is the toggle state: reading less collapses to the
                    // first two offers and switches to more; any other text shows all offers and
                    // switches to less.
                    if (moreLessLabel?.text.toString().equals(resources.getString(R.string.less), ignoreCase = true)) {
                        moreLessLabel?.text = resources.getString(R.string.more)
                        mOffersCategoryAdapter = OffersCategoryAdapter(this@TrackItemDetails, if (offers.size > 2) ArrayList(offers.subList(0, 2)) else offers)
                        expandableListViewOffer?.adapter = mOffersCategoryAdapter

                    } else {
                        moreLessLabel?.text = resources.getString(R.string.less)
                        mOffersCategoryAdapter = OffersCategoryAdapter(this@TrackItemDetails, offers)
                        expandableListViewOffer?.adapter = mOffersCategoryAdapter
                    }
                }
                // Logged out, showDialog sends the user to sign in; logged in with status "No",
                // showDialog adds the item to the wishlist; any other status opens the wishlist
                // screen.
                R.id.linear_wishlist -> if (!sessionManager?.loginState!!) {
                    showDialog(this@TrackItemDetails, "Login to add items to wishlist")

                } else {
                    if (WishList_status == "No") {
                        showDialog(this@TrackItemDetails, "Add item to wishlist?")
                    } else {
                        startActivity(Intent(this@TrackItemDetails, MyWishListActivity::class.java))
                    }
                }
                // The cart icon always opens the bag screen.
                R.id.cart -> startActivity(Intent(this@TrackItemDetails, AddToCart::class.java))
                // The button's text picks the action. With Add to Bag, the lists decide the path:
                // colours only, sizes only, neither, or both, and each path checks its selection
                // ids before it sends anything.
                R.id.linear_addtocart -> {
                    if (add_to_cart?.text.toString().equals("Add to Bag", ignoreCase = true)) {
                        if (horizontalList1?.size != 0 && horizontalList_size1?.size == 0) {
                            // no sizes to pick: only the colour is required
                            if (color_id == "") {
                                Toast.makeText(applicationContext, "Select color", Toast.LENGTH_SHORT).show()
                            } else {
                                // Logged in, the add goes to the server with empty size fields,
                                // the quantity from str_qty and the colour value from color_id.
                                if (sessionManager?.loginState!!) {
                                    sessionManager?.colorId
                                    uploadDataOnService().execute(product_id, str_qty, Colorid, color_id, "", "", sessionManager?.userId)
                                } else {
                                    // Logged out, getAllContacts3 looks up a row by product and
                                    // colour; an empty result means no row yet, so a new one is
                                    // added with qtyForColorSize as its stock cap.
                                    val myData = db.getAllContacts3(product_id, color_id)
                                    if (myData == "") {
                                        db.addContact(Contact(product_name, "", price_local, str_qty, colorName, product_id, image!![0], color_id, "", qtyForColorSize, price, percent_, lulu_points_string))
                                        Toast.makeText(applicationContext, "Item successfully added in your cart", Toast.LENGTH_SHORT).show()
                                        size_id = ""
                                        sizeNameId = ""
                                        add_to_cart?.text = "Go to Bag"
                                        size_count?.text = ""
                                        liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))
                                        CircleAnimationUtil().attachActivity(this@TrackItemDetails).setTargetView(item).setDestView(cart).setMoveDuration(500).startAnimation()


                                    } else {
                                        // Split on colons: the first field goes to updateColorSize
                                        // as the row key and the second is the stored quantity.
                                        val arr: Array<String?> = myData.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                                        if (arr[0] != "") {


                                            // The quantity grows by one only while it is below
                                            // the colour's stock, qtyForColorSize, which the row
                                            // was added with. A non-numeric value, or a row with
                                            // no second field, throws here and is swallowed by
                                            // the catches at the end.
                                            if (Integer.parseInt(qtyForColorSize) > Integer.parseInt(arr[1]!!.toInt().toString())) {
                                                db.updateColorSize(arr[0], color_id, sizeNameId, (Integer.parseInt(arr[1]) + 1).toString(), qtyForColorSize)

                                                Toast.makeText(applicationContext, "Quantity updated successfully ", Toast.LENGTH_SHORT).show()
                                                add_to_cart?.text = "Go to Bag"
                                                size_count?.text = ""
                                                liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))
                                                CircleAnimationUtil().attachActivity(this@TrackItemDetails).setTargetView(item).setDestView(cart).setMoveDuration(500).startAnimation()
                                            } else {
                                                Toast.makeText(applicationContext, "Quantity exceeds the maximum quantity available", Toast.LENGTH_SHORT).show()
                                                size_count?.text = ""
                                            }

                                        }
                                        // Clears the size selection whether or not the quantity
                                        // was raised.
                                        size_id = ""
                                        sizeNameId = ""


                                    }
                                    // The badge shows the local row count when it is above 0.
                                    if (db.recordsCount > 0) {
                                        cartItems?.text = db.recordsCount.toString()

                                        cartItems?.visibility = View.VISIBLE
                                    }


                                }


                                // After every add attempt the size marks are cleared and each
                                // colour entry is marked checked, then all three adapters redraw.
                                for (i in horizontalList_size1!!.indices) {
                                    horizontalList_size1!![i].check = false
                                }
                                for (i in horizontalList1!!.indices) {
                                    horizontalList1!![i].isCheck = true
                                }
                                try {
                                    colorlist_adapter1?.notifyDataSetChanged()
                                    colorlist_adapter2?.notifyDataSetChanged()
                                    colorlist_adapter?.notifyDataSetChanged()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } else if (horizontalList1?.size == 0 && horizontalList_size1?.size != 0) {
                            // no colours to pick: only the size is required
                            if (size_id == "") {
                                // No size picked yet, so the size sheet opens and a toast asks for
                                // one.
                                behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
                                similar_products?.visibility = View.VISIBLE
                                Toast.makeText(applicationContext, "Select size", Toast.LENGTH_SHORT).show()
                            } else {
                                // Logged in, the add goes to the server with both option ids and
                                // the picked values; the size selection is cleared right after the
                                // task starts.
                                if (sessionManager?.loginState!!) {
                                    sessionManager?.colorId
                                    sessionManager?.sizeId
                                    uploadDataOnService().execute(product_id, str_qty, Colorid, color_id, Sizeid, size_id, sessionManager?.userId)
                                    size_id = ""
                                    sizeNameId = ""
                                } else {
                                    // getAllContacts4 looks up a local row by product and size id.
                                    val myData = db.getAllContacts4(product_id, sizeNameId)
                                    if (myData == "") {
                                        db.addContact(Contact(product_name, sizeName, price_local, str_qty, colorName, product_id, image!![0], color_id, sizeNameId, maxQty, price, percent_, lulu_points_string))
                                        Toast.makeText(applicationContext, "Item successfully added in your cart", Toast.LENGTH_SHORT).show()
                                        size_id = ""
                                        sizeNameId = ""
                                        add_to_cart?.text = "Go to Bag"
                                        size_count?.text = ""
                                        liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))
                                        CircleAnimationUtil().attachActivity(this@TrackItemDetails).setTargetView(item).setDestView(cart).setMoveDuration(500).startAnimation()
                                    } else {
                                        val arr: Array<String?> = myData.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                        if (arr[0] != "") {
                                            // For example maxQty "4" with a stored 3 updates the
                                            // row to 4, while a stored 4 is refused with the
                                            // exceeds toast.
                                            if (Integer.parseInt(maxQty) > Integer.parseInt(arr[1]!!.toInt().toString())) {
                                                db.updateColorSize(arr[0], color_id, sizeNameId, (Integer.parseInt(arr[1]) + 1).toString(), maxQty)

                                                Toast.makeText(applicationContext, "Quantity updated successfully", Toast.LENGTH_SHORT).show()
                                            } else {
                                                Toast.makeText(applicationContext, "Quantity exceeds the maximum quantity available", Toast.LENGTH_SHORT).show()
                                                size_count?.text = ""
                                            }
                                            size_id = ""
                                            sizeNameId = ""
                                        }
                                    }
                                    // Unlike the colour-only path, this badge is hidden when the
                                    // local count is 0.
                                    cartItems?.text = db.recordsCount.toString()
                                    if (db.recordsCount > 0) {
                                        cartItems?.visibility = View.VISIBLE
                                    } else {
                                        cartItems?.visibility = View.GONE
                                    }
                                }
                                for (i in horizontalList_size1!!.indices) {
                                    horizontalList_size1!![i].check = false
                                }
                                for (i in horizontalList1!!.indices) {
                                    horizontalList1!![i].isCheck = true
                                }
                                try {
                                    colorlist_adapter1?.notifyDataSetChanged()
                                    colorlist_adapter?.notifyDataSetChanged()
                                    colorlist_adapter2?.notifyDataSetChanged()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } else if (horizontalList_size1?.size == 0 && horizontalList1?.size == 0) {
                            // nothing to pick
                        } else if (color_id == "") {
                            // With both options listed the checks run in order: colour, then
                            // size_id, then sizeNameId.
                            Toast.makeText(applicationContext, "Select color", Toast.LENGTH_SHORT).show()
                        } else if (size_id == "") {
                            behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
                            similar_products?.visibility = View.VISIBLE
                            Toast.makeText(applicationContext, "Select size", Toast.LENGTH_SHORT).show()
                        } else if (sizeNameId == "") {
                            // sizeNameId is tested too because every local row lookup and update
                            // keys on it.
                            behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
                            similar_products?.visibility = View.VISIBLE
                            Toast.makeText(applicationContext, "Select size", Toast.LENGTH_SHORT).show()
                        } else {
                            if (sessionManager?.loginState!!) {
                                sessionManager?.colorId
                                sessionManager?.sizeId
                                // Only the task start is guarded here; its result arrives later in
                                // onPostExecute.
                                try {
                                    uploadDataOnService().execute(product_id, str_qty, Colorid, color_id, Sizeid, size_id, sessionManager?.userId)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                size_id = ""
                                sizeNameId = ""

                            } else {
                                // getAllContacts2 looks up a local row by product, colour and
                                // size.
                                val myData = db.getAllContacts2(product_id, color_id, sizeNameId)
                                if (myData == "") {
                                    db.addContact(Contact(product_name, sizeName, price_local, str_qty, colorName, product_id, image!![0], color_id, sizeNameId, maxQty, price, percent_, lulu_points_string))
                                    Toast.makeText(applicationContext, "Item successfully added in your cart", Toast.LENGTH_SHORT).show()
                                    size_id = ""
                                    sizeNameId = ""
                                    add_to_cart?.text = "Go to Bag"
                                    size_count?.text = ""
                                    liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))
                                    CircleAnimationUtil().attachActivity(this@TrackItemDetails).setTargetView(item).setDestView(cart).setMoveDuration(500).startAnimation()

                                } else {
                                    // Same layout as the other lookups: row key first, stored
                                    // quantity second.
                                    val arr: Array<String?> = myData.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                    if (arr[0] != "") {
                                        if (Integer.parseInt(maxQty) > Integer.parseInt(arr[1]!!.toInt().toString())) {
                                            db.updateColorSize(arr[0], color_id, sizeNameId, (Integer.parseInt(arr[1]) + 1).toString(), maxQty)

                                            Toast.makeText(applicationContext, "Quantity updated successfully", Toast.LENGTH_SHORT).show()
                                        } else {
                                            Toast.makeText(applicationContext, "Quantity exceeds the maximum quantity available", Toast.LENGTH_SHORT).show()
                                            size_count?.text = ""
                                        }

                                    }

                                }
                                // The selection is cleared after both the insert and the update
                                // branches.
                                size_id = ""
                                sizeNameId = ""
                                cartItems?.text = db.recordsCount.toString()
                                if (db.recordsCount > 0) {
                                    cartItems?.visibility = View.VISIBLE
                                } else {
                                    cartItems?.visibility = View.GONE
                                }
                            }
                            // Same reset as the other paths: size marks off, colour marks on,
                            // adapters redrawn.
                            for (i in horizontalList_size1!!.indices) {
                                horizontalList_size1!![i].check = false
                            }
                            for (i in horizontalList1!!.indices) {
                                horizontalList1!![i].isCheck = true
                            }
                            try {
                                colorlist_adapter1?.notifyDataSetChanged()
                                colorlist_adapter?.notifyDataSetChanged()
                                colorlist_adapter2?.notifyDataSetChanged()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } else {
                        // Any other text means the item was just added: the text goes back to Add
                        // to Bag and the bag screen opens.
                        add_to_cart?.text = "Add to Bag"
                        startActivity(Intent(this@TrackItemDetails, AddToCart::class.java))
                    }
                }
                R.id.play_button -> {
                    val intent6 = Intent(this@TrackItemDetails, PlayVideo1::class.java)
                    // The video screen gets the encoded video path and the product name.
                    intent6.putExtra("video_path", video_path)
                    intent6.putExtra("product_name", product_name)
                    startActivity(intent6)
                }
                R.id.size_ -> {
                    val intent5 = Intent(this@TrackItemDetails, SizeChart::class.java)
                    // The size chart screen gets the measurement text and the size image path.
                    intent5.putExtra("size", measurment)
                    intent5.putExtra("imagePath", imagePath1)
                    startActivity(intent5)
                }
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: java.lang.NumberFormatException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow closes the screen like back.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Reloads the product on every resume when online, then refreshes the bag and wishlist badges
     * and sizes the pager once after the next layout.
     */
    override fun onResume() {
        super.onResume()

        // detector is set in onCreate, which always runs before the first onResume.
        if (detector!!.isConnectingToInternet()) {
            GetCartDetails().execute()
        } else {
            detector?.showSettingsAlert()
        }

        try {


            // An empty user id shows the local row count; otherwise it shows the count stored in
            // the session by the last server add.
            if (sessionManager?.userId=="") {
                cartItems?.text = db.recordsCount.toString()
            } else {
                cartItems?.text = sessionManager?.getCART_ITEM_COUNT().toString()
            }


            // The badge hides on the text "0", whichever source filled it.
            if (cartItems?.text.toString() == "0") {
                cartItems?.visibility = View.GONE
            } else {
                cartItems?.visibility = View.VISIBLE
            }

            if (sessionManager!=null&&sessionManager!!.counterWishlist == 0) {
                wishlistItems?.visibility = View.GONE
            } else {
                wishlistItems?.visibility = View.VISIBLE
                wishlistItems?.text = "" + sessionManager!!.counterWishlist
            }

            try {
                // The listener removes itself after the first layout pass, so the pager is sized
                // once per resume.
                pager?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        setPagerHeight()

                        pager?.viewTreeObserver?.removeGlobalOnLayoutListener(this)
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }

            //REDIRECT FROM NOTIFICATION
            if (AppConstant.notify) {

                // Replaces product_id with the session's notification product and starts another
                // GetCartDetails for it; the flag is cleared first so this runs once per
                // notification.
                product_id= sessionManager?.getProduct_Notification()
                AppConstant.notify = false
                GetCartDetails().execute()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    override fun onDestroy() {
        // Drops the image list before the activity is torn down.
        imageUrlList.clear()
        super.onDestroy()

    }


    /*==========================================value from click of different color ========================================*/

    override fun ColorCheciing(size: Int, color_id: String) {
        // Stores the picked colour id; a size of 0 hides the bag button and any other value shows
        // it.
        this.color_id = color_id;

        if (size == 0) {
            liner_addtocart?.visibility = View.GONE
        } else {
            liner_addtocart?.visibility = View.VISIBLE
        }


    }

    /**
     * Called with the picked size's stock, id and description. It stores the id in both size_id
     * and sizeNameId and the stock in maxQty, rebuilds the quantity spinner over 1..stock and
     * resets the quantity to 1; the add itself waits for a tap on the bag button.
     */
    override fun SizeChecking(size: Int, size_id: String, sizeDescription: String) {
        try {
            this.size_id = size_id
            sizeNameId = size_id
            maxQty = size.toString()

            if (size == 0) {

                liner_addtocart?.visibility = View.GONE
            } else {

                // Creating Adapter for spinner
                qty1.clear()
                // For example stock 3 gives entries 1, 2, 3; a negative stock gives an empty
                // range, so the check below adds 1.
                for (i in 1..size) {
                    qty1.add(i)
                }


                if (qty1.size == 0) {
                    qty1.add(1)
                }
                // A new adapter over the same list replaces the old one, then the selection goes
                // back to the first entry.
                adapter1 = ArrayAdapter<Int>(this@TrackItemDetails, R.layout.spinner_item, qty1)
                spinner_qty?.adapter = adapter1
                spinner_qty?.setSelection(0)

                adapter1?.notifyDataSetChanged()


                // For example stock 5 shows Few items left and stock 2 shows Only 2 items left,
                // though the description set below then replaces this text.
                if (size > 3) {
                    size_count?.text = "Few items left"
                } else {
                    size_count?.text = "Only $size items left"
                }


                str_qty = "1"
                sizeNumber?.text = "" + str_qty


                add_to_cart?.text = "Add to Bag"
                liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))
                add_to_cart?.setTextColor(Color.BLACK)

                liner_addtocart?.visibility = View.VISIBLE

                // The sheet closes after a pick only when it is open and the recommendation list
                // is visible; it is made hideable first so the hidden state is accepted.
                if (behavior!=null&& behavior!!.state == BottomSheetBehavior.STATE_EXPANDED && recyclerView?.visibility==View.VISIBLE) {
                    behavior!!.isHideable = true
                    behavior!!.state = BottomSheetBehavior.STATE_HIDDEN
                }

                // The size description from the adapter, read as HTML, is the final stock hint.
                size_count?.text = Html.fromHtml("" + sizeDescription)

            }


        } catch (e: Exception) {
            e.printStackTrace()

        }


    }

    /*This function used to create Pagerindicator for products dynamically*/
    private fun creating_Pager(pos: Int) {
        // Rebuilds one dot per image, 20 px square with 4 dp side margins and padding, and gives
        // the dot at pos the darker background; for example three images with pos 1 give light,
        // dark, light. An empty image array leaves the old dots in place.
        var dots: Array<TextView?>?=null

        if (image!!.size > 0) {

            dots = arrayOfNulls<TextView>(image!!.size)
            pager_count?.removeAllViews()

            for (i in image!!.indices) {
                dots[i] = TextView(this@TrackItemDetails)
                val lp = LinearLayout.LayoutParams(20, 20)
                lp.setMargins(Utils.getPixelsFromDPs(this@TrackItemDetails, 4), 0, Utils.getPixelsFromDPs(this@TrackItemDetails, 4), 0)
                dots[i]?.layoutParams = lp

                dots[i]?.setPadding(Utils.getPixelsFromDPs(this@TrackItemDetails, 4), 0, Utils.getPixelsFromDPs(this@TrackItemDetails, 4), 0)


                if (pos == i) {
                    dots[i]?.setBackgroundResource(R.drawable.color_circle_gray)
                } else {
                    dots[i]?.setBackgroundResource(R.drawable.color_circle_light_gray)
                }
                pager_count?.addView(dots[i])
                pager_count?.bringToFront()


            }
        }

    }


    /*==========================================go to product details page =========================================*/

    override fun clickfunction(pos: Int, view: View) {

        // Opens another TrackItemDetails for the item at pos in list; a bad position or a null
        // list is caught and nothing opens.
        try {
            val intent = Intent(this@TrackItemDetails, TrackItemDetails::class.java)
            intent.putExtra("product_id", list?.get(pos)!!.id)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Refreshes the wishlist badge from the session counter, hiding it at 0.
     */
    override fun updateWishlist() {

        try {
            if (sessionManager!=null&&sessionManager!!.counterWishlist == 0) {
                wishlistItems?.visibility = View.GONE
            } else {
                wishlistItems?.visibility = View.VISIBLE
                wishlistItems?.text = "" + sessionManager?.counterWishlist
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /*==========================================go to product details page =========================================*/

    override fun Function(pos: Int, view: View) {
        // Opens a TrackItemDetails for the item at pos in list1; if that lookup throws, the screen
        // still opens, without a product_id extra.
        val intent = Intent(this@TrackItemDetails, TrackItemDetails::class.java)
        try {
            intent.putExtra("product_id", list1?.get(pos)!!.id)
        } catch (e: Exception) {
            e.printStackTrace()
        }


        startActivity(intent)
    }


    /*==========================================go to product details page =========================================*/


    override fun click(id: String) {

        // Opens a TrackItemDetails for the given product id.
        val intent = Intent(this@TrackItemDetails, TrackItemDetails::class.java)
        intent.putExtra("product_id", id)
        startActivity(intent)
    }

    /**
     * Redraws the description list after a group is tapped.
     */
    override fun GroupClickListView(v: View, group_position: Int) {
        expandableListAdapter?.notifyDataSetChanged()

    }

    // Called when a size is picked: refreshes the quantity picker and stock hint, then either adds
    // the item to the bag (server when logged in, local database otherwise) or opens the bag.
     override fun SizeChecking1(size: Int, size_id: String,sizeDescription:String) {
        try {
            this.size_id=size_id
            sizeNameId=size_id
            maxQty=size.toString()

            if(size==0){
                liner_addtocart?.visibility= View.GONE

            }else{
                qty1.clear()
                for (i in 1..size){
                    qty1.add(i)
                }

                if (qty1.size==0){
                    qty1.add(1)
                }
                adapter1 =  ArrayAdapter(this, R.layout.spinner_item, qty1)
                spinner_qty?.adapter = adapter1
                spinner_qty?.setSelection(0)
                adapter1?.notifyDataSetChanged()


                if (size>3){
                    size_count?.text="Few items left"

                }else{
                    size_count?.text="Only "+size+" items left"

                }

                // Unlike SizeChecking, str_qty is not reset here, so the quantity chosen earlier
                // is the one sent or stored.
                sizeNumber?.text=""+str_qty

                add_to_cart?.setText("Add to Bag")
                liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))
                add_to_cart?.setTextColor(Color.BLACK)
                liner_addtocart?.setVisibility(View.VISIBLE)

                if (behavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                    if (recyclerView?.getVisibility() == View.VISIBLE) {
                        behavior?.setHideable(true)
                        behavior?.state = BottomSheetBehavior.STATE_HIDDEN
                    }
                }
                size_count?.text=""+sizeDescription
                size_count?.text = Html.fromHtml("" + sizeDescription)
            }

// Runs the same four add paths as the bag button in onClick, straight after the pick.
if (add_to_cart?.text.toString().equals("Add to Bag",true)){

    if (horizontalList1?.size != 0 && horizontalList_size1?.size == 0) {
        if (color_id == "") {

            Toast.makeText(applicationContext, "Select color", Toast.LENGTH_SHORT)
                .show()
        } else {
            val isInserted: String

            // Logged in, the colour-only add goes to the server with empty size fields.
            if (sessionManager?.loginState!!) {
                sessionManager?.colorId
                val sendService = uploadDataOnService()
                sendService.execute(
                    product_id,
                    str_qty,
                    Colorid,
                    color_id,
                    "",
                    "",
                    sessionManager?.userId
                )

            } else {
                // Looks up a local row by product and colour; an empty string means none exists
                // yet.
                isInserted = db.getAllContacts3(product_id, color_id)


                if (isInserted == "") {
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
                            qtyForColorSize,
                            price,
                            percent_,
                            lulu_points_string
                        )
                    )
                    Toast.makeText(
                        applicationContext, "Item successfully added in your cart",
                        Toast.LENGTH_SHORT
                    ).show()
                    sizeNameId = ""
                    add_to_cart?.text = "Go to Bag"
                    size_count?.text = ""
                    liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))
                    val circleAnimationUtil = CircleAnimationUtil()
                    circleAnimationUtil.attachActivity(this).setTargetView(item)
                        .setDestView(cart)
                        .setMoveDuration(500).startAnimation()


                } else {

                    // Split on colons: the first field is the row key passed to updateColorSize
                    // and the second the stored quantity.
                    val res =
                        isInserted.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    if (res[0] != "") {

                        // Each repeat add raises the stored quantity by one, whatever the spinner
                        // shows. For example, a colour stock (qtyForColorSize) of "5" with stored 2
                        // becomes 3, and stored 5 is refused. A non-numeric value lands in the
                        // NumberFormatException catch.
                        if (Integer.parseInt(qtyForColorSize) > res[1].toInt()) {
                            db.updateColorSize(
                                res[0], color_id, sizeNameId,
                                (res[1].toInt() + 1).toString(), qtyForColorSize
                            )
                            Toast.makeText(
                                applicationContext,
                                "IQuantity updated successfully ",
                                Toast.LENGTH_SHORT
                            ).show()
                            add_to_cart?.text = "Go to Bag"
                            size_count?.text = ""
                            liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))
                            val circleAnimationUtil = CircleAnimationUtil()
                            circleAnimationUtil.attachActivity(this).setTargetView(item)
                                .setDestView(cart)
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
                    cartItems?.text = db.recordsCount.toString()
                    cartItems?.visibility = View.VISIBLE
                }
            }
            // Size marks cleared and colour marks set, as after every add in this callback.
            for (j in horizontalList_size1!!.indices) {

                horizontalList_size1!![j].check = false

            }
            for (j in horizontalList1!!.indices) {
                horizontalList1!![j].isCheck = true

            }

            try {

                colorlist_adapter1?.notifyDataSetChanged()
                colorlist_adapter2?.notifyDataSetChanged()

                colorlist_adapter?.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }


    } else if (horizontalList1?.size == 0 && horizontalList_size1?.size != 0) {
        if (size_id == "") {

            behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            similar_products?.visibility = View.VISIBLE


            Toast.makeText(applicationContext, "Select size", Toast.LENGTH_SHORT)
                .show()
        } else {


            val isInserted:String

            // Logged in, the size-only add goes to the server with both option ids and values.
            if (sessionManager?.loginState!!) {

                sessionManager?.colorId
                sessionManager?.sizeId
                val sendService = uploadDataOnService()

                sendService.execute(
                    product_id,
                    str_qty,
                    Colorid,
                    color_id,
                    Sizeid,
                    size_id,
                    sessionManager?.userId
                )
                sizeNameId = ""
            } else {

                // Looks up a local row by product and size id.
                isInserted = db.getAllContacts4(product_id, sizeNameId)

                if (isInserted == "") {
                    db.addContact(
                        Contact(
                            product_name, sizeName, price_local, str_qty, colorName, product_id,
                            image!![0], color_id, sizeNameId, maxQty, price, percent_,
                            lulu_points_string
                        )
                    )
                    Toast.makeText(
                        applicationContext, "Item successfully added in your cart",
                        Toast.LENGTH_SHORT
                    ).show()
                    sizeNameId = ""
                    add_to_cart?.text = "Go to Bag"
                    size_count?.text = ""
                    liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))
                    val circleAnimationUtil = CircleAnimationUtil()
                    circleAnimationUtil.attachActivity(this).setTargetView(item)
                        .setDestView(cart)
                        .setMoveDuration(500).startAnimation()
                } else {
                    val res =
                        isInserted.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    if (res[0] != "") {

                        // For example maxQty "2" with a stored 1 raises the row to 2, while a
                        // stored 2 is refused.
                        if (Integer.parseInt(maxQty) > res[1].toInt()) {
                            db.updateColorSize(
                                res[0], color_id, sizeNameId,
                                (res[1].toInt() + 1).toString(), maxQty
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
                // The badge follows the local row count and hides at 0.
                cartItems?.text = db.recordsCount.toString()
                if (db.recordsCount > 0) {
                    cartItems?.visibility = View.VISIBLE
                } else {
                    cartItems?.visibility = View.GONE
                }

            }
            for (j in horizontalList_size1!!.indices) {

                horizontalList_size1!![j].check = false

            }
            for (j in horizontalList1!!.indices) {
                horizontalList1!![j].isCheck = true

            }
            colorlist_adapter1?.notifyDataSetChanged()
            colorlist_adapter?.notifyDataSetChanged()

            colorlist_adapter2?.notifyDataSetChanged()
        }
    } else if (horizontalList_size1?.size == 0 && horizontalList1?.size == 0) {
        // Neither colours nor sizes are listed, so there is nothing to add.
    } else {

        // Both options listed: colour first, then size_id, then sizeNameId must be set.
        if (color_id == "") {

            Toast.makeText(applicationContext, "Select color", Toast.LENGTH_SHORT)
                .show()
        } else if (size_id == "") {

            behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            similar_products?.visibility = View.VISIBLE


            Toast.makeText(applicationContext, "Select size", Toast.LENGTH_SHORT)
                .show()
        } else if (sizeNameId == "") {

            behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            similar_products?.visibility = View.VISIBLE


            Toast.makeText(applicationContext, "Select size", Toast.LENGTH_SHORT)
                .show()
        } else {
            val isInserted: String

            if (sessionManager?.loginState!!) {
                sessionManager?.colorId
                sessionManager?.sizeId
                val sendService = uploadDataOnService()

                sendService.execute(
                    product_id,
                    str_qty,
                    Colorid,
                    color_id,
                    Sizeid,
                    size_id,
                    sessionManager?.userId
                )
                sizeNameId = ""
            } else {
                // Looks up a local row by product, colour and size id.
                isInserted =
                    db.getAllContacts2(product_id, color_id, sizeNameId)

                if (isInserted == "") {
                    db.addContact(
                        Contact(
                            product_name, sizeName, price_local, str_qty, colorName, product_id,
                            image!![0], color_id, sizeNameId, maxQty, price, percent_,
                            lulu_points_string
                        )
                    )
                    Toast.makeText(
                        applicationContext, "Item successfully added in your cart",
                        Toast.LENGTH_SHORT
                    ).show()
                    sizeNameId = ""
                    add_to_cart?.text = "Go to Bag"
                    size_count?.text = ""
                    liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))
                    val circleAnimationUtil = CircleAnimationUtil()
                    circleAnimationUtil.attachActivity(this).setTargetView(item)
                        .setDestView(cart)
                        .setMoveDuration(500).startAnimation()


                } else {
                    val res =
                        isInserted.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    if (res[0] != "") {


                        // The stored quantity grows by one per repeat add, whatever the spinner
                        // shows, until it reaches maxQty.
                        if (Integer.parseInt(maxQty) > res[1].toInt()) {
                            db.updateColorSize(
                                res[0], color_id, sizeNameId,
                                (res[1].toInt() + 1).toString(), maxQty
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

                }
                sizeNameId = ""
                cartItems?.text = db.recordsCount.toString()
                if (db.recordsCount > 0) {
                    cartItems?.visibility = View.VISIBLE
                } else {
                    cartItems?.visibility = View.GONE
                }

            }

            // Resets the marks and redraws all three adapters, as the other paths do.
            for (j in horizontalList_size1!!.indices) {

                horizontalList_size1!![j].check = false

            }
            for (j in horizontalList1!!.indices) {
                horizontalList1!![j].isCheck = true

            }


            try {
                colorlist_adapter1?.notifyDataSetChanged()
                colorlist_adapter?.notifyDataSetChanged()
                colorlist_adapter2?.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}else{
    // The item was already added, so the text resets and the bag screen opens.
    add_to_cart?.text = "Add to Bag"
    val intent=Intent(this,AddToCart::class.java)
    startActivity(intent)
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
     * The request body holds only customerid from the session and productid from the product_id
     * field. On success it records the product in AppConstant.Wishlist, sets WishList_status to
     * "Yes", raises the session wishlist counter by one, tints the icon pink and animates item1 to
     * the wishlist icon; on failure it shows the reply's data as a toast.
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
        progressRequestBody.put("productid", this.product_id!!)
        val jsonOblect = object : JsonObjectRequest(Request.Method.POST, "https://apiv3.store.example/rest/V1/doWishlist", progressRequestBody,
            Response.Listener<JSONObject> {
                try {
                    val jsonObject = JSONObject(it.toString())
                    // getBoolean throws JSONException when success is missing, which the catch at
                    // the end of this listener absorbs.
                    success=jsonObject.getBoolean("success")
                    if(success)
                    {
                        Utils.wishlist = true
                        if (size_count != null) {
                            size_count!!.text = ""
                        }

                        if (special_price_text !="" && product_name!="") {
                            logAddedToCartEvent_Wishlist(product_id,          // some product ID
                                special_price_text!!.toDouble(),                             // the price…
                                product_name)
                        }

                        // For Product List.
                        AppConstant.position_list_flag = true
                        data = jsonObject.optString("data")
                        WishList_status="Yes"

                        // GetCartDetails checks this list and forces WishList_status to "Yes" for
                        // any id in it.
                        AppConstant.Wishlist.add(product_id)

                    }
                    else{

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

                        // The counter goes up by one locally; for example 4 becomes 5 and the
                        // badge shows 5.
                        val queryText: Int? = sessionManager?.getCounterWishlist()
                        val queryTextFinal = queryText!!.plus(1)
                        sessionManager?.setWishListCounter(queryTextFinal)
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

                    try {
                        // Dismisses the shared dialog that was shown before the request was
                        // queued.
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
                progressDialog?.dismiss()
                // The dialog is dismissed first; with a connection the error goes to
                // Calling_Home.Calling_Server1 with a label naming the endpoint and product, and
                // without one the settings alert opens.
                if (detector?.isConnectingToInternet()!!) {
                    Calling_Home.Calling_Server1(error, this@TrackItemDetails, "doWishlist" + product_id!!, "")
                } else {
                    detector?.showSettingsAlert()
                }
            }) {}
        // The dialog is created once and reused for later requests.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createProgressDialog(this)
            progressDialog?.show()
        } else if (progressDialog != null) progressDialog?.show()

        // Volley policy: 100000 ms timeout, one retry, and multiplier 1.0, which doubles the
        // timeout to 200000 ms for the retry.
        jsonOblect.setRetryPolicy(DefaultRetryPolicy(100000, 1, 1.0f))
        // The tag lets the queue cancel these requests as a group.
        jsonOblect.setTag("wishlist")
        val requestQueue = Volley_Singleton.getsInstance()
        requestQueue.requestQueue.add(jsonOblect)
    }
    /**
     * A logged-in user gets AddtoWishList1 for the current product; anyone else is sent to SignIn
     * with login_status "1".
     */
    fun showDialog(activity: Activity, msg: String) {
        try {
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
     * Asks the server through Retrofit for recommendations for product_id and the session user,
     * with the session's auth header. A reply whose success is "true" in any case rebuilds list
     * and the adapter, a different success hides the heading, and a null body, missing success or
     * failure leaves the screen as it was.
     */
    fun excuteTablist() {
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
                        if (response.body()!!.success != null) {
                            if ("true".equals(
                                    response.body()!!.success,
                                    ignoreCase = true
                                )
                            ) {
                                try {
                                    productlist.clear()
                                    if (list != null) list!!.clear()



                                    if (response.body()!!.data != null) {
                                        // Inside the null check this amounts to a non-empty test,
                                        // so an empty list keeps the previous adapter and heading.
                                        if (response.body()?.data == null || response.body()?.data?.size!! != 0) {
                                            for (i in 0 until response.body()?.data?.size!!) {
                                                val productResList = ProductDetaillistPojo()

                                                productResList.id = response.body()!!.data!![i].id
                                                productResList.name = (
                                                    response.body()!!.data!![i].name
                                                )
                                                productResList.image = (
                                                    response.body()!!.data!![i].image
                                                )
                                                productResList.wishlist = (
                                                    response.body()!!.data!![i].wishlist
                                                )
                                                productResList.special = (
                                                    response.body()!!.data!![i].special
                                                )
                                                productResList.typename = (
                                                    response.body()!!.data!![i].typename
                                                )
                                                productResList.stock = (
                                                    response.body()!!.data!![i].stock
                                                )
                                                productResList.price = (
                                                    response.body()!!.data!![i].price
                                                )
                                                productResList.off = response.body()!!.data!![i].off
                                                productResList.new = response.body()!!.data!![i].new

                                                YouMayAlso_Like.wishAddRem = 0

                                                productlist.add(productResList)

                                                you_WishList.add(
                                                    response.body()!!.data!![i].id
                                                )

                                            }
                                            // The scratch list is copied into list so the adapter
                                            // and clickfunction see the same items.
                                            if (list != null) list!!.addAll(productlist)

                                            youmayalsolike?.visibility = View.VISIBLE


                                            adapter =
                                                list?.let {
                                                    YouMayAlso_Like(
                                                        this@TrackItemDetails,
                                                        it, you_WishList
                                                    )
                                                }
                                            // Routes the adapter's item clicks back to this
                                            // activity's callbacks.
                                            adapter?.IntefaceClick(this@TrackItemDetails)

                                            recyclerView?.adapter = adapter


                                        }
                                    }
                                } catch (e: Exception) {
                                    e.message
                                }
                            } else {

                                youmayalsolike?.visibility = View.GONE


                            }
                        }
                    }
                }

            }

            override fun onFailure(call: Call<Productdetaillist>, t: Throwable) {}
        })
    }


    /**
     * Clears the selection ids after the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        color_id = ""
        size_id = ""
        finish()
    }


    /**
     * Posts the pincode and product id to the delivery estimate endpoint and writes the reply's
     * data text into et_hint whether or not success is true, then hides the keyboard. The shared
     * progressDialog is shown before the request and dismissed by both listeners.
     */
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

                                // The success field is compared as text ignoring case.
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

                            if (progressDialog != null)
                                progressDialog!!.dismiss()

                        }, Response.ErrorListener { error ->

                    if (progressDialog != null)
                        progressDialog!!.dismiss()

                    // With a connection the error goes to Calling_Home.Calling_Server1 under a
                    // label carrying the pincode; without one the settings alert opens.
                    if (detector?.isConnectingToInternet!!)
                    {
                        Calling_Home.Calling_Server1(error,this, "doestimatedays$pincode", "")
                    } else {
                        detector?.showSettingsAlert()
                    }

                })
            {
            }

            // Reuses the shared dialog if it exists, otherwise creates it first.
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

            // Tagged so the queue can cancel pending estimates together.
            jsonObjectRequest.tag = "estimate"
            // Same policy as the wishlist request: 100000 ms timeout, one retry, timeout doubled
            // for the retry.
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


    /**
     * Logs an App Events added-to-cart event whose value is price, with the product id, name and
     * INR currency as parameters.
     */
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

    /**
     * Logs an App Events added-to-wishlist event whose value is price, with the product id, name
     * and INR currency as parameters.
     */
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



    /**
     * Loads the product detail in the background with OkHttp and applies it on the main thread. A
     * new one runs on each onResume; onPreExecute shows the progress bar, scrolls to the top and
     * resets the wish icon to black before the reply recolours it.
     */
    inner class GetCartDetails : AsyncTask<String, String, String>() {
        private var progressDialog: ProgressDialog? = null
        private var success = false

        override fun onPreExecute() {
            super.onPreExecute()
            progressBar?.visibility = View.VISIBLE

            main_content?.scrollTo(0, 0)

                iv_wish?.setColorFilter(resources.getColor(R.color.black))

        }

        /**
         * customerid is "0" when no user is signed in, and width and dpr are the buckets from
         * findViewById. Any network or read failure yields an empty string.
         */
        override fun doInBackground(vararg args: String?): String {
            var responseString = ""


            val jsonObject = JSONObject()

            try {
                jsonObject.put("productid", product_id)

                if (sessionManager?.userId != "")
                    jsonObject.put("customerid", sessionManager?.userId)
                else
                    jsonObject.put("customerid", "0")

                jsonObject.put("width", width_int.toString())
                jsonObject.put("dpr", dpr_int.toString())


            } catch (e: JSONException) {
                e.printStackTrace()
            }


            try {
                val mainResponse = OkHttp_Call.Calling_Network_WithJSONObj("https://api.store.example/rest/V1/productdetail", jsonObject, sessionManager?.headerAuth)

                if (mainResponse != null) {

                    val responsebody = mainResponse!!.body
                    if (responsebody != null) {
                        responseString = responsebody.string()
                    }

                }



                return responseString
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return ""
        }

        // Fills the product screen from the product details response
        override fun onPostExecute(s: String?) {

            super.onPostExecute(s)

            try {
                // An empty reply hides the progress bar and hands off to
                // Calling_Home.Calling_Server with a label carrying the product id; the content
                // stays hidden.
                if (s == null || s == "") {
                    progressBar?.visibility = View.GONE
                    try {
                        Calling_Home.Calling_Server(
                            this@TrackItemDetails,
                            "getcollection Detail Page" + product_id!!
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {

                    val jobj = JSONObject(s)

                    // getBoolean throws when success is missing, and the JSONException catch at
                    // the end then leaves the content hidden.
                    this@TrackItemDetails.success = jobj.getBoolean("success")

                    // databind carries the tag, delivery, share, wish, images, options, offers and
                    // reviews; if it is missing, the next line throws and the final catch leaves
                    // the content hidden.
                    val product_tag = jobj.optJSONObject("databind")

                    if (product_tag.optString("product_tag") == "") {
                        frameTag!!.visibility = View.GONE
                    } else {
                        frameTag!!.visibility = View.VISIBLE
                        tvTag!!.text = product_tag.optString("product_tag")
                    }
                    et_hint!!.text = product_tag.optString("delivery_text")
                    share_Text = product_tag.optString("share_text")
                    share_earn  = product_tag.optString("share_earn")
                    WishList_status = product_tag.optString("wish")
                    tv_share_earn?.text = share_earn
                    // A wishlist add made earlier in this process wins over the reply's wish
                    // field.
                    if (AppConstant.Wishlist.contains(product_id)) {
                        WishList_status = "Yes"
                    }

                    if (WishList_status.equals("Yes", ignoreCase = true)) {
                        add_to_cart?.setTextColor(resources.getColor(R.color.black))
                        iv_wish?.setColorFilter(resources.getColor(R.color.pink))
                    } else {
                        add_to_cart?.setTextColor(resources.getColor(R.color.black))
                        iv_wish?.setColorFilter(resources.getColor(R.color.black))
                    }

                    // The size chart image path is kept even when the reply reports failure.
                    val sizeimage = product_tag.optString("sizeimage")
                    imagePath1 = sizeimage
                    if (this@TrackItemDetails.success) {

                        // Only a successful reply shows the content and starts the two
                        // recommendation requests.
                        main_content?.visibility = View.VISIBLE
                        excuteTablist()
                        excuteTablist1()
                        val array = jobj.optJSONObject("data")
                        product_name = array.optString("name")
                        product_link = array.optString("url")
                        category_id = product_tag.optString("category_id")

                        try {

                            // Each description entry becomes a section titled by its text and
                            // holding its value; a missing array throws and skips only the
                            // description list.
                            val array1 = array.optJSONArray("product_description")
                            val movieList = java.util.ArrayList<MovieCategory>()

                            for (i in 0 until array1.length()) {
                                val user = array1.optJSONObject(i)

                                val movies = Movies(user.optString("value"))

                                movieList.add(
                                    MovieCategory(
                                        user.optString("text"),
                                        Arrays.asList(movies)
                                    )
                                )

                            }

                            // Creating MovieAdapter for RecyclerView
                            val adapter = MovieCategoryAdapter(this@TrackItemDetails, movieList)
                            expandableListView?.setAdapter(adapter)
                            expandableListView?.setLayoutManager(LinearLayoutManager(this@TrackItemDetails))
                            expandableListView?.setNestedScrollingEnabled(false)
                            expandableListView?.addItemDecoration(SpacesItemDecoration(10))
                            main_content?.scrollTo(0, 0)

                        } catch (e: Exception) {
                            e.message
                        }

                        // The product code shows only when non-empty, prefixed with CODE.
                        var res: String? = null
                        try {
                            res = product_tag.optString("product_code")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        if (res != null && res.length > 0)
                            codeTextView?.setText(Html.fromHtml("CODE: $res"))

                        var res1: String? = null
                        try {
                            res1 = product_tag.optString("manufacturer")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        if (res1 != null && res1.length > 0)
                            soldbyTextView?.setText(Html.fromHtml("SOLD BY: $res1"))
                        else {
                            soldbyTextView?.visibility = View.GONE
                        }

                        try {

                            // Each offer keeps its title, code and category id; an empty result
                            // hides the offers block.
                            val offers = product_tag.optJSONArray("product_offers")
                            val offercategoryList = java.util.ArrayList<OfferCategory>()
                            if (offers != null) {

                                for (i in 0 until offers.length()) {
                                    val user = offers.optJSONObject(i)

                                    val movies = OfferCategory(
                                        user.optString("offer_title"),
                                        user.optString("offer_code"),
                                        user.optString("category_id")
                                    )

                                    offercategoryList.add(movies)

                                }

                            }
                            if (offercategoryList.size > 0) {
                                offerLayout?.visibility = View.VISIBLE
                                setOfferList(offercategoryList)
                            } else {
                                offerLayout?.visibility = View.GONE

                            }

                        } catch (e: Exception) {
                        }
                        try {
                            // A missing reviews object or review_data array throws and is
                            // swallowed, leaving the reviews block as it was.
                            val reviews = product_tag.optJSONObject("reviews")
                            val reviewDataArray = reviews.optJSONArray("review_data")
                            if (reviewDataArray.length() > 0) {
                                reviewLL.visibility = View.VISIBLE
                                val urlNameList = java.util.ArrayList<ReviewDatumProduct>()

                                for (i in 0 until reviewDataArray.length()) {
                                    val reviewDatum = reviewDataArray.optJSONObject(i)
                                    val reviewDatumProduct = ReviewDatumProduct()

                                    reviewDatumProduct.setReviewId(reviewDatum.optString("review_id"))
                                    reviewDatumProduct.setProductId(reviewDatum.optString("product_id"))
                                    reviewDatumProduct.setCreatedAt(reviewDatum.optString("created_at"))
                                    reviewDatumProduct.setRatingSummary(reviewDatum.optString("rating_summary"))
                                    reviewDatumProduct.setDetail(reviewDatum.optString("detail"))
                                    reviewDatumProduct.setNickname(reviewDatum.optString("nickname"))
                                    reviewDatumProduct.setCustomerId(reviewDatum.optString("customer_id"))
                                    reviewDatumProduct.setOrderItemId(reviewDatum.optString("order_item_id"))
                                    reviewDatumProduct.setReviewImage(reviewDatum.optString("review_image"))

                                    urlNameList.add(reviewDatumProduct)

                                }

                                // For example a review_count of 12 gives VIEW ALL 12 REVIEWS.
                                viewAllReviewTv.setText("VIEW ALL " + reviews.optString("review_count") + " REVIEWS")
                                viewAllReviewTv.setOnClickListener { onClick(it) }
                                customerTv.setTypeface(
                                    Typeface.createFromAsset(assets, "fonts/source-sans-pro.semibold.ttf"))
                                viewAllReviewTv.setTypeface(
                                    Typeface.createFromAsset(assets, "fonts/source-sans-pro.semibold.ttf"))

                                val adapter = ReviewPhotosTextAdapterPd(this@TrackItemDetails, urlNameList)

                                val mLayoutManager = LinearLayoutManager(this@TrackItemDetails)
                                mLayoutManager.setOrientation(RecyclerView.VERTICAL)
                                allreviewsRv?.layoutManager = mLayoutManager
                                allreviewsRv?.adapter = adapter
                                allreviewsRv?.invalidate()
                                adapter.notifyDataSetChanged()

                            } else {

                                reviewLL.visibility = View.GONE
                            }

                        } catch (e: Exception) {
                        }

                        main_content?.scrollTo(0, 0)

                        try {
                            // The other colours list opens another product through the click
                            // callback; color_avail is hidden when it is empty.
                            val othercolors = product_tag.optJSONArray("othercolors")

                            if (othercolors != null) {
                                other_colors.clear()
                                for (i in 0 until othercolors.length()) {
                                    val square = othercolors.optJSONObject(i)
                                    other_colors.add(
                                        CustomArray(
                                            square.optString("id"), square.optString("image")
                                        )
                                    )

                                }

                                val color_Adapter1 = Remaining_Colors_Adapter(
                                    this@TrackItemDetails,
                                    other_colors, product_id
                                )
                                color_Adapter1.Intialize(this@TrackItemDetails)
                                remaing_colors?.setAdapter(color_Adapter1)
                            }

                        } catch (e: Exception) {

                        }

                        if (other_colors.size == 0) {
                            color_avail?.visibility = View.GONE
                        } else {
                            color_avail?.visibility = View.VISIBLE
                        }
                        price = array.optString("price")
                        measurment = array.optString("measurement")
                        special_price_text = array.optString("special")
                        video_path = product_tag.optString("videopath")
                        // For example a path with one space gets %20 in its place.
                        video_path = video_path.replace(Regex(" "), "%20")
                        val imagesArray = product_tag.optJSONArray("images")
                        percent_ = array.optString("off")
                        val lulu_points_html = "<font color='#d01e2c'> " + array.optString("lulupoints") + "</font>"
                        lulu_points_string = array.optString("lulupoints")

                        // The points label is filled only for a value that is neither "0" nor
                        // empty.
                        if (!array.optString("lulupoints").equals("0", true) && !array.optString("lulupoints").equals("", true))
                            lulu_points?.setText(Html.fromHtml("<font color='#d01e2c'>+</font> Earn" + lulu_points_html + " Lulu Points"))
                        if (imagesArray != null) {

                            // One slot per image in the reply, filled from each entry's url.
                            image = Array(imagesArray.length()) { "" }
                            for (i in 0 until imagesArray.length()) {
                                val square = imagesArray.optJSONObject(i)
                                image!![i] = square.optString("url")

                            }
                        }

                        // Two options are read as colour then size, one option as colour only. A
                        // missing options array throws here and ends the reply handling in the
                        // catch.
                        val options = product_tag.optJSONArray("options")
                        if (options.length() == 2) {
                            // The body reads indexes 0 and 1 directly, so each pass rebuilds the
                            // same lists; the clear calls keep the second pass from doubling them.
                            for (i in 0 until options.length()) {
                                val color = options.optJSONObject(0)
                                val size = options.optJSONObject(1)
                                Colorid = color.optString("id")
                                Sizeid = size.optString("id")

                                // An empty option id is replaced in the session by the fixed value
                                // written here.
                                if (Sizeid == "")
                                    sessionManager?.sizeId = "142"
                                else
                                    sessionManager?.sizeId = Sizeid

                                if (Colorid == "")
                                    sessionManager?.colorId = "92"
                                else
                                    sessionManager?.colorId = Colorid

                                horizontalList?.clear()
                                horizontalList_size?.clear()
                                horizontalList_size1?.clear()
                                horizontalList1?.clear()
                                val jsonArray = JSONArray(
                                    options.optJSONObject(0).optString("values")
                                )
                                Color_id = Array(jsonArray.length()) { "" }

                                for (j in 0 until jsonArray.length()) {

                                    val square = jsonArray.optJSONObject(j)
                                    val url_name = square.optString("patchimageurl")
                                    colorName = square.optString("name")
                                    Color_id!![j] = square.optString("id")
                                    var qty = square.optString("qty")
                                    qty = qty.replace(",", "")
                                    val size_text = square.optString("sizetext")
                                    // qty1 is cleared per colour, so after the loop it holds
                                    // 1..stock of the last colour; for example "1,200" becomes
                                    // 1200 entries, and a qty that is not an integer throws.
                                    qty1.clear()
                                    val end = Integer.parseInt(qty)
                                    for (ii in 1..end) {
                                        qty1.add(ii)
                                    }
                                    if (qty1.size == 0)
                                        qty1.add(1)

                                    horizontalList?.add(url_name)
                                    // Colour entries start checked.
                                    horizontalList1?.add(
                                        AddressPojo1(
                                            url_name, true, square.optString("id"), colorName,
                                            qty, size_text
                                        )
                                    )
                                }

                                val jsonArray1 = JSONArray(
                                    options.optJSONObject(1).optString("values")
                                )
                                Size_id = Array(jsonArray1.length()) { "" }
                                for (k in 0 until jsonArray1.length()) {

                                    val square = jsonArray1.optJSONObject(k)
                                    val url_name = square.optString("name")
                                    Size_id!![k] = square.optString("id")
                                    horizontalList_size?.add(url_name)
                                    // Size entries start unchecked, with commas removed from their
                                    // stock.
                                    horizontalList_size1?.add(
                                        AddressPojo(
                                            url_name,
                                            false,
                                            square.optString("id"),
                                            square.optString("qty").replace(",", ""),
                                            square.optString("sizetext")
                                        )
                                    )

                                }
                            }

                        } else if (options.length() == 1) {
                            for (i in 0 until options.length()) {
                                val color = options.optJSONObject(0)
                                Colorid = color.optString("id")
                                // With one option, the session's size id is set to whatever Sizeid
                                // holds.
                                sessionManager?.colorId = Colorid
                                sessionManager?.sizeId = Sizeid

                                horizontalList?.clear()
                                horizontalList_size?.clear()
                                horizontalList_size1?.clear()
                                horizontalList1?.clear()
                                val jsonArray = JSONArray(
                                    options.optJSONObject(0).optString("values")
                                )
                                Color_id = Array(jsonArray.length()) { "" }

                                for (j in 0 until jsonArray.length()) {

                                    val square = jsonArray.optJSONObject(j)
                                    val url_name = square.optString("patchimageurl")
                                    colorName = square.optString("name")
                                    Color_id!![j] = square.optString("id")
                                    var qty = square.optString("qty")
                                    qty = qty.replace(",", "")
                                    val size_text = square.optString("sizetext")
                                    qty1.clear()
                                    val end = Integer.parseInt(qty)
                                    for (ii in 1..end) {
                                        qty1.add(ii)
                                    }
                                    if (qty1.size == 0)
                                        qty1.add(1)

                                    horizontalList?.add(url_name)
                                    horizontalList1?.add(
                                        AddressPojo1(
                                            url_name,
                                            true,
                                            square.optString("id"),
                                            colorName,
                                            qty,
                                            size_text
                                        )
                                    )

                                }
                            }
                        }

                        // Without colours, color_id gets the fixed value written here, and it then
                        // travels in the size-only cart requests and local rows.
                        if (horizontalList1?.size == 0) {
                            color_id = "1"
                        }
                        // Without sizes, size_id and sizeNameId get the fixed values written here.
                        if (horizontalList_size1?.size == 0) {
                            size_id = "1"
                            sizeNameId = "4"
                        }
                    } else {
                        data = jobj.optString("data")
                    }

                    if (this@TrackItemDetails.success) {

                        if (image!!.size > 0) {
                            val singleton = Volley_Singleton.getsInstance()
                            val imageLoader = singleton.imageLoader
                            // Requests the first image through Volley's ImageLoader with listeners
                            // that do nothing with the result.
                            imageLoader.get(image!![0], object : ImageLoader.ImageListener {

                                override fun onResponse(response: ImageLoader.ImageContainer, isImmediate: Boolean) {
                                }

                                override fun onErrorResponse(error: VolleyError) {
                                }
                            })
                        }

                        linear_wishlist?.visibility = View.VISIBLE
                        if (horizontalList_size1?.size == 0) {
                            if (qty1.size == 0) {
                                liner_addtocart?.visibility = View.GONE
                            } else {
                                liner_addtocart?.visibility = View.VISIBLE
                            }
                        } else {
                            var set_visible_gone = 0

                            // Counts sizes whose stock is "0"; for example stocks "0","0" hide the
                            // bag button, while "0","3" show it.
                            for (item in horizontalList_size1!!.indices) {
                                if (horizontalList_size1!![item].product_qty == "0") {

                                    ++set_visible_gone
                                }

                            }
                            if (horizontalList_size1 != null && set_visible_gone == horizontalList_size1!!.size)
                                liner_addtocart?.visibility = View.GONE
                            else {
                                liner_addtocart?.visibility = View.VISIBLE
                            }
                        }
                        textName?.text = product_name

                        val myApplication = application as MyApplication

                        // Sends an analytics product-detail screen view with the product id, name
                        // and category.
                        val prod = Product().setId(product_id)
                            .setName(product_name)
                            .setCategory(category_id)
                        val action = ProductAction("detail")

                        val builder0 = HitBuilders.ScreenViewBuilder()
                            .addImpression(prod, "Products Details")
                            .addProduct(prod)
                            .setProductAction(action)

                        val mTracker = MyApplication.getDefaultTracker()
                        mTracker.setScreenName(product_name)
                        mTracker.send(builder0.build())

                        // For example off "40" shows (40% OFF); empty or "0" hides the label.
                        if (percent_ != "" && percent_ != "0") {
                            percent?.visibility = View.VISIBLE
                            percent?.text = "(" + percent_ + "% OFF)"
                        } else {
                            percent?.visibility = View.GONE
                        }

                        // Any special price other than "0" shows beside the regular price, which
                        // turns grey with the back drawable, and becomes the local row price.
                        if (special_price_text != "0") {

                            price_details?.background = resources.getDrawable(R.drawable.back)
                            price_details?.setTextColor(Color.GRAY)

                            special_price?.textSize = (15).toFloat()
                            special_price?.visibility = View.VISIBLE
                            special_price?.text =
                                getString(R.string.Rs) + rupeeFormat(special_price_text)
                            price_local = special_price_text
                        } else {
                            price_local = price
                            special_price?.visibility = View.GONE
                        }
                        // An empty price shows the currency and a space instead of calling
                        // rupeeFormat, which throws on an empty string.
                        if (price != "") {
                            price_details?.text = getString(R.string.Rs) + rupeeFormat(price)
                        } else {
                            price_details?.text = getString(R.string.Rs) + " " + price
                        }

                        if (image!!.size > 0) {
                            pager?.setAdapter(ImagePagerAdapter(image))

                            indicator?.setViewPager(pager)
                        }
                        pager?.setOffscreenPageLimit(1)
                        creating_Pager(0)
                        // pagerPosition is applied after the adapter is set, so the page exists
                        // when it is selected.
                        pager?.currentItem = pagerPosition

                        colorlist_adapter = ColorListAdapter(
                            horizontalList1!!,
                            colorList!!,
                            this@TrackItemDetails,
                            horizontalList_size1!!
                        )
                        // The first colour is preselected: its id, stock and name fill color_id,
                        // qtyForColorSize and colorName.
                        if (horizontalList1!!.size > 0) {
                            qtyForColorSize = horizontalList1!![0].colorSize
                            color_id = horizontalList1!![0].type_address
                            horizontalList1!![0].isCheck = true
                            colorName = horizontalList1!![0].colorName
                        }

                        colorlist_adapter?.IntelizeingInterface(this@TrackItemDetails)
                        colorlist_adapter1 =
                            SizeListAdapter(
                                horizontalList_size1!!,
                                sizeList!!,
                                this@TrackItemDetails
                            )
                        colorlist_adapter2 =
                            SizeListAdapter1(
                                horizontalList_size1!!,
                                sizeList!!,
                                this@TrackItemDetails
                            )

                        colorlist_adapter1?.IntelizeingInterface(this@TrackItemDetails)
                        colorlist_adapter2?.IntelizeingInterface(this@TrackItemDetails)

                        colorList?.setAdapter(colorlist_adapter)
                        sizeList?.setAdapter(colorlist_adapter1)
                        sizeList1?.setAdapter(colorlist_adapter2)

                        // Without sizes the size list and label are hidden, and an open sheet is
                        // closed while the recommendation list is visible.
                        if (horizontalList_size1?.size == 0) {
                            sizeList?.visibility = View.GONE
                            // No sizes: hide the size sheet if it is open
                            if (behavior?.state == BottomSheetBehavior.STATE_EXPANDED
                                && recyclerView?.visibility == View.VISIBLE
                            ) {
                                behavior?.setHideable(true)
                                behavior?.setState(BottomSheetBehavior.STATE_HIDDEN)
                            }
                            size_avail?.visibility = View.GONE
                        } else {
                            sizeList?.visibility = View.VISIBLE
                            sizeList1?.visibility = View.VISIBLE
                            size_avail?.visibility = View.VISIBLE
                        }
                        if (horizontalList1?.size == 0) {
                            colorList?.visibility = View.GONE
                        } else {
                            colorList?.visibility = View.GONE
                            // With colours listed, color_id is set again to the first colour's id.
                            color_id = horizontalList1!![0].type_address

                        }
                        // The play button shows only for a non-empty path other than the text null
                        // that is not an existing local file; optString gives the text null for a
                        // JSON null.
                        val file = File(video_path)
                        if (video_path != "null" && video_path != "" && file.exists()) {
                            play_button?.visibility = View.GONE
                        } else if (video_path != "null" && video_path != "") {
                            play_button?.visibility = View.VISIBLE
                        } else {
                            play_button?.visibility = View.GONE
                        }

                        // A blank measurement keeps the size chart link's space but makes it
                        // invisible.
                        if (measurment.trim { it <= ' ' } != "")
                            size_chart?.visibility = View.VISIBLE
                        else
                            size_chart?.visibility = View.INVISIBLE
                    } else {
                        // A reply whose success is false closes the screen.
                        finish()
                    }
                    progressBar?.visibility = View.GONE
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: Resources.NotFoundException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Keeps the full list in the activity's offers and shows at most two at first; more than
         * two shows the label reading more, which onClick toggles. For example five offers show
         * two with the label visible, and two offers show both with the label hidden. A null list
         * is treated as empty.
         */
        private fun setOfferList(offerList: List<OfferCategory>?) {
            try {
                var offerList = offerList

                if (offerList == null) {
                    offerList = ArrayList()
                }

                offers = offerList
                var showFirst = 2
                if (offers.size > showFirst) mOffersCategoryAdapter = OffersCategoryAdapter(this@TrackItemDetails, ArrayList(offers.subList(0, showFirst)))
                else mOffersCategoryAdapter = OffersCategoryAdapter(this@TrackItemDetails, offers)
                expandableListViewOffer?.setAdapter(mOffersCategoryAdapter)
                expandableListViewOffer?.setLayoutManager(LinearLayoutManager(this@TrackItemDetails))
                expandableListViewOffer?.isNestedScrollingEnabled = false

                if (offers.size <= showFirst) {
                    mOffersCategoryAdapter = OffersCategoryAdapter(this@TrackItemDetails, offers)
                    moreLessLabel?.visibility = View.GONE
                } else {
                    moreLessLabel?.visibility = View.VISIBLE
                }

                if (offers.size > showFirst) {
                    moreLessLabel?.text = resources.getString(R.string.more)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    
    }

    // Rounds half up, but keeps the truncated value when the rounded fraction is an even step
    fun math(f: Float) : Int {
        // For example 2.5 gives 2, 2.7 gives 3 and 3.0 gives 3; whenever f + 0.5 is whole the
        // remainder is 0, so exact halves round down.
        var ret: Int
        ret = (f + 0.5f).toInt()
        if ((f + 0.5f - ret) % 2 == 0F) ret = f.toInt()
        return ret
    }

    // Buckets a width into 300, 400, 500 or 600
    fun round_int(i:Int):Int
    {
        // For example 350 gives 300, 351 gives 400 and 700 gives 600; zero and negative values
        // give 300.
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

    /**
     * Posts product_id to the shop-the-look endpoint with Volley. A success of exactly "true"
     * rebuilds list1 and its adapter and shows the heading, while an empty data array, a different
     * success, a parse error or a request error hides it; a missing data array leaves everything
     * as it was.
     */
    @Throws(JSONException::class)
    fun excuteTablist1() {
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
                        // Unlike the other replies, success must equal "true" exactly, case
                        // included.
                        if (jsonObject2.optString("success") == "true") {
                            try {
                                val jsonArray = jsonObject2.optJSONArray("data")
                                if (jsonArray != null) {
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
                                        YouMayAlso_Like.wishAddRem = 0
                                        productlist1.add(pojo)
                                        Shop_WishList.add(json.optString("id"))
                                    }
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
                    try {
                        if (detector?.isConnectingToInternet!!) {
                            // With a connection the error goes to Calling_Home.Calling_Server1
                            // under a label carrying the product id; without one the settings
                            // alert opens.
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

    /**
     * Serves product images to the pager over a fixed 100 pages, mapping each page to an image by
     * position modulo the image count, so swiping past the last image starts again at the first.
     * No page state is saved or restored.
     */
    inner class ImagePagerAdapter(val images: Array<String>?) : PagerAdapter() {
        private val inflater: LayoutInflater = layoutInflater

        /**
         * Removes the page view that instantiateItem added and returned.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View?)
        }

        /**
         * instantiateItem returns the page view itself as the key, so plain equality identifies
         * it.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        // Large fixed count so the pager keeps cycling through the images.
        override fun getCount(): Int {
            return 100
        }

        override fun instantiateItem(view: ViewGroup, position: Int): Any {
            // Inflated without attaching, then added to the container below at index 0.
            val myImageLayout = inflater.inflate(R.layout.view_pager, view, false)!!
            val myImage = myImageLayout.findViewById<View>(R.id.image_zoom) as ImageView
            myImage.scaleType = ImageView.ScaleType.FIT_XY
            myImage.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {
                }
            })
            // Writes the same pos_viewpager field that onPageSelected writes.
            pos_viewpager = position
            if (pos_viewpager != 0) {
                // For example with 3 images, pages 3, 4 and 5 show images 0, 1 and 2 again.
                pos_viewpager = position % images!!.size
            }
            // The view's tag records which image index it shows.
            myImage.tag = pos_viewpager

            try {
                // Shows the default category image while loading and when the load fails; any
                // exception is swallowed and the view stays empty.
                Picaso_Lib.getsInstance().Getting_Data()
                        .load(images!![pos_viewpager])
                        .placeholder(R.drawable.category_default_img)
                        .error(R.drawable.category_default_img).into(myImage)


            } catch (e: Exception) {
            }

            view.addView(myImageLayout, 0)
            return myImageLayout
        }

        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}
        override fun saveState(): Parcelable? {
            return null
        }
    }

    /**
     * Sends one bag add to the server with OkHttp in the background. The seven string arguments
     * go, in order, to productid, qty, color, colorvalue, size, sizevalue and customerid, so
     * callers pass each option id before its chosen value. Each instance shows its own progress
     * dialog while running.
     */
    private inner class uploadDataOnService : AsyncTask<String, String, String>() {
        private var progressDialog: ProgressDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            try {
                if (progressDialog == null) {
                    progressDialog = CustomProgressDialog.createProgressDialog(this@TrackItemDetails)
                    progressDialog?.show()
                } else {
                    progressDialog?.show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Returns the response body text, or null when there is no response or any exception
         * occurs.
         */
        override fun doInBackground(vararg args: String): String? {


            val info = JSONObject()
            try {
                info.put("productid", args[0])
                info.put("qty", args[1])
                info.put("color", args[2])
                info.put("colorvalue", args[3])
                info.put("size", args[4])
                info.put("sizevalue", args[5])
                info.put("customerid", args[6])
            } catch (e: JSONException) {
                e.printStackTrace()
            }


            return try {
                val response = OkHttp_Call.Calling_Network_WithJSONObj(
                        "https://apiv3.store.example/rest/V1/doCart", info, sessionManager?.headerAuth)

                if (response != null) {
                    response.body?.string()
                } else {
                    null
                }

            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

        }

        /**
         * On success it logs analytics and App Events, sets the badge to the server count plus
         * local rows, clears the colour marks and size ids and switches the button to Go to Bag.
         * The reply's data shows as a toast either way, and a null result shows a toast reading
         * error.
         */
        override fun onPostExecute(result: String?) {
            var json = JSONObject()


            if (result != null) {
                try {
                    json = JSONObject(result)
                    if (json.optString("success") == "true") {
                        progressDialog?.dismiss()//add to bag success
                        val cartjson = json.optJSONObject("databind")


                        // Get tracker.
                        val myApplication = getApplication() as MyApplication
                        val t = MyApplication.getDefaultTracker()
                        // Build and send an Event.
                        t.send(HitBuilders.EventBuilder()
                                .setCategory("Add to Bag")
                                .setAction("add")
                                .setLabel(product_name)
                                .build())
                        // special_price_text must parse as a number; otherwise the exception lands
                        // in the catch below, which only dismisses the dialog, so the badge and
                        // toast steps after it are skipped.
                        logAddedToCartEvent(product_id, special_price_text.toDouble(), product_name)

                        val product = Product()
                                .setId(product_id)
                                .setName(product_name)
                                .setCategory(category_id)
                        val productAction = ProductAction(ProductAction.ACTION_ADD)

                        // Add the product and the action to the hit.
                        val builder = HitBuilders.ScreenViewBuilder()
                                .addProduct(product)
                                .setProductAction(productAction)

                        // Tag the hit with the product's screen name.
                        t.setScreenName(product_name)

                        // Send hit.
                        t.send(builder.build())

                        if (cartjson.optString("count") != "") {
                            // For example a server count of 3 with 2 local rows shows and saves 5;
                            // the visibility test looks at the server count alone.
                            cartItems?.text = (cartjson.optString("count").toInt() + db.recordsCount).toString() + ""

                            if (cartjson.optString("count") == "0") cartItems?.visibility = View.GONE
                            else cartItems?.visibility = View.VISIBLE
                            sessionManager?.setCART_ITEM_COUNT((cartjson.optString("count").toInt() + db.recordsCount).toString())
                        } else {
                            // An empty count shows 1 and saves 1 in the session.
                            cartItems?.text = "1"
                            sessionManager?.setCART_ITEM_COUNT("1")
                        }
                        // A successful server add clears every colour mark, unlike the local
                        // paths, which set them.
                        for (i in horizontalList1!!.indices) {
                            horizontalList1!![i].isCheck = false
                        }
                        try {
                            colorlist_adapter?.notifyDataSetChanged()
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

                        CircleAnimationUtil().attachActivity(this@TrackItemDetails)
                                .setTargetView(item)
                                .setDestView(cart)

                                .setMoveDuration(500)
                                .startAnimation()
                    } else {
                        progressDialog?.dismiss()//add to bag error field
                    }

                    Toast.makeText(applicationContext, json.optString("data"), Toast.LENGTH_SHORT).show()

                } catch (ignored: Exception) {
                    // Any parse or UI exception only dismisses the dialog, so no toast is shown
                    // for it.
                    progressDialog?.dismiss()//add to bag error Connection
                }

            } else {
                Toast.makeText(this@TrackItemDetails, "error", Toast.LENGTH_SHORT).show()

                try {
                    progressDialog?.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }
}
