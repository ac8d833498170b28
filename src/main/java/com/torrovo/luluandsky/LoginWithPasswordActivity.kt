/*
 * Signs a user in with a stored mobile number and a typed password, then chains background
 * requests whose results decide which screen opens next. A sign-in click checks the input and
 * connectivity, then runs Login_Task. On success, Login_Task saves profile values through
 * SessionManager and fires SendTokenOnServer. If the local database holds cart rows, it turns them
 * into a JSON array for uploadDataOnService, whose success starts getAssignedData, which clears
 * those rows and opens AddToCart; with no rows it opens MainActivity. userId, dialog, db and
 * sessionManager are shared by all of these steps, so userId must be set before the later tasks
 * run.
 */
package com.torrovo.luluandsky

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.torrovo.Netwok_Calling.OkHttp_Call
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.local_date.Contact
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.notification.SessionManagerFCM
import com.torrovo.support.SessionManager

import java.util.Date

import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

/**
 * Each network call runs in an inner AsyncTask, so it can read and write the activity's
 * sessionManager, db, dialog and userId directly.
 */
class LoginWithPasswordActivity: AppCompatActivity() {
    private var login_with_otp: TextView? = null
    private var forgot_pass: TextView? = null
    private var get_help: TextView? = null
    private var include: Toolbar? = null
    private var signin: TextView? = null
    private var text15 :TextView? = null
    private var password: EditText? = null
    private var userMoblie: EditText? = null
    private var sessionManager: SessionManager? = null
    /**
     * Holds the "success" flag of the latest login response; it is written and read only inside
     * Login_Task.onPostExecute.
     */
    private var success = false
    private var detector: ConnectionDetector? = null
    /**
     * A blocking dialog that cannot be cancelled, built in onCreate; uploadDataOnService shows it,
     * its own failure paths dismiss it, and getAssignedData cancels it otherwise.
     */
    private var dialog: Dialog? = null
    /**
     * Empty until a successful login copies "customerID" into it; the token, upload and
     * quote-assign requests all send this value.
     */
    private var userId  = ""

    private var mobileNumberWrapper: TextInputLayout? = null
    private var passwordWrapper: TextInputLayout? = null
    private var db: DatabaseHandler? = null
    /**
     * Fresh copies of the local cart rows, rebuilt on each successful login that finds rows in db.
     */
    private val contactsList = ArrayList<Contact>()
    /**
     * The cart payload sent to the upload endpoint; it is emptied before each refill so a repeated
     * login does not send items twice.
     */
    private val jsonElementsMain = JsonArray()

