// Stand-in for the JW Player SDK, which is not served here: only the members this app and the
// first commit's ads module use. The states the player passes through.
package com.longtailvideo.jwplayer.core;

public enum PlayerState {
    IDLE,
    BUFFERING,
    PLAYING,
    PAUSED,
    COMPLETE
}
