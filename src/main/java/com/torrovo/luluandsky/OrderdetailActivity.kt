/*
 * Fills the header from the intent extras, binds an empty item list to the RecyclerView, then
 * POSTs the order id once. A successful reply refills that same list, notifies the adapter, and
 * writes the address, the totals and, when no payment mode came in, the server's payment method. A
 * failure reply only shows a toast.
 */
package com.torrovo.luluandsky

import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.torrovo.Netwok_Calling.Volley_Singleton
import com.torrovo.Pojo.childrenPojo
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.adapter.OrderDetail_Adapter
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager

import org.json.JSONObject

/**
 * One whole order (the "orderId" extra, with its "date" and "paymentmode"): its items through
 * OrderDetail_Adapter, the delivery address and the totals.
 */
class OrderdetailActivity : AppCompatActivity() {
    private var sessionManager: SessionManager? = null
    private var detector: ConnectionDetector? = null
    private var orderId: String? = null
    /**
     * Handed to OrderDetail_Adapter before any rows exist; the reply fills it in place and then
     * notifies the adapter.
     */
    private val orderlist = ArrayList<childrenPojo>()
    private var recyclerView: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_detail_activity)
        sessionManager = SessionManager(this)
        detector = ConnectionDetector(this)
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        } catch (e: Exception) {
        }
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val upArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
        upArrow.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // With no extra, orderId is null, the header reads "ORDER# null" and the request body has
        // no orderid key, since org.json drops a null value.
        orderId = intent.getStringExtra("orderId")
        findViewById<TextView>(R.id.order_id).text = "ORDER# " + orderId
        // The date and paymentmode extras are shown as given; a missing one leaves its field
        // empty.
        findViewById<TextView>(R.id.tv_order_place_date).text = intent.getStringExtra("date")
        findViewById<TextView>(R.id.tv_paymentMode).text = intent.getStringExtra("paymentmode")
        recyclerView = findViewById(R.id.recycler_orderItems)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = OrderDetail_Adapter(this, orderlist)

        // Offline, the alert is shown and no request is made, so the list stays empty.
        if (detector!!.isConnectingToInternet()) {
            getOrderDetails()
        } else {
            detector?.showSettingsAlert()
        }
    }

    private fun getOrderDetails() {
        // The dialog is dismissed in both the reply and the error listener, so it closes whatever
        // the outcome.
        val progressDialog = CustomProgressDialog.createProgressDialog(this)
        progressDialog?.show()
        val jsonBody = JSONObject()
        jsonBody.put("orderid", orderId)
        val request: JsonObjectRequest = object : JsonObjectRequest(
            Request.Method.POST, AppConstant.DO_MY_ORDER_DETAILS, jsonBody,
            Response.Listener { response ->
                progressDialog?.dismiss()
                // Only a "true" success, in any letter case, clears and refills; on failure
                // earlier rows stay and a toast shows the server's data text.
                if (response.optString("success").equals("true", ignoreCase = true)) {
                    orderlist.clear()
                    // Items sit under data.children; if either is missing, the list stays cleared
                    // and no rows show.
                    val children = response.optJSONObject("data")?.optJSONArray("children")
                    if (children != null) {
                        for (i in 0 until children.length()) {
                            val child = children.optJSONObject(i)
                            val pojo = childrenPojo()
                            pojo.id = child.optString("id")
                            pojo.item_id = child.optString("item_id")
                            pojo.name = child.optString("name")
                            pojo.image = child.optString("image")
                            pojo.price = child.optString("price")
                            pojo.qty = child.optString("qty")
                            pojo.size = child.optString("size")
                            pojo.color = child.optString("color")
                            pojo.has_review = child.optString("has_review")
                            pojo.rating_value = child.optString("rating_value")
                            orderlist.add(pojo)
                        }
                    }
                    recyclerView?.adapter?.notifyDataSetChanged()
                    val databind = response.optJSONObject("databind")
                    val address = databind?.optJSONObject("addressdetails")
                    // Joined with ", " as name, address1, city, state, postcode, phone; optString
                    // gives "" for a missing field, so a missing state yields "…, Pune, , 411001,
                    // …".
                    if (address != null) {
                        findViewById<TextView>(R.id.tv_shipping_address).text = address.optString("name") + ", " +
                                address.optString("address1") + ", " + address.optString("city") + ", " +
                                address.optString("state") + ", " + address.optString("postcode") + ", " + address.optString("phone")
                    }
                    // The extra shown earlier wins; the server's paymentmethod fills the field
                    // only when that extra was missing or empty.
                    if (intent.getStringExtra("paymentmode").isNullOrEmpty()) {
                        findViewById<TextView>(R.id.tv_paymentMode).text = databind?.optString("paymentmethod")
                    }
                    // Totals are shown as the server's raw strings with no currency added; a
                    // missing databind sets null, which TextView shows as empty.
                    findViewById<TextView>(R.id.tv_subtotal).text = databind?.optString("subtotal")
                    findViewById<TextView>(R.id.discountAmount).text = databind?.optString("discount")
                    findViewById<TextView>(R.id.tv_delivery_charge).text = databind?.optString("shipping")
                    findViewById<TextView>(R.id.tv_grandTotal).text = databind?.optString("grandtotal")
                } else {
                    Toast.makeText(this, response.optString("data"), Toast.LENGTH_SHORT).show()
                }
            },
            Response.ErrorListener { error ->
                progressDialog?.dismiss()
                // Errors go to Calling_Home.Calling_Server1 with this activity, a name string and
                // the request body as text.
                Calling_Home.Calling_Server1(error, this, "doMyorderDeatils", jsonBody.toString())
            }) {
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                // sessionManager is set in onCreate before getOrderDetails runs, so the !! holds.
                headers["Authorization"] = sessionManager!!.headerAuth
                headers["Cache-Control"] = "max-age=0"
                return headers
            }
        }
        // 100,000 ms timeout and one retry; with multiplier 1.0 the retry's timeout doubles to
        // 200,000 ms.
        request.retryPolicy = DefaultRetryPolicy(100000, 1, 1.0f)
        Volley_Singleton.getsInstance().requestQueue.add(request)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
