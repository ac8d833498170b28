/*
 * Runs a sign-up screen that collects name, email and password next to a mobile number prefilled
 * from the session, checks the fields live and again on submit, and asks the server whether the
 * email is free. Submitting runs Register_Task, which posts the details over OkHttp; on success it
 * fills the session, sends the device token through SendTokenOnServer and then branches on the
 * local cart database. With no local rows it opens MainActivity; otherwise uploadDataOnService
 * pushes the rows and getAssignedData attaches the returned quote, clears the database and opens
 * AddToCart. The tasks share userId, which Register_Task sets, and the dialog field, which stays
 * open from the upload until that chain ends.
 */
package com.torrovo.luluandsky

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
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

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.torrovo.Netwok_Calling.OkHttp_Call
import com.torrovo.Netwok_Calling.Volley_Singleton
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.local_date.Contact
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.notification.SessionManagerFCM
import com.torrovo.support.SessionManager

import java.util.Date
import java.util.HashMap
import java.util.regex.Pattern

import org.json.JSONException
import org.json.JSONObject

/**
 * Handles its own clicks for the submit button, the sign-in link and the password toggle. The
 * Google API failure callback has an empty body.
 */
class SignUpNewActivity : AppCompatActivity(), View.OnClickListener,
    GoogleApiClient.OnConnectionFailedListener {
    private var register: TextView? = null
    private var firstname: EditText? = null
    private var email: EditText? = null
    private var signup_password: EditText? = null
    private var mobile_signup: EditText? = null
    private var nameWrapper: TextInputLayout? = null
    private var emailWrapper: TextInputLayout? = null
    private var passwordWrapper: TextInputLayout? = null
    private var mobileNumberWrapper: TextInputLayout? = null
    private var face_one_text: Typeface? = null
    private var db: DatabaseHandler? = null
    /**
     * These three are copied from the fields only when submit passes validation, just before the
     * register task starts.
     */
    private var register_firstname: String? = null
    private var register_email: String? = null
    private var register_password: String? = null
    /**
     * Holds the "success" flag of the latest registration response; the flag is only read inside
     * Register_Task.onPostExecute.
     */
    private var success = false
    /**
     * Used by verifyEmail only; Register_Task keeps a separate dialog in its own field of the same
     * name.
     */
    private var progressDialog: ProgressDialog? = null
    private var sessionManager: SessionManager? = null
    private var termsOfUseAndTv: TextView? = null
    /**
     * Non-cancelable dialog built in onCreate and shared by the cart upload chain, so back cannot
     * close it while the upload or the quote assignment runs.
     */
    private var dialog: Dialog? = null
    private var detector: ConnectionDetector? = null
    private var showAndHideTv: TextView? = null
    /**
     * Assigned in findviewBy; onClick and verifyEmail read these two lateinit views, so findviewBy
     * has to reach them first.
     */
    private lateinit var verficationCdTv: TextView
    private var include: Toolbar? = null
    private lateinit var email_should_valid: TextView
    /**
     * Copies of the local cart rows, rebuilt on every successful registration that finds rows in
     * the database.
     */
    private val contactsList: MutableList<Contact> = ArrayList()
    /**
     * Per-product request objects; this array is emptied and refilled before each upload and sent
     * in string form as arrProducts.
     */
    private val jsonElementsMain = JsonArray()
    /**
     * Stays empty until registration succeeds; the token, upload and quote tasks all send this
     * value as the customer id.
     */
    private var userId = ""
    /**
     * sessionManager and the helpers are created before findviewBy because findviewBy prefills the
     * mobile field from sessionManager.mobileRegister.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.signuptab_fragment)
        try {
            // Status bar colouring needs API 21 or later; the surrounding catch drops any failure
            // so styling can never stop the screen from opening.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        } catch (e: Exception) {
            //ignore
        }
        include = findViewById<View>(R.id.toolbar) as Toolbar?
        val icon = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
        icon.setColorFilter(
            resources.getColor(R.color.black),
            PorterDuff.Mode.SRC_ATOP
        )
        setSupportActionBar(include)
        // Each action bar change is guarded on its own; if the toolbar gives no action bar, all
        // four are skipped.
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
        if (supportActionBar != null) {
            supportActionBar!!.setHomeAsUpIndicator(icon)
        }
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }
        sessionManager = SessionManager(this)
        db = DatabaseHandler(this)
        detector = ConnectionDetector(this)
        // Built once and reused: no title bar, progress layout, not cancelable.
        // uploadDataOnService shows it and the same chain cancels it.
        dialog = Dialog(this)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCancelable(false)
        dialog!!.setContentView(R.layout.progress)
        // Any exception from binding is swallowed, leaving the screen with whatever views were
        // bound before the failure.
        try {
            findviewBy()
        } catch (e: Exception) {
            //ignore
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    // find All view's by Id
    fun findviewBy() {
        // Only Resources.NotFoundException is caught here, which covers missing font assets; other
        // exceptions go up to the catch in onCreate.
        try {
            face_one_text = Typeface.createFromAsset(
                assets,
                "fonts/LuluSaansRegular.ttf"
            )
            register = findViewById<View>(R.id.signup_btn) as TextView?
            emailWrapper = findViewById<View>(R.id.emailWrapper) as TextInputLayout
            passwordWrapper = findViewById<View>(R.id.passwordEditTextWrapper) as TextInputLayout
            nameWrapper = findViewById<View>(R.id.signupTabnameTextWrapper) as TextInputLayout
            mobileNumberWrapper = findViewById<View>(R.id.mobileNumberWrapper) as TextInputLayout
            verficationCdTv = findViewById(R.id.textView15)
            email_should_valid = findViewById(R.id.email_should_valid)
            register?.setOnClickListener(this)
            email_should_valid.setOnClickListener(this)
            firstname = (findViewById<View>(R.id.name) as EditText?)
            email = findViewById<View>(R.id.email_signup) as EditText?
            signup_password = findViewById<View>(R.id.password_signup) as EditText?
            mobile_signup = findViewById<View>(R.id.mobile_signup) as EditText?
            termsOfUseAndTv = findViewById<View>(R.id.termsOfUseAndTv) as TextView?
            showAndHideTv = findViewById<View>(R.id.showAndHideTv) as TextView?
            mobile_signup?.setText(sessionManager?.mobileRegister)
            mobile_signup?.isEnabled = false
            mobile_signup?.inputType = 0
            // Loads the same asset as face_one_text into a second Typeface, which is used only for
            // the submit button.
            val fontItalic = Typeface.createFromAsset(
                assets,
                "fonts/LuluSaansRegular.ttf"
            )
            register?.typeface = fontItalic
            mobile_signup?.setTypeface(face_one_text)
            firstname?.setTypeface(face_one_text)
            email?.setTypeface(face_one_text)
            signup_password?.setTypeface(face_one_text)
            (findViewById<View>(R.id.or) as TextView?)?.setTypeface(face_one_text)
            termsOfUseAndTv?.setTypeface(face_one_text)
            showAndHideTv?.setTypeface(face_one_text)
            email_should_valid.setTypeface(face_one_text)
            showAndHideTv?.setOnClickListener(this)
            emailWrapper?.setTypeface(face_one_text)
            passwordWrapper?.setTypeface(face_one_text)
            nameWrapper?.setTypeface(face_one_text)
            mobileNumberWrapper?.setTypeface(face_one_text)
            // Only the verification code label gets the bold font; every other view uses the
            // regular one.
            verficationCdTv.setTypeface(
                Typeface.createFromAsset(
                    assets,
                    "fonts/LuluSans-Bold.ttf"
                )
            )

            emailWrapper?.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    if (!isValidEmail(s.toString())) {
                        emailWrapper?.error = "Enter valid email id."
                    } else {
                        emailWrapper?.isErrorEnabled = false
                        verifyEmail(s.toString())
                    }
                }
            })
            // Counts raw characters, spaces included, so five characters show the error and six
            // clear it.
            passwordWrapper?.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    if (s.length < 6) {
                        passwordWrapper?.error = "Enter minimum 6 digit password."
                    } else {
                        passwordWrapper?.isErrorEnabled = false
                    }
                }
            })
            // Only empty input is flagged; any single character, even a space, clears the error.
            nameWrapper?.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    if (s.length < 1) {
                        nameWrapper?.error = "This field is mandatory."
                    } else {
                        nameWrapper?.isErrorEnabled = false
                    }
                }
            })
            // Attached after the prefill above, so that setText does not trigger it. The text is
            // trimmed and must have exactly 10 characters; 9 or 11 show the error.
            mobileNumberWrapper?.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    val value = s.toString().trim { it <= ' ' }
                    if (value.length != 10) {
                        mobileNumberWrapper?.error = "Enter 10 Digit Mobile Number."
                    } else {
                        mobileNumberWrapper?.isErrorEnabled = false
                    }
                }
            })
        } catch (e1: Resources.NotFoundException) {
            e1.printStackTrace()
        }
    }

    // method for check email is valid or not
    private fun isValidEmail(email: String): Boolean {
        val emailReg = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"
        // The pattern is compiled again on every call, and the watcher calls this on every
        // keystroke.
        val pt = Pattern.compile(emailReg)
        val matcher = pt.matcher(email)
        return matcher.matches()
    }

    // Button click events are handle's here
    override fun onClick(view: View) {
        // Dispatches by view id. Only the submit button, the sign-in link and the password toggle
        // get this listener in findviewBy.
        when (view.id) {
            R.id.forgotPassword -> startActivity(
                Intent(
                    this@SignUpNewActivity,
                    Forget_Password::class.java
                )
            )
            // Opens SignIn and clears the task, so back does not return to this sign-up screen.
            R.id.email_should_valid -> {
                val intent = Intent(this@SignUpNewActivity, SignIn::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
            }
            // Checks run in order and the first failure focuses its field and shows a toast: email
            // regex, non-blank mobile, trimmed mobile of exactly 10 characters, non-blank
            // password, then a raw password length of at least 6. The name is not checked on this
            // path.
            R.id.signup_btn -> {

                if (isValidEmail(email?.text.toString())) {
                    if (mobile_signup?.text.toString().trim { it <= ' ' }.length != 0) {
                        if (mobile_signup?.text.toString().trim { it <= ' ' }.length == 10) {
                            if (signup_password?.text.toString().trim { it <= ' ' }.length == 0) {
                                signup_password?.requestFocus()
                                Toast.makeText(this, R.string.enter_pass, Toast.LENGTH_LONG).show()
                            } else if (signup_password?.text?.length!! < 6) {
                                signup_password?.requestFocus()
                                Toast.makeText(
                                    this,
                                    R.string.enter_6digit_pass,
                                    Toast.LENGTH_LONG
                                ).show()
                            } else {

                                // Passed to the task in the order email, password, name, mobile;
                                // Register_Task reads its params by index, so the two orders must
                                // match.
                                register_firstname = firstname?.text.toString()
                                register_email = email?.text.toString()
                                register_password = signup_password?.text.toString()

                                try {
                                    // check internet connection is working or not
                                    if (detector?.isConnectingToInternet!!) {
                                        val registerTask = Register_Task()
                                        registerTask.execute(
                                            register_email,
                                            register_password,
                                            register_firstname,
                                            mobile_signup?.text.toString()
                                        )
                                    } else {
                                        detector?.showSettingsAlert()
                                    }
                                } catch (e: Exception) {
                                    e.message
                                }
                            }
                        } else {
                            mobile_signup?.requestFocus()
                            Toast.makeText(
                                this,
                                "Enter 10 Digit Mobile Number.",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    } else {
                        mobile_signup?.requestFocus()
                        Toast.makeText(this, "Enter 10 Digit Mobile Number.", Toast.LENGTH_LONG)
                            .show()
                    }
                } else if (email?.text.toString() != null && !email?.text.toString().equals("", ignoreCase = true)) {
                    if (!isValidEmail(email?.text.toString())) {
                        Toast.makeText(this, "Enter valid email id ", Toast.LENGTH_LONG).show()
                    }
                } else {
                    Toast.makeText(this, "Enter email", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    // an asynctack is used to send sign up param to our server
    private inner class Register_Task :
        AsyncTask<String?, String?, String?>() {
        /**
         * Starts as null for every task instance, and a task can run only once, so onPreExecute
         * creates and shows a new custom dialog each time.
         */
        private var progressDialog: ProgressDialog? = null
        override fun onPreExecute() {
            if (this.progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(this@SignUpNewActivity)
                if (progressDialog != null) {
                    progressDialog!!.show()
                }
            } else {
                progressDialog!!.show()
            }
            super.onPreExecute()
        }

        /**
         * Maps the params to request keys by index, 0 email, 1 password, 3 mobile, 2 name. Returns
         * the raw response body, or null if building the call or reading the response throws.
         */
        override fun doInBackground(vararg params: String?): String? {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("email", params[0])
                jsonObject.put("password", params[1])
                jsonObject.put("mobile_no", params[3])
                jsonObject.put("firstname", params[2])
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            try {
                val response =
                    OkHttp_Call.Calling_Network_WithJSONObj(
                        "https://api.shop.example/rest/V1/doregister",
                        jsonObject,
                        sessionManager?.headerAuth
                    )
                return response?.body?.string()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }


        /**
         * A null body skips straight to dismissing the dialog. getBoolean throws if "success" is
         * missing or not a boolean, and the catch below ends handling with no toast.
         */
        override fun onPostExecute(aVoid: String?) {
            if (aVoid != null) {
                try {
                    val jObj = JSONObject(aVoid as String)
                    success = jObj.getBoolean("success")
                    if (success) {
                        // The account fields on success are read from the "databind" object.
                        val data = jObj.optJSONObject("databind")
                        if (sessionManager != null) {
                            sessionManager!!.userId = data.optString("customerId")
                        }
                        if (sessionManager != null) {
                            // optString returns the text "null" for a JSON null, so that text is
                            // blanked. A real name that contains "null" stays as it is.
                            sessionManager!!.username =
                                data.optString("user").replace(Regex("^null$"), "")
                        }
                        if (sessionManager != null) {
                            sessionManager!!.loginState = true
                        }
                        // Saved in the field as well as the session because the token, upload and
                        // quote tasks started from here send it as customerid.
                        userId = data.optString("customerId")
                        if (sessionManager != null) {
                            // A new account starts with a wish-list count of zero.
                            sessionManager!!.setWishListCounter(Integer.parseInt("0"))
                        }
                        if (sessionManager != null) {
                            sessionManager!!.setEMAIL_ID(data.optString("user email"))
                        }
                        val sessionManagerFCM = SessionManagerFCM(this@SignUpNewActivity)

                        // Runs without waiting for it; its response is ignored. Both date params
                        // are the same current time in Date.toString form, one for first login and
                        // one for last update.
                        SendTokenOnServer().execute(
                            sessionManagerFCM.deviceToken,
                            "android",
                            Date().toString(),
                            Date().toString(),
                            Build.SERIAL,
                            userId
                        )

                        // Local cart rows decide the route: with rows, the cart is synced and the
                        // quote task navigates later; with none, MainActivity opens now.
                        if (db!!.recordsCount > 0) {
                            if (sessionManager != null) {
                                sessionManager!!.setCART_ITEM_COUNT(
                                    db?.recordsCount.toString()
                                )
                            }
                            // Both collections are emptied first so a repeated success does not
                            // resend earlier rows. Gson's JsonArray is emptied here by removing
                            // index 0 until its size is 0.
                            contactsList.clear()
                            while (jsonElementsMain.size() > 0) jsonElementsMain.remove(0)
                            // Each database row is copied field by field into a new Contact.
                            for (cn in db!!.allContacts) {
                                val con = Contact()
                                con.set_name(cn.get_name())
                                con.setColor(cn.getColor())
                                con.setQuantity(cn.getQuantity())
                                con.setPrice(cn.getPrice())
                                con.setSize(cn.getSize())
                                con.setImageUrl(cn.getImageUrl())
                                con.setProductId(cn.getProductId())
                                con.set_id(cn.get_id())
                                con.setColorId(cn.getColorId())
                                con.setTotalavailableQuantity(cn.getTotalavailableQuantity())
                                con.setSizeId(cn.getSizeId())
                                contactsList.add(con)
                            }

                            var colorValue: String? = ""
                            var sizeValue: String? = ""

                            // The session colour and size ids become property keys inside
                            // super_attribute. An empty session value falls back to the fixed key
                            // "92" or "142".
                            colorValue = if (sessionManager!!.colorId
                                    .equals("")
                            ) "92" else sessionManager!!.colorId
                            sizeValue = if (sessionManager!!.sizeId
                                    .equals("")
                            ) "142" else sessionManager!!.sizeId


                            // Builds one request object per row. super_attribute is added only
                            // when the colour or size id is non-empty, and each attribute appears
                            // only if its own id is non-empty. With colorId "5", sizeId "" and an
                            // empty session colour id, the result is
                            // {"product_id":…,"qty":…,"super_attribute":{"92":"5"}}.
                            if (contactsList.isNotEmpty()) {
                                repeat(contactsList.size) { i ->

                                    val jsonElements = JsonObject()
                                    jsonElements.addProperty("product_id", contactsList[i].getProductId())
                                    jsonElements.addProperty("qty", contactsList[i].getQuantity())

                                    val superAttr = JsonObject()

                                    if (contactsList[i].getColorId() != "") {
                                        superAttr.addProperty(
                                            colorValue,
                                            contactsList[i].getColorId()
                                        )
                                    }
                                    if (contactsList[i].getSizeId() != "") {
                                        superAttr.addProperty(sizeValue, contactsList[i].getSizeId())
                                    }
                                    val jsonArrayWithoutName = JsonArray()

                                    jsonArrayWithoutName.add(superAttr)

                                    if (contactsList[i].getSizeId() != "" || contactsList[i].getColorId() != "") {
                                        jsonElements.add("super_attribute", superAttr)
                                    }

                                    jsonElementsMain.add(jsonElements)
                                }
                            }
                            // The array is sent as its string form, with userId, and only when at
                            // least one product was added.
                            if (jsonElementsMain.size() != 0) {
                                uploadDataOnService().execute(jsonElementsMain.toString(), userId)
                            }
                        } else {
                            val intent = Intent(
                                this@SignUpNewActivity,
                                MainActivity::class.java
                            )
                            intent.putExtra(
                                "notification",
                                "false"
                            )
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            startActivity(intent)
                        }
                    }
                    // Shows the server's "data" text for a success or a failure; in the sync
                    // branch this toast appears while the upload is running.
                    Toast.makeText(this@SignUpNewActivity, jObj.optString("data"), Toast.LENGTH_LONG)
                        .show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Dismisses this task's own dialog on every path, including a null body or a parse
            // failure.
            progressDialog?.dismiss()
            super.onPostExecute(aVoid)
        }
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {}

    /**
     * Asks the server if the email is free. "True" (any case) hides the sign-in link; any other
     * value shows the server message as the field error and shows the link. The activity-level
     * progress dialog is created on the first call, reused after that and dismissed by both
     * listeners.
     */
    private fun verifyEmail(email: String) {
        val newsParams: MutableMap<String, String?> = HashMap()
        val jsonObject = JSONObject()
        jsonObject.put("email", email)
        val jsonRequest: Response.Listener<JSONObject> = Response.Listener { response ->
            try {
                val jObj = JSONObject(response.toString())
                // optString turns a JSON boolean true into "true", so a boolean or a "True" string
                // both count as success.
                val success = jObj.optString("success").equals("True", ignoreCase = true)
                if (success) {
                    email_should_valid.visibility = View.GONE
                } else {
                    emailWrapper?.error = jObj.optString("data")
                    email_should_valid.visibility = View.VISIBLE
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            progressDialog?.dismiss()
        }
        // Shows the Volley error, then passes it with the "check_email" tag to
        // Calling_Home.Calling_Server1. newsParams stays empty, so its string form is "{}".
        val jsonError: Response.ErrorListener = Response.ErrorListener { error ->
            Toast.makeText(this@SignUpNewActivity, error.toString(), Toast.LENGTH_SHORT)
                .show()
            progressDialog?.dismiss()
            Calling_Home.Calling_Server1(
                error,
                this@SignUpNewActivity,
                "check_email",
                newsParams.toString()
            )
        }
        val postRequest: JsonObjectRequest =
            object : JsonObjectRequest(
                Request.Method.POST,
                "https://api.shop.example/rest/V1/checkemail",
                jsonObject,
                jsonRequest,
                jsonError
            ) {
                // Each request sends the session auth header, non-null asserted, plus
                // Cache-Control max-age=0.
                override fun getHeaders(): Map<String, String> {
                    val params: MutableMap<String, String> = HashMap()
                    params["Authorization"] = sessionManager!!.headerAuth
                    params["Cache-Control"] = "max-age=0"
                    return params
                }
            }
        // The dialog is shown before the request is queued, so both listeners always have a dialog
        // to dismiss.
        if (this.progressDialog == null) {
            progressDialog = CustomProgressDialog.createProgressDialog(this)
            if (progressDialog != null) {
                progressDialog!!.show()
            }
        } else {
            progressDialog!!.show()
        }
        // Sets a 100000 ms initial timeout with Volley's default retry count and backoff
        // multiplier.
        postRequest.retryPolicy = DefaultRetryPolicy(
            100000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        Volley_Singleton.getsInstance().requestQueue.add(postRequest)
    }


    /**
     * Posts the cart rows, param 0 as arrProducts and param 1 as customerid, to create a server
     * cart. A success passes the returned quote id to getAssignedData.
     */
    private inner class uploadDataOnService :
        AsyncTask<String?, String?, String?>() {
        override fun onPreExecute() {
            super.onPreExecute()
            // Opens the non-cancelable dialog built in onCreate. It is cancelled in onPostExecute
            // below when the upload fails, otherwise in getAssignedData.onPostExecute, the next
            // step of the chain.
            dialog!!.show()
        }

        protected override fun doInBackground(vararg params: String?): String? {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("arrProducts", params[0])
                jsonObject.put("customerid", params[1])
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            try {
                val response = OkHttp_Call.Calling_Network_WithJSONObj(
                    "https://api.shop.example/rest/V1/doaddarraytocart",
                    jsonObject,
                    sessionManager?.headerAuth
                )
                return response?.body?.string()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        override fun onPostExecute(data: String?) {
            try {

                // A null or blank body cancels the dialog and shows "Server not responding"; the
                // chain ends there and no screen opens.
                if (data != null && data.trim { it <= ' ' } != "") {
                    try {
                        val jObj = JSONObject(data as String)
                        // Compares exactly with "true"; any other value cancels the dialog and
                        // shows the server's "data" text. On success the dialog stays open for
                        // getAssignedData to close.
                        if (jObj.optString("success") == "true") {
                            val quoteId = jObj.optJSONObject("databind").optString("quoteid")
                            try {
                                getAssignedData().execute(quoteId, userId)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            dialog?.cancel()
                            Toast.makeText(
                                this@SignUpNewActivity,
                                jObj.optString("data"),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    } catch (e: Exception) {
                        dialog?.cancel()
                        Toast.makeText(this@SignUpNewActivity, e.message, Toast.LENGTH_LONG)
                            .show()
                    }
                } else {
                    dialog?.cancel()
                    Toast.makeText(
                        this@SignUpNewActivity,
                        "Server not responding",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Attaches the quote from the upload (param 0) to the customer (param 1). It closes the shared
     * dialog and, on success, clears local rows and opens the cart.
     */
    private inner class getAssignedData : AsyncTask<String?, String?, String?>() {
        override fun doInBackground(vararg params: String?): String? {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("quoteid", params[0])
                jsonObject.put("customerid", params[1])
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            try {
                val response = OkHttp_Call.Calling_Network_WithJSONObj(
                    "https://api.shop.example/rest/V1/doAssignQuote",
                    jsonObject,
                    sessionManager?.headerAuth
                )
                return response?.body?.string()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        protected override fun onPostExecute(data: String?) {
            try {
                // Cancelled before anything else so the dialog closes on every outcome of the
                // chain.
                dialog?.cancel()
                if (data != null && data.trim { it <= ' ' } != "") {

                    try {
                        val jObj = JSONObject(data)

                        // Any value other than "true" leaves the user on this screen with the
                        // local rows kept and no message.
                        if (jObj.optString("success") == "true") {
                            // Local rows are removed only after the server confirms the
                            // assignment, so a failure keeps them for a later try.
                            db?.deleteAll()
                            val dataObj = jObj.optJSONObject("databind")
                            if (sessionManager != null) {
                                // The cart badge count is taken from the server's "Total Items"
                                // and not from the local row count.
                                sessionManager!!.setCART_ITEM_COUNT(dataObj.optString("Total Items"))
                            }

                            val intent = Intent(
                                this@SignUpNewActivity,
                                AddToCart::class.java
                            )
                            intent.putExtra(
                                "notification",
                                "false"
                            )
                            // Clearing the task makes the cart the new root, so back does not
                            // return to sign-up.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            startActivity(intent)
                        }
                    } catch (e: Exception) {
                        Toast.makeText(this@SignUpNewActivity, e.message, Toast.LENGTH_LONG)
                            .show()
                    }
                } else {
                    Toast.makeText(
                        this@SignUpNewActivity,
                        "Server not responding",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The toolbar's up arrow closes this screen; super still runs and its result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Registers the device token with six params read by index: token, type, first login, last
     * updated, serial, customer id. Its response is read and then ignored.
     */
    private inner class SendTokenOnServer : AsyncTask<String?, String?, String?>() {

        override fun doInBackground(vararg params: String?): String? {

            val jsonObject = JSONObject()
            try {
                jsonObject.put("devicetoken", params[0])
                jsonObject.put("devicetype", params[1])
                jsonObject.put("firstlogin", params[2])
                jsonObject.put("lastupdated", params[3])
                jsonObject.put("devicesrno", params[4])
                jsonObject.put("customerid", params[5])

            } catch (e: JSONException) {
                e.printStackTrace()
            }
            try {
                val response = OkHttp_Call.Calling_Network_WithJSONObj(
                    "https://api.shop.example/rest/V1/dotoken",
                    jsonObject,
                    sessionManager?.headerAuth
                )
                return response?.body?.string()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        override fun onPostExecute(data: String?) {
            super.onPostExecute(data)
        }
    }

    companion object {
        init {
            // Runs once when the class loads, before any instance is created, and lets AppCompat
            // inflate vector drawables from resources.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
