/*
 * Fetches the signed-in customer's points with one POST when the screen opens, if the device
 * reports a connection. It then shows the balance and one list row per returned entry. The list is
 * a single ArrayList shared with the Custom_Lulu_Points adapter. The response handler refills that
 * same list and notifies the adapter rather than building a new one. A progress dialog covers the
 * request and both reply paths dismiss it. The "No records found." label appears whenever the list
 * ends up empty.
 */
package com.torrovo.luluandsky

import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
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
import com.torrovo.Pojo.Pojo_Wallet
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.adapter.Custom_Lulu_Points
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager

import org.json.JSONObject

/**
 * The customer's Lulu points: the balance and one row per points movement (Custom_Lulu_Points).
 */
class Lulu_points : AppCompatActivity() {
    private var sessionManager: SessionManager? = null
    private var detector: ConnectionDetector? = null
    private var recyclerView: RecyclerView? = null
    private var record: TextView? = null
    private var balance: TextView? = null
    /**
     * Held by the adapter as well as by this screen, so it is changed in place and never
     * reassigned.
     */
    private val pointsList = ArrayList<Pojo_Wallet>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lulu_points)
        sessionManager = SessionManager(this)
        detector = ConnectionDetector(this)
        // Status bar colouring needs API 21; any exception here is swallowed so the screen still
        // opens.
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

        balance = findViewById(R.id.tv_balance_points)
        record = findViewById(R.id.record)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = Custom_Lulu_Points(pointsList, this)

        // Without a connection no request is sent and the list stays empty.
        if (detector!!.isConnectingToInternet()) {
            getPoints()
        } else {
            detector?.showSettingsAlert()
        }
    }

    private fun getPoints() {
        val progressDialog = CustomProgressDialog.createProgressDialog(this)
        progressDialog?.show()
        val jsonBody = JSONObject()
        // The customer id from the session is the only field sent.
        jsonBody.put("customerid", sessionManager?.userId)
        val request: JsonObjectRequest = object : JsonObjectRequest(
            Request.Method.POST, AppConstant.LULU_POINTS, jsonBody,
            Response.Listener { response ->
                progressDialog?.dismiss()
                // Cleared before parsing, so each reply replaces the earlier rows instead of
                // adding to them.
                pointsList.clear()
                // Any success value other than "true", in any letter case, counts as failure: the
                // server's data text is toasted and the list stays empty.
                if (response.optString("success").equals("true", ignoreCase = true)) {
                    // The balance comes from databind.lulupoints; with no databind object the text
                    // becomes empty.
                    balance?.text = response.optJSONObject("databind")?.optString("lulupoints")
                    val data = response.optJSONArray("data")
                    if (data != null) {
                        for (i in 0 until data.length()) {
                            val row = data.optJSONObject(i)
                            // Custom_Lulu_Points shows id as the offer text, customer_id as the order id,
                            // amount as the expiry and status as the points.
                            pointsList.add(Pojo_Wallet(row.optString("transaction_note"), row.optString("order_id"),
                                row.optString("expiry"), row.optString("amount")))
                        }
                    }
                } else {
                    Toast.makeText(this, response.optString("data"), Toast.LENGTH_SHORT).show()
                }
                // The adapter is notified after every reply, so a failed reply also clears rows
                // shown before.
                recyclerView?.adapter?.notifyDataSetChanged()
                if (pointsList.isEmpty()) {
                    record?.visibility = View.VISIBLE
                    record?.text = "No records found."
                } else {
                    record?.visibility = View.GONE
                }
            },
            Response.ErrorListener { error ->
                progressDialog?.dismiss()
                // Request errors go to Calling_Home.Calling_Server1 with the tag lulupoints and
                // the body that was sent.
                Calling_Home.Calling_Server1(error, this, "lulupoints", jsonBody.toString())
            }) {
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                // sessionManager is assigned in onCreate before any request, so the !! holds here.
                headers["Authorization"] = sessionManager!!.headerAuth
                headers["Cache-Control"] = "max-age=0"
                return headers
            }
        }
        // Timeout is 100000 ms with one retry and backoff 1.0, so the retry waits up to 200000 ms.
        request.retryPolicy = DefaultRetryPolicy(100000, 1, 1.0f)
        Volley_Singleton.getsInstance().requestQueue.add(request)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes the screen, and the event is still passed to the
        // superclass.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
