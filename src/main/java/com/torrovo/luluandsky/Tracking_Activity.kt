/*
 * Fetches the tracking steps of one order with a POST to TRACK_MY_ORDER and shows them as
 * RecyclerView rows. onCreate binds Custom_Tracking to trackList before any request, so the
 * response handler only refills that list and notifies the adapter. The request is sent once, and
 * only when ConnectionDetector reports a connection; otherwise its settings alert is shown and the
 * list stays empty. A failure of the call itself goes to Calling_Home.Calling_Server1 with the
 * name "trackmyorder" and the body that was sent.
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
import com.torrovo.Pojo.CustomArray
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.adapter.Custom_Tracking
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager

import org.json.JSONObject

/**
 * Tracking steps of one order (the "orderId" extra), one row per step through Custom_Tracking.
 */
class Tracking_Activity : AppCompatActivity() {
    private var sessionManager: SessionManager? = null
    private var detector: ConnectionDetector? = null
    private var recyclerView: RecyclerView? = null
    private var empty: TextView? = null
    /**
     * The adapter holds this same list, so it must be cleared and refilled in place, never
     * reassigned, or the rows would stop updating.
     */
    private val trackList = ArrayList<CustomArray>()
    private var orderId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tracking_activity)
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

        orderId = intent.getStringExtra("orderId")
        // A missing "orderId" extra makes this text read "ORDER# null".
        findViewById<TextView>(R.id.order_id).text = "ORDER# " + orderId
        empty = findViewById(R.id.empty_text)
        recyclerView = findViewById(R.id.recyclerView_tracking)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = Custom_Tracking(this, trackList)

        // detector was assigned a few lines above, so the non-null assertion holds here.
        if (detector!!.isConnectingToInternet()) {
            getTracking()
        } else {
            detector?.showSettingsAlert()
        }
    }

    private fun getTracking() {
        val progressDialog = CustomProgressDialog.createProgressDialog(this)
        progressDialog?.show()
        val jsonBody = JSONObject()
        // With a null orderId, org.json drops the key, and the body is sent as {}.
        jsonBody.put("orderid", orderId)
        val request: JsonObjectRequest = object : JsonObjectRequest(
            Request.Method.POST, AppConstant.TRACK_MY_ORDER, jsonBody,
            Response.Listener { response ->
                progressDialog?.dismiss()
                // The list is cleared before the success check, so a failed answer also removes
                // any earlier rows.
                trackList.clear()
                // A missing "success" reads as "", which counts as failure. Only "true" in any
                // letter case counts as success.
                if (response.optString("success").equals("true", ignoreCase = true)) {
                    val data = response.optJSONArray("data")
                    if (data != null) {
                        for (i in 0 until data.length()) {
                            val step = data.optJSONObject(i)
                            // Each object in "data" becomes one row of (label, value, type), and a
                            // missing field becomes "". For example, a data array of three objects
                            // gives three rows.
                            trackList.add(CustomArray(step.optString("label"), step.optString("value"), step.optString("type")))
                        }
                    }
                } else {
                    // On failure, the server's "data" field is shown as the toast text.
                    Toast.makeText(this, response.optString("data"), Toast.LENGTH_SHORT).show()
                }
                recyclerView?.adapter?.notifyDataSetChanged()
                // The empty text shows after a failure and also after a success whose data is
                // missing or empty.
                empty?.visibility = if (trackList.isEmpty()) View.VISIBLE else View.GONE
            },
            Response.ErrorListener { error ->
                progressDialog?.dismiss()
                Calling_Home.Calling_Server1(error, this, "trackmyorder", jsonBody.toString())
            }) {
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                headers["Authorization"] = sessionManager!!.headerAuth
                headers["Cache-Control"] = "max-age=0"
                return headers
            }
        }
        // The timeout is 100000 ms, with one retry and a backoff multiplier of 1. Volley therefore
        // waits 100000 + 100000 × 1 = 200000 ms on the second attempt.
        request.retryPolicy = DefaultRetryPolicy(100000, 1, 1.0f)
        Volley_Singleton.getsInstance().requestQueue.add(request)
    }

    /**
     * After finish(), the call still goes on to the default handling, and its result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
