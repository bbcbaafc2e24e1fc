/*
 * Builds the home screen. It inflates one layout and binds its views, then, when the network is
 * up, starts two Retrofit calls: one for a banner list that feeds an auto-scrolling pager, and one
 * for home content whose first data element is split into sections (philosophy, about-us video,
 * stories, achievements, contacts, team, testimonials and partners). Each section is drawn only
 * when its list is non-null and non-empty, and every section replaces what an earlier response
 * drew. Pull-to-refresh and the retry Snackbar repeat both calls. A status of 2 from either call
 * shows a dialog that ends the session. The host activity must implement OnHomeFragmentListener,
 * and onAttach must run before onCreate because the API client and session are built from the
 * context it stores.
 */
package com.renvovik.pratibha.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.renvovik.pratibha.JwPlayer.MyApplication;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.activity.FullScreenVideoActivity;
import com.renvovik.pratibha.adapter.HomeAdsSliderAdapter;
import com.renvovik.pratibha.adapter.HomeContactAdapter;
import com.renvovik.pratibha.adapter.HomeOurTeamAdapter;
import com.renvovik.pratibha.adapter.HomePartnerAdapter;
import com.renvovik.pratibha.adapter.HomeTestimonialAdapter;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.response.BannerResponse;
import com.renvovik.pratibha.api.response.HomeResponse;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.fragment.util.LinearLayoutPagerManager;
import com.renvovik.pratibha.interfaces.BottomScrollListener;
import com.renvovik.pratibha.util.CustomSwipeToRefresh;
import com.renvovik.pratibha.util.EqualSpacingItemDecoration;
import com.renvovik.pratibha.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * Serves as its own click listener for the arrows and the courses button. It is also the
 * GetActualIndex callback handed to the partner adapter, and a BottomScrollListener whose
 * bottomScroll is run once from onViewCreated.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, HomeTestimonialAdapter.GetActualIndex, BottomScrollListener {

    /**
     * Bundle keys written by newInstance and read back in onCreate. The first holds a boolean, not
     * the string that was passed in.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAGG = "HomeFragment";
    /**
     * Manager of the contact list, kept as a field because the arrow clicks ask it for visible
     * positions and scroll through it.
     */
    LinearLayoutManager layoutManager4;
    TextView txtLocation1, txtLocation2, txtAddress1, txtAddress2;
    CircleImageView imgEnjoy, imgEnhance, imgExpress, imgs_student_1, imgs_student_2, imgs_student_3;
    ImageView imgPre, imgNext;
    TextView txtEnjoyTitle, txtEnhanceTitle, txtExpressTitle;
    TextView txtEnjoySubTitle, txtEnhanceSubTitle, txtExpressSubTitle;
    TextView txtEnjoyDesc, txtEnhanceDesc, txtExpressDesc;
    TextView txtEnjoyType, txtEnhanceType, txtExpressType;
    TextView txtVisionTitle, txtVisionDesc;
    TextView txtOverviewTitle, txtOverviewDesc;
    VideoView videoViewAbout;
    TextView txt_topic;
    /**
     * Comes from the arguments and is false when there are none. onViewCreated passes it to
     * bottomScroll, where true means scroll to the bottom.
     */
    private boolean mParam1;
    private String mParam2;
    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is not
     * attached.
     */
    private OnHomeFragmentListener mListener;
    TextView txtStoriesStudent1, txtStoriesStudent2, txtStoriesStudent3;
    RecyclerView contactRecycle;
    TextView txtStoriesStudentDesc1, txtStoriesStudentDesc2, txtStoriesStudentDesc3;
    ImageView img_achievement_1, img_achievement_2, img_achievement_3;
    TextView txtAchCompany1, txtAchCompany2, txtAchCompany3;
    TextView txtAchCompanyDesc1, txtAchCompanyDesc2, txtAchCompanyDesc3;
    RecyclerView rvTeam, rvTestimonial, rvPartner;
    /**
     * Retrofit service built in onCreate. Both network calls go through it.
     */
    private WebApis mWebApis;
    /**
     * One instance shows and hides the progress indicator for both calls.
     */
    Utils mUtils;
    ProgressBar progressPhilosopy, progressEnhance, progressExpress, progressBarndVideo;
    ScrollView scrollView;
    String videopath="";
    Uri video=null;
    /**
     * Root view kept after onCreateView so the display methods can look up the pager indicators
     * when responses arrive.
     */
    View view;
    LinearLayoutManager layoutManager3;
    CustomSwipeToRefresh swipeRefreshLayout;
    /**
     * Host activity saved in onAttach. callBanners casts it to Activity, which holds because
     * onAttach has already checked that it is the listener host.
     */
    private Context context;
    ScrollingPagerIndicator overflowPagerIndicator;
    ImageView jwplayerThumnail;
    private SessionManager sessionManager;
    CircleImageView imgAch1,imgAch2,imgAch3;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HomeFragment.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        // The first argument goes through Boolean.parseBoolean, so only "true" in any letter case
        // gives true. For example, "yes", "1" or null all store false.
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, Boolean.parseBoolean(param1));
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException if the host cannot receive onHomeFragmentInteraction,
        // instead of failing later on a button press.
        if (context instanceof OnHomeFragmentListener) {
            mListener = (OnHomeFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnHomeFragmentListener");
        }
        // Assigned only after the listener check passes. Every later use of context relies on this
        // having run.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made with the bare constructor has no arguments, and then mParam1 stays false
        // and mParam2 stays null.
        if (getArguments() != null) {
            mParam1 = getArguments().getBoolean(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Needs the context from onAttach, which the fragment lifecycle always runs before
        // onCreate.
        mWebApis = Client.getClient(context).create(WebApis.class);
        sessionManager = new SessionManager(context);
        mUtils = new Utils();
    }

    Button btnOurCourses, btnPhilosophy;
    private AutoScrollViewPager info_banner_pager;
    /**
     * Last banner list with status 1. It is replaced by each successful banner response.
     */
    private List<BannerResponse.DataResponse> ourCoursesList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_home, container, false);
        scrollView = view.findViewById(R.id.scroll);
        // Pager that setBanner fills and starts auto-scrolling once the banner response arrives.
        info_banner_pager = view.findViewById(R.id.viewPager_Home);
        btnPhilosophy = view.findViewById(R.id.btn_HomeFrag_Philosophy);
        btnOurCourses = view.findViewById(R.id.btn_HomeFrag_OurCourses);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshHome);
        imgNext = view.findViewById(R.id.imageArrow_Right);
        imgPre = view.findViewById(R.id.imageArrow_Left);
        overflowPagerIndicator = view.findViewById(R.id.indicator);
        imgNext.setOnClickListener(this);
        imgPre.setOnClickListener(this);
        TabLayout tab_indicator = view.findViewById(R.id.tabDots);
        // The second argument makes the dot tabs follow adapter changes, so the dots rebuild when
        // setBanner later attaches its adapter.
        tab_indicator.setupWithViewPager(info_banner_pager, true);
        btnOurCourses.setOnClickListener(this);
        // The calls start before the rest of the views are looked up. Retrofit on Android delivers
        // responses on the main thread after this method has returned, so those fields are set by
        // then.
        if (Utils.isNetworkAvailable(context)) {
            callBanners();
            callHomeInfo();
        } else {
            // Shows a persistent bar with a Retry action instead of loading. No content is
            // requested until Retry finds a network.
            ShowRetryBar(getString(R.string.no_internet_connection));
        }

        // Header text for the philosophy section, set from philosophy_header in the home response.
        txt_topic = view.findViewById(R.id.txt_topic);
        imgEnjoy = view.findViewById(R.id.img_enjoy);
        imgEnhance = view.findViewById(R.id.img_enhance);
        imgExpress = view.findViewById(R.id.img_express);

        txtEnjoyTitle = view.findViewById(R.id.txt_enjoy_title);
        txtEnhanceTitle = view.findViewById(R.id.txt_enhance_title);
        txtExpressTitle = view.findViewById(R.id.txt_express_title);

        txtEnjoySubTitle = view.findViewById(R.id.txt_enjoy_subtitle);
        txtEnhanceSubTitle = view.findViewById(R.id.txt_enhance_subtitle);
        txtExpressSubTitle = view.findViewById(R.id.txt_express_subtitle);

        txtEnjoyDesc = view.findViewById(R.id.txt_enjoy_desc);
        txtEnhanceDesc = view.findViewById(R.id.txt_enhance_desc);
        txtExpressDesc = view.findViewById(R.id.txt_express_desc);

        txtEnjoyType = view.findViewById(R.id.txt_enjoy_type);
        txtEnhanceType = view.findViewById(R.id.txt_enhance_type);
        txtExpressType = view.findViewById(R.id.txt_express_type);

        txtVisionTitle = view.findViewById(R.id.txt_vision_title);
        txtVisionDesc = view.findViewById(R.id.txt_vision_desc);

        txtOverviewTitle = view.findViewById(R.id.txt_overview_title);
        txtOverviewDesc = view.findViewById(R.id.txt_overview_desc);

        // Looked up but not used by the methods shown here. The about-us video is opened from the
        // thumbnail image in demo.
        videoViewAbout = view.findViewById(R.id.initial_video);
        imgs_student_1 = view.findViewById(R.id.imgs_student_1);
        imgs_student_2 = view.findViewById(R.id.imgs_student_2);
        imgs_student_3 = view.findViewById(R.id.imgs_student_3);


        txtStoriesStudent1 = view.findViewById(R.id.txt_student_1_name);
        txtStoriesStudent2 = view.findViewById(R.id.txt_student_2_name);
        txtStoriesStudent3 = view.findViewById(R.id.txt_student_3_name);

        txtStoriesStudentDesc1 = view.findViewById(R.id.txt_student_1_desc);
        txtStoriesStudentDesc2 = view.findViewById(R.id.txt_student_2_desc);
        txtStoriesStudentDesc3 = view.findViewById(R.id.txt_student_3_desc);

        img_achievement_1 = view.findViewById(R.id.img_achievement_1);
        img_achievement_2 = view.findViewById(R.id.img_achievement_2);
        img_achievement_3 = view.findViewById(R.id.img_achievement_3);

        txtAchCompany1 = view.findViewById(R.id.txt_achievement_1_name);
        txtAchCompany2 = view.findViewById(R.id.txt_achievement_2_name);
        txtAchCompany3 = view.findViewById(R.id.txt_achievement_3_name);

        txtAchCompanyDesc1 = view.findViewById(R.id.txt_achievment_desc_1);
        txtAchCompanyDesc2 = view.findViewById(R.id.txt_achievment_desc_2);
        txtAchCompanyDesc3 = view.findViewById(R.id.txt_achievment_desc_3);

        // Progress views handed to Utils.loadImageFromUrl next to the image each one belongs to.
        progressPhilosopy = view.findViewById(R.id.progressPhilosopy);
        progressEnhance = view.findViewById(R.id.progressEnhance);
        progressExpress = view.findViewById(R.id.progressExpress);
        progressBarndVideo = view.findViewById(R.id.progressBarndVideo);

        // Two fixed location and address slots filled by displayContact from the first two
        // contacts.
        txtLocation1 = view.findViewById(R.id.txt_location_1);
        txtLocation2 = view.findViewById(R.id.txt_location_2);
        txtAddress2 = view.findViewById(R.id.txt_address_2);
        txtAddress1 = view.findViewById(R.id.txt_address_1);

        rvTeam = view.findViewById(R.id.rv_our_team);
        rvTestimonial = view.findViewById(R.id.rv_testimonial);
        rvPartner = view.findViewById(R.id.rv_our_partner);
        // Each RecyclerView gets its own layout manager, because a RecyclerView framework layout
        // manager cannot be attached to two lists at once.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvTeam.setLayoutManager(layoutManager);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvTestimonial.setLayoutManager(layoutManager1);

        layoutManager3 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvPartner.setLayoutManager(layoutManager3);
        // Added once per view creation here, not in displayPartners. A refresh that sets a new
        // partner adapter therefore does not add another decoration.
        rvPartner.addItemDecoration(new EqualSpacingItemDecoration(16, 0));
        contactRecycle = view.findViewById(R.id.contactRecycle);

        // Kept in layoutManager4 so onClick can read visible positions and scroll the contact
        // list.
        layoutManager4 = new LinearLayoutPagerManager(context, LinearLayoutManager.HORIZONTAL, false,1);
        contactRecycle.setLayoutManager(layoutManager4);


        // Tapping this thumbnail opens the full-screen video. Its click listener is set only once
        // about-us data arrives, in demo.
        jwplayerThumnail = view.findViewById(R.id.jwplayerThumnail);
        // A refresh repeats both calls when the network is up. Offline it only shows a short
        // toast, not the retry bar.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utils.isNetworkAvailable(context)) {
                    callBanners();
                    callHomeInfo();
                } else {
                    Toast.makeText(context, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                // Stops the swipe spinner right away instead of on response. Loading is shown by
                // mUtils's progress indicator instead.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        return view;
    }


    /**
     * Only called after callHomeInfo has checked that aboutus is non-empty, so index 0 exists.
     * Each call replaces the thumbnail's click listener and image.
     */
    public void demo(List<HomeResponse.DataResponse.AboutusResponse> aboutus) {
        jwplayerThumnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the first about-us entry's media, title and description under the keys
                // "videoPath", "videoTitle" and "videodesc". FullScreenVideoActivity must read
                // these same keys.
                Intent i = new Intent(context, FullScreenVideoActivity.class);
                i.putExtra("videoPath", aboutus.get(0).getMedia());
                i.putExtra("videoTitle", aboutus.get(0).getVision_title());
                i.putExtra("videodesc", aboutus.get(0).getVision_description());
                context.startActivity(i);

            }
            });

            // The thumbnail load is skipped when Utils judges the context unfit for Glide. The
            // click listener above is set either way.
            if (Utils.isValidContextForGlide(context)) {
                // The thumbnail URL is trimmed before loading, so leading or trailing whitespace
                // sent by the server does not reach the loader.
                Utils.loadImageFromUrl(context, jwplayerThumnail
                        , aboutus.get(0).getThumbnail().trim()
                        , ContextCompat.getDrawable(context, R.drawable.ic_logo_black), false, progressBarndVideo);
            }

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Handles the two contact arrows and the courses button. Other ids fall through with no
        // effect.
        switch (v.getId()) {
            case R.id.imageArrow_Left:
                // Uses the first fully visible item, not a partly visible one. Example: first
                // fully visible is 3, so the list scrolls to 2. A result of 0, or -1 when no item
                // is fully visible, does nothing.
                int first = layoutManager4.findFirstCompletelyVisibleItemPosition();
                if (first > 0) {
                    layoutManager4.smoothScrollToPosition(contactRecycle, null, first - 1);
                }
                break;
            // Scrolls one past the last visible item, counting a partly visible one. Example: with
            // items 1 to 2 visible, lastPosition is 2 and the list scrolls to 3. A missing adapter
            // or one with no items leaves the method early.
            case R.id.imageArrow_Right:
                int totalItemCount = contactRecycle.getAdapter() != null ? contactRecycle.getAdapter().getItemCount() : 0;
                if (totalItemCount <= 0) {
                    return;
                }
                int lastPosition = layoutManager4.findLastVisibleItemPosition();
                if (lastPosition >= totalItemCount) {
                    return;
                }
                layoutManager4.smoothScrollToPosition(contactRecycle, null, lastPosition + 1);
                break;
            case R.id.btn_HomeFrag_OurCourses:
                // Logs a "Home" analytics event with EventAction "OurCourses_Clicked", then passes
                // the action string to the host.
                Bundle bundle = new Bundle();
                bundle.putString("EventAction", "OurCourses_Clicked");
                MyApplication.mFirebaseAnalytics.logEvent("Home", bundle);
                onButtonPressed("Our Courses pressed");
                break;
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned, so scrollView is already bound. With mParam1 true
        // the page jumps to the bottom one second later.
        bottomScroll(mParam1);

    }

    /**
     * Shows progress and fetches home content asynchronously. On HTTP 200 with status 1, each
     * section is filled from getData().get(0) when its list is present and non-empty. Other
     * outcomes produce a toast or the logout dialog.
     */
    private void callHomeInfo() {
        mUtils.showProgressbar(context);
        mWebApis.getHomeInfo().enqueue(new Callback<HomeResponse>() {
            @Override
            public void onResponse(Call<HomeResponse> call, Response<HomeResponse> response) {
                mUtils.hideProgressbar();
                // Any other HTTP code, including 4xx and 5xx, only produces a toast with the
                // numeric code.
                if (response.code() == 200) {
                    HomeResponse responseData = response.body();
                    // Status 1 means success and status 2 means the session ends. Any other status
                    // shows the server's message.
                    if (null != responseData && responseData.getStatus() == 1) {
                        if (responseData.getData().get(0).getPhilosophy() != null &&
                                !responseData.getData().get(0).getPhilosophy().isEmpty()) {
                            displayPhilosophyInViews(responseData.getData().get(0).getPhilosophy());
                        }
                        if (responseData.getData().get(0).getAboutus() != null &&
                                !responseData.getData().get(0).getAboutus().isEmpty()) {
                            displayAboutusInViews(responseData.getData().get(0).getAboutus());
                            // Runs after the vision text is set and uses the same first about-us
                            // entry for the video thumbnail.
                            demo(responseData.getData().get(0).getAboutus());
                        }
                        if (responseData.getData().get(0).getStories() != null &&
                                !responseData.getData().get(0).getStories().isEmpty()) {
                            displaySuccessStories(responseData.getData().get(0).getStories());
                        }
                        if (responseData.getData().get(0).getAchievements() != null &&
                                !responseData.getData().get(0).getAchievements().isEmpty()) {
                            displayAchievment(responseData.getData().get(0).getAchievements());
                        }
                        if (responseData.getData().get(0).getContact() != null &&
                                !responseData.getData().get(0).getContact().isEmpty()) {
                            displayContact(responseData.getData().get(0).getContact());
                        }
                        if (responseData.getData().get(0).getTeam() != null &&
                                !responseData.getData().get(0).getTeam().isEmpty()) {
                            displayTeam(responseData.getData().get(0).getTeam());
                        }
                        if (responseData.getData().get(0).getTestimonials() != null &&
                                !responseData.getData().get(0).getTestimonials().isEmpty()) {
                            displayTestimonial(responseData.getData().get(0).getTestimonials());
                        }
                        if (responseData.getData().get(0).getPartners() != null &&
                                !responseData.getData().get(0).getPartners().isEmpty()) {
                            displayPartners(responseData.getData().get(0).getPartners());
                        }
                        // Only null is checked here. getContent() is shown as it comes, and a null
                        // content gives an empty TextView.
                        if (responseData.getData().get(0).getPhilosophy_header() != null) {
                            txt_topic.setText(responseData.getData().get(0).getPhilosophy_header().getContent());
                        }
                    } else if (responseData == null) {
                        // Reached when the HTTP status is 200 but the body could not be read into
                        // a HomeResponse.
                        Toast.makeText(context, "Server error: " + response.code(), Toast.LENGTH_SHORT).show();
                    } else if (responseData.getStatus() == 2) {
                        // getActivity() is null once the fragment is detached, and then no dialog
                        // is built.
                        if (getActivity() == null) return;
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(responseData.getMessage())
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Finishes the host first and then clears the session
                                        // through SessionManager.
                                        getActivity().finish();
                                        sessionManager.logoutUser();
                                    }
                                });
                        AlertDialog dialog = builder.create();
                        // With cancel disabled, back presses and outside taps do not close the
                        // dialog. Only the OK button dismisses it.
                        dialog.setCancelable(false);
                        dialog.show();
                    } else {
                        Toast.makeText(context, "" +
                                responseData.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Server error: " + response.code(),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<HomeResponse> call, Throwable t) {
                // A failed call only hides progress. Unlike callBanners, it shows no message.
                mUtils.hideProgressbar();
            }
        });
    }

    /**
     * Each response attaches a new adapter, replacing the old list. The indicator's dot count
     * equals the list size, for example five testimonials give five dots.
     */
    private void displayTestimonial(List<HomeResponse.DataResponse.TestimonialsResponse> testimonials) {
        HomeTestimonialAdapter adapter = new HomeTestimonialAdapter(context, testimonials);
        rvTestimonial.setAdapter(adapter);
        // This indicator is the same view as the overflowPagerIndicator field, since both use the
        // id indicator.
        ScrollingPagerIndicator pagerIndicator = view.findViewById(R.id.indicator);
        pagerIndicator.attachToRecyclerView(rvTestimonial);
        pagerIndicator.setDotCount(testimonials.size());
    }

    private void displayTeam(List<HomeResponse.DataResponse.TeamResponse> teams) {
        HomeOurTeamAdapter adapter = new HomeOurTeamAdapter(context, teams);
        // Tells the RecyclerView that adapter changes do not change its own size, so it can skip a
        // full relayout on item updates.
        rvTeam.setHasFixedSize(true);
        rvTeam.setAdapter(adapter);

        ScrollingPagerIndicator pagerIndicator = view.findViewById(R.id.indicatorTeam);
        pagerIndicator.attachToRecyclerView(rvTeam);
        pagerIndicator.setDotCount(teams.size());
    }

    private void displayPartners(List<HomeResponse.DataResponse.PartnersResponse> partners) {
        // Passes this fragment as the adapter's GetActualIndex callback, so the adapter can report
        // positions through getIndex.
        HomePartnerAdapter adapter = new HomePartnerAdapter(context, partners, this);
        rvPartner.setAdapter(adapter);

        ScrollingPagerIndicator pagerIndicator = view.findViewById(R.id.indicatorPartner);
        pagerIndicator.attachToRecyclerView(rvPartner);
        pagerIndicator.setDotCount(partners.size());
    }

    /**
     * The catch turns any runtime exception here into a logged stack trace, so a bad contact entry
     * does not crash the screen.
     */
    private void displayContact(List<HomeResponse.DataResponse.ContactResponse> contacts) {
        try {
            HomeContactAdapter adapter = new HomeContactAdapter(context, contacts);
            contactRecycle.setAdapter(adapter);
            // The adapter above always gets the whole list, but these fields read index 0 and 1.
            // With a single contact, the second location and address are cleared.
            txtLocation1.setText(contacts.get(0).getLocation());
            txtLocation2.setText(contacts.size() > 1 ? contacts.get(1).getLocation() : "");
            txtAddress1.setText(contacts.get(0).getAddress());
            txtAddress2.setText(contacts.size() > 1 ? contacts.get(1).getAddress() : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Indices 1 and 2 are guarded by size checks, but index 0 is read directly. It is safe because
     * the caller passes only non-empty lists.
     */
    private void displayAchievment(List<HomeResponse.DataResponse.AchievementsResponse> achievements) {
        try {
            // Shows up to three achievements. Slots without a matching achievement are cleared.
            txtAchCompany1.setText(achievements.get(0).getTitle());
            txtAchCompany2.setText(achievements.size() > 1 ? achievements.get(1).getTitle() : "");
            txtAchCompany3.setText(achievements.size() > 2 ? achievements.get(2).getTitle() : "");

            txtAchCompanyDesc1.setText(achievements.get(0).getDescription());
            txtAchCompanyDesc2.setText(achievements.size() > 1 ? achievements.get(1).getDescription() : "");
            txtAchCompanyDesc3.setText(achievements.size() > 2 ? achievements.get(2).getDescription() : "");

            // One placeholder option is shared by all three loads. The same logo shows while an
            // image loads and when there is no image.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.black_white_logo);
            Glide.with(context)
                    .load(achievements.get(0).getImage_path())
                    .apply(options)
                    .into(img_achievement_1);
            // A null model makes Glide clear the target and show the placeholder, because no error
            // or fallback drawable is set. This wipes an image left from an earlier, longer list.
            Glide.with(context)
                    .load(achievements.size() > 1 ? achievements.get(1).getImage_path() : null)
                    .apply(options)
                    .into(img_achievement_2);
            Glide.with(context)
                    .load(achievements.size() > 2 ? achievements.get(2).getImage_path() : null)
                    .apply(options)
                    .into(img_achievement_3);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void displaySuccessStories(List<HomeResponse.DataResponse.StoriesResponse> stories) {
        try {
            // The same three-item rule as achievements applies: slots without a story are cleared.
            txtStoriesStudent1.setText(stories.get(0).getName());
            txtStoriesStudent2.setText(stories.size() > 1 ? stories.get(1).getName() : "");
            txtStoriesStudent3.setText(stories.size() > 2 ? stories.get(2).getName() : "");
            txtStoriesStudentDesc1.setText(stories.get(0).getDescription());
            txtStoriesStudentDesc2.setText(stories.size() > 1 ? stories.get(1).getDescription() : "");
            txtStoriesStudentDesc3.setText(stories.size() > 2 ? stories.get(2).getDescription() : "");

            // CircleCrop makes every student photo round, and the placeholder option also applies
            // to empty slots.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.black_white_logo)
                    .transforms(new CircleCrop());
            Glide.with(context)
                    .load(stories.get(0).getImage_path())
                    .apply(options)
                    .into(imgs_student_1);
            Glide.with(context)
                    .load(stories.size() > 1 ? stories.get(1).getImage_path() : null)
                    .apply(options)
                    .into(imgs_student_2);
            // Like the achievement images, a null load for a missing third story resets that photo
            // to the placeholder.
            Glide.with(context)
                    .load(stories.size() > 2 ? stories.get(2).getImage_path() : null)
                    .apply(options)
                    .into(imgs_student_3);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the first entry's vision title and description are shown. The video parts of the same
     * entry are handled by demo.
     */
    private void displayAboutusInViews(List<HomeResponse.DataResponse.AboutusResponse> aboutus) {
        try {
            txtVisionTitle.setText(aboutus.get(0).getVision_title());
            txtVisionDesc.setText(aboutus.get(0).getVision_description());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Expects exactly three entries in the order enjoy, enhance, express, read by fixed index.
     * Example: with two entries, the first two images start loading, get(2) throws, the catch logs
     * it, and none of the text fields change.
     */
    private void displayPhilosophyInViews(List<HomeResponse.DataResponse.PhilosophyResponse> philosophy) {
        try {
            // Each image has its own progress view, and ic_logo_black is the placeholder drawable
            // for all three.
            Utils.loadImageFromUrl(context, imgEnjoy, philosophy.get(0).getImage_path(), ContextCompat.getDrawable(context, R.drawable.ic_logo_black), false, progressPhilosopy);
            Utils.loadImageFromUrl(context, imgEnhance, philosophy.get(1).getImage_path(), ContextCompat.getDrawable(context, R.drawable.ic_logo_black), false, progressEnhance);
            Utils.loadImageFromUrl(context, imgExpress, philosophy.get(2).getImage_path(), ContextCompat.getDrawable(context, R.drawable.ic_logo_black), false, progressExpress);
            txtEnjoyTitle.setText(philosophy.get(0).getTitle());
            txtEnjoyType.setText(philosophy.get(0).getHighlight_word());
            txtEnjoySubTitle.setText(philosophy.get(0).getSubtitle());
            txtEnjoyDesc.setText(philosophy.get(0).getDescription());
            txtEnhanceTitle.setText(philosophy.get(1).getTitle());
            txtEnhanceType.setText(philosophy.get(1).getHighlight_word());
            txtEnhanceSubTitle.setText(philosophy.get(1).getSubtitle());
            txtEnhanceDesc.setText(philosophy.get(1).getDescription());
            txtExpressTitle.setText(philosophy.get(2).getTitle());
            txtExpressType.setText(philosophy.get(2).getHighlight_word());
            txtExpressSubTitle.setText(philosophy.get(2).getSubtitle());
            txtExpressDesc.setText(philosophy.get(2).getDescription());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scrolls the whole page to the bottom when move is true and to the top otherwise. The scroll
     * runs after a delay of 1000 ms.
     */
    @Override
    public void bottomScroll(boolean move) {
        int flag = move ? ScrollView.FOCUS_DOWN : ScrollView.FOCUS_UP;
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // flag is captured by the Runnable, which is why it must stay effectively final.
                scrollView.fullScroll(flag);
            }
        }, 1000);
    }

    /**
     * Shows progress only while the host is not finishing, then fetches banners. A status-1 body
     * fills the pager through setBanner.
     */
    private void callBanners() {
        // Casting to Activity needs a context that is an Activity. This holds for the host stored
        // in onAttach.
        if (!((Activity) context).isFinishing()) {
            mUtils.showProgressbar(context);
        }
        mWebApis.getBannerList()
                .enqueue(new Callback<BannerResponse>() {
                    @Override
                    public void onResponse(Call<BannerResponse> call, Response<BannerResponse> response) {
                        // Both network calls show and hide progress through the same mUtils
                        // instance.
                        mUtils.hideProgressbar();
                        if (response.code() == 200) {
                            BannerResponse courseResponse = response.body();
                            if (null != courseResponse && courseResponse.getStatus() == 1) {
                                // Stored in the field before the pager is built, so the list stays
                                // available after this callback.
                                ourCoursesList = courseResponse.getData();
                                setBanner(ourCoursesList);
                            } else if (courseResponse.getStatus() == 2) {
                                if (getActivity() == null) return;
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage(courseResponse.getMessage())
                                        .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Same session-ending order as in callHomeInfo:
                                                // finish the host, then log out.
                                                getActivity().finish();
                                                sessionManager.logoutUser();
                                            }
                                        });
                                AlertDialog dialog = builder.create();
                                dialog.setCancelable(false);
                                dialog.show();
                            } else {
                                // For statuses other than 1 and 2, this shows the message field
                                // of the body.
                                Toast.makeText(context, "" + courseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A non-200 response shows its HTTP code. The wording differs from the
                            // "Server error" text in callHomeInfo.
                            Toast.makeText(context, "Server down: " + response.code(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<BannerResponse> call, Throwable t) {
                        // Any transport failure, for example a timeout or no route to the host,
                        // shows one generic message and then hides progress.
                        Toast.makeText(context, "We are unable to process your request at this time. Please " +
                                "try again after sometime", Toast.LENGTH_SHORT).show();
                        mUtils.hideProgressbar();
                    }
                });
    }

    /**
     * A new adapter replaces any earlier banners. Zero padding and page margin make each banner
     * span the full pager width, and pages advance every 3000 ms once auto-scroll starts.
     */
    private void setBanner(List<BannerResponse.DataResponse> banners) {
        HomeAdsSliderAdapter ourCoursesSliderAdapter = new HomeAdsSliderAdapter(context, banners);
        info_banner_pager.setClipChildren(false);
        info_banner_pager.setClipToPadding(false);
        info_banner_pager.setPadding(0, 0, 0, 0);
        info_banner_pager.setPageMargin(0);
        info_banner_pager.setAdapter(ourCoursesSliderAdapter);
        info_banner_pager.setInterval(3000);
        info_banner_pager.startAutoScroll();
    }

    private void ShowRetryBar(String msg) {
        // A blank message is replaced by a default text, so the bar is never empty.
        if (msg.isEmpty()) {
            msg = "Unable to load MainModel.";
        }
        // The bar is anchored to the activity's content root and stays until its action is used or
        // it is dismissed. getActivity() must be non-null when this runs.
        Snackbar sb = Snackbar
                .make(getActivity().findViewById(android.R.id.content),
                        msg, Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry checks the network again. With a connection it repeats both calls,
                        // and without one it shows a fresh bar.
                        if (Utils.isNetworkAvailable(context)) {
                            callBanners();
                            callHomeInfo();
                        } else {
                            // getString needs an attached fragment, so no new bar is shown after
                            // the fragment is detached.
                            if (isAdded()) {
                                ShowRetryBar(getString(R.string.no_internet_connection));
                            }
                        }
                    }
                });

        // Colours the Retry action with the app's primary colour.
        sb.setActionTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        sb.show();
    }

    public void onButtonPressed(String action) {
        // Returns without effect between onDetach and the next onAttach, when mListener is null.
        if (mListener != null) {
            mListener.onHomeFragmentInteraction(action);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host so a detached fragment keeps no hold on it.
        mListener = null;
    }

    @Override
    public void getIndex(int position) {

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnHomeFragmentListener {
        /**
         * Receives plain action strings, such as "Our Courses pressed" from the courses button.
         */
        void onHomeFragmentInteraction(String action);
    }

    /**
     * Loads any followed link in the same WebView and returns true to mark the URL as handled.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            webView.loadUrl(url);
            return true;
        }
    }

}
