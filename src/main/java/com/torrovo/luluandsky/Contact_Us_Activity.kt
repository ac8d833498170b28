/*
 * Shows a contact screen with support details and a form for name, email, mobile and comment, and
 * posts that form as JSON to a contact endpoint. onCreate binds the views, styles the toolbar and
 * fonts, and wires the dial, logo, submit and reset clicks. Submit runs CheckCondition, which
 * calls ConfirmRefund only when every check passes. ConfirmRefund builds the request, shows the
 * shared progress dialog and queues the request on the Volley singleton; both response paths
 * dismiss that dialog. onDestroy dismisses and clears the dialog, so a callback arriving later
 * finds it null and skips it.
 */
package com.torrovo.luluandsky

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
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
import com.torrovo.Utils.Utils
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager
import org.json.JSONException
import org.json.JSONObject

class Contact_Us_Activity : AppCompatActivity() {
    private var include: Toolbar? = null

    private var detector: ConnectionDetector? = null
    private var sessionManager: SessionManager? = null
    private var progressDialog: ProgressDialog? = null

    private var address: TextView? = null
    private var phonenumber: TextView? = null
    private var email: TextView? = null

    private var hint_name: TextView? = null
    private var hint_email: TextView? = null
    private var hint_no: TextView? = null
    private var hint_comment: TextView? = null

    private var signin: TextView? = null
    private var reset: TextView? = null

    /**
     * These getters run findViewById on every access rather than caching the view, so they are
     * only valid after setContentView has run.
     */
    private val name: EditText
        get() = findViewById<View>(R.id.name) as EditText

    private val emailInput: EditText
        get() = findViewById<View>(R.id.email) as EditText

    private val mobile: EditText
        get() = findViewById<View>(R.id.mobile) as EditText

