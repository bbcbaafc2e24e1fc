/*
 * Plays one archived video in a JW Player view and shows its title, host, time and description,
 * all taken from the launching intent's extras. onCreate wires the views, configures the player
 * with playback rates, loads a single playlist item, starts playback and sets FLAG_SECURE on the
 * window. Later callbacks keep the player and window in step: rotating to landscape enters
 * fullscreen, the fullscreen event hides the action bar, the back key first leaves fullscreen, and
 * lifecycle calls are forwarded to the player view.
 */
package com.renvovik.pratibha.websession;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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

/**
 * Implements the fullscreen listener so that onCreate can register the activity itself with
 * addOnFullscreenListener.
 */
public class VideoPlayerForArchived extends AppCompatActivity implements VideoPlayerEvents.OnFullscreenListener
{
    private static final String TAG = VideoPlayerForArchived.class.getSimpleName();

    private JWPlayerView mPlayerView;
    Utils utils;
    private SessionManager sessionManager;
    private CoordinatorLayout mCoordinatorLayout;
    private JWEventHandler mEventHandler;
    private String strToken = "";
    private TextView txtTitle;
    private TextView txtName;
    private TextView txtDateTime;
    private TextView txtDescription;
    private CastManager mCastManager;


    WebApis contestMcqVerify;

    /**
     * These start empty, but onCreate overwrites them from the extras, and getString gives null
     * for a missing key; strConductedBy and strDateTime start null.
     */
    private String strVideoPath="";
    private String strVideoCOurseID="";
    private String strVideoID="";
    private String strVideoTitle="";
    private String strvideodesc="";
    private String strConductedBy;
    private String strDateTime;

    ImageView imgBackVideo;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player_archived);

        // Expected keys are videoPath, videoTitle, videodesc, conductedBy and time; with no extras
        // at all the fields keep their defaults and the player is given an empty file path.
        Bundle bundle =getIntent().getExtras();
        if (bundle!=null)
        {
            strVideoPath=bundle.getString("videoPath");
            strVideoTitle=bundle.getString("videoTitle");
            strvideodesc=bundle.getString("videodesc");
            strConductedBy=bundle.getString("conductedBy");
            strDateTime=bundle.getString("time");
        }

        imgBackVideo=findViewById(R.id.imgBackVideo);

        // The on-screen back icon goes through onBackPressed, so it pauses playback the same way a
        // back press does.
        imgBackVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        contestMcqVerify= Client.getClient(this).create(WebApis.class);
        utils=new Utils();
        sessionManager = new SessionManager(this);
        strToken = sessionManager.getStringValue("user_token");

        mPlayerView = findViewById(R.id.jwplayer);



        txtTitle=findViewById(R.id.txt_event_name);
        txtName=findViewById(R.id.conducted_by);
        txtDateTime=findViewById(R.id.time_from_to);

        txtDescription=findViewById(R.id.event_description);

        txtTitle.setText(strVideoTitle);
        txtName.setText(strConductedBy);
        txtDateTime.setText(strDateTime);
        txtDescription.setText(strvideodesc);

        TextView tvOutput = findViewById(R.id.output);
        TextView tvOutputs = findViewById(R.id.outputs);


        // get coordinator layout
        mCoordinatorLayout = findViewById(R.id.activity_jwplayerview);

        // add onplayer event listeners
        mPlayerView.addOnFullscreenListener(this);

        new KeepScreenOnHandler(mPlayerView, getWindow());

        // attach player event handler
        mEventHandler = new JWEventHandler(mPlayerView, tvOutput);

        // setup player config
        PlayerConfig config = new PlayerConfig.Builder()
                .playbackRates(PlaybackRateConfig.Factory.createPlaybackRateConfig(true))
                .build();

        // initialise player
        mPlayerView.setup(config);

        // The title comes from txtTitle, which was just set to strVideoTitle. Order matters here:
        // setup(config) runs before this item is loaded, and play() is called only after load.
        final PlaylistItem item = new PlaylistItem.Builder()
                .file(strVideoPath)
                .title(txtTitle.getText().toString())
                .description("")
                .build();

        // load playlist item
        mPlayerView.load(item);


        // Completion is only logged; the activity stays open after the video ends.
        mPlayerView.addOnCompleteListener(new VideoPlayerEvents.OnCompleteListener() {
            @Override
            public void onComplete(CompleteEvent completeEvent)
            {
                Log.d(TAG, "Its Complted");
            }
        });


        // get cast manager
        mCastManager = CastManager.getInstance();

        // start playback
        mPlayerView.play();

        // block screenshots and screen recording
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape turns fullscreen on and any other orientation turns it off, before the
        // superclass handles the change.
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

        // Playback is paused here when playing or buffering; pause() is then called again
        // regardless of state before the player view's own onPause.
        if (PlayerState.PLAYING.equals(mPlayerView.getState()) || PlayerState.BUFFERING.equals(mPlayerView.getState())) {
            mPlayerView.pause();
            Log.i(TAG, "Player is playing so pause");
        }
        mPlayerView.pause();
        mPlayerView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The player view is released before the activity itself is destroyed.
        mPlayerView.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                // In fullscreen, back only leaves fullscreen and returns without calling
                // super.onKeyDown, so this press does not start the default back handling; outside
                // fullscreen the superclass handles it.
                if(mPlayerView.getFullscreen()) {
                    mPlayerView.setFullscreen(false, true);
                    return false;
                }
                break;
        }
        return super.onKeyDown(keycode, e);
    }

    @Override
    public void onFullscreen(FullscreenEvent event) {
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when no support action bar is set, so only the layout
        // flag below is updated then.
        if(actionBar !=null)
        {
            if(event.getFullscreen()) {
                actionBar.hide();
            } else {
                actionBar.show();
            }
        }
        // System-window fitting is off in fullscreen, so the layout is not inset for system bars.
        mCoordinatorLayout.setFitsSystemWindows(!event.getFullscreen());
    }

    @Override
    public void onBackPressed()
    {
        // Both branches end in super.onBackPressed; only the playing or buffering branch pauses
        // first, and only the other branch also calls finish().
        if (PlayerState.PLAYING.equals(mPlayerView.getState()) || PlayerState.BUFFERING.equals(mPlayerView.getState()))
        {
            mPlayerView.pause();
            Log.i(TAG, "Player is playing so pause");
            super.onBackPressed();
        }
        else {
            super.onBackPressed();
            finish();
        }


    }


}
