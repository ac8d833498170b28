/*
 * Feeds one DynamicFragment per home tab to a FragmentPagerAdapter-based pager. Each tab's data
 * item travels to its fragment in the arguments bundle.
 */
package com.torrovo.adapter.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torrovo.Pojo.homeProducts.DataItem;
import com.torrovo.fragments.DynamicFragment;

import java.util.List;

public class TabLayoutAdapter extends FragmentPagerAdapter {

    Context mContext;
    int mTotalTabs;
    List<DataItem> homeTabsWithData;

    public TabLayoutAdapter(Context context, FragmentManager fm, List<DataItem> homeTabsData, int mTotalTabs) {
        super(fm);
        this.mContext = context;
        this.homeTabsWithData = homeTabsData;
        this.mTotalTabs = mTotalTabs;
    }


    @Override
    public Fragment getItem(int position) {

        Bundle bundle = new Bundle();
        // The cast succeeds only if DataItem implements Parcelable. setArguments then replaces
        // whatever arguments newInstance may have set.
        bundle.putParcelable("dataItem", (Parcelable) homeTabsWithData.get(position));
        Fragment fragment = DynamicFragment.newInstance("", "");
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getCount() {
        // getItem indexes the list by position, so the tab count passed in must not exceed the
        // list's size.
        return mTotalTabs;
    }
}
