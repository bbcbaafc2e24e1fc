package com.renvovik.pratibha.JwPlayer;

import android.view.Window;
import android.view.WindowManager;

import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.events.AdScheduleEvent;
import com.longtailvideo.jwplayer.events.CompleteEvent;
import com.longtailvideo.jwplayer.events.PlaylistItemEvent;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;

/**
 * Keeps the screen on while a video plays: the window gets FLAG_KEEP_SCREEN_ON when a playlist item
 * starts and loses it when the item has played to its end. The screens create it and drop the
 * reference; the listeners it registers keep it alive as long as the player.
 */
public class KeepScreenOnHandler implements AdvertisingEvents.OnAdScheduleListener,
        VideoPlayerEvents.OnCompleteListener, VideoPlayerEvents.OnPlaylistItemListener {

    private final Window mWindow;

    public KeepScreenOnHandler(JWPlayerView playerView, Window window) {
        mWindow = window;
        playerView.addOnAdScheduleListener(this);
        playerView.addOnCompleteListener(this);
        playerView.addOnPlaylistItemListener(this);
    }

    @Override
    public void onAdSchedule(AdScheduleEvent event) {
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent event) {
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onComplete(CompleteEvent event) {
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
