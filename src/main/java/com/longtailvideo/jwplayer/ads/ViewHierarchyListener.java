package com.longtailvideo.jwplayer.ads;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the ad container for the views the IMA SDK adds to it during an ad. reset() takes those
 * views out again and forgets them, so nothing of an earlier request stays on screen.
 */
public class ViewHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    private final List<View> addedViews = new ArrayList<>();

    @Override
    public void onChildViewAdded(View parent, View child) {
        this.addedViews.add(child);
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        this.addedViews.remove(child);
    }

    public void reset() {
        // Removing a view calls onChildViewRemoved, so a copy is walked
        for (View view : new ArrayList<>(this.addedViews)) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        this.addedViews.clear();
    }
}
