// Stand-in for the JW Player SDK's internals, which are not served here: only the members the
// first commit's ads module and the stand-in player use. Plays the current playlist item's file
// on the shared player (PlayerManager), keeps the source, its params, the item and the last known
// position while an ad holds the shared player, and writes the player state (PLAYING/PAUSED from
// the engine, COMPLETE on complete()). It is also the content progress source (player.h) the ads
// module's progress provider reads. Decodes nothing.
package com.longtailvideo.jwplayer.core.content;

import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.core.PlayerStateHolder;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.player.ManagedPlayer;
import com.longtailvideo.jwplayer.player.PlayerManager;
import com.longtailvideo.jwplayer.player.g;
import com.longtailvideo.jwplayer.player.h;

import java.util.HashMap;
import java.util.Map;

public class ContentPlayer implements h {
    /** Told when the content has played to its end (complete()). */
    public interface CompletionListener {
        void onContentComplete();
    }

    private final PlayerManager playerManager;
    private final PlayerStateHolder stateHolder;
    private final CompletionListener completionListener;
    private String source;
    private Map<String, String> sourceParams = new HashMap<>();
    private PlaylistItem loadOptions;
    private long lastPosition;
    private ManagedPlayer player;

    public ContentPlayer(PlayerManager playerManager, PlayerStateHolder stateHolder, CompletionListener completionListener) {
        this.playerManager = playerManager;
        this.stateHolder = stateHolder;
        this.completionListener = completionListener;
    }

    /**
     * Sets the source up on the shared player at the given position and plays it when autostart
     * is set; otherwise it waits PAUSED.
     */
    public void load(String source, boolean autostart, PlaylistItem loadOptions, Map<String, String> params, long positionMs) {
        this.source = source;
        this.loadOptions = loadOptions;
        this.sourceParams = params == null ? new HashMap<String, String>() : params;
        this.lastPosition = positionMs;
        player = playerManager.setupPlayer(source);
        player.seekTo(positionMs);
        player.setListener(new ManagedPlayer.Listener() {
            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady) {
                stateHolder.setState(playWhenReady ? PlayerState.PLAYING : PlayerState.PAUSED);
            }
        });
        stateHolder.setState(PlayerState.PAUSED);
        player.setPlayWhenReady(autostart);
    }

    /** Resumes content: on its own player if it still holds it, else reloaded at the last position. */
    public void play() {
        ManagedPlayer own = ownPlayer();
        if (own != null) {
            own.setPlayWhenReady(true);
        } else if (source != null) {
            load(source, true, loadOptions, sourceParams, lastPosition);
        }
    }

    /** Pauses content if it holds the shared player; an ad holding it is not touched. */
    public void pause() {
        ManagedPlayer own = ownPlayer();
        if (own != null) {
            own.setPlayWhenReady(false);
        }
    }

    /** The content has ended: the state becomes COMPLETE and the player is told. */
    public void complete() {
        ManagedPlayer own = ownPlayer();
        if (own != null) {
            lastPosition = own.getPosition();
            own.setListener(null);
            own.setPlayWhenReady(false);
        }
        stateHolder.setState(PlayerState.COMPLETE);
        if (completionListener != null) {
            completionListener.onContentComplete();
        }
    }

    /** Drops the content (the player is set up with something else or destroyed). */
    public void stop() {
        ManagedPlayer own = ownPlayer();
        if (own != null) {
            playerManager.release(true);
        }
        player = null;
        source = null;
        lastPosition = 0;
        stateHolder.setState(PlayerState.IDLE);
    }

    public String getSource() {
        return source;
    }

    public Map<String, String> getSourceParams() {
        return sourceParams;
    }

    public PlaylistItem getLoadOptions() {
        return loadOptions;
    }

    public long getPosition() {
        ManagedPlayer own = ownPlayer();
        if (own != null) {
            lastPosition = own.getPosition();
        }
        return lastPosition;
    }

    /** -1 while unknown (the stand-in reads no media; a test may set it on the ManagedPlayer). */
    public long getDuration() {
        ManagedPlayer own = ownPlayer();
        return own != null ? own.getDuration() : -1;
    }

    public boolean isLiveStream() {
        return false;
    }

    /** The content's progress source while content holds the shared player, else null. */
    @Override
    public g d() {
        return ownPlayer();
    }

    private ManagedPlayer ownPlayer() {
        if (player != null && player == playerManager.getPlayer() && !player.isReleased()) {
            return player;
        }
        return null;
    }
}
