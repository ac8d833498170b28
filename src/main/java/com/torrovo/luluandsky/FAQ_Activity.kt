/*
 * Loads a list of question-and-answer pairs from a REST endpoint with Volley and shows them in an
 * ExpandableListView, with one group per question and its answer as the only child. onCreate
 * styles the window and toolbar and sets up the list view, then calls FAQ, which shows a progress
 * dialog and queues an authorized GET. The response listener rebuilds the shared parent_title list
 * and expandblelist map, then attaches a new FAQ_Adapter that has this activity registered as its
 * ExpandInterface. GroupClickListView then toggles a group's expansion. Errors go to
 * Calling_Home's server handler, or to the connectivity settings alert when there is no
 * connection.
 */
package com.torrovo.luluandsky

import android.app.ProgressDialog
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ExpandableListView
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.torrovo.Netwok_Calling.Volley_Singleton
import com.torrovo.Pojo.GetterSetter
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.adapter.FAQ_Adapter
import com.torrovo.support.SessionManager
import org.json.JSONException
import org.json.JSONObject

class FAQ_Activity : AppCompatActivity(), FAQ_Adapter.ExpandInterface {
    private var progressDialog: ProgressDialog? = null
    private var detector: ConnectionDetector? = null
    private var sessionManager: SessionManager? = null
    private var include: Toolbar? = null
    private var expandableListView: ExpandableListView? = null
    private var expandableListAdapter: FAQ_Adapter? = null
    /**
     * Maps each question item to its answer list; the keys are the same GetterSetter objects that
     * are stored in parent_title.
     */
    private val expandblelist = HashMap<GetterSetter, List<GetterSetter>>()
    /**
     * Holds the question items in response order, which the HashMap above does not keep.
     */
    private val parent_title = ArrayList<GetterSetter>()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.faq)
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)

            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        } catch (e: Exception) {

        }
        detector = ConnectionDetector(this)
        sessionManager = SessionManager(this)
        include = findViewById(R.id.toolbar)
        // The back arrow is tinted black with SRC_ATOP, so the tint replaces the icon's own color
        // wherever it draws; the tinted icon is then set as the up indicator below.
        val homeicon = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
        homeicon.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
        setSupportActionBar(include)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(homeicon)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        expandableListView = findViewById(R.id.expandableListView)
        // Passing null removes the built-in expand and collapse arrows for groups and children.
        expandableListView?.setGroupIndicator(null)
        expandableListView?.setChildIndicator(null)
        // A color resource loaded as a drawable gives a plain white fill, which is used with a 2
        // px height as the divider between rows.
        val divider = resources.getDrawable(R.color.white)
        expandableListView?.setChildDivider(divider)
        expandableListView?.setDividerHeight(2)
        findViewById<ImageView>(R.id.logo_img).setOnClickListener {
            Calling_Home.Calling_home_Fun(this)
        }
        FAQ()
    }

    private fun FAQ() {
        val jsonObject = HashMap<String, String?>()

        val responcelister = Response.Listener<String> { response ->
            val json: JSONObject
            try {
                json = JSONObject(response)
                // optString turns a JSON boolean true into "true", so both true and "True" pass. A
                // missing key gives an empty string, which leaves the current list untouched.
                if (json.optString("success").equals("True", ignoreCase = true)) {
                    try {
                        // Both collections are cleared first, so a repeated load replaces the
                        // previous entries instead of adding to them.
                        expandblelist.clear()
                        parent_title.clear()

                        val data = json.optJSONArray("data")
                        val data_le = data.length()
                        if (data_le > 0) {
                            // Each array element becomes one group item holding the question text
                            // and a one-element child list holding the answer; two elements leave
                            // the map with two keys.
                            for (w in 0 until data_le) {
                                val abutusobj = data.optJSONObject(w)
                                val qus = abutusobj.optString("question")
                                val faqparent = GetterSetter("", qus, "", false)
                                parent_title.add(faqparent)

                                val listched = ArrayList<GetterSetter>()
                                val lncide = abutusobj.optString("answer")
                                val sss = GetterSetter("", lncide, "", false)
                                listched.add(sss)
                                expandblelist[faqparent] = listched
                            }
                        }

                        // A new adapter is built on every successful load from the freshly filled
                        // collections. The list view must already have been found in onCreate.
                        expandableListAdapter =
                            FAQ_Adapter(this, expandblelist, parent_title, expandableListView!!)
                        expandableListAdapter?.Intiliazeinterfrace(this)
                        expandableListView?.setAdapter(expandableListAdapter)

                    } catch (e: Exception) {
                        e.message
                    }

                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // Reached after a success, a non-success flag or a JSON parse failure, so the dialog
            // is dismissed once a response arrives.
            progressDialog?.dismiss()
        }
        val responceerror = Response.ErrorListener { error ->
            progressDialog?.dismiss()
            // With a connection, the Volley error goes to Calling_Server1 tagged "faqlist"
            // together with the parameter map's text, which is "{}" here because the map is never
            // filled. Without a connection, the settings alert is shown instead.
            if (detector!!.isConnectingToInternet) {
                Calling_Home.Calling_Server1(error, this, "faqlist", jsonObject.toString())
            } else {
                detector?.showSettingsAlert()
            }

        }
        val request = object :
            StringRequest(
                Request.Method.GET,
                "https://apiv3.shop.example/rest/V1/faqlist",
                responcelister,
                responceerror
            ) {
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                // The stored session value is sent as the Authorization header, and max-age=0 asks
                // caches to revalidate so the list is not served stale.
                headers["Authorization"] = sessionManager?.headerAuth!!
                headers.put("Cache-Control", "max-age=0")
                return headers
            }
        }

        // The dialog is created on the first call and reused on later ones.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createProgressDialog(this)
            progressDialog?.show()
        } else {
            progressDialog!!.show()
        }
        // The first attempt has a 100000 ms timeout and one retry is allowed; with multiplier 1.0
        // the retry's timeout grows by 100 percent to 200000 ms, so a server that does not respond
        // can keep the dialog up for about five minutes.
        request.retryPolicy = DefaultRetryPolicy(100000, 1, 1.0f)
        Volley_Singleton.getsInstance().requestQueue.add(request)

    }

    /**
     * Called through ExpandInterface; it toggles the tapped group and refreshes the adapter so the
     * group views show the new state.
     */
    override fun GroupClickListView(v: View, group_position: Int) {
        if (expandableListView?.isGroupExpanded(group_position)!!)
            expandableListView?.collapseGroup(group_position)
        else
            expandableListView?.expandGroup(group_position)
        expandableListAdapter?.notifyDataSetChanged()
    }

    override fun ChildClickListView(v: View, group_position: Int, child_position: Int) {

    }

    /**
     * The toolbar's up arrow closes the activity, and the call still falls through to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
