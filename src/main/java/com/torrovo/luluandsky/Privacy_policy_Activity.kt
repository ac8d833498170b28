/*
 * Fetches a content page from the store's REST API and shows it in a WebView. onCreate styles the
 * status bar and toolbar, reads the endpoint suffix from the "API" extra, and calls Privacy only
 * when ConnectionDetector reports a connection. Privacy sends an authenticated GET through the
 * shared Volley queue. It shows a progress dialog until either listener dismisses it, and on
 * success wraps the returned HTML in a page that sets a bundled font. The logo leads back home and
 * the toolbar's up arrow finishes the activity.
 */
package com.torrovo.luluandsky

import android.app.ProgressDialog
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.torrovo.Netwok_Calling.Volley_Singleton
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.support.SessionManager
import org.json.JSONException
import org.json.JSONObject

class Privacy_policy_Activity : AppCompatActivity() {
    private var webView: WebView? = null
    private var include: Toolbar? = null
    private var connectionDetector: ConnectionDetector? = null
    private var api = ""

    private var sessionManager: SessionManager? = null
    private var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.privacy_policy_activity)
        try {
            sessionManager = SessionManager(this)
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    this.window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)
                } else {
                    this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                }
            } catch (e: Exception) {
            }

            include = findViewById(R.id.toolbar)

            val upArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
            // The back arrow drawable is tinted black before it becomes the up indicator.
            upArrow.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)

            setSupportActionBar(include)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
            supportActionBar?.setHomeAsUpIndicator(upArrow)
            supportActionBar?.setDisplayShowTitleEnabled(false)
            connectionDetector = ConnectionDetector(this)
            sessionManager = SessionManager(this)

            webView = findViewById(R.id.productDetail)
            // A missing "API" extra throws here, and the surrounding catch swallows it, so no
            // request is sent and the page stays empty.
            api = intent.getStringExtra("API")!!


            // When offline at start, the settings alert is shown instead of sending the request.
            if (connectionDetector!!.isConnectingToInternet) {

                Privacy()

            } else {
                connectionDetector!!.showSettingsAlert()
            }

            val logo_img = findViewById<ImageView>(R.id.logo_img)
            logo_img.setOnClickListener { Calling_Home.Calling_home_Fun(this@Privacy_policy_Activity) }
        } catch (e: Exception) {
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            finish()
        }
        // The home item is not marked handled here; after finish, the superclass decides the
        // return value.
        return super.onOptionsItemSelected(item)
    }


    private fun Privacy() {
        // api is added as the path after the REST base, so it must be a relative endpoint name.
        val url = "https://api.store.example/rest/V1/" + api
        val stringRequest = object : StringRequest(Request.Method.GET, url,
                Response.Listener { response ->
                    try {
                        val jsonObject = JSONObject(response)


                        // Only a "success" value of "True", in any letter case, renders the page.
                        // Any other value leaves the WebView as it is but still dismisses the
                        // dialog below.
                        if (jsonObject.optString("success").equals("True", ignoreCase = true)) {

                            // The style block loads Lato from the app's assets and justifies body
                            // text, so the server content takes that font.
                            val head = "<html><head><style type=\"text/css\">@font-face {" + "font-family: MyFont;" + "src: url(\"file:///android_asset/fonts/Lato-Regular.ttf\")}" + "body {font-family: MyFont;font-size: medium;text-align: justify;}" + "</style></head><body>"

                            val data = jsonObject.optJSONObject("data")

                            // The "content" string goes between the head and the closing tags as
                            // raw HTML.
                            val pish = data.optString("content")
                            val pubEnd = "</body></html>"

                            val customWeb = head + pish + pubEnd

                            webView?.loadDataWithBaseURL(null, customWeb, "text/html", "UTF-8", null)


                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    // Runs after both the success path and the JSON-error path, so the dialog
                    // closes either way.
                    progressDialog?.dismiss()
                },
                Response.ErrorListener { error ->
                    Toast.makeText(this, error.toString(), Toast.LENGTH_SHORT).show()
                    progressDialog?.dismiss()
                    if (connectionDetector!!.isConnectingToInternet) {
                        // When still online, the error goes to Calling_Server1 with the endpoint
                        // name; otherwise the settings alert explains the failure.
                        Calling_Home.Calling_Server1(error, this, api, "")
                    } else {
                        connectionDetector!!.showSettingsAlert()
                    }
                }) {
            override fun getHeaders(): Map<String, String> {
                val params = HashMap<String, String>()

                // Both the session manager and its headerAuth must be non-null when Volley builds
                // the request headers.
                params["Authorization"] = sessionManager!!.headerAuth!!
                params["Cache-Control"] = "max-age=0"
                return params
            }
        }
        // The dialog is created once and reused on later calls.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createProgressDialog(this)
            progressDialog?.show()

        } else {
            progressDialog!!.show()
        }
        val socketTimeout = 100000
        // Uses a 100000 ms socket timeout and one retry, with a backoff multiplier of 1 so the
        // retry keeps the same timeout.
        val policy = DefaultRetryPolicy(socketTimeout, 1, 1f)
        stringRequest.retryPolicy = policy

        // Access the RequestQueue through your singleton class.
        Volley_Singleton.getsInstance().requestQueue.add(stringRequest)
    }
}
