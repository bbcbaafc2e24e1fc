/*
 * Plays a course's topic videos in a JW Player view and reports viewing progress, completions and
 * ratings to the web API. onCreate binds the views and calls GetGalleryData, which reads a
 * serialized topic list and a starting topic row and video position from the launch intent; it
 * fetches the course seen percentage, builds the topic adapter and starts playback through
 * playIntitalVideo, or fetches the topic list from the server when the passed list is empty.
 * playIntitalVideo loads all videos of one topic as a JW playlist and attaches ad-schedule and
 * completion listeners bound to that topic. A completion is posted to the server, whose reply may
 * open a rating dialog; submitting or closing it resumes at the next video of the topic. The
 * fields rowPreviousID, playlist, comlVideoIds, adComplVideos and strAdCampaignId carry state
 * between these asynchronous callbacks.
 */
package com.renvovik.pratibha.JwPlayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.renvovik.pratibha.JwPlayer.JWCOMPLete.RatingPojo.RatingBarResponse;
import com.renvovik.pratibha.JwPlayer.JWCOMPLete.TopicPojo.DataItem;
import com.renvovik.pratibha.JwPlayer.JWCOMPLete.TopicPojo.TopicCompleteResponse;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.model.SubcriberTopicVideosModel;
import com.renvovik.pratibha.api.model.SubscriberTopicsModel;
import com.renvovik.pratibha.api.request.SubscribeVideosRequest;
import com.renvovik.pratibha.api.response.LastSeenVideoResponse;
import com.renvovik.pratibha.api.response.SubscribeVideosResponse;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.interfaces.RecyclerViewClickListener;
import com.renvovik.pratibha.util.Utils;
import com.google.gson.JsonObject;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.cast.CastManager;
import com.longtailvideo.jwplayer.configuration.PlaybackRateConfig;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.events.AdScheduleEvent;
import com.longtailvideo.jwplayer.events.CompleteEvent;
import com.longtailvideo.jwplayer.events.FullscreenEvent;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.ads.AdSource;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Receives video taps from the topic list adapter through onCourseTopicVideoClick and player
 * fullscreen changes through onFullscreen.
 */
public class SubscribeVideoPlaylistActivity extends AppCompatActivity implements SubscribedActivityTopicList_Adapter.VideoCallbackListener, VideoPlayerEvents.OnFullscreenListener {

    String TAGG = SubscribeVideoPlaylistActivity.class.getSimpleName();
    RecyclerView rvTopics;
    LinearLayout llRatingBar;
    SwipeRefreshLayout swipeToLoad;

    /**
     * rowId and rowItemPosition choose the topic in subscribedVideoList and the video inside that
     * topic where playback starts; each keeps 0 when the intent lacks it.
     */
    int rowItemPosition = 0, rowId = 0, planid = 0, pStatus = 0, runCheck = 0;
    ProgressBar progress;
    Handler handler = new Handler();
    TextView txtVideoTitle, videoWatchCompletion, txtStatus, txtRelatedVideo, txtVideoOnlyTitle, txtVideoName;
    private JWPlayerView jwplayerSubscribed;
    private Context mContext;
    MediaController mediaController;
    private CoordinatorLayout mCoordinatorLayout;
    private ProgressBar playerProgress;
    TextView txtCancelAutoLoad;

    /* FEATURE OBJECTS */
    private JWEventHandler mEventHandler;
    private CastManager mCastManager;
    SubscribedActivityTopicList_Adapter adapter;
    private WebApis mWebApis;
    private SessionManager sessionManager;
    /**
     * Index of the topic currently loaded in the player. The ad and completion listeners compare
     * it with the row they captured, and only act on repeat ads and on completion posts when the
     * two match.
     */
    int rowPreviousID = 0;
    /**
     * Its size is sent as the start offset of the topic-list request.
     */
    private ArrayList<SubscriberTopicsModel> videoList;

    Utils utils;
    private boolean isDataLoading;
    AlertDialog loginDialog;
    Utils mUtils;

    /**
     * strRating holds the dialog's last rating as text and is emptied each time the dialog opens;
     * strAdCampaignId holds the campaign id of the last ad started and is sent with the next
     * completion post, then emptied.
     */
    String strRating = "", strAdCampaignId = "";

    /**
     * JW playlist items for the topic being played, rebuilt from scratch by playIntitalVideo; one
     * item per video, in topic order.
     */
    List<PlaylistItem> playlist;
    /**
     * Topics of the course, each with its videos; every rowIds/rowItemPositions pair in this class
     * indexes first into this list and then into that topic's getVideo() list. It comes from the
     * intent, or from the server when the passed list is empty.
     */
    private List<SubscriberTopicsModel> subscribedVideoList;
    /**
     * Video ids whose completion has been handled since the current topic was loaded, so a second
     * completion of the same video is not posted again.
     */
    private List<String> comlVideoIds;
    /**
     * Video ids whose ad schedule has been handled since the current topic was loaded; the first
     * schedule after a load plays its ad without consulting this list, later ones only for ids not
     * in it.
     */
    private List<String> adComplVideos;
    /**
     * Both listeners are kept in fields so playIntitalVideo can remove the previous pair before
     * adding a new one; without that each topic switch would add another pair and every ad and
     * completion would be handled once per earlier load.
     */
    private AdvertisingEvents.OnAdScheduleListener adScheduleListener;
    private VideoPlayerEvents.OnCompleteListener completeListener;
    VideoView videoView;
    String strAdURL = "";
    String courseName = "";

