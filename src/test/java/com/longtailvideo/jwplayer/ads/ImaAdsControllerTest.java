/*
 * Runs ImaAdsController and its VMAP scheduler as the player would, against ad tags served by the
 * in-process backend, and checks the ad events the controller reports to the PlayerApi. Rig wires
 * the controller to one shared PlayerStateHolder, PlayerManager, event bus and ContentPlayer, and
 * reads events back from their stored form: a method name, optionally followed by a space and
 * JSON. Host.idleFor moves the main looper's clock for ad and content time, while Host.await waits
 * in real time for backend replies. ManagerEvents is handed to the controller as its loaded ads
 * manager, so a test can raise errors and events directly.
 */
package com.longtailvideo.jwplayer.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.gson.JsonParser;
import com.longtailvideo.jwplayer.core.PlayerApi;
import com.longtailvideo.jwplayer.core.PlayerConfig;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.core.PlayerStateHolder;
import com.longtailvideo.jwplayer.core.content.ContentPlayer;
import com.longtailvideo.jwplayer.core.events.PlayerEventBus;
import com.longtailvideo.jwplayer.events.PlaylistItemEvent;
import com.longtailvideo.jwplayer.media.ads.AdBreak;
import com.longtailvideo.jwplayer.media.ads.Advertising;
import com.longtailvideo.jwplayer.media.ads.AdvertisingException;
import com.longtailvideo.jwplayer.media.ads.VMAPAdvertising;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.player.PlayerManager;
import com.renvovik.pratibha.Host;
import com.renvovik.pratibha.server.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The ads controller and its VMAP scheduler, driven as the player drives them, against the backend's ad tags. */
@RunWith(RobolectricTestRunner.class)
public class ImaAdsControllerTest {

    /** The player's side of the controller, built from the player SDK's parts. */
    private static final class Rig {
        /**
         * State, API, players and content share this one holder, so state assertions see what the
         * controller and the content set.
         */
        final PlayerStateHolder state = new PlayerStateHolder();
        final PlayerApi api = new PlayerApi(state);
        final PlayerManager players = new PlayerManager();
        final PlayerEventBus bus = new PlayerEventBus();
        final ContentPlayer content = new ContentPlayer(players, state, null);
        final ImaAdsController controller;
        final String video;

        /**
         * Loads the backend's video into the content player, so each test starts with a content
         * source in place.
         */
        Rig(BackendServer server) {
            Context context = RuntimeEnvironment.getApplication();
            ImaSdkFactory factory = ImaSdkFactory.getInstance();
            // No hierarchy listener: the controller takes it as optional.
            controller = new ImaAdsController(context, factory, factory.createImaSdkSettings(), new d(content),
                    new FrameLayout(context), null, content, players, new PlayerConfig(true), api, bus, null);
            video = server.url() + "media/video-leaves.mp4";
            content.load(video, true, new PlaylistItem(video), new HashMap<String, String>(), 0);
        }

        /**
         * A bare method name yields an empty JSONObject; matching on the name plus a space keeps a
         * name from matching a longer one that starts with it, such as onAdBreak against
         * onAdBreakStart.
         */
        List<JSONObject> events(String method) throws Exception {
            List<JSONObject> found = new ArrayList<>();
            for (String event : api.getAdEvents()) {
                if (event.equals(method)) {
                    found.add(new JSONObject());
                } else if (event.startsWith(method + " ")) {
                    found.add(new JSONObject(event.substring(method.length() + 1)));
                }
            }
            return found;
        }