    companion object {
        // Runs once when the class loads, before any instance inflates a layout that may use
        // vector drawables through AppCompat.
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    /**
     * sessionManager must be assigned before initFindViewId runs, because that method fills the
     * mobile field from the session.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loginwith_password)
        sessionManager = SessionManager(this)
        detector = ConnectionDetector(this)
        db =  DatabaseHandler(this)
        // Status bar styling failures are swallowed, so the screen still opens if any of these
        // calls throws.
        try {
            // On API 21 and above, the status bar color is set as well; below that, only the flag
            // is added.
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        } catch (ex: Exception) {

        }
        dialog = Dialog(this)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCancelable(false)
        dialog!!.setContentView(R.layout.progress)
        include = findViewById<View>(R.id.toolbar) as Toolbar?
        val upArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
        upArrow.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
        setSupportActionBar(include)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        initFindViewId()

        // The OTP screen replaces this one (finish), while the forgot-password screen is stacked
        // on top, so Back returns here only from the latter.
        login_with_otp?.setOnClickListener{
            startActivity(Intent(this@LoginWithPasswordActivity, Validate_Otp_Activity::class.java))
            finish()
        }
        forgot_pass?.setOnClickListener{
            startActivity(Intent(this@LoginWithPasswordActivity, Forget_Password::class.java))
        }
        // The checks run in order: empty mobile, then a blank password after trimming characters
        // up to the space character, then a raw length under 6. For example, "abc" fails the
        // length check, while five spaces followed by "x" (length 6) passes.
        signin?.setOnClickListener{
            // The mobile field is filled from the session and disabled, so this branch is reached
            // mainly when the session holds no number.
            if (userMoblie?.text.toString() != null && !userMoblie?.text.toString().equals("", ignoreCase = true)) {
                if(password?.text.toString().trim { it <= ' ' }.length == 0)
                {
                    password?.requestFocus()
                    Toast.makeText(this, "Enter password", Toast.LENGTH_LONG).show()
                }
                else  if(password!!.text!!.length < 6)
                {
                    password?.requestFocus()
                    Toast.makeText(this, R.string.enter_6digit_pass, Toast.LENGTH_LONG).show()
                }
                else
                {
                    try {
                        val mobile_no = userMoblie?.text.toString()
                        val passw = password?.text.toString()
                        // A request starts only when the detector reports connectivity; otherwise
                        // its settings alert is shown. Any exception here is swallowed silently.
                        if (detector!!.isConnectingToInternet()) {
                            // The mobile number and the password are passed in this order because
                            // doInBackground reads them as params[0] and params[1].
                            Login_Task().execute(*arrayOf(mobile_no, passw))
                        } else {
                            detector?.showSettingsAlert()
                        }
                    } catch (e: Exception) {
                        e.message
                    }
                }
            } else {
                Toast.makeText(this, "Enter phone number", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Must run after setContentView and after sessionManager is set. It binds the views, loads the
     * asset fonts, sets the two-colour link texts and locks the mobile field.
     */
    private fun initFindViewId()
    {
        text15 = findViewById<View>(R.id.textView15) as TextView?
        text15!!.typeface = Typeface.createFromAsset(assets, "fonts/LuluSans-Bold.ttf")
        mobileNumberWrapper = findViewById<View>(R.id.mobileNumberWrapper) as TextInputLayout
        passwordWrapper = findViewById<View>(R.id.paswordWrapper) as TextInputLayout
        signin = findViewById<View>(R.id.signup_btn) as TextView
        userMoblie = findViewById<View>(R.id.mobile_signup) as EditText?
        password = findViewById<View>(R.id.password) as EditText?
        login_with_otp= findViewById<View>(R.id.login_with_otp) as TextView?
        forgot_pass = findViewById<View>(R.id.forgot_pass) as TextView?
        get_help= findViewById<View>(R.id.get_help) as TextView?
        mobileNumberWrapper!!.setTypeface( Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf"))
        passwordWrapper!!.setTypeface( Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf"))
        signin!!.setTypeface( Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf"))
        userMoblie!!.setTypeface( Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf"))
        password!!.setTypeface( Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf"))
        login_with_otp!!.setTypeface( Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf"))
        forgot_pass!!.setTypeface( Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf"))
        get_help!!.setTypeface( Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf"))
        // Flag 0 is the legacy HTML mode, so the two font spans keep their own colours and the
        // second span is underlined.
        login_with_otp!!.setText(
                HtmlCompat.fromHtml(
                        "<font color=#000000>Quick login using </font><font color=#cc0029><u>OTP</u></font>",0
                )
        )
        forgot_pass!!.setText(
                HtmlCompat.fromHtml(
                        "<font color=#000000>Forgot your password? </font><font color=#cc0029><u>Reset here</u></font>",0
                )
        )
        get_help!!.setText(
                HtmlCompat.fromHtml(
                        "<font color=#000000>Having trouble logging in? </font><font color=#cc0029><u>Get help</u></font>",0
                )
        )

        get_help!!.setOnClickListener{
            startActivity(Intent(this@LoginWithPasswordActivity, Contact_Us_Activity::class.java))
        }
        // The number is filled from the stored registration number, then disabled and given
        // TYPE_NULL, so the keyboard cannot change it.
        userMoblie!!.setText(sessionManager?.getMobileRegister())
        userMoblie!!.isEnabled = false
        userMoblie!!.inputType = InputType.TYPE_NULL;
        // The check runs after every edit. With 5 characters the wrapper shows the error, and with
        // 6 it clears it, so no error appears until the first keystroke.
        passwordWrapper?.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (s.length > 5) {
                    passwordWrapper?.setErrorEnabled(false)
                } else {
                    passwordWrapper?.error = "Enter minimum 6 digit password."
                }
            }
        })
    }

    /**
     * The home arrow closes this screen, but the item is still passed to the superclass, and its
     * return value is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Posts the credentials in the background and, on the main thread, turns the response into
     * session state and the next navigation step.
     */
    private inner class Login_Task : AsyncTask<String, String, String>() {
        private var progressDialog: ProgressDialog? = null
        /**
         * Each click creates a new Login_Task, and an AsyncTask instance can execute only once, so
         * progressDialog is null here on every run.
         */
        protected override fun onPreExecute() {
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(this@LoginWithPasswordActivity)
                progressDialog?.show()
            } else {
                progressDialog!!.show()
            }
            super.onPreExecute()
        }

        /**
         * Sends a JSON body with "mobile" and "password" and the session's auth header. It returns
         * the whole response body as a string, or null on a null response or any exception.
         */
        protected override fun doInBackground(vararg params: String): String? {
            val postdata = JSONObject()
            try {
                postdata.put("mobile", params[0])
                postdata.put("password", params[1])
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val page_Data: String = "https://api.shop.example/rest/V1/mobilelogin"
            try {
                val response: Response? = OkHttp_Call.Calling_Network_WithJSONObj(page_Data,
                        postdata, sessionManager?.getHeaderAuth())
                return response?.body?.string()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
        /**
         * A null result skips straight to dismissing the progress dialog. Bad JSON, missing keys
         * or non-numeric counts throw into the catch block, which logs the error and dismisses the
         * dialog.
         */
        protected override fun onPostExecute(result: String?) {
            if (result != null) {
                try {
                    val obj = JSONObject(result)
                    // getBoolean throws when "success" is missing or not a boolean, which sends
                    // control to the catch block.
                    success = obj.getBoolean("success")
                    if (success) {
                        // optJSONObject gives null when "data" is absent, and the first use of
                        // data below then throws into the catch block.
                        val data = obj.optJSONObject("data")
                        if (sessionManager != null)
                            sessionManager!!.setAddressExits(data.getBoolean("adressexists"))
                        if (sessionManager != null)
                            sessionManager!!.setUserId(data.optString("customerID"))
                           // This runs whether or not sessionManager is null, so the later
                           // requests always get the returned customer id.
                           userId =  data.optString("customerID")
                        if (sessionManager != null)
                            sessionManager!!.setUsername(
                                    data.optString("username").replace(Regex("^null$"), "")
                            )
                        if (sessionManager != null)
                            // The stored cart count adds the server's item count to the number of
                            // local rows; for example, items "3" and 2 rows store "5". A missing
                            // or non-numeric "items" throws, and every step after this is skipped.
                            sessionManager!!.setCART_ITEM_COUNT(
                                    (data.optString("items").toInt()
                                            + db!!.getRecordsCount()).toString()
                            )
                        if (sessionManager != null)
                            sessionManager!!.setEMAIL_ID(data.optString("email"))
                        Calling_Home.gettingWishlist(this@LoginWithPasswordActivity)
                        // A non-empty "wishcount" such as "4" is stored as 4; a missing one reads
                        // as "" and stores 0.
                        if (data.optString("wishcount") != "" && data.optString("wishcount") != null) {
                            if (sessionManager != null)
                                sessionManager!!.setWishListCounter(
                                        data.optString("wishcount").toInt()
                                )
                        } else {
                            if (sessionManager != null)
                                sessionManager!!.setWishListCounter("0".toInt())
                        }
                        // The login state is set only after every earlier step succeeds; an
                        // exception above leaves it unset.
                        if (sessionManager != null) sessionManager!!.setLoginState(true)

                        // Registers the device token with "android", the current time twice (first
                        // login and last update), Build.SERIAL and userId; the request's result is
                        // not used.
                        val fcm: SessionManagerFCM = SessionManagerFCM(this@LoginWithPasswordActivity)
                        SendTokenOnServer().execute(
                                *arrayOf(
                                        fcm.getDeviceToken(),
                                        "android",
                                        Date().toString(),
                                        Date().toString(),
                                        Build.SERIAL,
                                        userId
                                )
                        )

                        // Local cart rows send the flow through the upload chain, which ends on
                        // AddToCart; with no rows, MainActivity opens directly.
                        if(db!!.getRecordsCount()>0)
                        {
                                // Each row is copied field by field into a new Contact before the
                                // payload is built.
                                val contactsTempList = db!!.getAllContacts()
                                contactsList.clear()
                                while (jsonElementsMain.size() > 0) jsonElementsMain.remove(0)
                                        for (cn in contactsTempList) {
                                                val contact = Contact()
                                                contact.set_name(cn.get_name())
                                                contact.setColor(cn.getColor())
                                                contact.setQuantity(cn.getQuantity())
                                                contact.setPrice(cn.getPrice())
                                                contact.setSize(cn.getSize())
                                                contact.setImageUrl(cn.getImageUrl())
                                                contact.setProductId(cn.getProductId())
                                                contact.set_id(cn.get_id())
                                                contact.setColorId(cn.getColorId())
                                                contact.setTotalavailableQuantity(cn.getTotalavailableQuantity())
                                                contact.setSizeId(cn.getSizeId())
                                                contactsList.add(contact)
                                        }

                                // Keys for super_attribute, falling back to default attribute ids
                                val colorId = if(sessionManager?.getColorId()=="") {"92"}else { sessionManager?.getColorId()!!}
                                val sizeId = if(sessionManager?.getSizeId()=="") {"142"}else {sessionManager?.getSizeId()!!}

                                // Each entry gets product_id and qty, plus super_attribute when
                                // the item has a color or size id. For example, with a session
                                // color key K, item color id 7 and an empty size id, the entry is
                                // {product_id, qty, super_attribute:{K:7}}.
                                for (i in 0..contactsList.size - 1) {
                                        val jsonId = JsonObject()
                                        jsonId.addProperty("product_id", contactsList[i].getProductId())
                                        jsonId.addProperty("qty", contactsList[i].getQuantity())
                                        val superAttribute = JsonObject()
                                        if (contactsList[i].getColorId() != "") {
                                                    superAttribute.addProperty(colorId, contactsList[i].getColorId())
                                        }
                                        if (contactsList[i].getSizeId() != "") {
                                                    superAttribute.addProperty(sizeId, contactsList[i].getSizeId())
                                        }
                                        val jsonArraySuperAttribute = JsonArray()
                                        jsonArraySuperAttribute.add(superAttribute)
                                        if (contactsList[i].getSizeId() != "" || contactsList[i].getColorId() != "") {
                                                    jsonId.add("super_attribute", superAttribute)
                                        }
                                        jsonElementsMain.add(jsonId)
                                }
                                if (jsonElementsMain.size() != 0) {
                                    // The array goes in as its JSON text, so the server gets
                                    // arrProducts as a string rather than a nested array.
                                    uploadDataOnService().execute(jsonElementsMain.toString(), userId)
                                }
                        }
                        else {
                                // CLEAR_TOP with CLEAR_TASK starts MainActivity in a fresh task,
                                // so Back cannot return to the login screens.
                                val intent = Intent(this@LoginWithPasswordActivity, MainActivity::class.java)
                                intent.putExtra("notification", "false")
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                startActivity(intent)
                        }
                    } else
                    {
                        // On a failed login, the server's "data" text is shown and the user stays
                        // here.
                        Toast.makeText(this@LoginWithPasswordActivity, obj.optString("data"), Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    progressDialog?.dismiss()
                }
            }
            // Runs on every path, including a null result, so the progress dialog never stays
            // open.
            progressDialog?.dismiss()
            super.onPostExecute(result)
        }
    }

    /**
     * The caller must pass the six values in the order that doInBackground maps to the request
     * keys.
     */
    private inner class SendTokenOnServer : AsyncTask<String, String, String>()
    {
        protected override fun doInBackground(vararg params: String): String? {
            val postdata = JSONObject()
            try {
                postdata.put("devicetoken", params[0])
                postdata.put("devicetype", params[1])
                postdata.put("firstlogin", params[2])
                postdata.put("lastupdated", params[3])
                postdata.put("devicesrno", params[4])
                postdata.put("customerid", params[5])
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val page_Data: String = "https://api.shop.example/rest/V1/dotoken"
            try {
                val response= OkHttp_Call.Calling_Network_WithJSONObj(page_Data,
                        postdata, sessionManager?.getHeaderAuth())
                return response?.body?.string()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
        protected override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
        }
    }

    /**
     * Shows the shared blocking dialog and uploads the cart payload for userId. On success, it
     * passes the returned quote id to getAssignedData and leaves the dialog open for that task to
     * close.
     */
    private inner class uploadDataOnService : AsyncTask<String, String, String>() {
        protected override fun onPreExecute() {
            super.onPreExecute()
            dialog?.show()
        }

        protected override fun doInBackground(vararg params: String): String? {
            val postdata = JSONObject()
            try {
                postdata.put("arrProducts", params[0])
                postdata.put("customerid", params[1])
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val page_Data: String = "https://api.shop.example/rest/V1/doaddarraytocart"
            try {
                val response: Response? = OkHttp_Call.Calling_Network_WithJSONObj(page_Data,
                        postdata, sessionManager?.getHeaderAuth())
                return response?.body?.string()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        override fun onPostExecute(data: String?) {
            // The raw response is logged before any checks.
            if (data != null) Log.d("doaddarraytocart", data)
            try {
                if (data != null) {
                    // A blank body is handled the same way as a null one: a "Server not
                    // responding" toast and the dialog dismissed.
                    if (data.trim { it <= ' ' } == "") {
                        Toast.makeText(this@LoginWithPasswordActivity, "Server not responding", Toast.LENGTH_LONG).show()
                        dialog?.dismiss()
                    } else {
                        try {
                            val `object` = JSONObject(data)
                            // optString turns both a boolean true and the string "true" into
                            // "true", so either form counts as success.
                            if (`object`.optString("success") == "true") {
                                // A missing "databind" makes the next line throw, and the inner
                                // catch then dismisses the dialog and shows the exception message.
                                val jobj1 = `object`.optJSONObject("databind")
                                val quoteid = jobj1.optString("quoteid")
                                // The quote id and userId are passed in the order that
                                // getAssignedData reads them.
                                getAssignedData().execute(*arrayOf(quoteid, userId))
                            } else {
                                dialog?.dismiss()
                                Toast.makeText(this@LoginWithPasswordActivity, `object`.optString("data"), Toast.LENGTH_LONG).show()
                            }
                        } catch (e: Exception) {
                            dialog?.dismiss()
                            Toast.makeText(this@LoginWithPasswordActivity, e.message, Toast.LENGTH_LONG).show()
                        }
                    }
                } else {
                    dialog?.dismiss()
                    Toast.makeText(this@LoginWithPasswordActivity, "Server not responding", Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                dialog?.dismiss()
                e.printStackTrace()
            }
        }
    }

    /**
     * Sends the quote id and customer id to the quote-assign endpoint; on success, it clears the
     * local cart and opens AddToCart.
     */
    private inner class getAssignedData : AsyncTask<String, String, String>() {
        override fun doInBackground(vararg params: String): String? {
            val postdata = JSONObject()
            try {
                postdata.put("quoteid", params[0])
                postdata.put("customerid", params[1])
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val page_Data: String = "https://api.shop.example/rest/V1/doAssignQuote"
            try {
                val response: Response? = OkHttp_Call.Calling_Network_WithJSONObj(page_Data,
                        postdata, sessionManager?.getHeaderAuth())
                return response?.body?.string()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        override fun onPostExecute(data: String?) {
            if (data != null) Log.d("doAssignQuotes", data)
            // The blocking dialog opened by uploadDataOnService is closed here before the result
            // is checked. If "success" is not "true", the server's message is shown and the user
            // stays on this screen.
            dialog?.cancel()
            if (data != null) {
                if (data.trim { it <= ' ' } == "") {
                    Toast.makeText(this@LoginWithPasswordActivity, "Server not responding", Toast.LENGTH_LONG).show()
                } else {
                    try {
                        val obj = JSONObject(data)
                        if (obj.optString("success") == "true") {
                            // Local rows are deleted only after the server confirms, so a failed
                            // assignment leaves them to be uploaded again at the next login.
                            db?.deleteAll()
                            val databindObj = obj.optJSONObject("databind")
                            // The server's "Total Items" value replaces the locally summed count
                            // and is stored as the string it arrives as.
                            sessionManager?.setCART_ITEM_COUNT(databindObj.optString("Total Items"))
                            val intent = Intent(this@LoginWithPasswordActivity, AddToCart::class.java)
                            intent.putExtra("notification", "false")
                            // The cart screen starts in a cleared task, like the MainActivity
                            // path, so Back cannot reach this screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            startActivity(intent)
                        } else {
                            Toast.makeText(this@LoginWithPasswordActivity, obj.optString("data"), Toast.LENGTH_LONG).show()
                        }
                    } catch (e: Exception) {
                        // A parse failure shows the exception message; the dialog was already
                        // cancelled above.
                        Toast.makeText(this@LoginWithPasswordActivity, e.message, Toast.LENGTH_LONG).show()
                    }
                }
            } else {
                Toast.makeText(this@LoginWithPasswordActivity, "Server not responding", Toast.LENGTH_LONG).show()
            }
        }
    }
}
