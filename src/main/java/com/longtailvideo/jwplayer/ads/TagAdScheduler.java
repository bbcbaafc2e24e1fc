package com.longtailvideo.jwplayer.ads;

import com.longtailvideo.jwplayer.media.ads.AdPosition;
import com.longtailvideo.jwplayer.media.ads.AdvertisingBase;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.List;

/**
 * Scheduler for ad tags the player is asked to play directly. The first tag is requested at once
 * as a pre-roll and its break begins, so content waits for the answer; each further tag follows
 * when the player reports the ads completed. A VAST answer is one pre-roll; a VMAP answer's cue
 * points are kept as PlaylistAdScheduler keeps them, so its post-roll completes the content.
 */
final class TagAdScheduler implements AdScheduler {
    private final ImaAdsController owner;
    private final String[] tags;
    private int nextTag;
    private boolean answered;
    private boolean preRollFound;
    private boolean postRollFound;
    private boolean postRollPending;

    TagAdScheduler(ImaAdsController owner, String... tags) {
        this.owner = owner;
        this.tags = tags;
        playNextTag();
    }

    /**
     * playAd resets the controller's break flags, so the break begins after the request is made.
     */
    private void playNextTag() {
        if (this.nextTag < this.tags.length) {
            String tag = this.tags[this.nextTag++];
            this.answered = false;
            this.owner.playAd(tag, AdPosition.PRE, "pre");
            this.owner.beginAdBreak();
        }
    }

    /**
     * The tags are the whole schedule; an advertising block adds nothing to it.
     */
    @Override
    public void setAdvertising(AdvertisingBase advertising, List<PlaylistItem> playlist) {
    }

    /**
     * True while the tag's answer is still awaited or it holds a pre-roll not yet completed.
     */
    @Override
    public boolean shouldWaitForAds() {
        return !this.answered || this.preRollFound;
    }

    /**
     * No cue points (a VAST) or a cue at 0 is a pre-roll, -1 a post-roll. Only mid-roll points
     * reach the player; the list is changed in place.
     */
    @Override
    public void collectCuePoints(List<Float> cuePoints) {
        this.answered = true;
        this.preRollFound = cuePoints.isEmpty() || cuePoints.contains(0.0f);
        this.postRollFound = cuePoints.contains(-1.0f);
        for (int j = cuePoints.size() - 1; j >= 0; j--) {
            if (cuePoints.get(j).floatValue() <= 0.0f) {
                cuePoints.remove(j);
            }
        }
        this.owner.setCuePoints(cuePoints);
    }

    @Override
    public boolean isPostRollFound() {
        return this.postRollFound;
    }

    @Override
    public boolean isPostRollPending() {
        return this.postRollPending;
    }

    /**
     * The current answer holds a pre-roll; asked when a break ends, so it is cleared once asked.
     */
    @Override
    public boolean isPreRollPending() {
        boolean pending = this.preRollFound;
        this.preRollFound = false;
        return pending;
    }

    @Override
    public void rotateState() {
        this.postRollPending = this.postRollFound;
        this.postRollFound = false;
        this.preRollFound = false;
    }

    /**
     * No further tag is requested.
     */
    @Override
    public void unregister() {
        this.nextTag = this.tags.length;
    }

    @Override
    public void onAdsCompleted() {
        playNextTag();
    }

    /**
     * Content may resume after every break of a tag.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * After an error the failed tag holds nothing to wait for. A tag that failed before its answer
     * came gives back the content its break paused.
     */
    @Override
    public void onPlayerReady() {
        if (!this.answered) {
            this.owner.contentPlayer.play();
        }
        this.answered = true;
        this.preRollFound = false;
        this.postRollFound = false;
    }
}
