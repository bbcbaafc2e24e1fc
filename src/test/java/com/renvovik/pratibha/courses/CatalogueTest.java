/*
 * Robolectric tests of the guest course catalogue, opened from the drawer's choose-course item
 * without signing in. The first test reads the seeded courses and the rating-ordered sample
 * videos, then follows each kind of tap: a card's overview video, Enrol, Sample and a popular
 * video, checking the intent extras and the session values each one leaves. The second test
 * follows a guest from a sample video into sign-up, where an already registered number sends the
 * guest to SignInActivity. The third test empties the backend's course data and checks the
 * server's message and the hidden content.
 */
package com.renvovik.pratibha.courses;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.renvovik.pratibha.Host;
import com.renvovik.pratibha.JwPlayer.MainPlayerActivity;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.SelectAlaCarteMaster.Activity.SelectACarteActivity;
import com.renvovik.pratibha.activity.CourseSamplesActivity;
import com.renvovik.pratibha.activity.HomeActivity;
import com.renvovik.pratibha.activity.SignInActivity;
import com.renvovik.pratibha.database.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the guest's course catalogue (OurCoursesFragment), opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    /**
     * Each test starts from the seeded catalogue of three courses.
     */
    @Before
    public void seed() {
        Host.backend().reset();
    }

    /**
     * The backend is reset after each test as well, because the empty-catalogue test removes the
     * courses from the backend's data in place.
     */
    @After
    public void restoreTheCatalogue() {
        Host.backend().reset();
    }

    @Test
    public void aGuestBrowsesTheCatalogueAndEachCardLeadsToItsScreen() {
        HomeActivity home = openCatalogue();
        // The catalogue recycler, expected to hold the three seeded courses once loaded.
        RecyclerView courses = Host.list(home, R.id.recycler_our_courses, 3);
        RecyclerView popular = home.findViewById(R.id.recycler_our_courses_popular);
        View scientists = Host.row(courses, 0);
        assertEquals("Young Scientists", Host.text(scientists, R.id.textView_item_our_courses_name));
        assertEquals("Fractions, shapes and number games.", Host.text(Host.row(courses, 1), R.id.textView_item_our_courses_desc));
        // watchSpace is visible when courses exist; the empty-catalogue test expects it GONE.
        assertEquals(View.VISIBLE, home.findViewById(R.id.watchSpace).getVisibility());
        // Sample videos, best rated first: "What is a fraction" (5 stars), then "Levers around us" (4 stars).
        assertEquals(5, popular.getAdapter().getItemCount());
        assertEquals("What is a fraction", Host.text(Host.row(popular, 0), R.id.textView_item_most_popular_name));
        assertEquals("Levers around us", Host.text(Host.row(popular, 1), R.id.textView_item_most_popular_name));

        // Tapping the card body opens MainPlayerActivity, passing the course's overview video URL
        // under the backend's base url and its description as extras.
        scientists.findViewById(R.id.linLayoutOurCoursesItem).performClick();
        Intent overview = shadowOf(home).getNextStartedActivity();
        assertEquals(MainPlayerActivity.class.getName(), overview.getComponent().getClassName());
        assertEquals(Host.backend().url() + "media/course-young-scientists-overview.mp4", overview.getStringExtra("videoPath"));
        assertEquals("A two-minute tour of the Young Scientists course.", overview.getStringExtra("videodesc"));

        // Enrol opens SelectACarteActivity with the course id and name as strings and leaves the
        // session's upgrade_plan flag false.
        Host.row(courses, 0).findViewById(R.id.button_item_our_courses_Enroll).performClick();
        Intent enrol = shadowOf(home).getNextStartedActivity();
        assertEquals(SelectACarteActivity.class.getName(), enrol.getComponent().getClassName());
        assertEquals("1", enrol.getStringExtra("CourseId"));
        assertEquals("Young Scientists", enrol.getStringExtra("CourseName"));
        assertFalse(new SessionManager(home).getBooleanValue("upgrade_plan"));

        // Creative Writing has no overview video.
        Host.row(courses, 2).findViewById(R.id.linLayoutOurCoursesItem).performClick();
        // With no video, a toast replaces the player and no screen is started.
        assertEquals("Video not found", ShadowToast.getTextOfLatestToast());
        assertNull(Host.started(home));

        // Sample opens CourseSamplesActivity in "OC" mode for the course, titled with the course
        // name and with selected_course_id saved as "1".
        Host.row(courses, 0).findViewById(R.id.button_item_our_courses_SampleVideo).performClick();
        Intent sample = Host.started(home);
        assertEquals("OC", sample.getStringExtra("FragmentType"));
        assertEquals("1", sample.getStringExtra("CourseId"));
        CourseSamplesActivity trial = Host.follow(home);
        assertEquals("Young Scientists", Host.text(trial.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals("1", new SessionManager(home).getStringValue("selected_course_id"));

        // "Angles and lines" (Maths Wizards): the full topic list opens scrolled to it.
        Host.row(popular, 3).performClick();
        // A popular video opens the same screen in "MP" mode, this time for course 2, Maths
        // Wizards.
        assertEquals("MP", Host.started(home).getStringExtra("FragmentType"));
        CourseSamplesActivity list = Host.follow(home);
        RecyclerView grid = Host.list(list, R.id.recycler_enjoy_list, 8);
        assertEquals("Maths Wizards", Host.text(list.getWindow().getDecorView(), R.id.tvTitle));
        // A short idle lets the list scroll to the chosen video; a first visible position above 0
        // shows it did, and position 5 holds that video.
        Host.idleFor(50);
        assertTrue(((LinearLayoutManager) grid.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        assertEquals("Angles and lines", Host.text(grid.findViewHolderForAdapterPosition(5).itemView, R.id.tvTitle));
        assertEquals("2", new SessionManager(home).getStringValue("selected_course_id"));
    }

    @Test
    public void aGuestWhoIsAlreadyRegisteredIsSentFromTheSampleToSignIn() {
        HomeActivity home = openCatalogue();
        RecyclerView courses = Host.list(home, R.id.recycler_our_courses, 3);
        Host.row(courses, 0).findViewById(R.id.button_item_our_courses_SampleVideo).performClick();
        // The intent is kept so that the samples screen's result can be delivered against it at
        // 642.
        Intent asked = Host.started(home);
        CourseSamplesActivity samples = Host.follow(home);
        RecyclerView topics = Host.list(samples, R.id.recycler_course_enjoy, 2);
        // A guest tapping the first video in the first topic's inner list is shown a sign-up
        // dialog.
        Host.row((RecyclerView) Host.row(topics, 0).findViewById(R.id.recycler_view_EnjoyVideos_List), 0)
                .findViewById(R.id.imageView_item_most_popular_image).performClick();
        Host.idleFor(50);

        Dialog signUp = ShadowDialog.getLatestDialog();
        ((TextView) signUp.findViewById(R.id.txt_SignUp_Mobile)).setText("9876543210");
        // Entering an already registered number and pressing Go leads to an AlertDialog telling
        // the guest to log in.
        signUp.findViewById(R.id.buttonOTP_Go).performClick();
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog registered = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Kindly log in with your registered mobile number and password.", shadowOf(registered).getMessage().toString());
        // The negative button finishes the samples screen and leaves a result for home.
        registered.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idleFor(10);
        assertTrue(samples.isFinishing());

        Intent result = shadowOf(samples).getResultIntent();
        // The result is handed to home by hand with receiveResult; home then starts SignInActivity
        // and finishes itself.
        shadowOf(home).receiveResult(asked, shadowOf(samples).getResultCode(), result);
        assertEquals(SignInActivity.class.getName(), Host.started(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void anEmptyCatalogueShowsTheServersMessage() {
        // The loop removes the first course until the live array is empty, so the next catalogue
        // request finds no courses.
        JsonArray all = Host.backend().data("courses");
        while (all.size() > 0) {
            all.remove(0);
        }
        HomeActivity home = openCatalogue();
        // The server's message arrives as a toast, the list never gets an adapter and watchSpace
        // is hidden.
        Host.await(() -> "No courses found".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView courses = home.findViewById(R.id.recycler_our_courses);
        assertNull(courses.getAdapter());
        assertEquals(View.GONE, home.findViewById(R.id.watchSpace).getVisibility());
    }

    /**
     * Builds a guest home screen and opens the catalogue through the drawer menu, returning before
     * anything has loaded.
     */
    private static HomeActivity openCatalogue() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.navigationView_Side);
        drawer.getMenu().performIdentifierAction(R.id.nav_choose_course, 0);
        return home;
    }
}
