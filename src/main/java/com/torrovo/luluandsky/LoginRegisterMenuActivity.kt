/*
 * Signs a user up or in through Facebook or Google, then sends the email, name and a derived
 * password to one server sign-up call. A successful reply fills the session with the user id,
 * address flag, username, cart and wishlist counts and login state. It then sends the device push
 * token in the background. If the local cart database has rows, they are uploaded as a product
 * array and the returned quote is assigned to the customer before the cart screen opens; with no
 * local rows the main screen opens instead. The Google client is built in initFindViewId,
 * connected in onStart and disconnected in onStop, and both providers report back through
 * onActivityResult.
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
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.SignInButton
import com.google.android.gms.common.api.GoogleApiClient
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

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the click listener for every login control and as the Google client's connection-failure
 * listener; enableAutoManage(this, this) needs this second role.
 */
class LoginRegisterMenuActivity : AppCompatActivity(), View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    private var facebook_img: ImageView? = null
    private var facebook: LoginButton? = null
    /**
     * Created in onCreate; onActivityResult forwards non-Google results to it, so it must exist
     * before any result arrives.
     */
    private lateinit var callBackManager: CallbackManager
    private var gplus: SignInButton? = null
    /**
     * Built once in initFindViewId, which onCreate calls before onStart connects it; stays null
     * only before that point.
     */
    private var googleApiClient: GoogleApiClient? = null
    private lateinit var cnsl2: ConstraintLayout
    /**
     * No-title, non-cancelable dialog shared by the cart tasks: UploadDataOnService shows it, and
     * it is closed either by that task on failure or by GetAssignedData once the quote reply comes
     * back.
     */
    private var dialog: Dialog? = null
    private var googleLogin: Button? = null
    private lateinit var verficationCdTv: TextView
    private lateinit var newToLsky: TextView
    private lateinit var signup_btn: TextView
    private var facebookLogin: Button? = null
    private var google_img: ImageView? = null
    private lateinit var orTv: TextView
    private lateinit var signinWithEmail: TextView
    private var detector: ConnectionDetector? = null
    private var sessionManager: SessionManager? = null
    /**
     * Set from each sign-up reply and read only right after being set in the response listener.
     */
    private var success: Boolean = false
    private var db: DatabaseHandler? = null
    /**
     * Customer id from the last successful sign-up reply. The token, upload and quote tasks all
     * send it, so the response listener sets it before starting any of them.
     */
    private var userId: String = ""
    /**
     * Created on the first LoginWithFacebook call and reused for later calls.
     */
    private var progressDialog: ProgressDialog? = null
    private var include: Toolbar? = null

    /**
     * Both buffers are emptied at the start of each cart rebuild, so a repeated login never
     * resends items from an earlier pass.
     */
    private val contactsList = ArrayList<Contact>()
    private val jsonElementsMain = JsonArray()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_register_menu)

        sessionManager = SessionManager(this)
        db = DatabaseHandler(this)
        detector = ConnectionDetector(this)

        // Both branches add the system-bar flag, but only API 21 and later set the status bar
        // color. Any exception is ignored so that styling can't stop onCreate.
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                this.window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)
            } else {
                this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        } catch (ignored: Exception) {
        }

        // Built here so it exists before any response can start UploadDataOnService.
        dialog = Dialog(this)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCancelable(false)
        dialog?.setContentView(R.layout.progress)

        include = findViewById(R.id.toolbar)
        // The back arrow is tinted black and set as the home indicator; onOptionsItemSelected
        // handles its click by finishing.
        val drawable = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
        drawable.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
        setSupportActionBar(include)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(drawable)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        initFindViewId()
        facebook = findViewById(R.id.login_facebook_button)
        callBackManager = CallbackManager.Factory.create()
        // Email permission is requested because getFacebookData reads the email field.
        facebook!!.setPermissions("email")
        facebook?.registerCallback(callBackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {

                val accessToken = result.accessToken
                // The Graph request asks only for id, email and name. Its callback passes the
                // returned object, which may be null, to getFacebookData.
                val facebookRequest = GraphRequest.newMeRequest(accessToken) { `object`, response ->
                    getFacebookData(`object`)
                }
                val parameters = Bundle()
                parameters.putString("fields", "id,email,name")
                facebookRequest.parameters = parameters
                facebookRequest.executeAsync()
            }

            override fun onCancel() {
                Toast.makeText(this@LoginRegisterMenuActivity, "Cancelled", Toast.LENGTH_SHORT).show()
            }

            override fun onError(error: FacebookException) {
                Toast.makeText(this@LoginRegisterMenuActivity, error.toString(), Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * If the object is null, name and email become null and the !! on the call below throws. If a
     * field is absent, getString throws JSONException.
     */
    private fun getFacebookData(`object`: JSONObject?) {

        val name = `object`?.getString("name")
        val email = `object`?.getString("email")
        // The Google path in hadleSignInResult uses the same email-plus-suffix rule, so both
        // providers produce the same password for one email.
        val password = email+"PASSWORD_SUFFIX"

        LoginWithFacebook(email!!, password, name!!)

    }

    override fun onStart() {
        super.onStart()
        googleApiClient?.connect()
    }

    override fun onStop() {
        super.onStop()
        // Disconnects only when connected, so a stop before any successful connection does
        // nothing.
        if (googleApiClient != null) {
            if (googleApiClient!!.isConnected) {
                googleApiClient!!.disconnect()
            }
        }
    }

    private fun initFindViewId() {
        verficationCdTv = findViewById(R.id.textView15)
        newToLsky = findViewById(R.id.newToLsky)
        signup_btn = findViewById(R.id.signup_btn)
        orTv = findViewById(R.id.textView28)
        signinWithEmail = findViewById(R.id.signin)
        cnsl2 = findViewById(R.id.cnsl2)

        facebookLogin = findViewById(R.id.facebookLogin)
        facebook_img = findViewById(R.id.facebook_img)
        googleLogin = findViewById(R.id.googleLogin)
        google_img = findViewById(R.id.google_img)

        // Email is requested because hadleSignInResult reads acct.email.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()

        // The null check keeps a second call from building another client; enableAutoManage ties
        // the client's lifecycle to this activity.
        if (googleApiClient == null) {
            googleApiClient = GoogleApiClient.Builder(this)
                    .enableAutoManage(this, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build()
        }

        gplus = findViewById(R.id.sign_in_button)


        gplus?.setOnClickListener(this)
        facebook_img?.setOnClickListener(this)
        google_img?.setOnClickListener(this)
        facebookLogin?.setOnClickListener(this)
        googleLogin?.setOnClickListener(this)
        cnsl2.setOnClickListener(this)

        facebookLogin?.typeface = Typeface.createFromAsset(assets, "fonts/Lato-Bold.ttf")
        googleLogin?.typeface = Typeface.createFromAsset(assets, "fonts/Lato-Bold.ttf")

        verficationCdTv.typeface = Typeface.createFromAsset(assets, "fonts/LuluSans-Bold.ttf")
        newToLsky.typeface = Typeface.createFromAsset(assets, "fonts/LuluSans-Bold.ttf")
        signup_btn.typeface = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
        orTv.typeface = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
        signinWithEmail.typeface = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")

        // The sign-up text uses its own listener, so onClick has no branch for it.
        signup_btn.setOnClickListener { startActivity(Intent(this, SignUpNewActivity::class.java)) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Finishes on the home arrow but still returns the superclass result.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * cnsl2 opens the email sign-in screen and clears the task. The two Facebook controls forward
     * a click to the SDK LoginButton, so its registered callback runs. The two Google controls
     * sign out any cached account, then start the sign-in intent with RC_SIGN_IN.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.cnsl2 -> {
                val signInIntent = Intent(this, SignIn::class.java)
                signInIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(signInIntent)
            }
            R.id.facebookLogin -> facebook?.performClick()
            R.id.facebook_img -> facebook?.performClick()
            R.id.googleLogin -> try {

                // isConnected is nullable here; a null client makes !! throw, and the catch below
                // takes it. A client that isn't connected simply does nothing, with no message to
                // the user.
                if (googleApiClient?.isConnected!!) {
                    Auth.GoogleSignInApi.signOut(googleApiClient!!).setResultCallback {
                        //NON-IMPLEMENTED
                    }
                    val signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient!!)
                    startActivityForResult(signInIntent, RC_SIGN_IN)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
            R.id.google_img -> try {

                if (googleApiClient?.isConnected!!) {
                    Auth.GoogleSignInApi.signOut(googleApiClient!!).setResultCallback {
                        //NON-IMPLEMENTED
                    }
                    val signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient!!)
                    startActivityForResult(signInIntent, RC_SIGN_IN)

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Connection failures are ignored, so the Google buttons stay inert until the client connects.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK results are handled. Cancelled or failed results from either provider are
        // dropped here.
        if (resultCode == RESULT_OK) {
            if (requestCode == RC_SIGN_IN) {
                // RC_SIGN_IN results are parsed as Google sign-in results; any other request code
                // goes to the Facebook callback manager.
                val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data!!)
                if (result != null) {
                    hadleSignInResult(result)
                }
            } else {
                // Else, pass the result to the Facebook callback manager
                callBackManager.onActivityResult(requestCode, resultCode, data)
            }
        }

    }

    /**
     * Failed results, and successes with no account, are ignored silently. A null display name or
     * email makes the !! below throw.
     */
    private fun hadleSignInResult(result: GoogleSignInResult) {

        if (result.isSuccess) {
            val acct = result.signInAccount
            if (acct != null) {

                val personName = acct.displayName
                val personEmail = acct.email
                val password = acct.email+"PASSWORD_SUFFIX"
                LoginWithFacebook(personEmail!!, password, personName!!)
            }

        }
    }

    /**
     * Both providers end here. It posts email, password, first name and the mobile number stored
     * in the session to the social sign-up endpoint through the shared Volley queue, and all
     * follow-up work runs in the response listener.
     */
    private fun LoginWithFacebook(email: String, password: String, name: String) {

        // The dialog is created once and shown again on each later call.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createProgressDialog(this)
            progressDialog?.show()
        } else {
            progressDialog?.show()
        }

        val jsonBody = JSONObject()
        jsonBody.put("email", email)
        jsonBody.put("password", password)
        jsonBody.put("firstname", name)
        jsonBody.put("mobilenumber", sessionManager?.getMobileRegister())

        val stringReq = object : JsonObjectRequest(Request.Method.POST, "https://api.shop.example/rest/V1/dosocialsignup", jsonBody, Response.Listener<JSONObject> { response ->

            try {
                val jsonObject = JSONObject(response.toString())
                // getBoolean throws if success is missing, which sends control to the catch that
                // clears the login state.
                success = jsonObject.getBoolean("success")
                if (success) {

                    val dataObj = jsonObject.optJSONObject("data")

                    // A missing data object makes dataObj!! throw a NullPointerException, which
                    // the catch below handles.
                    sessionManager?.setAddressExits(dataObj!!.getBoolean("adressexists"))
                    sessionManager?.setUserId(dataObj!!.optString("customerID"))
                    this.userId = dataObj!!.optString("customerID")
                    sessionManager?.setUsername(if (dataObj.isNull("username")) "" else dataObj.optString("username"))
                    // The cart count is the server item count plus the local row count; for
                    // example, items "2" with 3 local rows stores "5". An empty or non-numeric
                    // items value throws NumberFormatException.
                    if (sessionManager != null) sessionManager?.setCART_ITEM_COUNT((dataObj.optString("items").toInt() + db!!.recordsCount).toString())
                    sessionManager?.setEMAIL_ID((dataObj.optString("email")))
                    sessionManager?.setLoginState(true)
                    Calling_Home.gettingWishlist(this)

                    // optString returns "" for a missing key and never null, so only the empty
                    // check matters; for example, "4" stores 4, while a missing or empty value
                    // stores 0.
                    if (dataObj.optString("wishcount") != "" && dataObj.optString("wishcount") != null) {
                        sessionManager?.setWishListCounter(dataObj.optString("wishcount").toInt())
                    } else {
                        sessionManager?.setWishListCounter("0".toInt())
                    }

                    val session_ = SessionManagerFCM(this)
                    // The arguments must stay in this order because doInBackground reads them by
                    // index 0 to 5. The first-login and last-updated fields both get the current
                    // date text.
                    SendTokenOnServer().execute(session_.deviceToken, "android", Date().toString(), Date().toString(), Build.SERIAL, userId)

                    // Local cart rows choose the upload path. With no rows, the main screen opens
                    // straight away with the task cleared.
                    if (db!!.recordsCount > 0) {

                        contactsList.clear()
                        while (jsonElementsMain.size() > 0) jsonElementsMain.remove(0)

                        // Copies each database row into a new Contact, field by field.
                        for (item in db!!.allContacts) {

                            val model = Contact()

                            model.set_name(item.get_name())
                            model.setColor(item.getColor())
                            model.setQuantity(item.getQuantity())
                            model.setPrice(item.getPrice())
                            model.setSize(item.getSize())
                            model.setImageUrl(item.getImageUrl())
                            model.setProductId(item.getProductId())
                            model.set_id(item.get_id())
                            model.setColorId(item.getColorId())
                            model.setTotalavailableQuantity(item.getTotalavailableQuantity())
                            model.setSizeId(item.getSizeId())

                            contactsList.add(model)
                        }

                        // The session's color attribute id becomes the JSON key for each item's
                        // color option; an empty session value uses the fixed fallback key. Sizes
                        // follow the same rule below.
                        val colorName = if (sessionManager?.getColorId() == "") {
                            "92"
                        } else {
                            sessionManager?.getColorId()!!
                        }

                        val sizeName = if (sessionManager?.getSizeId() == "") {
                            "142"
                        } else {
                            sessionManager?.getSizeId()!!
                        }


                        // Builds one object per local item with product_id, qty and a
                        // super_attribute map keyed by attribute id. For example, color id "5", an
                        // empty size id and an empty session color id give super_attribute
                        // {"92":"5"}.
                        for (k in 0..contactsList.size - 1) {

                            val product = JsonObject()
                            product.addProperty("product_id", contactsList[k].getProductId())
                            product.addProperty("qty", contactsList[k].getQuantity())

                            val superAttributes_main = JsonObject()
                            val superAttributes = JsonArray()
                            if (contactsList[k].getColorId() != "") {
                                superAttributes_main.addProperty(colorName, contactsList[k].getColorId())
                            }

                            if (contactsList[k].getSizeId() != "") {
                                superAttributes_main.addProperty(sizeName, contactsList[k].getSizeId())
                            }

                            superAttributes.add(superAttributes_main)

                            // super_attribute is added only when the item has a color or size id,
                            // so an item with neither sends just product_id and qty.
                            if (contactsList[k].getSizeId() != "" || contactsList[k].getColorId() != "") {
                                product.add("super_attribute", superAttributes_main)
                            }

                            jsonElementsMain.add(product)

                        }

                        // The array is passed as serialized text, and UploadDataOnService puts it
                        // into arrProducts as a string value.
                        if (jsonElementsMain.size() != 0) {
                            UploadDataOnService().execute(jsonElementsMain.toString(), userId)
                        }
                    } else {
                        val notification = Intent(this, MainActivity::class.java)
                        notification.putExtra("notification", "false")
                        notification.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(notification)
                    }

                } else {
                    // On a false success flag the server's data text is shown, and the session is
                    // left unchanged.
                    Toast.makeText(this, jsonObject.optString("data"), Toast.LENGTH_SHORT).show()
                }

            } catch (e: Exception) {
                e.printStackTrace()
                sessionManager?.setLoginState(false)
                sessionManager?.setUserId("")
                Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
            }

            // Dismissed after every outcome of the listener; the cart tasks then use the separate
            // dialog.
            progressDialog?.dismiss()
        }, Response.ErrorListener {
            // Dismisses the progress dialog, then hands the Volley error and a call tag to
            // Calling_Home.Calling_Server1.
            try {
                progressDialog?.dismiss()
                Calling_Home.Calling_Server1(it, this, "doSocialLogin", "")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }) {

            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                val params = HashMap<String, String>()
                params["Authorization"] = sessionManager!!.headerAuth
                params["Cache-Control"] = "max-age=0"
                return params
            }
        }

        // Each attempt may take 100000 ms (100 s) before a retry, with Volley's default retry
        // count and backoff.
        stringReq.retryPolicy = DefaultRetryPolicy(100000, com.android.volley.DefaultRetryPolicy.DEFAULT_MAX_RETRIES, com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        Volley_Singleton.getsInstance().requestQueue.add(stringReq)

    }

    /**
     * Posts the push token, device type, dates, device serial and customer id off the main thread.
     * Its result is not used.
     */
    private inner class SendTokenOnServer : AsyncTask<String, String, String>() {

        override fun doInBackground(vararg params: String): String? {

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
                // A null response yields null, and the body is read as a string; any exception
                // also returns null.
                val response = OkHttp_Call.Calling_Network_WithJSONObj("https://api.shop.example/rest/V1/dotoken", jsonObject, sessionManager?.headerAuth)

                var responseString: String? = null
                if (response != null) {
                    responseString = response.body?.string()
                }
                return responseString
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

        }

        override fun onPostExecute(s: String?) {
            super.onPostExecute(s)

        }
    }


    /**
     * Shows the shared dialog, then posts the product array text and customer id to the
     * add-to-cart endpoint. On success it reads databind.quoteid and starts GetAssignedData,
     * leaving the dialog open for that task to close. Every other outcome dismisses the dialog
     * here.
     */
    private inner class UploadDataOnService : AsyncTask<String, String, String>() {

        override fun onPreExecute() {
            super.onPreExecute()
            dialog?.show()
        }

        override fun doInBackground(vararg params: String): String? {

            val jsonObject = JSONObject()
            try {
                jsonObject.put("arrProducts", params[0])
                jsonObject.put("customerid", params[1])

            } catch (e: JSONException) {
                e.printStackTrace()
            }

            try {
                val response = OkHttp_Call.Calling_Network_WithJSONObj("https://api.shop.example/rest/V1/doaddarraytocart", jsonObject, sessionManager?.headerAuth)

                var responseString: String? = null
                if (response != null) {
                    responseString = response.body?.string()
                }
                return responseString
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

        }

        override fun onPostExecute(s: String?) {

            if (s != null) {
                Log.d("doaddarraytocart", s)
            }
            try {

                if (s != null) {
                    // Text that is empty after trimming characters at or below a space counts as
                    // no reply.
                    if (s.trim { it <= ' ' } != "") {

                        try {

                            val jsonObject = JSONObject(s)
                            if (jsonObject.optString("success") == "true") {

                                val databind = jsonObject.optJSONObject("databind")

                                // A missing databind makes optString throw a NullPointerException,
                                // which the catch below turns into a dismissed dialog and a toast.
                                val  quote_id= databind.optString("quoteid")
                                GetAssignedData().execute(quote_id, userId)

                            } else {
                                dialog?.dismiss()
                                Toast.makeText(this@LoginRegisterMenuActivity, jsonObject.optString("data"), Toast.LENGTH_LONG).show()
                            }


                        } catch (e: Exception) {
                            dialog?.dismiss()
                            Toast.makeText(this@LoginRegisterMenuActivity, e.message, Toast.LENGTH_LONG).show()
                        }

                    } else {
                        Toast.makeText(this@LoginRegisterMenuActivity, "Server not responding", Toast.LENGTH_LONG).show()

                        dialog?.dismiss()
                    }
                } else {
                    dialog?.dismiss()
                    Toast.makeText(this@LoginRegisterMenuActivity, "Server not responding", Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                dialog?.dismiss()
                e.printStackTrace()
            }

        }

    }

    /**
     * Posts the quote id and customer id to the quote-assignment endpoint, then cancels the shared
     * dialog before reading the reply. On success it clears the local cart, stores the server's
     * item total and opens the cart screen with the task cleared.
     */
    private inner class GetAssignedData : AsyncTask<String, String, String>() {

        override fun doInBackground(vararg params: String): String? {

            val jsonObject = JSONObject()
            try {
                jsonObject.put("quoteid", params[0])
                jsonObject.put("customerid", params[1])
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            try {
                val response = OkHttp_Call.Calling_Network_WithJSONObj("https://api.shop.example/rest/V1/doAssignQuote", jsonObject, sessionManager?.headerAuth)

                var responseString: String? = null
                if (response != null) {
                    responseString = response.body?.string()
                }
                return responseString
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

        }

        override fun onPostExecute(s: String?) {


            if (s != null) {
                Log.d("doAssignQuotes", s)
            }
            dialog?.cancel()
            if (s != null) {
                if (s.trim { it <= ' ' } != "") {
                    try {
                        val jsonObject = JSONObject(s)

                        if (jsonObject.optString("success") == "true") {

                            // Local rows are deleted only after the server confirms, so a failed
                            // assignment keeps them for the next login.
                            db?.deleteAll()

                            val databind = jsonObject.optJSONObject("databind")
                            // The server's "Total Items" text is stored as-is, replacing the sum
                            // computed at sign-up.
                            sessionManager?.setCART_ITEM_COUNT(databind.optString("Total Items"))

                            val notification = Intent(this@LoginRegisterMenuActivity, AddToCart::class.java)
                            notification.putExtra("notification", "false")
                            notification.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(notification)

                        } else {
                            Toast.makeText(this@LoginRegisterMenuActivity, jsonObject.optString("data"), Toast.LENGTH_LONG).show()
                        }


                    } catch (e: Exception) {
                        Toast.makeText(this@LoginRegisterMenuActivity, e.message, Toast.LENGTH_LONG).show()
                    }

                } else {
                    Toast.makeText(this@LoginRegisterMenuActivity, "Server not responding", Toast.LENGTH_LONG).show()
                }
            } else {
                Toast.makeText(this@LoginRegisterMenuActivity, "Server not responding", Toast.LENGTH_LONG).show()
            }

        }
    }

    companion object {

        /**
         * Request code used to tell Google sign-in results apart from Facebook ones in
         * onActivityResult.
         */
        private val RC_SIGN_IN = 9002

        /**
         * Runs once when the class is initialized, before any instance's onCreate, so vector
         * drawables load from resources on all API levels.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

}