    private Intent intent = null;
    private Bundle bundle = null;

    /**
     * Offset added to a rated video's position to choose what plays after the rating dialog
     * closes; with 1, rating video 2 of a topic continues at video 3.
     */
    int next = 1;

    /**
     * Binds views, creates the API service and session store, wires player listeners and then
     * starts loading through GetGalleryData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_video_playlist);
        mContext = this;
        playlist = new ArrayList<>();
        // One Retrofit service instance shared by every request this activity makes.
        mWebApis = Client.getClient(mContext).create(WebApis.class);
        sessionManager = new SessionManager(mContext);
        mediaController = new MediaController(mContext);
        mediaController.setAnchorView(videoView);
        videoList = new ArrayList<>();

        mUtils = new Utils();

        rvTopics = findViewById(R.id.recycler_subscribed_list);
        llRatingBar = findViewById(R.id.ll_rating_bar);

        swipeToLoad = findViewById(R.id.swipeToLoad);
        videoView = findViewById(R.id.initial_video);

        // Both tracking lists must exist before GetGalleryData runs, because playIntitalVideo
        // clears them during the first load.
        comlVideoIds = new ArrayList<>();
        adComplVideos = new ArrayList<>();

        jwplayerSubscribed = findViewById(R.id.jwplayerSubscribed);
        txtStatus = findViewById(R.id.txtStatus);
        txtRelatedVideo = findViewById(R.id.txtRelatedVideo);
        txtVideoOnlyTitle = findViewById(R.id.txtVideoOnlyTitle);
        txtVideoName = findViewById(R.id.txtVideoName);
        mCoordinatorLayout = findViewById(R.id.activity_jwplayerview);
        playerProgress = findViewById(R.id.playerProgress);
        txtCancelAutoLoad = findViewById(R.id.txtCancelAutoLoad);



        //Set the fullscreen listener
        jwplayerSubscribed.addOnFullscreenListener(this);

        //Keep the screen on during playback
        new KeepScreenOnHandler(jwplayerSubscribed, getWindow());
        mEventHandler = new JWEventHandler(jwplayerSubscribed, txtStatus);

        //Establish the Cast context.
        mCastManager = CastManager.getInstance();
        // The player status label starts hidden.
        txtStatus.setVisibility(View.GONE);
        //Keep the screen on during playback
        new KeepScreenOnHandler(jwplayerSubscribed, getWindow());

        txtVideoTitle = findViewById(R.id.txt_video_title);
        videoWatchCompletion = findViewById(R.id.videoWatchCompletion);
        progress = findViewById(R.id.progress);
        rvTopics.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        // Must run after every view above is bound, because it can start playback and write to the
        // title and progress views right away.
        GetGalleryData();

        swipeToLoad.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only stops the spinner at once; no data is reloaded.
                swipeToLoad.setRefreshing(false);
            }
        });

        txtVideoTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the title hides the rating strip but keeps its space in the layout,
                // since INVISIBLE is used rather than GONE.
                llRatingBar.setVisibility(View.INVISIBLE);
            }
        });

        txtCancelAutoLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the auto-load spinner and this cancel label together.
                playerProgress.setVisibility(View.GONE);
                txtCancelAutoLoad.setVisibility(View.GONE);

            }
        });
        // FLAG_SECURE keeps the window content out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Shows a non-cancelable rating dialog for one finished video and pauses the player while it
     * is open. Submit needs a non-zero rating, logs an analytics event and posts the rating
     * through RatingBarApiCalling; the close icon resumes at the next video (rowItemPositions +
     * next), writes 0 to the video's rated flag and rebuilds the adapter. rowIds and
     * rowItemPositions index into subscribedVideoList.
     */
    private void alertDialg(final String strCourseID, final String videoIDs, final String videoTitle, final JWPlayerView jwplayerSubscribed, final int rowIds, final int rowItemPositions) {

        AlertDialog.Builder builder = new AlertDialog.Builder(SubscribeVideoPlaylistActivity.this, R.style.CustomDialogs);
        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(SubscribeVideoPlaylistActivity.this);
        View dialogView = inflater.inflate(R.layout.rating_bar_dialog, null);

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(dialogView);
        loginDialog = builder.create();

        final TextView strLoginId = dialogView.findViewById(R.id.txt_video_titledialog);
        final Button btnQuerySubmit_dialog = dialogView.findViewById(R.id.btnQuerySubmit_dialog);
        final RatingBar rating_video_dialog = dialogView.findViewById(R.id.rating_video_dialog);
        ImageView applyDialogClose = dialogView.findViewById(R.id.applyDialogClose);

        // Emptied on every open so a value left from an earlier dialog cannot be submitted for
        // this video.
        strRating = "";
        strLoginId.setText(videoTitle);
        jwplayerSubscribed.pause();
        btnQuerySubmit_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // strRating is only set by the change listener, so an empty string means the bar
                // was never touched; the second check also rejects a bar moved back to 0.
                if (strRating.equals("")) {
                    Toast.makeText(SubscribeVideoPlaylistActivity.this, "Please rate this video", Toast.LENGTH_SHORT).show();
                } else if (rating_video_dialog.getRating() == 0) {
                    Toast.makeText(SubscribeVideoPlaylistActivity.this, "Please rate this video", Toast.LENGTH_SHORT).show();
                } else {
                    // The event carries the course id under CourseName, the video id, and the
                    // subscriber id and first name read from the session.
                    Bundle bundle = new Bundle();
                    bundle.putString("EventAction", "RattingClicked");
                    bundle.putString("rateCount", strRating);
                    bundle.putString("CourseName", strCourseID);
                    bundle.putString("VideoId", videoIDs);
                    bundle.putString("SubscriberId", sessionManager.getStringValue("subscriber_id"));
                    bundle.putString("SubscriberName", sessionManager.getStringValue("user_first_name"));
                    MyApplication.mFirebaseAnalytics.logEvent("Subscribed_Course", bundle);
                    RatingBarApiCalling(strRating, strCourseID, videoIDs, loginDialog, jwplayerSubscribed, rowIds, rowItemPositions);
                }
            }
        });

        applyDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jwplayerSubscribed.play();

                playlist.clear();

                // With next = 1 this continues after the video just rated; if that index equals
                // the topic's video count, playIntitalVideo returns without loading anything.
                playIntitalVideo(rowIds, rowItemPositions + next);

                // Writes 0 so the video still counts as unrated, then installs a new adapter
                // instead of notifying the old one and scrolls back to the topic row.
                subscribedVideoList.get(rowIds).getVideo().get(rowItemPositions).setAlreadyRate(0);
                adapter = new SubscribedActivityTopicList_Adapter(mContext, subscribedVideoList, SubscribeVideoPlaylistActivity.this);
                rvTopics.setAdapter(adapter);
                loginDialog.dismiss();
                rvTopics.scrollToPosition(rowIds);
            }
        });

        rating_video_dialog.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float ratingValue, boolean fromUser) {
                Log.d("RAtingBAr", "" + String.valueOf(ratingValue));
                // Float text form, so a rating of 4 is stored and sent as "4.0".
                strRating = String.valueOf(ratingValue);
                rating_video_dialog.setStepSize(1);
            }
        });

        // The dialog itself is non-cancelable, so back presses and outside taps do not dismiss it;
        // only a successful submit path or the close icon do.
        builder.setCancelable(false);
        loginDialog.setCancelable(false);
        loginDialog.show();
    }

    /**
     * Posts course_id, video_id and rating as JSON with the user token. Status 1 marks the video
     * rated, refreshes the list, closes the dialog and continues at the next video; status 2 shows
     * a logout prompt; any other status closes the dialog and continues without marking the video
     * rated. On a network failure the dialog stays open and the player stays paused.
     */
    private void RatingBarApiCalling(String strRating, final String strCourseID, String videoIDs, final AlertDialog loginDialog, final JWPlayerView jwplayerSubscribed, final int rowIds, final int rowItemPositions) {
        JsonObject gsonObject = new JsonObject();
        gsonObject.addProperty("course_id", strCourseID);
        gsonObject.addProperty("video_id", videoIDs);
        gsonObject.addProperty("rating", strRating);
        // Adding "" calls JsonObject.toString, giving a body such as
        // {"course_id":"5","video_id":"12","rating":"4.0"}, since every value is added as a
        // string.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), gsonObject + "");
        mUtils.showProgressbar(mContext);
        // Retrofit delivers these callbacks on the Android main thread, so views are updated
        // directly inside them.
        mWebApis.getRatingBarApiCalled(sessionManager.getStringValue("user_token"), requestBody).enqueue(new retrofit2.Callback<RatingBarResponse>() {
            @Override
            @SuppressLint("LongLogTag")
            public void onResponse(Call<RatingBarResponse> call, Response<RatingBarResponse> response) {

                // Any exception from the list lookups, for example a position beyond the topic's
                // videos, is caught and dropped, leaving the dialog and player as they were.
                try {
                    mUtils.hideProgressbar();
                    // Retrofit gives a null body for non-2xx replies, in which case only the
                    // progress bar is hidden and the dialog stays open.
                    if (response.body() != null) {
                        if (response.body().getStatus() == 1) {
                            Log.d(TAGG, "" + rowItemPositions);
                            // Marking the video rated keeps a later completion of it from opening
                            // the dialog again.
                            subscribedVideoList.get(rowIds).getVideo().get(rowItemPositions).setAlreadyRate(1);
                            adapter.notifyDataSetChanged();
                            rvTopics.scrollToPosition(rowIds);
                            loginDialog.dismiss();
                            jwplayerSubscribed.play();

                            playlist.clear();

                            playIntitalVideo(rowIds, rowItemPositions + next);
                            Toast.makeText(SubscribeVideoPlaylistActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        } else if (response.body().getStatus() == 2) {
                            // Status 2 shows the server message in a dialog that cannot be
                            // cancelled; its only button logs the user out.
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
                            builder.setMessage(response.body().getMessage())
                                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            sessionManager.logoutUser();
                                        }
                                    });
                            android.app.AlertDialog dialog = builder.create();
                            dialog.setCancelable(false);
                            dialog.show();
                        } else {
                            // Other statuses still close the dialog and move on, but the video's
                            // rated flag is left unchanged.
                            loginDialog.dismiss();
                            jwplayerSubscribed.play();

                            playlist.clear();

                            playIntitalVideo(rowIds, rowItemPositions + next);
                            Toast.makeText(SubscribeVideoPlaylistActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.getMessage();
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            @Override
            public void onFailure(Call<RatingBarResponse> call, Throwable t) {
                // On network failure the rating dialog is left open so the user can submit again.
                mUtils.hideProgressbar();
                Log.d("video seen", "" + t);

                Toast.makeText(mContext, getString(R.string.technical_issue), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reads the launch extras: the serialized topic list, starting row and position, plan id and
     * course name, each falling back to the current field value. A non-empty list triggers the
     * seen-percentage request; an empty one requests the topic list from the server. Nothing runs
     * when the intent has no extras.
     */
    private void GetGalleryData() {
        intent = getIntent();
        bundle = intent.getExtras();
        if (bundle != null) {
            // The sender must store a Serializable List<SubscriberTopicsModel> under
            // "subscribedvideo"; the cast is unchecked, so a wrong element type only fails when
            // elements are read.
            subscribedVideoList = (List<SubscriberTopicsModel>) bundle.getSerializable("subscribedvideo");
            rowId = bundle.getInt("rowId", rowId);
            rowItemPosition = bundle.getInt("rowItemPosition", rowItemPosition);
            planid = bundle.getInt("planid", planid);
            courseName = bundle.getString("courseName", courseName);
            if (subscribedVideoList.size() != 0) {
                txtRelatedVideo.setVisibility(View.VISIBLE);
                setUiData(subscribedVideoList, rowId, rowItemPosition);
            } else {
                // With no topics passed in they are fetched; callVideosForSubscriber then replaces
                // subscribedVideoList and starts at topic 0, video 0.
                setRecyclerScroll();
                txtRelatedVideo.setVisibility(View.GONE);

            }
            // Runs in both branches; with an empty list it only installs an empty adapter, and
            // playback waits for the server reply.
            SetRecyclerData(subscribedVideoList, rowId, rowItemPosition);

        }
    }

    /**
     * Installs a new adapter, scrolls to the starting topic row and, when topics exist, records
     * that row as current before starting playback at the given video. The parameter rowPreviousID
     * shadows the field, so the field is assigned through this.
     */
    private void SetRecyclerData(List<SubscriberTopicsModel> subscribedVideoList, int rowPreviousID, int rowItemPosition) {
        adapter = new SubscribedActivityTopicList_Adapter(mContext, subscribedVideoList, this);
        rvTopics.setAdapter(adapter);
        rvTopics.scrollToPosition(rowPreviousID);
        if (subscribedVideoList.size() != 0) {
            playlist.clear();
            this.rowPreviousID = rowPreviousID;
            playIntitalVideo(rowPreviousID, rowItemPosition);
        }
    }

    /**
     * Landscape puts the player into fullscreen and portrait takes it out. This callback only runs
     * when the activity handles orientation changes itself; otherwise Android recreates it.
     */
    @Override
    public void onConfigurationChanged(Configuration newconfig){
        jwplayerSubscribed.setFullscreen(newconfig.orientation == Configuration.ORIENTATION_LANDSCAPE,true);
        super.onConfigurationChanged(newconfig);
    }


    /**
     * The player view is told about each lifecycle step so it can resume its own playback
     * resources.
     */
    @Override
    protected void onResume() {
        super.onResume();
        jwplayerSubscribed.onResume();
    }


    /**
     * Pauses content that is playing or buffering, then tells the player the activity is pausing
     * and pauses any running ad, so nothing keeps playing in the background.
     */
    @Override
    protected void onPause() {
        if (PlayerState.PLAYING.equals(jwplayerSubscribed.getState()) || PlayerState.BUFFERING.equals(jwplayerSubscribed.getState())) {
            jwplayerSubscribed.pause();
            Log.i(TAGG, "Player is playing so pause");
        }
        jwplayerSubscribed.onPause();
        jwplayerSubscribed.pauseAd();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Let JW Player know that the app is being destroyed
        jwplayerSubscribed.onDestroy();
        super.onDestroy();
    }

    /**
     * Pauses active playback before the default back handling finishes the activity; other player
     * states go straight to the default.
     */
    @Override
    public void onBackPressed() {
        if (PlayerState.PLAYING.equals(jwplayerSubscribed.getState()) || PlayerState.BUFFERING.equals(jwplayerSubscribed.getState())) {
            jwplayerSubscribed.pause();
            super.onBackPressed();
            Log.i(TAGG, "Player is playing so pause");
        } else super.onBackPressed();
    }

    /**
     * In fullscreen, Back only leaves fullscreen. Because super is skipped, the key is not tracked
     * and onBackPressed is not reached, so the activity stays open.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && jwplayerSubscribed.getFullscreen()) {
            jwplayerSubscribed.setFullscreen(false, true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides the action bar while fullscreen and shows it again on exit; the coordinator stops
     * fitting system windows in fullscreen so the player can draw under the system bars.
     */
    @Override
    public void onFullscreen(FullscreenEvent event) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (event.getFullscreen()) {
                actionBar.hide();
            } else {
                actionBar.show();
            }
        }
        mCoordinatorLayout.setFitsSystemWindows(!event.getFullscreen());
    }

    /**
     * Requests the course seen percentage with the first topic's course id. Offline, an indefinite
     * Retry snackbar appears whose action reloads the topic list rather than repeating this
     * request.
     */
    private void setUiData(List<SubscriberTopicsModel> subscribedVideoList, int rowId, int rowPosition) {
        if (Utils.isNetworkAvailable(mContext)) {
            callLastPercentage(subscribedVideoList.get(0).getCourseId(), sessionManager.getStringValue("user_token"), rowId);
        } else {
            ShowRetryBar(getString(R.string.no_internet_connection));
        }
    }

    /**
     * Posts the course id and shows the returned seen percentage as label text and on the progress
     * bar, tinted green. An empty data list or any status other than 1 or 2 shows 0 with a grey
     * tint; status 2 shows a logout prompt. A null body changes nothing beyond hiding the progress
     * dialog.
     */
    public void callLastPercentage(String strCourseID, String strSessionId, final int rowPreviousID) {
        JsonObject gsonObject = new JsonObject();
        gsonObject.addProperty("course", strCourseID);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), gsonObject + "");
        mUtils.showProgressbar(mContext);
        mWebApis.getLastVideoSeen(strSessionId, requestBody).enqueue(new retrofit2.Callback<LastSeenVideoResponse>() {
            @Override
            @SuppressLint("LongLogTag")
            public void onResponse(Call<LastSeenVideoResponse> call, Response<LastSeenVideoResponse> response) {
                mUtils.hideProgressbar();
                if (response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        if (!response.body().getData().isEmpty()) {
                            // For a seen percentage of 40 the label reads "Course Seen Percentage
                            // : 40%" and the bar is set to 40.
                            videoWatchCompletion.setText("Course Seen Percentage : " + response.body().getData().get(0).getSeenPercentage() + "%");
                            progress.setProgress(response.body().getData().get(0).getSeenPercentage());
                            progress.getProgressDrawable().setColorFilter(
                                    getResources().getColor(R.color.colorCircleGreen), PorterDuff.Mode.SRC_IN);
                        } else {
                            videoWatchCompletion.setText("Course Seen Percentage :  0 %");
                            progress.setProgress(0);
                            progress.getProgressDrawable().setColorFilter(
                                    getResources().getColor(R.color.colorGreyDark), PorterDuff.Mode.SRC_IN);
                        }

                    } else if (response.body().getStatus() == 2) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
                        builder.setMessage(response.body().getMessage())
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        sessionManager.logoutUser();
                                    }
                                });
                        android.app.AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.show();
                    } else {
                        videoWatchCompletion.setText("Course Seen Percentage :  0 %");
                        progress.setProgress(0);
                        progress.getProgressDrawable().setColorFilter(
                                getResources().getColor(R.color.colorGreyDark), PorterDuff.Mode.SRC_IN);
                    }
                }
            }

            @Override
            public void onFailure(Call<LastSeenVideoResponse> call, Throwable t) {
                mUtils.hideProgressbar();
                Toast.makeText(mContext, getString(R.string.technical_issue), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows an indefinite snackbar; an empty message becomes "Unable to load data.". Retry fetches
     * the topic list when online, otherwise shows a new snackbar the same way, so it keeps
     * returning until a network is available.
     */
    private void ShowRetryBar(String strMessage) {
        if (strMessage.isEmpty()) {
            strMessage = "Unable to load data.";
        }
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), strMessage, Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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

    /**
     * Fetches the topic list when a network is available, otherwise offers the Retry snackbar.
     */
    private void setRecyclerScroll() {
        if (Utils.isNetworkAvailable(mContext)) {
            callVideosForSubscriber();
        } else {
            ShowRetryBar(getString(R.string.no_internet_connection));
        }
    }

    /**
     * Requests the topics and videos for the course id saved in the session. On status "1" it
     * replaces subscribedVideoList, starts topic 0 video 0 if any topic arrived and installs a new
     * adapter; status "2" shows a logout prompt; other statuses, a null body or a non-200 code
     * show a toast.
     */
    private void callVideosForSubscriber() {
        // The progress dialog is skipped while the activity is finishing, since a window cannot be
        // shown for an activity that is going away.
        if (!((Activity) mContext).isFinishing()) {
            mUtils.showProgressbar(mContext);
        }
        // Only the success path and onFailure reset this flag; other replies leave it true.
        isDataLoading = true;
        SubscribeVideosRequest subscribeVideosRequest = new SubscribeVideosRequest();
        // Integer.parseInt throws NumberFormatException before any request is sent if the stored
        // course id is null or not numeric.
        subscribeVideosRequest.setCourseId(Integer.parseInt(sessionManager.getStringValue("selected_course_id")));
        subscribeVideosRequest.setStart(videoList.size());
        String sesionId = sessionManager.getStringValue("user_token");
        mWebApis.getVideoOfSubscribeAlacart(sesionId, subscribeVideosRequest).enqueue(new retrofit2.Callback<SubscribeVideosResponse>() {
            @Override
            public void onResponse(Call<SubscribeVideosResponse> call, Response<SubscribeVideosResponse> response) {
                mUtils.hideProgressbar();
                // Only HTTP 200 is processed; any other code shows the HTTP reason text.
                if (response.code() == 200) {
                    SubscribeVideosResponse mResponse = response.body();
                    if (mResponse != null) {
                        // Status arrives here as a string, while the other responses in this class
                        // use an integer status.
                        if (mResponse.getStatus().equalsIgnoreCase("1")) {
                            subscribedVideoList = mResponse.getData();
                            if (subscribedVideoList.size() != 0) {
                                playlist.clear();
                                // Topic 0 is made current before playback so the listeners built
                                // for row 0 act on its ads and completions.
                                rowPreviousID = 0;
                                playIntitalVideo(0, 0);
                            }

                            new RecyclerViewClickListener() {
                                @Override
                                public void onClick(View view, int position) {
                                    llRatingBar.setVisibility(View.GONE);
                                }
                            };
                            isDataLoading = false;

                            adapter = new SubscribedActivityTopicList_Adapter(mContext, subscribedVideoList, SubscribeVideoPlaylistActivity.this);
                            rvTopics.setAdapter(adapter);

                        } else if (mResponse.getStatus().equalsIgnoreCase("2")) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
                            builder.setMessage(mResponse.getMessage())
                                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            sessionManager.logoutUser();
                                        }
                                    });
                            android.app.AlertDialog dialog = builder.create();
                            dialog.setCancelable(false);
                            dialog.show();
                        } else {
                            Toast.makeText(mContext, "" + mResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFailure(Call<SubscribeVideosResponse> call, Throwable t) {
                // Resets the loading flag so a later retry is not treated as still in progress.
                isDataLoading = false;
                Toast.makeText(mContext, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
                mUtils.hideProgressbar();
            }
        });
    }

    /**
     * Loads every video of topic rowIds into the player as one playlist and selects
     * rowItemPositions in it. A position at or past the topic's video count is logged and ignored,
     * which is how continuing after the last video of a topic stops. It logs a Video_clicked
     * analytics event, empties both tracking lists and swaps in new ad and completion listeners
     * that capture this row.
     */
    private void playIntitalVideo(final int rowIds, final int rowItemPositions) {
        // Example: a topic with 4 videos accepts positions 0 to 3; position 4, reached by rating
        // or closing the dialog on the last video, returns here.
        if (rowItemPositions >= subscribedVideoList.get(rowIds).getVideo().size()) {
            Log.e("USER_Clicked", "R=" + rowIds + ", C=" + rowItemPositions);
            return;
        }
        Calendar cal = Calendar.getInstance();
        int hours = cal.get(Calendar.HOUR_OF_DAY);
        int minutes = cal.get(Calendar.MINUTE);

        // Hours and minutes are not zero-padded, so 9:05 becomes "9:5".
        String currentTimeStamp = hours + ":" + minutes;
        Bundle bundle = new Bundle();
        bundle.putString("EventAction", "Video_clicked");
        bundle.putString("CourseName", courseName);
        bundle.putString("TopicName", subscribedVideoList.get(rowIds).getTitle());
        bundle.putString("MediaTitle", subscribedVideoList.get(rowIds).getVideo().get(rowItemPositions).getName());
        // completed and Rated report "Y" only when the stored flag is exactly 1.
        bundle.putString("completed", (subscribedVideoList.get(rowIds).getVideo().get(rowItemPositions).getAlreadySeen() == 1) ? "Y" : "N");
        bundle.putString("Rated", (subscribedVideoList.get(rowIds).getVideo().get(rowItemPositions).getAlreadyRate() == 1) ? "Y" : "N");
        bundle.putString("CurrentTime", currentTimeStamp);
        bundle.putString("SubscriberId", sessionManager.getStringValue("subscriber_id"));
        bundle.putString("SubscriberName", sessionManager.getStringValue("user_first_name"));
        MyApplication.mFirebaseAnalytics.logEvent("Subscribed_Course", bundle);

        // Cleared here as well as by callers, so items from an earlier topic never stay in the
        // list.
        playlist.clear();

        // One playlist item per video, in topic order, so a player playlist index equals the
        // video's index within subscribedVideoList.get(rowIds).getVideo().
        for (int m = 0; m < subscribedVideoList.get(rowIds).getVideo().size(); m++) {
            playlist.add(new PlaylistItem(subscribedVideoList.get(rowIds).getVideo().get(m).getMedia()));
        }

        // Playback-rate controls are enabled for the viewer.
        final PlayerConfig config = new PlayerConfig.Builder()
                .playbackRates(PlaybackRateConfig.Factory.createPlaybackRateConfig(true))
                .playlist(playlist).build();

        jwplayerSubscribed.setup(config);
        // setup replaces the previous configuration; the starting video is then chosen by the same
        // index used for the topic's video list.
        jwplayerSubscribed.playlistItem(rowItemPositions);
        txtVideoOnlyTitle.setText(subscribedVideoList.get(rowIds).getTitle());

        // Emptying both lists means a freshly loaded topic plays its ads and posts its completions
        // again, even for videos handled before.
        if (comlVideoIds.size() != 0) {
            comlVideoIds.clear();
        }
        if (adComplVideos.size() != 0) {
            adComplVideos.clear();
        }

        // Removing the old pair first leaves exactly one ad listener and one completion listener
        // attached, each bound to the rowIds of this call.
        if (adScheduleListener != null) {
            jwplayerSubscribed.removeOnAdScheduleListener(adScheduleListener);
        }
        if (completeListener != null) {
            jwplayerSubscribed.removeOnCompleteListener(completeListener);
        }
        jwplayerSubscribed.addOnAdScheduleListener(adScheduleListener = new AdvertisingEvents.OnAdScheduleListener() {
            @Override
            public void onAdSchedule(AdScheduleEvent adScheduleEvent) {
                try {
                    int currentPlaylistPosition = jwplayerSubscribed.getPlaylistIndex();
                    Log.d(TAGG,currentPlaylistPosition + "Current Video Playlist position");
                    strAdURL = "";
                    // An index past the topic's videos skips everything, including the title
                    // update.
                    if (currentPlaylistPosition < subscribedVideoList.get(rowIds).getVideo().size()) {

                        strAdURL = subscribedVideoList.get(rowIds).getVideo().get(currentPlaylistPosition).getAdvData().getXmlFilename();
                        if (adComplVideos.size() == 0) {
                            if (!strAdURL.equals("")) {
                                strAdCampaignId = subscribedVideoList.get(rowIds).getVideo().get(currentPlaylistPosition).getAdvData().getId();
                                jwplayerSubscribed.playAd(AdSource.IMA, strAdURL);
                                strAdURL = "";
                            }

                        } else {
                            if (rowPreviousID == rowIds) {
                                String mCourseId = subscribedVideoList.get(rowIds).getVideo().get(currentPlaylistPosition).getId();
                                if (!adComplVideos.contains(mCourseId)) {
                                    if (!strAdURL.equals("")) {
                                        strAdCampaignId = subscribedVideoList.get(rowIds).getVideo().get(currentPlaylistPosition).getAdvData().getId();
                                        jwplayerSubscribed.playAd(AdSource.IMA, strAdURL);
                                        strAdURL = "";
                                    }

                                }
                            }
                        }
                        // Recorded whether or not an ad played, so each video's ad is considered
                        // once per load after the first schedule.
                        adComplVideos.add(subscribedVideoList.get(rowIds).getVideo().get(currentPlaylistPosition).getId());
                        // The title shows "Topic : Video" for the video now playing.
                        txtVideoOnlyTitle.setText(subscribedVideoList.get(rowIds).getTitle() + " : " + subscribedVideoList.get(rowIds).getVideo().get(currentPlaylistPosition).getName());

                    }
                } catch (IndexOutOfBoundsException e) {
                    e.fillInStackTrace();
                    Log.e(TAGG, e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        jwplayerSubscribed.addOnCompleteListener(completeListener = new VideoPlayerEvents.OnCompleteListener() {
            @Override
            public void onComplete(CompleteEvent completeEvent) {
                try {

                    // The course id always comes from topic 0, whichever topic is playing.
                    String mCourseId = subscribedVideoList.get(0).getCourseId();
                    String strSessionId = sessionManager.getStringValue("user_token");
                    final int currentPlaylistPosition = jwplayerSubscribed.getPlaylistIndex();

                    // Example: with 4 items, finishing index 1 shows the name of index 2;
                    // finishing index 3 leaves the title as it was.
                    if (currentPlaylistPosition != jwplayerSubscribed.getPlaylist().size() - 1) {
                        txtVideoOnlyTitle.setText(subscribedVideoList.get(rowIds).getTitle() + " : " + subscribedVideoList.get(rowIds).getVideo().get(currentPlaylistPosition + 1).getName());

                    }

                    if (rowPreviousID == rowIds) {
                        String vId = subscribedVideoList.get(rowIds).getVideo().get(currentPlaylistPosition).getId();
                        if (!comlVideoIds.contains(vId)) {
                            Bundle bundle = new Bundle();
                            String videoId = subscribedVideoList.get(rowIds).getVideo().get(currentPlaylistPosition).getId();
                            String couseId = subscribedVideoList.get(rowIds).getCourseId();
                            String topicId = subscribedVideoList.get(rowIds).getId();

                            bundle.putString("EventAction", "Video_Completion");
                            bundle.putString("SubscriberId", sessionManager.getStringValue("subscriber_id"));
                            bundle.putString("SubscriberName", sessionManager.getStringValue("user_first_name"));
                            bundle.putString("VideoId", videoId);
                            bundle.putString("CourseName", couseId);
                            bundle.putString("TopicId", topicId);
                            MyApplication.mFirebaseAnalytics.logEvent("Subscribed_Course", bundle);


                            callVideoCompletionAPI(mCourseId, subscribedVideoList.get(rowIds).getVideo().get(currentPlaylistPosition).getId(), strSessionId, rowIds, currentPlaylistPosition, subscribedVideoList.get(rowIds).getVideo().get(currentPlaylistPosition).getTopicId(), subscribedVideoList.get(rowIds).getVideo().get(currentPlaylistPosition).getName(), strAdCampaignId, subscribedVideoList.get(rowIds).getId());
                            // Emptied so one ad campaign is reported with one completion only.
                            strAdCampaignId = "";
                        }
                    }
                    // Recorded regardless of which branch ran, so a repeat completion of this
                    // video is not posted again until the topic is reloaded.
                    comlVideoIds.add(subscribedVideoList.get(rowIds).getVideo().get(currentPlaylistPosition).getId());


                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAGG, e.getMessage());
                }
            }
        });

    }

    /**
     * Posts course, topic_id, video_id, adcampaign_id and plan_topic_id as JSON. On status 1 it
     * opens the rating dialog when the video is not yet rated, whether or not the server reports
     * it already seen; it then shows the new seen percentage, stores it on the topic, marks the
     * video seen and rebuilds the list. Status 2 shows a logout prompt; other statuses toast the
     * message.
     */
    private void callVideoCompletionAPI(String mCourseId, final String videoID, String strSessionId, final int rowIds, final int rowItemPositions, String topicId, final String mTitle, String strCampaignID, final String planTopicID) {
        JsonObject gsonObject = new JsonObject();
        gsonObject.addProperty("course", mCourseId);
        gsonObject.addProperty("topic_id", topicId);
        gsonObject.addProperty("video_id", videoID);
        gsonObject.addProperty("adcampaign_id", strCampaignID);
        gsonObject.addProperty("plan_topic_id", planTopicID);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), gsonObject + "");
        mUtils.showProgressbar(mContext);
        mWebApis.getJWPlayCompleteTopicResponse(strSessionId, requestBody).enqueue(new retrofit2.Callback<TopicCompleteResponse>() {
            @Override
            @SuppressLint("LongLogTag")
            public void onResponse(Call<TopicCompleteResponse> call, Response<TopicCompleteResponse> response) {

                try {
                    mUtils.hideProgressbar();
                    if (response.body() != null) {
                        if (response.body().getStatus() == 1) {
                            if (response.body().getData().get(0).getAlready_seen() == 0) {
                                if (subscribedVideoList.get(rowIds).getVideo().get(rowItemPositions).getAlreadyRate() != 1) {
                                    // The player is loaded with the topic's first playlist item
                                    // before the dialog pauses it; closing or submitting the
                                    // dialog later rebuilds the playlist through playIntitalVideo.
                                    jwplayerSubscribed.load(playlist.get(0));
                                    alertDialg(subscribedVideoList.get(0).getCourseId(), videoID, mTitle, jwplayerSubscribed, rowIds, rowItemPositions);
                                }
                            } else {
                                if (subscribedVideoList.get(rowIds).getVideo().get(rowItemPositions).getAlreadyRate() != 1) {
                                    jwplayerSubscribed.load(playlist.get(0));
                                    alertDialg(subscribedVideoList.get(0).getCourseId(), videoID, mTitle, jwplayerSubscribed, rowIds, rowItemPositions);
                                }
                            }
                            videoWatchCompletion.setText("Course Seen Percentage : " + response.body().getData().get(0).getSeenPercentage() + "%");
                            progress.setProgress(response.body().getData().get(0).getSeenPercentage());
                            runCheck = 0;

                            // Stored on the topic as text, so 40 becomes "40".
                            subscribedVideoList.get(rowIds).setPercentage(String.valueOf(response.body().getData().get(0).getSeenPercentage()));
                            subscribedVideoList.get(rowIds).getVideo().get(rowItemPositions).setAlreadySeen(1);
                            // A new adapter replaces the old one so the list redraws with the
                            // updated seen flag and percentage, then scrolls back to the played
                            // topic.
                            adapter = new SubscribedActivityTopicList_Adapter(mContext, subscribedVideoList, SubscribeVideoPlaylistActivity.this);
                            rvTopics.setAdapter(adapter);
                            rvTopics.scrollToPosition(rowIds);

                        } else if (response.body().getStatus() == 2) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
                            builder.setMessage(response.body().getMessage())
                                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            sessionManager.logoutUser();
                                        }
                                    });
                            android.app.AlertDialog dialog = builder.create();
                            dialog.setCancelable(false);
                            dialog.show();
                        } else {
                            Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }
                } catch (Exception e) {
                    Log.d(TAGG, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<TopicCompleteResponse> call, Throwable t) {
                // On network failure the completion is not stored anywhere; it is only reposted if
                // the same video completes again after the topic has been reloaded.
                mUtils.hideProgressbar();
                Toast.makeText(mContext, getString(R.string.technical_issue), Toast.LENGTH_SHORT).show();
            }

        });
    }

    @Override
    public void onCourseTopicVideoClick(int rowID, int rowItemPosition) {
        playlist.clear();
        rowPreviousID = rowID;
        playIntitalVideo(rowID, rowItemPosition);
        rvTopics.scrollToPosition(rowID);
    }
}
