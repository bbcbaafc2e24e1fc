// Stand-in for the JW Player SDK, which is not served here: only the members this app calls.
// Whether the player offers playback-rate choices; the stand-in only keeps the flag.
package com.longtailvideo.jwplayer.configuration;

public class PlaybackRateConfig {
    private final boolean showRateControls;

    private PlaybackRateConfig(boolean showRateControls) {
        this.showRateControls = showRateControls;
    }

    public boolean isShowRateControls() {
        return showRateControls;
    }

    public static class Factory {
        public static PlaybackRateConfig createPlaybackRateConfig(boolean showRateControls) {
            return new PlaybackRateConfig(showRateControls);
        }
    }
}
