// Stand-in for the JW Player SDK, which is not served here: only the members the first commit's
// ads module and the app use. Fired when a playlist item starts.
package com.longtailvideo.jwplayer.events;

public class PlaylistItemEvent {
    private final int index;

    public PlaylistItemEvent(int index) {
        this.index = index;
    }

    /** The index of the item that starts. */
    public int getIndex() {
        return index;
    }
}
