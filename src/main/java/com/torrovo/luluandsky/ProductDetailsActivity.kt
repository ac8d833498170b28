package com.torrovo.luluandsky

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Bundle
import android.os.StrictMode
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.ImageScaleType
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer
import com.torrovo.Expanding.OfferCategory
import com.torrovo.Expanding.OffersCategoryAdapter
import com.torrovo.Expanding.ProductB2B
import com.torrovo.Interface.OnItemClick
import com.torrovo.Pojo.AddressPojo
import com.torrovo.Pojo.AddressPojo1
import com.torrovo.Pojo.CustomArray
import com.torrovo.Pojo.ImagesList
import com.torrovo.Pojo.ProductDetaillistPojo
import com.torrovo.Pojo.Productdetaillist
import com.torrovo.Pojo.productDetailItems.DataItem
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.adapter.BulkItemsAdapter
import com.torrovo.adapter.ColorListAdapter
import com.torrovo.adapter.ProductDetail_Adapter
import com.torrovo.adapter.ProductListAdapter
import com.torrovo.adapter.Remaining_Colors_Adapter
import com.torrovo.adapter.Shop_The_Look_Pd
import com.torrovo.adapter.SizeListAdapter
import com.torrovo.adapter.SizeListAdapter1
import com.torrovo.adapter.YouMayAlso_Like
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.support.SessionManager
import retrofit2.Call
import retrofit2.Retrofit

