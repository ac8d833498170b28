/*
 * Shows a screen where the signed-in user types an old password, a new one and a confirmation,
 * checks them on the device, and sends them to a web service to change the password. onCreate
 * styles the status bar and toolbar, then calls the no-argument findViewById, which reads the
 * stored user object, binds views, sets fonts, sends a screen view to the analytics tracker and
 * installs the submit listener. That listener validates the fields in a fixed order and, when
 * online, starts ChangePassword_Task. The task posts the email and passwords as JSON in the
 * background, then on the main thread reads the success flag and either returns to MainActivity or
 * shows the server's message.
 */
package com.torrovo.luluandsky

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.torrovo.Netwok_Calling.OkHttp_Call
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.support.SessionManager

import org.json.JSONException
import org.json.JSONObject

class ChangePasswrod_Activity : AppCompatActivity() {
    private var include: Toolbar? = null

    companion object {
        /**
         * Runs once, when the companion object is first initialised, and turns on AppCompat's
         * loading of vector drawables from resources for the whole process.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
        /**
         * Hides the soft keyboard for whichever view has focus. ctx must be an Activity or the
         * cast throws; if nothing has focus it returns without doing anything.
         */
        fun hideKeyboard(ctx: Context) {
            val inputManager:InputMethodManager = ctx.getSystemService (Context.INPUT_METHOD_SERVICE) as InputMethodManager;
            // check if no view has focus:
            val v = (ctx as Activity).getCurrentFocus() ?: return;

            inputManager.hideSoftInputFromWindow(v.windowToken, 0);
        } }



    private var password:EditText? = null
    private var confirmpassword:EditText? = null
    private var newpassword:EditText? = null

    private var passwordString: String? = null
    private var oldPasswordString: String? = null
    private var cnfPasswordString: String? = null

    private var sessionManager:SessionManager? = null;
    private var userid: String? = null
    private var jsonLogin: JSONObject? = null
    private var detector:ConnectionDetector? = null
    private var success:Boolean = false
    private var submit:TextView? = null


