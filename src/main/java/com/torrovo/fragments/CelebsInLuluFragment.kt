/*
 * Shows a pull-to-refresh list of celebrity entries loaded from a REST endpoint. onCreateView
 * builds the RecyclerView, swipe layout and grey progress bar, then starts a background load only
 * when the connection detector reports connectivity. LoadCelebsInLulu fetches with the session's
 * auth header off the main thread, then on the main thread parses the "data" array into
 * CelebsDatum objects and installs a new adapter. onRefresh and onPostExecute share the refresh
 * flag, which decides whether the swipe indicator is stopped.
 */
package com.torrovo.fragments

import android.annotation.SuppressLint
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
import com.torrovo.Pojo.celebsInLulu.CelebsDatum
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.adapter.CelebsInLuLuFragAdapter
import com.torrovo.luluandsky.Calling_Home
import com.torrovo.luluandsky.R
import com.torrovo.support.SessionManager

import java.io.IOException
import java.util.ArrayList

import okhttp3.Response

import org.json.JSONArray
import org.json.JSONObject

/**
 * A simple [Fragment] subclass.
 * Use the [CelebsInLuluFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class CelebsInLuluFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    // TODO: Rename and change types of parameters
    private var mParam1: String? = null
    private var mParam2: String? = null

    private var recyclerView: RecyclerView? = null
    private var celebsInLuLuAdapter: CelebsInLuLuFragAdapter? = null
    private var connectionDetector: ConnectionDetector? = null
    private var sessionManager: SessionManager? = null
    /**
     * Set only by onRefresh and never cleared, so after the first pull every later load also stops
     * the swipe indicator.
     */
    private var refresh = false
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var progressBar: ProgressBar? = null
    /**
     * Passed to the adapter and rebuilt as the single value 1 on each successful load.
     */
    private var viewType: ArrayList<Int?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read only when the fragment was given a Bundle, as newInstance does.
        if (arguments != null){
            mParam1 = requireArguments()!!.getString(ARG_PARAM1)
            mParam2 = requireArguments()!!.getString(ARG_PARAM2)
        }
    }

    @SuppressLint("ResourceAsColor")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val root: View = inflater.inflate(R.layout.fragment_celebs_in_lulu, container, false)

        recyclerView = root.findViewById(R.id.recycler_view)
        swipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout)
        swipeRefreshLayout?.setOnRefreshListener(this)
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        recyclerView?.itemAnimator = DefaultItemAnimator()

        // The id comes from the payment library's R class, so if the inflated layout has no view
        // with it, progressBar stays null and every later call on it does nothing.
        progressBar = root.findViewById(com.payu.checkoutpro.R.id.progressBar)
        progressBar?.setProgress(20)
        progressBar?.secondaryProgress=50
        // Both the indeterminate and determinate drawables get the same grey tint, and the bar
        // stays hidden until a load starts.
        progressBar?.getIndeterminateDrawable()
            ?.setColorFilter(Color.parseColor("#c3c3c3"), PorterDuff.Mode.SRC_IN);
        progressBar?.getProgressDrawable()
            ?.setColorFilter(Color.parseColor("#c3c3c3"), PorterDuff.Mode.SRC_IN);
        progressBar?.setVisibility(View.GONE)

        connectionDetector = ConnectionDetector(activity)
        sessionManager = SessionManager(activity)

        if (connectionDetector!!.isConnectingToInternet()) {
            LoadCelebsInLulu().execute()
            // The wishlist is fetched only for a logged-in session, after the celeb load has been
            // started.
            if (sessionManager?.loginState!!) {
                Calling_Home.gettingWishlist(activity)
            }
        } else {
            // When offline, the settings alert appears only if the stored dashboard JSON is empty.
            if (sessionManager?.getDashboard_JSON().equals("", ignoreCase = true)) {
                if (connectionDetector != null)
                    connectionDetector!!.showSettingsAlert()
            }
        }

        return root
    }

    /**
     * Called by the swipe layout; setting refresh lets onPostExecute stop the swipe indicator once
     * the reload finishes.
     */
    override fun onRefresh() {
        if (connectionDetector!!.isConnectingToInternet()) {
            refresh = true
            LoadCelebsInLulu().execute()
        } else {
            connectionDetector!!.showSettingsAlert()
        }
    }

    /**
     * An inner class so it can reach the fragment's views and fields; each load creates a new
     * instance because an AsyncTask can run only once.
     */
    private inner class LoadCelebsInLulu : AsyncTask<String?, String?, String?>() {
        override fun onPreExecute() {
            super.onPreExecute()
            progressBar?.visibility = View.VISIBLE
        }

        /**
         * Returns the raw response body, or null when the call throws IOException or the body is
         * null; onPostExecute then leaves the list unchanged.
         */
        override fun doInBackground(vararg params: String?): String? {
            val response: Response?
            try {
                response = OkHttp_Call.Calling_Network_GET_HEADER("https://api.shop.example/rest/V1/getcelebe", sessionManager?.headerAuth)
                return response?.body?.string()
            } catch (e: IOException) {
                e.message
            }
            return null
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onPostExecute(loadCelebsInLulu: String?) {
            // The bar is hidden before parsing, so it goes away even when parsing fails.
            progressBar?.visibility = View.GONE
            if (refresh) {
                swipeRefreshLayout?.isRefreshing = false
            }

            if (loadCelebsInLulu != null) {
                try {
                    val jobj1 : JSONObject = JSONObject(loadCelebsInLulu)
                    // optString turns a boolean true into "true", so both forms pass, while a
                    // missing key gives "" and skips the update.
                    if (jobj1.optString("success") == "true") {
                        // If "data" is missing or is not an array, the previous adapter stays in
                        // place.
                        val dataArray : JSONArray? = jobj1.optJSONArray("data")
                        val celebsdata : ArrayList<CelebsDatum> = ArrayList()
                        if (dataArray != null) {
                            var x = 0
                            val n = dataArray.length()
                            while (x < n) {
                                // Missing fields become empty strings, so {"name":"A"} yields
                                // username "" and image "". A non-object element gives null here,
                                // and the optString call below then throws into the catch, which
                                // drops the whole update.
                                val jo = dataArray.optJSONObject(x)
                                var celeb : CelebsDatum = CelebsDatum()
                                celeb.setName(jo.optString("name"))
                                celeb.setUsername(jo.optString("username"))
                                celeb.setImage(jo.optString("image"))
                                celebsdata.add(celeb)
                                x++
                            }
                            viewType = ArrayList()
                            viewType?.add(1)
                            // If the fragment is detached when the reply arrives, the !! throws
                            // and the catch below leaves the list as it was.
                            celebsInLuLuAdapter = CelebsInLuLuFragAdapter(activity?.getApplicationContext()!!, celebsdata, viewType!!)
                            // A fresh adapter replaces the old one, so a refresh replaces the list
                            // rather than appending to it.
                            recyclerView?.adapter = celebsInLuLuAdapter
                            celebsInLuLuAdapter?.notifyDataSetChanged()
                        }
                    }
                } catch (e: Exception) {
                    // Parse failures are only printed, and the screen keeps its previous contents.
                    e.printStackTrace()
                }
            }
        }
    }

    companion object {
        // TODO: Rename parameter arguments, choose names that match
        // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment CelebsInLuluFragment.
         */
        // TODO: Rename and change types and number of parameters
        fun newInstance(param1: String, param2: String): CelebsInLuluFragment {
            val fragment = CelebsInLuluFragment()
            val args = Bundle()
            // Stored under the same keys that onCreate reads back.
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.setArguments(args)
            return fragment
        }
    }
}
