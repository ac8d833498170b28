/*
 * POSTs a JSON body to the doshopthelook endpoint and delivers the results to listeners supplied
 * by ProductListActivity. Each send adds the session's Authorization value and a max-age=0
 * Cache-Control header, so the session manager and its headerAuth must be non-null at that point.
 */
package com.torrovo.luluandsky

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import org.json.JSONObject

internal class ProductListJsonRequest(private val activity: ProductListActivity, private val jsonBody: JSONObject, listener: Response.Listener<JSONObject>, errorListener: Response.ErrorListener) : JsonObjectRequest(Request.Method.POST, "https://api.store.example/rest/V1/doshopthelook", jsonBody, listener, errorListener) {


    override fun getHeaders(): Map<String, String> {
        val params = HashMap<String, String>()

        params["Authorization"] = activity.sessionManager!!.headerAuth!!
        params["Cache-Control"] = "max-age=0"
        return params
    }
}
