// Stand-in for the JW Player SDK, which is not served here: only the members this app calls, plus
// a few for tests (marked below). A plain player view: it decodes and draws no video. It keeps the
// playlist, the current index, the fullscreen flag and a PlayerState (PlayerCore), and fires the
// listeners the app registers: an ad-schedule event each time a playlist item starts (posted to
// the main looper, so a listener added right after playlistItem()/play() still hears it),
// complete when an item ends, and fullscreen on setFullscreen. Nothing ends by itself: a test ends
// the current item with completeCurrentItem(); the player then starts the next item, as a
// playlist does.
// Ads: setup() creates the first commit's ImaAdsController (com.longtailvideo.jwplayer.ads).
// playAd(AdSource.IMA, tag) first runs the module's entitlement check (ads.a) with the licence key
// given to LicenseUtil, and hands the tag to the controller (scheduleTags) only when ads are
// allowed; with no licence key there is nothing to check and no ad. pauseAd() and onDestroy()
// reach the controller.
package com.longtailvideo.jwplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.longtailvideo.jwplayer.ads.ImaAdsController;
import com.longtailvideo.jwplayer.ads.ViewHierarchyListener;
import com.longtailvideo.jwplayer.ads.a;
import com.longtailvideo.jwplayer.ads.d;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.PlayerApi;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.core.content.ContentPlayer;
import com.longtailvideo.jwplayer.events.AdScheduleEvent;
import com.longtailvideo.jwplayer.events.CompleteEvent;
import com.longtailvideo.jwplayer.events.FullscreenEvent;
import com.longtailvideo.jwplayer.events.PlaylistItemEvent;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.license.LicenseUtil;
import com.longtailvideo.jwplayer.media.ads.AdSource;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JWPlayerView extends FrameLayout implements ContentPlayer.CompletionListener {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<VideoPlayerEvents.OnFullscreenListener> fullscreenListeners = new ArrayList<>();
    private final List<VideoPlayerEvents.OnCompleteListener> completeListeners = new ArrayList<>();
    private final List<AdvertisingEvents.OnAdScheduleListener> adScheduleListeners = new ArrayList<>();
    private final PlayerCore core = new PlayerCore(this);
    private final FrameLayout adContainer;

    private final List<PlaylistItem> playlist = new ArrayList<>();
    private int playlistIndex;
    private boolean fullscreen;
    private ImaAdsController adsController;
    private a entitlementCheck;

    public JWPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adContainer = new FrameLayout(context);
        addView(adContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public JWPlayerView(Context context, PlayerConfig config) {
        this(context, (AttributeSet) null);
        setup(config);
    }

    /**
     * Takes the configuration and its playlist (the player waits at the first item) and creates
     * the ads controller; an earlier controller is released.
     */
    public void setup(PlayerConfig config) {
        releaseAds();
        core.contentPlayer.stop();
        playlist.clear();
        if (config != null) {
            playlist.addAll(config.getPlaylist());
        }
        playlistIndex = 0;
        ImaSdkFactory factory = ImaSdkFactory.getInstance();
        adsController = new ImaAdsController(getContext(), factory, factory.createImaSdkSettings(),
                new d(core.contentPlayer), adContainer, new ViewHierarchyListener(), core.contentPlayer,
                core.playerManager, new com.longtailvideo.jwplayer.core.PlayerConfig(true), core.playerApi,
                core.eventBus, core);
    }

    /** Replaces the playlist by this one item; the player waits until play(). */
    public void load(PlaylistItem item) {
        core.contentPlayer.stop();
        playlist.clear();
        if (item != null) {
            playlist.add(item);
        }
        playlistIndex = 0;
    }

    /** Resumes a paused ad or item, or starts the current item when none has started. */
    public void play() {
        if (adsController != null && adsController.isPlayerReady()) {
            adsController.resumeAd();
            return;
        }
        if (playlist.isEmpty()) {
            return;
        }
        PlayerState state = getState();
        if (state == PlayerState.PAUSED) {
            core.contentPlayer.play();
        } else if (state == PlayerState.IDLE || state == PlayerState.COMPLETE) {
            startItem(playlistIndex);
        }
    }

    /** Pauses the content, and the ad if one is playing. */
    public void pause() {
        if (adsController != null && adsController.isPlayerReady()) {
            adsController.pauseAd();
        }
        core.contentPlayer.pause();
    }

    /** Jumps to the item at this index and starts it. An index outside the playlist is ignored. */
    public void playlistItem(int index) {
        if (index < 0 || index >= playlist.size()) {
            return;
        }
        startItem(index);
    }

    public int getPlaylistIndex() {
        return playlistIndex;
    }

    public List<PlaylistItem> getPlaylist() {
        return playlist;
    }

    public PlayerState getState() {
        return core.stateHolder.getState();
    }

    /**
     * Asks for an ad now. IMA tags only: the entitlement check (ads.a) runs with the licence key,
     * and the tag reaches the ads controller only if it answers that ads may play.
     */
    public void playAd(AdSource source, final String tag) {
        if (source != AdSource.IMA || adsController == null || tag == null || tag.isEmpty()) {
            return;
        }
        String licenseKey = LicenseUtil.getLicenseKey();
        if (licenseKey == null) {
            return;
        }
        if (entitlementCheck != null) {
            entitlementCheck.cancel(false);
        }
        final ImaAdsController controller = adsController;
        entitlementCheck = new a(new a.a_2() {
            @Override
            public void g(boolean canPlayAds) {
                if (canPlayAds && controller == adsController) {
                    controller.scheduleTags(tag);
                }
            }
        }, licenseKey);
        entitlementCheck.execute();
    }

    public void pauseAd() {
        if (adsController != null) {
            adsController.pauseAd();
        }
    }

    /** Enters or leaves fullscreen; the core reports the orientation, listeners hear the change. */
    public void setFullscreen(boolean fullscreen, boolean allowRotation) {
        if (this.fullscreen == fullscreen) {
            return;
        }
        this.fullscreen = fullscreen;
        core.reportFullscreen(fullscreen);
        FullscreenEvent event = new FullscreenEvent(fullscreen);
        for (VideoPlayerEvents.OnFullscreenListener listener : new ArrayList<>(fullscreenListeners)) {
            listener.onFullscreen(event);
        }
    }

    public boolean getFullscreen() {
        return fullscreen;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** Drops pending events, the entitlement check, the ads controller and the content. */
    public void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        releaseAds();
        core.contentPlayer.stop();
    }

    public void addOnFullscreenListener(VideoPlayerEvents.OnFullscreenListener listener) {
        fullscreenListeners.add(listener);
    }

    public void addOnCompleteListener(VideoPlayerEvents.OnCompleteListener listener) {
        completeListeners.add(listener);
    }

    public void addOnAdScheduleListener(AdvertisingEvents.OnAdScheduleListener listener) {
        adScheduleListeners.add(listener);
    }

    public void removeOnCompleteListener(VideoPlayerEvents.OnCompleteListener listener) {
        completeListeners.remove(listener);
    }

    public void removeOnAdScheduleListener(AdvertisingEvents.OnAdScheduleListener listener) {
        adScheduleListeners.remove(listener);
    }

    public void addOnPlaylistItemListener(VideoPlayerEvents.OnPlaylistItemListener listener) {
        core.eventBus.addPlaylistItemListener(listener);
    }

    /**
     * For tests (the stand-in plays nothing by itself): the current item plays to its end. The ads
     * loader is told the content is complete; if the answer holds a post-roll, it plays first and
     * the controller completes the content after it. Complete listeners hear it while
     * getPlaylistIndex() still names that item; then the next item starts, or, after the last one,
     * the player stays COMPLETE.
     */
    public void completeCurrentItem() {
        PlayerState state = getState();
        if (playlist.isEmpty() || state == PlayerState.IDLE || state == PlayerState.COMPLETE) {
            return;
        }
        if (adsController != null && adsController.adsLoader != null) {
            adsController.adsLoader.contentComplete();
            if (adsController.scheduler != null && adsController.scheduler.isPostRollFound()) {
                return;
            }
        }
        core.contentPlayer.complete();
    }

    /** For tests: the ads controller made at setup (null before setup and after onDestroy). */
    public ImaAdsController getAdsController() {
        return adsController;
    }

    /** For tests: what the ads module reported to the player (ad events, cue points, controls). */
    public PlayerApi getPlayerApi() {
        return core.playerApi;
    }

    /** The content player reports the end of the item: listeners hear it, then the next item starts. */
    @Override
    public void onContentComplete() {
        CompleteEvent event = new CompleteEvent();
        for (VideoPlayerEvents.OnCompleteListener listener : new ArrayList<>(completeListeners)) {
            listener.onComplete(event);
        }
        if (getState() == PlayerState.COMPLETE && playlistIndex < playlist.size() - 1) {
            startItem(playlistIndex + 1);
        }
    }

    private void startItem(int index) {
        playlistIndex = index;
        PlaylistItem item = playlist.get(index);
        core.contentPlayer.load(item.getFile(), true, item, new HashMap<String, String>(), 0);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                core.eventBus.firePlaylistItem(new PlaylistItemEvent(index));
                if (adsController != null && adsController.scheduler != null) {
                    adsController.scheduler.shouldWaitForAds();
                }
                AdScheduleEvent event = new AdScheduleEvent();
                for (AdvertisingEvents.OnAdScheduleListener listener : new ArrayList<>(adScheduleListeners)) {
                    listener.onAdSchedule(event);
                }
            }
        });
    }

    private void releaseAds() {
        if (entitlementCheck != null) {
            entitlementCheck.cancel(false);
            entitlementCheck = null;
        }
        if (adsController != null) {
            adsController.release();
            adsController = null;
        }
    }
}
