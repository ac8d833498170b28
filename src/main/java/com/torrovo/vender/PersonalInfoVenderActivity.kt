/*
 * Shows one registration screen where a vendor enters personal details, and sends those details to
 * the server for a pre-check. On creation it fetches a form description with Retrofit. Fields the
 * server marks "0" are hidden, the payout-margin and business-type spinners are filled, and the
 * other registration sections are saved to SessionManager as JSON. Pressing Next runs
 * validateAllField, which stops at the first failing field; when every check passes it calls
 * validateVendor, which posts a subset of the fields with Volley. A success reply stores the full
 * PersonalInformation as JSON in the session and opens ChooseBrandsActivity. Both network calls
 * share the single progressDialog, and the two spinner listeners fill the selections that
 * validation and the success handler read.
 */
package com.torrovo.vender

import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.DatePicker
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.text.HtmlCompat

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.RetryPolicy
import com.android.volley.toolbox.JsonObjectRequest
import com.google.gson.Gson
import com.torrovo.Controller.Controller
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Netwok_Calling.Volley_Singleton
import com.torrovo.Pojo.vendor_pojo.BusinessTypeOption
import com.torrovo.Pojo.vendor_pojo.PersonalInformation
import com.torrovo.Pojo.vendor_pojo.ProfitMarginOption
import com.torrovo.Pojo.vendor_pojo.VendorInfoMain
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.Utils.Utils
import com.torrovo.luluandsky.Calling_Home
import com.torrovo.luluandsky.CustomProgressDialog
import com.torrovo.luluandsky.R
import com.torrovo.support.SessionManager
import com.torrovo.vender.adapter.BusinessTypeAdapter
import com.torrovo.vender.adapter.PayoutMarginAdapter

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit

/**
 * The activity is its own DatePickerDialog listener, so the date chosen in the dialog opened from
 * dob_Tv comes back through onDateSet.
 */
