/*
 * Runs CourseSamplesActivity under Robolectric against the fake backend that Host exposes, and
 * resets that backend before each test. Each test opens the screen through open() with the extras
 * the catalogue passes, waits for the topic list, then taps, pages or searches. It then checks the
 * activities started, the dialogs shown and the session values saved. Fragments are found through
 * the ViewPager's "android:switcher:<pager id>:<position>" tag, so the container id and page
 * positions must match the ones the activity uses. The first test signs up with the OTP read back
 * from the backend, which is what lets the same tap start the player.
 */
package com.renvovik.pratibha.courses;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.renvovik.pratibha.Host;
import com.renvovik.pratibha.JwPlayer.MainPlayerActivity;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.SelectAlaCarteMaster.Activity.SelectACarteActivity;
import com.renvovik.pratibha.activity.CourseSamplesActivity;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.dialogs.EnrolNowAlertDialogFragment;
import com.renvovik.pratibha.dialogs.SignUpDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the free-trial course screen, opened as the catalogue's "Sample video" opens it. */
@RunWith(RobolectricTestRunner.class)
public class CourseSamplesTest {

    @Before
    public void seed() {
        // Clears the shared backend so OTPs, trial sessions and other data stored by an earlier
        // test cannot change this test's results.
        Host.backend().reset();
    }

    @Test
    public void aSampleVideoPlaysOnlyOnceTheGuestHasStartedATrial() {
        // Every test starts from course id "1", whose Enjoy page lists two topics.
        CourseSamplesActivity samples = open();
        RecyclerView topics = Host.list(samples, R.id.recycler_course_enjoy, 2);
        assertEquals("Try the sample lessons of Young Scientists", Host.text(samples.getWindow().getDecorView(), R.id.label_CourseEnjoy));
        assertEquals("Plants and Photosynthesis", Host.text(Host.row(topics, 0), R.id.text_Topic_Name));
        assertEquals("Simple Machines", Host.text(Host.row(topics, 1), R.id.text_Topic_Name));

        tapFirstSample(topics);
        assertNull(Host.started(samples));
        // Position 0 of the pager is the Enjoy page; the sign-up dialog lives in that page
        // fragment's child fragment manager under "otp_fragment".
        Fragment enjoy = samples.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":0");
        SignUpDialogFragment signUp = (SignUpDialogFragment) enjoy.getChildFragmentManager().findFragmentByTag("otp_fragment");
        Dialog dialog = signUp.getDialog();
        ((TextView) dialog.findViewById(R.id.txt_SignUp_Mobile)).setText("9555500001");
        dialog.findViewById(R.id.buttonOTP_Go).performClick();
        // Waits until the backend has issued a code for this number, then waits for the toast,
        // before typing the code back.
        Host.await(() -> Host.backend().lastOtp("9555500001") != null);
        Host.await(() -> ShadowToast.getTextOfLatestToast() != null);
        ((TextView) dialog.findViewById(R.id.txt_otp)).setText(Host.backend().lastOtp("9555500001"));
        dialog.findViewById(R.id.btn_Verify_Otp).performClick();
        // The trial flag in SessionManager is the precondition for the second tap to play rather
        // than ask for sign-up.
        Host.await(() -> new SessionManager(samples).isTrailLoggedIn());

