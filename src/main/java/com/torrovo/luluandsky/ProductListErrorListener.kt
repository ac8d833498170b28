/*
 * Handles failed shop-the-look requests for one product. When online, the error goes to
 * Calling_Home.Calling_Server1, tagged "doshopthelook" plus the product id. When offline, the
 * activity's settings alert is shown.
 */
package com.torrovo.luluandsky

import com.android.volley.Response
import com.android.volley.VolleyError

internal class ProductListErrorListener(private val activity: ProductListActivity, private val product_id: String) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        try {
            if (activity.detector!!.isConnectingToInternet) {
                Calling_Home.Calling_Server1(error, activity, "doshopthelook" + product_id, "")
            } else {
                activity.detector!!.showSettingsAlert()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
