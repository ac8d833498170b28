/*
 * Shows the details of one order item. onCreate reads the order id, item id and an ItemsItem
 * parcelable from the launching Intent, fills the status and tracking header from that parcelable,
 * and wires the header's navigation badges and buttons. Each onResume posts a
 * MyOrderDetailsRequest through Retrofit. Its callback fills the child item list, shipping
 * address, payment mode and totals. It also stores addressdetails, invoiceLink and allowEdit,
 * which the change-address and download-invoice click listeners read later.
 */
package com.torrovo.luluandsky

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.analytics.HitBuilders
import com.squareup.picasso.Picasso
import com.tuyenmonkey.mkloader.MKLoader
import com.torrovo.Controller.Controller
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Pojo.myOrder.Addressdetails
import com.torrovo.Pojo.myOrder.ItemsItem
import com.torrovo.Pojo.myOrder.MyOrderDetailsRequest
import com.torrovo.Pojo.myOrder.MyOrderDetailsResponse
import com.torrovo.Pojo.myOrder.TrackItemItem
import com.torrovo.adapter.OrderDetailsItemAdapter
import com.torrovo.adapter.TrackingAdapter
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.support.SessionManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyOrderDetailActivity : AppCompatActivity(){



    private lateinit var img_back: ImageView
    private lateinit var img_search: ImageView
    private lateinit var logo_img: ImageView
    private lateinit var img_cart: ImageView
    /**
     * Nullable, unlike the other views, so its click listener is attached with a safe call.
     */
    private var img_wishlist: ImageView? = null
    private lateinit var tv_cart_item: TextView
    private lateinit var wishlist_items: TextView
    private lateinit var mContext: Context
    private lateinit var mkLoader: MKLoader

    private lateinit var tv_orderId:TextView
    private lateinit var img_order_status:ImageView
    private lateinit var tv_order_status:TextView
    private lateinit var tv_status_detail:TextView
    private lateinit var tv_tracking_no: TextView
    private lateinit var tv_courier_name: TextView
    private lateinit var recyclerView_tracking: RecyclerView
    private lateinit var view1: View
    var orderId:String? = null
    var itemId:String? = null
    private lateinit var itemDetail: ItemsItem
    lateinit var addressdetails : Addressdetails
    private lateinit var recycler_orderItems:RecyclerView
    private lateinit var downloadInvoice:Button
    private lateinit var constraintLayoutInvoice:ConstraintLayout
    private lateinit var view2:View
    private lateinit var order_id:TextView
    private lateinit var tv_order_place_date:TextView
    private lateinit var tv_shipping_address:TextView
    private lateinit var tv_change_address:TextView
    private lateinit var tv_paymentMode:TextView
    private lateinit var tv_subtotal:TextView
    private lateinit var discountAmount:TextView
    private lateinit var tv_wallet_amount:TextView
    private lateinit var tv_Lulu_points:TextView
    private lateinit var tv_delivery_charge:TextView
    private lateinit var tv_cod:TextView
    private lateinit var tv_grandTotal:TextView
    var invoiceLink:String? = null
    /**
     * Starts at 0 and is replaced by the server's allow_edit on each response. A value of 0 both
     * shows tv_change_address and lets its click open the address editor.
     */
    private var allowEdit:Int? = 0

    private lateinit var trackingAdapter: TrackingAdapter
    var orderDetailsItemAdapter: OrderDetailsItemAdapter? = null

    /**
     * Built with the activity at field initialisation. It is used only for the cart count when the
     * session's user id string is empty.
     */
    private val db = DatabaseHandler(this)
    var sessionManager: SessionManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_order_detail)
        mContext = this
        sessionManager = SessionManager(applicationContext)

        try {
            // On API 21 and above the status bar colour is also set; below that only the flag is
            // added. Any exception here is printed and the screen continues.
            if (Build.VERSION.SDK_INT >= 21) {
                val window: Window = window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        orderId = intent.getStringExtra("orderId")
        itemId = intent.getStringExtra("itemId")
        // The `!!` makes the "itemDetail" extra required: if the caller omits it, onCreate throws.
        itemDetail = intent.getParcelableExtra<ItemsItem>("itemDetail")!!


        img_back = findViewById(R.id.img_back)
        img_search = findViewById(R.id.img_search)
        logo_img = findViewById(R.id.logo_img)
        img_cart = findViewById(R.id.img_cart)
        img_wishlist = findViewById(R.id.img_wishlist)
        tv_cart_item = findViewById(R.id.tv_cart_item)
        wishlist_items = findViewById(R.id.wishlist_items)
        mkLoader = findViewById(R.id.mk_loader)


        tv_orderId = findViewById(R.id.tv_orderId)
        img_order_status = findViewById(R.id.img_order_status)
        tv_order_status = findViewById(R.id.tv_order_status)
        tv_status_detail = findViewById(R.id.tv_status_detail)
        tv_tracking_no = findViewById(R.id.tv_tracking_no)
        tv_courier_name = findViewById(R.id.tv_courier_name)
        recyclerView_tracking = findViewById(R.id.recyclerView_tracking)
        view1 = findViewById(R.id.view1)
        recycler_orderItems = findViewById(R.id.recycler_orderItems)
        downloadInvoice = findViewById(R.id.downloadInvoice)
        constraintLayoutInvoice = findViewById(R.id.constraintLayout_invoice)
        view2 = findViewById(R.id.view2)
        order_id = findViewById(R.id.order_id)
        tv_order_place_date = findViewById(R.id.tv_order_place_date)
        tv_shipping_address = findViewById(R.id.tv_shipping_address)
        tv_change_address = findViewById(R.id.tv_change_address)
        tv_paymentMode = findViewById(R.id.tv_paymentMode)
        tv_subtotal = findViewById(R.id.tv_subtotal)
        discountAmount = findViewById(R.id.discountAmount)
        tv_wallet_amount = findViewById(R.id.tv_wallet_amount)
        tv_Lulu_points = findViewById(R.id.tv_Lulu_points)
        tv_delivery_charge = findViewById(R.id.tv_delivery_charge)
        tv_cod = findViewById(R.id.tv_cod)
        tv_grandTotal = findViewById(R.id.tv_grandTotal)


        // These header fields come from the Intent's parcelable, not from the network response, so
        // they are not refreshed on resume.
        tv_orderId.text = "ORDER ID : "+ itemDetail.orderId
        Picasso.get().load(itemDetail.statusImage).into(img_order_status)
        tv_order_status.text = itemDetail.status
        // statusColor must be a string Color.parseColor accepts, such as "#RRGGBB"; otherwise it
        // throws and onCreate fails.
        tv_order_status.setTextColor(Color.parseColor(itemDetail.statusColor))

        tv_status_detail.text = itemDetail.statusMsg
        tv_tracking_no.text = itemDetail.trackNo
        tv_courier_name.text = itemDetail.trackCourier


        // Sends one "Order Detail" screen-view hit to the application's default tracker each time
        // the activity is created.
        val t = MyApplication.getDefaultTracker()
        t.setScreenName("Order Detail")
        t.send(HitBuilders.ScreenViewBuilder().build())



        var trackItemItem : List<TrackItemItem>? = itemDetail.trackItem
        // The tracking list is shown only for a non-null, non-empty trackItem. Otherwise both the
        // list and its divider view1 are hidden.
        if ((trackItemItem!= null)&&(trackItemItem.size > 0))
        {
            trackingAdapter = TrackingAdapter(mContext, trackItemItem!!)
            val layoutManager1 = LinearLayoutManager(this)
            recyclerView_tracking.layoutManager = layoutManager1
            recyclerView_tracking.adapter = trackingAdapter
            recyclerView_tracking.setNestedScrollingEnabled(false)
        }else{
            recyclerView_tracking.visibility = View.GONE
            view1.visibility = View.GONE
        }

        img_back.setOnClickListener {
           finish()
        }

        tv_change_address.setOnClickListener {
            
            // Opens EditOrderAddress only while allowEdit is 0. It passes the address id, the
            // whole Addressdetails object and the item id. addressdetails is assigned in the
            // response callback.
            if ((allowEdit != null) && (allowEdit == 0)){
                val intent1 = Intent(applicationContext, EditOrderAddress::class.java)
                intent1.putExtra("addressId",addressdetails.id)
                intent1.putExtra("addressDetail",addressdetails)
                intent1.putExtra("itemId",itemId)
                startActivity(intent1)
            }
        }

        img_search.setOnClickListener {
            val intent = Intent(applicationContext, Search_list::class.java)
            startActivity(intent)
        }

        tv_cart_item.setOnClickListener {
            val intent = Intent(applicationContext, AddToCart::class.java)
            startActivity(intent)
        }
        img_cart.setOnClickListener {
            val intent = Intent(applicationContext, AddToCart::class.java)
            startActivity(intent)
        }

        img_wishlist?.setOnClickListener {
            // When the session reports not logged in, the user goes to SignIn with login_status
            // "1"; otherwise the wishlist opens.
            if (!sessionManager?.getLoginState()!!) {

                val intent = Intent(applicationContext, SignIn::class.java)
                intent.putExtra("login_status", "1")
                startActivity(intent)
            } else {
                val intent = Intent(applicationContext, MyWishListActivity::class.java)
                startActivity(intent)
            }
        }

        try {

            // An empty user id string takes the cart count from the local DatabaseHandler records.
            // Any other id uses the count stored in the session.
            val test: String = sessionManager?.getUserId().toString()

            if (test.equals("")) {


                tv_cart_item.text = db.getRecordsCount().toString()



            } else {
                tv_cart_item.text = "" + sessionManager?.getCART_ITEM_COUNT().toString()


            }



            // The badge is hidden only when its text is exactly "0". For example, a count of 3
            // shows "3".
            if (tv_cart_item.text.toString() == "0") {
                tv_cart_item.visibility = View.GONE
            } else {
                tv_cart_item.visibility = View.VISIBLE
            }

            // The wishlist badge is hidden only when the session count is 0. A null sessionManager
            // leaves it visible.
            if (sessionManager != null && sessionManager?.getCounterWishlist() == 0) {
                wishlist_items.visibility = View.GONE
            } else {
                wishlist_items.visibility = View.VISIBLE
            }

            wishlist_items.text = "" + sessionManager?.getCounterWishlist()

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Only the layout manager is set here; the adapter is attached when a response body
        // arrives.
        val layoutManager = LinearLayoutManager(this)
        recycler_orderItems.layoutManager = layoutManager


        downloadInvoice.setOnClickListener {

            // Hands the stored invoice link to whatever app handles ACTION_VIEW. The button's
            // container is hidden when the last response gave an empty link.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(invoiceLink))
            startActivity(intent)
        }




    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume, so returning from EditOrderAddress shows the current address,
        // totals and edit permission.
        getOrderDetails()
    }

    private fun getOrderDetails() {
        mkLoader.visibility = View.VISIBLE
        // The Retrofit client carries the session's auth header. sessionManager is non-null here
        // because onCreate assigns it first.
        val controller = RetrofitClient.getRetrofitClientUserHeader(
            sessionManager!!.getHeaderAuth()
        )
            .create(Controller::class.java)
        val  myOrderDetailsRequest = MyOrderDetailsRequest()
       myOrderDetailsRequest.setOrderid(orderId)
        myOrderDetailsRequest.setItemid(itemId)
        // The request runs asynchronously. On Android, Retrofit delivers these callbacks on the
        // main thread, so the views are updated directly.
        controller.myOrderDetails(myOrderDetailsRequest).enqueue(object : Callback<MyOrderDetailsResponse?> {
            override fun onResponse(
                call: Call<MyOrderDetailsResponse?>,
                response: Response<MyOrderDetailsResponse?>
            ) {

                mkLoader.visibility = View.GONE

                // Each response with a body builds a new adapter over an ArrayList copy of
                // data.children, replacing the previous list.
                if (response.body() != null){
                    var children = response.body()!!.data.children
                    var childList = ArrayList(children)
                    orderDetailsItemAdapter = OrderDetailsItemAdapter(mContext, childList)
                    recycler_orderItems.adapter = orderDetailsItemAdapter
                    recycler_orderItems.setNestedScrollingEnabled(false)
                }

                // Order id and date are set from the parcelable whether or not the body is
                // present.
                order_id.text = itemDetail.orderId
                tv_order_place_date.text = itemDetail.orderDate

                // Returns early when the body or databind is null. Address, totals, invoice link
                // and allowEdit then keep their previous values.
                var databind = response.body()?.databind ?: return
                addressdetails = databind.addressdetails
                invoiceLink = databind.downloadInvoice

                // Only an exact empty string hides the invoice block.
                if (invoiceLink == ""){

                    constraintLayoutInvoice.visibility  = View.GONE
                }else{
                    constraintLayoutInvoice.visibility  = View.VISIBLE
                }

                // Joins six address fields with ", ". Kotlin string concatenation renders any null
                // field as "null".
                var address = addressdetails.name+", "+addressdetails.address1+", "+addressdetails.city+", "+addressdetails.state+", "+addressdetails.postcode+", "+addressdetails.phone

                tv_shipping_address.text = address

                tv_paymentMode.text = databind.paymentmethod
                tv_subtotal.text = databind.subtotal
                discountAmount.text = databind.discount
                tv_wallet_amount.text = databind.walletam
                tv_Lulu_points.text = databind.lulupoints
                tv_delivery_charge.text = databind.shipping
                tv_cod.text = databind.cashOnDeliveryFee
                tv_grandTotal.text = databind.grandtotal


                // Updated here so the visibility below and later clicks on tv_change_address use
                // the same server value.
                allowEdit = databind.allow_edit

                if ((allowEdit != null) && (allowEdit == 0))
                {
                    tv_change_address.visibility = View.VISIBLE
                }else
                    tv_change_address.visibility = View.GONE

            }

            // A failed call only hides the loader. The screen keeps whatever the previous response
            // or the parcelable filled in.
            override fun onFailure(call: Call<MyOrderDetailsResponse?>, t: Throwable) {
                mkLoader.visibility = View.GONE
            }
        })
    }

}
