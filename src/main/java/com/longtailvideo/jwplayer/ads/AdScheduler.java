package com.longtailvideo.jwplayer.ads;

import com.longtailvideo.jwplayer.media.ads.AdvertisingBase;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.List;

/**
 * Decides when and which ad tags the controller requests. The controller keeps one at a time in
 * its public field scheduler: PlaylistAdScheduler for a VMAP, ContentAdScheduler for a schedule of
 * ad breaks, TagAdScheduler for tags the player is asked to play.
 */
public interface AdScheduler {
    /**
     * Takes the advertising block of the configuration and the playlist it applies to.
     */
    void setAdvertising(AdvertisingBase advertising, List<PlaylistItem> playlist);

    /**
     * Asked by the player when an item starts: true when content must wait for ads.
     */
    boolean shouldWaitForAds();

    /**
     * Receives the cue points (seconds; 0 pre-roll, -1 post-roll) of a loaded answer.
     */
    void collectCuePoints(List<Float> cuePoints);

    boolean isPostRollFound();

    boolean isPostRollPending();

    boolean isPreRollPending();

    /**
     * Called when all ads of an answer have completed.
     */
    void rotateState();

    /**
     * Stops scheduling: the scheduler is being replaced or the controller released.
     */
    void unregister();

    /**
     * Told by the player when the ads it asked for have completed.
     */
    void onAdsCompleted();

    /**
     * True when content may resume once a break ends.
     */
    boolean isReady();

    /**
     * Called after an ad error, once the player is ready for content again.
     */
    void onPlayerReady();
}
