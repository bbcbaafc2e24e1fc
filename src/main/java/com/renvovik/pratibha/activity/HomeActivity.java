/*
 * Hosts the app's main screen: one fragment container switched by a side drawer and a bottom
 * navigation bar. The toolbar title, login button, notification bell and unread badge are kept in
 * step with the session's login state. Both navigation widgets and many fragment callbacks funnel
 * into onNavigationItemSelected and a few loader methods. Each of these either shows the fragment
 * already in the container or replaces it with a new one. Extras from a notification or a purchase
 * flow pick the first screen during startup. Retrofit calls fetch the unread count and perform
 * logout, and a local broadcast refreshes the badge while the activity is resumed.
 */
package com.renvovik.pratibha.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.JwPlayer.MyApplication;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.response.LogoutResponse;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.dialogs.ReadRulesDialogFragment;
import com.renvovik.pratibha.fragment.AchievementsFragment;
import com.renvovik.pratibha.fragment.ContestAndExamsFragment;
import com.renvovik.pratibha.fragment.ContestAndExams_ContestFragment;
import com.renvovik.pratibha.fragment.ContestAndExams_ExamFragment;
import com.renvovik.pratibha.fragment.CreditPointsFragment;
import com.renvovik.pratibha.fragment.HomeFragment;
import com.renvovik.pratibha.fragment.MainCourseSubscribedFragment;
import com.renvovik.pratibha.fragment.MainCourseTabbedFragment;
import com.renvovik.pratibha.fragment.MainCourseUpgradeFragment;
import com.renvovik.pratibha.fragment.MainCourseWebSessionFragment;
import com.renvovik.pratibha.fragment.MainCoursesFragment;
import com.renvovik.pratibha.fragment.OurCoursesFragment;
import com.renvovik.pratibha.fragment.PaymentHistoryFragment;
import com.renvovik.pratibha.fragment.PersonalInfoFragment;
import com.renvovik.pratibha.fragment.ProfileFragment;
import com.renvovik.pratibha.fragment.QueryHandlingFragment;
import com.renvovik.pratibha.fragment.SettingFragment;
import com.renvovik.pratibha.gallery.GalleryParentFragment;
import com.renvovik.pratibha.gallery.ShowCaseFragment;
import com.renvovik.pratibha.interfaces.ActivityToFragmentCommunicator;
import com.renvovik.pratibha.notification.NotificationActivity;
import com.renvovik.pratibha.notification.NotificationResponse;
import com.renvovik.pratibha.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is the shared listener for drawer and bottom bar selection through one
 * onNavigationItemSelected method. It is also the callback target for its hosted fragments and the
 * listener for the toolbar search view.
 */
