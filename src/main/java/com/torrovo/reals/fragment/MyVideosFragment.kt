/*
 * Shows a three-column grid of reels passed in through the fragment arguments. When the outer
 * scroll view reaches its bottom, it appends further pages from the server. A tap opens the reel
 * player, and a delete tap removes the reel after a confirmation dialog. The list read from the
 * arguments is the one given to the adapter: paging appends to it, deletion removes from it, and
 * each change is followed by notifyDataSetChanged. onCreate must run before onCreateView, because
 * the session it builds supplies the auth header and ids for every request.
 */
package com.torrovo.reals.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.tiktok.pojo.RealsProfileRequest
import com.tuyenmonkey.mkloader.MKLoader
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Netwok_Calling.VideoController
import com.torrovo.Utils.OnItemClick
import com.torrovo.luluandsky.R
import com.torrovo.reals.activity.ReelsMyProfileActivity
import com.torrovo.reals.activity.UserProfileActivity
import com.torrovo.reals.activity.UserRealsActivity
import com.torrovo.reals.adapter.MyVideosAdapter
import com.torrovo.reals.pojo.RealsDelete
import com.torrovo.reals.pojo.RealsDeleteRequest
import com.torrovo.reals.pojo.RealsDeleteResponse
import com.torrovo.reals.pojo.RealsProfileResponse
import com.torrovo.reals.pojo.ReelsItem
import com.torrovo.support.SessionManager

