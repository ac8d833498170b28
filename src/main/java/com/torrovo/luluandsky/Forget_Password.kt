/*
 * Collects an email address, checks it locally and posts it to a password-reset endpoint on a
 * background thread, then moves to a confirmation screen when the server reports success. onCreate
 * styles the window, loads the regular font, creates the session manager and calls the no-argument
 * findViewById. That method sets up the toolbar, fonts, help link and analytics screen view.
 * signclick checks the email with isValidEmail and the connection with ConnectionDetector before
 * starting ForgotPassword_Task. The task shows a progress dialog, sends the email through
 * OkHttp_Call with the session's auth header, and then either opens ForgotPassCnfActivity or shows
 * a toast.
 */
package com.torrovo.luluandsky

import android.app.ProgressDialog
import android.content.Intent
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.util.Patterns
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.google.android.gms.analytics.HitBuilders
import com.torrovo.Netwok_Calling.OkHttp_Call
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.support.SessionManager
import java.util.regex.Pattern
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class Forget_Password : AppCompatActivity()  {

    private var search: ImageView? = null
    private var wishlist: ImageView? = null
    private var cart: ImageView? = null
    /**
     * lateinit: it is assigned in findViewById and read only there, after the assignment.
     */
    private lateinit var verficationCdTv: TextView
    private var tvname: TextView? = null
    private var userMobile: EditText? = null
    private var login: TextView? = null
    /**
     * Holds the address last submitted to ForgotPassword_Task.
     */
    private var user_email: String? = null
    private var sessionManager: SessionManager? = null
    private var face_one_text: Typeface? = null
    private var detector: ConnectionDetector? = null
    /**
     * Set from the server's "success" field in onPostExecute.
     */
    private var success: Boolean = false
    private var signin: TextView? = null
    private var toolbar: Toolbar? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.forget_password)
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)

            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        } catch (e: Exception) {

        }

        // The font and session manager are created before findViewById so the typeface exists when
        // it is applied to the views. Any failure here is printed, and the screen is left partly
        // set up.
        try {

            face_one_text = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
            sessionManager = SessionManager(this)
            findViewById()

        } catch (e: Exception) {

            e.printStackTrace()

        }

    }

    /**
     * Takes no parameters, so it does not override Activity.findViewById(int); the calls inside
     * that pass an id resolve to the Activity version. Only Resources.NotFoundException is caught
     * here, and other exceptions reach the catch in onCreate.
     */
    fun findViewById() {
        try {
            toolbar = findViewById(R.id.toolbar1)
            setSupportActionBar(toolbar)
            val homeicon = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
            homeicon.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
            supportActionBar?.setHomeAsUpIndicator(homeicon)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
            supportActionBar?.setDisplayShowTitleEnabled(false)

            userMobile = findViewById(R.id.userMobile)
            detector = ConnectionDetector(this)


            search = toolbar?.findViewById(R.id.search)
            wishlist = toolbar?.findViewById(R.id.wishlist)
            cart = toolbar?.findViewById(R.id.cart)
            signin = findViewById(R.id.signin)
            verficationCdTv = findViewById(R.id.textView15)
            login = findViewById(R.id.log_in)
            tvname = findViewById(R.id.tvname)

            tvname?.setTypeface(face_one_text)
            // INVISIBLE hides the toolbar's search, wishlist and cart icons but keeps their space
            // in the layout.
            search?.setVisibility(View.INVISIBLE)
            wishlist?.setVisibility(View.INVISIBLE)
            cart?.setVisibility(View.INVISIBLE)

            verficationCdTv.typeface = Typeface.createFromAsset(assets, "fonts/LuluSans-Bold.ttf")
            // Flag 0 is the legacy HTML mode. The text shows a black sentence followed by an
            // underlined red "Get help", and tapping it opens Contact_Us_Activity.
            login?.text = HtmlCompat.fromHtml("<font color=#000000>Unable to reset your password? </font><font color=#cc0029><u>Get help</u></font>",0)

            login?.setOnClickListener{
                startActivity(Intent(this, Contact_Us_Activity::class.java))}

            signin?.setTypeface(face_one_text)
            userMobile?.setTypeface(face_one_text)

            val application = application as MyApplication

            // Obtain the shared Tracker instance.
            val t = MyApplication.getDefaultTracker()
            // Sends one screen view hit named "Forget Password" each time the screen is set up.
            t.setScreenName("Forget Password")
            t.send(HitBuilders.ScreenViewBuilder().build())

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val window = window
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)

                } else {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                }
            } catch (e: Exception) {

            }

        } catch (e: Resources.NotFoundException) {

            e.printStackTrace()

        }

    }


    /**
     * Acts only when the tapped view is R.id.signin. An empty field gives "Enter email" and any
     * other non-matching text gives "Enter valid email id". A valid address starts
     * ForgotPassword_Task when the detector reports a connection; otherwise the settings alert is
     * shown.
     */
    fun signclick(v: View) {

        when (v.id) {
            R.id.signin -> {

                if (isValidEmail(userMobile?.text.toString()) != true) {
                    if (userMobile?.text.toString() == null || userMobile?.text.toString().equals("", ignoreCase = true)) {
                        Toast.makeText(this, "Enter email", Toast.LENGTH_LONG).show()
                    } else if (isValidEmail(userMobile?.text.toString()) != true) {
                        Toast.makeText(this, "Enter valid email id ", Toast.LENGTH_LONG).show()
                    }
                } else {
                    try {
                        user_email = userMobile?.text.toString()
                        val isInternetPresent = detector?.isConnectingToInternet
                        if (isInternetPresent!!) {
                            ForgotPassword_Task().execute(user_email)
                        } else {
                            detector?.showSettingsAlert()
                        }
                    } catch (e: Exception) {
                        // Any exception while starting the task is caught and ignored, so the user
                        // sees no message.
                        e.message
                    }
                }
            }
        }
    }

    /**
     * Accepts exactly 10 characters that also match Android's PHONE pattern; an 11-character
     * number is rejected before the pattern is tried.
     */
    private fun isValidPhoneNumber(phoneNumber: CharSequence): Boolean {
        if (phoneNumber.length != 10) {
            return false
        } else {
            return Patterns.PHONE.matcher(phoneNumber).matches()
        }
    }

    private fun isValidEmail(email: String): Boolean {
        val pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")
        val matcher = pattern.matcher(email)
        return matcher.matches()
    }


    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground runs on a worker
     * thread. signclick makes a new instance for each tap, so the dialog field starts null and is
     * created in onPreExecute.
     */
    private inner class ForgotPassword_Task : AsyncTask<String, String, String>() {
        private var progressDialog: ProgressDialog? = null

        override fun onPreExecute() {
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(this@Forget_Password)
                progressDialog?.show()
            } else {
                progressDialog!!.show()
            }
            super.onPreExecute()
        }

        override fun doInBackground(vararg strings: String): String? {

            val jsonObject = JSONObject()
            try {
                jsonObject.put("email", strings[0])
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            var result: String? = null
            var response: Response? = null
            try {
                response = OkHttp_Call.Calling_Network_WithJSONObj(
                    "https://apiv3.shop.example/rest/V1/forgotPass",
                    jsonObject,
                    sessionManager?.headerAuth
                )
                // The body is read as a string once. Any network or read exception leaves result
                // null, which onPostExecute reports as a generic error.
                if (response != null) {
                    result = response.body?.string()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return result
        }

        override fun onPostExecute(s: String?) {
            if (s != null) {
                try {
                    val jsonObject = JSONObject(s)
                    // A missing or non-boolean "success" throws JSONException. The catch below
                    // shows a generic error message.
                    success = jsonObject.getBoolean("success")
                    if (success == true) {
                        // On success the confirmation screen gets the typed address as the "email"
                        // extra. The field is then cleared and this screen finishes, so pressing
                        // back does not return to it.
                        val intent = Intent(this@Forget_Password, ForgotPassCnfActivity::class.java)
                        intent.putExtra("email", userMobile?.text.toString())
                        startActivity(intent)
                        userMobile?.setText("")
                        finish()
                    } else {
                        // On failure the server's "data" field is shown as the message; optString
                        // gives an empty string if the field is missing.
                        Toast.makeText(this@Forget_Password, jsonObject.optString("data").toString(), Toast.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this@Forget_Password, "Something went wrong, please try again", Toast.LENGTH_LONG).show()
                }

            } else {
                Toast.makeText(this@Forget_Password, "Something went wrong, please try again", Toast.LENGTH_LONG).show()
            }

            // Dismissed on every outcome, after the navigation or message.
            progressDialog?.dismiss()
            super.onPostExecute(s)
        }
    }

    /**
     * The toolbar's up arrow finishes this screen, and the call still falls through to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
               finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }
 companion object {

    init {
        // Runs once when the class is first initialized, before any instance exists. It lets
        // AppCompat load vector drawables from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

}

}
