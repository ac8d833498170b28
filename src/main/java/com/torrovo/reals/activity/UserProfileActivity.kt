/*
 * Shows the reels profile of one author. onCreate reads the author id and the isUserProfile flag
 * from the launching intent, binds the views, wires the click handlers and starts callApi, which
 * posts a profile request and fills the header, coupon, counts and follow button from the reply.
 * The reply's reels, saved reels and follower and following lists are kept in fields, and later
 * become fragment arguments or intent extras, so those screens only get data after the profile
 * call has answered. Follow taps go through callApiForFollowUnFollow, and the tab buttons swap
 * fragments into one frame container.
 */
package com.torrovo.reals.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.app.tiktok.pojo.RealsProfileRequest
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.tuyenmonkey.mkloader.MKLoader
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Netwok_Calling.VideoController
import com.torrovo.Utils.loadCenterCropImageFromUrl
import com.torrovo.fragments.UserShopFragment
import com.torrovo.luluandsky.R
import com.torrovo.reals.fragment.MySavedFragment
import com.torrovo.reals.fragment.MyVideosFragment
import com.torrovo.reals.pojo.FollowRequest
import com.torrovo.reals.pojo.FollowResponse
import com.torrovo.reals.pojo.FollowersDataItem
import com.torrovo.reals.pojo.FollowingDataItem
import com.torrovo.reals.pojo.RealsProfileResponse
import com.torrovo.reals.pojo.ReelsItem
import com.torrovo.reals.pojo.SavedReelsItem
import com.torrovo.support.SessionManager

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class UserProfileActivity : AppCompatActivity() {
    private lateinit var tvEditProfile: TextView
    private lateinit var imageBack: ImageView
    private lateinit var tvDescription: TextView
    private lateinit var tvCustomerName: TextView
    private lateinit var tvTagName: TextView
    private lateinit var tv_follow: TextView
    private lateinit var relative_follow_bg: RelativeLayout
    private lateinit var tv_coupon_msg: TextView
    private lateinit var tv_coupon_code: TextView
    private lateinit var btn_copy: TextView
    private lateinit var mkLoader: MKLoader
    private lateinit var imageProfile: ShapeableImageView
    /**
     * Stays null until the profile reply arrives, and is replaced as a whole on each reply.
     */
    private var reelsMyVideos: ArrayList<ReelsItem>? = null
    private var reelsMySavedVideos: ArrayList<SavedReelsItem>? = null
    /**
     * Both follow lists are set only by callApi's reply, so a tap on the counts before then sends
     * null lists to the follower screen.
     */
    var followingData: ArrayList<FollowingDataItem?>? = null
    var followersData: ArrayList<FollowersDataItem?>? = null
    private var authorId: String? = null
    /**
     * Read from the intent with false as the default, so a launch without the extra behaves as
     * false in onCreate and callApi.
     */
    private var isUserProfile: Boolean? = false
    private var followers: Int? = null
    private var following: Int? = null
    /**
     * Mirrors the server's follow flag: 1 means following, and null or any other value is handled
     * as not following, both when drawing the button and when choosing the next request type.
     */
    private var isFollowed: Int? = null
    private var profileImageUrl: String? = null
    private var sessionManager: SessionManager?= null
    private var mContext: Context?= null
    private lateinit var linear_followers: LinearLayout
    private lateinit var linear_following: LinearLayout
    private lateinit var tv_follower_count: TextView
    private lateinit var tv_following_count: TextView
    private var isMyVideos: Boolean? = null
    private lateinit var tabLayout: TabLayout
    private lateinit var btn_myVideos: TextView
    private lateinit var btn_shop: TextView
    private lateinit var btn_mySaved: TextView

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_profile)
        mContext = this
        sessionManager = SessionManager(mContext!!)
        // When the extra is absent this stays null and is sent as-is as userid and followid.
        authorId = intent.getStringExtra("authorId");
        isUserProfile = intent.getBooleanExtra("isUserProfile",false);
        imageBack = findViewById(com.cyranor.cameralibrary.R.id.image_back)
        tvEditProfile = findViewById(R.id.tv_edit_profile)
        tvCustomerName = findViewById(R.id.tv_customer_name)
        tvTagName = findViewById(R.id.tv_tag_name)
        relative_follow_bg = findViewById(R.id.relative_follow_bg)
        tv_follow = findViewById(R.id.tv_follow)
        tvDescription = findViewById(R.id.tv_desc)
        tv_coupon_msg = findViewById(R.id.tv_coupon_msg)
        tv_coupon_code = findViewById(R.id.tv_coupon_code)
        btn_copy = findViewById(R.id.btn_copy)
        imageProfile = findViewById(R.id.image_profile)
        linear_followers = findViewById(R.id.linear_followers)
        linear_following = findViewById(R.id.linear_following)
        tv_follower_count = findViewById(R.id.tv_follower_count)
        tv_following_count = findViewById(R.id.tv_following_count)
        btn_myVideos = findViewById(R.id.btn_myVideos)
        btn_shop = findViewById(R.id.btn_shop)
        btn_mySaved = findViewById(R.id.btn_mySaved)
        frameLayout = findViewById(R.id.simpleFrameLayout)
        mkLoader = findViewById(R.id.mk_loader)

        // The edit link is hidden only when the flag is true; a false or missing flag shows it.
        if(isUserProfile == true){
            tvEditProfile.visibility = View.GONE
        }else{
            tvEditProfile.visibility = View.VISIBLE
        }

        // Copies whatever the coupon code view shows at tap time; the button keeps its "Copied"
        // label afterwards, since nothing in this class resets it.
        btn_copy.setOnClickListener {
            val cb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Copied", tv_coupon_code.getText())
            cb.setPrimaryClip(clip)
            btn_copy.setText("Copied")
            Toast.makeText(mContext,"Copied",Toast.LENGTH_SHORT).show()
        }

        imageBack.setOnClickListener(View.OnClickListener { finish() })
        // Forwards the currently displayed texts and the last loaded image URL, which is still
        // null if the profile reply has not arrived.
        tvEditProfile.setOnClickListener(View.OnClickListener {
            val i : Intent = Intent(getApplicationContext(), RealsEditProfile::class.java)
            i.putExtra("profileImage",profileImageUrl);
            i.putExtra("name",tvCustomerName.getText().toString());
            i.putExtra("userName",tvTagName.getText().toString());
            i.putExtra("desc",tvDescription.getText().toString());
            startActivity(i)
        })
        // The followers and following handlers send the same extras and differ only in
        // selectedTabPosition, 0 here and 1 below, which picks the tab opened first; the session's
        // my-profile flag is cleared before launching.
        linear_followers.setOnClickListener(View.OnClickListener {
            val intent = Intent(this, FollowingFollowerActivity::class.java)
            intent.putExtra("isMyProfile",false)
            intent.putExtra("selectedTabPosition",0)
            sessionManager!!.setMyProfile(false)
            intent.putExtra("customerName",tvCustomerName.getText().toString())
            intent.putExtra("followers",followers)
            intent.putParcelableArrayListExtra("followersData",followersData)
            intent.putExtra("following",following)
            intent.putParcelableArrayListExtra("followingData",followingData)
            startActivity(intent)
        })
        linear_following.setOnClickListener(View.OnClickListener {
            val intent = Intent(this, FollowingFollowerActivity::class.java)
            intent.putExtra("isMyProfile",false)
            intent.putExtra("selectedTabPosition",1)
            sessionManager!!.setMyProfile(false)
            intent.putExtra("customerName",tvCustomerName.getText().toString())
            intent.putExtra("following",following)
            intent.putParcelableArrayListExtra("followingData",followingData)
            intent.putExtra("followers",followers)
            intent.putParcelableArrayListExtra("followersData",followersData)
            startActivity(intent)
        })
        // The reply is handled by Retrofit's callback on the Android main thread, so it cannot run
        // before the rest of onCreate has finished wiring the listeners below.
        callApi()

        // Only the videos and shop buttons are restyled as a pair; btn_mySaved keeps whatever look
        // the layout gave it.
        btn_myVideos.setOnClickListener(View.OnClickListener {
            btn_myVideos.setBackgroundResource(R.drawable.tab_selected)
            btn_myVideos.setTextColor(getResources().getColor(com.cyranor.media.R.color.white))
            btn_shop.setBackgroundResource(R.drawable.tab_unselected)
            btn_shop.setTextColor(getResources().getColor(com.cyranor.media.R.color.black))
            loadMyVideosFragment()
        })

        btn_shop.setOnClickListener(View.OnClickListener {
            btn_myVideos.setBackgroundResource(R.drawable.tab_unselected)
            btn_myVideos.setTextColor(getResources().getColor(com.cyranor.media.R.color.black))
            btn_shop.setBackgroundResource(R.drawable.tab_selected)
            btn_shop.setTextColor(getResources().getColor(com.cyranor.media.R.color.white))
            loadUserShopFragment()
        })
        // Sends 1 (follow) whenever isFollowed is not 1, including while it is still null before
        // the profile loads, and 0 (unfollow) only when it is exactly 1.
        tv_follow.setOnClickListener(View.OnClickListener {
            if(isFollowed == null || isFollowed != 1){
                callApiForFollowUnFollow(1)
            }else{
                callApiForFollowUnFollow(0)
            }
        })
        // The follow area is shown only to a logged-in session; otherwise it is removed from the
        // layout.
        if(sessionManager?.getLoginState()!!){
            relative_follow_bg.visibility = View.VISIBLE
        }else{
            relative_follow_bg.visibility = View.GONE
        }
    }

    /**
     * Sends a follow request (type 1) or an unfollow request (type 0) for the session user against
     * authorId, as the string "1" or "0", and redraws the button only after a successful reply.
     */
    private fun callApiForFollowUnFollow(type : Int) {
        mkLoader.visibility = View.VISIBLE
        val retrofitClient: Retrofit = RetrofitClient.getRetrofitClientUserHeader(sessionManager?.getHeaderAuth())
        val videoController: VideoController = retrofitClient.create(VideoController::class.java)
        val realsProfileRequest : FollowRequest = FollowRequest()
        realsProfileRequest.customerid = sessionManager?.getUserId()
        realsProfileRequest.followid = authorId
        realsProfileRequest.type = type.toString()

        Log.e("Request Data ==> ",Gson().toJson(realsProfileRequest))
        val call: Call<FollowResponse> = videoController.getFollowerFollowingData(realsProfileRequest)
        call.enqueue(object : Callback<FollowResponse> {
            override fun onResponse(call: Call<FollowResponse?>, response: Response<FollowResponse?>) {
                mkLoader.visibility = View.GONE
                // The check is case-sensitive: only the exact string "true" counts. A null body or
                // a null success field makes the extension equals return false, so the button and
                // isFollowed stay as they were.
                if (response.body()?.success.equals("true",false)) {
                    // The new state is derived from the type that was sent, not from the server
                    // reply.
                    if (type == 0) {
                        isFollowed = 0
                        tv_follow.setText("+ Follow")
                        tv_follow.setTextColor(ContextCompat.getColor(baseContext, com.cyranor.media.R.color.black))
                        relative_follow_bg.setBackgroundResource(R.drawable.follow_bg)
                    }else{
                        isFollowed = 1
                        tv_follow.setText("+ Following")
                        tv_follow.setTextColor(ContextCompat.getColor(baseContext, R.color.flash))
                        relative_follow_bg.setBackgroundResource(R.drawable.following_bg)
                    }
                }
            }
            // A network failure only hides the loader; the button and isFollowed are left
            // unchanged and no message is shown.
            override fun onFailure(call: Call<FollowResponse?>, t: Throwable) {
                mkLoader.visibility = View.GONE
            }
        })
    }

    /**
     * Builds the profile request. With isUserProfile true, customerid is the session user id when
     * logged in, else "0", and userid is authorId. Otherwise customerid is the session user id and
     * userid is "0". For example, a logged-out visit to author "42" sends customerid "0" and
     * userid "42". Only the first page is ever requested.
     */
    private fun callApi() {
        mkLoader.visibility = View.VISIBLE
        val retrofitClient: Retrofit = RetrofitClient.getRetrofitClientUserHeader(sessionManager?.getHeaderAuth())
        val videoController: VideoController = retrofitClient.create(VideoController::class.java)
        val realsProfileRequest : RealsProfileRequest = RealsProfileRequest()
        if(isUserProfile == true){
            if(sessionManager?.getLoginState()!!){
                realsProfileRequest.customerid = sessionManager?.getUserId()
            }else{
                realsProfileRequest.customerid = "0"
            }
            realsProfileRequest.userid = authorId
        }else{
            realsProfileRequest.customerid = sessionManager?.getUserId()
            realsProfileRequest.userid = "0"
        }
        realsProfileRequest.page = "1"
        Log.e("Request Data ==> ",Gson().toJson(realsProfileRequest))
        val call: Call<RealsProfileResponse> = videoController.getRealsProfileData(realsProfileRequest)
        call.enqueue(object : Callback<RealsProfileResponse> {
            override fun onResponse(call: Call<RealsProfileResponse>, response: Response<RealsProfileResponse>) {
                mkLoader.visibility = View.GONE
                // Every non-null assertion and cast below throws into the catch on a null body or
                // data. Fields and views set before the throw keep their new values, while the
                // steps after it, such as loading the videos fragment and the follow state, are
                // skipped.
                try {
                    // A missing or non-numeric count is kept as null so the remaining fields of
                    // this response are still applied.
                    followers = response.body()!!.data!!.followers?.toIntOrNull()
                    following = response.body()!!.data!!.following?.toIntOrNull()
                    tv_coupon_msg.text = response.body()!!.data!!.couponText
                    tv_coupon_code.text = response.body()!!.data!!.couponCode
                    tvCustomerName.text = response.body()!!.data!!.customerName
                    tvTagName.text = response.body()!!.data!!.username
                    // An empty description hides the view, and nothing here shows it again. A null
                    // description does not equal "", so the view stays visible with null text.
                    if(response.body()!!.data!!.profileDescription.equals("",false)){
                        tvDescription.visibility = View.GONE
                    }
                    tvDescription.text = response.body()!!.data!!.profileDescription
                    // The count views show the raw strings while the followers and following
                    // fields hold the parsed values: "12" is shown as 12 and stored as 12, but
                    // "1.2k" is shown as typed and stored as null.
                    tv_follower_count.text = response.body()!!.data!!.followers
                    tv_following_count.text = response.body()!!.data!!.following
                    profileImageUrl = response.body()!!.data!!.profileImage
                    imageProfile.loadCenterCropImageFromUrl(profileImageUrl);
                    // Both casts need the reply's lists to be ArrayList instances; a null list
                    // fails the cast and lands in the catch below.
                    reelsMyVideos = response.body()!!.data!!.reels as ArrayList<ReelsItem>
                    reelsMySavedVideos = response.body()!!.data!!.savedReels as ArrayList<SavedReelsItem> // saved videos
                    followingData = response.body()!!.data!!.followingData
                    followersData = response.body()!!.data!!.followersData
                    // The videos fragment is loaded only when there is at least one reel; with an
                    // empty list the container keeps whatever it already held.
                    if(reelsMyVideos != null && !reelsMyVideos.isNullOrEmpty()){
                        loadMyVideosFragment()
                    }

                    // Redraws the button from the server's flag, so a reload overrides any earlier
                    // local toggle.
                    isFollowed = response.body()!!.data!!.isFollowed
                    if (isFollowed!=null && isFollowed == 1) {
                        tv_follow.setText("+ Following")
                        tv_follow.setTextColor(ContextCompat.getColor(baseContext, R.color.flash))
                        relative_follow_bg.setBackgroundResource(R.drawable.following_bg)
                    } else {
                        tv_follow.setText("+ Follow")
                        tv_follow.setTextColor(ContextCompat.getColor(baseContext, com.cyranor.media.R.color.black))
                        relative_follow_bg.setBackgroundResource(R.drawable.follow_bg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(mContext, "Unable to load profile", Toast.LENGTH_SHORT).show()
                }
            }
            // Shows the throwable's message as the toast text; all views keep their earlier
            // contents.
            override fun onFailure(call: Call<RealsProfileResponse?>, t: Throwable) {
                mkLoader.visibility = View.GONE
                Toast.makeText(mContext, t.message, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * These hold the last fragment and transaction created by the load methods; each call
     * overwrites them, so they never refer to anything older.
     */
    var fm : FragmentManager? = null
    var fragment : Fragment? = null
    var ft : FragmentTransaction? = null
    private lateinit var frameLayout: FrameLayout
    private fun loadMySavedFragment() {
        fragment = MySavedFragment()
        val bundle = Bundle()
        bundle.putParcelableArrayList("savedReals",reelsMySavedVideos)
        bundle.putString("authorId",authorId)
        bundle.putBoolean("isUserProfile",true)
        sessionManager!!.setMyProfile(false)
        (fragment as MySavedFragment).arguments = bundle
        fm = supportFragmentManager
        ft = fm!!.beginTransaction()
        ft!!.replace(R.id.simpleFrameLayout, fragment!!)
        ft!!.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        ft!!.commit()
    }
    /**
     * Replaces the container's content with a new videos fragment each time, even when the same
     * tab is tapped again. It passes the reels under "reals" and always sets isUserProfile to
     * true, whatever the activity's own flag is, and it clears the session's my-profile flag
     * first.
     */
    private fun loadMyVideosFragment() {
        fragment = MyVideosFragment()
        val bundle = Bundle()
        bundle.putParcelableArrayList("reals",reelsMyVideos)
        bundle.putString("authorId",authorId)
        bundle.putBoolean("isUserProfile",true)
        sessionManager!!.setMyProfile(false)
        (fragment as MyVideosFragment).arguments = bundle
        fm = supportFragmentManager
        ft = fm!!.beginTransaction()
        ft!!.replace(R.id.simpleFrameLayout, fragment!!)
        ft!!.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        ft!!.commit()
    }

    /**
     * Shows the author's shop: authorId is passed as the shop fragment's customerId, and replace
     * drops the videos fragment from the container. commit schedules the change rather than
     * applying it at once.
     */
    private fun loadUserShopFragment() {
        fragment = UserShopFragment()
        val bundle = Bundle()
        bundle.putString("customerId",authorId)
        (fragment as UserShopFragment).arguments = bundle
        fm = supportFragmentManager
        ft = fm!!.beginTransaction()
        ft!!.replace(R.id.simpleFrameLayout, fragment!!)
        ft!!.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        ft!!.commit()
    }
}
