/*
 * Lists the videos of a subscribed course plan and opens the chosen one in the playlist activity.
 * When the page is visible and the device is online, callVideosForSubscriber posts the course id
 * from the session, the plan id argument and a start offset, then binds the returned list to a new
 * SubscribedTopicList_Adapter. That adapter gets this fragment as its VideoCallbackListener, so
 * row taps come back to onCourseTopicVideoClick, which passes the same list on. A status "2" reply
 * ends the session through a dialog that cannot be cancelled. The embedded JWPlayerView follows
 * the fragment's pause, resume and detach, and callLastPercentage separately fills the course
 * progress bar.
 */
package com.renvovik.pratibha.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.JwPlayer.JWEventHandler;
import com.renvovik.pratibha.JwPlayer.SubscribeVideoPlaylistActivity;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.adapter.SubscribedTopicList_Adapter;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.model.SubscriberTopicsModel;
import com.renvovik.pratibha.api.request.SubscribeVideosRequest;
import com.renvovik.pratibha.api.response.LastSeenVideoResponse;
import com.renvovik.pratibha.api.response.SubscribeVideosResponse;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.interfaces.RecyclerViewClickListener;
import com.renvovik.pratibha.util.Utils;
import com.google.gson.JsonObject;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.events.FullscreenEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Needs a host that implements OnMainCourseSubscribedFragmentInteractionListener and is an
 * Activity, because mContext is cast to Activity before each progress dialog.
 */
public class MainCourseSubscribedFragment extends RootFragment implements SubscribedTopicList_Adapter.VideoCallbackListener, VideoPlayerEvents.OnFullscreenListener {
    /**
     * MainCourseTabbedFragment writes these same literal keys into its own bundle, so renaming
     * them here breaks the arguments it passes.
     */
    private static final String ARG_PARAM1 = "arg1";
    private static final String ARG_PARAM2 = "arg2";
    private static final String TAGG = MainCourseSubscribedFragment.class.getSimpleName();
    TextView txtStatus;
    RecyclerView rvTopics;
    LinearLayout llRatingBar;
    private JWPlayerView jwplayerSubscribed;
    TextView txtVideoTitle;
    SubscribedTopicList_Adapter adapter;
    /**
     * Replaced on each successful load; the same reference goes to the adapter and into the
     * playlist intent.
     */
    private List<SubscriberTopicsModel> subscribedVideoList;
    TextView videoWatchCompletion;

    private SessionManager sessionManager;
    /**
     * Its size is sent as the request's start offset.
     */
    private ArrayList<SubscriberTopicsModel> videoList;
    private OnMainCourseSubscribedFragmentInteractionListener mListener;

    private WebApis mWebApis;
    Utils utils;
    ProgressBar progress;
    /**
     * Set before each video request and cleared when it succeeds or fails.
     */
    private boolean isDataLoading;
    private String mParam1;
    private String mParam2;
    /**
     * Set in onAttach; onCreate needs it to build the API client and session, so onAttach must run
     * first.
     */
    private Context mContext;

    private JWEventHandler mEventHandler;
    Utils mUtils;
    public MainCourseSubscribedFragment() {
        // Required empty public constructor
    }

