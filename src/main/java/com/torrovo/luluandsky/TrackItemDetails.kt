package com.torrovo.luluandsky

import android.app.ProgressDialog
import android.graphics.Bitmap
import android.graphics.Typeface
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.torrovo.Expanding.OfferCategory
import com.torrovo.Expanding.OffersCategoryAdapter
import com.torrovo.Pojo.AddressPojo
import com.torrovo.Pojo.AddressPojo1
import com.torrovo.Pojo.CustomArray
import com.torrovo.Pojo.ImagesList
import com.torrovo.Pojo.ProductDetaillistPojo
import com.torrovo.Pojo.Productdetaillist
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.adapter.ColorListAdapter
import com.torrovo.adapter.ProductDetail_Adapter
import com.torrovo.adapter.Remaining_Colors_Adapter
import com.torrovo.adapter.Shop_The_Look_Pd
import com.torrovo.adapter.SizeListAdapter
import com.torrovo.adapter.SizeListAdapter1
import com.torrovo.adapter.YouMayAlso_Like
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.support.SessionManager
import java.util.ArrayList
import retrofit2.Call
import retrofit2.Retrofit

// Declares the shared state of the screen: the view references, adapters, data lists and
// request values, the static defaults and the constructor values. It also holds the colour,
// size and product identifiers and a helper that reads the screen width.
class TrackItemDetails : AppCompatActivity(), View.OnClickListener, ColorListAdapter.CheckingColor, SizeListAdapter.SizeCheck, YouMayAlso_Like.ClickInteface, Shop_The_Look_Pd.ClickInteface, Remaining_Colors_Adapter.OnColorClick, ProductDetail_Adapter.ExpandInterface, SizeListAdapter1.SizeCheck {

    private var sessionManager: SessionManager? = null


    private var textName: TextView? = null
    private var percent: TextView? = null
    private var price_details: TextView? = null
    private var wishlitItem: ImageView? = null
    private var recyclerView: RecyclerView? = null


    private var loader: ImageLoader? = null
    private var options: DisplayImageOptions? = null


    private var youMayAlsoLike: Call<Productdetaillist>? = null
    private var coordinatorLayout: View? = null
    private var floatingButton: ImageView? = null
    private var add_to_cart: TextView? = null
    private var et_hint: TextView? = null
    private var special_price: TextView? = null
    private var adapter: YouMayAlso_Like? = null
    private var search: ImageView? = null
    private var liner_addtocart: LinearLayout? = null

    private var height: Int = 0

    private var et_pincode: EditText? = null
    private var linear_wishlist: LinearLayout? = null
    private var linear_share: LinearLayout? = null
    private var color_avail: TextView? = null
    private var size_avail: TextView? = null
    private var imagePath1: String = ""

    private var adapter1: ArrayAdapter<Int>? = null

    private var image: Array<String>? = null

    private var horizontalList_size: java.util.ArrayList<String>? = null
    private var horizontalList_size1: java.util.ArrayList<AddressPojo>? = null
    private var colorlist_adapter: ColorListAdapter? = null
    private var colorlist_adapter1: SizeListAdapter? = null
    private var colorlist_adapter2: SizeListAdapter1? = null
    private var horizontalList: java.util.ArrayList<String>? = null
    private var horizontalList1: java.util.ArrayList<AddressPojo1>? = null
    private var list: java.util.ArrayList<ProductDetaillistPojo>? = null
    private var list1: java.util.ArrayList<ProductDetaillistPojo>? = null
    private var tvTag: TextView? = null

    private var cartItems: TextView? = null
    private var spinner_qty: Spinner? = null
    private var detector: ConnectionDetector? = null
    private var data: String? = null
    private var positive: TextView? = null
    private var cart: ImageView? = null
    private var dpr_int: Int = 0
    private var logo: ImageView? = null
    private var wishlistItems: TextView? = null
    private var behavior: BottomSheetBehavior<*>? = null
    private var bottomSheet: View? = null
    private var client: Retrofit? = null
    private var success: Boolean = false
    /**
     * Both ratios start at 0f. Dividing by either one before it is set gives Infinity or NaN
     * rather than throwing.
     */
    private var dpr: Float = 0.toFloat()
    private var dpr1: Float = 0.toFloat()
    private var sizeList: RecyclerView? = null
    private var sizeList1: RecyclerView? = null
    private var width: Int = 0
    private var progressBar: ProgressBar? = null
    private var pager: ViewPager? = null
    private var negative: TextView? = null
    private var bitmap: Bitmap? = null
    private var frameTag: FrameLayout? = null

    private var width_int: Int = 0

    private val type = "postion"
    private val order = "asc"

    private var percent_: String = ""
    private var pager_count: LinearLayout? = null
    private var share: ImageView? = null

