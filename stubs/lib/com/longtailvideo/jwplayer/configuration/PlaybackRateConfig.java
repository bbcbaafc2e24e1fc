// Stand-in for the JW Player SDK, which is not served here: only the members this app calls.
// Whether the player offers playback-rate choices; the stand-in plays at one rate and keeps nothing.
package com.longtailvideo.jwplayer.configuration;

public class PlaybackRateConfig {
    private PlaybackRateConfig() {
    }

    public static class Factory {
        public static PlaybackRateConfig createPlaybackRateConfig(boolean showRateControls) {
            return new PlaybackRateConfig();
        }
    }
}
