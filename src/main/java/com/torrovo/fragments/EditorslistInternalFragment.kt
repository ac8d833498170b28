/*
 * Shows a scrolling list of editor entries fetched from the shop's geteditors endpoint, with
 * pull-to-refresh. onCreateView builds the list and a hidden grey progress bar, then either starts
 * LoadEditorsWishList or, when offline, may show a settings prompt. onRefresh starts the same task
 * again and sets the refresh flag. The task shows the bar, fetches the body on a worker thread,
 * then hides the bar, stops the swipe spinner and parses each item into EditorWishListDatum. The
 * parsed items then go into a new EditorWishListFragAdapter on the RecyclerView.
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
import com.torrovo.adapter.EditorWishListFragAdapter
import com.torrovo.luluandsky.Calling_Home
import com.torrovo.luluandsky.R
import com.torrovo.support.SessionManager

import java.io.IOException

import org.json.JSONObject

class EditorslistInternalFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    private var recyclerView: RecyclerView? = null
    private var wishListFragAdapter: EditorWishListFragAdapter? = null
    private var viewType: ArrayList<Int>? = null

    private var progressBar: ProgressBar? = null

    /**
     * Only onRefresh sets this, so onPostExecute stops the swipe spinner only for pull-triggered
     * loads and not for the first load from onCreateView.
     */
    private var refresh: Boolean = false

    private var connectionDetector: ConnectionDetector? = null
    private var sessionManager: SessionManager? = null

    private var swipeRefreshLayout: SwipeRefreshLayout? = null

    /**
     * Filled in onCreate from the Bundle that newInstance writes under ARG_PARAM1 and ARG_PARAM2.
     */
    private var mParam1: String? = null
    private var mParam2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The null check keeps requireArguments from throwing when the fragment was built without
        // newInstance.
        if (arguments != null) {
            mParam1 = requireArguments().getString(ARG_PARAM1)
            mParam2 = requireArguments().getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_celebs_in_lulu, container, false)


        recyclerView = v.findViewById<RecyclerView>(R.id.recycler_view)
        swipeRefreshLayout = v.findViewById<View>(R.id.swipe_refresh_layout) as SwipeRefreshLayout
        // The fragment itself is the listener, so a pull-down gesture lands in onRefresh.
        swipeRefreshLayout!!.setOnRefreshListener(this)

        val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(activity)
        recyclerView?.layoutManager = mLayoutManager
        recyclerView?.itemAnimator = DefaultItemAnimator()
        progressBar = v.findViewById(R.id.progressBar)
        if (progressBar != null) {
            progressBar!!.progress = 20
        }
        progressBar?.secondaryProgress = 50
        // SRC_IN paints both drawables in the flat grey while keeping their shapes; the bar then
        // starts hidden, and only the task's onPreExecute shows it.
        progressBar?.indeterminateDrawable?.setColorFilter(Color.parseColor("#c3c3c3"), PorterDuff.Mode.SRC_IN)
        progressBar?.progressDrawable?.setColorFilter(Color.parseColor("#c3c3c3"), PorterDuff.Mode.SRC_IN)
        progressBar?.visibility = View.GONE

        connectionDetector = ConnectionDetector(activity)
        sessionManager = SessionManager(activity)
        val isInternetPresent = connectionDetector!!.isConnectingToInternet()
        if (isInternetPresent) {
            // The editor list is fetched whether or not the user is logged in; only the extra
            // wishlist call below depends on the login state.
            LoadEditorsWishList().execute()
            val isLoggedIn = sessionManager!!.loginState
            if (isLoggedIn) {
                Calling_Home.gettingWishlist(activity)
            }
        } else {
            // The null-safe equals returns false for a null dashboard JSON, so the alert appears
            // only when the stored value is exactly empty; any cached content keeps the offline
            // screen silent.
            if (sessionManager != null && sessionManager?.getDashboard_JSON().equals("", ignoreCase = true)) {
                connectionDetector?.showSettingsAlert()
            }
        }
        return v
    }

    override fun onRefresh() {
        // connectionDetector is created in onCreateView, so this relies on the view having been
        // built first; the !! throws otherwise.
        val isInternetPresent = connectionDetector!!.isConnectingToInternet()
        if (isInternetPresent) {
            refresh = true
            // Each pull starts a new task instance, because an AsyncTask can be executed only
            // once.
            LoadEditorsWishList().execute()
        } else {
            connectionDetector?.showSettingsAlert()
        }
    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        /**
         * Both strings go into the arguments Bundle, which survives fragment re-creation, and are
         * read back in onCreate.
         */
        fun newInstance(param1: String, param2: String): EditorslistInternalFragment {
            val fragment = EditorslistInternalFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * As an inner class it reads and writes the fragment's views and fields. onPreExecute and
     * onPostExecute run on the main thread, and doInBackground runs between them on a worker
     * thread.
     */
    private inner class LoadEditorsWishList : AsyncTask<String?, String?, String?>() {
        protected override fun onPreExecute() {
            super.onPreExecute()
            if (progressBar != null) {
                progressBar!!.visibility = View.VISIBLE
            }
        }

        protected override fun doInBackground(vararg params: String?): String? {
            var jsonObject: String? = null
            try {
                // sessionManager!! requires onCreateView to have run, and the header value it
                // supplies is sent with the GET request.
                val response = OkHttp_Call.Calling_Network_GET_HEADER(
                    "https://apiv3.shop.example/rest/V1/geteditors",
                    sessionManager!!.headerAuth
                )
                if (response?.body != null) {
                    // string() reads the whole body at once. If there is no body or an IOException
                    // occurs, null is returned, and onPostExecute then only hides the spinners.
                    jsonObject = response.body!!.string()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return jsonObject
        }

        protected override fun onPostExecute(result: String?) {
            if (progressBar != null) {
                progressBar!!.visibility = View.GONE
            }
            if (refresh) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout!!.isRefreshing = false
                }
            }
            if (result != null) {
                try {
                    val czArray: JSONObject = JSONObject(result)
                    // optString turns a JSON boolean into text, so both {"success":true} and
                    // {"success":"true"} pass. A missing key yields "", which skips parsing and
                    // leaves the current list on screen.
                    if (czArray.optString(
                            "success"
                        ).equals("true")
                    ) {
                        val jsonArrayCzData = czArray.optJSONArray("data")
                        val jsonArrayData: ArrayList<EditorWishListDatum> = ArrayList()
                        // A missing data array leaves the old adapter in place, but an empty array
                        // still builds an adapter around an empty list and so clears the display.
                        if (jsonArrayCzData != null) {
                            val length = jsonArrayCzData.length()
                            if (length > 0) {
                                for (i in 0 until length) {
                                    // A missing field comes back from optString as "". A
                                    // non-object element makes obj null, and the resulting
                                    // exception is caught below, which abandons the whole update.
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
                            // The adapter receives a one-element view-type list holding 1.
                            viewType?.add(1)
                            // No adapter is created once the fragment is detached
                            wishListFragAdapter = activity?.let { EditorWishListFragAdapter(it, jsonArrayData, viewType!!) }
                            recyclerView?.adapter = wishListFragAdapter
                            wishListFragAdapter?.notifyDataSetChanged()
                        }
                    }
                } catch (ex: Exception) {
                    // Any parse or mapping failure is only logged; the progress bar and spinner
                    // are already hidden, and the list keeps its previous contents.
                    ex.printStackTrace()
                }
            }
        }
    }
}
