// Stand-in for the Google IMA SDK (interactive media ads), which is not served here: only the
// members the first commit's ads module and the stand-in player use.
package com.google.ads.interactivemedia.v3.api;

public interface AdPodInfo {
    /** 0 for the pre-roll, -1 for the post-roll, 1, 2, ... for mid-roll pods in order. */
    int getPodIndex();

    /** 1-based position of the ad in its pod. */
    int getAdPosition();

    int getTotalAds();
}
