/*
 * Runs the OTP sign-in screen. It asks the server to send a one-time code to the mobile number
 * held in SessionManager, fills the code in when the SMS Retriever hands one over, and posts the
 * typed or filled code for checking once the OtpView reports it complete. A successful check
 * writes the customer's details into SessionManager and registers the device token in the
 * background. It then opens MainActivity or, when the local DatabaseHandler holds cart rows,
 * chains two background posts that push those rows to the server cart and assign the resulting
 * quote before opening AddToCart. Volley requests use progressDialog and the AsyncTask chain uses
 * dialog, and each path dismisses its own one.
 */
package com.torrovo.luluandsky

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.MenuItem
import android.view.View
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
import com.android.volley.toolbox.JsonObjectRequest
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.torrovo.Netwok_Calling.OkHttp_Call
import com.torrovo.Netwok_Calling.Volley_Singleton
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.local_date.Contact
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.notification.SessionManagerFCM
import com.torrovo.otp_view.MySMSBroadcastReceiver
import com.torrovo.otp_view.OnOtpCompletionListener
import com.torrovo.otp_view.OtpView
import com.torrovo.support.SessionManager

import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

class Validate_Otp_Activity : AppCompatActivity(), GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener ,  MySMSBroadcastReceiver.OTPReceiveListener,
    OnOtpCompletionListener {

    /**
     * Built in onCreate with enableAutoManage, so Play services connects and disconnects it along
     * with this activity's lifecycle. The connection callbacks at the end of the class do nothing
     * with the result.
     */
    var mCredentialsApiClient: GoogleApiClient? = null
    private var sessionManager: SessionManager? = null
    private var detector: ConnectionDetector? = null
    private lateinit var resendOTPTV: TextView
    private lateinit var verficationCdTv: TextView
    private lateinit var otp_send_msg: TextView
    private lateinit var otpEt: OtpView
    private lateinit var timer_count: TextView ; private lateinit var trying_otp: TextView
    /**
     * Registered on the application context rather than the activity, so it outlives the activity
     * unless onOTPReceived or onDestroy unregisters it.
     */
    val smsBroadcast = MySMSBroadcastReceiver()
    /**
     * Created on the first sendOTP or verifyOTP call and reused for every later Volley request;
     * each response or error listener dismisses it.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * A non-cancelable, untitled dialog with the progress layout. uploadDataOnService shows it
     * before its post, and it is closed at the end of the upload-and-assign chain or on any
     * failure along the way.
     */
    private var dialog: Dialog? = null
    /**
     * Set from the verified customerID in verifyOTP and read later by the token, upload and
     * quote-assign tasks, so those tasks must start only after it is assigned.
     */
    private var userId: String = ""
    /**
     * Kept so onDestroy can cancel it; otherwise its ticks would keep writing to timer_count after
     * the screen is gone.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Working copy of the local cart rows, cleared and refilled on each successful verification
     * before the JSON array is built from it.
     */
    private val contactsList = ArrayList<Contact>()
    private var db: DatabaseHandler? = null
    private var include: Toolbar? = null
    private var login_using_Pass: TextView? = null
    private var get_help: TextView? = null

    /**
     * Cart entries for doaddarraytocart, filled in verifyOTP and sent as one string. verifyOTP
     * empties it before filling it.
     */
    private val jsonElementsMain = JsonArray()


    /**
     * The companion's init block runs once when the class is loaded, before any instance's
     * onCreate, so vector drawables from resources are enabled before the layout inflates.
     */
    companion object {
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    /**
     * Order matters here: SessionManager, DatabaseHandler and ConnectionDetector must exist before
     * initFindViewId, because that call reads the stored mobile number and sends the first OTP.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_validate__otp_)
        sessionManager = SessionManager(this)
        db = DatabaseHandler(this)
        detector = ConnectionDetector(this)
        try {
            // Both branches add the system-bar flag, but only API 21 and above also set the status
            // bar colour. Any failure here is ignored, so the screen still opens.
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        } catch (e: Exception) {

        }

        dialog = Dialog(this)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCancelable(false)
        dialog!!.setContentView(R.layout.progress)

        // The stock back arrow is tinted black and used as the up indicator; pressing it reaches
        // onOptionsItemSelected.
        include = findViewById<View>(R.id.toolbar) as Toolbar?
        val back: Drawable? = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
        back!!.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
        setSupportActionBar(include)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(back)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        initFindViewId()
        mCredentialsApiClient = GoogleApiClient.Builder(this)
            .addConnectionCallbacks(this)
            .enableAutoManage(this, this)
            .addApi(Auth.CREDENTIALS_API)
            .build()
        // The retriever is started before the receiver is registered. If it fails to start, only a
        // toast is shown and typing the code by hand stays the way in.
        startSMSListener()
        smsBroadcast.initOTPListener(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION)
        // Registering for SMS_RETRIEVED_ACTION routes retrieved messages to smsBroadcast, which
        // was given this activity as its OTP listener on the line above.
        applicationContext.registerReceiver(smsBroadcast,intentFilter)

        // The countdown starts right after initFindViewId has requested the first code, so it runs
        // from about when the code was asked for.
        startTimeCounting()
    }
    private fun startSMSListener(){
        val client = SmsRetriever.getClient(this)
        val task = client.startSmsRetriever()
        task.addOnSuccessListener(OnSuccessListener {
            // API successfully started
        })
        task.addOnFailureListener(OnFailureListener {
            // Fail to start API
            Toast.makeText(this,"Error",Toast.LENGTH_LONG).show()
        })
    }

    /**
     * The receiver is unregistered first, so later messages are not delivered here. The catch
     * covers the case where onDestroy or an earlier call already removed it.
     */
    override fun onOTPReceived(otp: String) {
        try {
            applicationContext.unregisterReceiver(smsBroadcast)
        } catch (e: IllegalArgumentException) {
        }
        // Only values longer than five characters are used, and their first four characters go
        // into the OTP field. For example, "4821abcdef" fills "4821", while a five-character value
        // is ignored.
        if(otp.length > 5){
            val finalnum = otp.subSequence(0,4) as String?
            otpEt.setText(finalnum)
        }
    }


    /**
     * Nothing happens on a retriever timeout; the user can still type the code or tap Resend.
     */
    override fun onOTPTimeOut() {
    }

    override fun onOtpCompleted(otp: String?) {
        TODO("not implemented")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow arrives as android.R.id.home. Finishing here returns to the
        // previous screen, and the call still falls through to the superclass.
        if (item?.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Binds the views, applies the asset fonts, sets the three two-colour link labels and their
     * click handlers, then sends the first OTP and attaches the completion listener. This is where
     * the screen's network work begins.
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

        verficationCdTv.typeface = Typeface.createFromAsset(assets, "fonts/LuluSans-Bold.ttf")
        otp_send_msg.typeface = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
        otpEt.typeface = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
        trying_otp.typeface = Typeface.createFromAsset(assets, "fonts/LuluSans-Light.ttf")
        resendOTPTV.typeface = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
        timer_count.typeface = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
        login_using_Pass!!.typeface = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
        get_help!!.typeface = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")

        // Each label is black text followed by an underlined red link word, parsed in legacy HTML
        // mode so the font colour tags are honoured.
        val resultres = HtmlCompat.fromHtml(
            "<font color=#000000>OTP not received? </font><font color=#cc0029><u>Resend</u></font>",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        resendOTPTV.text = resultres

        val resultres1 = HtmlCompat.fromHtml(
            "<font color=#000000>Log in using </font><font color=#cc0029><u>Password</u></font>",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        login_using_Pass?.text = resultres1

        val resultres2 = HtmlCompat.fromHtml(
            "<font color=#000000>Having trouble logging in? </font><font color=#cc0029><u>Get help</u></font>",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        get_help?.text = resultres2

        get_help?.setOnClickListener {
            startActivity(Intent(this, Contact_Us_Activity::class.java))

        }

        // Unlike Get help, this link finishes the OTP screen, so pressing back on the password
        // screen does not return here.
        login_using_Pass?.setOnClickListener {
            startActivity(Intent(this, LoginWithPasswordActivity::class.java))
            finish()

        }

        // Resend repeats the initial send. It needs a connection and a stored mobile number;
        // without a connection it opens the settings alert, and without a number it does nothing.
        // It does not restart the countdown.
        resendOTPTV.setOnClickListener {
            val connected = detector!!.isConnectingToInternet()
            if (connected) {
                if (sessionManager != null){
                    if (sessionManager!!.getMobileRegister() != null) {
                        sendOTP(sessionManager!!.getMobileRegister()!!)
                    }
                }
            } else {
                detector?.showSettingsAlert()
            }

        }
        // The first OTP goes out as soon as the views are ready. With no connection the settings
        // alert is shown, and no code is requested until Resend is tapped.
        val connected = detector!!.isConnectingToInternet()
        if (connected) {
            if (sessionManager != null){
                if (sessionManager!!.getMobileRegister() != null) {
                    sendOTP(sessionManager!!.getMobileRegister()!!)
                }
            }
        } else {
            detector?.showSettingsAlert()
        }
        // The code is read back from the view's text rather than from the listener argument, and
        // each completion starts a fresh verifyOTP request.
        otpEt.setOtpCompletionListener { otp ->
            Log.d("onOtpCompleted=>", "OTP entered")
            verifyOTP(otpEt.text.toString())
        }
        // Shows the number the code was sent to, read from the same SessionManager value used for
        // the request.
        otp_send_msg.text = "OTP sent to ${sessionManager?.getMobileRegister()}"  }

    /**
     * Posts the mobile number as JSON and shows the server's "data" text as a toast whether
     * "success" is true or not. Only a network or HTTP error reaches the error listener, which
     * also passes the error to Calling_Home.Calling_Server1 with the "otpsend" tag.
     */
    private fun sendOTP(mobile: String) {
        val params = HashMap<String, String>()
        val payload = JSONObject()
        payload.put("mobile", mobile)
        val jsObjRequest: JsonObjectRequest = object : JsonObjectRequest(Method.POST, "https://apiv3.store.example/rest/V1/otpsend", payload,
            com.android.volley.Response.Listener<JSONObject> { response ->

                try {
                    val obj2 = JSONObject(response.toString())
                    val status = obj2.optString("success")

                    if (status.equals("True", ignoreCase = true)) {
                        Toast.makeText(this@Validate_Otp_Activity, obj2.optString("data"), Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(this@Validate_Otp_Activity, obj2.optString("data"), Toast.LENGTH_LONG).show()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                progressDialog?.dismiss()
            }, com.android.volley.Response.ErrorListener { error ->
                Toast.makeText(this@Validate_Otp_Activity, error.toString(), Toast.LENGTH_SHORT).show()
                progressDialog?.dismiss()
                Calling_Home.Calling_Server1(error, this@Validate_Otp_Activity, "otpsend", params.toString())

            }) {
            // Both headers are built for every attempt, and the non-null assertion requires
            // SessionManager to hold an auth header.
            override fun getHeaders(): Map<String, String> {
                val headers: MutableMap<String, String> = java.util.HashMap()
                headers["Authorization"] = sessionManager!!.getHeaderAuth()!!
                headers["Cache-Control"] = "max-age=0"
                return headers
            }
        }
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createProgressDialog(this)

        }
        progressDialog?.show()
        // With Volley's DefaultRetryPolicy these arguments mean a 100000 ms initial timeout, at
        // most one retry and a backoff multiplier of 1, so the retry also waits 100000 ms.
        jsObjRequest.retryPolicy = DefaultRetryPolicy(100000, 1, 1f)
        Volley_Singleton.getsInstance().requestQueue.add(jsObjRequest)



    }

    /**
     * Posts the stored mobile number with the entered code. On success, a customerID of "0" sends
     * the user to LoginRegisterMenuActivity; any other ID is saved as the logged-in customer, and
     * the local cart decides the next screen. On failure the server's data.message is shown as a
     * toast, and progressDialog is dismissed after every parsed response.
     */
    private fun verifyOTP(otp: String) {
        val params = HashMap<String, String>()
        val payload = JSONObject()
        payload.put("mobile", sessionManager?.getMobileRegister())
        payload.put("otp", otp)

        val jsObjRequest: JsonObjectRequest = object : JsonObjectRequest(Method.POST, "https://apiv3.store.example/rest/V1/otpverify", payload,
            com.android.volley.Response.Listener<JSONObject> { response ->

                try {
                    val obj2 = JSONObject(response.toString())
                    val status = obj2.optString("success")
                    // Matched case-insensitively, unlike the "true" checks in the two background
                    // tasks, which compare exactly.
                    if (status.equals("True", ignoreCase = true)) {
                        val data = obj2.optJSONObject("data")
                        if (data.optString("customerID").equals("0", ignoreCase = true)) {
                            startActivity(Intent(this@Validate_Otp_Activity, LoginRegisterMenuActivity::class.java))

                        } else {
                            // getBoolean throws JSONException when "adressexists" is missing. The
                            // catch below then skips the rest of this block, but progressDialog is
                            // still dismissed.
                            sessionManager?.setAddressExits(data.getBoolean("adressexists"))
                            sessionManager?.setUserId(data.optString("customerID"))
                            userId = data.optString("customerID")
                            // The regex only matches the whole string, so a username of exactly
                            // "null" becomes empty while "nullx" is kept.
                            sessionManager?.setUsername(data.optString("username").replace(Regex("^null$"), ""))
                            if (sessionManager != null) {
                                // Adds the server's item count to the local row count; for
                                // example, "items" of "3" with 2 local rows stores "5".
                                sessionManager?.setCART_ITEM_COUNT(
                                    "${data.optString("items").toInt() + db?.recordsCount!!}")
                            }
                            sessionManager?.setEMAIL_ID(data.optString("email"))

                            Calling_Home.gettingWishlist(this@Validate_Otp_Activity)
                            // optString returns "" rather than null for a missing key, so an
                            // absent wishcount takes the else branch and stores 0, while "4"
                            // stores 4.
                            if (data.optString("wishcount") != "" && data.optString("wishcount") != null) {
                                sessionManager?.setWishListCounter(Integer.parseInt(data.optString("wishcount")))
                            } else {
                                sessionManager?.setWishListCounter(Integer.parseInt("0"))
                            }

                            // Login state is set before the token and cart calls start, so it
                            // holds even if those background posts fail.
                            sessionManager?.setLoginState(true)
                            val sessionManagerFCM = SessionManagerFCM(this@Validate_Otp_Activity)
                            val callApiSaveToken = SendTokenOnServer()
                            // Arguments map by position to devicetoken, devicetype, firstlogin,
                            // lastupdated, devicesrno and customerid in SendTokenOnServer. Both
                            // timestamps are the current Date as text, and the result is not
                            // checked.
                            callApiSaveToken.execute(sessionManagerFCM.getDeviceToken(),"android","" + Date(),"" + Date(),"" + Build.SERIAL,userId)
                            val countRecord = db?.recordsCount!!
                            // With no local rows the user goes straight to MainActivity; with rows
                            // the flow continues through uploadDataOnService, which leads to
                            // AddToCart instead.
                            if (countRecord > 0) {
                                val contacts: List<Contact> = db?.allContacts!!
                                contactsList.clear()
                                // Empties the shared array by removing index 0 until none remain,
                                // so entries from an earlier verification are not sent twice.
                                while (jsonElementsMain.size() > 0) jsonElementsMain.remove(0)
                                // Each stored row is copied field by field into a new Contact, so
                                // later steps read contactsList rather than the database.
                                for (cn in contacts) {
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
                                // attribute keys for colour and size; defaults when none are stored
                                var keys1 = sessionManager?.getColorId()
                                // The colour and size attribute keys come from SessionManager,
                                // with fixed fallback keys used when the stored value is the empty
                                // string.
                                var keys = ""
                                if (keys1 == "")
                                    keys1 = "92"
                                else keys1 = sessionManager?.getColorId()!!
                                if (sessionManager?.getSizeId() == "")
                                    keys = "142" else keys = sessionManager?.getSizeId()!!
                                // Each row becomes one object with product_id and qty.
                                // super_attribute is added only when the row has a colour or size
                                // ID, and it holds just the non-empty ones; for example, a row
                                // with colour ID "7" and no size gets only the colour key mapped
                                // to "7".
                                for (i in 0..contactsList.size - 1) {
                                    val innerObject = JsonObject()
                                    innerObject.addProperty("product_id", contactsList[i].getProductId())
                                    innerObject.addProperty("qty", contactsList[i].getQuantity())
                                    val child_obj = JsonObject()
                                    if (contactsList[i].getColorId() != "")
                                        child_obj.addProperty(keys1, contactsList[i].getColorId())
                                    if (contactsList[i].getSizeId() != "")
                                        child_obj.addProperty(keys, contactsList[i].getSizeId())
                                    val jsonElnestd = JsonArray()
                                    jsonElnestd.add(child_obj)
                                    if (contactsList[i].getSizeId() != "" || contactsList[i].getColorId() != "")
                                        innerObject.add("super_attribute", child_obj)
                                    jsonElementsMain.add(innerObject)
                                }

                                // The array is sent as one JSON string together with userId. Since
                                // every row adds one element, it is non-empty whenever countRecord
                                // was above zero.
                                if (jsonElementsMain.size() != 0) {
                                    val obj = uploadDataOnService()
                                    obj.execute("" + jsonElementsMain.toString(), userId)
                                }


                            } else {
                                val intent = Intent(this@Validate_Otp_Activity, MainActivity::class.java)
                                intent.putExtra("notification","false")
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                startActivity(intent)
                            }

                        }
                    } else {
                        val data = obj2.optJSONObject("data")
                        Toast.makeText(this@Validate_Otp_Activity, data.optString("message"), Toast.LENGTH_LONG).show()

                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                progressDialog?.dismiss()
            }, com.android.volley.Response.ErrorListener { error ->
                Toast.makeText(this@Validate_Otp_Activity, error.toString(), Toast.LENGTH_SHORT).show()
                progressDialog?.dismiss()
                Calling_Home.Calling_Server1(error, this@Validate_Otp_Activity, "otpverify", params.toString())

            }) {
            override fun getHeaders(): Map<String, String> {
                val headers: MutableMap<String, String> = java.util.HashMap()
                headers["Authorization"] = sessionManager!!.getHeaderAuth()!!
                headers["Cache-Control"] = "max-age=0"
                return headers
            }
        }
        // The first call creates and shows the dialog. Later calls show it again only while the
        // activity is not finishing, and a failure to show is ignored so the request still goes
        // out.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createProgressDialog(this)
            progressDialog?.show()

        } else if (!isFinishing) {
            try {
                progressDialog?.show()
            } catch (e: Exception) {

            }
        }
        jsObjRequest.retryPolicy = DefaultRetryPolicy(100000, 1, 1f)
        Volley_Singleton.getsInstance().requestQueue.add(jsObjRequest)



    }

    /**
     * Last step of the cart chain: posts the quote ID from uploadDataOnService with the customer
     * ID. When "success" equals "true" it clears the local cart table, stores the server's "Total
     * Items" as the cart count and opens AddToCart. Any other parsed response leaves the user on
     * this screen with the dialog closed.
     */
    private inner class getAssignedData : AsyncTask<String, String, String>() {

        /**
         * A JSON error while filling the body is only logged, and a failed call returns null,
         * which onPostExecute reports as "Server not responding".
         */
        override fun doInBackground(vararg args: String?): String? {
            val response: okhttp3.Response?
            var obj = JSONObject()
            try {
                obj.put("quoteid", args[0])
                obj.put("customerid", args[1])
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return try {
                response = OkHttp_Call.Calling_Network_WithJSONObj("https://apiv3.store.example/rest/V1/doAssignQuote", obj, sessionManager?.getHeaderAuth())
                response?.body?.string()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        override fun onPostExecute(data: String?) {
            if (data != null) {
                Log.d("doAssignQuotes", data.toString())
            }
            // dialog is cancelled before the response is inspected, so it closes on every outcome
            // of this task.
            dialog?.cancel()
            if (data != null) {
                if (data.trim { it <= ' ' } != "") {
                    try {
                        val objresponse = JSONObject(data)
                        if (objresponse!!.optString("success") == "true") {
                            // Local rows are deleted only after the server confirms the
                            // assignment, so a failed call keeps them in the database.
                            db?.deleteAll()
                            val  databind = objresponse.optJSONObject("databind")
                                sessionManager?.setCART_ITEM_COUNT(databind.optString("Total Items"))
                            val intent = Intent(this@Validate_Otp_Activity, AddToCart::class.java)
                            intent.putExtra("notification","false")
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            startActivity(intent)
                        }
                    } catch (e: Exception) {
                        Toast.makeText(this@Validate_Otp_Activity, e.message, Toast.LENGTH_LONG).show()
                    }
                } else {
                    Toast.makeText(this@Validate_Otp_Activity, "Server not responding", Toast.LENGTH_LONG).show()
                }
            } else {
                Toast.makeText(this@Validate_Otp_Activity, "Server not responding", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * First step of the cart chain: shows dialog, posts the product array string and customer ID,
     * and on a "true" success reads databind.quoteid and starts getAssignedData with it. Failure
     * paths dismiss dialog and show a toast with the server's data text, the exception message or
     * "Server not responding".
     */
    private inner class uploadDataOnService : AsyncTask<String, String, String>() {
        override fun onPreExecute() {
            super.onPreExecute()
            dialog?.show()
        }

        override fun doInBackground(vararg params: String): String? {
            val response: okhttp3.Response?
            var obj = JSONObject()
            try {

                obj.put("arrProducts", params[0])
                obj.put("customerid",params[1])


            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return try {
                response = OkHttp_Call.Calling_Network_WithJSONObj("https://apiv3.store.example/rest/V1/doaddarraytocart",obj,sessionManager?.getHeaderAuth())
                response?.body?.string()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

        }

        override fun onPostExecute(data: String?) {
            if (data != null) {
                Log.d("doaddarraytocart", data.toString())
                }
            try {
                if (data != null) {
                    if (data.trim { it <= ' ' } != "") {
                        try {
                            val objresponse = JSONObject(data)
                            // On success dialog stays open so it also covers getAssignedData,
                            // which cancels it when that task ends.
                            if (objresponse!!.optString("success") == "true") {
                                 val assign_Quote = objresponse.optJSONObject("databind")
                                val quoteid = assign_Quote.optString("quoteid")
                                val obj = getAssignedData()
                                obj.execute(quoteid,userId)

                            } else {
                                dialog?.dismiss()
                                Toast.makeText(this@Validate_Otp_Activity, objresponse.optString("data"), Toast.LENGTH_LONG).show()
                            }
                        } catch (e: Exception) {
                            dialog?.dismiss()
                            Toast.makeText(this@Validate_Otp_Activity, e.message, Toast.LENGTH_LONG).show()
                        }
                    } else {
                        Toast.makeText(this@Validate_Otp_Activity, "Server not responding", Toast.LENGTH_LONG).show()
                        dialog?.dismiss()
                        return
                    }
                } else {
                    dialog?.dismiss()
                    Toast.makeText(this@Validate_Otp_Activity, "Server not responding", Toast.LENGTH_LONG).show()
                }

            } catch (e: Exception) {
                dialog?.dismiss()
                e.printStackTrace()
            }

        }
    }



    /**
     * Posts the device token details for the customer; onPostExecute does nothing with the reply
     * body or with the null returned on failure.
     */
    private inner class SendTokenOnServer : AsyncTask<String, String, String>() {

        override fun doInBackground(vararg args: String): String? {
            val response: okhttp3.Response?
            var jsonObj= JSONObject()
            try {
                jsonObj.put("devicetoken", args[0])
                jsonObj.put("devicetype",args[1])
                jsonObj.put("firstlogin",args[2])
                jsonObj.put("lastupdated",args[3])
                jsonObj.put("devicesrno",args[4])
                jsonObj.put("customerid",args[5])
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            try {
                response = OkHttp_Call.Calling_Network_WithJSONObj("https://apiv3.store.example/rest/V1/dotoken",jsonObj,sessionManager?.getHeaderAuth())
                return response?.body?.string()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
        }
    }

    /**
     * Counts down 15 seconds in 1-second ticks and shows the whole seconds left after a fixed
     * "00:" prefix, zero-padding single digits. For example, 9400 ms left gives 9 and "00:09", and
     * 12000 ms gives "00:12". It only updates the label and does not enable or block Resend.
     */
    private fun startTimeCounting() {

        countDownTimer = object : CountDownTimer(15000, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                try {
                    if (millisUntilFinished / 1000 < 10) {
                        timer_count.text = "00:0" + millisUntilFinished / 1000
                    } else {
                        timer_count.text = "00:" + millisUntilFinished / 1000
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }

            override fun onFinish() {
                try {
                    timer_count.text = "00:00"
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }.start()
    }

    /**
     * Cancels the timer so no tick touches the destroyed views, then removes the application-level
     * receiver. The catch covers the case where onOTPReceived already removed it.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        try {
            applicationContext.unregisterReceiver(smsBroadcast)
        } catch (e: IllegalArgumentException) {
        }
    }

    override fun onConnected(p0: Bundle?) {

    }

    override fun onConnectionFailed(p0: ConnectionResult) {

    }

    override fun onConnectionSuspended(p0: Int) {
    }
}
