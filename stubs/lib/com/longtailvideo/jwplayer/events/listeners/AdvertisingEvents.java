// Stand-in for the JW Player SDK, which is not served here: only the members this app calls.
// Listener interfaces for advertising events.
package com.longtailvideo.jwplayer.events.listeners;

import com.longtailvideo.jwplayer.events.AdScheduleEvent;

public interface AdvertisingEvents {
    interface OnAdScheduleListener {
        void onAdSchedule(AdScheduleEvent event);
    }
}
