// Stand-in for the Google IMA SDK (interactive media ads), which is not served here: only the
// members the first commit's ads module and the stand-in player use.
// A position and a duration, made from milliseconds and read in seconds.
// VIDEO_TIME_NOT_READY reads -1 for both.
package com.google.ads.interactivemedia.v3.api.player;

public class VideoProgressUpdate {
    public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1f, -1f);

    private final float currentTime;
    private final float duration;

    public VideoProgressUpdate(long currentTimeMs, long durationMs) {
        this(currentTimeMs / 1000f, durationMs / 1000f);
    }

    private VideoProgressUpdate(float currentTime, float duration) {
        this.currentTime = currentTime;
        this.duration = duration;
    }

    /** Seconds. */
    public float getCurrentTime() {
        return currentTime;
    }

    /** Seconds. */
    public float getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "VideoProgressUpdate [currentTime=" + currentTime + ", duration=" + duration + "]";
    }
}
