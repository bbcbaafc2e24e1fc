package com.longtailvideo.jwplayer.ads;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.longtailvideo.jwplayer.core.PlayerApi;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.player.ManagedPlayer;
import com.longtailvideo.jwplayer.player.PlayerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The IMA VideoAdPlayer of one request. It plays the ad media on the shared player of the
 * PlayerManager, keeps the player state in step with it, and tells IMA of play, pause and resume
 * through the callbacks. ready is true from loadAd until stopAd or release, while the ad holds the
 * shared player. The reporter is set by AdDataReporter, which reads this player's progress.
 */
final class AdPlayer implements VideoAdPlayer {
    private final PlayerManager playerManager;
    private final PlayerApi playerApi;
    private final List<VideoAdPlayerCallback> callbacks = new ArrayList<>();
    private ManagedPlayer player;
    AdDataReporter reporter;
    boolean ready;

    AdPlayer(PlayerManager playerManager, PlayerApi playerApi) {
        this.playerManager = playerManager;
        this.playerApi = playerApi;
    }

    @Override
    public void loadAd(String url) {
        this.player = this.playerManager.setupPlayer(url);
        this.player.setListener(new ManagedPlayer.Listener() {
            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady) {
                AdPlayer.this.playerApi.getPlayerStateHolder().setState(playWhenReady ? PlayerState.PLAYING : PlayerState.PAUSED);
            }
        });
        this.ready = true;
    }

    @Override
    public void playAd() {
        if (this.player != null && !this.player.getPlayWhenReady()) {
            this.player.setPlayWhenReady(true);
            for (VideoAdPlayerCallback callback : new ArrayList<>(this.callbacks)) {
                callback.onPlay();
            }
        }
    }

    @Override
    public void pauseAd() {
        if (this.player != null && this.player.getPlayWhenReady()) {
            this.player.setPlayWhenReady(false);
            for (VideoAdPlayerCallback callback : new ArrayList<>(this.callbacks)) {
                callback.onPause();
            }
        }
    }

    /**
     * Does nothing while the ad is already playing, so a RESUMED event answered with resumeAd()
     * does not start another round.
     */
    @Override
    public void resumeAd() {
        if (this.ready && this.player != null && !this.player.getPlayWhenReady()) {
            this.player.setPlayWhenReady(true);
            for (VideoAdPlayerCallback callback : new ArrayList<>(this.callbacks)) {
                callback.onResume();
            }
        }
    }

    @Override
    public void stopAd() {
        if (this.player != null) {
            this.player.setListener(null);
            this.player.setPlayWhenReady(false);
        }
        this.ready = false;
    }

    @Override
    public void addCallback(VideoAdPlayerCallback callback) {
        this.callbacks.add(callback);
    }

    @Override
    public void removeCallback(VideoAdPlayerCallback callback) {
        this.callbacks.remove(callback);
    }

    /**
     * Never null: not ready until an ad is loaded and after it is stopped.
     */
    @Override
    public VideoProgressUpdate getAdProgress() {
        if (!this.ready || this.player == null) {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }
        return new VideoProgressUpdate(this.player.getPosition(), this.player.getDuration());
    }

    /**
     * Stops the ad and gives up the shared player if the ad still holds it.
     */
    void release() {
        stopAd();
        if (this.player != null && this.playerManager.getPlayer() == this.player) {
            this.playerManager.release(true);
        }
        this.player = null;
        this.callbacks.clear();
    }
}
