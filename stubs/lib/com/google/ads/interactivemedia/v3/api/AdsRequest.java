// Stand-in for the Google IMA SDK (interactive media ads), which is not served here: only the
// members the first commit's ads module and the stand-in player use.
// One ad request: the ad tag URL, the display container, the content progress provider and extra
// parameters.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

public interface AdsRequest {
    void setAdTagUrl(String url);

    String getAdTagUrl();

    void setAdDisplayContainer(AdDisplayContainer container);

    AdDisplayContainer getAdDisplayContainer();

    /** May be null: the manager then watches no content progress. */
    void setContentProgressProvider(ContentProgressProvider provider);

    ContentProgressProvider getContentProgressProvider();

    void setExtraParameter(String key, String value);

    String getExtraParameter(String key);
}
