/*
 * Plays a single video in a JW Player view. The caller supplies the video path, title, course name
 * and description as Intent extras. onCreate reads those extras, builds the title line, sets up
 * the player with a playback-rate config, loads one playlist item and marks the window secure. The
 * lifecycle callbacks then forward resume, pause and destroy to the player. Fullscreen follows
 * device orientation and is left on Back, and fullscreen events hide the action bar and change
 * system-window fitting.
 */
package com.renvovik.pratibha.JwPlayer;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.util.Utils;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.cast.CastManager;
import com.longtailvideo.jwplayer.configuration.PlaybackRateConfig;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.events.CompleteEvent;
import com.longtailvideo.jwplayer.events.FullscreenEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

public class MainPlayerActivity extends AppCompatActivity implements VideoPlayerEvents.OnFullscreenListener {

    /**
     * Shows the header built in onCreate; its text also becomes the playlist item's title.
     */
    TextView txtTitle;
    /** Instance of the JW Player. **/
    private JWPlayerView mPlayerView;
    /** Instance of the CastManager **/
    private CastManager mCastManager;
    /** Handles JW Player Events and updates the display. **/
    private JWEventHandler mEventHandler;
    /** Used for manipulating the VideoView when switching orientation. **/
    private CoordinatorLayout mCoordinatorLayout;
    private static final String TAG = "MainPlayerActivity";
    WebApis contestMcqVerify;
    SessionManager sessionManager;
    Utils utils;
    String strToken= "";
    /**
     * These start empty, but Bundle.getString returns null for a missing key, so once extras exist
     * any of them can be null.
     */
    String  strVideoPath= "", strVideoCOurseID= "", strVideoID= "", strVideoTitle= "", strCourseName = "", strvideodesc = "";
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jwplayerview);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            strVideoPath = bundle.getString("videoPath");
            strVideoCOurseID = bundle.getString("videoCourseID");
            strVideoID = bundle.getString("videoID");
            strVideoTitle = bundle.getString("videoTitle");
            strCourseName = bundle.getString("courseName");
            strvideodesc = bundle.getString("videodesc");

        }

        contestMcqVerify = Client.getClient(this).create(WebApis.class);
        utils = new Utils();
        sessionManager = new SessionManager(this);
        strToken =  sessionManager.getStringValue("user_token");

        mPlayerView             = findViewById(R.id.jwplayer);

        txtTitle                = findViewById(R.id.txtTitle);
        // With course Maths and title Algebra the header reads "Maths : Algebra"; a missing course
        // name leaves just the title.
        if (strCourseName != null) {
            txtTitle.setText(strCourseName +" : " + strVideoTitle);
        } else
            txtTitle.setText(strVideoTitle);


        TextView    txtOutput               = findViewById(R.id.output);
        TextView    txttxtoutput            = findViewById(R.id.outputs);
                    txttxtoutput.setText(strvideodesc);
        mCoordinatorLayout                  = findViewById(R.id.activity_jwplayerview);
        mPlayerView.addOnFullscreenListener(this);

        // Keep the screen on during playback
        new KeepScreenOnHandler(mPlayerView, getWindow());

        // Create and attach event handler
        mEventHandler = new JWEventHandler(mPlayerView, txtOutput);

        // Passes true to enable the playback-rate setting in the player's configuration.
        PlayerConfig  config = new PlayerConfig.Builder()
                .playbackRates(PlaybackRateConfig.Factory.createPlaybackRateConfig(true))
                .build();
        mPlayerView.setup(config);
        // The title is read back from the TextView, so the playlist item carries the combined
        // header; this line must stay after the setText calls above.
        PlaylistItem playlistItem = new PlaylistItem.Builder().file( strVideoPath).title(txtTitle.getText().toString()).build();

        mPlayerView.load(playlistItem);

        mPlayerView.addOnCompleteListener(new VideoPlayerEvents.OnCompleteListener() {
            @Override
            public void onComplete(CompleteEvent completeEvent) {
            }
        });
        // Obtain the cast manager
        mCastManager = CastManager.getInstance();
        // Block screenshots and screen recording
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    // Set fullscreen when the device is rotated to landscape
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any orientation other than landscape, including portrait, leaves fullscreen.
        mPlayerView.setFullscreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE, true);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPlayerView.onResume();
    }

    @Override
    protected void onPause() {
        // Only a playing or buffering video is paused; a paused or idle player gets no extra pause
        // call before the lifecycle call is forwarded.
        if (PlayerState.PLAYING.equals(mPlayerView.getState()) || PlayerState.BUFFERING.equals(mPlayerView.getState())) {
            mPlayerView.pause();
        }
        mPlayerView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Let JW Player know that the app is being destroyed
        mPlayerView.onDestroy();
        super.onDestroy();
    }

    // Exit fullscreen on the Back button press
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In fullscreen, Back only leaves fullscreen and returns false without calling super, so
        // the activity stays open; outside fullscreen the key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && mPlayerView.getFullscreen()) {
            mPlayerView.setFullscreen(false, true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFullscreen(FullscreenEvent event) {
        // When in fullscreen make sure to set the AppBar to not overlap the player
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar; then only the layout
        // is adjusted.
        if (actionBar != null) {
            if (event.getFullscreen()) {
                actionBar.hide();
            } else {
                actionBar.show();
            }
        }
        // System-window fitting is turned off in fullscreen so the layout adds no padding for the
        // system bars, and it is restored on exit.
        mCoordinatorLayout.setFitsSystemWindows(!event.getFullscreen());
    }

    @Override
    public void onBackPressed() {

        // Playback is paused in the same two states as onPause; both branches then close through
        // the default Back handling.
        if (PlayerState.PLAYING.equals(mPlayerView.getState()) || PlayerState.BUFFERING.equals(mPlayerView.getState())) {
            mPlayerView.pause();
            super.onBackPressed();
        } else
            super.onBackPressed();

    }

    private void EventsListApiCalling(final String strStatusPassed) {
    }
}
