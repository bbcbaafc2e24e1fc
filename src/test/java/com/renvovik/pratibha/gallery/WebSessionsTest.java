/*
 * Exercises a subscribed course's web-session tabs under Robolectric. A signed-in user goes from
 * the home screen's course list into the course, then to its third tab, whose child fragments show
 * the live, upcoming and archived lists. The tests sign in one of two users whose plans belong to
 * different courses, so each sees only its own course's sessions. Page fragments are found by
 * class among child fragments, and their lists are read by visible text. Re-signing the same
 * number on the backend makes this device's token stale, which leads to the expired-session dialog
 * and sign-out.
 */
package com.renvovik.pratibha.gallery;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.renvovik.pratibha.Host;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.activity.HomeActivity;
import com.renvovik.pratibha.activity.SignInActivity;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.fragment.MainCourseTabbedFragment;
import com.renvovik.pratibha.fragment.MainCourseWebSessionFragment;
import com.renvovik.pratibha.websession.ArchivedFragment;
import com.renvovik.pratibha.websession.LiveSession;
import com.renvovik.pratibha.websession.UpComingFragment;
import com.renvovik.pratibha.websession.VideoPlayerForArchived;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A subscribed course's Web sessions tab: live (join), upcoming (presenter info) and archived (recording). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")   // a tall screen, so every row of a list is laid out
public class WebSessionsTest {

    private static final String ASHA = "9876543210";   // owns a plan of course 1 (Young Scientists)
    private static final String RAVI = "9123456780";   // owns a plan of course 2 (Maths Wizards)

    /**
     * Resetting before every test undoes the sessions that the paging test adds and the token that
     * the stale-session tests replace.
     */
    @Before
    public void seed() {
        Host.backend().reset();
    }

