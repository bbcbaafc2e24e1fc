/*
 * Schedules VMAP ads. On every playlist item event, it asks the owner to play the VMAP tag. The
 * cue points returned by IMA then show whether that schedule holds a pre-roll (cue 0) or a
 * post-roll (cue -1). These "found" flags describe the current manager, and `rotateState` moves
 * them into the "pending" flags once all its ads complete. The constructor registers on the event
 * bus, so `unregister` must run when the scheduler is replaced.
 */
package com.longtailvideo.jwplayer.ads;

import com.longtailvideo.jwplayer.core.events.PlayerEventBus;
import com.longtailvideo.jwplayer.events.PlaylistItemEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.ads.AdPosition;
import com.longtailvideo.jwplayer.media.ads.AdvertisingBase;
import com.longtailvideo.jwplayer.media.ads.AdvertisingException;
import com.longtailvideo.jwplayer.media.ads.VMAPAdvertising;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.List;

final class PlaylistAdScheduler implements AdScheduler, VideoPlayerEvents.OnPlaylistItemListener {
    private final ImaAdsController owner;
    private final PlayerEventBus eventBus;
    private boolean postRollFound;
    private boolean postRollPending;
    private boolean preRollFound;
    private boolean preRollPending;
    private VMAPAdvertising vmapAdvertising;

    public PlaylistAdScheduler(ImaAdsController owner, PlayerEventBus eventBus) {
        this.owner = owner;
        this.eventBus = eventBus;
        eventBus.addPlaylistItemListener(this);
    }

    @Override // com.longtailvideo.jwplayer.ads.AdScheduler
    public final void setAdvertising(AdvertisingBase advertising, List<PlaylistItem> list) {
        if (!(advertising instanceof VMAPAdvertising)) {
            // Any non-VMAP advertising is rejected with an exception, so `vmapAdvertising` is set
            // before any playlist item can play an ad.
            throw new AdvertisingException("ImaPlaylistScheduler can only schedule VMAPs");
        }
        this.vmapAdvertising = (VMAPAdvertising) advertising;
    }

    @Override // com.longtailvideo.jwplayer.ads.AdScheduler
    public final boolean shouldWaitForAds() {
        this.owner.beginAdBreak();
        // Beginning the break is a side effect of this check. The result is true when no pre-roll
        // was found for the current manager, or when one is still pending.
        return !this.preRollFound || this.preRollPending;
    }

    @Override // com.longtailvideo.jwplayer.ads.AdScheduler
    public final void collectCuePoints(List<Float> cuePoints) {
        for (Float cue : cuePoints) {
            // Exact float comparison, which matches the integral cue values IMA uses for pre-roll
            // and post-roll.
            if (cue.floatValue() == -1.0f) {
                this.postRollFound = true;
            } else if (cue.floatValue() == 0.0f) {
                this.preRollFound = true;
            }
        }
        // Iterate backwards so that removing an entry does not skip the next one
        for (int j = cuePoints.size() - 1; j >= 0; j--) {
            if (cuePoints.get(j).floatValue() <= 0.0f) {
                cuePoints.remove(j);
            }
        }
        this.owner.setCuePoints(cuePoints);
    }

    @Override // com.longtailvideo.jwplayer.ads.AdScheduler
    public final boolean isPostRollFound() {
        return this.postRollFound;
    }

    @Override // com.longtailvideo.jwplayer.ads.AdScheduler
    public final boolean isPostRollPending() {
        return this.postRollPending;
    }

    @Override // com.longtailvideo.jwplayer.ads.AdScheduler
    public final boolean isPreRollPending() {
        return this.preRollPending;
    }

    @Override // com.longtailvideo.jwplayer.ads.AdScheduler
    public final void rotateState() {
        // For example, after a manager with cues [0, -1], both pending flags become true and both
        // found flags become false.
        this.postRollPending = this.postRollFound;
        this.preRollPending = this.preRollFound;
        this.postRollFound = false;
        this.preRollFound = false;
    }

    @Override // com.longtailvideo.jwplayer.ads.AdScheduler
    public final void unregister() {
        this.eventBus.removePlaylistItemListener(this);
    }

    /**
     * `onAdsCompleted` and `onPlayerReady` do nothing here. `isReady` is always true, so the
     * controller resumes content on every content resume request.
     */
    @Override // com.longtailvideo.jwplayer.ads.AdScheduler
    public final void onAdsCompleted() {
    }

    @Override // com.longtailvideo.jwplayer.ads.AdScheduler
    public final boolean isReady() {
        return true;
    }

    @Override // com.longtailvideo.jwplayer.ads.AdScheduler
    public final void onPlayerReady() {
    }

    @Override // com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents.OnPlaylistItemListener
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        // A new ad request is made for every playlist item, with an unknown position and an empty
        // offset.
        this.owner.playAd(this.vmapAdvertising.getTag(), AdPosition.UNKNOWN, "");
    }
}
