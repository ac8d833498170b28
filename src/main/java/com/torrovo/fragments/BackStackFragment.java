package com.torrovo.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * A fragment that keeps its own back stack of child fragments (HostFragment). The activity's back
 * key gives these stacks the first chance: the innermost shown one is popped before the activity
 * handles the key itself.
 */
public abstract class BackStackFragment extends Fragment {

    /**
     * Pops one entry from the back stack of the shown BackStackFragment in fm (its own children
     * first). Returns false when there was nothing to pop, so the caller handles the key.
     */
    public static boolean handleBackPressed(FragmentManager fm) {
        for (Fragment frag : fm.getFragments()) {
            if (frag != null && frag.isVisible() && frag instanceof BackStackFragment) {
                if (((BackStackFragment) frag).onBackPressed()) {
                    return true;
                }
            }
        }
        return false;
    }

    protected boolean onBackPressed() {
        FragmentManager fm = getChildFragmentManager();
        if (handleBackPressed(fm)) {
            return true;
        } else if (getUserVisibleHint() && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        }
        return false;
    }
}
