/*
 * Shows the accounts the user follows, using the same layout and RecyclerView id as the followers
 * screen, and turns row clicks into profile opens or follow toggles. newInstance stores the list,
 * onCreate reads it, and onCreateView wraps it in a FollowingAdapter. A non-profile click picks
 * the request type from the row's isActive flag. A successful response flips that flag in place,
 * so the row stays in the list and the adapter only redraws it. The request has the signed-in user
 * as customerid and the followed account as followid.
 */
package com.torrovo.reals.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Netwok_Calling.VideoController
import com.torrovo.Utils.OnItemClick
import com.torrovo.luluandsky.R
import com.torrovo.reals.activity.UserProfileActivity
import com.torrovo.reals.adapter.FollowingAdapter
import com.torrovo.reals.pojo.FollowRequest
import com.torrovo.reals.pojo.FollowResponse
import com.torrovo.reals.pojo.FollowingDataItem
import com.torrovo.support.SessionManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FollowingFragment : Fragment(), OnItemClick {
    private var mContext: Context? = null

    /**
     * Rows stay in this list; only their isActive flags change after a successful request.
     */
    private var followingData: ArrayList<FollowingDataItem>? = null
    private var sessionManager: SessionManager? = null
    private var recycler_follower: RecyclerView? = null
    private var followingAdapter: FollowingAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = activity
        sessionManager = SessionManager(mContext)
        // The key must match the one written in newInstance. Without arguments this stays null,
        // and onCreateView then attaches no adapter.
        followingData = arguments?.getParcelableArrayList("followingData")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reuses the followers layout, so the RecyclerView id is the same as in FollowersFragment.
        val followers = inflater.inflate(R.layout.followers_fragment, container, false)
        recycler_follower = followers.findViewById(R.id.recycler_follower)
        if (!followingData.isNullOrEmpty()) {
            followingAdapter = FollowingAdapter(requireContext(), followingData, this@FollowingFragment)
            recycler_follower?.adapter = followingAdapter
        }
        return followers
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }


    companion object {
        /**
         * The parameter name differs, but the list is stored under "followingData", the key
         * onCreate reads.
         */
        fun newInstance(followersData: ArrayList<FollowingDataItem>?): FollowingFragment {
            val fragment = FollowingFragment()
            val args = Bundle()
            args.putParcelableArrayList("followingData", followersData)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * position indexes followingData directly, because the adapter was built from this same list.
     */
    override fun onClick(type: String, position: Int) {

        if (type == "openProfile") {

            val profile = Intent(requireContext(), UserProfileActivity::class.java)
            profile.putExtra("isUserProfile", true)
            profile.putExtra("authorId", followingData!![position]!!.customerId)
            startActivity(profile)
        } else {
            // An active follow is removed (type 0), otherwise it is restored (type 1)
            if (followingData!![position]!!.isActive == 1) {
                callApi(position, 0)

            } else {
                callApi(position, 1)
            }

        }
    }

    /**
     * type is the value onClick chose from isActive, sent as its string form.
     */
    private fun callApi(itemPosition: Int, type: Int) {
        val retrofit = RetrofitClient.getRetrofitClientUserHeader(sessionManager?.headerAuth).create(VideoController::class.java)
        val request = FollowRequest()
        // This is the reverse of FollowersFragment: the signed-in user is the customer and the row
        // is the account being followed.
        request.customerid = sessionManager?.userId
        request.followid = followingData!![itemPosition]!!.customerId
        request.type = type.toString()

        // Logs the request as JSON at error level on every call.
        Log.e("Request Data ==> ", Gson().toJson(request))
        val call = retrofit.getFollowerFollowingData(request)

        call!!.enqueue(object : Callback<FollowResponse> {
            override fun onResponse(call: Call<FollowResponse>?, response: Response<FollowResponse>?) {
                if (response?.body()?.success=="true") {

                    context?.let { Toast.makeText(it, response?.body()?.data, Toast.LENGTH_LONG).show() }
                    // The flag is flipped from its current value, not from the type that was sent.
                    // For example, isActive 1 sends type "0" and becomes 0 on success, so the next
                    // click sends type "1".
                    if (followingData!![itemPosition]!!.isActive == 1) {
                        followingData!![itemPosition]!!.isActive=0
                    } else {
                        followingData!![itemPosition]!!.isActive=1

                    }
                    // Redraws every row, which is enough because only one flag changed.
                    followingAdapter!!.notifyDataSetChanged()
                }

            }

            override fun onFailure(call: Call<FollowResponse>?, t: Throwable?) {

            }
        })
    }
}
