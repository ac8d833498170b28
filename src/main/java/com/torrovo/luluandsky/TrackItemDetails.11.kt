package com.torrovo.luluandsky

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.os.AsyncTask
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.torrovo.Utils.CircleAnimationUtil
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction
import com.torrovo.Expanding.OfferCategory
import com.torrovo.Expanding.OffersCategoryAdapter
import com.torrovo.Netwok_Calling.OkHttp_Call
import com.torrovo.Pojo.AddressPojo1
import com.torrovo.Pojo.ProductDetaillistPojo
import com.torrovo.Utils.Picaso_Lib
import com.torrovo.adapter.ColorListAdapter
import com.torrovo.adapter.ProductDetail_Adapter
import com.torrovo.adapter.Remaining_Colors_Adapter
import com.torrovo.adapter.Shop_The_Look_Pd
import com.torrovo.adapter.SizeListAdapter
import com.torrovo.adapter.SizeListAdapter1
import com.torrovo.adapter.YouMayAlso_Like
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.support.SessionManager
import org.json.JSONException
import org.json.JSONObject

class TrackItemDetails : AppCompatActivity(), View.OnClickListener, ColorListAdapter.CheckingColor, SizeListAdapter.SizeCheck, YouMayAlso_Like.ClickInteface, Shop_The_Look_Pd.ClickInteface, Remaining_Colors_Adapter.OnColorClick, ProductDetail_Adapter.ExpandInterface, SizeListAdapter1.SizeCheck {

    private val db = DatabaseHandler(this@TrackItemDetails)
    private lateinit var offers: List<OfferCategory>
    private var expandableListViewOffer: RecyclerView? = null
    private var moreLessLabel: TextView? = null
    private var mOffersCategoryAdapter: OffersCategoryAdapter? = null

    
    private var product_name: String = ""
    private var category_id: String = ""
    private var special_price_text: String = ""
    private var data: String? = null
    
    // Adapters
    private var adapter: YouMayAlso_Like? = null
    private var adapter1: ArrayAdapter<Int>? = null
    private var colorlist_adapter: ColorListAdapter? = null
    private var colorlist_adapter1: SizeListAdapter? = null
    private var colorlist_adapter2: SizeListAdapter1? = null
    
    // Cart data
    private var cartItems: TextView? = null
    private var item: ImageView? = null
    private var cart: ImageView? = null
    private var size_count: TextView? = null
    private var add_to_cart: TextView? = null
    private var liner_addtocart: LinearLayout? = null
    
    // Lists
    private var horizontalList1: ArrayList<AddressPojo1>? = null
    
    private var list: ArrayList<ProductDetaillistPojo>? = null

    private var list1: ArrayList<ProductDetaillistPojo>? = null
    
    // Progress dialog
    private var progressDialog: ProgressDialog? = null
    private var pos_viewpager: Int = 0
    
    internal var sessionManager: SessionManager? = null

