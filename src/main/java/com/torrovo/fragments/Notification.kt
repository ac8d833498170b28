/*
 * Shows the notification list in a fragment, taking the data from a POST request or from the
 * shared static list AppConstant.notification_list, which persists across visits. onCreateView and
 * onResume show that list if it is non-empty and call GettingDataFromServer if it is empty. The
 * fetch refills the list and builds a new adapter over it. The delete icon opens a confirmation
 * dialog whose Yes button calls DeletNotification; on success that request clears the shared list.
 * Both requests share one lazily created progress dialog. Toolbar views belonging to the host
 * activity are hidden while this screen is shown, and onDestroy and onPause put the cart badge and
 * icons back.
 */
package com.torrovo.fragments

import android.annotation.SuppressLint
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.RetryPolicy
import com.android.volley.toolbox.StringRequest
import com.google.android.gms.analytics.HitBuilders
import com.torrovo.Netwok_Calling.Volley_Singleton
import com.torrovo.Pojo.Notification_Model
import com.torrovo.Pojo.PojoNotification
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.Utils.Utils
import com.torrovo.adapter.Notification_Adapter
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.luluandsky.Calling_Home
import com.torrovo.luluandsky.CustomProgressDialog
import com.torrovo.luluandsky.MyApplication
import com.torrovo.luluandsky.R
import com.torrovo.notification.SessionManagerFCM
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

