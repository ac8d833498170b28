/*
 * Shows a withdrawal screen for a wallet record passed in the launching intent, and first asks the
 * server which payment type applies to that record's order. onCreate builds the views, findviewBy
 * reads the Pojo_Wallet extra, and GetPayMethodTask is then started; its reply sets increment_id
 * and payment_method and chooses which layout is visible. The transfer button runs signclick,
 * which checks the bank fields only for cash on delivery and then starts Login_Task. Login_Task
 * posts the wallet fields, the stored increment_id and payment_method, and the bank details; on a
 * success reply the activity returns RESULT_OK and closes.
 */
package com.torrovo.luluandsky

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.PorterDuff
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.torrovo.Netwok_Calling.OkHttp_Call
import com.torrovo.Pojo.Pojo_Wallet
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.support.SessionManager

import org.json.JSONException
import org.json.JSONObject

class WithdrawActivity : AppCompatActivity() {
    private var dialog: Dialog? = null

    private var sessionManager: SessionManager? = null
    /**
     * Wallet record read from the "mPojoWallet" intent extra. Its amount fills the price label,
     * its customer name prefills the holder field, and its ids and email go into both requests.
     */
    private var mPojoWallet: Pojo_Wallet? = null
    private var price: TextView? = null
    private var detector: ConnectionDetector? = null

    private var bankName: EditText? = null
    private var holderName: EditText? = null
    private var accountNumber: EditText? = null
    private var ifscCode: EditText? = null

    private var codLayout: View? = null
    private var onlineLayout: View? = null
    private var onlineDescription: View? = null
    private var mainLayout: View? = null


    /**
     * Filled from the payment-type reply and sent back unchanged in the withdraw request; it stays
     * empty if that reply does not report success.
     */
    internal var increment_id = ""
    /**
     * Starts as cash on delivery, so until GetPayMethodTask succeeds, signclick runs the
     * bank-field checks. The server reply can replace it with any value, and it is compared
     * case-insensitively.
     */
    internal var payment_method = "cashondelivery"