import kotlin.jvm.JvmStatic

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keys under which newInstance stores its two strings; onCreate reads them back into param1 and
 * param2.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class MyVideosFragment : Fragment(), OnItemClick, RealsDelete {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Number of the last page requested. It starts at 1, so the first scroll to the bottom asks
     * for page 2, and it is also passed to the player screen on a tap.
     */
    private var page = 1
    /**
     * Set in onCreateView from the "isUserProfile" argument, defaulting to false, so it is
     * non-null once the view exists. It chooses both the request ids and the expected host
     * activity type.
     */
    private var isUserProfile:Boolean? =null
    private var userName: String? = null
    private var name: String? = null
    private var mkLoader: MKLoader? = null
    private var profileImageUrl: String? = null
    private var mContext: Context? = null
    private var sessionManager: SessionManager? = null
    /**
     * Filled from the "reals" argument and handed to the adapter; pagination appends to it and
     * deletion removes from it.
     */
    private var reelsMyVideos: ArrayList<ReelsItem?>? = null
    private var userId: String? = null
    private lateinit var nestedScroll: NestedScrollView
    private lateinit var recyclerView: RecyclerView
    private var progress: ProgressBar? = null
    private var tvNoData: TextView? = null
    private var myVideosAdapter: MyVideosAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
        // The session is built from the host activity here, before any view or request exists.
        mContext = activity as Context?
        sessionManager = SessionManager(mContext)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_my_videos, container, false)
        nestedScroll = view.findViewById(R.id.nested_scroll)
        recyclerView = view.findViewById(R.id.recycler_videos)
        progress = view.findViewById(R.id.progress)
        tvNoData = view.findViewById(com.cyranor.scan.R.id.tv_no_data)
        mkLoader = view.findViewById(R.id.mk_loader)

        // The size check below requires the arguments to hold a "reals" list.
        val bundle = arguments!!
        reelsMyVideos = bundle.getParcelableArrayList("reals");
        userId = bundle.getString("authorId");
        isUserProfile = bundle.getBoolean("isUserProfile",false);
        // The no-data label is first set here, from the list as first passed in.
        if (reelsMyVideos!!.size > 0) {
            tvNoData!!.setVisibility(View.GONE)
        } else {
            tvNoData!!.setVisibility(View.VISIBLE)
        }
        // The fragment is passed twice, once as the tap listener and once as the delete listener.
        myVideosAdapter = MyVideosAdapter(requireContext(), reelsMyVideos, isUserProfile, this, this)
        val manager = GridLayoutManager(requireContext(), 3)
        recyclerView.layoutManager = manager
        recyclerView.adapter = myVideosAdapter
        // The RecyclerView sits inside this NestedScrollView, so the outer view's scroll position
        // decides when to fetch the next page.
        nestedScroll.setOnScrollChangeListener { v: NestedScrollView, _, scrollY: Int, _, _ ->
            // Check if the NestedScrollView is scrolled to the bottom
            if (scrollY == v.getChildAt(0).measuredHeight - v.measuredHeight) {
                // This fires only when scrollY equals the content height minus the viewport
                // height. For example, a 2400 px child in an 1800 px view triggers at scrollY 600,
                // and it fires again on every return to that exact offset.
                page++
                // Scrolled to bottom, fetch more data
                loadMoreItems()
                // The request was only enqueued above, so the spinner stays visible until either
                // callback hides it.
                progress!!.visibility = View.VISIBLE
                Log.e("call api", "load more")
            }
        }
        return view
    }

    /**
     * Builds a profile-reels request for the current page with the session's auth header, then
     * appends the returned reels to the shared list.
     */
    private fun loadMoreItems() {
        val retrofit = RetrofitClient.getRetrofitClientUserHeader(sessionManager?.getHeaderAuth())
        val apiController: VideoController = retrofit.create(VideoController::class.java)
        val request = RealsProfileRequest()
        // On another user's profile, customerid is the viewer ("0" when logged out) and userid is
        // that author. On the own-profile screen, customerid is the session user and userid is
        // "0".
        if (isUserProfile==true){
            //if login
            if (sessionManager?.loginState!!){
                request.customerid = sessionManager?.userId
            }else{
                request.customerid = "0"
            }
            request.userid = userId
        }else{
            request.customerid = sessionManager?.userId
            request.userid = "0"
        }
        // The page is sent as a string; after two scrolls to the bottom it is "3".
        request.page = page.toString()
        val call = apiController.getRealsProfileData(request)
        call.enqueue(object : Callback<RealsProfileResponse> {
            override fun onResponse(call: Call<RealsProfileResponse>, response: Response<RealsProfileResponse>) {
                try {
                    progress!!.visibility = View.GONE
                    // A missing body or data makes the non-null assertions throw, which lands in
                    // the catch below and rolls the page back.
                    val commonResponse = response.body()!!
                    val reelResponse = commonResponse.data
                    val reelsItemArrayList = reelResponse!!.reels
                    if (reelsItemArrayList != null) {
                        // A null reels list leaves the list unchanged, but the adapter is still
                        // refreshed.
                        reelsMyVideos?.addAll(reelsItemArrayList)
                    }
                    myVideosAdapter!!.notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Undoing the increment made in the scroll listener lets the next scroll to
                    // the bottom ask for the same page again.
                    page--
                    context?.let { Toast.makeText(it, "Unable to load more videos", Toast.LENGTH_SHORT).show() }
                }
            }

            override fun onFailure(call: Call<RealsProfileResponse>, t: Throwable) {
                progress!!.visibility = View.GONE
                // A network failure rolls the page back the same way a failed parse does.
                page--
                context?.let { Toast.makeText(it, t.message, Toast.LENGTH_SHORT).show() }
            }
        })
    }

    /**
     * Opens the reel player at the tapped position, passing the current page, the author id and
     * the whole loaded list.
     */
    override fun onClick(type: String, position: Int) {
        val goToVideo = Intent(requireContext(), UserRealsActivity::class.java)
        goToVideo.putExtra("page", page)
        goToVideo.putExtra("selectedPosition", position)
        goToVideo.putExtra("userId", userId)
        goToVideo.putParcelableArrayListExtra("reals", reelsMyVideos)
        // The host activity is cast by mode: UserProfileActivity for another user's profile,
        // ReelsMyProfileActivity otherwise. A host of any other type makes the non-null assertion
        // throw.
        if (isUserProfile!!) {
            val userProfileActivity = activity as UserProfileActivity?
            userProfileActivity!!.startActivity(goToVideo)
        }else{
            val myProfileActivity = activity as ReelsMyProfileActivity?
            myProfileActivity!!.startActivity(goToVideo)
        }
    }

    /**
     * A delete tap from the adapter only opens the dialog; the server call waits for the user's
     * confirmation.
     */
    override fun onRealsDelete(position: Int) {
        openConformationDialog(position)
    }
    /**
     * Sends a delete request for the reel at the given position and shows the loader until either
     * callback runs.
     */
    private fun deleteReals(position: Int) {
        if (mkLoader != null)
            mkLoader!!.setVisibility(View.VISIBLE)
        val retrofit = RetrofitClient.getRetrofitClientUserHeader(sessionManager?.getHeaderAuth())
        val apiController = retrofit.create(VideoController::class.java)
        val deleteRequest = RealsDeleteRequest()
        deleteRequest.customerid = sessionManager?.userId
        // The reel object itself is kept, not just its index, so a later removal targets this reel
        // even if pagination has appended items in the meantime. remove drops the first element
        // equal to it.
        val reel = reelsMyVideos!![position]
        deleteRequest.reelid = reel?.id
        val call = apiController.deleteReals(deleteRequest)
        call.enqueue(object : Callback<RealsDeleteResponse> {
            override fun onResponse(call: Call<RealsDeleteResponse>, response: Response<RealsDeleteResponse>) {
                // The loader is hidden before the result is checked, so a reply whose success
                // field is anything other than the string "true" leaves the list untouched and
                // shows no message.
                if (mkLoader != null)
                    mkLoader!!.setVisibility(View.GONE)
                try {
                    // The item captured when the request was built is removed once the server
                    // call succeeds.
                    if (response.body()?.success == "true") {
                        reelsMyVideos!!.remove(reel)
                        myVideosAdapter!!.notifyDataSetChanged()
                        // The empty-state label is re-evaluated after removal; deleting the only
                        // remaining reel shows it.
                        tvNoData?.visibility = if (reelsMyVideos!!.isEmpty()) View.VISIBLE else View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<RealsDeleteResponse>, t: Throwable) {
                if (mkLoader != null)
                    mkLoader!!.setVisibility(View.GONE)
                Toast.makeText(requireContext(), t.message, Toast.LENGTH_SHORT).show()
            }
        })
    }
    /**
     * Inflates the custom delete layout, fills in its title and message, and wires its two
     * buttons. Only OK calls deleteReals, with the position captured when the dialog opened.
     */
    private fun openConformationDialog(position: Int) {
        val view = LayoutInflater.from(activity as Context?).inflate(R.layout.dialog_reals_delete, null)
        val dialog = AlertDialog.Builder(requireActivity())
        dialog.setView(view)
        val tv_dialog_title = view.findViewById<TextView>(com.cyranor.scan.R.id.tv_dialog_title)
        val tv_dialog_message = view.findViewById<TextView>(com.cyranor.scan.R.id.tv_dialog_message)
        tv_dialog_title.text = "Delete Video"
        tv_dialog_message.text = "Are you sure, want to delete video?"
        val btn_dialog_cancel = view.findViewById<Button>(com.cyranor.scan.R.id.btn_dialog_cancel)
        val btn_dialog_ok = view.findViewById<Button>(com.cyranor.scan.R.id.btn_dialog_ok)
        val alertDialog = dialog.create()
        // A transparent window background means only the inflated layout's own background is
        // drawn, not the default dialog frame.
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.show()
        btn_dialog_cancel.setOnClickListener { v: View? ->
            alertDialog.dismiss()
        }
        // The dialog is dismissed before the request starts, so the loader in deleteReals is the
        // only sign of progress.
        btn_dialog_ok.setOnClickListener { v: View? ->
            alertDialog.dismiss()
            deleteReals(position)
        }
    }



    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment MyVideosFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String): MyVideosFragment {
            // Stores only the two strings under ARG_PARAM1 and ARG_PARAM2, while onCreateView
            // reads "reals", "authorId" and "isUserProfile" from the same arguments.
            val bundle = Bundle()
            val fragment = MyVideosFragment()
            bundle.putString(ARG_PARAM1, param1)
            bundle.putString(ARG_PARAM2, param2)
            fragment.arguments = bundle
            return fragment
        }
    }
}
