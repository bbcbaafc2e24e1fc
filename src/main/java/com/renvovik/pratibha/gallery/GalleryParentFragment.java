/*
 * Hosts two tabbed pages in a ViewPager whose swipes and tab selections are linked both ways:
 * ShowCaseFragment at position 0 and EventsFragment at position 1. On attach it makes itself the
 * HomeActivity's fragment communicator. Search text and search-cancel events from the activity are
 * then routed to whichever page is visible. The pager adapter records live page fragments in a
 * SparseArray so that this lookup, and back-press delegation, can find the current page. On detach
 * it reports true to the activity's interaction listener.
 */
package com.renvovik.pratibha.gallery;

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
import android.view.inputmethod.InputMethodManager;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.activity.HomeActivity;
import com.renvovik.pratibha.fragment.util.OnBackPressListener;
import com.renvovik.pratibha.interfaces.ActivityToFragmentCommunicator;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link GalleryParentFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class GalleryParentFragment extends Fragment implements ViewPager.OnPageChangeListener, ActivityToFragmentCommunicator {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Set in onAttach and cleared in onDetach, which is why calls through it are guarded by a null
     * check.
     */
    private OnGalleryParentFragmentInteractionListener mListener;
    private ViewPager mViewPager;
    /**
     * Kept from onAttach for the input method lookup in onPageSelected.
     */
    private Context context;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    TabLayout tabLayout;
    public GalleryParentFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment GalleryParentFragment.
     */
    public static GalleryParentFragment newInstance(String param1, String param2) {
        GalleryParentFragment fragment = new GalleryParentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the interaction listener, or attachment fails with a
        // RuntimeException; the host is also cast to HomeActivity so its fragmentCommunicator
        // points here and its search events reach passDataToFragment.
        if (context instanceof OnGalleryParentFragmentInteractionListener) {
            mListener = (OnGalleryParentFragmentInteractionListener) context;
            this.context = context;
            ((HomeActivity)context).fragmentCommunicator = this;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_showcase_events, container, false);

        // Create the adapter that will return a fragment for each of the two
        // sections of the fragment.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = view.findViewById(R.id.containerMainGallery);
        tabLayout = view.findViewById(R.id.tabs);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Swipes update the selected tab, and tab taps move the pager.
        mViewPager.addOnPageChangeListener(
                new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        // This fragment also listens, so every page change hides the soft keyboard.
        mViewPager.addOnPageChangeListener(this);
        return view;
    }

    public void onButtonPressed(boolean isVisible) {
        if (mListener != null) {
            mListener.onGalleryParentFragmentInteraction(isVisible);
        }
    }

    @Override
    public void onDetach() {
        // Reports true before mListener is cleared below; clearing it first would turn this call
        // into a no-op.
        onButtonPressed(true);
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        tabLayout.setScrollPosition(position,0f,true);
        // Hides the soft keyboard using the pager's window token.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mViewPager.getWindowToken(), 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void passDataToFragment(final String text) {
        // The visible page's fragment is null if it is not registered yet; then neither instanceof
        // check matches and the text is dropped.
        final Fragment registeredFragment = mSectionsPagerAdapter.getRegisteredFragment(mViewPager.getCurrentItem());
        if (registeredFragment instanceof ShowCaseFragment){
            ((ShowCaseFragment) registeredFragment).searchText(text);
        }else if (registeredFragment instanceof EventsFragment){
            ((EventsFragment) registeredFragment).searchText(text);
        }
    }

    @Override
    public void passDataToFragmentCanceled(boolean isCanceled) {
        // Same routing as passDataToFragment, forwarding a cancel to the visible page.
        final Fragment registeredFragment = mSectionsPagerAdapter.getRegisteredFragment(mViewPager.getCurrentItem());
        if (registeredFragment instanceof ShowCaseFragment){
            ((ShowCaseFragment) registeredFragment).searchTextCanceled();
        }else if (registeredFragment instanceof EventsFragment){
            ((EventsFragment) registeredFragment).searchTextCanceled();
        }
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Maps page position to the live fragment; filled in instantiateItem and cleared in
         * destroyItem, so it holds only the pages the pager currently keeps.
         */
        SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            Fragment fragment = null;
            Bundle args = new Bundle();
            // Position 0 creates ShowCaseFragment and position 1 creates EventsFragment; getCount
            // limits the pager to these two positions.
            switch (position) {
                case 0:
                    fragment = new ShowCaseFragment();
                    break;
                case 1:
                    fragment = new EventsFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Show 2 total pages.
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter can return an existing fragment found by tag instead of calling
            // getItem, so recording the result here also covers fragments restored after
            // recreation.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removed before the superclass detaches the fragment, so later lookups stop returning
            // this page.
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        public Fragment getRegisteredFragment(int position) {
            return registeredFragments.get(position);
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnGalleryParentFragmentInteractionListener {
        void onGalleryParentFragmentInteraction(boolean isVisible);
    }

    public boolean onBackPressed(){
        // Each page is cast to OnBackPressListener, so both page fragments must implement it; an
        // unregistered page yields null and the method returns false.
        OnBackPressListener p = ((OnBackPressListener)mSectionsPagerAdapter.getRegisteredFragment(mViewPager.getCurrentItem()));
        if (p != null){
            return p.onBackPressed();
        }else {
            return false;
        }
    }
}
