/*
 * Lets a signed-in user delete their account. On open it fetches HTML content from the server and
 * shows it, and the delete button sends a deletion request only when the terms checkbox is ticked.
 * Both requests go through a Retrofit Controller built with the session's auth header and share
 * one loader. A successful deletion shows the server's message, clears the stored session, logs
 * out of Facebook when signed in there, and closes the screen.
 */
package com.torrovo.luluandsky

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton

import com.facebook.AccessToken
import com.facebook.Profile
import com.facebook.login.LoginManager
import com.tuyenmonkey.mkloader.MKLoader
import com.torrovo.Controller.Controller
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Pojo.DeleteAccountRequest
import com.torrovo.Pojo.DeleteAccountResponse
import com.torrovo.Pojo.DeleteContent
import com.torrovo.Pojo.DeleteContentResponse
import com.torrovo.Utils.Utils
import com.torrovo.support.SessionManager

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeleteAccountActivity : AppCompatActivity() {
    private var imgBtnBack: ImageButton? = null
    private var tvContent: TextView? = null
    private var checkboxTerm: CheckBox? = null
    private var btnDelete: AppCompatButton? = null
    private var btnKeep: AppCompatButton? = null
    private var mkLoader: MKLoader? = null
    private var mContext: Context? = null
    private var sessionManager: SessionManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delete_account)
        mContext = this
        sessionManager = SessionManager(this)

        imgBtnBack = findViewById(R.id.imgBtnBack)
        tvContent = findViewById(R.id.tvContent)
        checkboxTerm = findViewById(R.id.checkboxTerm)
        btnDelete = findViewById(R.id.btnDelete)
        btnKeep = findViewById(R.id.btnKeep)
        mkLoader = findViewById(R.id.mkLoader)

        // Back and Keep both close the screen without sending any request.
        imgBtnBack!!.setOnClickListener { finish() }
        btnDelete!!.setOnClickListener {
            // Deletion needs the terms checkbox; otherwise only a toast appears.
            if (checkboxTerm!!.isChecked) {
                deleteAccount()
            } else {
                Toast.makeText(mContext, "Select terms and conditions", Toast.LENGTH_LONG).show()
            }
        }
        btnKeep!!.setOnClickListener { finish() }
        // The content load starts right away, so it can overlap a delete request; both toggle the
        // same loader, and whichever returns first hides it.
        getDeleteContent()
    }

    private fun deleteAccount() {
        mkLoader!!.visibility = View.VISIBLE
        val controller = RetrofitClient
                .getRetrofitClientUser(sessionManager!!.headerAuth)
                .create(Controller::class.java)
        val request = DeleteAccountRequest()
        // The account to delete is named by the stored user id and email.
        request.customerid = sessionManager!!.userId
        request.email = sessionManager!!.getEMAIL_ID()
        controller.getDeleteAccountResponse(request).enqueue(object : Callback<DeleteAccountResponse?> {
            override fun onResponse(call: Call<DeleteAccountResponse?>, response: Response<DeleteAccountResponse?>) {
                mkLoader!!.visibility = View.GONE
                if (response.body() != null) {
                    val responseTemp = response.body()
                    // success is compared as the string "true"; any other value, or a null body,
                    // only hides the loader and shows nothing.
                    if (responseTemp!!.success == "true") {
                        Toast.makeText(mContext, responseTemp.data, Toast.LENGTH_LONG).show()
                        // Only a confirmed deletion clears the session and closes the screen.
                        logoutApp()
                    }
                }
            }

            override fun onFailure(call: Call<DeleteAccountResponse?>, t: Throwable) {
                t.printStackTrace()
                mkLoader!!.visibility = View.GONE
                // A network failure leaves the session untouched, so the user can retry from the
                // same screen.
                Toast.makeText(mContext, "Account could not be deleted. Please try again.", Toast.LENGTH_LONG).show()
            }
        })
    }

    private fun logoutApp() {
        // Resets the stored user, contact, cart, wish list and address values and sets loginState
        // false.
        sessionManager?.userId = ""
        sessionManager?.username = ""
        sessionManager?.setEMAIL_ID("")
        sessionManager?.mobile = ""
        sessionManager?.loginState = false
        sessionManager?.setCART_ITEM_COUNT("0")
        sessionManager?.setWishListCounter(0)
        sessionManager?.shipping_ID = ""
        sessionManager?.billing_ID = ""
        Utils.flag = true

        //Facebook logout
        if (AccessToken.getCurrentAccessToken() != null && Profile.getCurrentProfile() != null) {
            LoginManager.getInstance().logOut()
        }
        finish()
    }

    private fun getDeleteContent() {
        mkLoader!!.visibility = View.VISIBLE
        val controller = RetrofitClient
                .getRetrofitClientUser(sessionManager!!.headerAuth)
                .create(Controller::class.java)
        controller.getDeleteAccountContent().enqueue(object : Callback<DeleteContentResponse?> {
            override fun onResponse(call: Call<DeleteContentResponse?>, response: Response<DeleteContentResponse?>) {
                mkLoader!!.visibility = View.GONE
                if (response.body() != null) {
                    val responseTemp = response.body()
                    if (responseTemp!!.success == "true") {
                        val `object`: DeleteContent = response.body()!!.data!!
                        val content = `object`.content
                        // Android N (API 24) and above take a mode flag; older versions use the
                        // one-argument fromHtml.
                        tvContent!!.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT)
                        } else {
                            Html.fromHtml(content)
                        }
                    }
                }
            }

            // A failed content load shows no message and leaves tvContent as the layout set it.
            override fun onFailure(call: Call<DeleteContentResponse?>, t: Throwable) {
                t.printStackTrace()
                mkLoader!!.visibility = View.GONE
            }
        })
    }
}
