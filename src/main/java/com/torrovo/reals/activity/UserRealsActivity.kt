/*
 * Shows a user's reels in a ViewPager2, starting from a reel list and position passed in the
 * launching intent, and fetches more pages of reels from the profile endpoint. The page number
 * starts from the intent's "page" extra and goes up in the page-change callback, which calls
 * callApi. The shared isLoading flag stops that callback from starting a request while one is
 * pending. Responses are added to reelsMyVideos, the list the adapter was built with.
 * updateRealsData rewrites the follow state of reels by one author, and the back key returns
 * result code 203.
 */
package com.torrovo.reals.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.app.tiktok.pojo.RealsProfileRequest
import com.app.tiktok.work.PreCachingService
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Netwok_Calling.VideoController
import com.torrovo.luluandsky.R
import com.torrovo.reals.adapter.RealsProfilePagerAdapter
import com.torrovo.reals.pojo.DataItem
import com.torrovo.reals.pojo.RealsProfileResponse
import com.torrovo.reals.pojo.ReelsItem
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserRealsActivity : AppCompatActivity() {
    private var mContext: Context? = null
    private var sessionManager: SessionManager? = null
    /**
     * The list passed to the adapter in onCreate; callApi appends fetched reels to it and then
     * notifies the adapter.
     */
    var reelsMyVideos = arrayListOf<ReelsItem?>()
    private var realsProfilePagerAdapter: RealsProfilePagerAdapter? = null
    private var viewPager: ViewPager2? = null
    private var pageCount: Int? = 1
    private var pageNo: String? = null
    private var selectedPosition: Int? = null
    private var userId: String? = null
    /**
     * True from the moment callApi enqueues a request until either callback runs.
     */
    private var isLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_reals)
        mContext = this
        sessionManager = SessionManager(mContext!!)

        // A missing "page" extra gives 0, so the first request then asks for page "0".
        pageCount = intent.getIntExtra("page", 0)
        selectedPosition = intent.getIntExtra("selectedPosition", 0)
        userId = intent.getStringExtra("userId")
        // Without a "reals" extra, casting null to ArrayList throws; the catch swallows it and the
        // pager starts from the empty initial list.
        try {
            reelsMyVideos =
                intent.getParcelableArrayListExtra<ReelsItem?>("reals") as ArrayList<ReelsItem?>
        } catch (_: Exception) {
        }

        // pageNo is the string sent as request.page and must be refreshed whenever pageCount
        // changes.
        pageNo = pageCount.toString()

        viewPager = findViewById(R.id.view_pager_reals)

        realsProfilePagerAdapter = RealsProfilePagerAdapter(this, reelsMyVideos)
        viewPager?.adapter = realsProfilePagerAdapter
        // The jump is made after the adapter is set, so there are items to move to, and without
        // animation.
        viewPager?.setCurrentItem(selectedPosition!!, false)
        // Requests the current pageNo at once, before any swipe.
        callApi()

        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                Log.e("Selected_Page", position.toString())
                // Load the next page once the last reel is shown
                if (position == (reelsMyVideos.size - 1) && !isLoading) {
                    // Each time the last reel is selected while no request is pending, the page
                    // number goes up by one, e.g. 5
                    // reels on page 1: selecting position 4 requests page "2".
                    pageCount = pageCount?.plus(1)
                    pageNo = pageCount.toString()
                    callApi()
                }

            }
        })
    }

    override fun onBackPressed() {
        val returnIntent = Intent()
        returnIntent.putExtra("updateTab", true)
        // The caller receives code 203 with "updateTab" set to true.
        setResult(203, returnIntent)
        finish()
    }

    /**
     * Retrofit on Android runs these callbacks on the main thread, so they can change the list and
     * the adapter directly.
     */
    private fun callApi() {
        val controller: VideoController =
            RetrofitClient.getRetrofitClientUserHeader(sessionManager?.headerAuth)
                .create(VideoController::class.java)

        val request = RealsProfileRequest()
        // On one's own profile, userid is "0". Otherwise userid is the profile owner from the
        // intent, and customerid is the session user, or "0" when logged out.
        if (sessionManager?.isMyProfile!!) {
            request.customerid = sessionManager?.userId
            request.userid = "0"
        } else {
            if (sessionManager?.loginState!!) {
                request.customerid = sessionManager?.userId
            } else {
                request.customerid = "0"
            }
            request.userid = userId

        }
        request.page = pageNo

        // Set before enqueueing, so a page change during the request does not start another one.
        isLoading = true
        val call = controller.getRealsProfileData(request)
        call.enqueue(object : Callback<RealsProfileResponse> {
            override fun onResponse(
                call: Call<RealsProfileResponse>,
                response: Response<RealsProfileResponse>
            ) {
                isLoading = false
                try {
                    // A missing body, data or reels list throws and is caught below, leaving the
                    // list unchanged. Because isLoading is already cleared, selecting the last
                    // reel again asks for the next page number.
                    if (response.body()!!.data!!.reels!!.size > 0) {
                        reelsMyVideos.addAll(response.body()!!.data!!.reels!!)
                        realsProfilePagerAdapter!!.notifyDataSetChanged()
                        Log.e(
                            "reels Videos ==> ",
                            "" + reelsMyVideos.size
                        )
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<RealsProfileResponse>, t: Throwable) {
                // Clearing the flag lets a later selection of the last reel request again, with
                // pageCount already advanced.
                isLoading = false
                Toast.makeText(mContext, t.message, Toast.LENGTH_SHORT).show()
            }
        })

    }


    /**
     * Puts each item's videoUrl into a string array, with null URLs left as null slots, and
     * enqueues a one-time PreCachingService job that gets the array under
     * AppConstant.KEY_STORY_DATA.
     */
    private fun startPreCachingNew(dataList: ArrayList<DataItem>) {
        val dataArray = arrayOfNulls<String>(dataList.size)
        for (i in dataList.indices) dataArray[i] = dataList[i].videoUrl

        val stringArray: androidx.work.Data =
            androidx.work.Data.Builder().putStringArray(
                AppConstant.KEY_STORY_DATA,
                dataArray
            ).build()

        val preCacheTask: OneTimeWorkRequest? =
            OneTimeWorkRequest.Builder(PreCachingService::class.java).setInputData(
                stringArray
            ).build()

        WorkManager.getInstance(mContext!!).enqueue(preCacheTask!!)
    }

    /**
     * isUpdate must not be null. When it is true, isFollowed is set on every reel whose autherId
     * equals followId. For example, followId "7" with isFollowed "1" marks every reel by that
     * author, and the call returns true. When it is false, nothing changes and the call returns
     * false.
     */
    fun updateRealsData(
        isUpdate: Boolean?,
        followId: String?,
        isFollowed: String?
    ): Boolean {
        var updated = false
        if (isUpdate!!) {
            for (i in 0 until reelsMyVideos.size) {
                if (reelsMyVideos[i]?.autherId == followId) {
                    reelsMyVideos[i]?.isFollowed = isFollowed
                }
            }
            Log.e("update", "update done")
            updated = true
        }
        return updated
    }
}
