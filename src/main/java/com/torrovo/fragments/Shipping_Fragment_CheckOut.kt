/*
 * Shows the shipping step of checkout: it fetches the signed-in customer's saved addresses from a
 * REST endpoint, lists them, and fills in the order totals. onCreate must run first, because it
 * creates the connection checker and the session that every fetch depends on. Each onResume calls
 * refreshAddress. That starts Get_Addresses_Task, which posts the customer id off the main thread,
 * then parses the reply on the UI thread into the shared address list and a fresh adapter. The
 * adapter calls back into this fragment through positon, to publish the chosen address as the
 * activity result, and through onRefreshAddress, to refetch. The success flag from the last reply
 * gates the proceed button.
 */
package com.torrovo.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.ecommerce.ProductAction
import com.torrovo.Interface.RefreshAddress
import com.torrovo.Netwok_Calling.OkHttp_Call
import com.torrovo.Pojo.AddressPojo
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.adapter.AddressAdapterRecycler
import com.torrovo.luluandsky.Add_New_Address
import com.torrovo.luluandsky.MyApplication
import com.torrovo.luluandsky.R
import com.torrovo.luluandsky.Select_Payment_Option
import com.torrovo.support.SessionManager

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements both adapter callbacks itself, so every adapter built in onPostExecute reports
 * selections and reload requests straight back to this instance.
 */
class Shipping_Fragment_CheckOut : Fragment(), AddressAdapterRecycler.Getposition, RefreshAddress {
    private var lvAddresses: RecyclerView? = null
    private var empty_list: TextView? = null
    private var progressBar: ProgressBar? = null
    private var cd: ConnectionDetector? = null
    private var mContext: Context? = null
    /**
     * Cleared and refilled on each successful reply, and read by index in positon. The same list
     * object is handed to every new adapter.
     */
    private val address = ArrayList<AddressPojo>()
    private var adapter: AddressAdapterRecycler? = null
    private var addButton: RelativeLayout? = null
    /**
     * Set to this in onCreate, so the adapter's refresh requests reach onRefreshAddress.
     */
    private var mRefreshAddress: RefreshAddress? = null
    /**
     * Holds the success value of the last reply that parsed. It stays false until one does. A
     * failed request or a reply without the key leaves the previous value in place.
     */
    private var success = false
    private var v: View? = null
    private var proceedToPurchase: Button? = null
    private var totalRsText: TextView? = null
    private var couponDiscount: TextView? = null
    private var deliveryCharges: TextView? = null
    private var totalCharge: TextView? = null
    private var lulu_points_info: TextView? = null
    private var hideLayoutBottom: LinearLayout? = null
    /**
     * Supplies the user id, the auth header and the cart totals shown below, and receives the
     * payment-mode flags from each reply.
     */
    private var session: SessionManager? = null

