/*
 * Supplies ViewPager pages from a list of GalleryImagesModel entries. Each position gets a
 * PageFragmentAllMedia built from the entry at that position, and the list size sets the page
 * count.
 */
package com.renvovik.pratibha.gallery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvovik.pratibha.fragment.PageFragmentAllMedia;

import java.util.List;

public class GalleryAdapter extends FragmentStatePagerAdapter {
    List<GalleryImagesModel> list;

    public GalleryAdapter(FragmentManager fm, List<GalleryImagesModel> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return PageFragmentAllMedia.getInstance(list.get(position));
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
