/*
 * Lists the user's return, exchange and refund orders for help, fetched page by page and appended
 * to one growing list. onCreate styles the toolbar and calls findViewById, which binds views,
 * builds a HelpReturnAdapter over the shared returns list and requests page 1 when online. Each
 * loadMore tap asks for the next page, but only after the previous request has finished, as
 * tracked by the loaded flag. excuteOrderlist sends the request and appends the results. When a
 * request is not sent or fails, it steps page back so the same page is asked for again.
 */
package com.torrovo.luluandsky

import android.app.ProgressDialog
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torrovo.Controller.Controller
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Pojo.helporders.HelpOrderListRequest
import com.torrovo.Pojo.helporders.OrdersHelpMain
import com.torrovo.Pojo.helporders.Return
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.Utils.Utils
import com.torrovo.adapter.HelpReturnAdapter
import com.torrovo.support.SessionManager

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class RetExcRefActivity : AppCompatActivity() {
    private var detector: ConnectionDetector? = null
    private var sessionManager: SessionManager? = null
    private var progressDialog: ProgressDialog? = null
    private var client: Retrofit? = null
    private var adapter: HelpReturnAdapter? = null
    private var toolbar: Toolbar? = null
    private var shipping_address: TextView? = null
    private var textView9: TextView? = null
    private var textView10: TextView? = null
    private var recyclerView: RecyclerView? = null
    /**
     * The adapter holds this same list object, so addAll followed by notifyDataSetChanged is
     * enough to show new rows.
     */
    private lateinit var returns:ArrayList<Return>
    private var entity_id: String? = null
    private var loadMore: TextView? = null
    /**
     * The page most recently asked for. It starts at 1, is incremented before each load-more
     * request and is stepped back when a request is not sent or fails.
     */
    private var page = 1;
    /**
     * Cleared when a request starts and set true again once it ends, sent or not. Load-more taps
     * are ignored while it is false.
     */
    private var loaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ret_exc_ref)
        // Created before findViewById because the adapter built there takes this list.
        returns = ArrayList<Return>()

        toolbar = findViewById<View>(R.id.toolbar) as Toolbar?
        if (toolbar != null) {
            toolbar!!.bringToFront()
        }
        setSupportActionBar(toolbar)
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = ContextCompat.getColor(
                    this,
                    R.color.header_status_bar
                )
            } else {
                window.addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                )
            }
        } catch (e: Exception) {
        }

        val upArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
        upArrow.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        findViewById()
    }

    fun findViewById() {
        try {
            detector = ConnectionDetector(this)
            sessionManager = SessionManager(this)
            recyclerView = findViewById<View>(R.id.helpRv) as RecyclerView?
            loadMore = findViewById<View>(R.id.loadMore) as TextView?
            shipping_address = findViewById<View>(R.id.shipping_address) as TextView?
            textView9 = findViewById<View>(R.id.textView9) as TextView?
            textView10 = findViewById<View>(R.id.textView10) as TextView?
            shipping_address?.typeface =
                Typeface.createFromAsset(assets, "fonts/LuluSans-Bold.ttf")
            textView9?.typeface = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
            textView10?.typeface = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
            loadMore?.typeface = Typeface.createFromAsset(assets, "fonts/LuluSans-Bold.ttf")
            entity_id = intent.extras?.getString("entity_id")
            // Without entity_id there is no adapter, so pages are still fetched into returns but
            // no rows are shown.
            adapter = if (entity_id != null) {
                HelpReturnAdapter(this@RetExcRefActivity, returns, entity_id!!)
            } else {
                null
            }
            val mLayoutManager = LinearLayoutManager(this)
            mLayoutManager.orientation = RecyclerView.VERTICAL
            recyclerView?.layoutManager = mLayoutManager
            recyclerView?.adapter = adapter
            // Nested scrolling is turned off for the list. If helpRv is missing, the !! throws and
            // the catch skips the rest of the list setup.
            ViewCompat.setNestedScrollingEnabled(recyclerView!!, false)
            recyclerView?.invalidate()
            adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // Page 1 is requested only when online; otherwise the settings alert is shown and
            // loaded stays false.
            if (detector?.isConnectingToInternet!!) {
                excuteOrderlist(page)
            } else {
                detector?.showSettingsAlert()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        loadMore?.setOnClickListener {
            try {
                if (detector?.isConnectingToInternet!!) {
                    // Taps are ignored until a previous request has ended. The page is incremented
                    // before the call, so with page at 1 a tap requests 2.
                    if(loaded)
                    excuteOrderlist(++page)
                } else {
                    detector?.showSettingsAlert()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            this@RetExcRefActivity.finish()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // The dialog is dismissed before the activity goes, so it is not left attached to a
        // destroyed window.
        progressDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * The page argument is the page to fetch. Each call clears loaded, and loaded is set true
     * again on the offline path, on any response or on failure.
     */
    fun excuteOrderlist(page:Int) {
        loaded = false
        // Connectivity is checked again here. When offline nothing is sent and the next tap asks
        // for the same page again.
        if (!Utils.isConnectingToInternet(this)) {
            // When offline, nothing is sent. For example, a tap that asked for 3 leaves page at 2,
            // so the next tap asks for 3 again.
            this.page = page - 1
            loaded = true
        }
        if (Utils.isConnectingToInternet(this)) {
            // One progress dialog is created on the first call and shown again on later calls.
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(this)
                progressDialog?.show()
            } else if (progressDialog != null) {
                progressDialog!!.show()
            }

            // A client is built for each call with the session's auth header. The request carries
            // the user id, the page and the fixed "4".
            client = RetrofitClient.getRetrofitClientUserHeader(sessionManager?.headerAuth)
            val apiservice: Controller? = client?.create(Controller::class.java)
            val call: Call<OrdersHelpMain>? = apiservice?.GetHelpOrders(
                HelpOrderListRequest(
                    sessionManager?.userId!!, page, "4"
                )
            )
            call?.enqueue(object : Callback<OrdersHelpMain> {
                override fun onResponse(
                    call: Call<OrdersHelpMain>,
                    response: Response<OrdersHelpMain>?
                ) {
                    // loaded is set true for any response, including unsuccessful ones, so
                    // load-more taps work again.
                    loaded= true
                    try {
                        if (progressDialog != null)
                            progressDialog!!.dismiss()
                        // success is compared as text, ignoring case, so "TRUE" is accepted. Any
                        // other value leaves the list unchanged.
                        if (response != null && response.body() != null && (response.body()!!
                                .success != null) && ((response.body()!!
                                .success).equals("true", ignoreCase = true))
                        ) {
                            try {
                                if (response.body()!!.data != null) {
                                    // Only the first data entry's returns are appended. Empty data
                                    // or null returns throws here, the exception is swallowed and
                                    // the list stays as it was.
                                    returns.addAll(response.body()!!.data!![0].returns!!)

                                    if (adapter != null)
                                        adapter!!.notifyDataSetChanged()

                                }
                            } catch (e: Exception) {
                                e.message
                            }
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<OrdersHelpMain>, t: Throwable) {
                    Log.e("inside failure", "")
                    // After a failure the next loadMore tap asks for the same page again.
                    this@RetExcRefActivity.page = page - 1
                    loaded = true
                    try {
                        if (progressDialog != null)
                            progressDialog!!.dismiss()
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }
            })
        }
    }
}
