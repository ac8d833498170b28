/*
 * Shows the follower entries passed in through the fragment arguments in a RecyclerView and
 * handles clicks the adapter reports back through OnItemClick. newInstance must be used so
 * onCreate can read the list and create the SessionManager before onCreateView builds the adapter.
 * An "openProfile" click opens UserProfileActivity for that row's customerId. Any other click
 * sends a type-0 follow request for the row. On success the entry is removed from the list the
 * adapter was given, and the adapter is refreshed.
 */
package com.torrovo.reals.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Netwok_Calling.VideoController
import com.torrovo.Utils.OnItemClick
import com.torrovo.luluandsky.R
import com.torrovo.reals.activity.UserProfileActivity
import com.torrovo.reals.adapter.FollowersAdapter
import com.torrovo.reals.pojo.FollowRequest
import com.torrovo.reals.pojo.FollowResponse
import com.torrovo.reals.pojo.FollowersDataItem
import com.torrovo.support.SessionManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FollowersFragment : Fragment(), OnItemClick {
    private var mContext: Context? = null

    /**
     * Handed to the adapter in onCreateView and later shrunk by callApi, so every position the
     * adapter reports indexes this list.
     */
    private var followersData: ArrayList<FollowersDataItem>? = null
    private var sessionManager: SessionManager? = null
    private var recycler_follower: RecyclerView? = null
    private var followersAdapter: FollowersAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = activity
        sessionManager = SessionManager(mContext)
        // The key must match the one written in newInstance. Without arguments this stays null,
        // and onCreateView then attaches no adapter.
        followersData = arguments?.getParcelableArrayList("followersData")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val followers = inflater.inflate(R.layout.followers_fragment, container, false)
        recycler_follower = followers.findViewById(R.id.recycler_follower)
        // Needs sessionManager from onCreate, so this must run after it, as the fragment lifecycle
        // ensures.
        val myProfile = sessionManager!!.isMyProfile
        // With a null or empty list, followersAdapter stays null and the safe call in the success
        // callback skips the refresh.
        if (!followersData.isNullOrEmpty()) {
            followersAdapter = FollowersAdapter(requireContext(), myProfile, followersData, this@FollowersFragment)
            recycler_follower?.adapter = followersAdapter
        }
        return followers
    }


    companion object {
        /**
         * A null list is stored as null, which leaves followersData null in onCreate.
         */
        fun newInstance(followersData: ArrayList<FollowersDataItem>?): FollowersFragment {
            val fragment = FollowersFragment()
            val args = Bundle()
            args.putParcelableArrayList("followersData", followersData)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Only "openProfile" is matched; every other type string falls through to the unfollow
     * request.
     */
    override fun onClick(type: String, position: Int) {

        if (type == "openProfile") {

            val profile = Intent(requireContext(), UserProfileActivity::class.java)
            profile.putExtra("isUserProfile", true)
            profile.putExtra("authorId", followersData!![position]!!.customerId)
            startActivity(profile)
        } else {
            callApi(position, 0)
        }
    }

    private fun callApi(itemPosition: Int, type: Int) {
        // Builds a new service with the current session's auth header on each request.
        val retrofit = RetrofitClient.getRetrofitClientUserHeader(sessionManager?.headerAuth).create(VideoController::class.java)
        val request = FollowRequest()
        // Keeps the object, not just the index, so the callback removes this exact entry even if
        // rows shift meanwhile.
        val item = followersData!![itemPosition]
        // The follower is the customer and the signed-in user is the followed side. For follower A
        // seen by user B, the request is customerid A, followid B, type "0".
        request.customerid = item!!.customerId
        request.followid = sessionManager?.userId
        request.type = type.toString()

        val call = retrofit.getFollowerFollowingData(request)

        call!!.enqueue(object : Callback<FollowResponse> {
            override fun onResponse(call: Call<FollowResponse>?, response: Response<FollowResponse>?) {

                // success is compared as the string "true"; a null response or body leaves the
                // list unchanged.
                if (response?.body()?.success=="true") {
                    // Skips the toast when the fragment is no longer attached.
                    context?.let { Toast.makeText(it, response?.body()?.data, Toast.LENGTH_LONG).show() }
                    followersData?.remove(item)
                    followersAdapter?.notifyDataSetChanged()
                }
            }

            override fun onFailure(call: Call<FollowResponse>?, t: Throwable?) {

            }
        })
    }
}
