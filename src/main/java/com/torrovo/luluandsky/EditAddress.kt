/*
 * Lets a signed-in user edit one saved address. On every resume it posts the session's customer
 * id, scans the returned address list for the entry whose id matches the intent's "addressId"
 * extra, and fills the form from it. Entering a pincode of exactly six characters starts a lookup
 * that fills city and state, and any other length clears them. Submitting checks the fields in a
 * fixed order and posts them with the chosen address type; a success reply closes the screen. The
 * three background tasks reach the activity's views and session and all write the shared success
 * flag.
 */
package com.torrovo.luluandsky

import android.app.ProgressDialog
import android.content.Intent
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.torrovo.Netwok_Calling.OkHttp_Call
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.support.SessionManager

import org.json.JSONObject

class EditAddress : AppCompatActivity() {
    private var session: SessionManager? = null
    private var cd: ConnectionDetector? = null
    private var toolbar: Toolbar? = null
    /**
     * The launching intent, kept only so onCreate can read the address id from it.
     */
    private var data: Intent? = null
    /**
     * Overwritten by whichever of the three tasks finished last, and read only right after it is
     * set, so no task relies on another's value.
     */
    internal var success = false
    /**
     * These copies of the form texts are filled only by update_Address, just before they are
     * handed to the update task.
     */
    private var name_str: String? = null
    private var address1_txt: String? = null
    private var address2_txt: String? = null
    private var mobile_txt: String? = null
    private var city_txt: String? = null
    private var state_txt: String? = null
    private var pincode_txt: String? = null
    private var name_text: EditText? = null
    private var address1: EditText? = null
    private var address2: EditText? = null
    private var mobile: EditText? = null
    private var city: TextView? = null
    private var state: TextView? = null
    private var pincode: EditText? = null
    private var type_address: TextView? = null
    private var submit: TextView? = null
    private var addressText = ""
    /**
     * Compared with each fetched entry's "id" to pick the address to show, then sent back as
     * "addressid" on update.
     */
    private var address_ID = ""
    private var face_one_text: Typeface? = null
    private var face_one_bold: Typeface? = null

    private var contactDtlLBL: TextView? = null
    private var addressDtlLBL: TextView? = null
    private var saveAsLBL: TextView? = null
    private var landmarkET: EditText? = null
    private var homeAddress: RadioButton? = null
    private var officeAddress: RadioButton? = null
    private var radioGroup: RadioGroup? = null
    private var defaultCheckBox: CheckBox? = null
    /**
     * Starts as "HOME" and changes only when the radio group reports a change, so loading an
     * address from the server never changes it.
     */
    private var addressType = "HOME"

