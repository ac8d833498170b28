/*
 * Shows saved addresses as list rows with name, address lines, city, state, pincode and mobile,
 * plus edit, remove and default-selection controls. getView builds or reuses a row and stores its
 * position in the tag of each clickable view. The click handlers read that tag to find the
 * AddressPojo in listData. Picking the radio button changes isRadio_check across the list and, for
 * shipping or billing entries, starts Set_Shipping_Address_Task, while Remove asks for
 * confirmation and starts Delete_Address_Task. Both tasks post JSON with the session's auth
 * header, handle the reply on the UI thread and write the shared success field.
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
import android.widget.BaseAdapter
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
import com.torrovo.luluandsky.MyAddress_Activity
import com.torrovo.luluandsky.R
import com.torrovo.support.SessionManager

import java.util.ArrayList

import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

class AddressesAdapter1(private val mRefreshAddress: RefreshAddress?, private val context: Context, private var listData: ArrayList<AddressPojo>) : BaseAdapter() {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Callback for taps on a row container. It stays null until Intialize is called, and while
     * null those taps do nothing.
     */
    private var getposition: Getposition? = null
    /**
     * Loaded only when a new row is inflated. Recycled rows reuse whichever typeface was loaded
     * last.
     */
    private var face_one_text: Typeface? = null
    private val cd: ConnectionDetector = ConnectionDetector(context)
    /**
     * Overwritten by whichever task finishes last, so it only reflects the most recent server
     * reply.
     */
    private var success = false
    private val sessionManager: SessionManager = SessionManager(context)


    /**
     * Receives the list index of the tapped row, read from the container's tag.
     */
    interface Getposition {
        fun positon(pos: Int)
    }

    fun Intialize(getposition: Getposition) {
        this.getposition = getposition
    }

    override fun getCount(): Int {
        return listData.size
    }

    /**
     * Returns the AddressPojo at that index. An index outside listData throws
     * IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): Any {
        return listData[position]
    }

    /**
     * The id is just the index, so ids shift down after an address is removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Inflates a row or reuses the recycled one through its ViewHolder, then rebinds fonts, tags,
     * selection state, text and listeners for this position. Any exception is printed, and
     * whatever view was reached is returned.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var convertView = convertView
        val holder: ViewHolder
        try {
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.addresses_layout, null)
                face_one_text = Typeface.createFromAsset(context.assets, "fonts/source-sans-pro.regular.ttf")

                holder = ViewHolder()
                holder.address1 = convertView.findViewById<View>(R.id.address1) as TextView
                holder.state = convertView.findViewById<View>(R.id.state) as TextView
                holder.city_state = convertView.findViewById<View>(R.id.cityState) as TextView
                holder.pincode = convertView.findViewById<View>(R.id.pincode) as TextView
                holder.edit_address = convertView.findViewById<View>(R.id.editAddress) as TextView
                holder.remove_address = convertView.findViewById<View>(R.id.removeAddress) as TextView
                holder.mobile = convertView.findViewById<View>(R.id.mobile) as TextView
                holder.default_address = convertView.findViewById<View>(R.id.default_address) as RadioButton
                holder.linear_address = convertView.findViewById<View>(R.id.linear_address) as LinearLayout
                holder.name = convertView.findViewById<View>(R.id.name) as TextView
                // The radio button and the remove button are made visible on every newly inflated
                // row.
                holder.default_address?.visibility = View.VISIBLE
                holder.remove_address?.visibility = View.VISIBLE

                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }

            holder.address1?.typeface = face_one_text
            holder.state?.typeface = face_one_text
            holder.city_state?.typeface = face_one_text
            holder.pincode?.typeface = face_one_text
            holder.edit_address?.typeface = face_one_text
            holder.remove_address?.typeface = face_one_text
            holder.mobile?.typeface = face_one_text
            holder.default_address?.typeface = face_one_text
            holder.name?.typeface = face_one_text

            // Tags are reset on every bind so that a recycled row reports its current index rather
            // than the one it was created for.
            holder.linear_address?.tag = position
            holder.edit_address?.tag = position
            holder.remove_address?.tag = position
            holder.default_address?.tag = position

            // isRadio_check drives both the row background (pink1 when selected) and the radio
            // button state.
            if (listData[position].isRadio_check) {
                holder.linear_address?.setBackgroundColor(ContextCompat.getColor(context, R.color.pink1))
                holder.default_address?.isChecked = true
            } else {
                holder.linear_address?.setBackgroundColor(ContextCompat.getColor(context, R.color.background))
                holder.default_address?.isChecked = false
            }

            // The listener is replaced on each bind and reads the index from the tag at click
            // time.
            holder.linear_address?.setOnClickListener { v -> if (getposition != null) getposition!!.positon(v.tag as Int) }
            // Selecting an address clears the others and, if newly selected, sends it to the server
            holder.default_address?.setOnClickListener { v ->
                val pos = v.tag as Int
                // Clears every other entry first, so at most one address is flagged after the
                // click. The list is not redrawn here; it is redrawn only after a successful reply
                // in Set_Shipping_Address_Task.
                for (i in listData.indices) {
                    if (pos != i) {
                        listData[i].isRadio_check = false
                    }
                }
                // Tapping an address that is already selected sends no request and keeps its flag
                // true.
                if (listData[pos].isRadio_check) {
                    listData[pos].isRadio_check = true
                } else {
                    // The type is compared ignoring case, so "shipping address" also matches.
                    if (listData[pos].type_address.equals("SHIPPING ADDRESS", ignoreCase = true)) {
                        if (cd.isConnectingToInternet) {
                            try {
                                // Arguments go in the order user id, then address id, which
                                // doInBackground maps to customerid and addressid.
                                Set_Shipping_Address_Task().execute(sessionManager.userId, listData[pos].id)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            cd.showSettingsAlert()
                        }
                    }

                    // Billing entries start the same Set_Shipping_Address_Task with the same
                    // arguments.
                    if (listData[pos].type_address.equals("BILLING ADDRESS", ignoreCase = true)) {
                        if (cd.isConnectingToInternet) {
                            try {
                                Set_Shipping_Address_Task().execute(sessionManager.userId, listData[pos].id)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            cd.showSettingsAlert()
                        }
                    }
                    // The flag is set whether or not a request was sent or succeeds.
                    listData[pos].isRadio_check = true
                }
            }
            holder.name?.text = listData[position].name
            // Joins three fields with ", ". For example "12 Main St", "Apt 4" and "Near Park"
            // become "12 Main St, Apt 4, Near Park".
            holder.address1?.text = listData[position].address1 + ", " + listData[position].address2 + ", " + listData[position].landmark
            holder.state?.text = listData[position].state
            holder.city_state?.text = listData[position].city
            holder.pincode?.text = listData[position].pincode
            holder.mobile?.text = listData[position].mobile
            holder.edit_address?.text = "EDIT"
            holder.remove_address?.text = "REMOVE"
            holder.edit_address?.setOnClickListener { v ->
                val intent = Intent(context, EditAddress::class.java)
                // The editor receives the address id under the "addressId" key, taken from the
                // tapped view's tag.
                intent.putExtra("addressId", listData[v.tag as Int].id)
                context.startActivity(intent)
            }
            holder.remove_address?.setOnClickListener { v ->
                val pos = v.tag as Int
                // The dialog cannot be dismissed with back or an outside touch, so the user must
                // choose Yes or No.
                AlertDialog.Builder(context)
                        .setMessage("Are you sure you want to delete the selected address?")
                        .setCancelable(false)
                        .setPositiveButton("Yes") { dialog, id ->
                            if (cd.isConnectingToInternet) {
                                try {
                                    // The id comes from the tag's pos, while the index string
                                    // comes from the position captured at bind time. These match
                                    // because the listener is recreated on every bind.
                                    Delete_Address_Task().execute(listData[pos].id, position.toString())
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                            } else {
                                cd.showSettingsAlert()
                            }
                        }
                        .setNegativeButton("No") { dialog, id -> dialog.dismiss() }
                        .show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return convertView

    }

    /**
     * Caches the row's views so a recycled row needs no findViewById calls.
     */
    class ViewHolder {
        var address1: TextView? = null
        var address2: TextView? = null
        var state: TextView? = null
        var city_state: TextView? = null
        var pincode: TextView? = null
        var edit_address: TextView? = null
        var remove_address: TextView? = null
        var new_address: TextView? = null
        var name: TextView? = null
        var mobile: TextView? = null
        var default_address: RadioButton? = null
        var linear_address: LinearLayout? = null
    }

    /**
     * Deletes one address on the server, then removes it locally at the index passed as the second
     * argument.
     */
    private inner class Delete_Address_Task : AsyncTask<String?, String, String>() {
        /**
         * Set in doInBackground from the second argument and read in onPostExecute to choose the
         * list entry to remove.
         */
        internal var pos: Int = 0
        private var progressDialog: ProgressDialog? = null

        /**
         * Shows the custom progress dialog on the UI thread before the request starts.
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
         * Posts {"addressid": id} and returns the body as a string. It returns null when there is
         * no response or body, or when the call throws.
         */
        override fun doInBackground(vararg args: String?): String? {
            val jsonobj = JSONObject()
            try {
                jsonobj.put("addressid", args[0])
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // Parses the row index sent as the second argument.
            pos = Integer.valueOf(args[1])
            var result: String? = null
            var response: Response? = null
            try {
                response = OkHttp_Call.Calling_Network_WithJSONObj("https://apiv3.store.example/rest/V1/doaddressdelete", jsonobj, sessionManager.headerAuth)
                if (response != null) {
                    val body= response?.body
                    if (body != null) {
                        result = body?.string()
                    }
                }
                return result
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

        }

        /**
         * Needs a boolean "success" in the reply. If it is missing, getBoolean throws, the error
         * is printed and no toast appears. The "data" text is shown in either outcome.
         */
        override fun onPostExecute(s: String?) {
            var `object`: JSONObject? = null
            try {
                if (s != null) {
                    try {
                        `object` = JSONObject(s)
                        success = `object`.getBoolean("success")
                        if (success) {
                            Toast.makeText(context, `object`.optString("data"), Toast.LENGTH_LONG).show()
                            // Removing index 2 of 5 shifts the old entries 3 and 4 down to 2 and
                            // 3. notifyDataSetChanged redraws the rows so their tags match again,
                            // and the refresh callback is called.
                            listData.removeAt(pos)
                            notifyDataSetChanged()
                            mRefreshAddress?.onRefreshAddress()
                        } else {
                            Toast.makeText(context, `object`.optString("data"), Toast.LENGTH_LONG).show()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Runs even for a null reply, so the dialog is always dismissed once the task
                // completes.
                if (progressDialog != null) {
                    progressDialog!!.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            super.onPostExecute(s)
        }
    }

    /**
     * Sets the chosen address as the customer's shipping address on the server.
     */
    private inner class Set_Shipping_Address_Task : AsyncTask<String?, String, String>() {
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
         * Posts {"customerid": user id, "addressid": address id}. The reply is read the same way
         * as in Delete_Address_Task.
         */
        override fun doInBackground(vararg args: String?): String? {
            val jsonobj = JSONObject()
            try {
                jsonobj.put("customerid", args[0])
                jsonobj.put("addressid", args[1])
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            var result: String? = null
            var response: Response? = null
            try {
                response = OkHttp_Call.Calling_Network_WithJSONObj("https://apiv3.store.example/rest/V1/doSetShippingAddress", jsonobj, sessionManager.headerAuth)
                if (response != null) {
                    val body= response?.body
                    if (body != null) {
                        result = body?.string()
                    }
                }
                return result
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

        }

        /**
         * On success it redraws the list so the flags cleared during the click become visible. It
         * then starts MyAddress_Activity with FLAG_ACTIVITY_SINGLE_TOP, so an instance already on
         * top receives the intent instead of a new one being created.
         */
        override fun onPostExecute(s: String?) {
            var `object`: JSONObject? = null
            try {
                if (s != null) {
                    try {
                        `object` = JSONObject(s)
                        success = `object`.getBoolean("success")
                        if (success) {
                            notifyDataSetChanged()
                            val intent = Intent(context, MyAddress_Activity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                            context.startActivity(intent)
                            Toast.makeText(context, `object`.optString("data"), Toast.LENGTH_LONG).show()
                        } else {
                            Toast.makeText(context, `object`.optString("data"), Toast.LENGTH_LONG).show()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // The dialog is dismissed whether or not a reply arrived.
                if (progressDialog != null) {
                    progressDialog!!.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            super.onPostExecute(s)
        }
    }

}
