/*
 * Shows a customer's saved addresses in a RecyclerView and lets the user pick a default address,
 * edit one or delete one. Tapping a row or its radio button clears the check flag on every other
 * AddressPojo in the shared list, then, for a newly chosen shipping or billing address, runs
 * Set_Shipping_Address_Task to post the choice to the server. Remove asks for confirmation and
 * runs Delete_Address_Task, which drops the row locally and calls RefreshAddress only after the
 * server reports success. Both tasks read the user id and auth header from SessionManager and
 * write their outcome into the shared success field.
 */
package com.torrovo.adapter

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.AsyncTask
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.torrovo.Interface.RefreshAddress
import com.torrovo.Netwok_Calling.OkHttp_Call
import com.torrovo.Pojo.AddressPojo
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.luluandsky.CustomProgressDialog
import com.torrovo.luluandsky.EditAddress
import com.torrovo.luluandsky.R
import com.torrovo.support.SessionManager

import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

/**
 * mRefreshAddress may be null; it is only used after a delete succeeds.
 */
class AddressAdapterRecycler(private val mRefreshAddress: RefreshAddress?, private val context: Context, listData: ArrayList<AddressPojo>) : androidx.recyclerview.widget.RecyclerView.Adapter<AddressAdapterRecycler.MyViewHolder>() {
    private val cd: ConnectionDetector

    private val sessionManager: SessionManager
    /**
     * Written by whichever task finished last; it holds only the latest server outcome and is not
     * read elsewhere in this class.
     */
    private var success: Boolean = false
    /**
     * The list passed in is kept as is, not copied, so selection flags and removals made here also
     * change the caller's list.
     */
    private var listData = ArrayList<AddressPojo>()
    private val face_one_text: Typeface
    /**
     * Stays null until Intialize is called, and row taps are ignored until then.
     */
    private var getposition: Getposition? = null

    init {
        this.listData = listData
        cd = ConnectionDetector(context)

        sessionManager = SessionManager(context)
        // Loaded once per adapter and shared by the state, city, pincode and radio views of every
        // row.
        face_one_text = Typeface.createFromAsset(context.getAssets(),
                "fonts/source-sans-pro.regular.ttf")
    }


    /**
     * Receives the adapter position and the clicked view whenever a row body is tapped.
     */
    interface Getposition {

        fun positon(pos: Int, view: View)
    }

    /**
     * Must be called before row taps take effect; the radio button works without it.
     */
    fun Intialize(getposition: Getposition) {
        this.getposition = getposition
    }

