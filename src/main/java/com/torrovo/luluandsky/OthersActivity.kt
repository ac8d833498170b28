/*
 * Collects a free-text help query and posts it as JSON with Volley to a help-center endpoint. The
 * intent may carry the extras "entity_id", "order_id" and "sku". Tapping submit first checks
 * connectivity, then checkCondition requires at least 10 characters, then confirmRefund sends the
 * request. A single progress dialog is shown while the request runs and is dismissed in both the
 * success and error listeners. On a successful reply the comment box is cleared and the server's
 * message is shown as a toast.
 */
package com.torrovo.luluandsky

import android.app.ProgressDialog
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.torrovo.Netwok_Calling.Volley_Singleton
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.adapter.QusAnsAdapter
import com.torrovo.support.SessionManager

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Retrofit

class OthersActivity : AppCompatActivity() {
    private var detector: ConnectionDetector? = null
    private var adapter: QusAnsAdapter? = null
    private var progressDialog: ProgressDialog? = null
    private var sessionManager: SessionManager? = null
    private var client: Retrofit? = null
    private var recyclerView: RecyclerView? = null
    private var submitTv: TextView? = null
    private var shipping_address: TextView? = null
    private var textView9: TextView? = null
    private var textView10: TextView? = null
    private var comment: EditText? = null
    private var entity_id: String? = null
    private var toolbar: Toolbar? = null
    /**
     * Defaults to "" so the request carries an empty order id when the screen is opened without an
     * order.
     */
    private var order_id: String? = ""
    private var sku: String? = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_others)

        toolbar = findViewById<View>(R.id.toolbar) as Toolbar?
        if (toolbar != null) {
            // Brings the toolbar to the front so it is drawn above sibling views.
            toolbar!!.bringToFront()
        }
        setSupportActionBar(toolbar)
        try {
            // The status bar colour needs API 21; any failure here is ignored.
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        } catch (e: Exception) {
        }

        val upArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
        upArrow.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
        if (supportActionBar != null) {
            supportActionBar!!.setHomeAsUpIndicator(upArrow)
        }
        if (supportActionBar != null) supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        if (supportActionBar != null) supportActionBar!!.setDisplayShowHomeEnabled(true)
        if (supportActionBar != null) supportActionBar!!.setDisplayShowTitleEnabled(false)
        // Called only after setContentView, because the lookups depend on the inflated layout.
        findViewById()
    }

    /**
     * Binds the views, sets fonts and reads the extras inside one guarded block; the submit
     * listener is attached afterwards and is skipped if the button was not found.
     */
    fun findViewById() {
        try {
            detector = ConnectionDetector(this)
            sessionManager = SessionManager(this)
            recyclerView = findViewById<View>(R.id.helpRv) as RecyclerView?
            submitTv = findViewById<View>(R.id.signin) as TextView?
            comment = findViewById<View>(R.id.Comment) as EditText?
            shipping_address = findViewById<View>(R.id.shipping_address) as TextView?
            textView9 = findViewById<View>(R.id.textView9) as TextView?
            textView10 = findViewById<View>(R.id.textView10) as TextView?
            if (shipping_address != null) shipping_address!!.typeface = Typeface.createFromAsset(assets, "fonts/LuluSans-Bold.ttf")
            if (textView9 != null) textView9!!.typeface = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
            if (textView10 != null) textView10!!.typeface = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
            if (submitTv != null) submitTv!!.typeface = Typeface.createFromAsset(assets, "fonts/LuluSans-Bold.ttf")

            val extras = intent.extras
            entity_id = extras?.getString("entity_id")
            // The sku is read only when order_id is present. If order_id exists but sku does not,
            // sku is null, and JSONObject.put with a null value leaves "sku" out of the body.
            if (extras?.getString("order_id") != null) {
                order_id = extras.getString("order_id")
                sku = extras.getString("sku")
            } else {
                order_id = ""
                sku = ""
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        submitTv?.setOnClickListener { v ->
            try {
                // When offline, only the settings alert is shown and no request is made; a null
                // detector throws here and is caught below.
                if (detector!!.isConnectingToInternet()) {
                    checkCondition()
                } else {
                    detector?.showSettingsAlert()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }



    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds the POST body with customerid, orderid, sku, query and type.
     */
    private fun confirmRefund() {
        val mapInput = HashMap<String, String>()
        val q = JSONObject()
        // Throws if the session has no user id; the submit listener's catch logs it, and no dialog
        // or request follows.
        q.put("customerid", sessionManager?.userId!!)
        q.put("orderid", order_id)
        q.put("sku", sku)
        // The Editable is stored as-is and written into the JSON through its toString, so the
        // typed text is sent as a string.
        q.put("query", comment?.text)
        q.put("type", entity_id)
        val apiUrl = "https://apiv3.shop.example/rest/V1/helpcenterquery"
        val activity = this
        val jsonRequest = object : JsonObjectRequest(Request.Method.POST, apiUrl, q, Response.Listener { response ->
            try {
                val data: JSONObject = JSONObject(response.toString())
                // "success" is compared ignoring case, so "true" and "TRUE" also count; any other
                // value leaves the comment in place and shows no toast.
                if (data.optString("success").equals("True", true)) {
                    if (comment != null) comment!!.setText("")
                    Toast.makeText(activity, data.optString("data"), Toast.LENGTH_SHORT).show()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // The dialog is dismissed after any response, whether parsing worked or not.
            if (progressDialog != null) {
                progressDialog!!.dismiss()
            }

        }, Response.ErrorListener { error ->
            if(progressDialog != null)
                progressDialog!!.dismiss()
            // Errors while online go to Calling_Home.Calling_Server1 with the endpoint name and
            // mapInput as text; offline errors show the settings alert instead.
            if (detector!!.isConnectingToInternet()) {
                Calling_Home.Calling_Server1(error, activity, "helpcenterquery", mapInput.toString())
            } else {
                detector!!.showSettingsAlert()
            }
        }) {
            // Each attempt sends the session's Authorization value and Cache-Control max-age=0.
            override fun getHeaders(): Map<String, String> {
                val params = HashMap<String, String>()
                params["Authorization"] = sessionManager!!.headerAuth
                params["Cache-Control"] = "max-age=0"
                return params
            }
        }
        // The dialog is created on the first submit and reused on later ones.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createProgressDialog(activity)
            progressDialog?.show()
        } else if (progressDialog != null) {
            progressDialog!!.show()
        }
        // 100000 ms timeout, one retry, multiplier 1: Volley adds timeout times multiplier on each
        // retry, so the retry waits 200000 ms.
        jsonRequest.retryPolicy = DefaultRetryPolicy(100000, 1, 1f)
        Volley_Singleton.getsInstance().getRequestQueue().add(jsonRequest)
    }

    private fun checkCondition() {
        // Counts every character, spaces included: 9 characters show the toast, 10 send the query.
        if (comment!!.text.length >= 10) {
            confirmRefund()
        } else {
            Toast.makeText(this,"Enter minimum 10 characters in comments",Toast.LENGTH_SHORT).show()
        }
    }

}
