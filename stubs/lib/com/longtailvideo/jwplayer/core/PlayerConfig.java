// Stand-in for the JW Player SDK's internals, which are not served here: only the members the
// first commit's ads module uses. The core's view of the configuration (not the public
// configuration.PlayerConfig the app builds): whether the player shows its controls.
package com.longtailvideo.jwplayer.core;

public class PlayerConfig {
    private final boolean controls;

    public PlayerConfig(boolean controls) {
        this.controls = controls;
    }

    public boolean hasControls() {
        return controls;
    }
}
