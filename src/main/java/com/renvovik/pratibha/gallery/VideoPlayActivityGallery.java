/*
 * Plays one video in a JWPlayer view. onCreate reads the "videoPath" extra, sets up the player
 * with a playback-rate option, loads that path as a single playlist item and starts playback.
 * Lifecycle callbacks forward resume, pause and destroy to the player, pausing it whenever it is
 * playing or buffering as the screen leaves. Rotation, the fullscreen listener and the back key
 * together switch fullscreen on and off, hiding the action bar while fullscreen is on.
 */
package com.renvovik.pratibha.gallery;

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
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.cast.CastManager;
import com.longtailvideo.jwplayer.configuration.PlaybackRateConfig;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.events.CompleteEvent;
import com.longtailvideo.jwplayer.events.FullscreenEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

public class VideoPlayActivityGallery extends AppCompatActivity implements VideoPlayerEvents.OnFullscreenListener {
    private static final String TAG = "VideoPlayActGallery";
    private CoordinatorLayout mCoordinatorLayout;
    private JWPlayerView mPlayerView;
    private JWEventHandler mEventHandler;
    private CastManager mCastManager;

    TextView txtTitle;
    ImageView imgCloseStatus;
    /**
     * Stays empty when the intent has no extras. If extras exist without this key,
     * Bundle.getString returns null, and that null becomes the playlist file.
     */
    String strVideoPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play_gallery);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            strVideoPath = bundle.getString("videoPath");
        }

        mCoordinatorLayout = findViewById(R.id.activity_jwplayerview);
        mPlayerView = findViewById(R.id.jwplayer);
        txtTitle = findViewById(R.id.txtStatus);
        imgCloseStatus = findViewById(R.id.imgCloseStatus);
        // Add an event listener for fullscreen events
        mPlayerView.addOnFullscreenListener(this);

        // Keep the screen on during playback
        new KeepScreenOnHandler(mPlayerView, getWindow());

        // Handle JWPlayer events
        mEventHandler = new JWEventHandler(mPlayerView, txtTitle);

        // Configure player - show playback rates
        PlayerConfig config = new PlayerConfig.Builder()
                .playbackRates(PlaybackRateConfig.Factory.createPlaybackRateConfig(true)).build();

        mPlayerView.setup(config);

        // Media url comes from the Intent extras
        String jwMediaUrl = strVideoPath;
        // The title is copied from txtTitle's text at load time. Later changes to the view do not
        // alter this playlist item.
        PlaylistItem jwHlsItem = new PlaylistItem.Builder()
                .file(jwMediaUrl)
                .title(txtTitle.getText().toString())
                .build();

        mPlayerView.load(jwHlsItem);

        // Completion only writes a debug log, and the activity stays open after the video ends.
        mPlayerView.addOnCompleteListener(new VideoPlayerEvents.OnCompleteListener() {
            @Override
            public void onComplete(CompleteEvent completeEvent) {
                Log.d(TAG, "Its Complted");
            }
        });

        // Set up JW Cast
        mCastManager = CastManager.getInstance();

        mPlayerView.play();
        imgCloseStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        // FLAG_SECURE keeps this window out of screenshots and screen recordings and off
        // non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }


    /**
     * Runs only for configuration changes the activity handles itself. Landscape turns fullscreen
     * on and any other orientation turns it off, e.g. rotating back to portrait leaves fullscreen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Set fullscreen when the device is rotated to landscape
        mPlayerView.setFullscreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE, true);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPlayerView.onResume();
    }

    /**
     * The player is notified first. Then any playing or buffering video is paused so it does not
     * keep running behind another screen.
     */
    @Override
    protected void onPause() {
        mPlayerView.onPause();

        if (PlayerState.PLAYING.equals(mPlayerView.getState()) || PlayerState.BUFFERING.equals(mPlayerView.getState())) {
            mPlayerView.pause();
            Log.i(TAG, "Player is playing so pause");
        }
        super.onPause();
    }

    /**
     * Releases the player before the activity itself is torn down.
     */
    @Override
    protected void onDestroy() {
        mPlayerView.onDestroy();
        super.onDestroy();
    }

    /**
     * While fullscreen, back only exits fullscreen and returns without calling the superclass, so
     * the default handling of this key press is skipped. Otherwise it falls through to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mPlayerView.getFullscreen()) {
            mPlayerView.setFullscreen(false, true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The player fires this when fullscreen changes. The action bar is toggled only if one exists.
     * fitsSystemWindows is set to the opposite of the fullscreen flag, so fullscreen content can
     * extend under the system bars.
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
     * Active playback is paused before leaving. Both branches end in the superclass back handling,
     * and the idle branch also calls finish afterwards.
     */
    @Override
    public void onBackPressed() {
        if (PlayerState.PLAYING.equals(mPlayerView.getState()) || PlayerState.BUFFERING.equals(mPlayerView.getState())) {
            mPlayerView.pause();
            Log.i(TAG, "Player is playing so pause");
            super.onBackPressed();
            return;
        } else {
            super.onBackPressed();
            finish();
        }
    }
}
