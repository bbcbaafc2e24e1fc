// Stand-in for the Google IMA SDK (interactive media ads), which is not served here: only the
// members the first commit's ads module and the stand-in player use.
// The manager of one loaded response. It goes through the SDK's event order on the main looper:
//   init(): with a pre-roll, LOADED for its first ad; without one, CONTENT_RESUME_REQUESTED
//     (content may play) and the content progress is watched for the mid-roll cue points.
//   start() (after LOADED): CONTENT_PAUSE_REQUESTED (first ad of a break), the ad player is given
//     the media (loadAd, playAd), STARTED. The ad lasts its VAST Duration on the looper clock
//     (paused while the ad player is paused): then COMPLETED, the ad player is stopped, and the
//     next ad of the pod gets LOADED (it starts by itself once start() was called) or, after the
//     last, CONTENT_RESUME_REQUESTED. When no break is left to play: ALL_ADS_COMPLETED.
//   pause()/resume(): the ad player is paused/resumed; its callbacks give PAUSED/RESUMED (once).
//   A mid-roll break starts when the content progress reaches its cue point; the post-roll when
//   the loader is told contentComplete(). destroy() stops everything and drops the listeners.
// Nothing is drawn and no media is read.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.List;

final class StandInAdsManager implements AdsManager, VideoAdPlayer.VideoAdPlayerCallback {
    private static final long POLL_INTERVAL_MS = 250;

    private enum AdState { NONE, WAITING_FOR_START, PLAYING, PAUSED }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AdResponse response;
    private final boolean[] played;
    private final AdsRequest request;
    private final VideoAdPlayer player;
    private final List<AdEvent.AdEventListener> eventListeners = new ArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();

    private boolean initialized;
    private boolean started;
    private boolean destroyed;
    private boolean contentCompleted;
    private boolean allAdsCompleted;
    private int currentBreak = -1;
    private int adIndex;
    private AdState adState = AdState.NONE;
    private long remainingMs;
    private long segmentStartedAt;

    private final Runnable adEnd = new Runnable() {
        @Override
        public void run() {
            onAdEnded();
        }
    };

    private final Runnable progressWatch = new Runnable() {
        @Override
        public void run() {
            watchContentProgress();
        }
    };

    StandInAdsManager(AdResponse response, AdsRequest request) {
        this.response = response;
        this.played = new boolean[response.breaks.size()];
        this.request = request;
        this.player = request.getAdDisplayContainer().getPlayer();
    }

    @Override
    public List<Float> getAdCuePoints() {
        return response.cuePoints();
    }

    @Override
    public void init() {
        if (initialized || destroyed) {
            return;
        }
        initialized = true;
        player.addCallback(this);
        handler.post(new Runnable() {
            @Override
            public void run() {
                int preRoll = findBreak(true, false);
                if (preRoll >= 0) {
                    playBreak(preRoll);
                } else {
                    dispatch(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED, null);
                    afterBreak();
                }
            }
        });
    }

    @Override
    public void start() {
        if (destroyed) {
            return;
        }
        started = true;
        if (adState == AdState.WAITING_FOR_START) {
            beginCurrentAd();
        }
    }

    @Override
    public void pause() {
        if (!destroyed && adState == AdState.PLAYING) {
            player.pauseAd();
        }
    }

    @Override
    public void resume() {
        if (!destroyed && adState == AdState.PAUSED) {
            player.resumeAd();
        }
    }

    @Override
    public void destroy() {
        if (destroyed) {
            return;
        }
        if (adState == AdState.PLAYING || adState == AdState.PAUSED) {
            player.stopAd();
        }
        destroyed = true;
        adState = AdState.NONE;
        handler.removeCallbacksAndMessages(null);
        player.removeCallback(this);
        eventListeners.clear();
        errorListeners.clear();
    }

