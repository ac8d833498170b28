/*
 * Shows the session user's order history as a paged list, with header shortcuts to search, cart,
 * wishlist and home. onCreate binds the views, attaches an adapter over the shared orderList,
 * fills the cart and wishlist badges, then requests page 1. Scrolling to the bottom of the
 * NestedScrollView raises pageNo and requests the next page. Each successful response is appended
 * to orderList, so pages build up rather than replace one another. One progress dialog is reused
 * across requests and dismissed in onDestroy.
 */
package com.torrovo.luluandsky

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyranor.uitls.networking.SessionManager
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.torrovo.Controller.Controller
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Pojo.myOrder.DataItem
import com.torrovo.Pojo.myOrder.MyOrderRequest
import com.torrovo.Pojo.myOrder.MyOrderResponse
import com.torrovo.adapter.MyOrderAdapter
import com.torrovo.local_date.DatabaseHandler
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyOrdersActivityNew :AppCompatActivity() {
    var mContext: Context? = null
    var img_back: ImageView? = null
    var img_search: ImageView? = null
    var logo_img: ImageView? = null
    var img_cart: ImageView? = null
    var img_wishlist: ImageView? = null
    var sessionManager: SessionManager? = null
    var tv_cart_item: TextView? = null
    private var parent_recyclerView: RecyclerView? = null
    private var myOrderAdapter: MyOrderAdapter? = null
    /**
     * The adapter holds this same list, so appending here and notifying the adapter is enough to
     * show new rows; nothing in this class clears it.
     */
    private val orderList: MutableList<DataItem> = ArrayList()
    private var progressDialog: ProgressDialog? = null
    private  var nestedScrollView: NestedScrollView? = null
    /**
     * Page counter sent to the server; starts at 1, is only ever incremented, and is never reset.
     */
    private var pageNo = 1
    /**
     * Used only for the local cart record count when the session has no user id.
     */
    private val db = DatabaseHandler(this)
    var wishlist_items: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_orders_new)
        mContext = this
        sessionManager = SessionManager(applicationContext)

        try {
            // The status bar colour is set only on API 21 and above; older versions just get the
            // flag, and any exception is printed and ignored.
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = ContextCompat.getColor(this@MyOrdersActivityNew, R.color.header_status_bar)
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        } catch (e: java.lang.Exception) {

        e.printStackTrace()
        }
        img_back = findViewById(R.id.img_back)
        img_search = findViewById(R.id.img_search)
        logo_img = findViewById(R.id.logo_img)
        img_cart = findViewById(R.id.img_cart)
        img_wishlist = findViewById(R.id.img_wishlist)
        tv_cart_item = findViewById(R.id.tv_cart_item)
        wishlist_items=findViewById(R.id.wishlist_items)
        nestedScrollView = findViewById(R.id.nested_scroll)

        // Parent
        parent_recyclerView = findViewById(R.id.parent_recyclerView)
        parent_recyclerView!!.setHasFixedSize(true)

        // The adapter receives orderList by reference, which is what lets getMyOrders update the
        // screen by appending to it.
        myOrderAdapter = MyOrderAdapter(mContext, orderList)
        val horizontalLayoutManagaer = LinearLayoutManager(this@MyOrdersActivityNew)
        parent_recyclerView!!.setLayoutManager(horizontalLayoutManagaer)
        parent_recyclerView!!.setAdapter(myOrderAdapter)



        img_back!!.setOnClickListener { finish() }
        img_search!!.setOnClickListener {
            val homeIntent = Intent(applicationContext, Search_list::class.java)
            startActivity(homeIntent)
        }

        tv_cart_item!!.setOnClickListener {
            val homeIntent = Intent(applicationContext, AddToCart::class.java)
            startActivity(homeIntent)
        }
        img_cart?.setOnClickListener {
            val homeIntent = Intent(applicationContext, AddToCart::class.java)
            startActivity(homeIntent)
        }
        img_wishlist?.setOnClickListener {
            // A user who is not logged in is sent to SignIn with login_status "1"; a logged-in
            // user goes to the wishlist.
            val isLoggedIn = sessionManager?.getLoginState()!!
            if (!isLoggedIn) { // means not logged in
                val homeIntent = Intent(applicationContext, SignIn::class.java)
                homeIntent.putExtra("login_status", "1")
                startActivity(homeIntent)
            } else {
                val homeIntent = Intent(applicationContext, MyWishListActivity::class.java)
                startActivity(homeIntent)
            }
        }
        val t: Tracker = MyApplication.getDefaultTracker()
        t.setScreenName("My Orders")
        t.send(HitBuilders.ScreenViewBuilder().build())

        logo_img!!.setOnClickListener { Calling_Home.Calling_home_Fun(this@MyOrdersActivityNew) }

        try {

            // An empty user id means no login, so the badge shows the local database count;
            // otherwise it shows the session's cart count.
            if (sessionManager?.getUserId() == "") {
                //0 not logged in
                tv_cart_item?.setText(db.recordsCount.toString())
            } else {
                //1 logged in
                tv_cart_item?.text = sessionManager?.getCART_ITEM_COUNT().toString()
            }
            // The badge is hidden only when its text is exactly "0"; for example, a database count
            // of 0 becomes "0" and is hidden, while 3 is shown.
            val imageCount = tv_cart_item?.text.toString()
            if (imageCount == "0") {
                tv_cart_item?.visibility = View.GONE
            } else {
                tv_cart_item?.visibility = View.VISIBLE
            }
            // The wishlist badge text is still set when the count is 0; it is only hidden.
            if (sessionManager?.getCounterWishlist() == 0) {
                wishlist_items!!.setVisibility(View.GONE)

            } else {
                wishlist_items!!.setVisibility(View.VISIBLE)
            }
            wishlist_items!!.setText("" + sessionManager?.getCounterWishlist())

        } catch (e: Exception) {
            e.printStackTrace()
        }

        getMyOrders(pageNo)

        nestedScrollView!!.setOnScrollChangeListener { v, _, scrollY, _, oldScrollY ->
            if (scrollY == nestedScrollView!!.getChildAt(0).measuredHeight - v.measuredHeight) {
                // Pre-increment keeps the field and the requested page the same, so page 2 is
                // asked for first after page 1.
                getMyOrders(++pageNo)
            }
        }

    }

    ///////////////////////Get My Orderlist For User////////////////////

    private fun getMyOrders(pageNo:Int) {

        // The dialog is created on the first request and shown again for each later page.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createProgressDialog(this)
            progressDialog?.show()
        } else {
            progressDialog?.show()
        }
        // A Retrofit client carrying the session's auth header is built on every request.
        var controller: Controller = RetrofitClient.getRetrofitClientUserHeader(sessionManager!!.headerAuth).create(
            Controller::class.java)

        val myOrderRequest = MyOrderRequest()
        myOrderRequest.customerid = sessionManager!!.userId
        myOrderRequest.page = pageNo

        val call: Call<MyOrderResponse> = controller.myOrderList(myOrderRequest)
        call.enqueue(object : Callback<MyOrderResponse> {
            override fun onResponse(call: Call<MyOrderResponse>, response: Response<MyOrderResponse>) {
                progressDialog?.dismiss()
                // A null body, as Retrofit gives for unsuccessful responses, and an empty data
                // page both leave the list unchanged.
                response.body()?.let {
                    if (it.data.size > 0) {
                        orderList.addAll(response.body()!!.data)
                        myOrderAdapter!!.notifyDataSetChanged()
                    }
                }
            }

            // On failure the error is only logged; pageNo keeps its incremented value, so that
            // page is not requested again.
            override fun onFailure(call: Call<MyOrderResponse>, t: Throwable) {
                t.printStackTrace()
                progressDialog?.dismiss()
            }
        })
    }

    /**
     * The dialog is dismissed before the activity goes, and the reference is cleared so it is not
     * reused.
     */
    override fun onDestroy() {
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroy()
    }
}
