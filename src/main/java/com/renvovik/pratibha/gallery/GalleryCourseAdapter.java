/*
 * Supplies ViewPager pages from a list of GalleryDataItem entries, one PageFragmentCourseAllMedia
 * per entry. As a FragmentStatePagerAdapter, it may destroy off-screen pages and call getItem
 * again to recreate them.
 */
package com.renvovik.pratibha.gallery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvovik.pratibha.gallery.ShowCaseListPOJO.ShowCaseGallery.GalleryDataItem;

import java.util.List;

public class GalleryCourseAdapter extends FragmentStatePagerAdapter {
    List<GalleryDataItem> list;

    public GalleryCourseAdapter(FragmentManager fm, List<GalleryDataItem> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return PageFragmentCourseAllMedia.getInstance(list.get(position));
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