    /**
     * param1 is the plan id (sent as plan_id and passed on as "planid"); param2 is the course name
     * (passed on as "courseName").
     */
    public static MainCourseSubscribedFragment newInstance(String param1, String param2) {
        MainCourseSubscribedFragment fragment = new MainCourseSubscribedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time rather than leaving a null listener for onButtonPressed.
        if (context instanceof OnMainCourseSubscribedFragmentInteractionListener) {
            mListener = (OnMainCourseSubscribedFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        mWebApis = Client.getClient(mContext).create(WebApis.class);
        sessionManager = new SessionManager(mContext);
        videoList = new ArrayList<>();
        mUtils = new Utils();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main_course_subscribed, container, false);
        rvTopics = view.findViewById(R.id.recycler_subscribed_list);

        llRatingBar = view.findViewById(R.id.ll_rating_bar);
        jwplayerSubscribed = view.findViewById(R.id.jwplayerSubscribed);
        txtStatus = view.findViewById(R.id.txtStatus);
        txtVideoTitle = view.findViewById(R.id.txt_video_title);
        videoWatchCompletion = view.findViewById(R.id.videoWatchCompletion);
        progress = view.findViewById(R.id.progress);


        // Vertical, non-reversed list of topic rows.
        rvTopics.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads here only if the page is already visible; a page that becomes visible later is
        // handled by setUserVisibleHint.
        if (getUserVisibleHint()) {
            if (Utils.isNetworkAvailable(mContext)) {
                setUiData();
            } else {
                Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isResumed makes sure the views from onCreateView exist before loading. A visible,
        // resumed page can therefore load from both here and onResume.
        if (isVisibleToUser && isResumed()) {
            if (Utils.isNetworkAvailable(mContext)) {
                setUiData();
            }
        }
    }

    /**
     * Online check first; offline shows a persistent Retry bar instead of calling the API.
     */
    private void setUiData() {
        if (Utils.isNetworkAvailable(mContext)) {
            callVideosForSubscriber();
        } else {
            ShowRetryBar(getString(R.string.no_internet_connection));
        }
    }

    /**
     * An empty message becomes a default text. Retry checks the network again and, if still
     * offline, shows another bar instead of calling the API. getActivity() must be non-null here.
     */
    private void ShowRetryBar(String s) {
        if (s.isEmpty()) {
            s = "Unable to load data.";
        }
        Snackbar snackbar = Snackbar
                .make(getActivity().findViewById(android.R.id.content), s, Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Utils.isNetworkAvailable(mContext)) {
                            callVideosForSubscriber();
                        } else {
                            ShowRetryBar(getString(R.string.no_internet_connection));
                        }

                    }
                });
        snackbar.setActionTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        snackbar.show();
    }

    private void setRecyclerScroll() {
        if (Utils.isNetworkAvailable(mContext)) {
            callVideosForSubscriber();
        } else {
            ShowRetryBar(getString(R.string.no_internet_connection));
        }
    }


    private void setTrendBuisnessAdapterData() {
        adapter.notifyDataSetChanged();
    }


