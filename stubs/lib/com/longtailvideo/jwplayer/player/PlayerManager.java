// Stand-in for the JW Player SDK's internals, which are not served here: only the members the
// first commit's ads module and the stand-in player use. Owns the one shared ManagedPlayer that
// content and ads take turns on: setting up a source replaces (releases) the previous player.
package com.longtailvideo.jwplayer.player;

public class PlayerManager {
    private ManagedPlayer player;

    /** The current player, or null when none is set up. */
    public ManagedPlayer getPlayer() {
        return player;
    }

    /** The current player's source, or null. */
    public String getCurrentSource() {
        return player == null ? null : player.getSource();
    }

    /** Releases the current player and sets up a new one for this source. */
    public ManagedPlayer setupPlayer(String source) {
        release(true);
        player = new ManagedPlayer(source);
        return player;
    }

    /**
     * Releases the current player, if any; getPlayer() is null afterwards. The flag asks for the
     * video surface to be cleared too, which changes nothing here as the stand-in draws nothing.
     */
    public void release(boolean clearSurface) {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
