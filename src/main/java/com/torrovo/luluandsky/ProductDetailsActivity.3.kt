package com.torrovo.luluandsky

import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Build
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.GestureDetector
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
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
import com.torrovo.Interface.OnItemClick
import com.torrovo.Pojo.AddressPojo
import com.torrovo.Pojo.AddressPojo1
import com.torrovo.Utils.Utils
import com.torrovo.adapter.ColorListAdapter
import com.torrovo.adapter.ProductDetail_Adapter
import com.torrovo.adapter.ProductListAdapter
import com.torrovo.adapter.Remaining_Colors_Adapter
import com.torrovo.adapter.Shop_The_Look_Pd
import com.torrovo.adapter.SizeListAdapter
import com.torrovo.adapter.SizeListAdapter1
import com.torrovo.adapter.YouMayAlso_Like
import com.torrovo.support.SessionManager
import java.util.ArrayList

/**
 * Product detail screen. It implements the click and selection callbacks of its list adapters so
 * they can report back to it, and it is its own OnClickListener for the cart, wishlist, size
 * chart, play button and more/less label.
 */
class ProductDetailsActivity : AppCompatActivity(), View.OnClickListener,
    ColorListAdapter.CheckingColor, SizeListAdapter.SizeCheck,
    YouMayAlso_Like.ClickInteface, Shop_The_Look_Pd.ClickInteface, Remaining_Colors_Adapter.OnColorClick, ProductDetail_Adapter.ExpandInterface,
    SizeListAdapter1.SizeCheck, ProductListAdapter.ProductClickInterface, OnItemClick {
    /**
     * Index of the image shown in the pager. Pages past the last image wrap back to an image
     * index.
     */
    private var pos_viewpager = 0
    private var sizeNumber: TextView? = null
    private var linear_wishlist: LinearLayout? = null
    private var cart: ImageView? = null
    private var progressBar: ProgressBar? = null
    private var progressBar1: ProgressBar? = null
    private var size_chart: TextView? = null
    private var bottomSheet: View? = null
    private var behavior: BottomSheetBehavior<*>? = null
    private var toolbar: Toolbar? = null
    private var similar_products: TextView? = null
    private var times: Typeface? = null
    private var logo: ImageView? = null
    private var size_count: TextView? = null
    private var image: Array<String>? = null
    private var coordinatorLayout: View? = null
    private var color_avail: TextView? = null
    private var size_avail: TextView? = null
    private var offerLayout: View? = null
    private var youmayalsolike: TextView? = null
    private var shopthelook: TextView? = null
    private var iv_wish: ImageView? = null
    private var cartItems: TextView? = null
    private var et_hint: TextView? = null
    private var main_content: NestedScrollView? = null
    private var expandableListView: RecyclerView? = null
    private var expandableListViewOffer: RecyclerView? = null
    private var spinner_qty: Spinner? = null
    private var negative: TextView? = null
    private var positive: TextView? = null
    private var adapter: YouMayAlso_Like? = null
    private var adapter1: ArrayAdapter<Int>? = null
    private var et_pincode: EditText? = null
    private val qty1 = ArrayList<Int>()
    private var liner_addtocart: LinearLayout? = null
    private var pager_count: LinearLayout? = null
    /**
     * Screen height and width in pixels, read in findViewById().
     */
    private var height = 0
    private var width = 0
    /**
     * Derived from DisplayMetrics: dpr starts as density and width1 as xdpi. The *_int fields stay
     * 0 if the conversion step throws.
     */
    private var dpr = 0f
    private var width1 = 0f
    private var dpr1 = 0f
    private var width_int = 0
    private var dpr_int = 0
    private var sessionManager: SessionManager? = null
    /**
     * Defaults to "0" and is replaced by the session's user id in findViewById().
     */
    private var userId: String = "0"
    private var price: String = ""
    private var add_to_cart: TextView? = null
    private var product_id: String? = ""
    private var str_qty: String? = null
    private var horizontalList: ArrayList<String>? = null
    private var horizontalList_size: ArrayList<String>? = null
    private var horizontalList_size1: ArrayList<AddressPojo>? = null
    private var horizontalList1: ArrayList<AddressPojo1>? = null
    private var colorList: RecyclerView? = null
    private var sizeList1: RecyclerView? = null
    private var sizeList: RecyclerView? = null
    private var indicator: CirclePageIndicator? = null
    private var textName: TextView? = null
    private var price_details: TextView? = null
    private var special_price: TextView? = null
    private var percent: TextView? = null
    private var item: ImageView? = null
    private var item1: ImageView? = null
    private var wishlitItem: ImageView? = null
    private var wishlistItems: TextView? = null
    private var play_button: ImageView? = null
    private var pager: ViewPager? = null
    private var soldbyTextView: TextView? = null
    private var codeTextView: TextView? = null
    private var moreLessLabel: TextView? = null

    /**
     * Resets the lists, reads product_id, binds every view and attaches the listeners. The lookups
     * inside call the Activity's findViewById(int), not this method.
     */
    fun findViewById() {
        // Only Resources.NotFoundException is caught here. Any other exception ends the method and
        // reaches the caller.
        try {
            // New empty lists on every call, so nothing from a previous product is kept.
            horizontalList = ArrayList()
            horizontalList_size = ArrayList()
            horizontalList_size1 = ArrayList()
            horizontalList1 = ArrayList()
            try {
                val i = this.intent
                val extras = i.extras
                // Null when the intent has no extras or no "product_id" key. That overwrites the
                // "" default.
                this.product_id = extras?.getString("product_id")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            this.progressBar = findViewById(R.id.progressBar)
            if (this.progressBar != null) {
                try {
                    // Progress values only show in determinate mode. The indeterminate drawable is
                    // tinted separately below.
                    this.progressBar!!.progress = 20
                } catch (e: Exception) {
                }
            }
            if (this.progressBar != null) {
                this.progressBar!!.secondaryProgress = 50
            }
            val drawable = this.progressBar?.indeterminateDrawable
            if (drawable != null) {
                // SRC_IN keeps the drawable's shape and alpha and replaces its colour with black.
                drawable.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_IN)
            }
            val progressBar = this.progressBar?.progressDrawable
            progressBar?.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_IN)
            val metrics = DisplayMetrics()
            // xdpi is the physical pixel density along x. density is the scale factor against 160
            // dpi, e.g. 2.0 on a 320 dpi screen.
            this.windowManager.defaultDisplay.getMetrics(metrics)
            this.height = metrics.heightPixels
            this.width = metrics.widthPixels
            this.width1 = metrics.xdpi
            this.dpr = metrics.density
            try {
                this.width1 = math(this.width1).toFloat()
                this.dpr1 = math(this.dpr).toFloat()
                this.width_int = round_int(this.width1.toInt())
                // toInt() truncates toward zero, so a factor of 2.625 becomes 2.
                this.dpr_int = this.dpr1.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                // Window.statusBarColor exists only from API 21. Older versions just get the flag.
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
            // The session must hold a user id. A null throws NullPointerException, which the outer
            // catch does not handle.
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
            iv_wish?.setColorFilter(Color.BLACK)
            spinner_qty = findViewById(R.id.spinner_qty)
            // Unlike the safe-call lookups, this cast and the one for soldbyTextView need the view
            // to exist. A missing id throws.
            pager_count = findViewById<View>(R.id.pager_count) as LinearLayout
            codeTextView = findViewById(R.id.codeTextView)
            codeTextView?.setTypeface(Typeface.createFromAsset(assets, "fonts/source-sans-pro.regular.ttf"))
            size_count?.setTypeface(Typeface.createFromAsset(assets, "fonts/source-sans-pro.regular.ttf"))
            soldbyTextView = findViewById<View>(R.id.soldbyTextView) as TextView
            soldbyTextView!!.setTypeface(Typeface.createFromAsset(assets, "fonts/source-sans-pro.regular.ttf"))
            positive = findViewById(R.id.positive)
            sizeNumber = findViewById(R.id.sizeNumber)
            negative = findViewById(R.id.negative)
            positive?.setOnClickListener {
                // sizeNumber must hold a plain integer. Any other text throws
                // NumberFormatException inside the click.
                var total = sizeNumber!!.text.toString().toInt()
                total++
                sizeNumber!!.text = total.toString()
            }
            negative?.setOnClickListener {
                var total = sizeNumber!!.text.toString().toInt()
                // The count never goes below 0. At 0 a toast is shown instead.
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
            // bottomSheet must be non-null, and its layout must give it a BottomSheetBehavior, or
            // from() throws.
            behavior = BottomSheetBehavior.from(bottomSheet!!)
            // With a peek height of 0, the collapsed sheet is fully hidden.
            behavior?.peekHeight = 0
            similar_products?.setTypeface(Utils.SettingTypeFace(this@ProductDetailsActivity))
            sizeList = findViewById(R.id.sizeList)
            sizeList1 = findViewById(R.id.size_list_1)
            colorList = findViewById(R.id.colorList)
            if (logo != null) logo!!.setOnClickListener {
                // Tapping the logo closes the offer view by clicking its close button, if that
                // view is in the layout.
                if (findViewById<View>(R.id.my_offer) != null) {
                    findViewById<View>(R.id.my_offer).findViewById<View>(R.id.my_offer_close).performClick()
                }
            }
            // qty1 is not cleared like the lists above, so each call appends another 1 to the
            // spinner's single value.
            qty1.add(1)
            try {
                adapter1 =
                    ArrayAdapter(this@ProductDetailsActivity, R.layout.spinner_item, qty1)
                spinner_qty?.adapter = adapter1
            } catch (e: IndexOutOfBoundsException) {
            } catch (e: Exception) {
                e.printStackTrace()
            }
            spinner_qty?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                    try {
                        // str_qty stays null until the spinner reports a selection.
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
            setPagerHeight()
            pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageSelected(position: Int) {
                    pos_viewpager = position
                    // Page 0 skips the modulo, so image is not needed there. On any other page
                    // image must be non-null and non-empty. Example: with 3 images, page 4 maps to
                    // index 1.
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
                    // This fires on every change that leaves exactly 6 characters, including
                    // replacing one character of a full code. Shorter or longer input is ignored.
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
}
