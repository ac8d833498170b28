/*
 * Shows the user's saved reels in a three-column grid and loads more pages from the server as the
 * user scrolls to the bottom. The first page comes from the fragment arguments under "savedReals".
 * Later pages come from loadMoreItems and are appended to that same list, which is also handed to
 * the adapter. The scroll listener, the page counter and the isLoading and isLastPage flags gate
 * each request and stop paging once a page comes back empty. Tapping an item converts the list to
 * ReelsItem objects and opens UserRealsActivity through whichever host activity isUserProfile
 * names.
 */
package com.torrovo.reals.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.tiktok.pojo.RealsProfileRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Netwok_Calling.VideoController
import com.torrovo.Utils.OnItemClick
import com.torrovo.luluandsky.R
import com.torrovo.reals.activity.ReelsMyProfileActivity
import com.torrovo.reals.activity.UserProfileActivity
import com.torrovo.reals.activity.UserRealsActivity
import com.torrovo.reals.adapter.MySavedAdapter
import com.torrovo.reals.pojo.RealsProfileResponse
import com.torrovo.reals.pojo.ReelsItem
import com.torrovo.reals.pojo.SavedReelsItem
import com.torrovo.support.SessionManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class MySavedFragment : Fragment(),OnItemClick {
    private var param1: String? = null
    private var param2: String? = null

    private var myVideosAdapter:MySavedAdapter? = null
    private lateinit var recyclerView:RecyclerView
    /**
     * Filled from the arguments in onCreateView and grown by loadMoreItems. This same reference is
     * passed to MySavedAdapter, and notifyDataSetChanged is called after each append.
     */
    private var reelsMySavedVideos: ArrayList<SavedReelsItem?>? = null
    private var reelsMyVideos: ArrayList<ReelsItem>? = null
    private var mContext: Context? = null
    private var sessionManager: SessionManager? = null
    private var userId: String? = null
    private var isUserProfile: Boolean? = null
    private var progress: ProgressBar? = null
    private lateinit var nested_scroll: NestedScrollView

    private var tvNoData:TextView?=null

    private var count = 3
    /**
     * The most recently requested page. It is incremented before each load and decremented when
     * that load fails, so the next scroll to the bottom requests the same page again.
     */
    private var page=1
    /**
     * Set before a request starts and cleared in both callbacks, so scroll events that arrive
     * while a page is loading do not start another request.
     */
    private var isLoading = false
    /**
     * Set once a page returns a null or empty savedReels list. After that, scrolling never
     * triggers another load.
     */
    private var isLastPage = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
        mContext = activity
        sessionManager = SessionManager(mContext)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_my_videos, container, false)

        nested_scroll = view.findViewById(R.id.nested_scroll)
        recyclerView = view.findViewById(R.id.recycler_videos)
        progress = view.findViewById(R.id.progress)
        tvNoData = view.findViewById(com.cyranor.scan.R.id.tv_no_data)

        // Expects the host to supply the "savedReals" list and the "isUserProfile" flag.
        // isUserProfile falls back to false when that key is absent.
        arguments!!.apply {
            reelsMySavedVideos = getParcelableArrayList<SavedReelsItem>("savedReals")
            isUserProfile = getBoolean("isUserProfile",false)
        }

        // Shows the no-data text when the initial list is empty. Items appended later do not
        // change this visibility.
        if (reelsMySavedVideos!!.size > 0) {
            tvNoData!!.visibility = View.GONE
        } else {
            tvNoData!!.visibility = View.VISIBLE
        }

        myVideosAdapter = MySavedAdapter(requireContext(),reelsMySavedVideos,this)
        val layoutManager: GridLayoutManager = GridLayoutManager(requireContext(), 3)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = myVideosAdapter
        // Disabling the RecyclerView's own nested scrolling leaves scrolling to the
        // NestedScrollView, which the listener below watches for the bottom edge.
        recyclerView.isNestedScrollingEnabled = false

        // Load the next page once the scroll reaches the bottom of the content
        nested_scroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY == v.getChildAt(0).measuredHeight - v.measuredHeight && !isLoading && !isLastPage) {
                // The bottom is reached when scrollY equals the child height minus the viewport
                // height. For example, with a 2400 px child in a 1600 px viewport, the load starts
                // at scrollY 800.
                page++
                isLoading = true
                loadMoreItems()
                progress!!.visibility = View.VISIBLE
                Log.e("call api","load more")
            }
        })

        return view
    }

    /**
     * Builds an authenticated request for the current page, with the session's customer id and
     * userid "0". On success it appends savedReels and refreshes the adapter. Any failure rolls
     * page back and shows a toast.
     */
    private fun loadMoreItems() {
        val retrofitClient: Retrofit =
            RetrofitClient.getRetrofitClientUserHeader(sessionManager?.getHeaderAuth())
        val videoController: VideoController = retrofitClient.create(VideoController::class.java)
        val realsProfileRequest = RealsProfileRequest(null,null,null,7,null)
        realsProfileRequest.customerid = sessionManager?.getUserId()
        realsProfileRequest.userid = "0"
        realsProfileRequest.page = page.toString()
        val call = videoController.getRealsProfileData(realsProfileRequest)
        call.enqueue(object : Callback<RealsProfileResponse> {
            override fun onResponse(call: Call<RealsProfileResponse>, response: Response<RealsProfileResponse>) {
                isLoading = false
                try {
                    progress!!.visibility = View.GONE
                    // A null body, or null data on the next line, throws inside the try. The catch
                    // below then rolls the page back.
                    val realsProfileResponse = response.body()!!
                    val reelsArrayFavorite = realsProfileResponse.data!!.savedReels
                    if (reelsArrayFavorite != null){
                        reelsMySavedVideos?.addAll(reelsArrayFavorite)
                    }
                    // A null or empty page means no more saved reels. It sets isLastPage even
                    // though nothing was appended.
                    if (reelsArrayFavorite.isNullOrEmpty()) {
                        isLastPage = true
                    }
                    myVideosAdapter!!.notifyDataSetChanged()

                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    page--
                    context?.let { Toast.makeText(it, "Unable to load more videos", Toast.LENGTH_SHORT).show() }
                }
            }

            // Network or conversion failure: clears the loading flag and undoes the increment made
            // in the scroll listener.
            override fun onFailure(call: Call<RealsProfileResponse>, t: Throwable) {
                isLoading = false
                page--
                progress!!.visibility = View.GONE
                context?.let { Toast.makeText(it, t.message, Toast.LENGTH_SHORT).show() }
            }

        })
    }


    /**
     * Round-trips the list through Gson JSON to turn each SavedReelsItem into a ReelsItem. Fields
     * carry over only where the serialized names match. The intent passes the current page, the
     * tapped position and userId "0".
     */
    override fun onClick(type: String, position: Int) {
        val gson = Gson()

        val jsonText: String = gson.toJson(reelsMySavedVideos)
        val userListType = object : TypeToken<java.util.ArrayList<ReelsItem>>() {}.type
        reelsMyVideos = gson.fromJson(jsonText, userListType)

        val intent = Intent(requireContext(), UserRealsActivity::class.java)
        intent.putExtra("page",page)
        intent.putExtra("selectedPosition",position)
        intent.putExtra("userId","0")
        intent.putParcelableArrayListExtra(
            "reals",
            reelsMyVideos
        )
        // Casts the host to the activity type that isUserProfile names, so any other host throws
        // here. The result for request code 203 goes to that activity, not to this fragment.
        if (isUserProfile!!){
            (activity as UserProfileActivity).startActivityForResult(intent,203)
        }else{
            (activity as ReelsMyProfileActivity).startActivityForResult(intent,203)
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment MySavedFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            MySavedFragment().apply {
                // Stores only param1 and param2, which onCreate reads back.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

}
