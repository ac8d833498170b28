/*
 * An activity for editing the delivery address of an order item, prefilled from an Addressdetails
 * parcel and the "addressId" and "itemId" extras of the launching Intent. When the pincode field
 * holds exactly six characters, SetState_City posts the pincode and fills city and state from the
 * reply's "databind" object; any other length clears both fields. The submit button calls
 * update_Address, which validates the fields in a fixed order, copies them into the lateinit
 * strings and, when online, starts Update_Address_Task with ten positional arguments. Both tasks
 * write the shared success flag and send the session's header auth, and a successful update toasts
 * the server message and finishes the activity.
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
import com.torrovo.Pojo.myOrder.Addressdetails
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.support.SessionManager

import org.json.JSONException
import org.json.JSONObject

class EditOrderAddress : AppCompatActivity() {
    private var toolbar: Toolbar? = null
    private var city: TextView? = null
    private var state: TextView? = null
    private var type_address: TextView? = null
    private var submit: TextView? = null
    private var saveAsLBL: TextView? = null
    private var contactDtlLBL: TextView? = null
    private var addressDtlLBL: TextView? = null
    private var name_text: EditText? = null
    private var address1: EditText? = null
    private var address2: EditText? = null
    private var mobile: EditText? = null
    private var pincode: EditText? = null
    private var landmarkET: EditText? = null

    private var homeAddress: RadioButton? = null
    private var officeAddress: RadioButton? = null
    private var radioGroup: RadioGroup? = null
    private var defaultCheckBox: CheckBox? = null


    private var session: SessionManager? = null
    private var cd: ConnectionDetector? = null
    /**
     * Parcel read from the "addressDetail" extra; when it is null, the safe calls in
     * setAddressData give every field empty text.
     */
    var addressDetails: Addressdetails? = null
    private var data: Intent? = null

    /**
     * Shared by both tasks: whichever onPostExecute ran last leaves its value here, and each reads
     * it only right after setting it.
     */
    internal var success: Boolean = false

    /**
     * Assigned only in the passing branch of update_Address, so reading any of these before a
     * valid submit throws UninitializedPropertyAccessException.
     */
    private lateinit var address1_txt: String
    private lateinit var address2_txt: String
    private lateinit var city_txt: String
    private lateinit var state_txt: String
    private lateinit var pincode_txt: String
    private lateinit var name_str: String

    private lateinit var mobile_txt: String

    private var face_one_text: Typeface? = null
    private var face_one_bold: Typeface? = null

    /**
     * Filled from Intent extras in onCreate; if an extra is absent, the !! there throws a
     * NullPointerException, which the Resources.NotFoundException catch does not handle.
     */
    private var address_ID:String = ""
    private var itemId:String = ""
    private var addressText:String = ""
    /**
     * Sent as "addresstype"; it stays "HOME" until the radio group reports a change, then holds
     * the checked button's label text exactly as shown.
     */
    private var addressType:String = "HOME"



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            setContentView(R.layout.activity_edit_order_address)
            face_one_text = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
            face_one_bold = Typeface.createFromAsset(assets, "fonts/LuluSans-Bold.ttf")

            toolbar = findViewById(R.id.toolbar)

            try {
                // From API 21 the status bar gets the header colour; older versions only get the
                // flag, and any failure here is swallowed so styling cannot stop setup.
                if (Build.VERSION.SDK_INT >= 21) {
                    val window = window
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)
                } else {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                }
            } catch (ignored: Exception) {
            }


            setSupportActionBar(toolbar)

            // SRC_ATOP keeps the arrow's shape and alpha but replaces its colour with black.
            val upArrow = this.resources.getDrawable(R.drawable.abc_ic_ab_back_material)
            upArrow.setColorFilter(
                    this.resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP
            )
            supportActionBar?.setHomeAsUpIndicator(upArrow)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)

            supportActionBar?.setDisplayShowHomeEnabled(true)
            supportActionBar?.setDisplayShowTitleEnabled(false)

            session = SessionManager(this)
            cd = ConnectionDetector(this)

            // Extras are read before the views are bound, so a missing id fails before any
            // listener is attached.
            this.data = intent
            address_ID = data?.getStringExtra("addressId")!!
            addressDetails = intent.getParcelableExtra("addressDetail")

            itemId = data?.getStringExtra("itemId")!!


            name_text = findViewById(R.id.name)
            address1 = findViewById(R.id.address1)
            address2 = findViewById(R.id.address2)
            mobile = findViewById(R.id.mobile)
            city = findViewById(R.id.city)
            state = findViewById(R.id.state)
            pincode = findViewById(R.id.pincode)
            type_address = findViewById(R.id.type_address)
            val logo_img = findViewById<View>(R.id.logo_img) as ImageView
            logo_img.setOnClickListener { Calling_Home.Calling_home_Fun(this@EditOrderAddress) }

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
            mobile?.setTypeface(face_one_text)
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


            submit?.setOnClickListener { update_Address(it) }


            // A full 6-digit pincode triggers a city/state lookup; anything else clears them
            pincode?.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                    // Only an exact length of 6 starts a lookup: typing "5600" clears city and
                    // state, "560001" starts a request, and a seventh character clears them again.
                    // Every time the length reaches 6, a new task and a new dialog start.
                    if (s.length == 6) {
                        SetState_City().execute(pincode?.text.toString())

                    }
                    else {
                        city?.text = ""
                        state?.text = ""
                    }
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun afterTextChanged(s: Editable) {
                }
            })

            radioGroup?.setOnCheckedChangeListener { group, _ ->
                val radio = findViewById<View>(group!!.checkedRadioButtonId) as RadioButton
                // The label text itself becomes the address type, so the button captions decide
                // what the server receives.
                addressType = radio.text.toString()
            }

            // Runs after the TextWatcher is attached, so a six-character postcode from the parcel
            // starts a lookup at once, and its reply replaces the city and state set here.
            setAddressData()

        }
        catch (ingnored: Resources.NotFoundException) {
            // Only missing resources are caught here; any other exception thrown during setup
            // propagates.
            ingnored.printStackTrace()
        }
    }

    private fun setAddressData() {
        name_text?.setText(addressDetails?.name)
        address1?.setText(addressDetails?.address1)
        address2?.setText(addressDetails?.address2)
        mobile?.setText(addressDetails?.phone)
        city?.text = addressDetails?.city
        state?.text = addressDetails?.state
        pincode?.setText(addressDetails?.postcode)
        landmarkET?.setText(addressDetails?.landmark)

    }


    /**
     * Checks run in order: empty name, mobile, pincode, address1, address2, city and state, then
     * mobile shorter than 10 and pincode shorter than 6. The first failure focuses that field,
     * shows a toast and stops. For example, mobile "98765" passes the empty check but fails the
     * length check with "Enter 10 digit mobile no.".
     */
    fun update_Address(v: View) {
        try {


            // The trim predicate drops spaces and control characters, so a field holding only
            // whitespace counts as empty.
            if (name_text?.text.toString().trim { it <= ' ' }.isEmpty()) {
                name_text?.requestFocus()
                Toast.makeText(applicationContext, "Enter name", Toast.LENGTH_LONG).show()
            }
            else if (mobile?.text.toString().trim { it <= ' ' }.isEmpty()) {
                mobile?.requestFocus()
                Toast.makeText(applicationContext, "Enter mobile", Toast.LENGTH_LONG).show()
            }

            else if (pincode?.text.toString().trim { it <= ' ' }.isEmpty()) {
                pincode?.requestFocus()
                Toast.makeText(applicationContext, "Enter pincode", Toast.LENGTH_LONG).show()
            }
            else if (address1?.text.toString().trim { it <= ' ' }.isEmpty()) {
                address1?.requestFocus()
                Toast.makeText(applicationContext, "Enter House no, Building, Street, Area", Toast.LENGTH_LONG).show()
            }

            else if (address2?.text.toString().trim { it <= ' ' }.isEmpty()) {
                address2?.requestFocus()
                Toast.makeText(applicationContext, "Enter Locality/Town", Toast.LENGTH_LONG).show()
            }
            else if (city?.text.toString().trim { it <= ' ' }.isEmpty()) {
                city?.requestFocus()
                Toast.makeText(applicationContext, "Enter city", Toast.LENGTH_LONG).show()
            }
            else if (state?.text.toString().trim { it <= ' ' }.isEmpty()) {
                state?.requestFocus()
                Toast.makeText(applicationContext, "Enter state", Toast.LENGTH_LONG).show()
            }
            else if (mobile?.text.toString().trim { it <= ' ' }.length < 10) {
                mobile?.requestFocus()
                Toast.makeText(applicationContext, "Enter 10 digit mobile no.", Toast.LENGTH_LONG).show()
            }
            else if (pincode?.text?.length!! < 6) {
                pincode?.requestFocus()
                Toast.makeText(applicationContext, "Please enter 6 digit pincode", Toast.LENGTH_LONG).show()
            }
            else {
                // The raw, untrimmed text is stored, so leading or trailing spaces reach the
                // server.
                name_str = name_text?.text.toString()
                address1_txt = address1?.text.toString()
                address2_txt = address2?.text.toString()
                mobile_txt = mobile?.text.toString()
                city_txt = city?.text.toString()
                state_txt = state?.text.toString()
                pincode_txt = pincode?.text.toString()

                if (cd?.isConnectingToInternet()!!) {

                    // The argument order must match the indices read in doInBackground: 0 is the
                    // address id, 8 is the item id sent as "orderid", and 9 is the landmark sent
                    // as "street2".
                    Update_Address_Task().execute(address_ID, state_txt, city_txt, address1_txt, address2_txt, mobile_txt, pincode_txt, name_str,itemId,landmarkET?.text.toString())
                }
                else {
                    cd?.showSettingsAlert()
                }

            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar up arrow closes the screen. super is still called with the same item.
            android.R.id.home
            -> finish()
            else -> {
            }
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Sends the edited address to the update endpoint. A new instance is created for each submit,
     * so its dialog belongs to that single request.
     */
    private inner class Update_Address_Task : AsyncTask<String, String, String>() {

        private var progressDialog: ProgressDialog? = null

        override fun onPreExecute() {
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(this@EditOrderAddress)
                progressDialog?.show()
            }
            else if (progressDialog != null) {
                progressDialog!!.show()
            }
            super.onPreExecute()
        }

        /**
         * The JSON is built from the positional arguments, but addressType is read from the
         * activity when the background thread runs, not when execute is called.
         */
        override fun doInBackground(vararg arg0: String): String? {
            val jsonobj = JSONObject()
            try {
                jsonobj.put("addressid", arg0[0])
                jsonobj.put("state", arg0[1])
                jsonobj.put("city", arg0[2])
                jsonobj.put("street", arg0[3])
                jsonobj.put("street1", arg0[4])
                jsonobj.put("telephone", arg0[5])
                jsonobj.put("pincode", arg0[6])
                jsonobj.put("name", arg0[7])
                jsonobj.put("addresstype", addressType)
                jsonobj.put("orderid", arg0[8])
                jsonobj.put("street2", arg0[9])


            }
            catch (e: JSONException) {
                e.printStackTrace()
            }

            try {
                // The body is posted with the session's auth header. A missing response or body
                // yields null, and any exception also returns null.
                val responseBody = OkHttp_Call.Calling_Network_WithJSONObj("https://api.store.example/rest/V1/doorderaddressupdate", jsonobj, session?.headerAuth)
                return responseBody?.body?.string()
            }
            catch (e: Exception) {
                e.printStackTrace()
                return null
            }

        }

        /**
         * A null result skips the toasts and only dismisses the dialog. A reply without a boolean
         * "success" throws inside the try, but the dialog is still dismissed because dismiss comes
         * after the catch.
         */
        override fun onPostExecute(result: String?) {
            if (result != null) {
                try {
                    val jobj = JSONObject(result)
                    success = jobj.getBoolean("success")

                    if (success) {


                        // On success, the server's "data" text is shown and the activity finishes.
                        // On failure, the same field is shown and the form stays open for
                        // correction.
                        Toast.makeText(applicationContext, jobj.optString("data"), Toast.LENGTH_LONG).show()
                        finish()
                    }
                    else {

                        Toast.makeText(applicationContext, jobj.optString("data"), Toast.LENGTH_LONG).show()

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
     * Looks up city and state for a pincode and writes them straight into the TextViews, which
     * update_Address then validates.
     */
    private inner class SetState_City: AsyncTask<String, String, String>() {

        private var progressDialog: ProgressDialog? = null

        override fun onPreExecute() {
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(this@EditOrderAddress)
                progressDialog?.show()
            }
            else if (progressDialog != null) {
                progressDialog!!.show()
            }
            super.onPreExecute()
        }

        override fun doInBackground(vararg arg0: String): String? {
            val jsonobj = JSONObject()
            try {
                // The pincode is the only field in the request body.
                jsonobj.put("pincode", arg0[0])



            }
            catch (e: JSONException) {
                e.printStackTrace()
            }

            try {
                val responseBody = OkHttp_Call.Calling_Network_WithJSONObj("https://api.store.example/rest/V1/doStateCity", jsonobj, session?.headerAuth)
                return responseBody?.body?.string()
            }
            catch (e: Exception) {
                e.printStackTrace()
                return null
            }

        }

        override fun onPostExecute(result: String?) {
            if (result != null) {
                try {
                    val jobj = JSONObject(result)
                    success = jobj.getBoolean("success")

                    if (success) {

                        // optJSONObject returns null when "databind" is absent. The optString call
                        // that follows then throws, the catch handles it, and city and state keep
                        // their previous text.
                        val dataObj  =jobj.optJSONObject("databind")

                        city?.text = dataObj.optString("city")
                        state?.text = dataObj.optString("state")

                    }
                    else {
                        // Clearing both fields on a negative reply makes update_Address stop at
                        // "Enter city" until a pincode resolves.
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

    companion object {

        /**
         * Runs once, when the class is first initialised, so AppCompat can inflate vector
         * drawables from resources before any instance builds its views.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
