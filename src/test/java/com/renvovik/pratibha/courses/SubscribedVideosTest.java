/*
 * Opens SubscribeVideoPlaylistActivity the way a user reaches it, through watch(): sign in, open
 * the course from My courses, tap a thumbnail. It checks the JW Player playlist, the "Course Seen
 * Percentage" text, the completion and rating records the fake backend keeps, and the thumbnail
 * strip's arrows. Finishing an item with completeCurrentItem() makes the screen report the video,
 * and the percentage, the thumbnail tick and, in the first test, a rating dialog then change. The
 * arrow test skips the home screen and builds the intent itself from SubscriberTopicsModel objects
 * that topic() makes through Gson.
 */
package com.renvovik.pratibha.courses;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.renvovik.pratibha.Host;
import com.renvovik.pratibha.JwPlayer.SubscribeVideoPlaylistActivity;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.activity.HomeActivity;
import com.renvovik.pratibha.api.model.SubscriberTopicsModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 4: a subscribed course's videos, watched in SubscribeVideoPlaylistActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp") // a phone tall enough to show the topic list under the player
public class SubscribedVideosTest {

    @Before
    public void seed() {
        // Clears backend state so completions and ratings from an earlier test do not shift the
        // percentages checked here.
        Host.backend().reset();
    }

    @Test
    public void aWatchedVideoIsRecordedRaisesTheSeenPercentageAndTakesARating() {
        // Asha has seen 3 of the 4 videos of Young Scientists; she taps "Sunlight and chlorophyll".
        SubscribeVideoPlaylistActivity screen = watch("9876543210", 0, 0, 1);
        TextView seen = screen.findViewById(R.id.videoWatchCompletion);
        Host.await(() -> "Course Seen Percentage : 75%".equals(seen.getText().toString()));
        JWPlayerView player = screen.findViewById(R.id.jwplayerSubscribed);
        // The playlist holds the tapped topic's two videos, and the current index 1 matches the
        // tapped thumbnail.
        assertEquals(2, player.getPlaylist().size());
        assertEquals(Host.backend().url() + "media/video-chlorophyll.mp4", player.getPlaylist().get(1).getFile());
        assertEquals(1, player.getPlaylistIndex());
        assertEquals("Plants and Photosynthesis : Sunlight and chlorophyll", Host.text(screen.getWindow().getDecorView(), R.id.txtVideoOnlyTitle));
        assertEquals(View.VISIBLE, thumb(screen, 0, 0).findViewById(R.id.imgTickSeen).getVisibility());
        assertEquals(View.GONE, thumb(screen, 0, 1).findViewById(R.id.imgTickSeen).getVisibility());

        // Completing the item stores a completion for video "2" that carries that video's ad id,
        // and marks its thumbnail as seen.
        player.completeCurrentItem();
        Host.await(() -> "Course Seen Percentage : 100%".equals(seen.getText().toString()));
        assertEquals("2", completion("9876543210", "2").get("ad_id").getAsString());
        assertEquals(View.VISIBLE, thumb(screen, 0, 1).findViewById(R.id.imgTickSeen).getVisibility());

        Dialog rating = ShadowDialog.getLatestDialog();
        assertEquals("Sunlight and chlorophyll", Host.text(rating.getWindow().getDecorView(), R.id.txt_video_titledialog));
        // Submitting with no stars shows a toast and leaves the dialog open.
        rating.findViewById(R.id.btnQuerySubmit_dialog).performClick();
        assertEquals("Please rate this video", ShadowToast.getTextOfLatestToast());
        assertTrue(rating.isShowing());
        ((RatingBar) rating.findViewById(R.id.rating_video_dialog)).setRating(4);
        rating.findViewById(R.id.btnQuerySubmit_dialog).performClick();
        Host.await(() -> !rating.isShowing());
        assertEquals("Thank you for rating this video", ShadowToast.getTextOfLatestToast());
        // The user already had one rating, so the new one is the second entry, at index 1.
        JsonArray ratings = Host.backend().user("9876543210").getAsJsonArray("ratings");
        assertEquals(2, ratings.size());
        assertEquals("2", ratings.get(1).getAsJsonObject().get("video_id").getAsString());
        // A delta of 0 requires exactly 4 stars.
        assertEquals(4.0, ratings.get(1).getAsJsonObject().get("rating").getAsDouble(), 0);
    }

    @Test
    public void onlyTheVideoThatCarriesAnAdReportsItsAdCampaign() {
        // Ravi's topic: "What is a fraction" (with ad 1, which he has rated), then "Adding fractions" (no ad).
        SubscribeVideoPlaylistActivity screen = watch("9123456780", 1, 0, 0);
        TextView seen = screen.findViewById(R.id.videoWatchCompletion);
        Host.await(() -> "Course Seen Percentage : 0%".equals(seen.getText().toString()));
        JWPlayerView player = screen.findViewById(R.id.jwplayerSubscribed);

        player.completeCurrentItem();
        Host.await(() -> "Course Seen Percentage : 50%".equals(seen.getText().toString()));
        // Idles so the player moves to the next item before its index is checked.
        Host.idleFor(10);
        assertEquals(1, player.getPlaylistIndex());
        player.completeCurrentItem();
        Host.await(() -> "Course Seen Percentage : 100%".equals(seen.getText().toString()));

        // Only the first video's completion carries ad id "1"; the second carries no ad id.
        assertEquals("1", completion("9123456780", "5").get("ad_id").getAsString());
        assertEquals("", completion("9123456780", "6").get("ad_id").getAsString());
    }

