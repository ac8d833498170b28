package com.torrovo.fragments

import android.annotation.SuppressLint
import android.app.Dialog
import android.app.ProgressDialog
import android.os.AsyncTask
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.google.android.gms.common.api.GoogleApiClient
import com.torrovo.Netwok_Calling.OkHttp_Call
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.adapter.AddtoCartFragmentRecycle
import com.torrovo.adapter.CartYouLikeAdapter
import com.torrovo.local_date.Contact
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.luluandsky.CustomProgressDialog
import com.torrovo.support.SessionManager
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class AddToCart_Fragment : Fragment(), View.OnClickListener, AddtoCartFragmentRecycle.MoveToWish, AddtoCartFragmentRecycle.Delete, GoogleApiClient.OnConnectionFailedListener, AddtoCartFragmentRecycle.Calling_Interface, CartYouLikeAdapter.ClickInteface {

    var sessionManager: SessionManager? = null
    var detector: ConnectionDetector? = null
    var progressBar_similar: ProgressDialog? = null
    private var mybag: TextView? = null
    private var goto_wishlist: TextView? = null
    private var continue_shoping: TextView? = null
    private var start_shopping: TextView? = null
    private var no_orders: ImageView? = null
    private var view: View? = null
    private var view1: View? = null
    private var empty: TextView? = null
    private var hideLayout: LinearLayout? = null
    private var proceedToPurchase: Button? = null
    private var totalRs: Int = 0
    private var grandTotalText2: RelativeLayout? = null
    private val contactsList = ArrayList<Contact>()
    private var db: DatabaseHandler? = null
    private var addToCartAdaptor: AddtoCartFragmentRecycle? = null
    private var userId: String? = ""
    private var dialog: Dialog? = null
    private var nested: NestedScrollView? = null

    /**
     * Does all its work on the main thread. doInBackground returns null, so onPostExecute just
     * runs after onPreExecute.
     */
    inner class TopBrand : AsyncTask<String, String, String>() {


        override fun onPreExecute() {
            super.onPreExecute()
            // Reset here so that running the task again recomputes the total rather than adding to
            // the previous one.
            totalRs = 0
        }

        override fun onPostExecute(result: String?)
        {
            try {
                addToCartAdaptor?.notifyDataSetChanged()
                // Shows the local database row count, which can differ from contactsList.size.
                cart_items?.text = db?.recordsCount.toString() 

                if(db!=null && db?.recordsCount==0) {
                    cart_items?.visibility = View.GONE
                }


                if (contactsList.size > 0) {
                    proceedToPurchase?.visibility = View.VISIBLE
                    hideLayout?.visibility = View.VISIBLE
                    empty?.visibility = View.GONE
                    start_shopping?.visibility = View.GONE
                    mybag?.visibility = View.VISIBLE
                    view1?.visibility = View.VISIBLE
                    no_orders?.visibility = View.GONE
                    goto_wishlist?.visibility = View.VISIBLE
                    continue_shoping?.visibility = View.VISIBLE
                    hideLayout?.visibility = View.VISIBLE
                    grandTotalText2?.visibility = View.VISIBLE
                    totalCharge?.visibility = View.VISIBLE

                } else {
                    hideLayout?.visibility = View.GONE
                    grandTotalText2?.visibility = View.GONE
                    goto_wishlist?.visibility = View.GONE
                    continue_shoping?.visibility = View.GONE
                    start_shopping?.visibility = View.VISIBLE
                    mybag?.visibility = View.GONE
                    view1?.visibility = View.GONE
                    no_orders?.visibility = View.VISIBLE
                    empty?.visibility = View.VISIBLE
                    proceedToPurchase?.visibility = View.GONE
                    nested?.visibility = View.GONE
                }

                // Commas are stripped and each unit price is cut to whole rupees before it is
                // multiplied. For example, "1,299.50" with quantity 2 adds 1299 * 2 = 2598. Items
                // with an empty price add nothing.
                for (i in 0..contactsList.size - 1) {
                    if (contactsList[i].price != "") {
                        if (contactsList.get(i).price.contains(",")) {
                            totalRs += contactsList.get(i).price.replace(",", "").toDouble().toInt() * contactsList.get(i).quantity.toInt()
                        } else {
                            totalRs += contactsList.get(i).price.toDouble().toInt() * contactsList.get(i).quantity.toInt()
                        }
                    }
                }
                try {

                    // Reached only if every price and quantity parsed. A NumberFormatException
                    // skips these updates, so the labels and session keep their old values.
                    totalRsText?.setText(rupeeFormat(totalRs.toString()))
                    totalCharge?.setText(rupeeFormat(totalRs.toString()))
                    sessionManager?.setTOTAL_PRICE(totalRs.toString())
                    sessionManager?.setGRAND_TOTAL(totalRs.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }

        override fun doInBackground(vararg p0: String?): String? {
            return null
        }

    }


    /**
     * Step one of a chain: doaddarraytocart returns a quoteid, then getAssignedData assigns it,
     * then the local cart is wiped and reloaded. The progress dialog stays up across steps until a
     * step ends or fails.
     */
    private inner class uploadDataOnService : AsyncTask<String, String, String>() {

        override fun onPreExecute() {
            super.onPreExecute()
            // Reuses an existing dialog and creates one only on first use.
            if (progressBar_similar != null)
            {
                progressBar_similar?.show()
            } else {
                progressBar_similar = CustomProgressDialog.createProgressDialog(activity)
                progressBar_similar?.show()
            }
            dialog?.show()
        }

        override fun doInBackground(vararg params: String): String? {

            val jsonObject = JSONObject()

            try {

                // params[0] is the product payload and params[1] is the customer id.
                jsonObject.put("arrProducts", params[0])
                jsonObject.put("customerid", params[1])


            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val response: Response?
            var responseStr: String? = null
            // Any network failure or missing body leaves responseStr null, which onPostExecute
            // reports as "Server not responding".
            try {
                response = OkHttp_Call.Calling_Network_WithJSONObj("https://api.store.example/rest/V1/doaddarraytocart",
                        jsonObject, sessionManager?.headerAuth)
                if (null != response) {
                    if (response.body() != null) {
                        responseStr = response.body()?.string()
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }


            return responseStr

        }

        override fun onPostExecute(result: String?) {
            try {
                if (result != null) {
                    // The trim counts a body made only of spaces or control characters as empty.
                    if (TextUtils.isEmpty(result.trim { it <= ' ' })) {

                        Toast.makeText(activity, "Server not responding", Toast.LENGTH_LONG).show()
                        if (progressBar_similar != null) progressBar_similar?.dismiss()

                    } else {
                        try {
                            val jsonObject = JSONObject(result)
                            // optString turns a JSON boolean true into "true" as well, so both the
                            // boolean and the string form count as success.
                            if (jsonObject.optString("success") == "true") {

                                val jsonObject1 = jsonObject.optJSONObject("databind")
                                val assignquote = jsonObject1.optString("quoteid")

                                if (detector!!.isConnectingToInternet) {
                                    // The dialog is left showing here so the next request
                                    // continues under it.
                                    getAssignedData().execute(assignquote, userId)
                                } else if (detector == null) return else detector?.showSettingsAlert()

                            } else {

                                if (progressBar_similar != null) progressBar_similar?.dismiss()
                                Toast.makeText(activity, jsonObject.optString("data"), Toast.LENGTH_LONG).show()
                            }

                        } catch (e: Exception) {

                            if (progressBar_similar != null) progressBar_similar?.dismiss()
                            Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
                        }

                    }

                } else {

                    Toast.makeText(activity, "Server not responding", Toast.LENGTH_LONG).show()
                    if (progressBar_similar != null) progressBar_similar?.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


    /**
     * Step two: assigns the quote to userId and, on success, swaps the local cart for the server
     * copy.
     */
    private inner class getAssignedData : AsyncTask<String, String, String>() {


        override fun doInBackground(vararg params: String): String? {

            val jsonObject = JSONObject()

            try {

                jsonObject.put("quoteid", params[0])
                jsonObject.put("customerid", params[1])


            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val response: Response?
            var responseStr: String? = null
            try {
                response = OkHttp_Call.Calling_Network_WithJSONObj("https://api.store.example/rest/V1/doAssignQuote", jsonObject, sessionManager?.headerAuth)

                if (null != response) {
                    if (response.body() != null) {
                        responseStr = response.body()?.string()
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }


            return responseStr

        }

        override fun onPostExecute(result: String?) {
            try {
                // Dismissed before parsing, so the next task in the chain must show its own
                // dialog.
                if (progressBar_similar != null) {
                    progressBar_similar?.dismiss()
                }
                if (result != null) {
                    /* Check is valid or not .*/
                    if (TextUtils.isEmpty(result.trim { it <= ' ' })) {

                        Toast.makeText(activity, "Server not responding", Toast.LENGTH_LONG).show()
                    } else {
                        try {

                            val jsonObject = JSONObject(result)
                            if (jsonObject.optString("success") == "true") {


                                // Local rows are cleared only after the server confirms the
                                // assignment, then refilled by the reload below. If "success" is
                                // not "true", nothing happens and no message is shown.
                                db?.deleteAll()

                                //  Load Data from web
                                if (detector!!.isConnectingToInternet) {
                                    LoadDataFromWeb2().execute(userId)
                                } else if (detector == null) return else detector?.showSettingsAlert()

                            }

                        } catch (e: Exception) {
                            Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
                        }

                    }

                } else {
                    Toast.makeText(activity, "Server not responding", Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    inner class LoadDataFromWeb : AsyncTask<String, String, String>() {
        override fun onPreExecute() {
            super.onPreExecute()

            // A dialog that is already showing is kept. A hidden one is replaced with a new one
            // rather than shown again.
            if(progressBar_similar!=null) {
                if (progressBar_similar?.isShowing == false) {
                    progressBar_similar =
                        CustomProgressDialog.createProgressDialog(activity)
                    progressBar_similar?.show()
                }
            }
            else{
                progressBar_similar = CustomProgressDialog.createProgressDialog(activity)
                progressBar_similar?.show()
            }

            // Cleared before the fetch, so the list stays empty until the response is applied.
            contactsList.clear()

        }

        override fun doInBackground(vararg params: String): String? {

            val jsonObject = JSONObject()

            try {
                jsonObject.put("customerid", params[0])
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val response: Response?
            var responseStr: String? = null

            try {
                response = OkHttp_Call.Calling_Network_WithJSONObj("https://api.store.example/rest/V1/doCartDetailLogin", jsonObject, sessionManager?.headerAuth)

                if (null != response) {

                    if (response.body() != null) {
                        responseStr = response.body()?.string()
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }


            return responseStr

        }


    }

    /**
     * Held statically, so every instance's tasks write to whichever views were assigned last. The
     * annotations silence the lint warning about static views.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        private var cart_items: TextView? = null
        @SuppressLint("StaticFieldLeak")
        private var totalCharge: TextView? = null
        @SuppressLint("StaticFieldLeak")
        private var totalRsText: TextView? = null
    }


}
