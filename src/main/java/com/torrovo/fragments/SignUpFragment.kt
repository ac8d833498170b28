/*
 * Runs the sign-up tab inside a ViewPager, offering a mobile-number path and Facebook and Google
 * sign-ins. The mobile path hands off to the OTP activity, while both social sign-ins end in the
 * same server social-signup call. After a successful server login the code saves session fields
 * and sends the FCM device token without waiting for it. If the local database holds cart rows, it
 * uploads them as one JSON array and then assigns the returned quote to the customer before
 * finishing the host activity with RESULT_OK. The Google client is built in onCreate, connected in
 * onStart and disconnected in onStop, and Facebook results reach their callback only through
 * onActivityResult. Volley requests and AsyncTask subclasses share the fields userId, success,
 * contactsList, jsonElementsMain and the two progress dialogs.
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

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.facebook.AccessToken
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
import com.torrovo.google_apis.GoogleApiHelper
import com.torrovo.local_date.Contact
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.luluandsky.Calling_Home
import com.torrovo.luluandsky.CustomProgressDialog
import com.torrovo.luluandsky.Forget_Password
import com.torrovo.luluandsky.R
import com.torrovo.luluandsky.Validate_Otp_Activity
import com.torrovo.notification.SessionManagerFCM
import com.torrovo.support.SessionManager

import java.util.Date
import java.util.regex.Pattern

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements View.OnClickListener so that a single onClick dispatches every bound button and image
 * by view id; OnConnectionFailedListener is implemented for the Google client, and its handler
 * does nothing.
 */
class SignUpFragment : Fragment(), View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {
    private var detector: ConnectionDetector? = null
    private var register: TextView? = null
    private var facebook: LoginButton? = null
    private var gplus: SignInButton? = null
    private var mViewPager: ViewPager? = null

    private var google_img: ImageView? = null
    private var facebook_img: ImageView? = null
    private var mobileNumberWrapper: TextInputLayout? = null
    private var mobile_signup: EditText? = null
    private var face_one_text: Typeface? = null
    private var googleApiClient: GoogleApiClient? = null
    private var register_email: String? = null
    private var register_password: String? = null
    private var register_firstname: String? = null
    private var sessionManager: SessionManager? = null
    private var db: DatabaseHandler? = null
    private var showAndHideTv: TextView? = null
    private var termsOfUseAndTv: TextView? = null
    private var donthaveAc: TextView? = null
    private var googleLogin: Button? = null
    private var facebookLogin: Button? = null
    private var callbackManager: CallbackManager? = null
    /**
     * Shared progress dialog for the Volley calls, created on first use by LoginWithFacebook or
     * sendOTP and reused afterwards; each response path dismisses it.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Written by both the social-signup response and Register_Task, and read only right after
     * being set, to choose the success branch.
     */
    private var success = false
    /**
     * Filled from the host activity's intent while views are bound; binding stops with an
     * exception if the extra is absent.
     */
    private var login_status = ""
    /**
     * Scratch copy of the local cart rows, cleared before every rebuild so that a second login on
     * the same fragment does not send items twice.
     */
    private val contactsList = ArrayList<Contact>()
    /**
     * Gson array of per-item objects sent to the cart-upload endpoint; it is a val reused across
     * runs, so it is emptied before each refill.
     */
    private val jsonElementsMain = JsonArray()
    /**
     * Customer id from the last successful server login; the token, cart upload and quote
     * assignment tasks are started after it is set and receive it as a parameter.
     */
    private var userId = ""

