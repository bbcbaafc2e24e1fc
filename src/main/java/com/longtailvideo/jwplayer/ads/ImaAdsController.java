/*
 * Runs IMA ads around a content player. A scheduler, picked from the advertising type, calls
 * `playAd`, which builds a fresh `AdPlayer`, reporter, display container and ads request, then
 * starts a new `AdsLoader` request. The ads manager may arrive before or after `beginAdBreak`. The
 * `adsLoaded` and `pendingInit` flags make sure `init` runs once either way. While a break is
 * active, ad events are reported as JSON through `AdDataReporter` and also drive the content: a
 * pause request saves the source, params and position and releases the managed player, and a
 * resume request or an ad error resumes or reloads it. `release` detaches every listener and drops
 * the per-request objects.
 */
package com.longtailvideo.jwplayer.ads;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.longtailvideo.jwplayer.core.PlayerApi;
import com.longtailvideo.jwplayer.core.PlayerConfig;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.core.content.ContentPlayer;
import com.longtailvideo.jwplayer.core.events.PlayerEventBus;
import com.longtailvideo.jwplayer.media.ads.AdPosition;
import com.longtailvideo.jwplayer.media.ads.AdvertisingBase;
import com.longtailvideo.jwplayer.media.ads.VMAPAdvertising;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.player.ManagedPlayer;
import com.longtailvideo.jwplayer.player.PlayerManager;
import com.longtailvideo.jwplayer.utils.ImaRequestHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImaAdsController implements AdsLoader.AdsLoadedListener {
    private static final String TAG = "ImaAdsController";
    private final Context context;
    public final ContentPlayer contentPlayer;
    private final PlayerConfig configuration;
    private final ViewHierarchyListener hierarchyListener;
    /**
     * Decided at each content pause request. When false, `resumeContentPlayback` ends the break
     * but does not restart content.
     */
    private boolean resumeContent = true;
    private final PlayerManager playerHandler;
    private final PlayerEventBus eventBus;
    private final ImaSdkSettings imaSettings;
    private final ImaSdkFactory imaFactory;
    public final AdListenerRegistry adCallback;
    /**
     * Replaced on every ad request. The previous loader's listeners are removed first.
     */
    public AdsLoader adsLoader;
    private AdsManager adsManager;
    /**
     * Set when the manager arrived before any break began, so that `beginAdBreak` can call `init`
     * directly.
     */
    private boolean adsLoaded;
    /**
     * Gates the event listener and makes `beginAdBreak` run only once until `resetState` clears
     * it.
     */
    private boolean adsActive;
    /**
     * Set when a break began before the manager arrived, so that `onAdsManagerLoaded` calls `init`
     * itself.
     */
    private boolean pendingInit;
    private AdDataReporter adReporter;
    private AdsRequest adsRequest;
    private final ViewGroup adContainer;
    private final ContentProgressProvider2 progressProvider;
    private AdPlayer adPlayer;
    public AdScheduler scheduler;
    final PlayerApi playerApi;
    /**
     * When false, a content pause saves nothing and content is always resumed afterwards.
     */
    boolean trackPosition = true;
    /**
     * The three saved fields below are filled by `saveContentState` and used by
     * `resumeContentPlayback` to reload content where it stopped.
     */
    private Map<String, String> savedParams;
    private String savedContentSource;
    private long savedPosition;

    public ImaAdsController(Context context, ImaSdkFactory sdkFactory, ImaSdkSettings sdkSettings, ContentProgressProvider2 progressProvider, ViewGroup adContainer, ViewHierarchyListener hierarchyListener, final ContentPlayer contentPlayer, PlayerManager playerHandler, final PlayerConfig configuration, PlayerApi playerApi, PlayerEventBus eventBus, AdListenerRegistry adCallback) {
        this.context = context;
        this.imaSettings = sdkSettings;
        this.imaFactory = sdkFactory;
        this.adContainer = adContainer;
        this.progressProvider = progressProvider;
        this.hierarchyListener = hierarchyListener;
        this.contentPlayer = contentPlayer;
        this.playerHandler = playerHandler;
        this.configuration = configuration;
        this.playerApi = playerApi;
        this.eventBus = eventBus;
        this.adCallback = adCallback;
        // The listener is installed once here. It is reset before each request and on `release`.
        if (this.hierarchyListener != null) {
            this.adContainer.setOnHierarchyChangeListener(this.hierarchyListener);
        }
    }

    /**
     * The old scheduler is unregistered first so it stops reacting to player events. VMAP
     * advertising gets a playlist-driven scheduler; any other type gets one tied to content
     * progress and the given position handler.
     */
    public final void startScheduling(AdvertisingBase advertising, List<PlaylistItem> playlist, Handler contentPositionHandler) {
        if (this.scheduler != null) {
            this.scheduler.unregister();
        }
        if (advertising instanceof VMAPAdvertising) {
            this.scheduler = new PlaylistAdScheduler(this, this.eventBus);
        } else {
            this.scheduler = new ContentAdScheduler(this, this.progressProvider, this.contentPlayer, this.eventBus, contentPositionHandler);
        }
        this.scheduler.setAdvertising(advertising, playlist);
    }

    /**
     * Tag scheduling needs no `setAdvertising` call; the tags are handed to the new scheduler
     * directly.
     */
    public final void scheduleTags(String... tags) {
        if (this.scheduler != null) {
            this.scheduler.unregister();
        }
        this.scheduler = new TagAdScheduler(this, tags);
    }

    /**
     * The content is paused and the break reported before `init`. A second call during the same
     * break is ignored.
     */
    public final void beginAdBreak() {
        if (this.adsActive) {
            return;
        }
        this.adsActive = true;
        this.contentPlayer.pause();
        this.playerApi.onAdBreakStart();
        if (this.adsLoaded) {
            this.adsManager.init();
        } else {
            // `onAdsManagerLoaded` sees this flag and calls `init` when the manager arrives.
            this.pendingInit = true;
        }
    }

    public final boolean isPlayerReady() {
        return this.adPlayer != null && this.adPlayer.ready;
    }

    public final void pauseAd() {
        // Pause and resume requests are dropped until an ad player exists and reports ready.
        if (this.adsManager != null && isPlayerReady()) {
            this.adsManager.pause();
        }
    }

    public final void resumeAd() {
        if (this.adsManager != null && isPlayerReady()) {
            this.adsManager.resume();
        }
    }

    public final void setCuePoints(List<Float> cuePoints) {
        this.playerApi.setCuePoints(cuePoints);
    }

    /**
     * Listeners are removed before the manager is destroyed. Clearing `progressProvider.adPlayer`
     * keeps the progress provider from pointing at the released player.
     */
    public final void release() {
        if (this.adsLoader != null) {
            this.adsLoader.contentComplete();
            this.adsLoader.removeAdErrorListener(this.adErrorListener);
            this.adsLoader.removeAdsLoadedListener(this);
        }
        if (this.adsManager != null) {
            this.adsManager.removeAdEventListener(this.adEventListener);
            this.adsManager.removeAdErrorListener(this.adErrorListener);
            this.adsManager.destroy();
            this.adsManager = null;
        }
        if (this.hierarchyListener != null) {
            this.hierarchyListener.reset();
        }
        if (this.scheduler != null) {
            this.scheduler.unregister();
            this.scheduler = null;
        }
        if (this.adPlayer != null) {
            this.adPlayer.release();
            this.adPlayer = null;
        }
        if (this.adsRequest != null) {
            this.adsRequest.setContentProgressProvider(null);
            this.adsRequest = null;
        }
        if (this.progressProvider != null) {
            this.progressProvider.adPlayer = null;
        }
    }

    protected final void playAd(String tag, AdPosition adPosition, String offset) {
        playAdWithParams(tag, adPosition, offset, null);
    }

    /**
     * `resetState` runs first, so the previous manager and ad player are destroyed before the new
     * ones are built. The request event is reported before the ads request is sent.
     */
    protected final void playAdWithParams(String tag, AdPosition adPosition, String offset, @Nullable Map<String, String> adLog) {
        resetState();
        this.adPlayer = new AdPlayer(this.playerHandler, this.playerApi);
        this.adReporter = new AdDataReporter(tag, this.playerApi, this.adPlayer);
        this.adReporter.reportPosition(adPosition, offset);
        AdDisplayContainer displayContainer = this.imaFactory.createAdDisplayContainer();
        displayContainer.setPlayer(this.adPlayer);
        displayContainer.setAdContainer(this.adContainer);
        this.adsRequest = this.imaFactory.createAdsRequest();
        this.adsRequest.setAdTagUrl(tag);
        this.adsRequest.setAdDisplayContainer(displayContainer);
        // The progress provider is given the new ad player before it is attached to the request.
        this.progressProvider.adPlayer = this.adPlayer;
        this.adsRequest.setContentProgressProvider(this.progressProvider);
        ImaRequestHelper.applyParams(this.adsRequest, adLog);
        // Detaching the old loader's listeners keeps its callbacks from reaching this controller
        // once the new loader takes over.
        releaseAdsLoader();
        this.adsLoader = this.imaFactory.createAdsLoader(this.context, this.imaSettings);
        this.adsLoader.addAdErrorListener(this.adErrorListener);
        this.adsLoader.addAdsLoadedListener(this);
        this.adsLoader.requestAds(this.adsRequest);
    }

    private void releaseAdsLoader() {
        if (this.adsLoader != null) {
            this.adsLoader.removeAdErrorListener(this.adErrorListener);
            this.adsLoader.removeAdsLoadedListener(this);
            this.adsLoader = null;
        }
    }

    @Override // com.google.ads.interactivemedia.v3.api.AdsLoader.AdsLoadedListener
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        this.adsManager = adsManagerLoadedEvent.getAdsManager();
        this.adsManager.addAdErrorListener(this.adErrorListener);
        this.adsManager.addAdEventListener(this.adEventListener);
        this.scheduler.collectCuePoints(this.adsManager.getAdCuePoints());
        if (this.pendingInit) {
            this.adsManager.init();
        } else {
            this.adsLoaded = true;
        }
    }

    /**
     * `TextUtils.equals` treats two null sources as equal.
     */
    private boolean isSameContent() {
        return TextUtils.equals(this.playerHandler.getCurrentSource(), this.contentPlayer.getSource());
    }

    /**
     * The listener has two switches. The first reports the event to `PlayerApi`; the second drives
     * the manager and the content. Every event, LOADED included, is ignored while no break is
     * active.
     */
    private final AdEvent.AdEventListener adEventListener = new AdEvent.AdEventListener() {
        @Override // com.google.ads.interactivemedia.v3.api.AdEvent.AdEventListener
        public final void onAdEvent(AdEvent adEvent) {
            AdEvent.AdEventType type = adEvent.getType();
            if (!ImaAdsController.this.adsActive) {
                return;
            }
            AdDataReporter adDataReporter = ImaAdsController.this.adReporter;
            switch (adEvent.getType()) {
                case LOG:
                    break;
                case CLICKED:
                    adDataReporter.playerApi.onAdClick(adDataReporter.buildEventJson(adEvent.getAd(), null));
                    break;
                case STARTED:
                    adDataReporter.currentAd = adEvent.getAd();
                    adDataReporter.playerApi.onAdImpression(adDataReporter.buildEventJson(adEvent.getAd(), null));
                    adDataReporter.reportStarted(adEvent.getAd());
                    break;
                case SKIPPED:
                    adDataReporter.currentAd = null;
                    adDataReporter.playerApi.onAdSkipped(adDataReporter.buildEventJson(adEvent.getAd(), null));
                    break;
                case PAUSED:
                    adDataReporter.playerApi.onAdPause(adDataReporter.buildEventJson(adEvent.getAd(), AdDataReporter.stateChange("PLAYING", "PAUSED")));
                    break;
                case RESUMED:
                    adDataReporter.playerApi.onAdPlay(adDataReporter.buildEventJson(adEvent.getAd(), AdDataReporter.stateChange("PAUSED", "PLAYING")));
                    break;
                case COMPLETED:
                    adDataReporter.currentAd = null;
                    adDataReporter.reportCompleted(adEvent.getAd());
                    break;
                case CONTENT_RESUME_REQUESTED:
                    if (adDataReporter.currentAd != null) {
                        adDataReporter.reportCompleted(adDataReporter.currentAd);
                        adDataReporter.currentAd = null;
                        break;
                    }
                    break;
            }
            // The second switch uses the type read before the `adsActive` check.
            switch (type) {
                case LOADED:
                    // The manager is started only once IMA reports the ad as loaded.
                    ImaAdsController.this.adsManager.start();
                    return;
                case CONTENT_PAUSE_REQUESTED:
                    if (ImaAdsController.this.trackPosition) {
                        ImaAdsController.this.saveContentState();
                        long duration = ImaAdsController.this.contentPlayer.getDuration();
                        // Content is resumed afterwards unless it had already reached its end
                        ImaAdsController.this.resumeContent = duration < 0 || ImaAdsController.this.savedPosition < duration - 1000 || ImaAdsController.this.contentPlayer.isLiveStream() || ImaAdsController.this.scheduler.isReady();
                    } else {
                        ImaAdsController.this.resumeContent = true;
                    }
                    // The managed player is released while the ad plays; the source and position
                    // were saved above so the content can be reloaded later.
                    ImaAdsController.this.playerHandler.release(true);
                    if (ImaAdsController.this.configuration.hasControls()) {
                        ImaAdsController.this.playerApi.setControlsVisible(false);
                        return;
                    }
                    return;
                case CONTENT_RESUME_REQUESTED:
                    // Content restarts only when the scheduler is ready. Controls stay hidden if a
                    // content scheduler still has an ad waiting.
                    if (ImaAdsController.this.scheduler.isReady()) {
                        ImaAdsController.this.resumeContentPlayback();
                    }
                    if ((ImaAdsController.this.scheduler instanceof ContentAdScheduler) && ((ContentAdScheduler) ImaAdsController.this.scheduler).hasPendingAd()) {
                        return;
                    }
                    ImaAdsController.this.resumeContentIfNeeded();
                    return;
                case RESUMED:
                    // After the resume is reported, the ad player is also told to resume.
                    ImaAdsController.this.adPlayer.resumeAd();
                    return;
                // `rotateState` moves the found flags into the pending flags. With
                // `PlaylistAdScheduler`, found is then false, so `complete` is called exactly when
                // the finished manager had a post-roll cue.
                case ALL_ADS_COMPLETED:
                    if (ImaAdsController.this.adsManager != null) {
                        ImaAdsController.this.adsManager.destroy();
                        ImaAdsController.this.adsManager = null;
                    }
                    ImaAdsController.this.scheduler.rotateState();
                    if (!ImaAdsController.this.scheduler.isPostRollFound() && ImaAdsController.this.scheduler.isPostRollPending()) {
                        ImaAdsController.this.contentPlayer.complete();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * IMA error codes are mapped to reported codes. Network and request failures become 301 and an
     * unknown ad response becomes 101. Internal, unknown, invalid-argument and no-tracking errors
     * keep 900, and every other code passes through IMA's own number.
     */
    private final AdErrorEvent.AdErrorListener adErrorListener = new AdErrorEvent.AdErrorListener() {
        @Override // com.google.ads.interactivemedia.v3.api.AdErrorEvent.AdErrorListener
        public final void onAdError(AdErrorEvent adErrorEvent) {
            AdDataReporter adDataReporter = ImaAdsController.this.adReporter;
            int errorNumber = 900;
            switch (adErrorEvent.getError().getErrorCode()) {
                case ADS_REQUEST_NETWORK_ERROR:
                case FAILED_TO_REQUEST_ADS:
                    errorNumber = 301;
                    break;
                case UNKNOWN_AD_RESPONSE:
                    errorNumber = 101;
                    break;
                case INTERNAL_ERROR:
                case UNKNOWN_ERROR:
                case INVALID_ARGUMENTS:
                case PLAYLIST_NO_CONTENT_TRACKING:
                    break;
                default:
                    errorNumber = adErrorEvent.getError().getErrorCodeNumber();
                    break;
            }
            String errorCode = String.valueOf(errorNumber);
            String errorMessage = "Ad Error: " + adErrorEvent.getError().getMessage();
            Map<String, String> map = new HashMap<>();
            map.put("id", "-1");
            map.put("message", errorMessage);
            map.put("code", errorCode);
            adDataReporter.playerApi.onAdError(adDataReporter.buildEventJson(null, map));
            // The scheduler is notified and the controls are restored before the content state is
            // examined.
            ImaAdsController.this.scheduler.onPlayerReady();
            Log.e(ImaAdsController.TAG, "Ad Error: " + adErrorEvent.getError().getMessage());
            ImaAdsController.this.resumeContentIfNeeded();
            ManagedPlayer player = ImaAdsController.this.playerHandler.getPlayer();
            PlayerState state = ImaAdsController.this.playerApi.getPlayerStateHolder().getState();
            // If content was buffering or playing, the code either reports a failed break (when
            // there is no source) or saves the state and resumes. Otherwise, if the managed player
            // still holds the same content, playback continues when its position is past zero. At
            // position zero, the break is marked active, so `beginAdBreak` returns early until the
            // next `resetState`.
            if (state == PlayerState.BUFFERING || state == PlayerState.PLAYING) {
                if (ImaAdsController.this.contentPlayer.getSource() == null) {
                    ImaAdsController.this.playerApi.onAdBreakFailed();
                    return;
                }
                ImaAdsController.this.saveContentState();
                if (ImaAdsController.this.scheduler.isReady()) {
                    ImaAdsController.this.resumeContentPlayback();
                }
            } else if (state != PlayerState.COMPLETE && player != null && ImaAdsController.this.isSameContent()) {
                if (player.getPosition() > 0) {
                    player.setPlayWhenReady(true);
                } else {
                    ImaAdsController.this.adsActive = true;
                }
            }
        }
    };

    /**
     * Clears the break flags and the saved position, but keeps the saved source and params. It
     * also destroys the manager and ad player from the previous request.
     */
    private void resetState() {
        if (this.hierarchyListener != null) {
            this.hierarchyListener.reset();
        }
        this.adsActive = false;
        this.pendingInit = false;
        this.adsLoaded = false;
        this.savedPosition = 0L;
        if (this.adsLoader != null) {
            this.adsLoader.contentComplete();
        }
        if (this.adsManager != null) {
            this.adsManager.destroy();
            this.adsManager = null;
        }
        if (this.adPlayer != null) {
            this.adPlayer.release();
            this.adPlayer = null;
        }
    }

    private void saveContentState() {
        this.savedContentSource = this.contentPlayer.getSource();
        this.savedParams = this.contentPlayer.getSourceParams();
        this.savedPosition = this.contentPlayer.getPosition();
    }

    /**
     * Pre-roll completion is reported only when the scheduler has a pre-roll pending. The saved
     * source is refreshed from the content player. If the managed player already holds that
     * source, it simply resumes; otherwise the content is reloaded at the saved position with the
     * saved params. With no source, or when `resumeContent` is false, only the break end is
     * reported.
     */
    private void resumeContentPlayback() {
        if (this.scheduler.isPreRollPending()) {
            this.playerApi.onPrerollComplete();
        }
        this.playerApi.setResumingContent(true);
        this.playerApi.onAdBreakEnd();
        this.savedContentSource = this.contentPlayer.getSource();
        if (this.savedContentSource != null && this.resumeContent) {
            ManagedPlayer player = this.playerHandler.getPlayer();
            if (player != null && isSameContent()) {
                player.setPlayWhenReady(true);
                notifyAdFinished();
                return;
            }
            if (player != null) {
                this.playerHandler.release(true);
            }
            this.contentPlayer.load(this.savedContentSource, true, this.contentPlayer.getLoadOptions(), this.savedParams, this.savedPosition);
            notifyAdFinished();
        }
    }

    /**
     * Only control visibility is restored, and only when the configuration has controls.
     */
    private void resumeContentIfNeeded() {
        if (this.configuration.hasControls()) {
            this.playerApi.setControlsVisible(true);
        }
    }

    private void notifyAdFinished() {
        // `adCallback` may be null, in which case nothing is notified.
        if (this.adCallback != null) {
            this.adCallback.onAdsFinished();
        }
    }
}
