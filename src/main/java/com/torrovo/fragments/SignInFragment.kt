/*
 * Runs the sign-in tab: email/mobile plus password login, an OTP request, and Facebook and Google
 * sign-in, with both social paths ending in loginWithFacebook. Password login posts from
 * Login_Task on a background thread, while the social path posts a Volley request. After a
 * successful login, either path stores the session fields and sends the device token through
 * SendTokenOnServer. If the local database holds cart rows, it then rebuilds contactsList and
 * jsonElementsMain and chains uploadDataOnService into getAssignedData before finishing the
 * activity. The shared `dialog` is shown by the upload task and closed by whichever task ends the
 * chain. Google sign-in works only while the client connected in onStart is connected.
 */
package com.torrovo.fragments

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Typeface
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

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
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.torrovo.Netwok_Calling.OkHttp_Call
import com.torrovo.Netwok_Calling.Volley_Singleton
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.Utils.Utils
import com.torrovo.google_apis.GoogleApiHelper
import com.torrovo.local_date.Contact
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.luluandsky.Calling_Home
import com.torrovo.luluandsky.CustomProgressDialog
import com.torrovo.luluandsky.Forget_Password
import com.torrovo.luluandsky.MobileUpdateActivity
import com.torrovo.luluandsky.R
import com.torrovo.luluandsky.Validate_Otp_Acc_Activity
import com.torrovo.notification.SessionManagerFCM
import com.torrovo.support.SessionManager

import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.regex.Pattern

import org.json.JSONException
import org.json.JSONObject

/**
 * The fragment is itself the click target for every view wired in findviewBy and the
 * connection-failure listener handed to GoogleApiHelper, so onClick dispatches on view id rather
 * than using per-view lambdas.
 */
