// Stand-in for the Google IMA SDK (interactive media ads), which is not served here: only the
// members the first commit's ads module and the stand-in player use.
// Makes the SDK's objects: settings, display containers and requests that keep what is set on
// them, and loaders that fetch the ad tag over HTTP (see StandInAdsLoader).
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * A single factory is made lazily under the class lock, and each create call returns a fresh
 * object. Requests keep extra parameters in a map, where a repeated key replaces the earlier
 * value.
 */
public class ImaSdkFactory {
    private static ImaSdkFactory instance;

    private ImaSdkFactory() {
    }

    public static synchronized ImaSdkFactory getInstance() {
        if (instance == null) {
            instance = new ImaSdkFactory();
        }
        return instance;
    }

    public ImaSdkSettings createImaSdkSettings() {
        return new ImaSdkSettings();
    }

    public AdDisplayContainer createAdDisplayContainer() {
        return new DisplayContainer();
    }

    public AdsRequest createAdsRequest() {
        return new Request();
    }

    /**
     * This stub ignores the context and the settings, whereas the IMA SDK applies the settings it
     * is given to the loader.
     */
    public AdsLoader createAdsLoader(Context context, ImaSdkSettings settings) {
        return new StandInAdsLoader();
    }

    private static final class DisplayContainer implements AdDisplayContainer {
        private VideoAdPlayer player;
        private ViewGroup container;

        @Override
        public void setPlayer(VideoAdPlayer player) {
            this.player = player;
        }

        @Override
        public VideoAdPlayer getPlayer() {
            return player;
        }

        @Override
        public void setAdContainer(ViewGroup container) {
            this.container = container;
        }

        @Override
        public ViewGroup getAdContainer() {
            return container;
        }
    }

    private static final class Request implements AdsRequest {
        private String adTagUrl;
        private AdDisplayContainer displayContainer;
        private ContentProgressProvider progressProvider;
        private final Map<String, String> extraParameters = new HashMap<>();

        @Override
        public void setAdTagUrl(String url) {
            this.adTagUrl = url;
        }

        @Override
        public String getAdTagUrl() {
            return adTagUrl;
        }

        @Override
        public void setAdDisplayContainer(AdDisplayContainer container) {
            this.displayContainer = container;
        }

        @Override
        public AdDisplayContainer getAdDisplayContainer() {
            return displayContainer;
        }

        @Override
        public void setContentProgressProvider(ContentProgressProvider provider) {
            this.progressProvider = provider;
        }

        @Override
        public ContentProgressProvider getContentProgressProvider() {
            return progressProvider;
        }

        @Override
        public void setExtraParameter(String key, String value) {
            extraParameters.put(key, value);
        }

        @Override
        public String getExtraParameter(String key) {
            return extraParameters.get(key);
        }
    }
}
