// Stand-in for the JW Player SDK's internals, which are not served here: only the members the
// first commit's ads module and the stand-in player use. Holds the player's current state; the
// content player and the ad player write it, JWPlayerView.getState() and the ads module read it.
package com.longtailvideo.jwplayer.core;

public class PlayerStateHolder {
    private PlayerState state = PlayerState.IDLE;

    public PlayerState getState() {
        return state;
    }

    public void setState(PlayerState state) {
        this.state = state;
    }
}