        tapFirstSample(topics);
        Intent play = Host.started(samples);
        // The path is built from the backend's base URL, so the player reads media from the test
        // server.
        assertEquals(Host.backend().url() + "media/video-leaves.mp4", play.getStringExtra("videoPath"));
        // Host.follow yields the MainPlayerActivity for the intent the samples screen started.
        MainPlayerActivity player = Host.follow(samples);
        // The player title joins topic and video as "<topic> : <video>".
        assertEquals("Plants and Photosynthesis : How leaves make food", Host.text(player.getWindow().getDecorView(), R.id.txtTitle));
        assertEquals("Photosynthesis in three steps.", Host.text(player.getWindow().getDecorView(), R.id.outputs));
    }

    @Test
    public void theFullTopicListLeadsALockedVideoToEnrolmentAndBack() {
        CourseSamplesActivity samples = open();
        RecyclerView topics = Host.list(samples, R.id.recycler_course_enjoy, 2);
        // Opens the full list from the "view full list" button in the first video row of the first
        // topic's strip.
        Host.row((RecyclerView) Host.row(topics, 0).findViewById(R.id.recycler_view_EnjoyVideos_List), 0)
                .findViewById(R.id.btn_CourseEnjoy_ViewFullList).performClick();

        // Each topic: its title, its two videos in a grid, and a button row.
        RecyclerView grid = Host.list(samples, R.id.recycler_enjoy_list, 8);
        // Two topics give 8 rows, each laid out as title, video, video, buttons. Row 2 is
        // therefore the first topic's second video, row 3 its button row and row 6 the second
        // topic's second video.
        assertEquals("Plants and Photosynthesis", Host.text(Host.row(grid, 0), R.id.textViewTopicName));
        assertEquals("Sunlight and chlorophyll", Host.text(Host.row(grid, 2), R.id.tvTitle));
        assertEquals("Pulleys and wheels", Host.text(Host.row(grid, 6), R.id.tvTitle));

        // A locked video shows the enrol dialog two fragment levels down: page fragment, then the
        // fragment in fragment_mainLayout, then "enroll_fragment".
        Host.row(grid, 2).findViewById(R.id.rootCardMain).performClick();
        Host.idleFor(50);
        Fragment enjoy = samples.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":0");
        Fragment list = enjoy.getChildFragmentManager().findFragmentById(R.id.fragment_mainLayout);
        EnrolNowAlertDialogFragment enrol = (EnrolNowAlertDialogFragment) list.getChildFragmentManager().findFragmentByTag("enroll_fragment");
        enrol.getDialog().findViewById(R.id.btn_enrol_now).performClick();
        Intent plans = Host.started(samples);
        assertEquals(SelectACarteActivity.class.getName(), plans.getComponent().getClassName());
        assertEquals("1", plans.getStringExtra("CourseId"));
        assertEquals("Young Scientists", plans.getStringExtra("CourseName"));
        // Enrolling from the samples is not an upgrade, so the upgrade flag stays false, unlike
        // the Upgrade tab in MyCoursesTest.
        assertFalse(new SessionManager(samples).getBooleanValue("upgrade_plan"));

        // The first topic's OK button closes the full list: the child back stack empties, the grid
        // leaves the view tree and the activity keeps running.
        Host.row(grid, 3).findViewById(R.id.btnOK).performClick();
        Host.idleFor(50);
        assertEquals(0, enjoy.getChildFragmentManager().getBackStackEntryCount());
        assertNull(samples.findViewById(R.id.recycler_enjoy_list));
        assertFalse(samples.isFinishing());
    }

    @Test
    public void theExpressAndEnhanceTabsShowTheirContentAndLeadBackToTheSamples() {
        CourseSamplesActivity samples = open();
        // Waits for the Enjoy page to load before moving the pager.
        Host.list(samples, R.id.recycler_course_enjoy, 2);
        ViewPager pager = samples.findViewById(R.id.container);

        // Position 2 is Express, position 1 is Enhance.
        pager.setCurrentItem(2);
        RecyclerView express = Host.list(samples, R.id.recycler_course_express, 2);
        View page = samples.getWindow().getDecorView();
        assertEquals("Express: what children make in Young Scientists", Host.text(page, R.id.label_CourseExpress));
        assertEquals("Paper pulley", Host.text(Host.row(express, 1), R.id.textView_item_our_courses_name));
        assertEquals(3, ((RecyclerView) samples.findViewById(R.id.recycler_express_our_partner)).getAdapter().getItemCount());
        samples.findViewById(R.id.btn_CourseExpress_EnrollNow).performClick();
        assertEquals(SelectACarteActivity.class.getName(), Host.started(samples).getComponent().getClassName());
        // Takes the enrolment intent off the shadow's queue so later checks of started activities
        // do not see it again.
        shadowOf(samples).getNextStartedActivity();

        pager.setCurrentItem(1);
        RecyclerView enhance = Host.list(samples, R.id.recycler_course_enhance, 3);
        assertEquals("Enhance: go further with projects, quizzes and live sessions", Host.text(page, R.id.label_CourseEnhance));
        assertEquals("Topic quizzes", Host.text(Host.row(enhance, 1), R.id.textView_item_our_courses_name));
        // "Watch sample" sends the pager back to Enjoy at position 0, where the search view is
        // visible.
        samples.findViewById(R.id.btn_CourseEnhance_WatchSample).performClick();
        Host.idleFor(50);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, samples.findViewById(R.id.searchViewHome).getVisibility());
    }

    @Test
    public void searchingByTagFiltersTheSamplesAndAnUnknownTagGetsTheServersMessage() {
        CourseSamplesActivity samples = open();
        RecyclerView topics = Host.list(samples, R.id.recycler_course_enjoy, 2);
        SearchView search = samples.findViewById(R.id.searchViewHome);

        // Passing true submits the query, so the search request is sent rather than just typing
        // text.
        search.setQuery("lever", true);
        Host.await(() -> topics.getAdapter() != null && topics.getAdapter().getItemCount() == 1);
        assertEquals("Simple Machines", Host.text(Host.row(topics, 0), R.id.text_Topic_Name));

        // For an unknown tag the server's message is shown as a toast, and the list keeps the
        // single row of the previous search.
        search.setQuery("volcano", true);
        Host.await(() -> "No videos found for \"volcano\"".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, topics.getAdapter().getItemCount());
    }

    private static CourseSamplesActivity open() {
        // "OC" is the same FragmentType that MyCoursesTest sees a locked course send.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseSamplesActivity.class)
                .putExtra("CourseId", "1").putExtra("CourseName", "Young Scientists").putExtra("FragmentType", "OC");
        // setup() takes the activity through create, start, resume and visible, so its views and
        // first requests are live on return.
        return Robolectric.buildActivity(CourseSamplesActivity.class, intent).setup().get();
    }

    private static void tapFirstSample(RecyclerView topics) {
        // Taps the image of the first video in the first topic's strip.
        Host.row((RecyclerView) Host.row(topics, 0).findViewById(R.id.recycler_view_EnjoyVideos_List), 0)
                .findViewById(R.id.imageView_item_most_popular_image).performClick();
        // Lets the click handlers and any dialog they open run before the caller checks the
        // result.
        Host.idleFor(50);
    }
}
