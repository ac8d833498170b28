/*
 * Shows a two-level category menu in an ExpandableListView and sends taps on it to other screens
 * or to sign-out. onCreateView picks the data source: with no cached category JSON, or with the
 * category check set to "1", excuteTablist fetches the menu through Retrofit and caches its Gson
 * text; otherwise Converting_JSON parses the cached string. Both paths fill parent_title and
 * expandblelist the same way, then install a new CustomExapandListveiw that calls back into the
 * ExpandInterface methods here. Those handlers change highlight flags, clear shared AppConstant
 * lists and start activities, and sign-out posts device details from a background AsyncTask.
 */
package com.torrovo.fragments

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ExpandableListView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.facebook.AccessToken
import com.facebook.Profile
import com.facebook.login.LoginManager
import com.google.gson.Gson
import com.torrovo.Controller.Controller
import com.torrovo.Netwok_Calling.OkHttp_Call
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Pojo.Children
import com.torrovo.Pojo.GetterSetter
import com.torrovo.Pojo.MenuPojo
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.Utils.Utils
import com.torrovo.luluandsky.ChangePasswrod_Activity
import com.torrovo.luluandsky.Contact_Us_Activity
import com.torrovo.luluandsky.CustomExapandListveiw
import com.torrovo.luluandsky.MyOrdersActivity
import com.torrovo.luluandsky.MyReturns_Activity
import com.torrovo.luluandsky.ProductListActivity
import com.torrovo.luluandsky.R
import com.torrovo.notification.SessionManagerFCM
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

/**
 * Implements ExpandInterface so that the adapter built after each parse can pass group and child
 * clicks back to this fragment.
 */
class Category_ListFragment : Fragment(), CustomExapandListveiw.ExpandInterface {

    private var connectionDetector: ConnectionDetector? = null
    private var expandableListAdapter: CustomExapandListveiw? = null
    private var expandableListView: ExpandableListView? = null
    /**
     * Top-level rows in display order; the positions handed to the click handlers are indexes into
     * this list.
     */
    private var parent_title: MutableList<GetterSetter> = ArrayList()
    /**
     * Maps each group object in parent_title to its children. Both parsers add an entry for every
     * group, with an empty list when it has none, because the click handlers dereference the
     * lookup with !!. Lookups pass the same instances that parent_title holds.
     */
    private var expandblelist: HashMap<GetterSetter, List<GetterSetter>> = HashMap()

    private var sessionManager1: SessionManager? = null

