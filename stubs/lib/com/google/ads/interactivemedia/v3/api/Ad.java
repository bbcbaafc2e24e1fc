// Stand-in for the Google IMA SDK (interactive media ads), which is not served here: only the
// members the first commit's ads module and the stand-in player use.
package com.google.ads.interactivemedia.v3.api;

public interface Ad {
    /** The media MIME type, e.g. "video/mp4". */
    String getContentType();

    boolean isLinear();

    String getTitle();

    AdPodInfo getAdPodInfo();

    String getUniversalAdIdRegistry();

    String getUniversalAdIdValue();

    String getAdSystem();
}
