/*
 * Fetches the course catalogue and its most popular videos in one network call, shows them in two
 * lists, and sends taps on them to the player, sample, enrolment and sign-in screens. onAttach
 * stores the host context and listener. onCreate builds the web service, session and empty lists
 * from that context. onCreateView wires the views and the horizontal pager manager, and
 * onViewCreated either starts callOurCourses or shows a retry snackbar when offline.
 * callOurCourses fills the shared list fields from the reply and hands them to two nested
 * adapters, whose view holders pass each tap back with its position to click listeners defined in
 * the fragment.
 */
package com.renvovik.pratibha.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.JwPlayer.MainPlayerActivity;
import com.renvovik.pratibha.JwPlayer.MyApplication;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.SelectAlaCarteMaster.Activity.SelectACarteActivity;
import com.renvovik.pratibha.activity.CourseSamplesActivity;
import com.renvovik.pratibha.activity.SignInActivity;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.request.CoursesRequest;
import com.renvovik.pratibha.api.response.OurCoursesResponse;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.fragment.util.LinearLayoutPagerManager;
import com.renvovik.pratibha.interfaces.RecyclerViewClickListener;
import com.renvovik.pratibha.util.RoundedCornersTransformation;
import com.renvovik.pratibha.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists all offered courses together with the most popular videos.
 */