    @Override
    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    @Override
    public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.remove(listener);
    }

    @Override
    public void addAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.add(listener);
    }

    @Override
    public void removeAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.remove(listener);
    }

    /** From the loader: the content has ended; the post-roll plays, if there is one left. */
    void contentComplete() {
        if (destroyed) {
            return;
        }
        contentCompleted = true;
        if (!initialized) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (currentBreak >= 0) {
                    return;
                }
                int postRoll = findBreak(false, true);
                if (postRoll >= 0) {
                    playBreak(postRoll);
                } else {
                    completeAll();
                }
            }
        });
    }

    // VideoAdPlayer callbacks: the ad player reports its own play/pause/resume.

    @Override
    public void onPlay() {
    }

    @Override
    public void onPause() {
        if (destroyed || adState != AdState.PLAYING) {
            return;
        }
        handler.removeCallbacks(adEnd);
        remainingMs -= SystemClock.uptimeMillis() - segmentStartedAt;
        adState = AdState.PAUSED;
        dispatch(AdEvent.AdEventType.PAUSED, currentAd());
    }

    @Override
    public void onResume() {
        if (destroyed || adState != AdState.PAUSED) {
            return;
        }
        adState = AdState.PLAYING;
        segmentStartedAt = SystemClock.uptimeMillis();
        handler.postDelayed(adEnd, Math.max(0, remainingMs));
        dispatch(AdEvent.AdEventType.RESUMED, currentAd());
    }

    private void playBreak(int index) {
        handler.removeCallbacks(progressWatch);
        currentBreak = index;
        adIndex = 0;
        loadCurrentAd();
    }

    private void loadCurrentAd() {
        adState = AdState.WAITING_FOR_START;
        dispatch(AdEvent.AdEventType.LOADED, currentAd());
        if (started && !destroyed && adState == AdState.WAITING_FOR_START) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (adState == AdState.WAITING_FOR_START) {
                        beginCurrentAd();
                    }
                }
            });
        }
    }

    private void beginCurrentAd() {
        AdResponse.LinearAd ad = currentAd();
        adState = AdState.PLAYING;
        if (adIndex == 0) {
            dispatch(AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED, ad);
            if (destroyed) {
                return;
            }
        }
        player.loadAd(ad.getMediaUrl());
        player.playAd();
        remainingMs = ad.getDurationMs();
        segmentStartedAt = SystemClock.uptimeMillis();
        handler.postDelayed(adEnd, remainingMs);
        dispatch(AdEvent.AdEventType.STARTED, ad);
    }

    private void onAdEnded() {
        if (destroyed || adState != AdState.PLAYING) {
            return;
        }
        AdResponse.LinearAd ad = currentAd();
        adState = AdState.NONE;
        dispatch(AdEvent.AdEventType.COMPLETED, ad);
        if (destroyed) {
            return;
        }
        player.stopAd();
        adIndex++;
        if (adIndex < response.breaks.get(currentBreak).ads.size()) {
            loadCurrentAd();
            return;
        }
        played[currentBreak] = true;
        currentBreak = -1;
        dispatch(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED, null);
        if (!destroyed) {
            afterBreak();
        }
    }

    /** Ends the whole response if nothing is left to play, else watches for the next mid-roll. */
    private void afterBreak() {
        boolean midRollLeft = findBreak(false, false) >= 0;
        boolean postRollLeft = findBreak(false, true) >= 0;
        if ((!midRollLeft && !postRollLeft) || (contentCompleted && !postRollLeft)) {
            completeAll();
        } else if (contentCompleted) {
            playBreak(findBreak(false, true));
        } else if (midRollLeft) {
            handler.postDelayed(progressWatch, POLL_INTERVAL_MS);
        }
    }

    private void watchContentProgress() {
        if (destroyed || currentBreak >= 0) {
            return;
        }
        ContentProgressProvider provider = request.getContentProgressProvider();
        if (provider != null) {
            VideoProgressUpdate progress = provider.getContentProgress();
            if (progress != null && progress.getCurrentTime() >= 0) {
                for (int i = 0; i < played.length; i++) {
                    AdResponse.Break adBreak = response.breaks.get(i);
                    if (!played[i] && !adBreak.isPreRoll() && !adBreak.isPostRoll() && progress.getCurrentTime() >= adBreak.offset) {
                        playBreak(i);
                        return;
                    }
                }
            }
        }
        handler.postDelayed(progressWatch, POLL_INTERVAL_MS);
    }

    private void completeAll() {
        if (allAdsCompleted) {
            return;
        }
        allAdsCompleted = true;
        handler.removeCallbacks(progressWatch);
        dispatch(AdEvent.AdEventType.ALL_ADS_COMPLETED, null);
    }

    /** The first unplayed break: the pre-roll, the post-roll, or (both false) a mid-roll. */
    private int findBreak(boolean preRoll, boolean postRoll) {
        for (int i = 0; i < played.length; i++) {
            AdResponse.Break adBreak = response.breaks.get(i);
            if (played[i]) {
                continue;
            }
            if (preRoll ? adBreak.isPreRoll() : postRoll ? adBreak.isPostRoll() : !adBreak.isPreRoll() && !adBreak.isPostRoll()) {
                return i;
            }
        }
        return -1;
    }

    private AdResponse.LinearAd currentAd() {
        if (currentBreak < 0) {
            return null;
        }
        return response.breaks.get(currentBreak).ads.get(adIndex);
    }

    private void dispatch(final AdEvent.AdEventType type, final Ad ad) {
        if (destroyed) {
            return;
        }
        AdEvent event = new AdEvent() {
            @Override
            public AdEventType getType() {
                return type;
            }

            @Override
            public Ad getAd() {
                return ad;
            }
        };
        for (AdEvent.AdEventListener listener : new ArrayList<>(eventListeners)) {
            if (destroyed) {
                return;
            }
            listener.onAdEvent(event);
        }
    }
}