        /**
         * Wraps the checked JSON exception so count can be used inside the BooleanSupplier lambdas
         * given to Host.await.
         */
        int count(String method) {
            try {
                return events(method).size();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * Throws IndexOutOfBoundsException when no event of that method has been reported.
         */
        JSONObject last(String method) throws Exception {
            List<JSONObject> found = events(method);
            return found.get(found.size() - 1);
        }
    }

    @Test
    public void vmapBreaksComeFromItsCuePointsAndThePostRollCompletesTheContent() throws Exception {
        BackendServer server = Host.backend();
        Rig rig = new Rig(server);
        String vmap = server.url() + "ads/2.xml";
        // Uses an empty playlist and a main-looper handler; after this call the controller's
        // scheduler field holds the scheduler the test drives.
        rig.controller.startScheduling(new VMAPAdvertising(vmap), new ArrayList<PlaylistItem>(), new Handler(Looper.getMainLooper()));
        AdScheduler scheduler = rig.controller.scheduler;
        try {
            // Handing the VMAP scheduler a plain list of breaks must throw AdvertisingException
            // with this exact message.
            scheduler.setAdvertising(new Advertising(Collections.singletonList(new AdBreak("pre", vmap))), null);
            fail("a schedule of breaks is not a VMAP");
        } catch (AdvertisingException e) {
            assertEquals("ImaPlaylistScheduler can only schedule VMAPs", e.getMessage());
        }

        // Each playlist item requests the VMAP; the player then asks whether content must wait.
        rig.bus.firePlaylistItem(new PlaylistItemEvent(0));
        // The request carries the VMAP's address as tag, unknown as adposition and an empty
        // offset, since no single break is asked for.
        JSONObject request = rig.last("onAdRequest");
        assertEquals(vmap, request.getString("tag"));
        assertEquals("unknown", request.getString("adposition"));
        assertEquals("", request.getString("offset"));
        // Asking twice must still open only one break, as the single onAdBreakStart shows; content
        // stays paused while the pre-roll loads.
        assertTrue(scheduler.shouldWaitForAds());
        assertTrue(scheduler.shouldWaitForAds());
        assertEquals(1, rig.count("onAdBreakStart"));
        assertEquals(PlayerState.PAUSED, rig.state.getState());

        // Waits in real time for the backend's VMAP; its cue points come back in seconds (one at
        // 30) and it holds a post-roll. Once the pre-roll shows, content no longer waits and the
        // controls are hidden.
        Host.await(() -> rig.count("onAdImpression") == 1);
        assertEquals("pre", rig.last("onAdImpression").getString("adposition"));
        assertEquals(Collections.singletonList(30f), rig.api.getCuePoints());
        assertTrue(scheduler.isPostRollFound());
        assertFalse(scheduler.shouldWaitForAds());
        assertFalse(rig.api.areControlsVisible());

        // Ten seconds of looper time let the pre-roll finish, after which the content source is
        // back in the player, playing, with controls shown.
        Host.idleFor(10000);
        assertEquals(rig.video, rig.players.getCurrentSource());
        assertEquals(PlayerState.PLAYING, rig.state.getState());
        assertTrue(rig.api.areControlsVisible());

        // The mid-roll starts when content reaches 30 s; content resumes where it stopped.
        Host.idleFor(31000);
        assertEquals(2, rig.count("onAdImpression"));
        assertEquals("mid", rig.last("onAdImpression").getString("adposition"));
        Host.idleFor(5000);
        assertEquals(rig.video, rig.players.getCurrentSource());
        // Content must resume where the mid-roll cut in, between 30000 and 35000 ms, not from the
        // start.
        long position = rig.content.getPosition();
        assertTrue("content resumed at " + position, position >= 30000 && position < 35000);

        // The content ends: the post-roll plays, then the controller completes the content.
        rig.controller.adsLoader.contentComplete();
        Host.idleFor(300);
        assertEquals("post", rig.last("onAdImpression").getString("adposition"));
        Host.idleFor(10000);
        assertEquals(3, rig.count("onAdComplete"));
        assertEquals(PlayerState.COMPLETE, rig.state.getState());
        // The flags are reset for the next item: found is cleared, and pre- and post-roll are both
        // pending again.
        assertFalse(scheduler.isPostRollFound());
        assertTrue(scheduler.isPostRollPending());
        assertTrue(scheduler.isPreRollPending());

        // The next item starts and the player is given a VMAP tag with a pre-roll, two mid-rolls and a
        // post-roll. The tag replaces the VMAP scheduler: new playlist items no longer request the VMAP.
        server.data("ads").add(new JsonParser().parse("{\"id\": \"4\", \"type\": \"vmap\", \"breaks\": [{\"offset\": \"start\", \"ad\": \"1\"},"
                + " {\"offset\": \"00:00:10\", \"ad\": \"3\"}, {\"offset\": \"00:00:20\", \"ad\": \"3\"}, {\"offset\": \"end\", \"ad\": \"1\"}]}"));
        rig.content.load(rig.video, true, new PlaylistItem(rig.video), new HashMap<String, String>(), 0);
        // Events before this index belong to the first item, so only later ones are counted below.
        int from = rig.api.getAdEvents().size();
        String tag = server.url() + "ads/4.xml";
        // Scheduling a tag takes over from the VMAP scheduler, so the next playlist item requests
        // tag 4 instead of the earlier VMAP.
        rig.controller.scheduleTags(tag);
        rig.bus.firePlaylistItem(new PlaylistItemEvent(0));
        assertEquals(tag, rig.last("onAdRequest").getString("tag"));
        // The count runs over all events, so 4 means the three earlier impressions plus this
        // item's pre-roll; 40 s of looper time then covers both mid-rolls.
        Host.await(() -> rig.count("onAdImpression") == 4);
        Host.idleFor(40000);
        rig.controller.adsLoader.contentComplete();
        Host.idleFor(10300);
        assertEquals(PlayerState.COMPLETE, rig.state.getState());
        Map<String, Integer> counts = new HashMap<>();
        for (String event : rig.api.getAdEvents().subList(from, rig.api.getAdEvents().size())) {
            // The first word of each event string is its method name.
            counts.merge(event.split(" ")[0], 1, Integer::sum);
        }
        // For this item: one request and one break start, four ads each with impression, play,
        // complete and break end, and one pre-roll complete.
        Map<String, Integer> expected = new HashMap<>();
        expected.put("onAdRequest", 1);
        expected.put("onAdBreakStart", 1);
        expected.put("onAdImpression", 4);
        expected.put("onAdPlay", 4);
        expected.put("onAdComplete", 4);
        expected.put("onPrerollComplete", 1);
        expected.put("onAdBreakEnd", 4);
        assertEquals(expected, counts);
    }

    /** The controller after the backend failed a tag it does not have (404), asked at the start of the content. */
    private static Rig afterMissingTag() {
        BackendServer server = Host.backend();
        Rig rig = new Rig(server);
        // Content is paused as soon as the tag is scheduled, before the backend answers; the
        // helper then waits for exactly one onAdError.
        rig.controller.scheduleTags(server.url() + "ads/404.xml");
        assertEquals(PlayerState.PAUSED, rig.state.getState());
        Host.await(() -> rig.count("onAdError") == 1);
        return rig;
    }

    /** Stands in for the loader's answer, so the test can raise the manager's errors and events itself. */
    private static final class ManagerEvents implements AdsManager {
        /**
         * Listeners the controller adds through the methods below are kept here, so error() and
         * event() can call each one directly.
         */
        final List<AdEvent.AdEventListener> eventListeners = new ArrayList<>();
        final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();

        /**
         * Passes a loaded event whose manager is this object, so the controller attaches its
         * listeners here.
         */
        ManagerEvents(ImaAdsController controller) {
            controller.onAdsManagerLoaded(() -> this);
        }

        /**
         * Every registered error listener gets an event whose error has the given code and a
         * message naming it.
         */
        void error(AdError.AdErrorCode code) {
            AdError error = new AdError(code, "failed with " + code);
            for (AdErrorEvent.AdErrorListener listener : errorListeners) {
                listener.onAdError(() -> error);
            }
        }

        /**
         * Every registered event listener gets an event of that type and ad; the ad may be null,
         * as with CONTENT_RESUME_REQUESTED below.
         */
        void event(AdEvent.AdEventType type, Ad ad) {
            for (AdEvent.AdEventListener listener : eventListeners) {
                listener.onAdEvent(new AdEvent() {
                    @Override
                    public AdEventType getType() {
                        return type;
                    }

                    @Override
                    public Ad getAd() {
                        return ad;
                    }
                });
            }
        }

        /**
         * Playback calls do nothing, so only the events the test raises move the controller.
         */
        @Override public void init() { }
        @Override public void start() { }
        @Override public void pause() { }
        @Override public void resume() { }
        @Override public void destroy() { }
        @Override public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) { errorListeners.add(listener); }
        @Override public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) { errorListeners.remove(listener); }
        @Override public void addAdEventListener(AdEvent.AdEventListener listener) { eventListeners.add(listener); }
        @Override public void removeAdEventListener(AdEvent.AdEventListener listener) { eventListeners.remove(listener); }
        /**
         * No cue points, as a new empty list on each call.
         */
        @Override public List<Float> getAdCuePoints() { return new ArrayList<>(); }
    }