    companion object {
        /**
         * Runs once when the class is loaded, before any instance inflates its layout, so vector
         * drawables referenced from resources load through AppCompat.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        /**
         * Hides the soft keyboard for whichever view holds focus. ctx must be an Activity or the
         * cast throws, and the method returns quietly when nothing has focus.
         */
        fun hideKeyboard(ctx: Context) {
            val inputManager =
                ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val v =
                (ctx as Activity).currentFocus
                    ?: return
            inputManager.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The outer try absorbs any exception from setup, so GetPayMethodTask below still starts
        // even if inflation or view lookup fails.
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.withdraw_layout)

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // Lollipop
                    // or
                    // later
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)
                } else {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                }
            } catch (ignored: Exception) {
            }

            dialog = Dialog(this)
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog!!.setCancelable(false)
            dialog!!.setContentView(R.layout.progress)
            sessionManager = SessionManager(this)

            findviewBy()
        } catch (ignored: Exception) {
        }

        // Started after findviewBy so that mPojoWallet has already been read from the intent,
        // because this task reads its order_id.
        GetPayMethodTask().execute()
    }


    private var toolbar: Toolbar? = null
    /**
     * Finds and wires the views, tints the back arrow black and reads the wallet extra. Only
     * Resources.NotFoundException is caught here; any other exception goes up to onCreate's catch,
     * which also skips setting the price and holder name at the end.
     */
    fun findviewBy() {
        try {
            toolbar = findViewById(R.id.toolbar)
            setSupportActionBar(toolbar)

            // This is AppCompat's up arrow. Tinting it with SRC_ATOP keeps the arrow's shape and
            // replaces its colour with black.
            var drawable = this.resources.getDrawable(R.drawable.abc_ic_ab_back_material)
            drawable.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
            supportActionBar?.setHomeAsUpIndicator(drawable)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
            supportActionBar?.setDisplayShowTitleEnabled(false)

            price = findViewById(R.id.price)
            detector = ConnectionDetector(this@WithdrawActivity)

            transferBtn = findViewById(R.id.transferBtn)
            transferBtn?.setOnClickListener {
                signclick()
            }

            onlineDescription = findViewById(R.id.onlineDescription)
            onlineLayout = findViewById(R.id.onlineLayout)
            mainLayout = findViewById(R.id.mainLayout)
            codLayout = findViewById(R.id.codLayout)

            bankName = findViewById(R.id.bankName)
            holderName = findViewById(R.id.holderName)
            accountNumber = findViewById(R.id.accountNumber)
            ifscCode = findViewById(R.id.ifscCode)



            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // Lollipop
                    // or
                    // later
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)
                } else {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                }
            } catch (ignored: Exception) {
            }

            // The cast to a non-null type throws when the extra is absent, so mPojoWallet is
            // either set here or left null by that exception.
            mPojoWallet = intent.getSerializableExtra("mPojoWallet") as Pojo_Wallet
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }

        // With a curr_amount of 250 the label reads " ₹250"; the leading space is part of the
        // text.
        price?.text = " ₹" + mPojoWallet?.curr_amount
        holderName?.setText("" + mPojoWallet?.customerName)
    }

    private var transferBtn: TextView? = null

    //--------------------Transfer button----------------------
    fun signclick() {
        // Only cash on delivery needs bank details. The checks run in form order and stop at the
        // first failure, moving focus to that field.
        if (payment_method.equals("cashondelivery", true)) {
            if (bankName?.text.toString().trim { it <= ' ' }.isEmpty()) {
                bankName?.requestFocus()
                Toast.makeText(applicationContext, "Please enter bank name.", Toast.LENGTH_LONG).show()
                return
            }

            if (holderName?.text.toString().trim { it <= ' ' }.isEmpty()) {
                holderName?.requestFocus()
                Toast.makeText(applicationContext, "Please enter account holder name.", Toast.LENGTH_LONG).show()
                return
            }

            if (accountNumber?.text.toString().trim { it <= ' ' }.isEmpty()) {
                accountNumber?.requestFocus()
                Toast.makeText(applicationContext, "Please enter account number.", Toast.LENGTH_LONG).show()
                return
            }

            // The IFSC must be exactly 11 characters after trimming, and any characters are
            // accepted. For example, "ABCD0123456" passes and a 10-character code fails.
            if (ifscCode?.text.toString().trim { it <= ' ' }.isEmpty() || ifscCode?.text.toString().trim { it <= ' ' }.length != 11) {
                ifscCode?.requestFocus()
                Toast.makeText(applicationContext, "Please enter 11 digit IFSC code.", Toast.LENGTH_LONG).show()
                return
            }

            // These values are sent trimmed, the same way the checks above trim them.
            val bankname = bankName?.text.toString().trim { it <= ' ' }
            val holdername = holderName?.text.toString().trim { it <= ' ' }
            val accountnum = accountNumber?.text.toString().trim { it <= ' ' }
            val ifsccode = ifscCode?.text.toString().trim { it <= ' ' }


            try {
                // If detector is null, the !! throws and the catch below absorbs it, so the tap
                // does nothing.
                if (detector?.isConnectingToInternet()!!) {
                    // Without a wallet record there is nothing to withdraw, so the screen closes
                    // instead of sending.
                    if(mPojoWallet!=null)
                        Login_Task().execute(bankname, holdername, accountnum, ifsccode)
                    else
                        finish()
                } else
                    detector?.showSettingsAlert()
            } catch (e: Exception) {
                e.message
            }


        } else {
            try {
                if (detector?.isConnectingToInternet()!!) {
                    if(mPojoWallet!=null)
                        // Other payment methods send empty strings for the four bank fields, so
                        // the request still carries every key.
                        Login_Task().execute("", "", "", "")
                    else
                        finish()
                } else
                    detector?.showSettingsAlert()
            } catch (e: Exception) {
                e.message
            }
        }
    }


    /**
     * Sends the withdrawal. The arguments arrive as bank name, holder name, account number and
     * IFSC, which map to args[0] through args[3].
     */
    private inner class Login_Task : AsyncTask<String, String, String>() {
        private var progressDialog:ProgressDialog?=null
        override fun onPreExecute() {
            // An AsyncTask instance runs once and this field starts null, so a new dialog is
            // created for each run.
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(this@WithdrawActivity)
                progressDialog?.show()
            } else if (progressDialog != null)
                progressDialog?.show()
            super.onPreExecute()
        }

        override fun doInBackground(vararg args: String?): String? {
            var result: String? = null
            val orderArray = JsonArray()
            val `object` = JsonObject()
            try {
                // Prefixing with "" turns each value into a string; a null wallet field is sent as
                // the text "null".
                `object`.addProperty("entity_id", "" + mPojoWallet?.id)
                `object`.addProperty("customer_id", "" + mPojoWallet?.customer_id)
                `object`.addProperty("amount", "" + mPojoWallet?.curr_amount)
                `object`.addProperty("order_id", "" + mPojoWallet?.order_id)
                `object`.addProperty("increment_id", "" + increment_id)
                `object`.addProperty("payment_method", payment_method)
                `object`.addProperty("rma_id", "" + mPojoWallet?.rma_id)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            try {
                `object`.addProperty("customer_email", "" + mPojoWallet?.customer_email)
                `object`.addProperty("bank_name", "" + args[0])
                `object`.addProperty("account_holder_name", "" + args[1])
                `object`.addProperty("account_number", "" + args[2])
                `object`.addProperty("ifsc_code", "" + args[3])
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // The single object is wrapped in an array and then stored under "arraydata" as a JSON
            // string, not as a nested array, e.g. {"arraydata":"[{\"entity_id\":\"5\",...}]"}.
            orderArray.add(`object`)
            val jsonObject = JSONObject()
            try {
                jsonObject.put("arraydata", orderArray.toString())

            } catch (e1: JSONException) {
                e1.printStackTrace()
            }

            try {
                val response = OkHttp_Call.Calling_Network_WithJSONObj("https://apiv3.shop.example/rest/V1/walletwithdraw", jsonObject, sessionManager?.getHeaderAuth())
                // Any network or read error leaves result null, and onPostExecute then shows
                // nothing and only dismisses the dialog.
                result = response?.body?.string()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        }

        /**
         * When "success" is true, this returns RESULT_OK with an empty "data" extra and closes;
         * otherwise it toasts the server's "data" text. A missing success key or a malformed body
         * throws into the catch, so the screen stays open. The dialog is dismissed in every case.
         */
        override fun onPostExecute(result: String?) {
            if (result != null) {
                try {
                    val `object` = JSONObject(result)
                    if (`object`.getBoolean("success")) {
                        val intent1 = Intent()
                        intent1.putExtra("data", "")
                        Toast.makeText(this@WithdrawActivity, `object`.optString("data"), Toast.LENGTH_SHORT).show()
                        setResult(Activity.RESULT_OK, intent1)
                        finish()
                    } else {
                        Toast.makeText(this@WithdrawActivity, `object`.optString("data"), Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (progressDialog != null) {
                progressDialog?.dismiss()
            }
            super.onPostExecute(result)
        }
    }

    /**
     * Fetches the payment type for mPojoWallet's order; the form layouts stay hidden until this
     * succeeds.
     */
    private inner class GetPayMethodTask : AsyncTask<String, String, String>() {
        private var progressDialog:ProgressDialog?=null
        override fun onPreExecute() {
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(this@WithdrawActivity)
                progressDialog?.show()
            } else if (progressDialog != null)
                progressDialog?.show()
            super.onPreExecute()
        }

        override fun doInBackground(vararg args: String?): String? {
            var result: String? = null
            val jsonObject = JSONObject()
            try {
                // mPojoWallet must already be set when this runs; onCreate starts the task only
                // after findviewBy reads the extra.
                jsonObject.put("orderid", mPojoWallet!!.order_id)
            } catch (e1: JSONException) {
                e1.printStackTrace()
            }

            try {
                val response = OkHttp_Call.Calling_Network_WithJSONObj("https://apiv3.shop.example/rest/V1/withdrawpaymenttype", jsonObject, sessionManager?.getHeaderAuth())
                result = response?.body?.string()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        }

        override fun onPostExecute(result: String?) {
            if (result != null) {
                try {
                    val `object` = JSONObject(result)
                    if (`object`.getBoolean("success")) {
                        // The reply replaces the default method. If "data" lacks the key,
                        // optString gives an empty string, which does not match cash on delivery
                        // and so shows the online layout.
                        val dataObject = `object`.optJSONObject("data")
                        increment_id = dataObject.optString("increment_id")
                        payment_method = dataObject.optString("payment_method")

                        if (!payment_method.equals("cashondelivery", true)) {
                            codLayout?.visibility = View.GONE
                            onlineDescription?.visibility = View.VISIBLE
                            onlineLayout?.visibility = View.VISIBLE
                        } else {
                            onlineLayout?.visibility = View.GONE
                            onlineDescription?.visibility = View.GONE
                            codLayout?.visibility = View.VISIBLE
                        }
                        // mainLayout becomes visible only after a successful reply, so on failure
                        // the form stays as the layout defines it.
                        mainLayout?.visibility = View.VISIBLE
                    } else {
                        Toast.makeText(this@WithdrawActivity, `object`.optString("data"), Toast.LENGTH_SHORT).show()

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (progressDialog != null)
                progressDialog?.dismiss()
            super.onPostExecute(result)
        }
    }

    //-----------Back button-----------------
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow arrives as android.R.id.home and closes the screen the same way
        // the back key would.
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
