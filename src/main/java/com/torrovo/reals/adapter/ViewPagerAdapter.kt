/*
 * Supplies the followers and following pages of a ViewPager2. The page count is the size of the
 * tab-title list, and each page is a fragment built from the matching data list.
 */
package com.torrovo.reals.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.torrovo.reals.fragment.FollowersFragment
import com.torrovo.reals.fragment.FollowingFragment
import com.torrovo.reals.pojo.FollowersDataItem
import com.torrovo.reals.pojo.FollowingDataItem

class ViewPagerAdapter(
    fragmentActivity: FragmentActivity,
    private val tabCount: List<String>,
    private val followersData: ArrayList<FollowersDataItem>?,
    private val followingData: ArrayList<FollowingDataItem>?
) : FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int = tabCount.size

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            // Position 0 shows followers and 1 shows following. Any other position, reached only
            // when more than two titles are passed, shows followers again.
            0 -> FollowersFragment.newInstance(followersData)
            1 -> FollowingFragment.newInstance(followingData)
            else -> FollowersFragment.newInstance(followersData)
        }
    }
}
