package com.torrovo.luluandsky

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.GestureDetector
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.torrovo.Pojo.AddressPojo
import com.torrovo.Pojo.AddressPojo1
import com.torrovo.Utils.Utils
import com.torrovo.adapter.ColorListAdapter
import com.torrovo.adapter.ProductDetail_Adapter
import com.torrovo.adapter.Remaining_Colors_Adapter
import com.torrovo.adapter.Shop_The_Look_Pd
import com.torrovo.adapter.SizeListAdapter
import com.torrovo.adapter.SizeListAdapter1
import com.torrovo.adapter.YouMayAlso_Like
import com.torrovo.support.SessionManager
import java.util.ArrayList

/**
 * A single onClick from View.OnClickListener serves the cart, wishlist, size chart, play button,
 * add-to-cart and more/less views registered in findViewById. The other interfaces are callbacks
 * from the adapters.
 */
class TrackItemDetails :
    AppCompatActivity(),

    View.OnClickListener,
    ColorListAdapter.CheckingColor,
    SizeListAdapter.SizeCheck,
    YouMayAlso_Like.ClickInteface,
    Shop_The_Look_Pd.ClickInteface,
    Remaining_Colors_Adapter.OnColorClick,
    ProductDetail_Adapter.ExpandInterface,
    SizeListAdapter1.SizeCheck {


    //Defining Variables
    var image: Array<String>? = null
    private var coordinatorLayout: View? = null
    private var toolbar: Toolbar? = null

    private var times: Typeface? = null
    private var wishlistItems: TextView? = null

    private var product_id: String? = ""
    private var pos_viewpager: Int = 0

    private var horizontalList: java.util.ArrayList<String>? = null
    private var horizontalList_size: java.util.ArrayList<String>? = null
    private var horizontalList_size1: java.util.ArrayList<AddressPojo>? = null
    private var horizontalList1: java.util.ArrayList<AddressPojo1>? = null
    private var sizeList: RecyclerView? = null
    private var sizeList1: RecyclerView? = null
    private var colorList: RecyclerView? = null
    lateinit var sessionManager: SessionManager
    private var indicator: CirclePageIndicator? = null
    private var pager: ViewPager? = null
    private var price_details: TextView? = null
    private var special_price: TextView? = null
    private var codeTextView: TextView? = null
    private var price = ""
    private var soldbyTextView: TextView? = null
    private var youmayalsolike: TextView? = null
    private var shopthelook: TextView? = null
    private var main_content: NestedScrollView? = null
    private var negative: TextView? = null
    private var positive: TextView? = null
    private var spinner_qty: Spinner? = null
    private var et_pincode: EditText? = null
    private var userId: String = "0"
    private var str_qty: String? = null
    private val qty1 = ArrayList<Int>()

    private var top_button: FloatingActionButton? = null
    private var sizeNumber: TextView? = null
    private var moreLessLabel: TextView? = null
    private var width: Int = 0
    private var height: Int = 0
    private var width1: Float = 0.toFloat()
    private var dpr: Float = 0.toFloat()
    private var width_int: Int = 0
    private var dpr_int: Int = 0
    private var dpr1: Float = 0.toFloat()

    private var add_to_cart: TextView? = null
    private var liner_addtocart: LinearLayout? = null
    private var et_hint: TextView? = null
    private var linear_wishlist: LinearLayout? = null
    private var adapter: YouMayAlso_Like? = null
    private var adapter1: ArrayAdapter<Int>? = null
    private var bottomSheet: View? = null
    private var iv_wish: ImageView? = null
    private var cart: ImageView? = null
    private var behavior: BottomSheetBehavior<*>? = null

    private var cartItems: TextView? = null
    private var item: ImageView? = null
    private var item1: ImageView? = null
    private var play_button: ImageView? = null
    private var wishlitItem: ImageView? = null
    private var progressBar: ProgressBar? = null
    private var pager_count: LinearLayout? = null
    private var percent: TextView? = null
    private var size_chart: TextView? = null
    private var logo: ImageView? = null
    private var textName: TextView? = null
    private var similar_products: TextView? = null
    private var color_avail: TextView? = null
    private var size_avail: TextView? = null
    private var offerLayout: View? = null
    private var size_count: TextView? = null
    private var expandableListView: RecyclerView? = null
    private var expandableListViewOffer: RecyclerView? = null

    /**
     * Sets up views, reads the product id and wires the listeners. Everything runs inside one try
     * that catches only Resources.NotFoundException, so any other exception skips the rest of the
     * setup.
     */
    fun findViewById() {

        try {
            // The lists are replaced on every call, which drops any earlier contents.
            horizontalList = java.util.ArrayList()
            horizontalList_size = java.util.ArrayList()
            horizontalList_size1 = java.util.ArrayList()
            horizontalList1 = java.util.ArrayList()

            try {
                val intent = this.intent
                val bundle = intent.extras
                // product_id becomes null when the intent carries no extras or no "product_id"
                // key.
                product_id = bundle?.getString("product_id")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            progressBar = findViewById(R.id.progressBar)
            try {
                progressBar?.progress = 20
            } catch (e: Exception) {
            }

            progressBar?.secondaryProgress = 50

            // SRC_IN keeps the drawable's shape but paints it solid black.
            progressBar?.indeterminateDrawable?.setColorFilter(
                Color.parseColor("#000000"),
                android.graphics.PorterDuff.Mode.SRC_IN
            )

            progressBar?.progressDrawable?.setColorFilter(
                Color.parseColor("#000000"),
                android.graphics.PorterDuff.Mode.SRC_IN
            )


            val displayMetrics = DisplayMetrics()
            // Values come from the default display, so they describe the whole screen, not this
            // window.
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            height = displayMetrics.heightPixels
            width = displayMetrics.widthPixels
            width1 = displayMetrics.xdpi
            dpr = displayMetrics.density
            try {
                // If this conversion throws, the fields that were not yet reached keep their
                // previous values (0 on first run).
                width1 = math(width1).toFloat()
                dpr1 = math(dpr).toFloat()
                width_int = round_int(width1.toInt())
                dpr_int = dpr1.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                // The status bar colour is applied only from Lollipop on. Older versions get just
                // the flag.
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
            // This throws if no user id is stored. The outer catch handles only
            // Resources.NotFoundException, so that error leaves this method.
            userId = sessionManager.getUserId()!!

            toolbar = findViewById(R.id.toolbar)
            if (toolbar != null) {
                // The toolbar is raised so it stays above the scrolling content when its
                // background fades in.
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

            logo?.visibility = View.GONE


            moreLessLabel = findViewById<TextView>(R.id.moreLessLabel)
            moreLessLabel?.setOnClickListener(this)
            youmayalsolike = findViewById<TextView>(R.id.youmayalsolike)
            shopthelook = findViewById<TextView>(R.id.shopthelook)
            shopthelook?.typeface = times
            youmayalsolike?.typeface = times
            main_content = findViewById<NestedScrollView>(R.id.main_content)
            // Content stays hidden at first. Nothing in this method makes it visible again.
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
            iv_wish?.setColorFilter(Color.BLACK)
            spinner_qty = findViewById<Spinner>(R.id.spinner_qty)

            // This unchecked cast throws ClassCastException if the view is not a LinearLayout, and
            // the outer catch does not handle that.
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
            positive?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    try {
                        // The length check keeps an empty count from being parsed. Non-numeric
                        // text still throws NumberFormatException, which the empty catch swallows,
                        // so the tap does nothing.
                        if (sizeNumber?.length()!! > 0) {
                            // The upper bound is the size of qty1, not the spinner selection.
                            // While qty1 holds only 1, a count of "1" stays at 1.
                            if (qty1.size > Integer.parseInt("" + sizeNumber?.text)) {
                                // str_qty is written by these buttons and by the spinner listener,
                                // so whichever acted last decides the quantity.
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
                        // The count never drops below 1. Text that does not parse is ignored by
                        // the catch.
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
            // The play button is raised above the pager so it stays tappable over the images.
            if (play_button != null) play_button!!.bringToFront()
            wishlistItems = findViewById<TextView>(R.id.wishlist_items)
            setSupportActionBar(toolbar)

            var upArrow =
                ContextCompat.getDrawable(this@TrackItemDetails, R.drawable.abc_ic_ab_back_material)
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
            // This throws if the bottom_sheet view is missing or its parent is not a
            // CoordinatorLayout.
            behavior = BottomSheetBehavior.from(bottomSheet!!)
            // A peek height of 0 hides the sheet completely while it is collapsed.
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
            // qty1 must hold at least one value before the adapter is built, otherwise the spinner
            // would have nothing to show and the plus button's bound would be 0.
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
                            // The spinner can change str_qty independently of the sizeNumber text
                            // shown beside the plus and minus buttons.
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
            // The pager height is set before the scroll listener is attached, because the listener
            // divides by it.
            setPagerHeight()
            pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    pos_viewpager = position
                    if (pos_viewpager != 0) {
                        // Positions past 0 wrap modulo the image count, so position 7 with 5
                        // images selects image 2. This relies on image being set before a page can
                        // be selected, because the !! throws on null.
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
            // The indicator is raised so it draws over the pager images.
            indicator?.bringToFront()

            val horizontalLayoutManagaer = LinearLayoutManager(
                this@TrackItemDetails,
                LinearLayoutManager.HORIZONTAL, false
            )
            colorList?.layoutManager = horizontalLayoutManagaer
            colorList?.itemAnimator = DefaultItemAnimator()
            // A fixed size lets RecyclerView skip re-measuring when items change.
            colorList?.setHasFixedSize(true)
            cart?.setOnClickListener(this)
            sizeList?.setHasFixedSize(true)
            sizeList1?.setHasFixedSize(true)
            size_chart?.setOnClickListener(this)
            linear_wishlist?.setOnClickListener(this)
            wishlitItem?.setOnClickListener(this)
            // The underline comes from the HTML u tag, not from a text style.
            size_chart?.setText(Html.fromHtml("<u>Size Chart</u>"))
            et_pincode?.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    // The lookup fires on any edit that leaves exactly six characters, including
                    // replacing one digit in a full code, so it can run more than once per entry.
                    // Shorter or longer input never triggers it.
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
                    val scRobj = main_content?.scrollY?.toFloat()!!
                    // Scroll position relative to the image pager height
                    val `val` = scRobj / pager?.height!!

                    // The logo appears only after a full pager height has scrolled past, which is
                    // why it starts out GONE.
                    if (`val` > 1) {
                        logo?.visibility = View.VISIBLE
                    } else {
                        logo?.visibility = View.GONE
                    }
                    // The top button is shown from half a pager height onward, before the logo
                    // appears.
                    if (`val` > .5) {
                        top_button?.visibility = View.VISIBLE
                    } else {
                        top_button?.visibility = View.GONE
                    }
                    // Toolbar background and title colour use the same scroll ratio, so they
                    // change together with the logo and button thresholds.
                    toolbar?.setBackgroundColor(getColorWithAlpha(`val`, resources.getColor(android.R.color.white)))
                    toolbar?.setTitleTextColor(getColorWithAlpha(`val`, resources.getColor(R.color.black)))
                }
            })


        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
    }
}
