// Stand-in for the JW Player SDK's internals, which are not served here: only the members the
// first commit's ads module uses. Puts extra key/value parameters (may be null: none) on an IMA
// ads request.
package com.longtailvideo.jwplayer.utils;

import com.google.ads.interactivemedia.v3.api.AdsRequest;

import java.util.Map;

public final class ImaRequestHelper {
    private ImaRequestHelper() {
    }

    public static void applyParams(AdsRequest request, Map<String, String> params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            request.setExtraParameter(entry.getKey(), entry.getValue());
        }
    }
}
