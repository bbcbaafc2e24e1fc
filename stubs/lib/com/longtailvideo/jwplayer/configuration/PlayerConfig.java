// Stand-in for the JW Player SDK, which is not served here: only the members this app calls.
// The public player configuration: the playlist and the playback-rate setting, built with Builder.
package com.longtailvideo.jwplayer.configuration;

import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

public class PlayerConfig {
    private final List<PlaylistItem> playlist;
    private final PlaybackRateConfig playbackRateConfig;

    private PlayerConfig(Builder builder) {
        this.playlist = builder.playlist == null ? new ArrayList<PlaylistItem>() : new ArrayList<>(builder.playlist);
        this.playbackRateConfig = builder.playbackRateConfig;
    }

    public List<PlaylistItem> getPlaylist() {
        return playlist;
    }

    public PlaybackRateConfig getPlaybackRateConfig() {
        return playbackRateConfig;
    }

    public static class Builder {
        private List<PlaylistItem> playlist;
        private PlaybackRateConfig playbackRateConfig;

        public Builder() {
        }

        public Builder playbackRates(PlaybackRateConfig config) {
            this.playbackRateConfig = config;
            return this;
        }

        public Builder playlist(List<PlaylistItem> playlist) {
            this.playlist = playlist;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
