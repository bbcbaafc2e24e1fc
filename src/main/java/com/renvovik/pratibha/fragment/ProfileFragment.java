/*
 * Shows the profile screen as tabbed pages: a ViewPager filled by ProfileAdapter and linked to a
 * TabLayout, so the tabs follow the adapter's pages. The hosting activity must implement
 * OnProfileFragmentInteractionListener or onAttach throws, and onButtonPressed passes a string to
 * that activity while the fragment is attached.
 */
package com.renvovik.pratibha.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.adapter.ProfileAdapter;

public class ProfileFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnProfileFragmentInteractionListener mListener;

    /**
     * The adapter, pager and tabs are assigned in onCreateView and rebuilt each time the view is
     * recreated.
     */
    ProfileAdapter mProfileAdapter;
    ViewPager viewPager;
    TabLayout tabLayout;

    public static ProfileFragment newInstance(String param1, String param2) {
        ProfileFragment fragment = new ProfileFragment();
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

        View view = inflater.inflate(R.layout.fragment_profile,
                container, false);

        viewPager = view.findViewById(R.id.view_pager_profile);
        tabLayout = view.findViewById(R.id.tablayout_profile);

        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        mProfileAdapter = new ProfileAdapter(getChildFragmentManager());
        viewPager.setAdapter(mProfileAdapter);
        // Creates one tab per adapter page using the adapter's page titles and keeps tab selection
        // and the current page in step.
        tabLayout.setupWithViewPager(viewPager);

        return view;
    }

    /**
     * Sends the value to the host activity; after onDetach the listener is null and nothing
     * happens.
     */
    public void onButtonPressed(String value) {
        if (mListener != null) {
            mListener.onProfileFragmentFragmentInteraction(value);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails right away here, rather than later
        // when onButtonPressed runs.
        if (context instanceof OnProfileFragmentInteractionListener) {
            mListener = (OnProfileFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnProfileFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnProfileFragmentInteractionListener {
        /**
         * Receives the string passed to onButtonPressed.
         */
        void onProfileFragmentFragmentInteraction(String uri);
    }
}
