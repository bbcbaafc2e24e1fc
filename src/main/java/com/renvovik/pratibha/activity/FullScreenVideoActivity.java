package com.renvovik.pratibha.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovik.pratibha.JwPlayer.JWEventHandler;
import com.renvovik.pratibha.JwPlayer.KeepScreenOnHandler;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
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

/**
 * Plays a single video, taken from the "videoPath" extra, in JW Player. Playback starts in
 * fullscreen, and the action bar is hidden while fullscreen is on.
 */
public class FullScreenVideoActivity extends AppCompatActivity implements  VideoPlayerEvents.OnFullscreenListener{

    private static final String TAG = "FullScreenVideoActivity";

    String  strVideoPath ="";
    String strVideoCOurseID = "";
    String strVideoID = "";
    String strVideoTitle = "";
    String strvideodesc = "";

    private JWPlayerView mPlayerView;
    private JWEventHandler mEventHandler;

    private CoordinatorLayout mCoordinatorLayout;
    private CastManager mCastManager;

    TextView txtTitle;
    ImageView imgBackVideo;

    WebApis contestMcqVerify;
    Utils utils;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_video);

        final Bundle bundle = getIntent().getExtras();
        // Bundle.getString returns null for a key that is absent, so a missing extra replaces the
        // empty default with null.
        if (bundle != null) {
            strVideoPath = bundle.getString("videoPath");
            strVideoTitle = bundle.getString("videoTitle");
            strvideodesc = bundle.getString("videodesc");
        }
        contestMcqVerify = Client.getClient(this).create(WebApis.class);
        utils = new Utils();

        mPlayerView = findViewById(R.id.jwplayer);
        txtTitle = findViewById(R.id.txtTitle);
        // The playlist item below reads its title back from this TextView, so the title must be
        // set here first.
        txtTitle.setText(strVideoTitle);

        TextView output = findViewById(R.id.output);
        TextView outputs = findViewById(R.id.outputs);
        outputs.setText(strvideodesc);

        // Use the coordinator layout to handle fullscreen toolbar hiding
        mCoordinatorLayout = findViewById(R.id.activity_jwplayerview);
        imgBackVideo = findViewById(R.id.imgBackVideo);

        // The listener is registered before setFullscreen is called further down, so the initial
        // switch to fullscreen also reaches onFullscreen.
        mPlayerView.addOnFullscreenListener(this);
        // Keep the screen on during playback
        new KeepScreenOnHandler(mPlayerView, getWindow());
        // Setup event handling, specify output TextView
        mEventHandler = new JWEventHandler(mPlayerView, output);


        PlayerConfig playerConfig = new PlayerConfig.Builder()
                .playbackRates(PlaybackRateConfig.Factory.createPlaybackRateConfig(true))
                .build();

        // The player must be set up before load and play are called on it.
        mPlayerView.setup(playerConfig);
        PlaylistItem playlistItem = new PlaylistItem.Builder()
                .file(strVideoPath)
                .title(txtTitle.getText().toString())
                .build();

        mPlayerView.load(playlistItem);
        mPlayerView.addOnCompleteListener(new VideoPlayerEvents.OnCompleteListener() {
            @Override
            public void onComplete(CompleteEvent completeEvent) {
                Log.d(TAG, "Its Complted");
            }
        });
        mCastManager = CastManager.getInstance();

        // Start playback
        mPlayerView.play();
        // Playback starts in fullscreen whatever the current orientation. After that,
        // onConfigurationChanged sets fullscreen from the orientation.
        mPlayerView.setFullscreen(true, true);
        imgBackVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullScreenVideoActivity.this.finish();
            }
        });

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Enters fullscreen in landscape and leaves it in portrait.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        mPlayerView.setFullscreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE, true);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Let JW Player know that the app has returned from the background
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPlayerView.onResume();
    }

    /**
     * Let JW Player know that the app is going to the background
     */
    @Override
    protected void onPause() {
        // Active playback is paused before the activity goes to the background, so audio does not
        // continue behind other screens.
        if (PlayerState.PLAYING.equals(mPlayerView.getState()) || PlayerState.BUFFERING.equals(mPlayerView.getState())){
            mPlayerView.pause();
            Log.i(TAG, "Player is playing so pause");
        }
        mPlayerView.pause();
        mPlayerView.onPause();
        super.onPause();
    }

    /**
     * Let JW Player know that the app is being destroyed
     */
    @Override
    protected void onDestroy() {
        mPlayerView.onDestroy();
        super.onDestroy();
    }

    /***
     * If fullscreen is enabled and the back button is pressed, return from fullscreen mode.
     *
     * @param keyCode the numeric code for the pressed key
     * @param event KeyEvent data
     * @return boolean true prevents the event from reaching any other handlers
     **/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves fullscreen and keeps the activity open. The next back press then goes
        // to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mPlayerView.getFullscreen()) {
            mPlayerView.setFullscreen(false, true);
            return false;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * The JW Player is in fullscreen or in normal playback
     *
     * @param fullscreenEvent {@link FullscreenEvent} with information about the event
     */
    @Override
    public void onFullscreen(FullscreenEvent fullscreenEvent) {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Toggle actionbar visibility
            if (fullscreenEvent.getFullscreen()) {
                actionBar.hide();
            }
            else {
                actionBar.show();
            }
        }
        // Enable fitsSystemWindows so the CoordinatorLayout doesn't fill the screen
        mCoordinatorLayout.setFitsSystemWindows(!fullscreenEvent.getFullscreen());
    }

    @Override
    public void onBackPressed() {

        // Playback is paused first when it is active. Both branches reach super.onBackPressed,
        // which finishes the activity.
        if (PlayerState.PLAYING.equals(mPlayerView.getState()) || PlayerState.BUFFERING.equals(mPlayerView.getState())){
            mPlayerView.pause();
            Log.i(TAG, "Player is playing so pause");
            super.onBackPressed();
        }else {
            super.onBackPressed();
            finish();
        }

    }

}
