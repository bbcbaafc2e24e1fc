// Stand-in for the JW Player SDK's internals, which are not served here: only the members the
// first commit's ads module and the stand-in player use. Carries the player's playlist-item
// event to the listeners registered on it (the ads schedulers).
package com.longtailvideo.jwplayer.core.events;

import com.longtailvideo.jwplayer.events.PlaylistItemEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;

import java.util.ArrayList;
import java.util.List;

public class PlayerEventBus {
    private final List<VideoPlayerEvents.OnPlaylistItemListener> playlistItemListeners = new ArrayList<>();

    public void addPlaylistItemListener(VideoPlayerEvents.OnPlaylistItemListener listener) {
        playlistItemListeners.add(listener);
    }

    public void removePlaylistItemListener(VideoPlayerEvents.OnPlaylistItemListener listener) {
        playlistItemListeners.remove(listener);
    }

    public void firePlaylistItem(PlaylistItemEvent event) {
        for (VideoPlayerEvents.OnPlaylistItemListener listener : new ArrayList<>(playlistItemListeners)) {
            listener.onPlaylistItem(event);
        }
    }
}
