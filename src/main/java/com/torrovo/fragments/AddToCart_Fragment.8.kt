package com.torrovo.fragments

import android.app.Dialog
import android.app.ProgressDialog
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Status
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.torrovo.Netwok_Calling.Volley_Singleton
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.adapter.AddtoCartFragmentRecycle
import com.torrovo.adapter.CartYouLikeAdapter
import com.torrovo.local_date.Contact
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.luluandsky.Calling_Home
import com.torrovo.notification.SessionManagerFCM
import com.torrovo.support.SessionManager
import org.json.JSONObject
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

class AddToCart_Fragment : Fragment(), View.OnClickListener, AddtoCartFragmentRecycle.MoveToWish, AddtoCartFragmentRecycle.Delete, GoogleApiClient.OnConnectionFailedListener, AddtoCartFragmentRecycle.Calling_Interface, CartYouLikeAdapter.ClickInteface {

    private var banner_layout: LinearLayout? = null
    private var db: DatabaseHandler? = null
    var detector: ConnectionDetector? = null
    private var googleApiClient: GoogleApiClient? = null
    var sessionManager: SessionManager? = null
    private var ticker_text: TextView? = null
    private var ticker_title: TextView? = null
    private val jsonElementsMain = JsonArray()
    private val contactsList = ArrayList<Contact>()
    private var userId = ""

