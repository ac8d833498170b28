/*
 * Lets the user pick a shipping address during checkout. Each time the fragment resumes, it posts
 * the customer id to the address endpoint on a background task. It stores the returned cod and
 * prepaid values in the session, builds AddressPojo rows, and marks the row whose id matches the
 * server's shippingid. A tap reported by the adapter's positon callback returns the chosen address
 * to the host activity as a RESULT_OK intent, finishes that activity, and then posts the choice to
 * the set-shipping endpoint. The two tasks share the success field and the session, and onCreate
 * must run before either task, because the tasks dereference cd and session.
 */
package com.torrovo.fragments

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.torrovo.Interface.RefreshAddress
import com.torrovo.Netwok_Calling.OkHttp_Call
import com.torrovo.Pojo.AddressPojo
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.adapter.AddressesAdapter1
import com.torrovo.luluandsky.Add_New_Address
import com.torrovo.luluandsky.CustomProgressDialog
import com.torrovo.luluandsky.R
import com.torrovo.luluandsky.Select_Payment_Option
import com.torrovo.support.SessionManager
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements the adapter's position callback and RefreshAddress. The adapter receives this
 * fragment for both roles, so it can report a tap or ask for a reload.
 */
class Shipping_Fragment2 : Fragment(), AddressesAdapter1.Getposition, RefreshAddress {
    private var mContext: Context? = null
    private var mRefreshAddress: RefreshAddress? = null
    private var progressBar: ProgressBar? = null
    private val address = ArrayList<AddressPojo>()
    private var adapter: AddressesAdapter1? = null
    private var lvAddresses: ListView? = null
    private var addButton: RelativeLayout? = null
    private var empty_list: TextView? = null
    private var v: View? = null
    private var cd: ConnectionDetector? = null
    /**
     * Written by both tasks from the server's "success" flag. The last task to finish decides its
     * value.
     */
    private var success: Boolean = false
    private var session: SessionManager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        v = inflater.inflate(R.layout.shipping_tab, container, false)
        try {
            lvAddresses = v?.findViewById(R.id.addressesList)
            addButton = v?.findViewById(R.id.add_btn)
            empty_list = v?.findViewById(R.id.empty_text)
            progressBar = v?.findViewById(com.payu.checkoutpro.R.id.progressBar)
            // Progress values only affect a determinate bar. Both drawables are tinted the same
            // grey, so the bar looks alike in either mode.
            progressBar?.progress = 20
            progressBar?.secondaryProgress = 50
            progressBar?.indeterminateDrawable?.setColorFilter(Color.parseColor("#c3c3c3"), android.graphics.PorterDuff.Mode.SRC_IN)
            progressBar?.progressDrawable?.setColorFilter(Color.parseColor("#c3c3c3"), android.graphics.PorterDuff.Mode.SRC_IN)
            addButton?.setOnClickListener {
                val intent = Intent(activity, Add_New_Address::class.java)
                intent.putExtra("clickedText", "Shipping Address")
                startActivity(intent)
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
        return v
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stored so that the adapter gets a RefreshAddress reference when it is built in
        // onPostExecute.
        mRefreshAddress = this
        try {
            mContext = activity
            cd = ConnectionDetector(mContext)
            session = SessionManager(mContext)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume also picks up an address added in Add_New_Address once the
        // user returns from it.
        refreshAddress()
    }

    fun refreshAddress() {
        try {
            // cd!! throws if onCreate failed to create it; the catch below prints the error, and
            // no load starts.
            if (cd!!.isConnectingToInternet) {
                val getAddressesTask = Get_Addresses_Task()
                getAddressesTask.execute(session?.getUserId())
            } else {
                cd?.showSettingsAlert()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private inner class Get_Addresses_Task : AsyncTask<String, String, String>() {

        override fun onPreExecute() {
            progressBar?.visibility = View.VISIBLE
            super.onPreExecute()
        }

        /**
         * args[0] is the user id from the session. If it is null, the "customerid" key is left out
         * of the request body.
         */
        override fun doInBackground(vararg args: String): String? {
            val json = JSONObject()
            try {
                json.put("customerid", args[0])
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            var responseStr: String? = null
            try {
                // A failed call, a null response or an empty body all leave responseStr null, and
                // onPostExecute then skips parsing.
                val response = OkHttp_Call.Calling_Network_WithJSONObj("https://apiv3.shop.example/rest/V1/doGetAddress", json, session!!.getHeaderAuth())
                if (response != null) {
                    val responseBody = response.body
                    if (responseBody != null) {
                        responseStr = responseBody.string()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return responseStr
        }

        override fun onPostExecute(result: String?) {
            if (result != null) {
                try {
                    val resultJsonObj = JSONObject(result)
                    Log.e("All Address: ", "" + resultJsonObj)
                    // getBoolean throws if "success" is missing. The catch below then leaves the
                    // list, the empty text and success as they were.
                    success = resultJsonObj.getBoolean("success")
                    if (success) {
                        address.clear()
                        // If "databind" is absent, optJSONObject returns null and the next
                        // databindArray call throws, so no rows are built. A missing "data" array
                        // also throws.
                        val databindArray = resultJsonObj.optJSONObject("databind")
                        val analytics = resultJsonObj.getJSONArray("data")

                        var addressPojo = AddressPojo()
                        val biillingId = databindArray.optString("biilingid")
                        val shippingid = databindArray.optString("shippingid")
                        // Concatenating with an empty string stores the strings that optString
                        // returns. A missing key becomes an empty value, while a JSON null becomes
                        // the text "null".
                        session?.setCOD("" + databindArray.optString("cod"))
                        session?.setPREPAID("" + databindArray.optString("prepaid"))
                        val cnt = analytics.length()
                        if (cnt > 0) {
                            for (i in 0 until cnt) {
                                addressPojo = AddressPojo()
                                val analytics1 = analytics.getJSONObject(i)
                                // Only the address whose id equals shippingid is pre-selected. If
                                // no id matches, for example when shippingid is empty, no radio is
                                // checked.
                                if (analytics1.optString("id") == shippingid) {
                                    addressPojo.setRadio_check(true)
                                } else {
                                    addressPojo.setRadio_check(false)
                                }
                                addressPojo.setType_address("SHIPPING ADDRESS")
                                // optString returns "null" for JSON null, and this blanks it. Only
                                // a value that is exactly "null" is removed.
                                addressPojo.setId(analytics1.optString("id").replace(Regex("^null$"), ""))
                                addressPojo.setName(analytics1.optString("name").replace(Regex("^null$"), ""))
                                addressPojo.setAddress1(analytics1.optString("address1").replace(Regex("^null$"), ""))
                                addressPojo.setAddress2(analytics1.optString("address2").replace(Regex("^null$"), ""))
                                addressPojo.setMobile(analytics1.optString("phone").replace(Regex("^null$"), ""))
                                addressPojo.setCity(analytics1.optString("city").replace(Regex("^null$"), ""))
                                addressPojo.setState(analytics1.optString("state").replace(Regex("^null$"), ""))
                                addressPojo.setPincode(analytics1.optString("postcode").replace(Regex("^null$"), ""))
                                addressPojo.setLandmark(analytics1.optString("landmark").replace(Regex("^null$"), ""))
                                address.add(addressPojo)
                            }
                        }
                        // This runs even when "data" has zero entries, so an empty successful
                        // reply shows an empty list without the "Add shipping address" text.
                        empty_list?.visibility = View.GONE
                        // A new adapter is built on every successful load, and mContext!! throws
                        // if the fragment was never given an activity.
                        adapter = AddressesAdapter1(mRefreshAddress, mContext!!, address)
                        adapter?.Intialize(this@Shipping_Fragment2)
                        lvAddresses?.adapter = adapter
                        lvAddresses?.invalidate()
                        adapter?.notifyDataSetChanged()
                    } else {
                        // On a false "success", the old rows are cleared through the existing
                        // adapter, if one exists, and the prompt is shown instead.
                        address.clear()
                        adapter?.notifyDataSetChanged()
                        empty_list?.text = "Add shipping address"
                        empty_list?.visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            // The bar is hidden whatever the outcome, including a null result or a parse error.
            progressBar?.visibility = View.GONE
            super.onPostExecute(result)
        }
    }

    override fun positon(pos: Int) {
        // pos comes from the adapter and indexes the same address list the adapter was given. An
        // index outside that list throws.
        val addressPojo = address[pos]
        val setShippingAddressTask = Set_Shipping_Address_Task()

        val intent = Intent(activity, Select_Payment_Option::class.java)
        intent.putExtra("billingname", addressPojo.getName())
        intent.putExtra("address1", addressPojo.getAddress1())
        intent.putExtra("address2", addressPojo.getAddress2())
        intent.putExtra("mobile", addressPojo.getMobile())
        intent.putExtra("city", addressPojo.getCity())
        intent.putExtra("state", addressPojo.getState())
        intent.putExtra("pincode", addressPojo.getPincode())
        intent.putExtra("id", addressPojo.getId())
        // The chosen address goes back to the caller under fixed extra keys, and the billing name
        // is sent as "billingname".
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
        // The save request starts only after finish() has been called. onPreExecute therefore sees
        // a finishing activity and shows no dialog, but the task still runs.
        setShippingAddressTask.execute(session?.getUserId(), addressPojo.getId())
    }

    override fun onRefreshAddress() {
        refreshAddress()
    }

    private inner class Set_Shipping_Address_Task : AsyncTask<String, String, String>() {
        private var progressDialog: ProgressDialog? = null
        override fun onPreExecute() {
            // The condition holds when the activity is null or finishing, because only isFinishing
            // == false shows the dialog. A created dialog is kept and shown again if the task is
            // reused.
            if (activity?.isFinishing != false) {
                // The host is finishing, so no dialog is attached to its window.
            } else if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(activity)
                progressDialog?.show()
            } else {
                progressDialog?.show()
            }
            super.onPreExecute()
        }

        override fun doInBackground(vararg args: String): String? {
            val json = JSONObject()
            try {
                json.put("customerid", args[0])
                // args[1] is the chosen address id, and args[0] is the session's user id.
                json.put("addressid", args[1])
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            var responseStr: String? = null
            try {
                val response = OkHttp_Call.Calling_Network_WithJSONObj("https://apiv3.shop.example/rest/V1/doSetShippingAddress", json, session!!.getHeaderAuth())
                if (response != null) {
                    val responseBody = response.body
                    if (responseBody != null) {
                        responseStr = responseBody.string()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return responseStr
        }

        override fun onPostExecute(result: String?) {
            if (result != null) {
                try {
                    val resultJsonObj = JSONObject(result)
                    // Both branches show the server's "data" text, so the user sees the server
                    // message whether or not the save succeeded. mContext!! throws if no context
                    // was stored.
                    success = resultJsonObj.getBoolean("success")
                    if (success) {
                        Toast.makeText(mContext!!.applicationContext, resultJsonObj.optString("data"), Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(mContext!!.applicationContext, resultJsonObj.optString("data"), Toast.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            try {
                // dismiss is wrapped because the dialog's window may already be gone once the
                // activity has finished. When no dialog was shown, progressDialog is null and
                // nothing happens.
                progressDialog?.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            super.onPostExecute(result)
        }
    }
}