    /**
     * cd and session must exist before onResume, since refreshAddress dereferences cd with !!. If
     * setup throws, the error is only printed and the later NullPointerException is swallowed in
     * refreshAddress.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRefreshAddress = this
        try {
            mContext = activity as Context?
            cd = ConnectionDetector(mContext)
            session = SessionManager(mContext)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Binds views, applies fonts, wires both buttons and sends the analytics hit, all inside one
     * try. If any cast or lookup throws, the views after it stay null. Every later use is
     * null-safe, so the screen comes up partly set up and the root is still returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        v = inflater.inflate(R.layout.shipping_tab_checkout, container, false)
        try {
            lvAddresses = v?.findViewById<View>(R.id.addressesList) as RecyclerView?
            addButton = v?.findViewById<View>(R.id.add_btn) as RelativeLayout?
            hideLayoutBottom = v?.findViewById<View>(R.id.hideLayout) as LinearLayout?
            empty_list = v?.findViewById<View>(R.id.empty_text) as TextView?
            progressBar = v?.findViewById<View>(com.payu.checkoutpro.R.id.progressBar) as ProgressBar?
            proceedToPurchase = v?.findViewById<View>(R.id.proceedToPurchase) as Button?
            proceedToPurchase?.typeface = Typeface.createFromAsset(requireActivity().assets, "fonts/LuluSaansRegular.ttf")
            totalRsText = v?.findViewById<View>(R.id.totalRsText) as TextView?
            couponDiscount = v?.findViewById<View>(R.id.rs_sign1) as TextView?
            deliveryCharges = v?.findViewById<View>(R.id.fdfd) as TextView?
            totalCharge = v?.findViewById<View>(R.id.totalCharge) as TextView?
            totalCharge?.typeface = Typeface.createFromAsset(activity?.assets, "fonts/LuluSans-Bold.ttf")
            lulu_points_info = v?.findViewById<View>(R.id.lulu_points_info) as TextView?
            lulu_points_info?.typeface = Typeface.createFromAsset(activity?.assets, "fonts/LuluSans-Light.ttf")
            (v?.findViewById<View>(R.id.shipping_address) as TextView?)?.typeface = Typeface.createFromAsset(activity?.assets, "fonts/LuluSans-Bold.ttf")
            (v?.findViewById<View>(R.id.grandTotalText) as TextView?)?.typeface = Typeface.createFromAsset(activity?.assets, "fonts/LuluSans-Bold.ttf")
            (v?.findViewById<View>(R.id.grand_tot) as TextView?)?.typeface = Typeface.createFromAsset(activity?.assets, "fonts/LuluSans-Light.ttf")
            totalRsText?.typeface = Typeface.createFromAsset(activity?.assets, "fonts/LuluSans-Light.ttf")
            (v?.findViewById<View>(R.id.ship_text) as TextView?)?.typeface = Typeface.createFromAsset(activity?.assets, "fonts/LuluSans-Light.ttf")
            couponDiscount?.typeface = Typeface.createFromAsset(activity?.assets, "fonts/LuluSans-Light.ttf")
            (v?.findViewById<View>(R.id.delivery) as TextView?)?.typeface = Typeface.createFromAsset(activity?.assets, "fonts/LuluSans-Light.ttf")
            deliveryCharges?.typeface = Typeface.createFromAsset(activity?.assets, "fonts/LuluSans-Light.ttf")
            progressBar?.progress = 20
            progressBar?.secondaryProgress = 50
            // Both the indeterminate and the progress drawables get the same grey tint, so the bar
            // looks the same in either mode.
            val progressDrawable = progressBar?.indeterminateDrawable
            progressDrawable?.setColorFilter(Color.parseColor("#c3c3c3"), PorterDuff.Mode.SRC_IN)
            val progressDrawable1 = progressBar?.progressDrawable
            progressDrawable1?.setColorFilter(Color.parseColor("#c3c3c3"), PorterDuff.Mode.SRC_IN)
            // The new-address form is started without awaiting a result. The saved address shows
            // up because onResume refetches when this screen returns.
            addButton?.setOnClickListener {
                val intent = Intent(activity, Add_New_Address::class.java)
                intent.putExtra("clickedText", "Shipping Address")
                startActivity(intent)
            }
            proceedToPurchase?.setOnClickListener {
                // With no address in the last successful reply, the user gets a toast instead of
                // the payment screen.
                if (success) {
                    startActivity(Intent(activity, Select_Payment_Option::class.java))
                } else {
                    Toast.makeText(mContext, "Please add at least one shipping address.", Toast.LENGTH_SHORT).show()
                }
            }
            (v?.findViewById<View>(R.id.orderDetTv) as TextView?)?.typeface = Typeface.createFromAsset(activity?.assets, "fonts/LuluSaansRegular.ttf")
            (v?.findViewById<View>(com.payu.ui.R.id.text) as TextView?)?.typeface = Typeface.createFromAsset(activity?.assets, "fonts/LuluSaansRegular.ttf")
            // Reports this screen as checkout step 1. The screen name is set on the tracker before
            // send, so the hit carries it.
            val util: ProductAction = ProductAction(ProductAction.ACTION_CHECKOUT).setCheckoutStep(1)
            val builder: HitBuilders.ScreenViewBuilder = HitBuilders.ScreenViewBuilder()
            val t = MyApplication.getDefaultTracker()
            t.setScreenName("Select Shipping Address")
            t.send(builder.setProductAction(util).build())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return v
    }

    /**
     * Refetches every time the fragment resumes, including on return from the add-address form.
     */
    override fun onResume() {
        super.onResume()
        refreshAddress()
    }

