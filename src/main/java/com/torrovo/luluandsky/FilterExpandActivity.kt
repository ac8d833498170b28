/*
 * Builds a filter picker screen with a list of filter headers beside a list of their options. The
 * lists are loaded by a POST to the categoryfilter endpoint carrying the category id, the search
 * key and the current encoded selections. Each response is parsed into AppConstant.parent_title
 * (headers) and AppConstant.expandblelist (option lists keyed by header), which are cleared and
 * refilled in place, so adapters built over those same collections can simply be notified. Startup
 * runs onCreate, findgetid and then FilterData; tapping an option runs applyfiltersory, which
 * stores the selections in ProductListActivity.arrayData and reloads through FilterDatasort.
 * Apply, cross and back collect the flagged options, merge them by key and finish with them in the
 * "price" extra, while Clear all resets flags, Category and arrayData and reloads.
 */
package com.torrovo.luluandsky

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.torrovo.Netwok_Calling.Volley_Singleton
import com.torrovo.Pojo.CustomArray
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.adapter.FilterExpandChildAdaptor
import com.torrovo.adapter.FilterExpandParentAdaptor
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager
import com.torrovo.support.SpacesItemDecoration
import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements both adapters' callback interfaces, so header taps arrive in GroupClickListView and
 * option taps arrive in the two ChildClickListView overloads; the activity is handed to the
 * adapters through Intiliazeinterfrace.
 */
class FilterExpandActivity : AppCompatActivity(), View.OnClickListener, FilterExpandParentAdaptor.ExpandInterface, FilterExpandChildAdaptor.ExpandInterfaces {
    private var img_cross: ImageView? = null
    private var clear_all: TextView? = null
    private var apply: TextView? = null
    private var recyclerViewparent: RecyclerView? = null
    private var recyclerViewchild: RecyclerView? = null
    
    /**
     * Set in findgetid and read before the first load and in both error listeners, so it is null
     * until findgetid has run.
     */
    private var detector: ConnectionDetector? = null
    /**
     * Created lazily by the first request and reused by every later one; it is dismissed on each
     * response, on each error and in onDestroy.
     */
    private var progressDialog: ProgressDialog? = null
    private var sessionManager: SessionManager? = null
    /**
     * Both adapters are built over the shared AppConstant collections. FilterDatasort only
     * notifies them when both exist and the reload came from an option tap, and rebuilds them
     * otherwise.
     */
    private var parentrecycleadaptor: FilterExpandParentAdaptor? = null
    private var childrecycleadaptor: FilterExpandChildAdaptor? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        setContentView(R.layout.filterexpandactivity)
        
