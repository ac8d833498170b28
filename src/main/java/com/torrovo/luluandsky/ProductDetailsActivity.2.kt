package com.torrovo.luluandsky

import android.content.Intent
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.torrovo.Controller.Controller
import com.torrovo.Interface.OnItemClick
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Pojo.productDetailItems.DataItem
import com.torrovo.Pojo.productDetailItems.YouMayLikeRequest
import com.torrovo.Pojo.productDetailItems.YouMayLikeResponse
import com.torrovo.adapter.ColorListAdapter
import com.torrovo.adapter.ProductDetail_Adapter
import com.torrovo.adapter.ProductListAdapter
import com.torrovo.adapter.Remaining_Colors_Adapter
import com.torrovo.adapter.Shop_The_Look_Pd
import com.torrovo.adapter.SizeListAdapter
import com.torrovo.adapter.SizeListAdapter1
import com.torrovo.adapter.YouMayAlso_Like
import com.torrovo.support.SessionManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Suppress("PrivatePropertyName", "DEPRECATION")
class ProductDetailsActivity : AppCompatActivity(), View.OnClickListener,
    ColorListAdapter.CheckingColor, SizeListAdapter.SizeCheck,
    YouMayAlso_Like.ClickInteface, Shop_The_Look_Pd.ClickInteface,
    Remaining_Colors_Adapter.OnColorClick, ProductDetail_Adapter.ExpandInterface,
    SizeListAdapter1.SizeCheck, ProductListAdapter.ProductClickInterface, OnItemClick {

    private var productListAdapter: ProductListAdapter? = null
    private lateinit var dataList: ArrayList<DataItem>

    private var bitmap: Bitmap? = null

    private var product_id: String? = ""
    private var sessionManager: SessionManager? = null
    private var share_Text: String? = ""

    private var data: String? = null

    private var image: Array<String>? = null

    private var loading = false
    private var totalCount = 0
    private var page = 0
    private var progressBar1: ProgressBar? = null

    // Opens the search screen
    private fun open_Search(view: View) {
        startActivity(Intent(this@ProductDetailsActivity, Search_list::class.java))
    }

    // This function will open new activity
    private fun open_product_details_new(view: View) {
        val userLoginStatue=sessionManager?.getLoginState()!!
        if (userLoginStatue==true) {
            val intent = Intent(applicationContext, ProductDetailsActivityNew::class.java)
            intent.putExtra("product_id", getProduct_id())
            startActivity(intent)
        }
        else{
            val intent = Intent(applicationContext, ProductDetailsActivityNew::class.java)
            intent.putExtra("product_id", getProduct_id())
            startActivity(intent)
        }
    }

    // This function will open login screen if user is not logged in otherwise share the product
    private fun on_share_click(view: View) {

        val userLoginStatue=sessionManager?.getLoginState()!!
        if (!userLoginStatue) {
            val intent = Intent(this@ProductDetailsActivity, SignIn::class.java)
            intent.putExtra("login_status", "1")
            startActivity(intent)
        } else {
            // Only the first image URL is shared, so image must be non-null and non-empty here.
            shareImageFromUri(image!![0])
        }
    }

    // Loads the next page of related products once the scroll view reaches its bottom
    private fun onScrollChanged(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Fires only when the scroll offset equals the content height minus the viewport height,
        // i.e. at the very bottom. For example, content 3000 px and viewport 1000 px fire at
        // scrollY 2000.
        if (scrollY == view.getChildAt(0).measuredHeight - view.measuredHeight) {
            // The page is incremented before the request, so the request carries the new page
            // number.
            page++
            getAlsoLikeDataForNextPage()
        }
    }

    private fun shareImageFromUri(url: String) {

        Glide.with(applicationContext)
            .asBitmap()
            .load(url)
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                    // Returning false leaves failure handling to Glide; no share sheet is shown.
                    return false
                }

                override fun onResourceReady(bitmap: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    val sendIntent = Intent().apply {
                        action = Intent.ACTION_SEND
                        type = "image/*"
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        // The stream extra is added only when conversion yields non-null; the text
                        // is always attached.
                        if (getBitmapFromView(bitmap) != null) {
                            putExtra(Intent.EXTRA_STREAM, getBitmapFromView(bitmap))
                        }
                        putExtra(Intent.EXTRA_TEXT, share_Text)
                    }
                    startActivity(Intent.createChooser(sendIntent, "Share Via WhatsApp"))
                    // Returning false lets the target still receive the bitmap.
                    return false
                }

            }).submit()
    }

    private fun getAlsoLikeDataForNextPage() {

        Log.e("Load", "Page No ==> " + page)

        // Once the loaded item count matches the total from the last successful response, no
        // request is sent.
        if (dataList.size == totalCount) {
            return
        }
        progressBar1!!.visibility = View.VISIBLE

        // The client is built per call with the session's auth header, so sessionManager must
        // already be set.
        val apiService = RetrofitClient.getRetrofitClientUserHeader(sessionManager!!.getHeaderAuth()).create(Controller::class.java)
        val yourMayLikeRequest = YouMayLikeRequest()
        yourMayLikeRequest.productid = product_id
        yourMayLikeRequest.page = page

        apiService.getAlsoLikedData(yourMayLikeRequest).enqueue(object : Callback<YouMayLikeResponse> {
            override fun onResponse(call: Call<YouMayLikeResponse>, response: Response<YouMayLikeResponse>) {

                // Hidden before the success check, so a non-success reply also clears the spinner.
                progressBar1!!.visibility = View.GONE

                // The server reports success as the string "true", not a boolean.
                if (response.body()!!.success == "true") {

                    // Overwritten by each successful page; the guard at the top of the loader
                    // depends on it.
                    totalCount = response.body()?.databind?.counts!!
                    // Appends rather than replaces, so pages accumulate in the shared list.
                    response.body()?.data?.let { getDataList().addAll(it) }
                    getProductListAdapter()!!.notifyDataSetChanged()

                    Log.e("Product count ", " ==> " + getDataList().size)
                    loading = true
                }
            }

            override fun onFailure(call: Call<YouMayLikeResponse>, t: Throwable) {
                t.printStackTrace()
                progressBar1!!.visibility = View.GONE
            }
        })
    }
}