    companion object {
        // Allow vector drawables from resources on older devices
        init {
            // The companion's init block runs once, on the class's first use, so the setting is
            // already in place before the first onCreate inflates the layout.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        }
    }



    /**
     * The whole setup sits in one try, but it catches only Resources.NotFoundException, so any
     * other exception raised here still ends onCreate with an error.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            setContentView(R.layout.add__new__address)
            face_one_text = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
            face_one_bold = Typeface.createFromAsset(assets, "fonts/LuluSans-Bold.ttf")
            toolbar = findViewById(R.id.toolbar)
            try {
                // From API 21 the status bar is tinted. Below that only the flag is added, and any
                // failure in either branch is ignored so that styling cannot stop setup.
                if (Build.VERSION.SDK_INT >= 21) {
                    val window = this.window
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.statusBarColor = ContextCompat.getColor(this@EditAddress, R.color.header_status_bar)
                } else {
                    val window = this.window
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                }
            } catch (e: Exception) {
            }

            setSupportActionBar(toolbar)
            // SRC_ATOP keeps the arrow's shape and paints its visible pixels black.
            val upArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
            upArrow.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
            supportActionBar?.setHomeAsUpIndicator(upArrow)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
            supportActionBar?.setDisplayShowTitleEnabled(false)
            session = SessionManager(this@EditAddress)
            cd = ConnectionDetector(this@EditAddress)
            data = intent
            // The intent must carry a string extra named "addressId". Without it the !! throws a
            // NullPointerException, which the Resources.NotFoundException catch does not handle.
            address_ID = data?.getStringExtra("addressId")!!
            name_text = findViewById(R.id.name)
            address1 = findViewById(R.id.address1)
            address2 = findViewById(R.id.address2)
            mobile = findViewById(R.id.mobile)
            city = findViewById(R.id.city)
            state = findViewById(R.id.state)
            pincode = findViewById(R.id.pincode)
            type_address = findViewById(R.id.type_address)
            val logo = findViewById<ImageView>(R.id.logo_img)
            logo.setOnClickListener { Calling_Home.Calling_home_Fun(this@EditAddress) }
            submit = findViewById(R.id.submit)


            contactDtlLBL = findViewById(R.id.contactDtlLBL)
            addressDtlLBL = findViewById(R.id.addressDtlLBL)
            saveAsLBL = findViewById(R.id.saveAsLBL)
            landmarkET = findViewById(R.id.landmarkET)

            homeAddress = findViewById(R.id.homeAddress)
            officeAddress = findViewById(R.id.officeAddress)
            radioGroup = findViewById(R.id.groupradio)
            defaultCheckBox = findViewById(R.id.defaultCheckBox)

            name_text?.typeface = face_one_text
            address1?.typeface = face_one_text
            address2?.typeface = face_one_text
            mobile?.typeface = face_one_text
            city?.typeface = face_one_text
            state?.typeface = face_one_text
            pincode?.typeface = face_one_text
            type_address?.typeface = face_one_text
            submit?.typeface = face_one_text

            contactDtlLBL?.typeface = face_one_bold
            addressDtlLBL?.typeface = face_one_bold
            saveAsLBL?.typeface = face_one_bold

            landmarkET?.typeface = face_one_text
            homeAddress?.typeface = face_one_text
            officeAddress?.typeface = face_one_text

            defaultCheckBox?.typeface = face_one_text

            // The clicked view is passed in, but update_Address never reads it.
            submit?.setOnClickListener {
                update_Address(
                    submit!!
                )
            }

            pincode?.addTextChangedListener(object : TextWatcher {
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

                    // A full pincode fills in city and state from the server
                    if (s.length == 6) {
                        // The field's text is read rather than s, which holds the same value. Any
                        // edit that leaves exactly six characters starts a new lookup, including
                        // replacing one digit of a full pincode. For example, typing "560001"
                        // looks it up, and deleting one character then leaves five and clears city
                        // and state.
                        SetState_City().execute(pincode?.text.toString())
                    } else {
                        city?.text = ""
                        state?.text = ""
                    }
                }

                override fun afterTextChanged(s: Editable) {

                }
            })

            // addressType becomes whatever label the checked button shows, so changing the button
            // text in the layout changes the value sent to the server.
            radioGroup?.setOnCheckedChangeListener { group, checkedId ->

                // Gets the currently checked radio button
                val checkedRadioButton = findViewById<RadioButton>(group.checkedRadioButtonId)
                addressType = checkedRadioButton.text.toString()
            }

        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * This runs on every resume, not only the first, so coming back from another screen reloads
     * the address and overwrites edits not yet saved.
     */
    override fun onResume() {
        super.onResume()
        if (cd?.isConnectingToInternet!!) {
            Get_Address_To_Edit_Task().execute(session?.userId)
        } else {
            cd?.showSettingsAlert()
        }
    }

    /**
     * Checks run in this order: name, mobile, pincode, the two address lines, city and state for
     * emptiness, then the mobile and pincode lengths. The first check that fails focuses its
     * field, shows a toast and returns, so one submit reports at most one problem. trim drops
     * every character up to and including a space, which covers control characters too, and
     * subSequence over the full length is the whole string, so each empty check means "blank after
     * trimming".
     */
    fun update_Address(v: View) {
        try {
            val name = name_text?.text.toString()
            val UserName = name.trim { it <= ' ' }
            if (UserName.subSequence(0, UserName.length).toString() == "") {
                name_text?.requestFocus()
                Toast.makeText(
                    applicationContext, "Enter name",
                    Toast.LENGTH_LONG
                ).show()
                return
            }
            val number = mobile?.text.toString()
            val mobileNo = number.trim { it <= ' ' }
            if (mobileNo.subSequence(0, mobileNo.length).toString() == "") {
                mobile?.requestFocus()
                Toast.makeText(
                    applicationContext, "Enter mobile",
                    Toast.LENGTH_LONG
                ).show()
                return
            }
            val pin = pincode?.text.toString()
            val pincodeNo = pin.trim { it <= ' ' }
            if (pincodeNo.subSequence(0, pincodeNo.length).toString() == "") {
                pincode?.requestFocus()
                Toast.makeText(
                    applicationContext, "Enter pincode",
                    Toast.LENGTH_LONG
                ).show()
                return
            }
            val add1 = address1?.text.toString()
            val address1Text = add1.trim { it <= ' ' }
            if (address1Text.subSequence(0, address1Text.length).toString() == "") {
                address1?.requestFocus()
                Toast.makeText(
                    applicationContext, "Enter House no, Building, Street, Area",
                    Toast.LENGTH_LONG
                ).show()
                return
            }
            val add2 = address2?.text.toString()
            val address2Text = add2.trim { it <= ' ' }
            if (address2Text.subSequence(0, address2Text.length).toString() == "") {
                address2?.requestFocus()
                Toast.makeText(
                    applicationContext, "Enter Locality/Town",
                    Toast.LENGTH_LONG
                ).show()
                return
            }
            // City and state are TextViews filled by the pincode lookup or the loaded address, so
            // they are empty here when the lookup failed or was cleared.
            val cityT = city?.text.toString()
            val cityText = cityT.trim { it <= ' ' }
            if (cityText.subSequence(0, cityText.length).toString() == "") {
                city?.requestFocus()
                Toast.makeText(
                    applicationContext, "Enter city",
                    Toast.LENGTH_LONG
                ).show()
                return
            }
            val stat = state?.text.toString()
            val stateText = stat.trim { it <= ' ' }
            if (stateText.subSequence(0, stateText.length).toString() == "") {
                state?.requestFocus()
                Toast.makeText(
                    applicationContext, "Enter state",
                    Toast.LENGTH_LONG
                ).show()
                return
            }
            val mobileCheck = mobile?.text.toString()
            val mobileNumber = mobileCheck.trim { it <= ' ' }
            // Only a minimum is checked on the trimmed text. Nine characters fail, while 10 or 12
            // pass, and characters other than digits are not looked at.
            if (mobileNumber.subSequence(0, mobileNumber.length).toString().length < 10) {
                mobile?.requestFocus()
                Toast.makeText(
                    applicationContext, "Enter 10 digit mobile no.",
                    Toast.LENGTH_LONG
                ).show()
                return
            }

            // Unlike the checks above, this length counts the raw text, so surrounding spaces
            // count toward the six. For example, " 1234 " has length 6 and passes.
            val pinLength = pincode?.text?.length
            if (pinLength!! < 6) {
                pincode?.requestFocus()
                Toast.makeText(
                    applicationContext, "Please enter 6 digit pincode",
                    Toast.LENGTH_LONG
                ).show()
                return
            }
            // The raw, untrimmed texts are what get sent, because trimming was used only for the
            // checks.
            name_str = name_text?.text.toString()
            address1_txt = address1?.text.toString()
            address2_txt = address2?.text.toString()
            mobile_txt = mobile?.text.toString()
            city_txt = city?.text.toString()
            state_txt = state?.text.toString()
            pincode_txt = pincode?.text.toString()

            // The order of these arguments fixes the indexes that Update_Address_Task reads: 0
            // address id, 1 state, 2 city, 3 first line, 4 second line, 5 mobile, 6 pincode, 7
            // name, 8 customer id, 9 landmark.
            if (cd?.isConnectingToInternet!!) {
                Update_Address_Task().execute(
                    address_ID , state_txt ,city_txt , address1_txt , address2_txt ,
                    mobile_txt  , pincode_txt , name_str , session?.userId , landmarkET?.text.toString()
                )
            } else {
                cd?.showSettingsAlert()
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The toolbar's up arrow closes this screen without saving, and the item is still passed on to
     * super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    /**
     * Loads the customer's saved addresses and fills the form with the one being edited.
     */
    private inner class Get_Address_To_Edit_Task : AsyncTask<String, String, String>() {
        /**
         * The dialog is created in onPreExecute and dismissed in onPostExecute, and each task
         * instance holds its own.
         */
        private var progressDialog: ProgressDialog? = null

        override fun onPreExecute() {
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(this@EditAddress)
                progressDialog?.show()
            } else {
                progressDialog?.show()
            }
            super.onPreExecute()
        }

        /**
         * Posts {"customerid": id} with the session's auth header and returns the body text. It
         * returns null if the call returned no response or any exception was thrown. The local
         * String named JSONObject holds the reply, and JSONObject() below still builds an org.json
         * object because a String cannot be called.
         */
        override fun doInBackground(vararg args: String): String? {
            var JSONObject: String? = null


            val jsonObj = JSONObject()
            try {
                jsonObj.put("customerid", args[0])
            } catch (e: org.json.JSONException) {
                e.printStackTrace()
            }

            try {
                val response =
                    OkHttp_Call.Calling_Network_WithJSONObj("https://api.shop.example/rest/V1/doGetAddress", jsonObj  , session?.headerAuth)
                // The body is read once, here on the background thread, because string() consumes
                // it.
                JSONObject = response?.body?.string()

            } catch (e: Exception) {
                e.printStackTrace()
                return JSONObject
            }

            return JSONObject
        }

        override fun onPostExecute(result: String?) {
            try {
                if (result != null) {
                    try {
                        val jsonObject = org.json.JSONObject(result)
                        // A missing or non-boolean "success" throws and the inner catch ignores
                        // it. The form then stays as it was, and the dialog is still dismissed
                        // below because that call sits outside the inner try.
                        success = jsonObject.getBoolean("success")
                        if (success) {
                            // "data" lists every address of the customer, and only entries whose
                            // id equals address_ID are copied in. With no match the form is left
                            // unchanged; with duplicate ids the last match wins.
                            val dataArray = jsonObject.getJSONArray("data")
                            for (i in 0 until dataArray.length()) {
                                val jsonObj = dataArray.getJSONObject(i)
                                // Only a whole value of "null" is removed, so a JSON null printed as
                                // text becomes empty.
                                val idTemp = jsonObj.optString("id").replace(Regex("^null$"), "")
                                if (idTemp == address_ID) {
                                    name_text?.setText(jsonObj.optString("name").replace(Regex("^null$"), ""))
                                    address1?.setText(jsonObj.optString("address1").replace(Regex("^null$"), ""))
                                    address2?.setText(jsonObj.optString("address2").replace(Regex("^null$"), ""))
                                    mobile?.setText(jsonObj.optString("phone").replace(Regex("^null$"), ""))
                                    // City and state are set before the pincode, which matters
                                    // because of the pincode watcher.
                                    city?.text = jsonObj.optString("city").replace(Regex("^null$"), "")
                                    state?.text = jsonObj.optString("state").replace(Regex("^null$"), "")
                                    // setText fires the pincode watcher. A stored postcode of six
                                    // characters starts SetState_City, whose reply later replaces
                                    // the city and state just set. Any other length clears them at
                                    // once.
                                    pincode?.setText(jsonObj.optString("postcode").replace(Regex("^null$"), ""))
                                    landmarkET?.setText(jsonObj.optString("landmark").replace(Regex("^null$"), ""))
                                }
                            }
                        } else {
                            // On failure the whole raw response text is shown as the toast.
                            Toast.makeText(this@EditAddress, result, Toast.LENGTH_LONG).show()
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
     * Sends the edited address and closes the screen when the server accepts it.
     */
    private inner class Update_Address_Task : AsyncTask<String, String, String>() {
        private var progressDialog: ProgressDialog? = null

        override fun onPreExecute() {
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(this@EditAddress)
                progressDialog?.show()
            } else {
                progressDialog?.show()
            }
            super.onPreExecute()
        }

        /**
         * Builds the request from the indexes set in update_Address. The first line goes as
         * "street", the second as "street1" and the landmark as "street2".
         */
        override fun doInBackground(vararg args: String): String? {
            var JSONObject: String? = null

            val jsonObj = JSONObject()
            try {
                jsonObj.put("addressid", args[0])
                jsonObj.put("state", args[1])
                jsonObj.put("city", args[2])
                jsonObj.put("street", args[3])
                jsonObj.put("street1", args[4])
                jsonObj.put("telephone", args[5])
                jsonObj.put("pincode", args[6])
                jsonObj.put("name", args[7])
                // The type is read from the activity field when the task runs, not passed in, so
                // it holds the radio choice at that moment.
                jsonObj.put("addresstype", addressType)
                jsonObj.put("customerid", args[8])
                jsonObj.put("street2", args[9])
            } catch (e: org.json.JSONException) {
                e.printStackTrace()
            }

            try {
                val response =
                    OkHttp_Call.Calling_Network_WithJSONObj("https://api.shop.example/rest/V1/doaddressupdate", jsonObj , session?.headerAuth)
                JSONObject = response?.body?.string()

            } catch (e: Exception) {
                e.printStackTrace()
                return JSONObject
            }

            return JSONObject
        }

        /**
         * Success shows the server's "data" text and finishes the activity. Failure shows the same
         * field and keeps the form open for another try. A null result shows nothing, and the
         * dialog is dismissed in every case.
         */
        override fun onPostExecute(result: String?) {
            if (result != null) {
                try {
                    val jsonObject = org.json.JSONObject(result)
                    success = jsonObject.getBoolean("success")
                    if (success) {
                        Toast.makeText(
                            this@EditAddress,
                            jsonObject.optString("data"),
                            Toast.LENGTH_LONG
                        ).show()
                        finish()
                    } else {
                        Toast.makeText(
                            this@EditAddress,
                            jsonObject.optString("data"),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            progressDialog?.dismiss()
            super.onPostExecute(result)
        }
    }

    /**
     * Looks up city and state for a six-character pincode. When lookups overlap, their results are
     * applied in the order they finish.
     */
    private inner class SetState_City : AsyncTask<String, String, String>() {
        private var progressDialog: ProgressDialog? = null

        override fun onPreExecute() {
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(this@EditAddress)
                progressDialog?.show()
            } else {
                progressDialog?.show()
            }
            super.onPreExecute()
        }

        /**
         * Posts {"pincode": value} with the session's auth header and returns the body text, or
         * null on any failure.
         */
        override fun doInBackground(vararg args: String): String? {
            var JSONObject: String? = null

            val jsonObj = JSONObject()
            try {
                jsonObj.put("pincode", args[0])
            } catch (e: org.json.JSONException) {
                e.printStackTrace()
            }

            try {
                val response =
                    OkHttp_Call.Calling_Network_WithJSONObj("https://api.shop.example/rest/V1/doStateCity", jsonObj , session?.headerAuth)
                JSONObject = response?.body?.string()

            } catch (e: Exception) {
                e.printStackTrace()
                return JSONObject
            }

            return JSONObject
        }

        override fun onPostExecute(result: String?) {
            if (result != null) {
                try {
                    val jsonObject = org.json.JSONObject(result)
                    success = jsonObject.getBoolean("success")
                    if (success) {
                        // The reply must hold a "databind" object. If it is absent, optJSONObject
                        // gives null, the !! throws, and the catch leaves city and state as they
                        // were.
                        val dataObject = jsonObject.optJSONObject("databind")
                        city?.text = dataObject!!.optString("city")
                        state?.text = dataObject.optString("state")
                    } else {
                        // A reply without success empties both fields, so update_Address will then
                        // stop at its city check.
                        city?.text = ""
                        state?.text = ""
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            progressDialog?.dismiss()
            super.onPostExecute(result)
        }
    }
}
