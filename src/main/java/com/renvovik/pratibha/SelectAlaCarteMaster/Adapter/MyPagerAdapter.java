/*
 * Supplies the pages of a ViewPager and scales each page as it scrolls. getItem gives the page at
 * SelectPlanHomeFragment.FIRST_PAGE full size (1.0) and every other page 0.9, then builds it
 * through MyFragment.newInstance with the context, position, scale and topic list. getCount
 * returns SelectPlanHomeFragment.PAGES. As the pager's PageTransformer, transformPage finds each
 * page's MyLinearLayout with id root and scales it by how far the page sits from the centre.
 */
package com.renvovik.pratibha.SelectAlaCarteMaster.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.SelectAlaCarteMaster.Fragment.MyFragment;
import com.renvovik.pratibha.SelectAlaCarteMaster.Fragment.SelectPlanHomeFragment;
import com.renvovik.pratibha.SelectAlaCarteMaster.MyLinearLayout;

import java.util.ArrayList;

public class MyPagerAdapter extends FragmentPagerAdapter implements ViewPager.PageTransformer
{
    public static final float BIG_SCALE = 1.0f;
    public static final float SMALL_SCALE = 0.9f;
    /**
     * Scale lost per whole page of offset, 1.0 - 0.9 = 0.1 (up to float rounding).
     */
    public static final float DIFF_SCALE = BIG_SCALE - SMALL_SCALE;

    private MyLinearLayout cur = null;
    private MyLinearLayout next = null;
    private Context context;
    private FragmentManager fm;
    /**
     * Written by getItem just before it is passed to the new fragment, so it only ever holds the
     * value for the page built last.
     */
    private float scale;
    ArrayList<String> listMyTopics;

    public MyPagerAdapter(Context context, FragmentManager fm,ArrayList<String> listMyTopics)
    {
        super(fm);
        this.fm = fm;
        this.context = context;
        this.listMyTopics = listMyTopics;
    }

    @Override
    public Fragment getItem(int position) {
        // make the first pager bigger than others
        if (position == SelectPlanHomeFragment.FIRST_PAGE) {
            scale = BIG_SCALE;
        } else {
            scale = SMALL_SCALE;
        }

        // getCount is PAGES, so positions already run from 0 to PAGES-1 and the modulo leaves them
        // unchanged.
        position = position % SelectPlanHomeFragment.PAGES;
        return MyFragment.newInstance(context, position, scale,listMyTopics);
    }

    @Override
    public int getCount() {
        return SelectPlanHomeFragment.PAGES * 1;
    }

    @Override
    public void transformPage(View page, float position) {
        MyLinearLayout myLinearLayout = page.findViewById(R.id.root);

        // shrink the page the further it is from the centre
        float scale = position > 0 ? (BIG_SCALE - position * DIFF_SCALE) : (BIG_SCALE + position * DIFF_SCALE);

        // Worked example: offset 0.5 gives 1.0 - 0.5 * 0.1 = 0.95, and offset -1 gives 0.9. The
        // clamp only takes effect beyond ten pages of offset, where the scale would go negative.
        if (scale < 0) scale = 0;
            myLinearLayout.setScaleBoth(scale);

        }

    }