    private val comment: EditText
        get() = findViewById<View>(R.id.Comment) as EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contact_us_activity)
        // Any exception in setup is caught here and logged, and every step after the failing one
        // is skipped, so later listeners may never be wired.
        try {
            sessionManager = SessionManager(this@Contact_Us_Activity)
            detector = ConnectionDetector(this@Contact_Us_Activity)

            try {
                // Only Lollipop and above get the header_status_bar colour; older versions get the
                // flag alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Do something for lollipop and above versions
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)

                } else {
                    // do something for phones running an SDK before lollipop
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                }
            } catch (e: Exception) {
            }

            include = findViewById<View>(R.id.toolbar) as Toolbar?

            val upArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
            // SRC_ATOP keeps the arrow's shape and paints it black before it becomes the up
            // indicator.
            upArrow.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)

            setSupportActionBar(include)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
            supportActionBar?.setHomeAsUpIndicator(upArrow)
            supportActionBar?.setDisplayShowTitleEnabled(false)

            address = findViewById<View>(R.id.address) as TextView?
            phonenumber = findViewById<View>(R.id.phonenumber) as TextView?
            email = findViewById<View>(R.id.email_address) as TextView?
            reset = findViewById<View>(R.id.reset) as TextView?

            address?.typeface = Utils.SettingTypeFace(this@Contact_Us_Activity)
            phonenumber?.typeface = Utils.SettingTypeFace(this@Contact_Us_Activity)
            email?.typeface = Utils.SettingTypeFace(this@Contact_Us_Activity)

            // The `!!` throws if the phonenumber view is absent, which sends control to the outer
            // catch and skips the rest of setup.
            phonenumber!!.text = AppConstant.SUPPORT_MOBILE_NUMBER
            phonenumber?.setOnClickListener(View.OnClickListener {
                val intent = Intent(Intent.ACTION_DIAL)
                // ACTION_DIAL with a tel: URI opens the dialer with the number filled in, without
                // placing the call.
                intent.data = Uri.parse("tel:" + AppConstant.SUPPORT_MOBILE_NUMBER)
                startActivity(intent)
            })

            // Each hint label loads the Lato font from assets with its own createFromAsset call.
            hint_name = findViewById<View>(R.id.hint_name) as TextView?
            hint_email = findViewById<View>(R.id.hint_email) as TextView?
            hint_no = findViewById<View>(R.id.hint_no) as TextView?
            hint_comment = findViewById<View>(R.id.hint_comment) as TextView?

            hint_name?.typeface = Typeface
                    .createFromAsset(assets, "fonts/Lato-Regular.ttf")
            hint_email?.typeface = Typeface
                    .createFromAsset(assets, "fonts/Lato-Regular.ttf")
            hint_no?.typeface = Typeface
                    .createFromAsset(assets, "fonts/Lato-Regular.ttf")
            hint_comment?.typeface = Typeface
                    .createFromAsset(assets, "fonts/Lato-Regular.ttf")

            signin = findViewById<View>(R.id.signin) as TextView?

            (findViewById<View>(R.id.logo_img) as ImageView).setOnClickListener { Calling_Home.Calling_home_Fun(this@Contact_Us_Activity) }

            signin?.setOnClickListener { CheckCondition() }

            // Reset clears only the four input fields; the hint labels are left unchanged.
            reset?.setOnClickListener {
                comment.setText("")
                mobile.setText("")
                emailInput.setText("")
                name.setText("")
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    private fun CheckCondition() {
        // Checks run in order, and the first failure shows its toast and stops. For example, name
        // "Ann", a valid email and mobile "98765" stop at the phone check, because the mobile
        // number must be exactly 10 characters. A name made only of spaces passes the first check,
        // and the comment must be longer than 10 characters.
        if (name.text.length == 0) {
            Toast.makeText(this@Contact_Us_Activity, "Enter name", Toast.LENGTH_SHORT).show()
        } else if (!Utils.Check_Mail(emailInput.text.toString())) {
            Toast.makeText(this@Contact_Us_Activity, "Enter valid email", Toast.LENGTH_SHORT).show()
        } else if (mobile.text.length != 10) {
            Toast.makeText(this@Contact_Us_Activity, "Enter valid phone number", Toast.LENGTH_SHORT).show()
        } else if (comment.text.length <= 10) {
            Toast.makeText(this@Contact_Us_Activity, "Enter minimum 10 characters in comments", Toast.LENGTH_SHORT).show()
        } else {
            ConfirmRefund()
        }
    }


    private fun ConfirmRefund() {

        val arguments = HashMap<String, String>()
        val dataObj = JSONObject()
        dataObj.put("email", emailInput.text.toString())
        dataObj.put("comment", comment.text.toString())
        dataObj.put("telephone", mobile.text.toString())
        dataObj.put("name", name.text.toString())

        // dataObj is the POST body, with the keys email, comment, telephone and name taken from
        // the form.
        val sendProductID_Request = object : JsonObjectRequest(Request.Method.POST, "https://api.store.example/rest/V1/docontact", dataObj,
                Response.Listener { response ->
                    try {
                        val obj1 = JSONObject(response.toString())
                        // The success value is compared to "True" ignoring case, so "true" also
                        // passes. On success, the server's data text is toasted, this screen
                        // finishes and MainActivity starts with notification set to "false". Any
                        // other value leaves the screen open with no message.
                        if (obj1.optString("success").equals("True", ignoreCase = true)) {
                            Toast.makeText(this@Contact_Us_Activity, obj1.optString("data"), Toast.LENGTH_SHORT).show()
                            finish()

                            val intent = Intent(this@Contact_Us_Activity, MainActivity::class.java)
                            intent.putExtra("notification", "false")
                            startActivity(intent)

                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    // This dismissal sits after the try, so it runs whether parsing succeeded or
                    // threw a JSONException.
                    if (progressDialog != null) {
                        progressDialog!!.dismiss()
                    }
                }, Response.ErrorListener { volleyError ->
            if (progressDialog != null) {
                progressDialog!!.dismiss()
            }

            // On error, a live connection sends the error to Calling_Server1 tagged "docontact"
            // with the arguments map as text, while no connection shows the settings alert.
            if (detector!!.isConnectingToInternet()) {
                Calling_Home.Calling_Server1(volleyError, this@Contact_Us_Activity, "docontact", arguments.toString())
            } else {
                detector!!.showSettingsAlert()
            }
        }) {
            // Each request carries the session's Authorization value and Cache-Control max-age=0.
            override fun getHeaders(): Map<String, String> {
                val params = HashMap<String, String>()
                params["Authorization"] = sessionManager!!.headerAuth
                params["Cache-Control"] = "max-age=0"
                return params
            }
        }

        // The dialog is created on the first submit and reused on later ones until onDestroy
        // clears it.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createProgressDialog(this@Contact_Us_Activity)
            progressDialog?.show()
        } else {
            progressDialog!!.show()
        }

        // Each attempt may wait up to 100000 ms, with Volley's default retry count and backoff
        // multiplier.
        sendProductID_Request.retryPolicy = DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        Volley_Singleton.getsInstance().requestQueue.add(sendProductID_Request)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The dialog is dismissed before the activity is destroyed and the field is cleared, so the
     * response listeners' null checks skip it afterwards.
     */
    override fun onDestroy() {
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // The toolbar up arrow arrives as android.R.id.home; it finishes the screen, and the item
        // is still passed to super.
        if (id == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
