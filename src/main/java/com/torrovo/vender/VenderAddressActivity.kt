/*
 * Collects a vendor's company address on one screen, saves it to the session and moves on to
 * account details. onCreate styles the status bar and toolbar, then initFindViewId binds the
 * views, reads a CompanyAddressRequired JSON from SessionManager to hide fields flagged "0", and
 * fills the country spinner. Tapping nextTv runs validateAllField, which checks the visible fields
 * in a fixed order and stops at the first failure. When every check passes, it builds a new
 * CompanyAddressRequired from the typed values and the spinner's last selection. It writes that
 * back under the same session key and starts AccountDetailsActivity, so the key first holds
 * required-flags and later holds entered values.
 */
package com.torrovo.vender

import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.text.HtmlCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrovo.Pojo.vendor_pojo.CompanyAddressRequired
import com.torrovo.luluandsky.R
import com.torrovo.support.SessionManager
import com.torrovo.vender.adapter.CountryAdapter
import com.torrovo.vender.adapter.CountryDetails

class VenderAddressActivity : AppCompatActivity() {
    private lateinit var include: Toolbar
    private lateinit var textView15: TextView
    private lateinit var  address_1_lbl:TextView
    private lateinit var address_1_Et:EditText
    private lateinit var address2_lable:TextView
    private lateinit var address2_Et:EditText
    private lateinit var postcode_lable:TextView
    private lateinit var postcode_Et:EditText
    private lateinit var city_lable:TextView
    private lateinit var city_Et:EditText
    private lateinit var state_lable:TextView
    private lateinit var state_Et:EditText
    private lateinit var country_lable:TextView
    private lateinit var country_spinner_rl: RelativeLayout
    private lateinit var country_spinner: Spinner

    private lateinit var countryAdapter: CountryAdapter
    /**
     * Updated only by the spinner listener, so it stays empty until the spinner reports a
     * selection.
     */
    private var selectedCountry: String = ""
    private var nextTv: TextView? = null

    private var sessionManager: SessionManager? = null

    /**
     * The init block runs once, when the class is first initialised, which is before any
     * instance's onCreate can load vector resources.
     */
    companion object {
        //for vector drawable
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vender_address)
        sessionManager = SessionManager(this@VenderAddressActivity)

