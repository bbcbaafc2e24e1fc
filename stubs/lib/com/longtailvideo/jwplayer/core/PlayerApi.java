// Stand-in for the JW Player SDK's internals, which are not served here: only the members the
// first commit's ads module uses. The ads module reports to the player through this: ad breaks,
// cue points, controls, and each ad event as a JSON string. The app listens to none of the
// public ad events these would feed, so the stand-in keeps them in order (getAdEvents(), each
// entry "<method> <json>", e.g. "onAdPlay {...}"), and keeps the cue points, the controls flag
// and whether an ad break is running. It also hands out the player's state holder.
package com.longtailvideo.jwplayer.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayerApi {
    private final PlayerStateHolder stateHolder;
    private final List<String> adEvents = new ArrayList<>();
    private List<Float> cuePoints = new ArrayList<>();
    private boolean controlsVisible = true;
    private boolean adBreakActive;

    public PlayerApi(PlayerStateHolder stateHolder) {
        this.stateHolder = stateHolder;
    }

    public PlayerStateHolder getPlayerStateHolder() {
        return stateHolder;
    }

    public void onAdBreakStart() {
        adBreakActive = true;
        record("onAdBreakStart", null);
    }

    public void onAdBreakEnd() {
        adBreakActive = false;
        record("onAdBreakEnd", null);
    }

    public void onAdBreakFailed() {
        adBreakActive = false;
        record("onAdBreakFailed", null);
    }

    public void onPrerollComplete() {
        record("onPrerollComplete", null);
    }

    public void setCuePoints(List<Float> cuePoints) {
        this.cuePoints = new ArrayList<>(cuePoints);
    }

    public void onAdRequest(String json) {
        record("onAdRequest", json);
    }

    public void onAdImpression(String json) {
        record("onAdImpression", json);
    }

    public void onAdPlay(String json) {
        record("onAdPlay", json);
    }

    public void onAdPause(String json) {
        record("onAdPause", json);
    }

    public void onAdClick(String json) {
        record("onAdClick", json);
    }

    public void onAdSkipped(String json) {
        record("onAdSkipped", json);
    }

    public void onAdComplete(String json) {
        record("onAdComplete", json);
    }

    public void onAdError(String json) {
        record("onAdError", json);
    }

    public void setControlsVisible(boolean visible) {
        controlsVisible = visible;
    }

    /** The stand-in player has nothing that waits for content to resume, so the flag is not kept. */
    public void setResumingContent(boolean resumingContent) {
    }

    /** For the stand-in player: an ad listener of the player (AdListenerRegistry) was told. */
    public void onAdsFinished() {
        record("onAdsFinished", null);
    }

    private void record(String method, String json) {
        adEvents.add(json == null ? method : method + " " + json);
    }

    public List<String> getAdEvents() {
        return Collections.unmodifiableList(adEvents);
    }

    public List<Float> getCuePoints() {
        return Collections.unmodifiableList(cuePoints);
    }

    public boolean areControlsVisible() {
        return controlsVisible;
    }

    public boolean isAdBreakActive() {
        return adBreakActive;
    }
}
