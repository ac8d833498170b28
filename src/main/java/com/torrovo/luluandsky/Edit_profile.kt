/*
 * Shows the signed-in user's name and email and lets the user edit and save them. Each time the
 * screen resumes, GetUserProfile_Task posts the session's user id to the server and fills the two
 * fields from the "databind" object in the reply. The fields start read-only. The edit button
 * restores their saved key listeners and shows the toolbar's done and cross icons. Cross returns
 * to read-only and reloads from the server, while done validates and runs UpdateUserProfile_Task.
 * Both tasks share the views and the success flag, and on a successful update the name is stored
 * in the session and the activity finishes.
 */
package com.torrovo.luluandsky

import android.app.ProgressDialog
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.method.KeyListener
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.torrovo.Netwok_Calling.OkHttp_Call
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.support.SessionManager

import java.util.regex.Matcher
import java.util.regex.Pattern

import org.json.JSONException
import org.json.JSONObject

class Edit_profile : AppCompatActivity() {

    /**
     * Created in findViewById; supplies the user id and auth header for both requests and receives
     * the new username after a successful update.
     */
    private var sessionManager: SessionManager? = null

    private var username: EditText? = null
    private var user_email: EditText? = null
    /**
     * The fields' own key listeners are kept here because view mode sets keyListener to null, and
     * edit mode needs the originals back to accept typing again.
     */
    private var usernameKeyListener: KeyListener? = null
    private var emailKeyListener: KeyListener? = null
    private var hint_name: TextView? = null
    private var hint_email: TextView? = null

    /**
     * Last values loaded from the server; the done handler declares its own locals with the same
     * names, so these fields are only written by the fetch.
     */
    private var firstname = ""
    private var email = ""

    private var detector: ConnectionDetector? = null
    private var toolbar: Toolbar? = null

    private var search: ImageView? = null
    private var cart: ImageView? = null
    private var cartItems: TextView? = null
    private var wishlist: ImageView? = null
    private var wishlist_items: TextView? = null
    private var cross: ImageView? = null
    /**
     * Written by whichever task's response arrives last; each response overwrites it.
     */
    private var success = false

    /**
     * The edit button, done and cross icons switch between view mode (edit button visible) and
     * edit mode (done and cross visible).
     */
    private var editButton: FloatingActionButton? = null
    private var done: ImageView? = null
    private var editprofile: ImageView? = null


