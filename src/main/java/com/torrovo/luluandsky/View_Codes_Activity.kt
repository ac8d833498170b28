/*
 * Downloads the dashboard collection with an HTTP GET in an AsyncTask and turns each entry of
 * data.coupon_deals into a Pojo_Wallet row. The rows show in a RecyclerView whose adapter holds
 * the same codes list. onCreate sets up the adapter first, then starts the fetch only when
 * ConnectionDetector reports a connection; without one it shows the settings alert and no request
 * is made. A tap sends the row's id back to the caller as the "code" extra with RESULT_OK and
 * closes the screen.
 */
package com.torrovo.luluandsky

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.PorterDuff
import android.os.AsyncTask
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrovo.Netwok_Calling.OkHttp_Call
import com.torrovo.Pojo.Pojo_Wallet
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.adapter.View_Codes_Adapter
import org.json.JSONObject

/**
 * The coupon codes on offer: the home page's coupon deals, each a code (first heading) with its
 * terms (the other headings). A tapped code goes back to the cart under "code".
 */
class View_Codes_Activity : AppCompatActivity(), View_Codes_Adapter.Click {

    /**
     * The adapter keeps this instance, so GetCodes refills it in place and then notifies; being a
     * val it is never swapped for a new list.
     */
    private val codes = ArrayList<Pojo_Wallet>()
    private var recyclerView: RecyclerView? = null
    private var empty: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_codes)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val upArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
        upArrow.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        empty = findViewById(R.id.empty)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        val adapter = View_Codes_Adapter(this, codes)
        adapter.SetClick(this)
        recyclerView?.adapter = adapter
        val detector = ConnectionDetector(this)
        // With no connection no task runs, so the empty-state view keeps the visibility the layout
        // gives it.
        if (detector.isConnectingToInternet()) GetCodes().execute() else detector.showSettingsAlert()
    }

    override fun Clicking(pos: Int) {
        // pos indexes codes directly, so it relies on the adapter's positions matching this list
        // at the moment of the tap.
        setResult(Activity.RESULT_OK, Intent().putExtra("code", codes[pos].id))
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home only adds finish(); the item still goes on to super, whose answer is returned.
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    private inner class GetCodes : AsyncTask<String, String, String>() {
        private var progressDialog: ProgressDialog? = null

        override fun onPreExecute() {
            progressDialog = CustomProgressDialog.createProgressDialog(this@View_Codes_Activity)
            progressDialog?.show()
        }

        /**
         * Any exception, a failed call included, becomes a null result. onPostExecute then shows
         * the empty view instead of rows.
         */
        override fun doInBackground(vararg args: String): String? = try {
            OkHttp_Call.Calling_Network_GET("https://api.store.example/rest/V1/dashboard/collection", "")?.body?.string()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        override fun onPostExecute(result: String?) {
            progressDialog?.dismiss()
            // Cleared before parsing, so a failed or empty reply leaves no rows from an earlier
            // load.
            codes.clear()
            try {
                // A null result makes result!! throw, and the catch below takes it. A reply
                // without "data" or "coupon_deals" gives null deals and zero passes through the
                // loop.
                val deals = JSONObject(result!!).optJSONObject("data")?.optJSONArray("coupon_deals")
                for (i in 0 until (deals?.length() ?: 0)) {
                    val deal = deals!!.getJSONObject(i)
                    // Headings two to four are joined with single spaces and then trimmed. For
                    // example "Flat 10%", "on orders" and "" give "Flat 10% on orders " and then
                    // "Flat 10% on orders". A missing key reads as "". Trim only removes spaces at
                    // the ends, so an empty middle heading leaves a double space.
                    codes.add(Pojo_Wallet(deal.optString("firstheading"), listOf(deal.optString("secondheading"),
                            deal.optString("thirdheading"), deal.optString("fourthheading")).joinToString(" ").trim()))
                }
            } catch (e: Exception) {
                // A parse error part way through keeps the deals that were already added before
                // it.
                e.printStackTrace()
            }
            recyclerView?.adapter?.notifyDataSetChanged()
            // The empty view is shown exactly when no deal was parsed, whether the cause was no
            // connection to data, a bad reply or an empty array.
            empty?.visibility = if (codes.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}
