// Stand-in for the JW Player SDK's internals, which are not served here. The player core behind
// the stand-in JWPlayerView: the state holder, the PlayerApi the ads module reports to, the shared
// player (PlayerManager), the content player, the event bus, and the core's message channel
// (core.m) with the b.l reporter made on it (orientation on fullscreen changes). It is also the
// ads module's AdListenerRegistry (told when content resumes after a break).
package com.longtailvideo.jwplayer;

import com.longtailvideo.jwplayer.ads.AdListenerRegistry;
import com.longtailvideo.jwplayer.b.l;
import com.longtailvideo.jwplayer.core.PlayerApi;
import com.longtailvideo.jwplayer.core.PlayerStateHolder;
import com.longtailvideo.jwplayer.core.content.ContentPlayer;
import com.longtailvideo.jwplayer.core.events.PlayerEventBus;
import com.longtailvideo.jwplayer.core.m;
import com.longtailvideo.jwplayer.player.PlayerManager;

final class PlayerCore implements AdListenerRegistry {
    final PlayerStateHolder stateHolder = new PlayerStateHolder();
    final PlayerApi playerApi = new PlayerApi(stateHolder);
    final PlayerManager playerManager = new PlayerManager();
    final PlayerEventBus eventBus = new PlayerEventBus();
    final m messages = new m();
    final l deviceReporter = new l();
    final ContentPlayer contentPlayer;

    PlayerCore(ContentPlayer.CompletionListener completionListener) {
        deviceReporter.a = messages;
        contentPlayer = new ContentPlayer(playerManager, stateHolder, completionListener);
    }

    /** Fullscreen plays in landscape (orientation 1), otherwise portrait (0). */
    void reportFullscreen(boolean fullscreen) {
        deviceReporter.a(fullscreen ? 1 : 0);
    }

    @Override
    public void onAdsFinished() {
        playerApi.onAdsFinished();
    }
}
