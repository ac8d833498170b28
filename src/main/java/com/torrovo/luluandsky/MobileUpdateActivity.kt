/*
 * Collects a 10-character mobile number, stores it in the session as the login mobile and posts it
 * to the OTP endpoint. The button handler checks the length and the connection first. sendOTP then
 * builds the request, shows the reused progress dialog and queues the request. On success this
 * screen is replaced by MobileUpdate_Otp_Vfy_Activity. The number is written to the session before
 * the request goes out.
 */
package com.torrovo.luluandsky

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.torrovo.Netwok_Calling.Volley_Singleton
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.support.SessionManager

import org.json.JSONException
import org.json.JSONObject

/**
 * Asks a customer who logged in without a mobile number for one. The number is kept as the session's
 * mobile_login, an OTP is sent to it, and MobileUpdate_Otp_Vfy_Activity then verifies the code and
 * finishes the login.
 */
class MobileUpdateActivity : AppCompatActivity() {
    private var sessionManager: SessionManager? = null
    private var detector: ConnectionDetector? = null
    /**
     * Created on the first send and reused for later ones; it is not cancelable, so it stays up
     * until a reply dismisses it.
     */
    private var progressDialog: ProgressDialog? = null
    private var mobile: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mobile_update)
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
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val upArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
        upArrow.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        mobile = findViewById(R.id.mobile_signup)
        findViewById<TextView>(R.id.signup_btn).setOnClickListener {
            // Characters up to and including space are trimmed from both ends, then only the
            // length is checked, so "98765 43210" is 11 characters and rejected.
            val number = mobile?.text.toString().trim { it <= ' ' }
            if (number.length != 10) {
                mobile?.requestFocus()
                Toast.makeText(this, "Enter 10 Digit Mobile Number.", Toast.LENGTH_LONG).show()
            } else if (detector!!.isConnectingToInternet()) {
                // Stored before the request, so the number stays in the session even if the OTP
                // call fails.
                sessionManager?.setMobileLogin(number)
                sendOTP(number)
            } else {
                detector?.showSettingsAlert()
            }
        }
    }

    /**
     * Sends an OTP to the new number; on success the verification screen opens in place of this one.
     */
    private fun sendOTP(number: String) {
        val jsonBody = JSONObject()
        // The number is sent under the key username.
        jsonBody.put("username", number)
        val jsonObjectRequest: JsonObjectRequest = object : JsonObjectRequest(
            Request.Method.POST,
            "https://api.store.example/rest/V1/newotp",
            jsonBody,
            Response.Listener { response ->
                progressDialog?.dismiss()
                try {
                    // The reply is parsed again from its text; a JSONException is only logged and
                    // the screen stays open.
                    val newresponse = JSONObject(response.toString())
                    // The server's data message is toasted on every reply, whether or not it
                    // succeeded.
                    Toast.makeText(this, newresponse.optString("data"), Toast.LENGTH_LONG).show()
                    // Success is "True" in any letter case; otherwise the user stays here to
                    // change the number or try again.
                    if (newresponse.optString("success").equals("True", ignoreCase = true)) {
                        startActivity(Intent(this, MobileUpdate_Otp_Vfy_Activity::class.java))
                        // Finishing removes this screen, so going back from verification does not
                        // return to number entry.
                        finish()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error ->
                progressDialog?.dismiss()
                // Errors show the raw error text and also go to Calling_Home.Calling_Server1 with
                // the tag newotp and the body sent.
                Toast.makeText(this, error.toString(), Toast.LENGTH_SHORT).show()
                Calling_Home.Calling_Server1(error, this, "newotp", jsonBody.toString())
            }) {
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                // sessionManager is assigned in onCreate before the button can be pressed, so the
                // !! holds.
                headers["Authorization"] = sessionManager!!.headerAuth
                headers["Cache-Control"] = "max-age=0"
                return headers
            }
        }
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createProgressDialog(this)
        }
        // Shown before the request is queued, and dismissed by both the success and the error
        // listener.
        progressDialog?.show()
        // Timeout is 100000 ms with one retry and backoff 1.0, so the retry waits up to 200000 ms.
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(100000, 1, 1.0f)
        Volley_Singleton.getsInstance().requestQueue.add(jsonObjectRequest)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow closes the screen without sending anything, and the event is still passed
        // to the superclass.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
