/*
 * Verifies a one-time code for a mobile-number change, then signs the user in and moves any
 * locally stored cart to the server. onCreate builds the screen, starts the SMS Retriever,
 * registers the SMS broadcast receiver and starts a 15-second countdown. Entering a full code in
 * the OtpView triggers updateMOBILE, a Volley POST built from values held in SessionManager. On
 * success it stores the login fields in the session and starts SendTokenOnServer. When the local
 * database has cart rows, uploadDataOnService runs and then getAssignedData, which share the
 * dialog, userId, contactsList and jsonElementsMain fields; otherwise MainActivity opens.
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
import com.android.volley.Response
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

import java.util.Date

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements the Play services connection callbacks, the SMS receiver listener and the OTP
 * completion interface; of these, only onOTPReceived has a working body, and the code typed into
 * the OtpView is handled by the lambda set in initFindViewId.
 */
class MobileUpdate_Otp_Vfy_Activity : AppCompatActivity(),
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener,
    MySMSBroadcastReceiver.OTPReceiveListener, OnOtpCompletionListener {

    private var sessionManager: SessionManager? = null
    private var detector: ConnectionDetector? = null
    private var db: DatabaseHandler? = null
    /**
     * Created lazily and shared by sendOTP and updateMOBILE, so both requests show and dismiss the
     * same dialog instance.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Untitled, non-cancelable progress dialog used only by the cart-upload tasks;
     * uploadDataOnService shows it, and it stays open until that task fails or getAssignedData
     * cancels it.
     */
    private var dialog: Dialog? = null
    /**
     * Kept so onDestroy can cancel the countdown before its callbacks touch views of a destroyed
     * activity.
     */
    private var countDownTimer: CountDownTimer? = null
    private lateinit var verficationCdTv: TextView
    private lateinit var otp_send_msg: TextView
    private lateinit var otpEt: OtpView
    var mCredentialsApiClient: GoogleApiClient? = null

    private lateinit var resendOTPTV: TextView
    private lateinit var timer_count: TextView
    private lateinit var trying_otp: TextView
    private var login_using_Pass: TextView? = null
    private var get_help: TextView? = null
    private var include: Toolbar? = null
    /**
     * Registered on the application context rather than the activity, so it outlives the activity
     * unless it is unregistered explicitly; onOTPReceived and onDestroy both do so.
     */
    val smsBroadcast = MySMSBroadcastReceiver()


    companion object {
        init {
            // Runs once when the class is loaded, before any instance inflates its layout, so
            // AppCompat can load vector drawables from resources for every view this activity
            // inflates.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_validate__otp_acc)
        sessionManager = SessionManager(this)
        db = DatabaseHandler(this)
        detector = ConnectionDetector(this)
        // Any exception from the window setup is swallowed so styling problems cannot stop the
        // activity from starting.
        try {
            // Both branches add the same flag; only API 21 and later also set the status-bar
            // colour, since Window.statusBarColor needs that level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        } catch (ignored: Exception) {
        }

        // Built once here and reused; setCancelable(false) means Back cannot dismiss it while the
        // cart tasks run.
        dialog = Dialog(this)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCancelable(false)
        dialog?.setContentView(R.layout.progress)

        include = findViewById(R.id.toolbar)
        // Tints the stock back arrow black with SRC_ATOP, so the icon keeps its shape and takes
        // the new colour before it becomes the toolbar's up indicator.
        val upArrow: Drawable = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
        upArrow.setColorFilter(
            resources.getColor(R.color.black),
            PorterDuff.Mode.SRC_ATOP
        )
        setSupportActionBar(include)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Must run before startTimeCounting and before any OTP arrives, because the timer and
        // onOTPReceived write to lateinit views that are assigned here.
        initFindViewId()
        //TODO:----------------------SMS BRODCAST CODE----------------------
        mCredentialsApiClient = GoogleApiClient.Builder(this)
            .addConnectionCallbacks(this)
            .enableAutoManage(this, this)
            .addApi(Auth.CREDENTIALS_API)
            .build()
        // Starts the retriever before the receiver is registered; the matching SMS reaches the app
        // later as an SMS_RETRIEVED_ACTION broadcast, not through the task's listeners.
        startSMSListener()
        // Routes the receiver's results to this activity's onOTPReceived.
        smsBroadcast.initOTPListener(this)

        val intentFilter = IntentFilter()
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION)
        // Registered through applicationContext, so the registration is not released when the
        // activity goes away; onDestroy unregisters it.
        this.applicationContext.registerReceiver(smsBroadcast, intentFilter)

        startTimeCounting()
    }

    //TODO:----------------------SMS BRODCAST CODE----------------------
    private fun startSMSListener() {
        // startSmsRetriever asks Play services to watch for one matching SMS during a limited
        // window; the task only reports whether watching started.
        val client = SmsRetriever.getClient(this /* context */)
        val task = client.startSmsRetriever()

        task.addOnSuccessListener(
            OnSuccessListener<Void?> {
                // API successfully started
            })

        task.addOnFailureListener(
            OnFailureListener {
                // A failure to start the retriever only shows a toast; manual entry and resend
                // keep working.
                Toast.makeText(
                    this,
                    "Error",
                    Toast.LENGTH_LONG
                ).show()
            })
    }

    /**
     * Unregisters the receiver first, so later retriever broadcasts are ignored while this
     * activity lives; onDestroy tolerates the receiver already being gone.
     */
    override fun onOTPReceived(otp: String) {
        if (smsBroadcast != null) {
            this.applicationContext.unregisterReceiver(smsBroadcast)
        }
        // Only strings longer than five characters fill the field, and only their first four
        // characters are used: "123456" becomes "1234", while a five-character string leaves the
        // field untouched.
        if (otp.length > 5) {
            otpEt.setText(otp.substring(0, 4))
        }
    }

    /**
     * The GoogleApiClient interfaces require these callbacks; their bodies are empty, so
     * connection changes have no effect on this screen.
     */
    override fun onConnected(bundle: Bundle?) {}
    override fun onConnectionSuspended(i: Int) {}
    override fun onConnectionFailed(connectionResult: ConnectionResult) {}

    override fun onOtpCompleted(otp: String?) {
        TODO("not implemented")
    }

    override fun onOTPTimeOut() {}

    /**
     * The toolbar up arrow closes this screen; the item is still passed to super afterwards.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initFindViewId() {
        verficationCdTv = findViewById(R.id.textView15)
        otp_send_msg = findViewById(R.id.otp_send_msg)
        otpEt = findViewById(R.id.otpEt)
        resendOTPTV = findViewById(R.id.resendOTPTV)
        trying_otp = findViewById(R.id.trying_otp)
        timer_count = findViewById(R.id.timer_count)
        login_using_Pass = findViewById(R.id.login_using_Pass)
        get_help = findViewById(R.id.get_help)

        // Each call loads a new Typeface from the assets folder; a missing font file would throw
        // here, during onCreate.
        verficationCdTv.typeface =
            Typeface.createFromAsset(assets, "fonts/LuluSans-Bold.ttf")
        otp_send_msg.typeface =
            Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
        otpEt.typeface = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
        trying_otp.typeface =
            Typeface.createFromAsset(assets, "fonts/LuluSans-Light.ttf")
        resendOTPTV.typeface =
            Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
        timer_count.typeface =
            Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
        login_using_Pass!!.typeface =
            Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
        get_help!!.typeface =
            Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
        // Legacy HTML mode renders each label as two coloured spans, with the action word
        // underlined to look like a link.
        resendOTPTV.text = HtmlCompat.fromHtml(
            "<font color=#000000>OTP not received? </font><font color=#cc0029><u>Resend</u></font>",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        login_using_Pass?.text = HtmlCompat.fromHtml(
            "<font color=#000000>Log in using </font><font color=#cc0029><u>Password</u></font>",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        get_help?.text = HtmlCompat.fromHtml(
            "<font color=#000000>Having trouble logging in? </font><font color=#cc0029><u>Get help</u></font>",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        get_help?.setOnClickListener {
            startActivity(Intent(this, Contact_Us_Activity::class.java))
        }

        // Finishes this screen after starting the password login, so Back from there does not
        // return to code entry.
        login_using_Pass?.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    LoginWithPasswordActivity::class.java
                )
            )
            finish()
        }

        resendOTPTV.setOnClickListener {
            // The !! means a null detector would throw; onCreate assigns it before this listener
            // can fire.
            val isInternetPresent: Boolean = detector?.isConnectingToInternet()!!
            if (isInternetPresent) {
                // Resends to the mobile number held in the session; if none is stored, nothing is
                // sent. The countdown is not restarted.
                sessionManager?.getMobileLogin()?.let { it1 -> sendOTP(it1) }
            } else {
                detector?.showSettingsAlert()
            }
        }

        // This lambda is what submits the code: it reads the whole text of the field and posts it
        // through updateMOBILE.
        otpEt.setOtpCompletionListener {
            Log.d("onOtpCompleted=>", "OTP entered")
            updateMOBILE(otpEt.text.toString())
        }

        // Built from the stored mobile number, the same value that resend and updateMOBILE send.
        otp_send_msg.text = "OTP sent to " + sessionManager?.getMobileLogin()
    }

    /**
     * Posts {"username": mobile} to request a new code; success and failure both just show the
     * server's "data" text, and only the progress dialog changes state.
     */
    private fun sendOTP(mobile: String) {
        val params: MutableMap<String, String> =
            HashMap()
        val jsonBody = JSONObject()
        jsonBody.put("username", mobile)
        val listener: Response.Listener<JSONObject> =
            Response.Listener { response ->
                try {
                    val newresponse = JSONObject(response.toString())
                    val status: String = newresponse.optString("success")
                    // The success flag is compared case-insensitively, so "true" and "TRUE" both
                    // match.
                    if (status.equals("True", ignoreCase = true)) {
                        Toast.makeText(
                            this,
                            newresponse.optString("data"),
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        Toast.makeText(
                            this,
                            newresponse.optString("data"),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Runs after either branch and after a JSON parse error, so the dialog is not left
                // on screen.
                if (progressDialog != null) {
                    progressDialog!!.dismiss()
                }
            }
        val errorListener: Response.ErrorListener =
            Response.ErrorListener { error ->
                Toast.makeText(
                    this,
                    error.toString(),
                    Toast.LENGTH_SHORT
                ).show()
                if (progressDialog != null) {
                    progressDialog!!.dismiss()
                }
                // Passes the Volley error, this context and the endpoint tag to a shared handler
                // after the user has been told.
                Calling_Home.Calling_Server1(
                    error,
                    this,
                    "newotp",
                    params.toString()
                )
            }
        val jsonObjectRequest: JsonObjectRequest =
            object : JsonObjectRequest(
                Method.POST,
                "https://api.store.example/rest/V1/newotp",
                jsonBody,
                listener,
                errorListener
            ) {
                // Headers are read when Volley sends the request, so the Authorization value is
                // the session's value at that moment, not when the request was built.
                override fun getHeaders(): Map<String, String> {
                    val headers: MutableMap<String, String> =
                        HashMap()
                    val auth = sessionManager!!.headerAuth
                    headers["Authorization"] = auth
                    headers["Cache-Control"] = "max-age=0"
                    return headers
                }
            }
        // CustomProgressDialog may hand back null, hence the check before show(); later calls
        // reuse the stored instance.
        if (progressDialog == null) {
            progressDialog =
                CustomProgressDialog.createProgressDialog(this@MobileUpdate_Otp_Vfy_Activity)
            if (progressDialog != null) {
                progressDialog!!.show()
            }
        } else {
            progressDialog!!.show()
        }
        // Volley grows the timeout by timeout × multiplier on each retry, so with 1.0 the first
        // attempt waits 100000 ms and a retry waits 200000 ms, up to the default retry count.
        jsonObjectRequest.retryPolicy =
            DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f)
        Volley_Singleton.getsInstance().requestQueue.add(jsonObjectRequest)
    }

    /**
     * Sends the entered code together with the stored mobile, email, email code and password.
     * org.json's put removes a key whose value is null, so any missing session value is simply
     * left out of the body.
     */
    private fun updateMOBILE(otp: String) {
        val params: MutableMap<String, String> =
            HashMap()
        val jsonBody = JSONObject()
        jsonBody.put("mobile", sessionManager?.getMobileLogin())
        jsonBody.put("otp", otp)
        jsonBody.put("email", sessionManager?.getEMAIL_ID())
        jsonBody.put("emailotp", sessionManager?.getEmailOtp())
        jsonBody.put("password", sessionManager?.getPsd())
        val listener: Response.Listener<JSONObject> =
            Response.Listener { response ->
                try {
                    val newresponse = JSONObject(response.toString())
                    val status: String = newresponse.optString("success")
                    // Success clears the stored password and email code so they are not kept after
                    // they have been used.
                    if (status.equals("True", ignoreCase = true)) {
                        sessionManager?.setPsd("")
                        sessionManager?.setEmailOtp("")
                        val dataJsonObject = newresponse.optJSONObject("data")
                        // A customerID of "0" sends the user to the login/register menu without
                        // setting any login state.
                        if (dataJsonObject.optString("customerID")
                                .equals("0", ignoreCase = true)
                        ) {
                            startActivity(
                                Intent(
                                    this,
                                    LoginRegisterMenuActivity::class.java
                                )
                            )
                        } else {
                            // getBoolean throws JSONException if "adressexists" is missing or not
                            // a boolean; the catch below then skips the rest of this branch, while
                            // the progress dialog is still dismissed.
                            sessionManager?.setAddressExits(
                                dataJsonObject.getBoolean("adressexists")
                            )
                            sessionManager?.setUserId(dataJsonObject.optString("customerID"))
                            // Stored in the field because the token and cart tasks, which run
                            // later, read it as their customer id.
                            userId = dataJsonObject.optString("customerID")
                            val username = dataJsonObject.optString("username")
                            // Removes every occurrence of the text "null", so a username of "null"
                            // becomes empty.
                            sessionManager?.setUsername(
                                username.replace(
                                    "null",
                                    ""
                                )
                            )

                            // Adds the server's item count to the number of local cart rows, for
                            // example items "2" plus 3 local rows gives "5", because the local
                            // rows are about to be uploaded.
                            sessionManager?.setCART_ITEM_COUNT(
                                (dataJsonObject.optString("items").toInt() + db?.recordsCount!!).toString()
                            )

                            sessionManager?.setEMAIL_ID(dataJsonObject.optString("email"))
                            sessionManager?.setIsMobile(dataJsonObject.optString("is_mobile"))

                            Calling_Home.gettingWishlist(
                                this@MobileUpdate_Otp_Vfy_Activity
                            )

                            // optString returns an empty string for a missing key, so a missing
                            // wishcount sets the counter to 0, while "4" sets it to 4.
                            if (dataJsonObject.optString("wishcount") != ""
                                && dataJsonObject.optString("wishcount") != null
                            ) {
                                sessionManager?.setWishListCounter(
                                    dataJsonObject.optString("wishcount").toInt()
                                )
                            } else {
                                sessionManager?.setWishListCounter("0".toInt())
                            }
                            // Login state is set before the token and cart calls start, so it
                            // stays set even if those calls fail.
                            sessionManager?.setLoginState(true)

                            val fcm = SessionManagerFCM(
                                this@MobileUpdate_Otp_Vfy_Activity
                            )
                            // The arguments map by position to devicetoken, devicetype,
                            // firstlogin, lastupdated, devicesrno and customerid; both timestamps
                            // come from the same moment's Date text. The task's result is not
                            // used.
                            SendTokenOnServer().execute(
                                fcm.deviceToken,
                                "android",
                                Date().toString(),
                                Date().toString(),
                                Build.SERIAL, userId
                            )

                            // upload the local cart to the server
                            if (db?.recordsCount!! > 0) {
                                // Both shared collections are emptied first so that a repeated
                                // success does not add items on top of the earlier ones.
                                val contactsList1 = db?.allContacts!!
                                contactsList.clear()
                                // Empties the array by removing the element at index 0 until its
                                // size reaches zero.
                                while (jsonElementsMain.size() > 0) {
                                    jsonElementsMain.remove(0)
                                }
                                // Copies every field of each stored row into a new Contact, so the
                                // upload is built from copies, not from the list the database
                                // returned.
                                for (cn in contactsList1) {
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
                                // These become the JSON keys inside super_attribute: the session's
                                // values are used, or the fixed literals when the session holds an
                                // empty string.
                                var colorId = ""
                                var sizeId = ""
                                if (sessionManager?.colorId == "") {
                                    colorId = "92"
                                } else {
                                    colorId = sessionManager?.colorId!!
                                }
                                if (sessionManager?.sizeId == "") {
                                    sizeId = "142"
                                } else {
                                    sizeId = sessionManager?.sizeId!!
                                }
                                var i1 = 0
                                // Builds one object per cart row: product_id, qty and, only if the
                                // row has a colour or size id, a super_attribute map keyed by
                                // colorId and sizeId. With empty session ids, a row with product
                                // "10", qty "2", colour "5" and no size gives
                                // {"product_id":"10","qty":"2","super_attribute":{"92":"5"}}.
                                while (i1 <= contactsList.size - 1) {
                                    val jsonElementIn1 = JsonObject()
                                    jsonElementIn1.addProperty(
                                        "product_id",
                                        contactsList[i1].getProductId()
                                    )
                                    jsonElementIn1.addProperty(
                                        "qty",
                                        contactsList[i1].getQuantity()
                                    )
                                    val jsonElementIn = JsonObject()

                                    if (contactsList[i1].getColorId() != "") {
                                        jsonElementIn.addProperty(
                                            colorId,
                                            contactsList[i1].getColorId()
                                        )
                                    }
                                    if (contactsList[i1].getSizeId() != "") {
                                        jsonElementIn.addProperty(
                                            sizeId,
                                            contactsList[i1].getSizeId()
                                        )
                                    }

                                    val jsonArray2 = JsonArray()
                                    jsonArray2.add(jsonElementIn)
                                    if (contactsList[i1].getSizeId() != "" || contactsList[i1].getColorId() != "") {
                                        jsonElementIn1.add("super_attribute", jsonElementIn)
                                    }
                                    jsonElementsMain.add(jsonElementIn1)
                                    i1++
                                }
                                // The array is sent as its serialized string, not as nested JSON,
                                // in the arrProducts field.
                                if (jsonElementsMain.size() != 0) {
                                    uploadDataOnService().execute(
                                        jsonElementsMain.toString(),
                                        userId
                                    )
                                }
                            } else {
                                // With no local cart, login ends here; the flags clear the back
                                // stack so Back does not return to this screen.
                                val intent =
                                    Intent(
                                        this@MobileUpdate_Otp_Vfy_Activity,
                                        MainActivity::class.java
                                    )
                                intent.putExtra("notification", "false")
                                intent.addFlags(
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                )
                                startActivity(intent)
                            }
                        }
                    } else {
                        // A false success flag shows the server's message and leaves the user on
                        // this screen to try again.
                        Toast.makeText(
                            this,
                            newresponse.optString("data"),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                if (progressDialog != null) {
                    progressDialog!!.dismiss()
                }
            }
        val errorListener: Response.ErrorListener =
            Response.ErrorListener { error ->
                Toast.makeText(
                    this,
                    error.toString(),
                    Toast.LENGTH_SHORT
                ).show()
                if (progressDialog != null) {
                    progressDialog!!.dismiss()
                }
                // Same shared error handler as sendOTP, tagged with this endpoint's name.
                Calling_Home.Calling_Server1(
                    error,
                    this,
                    "mobileupdate",
                    params.toString()
                )
            }
        val jsonObjectRequest: JsonObjectRequest =
            object : JsonObjectRequest(
                Method.POST,
                "https://api.store.example/rest/V1/mobileupdate",
                jsonBody,
                listener,
                errorListener
            ) {
                override fun getHeaders(): Map<String, String> {
                    val headers: MutableMap<String, String> =
                        HashMap()
                    headers["Authorization"] = sessionManager!!.headerAuth
                    headers["Cache-Control"] = "max-age=0"
                    return headers
                }
            }
        if (progressDialog == null) {
            progressDialog =
                CustomProgressDialog.createProgressDialog(this@MobileUpdate_Otp_Vfy_Activity)
            if (progressDialog != null) {
                progressDialog!!.show()
            }
        } else {
            // Showing a dialog on a finishing activity can throw; the isFinishing check and the
            // empty catch keep that from ending this call before the request is queued.
            if (!isFinishing) {
                try {
                    if (progressDialog != null) {
                        progressDialog!!.show()
                    }
                } catch (e: Exception) {
                }
            }
        }
        jsonObjectRequest.retryPolicy =
            DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f)
        Volley_Singleton.getsInstance().requestQueue.add(jsonObjectRequest)
    }

    /**
     * Counts down 15 seconds in 1-second ticks and only updates the label; resend is not disabled
     * while it runs.
     */
    private fun startTimeCounting() {
        countDownTimer = object : CountDownTimer(15000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                try {
                    // Whole seconds are padded to two digits: 12000 ms shows "00:12", and 9400 ms
                    // gives 9, shown as "00:09".
                    if (millisUntilFinished / 1000 < 10) {
                        timer_count.text = "00:0" + (millisUntilFinished / 1000)
                    } else {
                        timer_count.text = "00:" + (millisUntilFinished / 1000)
                    }
                } catch (e1: Exception) {
                    e1.printStackTrace()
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
     * Cancelling the timer stops ticks from writing to views after destruction. Unregistering
     * throws IllegalArgumentException if onOTPReceived already removed the receiver, and that is
     * caught.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        try {
            this.applicationContext.unregisterReceiver(smsBroadcast)
        } catch (e: IllegalArgumentException) {
        }
    }

    /**
     * Empty until updateMOBILE succeeds; SendTokenOnServer, uploadDataOnService and
     * getAssignedData read it as the customer id.
     */
    private var userId = ""
    /**
     * Posts the device's push token and details to the server on a background thread; its result
     * is not used.
     */
    private inner class SendTokenOnServer : AsyncTask<String?, String?, String?>() {
        override fun doInBackground(vararg params: String?): String? {
            val jsonObject = JSONObject()
            try {
                // params must be passed in exactly the order updateMOBILE uses; a missing argument
                // would throw ArrayIndexOutOfBoundsException here, before the try's catch applies.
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
                // Any exception during the call, including network failure, is printed and the
                // task returns null.
                val response: okhttp3.Response? = OkHttp_Call.Calling_Network_WithJSONObj(
                    "https://api.store.example/rest/V1/dotoken", jsonObject,
                    sessionManager?.headerAuth
                )
                // Reads the response body as text once; a null response yields null.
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
     * Uploads the serialized cart and, if the server accepts it, chains getAssignedData with the
     * returned quote id. The dialog stays open across both tasks on the success path.
     */
    private inner class uploadDataOnService :
        AsyncTask<String?, String?, String?>() {
        override fun onPreExecute() {
            super.onPreExecute()
            // Runs on the main thread before the request, so the blocking dialog is visible during
            // the upload.
            dialog?.show()
        }

        override fun doInBackground(vararg params: String?): String? {
            val jsonObject = JSONObject()
            try {
                // params[0] is the JSON array already serialized to a string, and params[1] is the
                // customer id.
                jsonObject.put("arrProducts", params[0])
                jsonObject.put("customerid", params[1])
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            try {
                val response: okhttp3.Response? = OkHttp_Call.Calling_Network_WithJSONObj(
                    "https://api.store.example/rest/V1/doaddarraytocart",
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
         * Every failure path dismisses the dialog and shows a message; only the success path
         * leaves it open for getAssignedData to close.
         */
        override fun onPostExecute(result: String?) {
            if (result != null) {
                Log.d("doaddarraytocart", result)
            }
            try {
                if (result != null) {
                    // The trim predicate drops every character at or below a space, so a reply of
                    // only whitespace or control characters counts as empty.
                    if (result.trim { it <= ' ' } != "") {
                        try {
                            val jsonObject1 = JSONObject(result)
                            // Unlike the Volley handlers, this compares exactly with "true", so
                            // "True" is treated as failure.
                            if (jsonObject1.optString("success") == "true") {
                                // If databind is missing, optJSONObject returns null, the next
                                // call throws, and the catch below dismisses the dialog and shows
                                // the exception message.
                                val jsonObject11 = jsonObject1.optJSONObject("databind")
                                val quoteId = jsonObject11.optString("quoteid")
                                ///Assigned Data
                                getAssignedData().execute(quoteId, userId)
                            } else {
                                dialog?.dismiss()
                                Toast.makeText(
                                    this@MobileUpdate_Otp_Vfy_Activity,
                                    jsonObject1.optString("data"),
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        } catch (e: Exception) {
                            // Also covers invalid JSON, so any parse problem closes the dialog.
                            dialog?.dismiss()
                            Toast.makeText(
                                this@MobileUpdate_Otp_Vfy_Activity,
                                e.message,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    } else {
                        Toast.makeText(
                            this@MobileUpdate_Otp_Vfy_Activity,
                            "Server not responding",
                            Toast.LENGTH_LONG
                        ).show()
                        if (dialog != null) {
                            dialog!!.dismiss()
                        }
                    }
                } else {
                    dialog?.dismiss()
                    Toast.makeText(
                        this@MobileUpdate_Otp_Vfy_Activity,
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
     * Shared with updateMOBILE: it is cleared and refilled on each successful response before the
     * upload is built.
     */
    private val contactsList =
        ArrayList<Contact>()
    /**
     * Holds the per-item objects sent to the server; updateMOBILE empties it before rebuilding.
     */
    private val jsonElementsMain = JsonArray()

    /**
     * Attaches the uploaded quote to the customer; on success it deletes all local cart rows,
     * stores the server's total item count and opens the cart screen with a cleared back stack.
     */
    private inner class getAssignedData :
        AsyncTask<String?, String?, String?>() {
        override fun doInBackground(vararg params: String?): String? {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("quoteid", params[0])
                jsonObject.put("customerid", params[1])
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            try {
                val response: okhttp3.Response? = OkHttp_Call.Calling_Network_WithJSONObj(
                    "https://api.store.example/rest/V1/doAssignQuote",
                    jsonObject,
                    sessionManager?.headerAuth
                )
                return response?.body?.string()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        override fun onPostExecute(result: String?) {
            if (result != null) {
                Log.d("doAssignQuotes", result)
            }
            // Cancelled before the result is checked, so the dialog closes on every outcome,
            // including a non-"true" reply that otherwise does nothing.
            dialog?.cancel()
            if (result != null) {
                if (result.trim { it <= ' ' } != "") {
                    try {
                        val jsonObject1 = JSONObject(result)
                        if (jsonObject1.optString("success") == "true") {
                            // The local rows are deleted only after the server confirms the
                            // assignment, so a failed call leaves the local cart in place.
                            db?.deleteAll()
                            val data = jsonObject1.optJSONObject("databind")
                            // Replaces the count computed in updateMOBILE with the server's "Total
                            // Items" value.
                            sessionManager?.setCART_ITEM_COUNT(data.optString("Total Items"))
                            val intent =
                                Intent(this@MobileUpdate_Otp_Vfy_Activity, AddToCart::class.java)
                            intent.putExtra("notification", "false")
                            intent.addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            )
                            startActivity(intent)
                        }
                    } catch (e: Exception) {
                        Toast.makeText(
                            this@MobileUpdate_Otp_Vfy_Activity,
                            e.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } else {
                    Toast.makeText(
                        this@MobileUpdate_Otp_Vfy_Activity,
                        "Server not responding",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else {
                Toast.makeText(
                    this@MobileUpdate_Otp_Vfy_Activity,
                    "Server not responding",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
