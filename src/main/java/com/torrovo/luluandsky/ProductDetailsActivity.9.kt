package com.torrovo.luluandsky

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import com.torrovo.Interface.OnItemClick
import com.torrovo.Netwok_Calling.OkHttp_Call
import com.torrovo.Pojo.ProductDetaillistPojo
import com.torrovo.Pojo.productDetailItems.DataItem
import com.torrovo.adapter.ColorListAdapter
import com.torrovo.adapter.ProductDetail_Adapter
import com.torrovo.adapter.ProductListAdapter
import com.torrovo.adapter.Remaining_Colors_Adapter
import com.torrovo.adapter.Shop_The_Look_Pd
import com.torrovo.adapter.SizeListAdapter
import com.torrovo.adapter.SizeListAdapter1
import com.torrovo.adapter.YouMayAlso_Like
import com.torrovo.reals.activity.UserRealsActivity
import com.torrovo.reals.pojo.ProductListItem
import com.torrovo.reals.pojo.ReelsItem
import com.torrovo.support.SessionManager
import org.json.JSONException
import org.json.JSONObject

public class ProductDetailsActivity : AppCompatActivity(), View.OnClickListener,
    ColorListAdapter.CheckingColor, SizeListAdapter.SizeCheck, YouMayAlso_Like.ClickInteface,
    Shop_The_Look_Pd.ClickInteface, Remaining_Colors_Adapter.OnColorClick, ProductDetail_Adapter.ExpandInterface,
    SizeListAdapter1.SizeCheck, ProductListAdapter.ProductClickInterface, OnItemClick {

    /**
     * Posts the detail request for getProduct_id() in the background, with a spinner shown while
     * it runs.
     */
    inner class GetCartDetails : AsyncTask<String?, String?, String?>() {
        private var progressDialog: ProgressDialog? = null
        private var success: Boolean = false

        /**
         * Runs on the main thread before the request. Each view field starts null, so each one is
         * checked before use. The page scrolls to the top and the wish icon is reset to black.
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
         * Runs off the main thread. It returns the raw response body, or "" when there is no
         * response, no body, or the call throws, so an empty string means the request failed.
         */
        override fun doInBackground(vararg params: String?): String {
            var streamReader: String? = ""
            val jsonObject = JSONObject()
            try {
                jsonObject.put("productid", getProduct_id())
                val sessionManager: SessionManager? = sessionManager
                val userIds: String? = sessionManager?.getUserId()
                // An empty user id is sent as customer "0".
                if (userIds != "") jsonObject.put("customerid", userIds) else jsonObject.put(
                    "customerid",
                    "0"
                )
                // Both values go out as strings, and they are still "0" if nothing has set them.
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
                if (response != null && response.body() != null) streamReader =
                    response.body()!!.string()
                return streamReader!!
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return streamReader!!
        }
    }

    private var context: Context = this

    private var iv_wish: ImageView? = null
    private var item1: ImageView? = null

    /**
     * Both start at 0 and are sent with the detail request.
     */
    private var width_int: Int = 0
    private var dpr_int: Int = 0
    private var list1: ArrayList<ProductDetaillistPojo>? =
        null
    private var dataList: ArrayList<DataItem> = ArrayList()
    private var sessionManager: SessionManager? = null

    private var main_content: NestedScrollView? = null
    private var progressBar: ProgressBar? = null

    override fun onItemClick(position: Int) {
    }

    override fun ChildClickListView(v: View, group_position: Int, child_position: Int) {
    }

    fun openReels(position: Int) {
        val reelsList = ArrayList<ReelsItem>()
        val reelsItem = ReelsItem()
        val productList = ArrayList<ProductListItem>()
        var product: ProductListItem
        // position must be a valid index into dataList. The chosen entry becomes one ReelsItem
        // holding copies of its products.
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
        reelsItem.followed = dataList[position].isFollowed
        reelsItem.caption = dataList[position].caption
        reelsItem.productList = productList
        reelsItem.thumbnailUrl = dataList[position].thumbnailUrl
        reelsItem.shareCount = dataList[position].shareCount
        reelsItem.videoUrl = dataList[position].videoUrl
        reelsItem.autherName = dataList[position].autherName
        reelsItem.profileImage = dataList[position].profileImage
        reelsItem.profileDescription = dataList[position].profileDescription
        reelsItem.saved = dataList[position].isSaved
        reelsItem.id = dataList[position].reelId
        reelsItem.liked = dataList[position].isLiked
        reelsList.add(reelsItem)
        // The reels screen gets a one-item list plus the author id of the chosen entry.
        val intent = Intent(context, UserRealsActivity::class.java)
        intent.putExtra("page", 1)
        intent.putExtra("selectedPosition", 1)
        intent.putExtra("userId", dataList[position].autherId)
        intent.putParcelableArrayListExtra("reals", reelsList)
        startActivity(intent)
    }

    fun openProductList(position: Int) {
        val intent = Intent(context, ProductListActivity::class.java)
        intent.putExtra("id", dataList[position].categoryId)
        intent.putExtra("titleName", "")
        startActivity(intent)
    }

    fun openProductDetail(position: Int) {
        // Opens another instance of this same activity for the chosen related product.
        val intent = Intent(context, ProductDetailsActivity::class.java)
        intent.putExtra("product_id", dataList[position].id)
        startActivity(intent)
    }

    // Snaps a width to one of the 300/400/500/600 buckets.
    fun round_int(width: Int): Int {
        // Upper bounds are inclusive: 350 gives 300 and 351 gives 400. Zero or negative widths
        // give 300, and anything above 550 gives 600.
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
        // For 2.5, 2.5 + 0.5 = 3.0 leaves no fraction, so flag is true and 2 is returned. For 2.6,
        // 3.1 truncates to 3.
        val result: Int = (s + 0.5f).toInt()
        val flag = ((s + 0.5f) - result) % 2 == 0.0.toFloat()
        return if (flag) s.toInt() else result
    }
}
