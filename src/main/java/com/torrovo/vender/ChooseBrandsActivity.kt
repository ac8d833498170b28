/*
 * Collects a brand name and a description, and hides either field when the saved session data
 * marks it with "0". It then writes the entered values back into the session as JSON and opens
 * VenderAddressActivity. onCreate styles the status bar and toolbar, then calls initFindViewId,
 * which binds the views and reads the saved ChooseYourBrands JSON from SessionManager. A tap on
 * nextTv runs validateAllField. The same session value is read to set field visibility and is
 * overwritten on submit.
 */
package com.torrovo.vender

import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.EditText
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
import com.torrovo.Pojo.vendor_pojo.ChooseYourBrands
import com.torrovo.luluandsky.R
import com.torrovo.support.SessionManager

class ChooseBrandsActivity : AppCompatActivity() {

    companion object {
        /**
         * Runs once when the class loads, before any instance inflates its layout, so vector
         * drawables from resources work through AppCompat.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    private lateinit var include :Toolbar

    private var nextTv: TextView?=null
    private var sessionManager:SessionManager?=null
    private var textView15 :TextView?=null
    private lateinit var brands_lbl:TextView
    private lateinit var brandNameEt:EditText
    private lateinit var desc_lable:TextView
    private lateinit var desc_Et:EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_brands)
        sessionManager= SessionManager(this)
        // Any exception from window styling is swallowed, which leaves the default status bar.
        // Both branches add the same flag, and only API 21 and above also set the colour.
        try {
            when {
                Build.VERSION.SDK_INT >= 21 -> {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)
                }
                else -> window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        } catch (ex: Exception) {
        }

        nextTv=findViewById(R.id.nextTv)
        include=findViewById(R.id.toolbar)
        // The back-arrow drawable is tinted black with SRC_ATOP, then installed as the up
        // indicator below.
        val drawable = ContextCompat.getDrawable(this, com.payu.ui.R.drawable.abc_ic_ab_back_material)
        drawable?.colorFilter = BlendModeColorFilterCompat
            .createBlendModeColorFilterCompat(
                ContextCompat.getColor(this, com.cyranor.media.R.color.black),
                BlendModeCompat.SRC_ATOP
            )
        setSupportActionBar(include)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(drawable)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // This must run before nextTv can be tapped, because validateAllField reads the lateinit
        // fields it sets.
        initFindViewId()

        nextTv?.setOnClickListener{
              validateAllField()

        }




    }

    private fun initFindViewId() {
        brands_lbl=findViewById(R.id.brands_lbl)
        brandNameEt=findViewById(R.id.brandNameEt)
        desc_lable=findViewById(R.id.desc_lable)
        desc_Et=findViewById(R.id.desc_Et)


        textView15=findViewById(R.id.textView15)
        // Loads the font from assets on each call, and fails if the file is absent.
        textView15!!.typeface= Typeface.createFromAsset(this.assets,"fonts/LuluSaansRegular.ttf")

        nextTv!!.typeface= Typeface.createFromAsset(this.assets,"fonts/Lato-Bold.ttf")

        // Renders the label in black followed by a red asterisk that marks the field as required.
        brands_lbl!!.text = HtmlCompat.fromHtml("<font color=#000000>Brands Name</font>" + "<font color=#cc0029>*</font>", HtmlCompat.FROM_HTML_MODE_LEGACY)
        desc_lable!!.text = HtmlCompat.fromHtml("<font color=#000000>Description</font>" + "<font color=#cc0029>*</font>", HtmlCompat.FROM_HTML_MODE_LEGACY)

        val gson = Gson()
        val listUserType = object : TypeToken<ChooseYourBrands>() {}.type
        // Gson returns null for a null string, so if no brand info is stored, the !! on the next
        // check throws.
        val chooseYourBrands = gson.fromJson<ChooseYourBrands>(sessionManager?.chooseBrandsInfo, listUserType)

        // A stored value of "0" hides the matching field
        if (chooseYourBrands?.addBrand?.equals("0")!!){
            brands_lbl!!.visibility= View.GONE
            brandNameEt!!.visibility= View.GONE

        }

        if (chooseYourBrands?.brandDescription?.equals("0")!!){
            desc_lable!!.visibility= View.GONE
            desc_Et!!.visibility= View.GONE

        }


    }

    private fun validateAllField() {

        // Fields are checked in order and only the first empty visible one gets an error. Hidden
        // fields are skipped, so with the brand hidden and the description empty, the error
        // appears on desc_Et.
        if (brandNameEt.visibility == View.VISIBLE && brandNameEt.text.isEmpty()) {
            brandNameEt.requestFocus()
            brandNameEt.error = "This is a required field."
        }  else if (desc_Et.visibility == View.VISIBLE && desc_Et.text.isEmpty()){
            desc_Et.requestFocus()
            desc_Et.error = "This is a required field."
        }else {

            // Hidden fields still contribute whatever text they hold, so the earlier "0" flag is
            // replaced by that text.
            val chooseYourBrands = ChooseYourBrands()
            chooseYourBrands.addBrand=brandNameEt.text.toString()
            chooseYourBrands.brandDescription=desc_Et.text.toString()
            val gson = Gson()
            val json: String = gson.toJson(chooseYourBrands)
            // Overwrites the same session value that initFindViewId parsed.
            sessionManager?.chooseBrandsInfo=json
            startActivity(Intent(this, VenderAddressActivity::class.java))


        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item?.itemId) {
            // The toolbar's up arrow closes this screen, and super is still called afterwards.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }


}
