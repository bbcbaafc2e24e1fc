/*
 * Builds a two-page tab host whose pages are created by the nested adapter. newInstance stores two
 * strings in the arguments, and onCreate reads them back. onCreateView then gives both strings to
 * the adapter, which forwards them unchanged to each page's own newInstance. It links the
 * TabLayout to the pager and picks the first page shown from the route's prefix. onAttach requires
 * the host to implement the listener interface and fails otherwise.
 */
package com.renvovik.pratibha.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvovik.pratibha.R;

/**
 * The "Contests / Exams" tab: a tabbed ViewPager of the contest and exam pages. The route the
 * host puts under "param1" ("Contest", "Contest/result", "Exam", "Exam/result", ...) is handed to
 * both pages, which read it under their own key; an "Exam" route opens the exam page. The host
 * activity must implement OnContestAndExamsFragmentInteractionListener.
 */
public class ContestAndExamsFragment extends Fragment {

    /**
     * Argument key for the route string.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * Argument key for a second string that is only forwarded to the pages.
     */
    private static final String ARG_PARAM2 = "param2";

    /**
     * Route read in onCreate; it stays null when the fragment was created without arguments.
     */
    private String mParam1;
    private String mParam2;

    private OnContestAndExamsFragmentInteractionListener mListener;

    ContestAndExamsAdapter mContestAndExamsAdapter;
    ViewPager viewPager;
    TabLayout tabLayout;

    /**
     * Use this factory rather than the constructor, because onCreate only reads values from the
     * arguments bundle.
     */
    public static ContestAndExamsFragment newInstance(String param1, String param2) {
        ContestAndExamsFragment fragment = new ContestAndExamsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_contest_and_exams,
                container, false);

        viewPager = view.findViewById(R.id.view_pager_contest_exams);
        tabLayout = view.findViewById(R.id.tablayout_contest_exams);

        // The pages belong to this fragment through its child fragment manager.
        mContestAndExamsAdapter = new ContestAndExamsAdapter(getChildFragmentManager(), mParam1, mParam2);
        viewPager.setAdapter(mContestAndExamsAdapter);
        // The tab labels come from the adapter's getPageTitle, so the adapter must be set before
        // this call.
        tabLayout.setupWithViewPager(viewPager);
        // The test is on the prefix only, so "Exam" and "Exam/result" both select page 1, while
        // "Contest", "Contest/result" or a null route stay on page 0.
        if (mParam1 != null && mParam1.startsWith("Exam")) {
            viewPager.setCurrentItem(1);
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnContestAndExamsFragmentInteractionListener) {
            mListener = (OnContestAndExamsFragmentInteractionListener) context;
        } else {
            // Attaching to a host without the interface ends in this exception rather than a
            // silent missing callback.
            throw new RuntimeException(context.toString()
                    + " must implement OnContestAndExamsFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnContestAndExamsFragmentInteractionListener {
        void onContestAndExamsFragmentInteraction(String s);
    }

    /**
     * Two pages: contests, then exams. The positions in getItem, getPageTitle and getCount must
     * stay aligned.
     */
    public static class ContestAndExamsAdapter extends FragmentPagerAdapter {

        private final String route;
        private final String param2;

        public ContestAndExamsAdapter(FragmentManager fm, String route, String param2) {
            super(fm);
            this.route = route;
            this.param2 = param2;
        }

        @Override
        public Fragment getItem(int position) {
            // Both pages receive the same route and parameter; each page decides what the route
            // means for it.
            if (position == 0) {
                return ContestAndExams_ContestFragment.newInstance(route, param2);
            } else if (position == 1) {
                return ContestAndExams_ExamFragment.newInstance(route, param2);
            }
            // getCount returns 2, so the pager only requests positions 0 and 1.
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are matched to getItem by position: 0 gives "Contests" and 1 gives "Exams".
            switch (position) {
                case 0:
                    return "Contests";
                case 1:
                    return "Exams";
                default:
                    return null;
            }
        }
    }
}