    @Test
    public void theStripArrowsScrollTheWayTheyPoint() {
        // Signing in is still needed even though the intent is built here without the home screen.
        Host.signIn("9876543210");
        ArrayList<SubscriberTopicsModel> topics = new ArrayList<>();
        // Five videos make the first strip long enough to scroll, which the arrow checks below
        // depend on.
        topics.add(topic("101", "Plants and Photosynthesis", 5));
        topics.add(topic("102", "Simple Machines", 2));
        // The extras MainCourseSubscribedFragment puts when a thumbnail is tapped.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscribeVideoPlaylistActivity.class)
                .putExtra("subscribedvideo", topics).putExtra("rowId", 0).putExtra("rowItemPosition", 0)
                .putExtra("planid", "1").putExtra("courseName", "Young Scientists");
        // No backend topic request is needed here; the screen lays out the list from the
        // "subscribedvideo" extra.
        SubscribeVideoPlaylistActivity screen = Robolectric.buildActivity(SubscribeVideoPlaylistActivity.class, intent).setup().get();
        View row = Host.row(screen.findViewById(R.id.recycler_subscribed_list), 0);
        RecyclerView strip = row.findViewById(R.id.recycler_view_subscriber_video);
        LinearLayoutManager layout = (LinearLayoutManager) strip.getLayoutManager();
        assertEquals(0, layout.findFirstVisibleItemPosition());

        row.findViewById(R.id.imageArrow_Right).performClick();
        // Idles 1000 ms so the smooth scroll started by the arrow can settle before positions are
        // read.
        Host.idleFor(1000);
        int forward = layout.findFirstVisibleItemPosition();
        assertTrue(forward > 0);
        row.findViewById(R.id.imageArrow_Left).performClick();
        Host.idleFor(1000);
        // The left arrow moves back by exactly one position from wherever the right arrow stopped.
        assertEquals(forward - 1, layout.findFirstVisibleItemPosition());
    }

    /** Signs in, opens the course from My courses and taps the video's thumbnail. */
    private static SubscribeVideoPlaylistActivity watch(String mobile, int course, int topic, int video) {
        Host.signIn(mobile);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // count is -1 until the list and its adapter exist, so the wait cannot pass on a list that
        // is not yet built.
        Host.await(() -> count(home, R.id.recycler_main_courses) == 3);
        Host.row(home.findViewById(R.id.recycler_main_courses), course).findViewById(R.id.linLayoutOurCoursesItem).performClick();
        // Waits for the course's topics to load after the tap.
        Host.await(() -> count(home, R.id.recycler_subscribed_list) > 0);
        View topicRow = Host.row(home.findViewById(R.id.recycler_subscribed_list), topic);
        Host.row(topicRow.findViewById(R.id.recycler_view_subscriber_video), video).findViewById(R.id.rootCardMain).performClick();
        // Host.follow turns the started intent into the running playlist activity.
        SubscribeVideoPlaylistActivity screen = Host.follow(home);
        // Idles briefly so the player and topic list are set up before the caller checks them.
        Host.idleFor(10);
        return screen;
    }

    private static View thumb(Activity screen, int topic, int video) {
        // Finds the topic's row first, then the video at that position in the row's horizontal
        // strip.
        return Host.row(Host.row(screen.findViewById(R.id.recycler_subscribed_list), topic).findViewById(R.id.recycler_view_subscriber_video), video);
    }

    private static JsonObject completion(String mobile, String videoId) {
        // Searches the user's completions in order and returns the first whose video_id matches.
        for (JsonElement e : Host.backend().user(mobile).getAsJsonArray("completions")) {
            if (e.getAsJsonObject().get("video_id").getAsString().equals(videoId)) {
                return e.getAsJsonObject();
            }
        }
        // A missing completion fails the test with the video id, not with a null pointer later.
        throw new AssertionError("no completion of video " + videoId);
    }

    private static SubscriberTopicsModel topic(String id, String title, int videos) {
        // Builds JSON in the shape SubscriberTopicsModel is parsed from. Video ids join topic id
        // and index, so topic "101" gives "1011" to "1015". Media and thumbnail URLs point at the
        // backend, and each video gets an adv_data with empty fields.
        JsonArray list = new JsonArray();
        for (int i = 1; i <= videos; i++) {
            JsonObject ad = new JsonObject();
            ad.addProperty("id", "");
            ad.addProperty("xml_filename", "");
            JsonObject video = new JsonObject();
            video.addProperty("id", id + i);
            video.addProperty("name", title + " " + i);
            video.addProperty("media", Host.backend().url() + "media/video-" + id + "-" + i + ".mp4");
            video.addProperty("aws_thumbnail", Host.backend().url() + "media/thumb-" + id + "-" + i + ".png");
            video.add("adv_data", ad);
            list.add(video);
        }
        JsonObject topic = new JsonObject();
        topic.addProperty("id", id);
        topic.addProperty("title", title);
        topic.addProperty("course_id", "1");
        topic.addProperty("percentage", "0");
        topic.add("video", list);
        // Gson maps the JSON object onto the model the activity expects in its intent extra.
        return new Gson().fromJson(topic, SubscriberTopicsModel.class);
    }

    private static int count(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        // -1 means the list or its adapter is missing, kept apart from a built list with 0 rows.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }
}
