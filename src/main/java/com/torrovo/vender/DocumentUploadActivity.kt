/*
 * Runs the document step of a vendor sign-up: it shows only the document fields that the saved
 * DocumentRequired settings ask for, lets the user pick an image for each file field, uploads each
 * picked image right away and keeps the server's returned value in that field's TextView. Request
 * codes 101 to 105 link one file field from its button click, through the gallery result, to the
 * upload callback. On submit, visible fields are checked in a fixed order. The personal, brand,
 * address and account JSON held in SessionManager is then merged with this screen's values into
 * one JSON POST. A single lazily created progress dialog is shared by uploads and the final
 * submit, and read access to external storage is requested on open and again whenever a pick
 * button is tapped without it.
 */
package com.torrovo.vender

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.text.HtmlCompat

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrovo.Controller.Controller
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Netwok_Calling.Volley_Singleton
import com.torrovo.Pojo.vendor_pojo.AccountDetailsRequired
import com.torrovo.Pojo.vendor_pojo.ChooseYourBrands
import com.torrovo.Pojo.vendor_pojo.CompanyAddressRequired
import com.torrovo.Pojo.vendor_pojo.DocumentRequired
import com.torrovo.Pojo.vendor_pojo.PersonalInformation
import com.torrovo.Utils.Utils
import com.torrovo.luluandsky.Calling_Home
import com.torrovo.luluandsky.CustomProgressDialog
import com.torrovo.luluandsky.MainActivity
import com.torrovo.luluandsky.R
import com.torrovo.support.SessionManager

import java.io.File
import java.lang.reflect.Type
import java.util.HashMap

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Retrofit

class DocumentUploadActivity : AppCompatActivity() {

    /**
     * Toolbar installed as the support action bar in onCreate.
     */
    private var include: Toolbar? = null
    private var textView15: TextView? = null
    /**
     * Each document row pairs a label with either an EditText or a file row, which is a
     * ConstraintLayout holding a pick Button and a TextView that receives the uploaded value. All
     * are lateinit and bound in initFindViewId, so touching them before that throws.
     */
    private lateinit var aadhaarNumber_lbl: TextView
    private lateinit var aadhaarNumberEt: EditText
    private lateinit var aadharCard_lable: TextView
    private lateinit var aadharbutton: Button
    private lateinit var aadharFileCl: ConstraintLayout
    private lateinit var aadharTv: TextView
    private lateinit var panNumber_lbl: TextView
    private lateinit var panNumberEt: EditText
    private lateinit var panCard_lable: TextView
    private lateinit var panbutton: Button
    private lateinit var panFileCl: ConstraintLayout
    private lateinit var panTv: TextView
    private lateinit var cancelChq_lable: TextView
    private lateinit var cancelChqButton: Button
    private lateinit var cancelChqCl: ConstraintLayout
    private lateinit var cancelChqTv: TextView
    private lateinit var comSeal_lable: TextView
    private lateinit var companySealBtn: Button
    private lateinit var comSealCl: ConstraintLayout
    private lateinit var companySealTv: TextView
    private lateinit var authSign_lable: TextView
    private lateinit var authSignEt: EditText
    private lateinit var signature_lable: TextView
    private lateinit var signatureBtn: Button
    private lateinit var signatureCl: ConstraintLayout
    private lateinit var signatureTv: TextView
    /**
     * Bound in onCreate before initFindViewId runs; initFindViewId relies on that order when it
     * sets the font through !!.
     */
    private var btnSubmit: Button? = null
    private lateinit var checkBox: CheckBox

    /**
     * Source of the auth header and of the saved JSON read both for field visibility and for the
     * final payload; it is created at the start of onCreate, before any click can reach it.
     */
    private var sessionManager: SessionManager? = null
    /**
     * One dialog shared by uploads and the submit request; it is created on first need and
     * afterwards only shown or dismissed.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Rebuilt on every upload with the current auth header.
     */
    private var client: Retrofit? = null

