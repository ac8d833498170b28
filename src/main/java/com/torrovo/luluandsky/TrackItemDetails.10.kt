package com.torrovo.luluandsky

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.os.AsyncTask
import android.text.Html
import android.view.View
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.android.volley.VolleyError
import com.android.volley.toolbox.ImageLoader
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.torrovo.Expanding.MovieCategory
import com.torrovo.Expanding.MovieCategoryAdapter
import com.torrovo.Expanding.Movies
import com.torrovo.Expanding.OfferCategory
import com.torrovo.Netwok_Calling.Volley_Singleton
import com.torrovo.Pojo.AddressPojo
import com.torrovo.Pojo.AddressPojo1
import com.torrovo.Pojo.CustomArray
import com.torrovo.Pojo.ProductDetaillistPojo
import com.torrovo.Pojo.review.ReviewDatumProduct
import com.torrovo.adapter.ColorListAdapter
import com.torrovo.adapter.ProductDetail_Adapter
import com.torrovo.adapter.Remaining_Colors_Adapter
import com.torrovo.adapter.ReviewPhotosTextAdapterPd
import com.torrovo.adapter.Shop_The_Look_Pd
import com.torrovo.adapter.SizeListAdapter
import com.torrovo.adapter.SizeListAdapter1
import com.torrovo.adapter.YouMayAlso_Like
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager
import com.torrovo.support.SpacesItemDecoration
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.ArrayList
import java.util.Arrays

