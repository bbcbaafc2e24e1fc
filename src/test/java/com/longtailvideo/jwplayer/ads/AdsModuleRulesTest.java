/*
 * Checks rules of the ads module that mostly need no ad server: how break offsets become
 * milliseconds and sort, which values the class l passes to its listener, when content progress is
 * reported, how entitlement answers map to a yes or no, and what the ad event JSON holds. Each
 * test first calls Host.backend(), which starts the in-process backend once and points the
 * base-URL system properties, jwplayer.entitlement_url among them, at it. The ad helper builds the
 * IMA Ad and AdPodInfo objects the JSON test needs, with fixed titles and ids.
 */
package com.longtailvideo.jwplayer.ads;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.longtailvideo.jwplayer.b.l;
import com.longtailvideo.jwplayer.core.PlayerApi;
import com.longtailvideo.jwplayer.core.PlayerStateHolder;
import com.longtailvideo.jwplayer.core.m;
import com.longtailvideo.jwplayer.media.ads.AdBreak;
import com.longtailvideo.jwplayer.media.ads.AdPosition;
import com.longtailvideo.jwplayer.player.g;
import com.longtailvideo.jwplayer.player.PlayerManager;
import com.renvovik.pratibha.Host;
import com.renvovik.pratibha.server.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The ads module's own rules: break offsets, the core's device messages, progress, entitlement, event JSON. */
@RunWith(RobolectricTestRunner.class)
public class AdsModuleRulesTest {

    /**
     * Wraps the offset in a fresh break with a placeholder tag and returns what calculateOffset
     * makes of it for content of durationMs; the duration only matters for percentages, so the
     * other cases pass 0.
     */
    private static long offset(String offset, long durationMs) {
        return new ImaAdBreak(new AdBreak(offset, "tag")).calculateOffset(durationMs);
    }

