/*
 * Runs the one-time-password step of account login. A 30-second countdown starts at once, and the
 * SMS Retriever API listens for the message so its code can be filled into the OtpView. A complete
 * code is posted to the account-verify endpoint, and the returned customer fields are stored in
 * SessionManager. The flow then either opens mobile update or finishes login: it registers the
 * push token and, if the local database holds cart rows, uploads them and assigns the returned
 * quote. Two chained AsyncTasks do that cart step. They share the `dialog` field, which the first
 * shows and the second cancels.
 */
package com.torrovo.luluandsky

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.MenuItem
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.torrovo.Netwok_Calling.OkHttp_Call
import com.torrovo.Netwok_Calling.Volley_Singleton
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.Utils.Utils
import com.torrovo.local_date.Contact
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.notification.SessionManagerFCM
import com.torrovo.otp_view.MySMSBroadcastReceiver
import com.torrovo.otp_view.OnOtpCompletionListener
import com.torrovo.otp_view.OtpView
import com.torrovo.support.SessionManager

import java.util.Date

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own Google API client callback, SMS receiver listener and OtpView completion
 * listener. Several of these callbacks have empty bodies. The SMS code arrives through
 * onOTPReceived, and a complete OTP is handled by the listener set in initFindViewId.
 */
class Validate_Otp_Acc_Activity : AppCompatActivity(),
    GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
    MySMSBroadcastReceiver.OTPReceiveListener, OnOtpCompletionListener {

    /**
     * Holds the login values that verifyOTP writes and that the resend link and request headers
     * read.
     */
    private var sessionManager: SessionManager? = null
    /**
     * Local cart table. Its row count is added to the server's item count, and its rows are
     * uploaded to the server cart after a login.
     */
    private var db: DatabaseHandler? = null

    private var detector: ConnectionDetector? = null
    /**
     * Created by the first network call that needs it and reused after that. sendOTP and verifyOTP
     * share it and dismiss it from their listeners.
     */
    private var progressDialog: ProgressDialog? = null
    private var include: Toolbar? = null
    /**
     * An untitled dialog that cannot be cancelled, shown while local cart rows are uploaded.
     * UploadDataOnService shows it, and it stays open until that task fails or getAssignedData
     * cancels it.
     */
    private var dialog: Dialog? = null

    private lateinit var otp_send_msg: TextView
    private lateinit var verficationCdTv: TextView
    private lateinit var resendOTPTV: TextView
    private lateinit var trying_otp: TextView
    private lateinit var timer_count: TextView
    private var login_using_Pass: TextView? = null
    private var get_help: TextView? = null

    private lateinit var otpEt: OtpView
    /**
     * Registered on the application context in onCreate and unregistered in onDestroy.
     */
    val smsBroadcast = MySMSBroadcastReceiver()
    private var countDownTimer: CountDownTimer? = null
    /**
     * The builder uses enableAutoManage, so the client's connection follows this activity's
     * lifecycle.
     */
    var mCredentialsApiClient: GoogleApiClient? = null
    /**
     * Filled from customerID in a verify response, then passed as the customer id to all three
     * background tasks.
     */
    private var userId = ""

    /**
     * Working buffers for the cart upload. Both are emptied before each rebuild, so a second
     * verify does not send rows twice.
     */
    private val contactsList = ArrayList<Contact>()
    private val jsonElementsMain = JsonArray()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_validate__otp_acc)
        sessionManager = SessionManager(this)
        db = DatabaseHandler(this)
        detector = ConnectionDetector(this)
        // Styling the status bar is best effort; any exception is swallowed so the screen still
        // opens.
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                val window = this.window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)
            } else {
                val window = this.window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        } catch (e: Exception) {
        }
        // Configured once here and reused by each cart upload.
        dialog = Dialog(this)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCancelable(false)
        dialog?.setContentView(R.layout.progress)

        include = findViewById(R.id.toolbar)
        // Tints the back arrow black before it is set as the up indicator.
        val arrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
        arrow.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
        setSupportActionBar(include)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(arrow)
        supportActionBar?.setDisplayShowTitleEnabled(false)


        // Views must be bound before startTimeCounting runs, because onTick writes to timer_count.
        initFindViewId()
        mCredentialsApiClient = GoogleApiClient.Builder(this).addConnectionCallbacks(this)
            .enableAutoManage(this, this).addApi(Auth.CREDENTIALS_API).build()
        // The retriever is started before the receiver is registered. The receiver then gets
        // SMS_RETRIEVED_ACTION broadcasts and reports to this activity through initOTPListener.
        startSMSListener()
        smsBroadcast.initOTPListener(this)

        val intentFilter = IntentFilter()
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
        applicationContext.registerReceiver(smsBroadcast, intentFilter);

        startTimeCounting()

    }
    /**
     * Starts Google's SMS Retriever. Success needs no action here, and a failure only shows a
     * generic toast, so the user can still type the code.
     */
    private fun startSMSListener() {
        val client = SmsRetriever.getClient(this)


        val task = client.startSmsRetriever()

        task.addOnSuccessListener { // API successfully started
        }

        task.addOnFailureListener {
            Toast.makeText(this, "Error", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Copies the first four characters of the received text into the OTP field, but only when the
     * text is longer than five characters. For example, "482913 code" gives "4829", while a
     * five-character text such as "12345" is ignored.
     */
    override fun onOTPReceived(otp: String) {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(smsBroadcast)

        if (otp.length > 5) {
            val smsCode: String = otp.substring(0, 4) // Getting the 4-digit PIN from the SMS text
            otpEt.setText(smsCode) // set the retrieved PIN to EditText
        }
    }

    override fun onOtpCompleted(otp: String?) {
        TODO("not implemented")
    }

    /**
     * The toolbar's up arrow simply closes this screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Binds the views, applies the asset fonts, renders the three coloured link labels and wires
     * their clicks. The OTP completion listener set here is the normal path into verifyOTP.
     */
    private fun initFindViewId() {

        verficationCdTv = findViewById(R.id.textView15)
        otp_send_msg = findViewById(R.id.otp_send_msg)
        otpEt = findViewById(R.id.otpEt)
        resendOTPTV = findViewById(R.id.resendOTPTV)
        trying_otp = findViewById(R.id.trying_otp)
        timer_count = findViewById(R.id.timer_count)
        login_using_Pass = findViewById(R.id.login_using_Pass)
        get_help = findViewById(R.id.get_help)

        verficationCdTv.typeface =
            Typeface.createFromAsset(assets, "fonts/LuluSans-Bold.ttf")
        otp_send_msg.typeface =
            Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
        otpEt.typeface = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
        trying_otp.typeface =
            Typeface.createFromAsset(assets, "fonts/LuluSans-Light.ttf")
        resendOTPTV.typeface =
            Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
        timer_count.typeface = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
        // The `!!` requires both optional labels to exist in the layout, or binding throws.
        login_using_Pass!!.typeface =
            Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
        get_help!!.typeface = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")

        // Legacy HTML mode renders the font colours and underline, making only the trailing word
        // look like a link.
        resendOTPTV.text = HtmlCompat.fromHtml(
            "<font color=#000000>OTP not received? </font><font color=#cc0029><u>Resend</u></font>",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        login_using_Pass?.text =
            HtmlCompat.fromHtml(
                "<font color=#000000>Log in using </font><font color=#cc0029><u>Password</u></font>",
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        get_help?.text =
            HtmlCompat.fromHtml(
                "<font color=#000000>Having trouble logging in? </font><font color=#cc0029><u>Get help</u></font>",
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        get_help?.setOnClickListener {
            val intent = Intent(this, Contact_Us_Activity::class.java)
            startActivity(intent)
        }
        // Finishes this screen after starting password login, so Back does not return here.
        login_using_Pass?.setOnClickListener {
            val intent = Intent(this, LoginWithPasswordActivity::class.java)
            startActivity(intent)
            finish()
        }
        // Resends only when a connection is detected; otherwise the settings alert is shown. If no
        // mobile number is stored, `let` skips the request.
        resendOTPTV.setOnClickListener {
            val connected = detector?.isConnectingToInternet
            if (connected!!) {
                sessionManager?.mobileLogin?.let { mob -> sendOTP(mob) }
            } else {
                detector?.showSettingsAlert()
            }
        }
        // The callback's argument is ignored, and the field's current text is sent instead.
        otpEt.setOtpCompletionListener { _ ->
            Log.d("onOtpCompleted=>", "OTP entered")
            verifyOTP(otpEt.text.toString())
        }
        // String concatenation prints "null" here if no mobile number is stored.
        otp_send_msg.text = "OTP sent to " + sessionManager?.mobileLogin
    }

    /**
     * Posts the stored number as "username" to request a new OTP. Both outcomes show the server's
     * "data" text as a toast, and the progress dialog is closed once the response is handled.
     */
    private fun sendOTP(mobile: String) {
        val params: MutableMap<String, String> =  HashMap()
        val postparams = JSONObject()
        postparams.put("username", mobile)

        val response = com.android.volley.Response.Listener<JSONObject> { response ->
            try {
                val respObject = JSONObject(response.toString())
                // The success flag is compared ignoring case, so "true" and "TRUE" both count.
                if (respObject.optString("success").equals("True", ignoreCase = true)) {
                    Toast.makeText(
                        this@Validate_Otp_Acc_Activity,
                        "" + respObject.optString("data"),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    Toast.makeText(
                        this@Validate_Otp_Acc_Activity,
                        "" + respObject.optString("data"),
                        Toast.LENGTH_LONG
                    ).show()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            progressDialog?.dismiss()
        }

        val error = com.android.volley.Response.ErrorListener { error ->
            Toast.makeText(this@Validate_Otp_Acc_Activity, error.toString(), Toast.LENGTH_SHORT)
                .show()
            progressDialog?.dismiss()
            // Hands the Volley error to Calling_Home with the "accountotp" tag and the local
            // params map as a string.
            Calling_Home.Calling_Server1(error, this@Validate_Otp_Acc_Activity, "accountotp", params.toString())
        }

        val jsonObjReq: JsonObjectRequest =
            object : JsonObjectRequest(
                Request.Method.POST,
                "https://api.shop.example/rest/V1/accountotp",
                postparams,
                response,
                error
            ) {

                // Each attempt sends the session's Authorization header and asks that no cached
                // copy be used.
                override fun getHeaders(): Map<String, String> {
                    val params: MutableMap<String, String> = HashMap()
                    val header = sessionManager!!.headerAuth
                    params["Authorization"] = header
                    params["Cache-Control"] = "max-age=0"
                    return params
                }
            }

        // Creates the shared progress dialog on first use and shows the existing one afterwards.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createProgressDialog(this@Validate_Otp_Acc_Activity)
            progressDialog?.show()
        } else {
            progressDialog?.show()
        }
        // Volley grows the timeout by timeout × multiplier on each retry. So the first attempt
        // waits 100 s, and the single retry waits 100000 + 100000 × 1.0 = 200 s.
        jsonObjReq.retryPolicy = DefaultRetryPolicy(100000, 1, 1.0f)
        Volley_Singleton.getsInstance().requestQueue.add(jsonObjReq)

    }

    /**
     * Posts the stored number with the entered OTP. The response picks one of four routes:
     * not-registered (customerID "0"), mobile update (is_mobile "0"), finish login with a cart
     * upload, or finish login without one. A failure shows the server's message.
     */
    private fun verifyOTP(OTP: String) {
        val params: MutableMap<String, String>? = HashMap()
        val postparams = JSONObject()
        postparams.put("username", sessionManager?.mobileLogin)
        postparams.put("otp", OTP)

        val response = com.android.volley.Response.Listener<JSONObject> { response ->
            try {
                val respObject = JSONObject(response.toString())
                if (respObject.optString("success").equals("True", ignoreCase = true)) {
                    val dataObj = respObject.optJSONObject("data")
                    // A customerID of "0" opens the login/register menu without storing anything.
                    if (dataObj.optString("customerID").equals("0", ignoreCase = true)) {
                        val go = Intent(this@Validate_Otp_Acc_Activity, LoginRegisterMenuActivity::class.java)
                        startActivity(go)
                    } else {
                        // These session fields are written before either branch below, so mobile
                        // update also sees the new customer id and email.
                        sessionManager?.userId = dataObj.optString("customerID")
                        userId = dataObj.optString("customerID")
                        sessionManager?.setEMAIL_ID(dataObj.optString("email"))
                        sessionManager?.isMobile = dataObj.optString("is_mobile")
                        // This comparison is case-sensitive and treats the value "0" as "no mobile
                        // on file". The OTP is kept as emailOtp for MobileUpdateActivity.
                        if (sessionManager?.isMobile.equals("0", ignoreCase = false)) {
                            sessionManager?.emailOtp = OTP
                            val go = Intent(this@Validate_Otp_Acc_Activity, MobileUpdateActivity::class.java)
                            startActivity(go)
                        } else {
                            // getBoolean throws JSONException if the flag is missing. The catch
                            // below then skips the rest of the login and only closes the progress
                            // dialog.
                            val adressexists = dataObj.getBoolean("adressexists")
                            sessionManager?.setAddressExits(adressexists)
                            val un = dataObj.optString("username")
                            // Only the whole "null" that optString gives for a JSON null is
                            // blanked.
                            sessionManager?.username = un.replace(Regex("^null$"), "")
                            // The cart badge combines the server count with the local rows. For
                            // example, items "3" and 2 local records give a stored count of "5".
                            val items = dataObj.optString("items")
                            var counting: Int = items?.toInt()!!
                            counting += db?.recordsCount!!
                            sessionManager?.setCART_ITEM_COUNT(counting.toString())
                            Calling_Home.gettingWishlist(this)
                            // An empty wishcount stores 0; otherwise the text is parsed as an Int.
                            if (dataObj.optString("wishcount") != "" && dataObj.optString("wishcount") != null) {
                                sessionManager?.setWishListCounter(dataObj.optString("wishcount").toInt())
                            } else {
                                sessionManager?.setWishListCounter("0".toInt())
                            }
                            // The session is marked logged in before the token is sent and before
                            // any cart sync starts.
                            sessionManager?.loginState = true
                            val sessionManager1 = SessionManagerFCM(this@Validate_Otp_Acc_Activity)
                            val tokenRefresh1 = sessionManager1.deviceToken
                            // Arguments are, in order: FCM token, device type, first-login time,
                            // last-updated time (both the current time), device serial and
                            // customer id. SendTokenOnServer reads them in this order.
                            SendTokenOnServer().execute(tokenRefresh1, "android", Date().toString(), Date().toString(),
                                Build.SERIAL,userId)
                            val count = db?.recordsCount!!
                            // Local cart rows lead to the server sync. With none, the login is
                            // done, and this screen and the sign-in screen close.
                            if (count > 0) {
                                contactsList.clear()
                                // Empties the shared array in place by removing its head until the
                                // size is 0.
                                while (jsonElementsMain.size() > 0) jsonElementsMain.remove(0)
                                val contacts = db?.allContacts!!
                                // Copies each stored row into a new Contact with the fields the
                                // upload reads.
                                for (cn in contacts) {
                                    val contact = Contact()
                                    contact._name = cn._name
                                    contact.color = cn.color

                                    contact.quantity = cn.quantity
                                    contact.price = cn.price
                                    contact.size = cn.size
                                    contact.imageUrl = cn.imageUrl
                                    contact.productId = cn.productId
                                    contact._id = cn._id
                                    contact.colorId = cn.colorId
                                    contact.totalavailableQuantity = cn.totalavailableQuantity
                                    contact.sizeId = cn.sizeId
                                    contactsList.add(contact)
                                }
                                var colourId: String? = ""
                                var sizeId = ""
                                // The session's colour and size attribute ids become the keys of
                                // super_attribute. "92" and "142" are used when the session value
                                // is empty.
                                colourId = if (sessionManager?.colorId == "") {
                                    "92"
                                } else {
                                    sessionManager?.colorId!!
                                }

                                sizeId = if (sessionManager?.sizeId == "") {
                                    "142"
                                } else {
                                    sessionManager?.sizeId!!
                                }
                                // Builds one object per row, such as {"product_id":…, "qty":…,
                                // "super_attribute":{"92":"5"}} for a row with colorId "5", an
                                // empty sizeId and default keys.
                                for (i in 0 until contactsList.size) {

                                    val jsonElements = JsonObject()
                                    jsonElements.addProperty("product_id", contactsList[i].productId)
                                    jsonElements.addProperty("qty", contactsList[i].quantity)
                                    val super_attribute = JsonObject()
                                    if (contactsList[i].colorId != "") {
                                        super_attribute.addProperty(colourId, contactsList[i].colorId)
                                    }
                                    if (contactsList[i].sizeId != "") {
                                        super_attribute.addProperty(sizeId, contactsList[i].sizeId)
                                    }
                                    val superAttrElements = JsonArray()
                                    superAttrElements.add(super_attribute)
                                    // super_attribute is attached only when the row has a colour
                                    // id or a size id, so rows with neither are sent without it.
                                    if (contactsList[i].sizeId != "" || contactsList[i].colorId != "") {
                                        jsonElements.add("super_attribute", super_attribute)
                                    }
                                    jsonElementsMain.add(jsonElements)
                                }
                                if (jsonElementsMain.size() != 0) {
                                    // The array goes in as a string, and UploadDataOnService puts
                                    // it into its JSON body as a string value.
                                    UploadDataOnService().execute(jsonElementsMain.toString(), userId)
                                }
                            } else {
                                // `!!` requires SignIn.signIn to be set, or this throws after this
                                // screen has finished.
                                Utils.flag = false
                                finish()
                                SignIn.signIn!!.finish()
                            }
                        }
                    }
                } else {
                    // On failure, the message is read from the "data" object, not from a string as
                    // in sendOTP.
                    val dataObj = respObject.optJSONObject("data")
                    Toast.makeText(this@Validate_Otp_Acc_Activity, "" + dataObj.optString("message"), Toast.LENGTH_LONG).show()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // Runs after every branch, including a caught JSONException, so the progress dialog
            // closes.
            progressDialog?.dismiss()
        }

        val error = com.android.volley.Response.ErrorListener { error ->
            Toast.makeText(this@Validate_Otp_Acc_Activity, error.toString(), Toast.LENGTH_SHORT)
                .show()
            progressDialog?.dismiss()
            // Reports the failure to Calling_Home with the "otpverify" tag.
            Calling_Home.Calling_Server1(error, this@Validate_Otp_Acc_Activity, "otpverify", params.toString())
        }

        val jsonObjReq: JsonObjectRequest =
            object : JsonObjectRequest(
                Request.Method.POST,
                "https://api.shop.example/rest/V1/accountverify",
                postparams,
                response,
                error
            ) {

                override fun getHeaders(): Map<String, String> {
                    val params: MutableMap<String, String> = HashMap()
                    val header = sessionManager!!.headerAuth
                    params["Authorization"] = header
                    params["Cache-Control"] = "max-age=0"
                    return params
                }
            }

        // Unlike sendOTP, the dialog is not shown again while the activity is finishing, and any
        // exception from show is swallowed.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createProgressDialog(this@Validate_Otp_Acc_Activity)
            progressDialog?.show()
        } else if (!isFinishing) {
            try {
                progressDialog?.show()
            } catch (e: Exception) {
            }

        }
        jsonObjReq.retryPolicy = DefaultRetryPolicy(100000, 1, 1.0f)
        Volley_Singleton.getsInstance().requestQueue.add(jsonObjReq)
    }

    /**
     * Posts the device token details for the customer on a background thread. The result is not
     * used.
     */
    private inner class SendTokenOnServer : AsyncTask<String, String, String>() {

        override fun doInBackground(vararg args: String): String? {
            var responseRomita: String? = null
            var response: okhttp3.Response? = null
            val jsonObject = JSONObject()
            try {
                // The keys map one-to-one onto the six execute arguments, by index.
                jsonObject.put("devicetoken", args[0])
                jsonObject.put("devicetype", args[1])
                jsonObject.put("firstlogin", args[2])
                jsonObject.put("lastupdated", args[3])
                jsonObject.put("devicesrno", args[4])
                jsonObject.put("customerid", args[5])
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            try {
                response = OkHttp_Call.Calling_Network_WithJSONObj(
                    "https://api.shop.example/rest/V1/dotoken",
                    jsonObject,
                    sessionManager?.headerAuth
                )
                // The body is read at most once and only when present; otherwise the result stays
                // null.
                if (response != null && response.body != null)
                    responseRomita = response.body!!.string()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Returns null when the request fails or has no body.
            return responseRomita
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)

        }
    }

    /**
     * Uploads the local cart array for the customer. A server "true" passes the returned quote id
     * to getAssignedData and leaves the dialog open. Any other outcome closes the dialog and shows
     * a toast.
     */
    private inner class UploadDataOnService : AsyncTask<String, String, String>() {

        override fun onPreExecute() {
            super.onPreExecute()
            dialog?.show()
        }

        /**
         * args[0] is the serialised product array and args[1] the customer id.
         */
        override fun doInBackground(vararg args: String): String? {
            var responseRomita: String? = null
            var response: okhttp3.Response? = null
            val jsonObject = JSONObject()
            try {
                jsonObject.put("arrProducts", args[0])
                jsonObject.put("customerid", args[1])
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            try {
                response = OkHttp_Call.Calling_Network_WithJSONObj(
                    "https://api.shop.example/rest/V1/doaddarraytocart",
                    jsonObject, sessionManager?.headerAuth
                )
                if (response != null && response.body != null)
                    responseRomita = response.body!!.string()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return responseRomita
        }

        override fun onPostExecute(data: String?) {
            if (data != null) {
                Log.d("doaddarraytocart", data)

            }
            try {
                if (data != null) {
                    // Trimming every character up to a space removes control characters too, so a
                    // whitespace-only body counts as no response.
                    if (data.trim { it <= ' ' } != "") {
                        try {
                            val json = JSONObject(data)
                            // This check is exact and case-sensitive, unlike the Volley listeners,
                            // so only "true" starts the next step.
                            if (json.optString("success") == "true") {
                                val jsonObjectnew = json.optJSONObject("databind")
                                val quoteid = jsonObjectnew.optString("quoteid")

                                // The dialog is deliberately left showing; getAssignedData cancels
                                // it when it finishes.
                                getAssignedData().execute(quoteid, userId)
                            } else {
                                dialog?.dismiss()
                                Toast.makeText(
                                    this@Validate_Otp_Acc_Activity,
                                    json.optString("data"),
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        } catch (e: Exception) {
                            // A parse failure or a missing "databind" object ends the chain here,
                            // with the exception message as a toast.
                            dialog?.dismiss()
                            Toast.makeText(
                                this@Validate_Otp_Acc_Activity,
                                e.message,
                                Toast.LENGTH_LONG
                            ).show()
                        }

                    } else {
                        Toast.makeText(
                            this@Validate_Otp_Acc_Activity,
                            "Server not responding",
                            Toast.LENGTH_LONG
                        ).show()
                        dialog?.dismiss()
                    }
                } else {
                    dialog?.dismiss()
                    Toast.makeText(
                        this@Validate_Otp_Acc_Activity,
                        "Server not responding",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } catch (e: Exception) {
                dialog?.dismiss()
                e.printStackTrace()
            }

        }
    }

    /**
     * Assigns the uploaded quote to the customer. When the server replies "true", it clears the
     * local cart, stores the server's item total and opens the cart screen on a cleared back
     * stack.
     */
    private inner class getAssignedData : AsyncTask<String, String, String>() {

        override fun doInBackground(vararg args: String): String? {
            var responseRomita: String? = null
            var response: okhttp3.Response? = null
            val jsonObject = JSONObject()

            try {
                jsonObject.put("quoteid", args[0])
                jsonObject.put("customerid", args[1])
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            try {
                response = OkHttp_Call.Calling_Network_WithJSONObj(
                    "https://api.shop.example/rest/V1/doAssignQuote",
                    jsonObject,
                    sessionManager?.headerAuth
                )
                if (response != null && response.body != null)
                    responseRomita = response.body!!.string()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return responseRomita
        }

        /**
         * The dialog is cancelled before parsing, so it closes whatever the outcome. A reply other
         * than "true" neither navigates nor shows a message.
         */
        override fun onPostExecute(data: String?) {
            if (data != null) {
                Log.d("doAssignQuotes", data)
            }
            dialog?.cancel()
            if (data != null) {
                if (data.trim { it <= ' ' } != "") {
                    try {
                        val json = JSONObject(data)
                        if (json.optString("success") == "true") {
                            // Local rows are deleted only after the server confirms the
                            // assignment, so a failed assignment keeps them for another try.
                            db?.deleteAll()
                            val jsonObjectData = json.optJSONObject("databind")
                            // The badge is overwritten with the server's "Total Items", replacing
                            // the sum stored in verifyOTP.
                            sessionManager?.setCART_ITEM_COUNT(jsonObjectData.optString("Total Items"))
                            val go = Intent(this@Validate_Otp_Acc_Activity, AddToCart::class.java)
                            go.putExtra("notification", "false")
                            go.addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            )
                            startActivity(go)
                        }
                    } catch (e: Exception) {
                        Toast.makeText(this@Validate_Otp_Acc_Activity, e.message, Toast.LENGTH_LONG)
                            .show()
                    }

                } else
                    Toast.makeText(
                        this@Validate_Otp_Acc_Activity,
                        "Server not responding",
                        Toast.LENGTH_LONG
                    ).show()
            } else
                Toast.makeText(
                    this@Validate_Otp_Acc_Activity,
                    "Server not responding",
                    Toast.LENGTH_LONG
                ).show()
        }
    }

    /**
     * Counts down 30 s in 1 s ticks, showing whole seconds as mm:ss with a zero pad. For example,
     * 9500 ms left gives 9, shown as "00:09", and 25000 ms gives "00:25".
     */
    private fun startTimeCounting() {
        countDownTimer = object : CountDownTimer(30000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

                try {
                    if (millisUntilFinished / 1000 < 10) {
                        timer_count!!.text = "00:0" + (millisUntilFinished / 1000).toString()
                    } else {
                        timer_count!!.text = "00:" + (millisUntilFinished / 1000).toString()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFinish() {
                try {
                    timer_count!!.text = "00:00"
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // The timer object is kept in a field so onDestroy can cancel it.
        countDownTimer!!.start()
    }

    /**
     * Cancels the countdown so ticks stop writing to views. It then unregisters the SMS receiver,
     * ignoring the IllegalArgumentException thrown if it is not registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (countDownTimer != null) countDownTimer!!.cancel()
        try {
            applicationContext.unregisterReceiver(smsBroadcast)
        } catch (e: IllegalArgumentException) {
        }
    }

    companion object {
        init {
            // Runs once when the class is first loaded, before any instance inflates vector
            // drawables from resources.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    /**
     * The Google API client callbacks below take no action.
     */
    override fun onConnectionSuspended(cause: Int) {

    }

    override fun onConnectionFailed(result: ConnectionResult) {

    }

    override fun onConnected(connectionHint: Bundle?) {

    }

    /**
     * A retriever timeout changes nothing on screen; the user can still type or resend the code.
     */
    override fun onOTPTimeOut() {
    }
}
