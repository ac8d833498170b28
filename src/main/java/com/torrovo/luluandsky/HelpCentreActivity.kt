/*
 * Shows the help centre: a list of entries fetched from the server, plus a tappable support phone
 * number. onCreate sets up the toolbar, status bar and back arrow, then calls findViewById(). That
 * method creates the connection detector and session manager, binds and styles the views, and
 * wires up the dial action. onResume needs the detector to already exist, and each time the screen
 * returns it either triggers excuteHelpCentrelist or shows a settings alert. That request shows a
 * progress dialog and sends the user id with the session's auth header. When a successful response
 * comes back, it binds a new HelpCentreAdapter to the RecyclerView, and the dialog is dismissed in
 * both callbacks.
 */
package com.torrovo.luluandsky

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torrovo.Controller.Controller
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Pojo.helpCentre.Datum
import com.torrovo.Pojo.helpCentre.HelpCentreListRequest
import com.torrovo.Pojo.helpCentre.HelpCentreMain
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.Utils.Utils
import com.torrovo.adapter.HelpCentreAdapter
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class HelpCentreActivity : AppCompatActivity() {

    private var toolbar: Toolbar? = null
    private var detector: ConnectionDetector? = null
    private var recyclerView: RecyclerView? = null
    private var remove: TextView? = null
    private var textView9: TextView? = null
    private var textView10: TextView? = null
    private var shipping_address: TextView? = null
    private var textView16: TextView? = null

    private var adapter: HelpCentreAdapter? = null
    private var progressDialog: ProgressDialog? = null
    private var client: Retrofit? = null
    private var sessionManager: SessionManager? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help_centre)
        toolbar = findViewById(R.id.toolbar)
        // Raises the toolbar above overlapping siblings in its parent so it is drawn on top.
        toolbar?.bringToFront()
        setSupportActionBar(toolbar)
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)
            } else
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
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

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home)
            finish()
        return super.onOptionsItemSelected(item)
    }


    fun findViewById() {
        try {

            detector = ConnectionDetector(this)
            sessionManager = SessionManager(this)
            recyclerView =findViewById(R.id.helpRv)
            shipping_address = findViewById(R.id.shipping_address)
            textView9 = findViewById(R.id.textView9)
            textView10 = findViewById(R.id.textView10)
            remove = findViewById(R.id.remove)
            textView16 = findViewById(R.id.textView16)

            // Creating the detector and session manager inside this try means that, if they throw,
            // both stay null. onResume and the request would then fail at their non-null
            // assertions.
            shipping_address?.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LuluSans-Bold.ttf"))
            textView9?.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LuluSaansRegular.ttf"))
            textView10?.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LuluSaansRegular.ttf"))
            remove?.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LuluSans-Bold.ttf"))
            textView16?.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LuluSaansRegular.ttf"))

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        textView16?.setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:" + AppConstant.SUPPORT_MOBILE_NUMBER)
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        try {

            // If detector is null, the safe call yields null and the assertion throws. The catch
            // below then prints the stack trace, and nothing is loaded.
            if (detector?.isConnectingToInternet!!) {
                excuteHelpCentrelist()

            } else {
                detector?.showSettingsAlert()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun excuteHelpCentrelist() {
        if (Utils.isConnectingToInternet(this)) {
            // The dialog is created once and reused, so repeated resumes show the same instance.
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(this)
                progressDialog?.show()
            } else
                progressDialog?.show()

            // The client is rebuilt for each request, so it uses whatever auth header the session
            // holds at that moment.
            client = RetrofitClient.getRetrofitClientUserHeader(sessionManager?.getHeaderAuth())
            val cr: Controller? = client?.create(Controller::class.java)
            // If the session has no user id, the assertion throws before the call is enqueued, and
            // the exception reaches onResume's catch.
            val call = cr?.GetHelpCentre(HelpCentreListRequest(sessionManager?.userId!!))
            call?.enqueue(object : Callback<HelpCentreMain> {
                // Retrofit on Android delivers these callbacks on the main thread, so views can be
                // updated directly. The dialog is dismissed first, so it closes whatever the body
                // holds.
                override fun onResponse(call: Call<HelpCentreMain>, response: Response<HelpCentreMain>?) {
                    try {
                        progressDialog?.dismiss()
                        if (response != null && response.body() != null){
                            if (response.body()!!.success != null){
                                // The comparison ignores case, so "true" and "TRUE" also pass. Any
                                // other value, a null success, or a null body leaves the list
                                // unchanged with no message.
                                if (response.body()!!.success.equals("True", ignoreCase = true)){
                                    try {
                                        if (response.body()!!.data != null){
                                            // The cast requires the parsed list to be an ArrayList
                                            // at runtime. If it is not, the inner catch takes the
                                            // exception and the list is not shown.
                                            adapter = HelpCentreAdapter(this@HelpCentreActivity, response.body()!!.data as ArrayList<Datum>)
                                            // On each successful load the layout manager and
                                            // adapter are replaced, so the new data fully replaces
                                            // the previous entries.
                                            recyclerView?.layoutManager = LinearLayoutManager(this@HelpCentreActivity, LinearLayoutManager.VERTICAL, false)
                                            recyclerView?.adapter = adapter
                                            recyclerView?.invalidate()
                                            adapter?.notifyDataSetChanged()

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

                // Runs on network errors or failed response conversion: it logs the throwable,
                // tells the user with a toast, and closes the dialog.
                override fun onFailure(call: Call<HelpCentreMain>, t: Throwable) {
                    Log.e("inside failure", t.message ?: "", t)
                    Toast.makeText(this@HelpCentreActivity, "Unable to load help centre. Please try again.", Toast.LENGTH_SHORT).show()
                    try {
                        progressDialog?.dismiss()

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            })
        }
    }
}
