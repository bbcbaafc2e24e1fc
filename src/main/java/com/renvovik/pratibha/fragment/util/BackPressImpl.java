package com.renvovik.pratibha.fragment.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Back handling for a fragment that hosts child fragments: the top child gets the press first
 * (when it is an OnBackPressListener); otherwise the child back stack is popped. Returns false when
 * the fragment has nothing on its child back stack, so the caller handles the press.
 */
public class BackPressImpl implements OnBackPressListener {

    private final Fragment parentFragment;

    public BackPressImpl(Fragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public boolean onBackPressed() {
        if (parentFragment == null || !parentFragment.isAdded()) {
            return false;
        }
        FragmentManager childManager = parentFragment.getChildFragmentManager();
        if (childManager.getBackStackEntryCount() == 0) {
            return false;
        }
        List<Fragment> children = childManager.getFragments();
        for (int i = children.size() - 1; i >= 0; i--) {
            Fragment child = children.get(i);
            if (child != null && child.isVisible()) {
                if (child instanceof OnBackPressListener && ((OnBackPressListener) child).onBackPressed()) {
                    return true;
                }
                break;
            }
        }
        childManager.popBackStack();
        return true;
    }
}