class SignInFragment : Fragment(), View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Belongs to the host activity, not to this fragment's layout; the "create an account" link
     * moves it to page 1.
     */
    private var mViewPager: ViewPager? = null
    private var signin: TextView? = null
    private var forgt_pass: TextView? = null
    private var register: TextView? = null
    private var useremail: EditText? = null
    private var password: EditText? = null
    private var facebook: LoginButton? = null
    private var emailWrapper: TextInputLayout? = null
    private var passwordWrapper: TextInputLayout? = null
    private var showAndHideTv: TextView? = null
    private var facebookLogin: Button? = null
    private var googleLogin: Button? = null
    private var facebook_img: ImageView? = null
    private var google_img: ImageView? = null
    private var requestOTP: TextView? = null
    /**
     * The regular Lato typeface, loaded once and shared by the input fields, their wrappers, the
     * show/hide label and the register link.
     */
    private var face_one_text: Typeface? = null
    /**
     * Local cart store: its record count is added to the server's cart count, and a non-zero count
     * triggers the cart upload after login.
     */
    private var db: DatabaseHandler? = null
    /**
     * Used only by sendOTP, which creates it on the first OTP request and reuses it afterwards;
     * the social login path and Login_Task each keep their own dialog.
     */
    private var progressDialog: ProgressDialog? = null
    private var detector: ConnectionDetector? = null
    /**
     * Written by both login responses from the server's "success" boolean; each response handler
     * reads it straight after setting it.
     */
    private var success = false
    /**
     * Snapshot of the email/mobile field taken at tap time and passed as the first argument to
     * Login_Task.
     */
    private var login_email = ""
    /**
     * Snapshot of the password field taken at tap time and passed as the second argument to
     * Login_Task.
     */
    private var login_pass = ""
    private var or: TextView? = null
    private var gplus: SignInButton? = null
    private var googleApiClient: GoogleApiClient? = null
    private var sessionManager: SessionManager? = null
    private var callbackManager: CallbackManager? = null
    /**
     * Filled in findviewBy from the host activity's "login_status" intent extra.
     */
    private var login_status : String  = ""
    /**
     * Copies of the local cart rows. It is cleared and rebuilt on every successful login, so a
     * second login in the same fragment does not resend earlier rows.
     */
    private var contactsList = ArrayList<Contact>()
    /**
     * The cart items in the Gson form sent by uploadDataOnService. It is emptied on each
     * successful login by removing index 0 until its size is zero.
     */
    private var jsonElementsMain = JsonArray()
    /**
     * Customer id from the latest successful login response; the token, cart-upload and
     * quote-assign tasks all send it as "customerid".
     */
    private var userId  = ""
    /**
     * Title-less, non-cancelable progress dialog. It is shown when the cart upload starts and kept
     * open across the chained quote assignment, so back cannot hide it mid-chain.
     */
    private var dialog: Dialog? = null
    private var serviceProgressDialog : ProgressDialog? = null

    /**
     * Sets up the session, the local database and the connectivity detector before any view
     * exists, because findviewBy and the click handlers read them without creating them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        sessionManager = SessionManager(activity)
        db = DatabaseHandler(activity)
        detector = ConnectionDetector(activity)
        // Requesting the email scope makes the Google account carry an email, which
        // hadleSignInResult force-unwraps.
        val options =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
        // The client comes from GoogleApiHelper with this fragment as the connection-failure
        // listener; it is connected and disconnected here in onStart and onStop.
        googleApiClient =
            GoogleApiHelper.getInstance(activity, this@SignInFragment.activity, options).googleApiClient
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        val view: View = inflater.inflate(R.layout.signintab_fragment, container, false)
        // Any exception escaping findviewBy is swallowed here, so the view is still returned even
        // when wiring stopped partway and the later fields stayed null.
        try {
            findviewBy(view)
        } catch (e: Exception) {
        }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Built once the activity exists; requireActivity throws if the fragment is detached at
        // this point.
        dialog = Dialog(requireActivity())
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCancelable(false)
        dialog!!.setContentView(R.layout.progress)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        // Connecting on every start lets the Google buttons find isConnected true; their click
        // handlers do nothing while the client is disconnected.
        googleApiClient?.connect()
    }

    override fun onStop() {
        super.onStop()
        // Paired with the connect in onStart so the client is only connected while the fragment is
        // visible.
        if (googleApiClient != null) {
            if (googleApiClient!!.isConnected) {
                googleApiClient!!.disconnect()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Looks up every view, applies fonts and click listeners, configures the Facebook button and
     * attaches length validators to both inputs. The casts are unchecked, so a missing id or wrong
     * widget type throws; only Resources.NotFoundException is caught here, and anything else
     * propagates to onCreateView.
     */
    fun findviewBy(root: View) {
        try {
            // Looked up in the activity rather than in root because the pager hosts this tab; a
            // null result makes the cast throw and leaves this method at once.
            mViewPager = activity?.findViewById<View>(R.id.container) as ViewPager
            emailWrapper = root.findViewById<View>(R.id.emailWrapper) as TextInputLayout
            passwordWrapper = root.findViewById<View>(R.id.passwordWrapper) as TextInputLayout
            signin = root.findViewById<View>(R.id.signin) as TextView
            useremail = root.findViewById<View>(R.id.email) as EditText?
            password = root.findViewById<View>(R.id.password) as EditText?
            register = root.findViewById<View>(R.id.donthaveAc) as TextView?
            forgt_pass = root.findViewById<View>(R.id.forgotPassword) as TextView?
            facebook = root.findViewById<View>(R.id.login_facebook_button) as LoginButton?
            showAndHideTv = root.findViewById<View>(R.id.showAndHideTv) as TextView?
            facebookLogin = root.findViewById<View>(R.id.facebookLogin) as Button?
            facebook_img = root.findViewById<View>(R.id.facebook_img) as ImageView?
            googleLogin = root.findViewById<View>(R.id.googleLogin) as Button?
            google_img = root.findViewById<View>(R.id.google_img) as ImageView?
            or = root.findViewById<View>(R.id.orTv) as TextView?
            requestOTP = root.findViewById<View>(R.id.requestOTP) as TextView
            // The OTP link and the "or" label both use the regular Lato font from the app's assets
            // folder.
            requestOTP!!.typeface =
                Typeface.createFromAsset(activity?.assets, "fonts/Lato-Regular.ttf")
            if (or != null) {
                or!!.typeface =
                    Typeface.createFromAsset(activity?.assets, "fonts/Lato-Regular.ttf")
            }
            face_one_text =
                Typeface.createFromAsset(this.activity?.assets, "fonts/Lato-Regular.ttf")
            // The Google SignInButton gets this fragment as its click listener, but onClick has no
            // branch for its id, so taps on it fall into the empty else.
            gplus = root.findViewById<View>(R.id.sign_in_button) as SignInButton?
            signin?.setOnClickListener(this)
            forgt_pass?.setOnClickListener(this)
            register?.setOnClickListener(this)
            gplus?.setOnClickListener(this)
            requestOTP!!.setOnClickListener(this)
            // The sign-in, forgot-password, Facebook and Google labels load the bold variant
            // separately instead of sharing face_one_text.
            signin?.typeface =
                Typeface.createFromAsset(activity?.assets, "fonts/Lato-Bold.ttf")
            useremail?.typeface = face_one_text
            useremail?.typeface = face_one_text
            password?.typeface = face_one_text
            forgt_pass?.typeface =
                Typeface.createFromAsset(activity?.assets, "fonts/Lato-Bold.ttf")
            emailWrapper?.typeface = face_one_text
            passwordWrapper?.typeface = face_one_text
            showAndHideTv?.typeface = face_one_text
            facebookLogin?.typeface =
                Typeface.createFromAsset(activity?.assets, "fonts/Lato-Bold.ttf")
            googleLogin?.typeface =
                Typeface.createFromAsset(activity?.assets, "fonts/Lato-Bold.ttf")
            showAndHideTv?.setOnClickListener(this)
            // Legacy-mode HTML gives the link two colored spans, with the second one underlined.
            register?.setText(
                HtmlCompat.fromHtml(
                    "<font color=#000000>New to examplestore? </font><font color=#cc0029><u>Create an account</u></font>",
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            )
            register?.typeface = face_one_text
            or?.typeface = face_one_text
            // Must run after `facebook` is assigned above, because it registers the callback on
            // that button.
            custmizedFacebookButton()
            facebook_img?.setOnClickListener(this)
            google_img?.setOnClickListener(this)
            facebookLogin?.setOnClickListener(this)
            googleLogin?.setOnClickListener(this)
            try {
                // On Lollipop and later the window draws its own status bar background and takes
                // the header color; the catch keeps a styling failure from stopping the rest of
                // the wiring.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    activity?.window?.statusBarColor = ContextCompat.getColor(
                        requireActivity(),
                        R.color.header_status_bar
                    )
                } else {
                    activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                }
            } catch (e: Exception) {
            }
            // Requires the host activity's intent to carry a "login_status" string extra. Without
            // it, the !! throws before the two text watchers below are attached.
            login_status = activity?.intent?.getStringExtra("login_status")!!
            if (emailWrapper != null && emailWrapper!!.editText != null) {
                emailWrapper!!.editText!!.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                    override fun afterTextChanged(p0: Editable) {
                        if (p0.length < 6) {
                            emailWrapper?.error = "Enter valid email/mobile."
                        } else {
                            // Turning the error off hides both the message and the space reserved
                            // for it under the field.
                            emailWrapper?.isErrorEnabled = false
                        }
                    }
                })
            }
            if (passwordWrapper != null && passwordWrapper!!.editText != null) {
                passwordWrapper!!.editText!!.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                    override fun afterTextChanged(p0: Editable) {
                        // Same six-character rule as the Enter handler in onClick, so the inline
                        // error and the toast agree on what is too short.
                        if (p0.length < 6) {
                            passwordWrapper?.error = "Enter minimum 6 digit password."
                        } else {
                            passwordWrapper?.isErrorEnabled = false
                        }
                    }
                })
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * The CallbackManager created here is the one that onActivityResult's fallback branch feeds,
     * which is how Facebook login results reach mCallBack.
     */
    private fun custmizedFacebookButton() {
        callbackManager = CallbackManager.Factory.create()
        // Binding the LoginButton to this fragment sends the Facebook login result to this
        // fragment's onActivityResult rather than only the activity's.
        facebook?.setFragment(this)
        // The profile and email permissions provide the name and email read in mCallBack; without
        // email, the value sent to the server is empty.
        facebook?.setReadPermissions("public_profile", "email", "user_friends")
        facebook?.registerCallback(callbackManager!!, mCallBack)
    }

    /**
     * A property initializer, so it already exists when custmizedFacebookButton runs from
     * onCreateView, even though it is declared below that method.
     */
    private val mCallBack: FacebookCallback<LoginResult> =
        object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                val accessToken = loginResult.accessToken
                // Asks the Graph API for the logged-in user's own profile; the lambda runs when
                // the response arrives.
                val request = GraphRequest.newMeRequest(
                    accessToken
                ) { `object`, response ->
                    Log.e("response: ", "" + response)
                    try {
                        // Throws when the Graph call returned no object; the catch below swallows
                        // it and no server login happens.
                        val userData = `object`!!
                        val facebook_id = `object`.optString("id").toString()
                        val fbemail = `object`.optString("email").toString()
                        val fbfirstname = `object`.optString("name").toString()
                        val fbgender = `object`.optString("gender").toString()

                            // Sends the Facebook email, a password made from that email followed
                            // by a fixed suffix, and the display name, so repeat Facebook logins
                            // always send the same password for the same email.
                            loginWithFacebook(`object`.optString("email").toString(),
                                `object`.optString("email").toString() + "examplestore",
                                `object`.optString("name").toString())

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                val parameters = Bundle()
                // Limits the Graph response to these fields; only id, name and email are read
                // above.
                parameters.putString("fields", "id,name,email,gender, birthday")
                request.parameters = parameters
                request.executeAsync()
            }

            // Cancel and error are ignored, so the user stays on this screen without any message.
            override fun onCancel() {}
            override fun onError(exception: FacebookException) {}
        }

    /**
     * Signs in (or signs up) through the social login endpoint.
     */
    private fun loginWithFacebook(
        email: String,
        pass: String,
        UserName: String
    ) {
       // A local dialog that shadows the field, so both Volley listeners below dismiss exactly the
       // dialog this call showed.
       val progressDialog : ProgressDialog? = CustomProgressDialog.createProgressDialog(activity)
        progressDialog?.show()
        val jsonObject = JSONObject()
        jsonObject.put("email", email)
        jsonObject.put("password", pass)
        jsonObject.put("firstname", UserName)
        Log.d(
            "doSocialLogin",
            email
        )
        // The POST body holds email, password and firstname; the server response decides whether
        // the account is signed in.
        val jsonObjectRequest: JsonObjectRequest = object : JsonObjectRequest(
            Request.Method.POST,
            "https://api.examplestore.example/rest/V1/dosocialsignup",
            jsonObject,
            Response.Listener { response ->

                try {
                    val jsonObject = JSONObject(response.toString())
                    // getBoolean throws when "success" is missing or not a boolean. The catch
                    // below takes that case and skips straight to the dismiss.
                    success = jsonObject.getBoolean("success")
                    Log.d(
                        "doSocialLogin",
                        response.toString()
                    )
                    if (success) {
                        val data = jsonObject.optJSONObject("data")
                        // "adressexists" is the server's key exactly as spelled, and getBoolean
                        // throws if it is absent.
                        sessionManager?.setAddressExits(data.getBoolean("adressexists"))
                        sessionManager?.setUserId(data.optString("customerID"))
                        userId = data.optString("customerID")
                        if (sessionManager != null) {
                            // Removes only a value that is exactly "null", which is what optString
                            // returns for a JSON null: "null" becomes "" while "nullable" is left
                            // as it is.
                            sessionManager!!.username =
                                data.optString("username").replace(Regex("^null$"), "")
                        }
                        if (sessionManager != null) {
                            // The stored cart count is the server count plus the local rows, for
                            // example items "3" plus 2 local records gives "5". A non-numeric
                            // "items" throws and skips the rest of this branch.
                            sessionManager!!.setCART_ITEM_COUNT(
                            (data.optString("items").toInt() + db?.recordsCount!!).toString())
                        }
                        sessionManager?.setEMAIL_ID(data.optString("email"))
                        sessionManager?.setLoginState(true)
                        Calling_Home.gettingWishlist(activity)
                        // An empty wishcount stores 0; any other value must parse as an integer or
                        // the catch below ends the handler.
                        if (data.optString("wishcount") != "" && data.optString("wishcount") != null) {
                            sessionManager?.setWishListCounter(data.optString("wishcount").toInt())
                        } else {
                            sessionManager?.setWishListCounter("0".toInt())
                        }
                        // Both shared collections are emptied before rebuilding, so a repeated
                        // login sends only the current local rows.
                        contactsList.clear()
                        while (jsonElementsMain.size() > 0) jsonElementsMain.remove(0)
                        val deviceToken: String =  SessionManagerFCM(activity).deviceToken
                        // The argument order matches SendTokenOnServer's params indices 0 to 5.
                        // Both time fields get the same moment in Date.toString form.
                        SendTokenOnServer().execute(
                            deviceToken,
                            "android",
                            Date().toString(),
                            Date().toString(),
                            Build.SERIAL,
                            userId
                        )
                        // move the locally stored cart items into the server cart
                        if (db?.recordsCount!! > 0) {
                            // Each local row is copied field by field into a new Contact kept in
                            // contactsList.
                            for (contact in db?.getAllContacts()!!) {
                                val contact1 = Contact()
                                contact1._name=contact._name
                                contact1.color=contact.color
                                contact1.quantity=contact.quantity
                                contact1.price=contact.price
                                contact1.size=contact.size
                                contact1.imageUrl=contact.imageUrl
                                contact1.productId=contact.productId
                                contact1._id=contact._id
                                contact1.colorId=contact.colorId
                                contact1.totalavailableQuantity=contact.totalavailableQuantity
                                contact1.sizeId=contact.sizeId
                                contactsList.add(contact1)
                            }
                            // These are the keys used inside super_attribute, taken from the
                            // session and replaced by fixed fallbacks when the session holds an
                            // empty string.
                            val colorId = if (sessionManager?.colorId == "") "92" else sessionManager?.colorId!!
                            val sizeId = if (sessionManager?.sizeId == "") "142" else sessionManager?.sizeId!!
                            // Builds one object per row. For example, productId "p", quantity 2,
                            // colorId "c", empty sizeId and color key "k" give
                            // {"product_id":"p","qty":2,"super_attribute":{"k":"c"}}.
                            for (i in contactsList.indices) {
                                val jsonObject = JsonObject()
                                jsonObject.addProperty("product_id",
                                    contactsList.get(i).productId)
                                jsonObject.addProperty("qty",
                                    contactsList.get(i).quantity)
                                val jsonArray = JsonObject()
                                if (contactsList.get(i).colorId != "") {
                                    jsonArray.addProperty(
                                        colorId,
                                        contactsList.get(i).colorId
                                    )
                                }

                                if (contactsList.get(i).sizeId != "") {
                                    jsonArray.addProperty(
                                        sizeId,
                                        contactsList.get(i).sizeId
                                    )
                                }

                                val jsonArray2 =
                                    com.google.gson.JsonArray()

                                jsonArray2.add(jsonArray)
                                // super_attribute is left out only when both color and size ids
                                // are empty; if either one is set, the object is added.
                                if (contactsList.get(i).sizeId.equals(
                                        ""
                                    ) && contactsList.get(i).colorId.equals("")
                                ) {

                                } else {
                                    jsonObject.add(
                                        "super_attribute",
                                        jsonArray
                                    )
                                }
                                jsonElementsMain.add(jsonObject)

                            }
                            // The upload runs only when at least one item was built, and when it
                            // runs it finishes the activity through getAssignedData.
                            if (jsonElementsMain.size() != 0) {
                                uploadDataOnService().execute(
                                    jsonElementsMain.toString(),
                                    userId
                                )
                            }
                        } else {
                            // With no local cart rows there is nothing to merge, so the activity
                            // closes straight away.
                            activity?.finish()
                        }
                    } else {
                        // On a failed login the server's "data" text is shown as the message.
                        Toast.makeText(
                            activity, jsonObject.optString("data"),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Runs after both success and failure, because the catch above falls through to
                // it; on the upload path, the shared `dialog` then takes over.
                progressDialog?.dismiss()
            },
            Response.ErrorListener { error ->
                progressDialog?.dismiss()
                // Online failures go to Calling_Home.Calling_Server1 with the endpoint tag, and
                // offline failures open the settings alert instead.
                if (detector?.isConnectingToInternet!!) {
                    Calling_Home.Calling_Server1(error, activity, "doSocialLogin", "")
                } else {
                    detector?.showSettingsAlert()
                }
            }) {
            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                // Every call sends the session's Authorization value and asks that no cached
                // response be used.
                val headers = HashMap<String, String>()
                headers["Authorization"] = sessionManager!!.headerAuth
                headers["Cache-Control"] = "max-age=0"
                return headers
            }
        }
        // With a 100000 ms timeout, one retry and a backoff multiplier of 1.0, the first attempt
        // waits 100 s and the retry waits 200 s, so the error listener can fire after about 300 s.
        jsonObjectRequest.retryPolicy =
            DefaultRetryPolicy(100000, 1, 1.0f)
        Volley_Singleton.getsInstance().requestQueue.add(jsonObjectRequest)
    }

    /**
     * Checks that the given text is a well-formed email address.
     */
    private fun isValidEmail(mail: String): Boolean {
        val EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" +
                "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"
        val pattern = Pattern.compile(EMAIL_PATTERN)
        val matcher = pattern.matcher(mail)
        return matcher.matches()
    }

    /**
     * Dispatches on the clicked view's id; ids without a branch fall into the empty else.
     */
    override fun onClick(view: View) {
        when (view.id) {
            // Both conditions only test that the field is not empty, so any non-empty text goes on
            // to the password checks.
            R.id.signin -> if (useremail?.text
                    .toString() != "" && !useremail?.text.toString().equals(
                    "",
                    ignoreCase = true
                )
            ) {
                // This local shadows the password field, which is why the field is reached below
                // as this.password.
                val password = password?.text.toString()
                // Trimming every character up to a space treats a whitespace-only password as
                // empty.
                if (password.trim {
                        it <= ' '
                    }.isEmpty()
                ) {
                    this.password?.requestFocus()
                    Toast.makeText(activity, "Enter password", Toast.LENGTH_LONG).show()
                    return
                } else if (this.password?.text?.length!! < 6) {
                    this.password?.requestFocus()
                    Toast.makeText(
                        activity,
                        R.string.enter_6digit_pass,
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }

                try {
                    login_email = useremail?.text.toString()
                    login_pass = this.password?.text.toString()
                    // Login_Task starts only when the detector reports connectivity; otherwise the
                    // settings alert opens.
                    val connected = detector?.isConnectingToInternet!!
                    if (connected) {
                        Login_Task().execute(login_email, login_pass)
                    } else {
                        detector?.showSettingsAlert()
                    }
                } catch (e: Exception) {
                    // A failure while starting the login is caught and dropped, with no message to
                    // the user.
                    val message: String? = e.message
                }
            } else {
                Toast.makeText(activity, "Enter Email/Mobile", Toast.LENGTH_LONG)
                    .show()
            }
            R.id.requestOTP -> if (!useremail?.text
                    .toString().equals(
                    "",
                    ignoreCase = true
                ) && useremail?.text.toString() != null
            ) {
                try {
                    val connected = detector?.isConnectingToInternet!!
                    if (connected) {
                            // The typed email/mobile is stored in the session before the OTP
                            // request is sent.
                            sessionManager?.setMobileLogin(useremail?.text.toString())
                            sendOTP(
                                useremail?.text.toString()
                            )
                    } else {
                        detector?.showSettingsAlert()
                    }
                } catch (e: Exception) {
                    val message: String? = e.message
                }
            } else {
                Toast.makeText(activity, "Enter Email/Mobile first!", Toast.LENGTH_LONG)
                    .show()
            }

            // Forgot-password opens its own screen and leaves this fragment in place.
            R.id.forgotPassword -> startActivity(Intent(activity, Forget_Password::class.java))
            R.id.donthaveAc -> mViewPager?.currentItem = 1
            // The label text doubles as the state: "SHOW" reveals the password and switches to
            // "HIDE", any other text masks it again. Nothing happens while the password is empty.
            R.id.showAndHideTv -> if (!password?.text.toString().isEmpty()) {
                if (showAndHideTv?.text == "SHOW") {
                    password?.transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                    showAndHideTv?.text = "HIDE"
                } else {
                    password?.transformationMethod =
                        PasswordTransformationMethod.getInstance()
                    showAndHideTv?.text = "SHOW"
                }
            }
            // The custom button forwards the tap to the LoginButton, so its registered mCallBack
            // handles the result.
            R.id.facebookLogin -> facebook?.performClick()
            R.id.facebook_img -> facebook?.performClick()
            // Only acts while the client is connected. It signs out without waiting for the
            // result, then starts the sign-in intent, whose result returns to onActivityResult
            // with RC_SIGN_IN.
            R.id.google_img -> try {
                if (googleApiClient!!.isConnected) {
                    Auth.GoogleSignInApi.signOut(googleApiClient!!).setResultCallback {
                        // No Code
                    }
                    val intent =
                        Auth.GoogleSignInApi.getSignInIntent(googleApiClient!!)
                    startActivityForResult(intent, RC_SIGN_IN)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            R.id.googleLogin -> try {
                // The !! throws when the client is null; the catch below prints it and nothing
                // else happens.
                if (googleApiClient?.isConnected!!) {
                    Auth.GoogleSignInApi.signOut(googleApiClient!!).setResultCallback {
                        // No Code
                    }
                    val intent =
                        Auth.GoogleSignInApi.getSignInIntent(googleApiClient!!)
                    startActivityForResult(intent, RC_SIGN_IN)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            else -> {
            }
        }
    }

    /**
     * Requests a login OTP for the given email/mobile.
     */
    private fun sendOTP(mobile: String) {
        // This map stays empty; it is only passed as text to the error handler, while the real
        // headers come from getHeaders below.
        val headers: MutableMap<String, String> = HashMap()
        val jsonObject = JSONObject()
        jsonObject.put("username", mobile)
        val jsonObjectRequest: JsonObjectRequest = object : JsonObjectRequest(
            Request.Method.POST,
            "https://api.examplestore.example/rest/V1/accountotp",
            jsonObject,
            Response.Listener { response ->
                try {
                    val jsonObject = JSONObject(response.toString())
                    // "success" is compared as text ignoring case, so "true" and "True" both count
                    // as success.
                    if (jsonObject.optString("success").equals("True", ignoreCase = true)) {
                        Toast.makeText(activity, jsonObject.optString("data"), Toast.LENGTH_LONG)
                            .show()
                        // On success the user goes to OTP validation, and this screen stays on the
                        // back stack.
                        startActivity(
                            Intent(
                                activity,
                                Validate_Otp_Acc_Activity::class.java
                            )
                        )
                    } else {
                        Toast.makeText(activity, jsonObject.optString("data"), Toast.LENGTH_LONG)
                            .show()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                progressDialog?.dismiss()
            },
            Response.ErrorListener { error ->
                Toast.makeText(activity, error.toString(), Toast.LENGTH_SHORT).show()
                progressDialog?.dismiss()
                // Unlike the social login, the error is always shown as a toast and reported, with
                // no connectivity check.
                Calling_Home.Calling_Server1(error, activity, "accountotp", headers.toString())
            }) {
            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                headers["Authorization"] = sessionManager!!.headerAuth
                headers["Cache-Control"] = "max-age=0"
                return headers
            }
        }
        // The dialog is shown before the request is queued, and both listeners above dismiss it.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createProgressDialog(activity)
            progressDialog?.show()
        } else {
            progressDialog?.show()
        }
        // Same timing as the social login: 100 s for the first attempt and 200 s for the one
        // retry.
        jsonObjectRequest.retryPolicy =
            DefaultRetryPolicy(100000, 1, 1.0f)
        Volley_Singleton.getsInstance().requestQueue.add(jsonObjectRequest)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button closes the host activity; the call still passes on to the
        // superclass.
        if (item.itemId == android.R.id.home) {
            activity?.finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // -1 is the value of Activity.RESULT_OK. Any other result code, including a cancelled
        // Google or Facebook login, is ignored here.
        if (resultCode == -1) {
            try {
                if (requestCode == RC_SIGN_IN) {
                    // data!! throws when no intent came back; the catch below swallows it.
                    val result =
                        Auth.GoogleSignInApi.getSignInResultFromIntent(data!!)
                    if (result != null) {
                        hadleSignInResult(result)
                    }
                } else if (requestCode == 100) {
                    // Request code 100 only closes the host activity.
                    activity?.finish()
                } else {
                    // Any other request code is handed to the Facebook CallbackManager. RESULT_OK
                    // is passed as a constant because this branch is only reached when resultCode
                    // was -1.
                    callbackManager?.onActivityResult(requestCode, Activity.RESULT_OK, data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A successful Google account reuses the social login call with the Google email, the same
     * email-plus-suffix password and the display name. A null email or name makes the !! throw,
     * which onActivityResult's catch swallows.
     */
    private fun hadleSignInResult(resultSignIn: GoogleSignInResult) {
        if (resultSignIn.isSuccess) {
            val googleSignInAccount = resultSignIn.signInAccount
            if (googleSignInAccount != null) {
                loginWithFacebook(
                    googleSignInAccount.email!!,
                    googleSignInAccount.email!! + "examplestore",
                    googleSignInAccount.displayName!!
                )
            }
        }
    }

    /**
     * Changes the first TextView child of the button and stops there; a button with no TextView
     * child is left unchanged.
     */
    protected fun setGooglePlusButtonText(signInButton: SignInButton, buttonText: String) {
        // Find the TextView that is inside of the SignInButton and set its text
        var i = 0
        val size = signInButton.childCount
        while (i < size) {
            val v = signInButton.getChildAt(i)
            if (v is TextView) {
                val tv = v
                tv.text = buttonText
                break
            }
            i++
        }
    }

    /**
     * Connection failures are not handled, so the client just stays disconnected and the Google
     * buttons do nothing.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {}

    /**
     * Login Task
     */
    private inner class Login_Task : AsyncTask<String, String, String?>() {


        /**
         * Each execute creates a new task instance, so this is always null in onPreExecute and a
         * new dialog is made every time.
         */
        private var  progressDialog : ProgressDialog? = null
        override fun onPreExecute() {

            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(activity)
                progressDialog?.show()
            } else {
                progressDialog?.show()
            }

            super.onPreExecute()
        }

        /**
         * args[0] is the username and args[1] the password. The result is the raw body text, or
         * null when the call threw or returned no body.
         */
        override fun doInBackground(vararg args: String): String? {
            var responseString: String? = null
            val jsonObject = JSONObject()
            try {
                jsonObject.put("username", args[0])
                jsonObject.put("password", args[1])
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            try {
                // OkHttp_Call.Calling_Network_WithJSONObj is run here on AsyncTask's worker
                // thread, with the session's authorization value passed in.
                val response = OkHttp_Call.Calling_Network_WithJSONObj(
                    "https://api.examplestore.example/rest/V1/accountlogin",
                    jsonObject, sessionManager?.headerAuth
                )
                if (response != null) {
                    val responseBody = response.body
                    if (responseBody != null) {
                        // The body is read once into a string here; onPostExecute parses that
                        // string rather than the response.
                        responseString = responseBody.string()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return responseString
        }

        /**
         * Runs on the main thread with doInBackground's string, and null is reported as "Server
         * not responding".
         */
        override fun onPostExecute(s: String?) {
            if (s != null) {
                try {
                    val jsonObject = JSONObject(s)
                    // As in the social path, a missing or non-boolean "success" throws into the
                    // catch, which dismisses the dialog.
                    success = jsonObject.getBoolean("success")
                    if (success) {
                        val data = jsonObject.optJSONObject("data")
                        sessionManager?.setUserId(data.optString("customerID"))
                        userId = data.optString("customerID")
                        sessionManager?.setEMAIL_ID(data.optString("email"))
                        // Stored before branching, so the session keeps is_mobile even when the
                        // user is sent to the mobile update.
                        sessionManager?.isMobile = data.optString("is_mobile")
                        // is_mobile "0": the user has to update the mobile number first
                        if (sessionManager?.isMobile == "0") {
                            if (sessionManager != null) {
                                // Stores the field's current text, not login_pass. The login state
                                // is not set on this branch, and the activity stays open under the
                                // mobile-update screen.
                                sessionManager?.setPsd(password?.text.toString())
                            }
                            val intent2 = Intent(activity, MobileUpdateActivity::class.java)
                            startActivity(intent2)
                        } else {
                            // This branch stores the same session fields as the social path,
                            // including the server-plus-local cart count.
                            sessionManager?.setAddressExits(data.getBoolean("adressexists"))
                            if (sessionManager != null) {
                                sessionManager!!.username =
                                    data.optString("username").replace(Regex("^null$"), "")
                            }
                            if (sessionManager != null) {
                                sessionManager!!.setCART_ITEM_COUNT(
                                    (data.optString("items").toInt() + db?.recordsCount!!).toString())
                            }
                            Calling_Home.gettingWishlist(activity)
                            if (data.optString("wishcount") != "" && data.optString("wishcount") != null) {
                                sessionManager?.setWishListCounter(data.optString("wishcount").toInt())
                            } else {
                                sessionManager?.setWishListCounter("0".toInt())
                            }

                            // The login state is set here only after the address, name, cart and
                            // wishlist values are stored.
                            sessionManager?.setLoginState(true)
                            contactsList.clear()
                            while (jsonElementsMain.size() > 0) jsonElementsMain.remove(0)
                            val deviceToken: String =  SessionManagerFCM(activity).deviceToken
                            // AsyncTask.execute runs tasks one at a time on the shared serial
                            // executor, so the cart upload queued below waits until this token
                            // post finishes.
                            SendTokenOnServer().execute(
                                deviceToken,
                                "android",
                                Date().toString(),
                                Date().toString(),
                                Build.SERIAL,
                                userId
                            )

                            // move the locally stored cart items into the server cart
                            if (db?.recordsCount!! > 0) {
                                // Same copy and item-building as the social path, with the same
                                // fallback attribute keys and the same rule for omitting
                                // super_attribute.
                                for (contact in db?.getAllContacts()!!) {
                                    val contact1 = Contact()
                                    contact1._name=contact._name
                                    contact1.color=contact.color
                                    contact1.quantity=contact.quantity
                                    contact1.price=contact.price
                                    contact1.size=contact.size
                                    contact1.imageUrl=contact.imageUrl
                                    contact1.productId=contact.productId
                                    contact1._id=contact._id
                                    contact1.colorId=contact.colorId
                                    contact1.totalavailableQuantity=contact.totalavailableQuantity
                                    contact1.sizeId=contact.sizeId
                                    contactsList.add(contact1)
                                }
                                val colorId = if (sessionManager?.colorId == "") "92" else sessionManager?.colorId!!
                                val sizeId = if (sessionManager?.sizeId == "") "142" else sessionManager?.sizeId!!
                                for (i in contactsList.indices) {
                                    val jsonObject = JsonObject()
                                    jsonObject.addProperty(
                                        "product_id",
                                        contactsList.get(i).productId
                                    )
                                    jsonObject.addProperty("qty", contactsList.get(i).quantity)
                                    val jsonArray = JsonObject()
                                    if (contactsList.get(i).colorId != "") {
                                        jsonArray.addProperty(
                                            colorId,
                                            contactsList.get(i).colorId
                                        )
                                    }
                                    if (contactsList.get(i).sizeId != "") {
                                        jsonArray.addProperty(
                                            sizeId,
                                            contactsList.get(i).sizeId
                                        )
                                    }
                                    val jsonArray2 =
                                        JsonArray()
                                    jsonArray2.add(jsonArray)
                                    if (contactsList.get(i).sizeId.equals("") && contactsList.get(i).colorId.equals("")) {
                                    } else {
                                        jsonObject.add(
                                            "super_attribute",
                                            jsonArray
                                        )
                                    }
                                    jsonElementsMain.add(jsonObject)
                                }
                                // Only a non-empty item list is uploaded, and getAssignedData
                                // later finishes the activity.
                                if (jsonElementsMain.size() != 0) {
                                    uploadDataOnService().execute(
                                        jsonElementsMain.toString(),
                                        userId
                                    )
                                }
                            } else {
                                // This path clears Utils.flag before finishing when there were no
                                // local rows; the social path finishes without touching it.
                                Utils.flag = false
                                activity?.finish()
                            }
                        }
                    } else {
                        Toast.makeText(activity, jsonObject.optString("data"), Toast.LENGTH_SHORT)
                            .show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    progressDialog?.dismiss()
                }
            } else {
                Toast.makeText(activity, "Server not responding", Toast.LENGTH_LONG).show()
            }

            // Dismisses on every outcome; after an exception the dialog is dismissed twice, and
            // the second call only repeats the first.
            progressDialog?.dismiss()
            super.onPostExecute(s)
        }
    }

    /**
     * First step of the cart merge. It keeps the shared dialog open on success and hands the
     * returned quote id to getAssignedData.
     */
    private inner class uploadDataOnService() : AsyncTask<String?, String?, String?>() {
        override fun onPreExecute() {
            super.onPreExecute()
            // The fragment's shared dialog from onActivityCreated, which stays visible until
            // getAssignedData cancels it or a failure below dismisses it.
            dialog?.show()
        }

        override fun doInBackground(vararg params: String?): String? {
            var result: String? = null
            val jsonObject = JSONObject()
            try {
                // params[0] is already JSON text, so arrProducts goes out as a string value, for
                // example {"arrProducts":"[{...}]","customerid":"42"}, not as a nested array.
                jsonObject.put("arrProducts", params[0])
                jsonObject.put("customerid", params[1])
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            try {
                val response = OkHttp_Call.Calling_Network_WithJSONObj(
                    "https://api.examplestore.example/rest/V1/doaddarraytocart",
                    jsonObject,
                    sessionManager?.getHeaderAuth()
                )
                if (response != null) {
                    val responseBody = response.body
                    if (responseBody != null) {
                        result = responseBody.string()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        }

        override fun onPostExecute(result: String?) {
            if (result != null) {
                Log.d(
                    "doaddarraytocart",
                    result
                )
            }
            try {
                if (result != null) {
                    if (result.trim { it <= ' ' } != "") {
                        try {
                            val json = JSONObject(result)
                            // Compared to exactly "true", unlike the OTP check that ignores case.
                            if (json.optString("success") == "true") {
                                val json2 = json.optJSONObject("databind")
                                val quoteid =
                                    json2.optString("quoteid")
                                // The dialog is not dismissed on success, because getAssignedData
                                // cancels it when the quote assignment ends.
                                getAssignedData().execute(quoteid, userId)
                            } else {
                                // On a failed upload the local rows stay in the database and the
                                // activity stays open.
                                dialog?.dismiss()
                                Toast.makeText(activity, json.optString("data"), Toast.LENGTH_LONG)
                                    .show()
                            }
                        } catch (e: Exception) {
                            dialog?.dismiss()
                            Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
                        }
                    } else {
                        Toast.makeText(
                            activity,
                            "Server not responding",
                            Toast.LENGTH_LONG
                        ).show()
                        if (dialog == null) return
                        dialog?.dismiss()
                    }
                } else {
                    dialog?.dismiss()
                    Toast.makeText(
                        activity,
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
     * Second step of the cart merge. It assigns the quote to the customer and, on success, clears
     * the local cart and closes the activity.
     */
    private inner class getAssignedData :
        AsyncTask<String?, String?, String?>() {
        override fun doInBackground(vararg params: String?): String? {
            var result: String? = null
            val jsonObject = JSONObject()
            try {
                // params[0] is the quote id from the upload response, and params[1] the customer
                // id.
                jsonObject.put("quoteid", params[0])
                jsonObject.put("customerid", params[1])
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            try {
                val response = OkHttp_Call.Calling_Network_WithJSONObj("https://api.examplestore.example/rest/V1/doAssignQuote", jsonObject, sessionManager?.headerAuth)
                if (response != null) {
                    val responseBody = response.body
                    if (responseBody != null) {
                        result = responseBody.string()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        }

        override fun onPostExecute(result: String?) {
            if (result != null) {
                Log.d("doAssignQuotes", result)
            }
            // Cancelled before the result is checked, so the dialog closes whatever the outcome.
            dialog?.cancel()
            if (result != null) {
                if (result.trim { it <= ' ' } != "") {
                    try {
                        val json = JSONObject(result)
                        if (json.optString("success") == "true") {
                            // Local rows are deleted only after the server confirms, so a failure
                            // here keeps them for the next successful login.
                            db?.deleteAll()
                            val json2 = json.optJSONObject("databind")
                            // The cart count is replaced by the server's "Total Items" value, with
                            // the key including its space, instead of the earlier
                            // server-plus-local sum.
                            sessionManager?.setCART_ITEM_COUNT(json2.optString("Total Items"))
                            activity?.finish()
                        } else {
                            Toast.makeText(activity, json.optString("data"), Toast.LENGTH_LONG)
                                .show()
                        }
                    } catch (e: Exception) {
                        Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
                    }
                } else {
                    Toast.makeText(activity, "Server not responding", Toast.LENGTH_LONG)
                        .show()
                }
            } else {
                Toast.makeText(activity, "Server not responding", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Posts the push token and device details for the customer. The response text is returned but
     * never inspected, so token failures are silent.
     */
    private inner class SendTokenOnServer :
        AsyncTask<String?, String?, String?>() {
        override fun doInBackground(vararg params: String?): String? {
            var result: String? = null
            val jsonObject = JSONObject()
            try {
                // Keys match the argument order used by both login paths: token, device type, two
                // timestamps, device serial and customer id.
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
                    "https://api.examplestore.example/rest/V1/dotoken",
                    jsonObject,
                    sessionManager?.getHeaderAuth()
                )
                if (response != null) {
                    val responseBody = response.body
                    if (responseBody != null) {
                        result = responseBody.string()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        }

        override fun onPostExecute(s: String?) {
            super.onPostExecute(s)
        }
    }

    companion object {
        /**
         * Log tag for this class.
         */
        private const val TAG = "SignInFragment"
        /**
         * Request code for the Google sign-in intent; onActivityResult compares against it to
         * route the result to hadleSignInResult.
         */
        private const val RC_SIGN_IN = 9001
        /**
         * The context must be an Activity or the cast throws; when no view has focus the keyboard
         * is left as it is.
         */
        fun hideKeyboard(ctx: Context) {
            val inputManager = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // check if no view has focus:
            val currentFocusedView = (ctx as Activity).currentFocus ?: return
            inputManager.hideSoftInputFromWindow(currentFocusedView.windowToken, 0)
        }
    }
}
