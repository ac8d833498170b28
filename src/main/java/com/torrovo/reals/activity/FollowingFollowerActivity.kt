/*
 * Shows a user's followers and following in two swipeable tabs. onCreate reads the lists, counts,
 * start tab and name from the intent. It stores the counts in shared AppConstant fields and builds
 * tab titles from them. The lists go to ViewPagerAdapter, and TabLayoutMediator keeps the tab
 * strip and the pager in sync. Both the back arrow and the system back action finish with result
 * code 202 and an "updated" flag.
 */
package com.torrovo.reals.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.torrovo.luluandsky.R
import com.torrovo.reals.adapter.ViewPagerAdapter
import com.torrovo.reals.pojo.FollowersDataItem
import com.torrovo.reals.pojo.FollowingDataItem
import com.torrovo.support.AppConstant

class FollowingFollowerActivity : AppCompatActivity() {
    private var img_back: ImageView? = null
    private var tv_user_name: TextView? = null
    private var mContext: Context? = null
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager2: ViewPager2
    private lateinit var viewPagerAdapter: ViewPagerAdapter
    /**
     * Index 0 is the followers title and index 1 is the following title; the mediator labels each
     * tab by its position in this list.
     */
    private val tabList: MutableList<String> = mutableListOf()
    /**
     * Null when the intent carries no such extra; it is passed to the adapter unchanged.
     */
    var followersData: ArrayList<FollowersDataItem> ? = null
    var followingData: ArrayList<FollowingDataItem> ? = null
    private var selectedTabPosition: Int ? = null
    private var followers: Int ? = null
    private var following: Int ? = null
    private var isMyProfile: Boolean ? =null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_following_follower)

        img_back = findViewById(R.id.img_back)
        tv_user_name = findViewById(R.id.tv_user_name)
        tabLayout = findViewById(R.id.tabLayout)
        viewPager2 = findViewById(R.id.view_pager)
        selectedTabPosition = intent.getIntExtra("selectedTabPosition", 0)
        followersData = intent.getParcelableArrayListExtra<FollowersDataItem>("followersData")
        followingData = intent.getParcelableArrayListExtra<FollowingDataItem>("followingData")
        // Writing to AppConstant makes these counts visible to any other code that reads those
        // shared fields; a missing extra gives 0.
        AppConstant.followers = intent.getIntExtra("followers", 0)
        AppConstant.following = intent.getIntExtra("following", 0)
        isMyProfile = intent.getBooleanExtra("isMyProfile", false)


       // With 12 followers, for example, the first title reads "12 Followers".
       tabList.add("${AppConstant.followers} Followers")
       tabList.add("${AppConstant.following} Following")
        tv_user_name?.text = intent.getStringExtra("customerName")
        viewPagerAdapter =
            ViewPagerAdapter(this, tabList, followersData, followingData)
        viewPager2.adapter = viewPagerAdapter
        // This runs after the adapter is set, because attach throws IllegalStateException when the
        // ViewPager2 has no adapter.
        TabLayoutMediator(tabLayout, viewPager2) { tab, position ->
            tab.text = tabList[position]
        }.attach()
        // selectedTabPosition defaults to 0; a value outside 0..1 makes getTabAt return null, and
        // the !! then throws.
        if (selectedTabPosition == 0){
            tabLayout.getTabAt(selectedTabPosition!!)!!.select()
        }else{
            tabLayout.getTabAt(selectedTabPosition!!)!!.select()
        }


        img_back?.setOnClickListener {
            val intent = Intent()
            intent.putExtra("updated", true)
            // The caller receives result code 202 with updated=true in the result intent.
            setResult(202, intent)
            finish()
        }
    }

    /**
     * super is not called; this method sets the same result as the back arrow and finishes the
     * activity itself.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("updated", true)
        setResult(202, intent)
        finish()
    }


    /**
     * The do-while body runs twice (i becomes 1, then 2, and the loop stops), adding four tabs;
     * titles have no space, for example "12Followers".
     */
    private fun createDynamicTab() {
        var i = 0

        do {
            i++
            tabLayout.addTab(tabLayout.newTab().setText(followers.toString() + "Followers"))
            tabLayout.addTab(tabLayout.newTab().setText(following.toString() + "Following"))
        } while (i <= 1)
    }
}
