// Stand-in for the Google IMA SDK (interactive media ads), which is not served here: only the
// members the first commit's ads module and the stand-in player use.
// The loader: requestAds() fetches the ad tag URL over HTTP on a background thread and answers
// on the main looper, never synchronously: an AdsManager for the breaks read from the VAST or
// VMAP (AdResponse), or an AdErrorEvent with the matching code (bad or missing URL or no ad
// player: INVALID_ARGUMENTS; no connection: ADS_REQUEST_NETWORK_ERROR; error status:
// FAILED_TO_REQUEST_ADS; unreadable XML: UNKNOWN_AD_RESPONSE; a VAST with no playable ad:
// VAST_EMPTY_RESPONSE). Listeners removed before the answer arrives do not hear it.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

final class StandInAdsLoader implements AdsLoader {
    private static final ExecutorService FETCHER = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "ima-ads-loader");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
    private final List<AdsLoadedListener> loadedListeners = new ArrayList<>();
    private final List<StandInAdsManager> managers = new ArrayList<>();

    @Override
    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    @Override
    public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.remove(listener);
    }

    @Override
    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    @Override
    public void removeAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.remove(listener);
    }

    @Override
    public void requestAds(final AdsRequest request) {
        final String url = request.getAdTagUrl();
        AdDisplayContainer container = request.getAdDisplayContainer();
        if (container == null || container.getPlayer() == null) {
            answer(request, null, new AdError(AdError.AdErrorCode.INVALID_ARGUMENTS, "Ad display container with a video ad player required"));
            return;
        }
        FETCHER.execute(new Runnable() {
            @Override
            public void run() {
                AdResponse response = null;
                AdError error = null;
                try {
                    response = AdResponse.load(url);
                } catch (AdError e) {
                    error = e;
                } catch (RuntimeException e) {
                    error = new AdError(AdError.AdErrorCode.INTERNAL_ERROR, "Ad response failed: " + e);
                }
                answer(request, response, error);
            }
        });
    }

    private void answer(final AdsRequest request, final AdResponse response, final AdError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    AdErrorEvent event = new AdErrorEvent() {
                        @Override
                        public AdError getError() {
                            return error;
                        }
                    };
                    for (AdErrorEvent.AdErrorListener listener : new ArrayList<>(errorListeners)) {
                        listener.onAdError(event);
                    }
                    return;
                }
                final StandInAdsManager manager = new StandInAdsManager(response, request);
                managers.add(manager);
                AdsManagerLoadedEvent event = new AdsManagerLoadedEvent() {
                    @Override
                    public AdsManager getAdsManager() {
                        return manager;
                    }
                };
                for (AdsLoadedListener listener : new ArrayList<>(loadedListeners)) {
                    listener.onAdsManagerLoaded(event);
                }
            }
        });
    }

    @Override
    public void contentComplete() {
        for (StandInAdsManager manager : new ArrayList<>(managers)) {
            manager.contentComplete();
        }
    }
}