class Notification : Fragment(){
    /**
     * The companion's init block runs once, when the class is initialized, so vector drawables
     * from resources are enabled before any instance inflates its layout.
     */
    companion object {
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
    /**
     * The toolbar views below come from the host activity's layout, not this fragment's, so their
     * visibility changes outlive the fragment until onPause or onDestroy resets them.
     */
    private lateinit var search: ImageView
    private lateinit var cart: ImageView
    private lateinit var ic_delete: ImageView
    private lateinit var wishlist_items: TextView
    private lateinit var cart_items: TextView
    private lateinit var bellLayout: FrameLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var record:TextView
    /**
     * Replaced with a new instance each time data is shown, instead of being notified of changes.
     */
    private var adapter: Notification_Adapter?=null
    private val movieList = ArrayList<Notification_Model>()
    private lateinit var sessionManagerFCM: SessionManagerFCM
    private lateinit var wishlist: ImageView
    /**
     * Assigned only in showDialog; DeletNotification's callbacks dismiss it, so that request must
     * only start after the dialog exists.
     */
    private lateinit var dialog:Dialog
    private lateinit var db:DatabaseHandler
    private lateinit var detector:ConnectionDetector
    private lateinit var sessionManager:SessionManager
    /**
     * Shared by both requests; created on first use and shown again on later calls.
     */
    private var progressDialog : ProgressDialog? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If any step below throws, the exception is printed and whatever was built is returned;
        // rootView stays null only if inflation itself fails.
        var rootView: View? = null
        try {
            rootView = inflater.inflate(R.layout.notification, container, false)
            recyclerView = rootView.findViewById<View>(R.id.recycler_view) as RecyclerView
            record= rootView.findViewById<View>(R.id.record) as TextView
            db= DatabaseHandler(requireActivity())
            // Each cast throws if the id is missing from the activity, which sends control to the
            // catch block and skips the rest of the setup.
            search= requireActivity().findViewById<View>(R.id.search) as ImageView
            wishlist= requireActivity().findViewById<View>(R.id.wishlist) as ImageView
            cart= requireActivity().findViewById<View>(R.id.cart) as ImageView
            ic_delete= requireActivity().findViewById<View>(R.id.ic_delete) as ImageView
            wishlist_items= requireActivity().findViewById<View>(R.id.wishlist_items) as TextView
            cart_items= requireActivity().findViewById<View>(R.id.cart_items) as TextView
            bellLayout=requireActivity().findViewById<View>(R.id.bellLayout) as FrameLayout
            bellLayout.visibility= View.VISIBLE
            search.visibility=View.GONE
            wishlist.visibility=View.GONE
            cart.visibility=View.GONE
            wishlist_items.visibility=View.GONE
            cart_items.visibility=View.GONE
            sessionManager= SessionManager(requireActivity())
            sessionManagerFCM= SessionManagerFCM(requireActivity())
            val application = requireActivity().application as MyApplication
            val mTracker = MyApplication.getDefaultTracker()
            mTracker.setScreenName("Notification")
            mTracker.send(HitBuilders.ScreenViewBuilder().build())
            // activity is null if the fragment is detached; showDialog's !! then throws inside its
            // own try block.
            ic_delete.setOnClickListener{
                showDialog(activity)
            }
            detector= ConnectionDetector(requireActivity())
            val mLayoutManager = LinearLayoutManager(requireActivity())
            recyclerView.layoutManager = mLayoutManager
            recyclerView.itemAnimator = DefaultItemAnimator()
            // When offline, only the settings alert is shown and the list stays without an
            // adapter.
            if (detector.isConnectingToInternet) {
                // A non-empty shared list from an earlier visit is reused as-is, so data is
                // fetched again only after something clears that list.
                if(AppConstant.notification_list.size==0){
                    GettingDataFromServer()
                }else{
                    if(AppConstant.notification_list.size!=0) {
                        bellLayout.visibility= View.VISIBLE
                        ic_delete.visibility= View.VISIBLE
                    }
                    recyclerView.visibility= View.VISIBLE
                    record.visibility= View.GONE
                    adapter= Notification_Adapter(AppConstant.notification_list,requireActivity())
                    recyclerView.adapter=adapter
                }
            } else {
                detector.showSettingsAlert()
            }
            run { var i=0
                do { val movie = Notification_Model()
                    movie.image=""
                    movie.title="Stay in loop with Acme on Youtube now."
                    movieList.add(movie)
                    i++
                }while(i<=4)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return rootView
    }
    /**
     * Builds a form POST and shows the progress dialog before queuing it on the shared Volley
     * queue, whose callbacks run on the main thread.
     */
    private fun GettingDataFromServer() {
        val postRequest: StringRequest = @SuppressLint("SetTextI18n")
        // The isAdded check comes first because the reply can arrive after the fragment is
        // detached; touching views or calling requireActivity at that point would fail.
        object : StringRequest(
            Method.POST,
            "https://api.shop.example/rest/V1/apireuest=checkallnotifications",
            Response.Listener { response ->
                if (!isAdded) {
                    progressDialog?.dismiss()
                    return@Listener
                }
                try {
                    val obj = JSONObject(response)
                    // optString turns both a JSON boolean true and the string "true" into "true";
                    // a missing key or any other value takes the else branch.
                    if (obj.optString("success") == "true") {
                        // The list is cleared before refilling so that repeated fetches do not
                        // duplicate entries.
                        AppConstant.notification_list.clear()
                        val arry_order = obj.optJSONArray("data")
                        if(sessionManager.loginState) {
                            ic_delete.visibility = View.VISIBLE
                        }else{
                            ic_delete.visibility = View.GONE
                        }
                        if (arry_order.length() > 0) {
                            for (i in 0 until arry_order.length()) {
                                val json_order = arry_order.optJSONObject(i)
                                // optString returns an empty string for absent keys, so a missing
                                // field becomes "" instead of raising JSONException.
                                AppConstant.notification_list.add(PojoNotification(
                                    json_order.optString("title"),
                                    json_order.optString("date"),
                                    json_order.optString("text"),
                                    json_order.optString("image_url"),
                                    json_order.optString("video_url"),
                                    json_order.optString("product_id"),
                                    json_order.optString("category_id"),
                                    json_order.optString("search")
                                ))
                            }
                        }
                        // Runs after the login check, so a non-empty result shows the delete icon
                        // even when the user is logged out.
                        if(AppConstant.notification_list.size!=0) {
                            bellLayout.visibility= View.VISIBLE
                            ic_delete.visibility= View.VISIBLE
                        }

                        // One-shot flag: when it is set, the icon is hidden for this response only
                        // and the flag is reset, so the next fetch follows the rules above.
                        if(Utils.notification){
                            bellLayout.visibility= View.VISIBLE
                            ic_delete.visibility= View.GONE
                            Utils.notification=false
                        }
                        // On success the list view is shown even if no entries came back; the "No
                        // new notifications" text appears only on failure paths.
                        recyclerView.visibility= View.VISIBLE
                        record.visibility= View.GONE
                        adapter= Notification_Adapter(AppConstant.notification_list,requireActivity())
                        recyclerView.adapter=adapter
                    }else{
                        ic_delete.visibility= View.GONE
                        recyclerView.visibility= View.GONE
                        record.visibility= View.VISIBLE
                        record.text="No new notifications"
                    }
                    // Reached after both the success and the non-success branch, so the dialog
                    // closes either way.
                    progressDialog!!.dismiss()
                }catch (e: JSONException) {
                    e.printStackTrace()
                    recyclerView.visibility= View.GONE
                    record.visibility= View.VISIBLE
                    record.text="No new notifications"
                    // Network errors show the empty message and pass the error and the possibly
                    // null activity on to Calling_Home.Calling_Server1.
                    progressDialog!!.dismiss() }},Response.ErrorListener { error ->
                recyclerView.visibility= View.GONE
                record.visibility= View.VISIBLE
                record.text="No new notifications"
                progressDialog!!.dismiss()
                Calling_Home.Calling_Server1(error, activity, "", "")}){
            // Sends a key taken from a string resource, plus Cache-Control max-age=0 so that a
            // cached reply is not served.
            override fun getHeaders(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["LuluSecureKey"] = resources.getString(R.string.abw)
                params["Cache-Control"] = "max-age=0"
                return params
            }
            // Form body: customerId is empty for a logged-out user, while the device token and the
            // two credentials from SessionManager are always sent.
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                if (sessionManager.loginState) {
                    params["customerId"] = sessionManager.userId
                } else {
                    params["customerId"] = ""
                }
                val deviceSoknID = sessionManagerFCM.deviceToken
                params["devicetoken"] = deviceSoknID
                params["soapUsernameapi"] = sessionManager.security_User
                params["soapPasswordapi"] = sessionManager.security_Pass
                return params
            }
        }
        if (null == progressDialog) {
            progressDialog = CustomProgressDialog.createProgressDialog(activity)
            progressDialog!!.show()
        } else progressDialog!!.show()
        // DefaultRetryPolicy(100000, 1, 1f) allows one retry; Volley adds timeout×multiplier on
        // each retry, so the timeout goes from 100 000 ms to 200 000 ms, about 300 s in the worst
        // case before the error listener runs.
        val socketTimeout = 100000
        val policy: RetryPolicy = DefaultRetryPolicy(socketTimeout, 1, 1f)
        postRequest.retryPolicy = policy
        Volley_Singleton.getsInstance().requestQueue.add(postRequest)
    }

    /**
     * Undoes onCreateView's toolbar changes. The cart badge count comes from the local database
     * when there is no user id, and from the session otherwise; a count of "0" hides the badge.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            search.visibility= View.VISIBLE
            wishlist.visibility= View.VISIBLE
            cart.visibility= View.VISIBLE
            wishlist_items.visibility= View.GONE
            ic_delete.visibility= View.GONE
            if (sessionManager.userId == "") {
                cart_items.text = db.recordsCount.toString()
            } else { cart_items.text = sessionManager.getCART_ITEM_COUNT().toString() }
            if (cart_items.text.toString() == "0") cart_items.visibility =
                View.GONE else cart_items.visibility = View.VISIBLE
            bellLayout.visibility= View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Runs the same cache check as onCreateView, without the connectivity test, and hides the
     * activity's badges again after onPause has touched them.
     */
    override fun onResume() {
        super.onResume()
        try { cart_items.visibility= View.GONE
            wishlist_items.visibility= View.GONE
            if(AppConstant.notification_list.size==0){
                GettingDataFromServer()
            }else{
                if(AppConstant.notification_list.size!=0) {
                bellLayout.visibility= View.VISIBLE
                ic_delete.visibility= View.VISIBLE
                }
                recyclerView.visibility= View.VISIBLE
                record.visibility= View.GONE
                adapter= Notification_Adapter(AppConstant.notification_list,requireActivity()
                )
                recyclerView.adapter=adapter
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
    /**
     * The dialog can't be cancelled, so only Cancel or the Yes path through DeletNotification
     * closes it; Yes leaves it open until that request's callbacks dismiss it.
     */
    fun showDialog(activity: Context?) {
        try {
            dialog= Dialog(activity!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.alert_screen)
            val txt_message = dialog.findViewById<View>(com.payu.ui.R.id.text) as TextView
            txt_message.text = "Clear all notifications ?"
            val Cancel = dialog.findViewById<View>(R.id.cancel) as TextView
            Cancel.setOnClickListener {
                dialog.dismiss()
            }
            val yes = dialog.findViewById<View>(R.id.yes) as TextView
            yes.setOnClickListener {
                DeletNotification()
            }
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Sends the same headers and form fields as GettingDataFromServer to the disable endpoint,
     * reusing the shared progress dialog.
     */
    private fun DeletNotification() {
        val postRequest: StringRequest = @SuppressLint("SetTextI18n")
        object : StringRequest(
            Method.POST,
            "https://api.shop.example/rest/V1/apireuest=disablenotification",
            Response.Listener { response ->
                var refetch = false
                try {
                    val obj = JSONObject(response)
                    if (obj.optString("success") == "true") {
                        ic_delete.visibility= View.GONE
                        AppConstant.notification_list.clear()
                        adapter= Notification_Adapter(AppConstant.notification_list,requireActivity())
                        recyclerView.adapter=adapter
                        // The list was cleared a few lines above, so after a successful delete
                        // this check finds it empty and shows the empty message.
                        if(AppConstant.notification_list.size==0) {
                            recyclerView.visibility= View.GONE
                            record.text="No new notifications"
                            record.visibility= View.VISIBLE
                        }else{
                            ic_delete.visibility= View.VISIBLE
                            recyclerView.visibility= View.VISIBLE
                            record.visibility= View.GONE
                        }
                        dialog.dismiss()
                    }else{
                        refetch = true
                    }
                }catch (e: JSONException) {
                    e.printStackTrace() }
                    // Placed after the try/catch, so these run on success, on a non-success reply
                    // and on a JSON parse failure alike.
                    dialog.dismiss()
                    progressDialog!!.dismiss()
                    // GettingDataFromServer shows the same progress dialog instance again, so this
                    // dismissal must come before the refetch.
                    if (refetch) GettingDataFromServer()
            },Response.ErrorListener { error ->
                Toast.makeText(activity, "" + error, Toast.LENGTH_SHORT).show()
                progressDialog!!.dismiss()
                    dialog.dismiss()
                    }){
            override fun getHeaders(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["LuluSecureKey"] = resources.getString(R.string.abw)
                params["Cache-Control"] = "max-age=0"
                return params
            }
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                if (sessionManager.loginState) {
                    params["customerId"] = sessionManager.userId
                } else {
                    params["customerId"] = ""
                }
                val deviceSoknID = sessionManagerFCM.deviceToken
                params["devicetoken"] = deviceSoknID
                params["soapUsernameapi"] = sessionManager.security_User
                params["soapPasswordapi"] = sessionManager.security_Pass
                return params
            }
        }
        if (null == progressDialog) {
            progressDialog = CustomProgressDialog.createProgressDialog(activity)
            progressDialog!!.show()
        } else progressDialog!!.show()
        val socketTimeout = 100000
        val policy: RetryPolicy = DefaultRetryPolicy(socketTimeout, 1, 1f)
        postRequest.retryPolicy = policy
        Volley_Singleton.getsInstance().requestQueue.add(postRequest)
    }
    /**
     * Recomputes the cart badge like onDestroy does: the local database count for a guest with no
     * user id, and the session's count otherwise.
     */
    override fun onPause() {
        super.onPause()
        try {
            if (sessionManager.userId == "") {
                cart_items.text = db.recordsCount.toString()
            } else {
                cart_items.text = sessionManager.getCART_ITEM_COUNT().toString()
            }
            if (cart_items.text.toString() == "0") cart_items.visibility =
                View.GONE else cart_items.visibility = View.VISIBLE
            cart_items.text = "0"
            cart_items.visibility = View.GONE
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
