package com.renvovik.pratibha.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.ads.ImaAdsController;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.renvovik.pratibha.Host;
import com.renvovik.pratibha.JwPlayer.SubscribeVideoPlaylistActivity;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.SplashActivity;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.model.SubcriberTopicVideosModel;
import com.renvovik.pratibha.api.model.SubscriberTopicsModel;
import com.renvovik.pratibha.api.request.SubscribeVideosRequest;
import com.renvovik.pratibha.server.BackendServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A subscribed video whose ad tag the backend serves: the entitlement (licence) server refuses ads, so
 * the video plays without one; behind that check, the player's ads controller plays the tag's ad and
 * resumes the video.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribedVideoAdsTest {
    private static final String ASHA = "9876543210";

    @Before
    public void seed() {
        Host.backend().reset();
    }

    @Test
    public void refusedEntitlementPlaysTheVideoWithoutAdAndTheControllerPlaysTheTagsAdBehindIt() throws Exception {
        BackendServer server = Host.backend();
        Context app = RuntimeEnvironment.getApplication();
        String token = Host.signIn(ASHA);

        // The app's start hands the player the licence key the server gives.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.await(() -> {
            Host.idleFor(200);
            return Host.started(splash) != null;
        });

        // Asha's subscribed topics of course 1, as the course screen fetches them, and its tap on the first video.
        SubscribeVideosRequest request = new SubscribeVideosRequest();
        request.setCourseId(1);
        request.setPlan_id("1");
        request.setStart(0);
        List<SubscriberTopicsModel> topics = Client.getClient(app).create(WebApis.class)
                .getVideoOfSubscribeAlacart(token, request).execute().body().getData();
        SubcriberTopicVideosModel video = topics.get(0).getVideo().get(0);
        String tag = video.getAdvData().getXmlFilename();
        assertEquals(server.url() + "ads/1.xml", tag);
        Intent intent = new Intent(app, SubscribeVideoPlaylistActivity.class);
        intent.putExtra("subscribedvideo", (Serializable) topics);
        intent.putExtra("rowId", 0);
        intent.putExtra("rowItemPosition", 0);
        intent.putExtra("planid", "1");
        intent.putExtra("courseName", "Young Scientists");
        ActivityController<SubscribeVideoPlaylistActivity> screen = Robolectric.buildActivity(SubscribeVideoPlaylistActivity.class, intent).setup();
        JWPlayerView player = screen.get().findViewById(R.id.jwplayerSubscribed);

        // The video's ad is asked for; the entitlement check refuses it.
        ThreadPoolExecutor checks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        Host.await(() -> server.requests().contains("GET /entitlements/.json") && checks.getActiveCount() == 0);
        Host.idleFor(2000);
        assertEquals(PlayerState.PLAYING, player.getState());
        assertEquals(video.getMedia(), player.getPlaylist().get(player.getPlaylistIndex()).getFile());
        assertTrue(player.getPlayerApi().getAdEvents().isEmpty());
        assertFalse(server.requests().contains("GET /ads/1.xml"));

        // Behind the check: the player hands the tag to its ads controller.
        ImaAdsController ads = player.getAdsController();
        ads.scheduleTags(tag);
        Host.await(ads::isPlayerReady);
        assertFalse(player.getPlayerApi().areControlsVisible());

        // Leaving the screen pauses the ad; back on it, play resumes the ad.
        screen.pause();
        assertEquals(PlayerState.PAUSED, player.getState());
        assertEquals("PAUSED", last(events(player, "onAdPause")).getString("newstate"));
        screen.resume();
        player.play();
        JSONObject resumed = last(events(player, "onAdPlay"));
        assertEquals("PAUSED", resumed.getString("oldstate"));
        assertEquals("PLAYING", resumed.getString("newstate"));

        // The 10 s ad ends: completed once, the break ends and the video goes on from where it stopped.
        Host.idleFor(10000);
        assertEquals(1, events(player, "onAdComplete").size());
        assertTrue(player.getPlayerApi().getAdEvents().contains("onAdBreakEnd"));
        assertFalse(ads.isPlayerReady());
        assertTrue(player.getPlayerApi().areControlsVisible());
        assertEquals(PlayerState.PLAYING, player.getState());
        assertEquals(video.getMedia(), ads.contentPlayer.getSource());
        long position = ads.contentPlayer.getPosition();
        assertTrue("video resumed at " + position, position >= 2000 && position < 10000);
    }

    private static List<JSONObject> events(JWPlayerView player, String method) {
        List<JSONObject> found = new ArrayList<>();
        for (String event : player.getPlayerApi().getAdEvents()) {
            if (event.startsWith(method + " ")) {
                try {
                    found.add(new JSONObject(event.substring(method.length() + 1)));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return found;
    }

    private static JSONObject last(List<JSONObject> events) {
        return events.get(events.size() - 1);
    }
}
