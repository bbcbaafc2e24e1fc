package com.longtailvideo.jwplayer.ads;

/**
 * The player's side of the ad listeners: told when content resumes after an ad break.
 */
public interface AdListenerRegistry {
    void onAdsFinished();
}
