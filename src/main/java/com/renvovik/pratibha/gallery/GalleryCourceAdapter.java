/*
 * Supplies ViewPager pages from a list of ShowcaseImagesModel entries. Each position gets a
 * PageFragmentCourceAllMedia built from the entry at the same position, and the list size sets the
 * page count.
 */
package com.renvovik.pratibha.gallery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class GalleryCourceAdapter  extends FragmentStatePagerAdapter {
    List<ShowcaseImagesModel> list;

    public GalleryCourceAdapter(FragmentManager fm, List<ShowcaseImagesModel> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return PageFragmentCourceAllMedia.getInstance(list.get(position));
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
