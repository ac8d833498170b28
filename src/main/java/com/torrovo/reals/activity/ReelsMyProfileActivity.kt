/*
 * Shows a reels profile screen, either the signed-in user's own profile or another author's,
 * chosen by intent extras read in onCreate. onCreate binds the views and click listeners, then
 * callApi fetches the profile once. The response fills the header texts, counts and image, and
 * caches the reels, saved reels and follower lists in fields. The videos, saved and shop loaders
 * pass those cached fields to a fragment that replaces the content of the single frame container,
 * so a loader that runs before the response hands over whatever the fields hold at that moment.
 * Screens opened from here return results that trigger callApi again, and the isRefreshScreen flag
 * makes the next response finish on the saved list.
 */
package com.torrovo.reals.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.app.tiktok.pojo.RealsProfileRequest
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.tabs.TabLayout
import com.tuyenmonkey.mkloader.MKLoader
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Netwok_Calling.VideoController
import com.torrovo.Utils.loadCenterCropImageFromUrl
import com.torrovo.fragments.UserShopFragment
import com.torrovo.luluandsky.MyWallet_Activity
import com.torrovo.luluandsky.R
import com.torrovo.reals.fragment.MySavedFragment
import com.torrovo.reals.fragment.MyVideosFragment
import com.torrovo.reals.pojo.FollowersDataItem
import com.torrovo.reals.pojo.FollowingDataItem
import com.torrovo.reals.pojo.RealsProfileResponse
import com.torrovo.reals.pojo.ReelsItem
import com.torrovo.reals.pojo.SavedReelsItem
import com.torrovo.support.SessionManager

import java.io.Serializable

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Most fields stay null or false until onCreate or the profile response sets them, and the click
 * handlers read them at click time.
 */
class ReelsMyProfileActivity : AppCompatActivity() {
    private var tv_earn_amount: TextView? = null
    private var tv_coupon_code: TextView? = null
    private var tv_coupon_msg: TextView? = null
    private var mkLoader: MKLoader? = null
    private var tvEditProfile: TextView? = null
    private lateinit var btn_myVideos: TextView
    private lateinit var btn_mySaved: TextView
    private lateinit var linear_earn_credit: LinearLayout
    private lateinit var frameLayout: FrameLayout
    var fragment: Fragment? = null
    var fm: FragmentManager? = null
    private var reelsMyVideos: ArrayList<ReelsItem?>? = null
    var ft: FragmentTransaction? = null
    private var profileImageUrl: String? = null
    private var mContext: Context? = null
    private var tvTagName: TextView? = null
    private var tvCustomerName: TextView? = null
    private var tvDescription: TextView? = null
    private var isMyVideos: Boolean? = null
    private lateinit var imageBack: ImageView
    private lateinit var imageProfile: ShapeableImageView
    private lateinit var linear_followers: LinearLayout
    private lateinit var linear_following: LinearLayout
    private lateinit var sessionManager: SessionManager
    var followingData: ArrayList<FollowingDataItem?>? = null
    var followersData: ArrayList<FollowersDataItem?>? = null
    /**
     * Parsed follower and following counts, sent to the follower screen as Serializable extras;
     * they stay null until a response parses them.
     */
    private var followers: Int? = null
    private var following: Int? = null
    private lateinit var btn_copy: TextView

