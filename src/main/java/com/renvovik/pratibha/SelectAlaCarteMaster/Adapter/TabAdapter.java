package com.renvovik.pratibha.SelectAlaCarteMaster.Adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of one plan page (Topic, Features): each fragment is added with its title, in tab
 * order.
 */
public class TabAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles;

    /**
     * titles is the list the tab titles are kept in; null starts an empty one.
     */
    public TabAdapter(FragmentManager fm, ArrayList<String> titles) {
        super(fm);
        this.titles = titles != null ? titles : new ArrayList<String>();
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