public class HomeActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        BottomNavigationView.OnNavigationItemSelectedListener,
        HomeFragment.OnHomeFragmentListener,
        OurCoursesFragment.OnOurCoursesFragmentListener,
        MainCoursesFragment.OnMainCoursesFragmentInteractionListener,
        MainCourseTabbedFragment.OnMainCourseTabbedFragmentInteractionListener,
        MainCourseSubscribedFragment.OnMainCourseSubscribedFragmentInteractionListener,
        AchievementsFragment.OnAchievementsFragmentInteractionListener,
        ContestAndExamsFragment.OnContestAndExamsFragmentInteractionListener,
        MainCourseUpgradeFragment.OnMainCourseExploreFragmentInteractionListener,
        MainCourseWebSessionFragment.OnMainCourseWebSessionFragmentInteractionListener,
        ProfileFragment.OnProfileFragmentInteractionListener,
        PersonalInfoFragment.OnPersonalInfoFragmentInteractionListener,
        CreditPointsFragment.OnCreditPointsFragmentInteractionListener,
        SettingFragment.OnSettingFragmentInteractionListener,
        PaymentHistoryFragment.OnPaymentHistoryFragmentInteractionListener,
        ContestAndExams_ExamFragment.OnContestAndExams_ExamFragmentInteractionListener,
        ContestAndExams_ContestFragment.OnContestAndExams_ContestFragmentInteractionListener,
        ReadRulesDialogFragment.OnReadRulesDialogFragmentInteractionListener,
        GalleryParentFragment.OnGalleryParentFragmentInteractionListener,
        SearchView.OnQueryTextListener,View.OnClickListener,ShowCaseFragment.ClearSelectedTabListener,
        QueryHandlingFragment.OnFragmentQueryHndListInteractionListener {

    // Tags given to replace or add for the top-level screens. Sub-screens opened from courses and
    // profile use their title string as the tag instead.
    private static final String TAG_FRAGMENT_HOME                  = "Home";
    private static final String TAG_FRAGMENT_OUR_COURSES           = "OurCourses";
    private static final String TAG_FRAGMENT_MAIN_COURSES          = "Courses";
    private static final String TAG_FRAGMENT_PROFILE               = "Profile";
    private static final String TAG_FRAGMENT_ACHIEVEMENTS          = "Achievements";
    private static final String TAG_FRAGMENT_CONTEST_N_EXAMS       = "Contest & Exams";
    private static final String TAG_FRAGMENT_GALLERY               = "Gallery";

    // fragmentManager, currentFragment and ft are scratch state reused by every loader.
    // currentFragment is re-read from the container before each decision and ft holds whichever
    // transaction is being built, so neither carries meaning between calls.
    private FragmentManager       fragmentManager;
    private Fragment         currentFragment = null;
    private FragmentTransaction   ft;

    Context context;
    DrawerLayout mDrawer;
    Toolbar toolbar;
    NavigationView navigationView;
    BottomNavigationView bottomNavigationView;
    Button btnHomeLogin;
    TextView textViewTitle,txtVersion;
    ImageView imgSearch,btnBell;
    private WebApis mWebApis;
    private Utils mUtils;
    // Search submits and cancels are forwarded here. It stays null until something assigns it, and
    // while null the search view's submit and close events reach no fragment.
    public ActivityToFragmentCommunicator fragmentCommunicator;

    TextView     textDrawerUserName,badgeView;
    ImageView    imgDrawerUserPhoto;
    int count=0;
    View view = null;
    // Holds the "FromNotification" extra during startup and afterwards the "FromStatus" extra. The
    // contest tab passes whatever value it holds at that moment to ContestAndExamsFragment as
    // "param1".
    String strNotif="";

    // Refreshes the unread badge on each local "SEND_UPDATE" broadcast, but only for a logged-in
    // user with network. It is registered only between onResume and onPause, so broadcasts sent
    // while the screen is paused are not received; onResume refetches the count instead.
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (sessionManager.isLoggedIn())
            {
                if (Utils.isNetworkAvailable(HomeActivity.this))
                {
                    callNotificationAPI();
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before findViews, because findViews ends in loadFirstData and the extras
        // routing, which read sessionManager and use fragmentManager.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        context = this;
        init();
        findViews();

        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays while
        // this activity is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
}

    // The session token is read once here. callNotificationAPI uses this cached value, while
    // callLogoutAPI reads "user_token" from the session again at call time.
    private void init() {
        fragmentManager = getSupportFragmentManager();
        sessionManager = new SessionManager(context);
        token = sessionManager.getStringValue("user_token");
        mWebApis = Client.getClient(this).create(WebApis.class);
        mUtils = new Utils();
    }

    // Binds views and listeners, then builds the first screen. The bottom bar listener is set
    // before loadFirstData, so the programmatic tab selection done there and in the extras routing
    // runs through onNavigationItemSelected and actually loads a fragment.
    private void findViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_hamburger);
        setSupportActionBar(toolbar);
        mDrawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigationView_Side);
        bottomNavigationView = findViewById(R.id.navigationBottom);
        btnHomeLogin = findViewById(R.id.buttonHomeLogin);
        imgSearch = findViewById(R.id.imgView_home_search);
        badgeView =findViewById(R.id.badgeView);
        // The badge starts hidden and is only shown by callNotificationAPI when a positive unread
        // count arrives.
        badgeView.setVisibility(View.GONE);
        textViewTitle = findViewById(R.id.toolbarHome_Title);
        txtVersion = findViewById(R.id.txtVersionName);
        btnBell = findViewById(R.id.imgView_home_Bell);
        searchView = findViewById(R.id.searchViewHome);
        searchView.setOnQueryTextListener(this);
        // Closing the search box tells the listening fragment the search was canceled. Returning
        // false keeps SearchView's default clear-and-collapse behaviour.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                if (fragmentCommunicator != null)
                {
                    fragmentCommunicator.passDataToFragmentCanceled(true);
                }
                return false;
            }
        });
        btnBell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkAvailable(context)){
                    startActivity(new Intent(HomeActivity.this, NotificationActivity.class));
                }else {
                    Toast.makeText(context,R.string.no_internet_connection,Toast.LENGTH_SHORT).show();
                }
            }
        });

        navigationView.setNavigationItemSelectedListener(this);
        View navigationHeader = navigationView.getHeaderView(0);
        imgDrawerUserPhoto = navigationHeader.findViewById(R.id.imageView_UserProfile_Photo);
        textDrawerUserName = navigationHeader.findViewById(R.id.text_UserProfile_Name);
        // Tapping the drawer header jumps to the profile tab. Setting the selected id fires
        // onNavigationItemSelected, which loads ProfileFragment and sets the same title.
        navigationHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textViewTitle.setVisibility(View.VISIBLE);
                bottomNavigationView.setVisibility(View.VISIBLE);
                bottomNavigationView.setSelectedItemId(R.id.nav_bottom_profile);
                textViewTitle.setText("Profile");
            }
        });
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        btnHomeLogin.setOnClickListener(this);

        // Builds the default screen first, and any notification or status extras below then
        // navigate on top of it. For example, a logged-in launch with FromNotification "Contest"
        // first loads My Courses, then selects the contest tab. That replaces the container with
        // ContestAndExamsFragment given "param1" = "Contest".
        loadFirstData();

       // Matching is case-insensitive and the two extras are handled independently, so both can
       // trigger navigation in one launch. Unrecognised or absent values leave the default screen.
       // "Contest/result/winner" selects the profile tab, not the contest tab.
       Bundle bundle = getIntent().getExtras();
       if (bundle != null) {
           strNotif = bundle.getString("FromNotification");
           if ( strNotif != null && strNotif.equalsIgnoreCase("main_course")) {
               loadChooseCourse();
           } else if ( strNotif != null && strNotif.equalsIgnoreCase("our_course")) {
               onHomeFragmentInteraction("");
           } else if ( strNotif != null && strNotif.equalsIgnoreCase("Contest")) {
               bottomNavigationView.setSelectedItemId(R.id.nav_bottom_contest_exam);
           } else if ( strNotif != null && strNotif.equalsIgnoreCase("Contest/result")) {
               bottomNavigationView.setSelectedItemId(R.id.nav_bottom_contest_exam);
           } else if ( strNotif != null && strNotif.equalsIgnoreCase("Contest/result/winner")) {
               bottomNavigationView.setSelectedItemId(R.id.nav_bottom_profile);
           } else if ( strNotif != null && strNotif.equalsIgnoreCase("Exam")) {
               bottomNavigationView.setSelectedItemId(R.id.nav_bottom_contest_exam);
           } else if ( strNotif != null && strNotif.equalsIgnoreCase("Exam/result")) {
               bottomNavigationView.setSelectedItemId(R.id.nav_bottom_contest_exam);
           }
           // strNotif is overwritten here. Later taps on the contest tab therefore pass the
           // FromStatus value, or null when that extra is absent, rather than the notification
           // value.
           strNotif = bundle.getString("FromStatus");
           if ( strNotif !=null && strNotif.equalsIgnoreCase("Buy_Gift")){
               loadHomeFrag(false);
           }else if ( strNotif !=null && strNotif.equalsIgnoreCase("Buy_Upgrade")){
               loadChooseCourse();
           }
       }

        // Shows the installed package's versionName prefixed with "Ver ". If the lookup throws,
        // the label keeps its layout text.
        PackageInfo pinfo = null;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            txtVersion.setText(String.format("Ver %s", pinfo.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    // Requests the first page of notifications with the JSON body {"start":0,"length":10} and the
    // cached token, then updates the badge from unreadCount on the first returned item. A zero
    // count hides the badge and a positive one shows it as text, so 7 shows "7". A missing body, a
    // status other than 1, empty data or a null count leaves the badge unchanged. A transport
    // failure shows a toast instead.
    private void callNotificationAPI() {
        int tempStart = 0;
        int tempEnd = 10;
        JsonObject jObjectPayload = new JsonObject();

        jObjectPayload.addProperty("start",tempStart);
        jObjectPayload.addProperty("length",tempEnd);

        // JsonObject's string form is the compact JSON text, sent with an application/json content
        // type.
        RequestBody postData = RequestBody.create(MediaType.parse("application/json"),"" + jObjectPayload);

        Call<NotificationResponse> getNotif = mWebApis.getNotifications(token,postData);
        getNotif.enqueue(new Callback<NotificationResponse>() {
            @Override
            public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                if (response.body()!=null && response.body().getStatus()==1
                        && response.body().getData()!=null && !response.body().getData().isEmpty())
                {
                    if (response.body().getData().get(0).getUnreadCount()!=null)
                    {
                        if (response.body().getData().get(0).getUnreadCount()==0)
                        {
                            badgeView.setVisibility(View.GONE);
                        }
                        else {
                            badgeView.setVisibility(View.VISIBLE);
                            badgeView.setText("" + response.body().getData().get(0).getUnreadCount());
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<NotificationResponse> call, Throwable t) {
                Toast.makeText(HomeActivity.this, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
            }
        });
    }


    // Registers the receiver while the activity is in the foreground and refreshes the badge on
    // each return, such as after coming back from NotificationActivity. Logged-out users get the
    // badge hidden without any request.
    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver,new IntentFilter("SEND_UPDATE"));
        if (sessionManager.isLoggedIn())
        {
            if (Utils.isNetworkAvailable(context))
            {
                callNotificationAPI();
            }
        }
        else {
            badgeView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver is not registered twice across
        // resume cycles and does not run while paused.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
    }

    // Sets the first screen from login state. Logged in, the drawer shows logout and the header,
    // the bell is visible, and selecting the courses tab triggers onNavigationItemSelected to put
    // MainCoursesFragment in the container. Logged out, the bottom bar and header are hidden and
    // the login button is shown. HomeFragment is then added directly with "param1" false, the same
    // flag loadHomeFrag passes as bottomScroll.
    private void loadFirstData() {
        btnHomeLogin.setVisibility(View.VISIBLE);
        btnBell.setVisibility(View.GONE);
        if (sessionManager.isLoggedIn()) {
            textViewTitle.setVisibility(View.VISIBLE);
            navigationView.setCheckedItem(R.id.nav_choose_course);
            navigationView.getMenu().findItem(R.id.nav_logout).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_choose_course).setTitle(getString(R.string.my_courses));
            navigationView.getHeaderView(0).setVisibility(View.VISIBLE);

            btnHomeLogin.setVisibility(View.GONE);
            bottomNavigationView.setVisibility(View.VISIBLE);
            bottomNavigationView.setSelectedItemId(R.id.nav_bottom_courses);
            textViewTitle.setText(getString(R.string.my_courses));
            btnBell.setVisibility(View.VISIBLE);
            loadUserData();
        } else {
            textViewTitle.setVisibility(View.GONE);
            navigationView.setCheckedItem(R.id.nav_home);
            navigationView.getMenu().findItem(R.id.nav_logout).setVisible(false);
            navigationView.getHeaderView(0).setVisibility(View.GONE);
            btnHomeLogin.setVisibility(View.VISIBLE);
            navigationView.getMenu().findItem(R.id.nav_choose_course).setTitle(getString(R.string.choose_a_course));
            bottomNavigationView.setVisibility(View.GONE);
            ft = fragmentManager.beginTransaction();
            Fragment fragment = HomeFragment.newInstance("str11", "str22");
            Bundle bundle = new Bundle();
            bundle.putBoolean("param1",false);
            fragment.setArguments(bundle);
            ft.add(R.id.fragmentContainer_Home, fragment, TAG_FRAGMENT_HOME).commit();
            textViewTitle.setText("");
        }
    }

    // Fills the drawer header from session values: "Welcome " plus the stored first name, and the
    // stored profile image loaded through Glide. The image is circle-cropped, with the default
    // profile drawable shown on load failure. This runs again when PersonalInfoFragment reports a
    // photo change.
    private void loadUserData()
    {
        textDrawerUserName.setText("Welcome "+sessionManager.getStringValue("user_first_name"));

        String uPhoto = sessionManager.getStringValue("user_profile_image");

        RequestOptions requestOptions = new RequestOptions().circleCrop().error(R.drawable.ic_default_profile);
        Glide.with(context).load(uPhoto).apply(requestOptions).into(imgDrawerUserPhoto);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    // The toolbar's navigation icon arrives as android.R.id.home because the toolbar is the
    // support action bar, and it opens the drawer from the start edge. Every item still falls
    // through to the default handling.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            mDrawer.openDrawer(GravityCompat.START);
        }
        return super.onOptionsItemSelected(item);
    }

    // Shared handler for drawer and bottom bar items. Every selection first closes the drawer,
    // requests pops of all sub-screens and hides search; gallery then shows search again.
    // Returning true marks the item as selected. False is returned with no network (after a
    // snackbar), for offline logout and for unknown ids, so the widget keeps its previous
    // selection.
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Handle navigation view item clicks here.
        int id = item.getItemId();
        mDrawer.closeDrawer(GravityCompat.START);
        popOffSubScreens();
        searchView.setVisibility(View.GONE);

        switch (id) {
            // nav_home, nav_contact and nav_contact_us all go to HomeFragment. The two contact
            // entries pass true as the bottomScroll flag.
            case R.id.nav_home: {
                if (checkInternet())
                {
                    loadHomeFrag(false);
                }
                else return false;
                return true;
            }
            case R.id.nav_choose_course:
            {
                if (checkInternet())
                {
                    loadChooseCourse();
                }
                else return false;
                return true;
            }
            case R.id.nav_contact:
            {
                if (checkInternet())
                {
                    loadHomeFrag(true);
                }
                else return false;
                return true;
            }
            // Gallery is reachable logged in or not, but only logged-in users get the bottom bar,
            // logout item and header. It always replaces the container with a new
            // GalleryParentFragment and adds no back stack entry.
            case R.id.nav_gallery:
            {
                if (checkInternet()) {
                    searchView.setVisibility(View.VISIBLE);
                    btnHomeLogin.setVisibility(View.GONE);
                    textViewTitle.setVisibility(View.VISIBLE);
                    textViewTitle.setText("Gallery");
                    if (sessionManager.isLoggedIn()) {
                        bottomNavigationView.setVisibility(View.VISIBLE);
                        navigationView.getMenu().findItem(R.id.nav_logout).setVisible(true);
                        navigationView.getHeaderView(0).setVisibility(View.VISIBLE);
                    } else {
                        bottomNavigationView.setVisibility(View.GONE);
                    }
                    ft = fragmentManager.beginTransaction();
                    GalleryParentFragment fragment = GalleryParentFragment.newInstance("str11", "str22");
                    ft.replace(R.id.fragmentContainer_Home, fragment, TAG_FRAGMENT_GALLERY).commit();
                }
                else return false;
                return true;
            }
            // These entries report success, so the item is marked selected, but nothing is loaded.
            case R.id.nav_games: {
                return true;
            }
            case R.id.nav_contact_us:
            {
                if (checkInternet())
                {
                    loadHomeFrag(true);
                }
                else return false;
                return true;
            }
            case R.id.nav_faq:
            {
                if (checkInternet())
                {
                    startActivity(new Intent(this, FAQActivity.class));
                }
                else return false;
                return true;
            }
            case R.id.nav_terms_of_use:
            {
                if (checkInternet())
                {
                    startActivity(new Intent(this, TermsandUseActivity.class));
                }
                else return false;
                return true;
            }
            case R.id.nav_help:
            {
                return true;
            }
            case R.id.nav_bottom_achievements:
            {
                return true;
            }
            // The three tab cases share one pattern. If the container already holds a fragment of
            // that tab's type, it is only shown again and keeps its state. Otherwise a new one
            // replaces whatever is there without a back stack entry, so back from a tab is decided
            // by onBackPressed rather than by popping.
            case R.id.nav_bottom_contest_exam:
            {
                if (checkInternet())
                {
                    currentFragment = fragmentManager.findFragmentById(R.id.fragmentContainer_Home);
                    if (currentFragment != null) {

                        if (currentFragment instanceof ContestAndExamsFragment)
                        {
                            ft = fragmentManager.beginTransaction();
                            ft.show(currentFragment).commit();
                        }
                        else {
                            ft = fragmentManager.beginTransaction();
                            Fragment fragment = ContestAndExamsFragment.newInstance("str11", "str22");
                            Bundle bundle = new Bundle();
                            // Passes the current strNotif, so a launch from an "Exam/result"
                            // notification hands that string to ContestAndExamsFragment. After
                            // startup the value is the FromStatus extra or null.
                            bundle.putString("param1", strNotif);
                            fragment.setArguments(bundle);
                            ft.replace(R.id.fragmentContainer_Home, fragment, TAG_FRAGMENT_CONTEST_N_EXAMS).commit();
                        }
                    }
                    else {
                        ft = fragmentManager.beginTransaction();
                        Fragment fragment = ContestAndExamsFragment.newInstance("str11", "str22");
                        Bundle bundle = new Bundle();
                        bundle.putString("param1", strNotif);
                        fragment.setArguments(bundle);
                        ft.replace(R.id.fragmentContainer_Home, fragment, TAG_FRAGMENT_CONTEST_N_EXAMS).commit();
                    }
                    textViewTitle.setText("Contests / Exams");
                }
                else return false;
                return true;
            }
            case R.id.nav_bottom_courses:
            {
                if (checkInternet())
                {
                    currentFragment = fragmentManager.findFragmentById(R.id.fragmentContainer_Home);
                    if (currentFragment != null) {

                        if (currentFragment instanceof MainCoursesFragment)
                        {
                            ft = fragmentManager.beginTransaction();
                            ft.show(currentFragment).commit();
                        }
                        else {
                            ft = fragmentManager.beginTransaction();
                            Fragment fragment = MainCoursesFragment.newInstance("str11", "str22");
                            ft.replace(R.id.fragmentContainer_Home, fragment, TAG_FRAGMENT_MAIN_COURSES).commit();
                        }
                    }
                    else {
                        ft = fragmentManager.beginTransaction();
                        Fragment fragment = MainCoursesFragment.newInstance("str11", "str22");
                        ft.replace(R.id.fragmentContainer_Home, fragment, TAG_FRAGMENT_MAIN_COURSES).commit();
                    }
                    textViewTitle.setText("My Courses");

                    // Makes every bottom item checkable again, undoing clearAllSelection, which
                    // makes the checked item uncheckable when asked through
                    // ClearSelectedTabListener.
                    Menu bottomNavigationMenu = bottomNavigationView.getMenu();
                    for (int i = 0; i < bottomNavigationMenu.size(); i++) {
                        bottomNavigationMenu.getItem(i).setCheckable(true);
                    }
                }
                else return false;
                return true;
            }
            case R.id.nav_bottom_profile:
            {
                if (checkInternet())
                {
                    currentFragment = fragmentManager.findFragmentById(R.id.fragmentContainer_Home);
                    if (currentFragment != null) {

                        if (currentFragment instanceof ProfileFragment)
                        {
                            ft = fragmentManager.beginTransaction();
                            ft.show(currentFragment).commit();
                        }
                        else {
                            ft = fragmentManager.beginTransaction();
                            Fragment fragment = ProfileFragment.newInstance("str11", "str22");
                            ft.replace(R.id.fragmentContainer_Home, fragment, TAG_FRAGMENT_PROFILE).commit();
                        }
                    }
                    else {
                        ft = fragmentManager.beginTransaction();
                        Fragment fragment = ProfileFragment.newInstance("str11", "str22");
                        ft.replace(R.id.fragmentContainer_Home, fragment, TAG_FRAGMENT_PROFILE).commit();
                    }
                    textViewTitle.setText("Profile");
                }
                else return false;
                return true;
            }
            // Logout needs network and a confirmation. The dialog cannot be dismissed by back or
            // outside taps; "No" just closes it and "Yes" calls callLogoutAPI. Offline, a snackbar
            // appears and false keeps the item unselected.
            case R.id.nav_logout: {
                if (Utils.isNetworkAvailable(context)){
                    AlertDialog.Builder altDialog = new AlertDialog.Builder(context);
                    altDialog.setMessage("Are you sure you want to logout")
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    callLogoutAPI();
                                }
                            });
                    AlertDialog alertDialog = altDialog.create();
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                    return true;
                }
                else
                    ShowRetryBar(getString(R.string.no_internet_connection));
                return false;
            }

            default:
                break;
        }
        return false;
    }


    // Returns the current network state and shows a short no-connection snackbar over the content
    // view when offline, so callers only need to stop on false.
    public boolean checkInternet() {
        boolean connected = false;
        connected = Utils.isNetworkAvailable(context);
        if (!connected) {
            Snackbar.make(findViewById(android.R.id.content), R.string.no_internet_connection, Snackbar.LENGTH_SHORT).show();
        }
        return connected;
    }

    // Opens the course area for the current login state. Logged in, selecting the courses tab runs
    // onNavigationItemSelected, which loads or re-shows MainCoursesFragment. Logged out, the
    // bottom bar and bell are hidden and OurCoursesFragment replaces the container directly, with
    // no back stack entry.
    private void loadChooseCourse()
    {
        btnHomeLogin.setVisibility(View.GONE);
        if (sessionManager.isLoggedIn())
        {
            textViewTitle.setVisibility(View.VISIBLE);
            navigationView.getMenu().findItem(R.id.nav_logout).setVisible(true);
            navigationView.getHeaderView(0).setVisibility(View.VISIBLE);

            bottomNavigationView.setVisibility(View.VISIBLE);
            bottomNavigationView.setSelectedItemId(R.id.nav_bottom_courses);
            textViewTitle.setText(" My Courses");
            btnBell.setVisibility(View.VISIBLE);
        }
        else {
            navigationView.getMenu().findItem(R.id.nav_logout).setVisible(false);
            navigationView.getHeaderView(0).setVisibility(View.GONE);
            bottomNavigationView.setVisibility(View.GONE);

            textViewTitle.setVisibility(View.VISIBLE);
            ft = fragmentManager.beginTransaction();
            Fragment fragment = OurCoursesFragment.newInstance("str11", "str22");
            ft.replace(R.id.fragmentContainer_Home, fragment, TAG_FRAGMENT_OUR_COURSES).commit();
            textViewTitle.setText("Our Courses");
            btnBell.setVisibility(View.GONE);
        }
    }

    // Shows HomeFragment for both login states. An existing HomeFragment gets the bottomScroll
    // flag through its bottomScroll method and is shown; otherwise a new one receives the flag as
    // the "param1" argument. Home always hides the bottom bar and clears the title, and login
    // state decides between the login button and the bell.
    private void loadHomeFrag(boolean bottomScroll)
    {
        if (sessionManager.isLoggedIn())
        {
            btnHomeLogin.setVisibility(View.GONE);
            btnBell.setVisibility(View.VISIBLE);
        }
        else {
            btnHomeLogin.setVisibility(View.VISIBLE);
            btnBell.setVisibility(View.GONE);
        }
        currentFragment = fragmentManager.findFragmentById(R.id.fragmentContainer_Home);
        if (currentFragment != null) {

            if (currentFragment instanceof HomeFragment)
            {
                ft = fragmentManager.beginTransaction();
                ((HomeFragment) currentFragment).bottomScroll(bottomScroll);
                ft.show(currentFragment).commit();
            }
            else {
                ft = fragmentManager.beginTransaction();
                Fragment fragment = HomeFragment.newInstance("str11", "str22");
                Bundle bundle = new Bundle();
                bundle.putBoolean("param1", bottomScroll);
                fragment.setArguments(bundle);
                ft.replace(R.id.fragmentContainer_Home, fragment, TAG_FRAGMENT_HOME).commit();
            }
        }
        else {
            ft = fragmentManager.beginTransaction();
            Fragment fragment = HomeFragment.newInstance("str11", "str22");
            Bundle bundle = new Bundle();
            bundle.putBoolean("param1", bottomScroll);
            fragment.setArguments(bundle);
            ft.replace(R.id.fragmentContainer_Home, fragment, TAG_FRAGMENT_HOME).commit();
        }
        bottomNavigationView.setVisibility(View.GONE);
        textViewTitle.setText("");
    }

    // Logs out on the server with the stored token, showing a progress bar unless the activity is
    // finishing. An HTTP 200 with status 1 finishes the activity and calls logoutUser at once. Any
    // other status shows the server message in an undismissable dialog whose OK does the same. A
    // 200 with no body, a non-200 code or a network failure only shows a toast, and the session is
    // left untouched.
    private void callLogoutAPI()
    {
        if (!((Activity) context).isFinishing())
        {
            mUtils.showProgressbar(context);
        }
        final Call<LogoutResponse> logoutApi = mWebApis.getLogout(sessionManager.getStringValue("user_token"));
        logoutApi.enqueue(new Callback<LogoutResponse>() {
            @Override
            public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                // The progress bar is hidden before any branch, so every response path, including
                // the early return on a null body, clears it; onFailure hides it too.
                mUtils.hideProgressbar();
                //Check for success status code
                if (response.code() == 200) {
                    LogoutResponse logoutResponse = response.body();
                    if (logoutResponse == null) {
                        Toast.makeText(context, "Server error: "+response.code(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (logoutResponse != null && logoutResponse.getStatus()==1)
                    {
                        finish();
                        sessionManager.logoutUser();
                    }
                    else if (logoutResponse.getStatus()==2)
                    {
                        AlertDialog.Builder altDialog = new AlertDialog.Builder(context);
                        altDialog.setMessage(logoutResponse.getMessage())
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                        sessionManager.logoutUser();
                                    }
                                });
                        AlertDialog alertDialog = altDialog.create();
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    }
                    else {
                        AlertDialog.Builder altDialog = new AlertDialog.Builder(context);
                        altDialog.setMessage(logoutResponse.getMessage())
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                        sessionManager.logoutUser();
                                    }
                                });
                        AlertDialog alertDialog = altDialog.create();
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    }

                }
                else {
                    Toast.makeText(context, "Server error: "+response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LogoutResponse> call, Throwable t) {
                Toast.makeText(context, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
                mUtils.hideProgressbar();
            }
        });

    }

    // Shows the message as a short snackbar, substituting a fixed fallback text when it is empty.
    // message must not be null, since isEmpty is called on it.
    private void ShowRetryBar(String message) {
        String msg = message;
        if (message.isEmpty()) {
            msg = "Unable to load MainModel.";
        }
        Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_SHORT).show();
    }

    // Callback from HomeFragment's listener interface, also used at startup for the "our_course"
    // extra, that opens Our Courses. Unlike the other top-level loaders it adds a back stack
    // entry. onBackPressed still intercepts OurCoursesFragment, clearing the stack and reloading
    // home.
    @Override
    public void onHomeFragmentInteraction(String s) {
        btnHomeLogin.setVisibility(View.GONE);
        textViewTitle.setVisibility(View.VISIBLE);
        textViewTitle.setText("Our Courses");
        if (sessionManager.isLoggedIn())
        {
            btnBell.setVisibility(View.VISIBLE);
        }
        else {
            btnBell.setVisibility(View.GONE);
        }
        currentFragment = fragmentManager.findFragmentById(R.id.fragmentContainer_Home);
        if (currentFragment instanceof OurCoursesFragment)
        {
            ft = fragmentManager.beginTransaction();
            ft.show(currentFragment).commit();
        }
        else {
            ft = fragmentManager.beginTransaction();
            Fragment fragment = OurCoursesFragment.newInstance("str11", "str22");
            ft.addToBackStack(null);
            ft.replace(R.id.fragmentContainer_Home, fragment, TAG_FRAGMENT_OUR_COURSES).commit();
        }
    }

    // This and the later callbacks for tabbed, subscribed, achievements, contest-and-exams,
    // explore, web session, credit points, payment history, rules dialog and query handling events
    // have empty bodies, so those events change nothing here.
    @Override
    public void onOurCoursesFragmentInteraction(Uri uri) {
    }

    // Opens a course sub-screen whose type string serves as both title and fragment tag. For a
    // type T, the title becomes T and the lookup uses tag T. An existing MainCourseTabbedFragment
    // with that tag is only shown; otherwise a new one replaces the container on the back stack,
    // so back returns to the previous screen.
    @Override
    public void onMainCoursesFragmentInteraction(String TypeOfTabbedFragment,String CourseName,String DisplayName) {
        textViewTitle.setVisibility(View.VISIBLE);
        textViewTitle.setText(String.format("%s", TypeOfTabbedFragment));
        btnHomeLogin.setVisibility(View.GONE);
        btnBell.setVisibility(View.VISIBLE);

        currentFragment = fragmentManager.findFragmentByTag(TypeOfTabbedFragment);
        if (currentFragment instanceof MainCourseTabbedFragment)
        {
            ft = fragmentManager.beginTransaction();
            ft.show(currentFragment).commit();
        }
        else {
            ft = fragmentManager.beginTransaction();
            // Concatenating with "" turns null arguments into the text "null" instead of passing
            // null on.
            Fragment fragment = MainCourseTabbedFragment.newInstance(""+TypeOfTabbedFragment,""+CourseName,""+DisplayName);
            ft.addToBackStack(null);
            ft.replace(R.id.fragmentContainer_Home, fragment, TypeOfTabbedFragment).commit();
        }
    }

    @Override
    public void onMainCourseTabbedFragmentInteraction(String s) {

    }

    @Override
    public void onMainCourseSubscribedFragmentInteraction(Uri uri) {

    }

    @Override
    public void onAchievementsFragmentInteraction(Uri uri) {

    }

    @Override
    public void onContestAndExamsFragmentInteraction(String s) {

    }

    @Override
    public void onMainCourseExploreFragmentInteraction(Uri uri) {

    }

    @Override
    public void onMainCourseWebSessionFragmentInteraction(Uri uri) {

    }

    // Back handling runs in order. An open drawer is just closed. Otherwise the login button or
    // bell is reset by login state, then the container's fragment decides. HomeFragment asks to
    // exit, and "Yes" calls finishAffinity, closing this activity and those below it in the task.
    // A top-level screen (courses, gallery, our courses, profile, contests) clears the back stack,
    // returns to home and rechecks the drawer's first item. Any other screen is treated as a
    // sub-screen.
    @Override
    public void onBackPressed() {
        if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawer(GravityCompat.START);
        } else
        {
            if (sessionManager.isLoggedIn())
            {
                btnHomeLogin.setVisibility(View.GONE);
                btnBell.setVisibility(View.VISIBLE);
            }
            else {
                btnHomeLogin.setVisibility(View.VISIBLE);
                btnBell.setVisibility(View.GONE);
            }
            currentFragment = fragmentManager.findFragmentById(R.id.fragmentContainer_Home);
            if (currentFragment instanceof HomeFragment)
            {
                textViewTitle.setVisibility(View.GONE);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Do you want exit?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finishAffinity();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
            else if (currentFragment instanceof MainCoursesFragment || currentFragment instanceof GalleryParentFragment
                    || currentFragment instanceof OurCoursesFragment || currentFragment instanceof ProfileFragment
                    || currentFragment instanceof ContestAndExamsFragment)
            {
                popOffSubScreens();
                loadHomeFrag(false);
                if (navigationView != null) {
                    MenuItem x = navigationView.getMenu().getItem(0);
                    x.setChecked(true);
                }
            }
            else {
                // For a sub-screen, the title comes from the selected bottom tab, or is cleared
                // when the bar is hidden, and super pops the back stack entry. For example, from a
                // MainCourseTabbedFragment opened on the courses tab, the title reverts to that
                // tab's menu title and MainCoursesFragment returns.
                if (bottomNavigationView.getVisibility()== View.VISIBLE)
                {
                    int selectedItemId = bottomNavigationView.getSelectedItemId();
                    MenuItem menuItem = bottomNavigationView.getMenu().findItem(selectedItemId);
                    textViewTitle.setText(menuItem.getTitle());
                }
                else {
                    textViewTitle.setText("");
                }
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCreditPointsFragmentInteraction(Uri uri) {

    }

    // Only the login button is routed here. It logs a "Home" analytics event with EventAction
    // "Login_Clicked", then finishes this activity and starts SignInActivity, so back from sign-in
    // does not return here.
    @Override
    public void onClick(View v) {

        if (v.getId()== R.id.buttonHomeLogin) {
            Bundle bundle = new Bundle();
            bundle.putString("EventAction", "Login_Clicked");
            MyApplication.mFirebaseAnalytics.logEvent("Home", bundle);
            finish();
            startActivity(new Intent(context, SignInActivity.class));
        }
    }

    // Opens a profile sub-screen named by s, used as both title and tag. An existing
    // PersonalInfoFragment with that tag is reused; otherwise a new one is pushed on the back
    // stack.
    @Override
    public void onProfileFragmentFragmentInteraction(String s) {
        textViewTitle.setVisibility(View.VISIBLE);
        textViewTitle.setText(String.format("%s", s));
        btnHomeLogin.setVisibility(View.GONE);
        btnBell.setVisibility(View.VISIBLE);
        currentFragment = fragmentManager.findFragmentByTag(s);
        if (currentFragment instanceof PersonalInfoFragment)
        {
            ft = fragmentManager.beginTransaction();
            ft.show(currentFragment).commit();
        }
        else {
            ft = fragmentManager.beginTransaction();
            Fragment fragment = PersonalInfoFragment.newInstance(s + "", "str22");
            ft.addToBackStack(null);
            ft.replace(R.id.fragmentContainer_Home, fragment, s).commit();
        }
    }

    // The contest and exam fragments send "dob", in any case, to switch to the profile tab; other
    // strings are ignored.
    @Override
    public void onContestAndExams_ContestFragmentInteraction(String s) {
        if (s.equalsIgnoreCase("dob"))
        {
            bottomNavigationView.setSelectedItemId(R.id.nav_bottom_profile);
        }
    }

    // Any call switches to the courses tab. The photo callback below instead refreshes the drawer
    // header when its flag is true.
    @Override
    public void onPersonalInfoFragmentInteraction(String s) {
        bottomNavigationView.setSelectedItemId(R.id.nav_bottom_courses);
    }

    @Override
    public void onPersonalInfoFragmentPhotoInteraction(boolean s) {
        if (s)
        {
            loadUserData();
        }
    }

    // Requests one pop per back stack entry. popBackStack is asynchronous, so the count read in
    // the loop condition does not drop while looping and each entry gets a request. Transactions
    // that callers commit afterwards are queued behind these pops.
    public void popOffSubScreens()
    {
        for (int i=0;i<fragmentManager.getBackStackEntryCount();i++)
        {
            fragmentManager.popBackStack();

        }
    }

    // Any setting callback ends the session locally: it finishes the activity and calls logoutUser
    // without contacting the logout API.
    @Override
    public void onSettingFragmentInteraction(String s) {
        finish();
        sessionManager.logoutUser();

    }

    @Override
    public void onPaymentHistoryFragmentInteraction(Uri uri) {

    }

    @Override
    public void onContestAndExams_ExamFragmentInteraction(String s) {

        if (s.equalsIgnoreCase("dob"))
        {
            bottomNavigationView.setSelectedItemId(R.id.nav_bottom_profile);
        }
    }

    @Override
    public void onReadRulesDialogFragmentInteraction(Uri uri) {

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    // The gallery reports whether search should be hidden: true hides the toolbar search view and
    // false shows it.
    @Override
    public void onGalleryParentFragmentInteraction(boolean hidden) {
        if (hidden) {
            searchView.setVisibility(View.GONE);
        }
        else {
            searchView.setVisibility(View.VISIBLE);
        }
    }

    // Declared here but bound in findViews, where the activity registers itself as its query
    // listener.
    SearchView searchView;
    // Submitted text goes to fragmentCommunicator when it is set. Returning false leaves
    // SearchView's default submit handling in place. Typing is not forwarded, since
    // onQueryTextChange returns false for every change.
    @Override
    public boolean onQueryTextSubmit(String query) {
        if (fragmentCommunicator != null)
        {
            fragmentCommunicator.passDataToFragment(query);
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    // Called through ShowCaseFragment.ClearSelectedTabListener, it makes the checked bottom item
    // uncheckable so no tab looks selected. The courses tab case later makes all items checkable
    // again. findItem expects the selected id to exist in the bottom menu.
    @Override
    public void clearAllSelection() {
        if (bottomNavigationView != null)
        {
            int selectedItemId = bottomNavigationView.getSelectedItemId();
            MenuItem menuItemToClear = bottomNavigationView.getMenu().findItem(selectedItemId);
            if (menuItemToClear.isChecked())
            {
                menuItemToClear.setCheckable(false);
            }
        }
    }

    // token is the "user_token" cached by init and used for the notification request.
    // sessionManager is created in init and read by most methods, so nothing that uses it may run
    // before init.
    String token;
    SessionManager sessionManager;

    private Thread.UncaughtExceptionHandler handleAppCrash = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
        }
    };



}
