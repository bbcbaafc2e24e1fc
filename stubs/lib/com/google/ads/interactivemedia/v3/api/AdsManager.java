// Stand-in for the Google IMA SDK (interactive media ads), which is not served here: only the
// members the first commit's ads module and the stand-in player use.
// Plays the loaded ad breaks and reports them as AdEvents.
package com.google.ads.interactivemedia.v3.api;

import java.util.List;

public interface AdsManager {
    void init();

    void start();

    void pause();

    void resume();

    void destroy();

    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void removeAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void addAdEventListener(AdEvent.AdEventListener listener);

    void removeAdEventListener(AdEvent.AdEventListener listener);

    /** Break offsets in seconds (0 pre-roll, -1 post-roll); a new, mutable list on each call. */
    List<Float> getAdCuePoints();
}
