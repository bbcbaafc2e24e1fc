package com.longtailvideo.jwplayer.ads;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.longtailvideo.jwplayer.player.g;
import com.longtailvideo.jwplayer.player.h;

/**
 * ContentProgressProvider implementation that reads content progress from the player
 * for the ima sdk
 */
public final class d extends ContentProgressProvider2
{
    private final h player;

    public d(h player)
    {
        this.player = player;
    }

    /**
     * Called by the ima sdk to get content progress
     */
    @Override public final VideoProgressUpdate getContentProgress()
    {
        g progress = player.d();
        // && binds tighter than ||, so a null adPlayer never blocks progress. A -1 from
        // progress.d() also reports not ready.
        if (adPlayer != null && adPlayer.ready || progress == null || progress.d() == -1)
        {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }
        return new VideoProgressUpdate(progress.d(), progress.e());
    }
}
