package com.longtailvideo.jwplayer.ads;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

/**
 * The content progress the IMA SDK reads for an ad request. adPlayer is the request's ad player,
 * set by the controller before each request and cleared on release: while it is ready (an ad holds
 * the shared player) the content progress reads not ready. {@link d} reads it from the player.
 */
public abstract class ContentProgressProvider2 implements ContentProgressProvider {
    AdPlayer adPlayer;
}
