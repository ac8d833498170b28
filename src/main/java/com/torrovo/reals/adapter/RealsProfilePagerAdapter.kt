/*
 * Pages through ReelsItem entries in a ViewPager2, one RealsProfileVideosFragment per item.
 */
package com.torrovo.reals.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.torrovo.reals.fragment.RealsProfileVideosFragment
import com.torrovo.reals.pojo.ReelsItem

class RealsProfilePagerAdapter(
    val fragment: FragmentActivity,
    val reelsMyVideos: ArrayList<ReelsItem?>,
) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = reelsMyVideos.size
    /**
     * The list's type allows nulls, but each item is read here with !!, so a null entry fails when
     * its page is created.
     */
    override fun createFragment(position: Int): Fragment = RealsProfileVideosFragment.newInstanceNew(
        reelsMyVideos[position]!!
    )
}