    //about: Method called on Activity creation

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.edit_profile)


        try {
            findViewById()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    //about:onresume, call or load data when activity relaunch
    public override fun onResume() {
        super.onResume()
        try{
            // detector is only assigned inside findViewById, so if setup failed before that point
            // the !! throws here and is caught, and nothing is loaded.
            if (detector!!.isConnectingToInternet) {
                // An AsyncTask instance can execute only once, so a new task is created on every
                // resume.
                val obj = GetUserProfile_Task()
                obj.execute(sessionManager?.getUserId())
            } else {
                detector!!.showSettingsAlert()
            }
        }catch (e: Exception){
            e.printStackTrace()
        }

    }

    // about : find all  the views from xml and do the operations

    fun findViewById() {

        try {
            sessionManager = SessionManager(this)
            detector = ConnectionDetector(this)

            toolbar = findViewById(R.id.toolbar1)

            username = findViewById(R.id.name)
            user_email = findViewById(R.id.email)

            editButton = findViewById(R.id.edit_btn)

            // The edit-profile, done, search, cart, wishlist and cross views are looked up inside
            // the toolbar, not the whole layout.
            editprofile = toolbar?.findViewById(R.id.editProfile)
            editprofile?.visibility = View.GONE

            done = toolbar?.findViewById(R.id.done)
            search = toolbar?.findViewById(R.id.search)
            cart = toolbar?.findViewById(R.id.cart)
            cartItems = toolbar?.findViewById(R.id.cart_items)
            wishlist = toolbar?.findViewById(R.id.wishlist)
            wishlist_items = toolbar?.findViewById(R.id.wishlist_items)
            cross = toolbar?.findViewById(R.id.cross)

            hint_name = findViewById(R.id.hint_name)
            hint_email = findViewById(R.id.hint_email)

            hint_name?.typeface = Typeface.createFromAsset(assets, "fonts/Lato-Regular.ttf")
            hint_email?.typeface = Typeface.createFromAsset(assets, "fonts/Lato-Regular.ttf")

            // Captured before the listeners are cleared below; capturing afterwards would save
            // null and edit mode could never restore typing.
            usernameKeyListener = username?.keyListener
            emailKeyListener = user_email?.keyListener

            username?.keyListener = null
            username?.isEnabled = false

            user_email?.keyListener
            user_email?.isEnabled = false

            // calling Home Screen using function
            val logo = findViewById<ImageView>(R.id.logo_img)
            logo.setOnClickListener { Calling_Home.Calling_home_Fun(this@Edit_profile) }

            // None of these toolbar actions are used on this screen; cross is shown later, only in
            // edit mode.
            search?.visibility = View.INVISIBLE
            cart?.visibility = View.INVISIBLE
            cartItems?.visibility = View.INVISIBLE
            wishlist?.visibility = View.INVISIBLE
            wishlist_items?.visibility = View.INVISIBLE
            cross?.visibility = View.INVISIBLE


            //For set tool bar
            setSupportActionBar(toolbar)

            // setting back button
            val upArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
            // SRC_ATOP paints black only where the arrow drawable is opaque, so its shape is kept.
            upArrow.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
            supportActionBar?.setHomeAsUpIndicator(upArrow)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)

            supportActionBar?.setDisplayShowTitleEnabled(false)

            //for status bar colour
            try {
                // Window.statusBarColor exists from API 21; older versions only get the flag. Any
                // exception is swallowed so status-bar styling cannot stop the rest of the setup.
                if (Build.VERSION.SDK_INT >= 21) {
                    val window = this@Edit_profile.window
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    //finally change the color
                    window.statusBarColor = ContextCompat.getColor(this@Edit_profile, R.color.header)
                } else {
                    val window = this@Edit_profile.window
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                }
            } catch (e: Exception) {
            }

            editButton?.setOnClickListener {
                editButton?.visibility = View.INVISIBLE
                username?.keyListener = usernameKeyListener
                username?.isEnabled = true
                // Puts the cursor after the last character, e.g. for "Anna" at index 4.
                username?.setSelection(username?.text?.length!!)


                user_email?.keyListener = emailKeyListener
                user_email?.isEnabled = true

                done?.visibility = View.VISIBLE
                cross?.visibility = View.VISIBLE
                editprofile?.visibility = View.INVISIBLE
            }

            // Cancelling does not restore local copies; edits are discarded by fetching the
            // profile again from the server.
            cross?.setOnClickListener {
                cross?.visibility = View.INVISIBLE
                done?.visibility = View.INVISIBLE

                editButton?.visibility = View.VISIBLE
                username?.keyListener = null
                username?.isEnabled = false

                user_email?.keyListener
                user_email?.isEnabled = false

                // user Call for Network Module and get output based upon Input
                if (detector!!.isConnectingToInternet) {
                    val obj = GetUserProfile_Task()
                    obj.execute(sessionManager?.getUserId())
                } else {
                    detector!!.showSettingsAlert()
                }

            }

            done?.setOnClickListener {
                // The trim predicate drops spaces and control characters, so a name of "   " has
                // length 0 and triggers the "Enter name" prompt.
                if (username?.text.toString().trim { it <= ' ' }.length == 0) {
                    username?.requestFocus()
                    Toast.makeText(applicationContext, "Enter name", Toast.LENGTH_LONG).show()
                } else if (!isValidEmail(user_email?.text.toString())) {
                    if (user_email?.text.toString() == null || user_email?.text.toString().equals("", ignoreCase = true)) {
                        Toast.makeText(applicationContext, "Enter email", Toast.LENGTH_LONG).show()

                    } else if (!isValidEmail(user_email?.text.toString())) {
                        Toast.makeText(applicationContext, "Enter valid email id ", Toast.LENGTH_LONG).show()

                    }
                } else {
                    val firstname = username?.text.toString()
                    val email = user_email?.text.toString()

                    //for network connection calling
                    if (detector!!.isConnectingToInternet) {
                        val obj = UpdateUserProfile_Task()
                        // The argument order firstname, user id, email must match param[0],
                        // param[1] and param[2] in UpdateUserProfile_Task.doInBackground.
                        obj.execute(firstname, sessionManager?.getUserId(), email)
                    } else {
                        detector!!.showSettingsAlert()
                    }

                }

            }


        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }

    }


    // about : function to verify the email address is valid or not
    private fun isValidEmail(email: String): Boolean {

        val pattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"
        var matcher: Matcher? = null

        // The pattern is compiled again on every call.
        val mPattern = Pattern.compile(pattern)
        matcher = mPattern.matcher(email)
        return matcher!!.matches()
    }


