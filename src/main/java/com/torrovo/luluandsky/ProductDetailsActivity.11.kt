package com.torrovo.luluandsky

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Parcelable
import android.util.Log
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
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction
import com.torrovo.Expanding.OfferCategory
import com.torrovo.Expanding.OffersCategoryAdapter
import com.torrovo.Interface.OnItemClick
import com.torrovo.Netwok_Calling.OkHttp_Call
import com.torrovo.Pojo.AddressPojo1
import com.torrovo.Pojo.ProductDetaillistPojo
import com.torrovo.Utils.CircleAnimationUtil
import com.torrovo.Utils.Picaso_Lib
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
import org.json.JSONException
import org.json.JSONObject

class ProductDetailsActivity : AppCompatActivity(), View.OnClickListener, ColorListAdapter.CheckingColor,
        SizeListAdapter.SizeCheck, YouMayAlso_Like.ClickInteface, Shop_The_Look_Pd.ClickInteface,
    Remaining_Colors_Adapter.OnColorClick, ProductDetail_Adapter.ExpandInterface, SizeListAdapter1.SizeCheck,
    ProductListAdapter.ProductClickInterface, OnItemClick {


    private var horizontalList1: ArrayList<AddressPojo1>? = null

    private var list: ArrayList<ProductDetaillistPojo>? = null
    private var list1: ArrayList<ProductDetaillistPojo>? = null
    private var item: ImageView? = null
    private var cartItems: TextView? = null
    private var adapter1: ArrayAdapter<Int>? = null
    private var pos_viewpager: Int = 0
    private lateinit var offers: List<OfferCategory>
    private var mOffersCategoryAdapter: OffersCategoryAdapter? = null
    private var add_to_cart: TextView? = null
    private var expandableListViewOffer: RecyclerView? = null
    private var colorListAdapter: ColorListAdapter? = null
    private var progressDialog: ProgressDialog? = null
    private lateinit var data: String
    private var sessionManager: SessionManager? = null
    private var category_id = ""
    private var image: Array<String>? = null
    private var special_price_text = ""
    private var moreLessLabel: TextView? = null

    private var cart: ImageView? = null
    private var adapter: YouMayAlso_Like? = null
    private val db = DatabaseHandler(this@ProductDetailsActivity)
    private var colorlist_adapter1: SizeListAdapter? = null
    private var colorlist_adapter2: SizeListAdapter1? = null

    private var size_count: TextView? = null
    private var liner_addtocart: LinearLayout? = null

    var product_id: String? = ""
    private var product_name: String? = ""

    inner class GetCartDetails : AsyncTask<String, String, String>() {

        // Shows at most two offers in the list; the more/less label appears when there are more.
        private fun setOfferList(offerList: List<OfferCategory>?) {
            try {
                // A null list is treated as empty, which hides the more/less label.
                offers = offerList ?: ArrayList()
                // Only the first two offers are attached to the list.
                mOffersCategoryAdapter = OffersCategoryAdapter(this@ProductDetailsActivity,
                    if (offers.size > 2) ArrayList(offers.subList(0, 2)) else offers)
                expandableListViewOffer?.adapter = mOffersCategoryAdapter
                expandableListViewOffer?.layoutManager = LinearLayoutManager(this@ProductDetailsActivity)
                expandableListViewOffer?.isNestedScrollingEnabled = false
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

    private inner class uploadDataOnService : AsyncTask<String, String, String>() {

        /**
         * This shadows the activity's progressDialog, so every show and dismiss in this task acts
         * on this task's own dialog.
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

        override fun doInBackground(vararg args: String): String? {

            val url = "https://api.shop.example/rest/V1/doCart"

            val jsonObject = JSONObject()
            try {
                // args must hold at least seven values in this order: product id, qty, color,
                // color value, size, size value, customer id.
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

            // This stays null when there is no response or the call throws; onPostExecute then
            // shows the generic error toast.
            var data: String? = null
            try {
                val response = OkHttp_Call.Calling_Network_WithJSONObj(url, jsonObject, sessionManager?.headerAuth)

                if (response != null) {

                    data = response.body()?.string()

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

                    // optString gives "" for a missing key, so a reply without "success" takes the
                    // failure branch.
                    if (jsonObject.optString("success") == "true") {

                        progressDialog?.dismiss()

                        val jsonObject1 = jsonObject.optJSONObject("databind")

                        val tracker = MyApplication.getDefaultTracker()
                        tracker.send(HitBuilders.EventBuilder()
                            .setCategory("Add to Bag")
                            .setAction("add")
                            .setLabel(product_name)
                            .build())

                        // A special_price_text that is not numeric throws here. The outer catch
                        // then only dismisses the dialog, so the badge update, the reset and the
                        // toast are skipped.
                        logAddedToCartEvent(product_id, special_price_text.toDouble(), product_name)

                        val product = Product()
                            .setId(product_id!!)
                            .setName(product_name!!)
                            .setCategory(category_id)

                        val productAction = ProductAction("add")

                        val builder = (HitBuilders.ScreenViewBuilder()
                            .addProduct(product))
                            .setProductAction(productAction) as HitBuilders.ScreenViewBuilder

                        tracker.setScreenName(product_name)
                        tracker.send(builder.build())

                        if (jsonObject1.optString("count") != "") {
                            // The badge is the server count plus local records. Example: count "3"
                            // with 2 local records shows 5.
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

                            // With no count in the reply, the badge and the stored count fall back
                            // to 1.
                            cartItems?.text = "1"
                            sessionManager?.setCART_ITEM_COUNT("1")
                        }

                        // This clears the colour choice after a successful add, so the next add
                        // needs a fresh pick.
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


                        // The size selection is cleared along with the colour, so the size label
                        // below is emptied too.
                        sizeNameId = ""
                        size_id = ""

                        add_to_cart?.text = "Go to Bag"
                        size_count?.text = ""

                        liner_addtocart?.setBackgroundColor(resources.getColor(R.color.pink))

                        CircleAnimationUtil().attachActivity(this@ProductDetailsActivity).setTargetView(item).setDestView(cart).setMoveDuration(500).startAnimation()


                    } else {


                        progressDialog?.dismiss()

                    }

                    // This toast runs on both success and failure and shows the server's "data"
                    // message.
                    Toast.makeText(applicationContext, jsonObject.optString("data"), Toast.LENGTH_SHORT).show()

                } catch (e: Exception) {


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

    private inner class ImagePagerAdapter(val images: Array<String>?) : PagerAdapter() {
        private val inflater: LayoutInflater

        init {
            inflater = layoutInflater
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {



            container.removeView(`object` as View)
        }

        override fun getCount(): Int {
            return 100
        }

        override fun instantiateItem(view: ViewGroup, position: Int): Any {
            val imageLayout = inflater.inflate(R.layout.view_pager, view, false)!!
            val imageView = imageLayout.findViewById<ImageView>(R.id.image_zoom)
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            imageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    val pos = v.tag as Int

                    val intent = Intent(this@ProductDetailsActivity, ImagePagerActivity::class.java)

                    intent.putExtra("url", image)
                    // The position travels as a String extra, not an Int.
                    intent.putExtra("pos", "" + pos)
                    startActivity(intent)


                }
            })

            // This holds the page most recently built, which need not be the visible one, since
            // the pager also builds neighbouring pages.
            pos_viewpager = position

            // getCount() is fixed, so pager positions wrap around the image array.
            if (pos_viewpager != 0) {
                // Example: position 7 with 3 images shows image 1. The images array must be
                // non-empty, or the modulo throws.
                pos_viewpager = pos_viewpager % images!!.size
            }

            // onClick reads this tag back as an Int, so it must stay the wrapped index.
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

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // This works because instantiateItem returns the inflated layout itself as the page
            // key.
            return view == `object`
        }

        /**
         * No pager state is kept; after recreation the pager starts again from its defaults.
         */
        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}

        override fun saveState(): Parcelable? {
            return null
        }
    }
    companion object {
        /**
         * These are shared across instances; reading one before it is assigned throws
         * UninitializedPropertyAccessException.
         */
        lateinit var sizeName: String
        lateinit var sizeNameId: String
        lateinit var maxQty: String
        lateinit var colorName: String


        fun getColorWithAlpha(alpha: Float, baseColor: Int): Int {
            // Alpha is clamped to 0..255 and moved to the top byte. Example: alpha 0.5 gives 127,
            // so 0x7F000000 plus the low 24 bits of baseColor.
            val a = Math.min(255, Math.max(0, (alpha * 255).toInt())) shl 24
            val rgb = 0x00ffffff and baseColor


            // The low 24 bits never reach the top byte, so adding here works like a bitwise OR.
            return a + rgb
        }

        fun hideKeyboard(ctx: Context) {
            // ctx must be an Activity, or the cast below throws.
            val inputManager = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Check if no view has focus:
            val v = (ctx as Activity).currentFocus ?: return

            inputManager.hideSoftInputFromWindow(v.windowToken, 0)
        }

        // Groups the digits before the last one in pairs, separated by commas.
        fun rupeeFormat(value: String): String {
            var s = value
            s = s.replace(",", "")
            val l = s.substring(s.length - 1)
            var i: Int
            i = s.length - 1 - 1
            var j = 0
            var t = ""
            while (i >= 0) {
                t = s.substring(i, i + 1) + t
                j++
                if (j % 2 == 0 && i > 0) {
                    t = ",$t"
                }
                i--
            }
            return t + l
        }

        var qtyForColorSize = "0"

        internal var pagerPosition = 0

    }
}