    /**
     * Blocking, non-cancelable dialog built in onActivityCreated; uploadDataOnService shows it,
     * and the failure paths there or getAssignedData close it.
     */
    private var dialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The session store, local cart database and connectivity checker are all bound to the
        // host activity here; later handlers dereference them with !!, so they must exist before
        // any click or response arrives.
        sessionManager = SessionManager(activity)
        db = DatabaseHandler(activity)
        detector = ConnectionDetector(activity)

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        val act = getActivity()
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()
        // GoogleApiHelper supplies the client for these options; this fragment only connects it in
        // onStart, disconnects it in onStop and checks isConnected before launching sign-in.
        val gobj = GoogleApiHelper.getInstance(
            activity,
            act,
            gso
        )
        googleApiClient = gobj.getGoogleApiClient()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Any exception thrown while binding is swallowed, so the view is still returned, but
        // every view after the failing step stays unbound and has no listener.
        val view = inflater.inflate(R.layout.signuptab_fragment_new, container, false)
        try {
            findviewBy(view)
        } catch (e: Exception) {
        }
        return view
    }

    /*
    Create Customized Facebook Button
    and set Fragment for it
     */
    private fun CustmizedFacebookButton() {
        // Kept in a field because onActivityResult forwards Facebook results to it; without that
        // forwarding mCallBack is never invoked.
        callbackManager = CallbackManager.Factory.create()
        // Tying the LoginButton to this fragment makes the Facebook login screen return its result
        // through this fragment's onActivityResult.
        facebook?.setFragment(this)
        facebook?.setReadPermissions(
            "public_profile",
            "email",
            "user_friends"
        )
        // The LoginButton is the actual Facebook entry point; the custom facebookLogin button and
        // facebook_img only call performClick on it, so all three reach this callback.
        facebook?.registerCallback(callbackManager!!, mCallBack)
    }

    //CallBack Manager for Facebook Event Handlers
    private val mCallBack: FacebookCallback<LoginResult> =
        object : FacebookCallback<LoginResult> {
            // After Facebook login succeeds, a Graph me request fetches the profile
            // asynchronously; its callback runs the server social signup with the profile email, a
            // password derived from that email, and the name.
            override fun onSuccess(loginResult: LoginResult) {
                val accessToken: AccessToken = loginResult.accessToken
                val request = GraphRequest.newMeRequest(
                    accessToken
                )
                { jsonObject, response ->
                    Log.e(
                        "response: ",
                        "" + response
                    )
                    try {
                        // A null profile object throws at the !! and lands in the catch below, so
                        // no server call is made and no progress dialog is shown.
                        val str_id = jsonObject!!.optString("id").toString()
                        val email = jsonObject.optString("email").toString()
                        val name = jsonObject.optString("name").toString()
                        val gender = jsonObject.optString("gender").toString()
                        LoginWithFacebook(
                            jsonObject.optString(
                                "email"
                            ).toString(), (jsonObject.optString("email") + "SOCIAL_PASSWORD_SALT"),
                            jsonObject.optString(
                                "name"
                            ).toString()
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                val parameters = Bundle()
                // The fields parameter limits which profile fields the Graph API returns; only
                // email and name are passed on to the server.
                parameters.putString("fields", "id,name,email,gender, birthday")
                request.parameters = parameters
                request.executeAsync()
            }

            // Cancel and error are both ignored, so the user simply stays on the sign-up tab with
            // no message.
            override fun onCancel() {}
            override fun onError(error: FacebookException) {}
        }

    /*
     Social login / sign up on the server (used for Facebook and Google)
      */
    private fun LoginWithFacebook(
        email_user: String,
        password: String,
        name: String
    ) {
        // Creates the shared progress dialog on the first call and shows it on every call,
        // including when it was already created by sendOTP.
        if (progressDialog == null) {
            progressDialog =
                CustomProgressDialog.createProgressDialog(activity)
            progressDialog?.show()
        } else {
            progressDialog?.show()
        }
        // Social signup sends the same three fields whether the account came from Facebook or
        // Google.
        val jsonBody = JSONObject()
        jsonBody.put("email", email_user)
        jsonBody.put("password", password)
        jsonBody.put("firstname", name)
        val jsonObjectRequest = object : JsonObjectRequest(
            Method.POST,
            "https://api.shop.example/rest/V1/dosocialsignup",
            jsonBody,
            Response.Listener { response ->
                try {
                    // The flag is read with getBoolean, so a missing or non-boolean success value
                    // throws into the catch and only the dialog dismissal after it runs.
                    val json = JSONObject(response.toString())
                    success = json.getBoolean("success")
                    if (success) {
                        val array = json.optJSONObject("data")
                        // getBoolean throws when adressexists is absent, which skips every later
                        // step of this branch, including setting the login state.
                        sessionManager?.addressExits = array.getBoolean("adressexists")
                        sessionManager?.userId = array.optString("customerID")
                        //Creating shared user details used in application
                        userId = array.optString("customerID")
                        // A username that is exactly the text null is stored as an empty string;
                        // any other value, even one that merely contains null, is kept as it is.
                        sessionManager?.setUsername(array.optString("username").replace(Regex("^null$"), ""))
                        // The cart count is the server's item count plus the local rows, e.g.
                        // items 3 with 2 local rows stores 5; an empty or non-numeric items value
                        // throws and ends this branch.
                        sessionManager?.setCART_ITEM_COUNT(
                            (Integer.parseInt(array.optString("items")) + db!!.getRecordsCount())
                                .toString()
                        )
                        sessionManager?.setEMAIL_ID(array.optString("email"))
                        sessionManager?.setLoginState(true)
                        Calling_Home.gettingWishlist(activity)
                        // An empty wishcount stores a counter of 0; any other value goes through
                        // parseInt, and a non-number throws into the catch.
                        if (array.optString("wishcount").equals("") || array.optString(
                                "wishcount"
                            ) == null
                        ) {
                            sessionManager?.setWishListCounter(Integer.parseInt("0"))
                        } else {
                            sessionManager?.setWishListCounter(
                                Integer.parseInt(
                                    array.optString("wishcount")
                                )
                            )
                        }
                        val pref =
                            SessionManagerFCM(
                                activity
                            )
                        // The six arguments are positional and must match SendTokenOnServer's
                        // params order: token, device type, first-login and last-updated times
                        // (both the current time), device serial, then customer id. The task is
                        // started and not awaited.
                        SendTokenOnServer().execute(
                            pref.getDeviceToken(),
                            "android",
                            Date().toString(),
                            Date().toString(),
                            Build.SERIAL,
                            userId
                        )
                        //Storing In Cart then Go to continue
                        if (db!!.getRecordsCount() > 0) {
                            // With local cart rows present the activity is not finished here; the
                            // upload chain finishes it after the quote is assigned.
                            val contacts: List<Contact>? =
                                db!!.getAllContacts()
                            contactsList.clear()
                            // JsonArray has no clear method, so elements are removed from the
                            // front one at a time until it is empty.
                            while (jsonElementsMain.size() > 0) jsonElementsMain.remove(0)
                            // Each row is copied field by field into a new Contact; a null list
                            // from the database throws at contacts!! and skips the upload.
                            for (cn in contacts!!) {
                                val con1 = Contact()
                                con1.set_name(cn.get_name())
                                con1.setColor(cn.getColor())
                                con1.setQuantity(cn.getQuantity())
                                con1.setPrice(cn.getPrice())
                                con1.setSize(cn.getSize())
                                con1.setImageUrl(cn.getImageUrl())
                                con1.setProductId(cn.getProductId())
                                con1.set_id(cn.get_id())
                                con1.setColorId(cn.getColorId())
                                con1.setTotalavailableQuantity(cn.getTotalavailableQuantity())
                                con1.setSizeId(cn.getSizeId())
                                contactsList.add(con1)
                            }
                            // The color attribute key comes from the session and falls back to 92
                            // when the stored value is empty; it becomes the property name inside
                            // each item's super_attribute object.
                            val color_id =
                                if (sessionManager?.colorId == "") "92" else sessionManager?.colorId!!
                            // The size attribute id falls back to 142 when none is stored
                            val size_id =
                                if (sessionManager?.sizeId == "") "142" else sessionManager?.sizeId!!
                            // Builds one object per cart row. Example with empty stored ids and a
                            // row with colorId 5 and an empty sizeId: product_id and qty are
                            // copied, and super_attribute becomes {"92": "5"}.
                            for (i in contactsList.indices) {
                                val dict1 = JsonObject()
                                dict1.addProperty(
                                    "product_id",
                                    contactsList.get(i).getProductId()
                                )
                                dict1.addProperty(
                                    "qty",
                                    contactsList.get(i).getQuantity()
                                )
                                val dict = JsonObject()
                                if (!(contactsList.get(i).getColorId() == "")) dict.addProperty(
                                    color_id,
                                    contactsList.get(
                                        i
                                    ).getColorId()
                                )
                                if (!(contactsList.get(i).getSizeId() == "")) dict.addProperty(
                                    size_id,
                                    contactsList.get(
                                        i
                                    ).getSizeId()
                                )
                                val json = JsonArray()
                                json.add(dict)
                                // super_attribute is attached only when the row has a color or
                                // size id; a row with neither is sent with product_id and qty
                                // only.
                                if (!(contactsList.get(i).getSizeId() == "") || !(contactsList.get(
                                        i
                                    ).getColorId() == "")
                                ) dict1.add("super_attribute", dict)
                                jsonElementsMain.add(dict1)
                            }
                            // The array is passed as its JSON text together with userId; the
                            // upload task puts that text into its own request body.
                            if (jsonElementsMain.size() != 0) uploadDataOnService().execute(
                                jsonElementsMain.toString(), userId
                            )
                        } else {
                            // When there is no local cart, the flow ends at once and the host
                            // activity finishes with RESULT_OK.
                            val returnIntent = Intent()
                            activity?.setResult(Activity.RESULT_OK, returnIntent)
                            activity?.finish()
                        }
                    } else {
                        // On a failed signup the server's data field is shown as the message, and
                        // the user stays on this screen.
                        Toast.makeText(
                            activity,
                            json.optString("data"),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Placed after the try so that the dialog closes even when parsing or a session
                // update throws.
                progressDialog?.dismiss()
            },
            Response.ErrorListener { error ->
                try {
                    progressDialog?.dismiss()
                    // Network errors are handed to Calling_Home.Calling_Server1 with the endpoint
                    // tag doSocialLogin and an empty parameter string.
                    Calling_Home.Calling_Server1(
                        error,
                        activity,
                        "doSocialLogin",
                        ""
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }) {
            // Every request carries the session's auth value and Cache-Control max-age=0;
            // headerAuth is read with !!, so the session manager must already exist.
            override fun getHeaders(): Map<String, String> {
                val params: MutableMap<String, String> =
                    HashMap()
                params["Authorization"] = sessionManager!!.headerAuth
                params["Cache-Control"] = "max-age=0"
                return params
            }
        }
        // A 100000 ms initial timeout, at most one retry and a backoff multiplier of 1.0, which
        // Volley uses to lengthen the timeout of the retry.
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(
            100000,
            1,
            1.0f
        )
        // Requests go through the shared Volley queue, and their listeners run on the main thread.
        Volley_Singleton.getsInstance().requestQueue.add(jsonObjectRequest)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // uploadDataOnService calls dialog!!.show(), so this setup must run before any cart upload
        // starts.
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
        // Connects on every start; the Google click handlers launch sign-in only once isConnected
        // is true, so a tap before the connection completes does nothing.
        if (googleApiClient != null) googleApiClient!!.connect()
    }

    override fun onStop() {
        super.onStop()
        // Disconnects only an already-connected client; the next onStart connects it again.
        if (googleApiClient != null) if (googleApiClient!!.isConnected) googleApiClient!!.disconnect()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Binds the views, sets their fonts and click listeners
     * and adds the input validation watchers
     */
    fun findviewBy(root: View) {
        try {
            face_one_text = Typeface.createFromAsset(
                requireActivity().assets,
                "fonts/source-sans-pro.regular.ttf"
            )
            // The ViewPager is looked up in the host activity rather than in this layout; the cast
            // throws if the activity has no container view, which ends binding at this step.
            mViewPager = activity?.findViewById<View>(R.id.container) as ViewPager
            register = root.findViewById(R.id.signup_btn)
            facebook = root.findViewById(R.id.login_facebook_button)
            mobileNumberWrapper =
                root.findViewById<View>(R.id.mobileNumberWrapper) as TextInputLayout
            gplus = root.findViewById(R.id.sign_in_button)
            register?.setOnClickListener(this)
            gplus?.setOnClickListener(this)
            // Must run after facebook is bound, because it configures that button; with a null
            // button the safe calls leave it unconfigured.
            CustmizedFacebookButton()
            mobile_signup = root.findViewById(R.id.mobile_signup)
            termsOfUseAndTv = root.findViewById(R.id.termsOfUseAndTv)
            donthaveAc = root.findViewById(R.id.donthaveAc)
            showAndHideTv = root.findViewById(R.id.showAndHideTv)

            facebookLogin = root.findViewById(R.id.facebookLogin)
            facebook_img = root.findViewById(R.id.facebook_img)
            googleLogin = root.findViewById(R.id.googleLogin)
            google_img = root.findViewById(R.id.google_img)
            donthaveAc?.setOnClickListener(this)
            facebook_img?.setOnClickListener(this)
            google_img?.setOnClickListener(this)
            facebookLogin?.setOnClickListener(this)
            googleLogin?.setOnClickListener(this)
            register?.typeface = Typeface.createFromAsset(
                activity?.assets,
                "fonts/Lato-Regular.ttf"
            )
            mobile_signup?.typeface = face_one_text
            val or = view?.findViewById<TextView>(R.id.or)
            or?.typeface = face_one_text
            termsOfUseAndTv?.typeface = face_one_text
            donthaveAc?.typeface = face_one_text
            showAndHideTv?.typeface = face_one_text
            facebookLogin?.typeface = Typeface.createFromAsset(
                activity?.assets,
                "fonts/Lato-Bold.ttf"
            )
            googleLogin?.typeface = Typeface.createFromAsset(
                activity?.assets,
                "fonts/Lato-Bold.ttf"
            )
            // Legacy HTML mode renders the two font colours and underlines only the Log in part of
            // the text.
            donthaveAc?.text = HtmlCompat.fromHtml(
                "<font color=#000000>Already have an account? </font><font color=#cc0029><u>Log in</u></font>",
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
            showAndHideTv?.setOnClickListener(this)
            view?.findViewById<TextInputLayout>(R.id.emailWrapper)?.typeface =
                face_one_text
            view?.findViewById<TextInputLayout>(R.id.passwordWrapper)?.typeface =
                face_one_text
            view?.findViewById<TextInputLayout>(R.id.nameWrapper)?.typeface =
                face_one_text
            mobileNumberWrapper?.typeface = face_one_text
            // The status bar colour is set only from Lollipop onward; the inner catch keeps a
            // failure here from stopping the remaining binding.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    activity?.window?.statusBarColor =
                        ContextCompat.getColor(requireActivity(), R.color.header_status_bar)
                } else {
                    activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                }
            } catch (e: Exception) {
            }
            // The host activity's intent must carry login_status; the !! throws otherwise, and the
            // input watchers below are never added.
            login_status = activity?.intent?.getStringExtra("login_status")!!
            view?.findViewById<TextInputLayout>(R.id.emailWrapper)?.editText?.addTextChangedListener(
                object :
                    TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                    // Validates on every edit: text that fails isValidEmail shows the error, and a
                    // match turns the error state off again.
                    override fun afterTextChanged(s: Editable) {
                        if (!isValidEmail(s.toString())) {
                            view?.findViewById<TextInputLayout>(R.id.emailWrapper)
                                ?.error = "Enter valid email id."
                        } else {
                            view?.findViewById<TextInputLayout>(R.id.emailWrapper)
                                ?.isErrorEnabled = false
                        }
                    }
                })
            view?.findViewById<TextInputLayout>(R.id.passwordWrapper)?.editText?.addTextChangedListener(
                object :
                    TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable) {
                        // Six characters is the minimum, e.g. five characters show the error and
                        // six clear it; any characters count, not only digits.
                        if (s.length < 6) {
                            view?.findViewById<TextInputLayout>(R.id.passwordWrapper)
                                ?.error = "Enter minimum 6 digit password."
                        } else {
                            view?.findViewById<TextInputLayout>(R.id.passwordWrapper)
                                ?.isErrorEnabled = false
                        }
                    }
                })

            view?.findViewById<TextInputLayout>(R.id.nameWrapper)?.editText?.addTextChangedListener(
                object :
                    TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable) {
                        // Only an empty name is rejected; a single character, even a space, clears
                        // the error.
                        if (s.length < 1) {
                            view?.findViewById<TextInputLayout>(R.id.nameWrapper)
                                ?.error = "This field is mandatory."
                        } else {
                            view?.findViewById<TextInputLayout>(R.id.nameWrapper)
                                ?.isErrorEnabled = false
                        }
                    }
                })

            mobileNumberWrapper?.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    // Spaces and control characters at both ends are trimmed before counting, so "
                    // 1234567890 " counts as 10; only the length is checked, not whether the
                    // characters are digits.
                    if (s.toString().trim { it <= ' ' }.length != 10) {
                        mobileNumberWrapper?.error = "Enter 10 Digit Mobile Number."
                    } else {
                        mobileNumberWrapper?.isErrorEnabled = false
                    }
                }
            })
        } catch (e: Resources.NotFoundException) {
            // Only missing-resource errors are handled here; any other exception propagates to
            // onCreateView's catch.
            e.printStackTrace()
        }
    }

    private fun isValidEmail(email: String): Boolean {
        val emailRegex =
            "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"
        val pat = Pattern.compile(emailRegex)
        return pat.matcher(email).matches()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.signup_btn -> {
                // Only the length is tested: the trimmed text must be exactly 10 characters, but
                // the value stored below is the untrimmed text.
                if (mobile_signup?.text.toString().trim { it <= ' ' }.length != 0 &&
                    mobile_signup?.text.toString().trim { it <= ' ' }
                        .length == 10
                ) {
                    try {
                        val isInternetPresent =
                            detector!!.isConnectingToInternet()
                        // Without connectivity the detector's settings alert is shown and nothing
                        // is stored; with it, the number is saved in the session before the OTP
                        // screen opens.
                        if (isInternetPresent) {
                            sessionManager?.setMobileRegister(mobile_signup?.text.toString())
                            val intent =
                                Intent(
                                    activity,
                                    Validate_Otp_Activity::class.java
                                )
                            startActivity(intent)
                        } else {
                            detector?.showSettingsAlert()
                        }
                    } catch (e: Exception) {
                        e.message
                    }
                } else {
                    mobile_signup?.requestFocus()
                    Toast.makeText(activity, "Enter 10 Digit Mobile Number.", Toast.LENGTH_LONG).show()
                }
            }
            // Both the image and the custom Facebook button click the LoginButton, so either one
            // reaches the same Facebook callback.
            R.id.facebook_img -> {
                facebook?.performClick()
            }
            R.id.google_img -> {
                try {
                    // A disconnected client makes this tap do nothing; a null client throws at the
                    // !! and the exception is only printed.
                    if (googleApiClient!!.isConnected) {
                        // Requests a sign-out of the previous Google account without waiting for
                        // its result, then builds the sign-in intent right away.
                        Auth.GoogleSignInApi.signOut(googleApiClient!!).setResultCallback { }
                        val signInIntent =
                            Auth.GoogleSignInApi.getSignInIntent(googleApiClient!!)
                        // RC_SIGN_IN marks the result so that onActivityResult sends it to the
                        // Google handler rather than to Facebook.
                        startActivityForResult(signInIntent, RC_SIGN_IN)
                    }
                } catch (e: Exception){
                    e.printStackTrace()
                }
            }
            R.id.facebookLogin -> {
                facebook?.performClick()
            }
            R.id.googleLogin -> {
                try {
                    if (googleApiClient!!.isConnected) {
                        Auth.GoogleSignInApi.signOut(googleApiClient!!).setResultCallback { }
                        val signInIntent =
                            Auth.GoogleSignInApi.getSignInIntent(googleApiClient!!)
                        startActivityForResult(signInIntent, RC_SIGN_IN)
                    }
                } catch (e: Exception){
                    e.printStackTrace()
                }
            }
            R.id.donthaveAc -> {
                // Switches the host ViewPager to its first page.
                mViewPager?.currentItem = 0
            }
            R.id.forgotPassword -> {
                startActivity(
                    Intent(
                        activity,
                        Forget_Password::class.java
                    )
                )
            }
            else -> {
            }
        }
    }

    /**
     * Posts the mobile number to the OTP endpoint. When the response's success field equals True
     * in any letter case, it stores the number and opens the OTP screen; otherwise it only shows
     * the server's data message. It uses the shared progress dialog in the same way as
     * LoginWithFacebook.
     */
    private fun sendOTP(moblie: String) {
        val hashtable = HashMap<String, String>()
        if (progressDialog == null) {
            progressDialog =
                CustomProgressDialog.createProgressDialog(activity)
            progressDialog?.show()
        } else {
            progressDialog?.show()
        }
        val jsonBody = JSONObject()
        jsonBody.put("mobile", moblie)
        val jsonObjectRequest = object : JsonObjectRequest(
            Method.POST,
            "https://api.shop.example/rest/V1/otpsend",
            jsonBody,
            Response.Listener { response ->
                try {
                    val json = JSONObject(response.toString())
                    // success is compared as text ignoring case, so a JSON boolean true and the
                    // string True both pass.
                    if (json.optString("success").equals("True", ignoreCase = true)) {
                        sessionManager?.setMobileRegister(moblie)
                        Toast.makeText(
                            activity,
                            json.optString("data"),
                            Toast.LENGTH_LONG
                        ).show()
                        val intent = Intent(
                            activity,
                            Validate_Otp_Activity::class.java
                        )
                        startActivity(intent)
                    } else {
                        Toast.makeText(
                            activity,
                            json.optString("data"),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                progressDialog?.dismiss()
            },
            Response.ErrorListener { error ->
                Toast.makeText(
                    activity,
                    error.toString(),
                    Toast.LENGTH_SHORT
                ).show()
                progressDialog?.dismiss()
                // The reported parameter text is that of the empty hashtable, {}.
                Calling_Home.Calling_Server1(
                    error,
                    activity,
                    "otpsend",
                    hashtable.toString()
                )
            }) {
            override fun getHeaders(): Map<String, String> {
                val params: MutableMap<String, String> =
                    HashMap()
                params["Authorization"] = sessionManager!!.headerAuth
                params["Cache-Control"] = "max-age=0"
                return params
            }
        }
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(
            100000,
            1,
            1.0f
        )
        Volley_Singleton.getsInstance().requestQueue.add(jsonObjectRequest)
    }

    /*==========================================  Register Process Start  ===================================*/
    /**
     * Registers the user on the server in the background
     */
    private inner class Register_Task : AsyncTask<String, String, String>() {
        /**
         * This progressDialog shadows the fragment's field and starts null in each task instance,
         * so every run creates and shows a new dialog.
         */
        var progressDialog: ProgressDialog? = null
        override fun onPreExecute() {
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(
                    activity
                )
                progressDialog?.show()
            } else {
                progressDialog?.show()
            }
            super.onPreExecute()
        }

        override fun doInBackground(vararg params: String): String? {
            val json = JSONObject()
            try {
                // The parameter order is email, password, firstname, mobile: params[2] is the name
                // and params[3] the mobile number, so callers must pass four values in that order.
                json.put("email", params[0])
                json.put("password", params[1])
                json.put("mobile_no",params[3])
                json.put("firstname", params[2])
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            try {
                val loginResult: okhttp3.Response? =
                    OkHttp_Call.Calling_Network_WithJSONObj(
                        "https://api.shop.example/rest/V1/doregister",
                        json,
                        sessionManager?.headerAuth
                    )
                // The body is read on the background thread; a thrown network error or null
                // response yields null, which onPostExecute treats as no result and only dismisses
                // the dialog.
                return loginResult?.body?.string()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        override fun onPostExecute(s: String?) {
            try {
                if (s != null) {
                    val jsonObject = JSONObject(s)
                    // The user data here comes under databind with the keys customerId, user and
                    // user email, unlike the social-signup response, which uses data.
                    success = jsonObject.getBoolean("success")
                    if (success) {
                        val array = jsonObject.optJSONObject("databind")
                        sessionManager?.userId = array.optString("customerId")
                        //Creating shared user details used in application
                        sessionManager?.setUsername(array.optString("user").replace(Regex("^null$"), ""))
                        sessionManager?.setLoginState(true)
                        userId = array.optString("customerId")
                        sessionManager?.setWishListCounter(Integer.parseInt("0"))
                        sessionManager?.setEMAIL_ID(array.optString("user email"))
                        val pref =
                            SessionManagerFCM(
                                activity
                            )
                        SendTokenOnServer().execute(
                            pref.getDeviceToken(),
                            "android",
                            Date().toString(),
                            Date().toString(),
                            Build.SERIAL,
                            userId
                        )
                        // With local rows, the same cart rebuild and upload as social signup
                        // follows; with none, the host activity finishes at once.
                        if (db!!.getRecordsCount() > 0) {
                            // Here the cart count is set to the local row count alone, with no
                            // server item count added, and only when local rows exist.
                            sessionManager?.setCART_ITEM_COUNT(db!!.getRecordsCount().toString())
                            val contacts =
                                db!!.getAllContacts()
                            contactsList.clear()
                            while (jsonElementsMain.size() > 0) jsonElementsMain.remove(0)
                            for (cn in contacts!!) {
                                val con1 = Contact()
                                con1.set_name(cn.get_name())
                                con1.setColor(cn.getColor())
                                con1.setQuantity(cn.getQuantity())
                                con1.setPrice(cn.getPrice())
                                con1.setSize(cn.getSize())
                                con1.setImageUrl(cn.getImageUrl())
                                con1.setProductId(cn.getProductId())
                                con1.set_id(cn.get_id())
                                con1.setColorId(cn.getColorId())
                                con1.setTotalavailableQuantity(cn.getTotalavailableQuantity())
                                con1.setSizeId(cn.getSizeId())
                                contactsList.add(con1)
                            }
                            val color_id =
                                if (sessionManager?.colorId == "") "92" else sessionManager?.colorId!!
                            // The size attribute id falls back to 142 when none is stored
                            val size_id =
                                if (sessionManager?.sizeId == "") "142" else sessionManager?.sizeId!!
                            for (i in contactsList.indices) {
                                val dict1 = JsonObject()
                                dict1.addProperty(
                                    "product_id",
                                    contactsList.get(i).getProductId()
                                )
                                dict1.addProperty(
                                    "qty",
                                    contactsList.get(i).getQuantity()
                                )
                                val dict = JsonObject()
                                if (!(contactsList.get(i).getColorId() == "")) dict.addProperty(
                                    color_id,
                                    contactsList.get(
                                        i
                                    ).getColorId()
                                )
                                if (!(contactsList.get(i).getSizeId() == "")) dict.addProperty(
                                    size_id,
                                    contactsList.get(
                                        i
                                    ).getSizeId()
                                )
                                val json = JsonArray()
                                json.add(dict)
                                if (!(contactsList.get(i).getSizeId() == "") || !(contactsList.get(
                                        i
                                    ).getColorId() == "")
                                ) dict1.add("super_attribute", dict)
                                jsonElementsMain.add(dict1)
                            }
                            if (jsonElementsMain.size() != 0) uploadDataOnService().execute(
                                jsonElementsMain.toString(), userId
                            )
                        } else {
                            val returnIntent = Intent()
                            activity?.setResult(Activity.RESULT_OK, returnIntent)
                            activity?.finish()
                        }
                    }
                    // The server's data message is shown whether or not success is true, so
                    // successful registrations also display it.
                    Toast.makeText(
                        activity,
                        jsonObject.optString("data"),
                        Toast.LENGTH_LONG
                    ).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Dismissed after the try, so it closes even when parsing throws or the response is
            // null.
            progressDialog?.dismiss()
            super.onPostExecute(s)
        }

    }

    /*==================================================  Ends ================================================*/

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home item closes the host activity, and the call still falls through to the
        // superclass.
        if (item.itemId == android.R.id.home) activity?.finish()
        return super.onOptionsItemSelected(item)
    }

    /*==============================================================================================*/
    //Integration With Google Sign-In
    /*==============================================================================================*/
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are routed; any other result code is dropped without reaching
        // either the Google handler or the Facebook callback manager.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RC_SIGN_IN) {
                // data must be non-null for a successful result; the !! throws otherwise.
                val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data!!)
                if (result != null) {
                    hadleSignInResult(result)
                }
            } else {
                // Every successful result other than Google sign-in is treated as a Facebook
                // result and forwarded, which in turn invokes mCallBack.
                callbackManager?.onActivityResult(requestCode, Activity.RESULT_OK, data)
            }
        }
    }

    private fun hadleSignInResult(result: GoogleSignInResult) {
        // A failed Google result or a missing account is ignored without any message.
        if (result.isSuccess()) {
            val signInAccount = result.signInAccount
            if (signInAccount != null) {
                // Google accounts go through the same social-signup call as Facebook, with the
                // password built the same way; email and displayName are required, and !! throws
                // if either is missing.
                LoginWithFacebook(
                    signInAccount.email!!,
                    (signInAccount.email!! + "SOCIAL_PASSWORD_SALT"),
                    signInAccount.displayName!!
                )
            }
        }
    }

    /**
     * Setting Google Signin Button Text
     *
     * @param signInButton
     * @param buttonText
     */
    protected fun setGooglePlusButtonText(
        signInButton: SignInButton,
        buttonText: String
    ) {
        // Find the TextView that is inside of the SignInButton and set its text
        for (i in 0 until signInButton.childCount) {
            val v = signInButton.getChildAt(i)
            if (v is TextView) {
                val tv: TextView = v
                tv.text = buttonText
                // Stops at the first TextView child; a button without one is left unchanged.
                return
            }
        }
    }

    /**
     * Connection failures are ignored; the Google buttons then do nothing, because isConnected
     * stays false.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {

    }


    //Uploads the locally stored cart to the server
    private inner class uploadDataOnService :  AsyncTask<String, String, String>() {
        /**
         * Shows the shared blocking dialog; on success it stays up through getAssignedData, which
         * cancels it.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            dialog!!.show()
        }

        override fun doInBackground(vararg params: String): String? {
            val json = JSONObject()
            try {
                // arrProducts is put as the array's JSON text, so the request body carries it as a
                // string value rather than as a nested array.
                json.put("arrProducts", params[0])
                json.put("customerid", params[1])
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            try {
                val loginResult: okhttp3.Response? =
                    OkHttp_Call.Calling_Network_WithJSONObj(
                        "https://api.shop.example/rest/V1/doaddarraytocart",
                        json,
                        sessionManager?.headerAuth
                    )
                return loginResult?.body?.string()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        override fun onPostExecute(s: String?) {
            try {

                // A null or whitespace-only reply counts as no response and shows a fixed message
                // after closing the dialog.
                if (s != null && s.trim { it <= ' ' } != "") {
                    try {
                        val jsonObject = JSONObject(s)
                        // success is compared as text and must be exactly lowercase true; a JSON
                        // boolean true also reads as true.
                        if (jsonObject.optString("success") == "true") {
                            val arrayResult = jsonObject.optJSONObject("databind")
                            // The returned quote id is passed to getAssignedData with the current
                            // userId, keeping the dialog open for that second call.
                            val quoteID = arrayResult.optString("quoteid")
                            try {
                                getAssignedData().execute(quoteID, userId)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            // Every failure path closes the dialog, since no further step would do
                            // so.
                            dialog?.cancel()
                            Toast.makeText(
                                activity,
                                jsonObject.optString("data"),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    } catch (e: Exception) {
                        dialog?.cancel()
                        Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
                    }
                } else {
                    dialog?.cancel()
                    Toast.makeText(
                        activity,
                        "Server not responding",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    //Assigns the uploaded cart quote to the customer
    private inner class getAssignedData : AsyncTask<String?, String?, String?>() {
        override fun doInBackground(vararg params: String?): String? {
            val json = JSONObject()
            try {
                json.put("quoteid", params[0])
                json.put("customerid", params[1])
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            try {
                val loginResult: okhttp3.Response? =
                    OkHttp_Call.Calling_Network_WithJSONObj(
                        "https://api.shop.example/rest/V1/doAssignQuote",
                        json,
                        sessionManager?.headerAuth
                    )
                return loginResult?.body?.string()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        override fun onPostExecute(s: String?) {
            try {
                // Cancelled first so that the dialog closes on every outcome of the chain's last
                // step.
                dialog?.cancel()
                if (s != null && s.trim { it <= ' ' } != "") {
                    try {
                        val jsonObject = JSONObject(s)
                        // Only on success are the local cart rows deleted and the count taken from
                        // Total Items; any other success value leaves the local cart and the
                        // activity as they are, with no message.
                        if (jsonObject.optString("success") == "true") {
                            db?.deleteAll()
                            val array = jsonObject.optJSONObject("databind")
                            sessionManager?.setCART_ITEM_COUNT(array.optString("Total Items"))
                            // Return to the previous activity
                            val returnIntent = Intent()
                            activity?.setResult(Activity.RESULT_OK, returnIntent)
                            activity?.finish()
                        }
                    } catch (e: Exception) {
                        Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
                    }
                } else Toast.makeText(
                    activity,
                    "Server not responding",
                    Toast.LENGTH_LONG
                ).show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Posts the FCM device token with device details; the six positional params map to
     * devicetoken, devicetype, firstlogin, lastupdated, devicesrno and customerid. The reply is
     * not used.
     */
    private inner class SendTokenOnServer : AsyncTask<String?, String?, String?>() {
        override fun doInBackground(vararg params: String?): String? {
            var result_login: okhttp3.Response? = null
            val json = JSONObject()
            try {
                json.put("devicetoken", params[0])
                json.put("devicetype", params[1])
                json.put("firstlogin", params[2])
                json.put("lastupdated", params[3])
                json.put("devicesrno", params[4])
                json.put("customerid", params[5])
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // Failures are printed and return null; no other step waits on this task.
            return try {
                result_login =
                    OkHttp_Call.Calling_Network_WithJSONObj(
                        "https://api.shop.example/rest/V1/dotoken",
                        json,
                        sessionManager?.headerAuth
                    )
                result_login?.body?.string()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                null
            }
        }

        override fun onPostExecute(s: String?) {
            super.onPostExecute(s)
        }
    }

    companion object {
        private const val TAG = "SignUpFragment"
        /**
         * Request code that onActivityResult uses to tell Google sign-in results apart from
         * Facebook's.
         */
        private const val RC_SIGN_IN = 9001

        /**
         * ctx must be an Activity because it is cast to one; with no focused view the method
         * returns without hiding anything.
         */
        fun hideKeyboard(ctx: Context) {
            val inputManager =
                ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            // Check if no view has focus:
            val v = (ctx as Activity).currentFocus
                ?: return
            inputManager.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }
}
