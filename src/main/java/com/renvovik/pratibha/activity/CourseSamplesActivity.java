/*
 * Activity hosting three swipeable course pages under a tab bar, with a search box on the toolbar.
 * init reads the course name, id, fragment type and optional video id from the launching intent,
 * findViews wires the title, back button and search listeners, and then the pager and tabs are
 * linked both ways. SectionsPagerAdapter chooses page 0's fragment from the fragment type and
 * keeps a map of live pages, which back handling, search closing and the child-fragment callbacks
 * use to reach the current page. Search text reaches fragments only through the two public
 * communicator fields.
 */
package com.renvovik.pratibha.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.dialogs.SignUpDialogFragment;
import com.renvovik.pratibha.fragment.CourseEnhanceFragment;
import com.renvovik.pratibha.fragment.CourseEnjoyFragment;
import com.renvovik.pratibha.fragment.CourseEnjoyListFragment;
import com.renvovik.pratibha.fragment.CourseExpressFragment;
import com.renvovik.pratibha.fragment.util.OnBackPressListener;
import com.renvovik.pratibha.interfaces.ActivityToFragmentCommunicator;
import com.renvovik.pratibha.interfaces.SearchDataCommunicator;

public class CourseSamplesActivity extends AppCompatActivity implements CourseEnjoyFragment.OnCourseEnjoyFragmentInteractionListener,
        CourseEnhanceFragment.OnCourseEnhanceFragmentInteractionListener, CourseExpressFragment.OnCourseExpressFragmentInteractionListener,
        SignUpDialogFragment.OnSignUpDialogFragmentInteractionListener, CourseEnjoyListFragment.OnCourseEnjoyListFragmentInteractionListener,
        ViewPager.OnPageChangeListener, View.OnClickListener, SearchView.OnQueryTextListener {
    private static final String TAG = "CourseSamplesActivity";
    /**
     * Assigned from outside this class; when non-null it receives every submitted query and, when
     * the current page has an empty child back stack, the search-cancelled signal.
     */
    public ActivityToFragmentCommunicator fragmentCommunicator;
    /**
     * Assigned from outside this class; receives every submitted query, and the cancelled signal
     * when the current page's child back stack holds one entry, or holds none while the page is a
     * CourseEnjoyListFragment and fragmentCommunicator is null.
     */
    public SearchDataCommunicator searchDataCommunicator;
    /**
     * Selects page 0's fragment in getItem: MP gives the list page with a video id, OC gives the
     * course page; also gates the back step in the enhance and express callbacks.
     */
    String firstFragment;
    ImageView imageView_Search;
    ImageView img_Back;
    TabLayout tabLayout;
    TextView tvTitle;
    String strCourseName;
    String strCourseId;
    /**
     * Read from the intent only when the fragment type is MP; for any other type it stays null.
     */
    String strVideoId;
    SearchView searchView;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_samples);
        context = CourseSamplesActivity.this;
        // init must run before findViews, which puts strCourseName into the title, and before the
        // adapter creates pages, which read firstFragment and the course fields.
        init();
        setToolBar();
        findViews();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Create the adapter that will return a fragment for each of the three
        // primary sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        tabLayout = findViewById(R.id.tabs);

        mViewPager.setAdapter(mSectionsPagerAdapter);

        // Together with the next line this keeps tabs and pages in step: swiping moves the tab
        // indicator and tapping a tab moves the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

        // Added as a further page listener so onPageSelected can show or hide the search views.
        mViewPager.addOnPageChangeListener(this);

        //Disabled screen capture
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
    }


    private void init() {
        // Without extras every course field and firstFragment stays null.
        final Bundle extras = this.getIntent().getExtras();

        if (extras != null) {
            // Each key falls back to its given default only when the extras bundle exists but
            // lacks that key.
            strCourseName = extras.getString("CourseName", "?????");
            strCourseId = extras.getString("CourseId", "1111");
            firstFragment = extras.getString("FragmentType", "OC");
            // The comparison ignores case, so mp and MP both read the video id.
            if (firstFragment != null && (firstFragment.equalsIgnoreCase("MP"))) {
                strVideoId = extras.getString("VideoId", "-1");
            }
        }
    }

    private void findViews() {
        tvTitle = findViewById(R.id.tvTitle);
        imageView_Search = findViewById(R.id.imgView_home_search);
        img_Back = findViewById(R.id.imgLeft);
        searchView = findViewById(R.id.searchViewHome);
        tvTitle.setText(strCourseName);

        img_Back.setOnClickListener(this);
        searchView.setOnQueryTextListener(this);
        // Runs only when the user closes the search, by which time onCreate has assigned the
        // adapter and pager that it reads.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                Fragment fragment = mSectionsPagerAdapter.getRegisteredFragment(mViewPager.getCurrentItem());
                // The depth of the current page's child back stack decides which communicator is
                // told the search was cancelled: 0 prefers fragmentCommunicator, 1 uses
                // searchDataCommunicator, deeper stacks notify neither.
                int stackCount = fragment.getChildFragmentManager().getBackStackEntryCount();
                if (stackCount == 0) {
                    if (fragmentCommunicator != null) {
                        fragmentCommunicator.passDataToFragmentCanceled(true);
                    } else if (fragment instanceof CourseEnjoyListFragment) {
                        if (searchDataCommunicator != null) {
                            searchDataCommunicator.passSearchDataCancled(true);
                        }
                    }
                } else if (stackCount == 1) {
                    if (searchDataCommunicator != null) {
                        searchDataCommunicator.passSearchDataCancled(true);
                    }
                }
                // Returning false lets the SearchView carry on with its default close behaviour of
                // clearing the text and dismissing itself.
                return false;
            }
        });
    }

    private void setToolBar() {
    }

    @Override
    public void onCourseEnjoyFragmentInteraction(String uri) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Also called directly by the enhance and express callbacks. Only page 0 shows the search
     * view; other pages hide both the search view and the search icon, and returning to page 0
     * brings back only the search view.
     */
    @Override
    public void onPageSelected(int position) {
        tabLayout.setScrollPosition(position, 0f, true);
        if (position == 0) {
            searchView.setVisibility(View.VISIBLE);
        } else {
            imageView_Search.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Only the goToLogin signal is acted on: it returns RESULT_OK to the caller with the signal
     * under MESSAGE and closes this activity; any other value is ignored.
     */
    @Override
    public void onSignUpDialogFragmentInteraction(String from) {
        if (from.equalsIgnoreCase("goToLogin")) {
            Intent intent = new Intent();
            intent.putExtra("MESSAGE", from);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgLeft) {
            onBackPressed();
        }
    }

    /**
     * Both communicators, when set, receive the same submitted query; returning false leaves the
     * SearchView's default submit handling in place.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {

        if (fragmentCommunicator != null) {
            fragmentCommunicator.passDataToFragment(query);
        }

        if (searchDataCommunicator != null) {
            searchDataCommunicator.passSearchData(query);
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Typing alone sends nothing, so fragments only see a query once it is submitted.
        return false;
    }

    @Override
    public void onCourseEnjoyListFragmentInteraction(String uri) {
        // Routed through this activity's onBackPressed, so the current page gets the first chance
        // to handle the step before the activity does.
        onBackPressed();
    }

    @Override
    public void onCourseEnhanceFragmentInteraction(String uri) {
        // onPageSelected is called directly so the search view is shown at once; then, when page 0
        // is the OC course page, that page is asked to handle one back step as if back had been
        // pressed.
        onPageSelected(0);
        mViewPager.setCurrentItem(0);

        if (firstFragment.equalsIgnoreCase("OC")) {
            OnBackPressListener currentFragment = (OnBackPressListener) mSectionsPagerAdapter.getRegisteredFragment(mViewPager.getCurrentItem());
            if (currentFragment.onBackPressed()) {
                // currentFragment handled back button press
                Log.i("BackStack", "has fragment in back stack");
            }
        }
    }

    @Override
    public void onCourseExpressFragmentInteraction(String uri) {
        // Same steps as the enhance callback: show search, move to page 0, and for OC let that
        // page handle one back step.
        onPageSelected(0);
        mViewPager.setCurrentItem(0);

        if (firstFragment.equalsIgnoreCase("OC")) {
            OnBackPressListener currentFragment = (OnBackPressListener) mSectionsPagerAdapter.getRegisteredFragment(mViewPager.getCurrentItem());
            if (currentFragment.onBackPressed()) {
                // currentFragment handled back button press
                Log.i("BackStack", "has fragment in back stack");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The cast means every registered page must implement OnBackPressListener; a page that is
        // not currently instantiated yields null and falls back to the default back behaviour.
        OnBackPressListener currentFragment = (OnBackPressListener) mSectionsPagerAdapter.getRegisteredFragment(mViewPager.getCurrentItem());
        if(currentFragment != null){
            // True means the page consumed the press; false hands it to the activity's default
            // handling.
            if (currentFragment.onBackPressed()) {
                // currentFragment handled back button press
                Log.i("BackkStack", "has fragment in back stack");
            } else {
                // the fragment didn't take care of the back button press
                super.onBackPressed();
            }
        }
        else{
             super.onBackPressed();
        }


    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Maps positions to the fragments currently instantiated, filled in instantiateItem and
         * cleared in destroyItem, so getRegisteredFragment returns null for pages not created yet
         * or already destroyed.
         */
        SparseArray<Fragment> registeredFragments = new SparseArray<>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment for the position exists yet in
            // the fragment manager, so the arguments set here are fixed at first creation.
            Fragment fragment = null;
            Bundle args;
            args = new Bundle();
            switch (position) {
                case 0:
                    // The MP page gets the course id, name, video id and a true flag; setArguments
                    // replaces whatever bundle newInstance put on the fragment.
                    if (firstFragment.equalsIgnoreCase("MP")) {
                        fragment = CourseEnjoyListFragment.newInstance("Camera", "100", strVideoId, true);
                        Bundle args1 = new Bundle();
                        args1.putString("arg1", strCourseId);
                        args1.putString("arg2", strCourseName);
                        args1.putString("arg3", strVideoId);
                        args1.putBoolean("arg4", true);
                        fragment.setArguments(args1);
                        break;
                    } else if (firstFragment.equalsIgnoreCase("OC")) {
                        // The OC page gets only the course id and name; pages 1 and 2 receive the
                        // same two arguments.
                        fragment = CourseEnjoyFragment.newInstance("Camera", "100");
                        args.putString("arg1", strCourseId);
                        args.putString("arg2", strCourseName);
                        fragment.setArguments(args);
                        break;
                    }
                    break;

                case 1:
                    fragment = CourseEnhanceFragment.newInstance("Camera", "100");
                    args.putString("arg1", strCourseId);
                    args.putString("arg2", strCourseName);
                    fragment.setArguments(args);
                    break;
                case 2:
                    fragment = CourseExpressFragment.newInstance("Camera", "100");
                    args.putString("arg1", strCourseId);
                    args.putString("arg2", strCourseName);
                    fragment.setArguments(args);
                    break;

                default:
                    break;
            }

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The super call can return a fragment the fragment manager already holds rather than
            // one from getItem, so the map is filled here instead of in getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The entry is removed before the superclass detaches the fragment, so lookups never
            // return a page that is being destroyed.
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        public Fragment getRegisteredFragment(int position) {
            return registeredFragments.get(position);
        }

        @Override
        public int getCount() {
            // Show 3 total pages.
            return 3;
        }
    }

}
