/*
 * Loads the wallet with one POST per call of getWallet, on creation and again after a withdrawal
 * returns RESULT_OK. Each response empties and refills the credits and debits lists, sets the
 * balance text, and installs a new two-page adapter, so both tabs are rebuilt from those lists.
 * The tabs are linked to the pager once, before any adapter exists.
 */
package com.torrovo.luluandsky

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.google.android.material.tabs.TabLayout
import com.torrovo.Netwok_Calling.Volley_Singleton
import com.torrovo.Pojo.Pojo_Wallet
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.fragments.Paid_Fragment
import com.torrovo.fragments.Recived_Fragment
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager

import org.json.JSONObject

/**
 * The wallet: its balance, the credits tab (Recived_Fragment, where a refund credit can be withdrawn
 * through WithdrawActivity) and the debits tab (Paid_Fragment). A finished withdrawal reloads it.
 */
class MyWallet_Activity : AppCompatActivity() {
    private var sessionManager: SessionManager? = null
    private var detector: ConnectionDetector? = null
    private var balance: TextView? = null
    private var viewPager: ViewPager? = null
    /**
     * Shared with WalletPagerAdapter: the credits page is built from this list and the debits page
     * from the next one.
     */
    private val credits = ArrayList<Pojo_Wallet>()
    private val debits = ArrayList<Pojo_Wallet>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_wallet_activity)
        sessionManager = SessionManager(this)
        detector = ConnectionDetector(this)
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        } catch (e: Exception) {
        }
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val upArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
        upArrow.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        balance = findViewById(R.id.tv_wallet_amount)
        viewPager = findViewById(R.id.viewpager)
        // Linked before any adapter is set; the TabLayout takes its titles from getPageTitle each
        // time a new adapter is installed.
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(viewPager)
        getWallet()
    }

    private fun getWallet() {
        // Offline, it only shows the settings alert; the lists, balance and pager stay as they
        // were.
        if (!detector!!.isConnectingToInternet()) {
            detector?.showSettingsAlert()
            return
        }
        val progressDialog = CustomProgressDialog.createProgressDialog(this)
        progressDialog?.show()
        val jsonBody = JSONObject()
        jsonBody.put("customerid", sessionManager?.userId)
        val request: JsonObjectRequest = object : JsonObjectRequest(
            Request.Method.POST, AppConstant.GET_MY_WALLET_AMOUNT, jsonBody,
            Response.Listener { response ->
                progressDialog?.dismiss()
                // Cleared before parsing so a reload after a withdrawal does not append rows
                // twice; a failed response leaves both lists empty.
                credits.clear()
                debits.clear()
                // success is compared as text, so "true" or "TRUE" pass and anything else,
                // including a missing key, counts as failure.
                if (response.optString("success").equals("true", ignoreCase = true)) {
                    // The Rs string, a space, then wallet_amount; when databind is missing the ?.
                    // call yields null and the text ends in "null".
                    balance?.text = getString(R.string.Rs) + " " + response.optJSONObject("databind")?.optString("wallet_amount")
                    val data = response.optJSONArray("data")
                    if (data != null) {
                        for (i in 0 until data.length()) {
                            val row = data.optJSONObject(i)
                            val wallet = Pojo_Wallet(row.optString("id"), row.optString("customer_id"),
                                row.optString("amount"), row.optString("status"), row.optString("action"),
                                row.optString("order_id"), row.optString("transaction_at"), row.optString("currency_code"),
                                row.optString("curr_amount"), row.optString("transaction_note"))
                            wallet.rma_id = row.optString("rma_id")
                            wallet.customerName = row.optString("customerName")
                            wallet.customer_email = row.optString("customer_email")
                            wallet.is_withdraw = row.optString("is_withdraw")
                            // optInt gives 0 when wallet_amount is missing or not a number.
                            wallet.wallet_amount = row.optInt("wallet_amount")
                            wallet.can_wallet = row.optString("can_wallet")
                            // Only an action equal to "credit" in any letter case goes to credits;
                            // every other action, empty included, lands in debits.
                            if (wallet.action.equals("credit", ignoreCase = true)) credits.add(wallet) else debits.add(wallet)
                        }
                    }
                } else {
                    Toast.makeText(this, response.optString("data"), Toast.LENGTH_SHORT).show()
                }
                // Set on success and failure alike, so after a failure both tabs show empty lists.
                viewPager?.adapter = WalletPagerAdapter(supportFragmentManager)
            },
            Response.ErrorListener { error ->
                progressDialog?.dismiss()
                // Errors go to Calling_Home.Calling_Server1 with this activity, a name string and
                // the request body as text.
                Calling_Home.Calling_Server1(error, this, "getmywalletamoount", jsonBody.toString())
            }) {
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                // sessionManager is set in onCreate before getWallet runs, so the !! holds here.
                headers["Authorization"] = sessionManager!!.headerAuth
                headers["Cache-Control"] = "max-age=0"
                return headers
            }
        }
        // 100,000 ms timeout, one retry, multiplier 1.0: Volley adds timeout × multiplier on a
        // retry, so the second try waits 200,000 ms.
        request.retryPolicy = DefaultRetryPolicy(100000, 1, 1.0f)
        Volley_Singleton.getsInstance().requestQueue.add(request)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1356: WithdrawActivity, started from a credit row, finished a withdrawal.
        if (requestCode == 1356 && resultCode == Activity.RESULT_OK) {
            getWallet()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches RESUMED; the other
     * stays STARTED.
     */
    private inner class WalletPagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Pages are built from the activity's lists when the pager asks for them, so a freshly
         * installed adapter picks up the latest reload.
         */
        override fun getItem(position: Int): Fragment =
            if (position == 0) Recived_Fragment.newInstance(credits) else Paid_Fragment.newInstance(debits)

        override fun getCount() = 2

        override fun getPageTitle(position: Int): CharSequence =
            if (position == 0) "CREDITS" else "DEBITS"
    }
}
