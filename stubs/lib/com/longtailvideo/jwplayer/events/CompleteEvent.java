// Stand-in for the JW Player SDK, which is not served here: only the members this app calls.
// Fired when the current playlist item has played to its end.
package com.longtailvideo.jwplayer.events;

public class CompleteEvent {
    public CompleteEvent() {
    }
}
