package com.torrovo.luluandsky

import android.content.Context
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
import com.torrovo.Expanding.ProductB2B
import com.torrovo.Interface.OnItemClick
import com.torrovo.Netwok_Calling.Volley_Singleton
import com.torrovo.Pojo.AddressPojo
import com.torrovo.Pojo.AddressPojo1
import com.torrovo.Pojo.CustomArray
import com.torrovo.Pojo.ProductDetaillistPojo
import com.torrovo.Pojo.review.ReviewDatumProduct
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
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager
import com.torrovo.support.SpacesItemDecoration
import java.io.File
import java.util.ArrayList
import java.util.Arrays
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// This part of the activity holds the inner async task that reads the product details
// response and fills the screen. The rest of the class lives in other parts.
// Members used here, declared in other parts:
//   fun setColor_id(color_id: String)
//   fun setSize_id(size_id: String)
//   fun getProduct_id(): String?
//   fun getProductB2bPrice(): ArrayList<ProductB2B>
//   fun getBulkItemsAdapter(): BulkItemsAdapter?
//   private fun creatingPager(pos: Int)
//   private fun setOfferList(offerList: List<OfferCategory>)
//   inner class ImagePagerAdapter : PagerAdapter
//   companion object
class ProductDetailsActivity : AppCompatActivity(), View.OnClickListener, ColorListAdapter.CheckingColor,
    SizeListAdapter.SizeCheck, YouMayAlso_Like.ClickInteface, Shop_The_Look_Pd.ClickInteface,
    Remaining_Colors_Adapter.OnColorClick, ProductDetail_Adapter.ExpandInterface, SizeListAdapter1.SizeCheck,
    ProductListAdapter.ProductClickInterface, OnItemClick {
    private var main_content: NestedScrollView? = null
    private var recyclerView: RecyclerView? = null
    private var product_id: String? = ""

    private var product_name: String = ""
    private var share_Text: String = ""
    private var share_earn: String = ""
    private var price: String = ""
    private var measurment: String = ""
    private var category_id: String = ""
    private var video_path: String = ""
    private var price_local: String = ""
    private var product_link: String = ""
    private var WishList_status: String = ""
    private var imagePath1: String = ""
    private var special_price_text: String = ""
    private var percent_: String = ""
    private var Colorid: String? = null
    private var Sizeid: String? = null
    private var colorlist_adapter1: SizeListAdapter? = null
    private var sizeList: RecyclerView? = null
    private var expandableListView: RecyclerView? = null
    private var bulkItemsAdapter: BulkItemsAdapter? = null
    private var colorlist_adapter2: SizeListAdapter1? = null
    private var sizeList1: RecyclerView? = null
    /**
     * qty1 holds the quantity choices 1..qty of the last parsed colour, and it always has at least
     * one entry once any colour is parsed.
     */
    private val qty1: ArrayList<Int> = ArrayList()
    private var sessionManager: SessionManager? = null
    private var context: Context? = null
    private var textName: TextView? = null
    private var price_details: TextView? = null
    private var special_price: TextView? = null
    private var percent: TextView? = null
    private var tvTag: TextView? = null
    private var size_chart: TextView? = null
    private var lulu_points: TextView? = null
    private var size_avail: TextView? = null
    private var color_avail: TextView? = null
    private var codeTextView: TextView? = null
    private var soldbyTextView: TextView? = null
    private lateinit var viewAllReviewTv: TextView
    private lateinit var reviewLL: LinearLayout
    private lateinit var customerTv: TextView
    private lateinit var allreviewsRv: RecyclerView
    private var et_hint: TextView? = null
    private var add_to_cart: TextView? = null
    private var iv_wish: ImageView? = null
    private var pager: ViewPager? = null
    private var success = false
    private var indicator: CirclePageIndicator? = null
    private var liner_addtocart: LinearLayout? = null
    private var colorList: RecyclerView? = null
    private var horizontalList: ArrayList<String>? = null
    private var adapter: YouMayAlso_Like? = null
    private var behavior: BottomSheetBehavior<*>? = null
    private var frameTag: FrameLayout? = null
    private var frameOff: FrameLayout? = null
    private var progressBar: ProgressBar? = null
    private var offerLayout: View? = null
    private var list: ArrayList<ProductDetaillistPojo>? = null
    private var list1: ArrayList<ProductDetaillistPojo>? = null
    private var image: Array<String?>? = null
    private var play_button: ImageView? = null
    private var data: String? = null
    private var horizontalList_size: ArrayList<String>? = null
    private var horizontalList_size1: ArrayList<AddressPojo>? = null
    private var horizontalList1: ArrayList<AddressPojo1>? = null
    private var colorListAdapter: ColorListAdapter? = null
    private var lulu_points_string: String = ""
    private var adapter1: ArrayAdapter<Int>? = null
    private var Size_id: Array<String?>? = null
    /**
     * Color_id and Size_id are index-aligned with the colour and size values of the latest
     * response.
     */
    private var Color_id: Array<String?>? = null
    private var tv_share_earn: TextView? = null
    /**
     * other_colors is reused across responses and is refilled only when the response carries
     * othercolors.
     */
    private val other_colors: ArrayList<CustomArray> = ArrayList()
    private var remaing_colors: RecyclerView? = null
    private var productB2bPrice: ArrayList<ProductB2B>? = null
    private var linear_wishlist: LinearLayout? = null
    /**
     * This task's post-execute step runs on the main thread and fills every view from the product
     * JSON. On repeated responses, lists are cleared and views are reset in place.
     */
    internal inner class GetCartDetails : AsyncTask<String?, String?, String?>() {
        private var success = false
        override fun onPostExecute(data: String?) {
            super.onPostExecute(data)
            try {
                // A null or empty response only hides the progress bar and reports it through
                // Calling_Home, tagged with the product id. The screen is left as it was.
                if (null == data || data == "") {
                    progressBar?.visibility = View.GONE
                    try {
                        Calling_Home.Calling_Server(
                            this@ProductDetailsActivity,
                            "getcollection Detail Page" + getProduct_id()!!
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        val jsonObject = JSONObject(data)
                        // The task declares its own success field, so the activity's flag has to
                        // be named explicitly; the later branch at the end of parsing and the
                        // finish() call read the activity's flag.
                        this@ProductDetailsActivity.success = jsonObject.getBoolean("success")
                        val result = jsonObject.optJSONObject("databind")
                        // frameOff is hidden in both branches. Only the tag frame follows
                        // product_tag.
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
                        WishList_status = result.optString("wish")
                        tv_share_earn?.text = share_earn
                        // A product held in AppConstant.Wishlist counts as wishlisted even when
                        // the response's "wish" says otherwise.
                        if (AppConstant.Wishlist.contains(getProduct_id())) {
                            WishList_status = "Yes"
                        }
                        // The add-to-cart text is black in both branches. Only the heart tint
                        // differs: pink when the product is wishlisted, black when it is not.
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
                        // On a false success flag, only the raw "data" string is stored. The end
                        // of parsing then calls finish().
                        if (!this@ProductDetailsActivity.success) {
                            this@ProductDetailsActivity.data = jsonObject.optString("data")
                        } else {
                            main_content?.visibility = View.VISIBLE
                            val jsonObject2 = jsonObject.optJSONObject("data")
                            product_name = jsonObject2.optString("name")
                            product_link = jsonObject2.optString("url")
                            category_id = result.optString("category_id")

                            // A failure while building the description list is caught here, so the
                            // rest of the page still fills.
                            try {
                                val array = jsonObject2.optJSONArray("product_description")
                                val movieList: MutableList<MovieCategory> = ArrayList()
                                for (i in 0 until array.length()) {
                                    val movieObj = array.optJSONObject(i)
                                    val movies = movieObj.optString("value")
                                    // Each description entry becomes one category, with "text" as
                                    // the title and "value" as its only child.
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
                            // optString returns "" for a missing key, so the length check is what
                            // leaves the code text unchanged when no code is sent.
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
                            // An empty manufacturer hides the sold-by line entirely.
                            if (manufacturer != null && manufacturer.length > 0) {
                                soldbyTextView?.text =
                                    Html.fromHtml("SOLD BY: " + manufacturer)
                            } else {
                                soldbyTextView?.visibility = View.GONE
                            }
                            try {
                                // A missing product_offers array yields an empty list, which hides
                                // the offer layout.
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
                                // If "reviews" or "review_data" is missing, the optJSON calls
                                // return null and the dereference throws. The empty catch then
                                // leaves reviewLL in its previous state.
                                val reviewAllJson = result.optJSONObject("reviews")
                                val reviewData = reviewAllJson.optJSONArray("review_data")
                                if (reviewData.length() > 0) {
                                    reviewLL.visibility = View.VISIBLE
                                    val reviewDatumProductList: MutableList<ReviewDatumProduct> =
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
                                    // For example, review_count "12" gives "VIEW ALL 12 REVIEWS".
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
                                // other_colors is cleared only when the array is present. An
                                // absent "othercolors" keeps the previous list, and the
                                // colour-availability check below reads that list.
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
                                        getProduct_id()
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
                                // getBulkItemsAdapter() must be non-null.
                                getProductB2bPrice().clear()
                                if (productB2BPrices != null) {
                                    for (i in 0 until productB2BPrices.length()) {
                                        val jsonObject1 = productB2BPrices.optJSONObject(i)
                                        getProductB2bPrice()
                                            .add(
                                                ProductB2B(
                                                    jsonObject1.optString("range"),
                                                    jsonObject1.optString("price"),
                                                    jsonObject1.optString("isavailable")
                                                )
                                            )
                                    }
                                }
                                if (getProductB2bPrice().size > 0) {
                                    getBulkItemsAdapter()!!.notifyDataSetChanged()
                                }
                            } catch (e: Exception) {
                            }
                            price = jsonObject2.optString("price")
                            measurment = jsonObject2.optString("measurement")
                            special_price_text = jsonObject2.optString("special")
                            // Every space in the video path becomes %20, so "a b.mp4" becomes
                            // "a%20b.mp4".
                            video_path = Regex(" ").replace(result.optString("videopath"), "%20")
                            val subimage = result.optJSONArray("images")
                            percent_ = jsonObject2.optString("off")
                            // This local shadows the activity field. The local copy wraps the
                            // value in red font HTML for display, while the field keeps the raw
                            // value. For example, "25" displays as "+ Earn 25 Lulu Points" with
                            // the number in red, and the field stays "25".
                            val lulu_points_string = "<font color='#d01e2c'> " + jsonObject2.optString(
                                "lulupoints"
                            ) + "</font>"
                            this@ProductDetailsActivity.lulu_points_string =
                                jsonObject2.optString("lulupoints")
                            // The points line is only written when lulupoints is neither "0" nor
                            // empty. Otherwise the view keeps its previous text.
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
                            if (subimage != null) {
                                image = arrayOfNulls(subimage.length())
                                for (i in 0 until subimage.length()) {
                                    val obj = subimage.optJSONObject(i)
                                    image!![i] = obj.optString("url")
                                }
                            }
                            val optionsjson = result.optJSONArray("options")
                            // With two options, the first is read as colour and the second as
                            // size. The loop body always reads indexes 0 and 1, so both passes
                            // produce the same result, and the clear calls at the start of each
                            // pass keep the second pass from doubling the lists.
                            if (optionsjson.length() == 2) {
                                var i = 0
                                while (i < optionsjson.length()) {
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
                                    // Colour values arrive as a JSON array encoded in a string, so
                                    // they are parsed a second time here.
                                    val values = JSONArray(jo.optString("values"))
                                    Color_id = arrayOfNulls(values.length())
                                    for (j in 0 until values.length()) {
                                        val colorcode =
                                            values.optJSONObject(j).optString("patchimageurl")
                                        colorName = values.optJSONObject(j).optString("name")
                                        Color_id!![j] = values.optJSONObject(j).optString("id")
                                        var qty007 = values.optJSONObject(j).optString("qty")
                                        // Thousands separators are stripped before parsing, so
                                        // "1,200" becomes "1200".
                                        qty007 = qty007.replace(",", "")
                                        val colorSize = values.optJSONObject(j).optString("sizetext")
                                        qty1.clear()
                                        val i1 = 1
                                        // This fills qty1 with 1..qty for the current colour, so
                                        // "3" gives [1, 2, 3]. qty1 is cleared for every colour,
                                        // so only the last colour's range survives. A blank or
                                        // non-numeric qty makes toInt throw NumberFormatException,
                                        // which the outer catch (Exception) handles, ending the
                                        // rest of the screen setup.
                                        for (k in i1..qty007.toInt()) {
                                            qty1.add(k)
                                        }
                                        if (qty1.size == 0) {
                                            // A zero or negative qty gives an empty range, so the
                                            // list is padded to [1]. After any colour has been
                                            // parsed, qty1 is never empty.
                                            qty1.add(1)
                                        }

                                        horizontalList?.add(colorcode)
                                        // Every colour is created with check set to true. The
                                        // first colour is marked again after parsing.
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
                                        // Size quantities are kept as strings with commas
                                        // stripped. The out-of-stock count below compares them to
                                        // "0".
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
                                // With one option, it is read as colour only. Sizeid keeps
                                // whatever value it already had, null on first load, and that
                                // value is written to the session as it is.
                                var i = 0
                                while (i < optionsjson.length()) {
                                    val colorid = optionsjson.optJSONObject(0)
                                    Colorid = colorid.optString("id")
                                    sessionManager?.setColorId(Colorid)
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
                            // The fallback ids apply when no colour or size values were parsed.
                            if (horizontalList1?.size == 0) {
                                setColor_id("1")
                            }
                            if (horizontalList_size1?.size == 0) {
                                setSize_id("1")
                                Companion.setSizeNameId("4")
                            }
                        }
                        if (this@ProductDetailsActivity.success) {
                            // This needs image to be set, either by this response's images array
                            // or by an earlier one. Otherwise the !! throws and the outer catch
                            // ends processing with the progress bar still shown.
                            if (image!!.size > 0) {
                                Volley_Singleton.getsInstance().imageLoader.get(
                                    image!![0],
                                    object : ImageLoader.ImageListener {
                                        override fun onResponse(
                                            response: ImageLoader.ImageContainer?,
                                            isImmediate: Boolean
                                        ) {
                                        }

                                        override fun onErrorResponse(error: VolleyError?) {
                                        }
                                    }
                                )
                            }
                            linear_wishlist?.visibility = View.VISIBLE
                            // With no sizes, the add-to-cart row depends on qty1. Because of the
                            // padding above, qty1 is empty only when no colour value was parsed.
                            if (horizontalList_size1?.size == 0) {
                                if (qty1.size == 0) {
                                    liner_addtocart?.visibility = View.GONE
                                } else {
                                    liner_addtocart?.visibility = View.VISIBLE
                                }
                            } else {
                                // Hide the add-to-cart row when every size is out of stock
                                var j = 0
                                // This counts sizes whose qty is exactly "0". For example, sizes
                                // with "0", "2", "0" give j = 2 of 3, so the row stays visible.
                                // Only when every size is "0" does it hide.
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
                            val product =
                                Product().setId(getProduct_id()!!)
                                    .setName(product_name)
                                    .setCategory(category_id)
                            val action = ProductAction(ProductAction.ACTION_DETAIL)
                            val builder = HitBuilders.ScreenViewBuilder()
                                .addImpression(product, "Products Details")
                                .addProduct(product)
                                .setProductAction(action)
                            // This sends one product-detail screen view with the product as both
                            // impression and detail.
                            val mTracker = MyApplication.getDefaultTracker()
                            mTracker.setScreenName(product_name)
                            mTracker.send(builder.build())
                            if (percent_ != "" && percent_ != "0") {
                                percent?.visibility = View.VISIBLE
                                // For example, off "20" shows "(20% OFF)".
                                percent?.text = "($percent_% OFF)"
                            } else {
                                percent?.visibility = View.GONE
                            }
                            // This overrides the visibility set just above. The flag "0" hides the
                            // percentage even when a discount exists, and any other value shows
                            // it, even if the text was never set.
                            if (result.optString("show_percentage_off_bottom") == "0") {
                                percent?.visibility = View.GONE
                            } else {
                                percent?.visibility = View.VISIBLE
                            }
                            // A special of "0" means no special price. Otherwise the regular price
                            // is drawn grey with the back drawable, and price_local takes the
                            // special price.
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
                            // rupeeFormat is only called with a non-empty price. An empty price
                            // shows the currency symbol followed by a space.
                            if (price != "") {
                                price_details?.text = getString(R.string.Rs) + rupeeFormat(
                                    price
                                )
                            } else {
                                price_details?.text =
                                    getString(R.string.Rs) + " " + price
                            }
                            if (image!!.size > 0) {
                                if (pager != null) {
                                    pager!!.adapter = ImagePagerAdapter(image)
                                }
                                if (indicator != null) indicator!!.setViewPager(pager)
                            }
                            // The pager is built at position 0 first, and then pagerPosition is
                            // applied.
                            pager?.offscreenPageLimit = 1
                            creatingPager(0)
                            pager?.currentItem = pagerPosition
                            colorListAdapter = ColorListAdapter(
                                horizontalList1!!,
                                colorList!!,
                                this@ProductDetailsActivity,
                                horizontalList_size1!!
                            )
                            // The first colour is preselected, which sets the colour id, its name
                            // and qtyForColorSize from that colour.
                            if (horizontalList1!!.size > 0) {
                                qtyForColorSize = horizontalList1!![0].colorSize
                                setColor_id(horizontalList1!![0].type_address)
                                horizontalList1!![0].check = true
                                colorName = horizontalList1!![0].colorName
                            }
                            colorListAdapter?.IntelizeingInterface(this@ProductDetailsActivity)
                            colorlist_adapter1 = SizeListAdapter(
                                horizontalList_size1!!,
                                sizeList!!, this@ProductDetailsActivity
                            )
                            // Both size adapters share horizontalList_size1 and the sizeList view,
                            // so a check state changed through one appears in the other.
                            colorlist_adapter2 = SizeListAdapter1(
                                horizontalList_size1!!,
                                sizeList!!, this@ProductDetailsActivity
                            )
                            colorlist_adapter1?.IntelizeingInterface(this@ProductDetailsActivity)
                            colorlist_adapter2?.IntelizeingInterface(this@ProductDetailsActivity)
                            colorList?.adapter = colorListAdapter
                            sizeList?.adapter = colorlist_adapter1
                            sizeList1?.adapter = colorlist_adapter2
                            if (horizontalList_size1?.size == 0) {
                                sizeList?.visibility = View.GONE
                                // BottomSheetBehavior only moves to STATE_HIDDEN when it is
                                // hideable, so isHideable is set first.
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
                            if (horizontalList1?.size == 0) {
                                colorList?.visibility = View.GONE
                            } else {
                                // The colour list stays hidden in both branches. This branch sets
                                // the first colour's id again.
                                colorList?.visibility = View.GONE
                                setColor_id(horizontalList1!![0].type_address)
                            }
                            val file = File(video_path)
                            // org.json's optString returns the text "null" for an explicit JSON
                            // null, so that string is excluded along with the empty string. The
                            // play button shows only for a non-empty path that is not an existing
                            // local file.
                            if (video_path != "null" && video_path != null && video_path != "") {
                                if (file.exists()) {
                                    play_button?.visibility = View.GONE
                                } else {
                                    play_button?.visibility = View.VISIBLE
                                }
                            } else {
                                play_button?.visibility = View.GONE
                            }
                            // A measurement that is blank or only whitespace and control
                            // characters hides the size chart link.
                            if (measurment.trim { it <= ' ' } != "") {
                                size_chart?.visibility = View.VISIBLE
                            } else {
                                size_chart?.visibility = View.GONE
                            }
                        } else {
                            finish()
                        }
                        // This is reached only when parsing completes. Any exception above leaves
                        // the progress bar visible.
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
    }
}
