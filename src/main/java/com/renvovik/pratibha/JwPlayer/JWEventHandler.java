package com.renvovik.pratibha.JwPlayer;

import android.widget.TextView;

import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.events.CompleteEvent;
import com.longtailvideo.jwplayer.events.FullscreenEvent;
import com.longtailvideo.jwplayer.events.PlaylistItemEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;

/**
 * Writes the player's events into a status TextView, one line each: an item starting, an item
 * played to its end, and fullscreen switched on or off. The screens keep the handler in a field
 * and never call it; it works through the listeners it registers.
 */
public class JWEventHandler implements VideoPlayerEvents.OnCompleteListener,
        VideoPlayerEvents.OnFullscreenListener, VideoPlayerEvents.OnPlaylistItemListener {

    private final JWPlayerView mPlayerView;
    private final TextView mOutput;

    public JWEventHandler(JWPlayerView playerView, TextView output) {
        mPlayerView = playerView;
        mOutput = output;
        playerView.addOnCompleteListener(this);
        playerView.addOnFullscreenListener(this);
        playerView.addOnPlaylistItemListener(this);
    }

    private void updateOutput(String line) {
        if (mOutput.getText().length() > 0) {
            mOutput.append("\n");
        }
        mOutput.append(line);
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent event) {
        updateOutput("Playing item " + (event.getIndex() + 1));
    }

    @Override
    public void onComplete(CompleteEvent event) {
        updateOutput("Completed item " + (mPlayerView.getPlaylistIndex() + 1));
    }

    @Override
    public void onFullscreen(FullscreenEvent event) {
        updateOutput("Fullscreen " + (event.getFullscreen() ? "on" : "off"));
    }
}
