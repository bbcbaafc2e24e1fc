// Stand-in for the JW Player SDK, which is not served here: only the members this app calls.
// Fired when a playlist item starts, the moment at which the app may ask the player for an ad.
package com.longtailvideo.jwplayer.events;

public class AdScheduleEvent {
    public AdScheduleEvent() {
    }
}