    @Test
    public void liveJoinsTheSessionLinkUpcomingShowsThePresenterAndArchivedPlaysTheRecording() throws Exception {
        Host.signIn(ASHA);
        // setup takes the home screen to resumed, so the course list can load for the signed-in
        // user.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MainCourseWebSessionFragment sessions = openWebSessions(home, "Young Scientists");

        RecyclerView live = list(sessions, LiveSession.class);
        Host.await(() -> rows(live, R.id.txt_event_name).size() == 1);
        assertEquals("Ask a Scientist (live)", text(live, 0, R.id.txt_event_name));
        assertEquals("Dr. Nisha Menon", text(live, 0, R.id.conducted_by));
        // The live row's times are checked only for their twelve-hour shape, not for their value.
        assertTrue(text(live, 0, R.id.time_from_to).matches("\\d\\d:\\d\\d [AP]M to \\d\\d:\\d\\d [AP]M"));
        // Registers an activity for http view intents, so the Join tap has a handler to start.
        browserInstalled(home);
        live.getChildAt(0).findViewById(R.id.btn_join).performClick();
        // Join opens the backend's live/1 address with a view intent rather than with a screen
        // inside the app.
        Intent join = Host.started(home);
        assertEquals(Intent.ACTION_VIEW, join.getAction());
        assertEquals(Uri.parse(Host.backend().url() + "live/1"), join.getData());

        // Tab 0 is live, tab 1 upcoming and tab 2 archived.
        selectTab(sessions, 1);
        RecyclerView upcoming = list(sessions, UpComingFragment.class);
        Host.await(() -> rows(upcoming, R.id.sessionName).size() == 1);   // course 2's session is not Asha's
        assertEquals("Build a Pulley", text(upcoming, 0, R.id.sessionName));
        // The upcoming session is two days from today, in dd-MM-yyyy form.
        assertEquals(day(2), text(upcoming, 0, R.id.sessionDate));
        assertEquals("04:00 PM to 05:00 PM", text(upcoming, 0, R.id.sessionTime));
        upcoming.getChildAt(0).findViewById(R.id.img_info).performClick();
        Host.idleFor(100);
        Dialog info = ShadowDialog.getLatestDialog();
        // The presenter dialog is widened to at least 90% of the screen width.
        assertTrue(info.getWindow().getDecorView().getWidth() >= 0.9 * home.getResources().getDisplayMetrics().widthPixels);
        assertEquals("Rahul Desai", ((TextView) info.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Maths Lead and maker.", ((TextView) info.findViewById(R.id.txtDesc)).getText().toString());
        // The close image dismisses the dialog.
        info.findViewById(R.id.imgClose).performClick();
        Host.idleFor(100);
        assertFalse(info.isShowing());

        selectTab(sessions, 2);
        // A longer idle after switching to the archive tab, before its list is looked up.
        Host.idleFor(1000);
        RecyclerView archived = list(sessions, ArchivedFragment.class);
        Host.await(() -> rows(archived, R.id.text_Topic_Name).size() == 2);
        // The two archived recordings appear in this fixed order.
        assertEquals(Arrays.asList("Leaves Under a Microscope", "Levers in Sports"), rows(archived, R.id.text_Topic_Name));
        archived.getChildAt(0).findViewById(R.id.imgPlay).performClick();
        VideoPlayerForArchived player = Host.follow(home);
        assertEquals("Leaves Under a Microscope", text(player.findViewById(R.id.txt_event_name)));
        assertEquals("Dr. Nisha Menon", text(player.findViewById(R.id.conducted_by)));
        // The line gives the date three days back in dd-MM-yyyy form, then a comma and the hour
        // range.
        assertEquals(day(-3) + ", 04:00 PM to 05:00 PM", text(player.findViewById(R.id.time_from_to)));
        JWPlayerView video = player.findViewById(R.id.jwplayer);
        assertEquals(Host.backend().url() + "media/session-microscope-recording.mp4", video.getPlaylist().get(0).getFile());
    }

    @Test
    public void anotherCoursesSessionsOnlyNoLiveOneShowsTheEmptyStateAndAStaleSessionSignsOut() {
        Host.signIn(RAVI);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MainCourseWebSessionFragment sessions = openWebSessions(home, "Maths Wizards");
        Fragment liveTab = page(sessions, LiveSession.class);
        // This course has no live session, so the live page shows its no-data layout and its list
        // has no rows.
        Host.await(() -> liveTab.getView().findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list(sessions, LiveSession.class), R.id.txt_event_name).size());
        RecyclerView upcoming = list(sessions, UpComingFragment.class);
        Host.await(() -> rows(upcoming, R.id.sessionName).size() == 1);
        assertEquals("Fraction Games", text(upcoming, 0, R.id.sessionName));

        // The backend now holds a newer sign-in for this number, so the archive request made on
        // the next tab is rejected.
        Host.backend().signIn(RAVI);   // signed in elsewhere: this device's token is no longer valid
        selectTab(sessions, 2);
        Host.idleFor(1000);
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your session has expired. Please sign in again.", shadowOf(expired).getMessage().toString());
        // The negative button signs out, finishes the home screen and starts sign-in.
        expired.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idleFor(100);
        assertFalse(new SessionManager(home).isLoggedIn());
        assertTrue(home.isFinishing());
        assertEquals(SignInActivity.class.getName(), Host.started(home).getComponent().getClassName());
    }

    @Test
    public void scrollingToTheEndOfTheArchiveLoadsTheNextPageOnceAndThenSaysNoMore() {
        // Additions go into the backend's session data before the app starts, so the archive
        // requests see them.
        JsonArray sessions = Host.backend().data("sessions");
        for (int i = 1; i <= 9; i++) {   // eleven recordings for Asha's course: two pages of ten
            // Each copy starts from entry 3, so it keeps that entry's course and other fields;
            // only its id, name and times change.
            JsonObject older = sessions.get(3).getAsJsonObject().deepCopy();
            older.addProperty("id", "old" + i);
            older.addProperty("session_name", "Recording " + i);
            // The single digit keeps the zero-padded day valid, and these early days make the
            // copies older than the seeded recordings.
            older.addProperty("from", "2020-01-0" + i + " 16:00");
            older.addProperty("to", "2020-01-0" + i + " 17:00");
            sessions.add(older);
        }
        Host.signIn(ASHA);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MainCourseWebSessionFragment web = openWebSessions(home, "Young Scientists");
        selectTab(web, 2);
        Host.idleFor(1000);
        RecyclerView archived = list(web, ArchivedFragment.class);
        // The first page holds ten of the eleven recordings.
        Host.await(() -> archived.getAdapter().getItemCount() == 10);

        // Scrolling far past the end asks for the next page.
        archived.scrollBy(0, 100000);
        Host.await(() -> archived.getAdapter().getItemCount() == 11);
        // Two seeded plus nine added make eleven. The second page holds just one recording,
        // Recording 1, the oldest, at index 10.
        assertEquals("Recording 1", Host.text(Host.row(archived, 10), R.id.text_Topic_Name));
        // Scrolling up and back down reaches the end afresh, which asks for a third page. Its
        // empty answer brings the toast.
        archived.scrollBy(0, -500);
        archived.scrollBy(0, 100000);
        Host.await(() -> "No More Archived Available".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toast record lets the last check see whether any new toast appeared.
        ShadowToast.reset();
        archived.scrollBy(0, -500);   // once there is no more, the end asks the server nothing
        archived.scrollBy(0, 100000);
        // Nothing is expected to happen, so there is no condition to wait for; the wait simply
        // lets half a second of wall time pass.
        long until = System.currentTimeMillis() + 500;
        Host.await(() -> System.currentTimeMillis() > until);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // Three archive requests in all: the first page, the second page and the empty third. The
        // final scroll sent none.
        assertEquals(3, Host.backend().requests().stream().filter(r -> r.contains("websessionArchivedList")).count());
    }

    @Test
    public void leavingBeforeTheArchiveAnswersIsNoCrash() {
        Host.signIn(RAVI);
        // Keeping the controller lets the test drive the screen's lifecycle down to destroy.
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        MainCourseWebSessionFragment web = openWebSessions(screen.get(), "Maths Wizards");
        Host.backend().signIn(RAVI);   // the archive will answer that the session has expired
        selectTab(web, 2);
        screen.get().finish();   // the user leaves before the archive has answered
        // Finishing, then pausing, stopping and destroying takes the screen down before the
        // rejected archive answer comes back.
        screen.pause().stop().destroy();
        Host.idleFor(1000);
        long until = System.currentTimeMillis() + 1000;
        // The test passes if the late answer reaches the destroyed screen without an exception.
        Host.await(() -> System.currentTimeMillis() > until);
        // The archive request was really sent, so the answer did arrive after the screen was gone.
        assertTrue(Host.backend().requests().contains("POST /apis/websession/websessionArchivedList"));
    }

    // ---- the user's taps ----

    /** My courses → the course → its Web sessions tab. */
    private static MainCourseWebSessionFragment openWebSessions(HomeActivity home, String course) {
        RecyclerView courses = home.findViewById(R.id.recycler_main_courses);
        // The wanted course must be among the laid-out rows before the loop searches them.
        Host.await(() -> rows(courses, R.id.textView_item_our_courses_name).contains(course));
        // The loop does not stop at a match; it clicks every row whose name equals the course.
        for (int i = 0; i < courses.getChildCount(); i++) {
            View row = courses.getChildAt(i);
            if (text(row.findViewById(R.id.textView_item_our_courses_name)).equals(course)) {
                row.findViewById(R.id.linLayoutOurCoursesItem).performClick();
            }
        }
        // Clicking a course puts the tabbed course fragment into the home screen's container.
        Host.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer_Home) instanceof MainCourseTabbedFragment);
        Fragment tabbed = home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer_Home);
        Host.await(() -> tabbed.getView() != null);
        ((TabLayout) tabbed.getView().findViewById(R.id.tabs)).getTabAt(2).select();
        // Tab 2 of the course's tabs is the web-session fragment, a child of the tabbed fragment.
        // The wait lasts until it and its view exist.
        Host.await(() -> child(tabbed, MainCourseWebSessionFragment.class) != null
                && child(tabbed, MainCourseWebSessionFragment.class).getView() != null);
        return (MainCourseWebSessionFragment) child(tabbed, MainCourseWebSessionFragment.class);
    }

    private static void selectTab(MainCourseWebSessionFragment sessions, int index) {
        ((TabLayout) sessions.getView().findViewById(R.id.tabs)).getTabAt(index).select();
        Host.idleFor(500);
    }

    private static Fragment page(MainCourseWebSessionFragment sessions, Class<? extends Fragment> type) {
        // A page fragment and its view may not exist right after a tab change, so this waits for
        // both.
        Host.await(() -> child(sessions, type) != null && child(sessions, type).getView() != null);
        return child(sessions, type);
    }

    private static RecyclerView list(MainCourseWebSessionFragment sessions, Class<? extends Fragment> type) {
        // All three pages use the rv_session id for their list, so one lookup serves each of them.
        return page(sessions, type).getView().findViewById(R.id.rv_session);
    }

    /**
     * Returns the first child fragment of the given class, or null if there is none.
     */
    private static Fragment child(Fragment parent, Class<? extends Fragment> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    /** A browser on the device, for the Join link. */
    private static void browserInstalled(HomeActivity home) throws Exception {
        // A made-up browser component, registered only in the shadow package manager.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        ShadowPackageManager pm = shadowOf(home.getPackageManager());
        pm.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // An implicit intent started with startActivity resolves only to filters that include the
        // default category. The filter accepts only http links.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        pm.addIntentFilterForActivity(browser, filter);
    }

    private static List<String> rows(RecyclerView list, int textId) {
        List<String> out = new ArrayList<>();
        if (list.getVisibility() != View.VISIBLE) return out;
        // A hidden list reads as empty, just like a list with no rows.
        for (int i = 0; i < list.getChildCount(); i++) out.add(text(list.getChildAt(i).findViewById(textId)));
        return out;
    }

    private static String text(RecyclerView list, int row, int textId) {
        // row counts laid-out children, not adapter positions, so it works only for rows that are
        // on screen.
        return text(list.getChildAt(row).findViewById(textId));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String day(int fromToday) {
        // A negative offset goes back: -3 gives the day three days before today, in the dd-MM-yyyy
        // form the screens show.
        return LocalDate.now().plusDays(fromToday).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }
}
