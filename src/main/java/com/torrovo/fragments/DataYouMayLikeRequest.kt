/*
 * Sends a Volley POST with a JSON body to the doshopthelook endpoint and passes the JSON reply to
 * the given listener, or the failure to DataYouMayLikeErrorListener.
 */
package com.torrovo.fragments

import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.torrovo.support.SessionManager

import java.util.HashMap

import org.json.JSONObject

class DataYouMayLikeRequest(
    private val cfragment: AddToCart_Fragment,
    private val jsonBody: JSONObject,
    mListener: Response.Listener<JSONObject>,
    mErrorListener: DataYouMayLikeErrorListener
) : JsonObjectRequest(
    Request.Method.POST, "https://api.shop.example/rest/V1/doshopthelook", jsonBody,
    mListener, mErrorListener
) {

    @Throws(AuthFailureError::class)
    override fun getHeaders(): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        // Volley calls getHeaders when it sends the request, so the fragment's current session
        // header is used, and a null sessionManager throws at that point.
        params["Authorization"] = cfragment.sessionManager!!.headerAuth
        params["Cache-Control"] = "max-age=0"
        return params
    }


}