    @Test
    public void breakOffsetsAreReadInMillisecondsAndSortPreFirstPostLast() {
        Host.backend();
        // The expected sentinels are -1 for a pre-roll, -2 for a post-roll whatever the case of
        // the word, and -3 for text that cannot be read.
        assertEquals(-1, offset("pre", 0));
        assertEquals(-2, offset("POST", 0));
        // A percentage is taken of the duration: 25% of 120000 ms is 30000 ms.
        assertEquals(30000, offset("25%", 120000));
        // Timecodes are hours:minutes:seconds with an optional fraction, so 00:01:30.5 is 90 s
        // plus 500 ms, 90500.
        assertEquals(90000, offset("00:01:30", 0));
        assertEquals(90500, offset("00:01:30.5", 0));
        assertEquals(3600250, offset("01:00:00.250", 0));
        // A bare number is seconds with an optional fraction, so 1.25 gives 1250 and 10 gives
        // 10000.
        assertEquals(1250, offset("1.25", 0));
        assertEquals(1500, offset("1.5", 0));
        assertEquals(10000, offset("10", 0));
        // A fractional percentage and junk after a timecode are expected to give -3, like plain
        // letters; the offset string is the assertion message, so a failure names its case.
        for (String unreadable : new String[]{"abc", "50.5%", "00:01:30x500"}) {
            assertEquals(unreadable, -3, offset(unreadable, 120000));
        }

        // Every break is given an offset for 100000 ms of content before sorting, so 50% stands at
        // 50000 ms, between the 30 s break and the post-roll.
        List<ImaAdBreak> breaks = new ArrayList<>();
        for (String at : new String[]{"post", "30", "pre", "10", "50%"}) {
            ImaAdBreak adBreak = new ImaAdBreak(new AdBreak(at, "tag-" + at));
            adBreak.calculateOffset(100000);
            breaks.add(adBreak);
        }
        // Though the post-roll's value (-2) is below the others, it is expected last and the
        // pre-roll first, with the timed breaks in ascending order between them.
        Collections.sort(breaks);
        List<String> order = new ArrayList<>();
        for (ImaAdBreak adBreak : breaks) {
            order.add(adBreak.adBreak.getOffset());
        }
        assertEquals(Arrays.asList("pre", "10", "30", "50%", "post"), order);
        // The new break here never went through calculateOffset, and comparing against it is
        // expected to throw rather than order it.
        try {
            breaks.get(0).compareTo(new ImaAdBreak(new AdBreak("20", "tag")));
            fail("a break whose offset was not worked out cannot be ordered");
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void coreGetsOnlyValidDeviceValues() {
        Host.backend();
        // Collects each JSON string the reporter hands to its listener, in call order.
        final List<String> sent = new ArrayList<>();
        l reporter = new l();
        reporter.a = new m() {
            @Override
            public void a(String json) {
                sent.add(json);
            }
        };
        // Only these three accepted calls should reach the listener; the two rejected calls below
        // throw IllegalArgumentException naming the value and send nothing, as the list check
        // confirms.
        reporter.b(3);
        reporter.a(true);
        reporter.a(false);
        try {
            reporter.a(2);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Invalid Orientation supplied: 2", e.getMessage());
        }
        try {
            reporter.b(4);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Invalid Connection Type supplied: 4", e.getMessage());
        }
        assertEquals(Arrays.asList("{\"cx\":3}", "{\"cs\":1}", "{\"cs\":0}"), sent);
        // With no listener set, an accepted call must still return without throwing.
        reporter.a = null;
        reporter.a(1);
    }

    @Test
    public void contentProgressIsNotReadyWhileAnAdHoldsThePlayer() {
        Host.backend();
        // One-element arrays let the anonymous source and the supplier lambda read values the test
        // changes later.
        final long[] position = {4000};
        // The source reports a position the test can move, through d(), and a fixed 60000 through
        // e().
        final g source = new g() {
            @Override
            public long d() {
                return position[0];
            }

            @Override
            public long e() {
                return 60000;
            }
        };
        final boolean[] hasSource = {true};
        // The supplier gives the source or null, so the test can take the source away.
        d progress = new d(() -> hasSource[0] ? source : null);
        AdPlayer adPlayer = new AdPlayer(new PlayerManager(), new PlayerApi(new PlayerStateHolder()));
        progress.adPlayer = adPlayer;

        VideoProgressUpdate update = progress.getContentProgress();
        // Milliseconds from the source come back in seconds: 4000 as 4 and 60000 as 60.
        assertEquals(4f, update.getCurrentTime(), 0.001f);
        assertEquals(60f, update.getDuration(), 0.001f);
        // While an ad is loaded in the ad player, content progress is expected to be the NOT_READY
        // constant itself, not an update at zero.
        adPlayer.loadAd("http://ads.test/ad.mp4");
        assertSame(VideoProgressUpdate.VIDEO_TIME_NOT_READY, progress.getContentProgress());
        adPlayer.stopAd();
        assertEquals(4f, progress.getContentProgress().getCurrentTime(), 0.001f);
        // A negative position, or no source at all, also gives NOT_READY.
        position[0] = -1;
        assertSame(VideoProgressUpdate.VIDEO_TIME_NOT_READY, progress.getContentProgress());
        hasSource[0] = false;
        assertSame(VideoProgressUpdate.VIDEO_TIME_NOT_READY, progress.getContentProgress());
    }

    @Test
    public void entitlementIsTheServersCanPlayAdsAndAnyFailureAllowsAds() {
        BackendServer server = Host.backend();
        // The backend's answer for key-7 yields false, and the lookup is expected as a GET of
        // /entitlements/<token>.json.
        assertEquals(Collections.singletonList(false), check("key-7"));
        assertTrue(server.requests().contains("GET /entitlements/key-7.json"));

        // The property is saved and restored in finally so the changed address does not outlive
        // this test.
        String setting = System.getProperty("jwplayer.entitlement_url");
        try {
            // An address that answers 404, then one that answers XML instead of JSON.
            System.setProperty("jwplayer.entitlement_url", server.url() + "ads/#TOKEN#.xml");
            // Both failures, a 404 and a body that is not JSON, must come out as true, allowing
            // ads.
            assertEquals(Collections.singletonList(true), check("99"));
            assertEquals(Collections.singletonList(true), check("1"));
        } finally {
            System.setProperty("jwplayer.entitlement_url", setting);
        }
    }

    /**
     * Runs one lookup through a with a callback that records its answer, then pumps the main
     * looper through Host.await, for up to 15 s, until an answer arrives; returning the list lets
     * the test assert exactly one answer.
     */
    private static List<Boolean> check(String token) {
        final List<Boolean> answers = new ArrayList<>();
        new a(answers::add, token).execute();
        Host.await(() -> !answers.isEmpty());
        return answers;
    }

    @Test
    public void adEventJsonDescribesTheAdItsPodAndProgress() throws Exception {
        Host.backend();
        PlayerApi api = new PlayerApi(new PlayerStateHolder());
        PlayerManager players = new PlayerManager();
        AdPlayer adPlayer = new AdPlayer(players, api);
        AdDataReporter reporter = new AdDataReporter("http://ads.test/tag.xml", api, adPlayer);

        // Before any ad plays, position and duration are expected as -1, and the offset is
        // lowercased from PRE.
        reporter.reportPosition(AdPosition.UNKNOWN, "PRE");
        // Each ad event is stored as the method name, a space, then JSON, so the prefix is cut off
        // before parsing.
        JSONObject request = new JSONObject(api.getAdEvents().get(0).substring("onAdRequest ".length()));
        assertEquals("googima", request.getString("client"));
        assertEquals("http://ads.test/tag.xml", request.getString("tag"));
        assertEquals(-1, request.getDouble("position"), 0);
        assertEquals(-1, request.getDouble("duration"), 0);
        assertEquals("unknown", request.getString("adposition"));
        assertEquals("pre", request.getString("offset"));

        // A 10000 ms ad played for 2500 ms of looper time should report position 2.5 and duration
        // 10, both in seconds.
        adPlayer.loadAd("http://ads.test/ad.mp4");
        players.getPlayer().setDuration(10000);
        adPlayer.playAd();
        Host.idleFor(2500);
        // Pod index -1 is expected to read as post, 0 as pre and another index (3 here) as mid;
        // the MIME type's part before the slash gives creativetype, and isLinear picks linear or
        // non-linear.
        JSONObject post = new JSONObject(reporter.buildEventJson(ad("video/mp4", true, -1, 2, 3), null));
        assertEquals(2.5, post.getDouble("position"), 0.001);
        assertEquals(10, post.getDouble("duration"), 0.001);
        assertEquals("video", post.getString("creativetype"));
        assertEquals("linear", post.getString("linear"));
        assertEquals("Camp", post.getString("adtitle"));
        assertEquals("post", post.getString("adposition"));
        assertEquals(2, post.getInt("sequence"));
        assertEquals(3, post.getInt("podCount"));
        assertEquals("ads-registry", post.getString("universalAdIdRegistry"));
        assertEquals("ad-9", post.getString("universalAdIdValue"));
        assertEquals("Camp Ads", post.getString("adsystem"));

        JSONObject pre = new JSONObject(reporter.buildEventJson(ad("image/png", false, 0, 1, 1), null));
        assertEquals("image", pre.getString("creativetype"));
        assertEquals("non-linear", pre.getString("linear"));
        assertEquals("pre", pre.getString("adposition"));
        assertEquals("mid", new JSONObject(reporter.buildEventJson(ad("video/mp4", true, 3, 1, 1), null)).getString("adposition"));
        // A value passed in the map replaces the computed adposition.
        assertEquals("given", new JSONObject(reporter.buildEventJson(ad("video/mp4", true, 0, 1, 1),
                Collections.singletonMap("adposition", "given"))).getString("adposition"));
    }

    /**
     * Builds an ad whose pod has the given index, position and total, with the fixed title,
     * registry, id and ad system the JSON test checks.
     */
    private static Ad ad(final String type, final boolean linear, final int podIndex, final int position, final int total) {
        final AdPodInfo pod = new AdPodInfo() {
            @Override
            public int getPodIndex() {
                return podIndex;
            }

            @Override
            public int getAdPosition() {
                return position;
            }

            @Override
            public int getTotalAds() {
                return total;
            }
        };
        return new Ad() {
            @Override
            public String getContentType() {
                return type;
            }

            @Override
            public boolean isLinear() {
                return linear;
            }

            @Override
            public String getTitle() {
                return "Camp";
            }

            @Override
            public AdPodInfo getAdPodInfo() {
                return pod;
            }

            @Override
            public String getUniversalAdIdRegistry() {
                return "ads-registry";
            }

            @Override
            public String getUniversalAdIdValue() {
                return "ad-9";
            }

            @Override
            public String getAdSystem() {
                return "Camp Ads";
            }
        };
    }
}
