/*
 * Pages through DataItem entries in a ViewPager2, one RealsVideosFragment per item, keyed by the
 * item's id so saved fragments follow their items when the list changes.
 */
package com.torrovo.reals.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.torrovo.reals.fragment.RealsVideosFragment
import com.torrovo.reals.pojo.DataItem

class RealsPagerAdapter(
    private val fragment: Fragment,
    val dataList: List<DataItem> = mutableListOf(),
    val selectedPosition: Int,
) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = dataList.size
    override fun createFragment(position: Int): Fragment = RealsVideosFragment.newInstance(
        dataList[position]
    )

    /**
     * Every item needs a non-null id, since both this and containsItem read it with !!.
     */
    override fun getItemId(position: Int): Long = dataList[position].id!!.toLong()

    override fun containsItem(itemId: Long): Boolean = dataList.find {
        it.id!!.toLong() == itemId
    } != null
}
