/*
 * Acts as the launch screen and decides when and how to move on to MainActivity. onCreate sets up
 * the session and connection helpers, then onResume picks a route. If an update dialog already
 * exists, it is shown again. If SessionManager already holds a non-empty headerAuth, MainActivity
 * opens after a one-second delay. Otherwise, when online, a POST request fetches login keys,
 * stores them in SessionManager and compares the installed version code with the server's. It then
 * either shows the update dialog or opens MainActivity.
 */
package com.torrovo.luluandsky

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.torrovo.Netwok_Calling.Volley_Singleton
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.Utils.Exception_Class
import com.torrovo.Utils.Utils
import com.torrovo.support.SessionManager

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import org.json.JSONException
import org.json.JSONObject

/**
 * Covers the deprecated PackageInfo.versionCode read in GettingKey.
 */
@Suppress("DEPRECATION")
class Splash : AppCompatActivity() {

    internal lateinit var background: ImageView
    internal var sessionManager: SessionManager? = null
    internal lateinit var detector: ConnectionDetector
    /**
     * Stays null until showDialog runs. Once set, it is never cleared, so every later onResume
     * only re-shows this dialog and skips both the delay and the key request.
     */
    private var updateDialog: Dialog? = null

    companion object {
        /**
         * Runs once when the class is first initialised, before any instance is created, so vector
         * drawables from resources load through the compat path.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_screen)
        sessionManager = SessionManager(this@Splash)
        detector = ConnectionDetector(this@Splash)
        // A non-empty error string stored by SessionManager is passed to the exception handler; an
        // empty string means there is nothing to report.
        if (sessionManager!!.error.length > 0) {
            Exception_Class.Exception_Handler(sessionManager!!.error)
        }
        try {
            // A missing view or failed cast is caught and printed, and the splash carries on
            // without its image.
            background = findViewById<View>(R.id.background) as ImageView
            background.setImageResource(R.drawable.splash_img)

        } catch (e: Exception) {
            e.printStackTrace()
        }
        val intent = intent
        val action = intent.action
        // Stored before the root check below, so the link data is recorded even when this instance
        // finishes right away.
        Utils.appLinkData = intent.data
        // A launcher intent that lands on a task which already has other activities means the app
        // is already running. This duplicate splash finishes so the existing task is resumed
        // instead of restarted.
        if (!isTaskRoot
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && intent.action != null
                && intent.action == Intent.ACTION_MAIN) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            if (sessionManager != null) {
                // Checks are ordered so that a pending update prompt comes before any navigation
                // or network call.
                if (updateDialog != null) {
                    if (!updateDialog!!.isShowing) updateDialog!!.show()
                }
                else if (!sessionManager!!.headerAuth.equals("", ignoreCase = true)) {
                    // The one-second wait runs on its own thread so the UI thread is not blocked.
                    // If the thread is interrupted, nothing opens.
                    val background = object : Thread() {
                        override fun run() {
                            super.run()
                            try {
                                sleep(1000)
                                val intent = Intent(this@Splash, MainActivity::class.java)
                                intent.putExtra("notification", "false")
                                startActivity(intent)
                                this@Splash.finish()
                            } catch (e: InterruptedException) {
                                e.printStackTrace()
                            }

                        }
                    }
                    background.start()
                } else {
                    // Without stored keys, the request is made only when a connection is reported;
                    // otherwise the settings alert appears. Any exception from this method is
                    // swallowed by the outer catch.
                    if (detector.isConnectingToInternet) {
                        GettingKey()
                    } else {
                        detector.showSettingsAlert()
                    }

                }
            }
        } catch (e: Exception) {
        }

    }

    fun showDialog(activity: Context, msg: String) {
        try {

            // The dialog is saved in updateDialog before it is shown, so onResume can bring it
            // back after the user returns from the store.
            val dialog = Dialog(activity)
            updateDialog = dialog
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.alert_screen)
            var text = dialog.findViewById<TextView>(R.id.text) as TextView
            text.text = msg

            var cancel: TextView = dialog.findViewById<TextView>(R.id.cancel) as TextView
            // With GONE set, only the Update choice is visible, so the Later listener below runs
            // only if the visibility is changed.
            cancel.visibility = View.GONE
            cancel.setText("Later")

            cancel.setOnClickListener {
                dialog.dismiss()
                try {
                    if (detector.isConnectingToInternet) {

                        val i = Intent(this@Splash, MainActivity::class.java)
                        i.putExtra("notification", "false")
                        startActivity(i)
                        finish()
                    } else {
                        detector.showSettingsAlert()
                    }
                } catch (e: java.lang.Exception) {

                }
            }

            var yes: TextView = dialog.findViewById<TextView>(R.id.yes) as TextView
            yes.setText("Update")

            // Dismissing leaves updateDialog set, so coming back to this screen shows the prompt
            // again.
            yes.setOnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.torrovo.luluandsky&hl=en")))
                dialog.dismiss()
            }
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The listeners below handle the reply to the key request, which is queued on the shared
     * Volley request queue.
     */
    fun GettingKey() {
        val recing = Response.Listener<String> { response ->
            try {
                val jsonObject = JSONObject(response)
                val status = jsonObject.optString("success")
                // Any value other than the string "true" does nothing, and the screen stays on the
                // splash.
                if (status == "true") {
                    val keys = jsonObject.optJSONObject("login_keys")
                    if (sessionManager != null) {
                        // user and pass are stored as MD5 hex, while key and cache_url are stored
                        // as they arrive. Writing cache_url into headerAuth makes later onResume
                        // calls skip this request.
                        sessionManager!!.security_User = md5(keys.optString("user"))
                    }
                    if (sessionManager != null) {
                        sessionManager!!.security_Pass = md5(keys.optString("pass"))
                    }
                    if (sessionManager != null) {
                        sessionManager!!.server_Key = keys.optString("key")
                    }
                    if (sessionManager != null) {
                        sessionManager!!.headerAuth = keys.optString("cache_url")
                    }
                    val versionData = jsonObject.optJSONObject("version")
                    if (sessionManager != null) {
                        sessionManager!!.category_Check = jsonObject.optString("is_category_changed")
                    }
                    if (sessionManager != null) {
                        sessionManager!!.akamai_bol = jsonObject.optString("akamai_debug")
                    }
                    if (sessionManager != null) {
                        sessionManager!!.akamai_Url = jsonObject.optString("akamai_url")
                    }
                    val pinfo = this@Splash.packageManager.getPackageInfo(this@Splash.packageName, 0)
                    val versionCode = pinfo.versionCode

                    val upadteVrsn = versionData.optString("androidVersionCode")
                    // A missing or non-numeric value throws NumberFormatException, which neither
                    // catch clause below handles. For example, installed 41 with server "42" shows
                    // the dialog, while server "41" opens MainActivity.
                    val updateV = Integer.parseInt(upadteVrsn)
                    if (versionCode < updateV) {

                        showDialog(this@Splash, "A new version of Acme Store app is available on Google Play store. Update your app by clicking on UPDATE link.")
                    } else {
                        val i = Intent(this@Splash, MainActivity::class.java)
                        i.putExtra("notification", "false")
                        startActivity(i)
                        finish()
                    }


                }

            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

        }

        // If sessionManager is null, the nullable equals returns false, so the negated check is
        // true and MainActivity opens. With an empty headerAuth, the error goes to Calling_Home
        // when online, or the settings alert appears when offline.
        val errorLisener = Response.ErrorListener { error ->
            if (!sessionManager?.headerAuth.equals("", ignoreCase = true)) {

                val i = Intent(this@Splash, MainActivity::class.java)
                i.putExtra("notification", "false")
                startActivity(i)
                finish()
            } else {
                if (detector.isConnectingToInternet) {
                    Calling_Home.Calling_Server1(error, this@Splash, "dosecurekeys", "")
                } else {
                    detector.showSettingsAlert()
                }

            }
        }

        val stringRequest = object : StringRequest(Request.Method.POST, "https://apiv3.store.example/appkeys.php", recing, errorLisener) {

            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                // The header value comes from a string resource, so it can change per build
                // without touching this code.
                headers["LuluSecureKey"] = resources.getString(R.string.abw)
                return headers
            }

            @Throws(AuthFailureError::class)
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                params["apireuest"] = "dosecurekeys"

                // This request only runs while headerAuth is empty, so the token sent is normally
                // that empty value.
                val key = sessionManager!!.headerAuth
                params["token"] = key
                return params
            }
        }

        // The first attempt may take up to 100000 ms, followed by Volley's default retry count and
        // backoff multiplier.
        stringRequest.retryPolicy = DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        // Adding StringRequest to the Request Queue
        Volley_Singleton.getsInstance().requestQueue.add(stringRequest)
    }

    /**
     * Returns 32 lowercase hex characters for the UTF-8 bytes of s, or an empty string if MD5 is
     * unavailable.
     */
    fun md5(s: String): String {
        try {
            // Create MD5 Hash
            val digest = MessageDigest
                    .getInstance("MD5")
            digest.update(s.toByteArray())
            val messageDigest = digest.digest()

            // Create Hex String
            val hexString = StringBuilder()
            for (aMessageDigest in messageDigest) {
                // Masking with 0xFF stops sign extension: byte -1 becomes "ff" instead of
                // "ffffffff", and byte 10 gives "a", which is then padded to "0a".
                var h = Integer.toHexString(0xFF and aMessageDigest.toInt())
                while (h.length < 2)
                    h = "0$h"
                hexString.append(h)
            }
            return hexString.toString()

        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        return ""
    }

    override fun onPause() {
        super.onPause()

    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is not left attached to a
        // destroyed activity.
        updateDialog?.dismiss()
        super.onDestroy()
    }
}