    private lateinit var relativeShare: RelativeLayout
    private lateinit var tv_follower_count: TextView
    private lateinit var tv_following_count: TextView
    /**
     * Profile link text from the response, used by both the copy and share handlers; before the
     * first response both of them use null.
     */
    private var shareProfile: String? = null
    private var authorId: String? = null
    /**
     * True means the profile of the author in authorId is shown; false means the session user's
     * own profile is shown.
     */
    private var isUserProfile = false
    private var reelsMySavedVideos: ArrayList<SavedReelsItem?>? = null
    /**
     * When true, the shop tab is selected at startup, the loader stays hidden, and every
     * successful response loads the shop instead of the videos.
     */
    private var openShop = false
    private lateinit var tabLayout: TabLayout
    /**
     * Set only by the 203 result branch and cleared by the next successful response, which then
     * ends on the saved list.
     */
    private var isRefreshScreen = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reels_my_profile)
        mContext = this@ReelsMyProfileActivity
        sessionManager = SessionManager(mContext!!)

        authorId = intent.getStringExtra("authorId")
        isUserProfile = intent.getBooleanExtra("isUserProfile", false)
        openShop = intent.getBooleanExtra("openShop", false)

        imageBack = findViewById(com.cyranor.cameralibrary.R.id.image_back)
        tvEditProfile = findViewById(R.id.tv_edit_profile)
        tvCustomerName = findViewById(R.id.tv_customer_name)
        tvTagName = findViewById(R.id.tv_tag_name)
        tvDescription = findViewById(R.id.tv_desc)
        tv_coupon_msg = findViewById(R.id.tv_coupon_msg)
        tv_coupon_code = findViewById(R.id.tv_coupon_code)
        imageProfile = findViewById(R.id.image_profile)
        relativeShare = findViewById(R.id.relativeShare)
        btn_copy = findViewById(R.id.btn_copy)
        linear_followers = findViewById(R.id.linear_followers)
        linear_following = findViewById(R.id.linear_following)
        linear_following = findViewById(R.id.linear_following)
        linear_earn_credit = findViewById(R.id.linear_earn_credit)
        tv_follower_count = findViewById(R.id.tv_follower_count)
        tv_following_count = findViewById(R.id.tv_following_count)
        tv_earn_amount = findViewById(R.id.tv_earn_amount)
        btn_myVideos = findViewById(R.id.btn_myVideos)
        btn_mySaved = findViewById(R.id.btn_mySaved)

        tabLayout = findViewById(R.id.tabLayout)
        frameLayout = findViewById(R.id.simpleFrameLayout)
        mkLoader = findViewById(R.id.mk_loader);

        // Only the user's own profile offers the edit action.
        if (isUserProfile) {
            tvEditProfile!!.visibility = View.GONE
        } else {
            tvEditProfile!!.visibility = View.VISIBLE
        }

        // After the first copy, the button text stays "Copied" for the life of the screen.
        btn_copy.setOnClickListener(View.OnClickListener {
            val clipboard =
                getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Copied", shareProfile)
            clipboard.setPrimaryClip(clip)
            btn_copy.text = "Copied"
            Toast.makeText(mContext, "Copied", Toast.LENGTH_SHORT).show()
        })

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            // Positions 0, 1 and 2 map to videos, saved and shop; any other position is ignored,
            // and reselecting a tab reloads nothing.
            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab.position) {
                    0 -> {
                        loadMyVideosFragment()
                    }
                    1 -> {
                        loadMySavedFragment()
                    }
                    2 -> {
                        loadMyShopFragment()
                    }
                }
            }
        })

        // The tab listener is registered first, so if tab 2 is not already selected, this runs
        // loadMyShopFragment at once; the response then commits the shop again.
        if (openShop) {
            tabLayout.getTabAt(2)!!.select()
        }

        callApi()

        imageBack.setOnClickListener { finish() }
        relativeShare.setOnClickListener {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, shareProfile)
            startActivity(Intent.createChooser(intent, "Share link using"))
        }
        // The editor receives whatever the header currently shows, which is empty text before the
        // first response; request code 201.
        tvEditProfile!!.setOnClickListener {
            val intent = Intent(applicationContext, RealsEditProfile::class.java)
            intent.putExtra("profileImage", profileImageUrl)
            intent.putExtra("name", tvCustomerName!!.text.toString())
            intent.putExtra("userName", tvTagName!!.text.toString())
            intent.putExtra("desc", tvDescription!!.text.toString())
            startActivityForResult(intent, 201)
        }

        linear_followers.setOnClickListener {
            val intent = Intent(this, FollowingFollowerActivity::class.java)
            intent.putExtra("isMyProfile", !isUserProfile)
            intent.putExtra("selectedTabPosition", 0)
            // This session flag is set from isUserProfile before opening the follower list.
            // loadMySavedFragment sets it to false and loadMyVideosFragment sets it back to true,
            // so its value depends on which of these ran last.
            sessionManager.setMyProfile(!isUserProfile)
            intent.putExtra("customerName", tvCustomerName?.text.toString())
            // The Int is sent as a Serializable extra and is null when no count has been parsed
            // yet.
            intent.putExtra("followers", followers as Serializable?)
            intent.putParcelableArrayListExtra("followersData", followersData)
            intent.putExtra("following", following as Serializable?)
            intent.putParcelableArrayListExtra("followingData", followingData)
            startActivityForResult(intent, 202)
        }
        // Same extras as the followers handler, but the list opens on tab position 1.
        linear_following.setOnClickListener {
            val intent = Intent(this, FollowingFollowerActivity::class.java)
            intent.putExtra("isMyProfile", !isUserProfile)
            intent.putExtra("selectedTabPosition", 1)
            sessionManager.setMyProfile(!isUserProfile)
            intent.putExtra("customerName", tvCustomerName?.text.toString())
            intent.putExtra("following", following as Serializable?)
            intent.putParcelableArrayListExtra("followingData", followingData)
            intent.putExtra("followers", followers as Serializable?)
            intent.putParcelableArrayListExtra("followersData", followersData)
            startActivityForResult(intent, 202)
        }

        linear_earn_credit.setOnClickListener { startActivity(Intent(this, MyWallet_Activity::class.java)) }
        // These two buttons restyle each other by hand and load fragments directly, without
        // changing the TabLayout selection.
        btn_myVideos.setOnClickListener {
            btn_myVideos.setBackgroundResource(R.drawable.tab_selected)
            btn_myVideos.setTextColor(resources.getColor(com.cyranor.media.R.color.white))
            btn_mySaved.setBackgroundResource(R.drawable.tab_unselected)
            btn_mySaved.setTextColor(resources.getColor(com.cyranor.media.R.color.black))
            loadMyVideosFragment()
        }
        btn_mySaved.setOnClickListener {
            btn_myVideos.setBackgroundResource(R.drawable.tab_unselected)
            btn_myVideos.setTextColor(resources.getColor(com.cyranor.media.R.color.black))
            btn_mySaved.setBackgroundResource(R.drawable.tab_selected)
            btn_mySaved.setTextColor(resources.getColor(com.cyranor.media.R.color.white))
            loadMySavedFragment()
        }
    }

    /**
     * Builds and sends the profile request for the current mode; the result arrives asynchronously
     * in the callback below.
     */
    private fun callApi() {
        if (openShop) {
            mkLoader!!.visibility = View.GONE
        } else {
            mkLoader!!.visibility = View.VISIBLE
        }
        val retrofit = RetrofitClient.getRetrofitClientUserHeader(sessionManager.headerAuth)
        val controller = retrofit.create(VideoController::class.java)
        val request = RealsProfileRequest()
        // Example: on another author's profile the request is customerid "0" with userid set to
        // authorId; on the own profile it is customerid set to the session id with userid "0". The
        // page is always "1".
        if (isUserProfile) {
            request.customerid = "0"
            request.userid = authorId
        } else {
            request.customerid = sessionManager.userId
            request.userid = "0"
        }
        request.page = "1"
        val call = controller.getRealsProfileData(request)
        call.enqueue(object : Callback<RealsProfileResponse> {
            override fun onResponse(
                call: Call<RealsProfileResponse>,
                response: Response<RealsProfileResponse>
            ) {
                // The loader is hidden before parsing, so it clears even if parsing throws below.
                mkLoader!!.visibility = View.GONE
                // A null body or data makes a !! throw, which is caught here; fields assigned
                // before the throw keep their new values and the later ones keep their old values.
                try {
                    // A missing or non-numeric count is left null.
                    followers = response.body()!!.data!!.followers?.toIntOrNull()
                    following = response.body()!!.data!!.following?.toIntOrNull()

                    // The amount is shown after the currency string resource and a single space.
                    tv_earn_amount!!.text = mContext!!.getString(R.string.Rs) + " " + response.body()!!.data!!.earnCredit
                    tv_coupon_msg!!.text = response.body()!!.data!!.couponText
                    tv_coupon_code!!.text = response.body()!!.data!!.couponCode
                    shareProfile = response.body()!!.data!!.shareProfile
                    tvCustomerName!!.text = response.body()!!.data!!.customerName
                    tvTagName!!.text = response.body()!!.data!!.username
                    tvDescription!!.text = response.body()!!.data!!.profileDescription
                    // The counts are shown as the raw strings, so a value such as "1.2k" is still
                    // displayed while followers stays null.
                    tv_follower_count.text = response.body()!!.data!!.followers
                    tv_following_count.text = response.body()!!.data!!.following
                    profileImageUrl = response.body()!!.data!!.profileImage
                    imageProfile.loadCenterCropImageFromUrl(profileImageUrl)

                    // These cached lists are what later tab or button loads pass to the fragments.
                    reelsMyVideos = response.body()!!.data!!.reels
                    reelsMySavedVideos = response.body()!!.data!!.savedReels

                    followingData = response.body()!!.data!!.followingData
                    followersData = response.body()!!.data!!.followersData

                    // If the videos list is null or empty, no fragment is committed, and whatever
                    // the container already holds stays in place.
                    if (openShop) {
                        loadMyShopFragment()
                    } else {
                        if (reelsMyVideos != null && reelsMyVideos!!.isNotEmpty()) {
                            loadMyVideosFragment()
                        }
                    }

                    // This runs after the videos or shop branch, so when isRefreshScreen is true
                    // the saved fragment replaces whichever one was just committed. The flag is
                    // cleared once it has been used.
                    if(isRefreshScreen){
                        isRefreshScreen = false
                        if (reelsMySavedVideos != null && reelsMySavedVideos!!.isNotEmpty()) {
                            loadMySavedFragment()
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // On failure the fields keep their previous values and only a toast with the error
            // message appears.
            override fun onFailure(call: Call<RealsProfileResponse>, t: Throwable) {
                mkLoader!!.visibility = View.GONE
                Toast.makeText(mContext, t.message, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Replaces the container with the saved list built from the cached reelsMySavedVideos under
     * the key "savedReals", always passing false for isUserProfile.
     */
    private fun loadMySavedFragment() {
        fragment = MySavedFragment()
        val fragmentArguments = Bundle()
        fragmentArguments.putParcelableArrayList("savedReals", reelsMySavedVideos)
        fragmentArguments.putBoolean("isUserProfile", false)
        // Clears the session flag that the follower handlers and loadMyVideosFragment also write.
        sessionManager.setMyProfile(false)
        (fragment as MySavedFragment).setArguments(fragmentArguments)
        fm = getSupportFragmentManager()
        ft = fm!!.beginTransaction()
        ft!!.replace(R.id.simpleFrameLayout, fragment!!)
        ft!!.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        ft!!.commit()
    }

    /**
     * Replaces the container with the videos list built from the cached reelsMyVideos under the
     * key "reals", together with authorId, which is null when the intent did not carry one.
     */
    private fun loadMyVideosFragment() {
        fragment = MyVideosFragment()
        val fragmentArguments = Bundle()
        fragmentArguments.putParcelableArrayList("reals", reelsMyVideos)
        fragmentArguments.putString("authorId", authorId)
        fragmentArguments.putBoolean("isUserProfile", false)
        // Sets the session flag to true, even on another author's profile.
        sessionManager.setMyProfile(true)
        (fragment as MyVideosFragment).setArguments(fragmentArguments)
        fm = getSupportFragmentManager()
        ft = fm!!.beginTransaction()
        ft!!.replace(R.id.simpleFrameLayout, fragment!!)
        ft!!.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        ft!!.commit()
    }

    /**
     * Replaces the container with the shop fragment; unlike the other two loaders, it leaves the
     * session flag unchanged.
     */
    private fun loadMyShopFragment() {
        fragment = UserShopFragment()
        val fragmentArguments = Bundle()
        // The shop uses authorId for another user's profile, otherwise the session user id.
        fragmentArguments.putString("customerId", if (isUserProfile) authorId else sessionManager.userId)
        (fragment as UserShopFragment).setArguments(fragmentArguments)
        fm = getSupportFragmentManager()
        ft = fm!!.beginTransaction()
        ft!!.replace(R.id.simpleFrameLayout, fragment!!)
        ft!!.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        ft!!.commit()
    }

    /**
     * The branch is chosen by resultCode, not requestCode. Codes 201 and 202 refetch when the
     * "updated" extra is true, 203 refetches when "updateTab" is true, and any other code does
     * nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 201) {
            if (data!!.getBooleanExtra("updated", false)) {
                callApi()
            }
        } else if (resultCode == 202) {
            if (data!!.getBooleanExtra("updated", false)) {
                callApi()
            }
        }else if(resultCode == 203){
            if (data!!.getBooleanExtra("updateTab", false)) {
                // The flag must be set before callApi so that the response it triggers sees it.
                isRefreshScreen = true
                callApi()
            }
        }
    }
}