    private fun loginWithFacebookSuccess(
        addToCart_frag: AddToCart_Fragment,
        progressDialog: ProgressDialog?,
        jsonObject1: JSONObject
    ) {
        try {
            // The response is re-parsed into a separate object before any field is read.
            val jsonObject = JSONObject(jsonObject1.toString())
            // getBoolean throws if "success" is missing, which lands in the catch below.
            if (jsonObject.getBoolean("success")) {
                // Auto-management is stopped before disconnecting. stopAutoManage needs the
                // activity, and requireActivity throws once the fragment is detached.
                if (addToCart_frag.googleApiClient != null) {
                    addToCart_frag.googleApiClient?.stopAutoManage(addToCart_frag.requireActivity())
                    addToCart_frag.googleApiClient?.disconnect()
                }
                val jsonData = jsonObject.getJSONObject("data")
                addToCart_frag.sessionManager?.setAddressExits(jsonData.getBoolean("adressexists"))
                addToCart_frag.sessionManager?.setUserId(jsonData.optString("customerID"))
                addToCart_frag.userId = jsonData.optString("customerID")

                // optString yields the text "null" for a JSON null. Every "null" substring is
                // removed here.
                addToCart_frag.sessionManager?.setUsername(jsonData.optString("username").replace("null", ""))
                // toInt throws when "items" is empty or not numeric. The catch below then skips
                // every later step, but the progress dialog is still dismissed. Example: items "3"
                // plus 2 local records stores "5".
                addToCart_frag.sessionManager?.setCART_ITEM_COUNT((jsonData.optString("items").toInt() + addToCart_frag.db!!.recordsCount).toString())
                addToCart_frag.sessionManager?.setEMAIL_ID(jsonData.optString("email"))

                addToCart_frag.sessionManager?.setLoginState(true)
                Calling_Home.gettingWishlist(activity)

                if (jsonData.optString("wishcount") != "" && jsonData.optString("wishcount") != null)
                    addToCart_frag.sessionManager?.setWishListCounter(Integer.parseInt(jsonData.optString("wishcount")))
                else
                    addToCart_frag.sessionManager?.setWishListCounter(Integer.parseInt("0"))


                //region device ID on server

                val sessionManagerFCM = SessionManagerFCM(activity)

                // Token registration needs connectivity. Offline, only the settings alert is shown
                // and login handling continues.
                if (addToCart_frag.detector!!.isConnectingToInternet)
                    addToCart_frag.SendTokenOnServer().execute(
                        sessionManagerFCM.deviceToken,
                        "android",
                        Date().toString(),
                        Date().toString(),
                        Build.SERIAL,
                        addToCart_frag.userId
                    )
                else
                    addToCart_frag.detector!!.showSettingsAlert()

                //endregion
                if (addToCart_frag.db!!.recordsCount > 0) {
                    // The list is emptied before refilling from the database so repeated logins do
                    // not stack entries.
                    addToCart_frag.contactsList!!.clear()

                    val contacts = addToCart_frag.db?.allContacts

                    if (contacts != null) {
                        for (cn in contacts) {
                            // Each stored record is copied field by field into a new Contact.
                            val contact: Contact?
                            contact = Contact()
                            contact.set_name(cn.get_name())
                            contact.color = cn.color
                            contact.quantity = cn.quantity
                            contact.price = cn.price
                            contact.size = cn.size
                            contact.imageUrl = cn.imageUrl
                            contact.productId = cn.productId
                            contact.set_id(cn.get_id())
                            contact.colorId = cn.colorId
                            contact.totalavailableQuantity = cn.totalavailableQuantity
                            contact.sizeId = cn.sizeId
                            contact.orginal_price = cn.orginal_price
                            contact.discount = cn.discount
                            contact.luluPoints = cn.luluPoints
                            addToCart_frag.contactsList!!.add(contact)
                        }

                    }


                    // The colour attribute key falls back to "92" when the session holds no colour
                    // id.
                    val stringColorId =
                        if (addToCart_frag.sessionManager?.colorId == "") "92" else addToCart_frag.sessionManager?.colorId!!
                    val stringSizeId =
                        if ("" == "") "142" else addToCart_frag.sessionManager?.sizeId!!


                    for (i in addToCart_frag.contactsList!!.indices) {
                        val jsonObject_main = JsonObject()
                        jsonObject_main.addProperty("product_id", addToCart_frag.contactsList!![i].productId)
                        jsonObject_main.addProperty("qty", addToCart_frag.contactsList!![i].quantity)
                        val jsonObject_color = JsonObject()

                        // Empty ids are left out, so the attribute object may stay empty.
                        if (addToCart_frag.contactsList!![i].colorId != "")
                            jsonObject_color.addProperty(stringColorId, addToCart_frag.contactsList!![i].colorId)

                        if (addToCart_frag.contactsList!![i].sizeId != "")
                            jsonObject_color.addProperty(stringSizeId, addToCart_frag.contactsList!![i].sizeId)
                        val  jsonArray =  JsonArray()
                        jsonArray.add(jsonObject_color)

                        // "super_attribute" is attached only when at least one attribute exists.
                        // Example with an empty session colour id: colorId "5", sizeId "" gives
                        // {"product_id":…, "qty":…, "super_attribute":{"92":"5"}}.
                        if (addToCart_frag.contactsList!![i].sizeId != "" || addToCart_frag.contactsList!![i].colorId != "") {
                            jsonObject_main.add("super_attribute", jsonObject_color)
                        }


                        addToCart_frag.jsonElementsMain!!.add(jsonObject_main)


                    }
                    // Upload happens only when at least one cart entry was built. The bottom sheet
                    // is closed first either way.
                    if (addToCart_frag.jsonElementsMain!!.size() != 0) {
                        addToCart_frag.mBottomSheetDialog?.dismiss()
                        if (addToCart_frag.detector!!.isConnectingToInternet)
                            addToCart_frag.uploadDataOnService().execute(
                                addToCart_frag.jsonElementsMain!!.toString(),
                                addToCart_frag.userId
                            )
                        else
                            addToCart_frag.detector?.showSettingsAlert()
                    }

                } else {

                    // With no local cart records there is nothing to upload, so only the sheet is
                    // closed.
                    addToCart_frag.mBottomSheetDialog?.dismiss()
                }


            } else {

                // On failure the server's "data" text is shown as the message.
                Toast.makeText(
                    activity, jsonObject.optString("data"),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // This runs after success, failure and caught exceptions alike.
        progressDialog?.dismiss()
    }

    private fun loginWithFacebookError(
        progressDialog: ProgressDialog?,
        addToCart_frag: AddToCart_Fragment,
        finalRequestedParams: HashMap<String, String>,
        objVolleyError: VolleyError
    ) {
        // The dialog is dismissed before anything else so it never outlives a failed request.
        progressDialog?.dismiss()

        // The error is reported with the request name and parameters only when online. Offline,
        // the settings alert is shown instead.
        if (addToCart_frag.detector!!.isConnectingToInternet)
            Calling_Home.Calling_Server1(
                objVolleyError,
                activity,
                "doSocialLogin",
                finalRequestedParams.toString()
            )
        else
            addToCart_frag.detector?.showSettingsAlert()

    }

    override fun onStop() {

        super.onStop()
    }

    private var mBottomSheetDialog: Dialog? = null


    /**
     * Fetches the cart ticker banner and applies its colours and texts to the banner views.
     */
    private fun GetTicker() {
        val params = HashMap<String, String>()


        val postRequest = object : StringRequest(
            Request.Method.GET,
            "https://apiv3.shop.example/rest/V1/doCartDetailTicker",
            Response.Listener
            { response ->

                try {

                    val jsonObject = JSONObject(response)
                    // getString returns a boolean as its text, so both true and "true" pass.
                    if (jsonObject.getString("success") == "true") {
                        // The raw response is cached before any banner field is read, so a later
                        // parse failure still leaves it stored.
                        sessionManager?.setCart_Banner(response)
                        val banner = jsonObject.optJSONObject("data")

                        if (banner.optString("enable") != null) {
                            if (banner.optString("enable").equals("1", ignoreCase = true)) {

                                banner_layout?.setVisibility(View.VISIBLE)

                                // Color.parseColor throws on an empty or malformed colour. The
                                // banner is already visible by then, and the catch leaves the
                                // remaining ticker setup undone.
                                banner_layout?.setBackgroundColor(
                                    Color.parseColor(
                                        banner.optString(
                                            "bgcolor"
                                        )
                                    )
                                )
                                ticker_title?.setTextColor(
                                    Color.parseColor(
                                        banner.optString(
                                            "textcolor"
                                        )
                                    )
                                )
                                ticker_text?.setTextColor(
                                    Color.parseColor(
                                        banner.optString(
                                            "textcolor"
                                        )
                                    )
                                )
                                // FROM_HTML_MODE_COMPACT exists only from API 24. Older devices
                                // use the single-argument overload.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    ticker_title?.setText(
                                        Html.fromHtml(
                                            banner.optString("title3"),
                                            Html.FROM_HTML_MODE_COMPACT
                                        )
                                    )
                                    ticker_text?.setText(
                                        Html.fromHtml(
                                            banner.optString("title4"),
                                            Html.FROM_HTML_MODE_COMPACT
                                        )
                                    )
                                } else {
                                    ticker_title?.setText(Html.fromHtml(banner.optString("title3")))
                                    ticker_text?.setText(Html.fromHtml(banner.optString("title4")))
                                }

                                if (banner.optString("title1").equals("", ignoreCase = true)) {
                                    ticker_title?.visibility = View.GONE
                                } else if (banner.optString("title2").equals("", ignoreCase = true)) {
                                    ticker_text?.visibility = View.GONE

                                }

                            } else {

                                // Any "enable" value other than "1" hides the whole banner.
                                banner_layout?.setVisibility(View.GONE)

                            }
                        }


                    }


                } catch (e: Exception) {
                    e.printStackTrace()
                }


            },
            Response.ErrorListener { objVolleyError ->
                if (detector!!.isConnectingToInternet) {
                    Calling_Home.Calling_Server1(
                        objVolleyError,
                        activity,
                        "doCartDetailTicker",
                        params.toString()
                    )
                } else {
                    detector?.showSettingsAlert()
                }

            }) {

            override fun getHeaders(): Map<String, String> {
                val params2 = HashMap<String, String>()

                // headerAuth must be set before the request is queued, otherwise the !! throws
                // when headers are built.
                params2["Authorization"] = sessionManager?.headerAuth!!
                // max-age=0 asks caches to revalidate instead of serving a stored copy.
                params2["Cache-Control"] = "max-age=0"
                return params2
            }
        }


        // The first attempt waits 100000 ms, with one retry. With a multiplier of 1 the retry's
        // timeout grows to 100000 + 100000 × 1 = 200000 ms.
        postRequest.retryPolicy = DefaultRetryPolicy(100000, 1, 1f)

        Volley_Singleton.getsInstance().requestQueue.add(postRequest)

    }


    private fun handleStatus(status: Status) {}


    override fun onConnectionFailed(connectionResult: ConnectionResult) {

    }

}