    /**
     * Runs once when the class is initialized and turns on AppCompat's process-wide support for
     * loading vector drawables from resources.
     */
    companion object {
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView must come before every findViewById call below, including those in
        // initFindViewId.
        setContentView(R.layout.activity_document_upload)

        sessionManager = SessionManager(this)

        // Changing Status Bar Color Start
        try {
            // On Lollipop and later the status bar takes the header_status_bar color, and below
            // that only the flag is added; any exception here is swallowed so styling errors do
            // not stop onCreate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        } catch (e: Exception) {
        }

//        Changing Status Bar Color End

        btnSubmit = findViewById(R.id.btnSubmit)
        include = findViewById(R.id.toolbar)
        // The AppCompat back arrow is tinted with the black color resource using SRC_ATOP, which
        // recolors its opaque pixels and keeps its shape, then set as the up indicator while the
        // toolbar title is hidden.
        val upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material)
        upArrow?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            ContextCompat.getColor(this, R.color.black),
            BlendModeCompat.SRC_ATOP
        )
        setSupportActionBar(include)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Binds views, applies the required-field settings and wires listeners, then asks for
        // storage access at once so the pick buttons can open the gallery directly if the user
        // grants it.
        initFindViewId()

        handlePermission()

    }

    /**
     * Binds every view, sets asset fonts and starred labels, hides fields the DocumentRequired
     * settings turn off and attaches all click listeners; it must run after setContentView.
     */
    private fun initFindViewId() {
        aadhaarNumber_lbl = findViewById(R.id.aadhaarNumber_lbl)
        aadhaarNumberEt = findViewById(R.id.aadhaarNumberEt)
        aadharCard_lable = findViewById(R.id.aadharCard_lable)
        aadharFileCl = findViewById(R.id.aadharFileCl)
        panNumber_lbl = findViewById(R.id.panNumber_lbl)
        panNumberEt = findViewById(R.id.panNumberEt)
        panCard_lable = findViewById(R.id.panCard_lable)
        panFileCl = findViewById(R.id.panFileCl)
        cancelChq_lable = findViewById(R.id.cancelChq_lable)
        cancelChqCl = findViewById(R.id.cancelChqCl)
        comSeal_lable = findViewById(R.id.comSeal_lable)
        comSealCl = findViewById(R.id.comSealCl)
        authSign_lable = findViewById(R.id.authSign_lable)
        authSignEt = findViewById(R.id.authSignEt)
        signature_lable = findViewById(R.id.signature_lable)
        signatureCl = findViewById(R.id.signatureCl)
        checkBox = findViewById(R.id.checkBox)

        aadharbutton = findViewById(R.id.aadharbutton)
        aadharTv = findViewById(R.id.aadharTv)
        panbutton = findViewById(R.id.panbutton)
        panTv = findViewById(R.id.panTv)
        cancelChqButton = findViewById(R.id.cancelChqButton)
        cancelChqTv = findViewById(R.id.cancelChqTv)
        companySealBtn = findViewById(R.id.companySealBtn)
        companySealTv = findViewById(R.id.companySealTv)
        signatureBtn = findViewById(R.id.signatureBtn)
        signatureTv = findViewById(R.id.signatureTv)

        textView15 = findViewById(R.id.textView15)
        textView15!!.setTypeface(Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf"))
        btnSubmit!!.setTypeface(Typeface.createFromAsset(assets, "fonts/Lato-Bold.ttf"))

        // Each label is built from HTML so the caption and the trailing asterisk get separate
        // colors; flag 0 is HtmlCompat.FROM_HTML_MODE_LEGACY.
        @Suppress("DEPRECATION")
        aadhaarNumber_lbl.text =
            HtmlCompat.fromHtml(
                "<font color=#000000>Aadhar Card Number</font><font color=#cc0029>*</font>",
                0
            )
        aadharCard_lable.text =
            HtmlCompat.fromHtml(
                "<font color=#000000>Aadhar Card</font><font color=#cc0029>*</font>",
                0
            )
        panNumber_lbl.text =
            HtmlCompat.fromHtml(
                "<font color=#000000>PAN Card Number</font><font color=#cc0029>*</font>",
                0
            )
        panCard_lable.text =
            HtmlCompat.fromHtml(
                "<font color=#000000>PAN Card</font><font color=#cc0029>*</font>",
                0
            )
        cancelChq_lable.text =
            HtmlCompat.fromHtml(
                "<font color=#000000>Cancelled Cheque</font><font color=#cc0029>*</font>",
                0
            )
        comSeal_lable.text =
            HtmlCompat.fromHtml(
                "<font color=#000000>Company Seal</font><font color=#cc0029>*</font>",
                0
            )
        authSign_lable.text =
            HtmlCompat.fromHtml(
                "<font color=#000000>Authorized Signatory Name</font><font color=#cc0029>*</font>",
                0
            )
        signature_lable.text =
            HtmlCompat.fromHtml(
                "<font color=#000000>Signature</font><font color=#cc0029>*</font>",
                0
            )


        // The DocumentRequired JSON from SessionManager is parsed with Gson, and each flag equal
        // to the string "0" hides both that field's label and its input, while any other value
        // leaves them visible. For example, pancard "0" with pancardNumber "1" keeps the PAN
        // number box but hides the PAN file row, and validation then skips only the file check.
        val gson = Gson()
        val type: Type = object : TypeToken<DocumentRequired>() {}.type
        val vendChooseBrandsRequired =
            gson.fromJson<DocumentRequired>(sessionManager?.getVendReqDocument(), type)

        if (vendChooseBrandsRequired.aadharcardNumber == "0") {
            aadhaarNumber_lbl.visibility = View.GONE
            aadhaarNumberEt.visibility = View.GONE
        }
        if (vendChooseBrandsRequired.aadharcard == "0") {
            aadharCard_lable.visibility = View.GONE
            aadharFileCl.visibility = View.GONE
        }
        if (vendChooseBrandsRequired.pancardNumber == "0") {
            panNumber_lbl.visibility = View.GONE
            panNumberEt.visibility = View.GONE
        }
        if (vendChooseBrandsRequired.pancard == "0") {
            panCard_lable.visibility = View.GONE
            panFileCl.visibility = View.GONE
        }
        if (vendChooseBrandsRequired.cancelledCheque == "0") {
            cancelChq_lable.visibility = View.GONE
            cancelChqCl.visibility = View.GONE
        }
        if (vendChooseBrandsRequired.companySeal == "0") {
            comSeal_lable.visibility = View.GONE
            comSealCl.visibility = View.GONE
        }
        if (vendChooseBrandsRequired.signaturyName == "0") {
            authSign_lable.visibility = View.GONE
            authSignEt.visibility = View.GONE
        }
        if (vendChooseBrandsRequired.signature == "0") {
            signature_lable.visibility = View.GONE
            signatureCl.visibility = View.GONE
        }


        // Each pick button has its own request code: 101 Aadhar, 102 PAN, 103 cancelled cheque,
        // 104 company seal, 105 signature. The same codes choose the upload key in
        // onActivityResult and the target TextView in uploadFile, so a new field has to be added
        // in all three places. Without permission, a tap only starts the request, and the user has
        // to tap again after granting it.
        aadharbutton.setOnClickListener {
            if (checkPermissionGranted())
                openGallery(101)
            else
                handlePermission()
        }
        panbutton.setOnClickListener {
            if (checkPermissionGranted())
                openGallery(102)
            else
                handlePermission()
        }
        cancelChqButton.setOnClickListener {
            if (checkPermissionGranted())
                openGallery(103)
            else
                handlePermission()
        }
        companySealBtn.setOnClickListener {
            if (checkPermissionGranted())
                openGallery(104)
            else
                handlePermission()
        }
        signatureBtn.setOnClickListener {
            if (checkPermissionGranted())
                openGallery(105)
            else
                handlePermission()
        }

        // On click of submit button.
        btnSubmit?.setOnClickListener { validateAllField() }
    }

    /**
     * Starts CustomGalleryVendorActivity with the custom multiple-pick action and passes on this
     * screen's product_id extra, which is null when the launching intent had none; the picked path
     * comes back through onActivityResult under the given request code.
     */
    private fun openGallery(requestCode: Int) {
        val intent = Intent(this, CustomGalleryVendorActivity::class.java)
        intent.putExtra("product_id", getIntent().getStringExtra("product_id"))
        intent.action = "luluandsky.ACTION_MULTIPLE_PICK"
        startActivityForResult(intent, requestCode)
    }

    // Upload a single document image and show the returned value for the matching field
    fun uploadFile(filePath: String, key: String, requestCode: Int) {
        // Without a connection only a toast is shown and nothing is sent; otherwise the shared
        // progress dialog is created on the first call and shown again on later ones.
        if (Utils.isConnectingToInternet(this)) {
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(this)
                if (progressDialog != null) {
                    progressDialog?.show()
                }
            } else if (progressDialog != null) {
                progressDialog?.show()
            }

            // The image goes as a multipart part named after key, with the file's own name and an
            // image/jpg type, and key is sent a second time as a plain-text part. OkHttp reads the
            // file from filePath only when the request body is written.
            client = RetrofitClient.getRetrofitClientUserHeader(sessionManager?.getHeaderAuth())
            val controller = client?.create(Controller::class.java)

            val file = File(filePath)
            val requestBody: RequestBody =
                RequestBody.create("image/jpg".toMediaTypeOrNull(), file)
            val parts = MultipartBody.Part.createFormData(key, file.name, requestBody)
            val part1 = RequestBody.create("text/plain".toMediaTypeOrNull(), key)
            val userResponseCall: Call<UploadResult>? = controller?.uploadResult(parts, part1)

            // enqueue runs the request off the main thread, and Retrofit on Android delivers both
            // callbacks on the main thread, which is why they can write to views directly.
            userResponseCall?.enqueue(object :
                retrofit2.Callback<UploadResult> {
                override fun onResponse(
                    call: Call<UploadResult>,
                    response: retrofit2.Response<UploadResult>?
                ) {
                    // The dialog is dismissed first so it closes even when the body is missing or
                    // unsuccessful. Only when success equals "true", ignoring case, is the
                    // returned data written into the TextView picked by requestCode. For example,
                    // a successful PAN upload (102) fills panTv, which is what later lets
                    // validateAllField pass the PAN file check. A non-success reply leaves the
                    // previous text, so an earlier successful upload still counts.
                    try {
                        if (progressDialog != null) progressDialog?.dismiss()
                        if (response != null && response.body() != null) {
                            val uploadAadhar = response.body()
                            if (uploadAadhar!!.success != null && response.body()!!.success.equals(
                                    "true",
                                    ignoreCase = true
                                )
                            ) {
                                if (requestCode == 101) {
                                    aadharTv.text = response.body()!!.data
                                }
                                if (requestCode == 102) {
                                    panTv.text = response.body()!!.data
                                }
                                if (requestCode == 103) {
                                    cancelChqTv.text = response.body()!!.data
                                }
                                if (requestCode == 104) {
                                    companySealTv.text = response.body()!!.data
                                }
                                if (requestCode == 105) {
                                    signatureTv.text = response.body()!!.data
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Network errors and unreadable replies arrive here; the user gets a generic toast
                // (duration 1, the value of Toast.LENGTH_LONG), the dialog closes and the field's
                // TextView keeps its old text.
                override fun onFailure(call: Call<UploadResult>, t: Throwable) {
                    Log.e("inside failure", "")
                    Toast.makeText(this@DocumentUploadActivity, "Something went wrong!", 1).show()
                    try {
                        if (progressDialog != null) progressDialog?.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })

        } else {
            Toast.makeText(this, "Please Connect To Internet And Try Again!", 1).show()
        }
    }

    // Validate all fields (Text field validation)
    private fun validateAllField() {
        // Checks run in a fixed order and stop at the first failure, so each tap shows only one
        // error. A field is checked only when its view is VISIBLE, so fields hidden by the
        // DocumentRequired flags are skipped. The trim drops spaces and control characters, so
        // input made only of blanks counts as empty. Text fields get focus and an inline error;
        // file fields are judged by the TextView that uploadFile fills and get a toast.
        if (aadhaarNumberEt.visibility == View.VISIBLE && aadhaarNumberEt.text.toString().trim { it <= ' ' }.isEmpty()) {
            aadhaarNumberEt.requestFocus()
            aadhaarNumberEt.error = "This is a required field."
        } else if (aadharFileCl.visibility == View.VISIBLE && aadharTv.text.toString().trim { it <= ' ' }.isEmpty()) {
            Toast.makeText(this, "Please Upload Your Aadhar Card Image!", 1).show()
        } else if (panNumberEt.visibility == View.VISIBLE && panNumberEt.text.toString().trim { it <= ' ' }.isEmpty()) {
            panNumberEt.requestFocus()
            panNumberEt.error = "This is a required field."
        } else if (panFileCl.visibility == View.VISIBLE && panTv.text.toString().trim { it <= ' ' }.isEmpty()) {
            Toast.makeText(this, "Please Upload Your PAN Card Image!", 1).show()
        } else if (cancelChqCl.visibility == View.VISIBLE && cancelChqTv.text.toString().trim { it <= ' ' }.isEmpty()) {
            Toast.makeText(this, "Please Upload Your Cancelled Cheque Image!", 1).show()
        } else if (comSealCl.visibility == View.VISIBLE && companySealTv.text.toString().trim { it <= ' ' }.isEmpty()) {
            Toast.makeText(this, "Please Upload Your Company Seal Image!", 1).show()
        } else if (authSignEt.visibility == View.VISIBLE && authSignEt.text.toString().trim { it <= ' ' }.isEmpty()) {
            authSignEt.requestFocus()
            authSignEt.error = "This is a required field."
        } else if (signatureCl.visibility == View.VISIBLE && signatureTv.text.toString().trim { it <= ' ' }.isEmpty()) {
            Toast.makeText(this, "Please Upload Your Signature Image!", 1).show()
        } else if (!checkBox.isChecked) {
            Toast.makeText(this, "Please Select Terms Of Use.", 1).show()
        } else {

            val backendValidateAll: MutableMap<String, String> = HashMap()

            // Every request field goes into one JSON object, and each saved block is read from
            // SessionManager as JSON and parsed with Gson into its type. If anything in this block
            // throws, the trace is printed and the request below is still built from whatever
            // params already holds.
            val params = JSONObject()
            try {
                val gson = Gson()

                val typePersonal: Type = object : TypeToken<PersonalInformation>() {}.type
                val vendPersonalInfoToken =
                    gson.fromJson<PersonalInformation>(sessionManager?.getVendPersonalInfo(), typePersonal)
                val typeBrand: Type = object : TypeToken<ChooseYourBrands>() {}.type
                val vendChooseBrandsToken =
                    gson.fromJson<ChooseYourBrands>(sessionManager?.getChooseBrandsInfo(), typeBrand)
                val typeAddress: Type = object : TypeToken<CompanyAddressRequired>() {}.type
                val vendAddressInfoToken =
                    gson.fromJson<CompanyAddressRequired>(sessionManager?.getCompanyAddressInfo(), typeAddress)
                val typeAccount: Type = object : TypeToken<AccountDetailsRequired>() {}.type
                val vendAccountInfoToken =
                    gson.fromJson<AccountDetailsRequired>(sessionManager?.getVendAccountInfo(), typeAccount)


                // Vendor Sign Up All Fields.
                params.put("name", vendPersonalInfoToken.name)
                params.put("fullname", vendPersonalInfoToken.fullname)
                params.put("email", vendPersonalInfoToken.email)
                params.put("username", vendPersonalInfoToken.username)
                params.put("telephone", vendPersonalInfoToken.telephone)
                params.put("telephone_alternet", vendPersonalInfoToken.telephoneAlternet)
                params.put("gender", vendPersonalInfoToken.gender)
                params.put("dob", vendPersonalInfoToken.dob)
                params.put("margin", vendPersonalInfoToken.margin)
                params.put("business_type", vendPersonalInfoToken.businessType)
                params.put("gstnumber", vendPersonalInfoToken.gstnumber)
                params.put("cin", vendPersonalInfoToken.cin)
                params.put("password", vendPersonalInfoToken.password)
                params.put("password_confirmation", vendPersonalInfoToken.passwordConfirmation)

                params.put("add_brand", vendChooseBrandsToken.addBrand)
                params.put("brand_description", vendChooseBrandsToken.brandDescription)

                params.put("street", vendAddressInfoToken.street)
                params.put("postcode", vendAddressInfoToken.postcode)
                params.put("city", vendAddressInfoToken.city)
                params.put("state", vendAddressInfoToken.state)
                params.put("country", vendAddressInfoToken.country)

                // The warehouse fields are filled from the same company address values as the
                // fields just above.
                params.put("warehouse_street", vendAddressInfoToken.street)
                params.put("warehouse_postcode", vendAddressInfoToken.postcode)
                params.put("warehouse_city", vendAddressInfoToken.city)
                params.put("warehouse_state", vendAddressInfoToken.state)
                params.put("warehouse_country", vendAddressInfoToken.country)

                params.put("account_number", vendAccountInfoToken.accountNumber)
                params.put("bank_name", vendAccountInfoToken.bankName)
                params.put("ifsc_code", vendAccountInfoToken.ifscCode)
                params.put("holder_name", vendAccountInfoToken.holderName)

                // Document fields send the values that uploadFile wrote into the TextViews, not
                // local file paths, and text inputs are sent as typed, without trimming. Hidden
                // fields are sent with whatever text their views hold.
                params.put("pancard", panTv.text.toString())
                params.put("aadharcard", aadharTv.text.toString())
                params.put("pancard_number", panNumberEt.text.toString())
                params.put("aadharcard_number", aadhaarNumberEt.text.toString())
                params.put("cancelled_cheque", cancelChqTv.text.toString())
                params.put("company_seal", companySealTv.text.toString())
                params.put("signatury_name", authSignEt.text.toString())
                params.put("signature", signatureTv.text.toString())

            } catch (e: Exception) {
                e.printStackTrace()
            }

            val vendorSaveUrl = "https://api.store.example/rest/V1/vendorsave"

            // Volley calls this on the main thread with the parsed reply. success is compared with
            // "True" ignoring case, so "true" also counts, while a missing key gives an empty
            // string from optString and leads to the toast. On success a non-cancelable dialog
            // appears, and its OK button opens MainActivity with notification set to "false" and
            // the clear-top and clear-task flags. The progress dialog is dismissed after either
            // branch, even when the JSON parsing throws.
            val response =
                com.android.volley.Response.Listener<JSONObject> { response ->
                    try {
                        val jsonObject = JSONObject(response.toString())
                        val successResult = jsonObject.optString("success")

                        if (successResult.equals("True", ignoreCase = true)) {
                            // Show Alert Dialog
                            val builder =
                                AlertDialog.Builder(this)
                            builder.setTitle(R.string.app_name)
                            builder.setMessage("You have registered successfully.")
                            builder.setPositiveButton("OK") { dialog, which ->
                                dialog.cancel()
                                val intent = Intent(this, MainActivity::class.java)
                                intent.putExtra("notification", "false")
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                startActivity(intent)
                            }
                            val alertDialog =
                                builder.create()
                            alertDialog.setCancelable(false)
                            alertDialog.show()
                        } else {
                            Toast.makeText(
                                this,
                                "Something went wrong, try again.",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    if (progressDialog != null) progressDialog?.dismiss()
                }

            // On a Volley error such as a timeout, no connection or an error status, the error
            // text is shown in a toast and the dialog is closed. The error is then handed to
            // Calling_Home.Calling_Server1 with the tag "vendorvalidate" and the string form of
            // backendValidateAll.
            val errorListener =
                com.android.volley.Response.ErrorListener { error ->
                    Toast.makeText(this, error.toString(), Toast.LENGTH_SHORT).show()
                    if (progressDialog != null) progressDialog?.dismiss()
                    Calling_Home.Calling_Server1(
                        error,
                        this,
                        "vendorvalidate",
                        backendValidateAll.toString()
                    )
                }

            val stringRequest: JsonObjectRequest = object : JsonObjectRequest(Request.Method.POST, vendorSaveUrl, params, response,
                errorListener) {
                // Volley asks for headers when it sends the request. Authorization comes from
                // SessionManager, which onCreate sets before any click can reach here, and
                // Cache-Control max-age=0 is sent with it.
                override fun getHeaders(): Map<String, String> {
                    val headers: MutableMap<String, String> =
                        HashMap()
                    headers["Authorization"] = sessionManager!!.getHeaderAuth()
                    headers["Cache-Control"] = "max-age=0"
                    return headers
                }
            }

            // The dialog is shown before queueing so it covers the whole request; both listeners
            // close it.
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(this)
                if (progressDialog != null) {
                    progressDialog?.show()
                }
            } else if (progressDialog != null) {
                progressDialog?.show()
            }
            // Add the request to the RequestQueue.
            stringRequest.setRetryPolicy(DefaultRetryPolicy(100000, 1, 1.0f))
            // The retry policy gives the first attempt a 100000 ms timeout and allows one retry.
            // Volley's backoff multiplier of 1.0 raises the retry's timeout to 200000 ms, so a
            // silent server can keep the dialog up for about 300 seconds before the error listener
            // runs. The request then joins the shared Volley queue.
            Volley_Singleton.getsInstance().requestQueue.add(stringRequest)
        }
    }
    // Validate all fields ends

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow arrives as android.R.id.home and finishes this screen, returning to
        // whatever started it.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Only RESULT_OK results with codes 101 to 105 are handled, so a cancelled pick does nothing.
     * The gallery's path is read from the single_path extra, and the code is mapped to the upload
     * key; for example, 103 becomes cancelled_cheque. A missing path skips the upload, and
     * exceptions are printed rather than thrown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                101, 102, 103, 104, 105 ->
                    try {
                        var subject = ""
                        val filePath = data?.getStringExtra("single_path")
                        if (requestCode == 101) {
                            subject = "aadharcard" }
                        if (requestCode == 102) {
                            subject = "pancard" }
                        if (requestCode == 103) {
                            subject = "cancelled_cheque" }
                        if (requestCode == 104) {
                            subject = "company_seal" }
                        if (requestCode == 105) {
                            subject = "signature" }
                        if (filePath != null) {
                            uploadFile(filePath, subject, requestCode)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
            }
        }
    }

    //Permission handling
    private fun handlePermission() {
        // Below Marshmallow, storage access is granted at install time, so there is nothing to
        // request. Otherwise READ_EXTERNAL_STORAGE is requested with request code 1, the code
        // onRequestPermissionsResult checks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 1)
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 1)
            }
        }
    }

    /**
     * Every pick button checks this before opening the gallery.
     */
    private fun checkPermissionGranted(): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Only request code 1 is handled. An empty grantResults, which the platform returns when the
     * request is interrupted, is treated like a denial and shows the toast.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            1 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                } else {
                    Toast.makeText(this, "You must need to provide this permission for further process.", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
