/*
 * Collects a vendor's bank account details on one screen and then moves on to document upload.
 * onCreate styles the status bar and toolbar, then calls initFindViewId, which binds the fields
 * and hides any whose flag is "0". Those flags are read as JSON from the session store. Tapping
 * nextTv runs validateAllField, which checks the visible fields from top to bottom and stops at
 * the first one that fails. Once every check passes, it writes the entered values back to the same
 * session entry as JSON and starts DocumentUploadActivity.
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
import com.torrovo.Pojo.vendor_pojo.AccountDetailsRequired
import com.torrovo.luluandsky.R
import com.torrovo.support.SessionManager

class AccountDetailsActivity : AppCompatActivity() {
    private var sessionManager: SessionManager? = null
    private var textView15: TextView? = null
    /**
     * Each label and input pair is assigned in initFindViewId, so reading any of them before that
     * call throws an uninitialized-property exception.
     */
    private lateinit var accountNumber_lbl:TextView
    private lateinit var accountNumberEt:EditText
    private lateinit var bankName_lable:TextView
    private lateinit var bankName_Et:EditText
    private lateinit var ifsc_lable:TextView
    private lateinit var ifsc_Et:EditText
    private lateinit var bankHolder_lable:TextView
    private lateinit var bankHolder_Et:EditText

    companion object{
        /**
         * Being in the companion's init block, this runs once when the class loads, before the
         * first onCreate. It switches on AppCompat's loading of vector drawables from resources.
         */
        init { AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)}
    }

    private var include_account_details: Toolbar? = null
    private var nextTv: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_details)
        sessionManager= SessionManager(this@AccountDetailsActivity)
        // Any exception while styling the window is caught and ignored, so a failure leaves the
        // default status bar instead of stopping the screen.
        try {
            // Both branches add the same flag. Only API 21 and later also set the status bar
            // colour, since statusBarColor exists from that level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        } catch (e: Exception) {
        }
        nextTv = findViewById<View>(R.id.nextTv) as TextView?
        include_account_details = findViewById<View>(R.id.toolbar) as Toolbar?
        val upArrow = ContextCompat.getDrawable(this@AccountDetailsActivity, com.payu.ui.R.drawable.abc_ic_ab_back_material)
        // SRC_ATOP keeps the arrow's shape but paints it in the given colour. The tinted drawable
        // then becomes the up indicator below.
        upArrow?.colorFilter = BlendModeColorFilterCompat
            .createBlendModeColorFilterCompat(ContextCompat.getColor(this, com.cyranor.media.R.color.black), BlendModeCompat.SRC_ATOP)
        // The toolbar must be the support action bar before the calls below. Otherwise
        // supportActionBar is null and the safe calls do nothing.
        setSupportActionBar(include_account_details)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // This must follow the nextTv lookup above, because initFindViewId dereferences nextTv
        // with !! to set its typeface.
        initFindViewId()
        nextTv?.setOnClickListener {
            validateAllField()
        }
    }

    private fun initFindViewId(){
        accountNumber_lbl=findViewById(R.id.accountNumber_lbl)
        accountNumberEt=findViewById(R.id.accountNumberEt)
        bankName_lable=findViewById(R.id.bankName_lable)
        bankName_Et=findViewById(R.id.bankName_Et)
        ifsc_lable=findViewById(R.id.ifsc_lable)
        ifsc_Et=findViewById(R.id.ifsc_Et)
        bankHolder_lable=findViewById(R.id.bankHolder_lable)
        bankHolder_Et=findViewById(R.id.bankHolder_Et)
        textView15=findViewById(R.id.textView15)
        val customFont1 = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
        textView15!!.typeface = customFont1
        val customFont2 = Typeface.createFromAsset(assets, "fonts/Lato-Bold.ttf")
        nextTv!!.setTypeface(customFont2)

        accountNumber_lbl.text= HtmlCompat.fromHtml("<font color=#000000>Account Number</font><font color=#cc0029>*</font>", HtmlCompat.FROM_HTML_MODE_LEGACY)
        bankName_lable.text= HtmlCompat.fromHtml("<font color=#000000>Bank Name</font><font color=#cc0029>*</font>", HtmlCompat.FROM_HTML_MODE_LEGACY)
        ifsc_lable.text= HtmlCompat.fromHtml("<font color=#000000>IFSC Code</font><font color=#cc0029>*</font>", HtmlCompat.FROM_HTML_MODE_LEGACY)
        bankHolder_lable.text= HtmlCompat.fromHtml("<font color=#000000>Bank Holder Name</font><font color=#cc0029>*</font>", HtmlCompat.FROM_HTML_MODE_LEGACY)
        val gson=Gson()
        // The anonymous TypeToken subclass carries the target type, so Gson maps the session's
        // JSON string onto AccountDetailsRequired.
        val accountInfo: AccountDetailsRequired = gson.fromJson(sessionManager?.vendAccountInfo, object : TypeToken<AccountDetailsRequired>(){}.type)
        // A value of "0" means the field is not required and is hidden
        if (accountInfo.accountNumber.equals("0")){
            accountNumber_lbl.visibility=View.GONE
            accountNumberEt.visibility=View.GONE
        }
        if (accountInfo.bankName.equals("0")){
            bankName_lable.visibility=View.GONE
            bankName_Et.visibility=View.GONE
        }
        if (accountInfo.ifscCode.equals("0")){
            ifsc_lable.visibility=View.GONE
            ifsc_Et.visibility=View.GONE
        }
        if (accountInfo.holderName.equals("0")){
            bankHolder_lable.visibility=View.GONE
            bankHolder_Et.visibility=View.GONE
        }
    }

    private fun validateAllField(){
        // The trim predicate strips every character at or below the space code point, so input
        // made only of spaces, tabs or newlines counts as empty. Fields hidden with GONE skip
        // their check entirely.
        if(accountNumberEt.visibility==View.VISIBLE && accountNumberEt.text.toString().trim { it <= ' ' }.isEmpty()){
            accountNumberEt.requestFocus()
            accountNumberEt.error = "Please enter account number."
            return
        } else if(bankName_Et.visibility==View.VISIBLE && bankName_Et.text.toString().trim { it <= ' ' }.isEmpty()){
            bankName_Et.requestFocus()
            bankName_Et.error = "Please enter bank name."
            return
        }else if(ifsc_Et.visibility==View.VISIBLE && ifsc_Et.text.toString().trim { it <= ' ' }.isEmpty()){
            ifsc_Et.requestFocus()
            ifsc_Et.error = "Please enter 11 digit IFSC code."
            return
        }else if(ifsc_Et.visibility==View.VISIBLE && !(ifsc_Et.text.toString().trim { it <= ' ' }.length==11)){
            ifsc_Et.requestFocus()
            ifsc_Et.error = "Please enter 11 digit IFSC code."
            return
        }else if(bankHolder_Et.visibility==View.VISIBLE && bankHolder_Et.text.toString().trim { it <= ' ' }.isEmpty()){
            bankHolder_Et.requestFocus()
            bankHolder_Et.error = "Please enter account holder name."
            return
        }else{
            // The values are stored untrimmed, and hidden fields are written too, with whatever
            // text they hold. The JSON replaces what initFindViewId read under the same session
            // key.
            val accountInfo=AccountDetailsRequired()
            accountInfo.accountNumber=accountNumberEt.text.toString()
            accountInfo.bankName=bankName_Et.text.toString()
            accountInfo.ifscCode=ifsc_Et.text.toString()
            accountInfo.holderName=bankHolder_Et.text.toString()
            val gson= Gson()
            val jsonInfo=gson.toJson(accountInfo)
            sessionManager?.setVendAccountInfo(jsonInfo)
            val intent= Intent(this@AccountDetailsActivity,DocumentUploadActivity::class.java)
            startActivity(intent)
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow arrives as android.R.id.home and closes this screen. The event is
        // still passed to the superclass, whose result is returned.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
