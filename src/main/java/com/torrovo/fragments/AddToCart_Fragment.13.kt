package com.torrovo.fragments

import android.app.Dialog
import android.app.ProgressDialog
import android.os.AsyncTask
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.gms.common.api.GoogleApiClient
import com.torrovo.Netwok_Calling.OkHttp_Call
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.adapter.AddtoCartFragmentRecycle
import com.torrovo.adapter.CartYouLikeAdapter
import com.torrovo.luluandsky.CustomProgressDialog
import com.torrovo.support.SessionManager

import org.json.JSONException
import org.json.JSONObject

class AddToCart_Fragment : Fragment(), View.OnClickListener, AddtoCartFragmentRecycle.MoveToWish, AddtoCartFragmentRecycle.Delete, GoogleApiClient.OnConnectionFailedListener, AddtoCartFragmentRecycle.Calling_Interface, CartYouLikeAdapter.ClickInteface {

    private var dialog: Dialog? = null
    private var applycoupen: TextView? = null
    private var coupen_applied: TextView? = null
    private var view1: View? = null
    private var view: View? = null
    private var discountPrice: Int = 0
    internal var detector: ConnectionDetector? = null
    internal var sessionManager: SessionManager? = null

    /**
     * Posts customer id (args[0]) and coupon code (args[1]). The server's "data" text is toasted
     * whether or not it succeeded.
     */
    private inner class ApplyCoupon : AsyncTask<String, String, String>() {
        private var progressDialog: ProgressDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(activity)
                progressDialog?.show()
            } else if (progressDialog != null) {
                progressDialog?.show()
            }
        }

        /**
         * Returns null if there is no response, no body or any exception, and onPostExecute treats
         * null as failure.
         */
        override fun doInBackground(vararg args: String): String? {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("customerid", args[0])
                jsonObject.put("couponcode", args[1])
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            var json: String? = null

            try {
                val calling_interface = OkHttp_Call.Calling_Network_WithJSONObj("https://api.shop.example/rest/V1/doApplyCoupon", jsonObject, sessionManager?.headerAuth)
                if (calling_interface != null) {
                    val responseBody = calling_interface.body
                    if (responseBody != null)
                        json = responseBody.string()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return json
        }

        override fun onPostExecute(json: String?) {
            try {
                if (progressDialog != null) {
                    progressDialog?.dismiss()
                }
                if (json != null) {
                    try {
                        val jsonObject = JSONObject(json)
                        Toast.makeText(activity, jsonObject.optString("data"), Toast.LENGTH_SHORT).show()
                        // optString returns "true" for a JSON boolean and for the string alike, so
                        // either form counts as success.
                        if (jsonObject.optString("success") == "true") {
                            val bitmap = detector?.isConnectingToInternet()
                            if (bitmap!!) {
                                val loadDataFromWeb = LoadDataFromWeb()
                                loadDataFromWeb.execute(sessionManager?.userId)
                            } else {
                                detector?.showSettingsAlert()
                            }
                            // The label and the coupon banner change whenever the server reports
                            // success, even if the reload above was skipped for lack of a
                            // connection.
                            applycoupen?.text = "CANCEL CODE"
                            coupen_applied?.visibility = View.VISIBLE
                            // The flag is false after a coupon is applied and true after one is
                            // removed, so true means a coupon may be applied.
                            sessionManager?.setApplyCoupon(false)
                        } else {
                            progressDialog?.dismiss()
                        }
                    } catch (e: Exception) {
                        progressDialog?.dismiss()
                    }

                } else {
                    progressDialog?.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    private inner class RemoveCoupon : AsyncTask<String, String, String>() {
        private var progressDialog: ProgressDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(activity)
                progressDialog?.show()
            } else if (progressDialog != null) {
                progressDialog?.show()
            }
        }

        /**
         * Only args[0], the customer id, is sent.
         */
        override fun doInBackground(vararg args: String): String? {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("customerid", args[0])
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            var json: String? = null

            try {
                val calling_interface = OkHttp_Call.Calling_Network_WithJSONObj("https://api.shop.example/rest/V1/doRemoveCoupon", jsonObject, sessionManager?.headerAuth)
                if (calling_interface != null) {
                    val responseBody = calling_interface.body
                    if (responseBody != null)
                        json = responseBody.string()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return json
        }

        override fun onPostExecute(json: String?) {
            try {
                if (progressDialog != null) {
                    progressDialog?.dismiss()
                }
                if (json != null) {
                    try {
                        val jsonObject = JSONObject(json)
                        Toast.makeText(activity, jsonObject.optString("data"), Toast.LENGTH_SHORT).show()
                        if (jsonObject.optString("success") == "true") {
                            // The discount is cleared before the reload starts, so no stale
                            // reduction survives removal.
                            discountPrice = 0
                            val bitmap = detector?.isConnectingToInternet()
                            if (bitmap!!) {
                                val loadDataFromWeb = LoadDataFromWeb()
                                loadDataFromWeb.execute(sessionManager?.userId)
                            } else {
                                detector?.showSettingsAlert()
                            }
                            applycoupen?.text = "APPLY CODE"
                            coupen_applied?.visibility = View.GONE
                            sessionManager?.setApplyCoupon(true)
                        } else {
                            progressDialog?.dismiss()
                        }
                    } catch (e: Exception) {
                        progressDialog?.dismiss()
                    }

                } else {
                    progressDialog?.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Expects six args in this order: token, device type, first login, last updated, serial
     * number, customer id. Fewer throws, because only JSONException is caught here.
     */
    private inner class SendTokenOnServer : AsyncTask<String, String, String>() {

        override fun doInBackground(vararg args: String): String? {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("devicetoken", args[0])
                jsonObject.put("devicetype", args[1])
                jsonObject.put("firstlogin", args[2])
                jsonObject.put("lastupdated", args[3])
                jsonObject.put("devicesrno", args[4])

                jsonObject.put("customerid", args[5])
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            var json: String? = null

            try {
                val calling_interface = OkHttp_Call.Calling_Network_WithJSONObj("https://api.shop.example/rest/V1/dotoken", jsonObject, sessionManager?.headerAuth)
                if (calling_interface != null) {
                    val responseBody = calling_interface.body
                    if (responseBody != null)
                        json = responseBody.string()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return json
        }

        /**
         * The server reply is not read.
         */
        override fun onPostExecute(s: String?) {
            super.onPostExecute(s)
        }
    }

    companion object {
        /**
         * Kept in the companion so updatePrice works without an instance. It is shared by every
         * instance.
         */
        private var totalRsText: TextView? = null
        var errorText: Boolean = true

        fun newInstance(): AddToCart_Fragment {
            return AddToCart_Fragment()

        }

        fun updatePrice(updatePrice: String) {
            // Does nothing until totalRsText has been set.
            totalRsText?.text = updatePrice
        }

        // Groups digits Indian-style, e.g. 123456 -> 1,23,456
        fun rupeeFormat(value: String): String {
            var value = value
            // Commas are stripped first, so an already formatted string can be regrouped. At least
            // one digit must remain, or reading lastDigit throws.
            value = value.replace(",", "")
            // The last digit is held aside while the rest is grouped in pairs, which makes the
            // final group three digits. For example, "1234" becomes "1,234".
            val lastDigit = value[value.length - 1]
            var result = ""
            val len = value.length - 1
            var nDigits = 0
            for (i in len - 1 downTo 0) {
                result = value[i] + result
                nDigits++
                if (nDigits % 2 == 0 && i > 0) {
                    result = ",$result"
                }
            }
            return result + lastDigit
        }

    }

}
