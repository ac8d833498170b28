/*
 * Lists the user's orders for the help flow, fetched page by page from the server and appended to
 * one RecyclerView. onCreate styles the toolbar and status bar, then the no-argument findViewById
 * binds views, builds the adapter over the shared orders list and requests page 1. Each tap on
 * loadMore increments page and calls excuteOrderlist, but only while loaded is true, so one
 * request is in flight at a time. Failed or offline requests call releasePage so the same page
 * number is asked for again on the next tap.
 */
package com.torrovo.luluandsky

import android.app.ProgressDialog
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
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
import com.torrovo.Pojo.helporders.Order
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.Utils.Utils
import com.torrovo.adapter.HelpOrderAdapter
import com.torrovo.support.SessionManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class MyOrderHelpActivity : AppCompatActivity() {

    private var toolbar : Toolbar?=null
    private var recyclerView: RecyclerView? = null
    private var adapter: HelpOrderAdapter? = null
    /**
     * Backing list shared with the adapter; responses append to it and it is never cleared, so
     * pages accumulate in the order they arrive.
     */
    private lateinit var orders: ArrayList<Order>
    private var progressDialog: ProgressDialog? = null
    private var loadMore: TextView? = null
    private var shipping_address: TextView? = null
    private var textView9: TextView? = null
    /**
     * Last page number requested; starts at 1 and steps back one through releasePage when a
     * request does not go out or fails.
     */
    private var page = 1
    /**
     * Set to false when a request starts and to true when a response arrives or the request
     * fails. This stops overlapping requests from repeated taps.
     */
    private var loaded: Boolean = false
    private var entity_id:String? = null
    private var textView10: TextView? = null
    private var sessionManager: SessionManager? = null
    private var client: Retrofit? = null
    private var detector: ConnectionDetector? = null

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_order_help)
        orders = ArrayList()

        toolbar  = findViewById<Toolbar>(R.id.toolbar)
        toolbar?.bringToFront()
        this.setSupportActionBar(toolbar)

        try
        {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            {
                val window = this.window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)
            } else {
                this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        } catch (e: Exception)
        {

        }

        val upArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
        upArrow.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        findViewById()
    }

    /**
     * Custom no-argument overload, distinct from the framework's findViewById(int); called once
     * from onCreate after the toolbar is set up.
     */
    fun findViewById()
    {
        try
        {

            // Both helpers must exist before the first request below, which uses detector for the
            // connectivity check and sessionManager for the auth header and user id.
            detector = ConnectionDetector(this)
            sessionManager = SessionManager(this)

            recyclerView = findViewById<RecyclerView>(R.id.helpRv)
            loadMore = findViewById<TextView>(R.id.loadMore)
            shipping_address = findViewById<TextView>(R.id.shipping_address)
            textView9 = findViewById<TextView>(R.id.textView9)
            textView10 = findViewById<TextView>(R.id.textView10)

            if (shipping_address != null) {
                shipping_address?.typeface = Typeface.createFromAsset(assets, "fonts/LuluSans-Bold.ttf")
            }
            if (textView9 != null) {
                textView9?.typeface = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
            }
            if (textView10 != null) {
                textView10?.typeface = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
            }
            if(loadMore != null)
            {
                loadMore?.typeface = Typeface.createFromAsset(assets, "fonts/LuluSans-Bold.ttf")
            }

            entity_id = intent.extras?.getString("entity_id")

            // The adapter is built only when the "entity_id" extra is present; without it adapter
            // stays null, so fetched orders still fill the list but nothing is shown.
            adapter = entity_id?.let { HelpOrderAdapter(this, orders, it) }

            val llm = LinearLayoutManager(this)
            llm.orientation = LinearLayoutManager.VERTICAL
            recyclerView?.layoutManager = llm
            recyclerView?.adapter = adapter
            // recyclerView!! throws if the helpRv view is missing, and the catch below then skips
            // the remaining list setup but not the first request.
            ViewCompat.setNestedScrollingEnabled(recyclerView!!, false)
            recyclerView?.invalidate()
            adapter?.notifyDataSetChanged()
        }
        catch (e: Exception)
        {
            e.printStackTrace()
        }



        try
        {
            // If detector is null the !! throws and the catch logs it, so neither the request nor
            // the settings alert happens.
            if (detector?.isConnectingToInternet()!!)
            {
                excuteOrderlist(page)
            } else
            {
                detector?.showSettingsAlert()
            }
        } catch (e: java.lang.Exception)
        {
            e.printStackTrace()
        }


        loadMore?.setOnClickListener{view ->
            try
            {
                if (detector?.isConnectingToInternet()!!)
                {
                    // A tap while a request is in flight (loaded false) is ignored without
                    // changing page.
                    if (loaded)
                    {
                        page++
                        excuteOrderlist(page)
                    }
                } else
                {
                    detector?.showSettingsAlert()
                }
            } catch (e: Exception)
            {
                e.printStackTrace()
            }
        }

    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> this@MyOrderHelpActivity.finish()

        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Steps page back to one below the failed page and reopens loading, so the next loadMore tap's
     * page++ lands on the failed page again: page 3 fails, page becomes 2, the next tap requests
     * 3. If page 1 is offline at start, page becomes 0 and the first tap asks for 1.
     */
    private fun releasePage(failedPage: Int)
    {
        this.page = failedPage - 1
        loaded = true
    }

     fun excuteOrderlist(page: Int)
    {
        loaded = false
        // When offline this returns without a request, and the page is released for a later tap.
        if (Utils.isConnectingToInternet(this))
        {
            // The dialog is created once and reused, and shown again for each later request.
            if (progressDialog == null)
            {
                progressDialog = CustomProgressDialog.createProgressDialog(this)
                if (progressDialog != null)
                {
                    progressDialog!!.show()
                }
            } else
            {
                if (progressDialog != null)
                {
                    progressDialog!!.show()
                }
            }

            val call: Call<OrdersHelpMain>?


            client = RetrofitClient.getRetrofitClientUserHeader(sessionManager?.getHeaderAuth())
            val cr: Controller? = client?.create(Controller::class.java)


            // The request carries the user id, the page number and the fixed value "2";
            // getUserId()!! throws when there is no user id, and that exception reaches the
            // caller's catch.
            call = cr?.GetHelpOrders(HelpOrderListRequest(sessionManager?.getUserId()!!,
                    page, "2"))

            if (call != null)
            {
                call.enqueue(object : Callback<OrdersHelpMain> {

                    override fun onResponse(call: Call<OrdersHelpMain>,
                                            response: Response<OrdersHelpMain>?)
                    {
                        // Set before any checks, so every response, successful or not, reopens
                        // loading; a non-success reply keeps page at the requested number, so the
                        // next tap moves on to the following page.
                        loaded = true
                        try
                        {
                            if (progressDialog != null)
                            {
                                progressDialog!!.dismiss()
                            }

                            if (response != null)
                            {
                                if (response.body() != null)
                                {
                                    if (response.body()!!.getSuccess() != null)
                                    {
                                        if (response.body()!!.getSuccess().equals("true", ignoreCase = true))
                                        {
                                            try
                                            {
                                                // Only the first element of data is read; its orders
                                                // are appended and the adapter refreshed. An empty
                                                // data list makes [0] throw, which the inner catch
                                                // absorbs with no change to the list.
                                                if (response.body()!!.getData() != null)
                                                {
                                                    orders.addAll(response.body()!!.getData()[0].
                                                            getOrders())
                                                    adapter?.notifyDataSetChanged()
                                                }
                                            } catch (e: Exception)
                                            {
                                                val message = e.message
                                            }

                                        }
                                    }
                                }
                            }
                        } catch (e: Exception)
                        {
                            e.printStackTrace()
                        }

                    }

                    // Network or parse failure. The dialog is dismissed and the page is released
                    // so a later tap requests it again.
                    override fun onFailure(call: Call<OrdersHelpMain>, t: Throwable)
                    {
                        Log.e("inside failure", "")
                        // page here is the method parameter, which shadows the field, so the
                        // number released is exactly the page that was requested.
                        releasePage(page)
                        try
                        {
                            if (progressDialog != null)
                            {
                                progressDialog!!.dismiss()
                            }

                        } catch (e: java.lang.Exception)
                        {
                            e.printStackTrace()
                        }

                    }
                })


            }

        } else
        {
            releasePage(page)
        }
    }

}
