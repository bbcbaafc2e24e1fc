/*
 * Turns ad events into JSON strings and hands them to the matching `PlayerApi` callbacks. The
 * constructor writes itself into the `AdPlayer`'s `reporter` field, so the player and this
 * reporter point at each other. Every JSON object takes its `position` and `duration` from that
 * `AdPlayer`'s current progress. When an `Ad` is given, creative and pod details are added, and
 * any extra string properties are merged last.
 */
package com.longtailvideo.jwplayer.ads;

import android.support.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.longtailvideo.jwplayer.core.PlayerApi;
import com.longtailvideo.jwplayer.media.ads.AdPosition;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDataReporter {
    private final String tag;
    private final AdPlayer progressProvider;
    public final PlayerApi playerApi;
    /**
     * Last ad that sent STARTED. The controller's event listener clears it on SKIPPED or
     * COMPLETED, so a later CONTENT_RESUME_REQUESTED can still report completion for an ad that
     * never sent COMPLETED.
     */
    Ad currentAd;

    AdDataReporter(String tag, PlayerApi playerApi, AdPlayer progressProvider) {
        this.tag = tag;
        this.playerApi = playerApi;
        this.progressProvider = progressProvider;
        // Back-reference used by the `AdPlayer`. Each `AdPlayer` gets exactly one reporter,
        // because the controller builds a new pair for every ad request.
        progressProvider.reporter = this;
    }

    public final void reportPosition(AdPosition position, String offset) {
        Map<String, String> adDataMap = new HashMap<>();
        // `Locale.US` keeps the lowercasing independent of the device locale. Without it, a
        // Turkish locale would turn "I" into a dotless i.
        adDataMap.put("adposition", position.toString().toLowerCase(Locale.US));
        adDataMap.put("offset", offset.toLowerCase(Locale.US));
        // Passing a null ad leaves out all creative and pod fields, so this request event carries
        // only the common fields and the two properties above.
        String data = buildEventJson(null, adDataMap);
        this.playerApi.onAdRequest(data);
    }

    final void reportCompleted(Ad ad) {
        String data = buildEventJson(ad, null);
        this.playerApi.onAdComplete(data);
    }

    final void reportStarted(Ad ad) {
        String data = buildEventJson(ad, stateChange("IDLE", "PLAYING"));
        this.playerApi.onAdPlay(data);
    }

    /**
     * The result is always a JSON string; `ad` and `additionalProperties` may each be null. Extra
     * properties are written after the ad fields, so a key present in both ends up with the map's
     * value.
     */
    public final String buildEventJson(@Nullable Ad ad, @Nullable Map<String, String> additionalProperties) {
        VideoProgressUpdate progress = this.progressProvider.getAdProgress();
        JSONObject j = new JSONObject();
        try {
            j.put("client", "googima");
            j.put("tag", tag);
            j.put("position", progress.getCurrentTime());
            j.put("duration", progress.getDuration());
            if (ad != null) {
                // Keeps only the media type before the first slash, so "video/mp4" gives "video".
                String creativeType = ad.getContentType().replaceAll("/.*", "");
                String adLinearity = ad.isLinear() ? "linear" : "non-linear";
                j.put("creativetype", creativeType);
                j.put("linear", adLinearity);
                j.put("adtitle", ad.getTitle());
                String adPosition;
                // Pod index -1 maps to "post" and 0 maps to "pre". Any other index, for example 2,
                // maps to "mid".
                switch (ad.getAdPodInfo().getPodIndex()) {
                    case -1:
                        adPosition = "post";
                        break;
                    case 0:
                        adPosition = "pre";
                        break;
                    default:
                        adPosition = "mid";
                        break;
                }
                j.put("adposition", adPosition);
                j.put("sequence", ad.getAdPodInfo().getAdPosition());
                j.put("podCount", ad.getAdPodInfo().getTotalAds());
                j.put("universalAdIdRegistry", ad.getUniversalAdIdRegistry());
                j.put("universalAdIdValue", ad.getUniversalAdIdValue());
                j.put("adsystem", ad.getAdSystem());
            }
            if (additionalProperties != null) {
                putAll(j, additionalProperties);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return j.toString();
    }

    /**
     * `put` overwrites a key already in `j`, which is what lets these values take precedence over
     * the ad fields.
     */
    private static void putAll(JSONObject j, Map<String, String> values) throws JSONException {
        for (Map.Entry<String, String> next : values.entrySet()) {
            j.put(next.getKey(), next.getValue());
        }
    }

    /**
     * Returns a new mutable map with just `oldstate` and `newstate`, for example IDLE to PLAYING
     * when an ad starts.
     */
    static Map<String, String> stateChange(String from, String to) {
        Map<String, String> stateData = new HashMap<>();
        stateData.put("oldstate", from);
        stateData.put("newstate", to);
        return stateData;
    }
}