    /**
     * A new client is built on each excuteTablist call from the header auth stored at that moment.
     */
    private var client: Retrofit? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.category_fragment, container, false)

        expandableListView = v.findViewById(R.id.expandableListView)

        sessionManager1 = SessionManager(activity)
        connectionDetector = ConnectionDetector(activity)
        // An empty cached string means nothing has been saved yet, so the menu must come from the
        // network; without a connection the settings alert is shown and the list stays without an
        // adapter.
        if (sessionManager1?.getCategory_JSON().equals("", ignoreCase = true)) {
            if (connectionDetector != null && connectionDetector!!.isConnectingToInternet()) {
                try {

                    excuteTablist()

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {

                if (connectionDetector != null) {
                    connectionDetector!!.showSettingsAlert()
                }

            }


        } else {
            try {
                // A check value of "1" forces a refresh even though a cache exists; any other
                // value draws from the cache with no network call.
                if (sessionManager1?.getCategory_Check().equals("1", ignoreCase = true)) {
                    if (connectionDetector != null && connectionDetector!!.isConnectingToInternet()) {
                        excuteTablist()
                    } else {

                        if (connectionDetector != null) {
                            connectionDetector!!.showSettingsAlert()
                        }
                    }
                } else {
                    Converting_JSON()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return v
    }

    /**
     * Throws JSONException when the cached string is not a JSON object; onCreateView catches it,
     * and the list is left without an adapter.
     */
    @Throws(JSONException::class)
    private fun Converting_JSON() {
        val JSONStringD = sessionManager1?.getCategory_JSON()
        val jsonObjectAll = JSONObject(JSONStringD)
        // The menu is drawn only when success is "true" in any case; otherwise the lists and
        // adapter stay as they were.
        if (jsonObjectAll.optString("success").equals("true", ignoreCase = true)) {

            // Both collections are cleared together so that no group from an earlier parse stays
            // in the map without its row.
            expandblelist.clear()
            parent_title.clear()

            // all Array
            val json_all = jsonObjectAll.optJSONArray("data")
            if (json_all != null) {
                val Count_data = json_all.length()

                if (Count_data > 0) {
                    for (i in 0 until Count_data) {
                        val jsonobjectAll = json_all.optJSONObject(i)

                        // The keys read here (data, children, sub_category_id, sub_category_name,
                        // level) must match the Gson output of MenuPojo that excuteTablist saves,
                        // or a cached menu shows nothing.
                        val chidren_data = jsonobjectAll.optJSONArray("children")
                        Children()


                        /*For Parent*/

                        val sub_category_id = jsonobjectAll.optString("sub_category_id")
                        val sub_category_name = jsonobjectAll.optString("sub_category_name")
                        val level = jsonobjectAll.optString("level")
                        val getterSetter = GetterSetter(sub_category_id, sub_category_name, level, false)
                        parent_title.add(getterSetter)



                        if (chidren_data != null) {
                            val eachcategory = ArrayList<GetterSetter>()
                            val count_child = chidren_data.length()
                            if (count_child > 0) {
                                for (j in 0 until count_child) {
                                    val jsonobject = chidren_data.getJSONObject(j)
                                    val sub_category_id_child = jsonobject.optString("sub_category_id")
                                    val sub_category_name_child = jsonobject.optString("sub_category_name")
                                    val level_child = jsonobject.optString("level")

                                    eachcategory.add(GetterSetter(sub_category_id_child, sub_category_name_child, level_child, false))
                                }

                            }
                            // Example: data with two parents, the first with three children and
                            // the second with none, gives parent_title a size of 2 and map entries
                            // of sizes 3 and 0.
                            expandblelist[getterSetter] = eachcategory
                        } else {
                            val eachcategory = ArrayList<GetterSetter>()
                            expandblelist[getterSetter] = eachcategory
                        }

                    }
                }

                // A new adapter is built over the same list and map objects on each parse, using
                // the application context. Its clicks reach this fragment only after
                // Intiliazeinterfrace registers it on the next line.
                expandableListAdapter = CustomExapandListveiw(activity!!.applicationContext, expandblelist, parent_title, expandableListView!!)

                // Call interface method

                expandableListAdapter?.Intiliazeinterfrace(this)
                expandableListView?.setAdapter(expandableListAdapter)

            }
        }


    }


    /**
     * Fetches the menu asynchronously. On a successful body it caches the JSON and rebuilds the
     * list the same way Converting_JSON does from the cache.
     */
    fun excuteTablist() {
        client = RetrofitClient.getRetrofitClientUser(sessionManager1?.getHeaderAuth())
        val strurl = client!!.create(Controller::class.java)

        val call = strurl.MenuList("2", "2")

        // Async call to get dash call

        call.enqueue(object : Callback<MenuPojo> {
            // Retrofit on Android delivers this callback on the main thread, so the adapter can be
            // set on the view directly here.
            override fun onResponse(call: Call<MenuPojo>, response: Response<MenuPojo>) {


                try {
                    val gson: Gson = Gson()
                    // The body is turned back into JSON text with Gson, so the cached string has
                    // the shape that Converting_JSON reads.
                    val jsonString = gson.toJson(response.body())
                    if (response.body() != null && response.body()!!.success != null && response.body()!!.success.equals("true", true)) {

                        try {
                            if (sessionManager1 != null) {
                                // The text is saved before parsing, so the next onCreateView can
                                // draw from the cache whenever the check flag is not "1".
                                sessionManager1?.setCategory_JSON(jsonString)
                            }

                            expandblelist.clear()
                            parent_title.clear()
                            // data is dereferenced with !!. A success response without data throws
                            // into the catch below after both collections have already been
                            // cleared.
                            val Count_data = response.body()!!.data!!.size
                            if (Count_data > 0) {
                                for (i in 0 until Count_data) {

                                    val sub_category_id = response.body()!!.data!!.get(i)
                                            .sub_category_id
                                    val sub_category_name = response.body()!!.data!!.get(i)
                                            .sub_category_name
                                    val level = response.body()!!.data!!.get(i).level
                                    val parent_initiate = GetterSetter(sub_category_id, sub_category_name, level, false)
                                    parent_title.add(parent_initiate)



                                    //cheak its having sub child data
                                    if (response.body()!!.data!!.get(i).children != null) {
                                        val eachcategory = ArrayList<GetterSetter>()
                                        val count_child = response.body()!!.data!!.get(i).children!!.size
                                        if (count_child > 0) {
                                            for (j in 0 until count_child) {

                                                /*For Child */
                                                val sub_category_id_child = response.body()!!.data!!.get(i).children!!.get(j)
                                                        .sub_category_id
                                                val sub_category_name_child = response.body()!!.data!!.get(i).children!!.get(j)
                                                        .sub_category_name
                                                val levelChild = response.body()!!.data!!.get(i).children!!.get(j).level

                                                eachcategory.add(GetterSetter(sub_category_id_child, sub_category_name_child, levelChild, false))
                                            }

                                        }
                                        expandblelist[parent_initiate] = eachcategory
                                    } else {
                                        val eachcategory = ArrayList<GetterSetter>()
                                        expandblelist[parent_initiate] = eachcategory
                                    }

                                }
                            }

                            expandableListAdapter = CustomExapandListveiw(activity!!.applicationContext, expandblelist, parent_title, expandableListView!!)

                            // Call interface method

                            expandableListAdapter?.Intiliazeinterfrace(this@Category_ListFragment)
                            expandableListView?.setAdapter(expandableListAdapter)

                        } catch (e: Exception) {
                            e.message
                        }

                    }
                } catch (e: Exception) {

                }

            }

            override fun onFailure(call: Call<MenuPojo>, t: Throwable) {
            }
        })


    }

    /*On Group Click*/
    override fun GroupClickListView(v: View, group_position: Int) {
        try {
            AppConstant.productFlag = false
            // A group with no children acts as a menu entry: every highlight flag on groups and
            // children is cleared, then its cat_name chooses the action. A group with children
            // only toggles expansion; tapping an expanded group at position 1 collapses it and
            // changes no highlight.
            if (expandblelist[parent_title.get(group_position)]!!.size == 0) {

                for (i in 0..parent_title.size - 1) {

                    parent_title.get(i).isColor_check = false
                    for (j in 0 until expandblelist[parent_title.get(i)]!!.size) {

                        expandblelist[parent_title.get(i)]!!.get(j).isColor_check = false
                    }
                }
                // Names are compared ignoring case. Any name not matched below, such as a shop
                // category, opens ProductListActivity with its id, name and level.
                if (parent_title.get(group_position).cat_name.equals("Change Password", true)) {
                    parent_title.get(group_position).isColor_check = true
                    expandableListAdapter?.notifyDataSetChanged()
                    val i6 = Intent(activity, ChangePasswrod_Activity::class.java)
                    startActivity(i6)
                } else if (parent_title.get(group_position).cat_name.equals("Contact Us", true)) {
                    parent_title.get(group_position).isColor_check = true
                    expandableListAdapter?.notifyDataSetChanged()
                    val i6 = Intent(activity, Contact_Us_Activity::class.java)
                    startActivity(i6)
                } else if (parent_title.get(group_position).cat_name.equals("Sign Out", true)) {
                    // Sign Out sets no highlight, so after all flags are cleared no row stays
                    // marked while the dialog is open.
                    expandableListAdapter?.notifyDataSetChanged()
                    showDialog(activity)
                } else if (parent_title.get(group_position).cat_name.equals("Home", true)) {
                    parent_title.get(group_position).isColor_check = true
                    expandableListAdapter?.notifyDataSetChanged()
                    val activity1 = activity
                    if (activity1 != null) {
                        // Home replaces the frame container with a new HostFragment that wraps
                        // HomeFragmentOne; the null check skips this when the fragment has no
                        // activity.
                        activity1.supportFragmentManager.beginTransaction().replace(R.id.frame, HostFragment.newInstance(HomeFragmentOne.newInstance("", "", "", ""))).commit()
                    }
                } else if (parent_title.get(group_position).cat_name.equals("Scanner", true)) {
                    parent_title.get(group_position).isColor_check = true
                    expandableListAdapter?.notifyDataSetChanged()
                    // Scanner only highlights its row and resets Utils.notification; no screen is
                    // started here.
                    Utils.notification = false
                } else {
                    parent_title.get(group_position).isColor_check = true

                    expandableListAdapter?.notifyDataSetChanged()
                    // MainArray is emptied before ProductListActivity starts, so that screen does
                    // not see items from an earlier listing.
                    AppConstant.MainArray.clear()
                    val intent = Intent(activity, ProductListActivity::class.java)
                    intent.putExtra("id", parent_title.get(group_position).cat_id)
                    intent.putExtra("titleName", parent_title.get(group_position).cat_name)
                    intent.putExtra("level", parent_title.get(group_position).level)
                    startActivity(intent)
                }

            } else {

                if (expandableListView!!.isGroupExpanded(group_position)) {
                    expandableListView!!.collapseGroup(group_position)
                } else {
                    expandableListView!!.expandGroup(group_position)
                }
            }

            // This runs after both branches, so flag changes and expansion changes are both
            // redrawn.
            expandableListAdapter?.notifyDataSetChanged()


        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Opens the product list for a group directly, even one that has children, after emptying the
     * shared AppConstant group lists and MainArray. Unlike GroupClickListView it highlights this
     * row without clearing the flags on the others.
     */
    override fun GroupClickListView1(v: View, group_position: Int) {
        AppConstant.expandblelist.clear()
        AppConstant.parent_title.clear()
        parent_title.get(group_position).isColor_check = true
        expandableListAdapter?.notifyDataSetChanged()
        AppConstant.MainArray.clear()
        val intent = Intent(activity, ProductListActivity::class.java)
        intent.putExtra("id", parent_title.get(group_position).cat_id)
        intent.putExtra("titleName", parent_title.get(group_position).cat_name)
        intent.putExtra("level", parent_title.get(group_position).level)
        startActivity(intent)
    }

    /*On child Click*/
    override fun ChildClickListView(v: View, group_position: Int, child_position: Int) {


        // Child taps clear only the group highlight flags; the child flags are not reset here.
        for (i in 0..parent_title.size - 1) {

            parent_title.get(i).isColor_check = false

        }




        // The shared AppConstant collections and productFlag are reset before any screen opens.
        AppConstant.expandblelist.clear()
        AppConstant.parent_title.clear()
        AppConstant.map.clear()
        AppConstant.productFlag = false






        // The child is found through its group's entry in expandblelist, so both positions must
        // index the current data. "My Orders" and "Returns", compared ignoring case, open their
        // own screens.
        if (expandblelist[parent_title.get(group_position)]!!.get(child_position).cat_name.equals("My Orders", ignoreCase = true)) {

            val i = Intent(activity, MyOrdersActivity::class.java)
            startActivity(i)



        } else if (expandblelist[parent_title.get(group_position)]!!.get(child_position).cat_name.equals("Returns", ignoreCase = true)) {

            val i = Intent(activity, MyReturns_Activity::class.java)
            startActivity(i)

        } else {




            AppConstant.MainArray.clear()
            // A child passes only id and titleName, without the level extra that the group paths
            // send.
            val intent = Intent(activity, ProductListActivity::class.java)
            intent.putExtra("id", expandblelist[parent_title.get(group_position)]!!.get(child_position).cat_id)
            intent.putExtra("titleName", expandblelist[parent_title.get(group_position)]!!.get(child_position).cat_name)
            startActivity(intent)


        }


    }


    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }


    companion object {
        /**
         * Takes no arguments; all state is built in onCreateView.
         */
        fun newInstance(): Category_ListFragment {
            val fragment = Category_ListFragment()
            return fragment
        }
    }


    /**
     * Shows a confirmation that cannot be cancelled, so the back key or a tap outside does not
     * close it; only the two buttons do.
     */
    fun showDialog(activity: Context?) {
        try {
            val dialog = Dialog(requireActivity())
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.alert_screen)


            val cancel = dialog.findViewById<TextView>(R.id.cancel)
            val yes = dialog.findViewById<TextView>(R.id.yes)
            val text = dialog.findViewById<TextView>(com.payu.ui.R.id.text)


            text.setText("Are you sure you want to sign out ?")


            cancel.setOnClickListener { dialog.dismiss() }

            yes.setOnClickListener {
                SessionManagerFCM(getActivity())
                val send_fcm = SendTokenOnServer()
                // The arguments are evaluated before setUserId("") below, so the customer id sent
                // is the one from before sign-out. The six values map in order to the JSON keys in
                // SendTokenOnServer.
                send_fcm.execute("", "android", Date().toString(), Date().toString(), Build.SERIAL, sessionManager1?.getUserId())
                // Clears the locally stored user id, login state, cart and wishlist counts, and
                // shipping and billing ids.
                sessionManager1?.setUserId("")
                sessionManager1?.setLoginState(false)
                sessionManager1?.setCART_ITEM_COUNT("0")
                sessionManager1?.setWishListCounter(0)
                sessionManager1?.setShipping_ID("")
                sessionManager1?.setBilling_ID("")

                Toast.makeText(getActivity(), "You have been signed out", Toast.LENGTH_SHORT).show()
                // The Facebook login is closed only when a current access token and a current
                // profile both exist.
                if (AccessToken.getCurrentAccessToken() != null &&
                        Profile.getCurrentProfile() != null) {
                    LoginManager.getInstance().logOut()
                }

                // Recreating the activity rebuilds its screens under the signed-out session, and
                // the dialog is dismissed after that.
                getActivity()!!.recreate()
                dialog.dismiss()
            }


            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * It is an inner class, so the background work reads this fragment's sessionManager1 for the
     * auth header.
     */
    private inner class SendTokenOnServer : AsyncTask<String, String, String>() {

        /**
         * Expects six params in the order showDialog sends them: token, device type, first login,
         * last updated, device serial and customer id.
         */
        override fun doInBackground(vararg params: String): String? {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("devicetoken", params[0])
                jsonObject.put("devicetype", params[1])
                jsonObject.put("firstlogin", params[2])
                jsonObject.put("lastupdated", params[3])
                jsonObject.put("devicesrno", params[4])
                jsonObject.put("customerid", params[5])
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            try {
                // Posts the JSON with the stored header auth and returns the response body text,
                // or null when the call throws or gives no response.
                val okhttpresponse = OkHttp_Call.Calling_Network_WithJSONObj("https://apiv3.store.example/rest/V1/dotoken", jsonObject, sessionManager1?.getHeaderAuth())
                return okhttpresponse?.body?.string()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

        /**
         * The server reply is not used; the sign-out has already been applied locally.
         */
        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
        }
    }

}
