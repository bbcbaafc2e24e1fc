// Stand-in for the Google IMA SDK (interactive media ads), which is not served here: only the
// members the first commit's ads module and the stand-in player use.
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {
    AdEventType getType();

    /** The ad the event is about, or null. */
    Ad getAd();

    enum AdEventType {
        LOADED,
        CONTENT_PAUSE_REQUESTED,
        STARTED,
        PAUSED,
        RESUMED,
        CLICKED,
        SKIPPED,
        COMPLETED,
        CONTENT_RESUME_REQUESTED,
        ALL_ADS_COMPLETED,
        LOG
    }

    interface AdEventListener {
        void onAdEvent(AdEvent event);
    }
}
