/*
 * Shows reels in a ViewPager2 backed by the shared realData list, and loads them from the server
 * one page at a time through Retrofit. onCreateView builds the connection detector first, then
 * onViewCreated sets up the adapter and requests page 1. Reaching the last item raises pageCount
 * and calls callApi again. onResponse clears the list on page 1, appends the returned items and
 * refreshes the adapter, while onFailure steps the page back. realData lives in the companion, so
 * every instance and updateData work on the same list.
 */
package com.torrovo.reals.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.app.tiktok.work.PreCachingService
import com.tuyenmonkey.mkloader.MKLoader
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Netwok_Calling.VideoController
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.luluandsky.R
import com.torrovo.reals.adapter.RealsPagerAdapter
import com.torrovo.reals.pojo.DataItem
import com.torrovo.reals.pojo.RealRequest
import com.torrovo.reals.pojo.RealResponse
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RealsHomeFragment : Fragment(R.layout.fragment_reals_home) {

    private var mContext: Context? = null
    private var connectionDetector: ConnectionDetector? = null
    private var mkLoader: MKLoader? = null
    private var sessionManager: SessionManager? = null

    private lateinit var realsPagerAdapter: RealsPagerAdapter
    private var viewPager: ViewPager2? = null
    /**
     * Passed to the adapter, and reset to 2 in onViewCreated before the adapter is built.
     */
    private var selectedPosition: Int = 2
    /**
     * Page counter sent as pageNo: page 1 replaces realData, and higher pages append to it.
     */
    private var pageCount: Int? = 1
    private var pageNo: String? = null

    companion object{
        /**
         * Shared by every instance and by updateData for the life of the process; callApi clears
         * and refills it.
         */
        var realData:ArrayList<DataItem> = ArrayList()
        fun newInstance(): RealsHomeFragment {
            return RealsHomeFragment()
        }

        /**
         * Sets isFollowed on every item whose autherId equals followId and returns true, or
         * returns false with no changes when isUpdate is false. isUpdate must not be null, because
         * the !! throws on null.
         */
        fun updateData(isUpdate: Boolean?, followId: String?, isFollowed: String?): Boolean {
            if (isUpdate!!) {
                for (i in 0 until realData.size ) {
                    if(realData[i].autherId == followId)
                        realData[i].isFollowed = isFollowed
                }
                Log.e("update", "update done")
                return true
            }
            else{
                return false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mContext = activity
        sessionManager = SessionManager(mContext)
        // Keeps the display awake while reels are on screen; the flag is set on the host
        // activity's window.
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        mkLoader = view.findViewById(R.id.mk_loader)
        selectedPosition = 2

        viewPager = view.findViewById(R.id.view_pager_stories)
        realsPagerAdapter = RealsPagerAdapter(this, realData,selectedPosition)
        viewPager?.adapter = realsPagerAdapter
        pageNo = pageCount.toString()
        // connectionDetector is created in onCreateView, which runs before this method, so the !!
        // finds a value here.
        if (connectionDetector?.isConnectingToInternet!!) callApi()
        else connectionDetector?.showSettingsAlert()
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                Log.e("Selected_Page", position.toString())
                // Selecting the last item fetches the next page: with 10 items, position 9 raises
                // pageCount from 1 to 2 and requests page "2".
                if(position == (realData.size -1)){
                    pageCount =pageCount?.plus(1)
                    pageNo = pageCount.toString()
                    if (connectionDetector?.isConnectingToInternet!!) callApi()
                    else connectionDetector?.showSettingsAlert()
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.e("Selected_Page", "call on create view")
        // Created here rather than in onViewCreated because onViewCreated reads it straight away;
        // super inflates the layout given to the constructor.
        connectionDetector = ConnectionDetector(activity)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            Log.e("video pause", "=====> ")
        }
    }

    private fun callApi() {

        mkLoader?.visibility = View.VISIBLE
        // A client is built with the session's auth header on every call.
        val retrofit = RetrofitClient.getRetrofitClientUserHeader(sessionManager?.headerAuth)

        val realsListApi = retrofit.create(VideoController::class.java)
        val request = RealRequest()
        // Logged-out users are sent as customer "0"; loginState must be non-null for the !!.
        if(sessionManager?.loginState!!) request.customerid = sessionManager?.userId
        else request.customerid = "0"
        request.page = pageNo
        val call = realsListApi.getRealList(request)
        call.enqueue(object : Callback<RealResponse> {
            override fun onResponse(
                call: Call<RealResponse>,
                response: Response<RealResponse>
            ) {
                try {
                    mkLoader?.visibility = View.GONE
                    // Stores the response's databind in the global AppConstant.MY_PROFILE_IMAGE,
                    // which becomes null when the body is missing.
                    AppConstant.MY_PROFILE_IMAGE = response.body()?.databind
                    if(pageCount != null){
                        // Page 1 replaces the list, so a fresh load does not keep items from an
                        // earlier load.
                        if(pageCount == 1) realData.clear()
                    }
                    response.body()?.data?.let { realData.addAll(it) }
                    Log.e("Selected_Page size", realData.size.toString())
                    // Refreshes when there is anything to show, or on page 1 so that a cleared
                    // list shows as empty.
                    if (realData.isNotEmpty() || pageCount == 1) {
                        realsPagerAdapter.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<RealResponse>, t: Throwable) {
                // pageCount steps back from a failed later page, so the next request asks for the
                // same page again.
                mkLoader?.visibility = View.GONE
                if ((pageCount ?: 1) > 1) {
                    pageCount = pageCount?.minus(1)
                    pageNo = pageCount.toString()
                }
            }
        })
    }

    /**
     * Collects each item's videoUrl, nulls included, into a string array under KEY_STORY_DATA and
     * enqueues one PreCachingService run through WorkManager.
     */
    private fun startPreCaching(dataList: ArrayList<DataItem>) {
        val videoUrls = mutableListOf<String?>()
        dataList.forEach { storyItem ->
            videoUrls.add(storyItem.videoUrl)
        }
        val inputData = Data.Builder()
            .putStringArray(AppConstant.KEY_STORY_DATA, videoUrls.toTypedArray())
            .build()
        val oneTimeWorkRequest =
            OneTimeWorkRequest.Builder(PreCachingService::class.java)
                .setInputData(inputData)
                .build()
        WorkManager.getInstance(requireContext()).enqueue(oneTimeWorkRequest)
    }

}