        // On Lollipop and newer the status bar takes the header_status_bar color, while older
        // versions only get the flag. Any exception here is swallowed, so styling problems do not
        // stop the screen from opening.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)
            } else {
                val window = window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        } catch (e: Exception) {
        }
        
        // The views must be bound before FilterData runs, because its response listener installs
        // adapters on the two RecyclerViews.
        findgetid()
    }
    
    /**
     * Binds the views, wires the three click targets to onClick and creates the connectivity
     * helper and the session. It then starts the first load only when isConnectingToInternet
     * reports a connection; otherwise the settings alert is shown and both lists stay empty.
     */
    private fun findgetid() {
        img_cross = findViewById(R.id.img_cross) as ImageView
        recyclerViewparent = findViewById(R.id.recyclerViewparent) as RecyclerView
        recyclerViewchild = findViewById(R.id.recyclerViewchild) as RecyclerView
        clear_all = findViewById(R.id.clear_all) as TextView
        apply = findViewById(R.id.apply) as TextView
        
        
        img_cross?.setOnClickListener(this)
        clear_all?.setOnClickListener(this)
        apply?.setOnClickListener(this)
        
        detector = ConnectionDetector(this)
        sessionManager = SessionManager(this)
        
        // Exceptions from the check or from building the request are printed and swallowed, which
        // leaves the screen without data.
        try {
            if (detector!!.isConnectingToInternet) {
                FilterData()
            } else {
                if (detector != null) {
                    detector!!.showSettingsAlert()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            
        }
    }
    
    
    /**
     * Dispatches the three buttons; any other view id is ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.img_cross -> crossbutton()
            R.id.clear_all -> clearFilter(true)
            
            R.id.apply -> applyfilter()
        }
    }
    
    /**
     * Sets every option's isFlag to false across all headers, empties AppConstant.Category and
     * ProductListActivity.arrayData, refreshes the lists and reloads filters for
     * AppConstant.CategoryClear. The show flag only controls the toast: Clear all passes true and
     * crossbutton passes false.
     */
    private fun clearFilter(show: Boolean) {
        
        // Each header in parent_title is expected to have a list in expandblelist, and the !!
        // relies on that. Both parsers add a header and its list together.
        for (i in 0 until AppConstant.parent_title.size) {
            val selectcount = AppConstant.expandblelist[AppConstant.parent_title[i]]?.size
            
            if (selectcount!! > 0) {
                for (j in 0 until selectcount!!) {
                    AppConstant.expandblelist[AppConstant.parent_title[i]]!![j].isFlag = false
                    
                }
            }
        }
        
        // FilterDatasort, called at the end of this method, overwrites this at once with
        // CategoryClear.
        AppConstant.Category = ""
        
        // Only the parent adapter is tested here. Both adapters are assigned in the same response
        // block, so after the first successful load they exist together.
        if (parentrecycleadaptor != null) {
            childrecycleadaptor?.notifyDataSetChanged()
            parentrecycleadaptor?.notifyDataSetChanged()
        }
        // Emptying arrayData matters because the reload below sends it as "arraydata", so the
        // server is asked for filters with no selections applied.
        ProductListActivity.arrayData = ""
        
        if (show) {
            Toast.makeText(this, "Filters Cleared", Toast.LENGTH_SHORT).show()
            
        }
        
        // Passing false makes FilterDatasort rebuild both adapters instead of only notifying them.
        // CategoryClear holds the id that FilterData took from the launching intent, so the reload
        // returns to that category even after option taps changed Category.
        FilterDatasort(AppConstant.CategoryClear, false)
    }
    
    /**
     * Collects every flagged option, merges the options by key, returns the result in the "price"
     * extra with RESULT_OK and closes the activity. If any exception is thrown, it is swallowed
     * and the activity stays open with no result set.
     */
    private fun applyfilter() {
        try {
            
            // Each entry takes "key" from the option's value, "values" from attribute_value and
            // "id" from str_value1. Entries are added in header order, then in option order within
            // each header.
            var selectproductfilter = JSONArray()
            
            for (i in 0 until AppConstant.parent_title.size) {
                val selectcount = AppConstant.expandblelist[AppConstant.parent_title[i]]?.size
                
                if (selectcount!! > 0) {
                    for (j in 0 until selectcount!!) {
                        if (AppConstant.expandblelist[AppConstant.parent_title[i]]!!.get(j).isFlag) {
                            // Options whose value equals "Category", ignoring case, are left out
                            // of the result.
                            if (!AppConstant.expandblelist[AppConstant.parent_title[i]]!!.get(j).value.equals("Category", true)) {
                                val selectproductfiltersingle = JSONObject()
                                selectproductfiltersingle.put("key", AppConstant.expandblelist[AppConstant.parent_title[i]]!!.get(j).value)
                                selectproductfiltersingle.put("values", AppConstant.expandblelist[AppConstant.parent_title[i]]!!.get(j).attribute_value)
                                selectproductfiltersingle.put("id", AppConstant.expandblelist[AppConstant.parent_title[i]]!!.get(j).str_value1)
                                selectproductfilter.put(selectproductfiltersingle)
                            }
                        }
                        
                    }
                }
            }
            
            // Example: the entries {color, Red, 3}, {size, M, 7} and {color, Blue, 4} become
            // [{color, "Red,Blue", 3}, {size, M, 7}]. Keys keep their first-seen order, and a
            // merged key keeps the id of its first entry.
            var selectvaluenew = JSONArray()
            
            // Merge entries with the same key into one comma-separated "values" entry
            for (i in 0 until selectproductfilter.length()) {
                var item = selectproductfilter.optJSONObject(i)
                var key = item.optString("key")
                var values = item.optString("values")
                var id = item.optString("id")
                var keyis_equal = false
                for (k in 0 until selectvaluenew.length()) {
                    var itemselect = selectvaluenew.optJSONObject(k)
                    var Keynew = itemselect.optString("key")
                    var valuesnew = itemselect.optString("values")
                    
                    if (Keynew == key) {
                        valuesnew = valuesnew+","+values
                        itemselect.put("values", valuesnew)
                        // Writes the same object back at index k, so the merged entry keeps its
                        // position.
                        selectvaluenew.put(k, itemselect)
                        keyis_equal = true
                        break
                    }
                    
                }
                
                // A key not yet present in selectvaluenew is appended as a new entry, and later
                // items with the same key merge into it.
                if (!keyis_equal) {
                    selectvaluenew.put(item)
                }
                
            }
            
            
            
            val returnIntent = Intent()
            
            
            var string = selectvaluenew.toString()
            
            // With no selections the extra holds an empty string instead of "[]". trim strips any
            // leading or trailing characters at or below a space.
            if (selectvaluenew.length()>0) {
                returnIntent.putExtra("price", string.trim { it <= ' ' })
            }else{
                returnIntent.putExtra("price", "")
            }
            
            
            // The result is set before finish so that it is delivered with the closing activity.
            setResult(Activity.RESULT_OK, returnIntent)
            finish()

            
        } catch (e: Exception) {
        
        }
    }
    
    /**
     * Runs the first load. It sends the launching intent's "id" and "searchkey" extras, or empty
     * strings when they are absent, plus the current arraydata. On success it fills the shared
     * collections and builds both lists from scratch with fresh layout managers and adapters.
     */
    private fun FilterData() {
        var params: JSONObject = JSONObject()
        try {
            if (intent.getStringExtra("id") != null) {
                params.put("categoryid", intent.getStringExtra("id"))
    
                // Category tracks the category currently shown and is changed by later reloads,
                // while CategoryClear keeps this first id for Clear all.
                AppConstant.Category = intent.getStringExtra("id")
                AppConstant.CategoryClear = intent.getStringExtra("id")
            }else{
                params.put("categoryid", "")
            }
            if (intent.getStringExtra("searchkey") != null) {
                params.put("searchkey", intent.getStringExtra("searchkey"))
                AppConstant.Categorysearchclear= intent.getStringExtra("searchkey")
            }else{
                params.put("searchkey", "")
            }
            // arraydata is whatever ProductListActivity.arrayData holds on entry. applyfiltersory
            // stores it URL-encoded, and clearFilter empties it.
            params.put("arraydata", ProductListActivity.arrayData)
            
            
            
        } catch (je: JSONException) {
            je.printStackTrace()
        }
        Log.e("request", params.toString())
        // The anonymous subclass exists only to add the headers in getHeaders.
        val jsObjRequest = object : JsonObjectRequest(Request.Method.POST, "https://api.store.example/rest/V1/categoryfilter", params, Response.Listener { response ->
            try {
                val jsonObject = JSONObject(response.toString())
                
                // The collections are emptied before success is checked, so a response whose
                // success is not "true" leaves them empty without rebuilding the views.
                AppConstant.parent_title.clear()
                AppConstant.expandblelist.clear()
                
                // Only "true" in "success", ignoring case, counts as success; a missing field
                // reads as an empty string and fails.
                if (jsonObject.optString("success").equals("true", true)) {
                    
                    val array = jsonObject.optJSONArray("data")
                    
                    if (array != null) {
                        for (i in 0 until array.length()) {
                            val jsonObject = array.optJSONObject(i)
                            // A data entry without a "count" array adds no header at all, so in
                            // this parser every header added gets its own option list.
                            val jsonarray = jsonObject.optJSONArray("count")
                            
                            if (jsonarray != null) {
                                // The header row is a CustomArray marked "Header" with empty
                                // attribute fields and no color. Its option rows below are marked
                                // "Footer" and repeat the header's name, label and value.
                                val array = CustomArray(jsonObject.optString("name"), jsonObject.optString("label"), "", "", false, "Header", jsonObject.optString("value"),"")
                                AppConstant.parent_title.add(array)
                                
                                var childhashmap = ArrayList<CustomArray>()
                                for (j in 0 until jsonarray.length()) {
                                    val jsonObjectcount = jsonarray.optJSONObject(j)
                                    
                                    
                                    // Only an is_selected of exactly "0" leaves an option
                                    // unflagged. "1", any other text, or a missing field (read as
                                    // "") marks the option as selected.
                                    if (jsonObjectcount.optString("is_selected").equals("0", true)) {
                                        val childarray = CustomArray(jsonObject.optString("name"), jsonObject.optString("label"), jsonObjectcount.optString("attribute_name"), jsonObjectcount.optString("attribute_value"), false, "Footer", jsonObject.optString("value"), jsonObjectcount.optString("color_code"))
                                        childhashmap.add(childarray)
                                    } else {
                                        val childarray = CustomArray(jsonObject.optString("name"), jsonObject.optString("label"), jsonObjectcount.optString("attribute_name"), jsonObjectcount.optString("attribute_value"), true, "Footer", jsonObject.optString("value"), jsonObjectcount.optString("color_code"))
                                        childhashmap.add(childarray)
                                    }
                                    
                                }
                                
                                // The header object itself is the map key, and lookups elsewhere
                                // pass the same instances taken from parent_title.
                                AppConstant.expandblelist.put(array, childhashmap)
                                
                            }
                        }
                    }
                    
                    // Here the adapters are created only when success is "true", so a failed first
                    // load leaves both RecyclerViews without adapters.
                    recyclerViewparent?.setHasFixedSize(true)
                    val horizontalLayoutManagaer2 = LinearLayoutManager(this)
                    horizontalLayoutManagaer2.orientation = LinearLayoutManager.VERTICAL
                    recyclerViewparent?.layoutManager = horizontalLayoutManagaer2
                    parentrecycleadaptor = FilterExpandParentAdaptor(this, AppConstant.parent_title)
                    parentrecycleadaptor?.Intiliazeinterfrace(this)
                    recyclerViewparent!!.adapter = parentrecycleadaptor
                    val itemdecoration4 = SpacesItemDecoration(5)
                    recyclerViewparent?.addItemDecoration(itemdecoration4)
                    
                    recyclerViewchild?.setHasFixedSize(true)
                    val horizontalLayoutManagaer1 = LinearLayoutManager(this)
                    horizontalLayoutManagaer1.orientation = LinearLayoutManager.VERTICAL
                    recyclerViewchild?.layoutManager = horizontalLayoutManagaer1
                    childrecycleadaptor = FilterExpandChildAdaptor(this, AppConstant.expandblelist)
                    // The child adapter is registered with this activity and an empty string.
                    // Later header taps pass a position through the one-argument
                    // Intiliazeinterfrace.
                    childrecycleadaptor?.Intiliazeinterfrace(this,"")
                    
                    // On this first build the child list gets a divider, while FilterDatasort's
                    // rebuild gives it a spacing decoration instead.
                    recyclerViewchild?.addItemDecoration(DividerItemDecoration(applicationContext, DividerItemDecoration.VERTICAL))
                    
                    
                    recyclerViewchild?.adapter = childrecycleadaptor
                    
                    
                }
                
                
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // The dialog is dismissed whatever the response held, including after a JSONException.
            // An IllegalArgumentException from dismissing is printed and ignored.
            try {
                if (progressDialog != null) {
                    progressDialog!!.dismiss()
                }
            } catch (ignored: IllegalArgumentException) {
                ignored.printStackTrace()
            }
        },
            Response.ErrorListener { error ->
                if (progressDialog != null) {
                    progressDialog!!.dismiss()
                }
                // When still online, the failure goes to Calling_Home.Calling_Server1 with the
                // error and the "docategoryfilters" tag; if the connection is gone, the settings
                // alert is shown instead.
                if (detector!!.isConnectingToInternet) {
                    Calling_Home.Calling_Server1(error, this, "docategoryfilters", "")
                } else {
                    if (detector != null) {
                        detector!!.showSettingsAlert()
                    }
                }
            }) {
            
            // Authorization comes from the session, and the !! throws if headerAuth is null.
            // Cache-Control max-age=0 asks not to be served a cached response.
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                headers["Authorization"] = sessionManager?.headerAuth!!
                headers["Cache-Control"] = "max-age=0"
                return headers
            }
        }
        
        // The dialog is created once and reused; if createProgressDialog returns null, the dialog
        // is simply not shown.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createProgressDialog(this)
            if (progressDialog != null) {
                progressDialog!!.show()
            }
        } else if (progressDialog != null) {
            progressDialog!!.show()
        }
        
        
        // The policy sets a 100000 ms timeout, one retry and a multiplier of 1.0. Volley adds
        // timeout times multiplier before the retry, so the two attempts wait 100 s and then 200
        // s.
        jsObjRequest.retryPolicy = DefaultRetryPolicy(100000, 1, 1.0f)
        Volley_Singleton.getsInstance().getRequestQueue().add<JSONObject>(jsObjRequest)
        
        
    }
    
    /**
     * Back behaves like the cross button: selections are cleared and the result is set before the
     * default back handling runs.
     */
    override fun onBackPressed() {
        crossbutton()
        super.onBackPressed()
    }
    
    /**
     * Dismisses a dialog that is still showing when the activity is destroyed, for example while a
     * request is pending.
     */
    override fun onDestroy() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
        super.onDestroy()
    }
    
    /**
     * Removes every SpacesItemDecoration from the list, so a rebuild can then add exactly one.
     */
    private fun removeSpaces(view: RecyclerView?) {
        if (view == null) return
        // Walking from the last index down keeps the indexes still to be checked valid after a
        // removal.
        for (i in view.itemDecorationCount - 1 downTo 0) {
            if (view.getItemDecorationAt(i) is SpacesItemDecoration) view.removeItemDecorationAt(i)
        }
    }
    
    /**
     * Called for the cross icon and for back. clearFilter(false) first unflags every option, so
     * the collection loop below finds no flagged options and the result carries "price" as "".
     */
    private fun crossbutton() {
        clearFilter(false)
        
        // The later setResult(RESULT_OK, ...) replaces this one when the block completes;
        // RESULT_CANCELED remains only if an exception is thrown before then.
        setResult(Activity.RESULT_CANCELED)
        
        
        try {
            
            var selectproductfilter = JSONArray()
            
            for (i in 0 until AppConstant.parent_title.size) {
                val selectcount = AppConstant.expandblelist[AppConstant.parent_title[i]]?.size
                
                if (selectcount!! > 0) {
                    for (j in 0 until selectcount!!) {
                        if (AppConstant.expandblelist[AppConstant.parent_title[i]]!!.get(j).isFlag) {
                            if (!AppConstant.expandblelist[AppConstant.parent_title[i]]!!.get(j).value.equals("Category", true)) {
                                val selectproductfiltersingle = JSONObject()
                                selectproductfiltersingle.put("key", AppConstant.expandblelist[AppConstant.parent_title[i]]!!.get(j).value)
                                selectproductfiltersingle.put("values", AppConstant.expandblelist[AppConstant.parent_title[i]]!!.get(j).attribute_value)
                                selectproductfiltersingle.put("id", AppConstant.expandblelist[AppConstant.parent_title[i]]!!.get(j).str_value1)
                                selectproductfilter.put(selectproductfiltersingle)
                            }
                        }
                        
                    }
                }
            }
            
            var selectvaluenew = JSONArray()
            
            // Merge entries with the same key into one comma-separated "values" entry
            for (i in 0 until selectproductfilter.length()) {
                var item = selectproductfilter.optJSONObject(i)
                var key = item.optString("key")
                var values = item.optString("values")
                var id = item.optString("id")
                var keyis_equal = false
                for (k in 0 until selectvaluenew.length()) {
                    var itemselect = selectvaluenew.optJSONObject(k)
                    var Keynew = itemselect.optString("key")
                    var valuesnew = itemselect.optString("values")
                    
                    if (Keynew == key) {
                        valuesnew = valuesnew+","+values
                        itemselect.put("values", valuesnew)
                        selectvaluenew.put(k, itemselect)
                        keyis_equal = true
                        break
                    }
                    
                }
                
                if (!keyis_equal) {
                    selectvaluenew.put(item)
                }
                
            }
            
            
            
            val returnIntent = Intent()
            
            
            var string = selectvaluenew.toString()
            
            if (selectvaluenew.length()>0) {
                returnIntent.putExtra("price", string.trim { it <= ' ' })
            }else{
                returnIntent.putExtra("price", "")
            }
            
            
            setResult(Activity.RESULT_OK, returnIntent)
            finish()
            // Called right after finish, so it applies to this activity's closing transition,
            // using the stay and slide_out_up resources.
            overridePendingTransition(R.anim.stay, R.anim.slide_out_up)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    /**
     * Passes the tapped header position to the child adapter and redraws both lists; no request is
     * made.
     */
    override fun GroupClickListView(v: View, group_position: Int) {
        childrecycleadaptor?.Intiliazeinterfrace(group_position)
        childrecycleadaptor?.notifyDataSetChanged()
        parentrecycleadaptor?.notifyDataSetChanged()
    }
    
    /**
     * An option toggle rebuilds the selection payload and, when anything is selected, reloads the
     * filters with it.
     */
    override fun ChildClickListView(v: View, group_position: Int, child_position: Int, group_positions: String) {
        applyfiltersory()
    }
    
    /**
     * The string argument is used as the category id for a reload that keeps the current adapters.
     */
    override fun ChildClickListView(group_position: String, child_position: Int) {
        FilterDatasort(group_position,true)
    }
    
    /**
     * Reloads the filters after the first load. It sets Category to selected_id and sends it as
     * categoryid only when the launching intent had an "id" extra, while the search key still
     * comes from the intent. When selected is true and both adapters exist, the response only
     * notifies them; otherwise both lists are rebuilt with new layout managers, new adapters and
     * one spacing decoration each.
     */
    private fun FilterDatasort(selected_id: String,selected: Boolean) {
        AppConstant.Category = selected_id
        var params: JSONObject = JSONObject()
        try {
            if (intent.getStringExtra("id") != null) {
                params.put("categoryid", selected_id)
            }else{
                params.put("categoryid", "")
            }
            if (intent.getStringExtra("searchkey") != null) {
                params.put("searchkey", intent.getStringExtra("searchkey"))
            }else{
                params.put("searchkey", "")
            }
            
            // Sends the selections stored by applyfiltersory, or an empty string after
            // clearFilter.
            params.put("arraydata", ProductListActivity.arrayData)
            
            
            
        } catch (je: JSONException) {
            je.printStackTrace()
        }
        Log.e("request", params.toString())
        val jsObjRequest = object : JsonObjectRequest(Request.Method.POST, "https://api.store.example/rest/V1/categoryfilter", params, Response.Listener { response ->
            try {
                val jsonObject = JSONObject(response.toString())
                Log.e("response", response.toString())
                
                // As in FilterData, a response without success "true" leaves the shared
                // collections empty.
                AppConstant.parent_title.clear()
                AppConstant.expandblelist.clear()
                
                if (jsonObject.optString("success").equals("true", true)) {
                    
                    val array = jsonObject.optJSONArray("data")
                    
                    if (array != null) {
                        for (i in 0 until array.length()) {
                            val jsonObject = array.optJSONObject(i)
                            val jsonarray = jsonObject.optJSONArray("count")
                            
                            if (jsonarray != null) {
                                val array = CustomArray(jsonObject.optString("name"), jsonObject.optString("label"), "", "", false, "Header", jsonObject.optString("value"),"")
                                AppConstant.parent_title.add(array)
                                
                                var childhashmap = ArrayList<CustomArray>()
                                for (j in 0 until jsonarray.length()) {
                                    val jsonObjectcount = jsonarray.optJSONObject(j)
                                    
                                    
                                    if (jsonObjectcount.optString("is_selected").equals("0", true)) {
                                        val childarray = CustomArray(jsonObject.optString("name"), jsonObject.optString("label"), jsonObjectcount.optString("attribute_name"), jsonObjectcount.optString("attribute_value"), false, "Footer", jsonObject.optString("value"),jsonObjectcount.optString("color_code"))
                                        childhashmap.add(childarray)
                                    } else {
                                        val childarray = CustomArray(jsonObject.optString("name"), jsonObject.optString("label"), jsonObjectcount.optString("attribute_name"), jsonObjectcount.optString("attribute_value"), true, "Footer", jsonObject.optString("value"),jsonObjectcount.optString("color_code"))
                                        childhashmap.add(childarray)
                                    }
                                    
                                }
                                
                                AppConstant.expandblelist.put(array, childhashmap)
                                
                            }
                        }
                    }
                    
                    // Example: an option tap calls this method with selected true and both
                    // adapters present, so the adapters are only notified. Clear all passes false,
                    // so both lists are always rebuilt.
                    if (parentrecycleadaptor!=null&&childrecycleadaptor!=null&&selected){
                        parentrecycleadaptor?.notifyDataSetChanged()
                        childrecycleadaptor?.notifyDataSetChanged()
                    }else{
                        
                        recyclerViewparent?.setHasFixedSize(true)
                        val horizontalLayoutManagaer2 = LinearLayoutManager(this)
                        horizontalLayoutManagaer2.orientation = LinearLayoutManager.VERTICAL
                        recyclerViewparent?.layoutManager = horizontalLayoutManagaer2
                        parentrecycleadaptor = FilterExpandParentAdaptor(this, AppConstant.parent_title)
                        parentrecycleadaptor?.Intiliazeinterfrace(this)
                        recyclerViewparent?.adapter = parentrecycleadaptor
                        val itemdecoration4 = SpacesItemDecoration(5)
                        // removeSpaces runs before the decoration is added, so repeated rebuilds
                        // keep exactly one SpacesItemDecoration per list.
                        removeSpaces(recyclerViewparent)
                        recyclerViewparent?.addItemDecoration(itemdecoration4)
                        
                        recyclerViewchild?.setHasFixedSize(true)
                        val horizontalLayoutManagaer1 = LinearLayoutManager(this)
                        horizontalLayoutManagaer1.orientation = LinearLayoutManager.VERTICAL
                        recyclerViewchild?.layoutManager = horizontalLayoutManagaer1
                        childrecycleadaptor = FilterExpandChildAdaptor(this, AppConstant.expandblelist)
                        childrecycleadaptor?.Intiliazeinterfrace(this,"")
                        recyclerViewchild?.adapter = childrecycleadaptor
                        val itemdecoration1 = SpacesItemDecoration(5)
                        removeSpaces(recyclerViewchild)
                        recyclerViewchild?.addItemDecoration(itemdecoration1)
                    }
                    
                    
                    
                    
                }
                
                
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            try {
                if (progressDialog != null) {
                    progressDialog!!.dismiss()
                }
            } catch (ignored: IllegalArgumentException) {
                ignored.printStackTrace()
            }
        },
            Response.ErrorListener { error ->
                if (progressDialog != null && progressDialog != null) {
                    progressDialog!!.dismiss()
                }
                // A failure that arrives after the activity has begun finishing shows nothing.
                if (isFinishing) return@ErrorListener
                if (detector!!.isConnectingToInternet) {
                    Calling_Home.Calling_Server1(error, this, "docategoryfilters", "")
                } else {
                    if (detector != null) {
                        detector!!.showSettingsAlert()
                    }
                }
            }) {
            
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                headers["Authorization"] = sessionManager?.headerAuth!!
                headers["Cache-Control"] = "max-age=0"
                return headers
            }
        }
        
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createProgressDialog(this)
            if (progressDialog != null) {
                progressDialog!!.show()
            }
        } else if (progressDialog != null) {
            progressDialog!!.show()
        }
        
        
        jsObjRequest.retryPolicy = DefaultRetryPolicy(100000, 1, 1.0f)
        Volley_Singleton.getsInstance().getRequestQueue().add<JSONObject>(jsObjRequest)
        
        
    }
    
    /**
     * Builds the same merged array as applyfilter but keeps the activity open. The JSON text is
     * stored URL-encoded in ProductListActivity.arrayData, and a reload for the current Category
     * follows only when something is selected.
     */
    private fun applyfiltersory() {
        try {
            
            var selectproductfilter = JSONArray()
            
            for (i in 0 until AppConstant.parent_title.size) {
                val selectcount = AppConstant.expandblelist[AppConstant.parent_title[i]]?.size
                
                if (selectcount!! > 0) {
                    for (j in 0 until selectcount!!) {
                        if (AppConstant.expandblelist[AppConstant.parent_title[i]]!!.get(j).isFlag) {
                            if (!AppConstant.expandblelist[AppConstant.parent_title[i]]!!.get(j).value.equals("Category", true)) {
                                val selectproductfiltersingle = JSONObject()
                                selectproductfiltersingle.put("key", AppConstant.expandblelist[AppConstant.parent_title[i]]!!.get(j).value)
                                selectproductfiltersingle.put("values", AppConstant.expandblelist[AppConstant.parent_title[i]]!!.get(j).attribute_value)
                                selectproductfiltersingle.put("id", AppConstant.expandblelist[AppConstant.parent_title[i]]!!.get(j).str_value1)
                                selectproductfilter.put(selectproductfiltersingle)
                            }
                        }
                        
                    }
                }
            }
            
            var selectvaluenew = JSONArray()
            
            // Merge entries with the same key into one comma-separated "values" entry
            for (i in 0 until selectproductfilter.length()) {
                var item = selectproductfilter.optJSONObject(i)
                var key = item.optString("key")
                var values = item.optString("values")
                var id = item.optString("id")
                var keyis_equal = false
                for (k in 0 until selectvaluenew.length()) {
                    var itemselect = selectvaluenew.optJSONObject(k)
                    var Keynew = itemselect.optString("key")
                    var valuesnew = itemselect.optString("values")
                    
                    if (Keynew == key) {
                        valuesnew = valuesnew+","+values
                        itemselect.put("values", valuesnew)
                        selectvaluenew.put(k, itemselect)
                        keyis_equal = true
                        break
                    }
                    
                }
                
                if (!keyis_equal) {
                    selectvaluenew.put(item)
                }
                
            }
            
            
            
            val returnIntent = Intent()
            
            
            var string = selectvaluenew.toString()
            
            ProductListActivity.arrayData = string
            // URLEncoder form-encodes the JSON: brackets, braces, quotes, colons and commas become
            // %5B, %7B, %22, %3A and %2C, and spaces become +.
            ProductListActivity.arrayData = URLEncoder.encode(ProductListActivity.arrayData, "utf-8")
            
            // The test uses the raw JSON, not the encoded value. With no selections, "[]" skips
            // the reload, and arrayData still holds the encoded empty array "%5B%5D".
            if (string!="[]") {
                FilterDatasort(AppConstant.Category,true)
            }
            
            
            
        } catch (e: Exception) {
        
        }
    }
    
    
    
}
