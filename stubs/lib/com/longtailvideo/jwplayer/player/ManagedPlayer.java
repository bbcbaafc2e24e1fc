// Stand-in for the JW Player SDK's internals, which are not served here: only the members the
// first commit's ads module and the stand-in player use. The shared media engine, as a clock:
// it decodes and draws nothing. It holds a source; while it is told to play, its position runs
// with SystemClock.uptimeMillis() (the Robolectric clock in tests), up to the duration when one
// is known (setDuration; -1 = unknown, as no media is read). Its owner hears play/pause changes.
package com.longtailvideo.jwplayer.player;

import android.os.SystemClock;

public class ManagedPlayer implements g {
    public interface Listener {
        void onPlayWhenReadyChanged(boolean playWhenReady);
    }

    private final String source;
    private boolean playWhenReady;
    private long basePosition;
    private long startedAt;
    private long duration = -1;
    private boolean released;
    private Listener listener;

    public ManagedPlayer(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (released || this.playWhenReady == playWhenReady) {
            return;
        }
        if (playWhenReady) {
            startedAt = SystemClock.uptimeMillis();
        } else {
            basePosition = getPosition();
        }
        this.playWhenReady = playWhenReady;
        if (listener != null) {
            listener.onPlayWhenReadyChanged(playWhenReady);
        }
    }

    public long getPosition() {
        long position = basePosition;
        if (playWhenReady) {
            position += SystemClock.uptimeMillis() - startedAt;
        }
        if (duration >= 0 && position > duration) {
            position = duration;
        }
        return position;
    }

    public void seekTo(long positionMs) {
        basePosition = Math.max(0, positionMs);
        startedAt = SystemClock.uptimeMillis();
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long durationMs) {
        this.duration = durationMs;
    }

    /** Stops the clock and drops the listener; a released player ignores play requests. */
    public void release() {
        basePosition = getPosition();
        playWhenReady = false;
        released = true;
        listener = null;
    }

    public boolean isReleased() {
        return released;
    }

    @Override
    public long d() {
        return source == null ? -1 : getPosition();
    }

    @Override
    public long e() {
        return duration;
    }
}