//about: option item for toolbar back button finish the activity

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // android.R.id.home is the back arrow enabled in findViewById; the activity finishes and
        // the item is still passed to the superclass.
        if (id == android.R.id.home) {
            finish()

        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Posts {"customerid": id} to the profile endpoint in the background and returns the raw
     * response body, or null on any failure.
     */
    private inner class GetUserProfile_Task : AsyncTask<String, String, String>() {

        private var progressDialog: ProgressDialog? = null

        override fun onPreExecute() {
            // The dialog field starts null in every new task instance, so the first branch is the
            // one that runs.
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(this@Edit_profile)
                progressDialog?.show()
            } else if (progressDialog != null) {
                progressDialog!!.show()
            }
            super.onPreExecute()
        }

        override fun doInBackground(vararg param: String): String? {
            val form = JSONObject()
            try {
                // A failed put is only logged; the request is still sent with whatever the form
                // holds.
                form.put("customerid", param[0])

            } catch (e: JSONException) {
                e.printStackTrace()
            }

            var re_data: String? = null
            try {
                val response = OkHttp_Call.Calling_Network_WithJSONObj("https://api.shop.example/rest/V1/doGetProfile",
                        form, sessionManager?.getHeaderAuth())

                // A null response yields a null result; reading the body consumes it, so it is
                // read exactly once here.
                re_data = response?.body?.string() ?: null

                // Returns from inside the try; an exception from the call or body read falls
                // through to the null below.
                return re_data

            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

        /**
         * A null result shows no message; the dialog is still dismissed.
         */
        override fun onPostExecute(result: String?) {
            try {
                if (result != null) {
                    try {
                        val resobj = JSONObject(result)
                        // A missing or non-boolean "success" throws and is caught by the inner
                        // catch, so the fields keep their previous text.
                        success = resobj.getBoolean("success")
                        if (success) {
                            success = resobj.getBoolean("success")
                            // If "databind" is absent this is null, and the next line throws into
                            // the inner catch, leaving the fields unchanged.
                            val Descobj = resobj.optJSONObject("databind")

                            firstname = Descobj.optString("firstname")
                            // optString returns the text "null" for a JSON null. A JSON null value
                            // is replaced with an empty string, so a null shows as an empty field.
                            firstname = if (Descobj.isNull("firstname")) "" else firstname

                            email = Descobj.optString("email")
                            email = if (Descobj.isNull("email")) "" else email

                            username?.setText(firstname)
                            user_email?.setText(email)

                        } else {
                            // On failure the whole raw response text is shown as the toast.
                            Toast.makeText(this@Edit_profile, result, Toast.LENGTH_LONG).show()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                progressDialog?.dismiss()

            } catch (e: Exception) {
                e.printStackTrace()
            }

            super.onPostExecute(result)
        }
    }


    /**
     * Posts firstname, customerid and email to the update endpoint and returns the raw response
     * body, or null if the call throws.
     */
    private inner class UpdateUserProfile_Task : AsyncTask<String, String, String>() {
        private var progressDialog: ProgressDialog? = null


        override fun onPreExecute() {
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(this@Edit_profile)
                progressDialog?.show()
            } else if (progressDialog != null) {
                progressDialog!!.show()
            }
            super.onPreExecute()
        }

        override fun doInBackground(vararg param: String): String? {
            val form = JSONObject()
            try {
                form.put("firstname", param[0])
                form.put("customerid", param[1])
                form.put("email", param[2])


            } catch (e: JSONException) {
                e.printStackTrace()
            }

            var re_data: String? = null
            try {
                val response = OkHttp_Call.Calling_Network_WithJSONObj("https://api.shop.example/rest/V1/doProfileupdate", form,
                        sessionManager?.getHeaderAuth())
                        // The body string is assigned inside the try; a null response leaves
                        // re_data null.
                        re_data = response?.body?.string() ?: null

            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception from the call ends the task with null, which onPostExecute reports
                // as "web service error".
                return null
            }

            return re_data
        }

        override fun onPostExecute(result: String?) {
            try {
                // Null and whitespace-only results both produce the same "web service error"
                // toast.
                if (result == null) {
                    Toast.makeText(this@Edit_profile, "web service error", Toast.LENGTH_LONG).show()
                } else if (result.trim { it <= ' ' } == "") {
                    Toast.makeText(this@Edit_profile, "web service error", Toast.LENGTH_LONG).show()
                } else {
                    try {
                        val resobj = JSONObject(result)
                        success = resobj.getBoolean("success")
                        if (success) {
                            // Stores the name as currently shown in the field, which is the value
                            // that was sent.
                            if (sessionManager!= null)
                                {
                                    sessionManager!!.setUsername(username?.text.toString())
                                }
                            // The server's "data" string is the message; optString gives an empty
                            // string if it is absent.
                            Toast.makeText(this@Edit_profile, resobj.optString("data"), Toast.LENGTH_LONG)
                                    .show()
                            done?.visibility = View.INVISIBLE
                            cross?.visibility = View.INVISIBLE

                            editButton?.visibility = View.VISIBLE
                            username?.keyListener = null
                            username?.isEnabled = false

                            user_email?.keyListener
                            user_email?.isEnabled = false
                            // The screen closes after a successful save, so the next open fetches
                            // the saved values again.
                            finish()

                        } else {
                            Toast.makeText(this@Edit_profile, resobj.optString("data"), Toast.LENGTH_LONG).show()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                // Dismissed in every branch above, including after a JSON parse failure, since the
                // inner catch does not rethrow.
                progressDialog?.dismiss()

            } catch (e: Exception) {
                e.printStackTrace()
            }

            super.onPostExecute(result)
        }
    }



    /**
     * Runs once when the class is loaded, before any instance exists, so AppCompat can inflate
     * vector drawables referenced from resources on older platform versions.
     */
    companion object {
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