    abstract inner class GetCartDetails : AsyncTask<String, String, String>() {
        private fun setOfferList(offerList: List<OfferCategory>?) {
            try {
                var offerList = offerList

                // A null list is treated as no offers, so the "more" label is hidden.
                if (offerList == null) {
                    offerList = ArrayList()
                }

                offers = offerList
                var showFirst = 2
                // Only the first two offers are shown at first, e.g. 5 offers show 2 with the
                // "more" label visible. The copy detaches the adapter's list from offers.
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

    inner class ImagePagerAdapter(val images: Array<String>?) : PagerAdapter() {
        private val inflater: LayoutInflater = layoutInflater

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View?)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Pages are the inflated layouts themselves, so identity with the returned view is
            // enough.
            return view == `object`
        }

        // Large fixed count so the pager keeps cycling through the images.
        override fun getCount(): Int {
            return 100
        }

        override fun instantiateItem(view: ViewGroup, position: Int): Any {
            val myImageLayout = inflater.inflate(R.layout.view_pager, view, false)!!
            val myImage = myImageLayout.findViewById<View>(R.id.image_zoom) as ImageView
            myImage.scaleType = ImageView.ScaleType.FIT_XY
            myImage.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {
                }
            })
            // Shared activity field, so it holds the index of the most recently instantiated page,
            // which may be a neighbour of the visible one.
            pos_viewpager = position
            if (pos_viewpager != 0) {
                // Maps the virtual position onto a real image, e.g. 5 images at position 7 gives
                // index 2. This needs a non-null, non-empty array, because the modulo runs outside
                // the try below.
                pos_viewpager = position % images!!.size
            }
            // Tag carries the real image index, not the virtual pager position.
            myImage.tag = pos_viewpager

            try {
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
        /**
         * Pager state is not saved, so pages are rebuilt from position data after recreation.
         */
        override fun saveState(): Parcelable? {
            return null
        }
    }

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

        override fun doInBackground(vararg args: String): String? {


            val info = JSONObject()
            try {
                // Expects at least seven arguments in exactly this order. An out-of-range index is
                // not a JSONException and is not caught here.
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


            // Yields the raw response body, or null when there is no response or the call throws,
            // and onPostExecute treats null as a failed request.
            return try {
                val response = OkHttp_Call.Calling_Network_WithJSONObj(
                        "https://apiv3.store.example/rest/V1/doCart", info, sessionManager?.headerAuth)

                if (response != null) {
                    response.body()?.string()
                } else {
                    null
                }

            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

        }

        override fun onPostExecute(result: String?) {
            var json = JSONObject()


            if (result != null) {
                try {
                    json = JSONObject(result)
                    // Success is the string "true". Any other value, including a missing field,
                    // takes the error branch.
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
                        // Throws if special_price_text is not numeric. The outer catch then skips
                        // the badge, selection reset and toast, with the dialog already dismissed.
                        logAddedToCartEvent(getProduct_id(), special_price_text.toDouble(), product_name)

                        val product = Product()
                                .setId(getProduct_id())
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
                            // Badge shows the server count plus local database records, e.g.
                            // server "3" and 2 local rows give "5". Visibility below follows only
                            // the server count.
                            cartItems?.text = (cartjson.optString("count").toInt() + db.recordsCount).toString() + ""

                            if (cartjson.optString("count") == "0") cartItems?.visibility = View.GONE
                            else cartItems?.visibility = View.VISIBLE
                            sessionManager?.setCART_ITEM_COUNT((cartjson.optString("count").toInt() + db.recordsCount).toString())
                        } else {
                            cartItems?.text = "1"
                            sessionManager?.setCART_ITEM_COUNT("1")
                        }
                        // Clears every colour selection so the next add starts unselected, then
                        // the size selection is reset below.
                        for (i in horizontalList1!!.indices) {
                            horizontalList1!![i].setCheck(false)
                        }
                        try {
                            colorlist_adapter?.notifyDataSetChanged()
                            colorlist_adapter1?.notifyDataSetChanged()
                            colorlist_adapter2?.notifyDataSetChanged()

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        sizeNameId = ""
                        setSize_id("")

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

                    // Runs for both success and failure responses and shows the server's "data"
                    // message.
                    Toast.makeText(applicationContext, json.optString("data"), Toast.LENGTH_SHORT).show()

                } catch (ignored: Exception) {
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

    companion object {
        internal var pagerPosition: Int = 0

        /**
         * Reading any of these before assignment throws UninitializedPropertyAccessException.
         */
        lateinit var qtyForColorSize: String
        lateinit var colorName: String
        lateinit var sizeName: String
        lateinit var sizeNameId: String
        lateinit var maxQty: String

        fun getColorWithAlpha(alpha: Float, baseColor: Int): Int {
            // Alpha is clamped to 0..255 and moved into the top byte, e.g. alpha 0.5 gives 127
            // (toInt truncates), so base 0xFF336699 becomes 0x7F336699. Adding works like OR
            // because the two parts never share bits.
            val a = Math.min(255, Math.max(0, (alpha * 255).toInt())) shl 24
            val rgb = 0x00ffffff and baseColor
            return a + rgb
        }

        fun hideKeyboard(ctx: Context) {
            val inputManager = ctx
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // check if no view has focus:
            val v = (ctx as Activity).currentFocus ?: return

            inputManager.hideSoftInputFromWindow(v.windowToken, 0)
        }

        fun rupeeFormat(value: String): String {
            var value = value
            value = value.replace(",", "")
            // Formats in Indian grouping: the last digit is set aside, then commas go after every
            // two digits counting leftwards, e.g. "123456" gives "1,23,456" and "1234" gives
            // "1,234". Every character is treated as a digit, a single character comes back
            // unchanged, and an empty string throws here.
            val lastDigit = value[value.length - 1]
            var result = ""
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
            return result + lastDigit
        }
    }
}