    /**
     * Each row inflates the checkout address layout; viewType is not used.
     */
    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.addresses_layout_checkout, parent, false)
        return MyViewHolder(itemView)
    }

    /**
     * Every row is reset on bind, so recycled holders keep nothing from earlier rows; any
     * exception is printed and the row is left partly bound.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            holder.default_address.visibility = View.VISIBLE
            holder.remove_address.visibility = View.VISIBLE
            holder.name.text = listData[position].name
            // Joins six fields with ", ", so parts A1, A2, L, C, S, P show as "A1, A2, L, C, S,
            // P"; a null field appears as the text "null".
            holder.address1.text = listData[position].address1 + ", " + listData[position].address2 + ", " + listData[position].landmark + ", " + listData[position].city + ", " + listData[position].state + ", " + listData[position].pincode
            holder.state.text = listData[position].state
            holder.city_state.text = listData[position].city
            holder.pincode.text = listData[position].pincode
            // State, city and pincode are filled but hidden, because the combined line above
            // already shows them.
            holder.state.visibility = View.GONE
            holder.city_state.visibility = View.GONE
            holder.pincode.visibility = View.GONE
            holder.mobile.text = listData[position].mobile
            holder.edit_address.text = "EDIT"
            holder.remove_address.text = "REMOVE"
            // Both branches set the same white background; only the radio state and the pinkLL
            // strip depend on the flag.
            if (listData[position].isRadio_check()) {
                holder.linear_address.setBackgroundColor(ContextCompat.getColor(context,
                        com.cyranor.media.R.color.white))
                holder.default_address.isChecked = true
                holder.pinkLL.visibility = View.VISIBLE
            } else {
                holder.linear_address.setBackgroundColor(ContextCompat.getColor(context,
                        com.cyranor.media.R.color.white))
                holder.default_address.isChecked = false
                holder.pinkLL.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Row count follows the shared list, which shrinks after a successful delete.
     */
    override fun getItemCount(): Int {

        return listData.size
    }

    /**
     * Listeners are attached once per holder and read layoutPosition when clicked, so they act on
     * whichever row the holder shows at that time.
     */
    inner class MyViewHolder internal constructor(convertView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(convertView) {
        internal var address1: TextView
        internal var address2: TextView? = null
        internal var new_address: TextView? = null
        internal var mobileLabel: TextView
        internal var state: TextView
        internal var city_state: TextView
        internal var pincode: TextView
        internal var edit_address: TextView
        internal var remove_address: TextView
        internal var mobile: TextView
        internal var default_address: RadioButton
        internal var linear_address: LinearLayout
        internal var pinkLL: LinearLayout
        internal var name: TextView

        init {
            address1 = convertView.findViewById(R.id.address1)
            mobileLabel = convertView.findViewById(R.id.mobileLabel)
            state = convertView.findViewById(R.id.state)
            city_state = convertView.findViewById(R.id.cityState)
            pincode = convertView.findViewById(R.id.pincode)
            edit_address = convertView.findViewById(R.id.editAddress)
            remove_address = convertView.findViewById(R.id.removeAddress)
            mobile = convertView.findViewById(R.id.mobile)
            default_address = convertView.findViewById(R.id.default_address)
            linear_address = convertView.findViewById(R.id.linear_address)
            pinkLL = convertView.findViewById(R.id.pinkLL)
            name = convertView.findViewById(R.id.name)
            // Row taps report the position to the Getposition listener first, then run the same
            // selection steps as the radio button.
            linear_address.setOnClickListener {
                if (getposition != null) {
                    getposition?.positon(layoutPosition, it)

                    // With three rows and a tap on index 1, indexes 0 and 2 are cleared and index
                    // 1 keeps its flag for the check below.
                    run {
                        val k = layoutPosition
                        val k1 = listData.size - 1
                        var k3 = 0
                        while (k3 <= k1) {
                            if (k != k3) {
                                listData[k3].setRadio_check(false)
                            }
                            k3++
                        }

                        // A row that is already selected stays selected, and no request is sent.
                        if (listData[k].isRadio_check) {
                            listData[k].setRadio_check(true)
                        } else {
                            // Only rows typed as shipping or billing addresses, compared without
                            // regard to case, send a request; others are just marked locally.
                            if (listData[k].type_address.equals("SHIPPING ADDRESS", ignoreCase = true)) {
                                if (cd.isConnectingToInternet) {
                                    try {
                                        Set_Shipping_Address_Task().execute(sessionManager.userId,
                                                listData[k].id)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                } else {
                                    cd.showSettingsAlert()
                                }
                            }
                            // Billing addresses go through the same task and endpoint as shipping
                            // addresses.
                            if (listData[k].type_address.equals("BILLING ADDRESS", ignoreCase = true)) {
                                if (cd.isConnectingToInternet) {
                                    try {
                                        Set_Shipping_Address_Task().execute(sessionManager.userId,
                                                listData[k].id)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                } else {
                                    cd.showSettingsAlert()
                                }
                            }
                            // Set locally right away, whether or not the request succeeds or even
                            // runs; the rows are redrawn only when the server reports success.
                            listData[k].setRadio_check(true)
                        }
                    }
                }
            }
            // Same selection steps as a row tap, but without the Getposition call, so this works
            // even before Intialize.
            default_address.setOnClickListener {

                run {
                    val k = layoutPosition
                    val k1 = listData.size - 1
                    var k3 = 0
                    while (k3 <= k1) {
                        if (k != k3) {
                            listData[k3].setRadio_check(false)
                        }
                        k3++
                    }

                    if (listData[k].isRadio_check) {
                        listData[k].setRadio_check(true)
                    } else {
                        if (listData[k].type_address.equals("SHIPPING ADDRESS", ignoreCase = true)) {
                            if (cd.isConnectingToInternet) {
                                try {
                                    Set_Shipping_Address_Task().execute(sessionManager.userId,
                                            listData[k].id)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            } else {
                                cd.showSettingsAlert()
                            }
                        }
                        if (listData[k].type_address.equals("BILLING ADDRESS", ignoreCase = true)) {
                            if (cd.isConnectingToInternet) {
                                try {
                                    Set_Shipping_Address_Task().execute(sessionManager.userId,
                                            listData[k].id)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            } else {
                                cd.showSettingsAlert()
                            }
                        }
                        listData[k].setRadio_check(true)
                    }
                }
            }
            // Opens EditAddress with this row's id; changes made there are not reflected here
            // until the list is reloaded.
            edit_address.setOnClickListener {
                val intent = Intent(context, EditAddress::class.java)
                intent.putExtra("addressId", listData[layoutPosition].id)
                context.startActivity(intent)
            }
            remove_address.setOnClickListener {
                // Taken when Remove is tapped and passed to the task as text, so the delete acts
                // on the row shown at that moment.
                val pos = layoutPosition
                val dialog = AlertDialog.Builder(context).setMessage("Are you sure you want to delete the selected address?").setCancelable(false)
                // The network check runs only after "Yes"; with no connection the settings prompt
                // appears and nothing is deleted.
                dialog.setPositiveButton("Yes") { d, which ->
                    if (cd.isConnectingToInternet) {
                        try {
                            Delete_Address_Task().execute(listData[pos].id, pos.toString())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    } else {
                        cd.showSettingsAlert()
                    }
                }
                dialog.setNegativeButton("No") { d, which -> d.dismiss() }.show()
            }
            // The fonts are loaded from assets anew for every holder; only face_one_text is shared
            // across rows.
            address1.typeface = Typeface.createFromAsset(context.assets,
                    "fonts/LuluSans-Light.ttf")
            state.typeface = face_one_text
            city_state.typeface = face_one_text
            pincode.typeface = face_one_text
            edit_address.typeface = Typeface.createFromAsset(context.assets,
                    "fonts/LuluSaansRegular.ttf")
            remove_address.typeface = Typeface.createFromAsset(context.assets,
                    "fonts/LuluSaansRegular.ttf")

            mobile.typeface = Typeface.createFromAsset(context.assets,
                    "fonts/LuluSans-Light.ttf")
            default_address.typeface = face_one_text
            name.typeface = Typeface.createFromAsset(context.assets,
                    "fonts/LuluSaansRegular.ttf")
            mobileLabel.typeface = Typeface.createFromAsset(context.assets,
                    "fonts/LuluSans-Bold.ttf")
        }
    }

    /**
     * Sends the customer id and address id to the server as JSON and redraws the rows when the
     * reply reports success.
     */
    private inner class Set_Shipping_Address_Task : AsyncTask<String, String, String>() {

        private var progressDialog: ProgressDialog? = null

        /**
         * Each task instance starts with no dialog, so one is created and shown before the request
         * starts.
         */
        override fun onPreExecute() {
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(context)
                progressDialog?.show()
            } else if (progressDialog != null) {
                progressDialog!!.show()
            }
            super.onPreExecute()
        }

        /**
         * Runs off the main thread and returns the raw reply body, or null if the call throws or
         * returns no response.
         */
        override fun doInBackground(vararg args: String): String? {
            val userJsonObj = JSONObject()
            try {

                // Args are positional: index 0 is the user id and index 1 the address id, as
                // passed by both selection handlers.
                userJsonObj.put("customerid", args[0])
                userJsonObj.put("addressid", args[1])


            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val response: Response?
            try {
                response = OkHttp_Call
                        .Calling_Network_WithJSONObj("https://shop-api.example/rest/V1/doSetShippingAddress", userJsonObj,
                                sessionManager.headerAuth)

                // The body is read into a string here, while still off the main thread.
                return response?.body?.string()

            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

        }

        /**
         * Runs on the main thread; a null result skips the reply handling and only closes the
         * dialog.
         */
        override fun onPostExecute(result: String?) {
            if (result != null) {

                try {
                    val obj = JSONObject(result)
                    // getBoolean throws when "success" is missing or not a boolean; the catch then
                    // prints it and shows no toast.
                    success = obj.getBoolean("success")
                    if (success) {
                        notifyDataSetChanged()
                        Toast.makeText(context, obj.optString("data"), Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(context, obj.optString("data"), Toast.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            // Dismissal sits outside the parsing try, so the dialog closes even when the reply
            // cannot be parsed.
            try {
                if (progressDialog != null)
                    progressDialog!!.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            super.onPostExecute(result)
        }
    }

    /**
     * Deletes one address on the server and, on success, removes it from the shared list.
     */
    private inner class Delete_Address_Task : AsyncTask<String, String, String>() {
        /**
         * Row index parsed from the second argument; it is set in doInBackground and read in
         * onPostExecute.
         */
        internal var pos: Int = 0

        private var progressDialog: ProgressDialog? = null

        override fun onPreExecute() {
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(context)
                progressDialog?.show()
            } else if (progressDialog != null) {
                progressDialog!!.show()
            }
            super.onPreExecute()
        }

        /**
         * Only the address id goes into the request body; the position travels as a second
         * argument just for local removal.
         */
        override fun doInBackground(vararg args: String): String? {
            val userJsonObj = JSONObject()
            try {

                userJsonObj.put("addressid", args[0])


            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // A position that is not a number would throw here, before the request is sent.
            pos = Integer.parseInt(args[1])

            val response: Response?
            try {
                response = OkHttp_Call
                        .Calling_Network_WithJSONObj("https://shop-api.example/rest/V1/doaddressdelete", userJsonObj,
                                sessionManager.headerAuth)

                return response?.body?.string()

            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

        }

        /**
         * The row is removed only after the server confirms; a failed or unreadable reply leaves
         * the list unchanged.
         */
        override fun onPostExecute(result: String?) {
            if (result != null) {

                try {
                    val obj = JSONObject(result)
                    success = obj.getBoolean("success")
                    if (success) {
                        Toast.makeText(context, obj.optString("data"), Toast.LENGTH_LONG).show()
                        // Removes by the index taken at click time, followed by a full redraw
                        // instead of a single-item notify.
                        listData.removeAt(pos)
                        notifyDataSetChanged()
                        // Lets the owner reload or update its own view once the list has changed.
                        if (mRefreshAddress != null) {
                            mRefreshAddress.onRefreshAddress()
                        }
                    } else {
                        Toast.makeText(context, obj.optString("data"), Toast.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            // As in the shipping task, the dialog closes whatever the outcome of the parsing
            // above.
            try {
                if (progressDialog != null)
                    progressDialog!!.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            super.onPostExecute(result)
        }
    }

}