    @Test
    public void adErrorsAreReportedWithThePlayersCodesAndContentGoesOn() throws Exception {
        Rig rig = afterMissingTag();
        JSONObject error = rig.last("onAdError");
        // The 404 is reported under code 301 with id -1, and a message starting with Ad Error: .
        assertEquals("301", error.getString("code"));
        assertEquals("-1", error.getString("id"));
        assertTrue(error.getString("message").startsWith("Ad Error: "));
        // The content plays on and the break is closed.
        assertEquals(PlayerState.PLAYING, rig.state.getState());
        assertFalse(rig.api.isAdBreakActive());
        assertTrue(rig.api.areControlsVisible());

        ManagerEvents manager = new ManagerEvents(rig.controller);
        // Each IMA error code and the player code it is expected to be reported as; four different
        // IMA codes all map to 900.
        Map<AdError.AdErrorCode, String> codes = new HashMap<>();
        codes.put(AdError.AdErrorCode.ADS_REQUEST_NETWORK_ERROR, "301");
        codes.put(AdError.AdErrorCode.UNKNOWN_AD_RESPONSE, "101");
        codes.put(AdError.AdErrorCode.INTERNAL_ERROR, "900");
        codes.put(AdError.AdErrorCode.UNKNOWN_ERROR, "900");
        codes.put(AdError.AdErrorCode.INVALID_ARGUMENTS, "900");
        codes.put(AdError.AdErrorCode.PLAYLIST_NO_CONTENT_TRACKING, "900");
        codes.put(AdError.AdErrorCode.VAST_EMPTY_RESPONSE, "1009");
        // Each error must leave the latest onAdError carrying the mapped code; the IMA code's name
        // is the assertion message.
        for (Map.Entry<AdError.AdErrorCode, String> code : codes.entrySet()) {
            manager.error(code.getKey());
            assertEquals(code.getKey().toString(), code.getValue(), rig.last("onAdError").getString("code"));
        }

        // Playing with no content source: the break is reported as failed.
        rig.content.stop();
        rig.state.setState(PlayerState.PLAYING);
        manager.error(AdError.AdErrorCode.FAILED_TO_REQUEST_ADS);
        List<String> events = rig.api.getAdEvents();
        assertEquals("onAdBreakFailed", events.get(events.size() - 1));
    }

