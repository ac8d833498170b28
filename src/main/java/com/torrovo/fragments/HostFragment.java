package com.torrovo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.torrovo.luluandsky.R;

/**
 * Holds one screen of a tab and the screens opened from it (the home page's celebs and editors'
 * lists) as child fragments, so the back key returns to the tab's first screen.
 */
public class HostFragment extends BackStackFragment implements HomeFragmentOne.HostChildFragListener {

    private Fragment fragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.host_fragment, container, false);
        // Only the first time: a recreated host gets its children back from its own manager.
        if (fragment != null && getChildFragmentManager().findFragmentById(R.id.hosted_fragment) == null) {
            replaceChild(fragment, false);
        }
        return view;
    }

    @Override
    public void replaceChild(Fragment fragment, boolean addToBackstack) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.hosted_fragment, fragment);
        if (addToBackstack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public static HostFragment newInstance(Fragment fragment) {
        HostFragment hostFragment = new HostFragment();
        hostFragment.fragment = fragment;
        return hostFragment;
    }
}