class PersonalInfoVenderActivity : AppCompatActivity(),
    DatePickerDialog.OnDateSetListener {
    private var nextTv: TextView? = null
    private lateinit var sellName_lbl: TextView
    private lateinit var sellerNameEt: EditText
    private lateinit var fullName_lable: TextView
    private lateinit var fullName_Et: EditText
    private lateinit var userName_lable: TextView
    private lateinit var userName_Et: EditText
    private lateinit var emailAddress_lable: TextView
    private lateinit var emailAddress_Et: EditText
    private lateinit var phoneNumber_lable: TextView
    private lateinit var phoneNumber_Et: EditText
    private lateinit var altphoneNumber_lable: TextView
    private lateinit var altphoneNumber_Et: EditText
    private lateinit var gender_lable: TextView
    private lateinit var dob_lable: TextView
    private lateinit var pm_lable: TextView
    private lateinit var bt_lable: TextView
    private lateinit var gst_lable: TextView
    private lateinit var gst_Et: EditText
    private lateinit var cin_lable: TextView
    private lateinit var cin_Et: EditText
    private lateinit var password_lable: TextView
    private lateinit var password_Et: EditText
    private lateinit var cnf_lable: TextView
    private lateinit var cnf_Et: EditText
    private var include: Toolbar? = null
    private var profitMarSpinner: Spinner? = null
    private var bt_spinner: Spinner? = null
    private var dob_Tv: TextView? = null
    private var gendertv: TextView? = null
    private var textView15: TextView? = null
    /**
     * Holds the chosen birth date. It starts at the current time in onCreate, seeds every new date
     * dialog, and is overwritten by onDateSet.
     */
    private lateinit var myCalendar: Calendar
    private var sessionManager: SessionManager? = null
    private var payoutMarginAdapter: PayoutMarginAdapter? = null
    private var businessTypeAdapter: BusinessTypeAdapter? = null
    /**
     * Assigned only when the margin spinner reports a selection. validateAllField checks
     * isInitialized before reading it, and the success handler in validateVendor reads it only
     * after that check has passed.
     */
    private lateinit var selectedProfitMarg: ProfitMarginOption
    /**
     * Same lifecycle as selectedProfitMarg, but fed by bt_spinner.
     */
    private lateinit var selectedBusinessType: BusinessTypeOption
    /**
     * Created lazily on first use and then reused by getVendorForm and validateVendor. Every
     * completion path of both requests calls dismiss on it.
     */
    private var progressDialog: ProgressDialog? = null
    private var detector: ConnectionDetector? = null
    private lateinit var margin_spinner_rl: RelativeLayout
    private lateinit var bt_spinner_rl: RelativeLayout
    private var client: Retrofit? = null
    /**
     * Order matters here: sessionManager, detector and myCalendar must exist before the views and
     * listeners that use them are set up, and before getVendorForm sends its request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_info_vender)
        sessionManager = SessionManager(this)
        detector = ConnectionDetector(this)
        myCalendar = Calendar.getInstance()
        // Failures while styling the window are swallowed, so they never stop the screen from
        // opening.
        try {
            // Setting statusBarColor needs API 21, so the colour is applied only from Lollipop
            // upward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        } catch (e: Exception) {
        }
        include = findViewById(R.id.toolbar)
        // The back-arrow drawable is tinted with SRC_ATOP. Its shape is kept and every opaque
        // pixel is painted black.
        val backArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material)
        backArrow?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            ContextCompat.getColor(this, R.color.black),
            BlendModeCompat.SRC_ATOP
        )
        // The toolbar must be installed as the action bar first. Until then supportActionBar is
        // null and the safe calls below would do nothing.
        setSupportActionBar(include)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(backArrow)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Views are bound before the Next listener is attached and before getVendorForm runs,
        // because its response handler touches the lateinit views.
        initFindViewId()
        nextTv?.setOnClickListener { validateAllField() }
        getVendorForm()
    }

    /**
     * Binds every view, sets fonts and required-field labels, and installs the spinner, date,
     * gender and live-validation listeners. It must run before any lateinit view field is read.
     */
    private fun initFindViewId() {
        nextTv = findViewById(R.id.nextTv)
        profitMarSpinner = findViewById(R.id.margin_spinner)
        bt_spinner = findViewById(R.id.bt_spinner)
        dob_Tv = findViewById(R.id.dob_Tv)
        sellName_lbl = findViewById(R.id.sellName_lbl)
        sellerNameEt = findViewById(R.id.sellerNameEt)
        fullName_lable = findViewById(R.id.fullName_lable)
        fullName_Et = findViewById(R.id.fullName_Et)
        userName_lable = findViewById(R.id.userName_lable)
        userName_Et = findViewById(R.id.userName_Et)
        emailAddress_lable = findViewById(R.id.emailAddress_lable)
        emailAddress_Et = findViewById(R.id.emailAddress_Et)
        phoneNumber_lable = findViewById(R.id.phoneNumber_lable)
        phoneNumber_Et = findViewById(R.id.phoneNumber_Et)
        altphoneNumber_lable = findViewById(R.id.altphoneNumber_lable)
        altphoneNumber_Et = findViewById(R.id.altphoneNumber_Et)
        gender_lable = findViewById(R.id.gender_lable)
        gendertv = findViewById(R.id.gender_Et)
        dob_lable = findViewById(R.id.dob_lable)
        pm_lable = findViewById(R.id.pm_lable)
        margin_spinner_rl = findViewById(R.id.margin_spinner_rl)
        bt_lable = findViewById(R.id.bt_lable)
        bt_spinner_rl = findViewById(R.id.bt_spinner_rl)
        gst_lable = findViewById(R.id.gst_lable)
        gst_Et = findViewById(R.id.gst_Et)
        gst_lable = findViewById(R.id.gst_lable)
        cin_lable = findViewById(R.id.cin_lable)
        cin_Et = findViewById(R.id.cin_Et)
        password_lable = findViewById(R.id.password_lable)
        password_Et = findViewById(R.id.password_Et)
        cnf_lable = findViewById(R.id.cnf_lable)
        cnf_Et = findViewById(R.id.cnf_Et)
        textView15 = findViewById(R.id.textView15)
        // Fonts are loaded from the assets folder by path. A missing file makes createFromAsset
        // throw and crash the screen.
        textView15!!.typeface = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
        nextTv!!.typeface = Typeface.createFromAsset(assets, "fonts/Lato-Bold.ttf")
        // Each label is built from HTML: the caption in black followed by an asterisk in a second
        // colour that marks the field as required.
        sellName_lbl.text = HtmlCompat.fromHtml(
            "<font color=#000000>Seller Name</font><font color=#cc0029>*</font>",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        fullName_lable.text = HtmlCompat.fromHtml(
            "<font color=#000000>Fullname</font><font color=#cc0029>*</font>",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        userName_lable.text = HtmlCompat.fromHtml(
            "<font color=#000000>Username</font><font color=#cc0029>*</font>",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        emailAddress_lable.text = HtmlCompat.fromHtml(
            "<font color=#000000>Email Address</font><font color=#cc0029>*</font>",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        phoneNumber_lable.text = HtmlCompat.fromHtml(
            "<font color=#000000>Phone Number</font><font color=#cc0029>*</font>",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        altphoneNumber_lable.text = HtmlCompat.fromHtml(
            "<font color=#000000>Alternate Phone Number</font><font color=#cc0029>*</font>",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        gender_lable.text = HtmlCompat.fromHtml(
            "<font color=#000000>Gender</font><font color=#cc0029>*</font>",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        dob_lable.text = HtmlCompat.fromHtml(
            "<font color=#000000>Date of Birth</font><font color=#cc0029>*</font>",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        pm_lable.text = HtmlCompat.fromHtml(
            "<font color=#000000>Payout Margin</font><font color=#cc0029>*</font>",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        bt_lable.text = HtmlCompat.fromHtml(
            "<font color=#000000>Business Type</font><font color=#cc0029>*</font>",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        gst_lable.text = HtmlCompat.fromHtml(
            "<font color=#000000>GST Number</font><font color=#cc0029>*</font>",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        cin_lable.text = HtmlCompat.fromHtml(
            "<font color=#000000>CIN Number</font><font color=#cc0029>*</font>",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        password_lable.text = HtmlCompat.fromHtml(
            "<font color=#000000>Password</font><font color=#cc0029>*</font>",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        cnf_lable.text = HtmlCompat.fromHtml(
            "<font color=#000000>Confirm Password</font><font color=#cc0029>*</font>",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        // Once an adapter is attached, a spinner reports its initial item as selected. An
        // untouched spinner therefore holds its first option, and the placeholder-label check in
        // validateAllField rejects it.
        profitMarSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View,
                position: Int,
                id: Long
            ) {
                // The adapter's items must be ProfitMarginOption instances; any other item type
                // makes this cast throw.
                selectedProfitMarg = parent.getItemAtPosition(position) as ProfitMarginOption
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        bt_spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View,
                position: Int,
                id: Long
            ) {
                // The items from BusinessTypeAdapter must be BusinessTypeOption instances for this
                // cast to succeed.
                selectedBusinessType = parent.getItemAtPosition(position) as BusinessTypeOption
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // The dialog opens on myCalendar's current date, so reopening it starts from the last date
        // picked rather than from today.
        dob_Tv?.setOnClickListener {
            val datePickerDialog = DatePickerDialog(
                this@PersonalInfoVenderActivity,
                R.style.DialogTheme,
                this@PersonalInfoVenderActivity,
                myCalendar[Calendar.YEAR],
                myCalendar[Calendar.MONTH],
                myCalendar[Calendar.DAY_OF_MONTH]
            )
            // The maximum date is now minus one second. Future dates cannot be picked, but today
            // can.
            datePickerDialog.datePicker.maxDate = System.currentTimeMillis() - 1000
            datePickerDialog.show()
        }
        // Tapping an option writes it to gendertv straight away; both buttons only close the
        // dialog. Cancel therefore does not undo a choice already tapped, and -1 opens the list
        // with nothing preselected.
        gendertv?.setOnClickListener {
            val options = arrayOf<CharSequence>("Male", "Female", "Others")
            val builder =
                AlertDialog.Builder(this@PersonalInfoVenderActivity, R.style.DialogTheme)
            builder.setTitle("Select your gender")
            builder.setSingleChoiceItems(options, -1) { dialog, item ->
                gendertv?.text = options[item]
            }
            builder.setPositiveButton(
                "Ok"
            ) { dialog, which -> dialog.cancel() }
            builder.setNegativeButton("Cancel") { dialog, which -> dialog.cancel() }
            val alertDialog = builder.create()
            alertDialog.show()
        }
        // Re-runs the email pattern after every edit, so the error icon stays until the text
        // matches. Clearing the field also shows it, because an empty string fails the pattern.
        emailAddress_Et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val email = s.toString()
                val isEmailValid = isValidEmail(email)
                if (!isEmailValid) {
                    emailAddress_Et.error = "Enter valid email id."
                } else {
                    emailAddress_Et.error = null
                }
            }
        })
        // Counts raw characters, spaces included. For example "ab cd " has length 6 and clears the
        // error.
        password_Et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.length < 6) {
                    password_Et.error = "Enter minimum 6 digit password."
                } else {
                    password_Et.error = null
                }
            }
        })
        // Trims characters up to and including space, then requires exactly 10 characters. Digits
        // are not checked here, so "98765 4321" (10 characters with an inner space) passes.
        phoneNumber_Et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val phone = s.toString().trim { it <= ' ' }
                if (phone.length != 10) {
                    phoneNumber_Et.error = "Enter 10 Digit Mobile Number."
                } else {
                    phoneNumber_Et.error = null
                }
            }
        })
    }

    private fun isValidEmail(email: String): Boolean {
        val expression = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"
        val pattern: Pattern = Pattern.compile(expression)
        val matcher = pattern.matcher(email)
        return matcher.matches()
    }

    /**
     * DatePicker months are zero-based, as are Calendar months, so the value is stored unchanged.
     * The +1 shift happens only when the date is formatted.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        myCalendar[Calendar.YEAR] = year
        myCalendar[Calendar.MONTH] = month
        myCalendar[Calendar.DAY_OF_MONTH] = dayOfMonth
        updateLabel()
    }

    /**
     * Formats with Locale.US so the digits stay ASCII on any device locale. For example year 1990,
     * month 4, day 7 becomes "1990-05-07", the string later sent as dob.
     */
    private fun updateLabel() {
        val myFormat = "yyyy-MM-dd"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        dob_Tv?.text = sdf.format(myCalendar.time)
    }

    /**
     * The toolbar's up button closes this screen, and the event is still passed on to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Checks the fields in a fixed order and returns at the first failure after focusing the field
     * or showing a toast, so only one problem is reported per press. Seller name, full name,
     * username, GST and CIN are skipped when hidden. Email, phone, gender, date, both spinners and
     * both passwords are checked whatever their visibility.
     */
    private fun validateAllField() {
        if (sellerNameEt.visibility == View.VISIBLE && sellerNameEt.text.isEmpty()) {
            sellerNameEt.requestFocus()
            sellerNameEt.error = "This is a required field."
            return
        }
        if (fullName_Et.visibility == View.VISIBLE && fullName_Et.text.isEmpty()) {
            fullName_Et.requestFocus()
            fullName_Et.error = "This is a required field."
            return
        }
        if (userName_Et.visibility == View.VISIBLE && userName_Et.text.isEmpty()) {
            userName_Et.requestFocus()
            userName_Et.error = "This is a required field."
            return
        }
        // Once the email is invalid this branch always returns. Empty text gets the required-field
        // message; any other text gets the format message.
        if (!isValidEmail(emailAddress_Et.text.toString())) {
            if (emailAddress_Et.text.toString() == null || emailAddress_Et.text.toString().equals("", ignoreCase = true)) {
                emailAddress_Et.requestFocus()
                emailAddress_Et.error = "This is a required field."
                return
            }
            if (!isValidEmail(emailAddress_Et.text.toString())) {
                emailAddress_Et.requestFocus()
                emailAddress_Et.error = "Enter valid email id"
                return
            }
            return
        }
        // An empty phone number and a wrong length both produce the same message, and the trim
        // rule matches the live watcher's.
        if (phoneNumber_Et.text.toString().trim { it <= ' ' }.length == 0) {
            phoneNumber_Et.requestFocus()
            phoneNumber_Et.error = "Enter 10 Digit Mobile Number."
            return
        }
        if (phoneNumber_Et.text.toString().trim { it <= ' ' }.length != 10) {
            phoneNumber_Et.requestFocus()
            phoneNumber_Et.error = "Enter 10 Digit Mobile Number."
            return
        }
        // The gender field stays empty until an option is tapped in the gender dialog, so empty
        // text means no choice was made.
        if (gendertv?.text.toString().trim { it <= ' ' }.length == 0) {
            Toast.makeText(this, "Please Select Gender.", Toast.LENGTH_LONG).show()
            return
        }
        if (dob_Tv?.text.toString().trim { it <= ' ' }.length == 0) {
            Toast.makeText(this, "Please enter date of birth.", Toast.LENGTH_LONG).show()
            return
        }
        // isInitialized guards the lateinit read when the spinner never reported a selection. The
        // placeholder label is compared exactly, so a changed server label would pass as a real
        // choice.
        if (!::selectedProfitMarg.isInitialized || selectedProfitMarg.label.equals("--- Select a margin ---")) {
            profitMarSpinner?.requestFocus()
            Toast.makeText(this, "Please select payout margin.", Toast.LENGTH_LONG).show()
            return
        }
        if (!::selectedBusinessType.isInitialized || selectedBusinessType.label.equals("--- Select a business type ---")) {
            Toast.makeText(this, "Please select Business Type.", Toast.LENGTH_LONG).show()
            return
        }
        if (gst_Et.visibility == View.VISIBLE && gst_Et.text.isEmpty()) {
            gst_Et.requestFocus()
            gst_Et.error = "This is a required field."
            return
        }
        if (cin_Et.visibility == View.VISIBLE && cin_Et.text.isEmpty()) {
            cin_Et.requestFocus()
            cin_Et.error = "This is a required field."
            return
        }
        // Emptiness is tested on trimmed text but length on raw text. Six spaces trim to nothing
        // and fail here, while "  abc " is not empty and has length 6, so it passes the next
        // check.
        if (password_Et.text.toString().trim { it <= ' ' }.length == 0) {
            password_Et.requestFocus()
            password_Et.error = "Enter password."
            return
        }
        if (password_Et.text.length < 6) {
            password_Et.requestFocus()
            password_Et.error = "Enter 6 digit password."
            return
        }
        if (cnf_Et.text.isEmpty()) {
            cnf_Et.requestFocus()
            cnf_Et.error = "Enter confirm password."
            return
        }
        // The comparison is exact and case-sensitive; "Secret1" and "secret1" do not match.
        if (password_Et.text.toString() != cnf_Et.text.toString()) {
            cnf_Et.requestFocus()
            Toast.makeText(this, "Password and confirm password not matched.", Toast.LENGTH_LONG).show()
            return
        }
        // Only six values go to the server pre-check. The rest are read from the views later, in
        // the success handler. With no connection, the detector shows its settings prompt instead.
        try {
            if (detector?.isConnectingToInternet!!) {
                val sellerName = sellerNameEt.text.toString()
                val email = emailAddress_Et.text.toString()
                val username = userName_Et.text.toString()
                val phone = phoneNumber_Et.text.toString()
                val gst = gst_Et.text.toString()
                val cin = cin_Et.text.toString()
                validateVendor(sellerName, email, username, phone, gst, cin)
            } else {
                detector?.showSettingsAlert()
            }
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * Sends the six values as a JSON body; hidden fields are sent as empty strings. A reply whose
     * success field equals "True" in any case is accepted. The handler then builds the full
     * PersonalInformation from the views as they are when the reply arrives, saves it and opens
     * ChooseBrandsActivity. This activity is not finished, so back navigation returns to the
     * filled form.
     */
    private fun validateVendor(
        sellerName: String,
        email: String,
        username: String,
        phone: String,
        gst: String,
        cin: String
    ) {
        val params = HashMap<String, String>()
        val jsonObject = JSONObject()
        jsonObject.put("name", sellerName)
        jsonObject.put("email", email)
        jsonObject.put("username", username)
        jsonObject.put("telephone", phone)
        jsonObject.put("gstnumber", gst)
        jsonObject.put("cin", cin)
        val jsonObjReq: JsonObjectRequest = object : JsonObjectRequest(Request.Method.POST, "https://api.vendor-shop.example/rest/V1/vendorvalidate", jsonObject, Response.Listener { response ->
            try {
                var loginSuccess: String? = null
                val obj = JSONObject(response.toString())
                // optString returns an empty string when the key is absent, so a reply without
                // success falls through to the error branch.
                loginSuccess = obj.optString("success")

                if (loginSuccess.equals("True", ignoreCase = true)) {
                    var sellername: String? = null
                    var fullName: String? = null
                    var userName: String? = null
                    var phoneno: String? = null
                    var altPhoneNo: String? = null
                    var gender: String? = null
                    var dob: String? = null
                    var payoutMargin: String? = null
                    var businessType: String? = null
                    var psw: String? = null
                    var cnf: String? = null
                    // Built only after the server accepts the subset, combining the method's
                    // arguments with the values still in the views.
                    var personalInformation: PersonalInformation = PersonalInformation()
                    sellername = sellerName
                    personalInformation.name = sellername
                    fullName = fullName_Et.getText().toString()
                    personalInformation.fullname = fullName
                    userName = username
                    personalInformation.username = userName
                    personalInformation.email = email
                    phoneno = phone
                    personalInformation.telephone = phoneno
                    altPhoneNo = altphoneNumber_Et.getText().toString()
                    personalInformation.telephoneAlternet = altPhoneNo
                    gender = gendertv?.getText().toString()
                    personalInformation.gender = gender
                    dob = dob_Tv?.getText().toString()
                    personalInformation.dob = dob
                    // The option's value, not its display label, is what gets stored.
                    payoutMargin = selectedProfitMarg.value
                    personalInformation.margin = payoutMargin
                    businessType = selectedBusinessType.value
                    personalInformation.businessType = businessType
                    personalInformation.gstnumber = gst
                    personalInformation.cin = cin
                    psw = password_Et.getText().toString()
                    personalInformation.password = psw
                    cnf = password_Et.getText().toString()
                    personalInformation.passwordConfirmation = cnf
                    // The serialized JSON is saved in SessionManager so later registration screens
                    // can read this step's data.
                    val gson = Gson()
                    val json = gson.toJson(personalInformation)
                    sessionManager?.setVendPersonalInfo(json)
                    val i = Intent(this@PersonalInfoVenderActivity, ChooseBrandsActivity::class.java)
                    startActivity(i)
                } else {
                    // Shows the server's data text. When the key is missing the toast is empty.
                    val result = obj.optString("data")
                    Toast.makeText(this@PersonalInfoVenderActivity, result.toString(), Toast.LENGTH_LONG).show()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            progressDialog?.dismiss()
        }, Response.ErrorListener { error ->
            Toast.makeText(this@PersonalInfoVenderActivity, error.toString(), Toast.LENGTH_SHORT).show()
            progressDialog?.dismiss()
            Calling_Home.Calling_Server1(error, this@PersonalInfoVenderActivity, "vendorvalidate", jsonObject.toString())
        }) {
            // Every attempt, retries included, carries the session's Authorization value and a
            // Cache-Control header of max-age=0. The !! throws if sessionManager is null, but
            // onCreate always sets it.
            override fun getHeaders(): Map<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                headers["Authorization"] = sessionManager!!.headerAuth
                headers["Cache-Control"] = "max-age=0"
                return headers
            }
        }
        // Reuses the dialog created by getVendorForm when there is one, so only one progress
        // dialog exists per activity.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createProgressDialog(this@PersonalInfoVenderActivity)
            progressDialog?.show()
        } else {
            progressDialog?.show()
        }
        // The first attempt may wait 100000 ms (100 s). Volley's default retry count and backoff
        // multiplier then apply, and the backoff lengthens the timeout of each retry.
        val policy: RetryPolicy = DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                      DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        jsonObjReq.setRetryPolicy(policy)
        // Queued on the shared Volley queue; Volley delivers the listener callbacks on the main
        // thread, so the views can be touched there.
        Volley_Singleton.getsInstance().requestQueue.add(jsonObjReq)
    }

    /**
     * Does nothing when offline, leaving every field visible and both spinners without items.
     * Otherwise it builds a Retrofit client carrying the session's auth header and fetches the
     * form description asynchronously; the callbacks run on the main thread.
     */
    fun getVendorForm() {
        if (Utils.isConnectingToInternet(this)) {
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(this)
                progressDialog?.show()
            } else {
                progressDialog?.show()
            }
            client = RetrofitClient.getRetrofitClientUserHeader(sessionManager?.headerAuth)
            val controller: Controller? = client?.create(Controller::class.java)
            val call: Call<VendorInfoMain>? = controller?.vendorInfoData
            call?.enqueue(object : Callback<VendorInfoMain> {
                override fun onResponse(call: Call<VendorInfoMain>, response: retrofit2.Response<VendorInfoMain>) {
                    try {
                        // The dialog is dismissed before the body is parsed, so an exception below
                        // cannot leave it on screen.
                        progressDialog?.dismiss()
                        if (response != null && response.body() != null) {
                            if (response.body()!!.success != null) {
                                // Only a success value of "true" in any case configures the form.
                                // Any other value leaves it unchanged, with no message to the
                                // user.
                                if (response.body()!!.success.equals("true", ignoreCase = true)) {
                                    try {
                                        if (response.body()!!.data != null) {
                                            val personalInformation = response.body()!!.data!!.personalInformation
                                            // Fields the server marks with "0" are hidden from the form.
                                            if (personalInformation!!.name.equals("0")) {
                                                sellName_lbl.visibility = View.GONE
                                                sellerNameEt.visibility = View.GONE
                                            }
                                            if (personalInformation.fullname.equals("0")) {
                                                fullName_lable.visibility = View.GONE
                                                fullName_Et.visibility = View.GONE
                                            }
                                            if (personalInformation.username.equals("0")) {
                                                userName_lable.visibility = View.GONE
                                                userName_Et.visibility = View.GONE
                                            }
                                            if (personalInformation.email.equals("0")) {
                                                emailAddress_lable.visibility = View.GONE
                                                emailAddress_Et.visibility = View.GONE
                                            }
                                            if (personalInformation.telephone.equals("0")) {
                                                phoneNumber_lable.visibility = View.GONE
                                                phoneNumber_Et.visibility = View.GONE
                                            }
                                            if (personalInformation.telephoneAlternet.equals("0")) {
                                                altphoneNumber_lable.visibility = View.GONE
                                                altphoneNumber_Et.visibility = View.GONE
                                            }
                                            if (personalInformation.gender.equals("0")) {
                                                gender_lable.visibility = View.GONE
                                                gendertv?.visibility = View.GONE
                                            }
                                            if (personalInformation.dob.equals("0")) {
                                                dob_lable.visibility = View.GONE
                                                dob_Tv?.visibility = View.GONE
                                            }
                                            // For the two spinners the wrapping RelativeLayout is
                                            // hidden along with its label.
                                            if (personalInformation.margin.equals("0")) {
                                                pm_lable.visibility = View.GONE
                                                margin_spinner_rl.visibility = View.GONE
                                            }
                                            if (personalInformation.businessType.equals("0")) {
                                                bt_lable.visibility = View.GONE
                                                bt_spinner_rl.visibility = View.GONE
                                            }
                                            if (personalInformation.gstnumber.equals("0")) {
                                                gst_lable.visibility = View.GONE
                                                gst_Et.visibility = View.GONE
                                            }
                                            if (personalInformation.cin.equals("0")) {
                                                cin_lable.visibility = View.GONE
                                                cin_Et.visibility = View.GONE
                                            }
                                            if (personalInformation.password.equals("0")) {
                                                password_lable.visibility = View.GONE
                                                password_Et.visibility = View.GONE
                                            }
                                            if (personalInformation.passwordConfirmation.equals("0")) {
                                                cnf_lable.visibility = View.GONE
                                                cnf_Et.visibility = View.GONE
                                            }
                                            // The list is cast to ArrayList for the adapter. Any
                                            // other List implementation throws, and the
                                            // surrounding catch then skips the rest of this block.
                                            val profitMarginOptions = response.body()!!.data!!.profitMarginOptions
                                            payoutMarginAdapter = PayoutMarginAdapter(this@PersonalInfoVenderActivity, profitMarginOptions as ArrayList<ProfitMarginOption>)
                                            profitMarSpinner?.adapter = payoutMarginAdapter
                                            val businessTypeOptions = response.body()!!.data!!.businessTypeOptions
                                            businessTypeAdapter = BusinessTypeAdapter(this@PersonalInfoVenderActivity, businessTypeOptions as ArrayList<BusinessTypeOption>)
                                            bt_spinner?.adapter = businessTypeAdapter
                                            // The remaining form sections are serialized and saved
                                            // for the later registration screens. Like everything
                                            // else in this block, this happens only on a
                                            // successful reply that includes data.
                                            val gson = Gson()
                                            val brandsJson = gson.toJson(response.body()!!.data!!.chooseYourBrands)
                                            sessionManager?.setChooseBrandsInfo(brandsJson)
                                            val companyAddressJson = gson.toJson(response.body()!!.data!!.companyAddressRequired)
                                            sessionManager?.setCompanyAddressInfo(companyAddressJson)
                                            val accountDetailsReqJson = gson.toJson(response.body()!!.data!!.accountDetailsRequired)
                                            sessionManager?.setVendAccountInfo(accountDetailsReqJson)
                                            val documentReqJson = gson.toJson(response.body()!!.data!!.documentRequired)
                                            sessionManager?.setVendReqDocument(documentReqJson)
                                        }
                                    } catch (e: Exception) {
                                        e.message
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // A transport failure only logs and closes the dialog; no message is shown and no
                // retry is made.
                override fun onFailure(call: Call<VendorInfoMain>, t: Throwable) {
                    Log.e("inside failure", "")
                    try {
                        progressDialog?.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        }
    }

    /**
     * Runs once when the class loads, before any instance exists. It switches on the process-wide
     * AppCompat option for loading vector drawables from resources.
     */
    companion object {
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