    @Test
    public void anAdThatNeverCompletedIsReportedCompleteOnceWhenContentResumes() throws Exception {
        Rig rig = afterMissingTag();
        ManagerEvents manager = new ManagerEvents(rig.controller);
        Ad ad = new Ad() {
            @Override public String getContentType() { return "video/mp4"; }
            @Override public boolean isLinear() { return true; }
            @Override public String getTitle() { return "Kit"; }
            @Override public AdPodInfo getAdPodInfo() {
                return new AdPodInfo() {
                    @Override public int getPodIndex() { return 0; }
                    @Override public int getAdPosition() { return 1; }
                    @Override public int getTotalAds() { return 1; }
                };
            }
            @Override public String getUniversalAdIdRegistry() { return "unknown"; }
            @Override public String getUniversalAdIdValue() { return "unknown"; }
            @Override public String getAdSystem() { return "Kit Ads"; }
        };
        // An ad that started but never sent COMPLETED is expected to be reported complete when
        // content resumes, with the started ad's data such as its title; the second resume request
        // must not report it again.
        manager.event(AdEvent.AdEventType.STARTED, ad);
        manager.event(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED, null);
        manager.event(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED, null);
        assertEquals(1, rig.count("onAdComplete"));
        assertEquals("Kit", rig.last("onAdComplete").getString("adtitle"));
    }
}