    private void callVideosForSubscriber() {

        //Showing Spiner
        if (!((Activity) mContext).isFinishing()) {
            mUtils.showProgressbar(mContext);
        }
        isDataLoading = true;

        SubscribeVideosRequest request = new SubscribeVideosRequest();
        // Integer.parseInt throws NumberFormatException if the stored course id is not a decimal
        // integer.
        request.setCourseId(Integer.parseInt(sessionManager.getStringValue("selected_course_id")));
        request.setPlan_id(mParam1);
        // With 12 items already in videoList, the server is asked to start at 12.
        request.setStart(videoList.size());

        String getUserToken = sessionManager.getStringValue("user_token");

        mWebApis.getVideoOfSubscribeAlacart(getUserToken, request).enqueue(new Callback<SubscribeVideosResponse>() {
            @Override
            public void onResponse(Call<SubscribeVideosResponse> call, Response<SubscribeVideosResponse> response) {
                // The dialog is hidden for every HTTP reply before the status is checked.
                mUtils.hideProgressbar();
                if (response.code() == 200) {
                    SubscribeVideosResponse subscribeVideosResponse = response.body();
                    if (subscribeVideosResponse != null) {
                        // Status "1" means success; "2" and any other value take the branches
                        // below.
                        if (subscribeVideosResponse.getStatus().equalsIgnoreCase("1")) {

                            subscribedVideoList = subscribeVideosResponse.getData();
                            isDataLoading = false;
                            // A new adapter is built and attached for each load; earlier adapters
                            // are dropped.
                            adapter = new SubscribedTopicList_Adapter(mContext, subscribedVideoList, MainCourseSubscribedFragment.this);
                            rvTopics.setAdapter(adapter);

                            new RecyclerViewClickListener() {
                                @Override
                                public void onClick(View view, int position) {
                                    llRatingBar.setVisibility(View.GONE);
                                }
                            };

                        } else if (subscribeVideosResponse.getStatus().equalsIgnoreCase("2")) {
                            // The fragment may have been detached while the call was in flight,
                            // and the dialog needs a live activity.
                            if (getActivity() == null) {
                                return;
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage(subscribeVideosResponse.getMessage())
                                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Pressing OK finishes the host activity and clears
                                            // the stored session.
                                            getActivity().finish();
                                            sessionManager.logoutUser();
                                        }
                                    });
                            AlertDialog dialog = builder.create();
                            dialog.setCancelable(false);
                            dialog.show();
                        } else {
                            // String concatenation shows a null message as the text "null" rather
                            // than throwing.
                            Toast.makeText(mContext, "" + subscribeVideosResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(mContext, "Data not available", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SubscribeVideosResponse> call, Throwable t) {
                // Network or parse errors reach here, not onResponse.
                isDataLoading = false;
                Toast.makeText(mContext, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
                mUtils.hideProgressbar();
            }
        });

    }

    /**
     * Forwards the Uri to the host set in onAttach; after onDetach it does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onMainCourseSubscribedFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the player resources when the fragment leaves its host.
        if (jwplayerSubscribed != null) {
            jwplayerSubscribed.onDestroy();
        }

        mListener = null;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused before the player's own lifecycle pause.
        jwplayerSubscribed.pause();
        jwplayerSubscribed.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched again on every resume, not only the first one.
        setUiData();
        jwplayerSubscribed.onResume();
    }

    @Override
    public void onCourseTopicVideoClick(int rowId, int rowItemPosition) {
        // The playlist activity gets the whole list plus the tapped row, so it can build its own
        // queue. The cast needs the list implementation to be Serializable.
        Intent intent = new Intent(mContext, SubscribeVideoPlaylistActivity.class);
        intent.putExtra("subscribedvideo", (Serializable) subscribedVideoList);
        intent.putExtra("rowId", rowId);
        intent.putExtra("rowItemPosition", rowItemPosition);
        intent.putExtra("planid", mParam1);
        intent.putExtra("courseName", mParam2);
        startActivity(intent);
    }

    /**
     * Fullscreen changes from the player are received but not handled.
     */
    @Override
    public void onFullscreen(FullscreenEvent event) {

    }


    public interface OnMainCourseSubscribedFragmentInteractionListener {
        void onMainCourseSubscribedFragmentInteraction(Uri uri);
    }

    /**
     * Posts {"course": courseId} with the user token and shows the first returned seen percentage.
     * For example, 45 shows "Course Seen Percentage : 45 %" and a green bar at 45. An empty list
     * or a status other than 1 shows 0 % with a grey bar.
     */
    public void callLastPercentage(String courseId, String userToken){
        JsonObject paramObject = new JsonObject();
        paramObject.addProperty("course",courseId);
        // Adding the JSON object to a string gives its JSON text as the request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "" + paramObject);
        //Showing Spiner
        if (!((Activity) mContext).isFinishing()) {
            mUtils.showProgressbar(mContext);
        }
        Call<LastSeenVideoResponse> call =  mWebApis.getLastVideoSeen(userToken,body);
        call.enqueue(new Callback<LastSeenVideoResponse>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(Call<LastSeenVideoResponse> call, Response<LastSeenVideoResponse> response) {
                mUtils.hideProgressbar();
                // A null body, as on a non-2xx reply, leaves the text and bar unchanged.
                LastSeenVideoResponse lastSeenVideoResponse = response.body();
                if (lastSeenVideoResponse != null) {
                    if (lastSeenVideoResponse.getStatus() == 1) {
                        if(!lastSeenVideoResponse.getData().isEmpty()) {
                            videoWatchCompletion.setText("Course Seen Percentage : " + lastSeenVideoResponse.getData().get(0).getSeenPercentage()+" %");
                            // getResources needs the fragment to be attached, so coloring is
                            // skipped once it is detached.
                            if (isAdded())
                            {
                                progress.setProgress(lastSeenVideoResponse.getData().get(0).getSeenPercentage());
                                progress.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colorCircleGreen), PorterDuff.Mode.SRC_IN);
                            }

                        } else {
                            videoWatchCompletion.setText("Course Seen Percentage :  0 %");
                            progress.setProgress(0);
                            if (isAdded())
                            {
                                progress.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colorGreyDark), PorterDuff.Mode.SRC_IN);
                            }
                        }
                    } else {
                        videoWatchCompletion.setText("Course Seen Percentage :  0 %");
                        if (isAdded())
                        {
                            progress.setProgress(0);
                            progress.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colorGreyDark), PorterDuff.Mode.SRC_IN);
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<LastSeenVideoResponse> call, Throwable t) {
                mUtils.hideProgressbar();
                // getString also needs an attached fragment.
                Toast.makeText(mContext, getString(R.string.technical_issue), Toast.LENGTH_SHORT).show();
            }

        });

    }

}
