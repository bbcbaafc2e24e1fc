package com.renvovik.pratibha.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.websession.ArchivedFragment;
import com.renvovik.pratibha.websession.LiveSession;
import com.renvovik.pratibha.websession.UpComingFragment;

/**
 * The course's "Web sessions" tab: a tab host of the live, upcoming and archived session lists.
 * It sits inside MainCourseTabbedFragment's pager, so its own pages live in the child fragment
 * manager. The arguments carry no meaning and are not read.
 */
public class MainCourseWebSessionFragment extends RootFragment implements ViewPager.OnPageChangeListener {
    private static final String ARG_PARAM1 = "arg1";
    private static final String ARG_PARAM2 = "arg2";

    private OnMainCourseWebSessionFragmentInteractionListener mListener;
    private ViewPager mViewPager;
    private TabLayout tabLayout;

    public MainCourseWebSessionFragment() {
        // Required empty public constructor
    }

    public static MainCourseWebSessionFragment newInstance(String param1, String param2) {
        MainCourseWebSessionFragment fragment = new MainCourseWebSessionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnMainCourseWebSessionFragmentInteractionListener) {
            mListener = (OnMainCourseWebSessionFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnMainCourseWebSessionFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_course_web_session, container, false);
        mViewPager = view.findViewById(R.id.containerWebSession);
        tabLayout = view.findViewById(R.id.tabs);
        mViewPager.setAdapter(new SectionsPagerAdapter(getChildFragmentManager()));
        // Linked both ways, as in the other tab hosts: a swipe moves the tab, a tab tap moves the
        // pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        mViewPager.addOnPageChangeListener(this);
        return view;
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
        tabLayout.setScrollPosition(position, 0f, true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Pages in the order of the tabs in the layout: 0 live, 1 upcoming, 2 archived.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new LiveSession();
                case 1:
                    return new UpComingFragment();
                default:
                    return new ArchivedFragment();
            }
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    public interface OnMainCourseWebSessionFragmentInteractionListener {
        void onMainCourseWebSessionFragmentInteraction(Uri uri);
    }
}