    private var face_one_text:Typeface?= null
    private var tv_oldpass:TextView ?= null
    private var tv_newpass:TextView ?= null
    private var tv_cnfpass:TextView ?= null




    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.change_password_activity)
        // Status bar styling is wrapped so a failure cannot stop the screen from opening. On API
        // 21 and above the window draws the bar and tints it header_status_bar; below that only
        // the flag is added.
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.header_status_bar))
            }
            else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        } catch (e:Exception) {

        }


        include = findViewById(R.id.toolbar)

        // The back arrow is tinted black with SRC_ATOP before it becomes the up indicator.
        val upArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
        upArrow.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)

        setSupportActionBar(include)

        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        getSupportActionBar()?.setDisplayShowHomeEnabled(true)
        getSupportActionBar()?.setHomeAsUpIndicator(upArrow)
        getSupportActionBar()?.setDisplayShowTitleEnabled(false)

        // If the font asset or the view setup throws, the trace is printed and onCreate still
        // returns, leaving whatever views were bound by then.
        try {
            face_one_text = Typeface.createFromAsset(assets, "fonts/source-sans-pro.regular.ttf")

            hideKeyboard(this)

            findViewById()
        } catch (e:Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Overloads the framework name with no arguments; the calls inside that pass an id still
     * resolve to Activity.findViewById. Must run after setContentView, since every lookup targets
     * change_password_activity.
     */
    fun findViewById(){
        try {
            sessionManager = SessionManager(this);
            // A failure to parse the stored user object is caught here, so binding below still
            // runs with userid left null.
            jsonLogin = JSONObject(sessionManager?.getUserObject())
            // optString returns an empty string for a missing key, so userid is only assigned when
            // user_id is present and non-empty.
            if (!jsonLogin?.optString("user_id").equals("", true)) {
                userid = jsonLogin?.optString("user_id")
            }
        } catch (e:Exception) {
            e.printStackTrace()
        }

        password = findViewById(R.id.password);
        detector = ConnectionDetector(this)
        // include is reassigned to toolbar_main here, after the action bar was already set from
        // the toolbar id in onCreate.
        include = findViewById(R.id.toolbar_main)
        tv_oldpass = findViewById(R.id.tv_oldpass)
        tv_cnfpass = findViewById(R.id.tv_cnfpass)
        tv_newpass = findViewById(R.id.tv_newpass)
        tv_newpass?.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Lato-Regular.ttf"))
        tv_oldpass?.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Lato-Regular.ttf"))
        tv_cnfpass?.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Lato-Regular.ttf"))

        submit = findViewById(R.id.signin)

        confirmpassword= findViewById(R.id.confirmpassword)
        password?.requestFocus()
        newpassword= findViewById(R.id.newpassword)

        // Get tracker.
        getApplication() as MyApplication
        val tracker: Tracker = MyApplication.getDefaultTracker()
        // Set screen name.
        tracker.setScreenName("Change Password")
        // Send a screen view.
        tracker.send(HitBuilders.ScreenViewBuilder().build())

        val logo_img = findViewById(R.id.logo_img) as ImageView

        logo_img.setOnClickListener {view ->
            Calling_Home.Calling_home_Fun(this)
        }

        password?.setTypeface(face_one_text);
        submit?.setTypeface(face_one_text);
        confirmpassword?.setTypeface(face_one_text);
        newpassword?.setTypeface(face_one_text);
        submit?.setTypeface(face_one_text);
        // Checks stop at the first failure, moving focus to that field and toasting why. For
        // example, old "abc" and new "abc12" fail the length rule (5 < 6) before the confirmation
        // is read. Any exception in the checks or in starting the task is swallowed, so the tap
        // then shows nothing.
        submit?.setOnClickListener {
            try {
                // toString on a null text gives the string "null", so these three values are never
                // null.
                oldPasswordString = password?.getText().toString()
                passwordString = newpassword?.getText().toString()
                cnfPasswordString = confirmpassword?.getText().toString()

                if (oldPasswordString?.length == 0) {
                    password?.requestFocus()
                    Toast.makeText(this,"Enter old password", Toast.LENGTH_LONG).show()
                } else if (passwordString?.length == 0) {
                    newpassword?.requestFocus()
                    Toast.makeText(this,"Enter new password", Toast.LENGTH_LONG).show()
                } else if (passwordString?.length!! < 6) {
                    newpassword?.requestFocus()
                    Toast.makeText(this,"Password should be min 6 char", Toast.LENGTH_LONG).show()
                } else if (cnfPasswordString?.length == 0) {
                    confirmpassword?.requestFocus()
                    Toast.makeText(this,"Re-enter new password", Toast.LENGTH_LONG).show()
                } else if (cnfPasswordString != passwordString) {
                    confirmpassword?.requestFocus()
                    Toast.makeText(this,"New password do not match re-enter password.", Toast.LENGTH_LONG).show()
                } else {
                    // The task only starts when the detector reports a connection; otherwise its
                    // settings alert is shown. The session email and the three passwords are
                    // passed in this order.
                    var internet = detector?.isConnectingToInternet();
                    if (internet!!) {
                        val changepasswordTask = ChangePassword_Task()
                        changepasswordTask.execute(sessionManager?.getEMAIL_ID(), oldPasswordString, passwordString, cnfPasswordString)
                    } else {
                        detector?.showSettingsAlert()
                    }
                }
            } catch (e:Exception) {

            }
        }
    }

    /**
     * Inner, so it can reach the activity's sessionManager, success, finish and startActivity.
     * AsyncTask runs onPreExecute and onPostExecute on the main thread and doInBackground on a
     * worker thread.
     */
    private inner class ChangePassword_Task : AsyncTask<String, String, String>()  {
        private var progressDialog: ProgressDialog? = null;
        override fun onPreExecute() {
            // Each tap creates a new task, so the dialog is normally built here; the else branch
            // only re-shows one that already exists.
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(this@ChangePasswrod_Activity)
                progressDialog?.show()
            } else {
                progressDialog?.show()
            }
            super.onPreExecute()
        }

        override fun doInBackground(vararg args: String?): String? {
            var response: String? = null
            // Only the first three args go into the body: email, old password and new password.
            var json:JSONObject = JSONObject()
            try {
                json.put("email", args[0])
                json.put("oldpassword", args[1])
                json.put("newpassword", args[2])
            } catch (e:JSONException) {
                e.printStackTrace()
            }
            try {
                // Posts the JSON with the session's auth header and reads the whole body as a
                // string. Any network or read error returns null, which onPostExecute reports as a
                // web service error.
                response = OkHttp_Call.Calling_Network_WithJSONObj("https://apiv3.shop.example/rest/V1/dopassupdate", json, sessionManager?.getHeaderAuth())?.body?.string()
            } catch (e:Exception) {
                e.printStackTrace()
                return null
            }
            return response
        }

        override fun onPostExecute(result: String?) {
            try {
                // A null result and an empty body both get the same error toast without any
                // parsing.
                if (result == null) {
                    Toast.makeText(this@ChangePasswrod_Activity, "Web service error", Toast.LENGTH_LONG).show()
                } else if (result == "") {
                    Toast.makeText(this@ChangePasswrod_Activity, "Web service error", Toast.LENGTH_LONG).show()
                } else {
                    try {
                        var jsonObject:JSONObject = JSONObject(result)
                        // getBoolean throws when "success" is missing or not a boolean. The inner
                        // catch then shows an error toast, and the dialog below is
                        // still dismissed.
                        success = jsonObject.getBoolean("success")
                        if (success) {
                            Toast.makeText(this@ChangePasswrod_Activity, jsonObject.optString("data"), Toast.LENGTH_LONG).show()
                            // The server's data message is toasted, this screen is finished, and
                            // MainActivity is started with the notification extra set to the
                            // string "false".
                            finish()
                            val intent = Intent(this@ChangePasswrod_Activity, MainActivity::class.java)
                            intent.putExtra("notification", "false");
                            startActivity(intent);
                        } else {
                            Toast.makeText(this@ChangePasswrod_Activity,jsonObject.optString("data"), Toast.LENGTH_LONG).show();
                        }
                    } catch (e:Exception) {
                        e.printStackTrace()
                        Toast.makeText(this@ChangePasswrod_Activity, "Web service error", Toast.LENGTH_LONG).show()
                    }
                }
                // Every path through the inner branches reaches this line, so the progress dialog
                // closes whether the change succeeded, was refused or could not be parsed.
                progressDialog?.dismiss()
            } catch (e:Exception) {
                e.printStackTrace()
            }
            super.onPostExecute(result)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Only the toolbar's up button is handled, which closes this screen; the call still goes on to
     * the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.getItemId()

        if (id == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }
}