    /**
     * Left public so collaborators outside the class can read and set them. They start empty
     * rather than null, but product_id alone is nullable.
     */
    var color_id: String = ""
    var size_id: String = ""
    var product_id: String? = ""

    private var product_name: String = ""
    private var share_Text: String = ""
    private var share_earn: String = ""

    private var price: String = ""
    private var measurment: String = ""
    private var category_id: String = ""
    private var video_path: String = ""
    private var price_local: String = ""
    private var product_link: String = ""

    /**
     * Starts as the string "0" rather than null or empty.
     */
    private var userId: String = "0"

    private var pos_viewpager: Int = 0


    private var tv_share_earn: TextView? = null

    private var main_content: NestedScrollView? = null
    private var youmayalsolike: TextView? = null
    private var shop_recycle: RecyclerView? = null

    private var indicator: CirclePageIndicator? = null


    /**
     * Built during construction, before onCreate and before the activity's base context is
     * attached. Anything the handler needs from that context can only be used after onCreate
     * starts.
     */
    private val db = DatabaseHandler(this@TrackItemDetails)


    private var shop_the_look: Shop_The_Look_Pd? = null
    /**
     * The element type is Int, matching adapter1's ArrayAdapter<Int>.
     */
    private val qty1 = ArrayList<Int>()

    private val productlist = ArrayList<ProductDetaillistPojo>()
    private val productlist1 = ArrayList<ProductDetaillistPojo>()


    private var progressDialog: ProgressDialog? = null
    private var moreLessLabel: TextView? = null

    private val other_colors = ArrayList<CustomArray>()
    private var times: Typeface? = null
    private var colorList: RecyclerView? = null
    /**
     * Reading any lateinit field before it is assigned throws
     * UninitializedPropertyAccessException. Unlike the nullable views, these are not null-checked.
     */
    private lateinit var allreviewsRv: RecyclerView
    private var sizeNumber: TextView? = null

    private var item: ImageView? = null
    private var item1: ImageView? = null

    private var expandableListView: RecyclerView? = null

    private var expandableListAdapter: ProductDetail_Adapter? = null
    private var size_count: TextView? = null
    private var remaing_colors: RecyclerView? = null

    private var Color_id: Array<String>? = null
    private var Colorid: String? = null
    private var Size_id: Array<String>? = null
    private var Sizeid: String? = null

    private val you_WishList = ArrayList<String>()
    private val Shop_WishList = ArrayList<String>()

    private var top_button: FloatingActionButton? = null
    private var offerLayout: View? = null
    private lateinit var viewAllReviewTv: TextView
    private var expandableListViewOffer: RecyclerView? = null
    private var lulu_points: TextView? = null
    private var lulu_points_string: String = "0"

    private var iv_wish: ImageView? = null


    private var similar_products: TextView? = null

    private lateinit var reviewLL: LinearLayout
    private lateinit var customerTv: TextView

    /**
     * Starts as an empty list rather than null, so it can be iterated before any offers arrive.
     */
    private var offers: List<OfferCategory> = ArrayList()
    private var mOffersCategoryAdapter: OffersCategoryAdapter? = null
    private var toolbar: Toolbar? = null

    private var width1: Float = 0.toFloat()

    private var codeTextView: TextView? = null
    private var shopthelook: TextView? = null
    private var soldbyTextView: TextView? = null

    /**
     * The quantity is kept as text and starts at "1", not "0".
     */
    private var str_qty = "1"

    /**
     * The val fixes only the reference. Its contents may still be added to or cleared.
     */
    private val imageUrlList = ArrayList<ImagesList>()

    private var play_button: ImageView? = null

    private var WishList_status: String = ""
    private var special_price_text: String = ""

    private var size_chart: TextView? = null

    /**
     * Returns the default display's width in physical pixels for the current orientation. For
     * example, a 1080x2340 phone gives 1080 in portrait and 2340 in landscape, so a cached value
     * goes stale after rotation.
     */
    private fun getScreenWidth(): Int {

        val displayMetrics = DisplayMetrics()
        val windowmanager: WindowManager = windowManager
        windowmanager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    companion object {

        /**
         * Companion state is shared by every instance and outlives a single activity. A second
         * open screen overwrites it, and a recreated activity still sees the old value while the
         * process lives.
         */
        var pagerPosition = 0
        /**
         * These defaults are kept as strings ("0", ""), so callers must parse them before doing
         * any numeric comparison.
         */
        private var qtyForColorSize = "0"
        /**
         * Fixed at -1 at compile time, so it cannot be reassigned.
         */
        private const val lastClickId = -1
        private var STATE_POSITION = "STATE_POSITION"
        private var colorName = ""
        private var sizeName = ""
        private var sizeNameId = ""
        private var maxQty = "0"

        init {
            // Runs once, when the class is first initialised and before any instance exists. The
            // setting is process-wide, so it also affects every other screen that inflates vector
            // drawables from resources.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
