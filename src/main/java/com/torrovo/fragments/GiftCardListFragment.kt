/*
 * Shows a list of gift-card entries in a RecyclerView with pull-to-refresh, loaded from the same
 * geteditors endpoint and parsed into EditorWishListDatum items. onCreateView sets up the list, a
 * grey progress bar that starts hidden, and the connectivity and session helpers. It then either
 * starts the inner AsyncTask or, when offline with no stored dashboard JSON, shows a settings
 * alert. onRefresh reruns the task. The task's onPostExecute hides the loaders and installs a new
 * GiftCardListFragAdapter built from the parsed items.
 */
package com.torrovo.fragments

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.torrovo.Netwok_Calling.OkHttp_Call
import com.torrovo.Pojo.editors_wishlist.EditorWishListDatum
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.adapter.GiftCardListFragAdapter
import com.torrovo.luluandsky.Calling_Home
import com.torrovo.luluandsky.R
import com.torrovo.support.SessionManager

import java.io.IOException

import okhttp3.Response

import org.json.JSONArray
import org.json.JSONObject

class GiftCardListFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

     /**
      * These lateinit views and helpers are assigned in onCreateView; touching them from onRefresh
      * or the task before that throws UninitializedPropertyAccessException.
      */
     private lateinit var recyclerView: RecyclerView
     private lateinit var giftCardListFragAdapter: GiftCardListFragAdapter
     private lateinit var viewType: ArrayList<Int>

     private lateinit var progressBar: ProgressBar

    /**
     * Set only by onRefresh; onPostExecute checks it before stopping the swipe spinner.
     */
    private var refresh: Boolean = false

     private lateinit var connectionDetector: ConnectionDetector
     private lateinit var sessionManager: SessionManager

     private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * Read from the arguments that newInstance stores under ARG_PARAM1 and ARG_PARAM2.
     */
    private var mParam1: String? = null
    private var mParam2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mParam1 = it.getString(ARG_PARAM1)
            mParam2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v: View = inflater.inflate(R.layout.fragment_gift_card_list, container, false)

        recyclerView = v.findViewById(R.id.recycler_view)
        swipeRefreshLayout = v.findViewById<View>(R.id.swipe_refresh_layout) as SwipeRefreshLayout
        // Registering this fragment routes the swipe gesture to onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this)
        val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = mLayoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()
        progressBar = v.findViewById<View>(R.id.progressBar) as ProgressBar
        if (progressBar != null) {
            progressBar.progress = 20
        }
        progressBar.secondaryProgress = 50
        // SRC_IN recolours both the indeterminate and the determinate drawables to the same grey.
        progressBar.indeterminateDrawable.setColorFilter(
            Color.parseColor("#c3c3c3"),
            PorterDuff.Mode.SRC_IN
        )
        progressBar.progressDrawable.setColorFilter(
            Color.parseColor("#c3c3c3"),
            PorterDuff.Mode.SRC_IN
        )
        progressBar.visibility = View.GONE

        connectionDetector = ConnectionDetector(activity)
        sessionManager = SessionManager(activity)
        if (connectionDetector.isConnectingToInternet()) {
            // The list load runs for every connected user; Calling_Home.gettingWishlist is added
            // only when the session reports a login.
            LoadEditorsWishList().execute()
            if (sessionManager.getLoginState()) {
                Calling_Home.gettingWishlist(activity)
            }
        } else {
            // If the stored dashboard JSON holds any content, the fragment stays quiet offline;
            // only an empty stored value triggers the alert.
            if (sessionManager.getDashboard_JSON().equals("", ignoreCase = true)) {
                connectionDetector.showSettingsAlert()
            }
        }

        return v
    }

    override fun onRefresh() {
        val isInternetPresent = connectionDetector.isConnectingToInternet()
        if (isInternetPresent) {
            refresh = true
            // A fresh task object is needed for every refresh, since an AsyncTask instance runs
            // only once.
            LoadEditorsWishList().execute()
        } else {
            connectionDetector.showSettingsAlert()
        }
    }

    companion object {

        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        /**
         * Both parameters are kept in the arguments Bundle so they are restored when the system
         * re-creates the fragment.
         */
        fun newInstance(param1: String, param2: String): GiftCardListFragment {
            val fragment = GiftCardListFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The task moves through onPreExecute, then doInBackground off the main thread, then
     * onPostExecute back on the main thread, which shares the fragment's views through the
     * inner-class reference.
     */
    private inner class LoadEditorsWishList : AsyncTask<String?, String?, String?>() {
        override fun onPreExecute() {
            super.onPreExecute()
            progressBar.visibility = View.VISIBLE
        }

        override fun doInBackground(vararg p0: String?): String? {
            var responseStr: String? = null
            try {
                val response: Response? = OkHttp_Call.Calling_Network_GET_HEADER(
                    "https://apiv3.shop.example/rest/V1/geteditors",
                    sessionManager.headerAuth
                )
                if (response?.body != null) {
                    // The body is read completely as a string; a missing body leaves responseStr
                    // null.
                    responseStr = response.body!!.string()
                }
            } catch (exception: IOException) {
                // On an IOException, responseStr stays null and is returned, so onPostExecute
                // skips parsing.
                exception.message
            }
            return responseStr
        }

        override fun onPostExecute(result: String?) {
            progressBar.visibility = View.GONE
            if (refresh) {
                swipeRefreshLayout.isRefreshing = false
            }
            if (result != null) {
                try {
                    val czArray: JSONObject = JSONObject(result)
                    // optString renders a boolean true as "true", so either a boolean or a string
                    // value passes; anything else leaves the list unchanged.
                    if (czArray.optString("success").equals("true")) {
                        val jsonArrayCzData: JSONArray? = czArray.optJSONArray("data")
                        val jsonArrayData: ArrayList<EditorWishListDatum> = ArrayList()
                        // A null data array keeps the previous adapter, while an array of length 0
                        // installs an adapter with no rows.
                        if (jsonArrayCzData != null) {
                            val length: Int = jsonArrayCzData.length()
                            if (length > 0) {
                                for (i in 0 until length) {
                                    // A non-object entry gives a null obj, and the exception it
                                    // causes is caught below, discarding all items parsed so far.
                                    val obj = jsonArrayCzData.optJSONObject(i)
                                    val editorWishListDatum = EditorWishListDatum()
                                    editorWishListDatum.setTitle(obj.optString("title"))
                                    editorWishListDatum.setTagline(obj.optString("tagline"))
                                    editorWishListDatum.setImage(obj.optString("image"))
                                    editorWishListDatum.setCategoryId(obj.optString("category_id"))
                                    editorWishListDatum.setDescription(obj.optString("description"))
                                    editorWishListDatum.setSubtitle(obj.optString("subtitle"))
                                    jsonArrayData.add(editorWishListDatum)
                                }
                            }
                            viewType = ArrayList()
                            viewType.add(1)
                            // activity!! throws if the fragment has been detached; the throw
                            // happens inside the try, so it is only logged and no adapter is set.
                            giftCardListFragAdapter = GiftCardListFragAdapter(activity!!, jsonArrayData, viewType)
                            recyclerView.adapter = giftCardListFragAdapter
                            giftCardListFragAdapter.notifyDataSetChanged()
                        }
                    }
                } catch (ex: Exception) {
                    // Malformed JSON or any other failure during the update is logged, and the
                    // screen keeps its earlier list with the loaders already hidden.
                    ex.printStackTrace()
                }
            }
        }
    }
}
