/*
 * Collects a new shipping address and submits it. Typing a pincode of exactly six characters runs
 * SetState_City, which fills the city and state views from the server reply; any other length
 * clears them. The radio group sets addressType. On submit, add_Address validates the fields in a
 * fixed order, and Add_Address_Task posts them with the customer id through post. The screen
 * closes only when the reply's success is true.
 */
package com.torrovo.luluandsky

import android.app.ProgressDialog
import android.graphics.PorterDuff
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.torrovo.Netwok_Calling.OkHttp_Call
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager
import org.json.JSONObject

/**
 * Form for a new address (the "clickedText" extra names its kind). A 6-digit pincode fills city and
 * state from the server; saving posts the address as a new shipping address and closes the form.
 */
class Add_New_Address : AppCompatActivity() {
    private var session: SessionManager? = null
    private var cd: ConnectionDetector? = null
    private var name_text: EditText? = null
    private var address1: EditText? = null
    private var address2: EditText? = null
    private var mobile: EditText? = null
    private var city: TextView? = null
    private var state: TextView? = null
    private var pincode: EditText? = null
    private var landmarkET: EditText? = null
    /**
     * "HOME" until a radio button is checked; after that, the checked button's label text, sent as
     * "addresstype".
     */
    private var addressType = "HOME"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add__new__address)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val upArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
        upArrow.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        session = SessionManager(this)
        cd = ConnectionDetector(this)
        name_text = findViewById(R.id.name)
        address1 = findViewById(R.id.address1)
        address2 = findViewById(R.id.address2)
        mobile = findViewById(R.id.mobile)
        city = findViewById(R.id.city)
        state = findViewById(R.id.state)
        pincode = findViewById(R.id.pincode)
        landmarkET = findViewById(R.id.landmarkET)
        // Shows the kind of address passed in. A missing extra leaves the heading empty.
        findViewById<TextView>(R.id.type_address).text = intent.getStringExtra("clickedText")
        findViewById<TextView>(R.id.submit).setOnClickListener { add_Address() }
        pincode?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Every edit that leaves exactly six characters starts one lookup, so retyping the
                // last character starts another.
                if (s.length == 6) {
                    SetState_City().execute(s.toString())
                } else {
                    // Clearing here means a stale city and state never go out with a changed
                    // pincode. Until a lookup fills them again, validation stops at "Enter city".
                    city?.text = ""
                    state?.text = ""
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        findViewById<RadioGroup>(R.id.groupradio).setOnCheckedChangeListener { group, checkedId ->
            addressType = findViewById<RadioButton>(checkedId).text.toString()
        }
    }

    /**
     * Checks the fields in the order of EditAddress; the first empty or short one is focused with a
     * toast and nothing is sent.
     */
    private fun add_Address() {
        // Each Triple holds a field, its toast and its minimum trimmed length. Mobile and pincode
        // appear twice: first for emptiness, then for length after every other field passes. An
        // empty mobile gets "Enter mobile", while "98765" gets the 10-digit message only at the
        // end.
        val checks = listOf(
                Triple(name_text, "Enter name", 1),
                Triple(mobile, "Enter mobile", 1),
                Triple(pincode, "Enter pincode", 1),
                Triple(address1, "Enter House no, Building, Street, Area", 1),
                Triple(address2, "Enter Locality/Town", 1),
                Triple(city, "Enter city", 1),
                Triple(state, "Enter state", 1),
                Triple(mobile, "Enter 10 digit mobile no.", 10),
                Triple(pincode, "Please enter 6 digit pincode", 6))
        for ((field, message, length) in checks) {
            // The trim lambda drops spaces and control characters at both ends before the length
            // is counted.
            if (field?.text.toString().trim { it <= ' ' }.length < length) {
                field?.requestFocus()
                Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
                return
            }
        }
        if (cd!!.isConnectingToInternet()) {
            // The argument order must match the args indices in doInBackground: state 0 up to
            // landmark 8.
            Add_Address_Task().execute(state?.text.toString(), city?.text.toString(), address1?.text.toString(),
                    address2?.text.toString(), mobile?.text.toString(), pincode?.text.toString(),
                    name_text?.text.toString(), session?.userId, landmarkET?.text.toString())
        } else {
            cd?.showSettingsAlert()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    // Posts a JSON body with the session's auth header and returns the reply text, or null.
    private fun post(url: String, body: JSONObject): String? = try {
        // Exceptions are printed and return null, as does a missing response or body.
        OkHttp_Call.Calling_Network_WithJSONObj(url, body, session?.headerAuth)?.body?.string()
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    private inner class Add_Address_Task : AsyncTask<String, String, String>() {
        private var progressDialog: ProgressDialog? = null

        override fun onPreExecute() {
            // Each task makes its own dialog, unlike the single shared dialog in AddToCart.
            progressDialog = CustomProgressDialog.createProgressDialog(this@Add_New_Address)
            progressDialog?.show()
        }

        override fun doInBackground(vararg args: String): String? {
            val jsonObj = JSONObject()
            jsonObj.put("state", args[0])
            jsonObj.put("city", args[1])
            jsonObj.put("street", args[2])
            jsonObj.put("street1", args[3])
            jsonObj.put("telephone", args[4])
            jsonObj.put("pincode", args[5])
            jsonObj.put("name", args[6])
            // addressType is read when the task runs, so the radio choice at send time is what
            // gets posted.
            jsonObj.put("addresstype", addressType)
            jsonObj.put("customerid", args[7])
            // The landmark goes out as "street2", while address2 is "street1".
            jsonObj.put("street2", args[8])
            return post(AppConstant.DO_NEW_SHIPPING, jsonObj)
        }

        override fun onPostExecute(result: String?) {
            progressDialog?.dismiss()
            if (result == null) {
                Toast.makeText(this@Add_New_Address, "Unable to save address, please try again", Toast.LENGTH_LONG).show()
                return
            }
            try {
                val jsonObject = JSONObject(result)
                Toast.makeText(this@Add_New_Address, jsonObject.optString("data"), Toast.LENGTH_LONG).show()
                // getBoolean accepts a JSON boolean or the strings "true" and "false". If it is
                // missing or anything else, it throws after the data toast, so the generic failure
                // toast follows.
                if (jsonObject.getBoolean("success")) finish()
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(this@Add_New_Address, "Unable to save address, please try again", Toast.LENGTH_LONG).show()
            }
        }
    }

    private inner class SetState_City : AsyncTask<String, String, String>() {
        override fun doInBackground(vararg args: String): String? {
            val jsonObj = JSONObject()
            jsonObj.put("pincode", args[0])
            return post("https://api.shop.example/rest/V1/doStateCity", jsonObj)
        }

        override fun onPostExecute(result: String?) {
            // A failed lookup is silent, and the city and state stay as they were.
            if (result == null) return
            try {
                val jsonObject = JSONObject(result)
                val dataObject = jsonObject.optJSONObject("databind")
                // A false success blanks both views. A true success with no databind throws, the
                // catch absorbs it, and both views are left unchanged.
                city?.text = if (jsonObject.getBoolean("success")) dataObject!!.optString("city") else ""
                state?.text = if (jsonObject.getBoolean("success")) dataObject!!.optString("state") else ""
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
