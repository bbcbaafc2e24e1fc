package com.longtailvideo.jwplayer.ads;

import android.os.Handler;

import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.longtailvideo.jwplayer.core.content.ContentPlayer;
import com.longtailvideo.jwplayer.core.events.PlayerEventBus;
import com.longtailvideo.jwplayer.events.PlaylistItemEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.ads.AdBreak;
import com.longtailvideo.jwplayer.media.ads.AdPosition;
import com.longtailvideo.jwplayer.media.ads.Advertising;
import com.longtailvideo.jwplayer.media.ads.AdvertisingBase;
import com.longtailvideo.jwplayer.media.ads.AdvertisingException;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Scheduler for a schedule of ad breaks, each with its own tag and offset. The breaks are wrapped
 * in ImaAdBreak, which works out each offset against the content duration and sorts them pre-roll
 * first, post-roll last. On each playlist item every break is due again and the pre-roll is
 * requested at once; then the content position is polled through the handler, and each mid-roll is
 * requested when the position reaches its offset, the post-roll when the content reaches its end.
 * Percentage offsets wait until the duration is known.
 */
final class ContentAdScheduler implements AdScheduler, VideoPlayerEvents.OnPlaylistItemListener {
    private static final long POLL_INTERVAL_MS = 250;
    private final ImaAdsController owner;
    private final ContentProgressProvider2 progressProvider;
    private final ContentPlayer contentPlayer;
    private final PlayerEventBus eventBus;
    private final Handler handler;
    private final List<ImaAdBreak> breaks = new ArrayList<>();
    private final List<ImaAdBreak> scheduled = new ArrayList<>();
    private final Set<ImaAdBreak> played = new HashSet<>();
    private long offsetsDuration = Long.MIN_VALUE;
    private boolean registered;
    private boolean preRollPending;
    private boolean postRollFound;
    private boolean postRollPending;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            checkPosition();
        }
    };

    ContentAdScheduler(ImaAdsController owner, ContentProgressProvider2 progressProvider, ContentPlayer contentPlayer, PlayerEventBus eventBus, Handler handler) {
        this.owner = owner;
        this.progressProvider = progressProvider;
        this.contentPlayer = contentPlayer;
        this.eventBus = eventBus;
        this.handler = handler;
        eventBus.addPlaylistItemListener(this);
        this.registered = true;
    }

    @Override
    public void setAdvertising(AdvertisingBase advertising, List<PlaylistItem> playlist) {
        if (!(advertising instanceof Advertising)) {
            throw new AdvertisingException("ContentAdScheduler can only schedule ad breaks");
        }
        this.breaks.clear();
        for (AdBreak adBreak : ((Advertising) advertising).getSchedule()) {
            this.breaks.add(new ImaAdBreak(adBreak));
        }
        this.offsetsDuration = Long.MIN_VALUE;
        computeOffsets(this.contentPlayer.getDuration());
    }

    /**
     * Works the offsets out against this duration and sorts the breaks that have one. The player
     * is given the mid-roll offsets in seconds.
     */
    private void computeOffsets(long duration) {
        this.offsetsDuration = duration;
        this.scheduled.clear();
        List<Float> cuePoints = new ArrayList<>();
        for (ImaAdBreak adBreak : this.breaks) {
            if (duration <= 0 && adBreak.adBreak.getOffset().contains("%")) {
                continue;
            }
            if (adBreak.calculateOffset(duration) != -3) {
                this.scheduled.add(adBreak);
                if (adBreak.offsetMs >= 0) {
                    cuePoints.add(adBreak.offsetMs / 1000f);
                }
            }
        }
        Collections.sort(this.scheduled);
        this.owner.setCuePoints(cuePoints);
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        this.played.clear();
        this.postRollFound = false;
        this.handler.removeCallbacks(this.poll);
        computeOffsets(this.contentPlayer.getDuration());
        if (!this.scheduled.isEmpty() && this.scheduled.get(0).offsetMs == -1) {
            playBreak(this.scheduled.get(0));
        }
        this.handler.postDelayed(this.poll, POLL_INTERVAL_MS);
    }

    private void checkPosition() {
        if (!this.registered) {
            return;
        }
        VideoProgressUpdate progress = this.progressProvider.getContentProgress();
        if (progress.getCurrentTime() >= 0) {
            long position = (long) (progress.getCurrentTime() * 1000);
            long duration = this.contentPlayer.getDuration();
            if (duration != this.offsetsDuration) {
                computeOffsets(duration);
            }
            for (ImaAdBreak adBreak : this.scheduled) {
                if (this.played.contains(adBreak)) {
                    continue;
                }
                boolean due = adBreak.offsetMs >= 0 ? position >= adBreak.offsetMs : adBreak.offsetMs == -2 && duration > 0 && position >= duration - POLL_INTERVAL_MS;
                if (due) {
                    playBreak(adBreak);
                    break;
                }
            }
        }
        if (this.played.size() < this.scheduled.size()) {
            this.handler.postDelayed(this.poll, POLL_INTERVAL_MS);
        }
    }

    private void playBreak(ImaAdBreak adBreak) {
        this.played.add(adBreak);
        AdPosition position = adBreak.offsetMs == -1 ? AdPosition.PRE : adBreak.offsetMs == -2 ? AdPosition.POST : AdPosition.MID;
        if (position == AdPosition.PRE) {
            this.preRollPending = true;
        } else if (position == AdPosition.POST) {
            this.postRollFound = true;
        }
        this.owner.playAd(adBreak.adBreak.getTag(), position, adBreak.adBreak.getOffset());
        this.owner.beginAdBreak();
    }

    /**
     * True when a further mid-roll is already due at the content position, so it follows the
     * current break at once.
     */
    public boolean hasPendingAd() {
        long position = this.contentPlayer.getPosition();
        for (ImaAdBreak adBreak : this.scheduled) {
            if (!this.played.contains(adBreak) && adBreak.offsetMs >= 0 && adBreak.offsetMs <= position) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the current item has a pre-roll not requested yet.
     */
    @Override
    public boolean shouldWaitForAds() {
        for (ImaAdBreak adBreak : this.scheduled) {
            if (adBreak.offsetMs == -1 && !this.played.contains(adBreak)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each break's answer is its own; the player's cue points come from the schedule.
     */
    @Override
    public void collectCuePoints(List<Float> cuePoints) {
    }

    @Override
    public boolean isPostRollFound() {
        return this.postRollFound;
    }

    @Override
    public boolean isPostRollPending() {
        return this.postRollPending;
    }

    @Override
    public boolean isPreRollPending() {
        return this.preRollPending;
    }

    @Override
    public void rotateState() {
        this.preRollPending = false;
        this.postRollPending = this.postRollFound;
        this.postRollFound = false;
    }

    @Override
    public void unregister() {
        this.eventBus.removePlaylistItemListener(this);
        this.handler.removeCallbacks(this.poll);
        this.registered = false;
    }

    @Override
    public void onAdsCompleted() {
    }

    /**
     * Content resumes unless another break is due at once.
     */
    @Override
    public boolean isReady() {
        return !hasPendingAd();
    }

    /**
     * A failed break counts as played; a failed pre-roll is no longer pending.
     */
    @Override
    public void onPlayerReady() {
        this.preRollPending = false;
    }
}