public class OurCoursesFragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle keys used by newInstance to store its two arguments, which onCreate reads back into
     * mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Request code passed with every startActivityForResult here; onActivityResult only reacts to
     * results carrying this code.
     */
    private static final int IS_GET_BACK_LOGIN = 110;
    ImageView imgNext, imgPre;
    RecyclerView recyclerView_Popular, recyclerView_Courses;
    TextView txtWatchSpace, txtMostPopular, txtCourses;
    private OurCoursesAdapter ourCoursesAdapter;
    private String mParam1;
    private String mParam2;
    /**
     * Host activity cast in onAttach and cleared in onDetach, so onButtonPressed does nothing
     * while the fragment is detached.
     */
    private OnOurCoursesFragmentListener mListener;
    /**
     * Pager manager owned by the popular row; both the row's layout and the arrow clicks in
     * onClick go through this one instance.
     */
    private LinearLayoutPagerManager mLayoutManager2;
    private MostPopularAdapter mAdapter2;
    /**
     * Start as empty lists in onCreate and are replaced by the server's lists on a successful
     * reply. The click listeners read these fields at tap time, so a position always indexes the
     * same list the adapter was built from.
     */
    private List<OurCoursesResponse.Popular> mostPopularList;
    private List<OurCoursesResponse.Courses> ourCoursesList;
    private WebApis healthParametersService;
    private Utils utils;
    private SessionManager sessionManager;
    /**
     * Set in onAttach and used for the service client, the session, toasts and intents; onAttach
     * runs before onCreate, so it is set by the time onCreate needs it.
     */
    private Context context;

    /**
     * Wraps both strings in the arguments bundle so they come back through getArguments in
     * onCreate, including after the system re-creates the fragment.
     */
    public static OurCoursesFragment newInstance(String param1, String param2) {
        OurCoursesFragment fragment = new OurCoursesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the interaction listener; any other host stops at once with a
        // RuntimeException naming the host.
        if (context instanceof OnOurCoursesFragmentListener) {
            mListener = (OnOurCoursesFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnOurCoursesFragmentListener");
        }
        this.context = context;
    }

    /**
     * Reads the optional arguments, then builds the helpers that callOurCourses and the click
     * listeners depend on. Both list fields start empty, so adapters never see null before the
     * first reply arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Retrofit service created from the shared client; every course request in this fragment
        // goes through this one instance.
        healthParametersService = Client.getClient(context).create(WebApis.class);
        utils = new Utils();
        mostPopularList = new ArrayList<>();
        ourCoursesList = new ArrayList<>();
        sessionManager = new SessionManager(context);
    }

    /**
     * Inflates the layout, binds its views and makes this fragment the click handler for both
     * arrows. Only the popular row gets its layout manager here; the courses list gets one later,
     * inside the reply handler.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_our_courses, container, false);
        recyclerView_Popular = view.findViewById(R.id.recycler_our_courses_popular);
        recyclerView_Courses = view.findViewById(R.id.recycler_our_courses);
        imgNext = view.findViewById(R.id.imageArrow_Right);
        imgPre = view.findViewById(R.id.imageArrow_Left);
        imgNext.setOnClickListener(this);
        imgPre.setOnClickListener(this);
        txtWatchSpace = view.findViewById(R.id.watchSpace);
        // Hidden until a non-empty course list has been bound in callOurCourses.
        txtWatchSpace.setVisibility(View.GONE);
        txtCourses = view.findViewById(R.id.caption_our_courses);
        txtMostPopular = view.findViewById(R.id.caption_most_popular);
        // Horizontal, not reversed; the last argument is passed through to
        // LinearLayoutPagerManager unchanged.
        mLayoutManager2 = new LinearLayoutPagerManager(context, LinearLayoutManager.HORIZONTAL, false, 2);
        recyclerView_Popular.setLayoutManager(mLayoutManager2);
        return view;
    }

    /**
     * Starts loading only once the view exists, because the reply handler writes straight into the
     * recycler views and the caption view.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no connection, no request is sent; the indefinite snackbar lets the user retry
        // instead.
        if (Utils.isNetworkAvailable(context)) {
            callOurCourses();
        } else {
            ShowRetryBar(getString(R.string.no_internet_connection));
        }

    }

    /**
     * Sends one course request and handles the reply asynchronously on the callback. A status 1
     * reply fills both lists and their adapters, and status 2 shows the server message in a dialog
     * that ends the session. Any other status, a non-200 code or a transport failure shows a toast
     * instead.
     */
    private void callOurCourses() {
        // The progress bar is shown only while the host activity is not finishing, which keeps a
        // dialog from being attached to a closing window.
        if (!((Activity) context).isFinishing()) {
            utils.showProgressbar(context);
        }
        // Request fields are fixed: course "home", length "-1" and start "0", all sent as strings.
        CoursesRequest coursesRequest = new CoursesRequest();
        coursesRequest.setCourse("home");
        coursesRequest.setLength("-1");
        coursesRequest.setStart("0");
        healthParametersService.getOurCoursesList(coursesRequest).enqueue(new Callback<OurCoursesResponse>() {
            @Override
            public void onResponse(@NonNull Call<OurCoursesResponse> call, @NonNull Response<OurCoursesResponse> response) {
                // Hidden first, so the progress bar goes away on every reply, whatever its code or
                // status.
                utils.hideProgressbar();
                // A body is read only for HTTP 200 with a body; any other code falls through to
                // the "Server down" toast showing that code.
                if (response.code() == 200 && response.body() != null) {
                    OurCoursesResponse our_courses_response = response.body();
                    // Status 1 is the success path. Both lists come from the first element of the
                    // data array, so the reply must carry at least one data entry.
                    if (our_courses_response != null && our_courses_response.getStatus() == 1) {
                        ourCoursesList = our_courses_response.getData().get(0).getCourses();
                        mostPopularList = our_courses_response.getData().get(0).getPopular();

                        // Built before the list check so that it exists whenever the popular
                        // adapter is created. Its single case matches the root layout id that
                        // MyViewHolder registers for clicks.
                        RecyclerViewClickListener recyclerViewOnClickListener = new RecyclerViewClickListener() {
                            @Override
                            public void onClick(View v, int position) {
                                switch (v.getId()) {
                                    case R.id.relLay_MostPopular:
                                        String coursenam = mostPopularList.get(position).getCourseName();
                                        String key_name = mostPopularList.get(position).getName();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("EventAction", "MostPopular_Clicked");
                                        bundle.putString("CourseName", coursenam);
                                        bundle.putString("MediaTitle", key_name);
                                        MyApplication.mFirebaseAnalytics.logEvent("OurCourses", bundle);
                                        Intent intent = new Intent(context, CourseSamplesActivity.class);
                                        intent.putExtra("CourseName", coursenam);
                                        intent.putExtra("CourseId", mostPopularList.get(position).getCourseId());
                                        intent.putExtra("VideoId", mostPopularList.get(position).getId());
                                        intent.putExtra("FragmentType", "MP");
                                        // Records the chosen course id in the session before
                                        // opening the sample screen, so later screens can read it.
                                        sessionManager.setStringValue("selected_course_id", mostPopularList.get(position).getCourseId());
                                        // Started for a result so that onActivityResult can react
                                        // if the sample screen asks for a return to sign-in.
                                        startActivityForResult(intent, IS_GET_BACK_LOGIN);
                                        break;

                                }
                            }
                        };
                        // A null or empty popular list leaves the row with no adapter, and the
                        // arrow handler then returns early on the adapter check.
                        if (mostPopularList != null && !mostPopularList.isEmpty()) {
                            mAdapter2 = new MostPopularAdapter(mostPopularList, recyclerViewOnClickListener, getActivity());
                            recyclerView_Popular.setAdapter(mAdapter2);
                        }
                    // The courses list gets a vertical LinearLayoutManager here, but only when the
                    // reply carries a course list.
                    if (ourCoursesList != null) {
                        LinearLayoutManager HorizontalLayout = new LinearLayoutManager(context);
                        recyclerView_Courses.setLayoutManager(HorizontalLayout);
                        // Handles the four clickable views that OurClassViewHolder registers;
                        // image and card root share one case. Each case reads the course at the
                        // tapped position from ourCoursesList and logs an analytics event before
                        // it navigates.
                        RecyclerViewClickListener recyclerViewClickListener = new RecyclerViewClickListener() {
                            @Override
                            public void onClick(View v, int position) {
                                switch (v.getId()) {
                                    // Tapping the image or the card plays the course overview
                                    // video in the player screen.
                                    case R.id.imageView_item_our_courses_image:
                                    case R.id.linLayoutOurCoursesItem:
                                        String videoPath = ourCoursesList.get(position).getMediaOverview();
                                        String videotitle = ourCoursesList.get(position).getName();
                                        String videoCourseID = ourCoursesList.get(position).getId();
                                        String videoID = ourCoursesList.get(position).getId();
                                        String descriptionVideo = ourCoursesList.get(position).getDescriptionVideo();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("EventAction", "OverviewVideo_Clicked");
                                        bundle.putString("CourseName", videotitle);
                                        MyApplication.mFirebaseAnalytics.logEvent("OurCourses", bundle);
                                        // A course with no overview media shows a toast instead of
                                        // opening the player.
                                        if (videoPath != null) {
                                            Intent intent1 = new Intent(context, MainPlayerActivity.class);
                                            intent1.putExtra("videoPath", videoPath);
                                            intent1.putExtra("videoTitle", videotitle);
                                            intent1.putExtra("videoID", videoID);
                                            intent1.putExtra("videoCourseID", videoCourseID);
                                            intent1.putExtra("videodesc", descriptionVideo);
                                            context.startActivity(intent1);
                                        } else {
                                            Toast.makeText(context, "Video not found", Toast.LENGTH_SHORT).show();
                                        }
                                        break;
                                    // Sample button opens the sample screen in "OC" mode and
                                    // stores the course id in the session, as the popular path
                                    // does with "MP".
                                    case R.id.button_item_our_courses_SampleVideo:
                                        String videotitle_free = ourCoursesList.get(position).getName();
                                        Bundle bundle1 = new Bundle();
                                        bundle1.putString("EventAction", "FreeTrial_Clicked");
                                        bundle1.putString("CourseName", videotitle_free);
                                        MyApplication.mFirebaseAnalytics.logEvent("OurCourses", bundle1);
                                        Intent intent = new Intent(context, CourseSamplesActivity.class);
                                        intent.putExtra("CourseId", ourCoursesList.get(position).getId());
                                        intent.putExtra("CourseName", ourCoursesList.get(position).getName());
                                        intent.putExtra("FragmentType", "OC");
                                        sessionManager.setStringValue("selected_course_id", ourCoursesList.get(position).getId());
                                        startActivityForResult(intent, IS_GET_BACK_LOGIN);
                                        break;
                                    // Enrol button opens the plan selection screen with the course
                                    // id and name.
                                    case R.id.button_item_our_courses_Enroll:
                                        String videotitle_Enroll = ourCoursesList.get(position).getName();
                                        Bundle bundle2 = new Bundle();
                                        bundle2.putString("EventAction", "EnrolNow_Clicked");
                                        bundle2.putString("CourseName", videotitle_Enroll);
                                        MyApplication.mFirebaseAnalytics.logEvent("OurCourses", bundle2);
                                        Intent enrollNowIntent = new Intent(getActivity(), SelectACarteActivity.class);
                                        enrollNowIntent.putExtra("CourseId", ourCoursesList.get(position).getId());
                                        enrollNowIntent.putExtra("CourseName", videotitle_Enroll);
                                        // Cleared before the selection screen opens, so that
                                        // screen starts with upgrade_plan set to false. Enrolment
                                        // uses plain startActivity, so onActivityResult never sees
                                        // its result.
                                        sessionManager.setBooleanValue("upgrade_plan", false);
                                        startActivity(enrollNowIntent);
                                        break;
                                }
                            }
                        };
                        // An empty course list leaves the list without an adapter and keeps the
                        // caption hidden.
                        if (ourCoursesList != null && !ourCoursesList.isEmpty()) {
                            ourCoursesAdapter = new OurCoursesAdapter(ourCoursesList, recyclerViewClickListener);
                            recyclerView_Courses.setAdapter(ourCoursesAdapter);
                            // The caption appears only once at least one course is bound.
                            txtWatchSpace.setVisibility(View.VISIBLE);
                        }
                    }
                    } else if (our_courses_response.getStatus() == 2) {
                        // Skipped when the fragment is no longer attached, because the dialog
                        // needs an activity to be built on.
                        if (getActivity() == null) return;
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(our_courses_response.getMessage()).setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                getActivity().finish();
                                sessionManager.logoutUser();
                            }
                        });
                        AlertDialog alert = builder.create();
                        // Not cancelable, so back or an outside tap cannot dismiss it; the user
                        // must press OK, which ends the session.
                        alert.setCancelable(false);
                        alert.show();
                    } else {
                        Toast.makeText(context, "" + our_courses_response.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Reached for any non-200 code or a 200 reply without a body; e.g. a 503 shows
                    // "Server down: 503".
                    Toast.makeText(context, "Server down: " + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            // Runs on transport errors such as timeouts or no route; it hides the progress bar and
            // shows a generic toast.
            @Override
            @SuppressWarnings("NullableProblems")
            public void onFailure(Call<OurCoursesResponse> call, Throwable t) {
                Toast.makeText(context, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
                utils.hideProgressbar();
            }
        });
    }

    /**
     * Shows an indefinite snackbar with a Retry action; an empty message falls back to a default
     * text. Retry checks the network again: when connected it calls callOurCourses, otherwise it
     * shows a new retry bar while the fragment is still added.
     */
    private void ShowRetryBar(String message) {
        String msg = message;
        if (msg.isEmpty())
            msg = "Unable to load MainModel.";
        // Anchored to the activity's content view, so the bar sits over the whole screen and not
        // only this fragment's layout.
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Utils.isNetworkAvailable(context)) {
                            callOurCourses();
                        } else {
                            // Shown again only while the fragment is added, since getString needs
                            // an attached fragment.
                            if (isAdded())
                                ShowRetryBar(getString(R.string.no_internet_connection));
                        }
                    }
                });
        snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        snackbar.show();

    }

    /**
     * Pages the popular row by one item per arrow tap, stopping at either end.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageArrow_Right:
                //Here we get last visible item position
                if (recyclerView_Popular.getAdapter() != null) {
                    final int itemCount = recyclerView_Popular.getAdapter().getItemCount();
                    // An empty adapter means nothing to scroll to.
                    if (itemCount <= 0) break;
                    // Right arrow moves to the item after the last visible one. E.g. with 5 items
                    // and position 2 last visible, it scrolls to 3; once position 4 is visible,
                    // the check below ends the case without scrolling.
                    int lastVisiblePosition = mLayoutManager2.findLastVisibleItemPosition();
                    if (lastVisiblePosition >= itemCount - 1)
                        break;
                    mLayoutManager2.smoothScrollToPosition(recyclerView_Popular, null, lastVisiblePosition + 1);
                }

                break;
            case R.id.imageArrow_Left:
                // swipes to previous position
                int firstPosition = mLayoutManager2.findFirstCompletelyVisibleItemPosition();
                // Scrolls to the item just before; e.g. first complete position 3 scrolls to 2.
                if (firstPosition > 0) {
                    mLayoutManager2.smoothScrollToPosition(recyclerView_Popular, null, firstPosition - 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles results from the sample screens started with IS_GET_BACK_LOGIN. An OK result whose
     * "MESSAGE" extra equals "goToLogin", ignoring case, opens sign-in and finishes the host
     * activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IS_GET_BACK_LOGIN && resultCode == Activity.RESULT_OK) {
            String returnValue = data.getStringExtra("MESSAGE");
            if (returnValue.equalsIgnoreCase("goToLogin")) {
                Intent intent = new Intent(context, SignInActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        }

    }

    /**
     * Forwards a Uri to the host listener, but only while the fragment is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onOurCoursesFragmentInteraction(uri);
        }
    }

    /**
     * Drops the listener reference so nothing calls into the host after it has gone.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Contract the host activity must implement; onAttach enforces it.
     */
    public interface OnOurCoursesFragmentListener {
        void onOurCoursesFragmentInteraction(Uri uri);
    }

    /********************************* Our Courses CLASS *********************************************/

    public static class OurCoursesAdapter extends RecyclerView.Adapter<OurCoursesAdapter.OurClassViewHolder> {
        /**
         * Four fill colours and their matching darker border colours, paired by index and reused
         * in a cycle across the course cards.
         */
        static int[] bgColor = {R.color.colorOurCourseRed, R.color.colorOurCourseBlue, R.color.colorOurCourseYellow, R.color.colorOurCourseGreen};
        static int[] bgColorBorder = {R.color.colorOurCourseRedDark, R.color.colorOurCourseBlueDark, R.color.colorOurCourseYellowDark, R.color.colorOurCourseGreenDark};
        private List<OurCoursesResponse.Courses> mDataset;
        private RecyclerViewClickListener mListener;
        private int[] mDataColor;
        private int[] mDataColorBorder;

        /**
         * Precomputes one colour pair per course so that each card keeps the same colours however
         * often it is rebound. j wraps to 0 after 3; e.g. six courses get red, blue, yellow,
         * green, red, blue, with borders matched by index.
         */
        public OurCoursesAdapter(List<OurCoursesResponse.Courses> myDataSet, RecyclerViewClickListener listener) {
            this.mDataset = myDataSet;
            this.mListener = listener;
            mDataColor = new int[myDataSet.size()];
            mDataColorBorder = new int[myDataSet.size()];
            int j = 0;
            for (int i = 0; i < myDataSet.size(); i++) {
                if (j == 4) j = 0;
                mDataColor[i] = bgColor[j];
                mDataColorBorder[i] = bgColorBorder[j];
                j++;
            }

        }

        @NonNull
        @Override
        public OurClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_our_courses, parent, false);
            return new OurClassViewHolder(v, mListener);
        }


        /**
         * Fills the name and description, loads a circle-cropped image, and tints the card
         * background from the precomputed colour arrays.
         */
        @Override
        public void onBindViewHolder(@NonNull OurClassViewHolder holder, int position) {
            holder.mTextView_Name.setText(mDataset.get(position).getName());
            holder.mTextView_Desc.setText(mDataset.get(position).getDescription());
            // When getIsJwpMedia is "1" the image comes from getJwpMedia; for "0" or any other
            // value it comes from getMedia. Every branch falls back to the black logo on a load
            // error.
            if (mDataset.get(position).getIsJwpMedia().equalsIgnoreCase("1")) {
                RequestOptions options = new RequestOptions()
                        .transforms(new CircleCrop())
                        .error(R.drawable.ic_logo_black);
                Glide.with(holder.mImageView.getContext())
                        .load(mDataset.get(position).getJwpMedia())
                        .apply(options)
                        .into(holder.mImageView);
            } else if (mDataset.get(position).getIsJwpMedia().equalsIgnoreCase("0")) {
                RequestOptions options = new RequestOptions()
                        .transforms(new CircleCrop())
                        .error(R.drawable.ic_logo_black);
                Glide.with(holder.mImageView.getContext())
                        .load(mDataset.get(position).getMedia())
                        .apply(options)
                        .into(holder.mImageView);
            } else {
                RequestOptions options = new RequestOptions()
                        .transforms(new CircleCrop())
                        .error(R.drawable.ic_logo_black);
                Glide.with(holder.mImageView.getContext())
                        .load(mDataset.get(position).getMedia())
                        .apply(options)
                        .into(holder.mImageView);
            }

            // Tint the body and bottom border layers of the item background
            Drawable myGradientDrawable = holder.linearLayoutRoot.getBackground();
            // The root background must be a LayerDrawable with drawableMainBody and
            // drawableBottomBorder layers that are GradientDrawables; the casts depend on that.
            // Body and border take the colours precomputed for this position.
            LayerDrawable layerDrawable = (LayerDrawable) myGradientDrawable;
            GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.drawableMainBody);
            gradientDrawable.setColor(ContextCompat.getColor(holder.linearLayoutRoot.getContext(), mDataColor[position]));
            GradientDrawable gradientDrawable_gold = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.drawableBottomBorder);
            gradientDrawable_gold.setColor(ContextCompat.getColor(holder.linearLayoutRoot.getContext(), mDataColorBorder[position]));
        }

        /**
         * Backed directly by the list passed in, so the count follows that list.
         */
        @Override
        public int getItemCount() {
            return mDataset.size();
        }


        /**
         * Holds one course card's views. Clicks on the image, the two buttons and the card root
         * all go to the same listener, which tells them apart by view id.
         */
        public static class OurClassViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            LinearLayout linearLayoutRoot;
            TextView mTextView_Name;
            TextView mTextView_Desc;
            ImageView mImageView;
            Button btnEnroll, btnSampleVideo;
            private RecyclerViewClickListener mListener;

            public OurClassViewHolder(View v, RecyclerViewClickListener listener) {
                super(v);
                mListener = listener;
                linearLayoutRoot = v.findViewById(R.id.linLayoutOurCoursesItem);
                mTextView_Name = v.findViewById(R.id.textView_item_our_courses_name);
                mTextView_Desc = v.findViewById(R.id.textView_item_our_courses_desc);
                mImageView = v.findViewById(R.id.imageView_item_our_courses_image);
                btnEnroll = v.findViewById(R.id.button_item_our_courses_Enroll);
                btnSampleVideo = v.findViewById(R.id.button_item_our_courses_SampleVideo);
                mImageView.setOnClickListener(this);
                btnEnroll.setOnClickListener(this);
                linearLayoutRoot.setOnClickListener(this);
                btnSampleVideo.setOnClickListener(this);
            }

            /**
             * Passes the clicked view and the holder's current adapter position to the fragment's
             * listener.
             */
            @Override
            public void onClick(View v) {
                mListener.onClick(v, getAdapterPosition());
            }
        }
    }


    /******************************** Most Popular CLASS *********************************************/
    public static class MostPopularAdapter extends RecyclerView.Adapter<MostPopularAdapter.MyViewHolder> {
        /**
         * Holds the popular items shown in the horizontal row. Taps go out through the shared
         * listener, and the context is used only for the tablet check.
         */
        private final List<OurCoursesResponse.Popular> mDataSet;
        private RecyclerViewClickListener mListener;
        private Context mcontext;

        public MostPopularAdapter(List<OurCoursesResponse.Popular> myDataSet, RecyclerViewClickListener listener, Context context) {
            mDataSet = myDataSet;
            mListener = listener;
            mcontext = context;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_our_courses_popular, parent, false);
            return new MyViewHolder(v, mListener);
        }

        /**
         * Treats screens whose size bits in screenLayout are large or xlarge (value 4) as tablets.
         */
        public boolean isTablet(Context context) {
            boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
            boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
            return (xlarge || large);
        }

        /**
         * Sets the title, then loads the thumbnail with a centre crop and then
         * RoundedCornersTransformation with 40, 0 and corner type TOP. The row's spinner is hidden
         * as soon as Glide reports success or failure.
         */
        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
            holder.mTextView.setText(mDataSet.get(position).getName());
            RequestOptions options = new RequestOptions();
            if (isTablet(mcontext)) {
                // Both the tablet and the other branch build the same transform chain, so the
                // thumbnail looks the same on every screen size.
                RequestOptions optionsTablet = options.transforms(new CenterCrop(), new RoundedCornersTransformation(40, 0, RoundedCornersTransformation.CornerType.TOP));
                options = optionsTablet;
            } else {
                RequestOptions optionsOther = options.transforms(new CenterCrop(), new RoundedCornersTransformation(40, 0, RoundedCornersTransformation.CornerType.TOP));
                options = optionsOther;
            }

            Glide.with(holder.mimageView.getContext())
                    .load(mDataSet.get(position).getAwsThumbnail())
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        // Returning false in both callbacks lets Glide go on to put the image or
                        // the error into the target itself; the listener only hides the progress
                        // bar.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            holder.progress_bars.setVisibility(View.INVISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.progress_bars.setVisibility(View.INVISIBLE);
                            return false;
                        }
                    })
                    .into(holder.mimageView);
        }

        @Override
        public int getItemCount() {
            return mDataSet.size();
        }


        /**
         * Holds one popular item's views. Only the root layout is registered for clicks, and its
         * id is the one the fragment's popular listener checks.
         */
        public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            RelativeLayout relLayouRoot;
            TextView mTextView;
            ImageView mimageView;
            ProgressBar progress_bars;
            private RecyclerViewClickListener mListener;

            public MyViewHolder(View v, RecyclerViewClickListener listener) {
                super(v);
                mListener = listener;
                relLayouRoot = v.findViewById(R.id.relLay_MostPopular);
                mTextView = v.findViewById(R.id.textView_item_most_popular_name);
                mimageView = v.findViewById(R.id.imageView_item_most_popular_image);
                progress_bars = v.findViewById(R.id.progress_bars);
                relLayouRoot.setOnClickListener(this);
            }

            /**
             * Passes the tapped root view and the current adapter position to the fragment's
             * listener, which looks up mostPopularList by that position.
             */
            @Override
            public void onClick(View v) {
                mListener.onClick(v, getAdapterPosition());
            }
        }
    }


}
