/*
 * Handles a failed Volley request for AddToCart_Fragment by hiding its shopthelook view and
 * showing the settings alert when the fragment's detector reports no connectivity.
 */
package com.torrovo.fragments

import android.view.View

import com.android.volley.Response
import com.android.volley.VolleyError

class DataYouMayLikeErrorListener(
    private val cfragment: AddToCart_Fragment
) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        cfragment.shopthelook?.visibility = View.GONE
        // Exceptions, such as a null detector hitting the !!, are printed and do not escape the
        // callback.
        try {
            if (!cfragment.detector!!.isConnectingToInternet()) {
                cfragment.detector?.showSettingsAlert()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
