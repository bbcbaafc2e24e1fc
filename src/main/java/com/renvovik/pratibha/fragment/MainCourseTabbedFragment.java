/*
 * Hosts a course's three tabs in a ViewPager kept in step with a TabLayout: subscribed videos,
 * upgrade and web session. Its arguments are course name, plan id and course id. onCreate reports
 * the course name to the host activity, and the pager adapter builds each tab's fragment with the
 * ids it needs. The adapter also records which page fragments are currently alive by position, so
 * onBackPressed can hand the back key to the visible page.
 */
package com.renvovik.pratibha.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.fragment.util.OnBackPressListener;

/**
 * Needs a host implementing OnMainCourseTabbedFragmentInteractionListener.
 */
public class MainCourseTabbedFragment extends RootFragment implements ViewPager.OnPageChangeListener {
    /**
     * Keys for course name, plan id and course id, in that order.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    private String mCourseName;
    private String mPlanId;
    private String mCourseID;
    TabLayout tabLayout;

    private Context context;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;

    private OnMainCourseTabbedFragmentInteractionListener mListener;

    public MainCourseTabbedFragment() {
        // Required empty public constructor
    }


    public static MainCourseTabbedFragment newInstance(String param1, String param2, String param3) {
        MainCourseTabbedFragment fragment = new MainCourseTabbedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnMainCourseTabbedFragmentInteractionListener) {
            mListener = (OnMainCourseTabbedFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCourseName = getArguments().getString(ARG_PARAM1);
            mPlanId = getArguments().getString(ARG_PARAM2);
            mCourseID = getArguments().getString(ARG_PARAM3);
        }
        // onAttach runs before onCreate, so the host receives the name here; a missing name
        // arrives as the text "null".
        onButtonPressed(""+mCourseName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_course_tabbed, container, false);

        //GET THE TABS
        mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        mViewPager = view.findViewById(R.id.containerMainCourse);
        tabLayout = view.findViewById(R.id.tabs);

        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Two-way binding: swiping moves the tab indicator, and tapping a tab moves the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        mViewPager.addOnPageChangeListener(this);

        return view;
    }

    public void onButtonPressed(String courseName) {
        if (mListener != null) {
            mListener.onMainCourseTabbedFragmentInteraction(courseName);
        }
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Maps position to the live fragment and is kept current by instantiateItem and
         * destroyItem.
         */
        SparseArray<Fragment> registeredFragments = new SparseArray<>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * 0 gets plan id and course name, 1 gets the course id, and 2 gets fixed values. Each
         * setArguments replaces the bundle from newInstance, so only these keys reach the page.
         */
        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            android.support.v4.app.Fragment fragment = null;
            Bundle args = new Bundle();
            switch (position) {
                case 0:
                    fragment = MainCourseSubscribedFragment.newInstance(mPlanId,mCourseName);
                    // Concatenation stores a null plan id or course name as the text "null".
                    args.putString("arg1", ""+mPlanId);
                    args.putString("arg2", ""+mCourseName);
                    fragment.setArguments(args);

                    break;
                case 1:
                    fragment = MainCourseUpgradeFragment.newInstance("Camera", "100");
                    args.putString("arg1", mCourseID);
                    args.putString("arg2", "argValue22");
                    fragment.setArguments(args);
                    break;
                case 2:
                    fragment = MainCourseWebSessionFragment.newInstance("Camera", "100");
                    args.putString("arg1", "argValue");
                    args.putString("arg2", "argValue22");
                    fragment.setArguments(args);
                    break;
            }
            // Positions outside 0–2 would return null; getCount keeps the pager within that range.
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return an existing fragment restored by the manager instead of
            // calling getItem, so it is recorded here either way.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Dropping the entry makes getRegisteredFragment return null for pages torn down by
            // the pager.
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        public Fragment getRegisteredFragment(int position) {
            return registeredFragments.get(position);
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem.
            return 3;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }



    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab strip scrolled to the selected tab and updates its selection.
        tabLayout.setScrollPosition(position, 0f, true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * The current page must implement OnBackPressListener or the cast throws ClassCastException.
     * Returns false, leaving back handling to the caller, when no fragment is recorded for the
     * current page.
     */
    @Override public boolean onBackPressed() {
        OnBackPressListener currentFragment = (OnBackPressListener)
                mSectionsPagerAdapter.getRegisteredFragment(mViewPager.getCurrentItem());

        if (currentFragment != null) {
            return currentFragment.onBackPressed();
        } else {
            return false;
        }
    }
    public interface OnMainCourseTabbedFragmentInteractionListener {
        void onMainCourseTabbedFragmentInteraction(String courseName);
    }

}