        // Below Lollipop only the flag is added and the status bar colour is left alone; any
        // exception from this styling is swallowed so the screen still opens.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window: Window = this@VenderAddressActivity.window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = ContextCompat.getColor(this@VenderAddressActivity, R.color.header_status_bar)
            } else {
                val window: Window = this@VenderAddressActivity.window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        } catch (e: Exception) {

        }
        // Must be assigned before initFindViewId, which dereferences nextTv with !! and would
        // throw if it were still null.
        nextTv = findViewById<TextView>(R.id.nextTv)

        include = findViewById(R.id.toolbar)
        // tinted back arrow for the toolbar
        val arrow: Drawable? = ContextCompat.getDrawable(this, com.payu.ui.R.drawable.abc_ic_ab_back_material)
        if (arrow != null) {
            // If the drawable could not be loaded, arrow stays null and setHomeAsUpIndicator falls
            // back to the theme's default indicator.
            arrow.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(this, com.cyranor.media.R.color.black), BlendModeCompat.SRC_ATOP)
        }
        setSupportActionBar(include)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(arrow)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // Runs after setContentView and after sessionManager is set, because it both looks up
        // views and reads the session.
        initFindViewId()


        nextTv?.setOnClickListener(View.OnClickListener {
            validateAllField()

        })

    }


    private fun initFindViewId() {
        address_1_lbl=findViewById(R.id.address_1_lbl)
        address_1_Et=findViewById(R.id.address_1_Et)
        address2_lable=findViewById(R.id.address2_lable)
        address2_Et=findViewById(R.id.address2_Et)
        postcode_lable=findViewById(R.id.postcode_lable)
        postcode_Et=findViewById(R.id.postcode_Et)
        city_lable=findViewById(R.id.city_lable)
        city_Et=findViewById(R.id.city_Et)
        state_lable=findViewById(R.id.state_lable)
        state_Et=findViewById(R.id.state_Et)
        country_lable=findViewById(R.id.country_lable)
        country_spinner_rl=findViewById(R.id.country_spinner_rl)
        country_spinner=findViewById(R.id.country_spinner)
        textView15 = findViewById(R.id.textView15)
        textView15.typeface = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
        nextTv!!.typeface = Typeface.createFromAsset(assets, "fonts/Lato-Bold.ttf")

        // Each label is rendered from HTML as black text followed by a red asterisk.
        val address1txt="<font color=#000000>Address 1</font><font color=#cc0029>*</font>"
        address_1_lbl.setText(HtmlCompat.fromHtml(address1txt, HtmlCompat.FROM_HTML_MODE_LEGACY))

        val address2txt="<font color=#000000>Address 2</font><font color=#cc0029>*</font>"
        address2_lable.setText(HtmlCompat.fromHtml(address2txt, HtmlCompat.FROM_HTML_MODE_LEGACY))

        val postcodetxt="<font color=#000000>Postcode</font><font color=#cc0029>*</font>"
        postcode_lable.setText(HtmlCompat.fromHtml(postcodetxt, HtmlCompat.FROM_HTML_MODE_LEGACY))

        val citytxt="<font color=#000000>City</font><font color=#cc0029>*</font>"
        city_lable.setText(HtmlCompat.fromHtml(citytxt, HtmlCompat.FROM_HTML_MODE_LEGACY))

        val statetxt="<font color=#000000>State</font><font color=#cc0029>*</font>"
        state_lable.setText(HtmlCompat.fromHtml(statetxt, HtmlCompat.FROM_HTML_MODE_LEGACY))

        val countrytxt="<font color=#000000>Country</font><font color=#cc0029>*</font>"
        country_lable.setText(HtmlCompat.fromHtml(countrytxt, HtmlCompat.FROM_HTML_MODE_LEGACY))

        var gsonString:String?
        val gson = Gson()
        // If nothing is stored, Gson returns null, and assigning that to the non-null type below
        // throws, which ends onCreate with an exception.
        gsonString = sessionManager?.companyAddressInfo

        // "0" marks a field the company does not require, so it is hidden
        val companyAddressRequired: CompanyAddressRequired = gson.fromJson(
            gsonString, object : TypeToken<CompanyAddressRequired>() {}.type
        )
        // Only the exact string "0" hides a label and field pair; any other value leaves it shown.
        // Hidden fields are then skipped by validateAllField because it checks visibility first.
        if (companyAddressRequired.street.equals("0")) {
            address_1_lbl.visibility = View.GONE
            address_1_Et.visibility = View.GONE
        }
        if (companyAddressRequired.postcode.equals("0")) {
            postcode_lable.visibility = View.GONE
            postcode_Et.visibility = View.GONE
        }
        if (companyAddressRequired.city.equals("0")) {
            city_lable.visibility = View.GONE
            city_Et.visibility = View.GONE
        }
        if (companyAddressRequired.state.equals("0")) {
            state_lable.visibility = View.GONE
            state_Et.visibility = View.GONE
        }
        if (companyAddressRequired.country.equals("0")) {
            country_lable.visibility = View.GONE
            country_spinner_rl.visibility = View.GONE
        }

        // toList gives the adapter a List built from CountryDetails.country.
        var gson1 = CountryDetails.country
        countryAdapter = CountryAdapter(this@VenderAddressActivity, gson1.toList())
        country_spinner.setAdapter(countryAdapter)

        country_spinner.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View,
                position: Int,
                id: Long
            ) {
                // The adapter's items must be Strings, or this cast throws ClassCastException.
                selectedCountry = parent.getItemAtPosition(position) as String
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }



    }


    /**
     * The else-if chain reports at most one error per tap, in the order address 1, postcode, city,
     * state. The trim removes every character up to and including space, so "   " becomes empty
     * and fails.
     */
    private fun validateAllField() {
        try{
        if(address_1_Et.visibility == View.VISIBLE && address_1_Et.text.toString().trim { it <= ' ' }.length==0)
        {
            address_1_Et.requestFocus()
            address_1_Et.setError("This is a required field.")
        }
        else   if(postcode_Et.visibility == View.VISIBLE && postcode_Et.text.toString().trim { it <= ' ' }.length==0)
        {
            postcode_Et.requestFocus()
            postcode_Et.setError("This is a required field.")
        }
        else   if(city_Et.visibility == View.VISIBLE && city_Et.text.toString().trim { it <= ' ' }.length==0)
        {
            city_Et.requestFocus()
            city_Et.setError("This is a required field.")
        }
        else   if( state_Et.visibility == View.VISIBLE && state_Et.text.toString().trim { it <= ' ' }.length==0)
        {
            state_Et.requestFocus()
            state_Et.setError("This is a required field.")
        }
        else
        {
        // This runs only once all shown fields are non-empty. The length is taken from the
        // untrimmed text, so " 12345" reaches 6.
        if(postcode_Et.visibility == View.VISIBLE && postcode_Et.text.toString().length<6 )
        {
            // Only a minimum length is checked: "1234567" and "abcdef" both pass.
            postcode_Et.requestFocus()
            postcode_Et.setError("Please enter 6 digit pincode.")
        }
        else {

            var gsonString:String?
            val gson = Gson()
            // A fresh object replaces the stored required-flags under the same session key with
            // the entered values.
            val companyAddressRequired = CompanyAddressRequired()
            companyAddressRequired.setStreet(address_1_Et.text.toString())
            companyAddressRequired.setaddress2(address2_Et.text.toString())
            companyAddressRequired.setPostcode(postcode_Et.text.toString())
            companyAddressRequired.setCity(city_Et.text.toString())
            companyAddressRequired.setState(state_Et.text.toString())
            // The spinner value is saved even when the country row was hidden.
            companyAddressRequired.setCountry(selectedCountry)
            gsonString = gson.toJson(companyAddressRequired);
            sessionManager?.companyAddressInfo=gsonString
            var intent = Intent(
                this@VenderAddressActivity,
                AccountDetailsActivity::class.java
            )
            // This activity is not finished, so going back from AccountDetailsActivity returns
            // here with the typed values still present.
            startActivity(intent)

            }
        }

        }catch (e:Exception){
            // Any exception during validation or saving is only printed, and the tap then has no
            // further effect.
            e.printStackTrace()
        }

    }


    //handle back button
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes this screen; super is still called and its result returned
        // for every item.
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }


}
