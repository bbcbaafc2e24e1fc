/*
 * Checks MainPlayerActivity playing one overview video. It builds the intent from the extras a
 * course card passes, then checks that the title, description and one-item JW Player playlist come
 * from those extras and that the window carries FLAG_SECURE. Orientation is switched through
 * rotate(), and each switch is checked against the player's fullscreen state and the root layout's
 * fitsSystemWindows. The test ends by showing that back first leaves fullscreen and then pauses
 * and closes the screen.
 */
package com.renvovik.pratibha.courses;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.renvovik.pratibha.Host;
import com.renvovik.pratibha.JwPlayer.MainPlayerActivity;
import com.renvovik.pratibha.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 6: a course's overview video in MainPlayerActivity (the sample videos: CourseSamplesTest). */
@RunWith(RobolectricTestRunner.class)
public class MainPlayerTest {

    @Test
    public void theOverviewPlaysWithItsTitleAndRotationTogglesFullscreen() {
        String video = Host.backend().url() + "media/course-young-scientists-overview.mp4";
        // The extras the catalogue's course card puts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainPlayerActivity.class)
                .putExtra("videoPath", video).putExtra("videoTitle", "Young Scientists").putExtra("videoID", "1")
                .putExtra("videoCourseID", "1").putExtra("videodesc", "A two-minute tour of the Young Scientists course.");
        ActivityController<MainPlayerActivity> controller = Robolectric.buildActivity(MainPlayerActivity.class, intent).setup();
        MainPlayerActivity screen = controller.get();
        assertEquals("Young Scientists", ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("A two-minute tour of the Young Scientists course.", ((TextView) screen.findViewById(R.id.outputs)).getText().toString());
        // FLAG_SECURE is tested as a bit in the window flags, since other flags may be set as
        // well.
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);

        JWPlayerView player = screen.findViewById(R.id.jwplayer);
        assertEquals(video, player.getPlaylist().get(0).getFile());
        assertEquals("Young Scientists", player.getPlaylist().get(0).getTitle());
        // Idles 10 ms after play() so the player can report PLAYING.
        player.play();
        Host.idleFor(10);
        assertEquals(PlayerState.PLAYING, player.getState());

        rotate(controller, "+land");
        assertTrue(player.getFullscreen());
        // In fullscreen the root layout stops fitting system windows, and portrait restores it.
        assertFalse(screen.findViewById(R.id.activity_jwplayerview).getFitsSystemWindows());
        rotate(controller, "+port");
        assertFalse(player.getFullscreen());
        assertTrue(screen.findViewById(R.id.activity_jwplayerview).getFitsSystemWindows());

        // Back leaves fullscreen first; the next back pauses the video and closes the screen.
        rotate(controller, "+land");
        // Sends the back key straight to onKeyDown while in landscape fullscreen: this leaves
        // fullscreen without finishing the activity.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(player.getFullscreen());
        assertFalse(screen.isFinishing());
        // The second back pauses playback and finishes the screen.
        screen.onBackPressed();
        assertEquals(PlayerState.PAUSED, player.getState());
        assertTrue(screen.isFinishing());
    }

    private static void rotate(ActivityController<MainPlayerActivity> controller, String orientation) {
        // "+land" and "+port" add to the current qualifiers. They must be set before the
        // configuration is read, so that configurationChange passes the new orientation to the
        // activity.
        RuntimeEnvironment.setQualifiers(orientation);
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
    }
}
