// Stand-in for the JW Player SDK, which is not served here: only the members the first commit's
// ads module uses. Fired when a playlist item starts.
package com.longtailvideo.jwplayer.events;

public class PlaylistItemEvent {
    public PlaylistItemEvent() {
    }
}
