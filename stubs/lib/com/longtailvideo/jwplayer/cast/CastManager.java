// Stand-in for the JW Player SDK, which is not served here: only the members this app calls.
// The cast (second screen) entry point; the app only fetches and keeps the instance. No casting here.
package com.longtailvideo.jwplayer.cast;

public class CastManager {
    private static CastManager instance;

    private CastManager() {
    }

    public static synchronized CastManager getInstance() {
        if (instance == null) {
            instance = new CastManager();
        }
        return instance;
    }
}
