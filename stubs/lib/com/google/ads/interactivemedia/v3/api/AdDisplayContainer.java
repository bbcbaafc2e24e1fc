// Stand-in for the Google IMA SDK (interactive media ads), which is not served here: only the
// members the first commit's ads module and the stand-in player use.
// Where ads show: the ad player and the view group for the ad UI.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public interface AdDisplayContainer {
    void setPlayer(VideoAdPlayer player);

    VideoAdPlayer getPlayer();

    void setAdContainer(ViewGroup container);

    ViewGroup getAdContainer();
}
