// Stand-in for the JW Player SDK, which is not served here: only the members this app calls.
// The public player configuration, built with Builder: the playlist. The playback-rate setting is
// taken and not kept, as the stand-in plays at one rate.
package com.longtailvideo.jwplayer.configuration;

import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

public class PlayerConfig {
    private final List<PlaylistItem> playlist;

    private PlayerConfig(Builder builder) {
        this.playlist = builder.playlist == null ? new ArrayList<PlaylistItem>() : new ArrayList<>(builder.playlist);
    }

    public List<PlaylistItem> getPlaylist() {
        return playlist;
    }

    public static class Builder {
        private List<PlaylistItem> playlist;

        public Builder() {
        }

        public Builder playbackRates(PlaybackRateConfig config) {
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