class ProductDetailsActivity : AppCompatActivity(), View.OnClickListener,
    ColorListAdapter.CheckingColor, SizeListAdapter.SizeCheck,
    YouMayAlso_Like.ClickInteface, Shop_The_Look_Pd.ClickInteface,
    Remaining_Colors_Adapter.OnColorClick, ProductDetail_Adapter.ExpandInterface,
    SizeListAdapter1.SizeCheck, ProductListAdapter.ProductClickInterface, OnItemClick {

    /**
     * Companion values are static, so one copy is shared by every instance of this activity and
     * outlives each one. onCreate resets pagerPosition and sizeNameId, while colorName, sizeName,
     * qtyForColorSize and maxQty keep whatever the last instance set.
     */
    companion object {
        private var pagerPosition: Int = 0
        private var qtyForColorSize: String = "0"
        private val lastClickId: Int = -1
        private val STATE_POSITION = "STATE_POSITION"
        private var colorName: String = ""
        private var sizeName: String = ""
        private var sizeNameId: String = ""
        private var maxQty: String = "0"

        /**
         * This runs once, when the companion is first initialized and before any instance is
         * created. From then on, vector drawables referenced from resources load through the
         * compat loader.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    private var spinner_qty: Spinner? = null
    private var codeTextView: TextView? = null
    private var soldbyTextView: TextView? = null

    private var loader: ImageLoader? = null
    private var options: DisplayImageOptions? = null

    private var image: Array<String>? = null
    private var horizontalList: ArrayList<String>? = null
    private var horizontalList_size: ArrayList<String>? = null
    private var horizontalList_size1: ArrayList<AddressPojo>? = null
    private var horizontalList1: ArrayList<AddressPojo1>? = null
    private var list: ArrayList<ProductDetaillistPojo>? = null
    private var list1: ArrayList<ProductDetaillistPojo>? = null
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

    private var Color_id: Array<String>? = null
    private var Colorid: String? = null
    private var Size_id: Array<String>? = null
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

    /**
     * This is exposed as a plain public field, with no getter or setter, for Java callers.
     */
    @JvmField
    var bitmap: Bitmap? = null

    private var str_qty: String = "1"
    private val qty1 = ArrayList<Int>()
    private val other_colors = ArrayList<CustomArray>()
    private val you_WishList = ArrayList<String>()
    private val Shop_WishList = ArrayList<String>()
    private var lulu_points_string: String = "0"
    private var offers: List<OfferCategory> = ArrayList()
    private var loading: Boolean = true
    private var page: Int = 1

    // Database Handler
    private val db = DatabaseHandler(this)

    private var similar_products: TextView? = null
    private var youmayalsolike: TextView? = null
    private var shopthelook: TextView? = null

    var color_id: String = ""
    var size_id: String = ""
    var product_id: String? = ""

    var productListAdapter: ProductListAdapter? = null
    var dataList: ArrayList<DataItem> = ArrayList()
    var productB2bPrice: ArrayList<ProductB2B> = ArrayList()

    private val imageUrlList = ArrayList<ImagesList>()

    private var product_name: String = ""
    private var share_Text: String = ""
    private var share_earn: String = ""
    private var price: String = ""
    private var measurment: String = ""
    private var category_id: String = ""

    private var frameTag: FrameLayout? = null
    private var tvTag: TextView? = null
    private var frameOff: FrameLayout? = null
    private var tvOff: TextView? = null
    private var lulu_points: TextView? = null


    private var video_path: String = ""
    private var price_local: String = ""
    private var product_link: String = ""
    private var userId: String = "0"

    private var WishList_status: String = ""

    private var imagePath1: String = ""
    private var special_price_text: String = ""
    private var percent_: String = ""

    private var progressBar1: ProgressBar? = null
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

    private var totalCount: Int = 0
    private val type = "postion"
    private val order = "asc"
    private val productlist = ArrayList<ProductDetaillistPojo>()
    private val productlist1 = ArrayList<ProductDetaillistPojo>()
    private var behavior: BottomSheetBehavior<*>? = null
    private var success: Boolean = false

    private var size_count: TextView? = null
    private var size_chart: TextView? = null
    private var sizeNumber: TextView? = null
    private var size_avail: TextView? = null

    private var pos_viewpager: Int = 0
    private var scrollPositionY: Int = 0


    /**
     * This is read fresh on every access from the default display, in physical pixels; for
     * example, 1080 on a 1080x2340 screen.
     */
    private val screenWidth: Int
        get() {
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            return displayMetrics.widthPixels

        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // An empty VmPolicy enables no detections and replaces the process-wide VM policy for
            // the rest of the app's lifetime, not just for this screen.
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
            setContentView(R.layout.activity_product_details)
            context = this@ProductDetailsActivity
            // This throws if the asset is missing, and the outer catch then skips the remaining
            // setup.
            times = Typeface.createFromAsset(assets, "fonts/times.ttf");

            list = ArrayList()
            list1 = ArrayList()

            Companion.hideKeyboard(this@ProductDetailsActivity)

            detector = ConnectionDetector(this)
            // This has its own try, so a failed lookup in findViewById() is printed and the
            // remaining setup still runs. Any view it left null stays null below.
            try {
                findViewById()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            main_content?.scrollTo(0, 0)
            // The companion value would otherwise carry the previous instance's size selection
            // into this one.
            sizeNameId = ""
            size_id = ""


            // This is a process-wide singleton, configured here with library defaults for this
            // context.
            loader = ImageLoader.getInstance()
            loader?.init(
                ImageLoaderConfiguration.createDefault(
                    this@ProductDetailsActivity
                )
            )


            // This is reset first because the companion value survives earlier instances. getInt
            // returns 0 when STATE_POSITION is absent.
            pagerPosition = 0

            if (savedInstanceState != null)
                pagerPosition = savedInstanceState.getInt(STATE_POSITION)

            // resetViewBeforeLoading clears a recycled view's old image before loading. RGB_565
            // stores 2 bytes per pixel with no alpha, half of ARGB_8888, so a 1080x1440 image
            // takes about 3 MB instead of about 6 MB. EXACTLY scales to the target view size, and
            // the fade-in lasts 500 ms.
            options = DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(FadeInBitmapDisplayer(500))
                .build()


            // This is looked up inside the toolbar. If the toolbar was not bound, search stays
            // null and the safe calls below skip its visibility and click listener.
            search = toolbar?.findViewById<View>(R.id.search) as ImageView?

            share = findViewById(R.id.share)
            linear_share = findViewById(R.id.linear_share)
            // This raises share above its siblings in the parent's drawing order.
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


            // Each RecyclerView gets its own LinearLayoutManager because a layout manager can be
            // attached to only one RecyclerView at a time. Sharing one throws
            // IllegalArgumentException.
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

            // The !! dereferences throw if the view was not bound. The outer catch then skips
            // every step after this point, including the list adapters and the share and search
            // listeners.
            tab_product!!.setOnClickListener {
                main_content?.scrollTo(0, 0)
            }

            // location receives view_line2's on-screen x and y, and only y is kept in
            // scrollPositionY. The jump itself is a fixed 3500 px, which NestedScrollView clamps
            // to its scroll range.
            tab_recommend!!.setOnClickListener {
                val location = IntArray(2)

                view_line2!!.getLocationOnScreen(location)
                scrollPositionY = location[1]
                Log.e("Load", "Page Position  ==> $scrollPositionY")

                main_content!!.scrollTo(0, 3500)
            }

            progressBar1 = findViewById(R.id.progressBar1)
            recyclerViewProductList = findViewById(R.id.recyclerAlsoLike)
            productListAdapter = ProductListAdapter(context, dataList, this@ProductDetailsActivity)


            // Also-like products use two columns, while the bulk price grid below uses four.
            gridLayoutManager = GridLayoutManager(this, 2)
            recyclerViewProductList!!.layoutManager = gridLayoutManager
            recyclerViewProductList!!.adapter = productListAdapter

            recyclerViewB2B = findViewById(R.id.recyclerViewB2B)
            bulkItemsAdapter = BulkItemsAdapter(context, productB2bPrice, this@ProductDetailsActivity)
            val mLayoutManagerB2B = GridLayoutManager(this, 4)
            recyclerViewB2B!!.layoutManager = mLayoutManagerB2B
            recyclerViewB2B!!.adapter = bulkItemsAdapter

            floatingButton?.setOnClickListener {
                val i = Intent(this@ProductDetailsActivity, NewHomeActivity::class.java)
                startActivity(i)
            }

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
            search?.setOnClickListener {
                val intent = Intent(this@ProductDetailsActivity, NewHomeActivity::class.java)
                // The result arrives in onActivityResult with request code 1.
                startActivityForResult(intent, 1)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // This is registered after the try block, so it runs even when setup failed. main_content
        // must have been bound by findViewById(), or the !! throws here. Scrolling only logs when
        // moving down, that is, when scrollY is greater than oldScrollY.
        main_content!!.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY > oldScrollY) {
                Log.e("Load", "Scroll DOWN : " + scrollY)
            }
        })

        // This is also outside the try, so the also-like request starts regardless of earlier
        // setup errors.
        getAlsoLikeData()


    }

}
