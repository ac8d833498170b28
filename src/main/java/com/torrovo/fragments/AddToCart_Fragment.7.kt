package com.torrovo.fragments

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkError
import com.android.volley.NoConnectionError
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.toolbox.JsonObjectRequest
import com.facebook.CallbackManager
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.SignInButton
import com.google.android.gms.common.api.GoogleApiClient
import com.torrovo.Netwok_Calling.Volley_Singleton
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.adapter.AddtoCartFragmentRecycle
import com.torrovo.adapter.CartYouLikeAdapter
import com.torrovo.luluandsky.CustomProgressDialog
import com.torrovo.luluandsky.R
import com.torrovo.luluandsky.SignIn
import com.torrovo.support.SessionManager
import org.json.JSONException
import org.json.JSONObject

public class AddToCart_Fragment : Fragment(), View.OnClickListener,
        AddtoCartFragmentRecycle.MoveToWish, AddtoCartFragmentRecycle.Delete, GoogleApiClient.OnConnectionFailedListener,
        AddtoCartFragmentRecycle.Calling_Interface, CartYouLikeAdapter.ClickInteface {

    internal var sessionManager: SessionManager? = null
    internal var detector: ConnectionDetector? = null

    //Facebook
    private var callbackManager: CallbackManager? = null
    private var facebook: LoginButton? = null

    private var dialog: Dialog? = null
    private var discountPrice = 0

    private var mBottomSheetDialog: Dialog? = null
    private var gplus: SignInButton? = null
    //Google Plus
    private var googleApiClient: GoogleApiClient? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {

                // Apply the coupon code, or remove the applied one
                if (discountPrice == 0) {
                    if ((data?.getStringExtra("code")).toString() != "") {
                        if (detector?.isConnectingToInternet()!!) {
                            ApplyCoupon().execute(sessionManager?.userId, data?.getStringExtra("code"));
                        } else {
                            detector?.showSettingsAlert();
                        }

                    } else {
                        Toast.makeText(activity, "Enter Coupon code", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (detector?.isConnectingToInternet()!!) {
                        RemoveCoupon().execute(sessionManager?.userId)
                    } else {
                        detector?.showSettingsAlert();
                    }
                }
            }
        } else if (requestCode == RC_SIGN_IN) {
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data!!);
            if (result != null) {
                hadleSignInResult(result);
            }
        } else {
            if (requestCode != 100)
                callbackManager?.onActivityResult(requestCode, Activity.RESULT_OK, data);
        }
    }

    fun openBottomSheet(v: View) {
        val view = layoutInflater.inflate(R.layout.login_popup, null)
        mBottomSheetDialog = Dialog(requireActivity(), R.style.MaterialDialogSheet)
        mBottomSheetDialog?.setContentView(view)
        mBottomSheetDialog?.setCancelable(true)
        mBottomSheetDialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog?.window!!.setGravity(Gravity.BOTTOM);
        mBottomSheetDialog?.show()


        //Facebook Customized
        facebook = view.findViewById<View>(R.id.login_facebook_button) as LoginButton?
        CustmizedFacebookButton()

        //Google Plus Code
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        if (googleApiClient == null) {
            googleApiClient = GoogleApiClient.Builder(requireActivity())
                    .enableAutoManage(requireActivity() /* FragmentActivity */, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
        gplus = view.findViewById<View>(R.id.sign_in_button) as SignInButton?
        CustomizedgoogleButton()
        gplus?.setOnClickListener(this)
        val signin = view.findViewById<TextView>(R.id.signin)
        val signUp = view.findViewById<TextView>(R.id.signup)

        // Signin TextView
        signin.setOnClickListener {
            val intent = Intent(activity, SignIn::class.java)
            intent.putExtra("login_status", "1")
            startActivity(intent)
            mBottomSheetDialog?.dismiss()
        }

        signUp.setOnClickListener {
            val intent = Intent(activity, SignIn::class.java)
            intent.putExtra("login_status", "1")
            intent.putExtra("setIndexForPager", 1)
            startActivity(intent)
            mBottomSheetDialog?.dismiss()
        }
    }


    private fun CustmizedFacebookButton() {
        callbackManager = CallbackManager.Factory.create()
        facebook?.setReadPermissions("public_profile", "email", "user_friends")
        facebook?.registerCallback(callbackManager, mCallBack)
    }

    private fun CustomizedgoogleButton() {
        gplus?.setSize(SignInButton.SIZE_ICON_ONLY)
        gplus?.setColorScheme(SignInButton.COLOR_LIGHT)
        gplus?.setSize(SignInButton.SIZE_STANDARD)
        setGooglePlusButtonText(gplus!!, "GOOGLE")
    }


    protected fun setGooglePlusButtonText(signInButton: SignInButton, buttonText: String) {
        // Find the TextView that is inside of the SignInButton and set its text
        for (i in 0 until signInButton.childCount) {
            val v = signInButton.getChildAt(i)
            if (v is TextView) {
                v.setText(buttonText)
                return
            }
        }
    }


    private fun hadleSignInResult(result: GoogleSignInResult) {
        if (result.isSuccess) {
            //Getting google account
            val acct = result.signInAccount
            if (detector?.isConnectingToInternet()!!) {
                if (acct != null) {
                    LoginWithFacebook(acct.email!!, acct.email!! + "examplestore", acct.displayName!!);
                }
            } else {
                detector?.showSettingsAlert();
            }
        }
    }

    private fun LoginWithFacebook(social_email: String, social_id: String, social_firstname: String) {
        val progress = CustomProgressDialog.createProgressDialog(activity)
        progress?.show()
        val params: MutableMap<String, String> = HashMap()
        val jsonBody = JSONObject()
        jsonBody.put("email", social_email)
        jsonBody.put("password", social_id)
        jsonBody.put("firstname", social_firstname)
        val jsonObjRequest: JsonObjectRequest = object : JsonObjectRequest(Request.Method.POST, "https://apiv3.examplestore.example/rest/V1/dosocialsignup", jsonBody, Response.Listener<JSONObject?> { response ->
            try {
                progress?.dismiss()
                val obj = JSONObject(response.toString())
                if (obj.getJSONArray("parameters").getString(1).contentEquals("success")) {
                    sessionManager?.createLoginSession(obj.getJSONArray("parameters").getString(2),
                            obj.getJSONArray("parameters").getString(0),
                            obj.getJSONArray("parameters").getString(10),
                            obj.getJSONArray("parameters").getString(13),
                            jsonBody.getString("password"), "social", obj.getJSONArray("parameters").getString(5), obj.getJSONArray("parameters").getString(7), obj.getJSONArray("parameters").getString(11), obj.getJSONArray("parameters").getString(14), obj.getJSONArray("parameters").getString(12))
                    requireActivity().finish();
                } else {
                    Toast.makeText(activity, "Invalid email or password", Toast.LENGTH_LONG).show()
                }
            } catch (e: JSONException) {
                Toast.makeText(activity, Html.fromHtml("Network " +
                        "Error"), Toast.LENGTH_LONG).show()
            }
        }, Response.ErrorListener { error -> try {
            progress?.dismiss()
            if (error.javaClass == TimeoutError::class.java) {
                Toast.makeText(activity, "Time out error", Toast.LENGTH_LONG).show()
            } else if (error.javaClass == NoConnectionError::class.java) {
                Toast.makeText(activity, "Could not connect to Internet", Toast.LENGTH_LONG).show()
            } else if (error is AuthFailureError) {
                Toast.makeText(activity, "Auth Failure", Toast.LENGTH_LONG).show()
            } else if (error is ServerError) {
                Toast.makeText(activity, "Server error", Toast.LENGTH_LONG).show()
            } else if (error is NetworkError) {
                Toast.makeText(activity, "Network error", Toast.LENGTH_LONG).show()
            } else if (error is ParseError) {
                Toast.makeText(activity, "Parse error", Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            Toast.makeText(activity, "An error occured", Toast.LENGTH_LONG).show()
        }
        }) {
            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                headers["Authorization"] = sessionManager!!.headerAuth
                headers["Cache-Control"] = "max-age=0"
                return headers
            }
        }
        jsonObjRequest.setRetryPolicy(DefaultRetryPolicy(100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
        Volley_Singleton.getsInstance().getRequestQueue().add(jsonObjRequest)
    }

    companion object {
        private val RC_SIGN_IN = 0
    }
}