class TrackItemDetails : AppCompatActivity(), View.OnClickListener, ColorListAdapter.CheckingColor,
    SizeListAdapter.SizeCheck, YouMayAlso_Like.ClickInteface,
    Shop_The_Look_Pd.ClickInteface, Remaining_Colors_Adapter.OnColorClick, ProductDetail_Adapter.ExpandInterface,
    SizeListAdapter1.SizeCheck {
    var sessionManager: SessionManager? = null
    private var frameTag: FrameLayout? = null
    private var recyclerView: RecyclerView? = null
    var image: Array<String>? = null
    private var indicator: CirclePageIndicator? = null
    private var behavior: BottomSheetBehavior<*>? = null

    private var success = false

    private var remaing_colors: RecyclerView? = null
    private var horizontalList: java.util.ArrayList<String>? = null
    private var horizontalList1: java.util.ArrayList<AddressPojo1>? = null
    private var horizontalList_size: java.util.ArrayList<String>? = null
    private var horizontalList_size1: java.util.ArrayList<AddressPojo>? = null
    private var et_hint: TextView? = null
    private var list1: ArrayList<ProductDetaillistPojo>? = null
    private var adapter1: ArrayAdapter<Int>? = null
    private var adapter: YouMayAlso_Like? = null
    private var list: ArrayList<ProductDetaillistPojo>? = null
    private var Color_id: Array<String>? = null
    private var size_chart: TextView? = null
    private var Size_id: Array<String>? = null
    private var colorlist_adapter: ColorListAdapter? = null
    private var colorlist_adapter1: SizeListAdapter? = null
    private var colorlist_adapter2: SizeListAdapter1? = null
    private var data: String? = null
    private var linear_wishlist: LinearLayout? = null
    private var liner_addtocart: LinearLayout? = null

    private var add_to_cart: TextView? = null
    private var product_id = ""
    private var product_name = ""
    private var share_Text = ""
    private var share_earn = ""
    private var price = ""
    private var tv_share_earn: TextView? = null
    private var measurment = ""
    private var category_id = ""
    private var video_path = ""
    private var price_local = ""
    private var play_button: ImageView? = null
    private var product_link = ""

    private var WishList_status = ""
    private var imagePath1 = ""
    private var special_price_text = ""
    private var percent_ = ""
    private var Colorid: String? = null
    private var Sizeid: String? = null
    private var codeTextView: TextView? = null
    private var colorList: RecyclerView? = null
    private var color_avail: TextView? = null
    private var expandableListView: RecyclerView? = null
    private var iv_wish: ImageView? = null
    private var lulu_points: TextView? = null
    private var main_content: NestedScrollView? = null
    private var offerLayout: View? = null
    private var pager: ViewPager? = null
    private var percent: TextView? = null
    private var price_details: TextView? = null
    private var progressBar: ProgressBar? = null
    private var sizeList: RecyclerView? = null
    private var sizeList1: RecyclerView? = null
    private var size_avail: TextView? = null
    private var soldbyTextView: TextView? = null
    private var special_price: TextView? = null
    private var textName: TextView? = null
    private var tvTag: TextView? = null
    private val qty1 = ArrayList<Int>()
    private val other_colors = ArrayList<CustomArray>()
    private lateinit var lulu_points_string: String

    /**
     * Runs after the product details request. The outer class also has a "success" field, so this
     * method writes it explicitly through this@TrackItemDetails.
     */
    inner class GetCartDetails() : AsyncTask<String, String, String>() {
        private var success = false

        // Fills the product screen from the product details response
        override fun onPostExecute(s: String?) {

            super.onPostExecute(s)

            try {
                // A null or empty response hides the spinner and only reports the product id
                // through Calling_Home. The screen is otherwise left as it was, and the activity
                // is not finished.
                if (s == null || s == "") {
                    progressBar?.visibility = View.GONE
                    try {
                        Calling_Home.Calling_Server(
                            this@TrackItemDetails,
                            "getcollection Detail Page" + getProduct_id()!!
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {

                    val jobj = JSONObject(s)

                    // getBoolean throws when "success" is missing. That ends in the JSONException
                    // catch below and skips everything else, including hiding the progress bar.
                    this@TrackItemDetails.success = jobj.getBoolean("success")

                    // "databind" is required. optJSONObject returns null when it is missing, the
                    // next line then throws, and the generic catch ends the whole update.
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
                    // The local wishlist cache wins over the server's "wish" flag, so an item
                    // added in this session shows as wished even if the response says otherwise.
                    if (AppConstant.Wishlist.contains(getProduct_id())) {
                        WishList_status = "Yes"
                    }

                    // Only the heart tint depends on the wish state. The cart text is black in
                    // both branches.
                    if (WishList_status.equals("Yes", ignoreCase = true)) {
                        add_to_cart?.setTextColor(resources.getColor(R.color.black))
                        iv_wish?.setColorFilter(resources.getColor(R.color.pink))
                    } else {
                        add_to_cart?.setTextColor(resources.getColor(R.color.black))
                        iv_wish?.setColorFilter(resources.getColor(R.color.black))
                    }

                    val sizeimage = product_tag.optString("sizeimage")
                    imagePath1 = sizeimage
                    if (this@TrackItemDetails.success) {

                        main_content?.visibility = View.VISIBLE
                        excuteTablist()
                        excuteTablist1()
                        val array = jobj.optJSONObject("data")
                        product_name = array.optString("name")
                        product_link = array.optString("url")
                        category_id = product_tag.optString("category_id")

                        try {

                            val array1 = array.optJSONArray("product_description")
                            val movieList = java.util.ArrayList<MovieCategory>()

                            // Each description entry becomes one expandable category holding
                            // exactly one child: "text" is the header and "value" is the body.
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

                        var res: String? = null
                        try {
                            // optString never returns null; a missing key gives "". An empty code
                            // leaves the code view untouched, while an empty manufacturer hides
                            // its view.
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

                            // A missing "product_offers" array gives an empty list, so the offer
                            // block is hidden rather than failing.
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
                            val reviews = product_tag.optJSONObject("reviews")
                            val reviewDataArray = reviews.optJSONArray("review_data")
                            // If "reviews" or "review_data" is missing, this throws and the empty
                            // catch leaves the review block's visibility as it already was.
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

                                viewAllReviewTv.setText("VIEW ALL " + reviews.optString("review_count") + " REVIEWS")
                                // Delegates to the activity's onClick, so the view's id decides
                                // what happens.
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
                            val othercolors = product_tag.optJSONArray("othercolors")

                            if (othercolors != null) {
                                // The list is only cleared when "othercolors" is present. Without
                                // it, earlier entries stay, and the visibility check below
                                // reflects them.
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
                                    other_colors, getProduct_id()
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
                        // Spaces are percent-encoded so the path works as a URL, e.g. "a b.mp4"
                        // becomes "a%20b.mp4".
                        video_path = video_path.replace(Regex(" "), "%20")
                        val imagesArray = product_tag.optJSONArray("images")
                        percent_ = array.optString("off")
                        val lulu_points_html = "<font color='#d01e2c'> " + array.optString("lulupoints") + "</font>"
                        lulu_points_string = array.optString("lulupoints")

                        // Points text appears only when the value is neither "0" nor empty.
                        // Otherwise the view keeps its previous text.
                        if (!array.optString("lulupoints").equals("0", true) && !array.optString("lulupoints").equals("", true))
                            lulu_points?.setText(Html.fromHtml("<font color='#d01e2c'>+</font> Earn" + lulu_points_html + " Lulu Points"))
                        if (imagesArray != null) {

                            // The array is sized to the image count. An entry without "url" stays
                            // as an empty string.
                            image = Array(imagesArray.length()) { "" }
                            for (i in 0 until imagesArray.length()) {
                                val square = imagesArray.optJSONObject(i)
                                image!![i] = square.optString("url")

                            }
                        }

                        val options = product_tag.optJSONArray("options")
                        // Two options mean index 0 is color and index 1 is size. Every pass reads
                        // those fixed indexes and clears the lists first, so repeating the body
                        // rebuilds the same contents instead of appending twice.
                        if (options.length() == 2) {
                            for (i in 0 until options.length()) {
                                val color = options.optJSONObject(0)
                                val size = options.optJSONObject(1)
                                Colorid = color.optString("id")
                                Sizeid = size.optString("id")

                                // An empty option id falls back to a fixed default before it is
                                // stored in the session.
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
                                // "values" holds a JSON array encoded as a string, so it is parsed
                                // a second time.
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
                                    // Thousands separators are stripped before parsing, e.g.
                                    // "1,200" becomes "1200". Any other non-numeric qty makes
                                    // parseInt throw, and the outer catch ends the update.
                                    qty = qty.replace(",", "")
                                    val size_text = square.optString("sizetext")
                                    // qty1 is cleared for each color, so after the loop it holds
                                    // only the last color's range. For example, qty "3" gives [1,
                                    // 2, 3], and qty "0" gives an empty range that becomes [1].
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
                                            url_name, true, square.optString("id"), colorName,
                                            qty, size_text
                                        )
                                    )
                                }

                                val jsonArray1 = JSONArray(
                                    options.optJSONObject(1).optString("values")
                                )
                                // Size entries start unchecked (false), while color entries start
                                // checked (true).
                                Size_id = Array(jsonArray1.length()) { "" }
                                for (k in 0 until jsonArray1.length()) {

                                    val square = jsonArray1.optJSONObject(k)
                                    val url_name = square.optString("name")
                                    Size_id!![k] = square.optString("id")
                                    horizontalList_size?.add(url_name)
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
                                sessionManager?.colorId = Colorid
                                // With a single option there is no size, so the session gets
                                // whatever Sizeid already held, which is null on first load.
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

                        // With no colors or no sizes parsed, fixed fallback ids are set so later
                        // cart calls still have values.
                        if (horizontalList1?.size == 0) {
                            setColor_id("1")
                        }
                        if (horizontalList_size1?.size == 0) {
                            setSize_id("1")
                            setSizeNameId("4")
                        }
                    } else {
                        data = jobj.optString("data")
                    }

                    if (this@TrackItemDetails.success) {

                        // "images" is required on success. If it was missing, image is still null,
                        // this throws, and the outer catch stops the rest of the screen.
                        if (image!!.size > 0) {
                            val singleton = Volley_Singleton.getsInstance()
                            val imageLoader = singleton.imageLoader
                            // Only warms Volley's image cache with the first picture. Both
                            // callbacks ignore the result.
                            imageLoader.get(image!![0], object : ImageLoader.ImageListener {

                                override fun onResponse(response: ImageLoader.ImageContainer, isImmediate: Boolean) {
                                }

                                override fun onErrorResponse(error: VolleyError) {
                                }
                            })
                        }

                        linear_wishlist?.visibility = View.VISIBLE
                        // With no sizes, the cart button depends on qty1. qty1 is empty only when
                        // no color was parsed, because each color guarantees at least [1].
                        if (horizontalList_size1?.size == 0) {
                            if (qty1.size == 0) {
                                liner_addtocart?.visibility = View.GONE
                            } else {
                                liner_addtocart?.visibility = View.VISIBLE
                            }
                        } else {
                            // The cart is hidden only when every size reports exactly "0". Sizes
                            // with qty "0","0" hide it; "0","2" shows it.
                            var set_visible_gone = 0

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

                        // Sends a Google Analytics enhanced-ecommerce "detail" hit for this
                        // product, with the product name used as the screen name.
                        val prod = Product().setId(getProduct_id())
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

                        // The discount label shows only for a non-empty value other than "0", e.g.
                        // "20" gives "(20% OFF)".
                        if (percent_ != "" && percent_ != "0") {
                            percent?.visibility = View.VISIBLE
                            percent?.text = "(" + percent_ + "% OFF)"
                        } else {
                            percent?.visibility = View.GONE
                        }

                        // Only the exact string "0" means no special price. Any other value shows
                        // it and greys the regular price, and price_local takes the price actually
                        // charged.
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
                        // An empty price skips rupeeFormat, so the view shows only the currency
                        // symbol and a space.
                        if (price != "") {
                            price_details?.text = getString(R.string.Rs) + rupeeFormat(price)
                        } else {
                            price_details?.text = getString(R.string.Rs) + " " + price
                        }

                        if (image!!.size > 0) {
                            pager?.setAdapter(ImagePagerAdapter(image))

                            indicator?.setViewPager(pager)
                        }
                        // Builds the pager at index 0, then jumps to pagerPosition.
                        pager?.setOffscreenPageLimit(1)
                        creating_Pager(0)
                        pager?.currentItem = pagerPosition

                        // The color adapter, both size adapters and the screen share the same size
                        // list instance.
                        colorlist_adapter = ColorListAdapter(
                            horizontalList1!!,
                            colorList!!,
                            this@TrackItemDetails,
                            horizontalList_size1!!
                        )
                        // The first color is preselected: its quantity range, id and name become
                        // current before the adapters bind.
                        if (horizontalList1!!.size > 0) {
                            setQtyForColorSize(horizontalList1!![0].colorSize)
                            setColor_id(horizontalList1!![0].type_address)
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

                        // With no sizes, an open size sheet is made hideable and closed. Otherwise
                        // the user could be left picking from an empty list.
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
                            // Sets the current color id to the first entry again, after the
                            // adapters were attached.
                            setColor_id(horizontalList1!![0].type_address)

                        }
                        // An existing local file hides the play button; any other non-empty path
                        // shows it. The "null" check covers a JSON null value that optString
                        // turned into text.
                        val file = File(video_path)
                        if (video_path != "null" && video_path != "" && file.exists()) {
                            play_button?.visibility = View.GONE
                        } else if (video_path != "null" && video_path != "") {
                            play_button?.visibility = View.VISIBLE
                        } else {
                            play_button?.visibility = View.GONE
                        }

                        // A blank measurement makes the size chart INVISIBLE, not GONE, so the
                        // layout keeps its space.
                        if (measurment.trim { it <= ' ' } != "")
                            size_chart?.visibility = View.VISIBLE
                        else
                            size_chart?.visibility = View.INVISIBLE
                    } else {
                        // An unsuccessful response closes the screen. The server's "data" text was
                        // kept in data before closing.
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

    }


}