    /**
     * Also reached through onRefreshAddress. When offline it shows the settings alert and leaves
     * the current list and totals untouched.
     */
    fun refreshAddress() {
        try {
            val isInternetPresent = cd!!.isConnectingToInternet
            if (isInternetPresent) {
                // Calling a Async Background thread
                Get_Addresses_Task().execute(session?.userId)
            } else {
                cd?.showSettingsAlert()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * An inner class, so it can write the fragment's fields and views from onPreExecute and
     * onPostExecute, which run on the UI thread.
     */
    private inner class Get_Addresses_Task : AsyncTask<String?, String?, String?>() {
        override fun onPreExecute() {
            progressBar?.visibility = View.VISIBLE
            super.onPreExecute()
        }

        /**
         * Sends {"customerid": userId}. A null id goes in through JSONObject.put as a null value,
         * which leaves the key out of the body.
         */
        override fun doInBackground(vararg args: String?): String? {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("customerid", args[0])
            } catch (e1: JSONException) {
                e1.printStackTrace()
            }
            // Returns the raw body text, or null on any exception or missing body. onPostExecute
            // skips parsing when it gets null.
            return try {
                val response = OkHttp_Call.Calling_Network_WithJSONObj("https://apiv3.store.example/rest/V1/doGetAddress", jsonObject, session?.headerAuth)
                // Reading the body is I/O, so it happens here on the background thread rather than
                // in onPostExecute.
                val jsonStr = response?.body?.string()
                jsonStr
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Any parse error falls into the catch, so the progress bar is still hidden at the end.
         */
        override fun onPostExecute(result: String?) {
            if (result != null) {
                try {
                    val json = JSONObject(result)
                    Log.e("All Address: ", "" + json)
                    success = json.getBoolean("success")
                    if (success) {
                        // Clearing first keeps repeated resumes from stacking duplicate entries.
                        address.clear()
                        val databindObj = json.optJSONObject("databind")
                        val dataArray = json.getJSONArray("data")
                        val add = AddressPojo()
                        val biillingid = databindObj.optString("biilingid")
                        // Each entry's id is compared as a string with shippingid. For example,
                        // with shippingid "12" and entries with ids "10" and "12", only the second
                        // one is marked checked.
                        val shippingid = databindObj.optString("shippingid")
                        // Payment-mode flags come back as strings and are stored in the session
                        // for the payment screen.
                        session?.setCOD("" + databindObj.optString("cod"))
                        session?.setPREPAID("" + databindObj.optString("prepaid"))
                        val length = dataArray.length()
                        // A do-while runs its body once even when the array is empty, so this
                        // guard keeps getJSONObject(0) from being called on an empty array.
                        if (length > 0) {
                            var i = 0
                            do {
                                val obj = AddressPojo()
                                val c = dataArray.getJSONObject(i)
                                if (c.optString("id") == shippingid) {
                                    obj.setRadio_check(true)
                                } else {
                                    obj.setRadio_check(false)
                                }
                                obj.setType_address("SHIPPING ADDRESS")
                                // optString turns a JSON null into the text "null", so this strips
                                // it. It only clears a value that is exactly null.
                                obj.id = c.optString("id").replace("^null$".toRegex(), "")
                                obj.name = c.optString("name").replace("^null$".toRegex(), "")
                                obj.address1 = c.optString("address1").replace("^null$".toRegex(), "")
                                obj.address2 = c.optString("address2").replace("^null$".toRegex(), "")
                                obj.mobile = c.optString("phone").replace("^null$".toRegex(), "")
                                obj.city = c.optString("city").replace("^null$".toRegex(), "")
                                obj.state = c.optString("state").replace("^null$".toRegex(), "")
                                obj.pincode = c.optString("postcode").replace("^null$".toRegex(), "")
                                obj.setLandmark(c.optString("landmark").replace("^null$".toRegex(), ""))
                                address.add(obj)
                                i++
                            } while (i < length)
                        }
                        empty_list?.visibility = View.GONE
                        // A new adapter is built for each reply and given this fragment for both
                        // callbacks, then attached with a vertical layout manager.
                        adapter = AddressAdapterRecycler(mRefreshAddress, mContext!!, address)
                        adapter!!.Intialize(this@Shipping_Fragment_CheckOut)
                        val mLayoutManager = LinearLayoutManager(activity as Context?)
                        mLayoutManager.orientation = RecyclerView.VERTICAL
                        lvAddresses?.layoutManager = mLayoutManager
                        lvAddresses?.adapter = adapter
                        lvAddresses?.invalidate()
                        adapter?.notifyDataSetChanged()
                        // These totals come from the session, not from this reply, so they show
                        // what earlier cart screens stored.
                        totalRsText?.text = session?.getSUB_TOTAL()
                        couponDiscount?.text = session?.getDISCOUNT_AMOUNT_CHECKOUT()
                        totalCharge?.text = session?.getGrand_Total()
                        // An empty value leaves the old text in place. "free" in any letter case
                        // shows FREE. Anything else gets the currency prefix, so "49" is shown as
                        // the Rs string followed by 49.
                        if (session?.getSHIPPING_CHARGES() != "") {
                            if (session?.getSHIPPING_CHARGES().equals("free", ignoreCase = true)) {
                                deliveryCharges?.text = "FREE"
                            } else {
                                deliveryCharges?.text = getString(R.string.Rs) + session?.getSHIPPING_CHARGES()
                            }
                        }
                        // The points line is only ever shown here, never hidden again, so it stays
                        // visible after a later reply with no points.
                        if (session?.getEARNED_LULUPOINTS() != "") {
                            lulu_points_info?.text = "Reward points earned on this purchase " + getString(R.string.Rs) + session?.getEARNED_LULUPOINTS()
                            lulu_points_info?.visibility = View.VISIBLE
                        }
                        hideLayoutBottom?.visibility = View.VISIBLE
                    } else {
                        // An unsuccessful reply empties the list and notifies any existing
                        // adapter. The prompt replaces the list, and the same totals are shown as
                        // in the success branch.
                        address.clear()
                        adapter?.notifyDataSetChanged()
                        empty_list?.text = "Add shipping address"
                        empty_list?.visibility = View.VISIBLE
                        totalRsText?.text = session?.getSUB_TOTAL()
                        couponDiscount?.text = session?.getDISCOUNT_AMOUNT_CHECKOUT()
                        totalCharge?.text = session?.getGrand_Total()
                        if (session?.getSHIPPING_CHARGES() != "") {
                            if (session?.getSHIPPING_CHARGES().equals("free", ignoreCase = true)) {
                                deliveryCharges?.text = "FREE"
                            } else {
                                deliveryCharges?.text = "" + activity?.getString(R.string.Rs) + session?.getSHIPPING_CHARGES()
                            }
                        }
                        if (session?.getEARNED_LULUPOINTS() != "") {
                            lulu_points_info?.text = "Reward points earned on this purchase " + activity?.getString(R.string.Rs) + session?.getEARNED_LULUPOINTS()
                            lulu_points_info?.visibility = View.VISIBLE
                        }
                        hideLayoutBottom?.visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Runs for every outcome, including a null result and a caught parse error.
            progressBar?.visibility = View.GONE
            super.onPostExecute(result)
        }
    }

    /**
     * Called by the adapter to make this fragment fetch the list again.
     */
    override fun onRefreshAddress() {
        refreshAddress()
    }

    /**
     * Called by the adapter with the index of the tapped row, which must lie within the current
     * address list. The row's fields go into an Intent that is set as the host activity's result.
     * Landmark is not included, and the activity is not finished here.
     */
    override fun positon(pos: Int, v: View) {
        val obj = address[pos]
        val returnIntent = Intent(activity, Select_Payment_Option::class.java)
        returnIntent.putExtra("billingname", obj.name)
        returnIntent.putExtra("address1", obj.address1)
        returnIntent.putExtra("address2", obj.address2)
        returnIntent.putExtra("mobile", obj.mobile)
        returnIntent.putExtra("city", obj.city)
        returnIntent.putExtra("state", obj.state)
        returnIntent.putExtra("pincode", obj.pincode)
        returnIntent.putExtra("id", obj.id)
        activity?.setResult(Activity.RESULT_OK, returnIntent)
    }
}
