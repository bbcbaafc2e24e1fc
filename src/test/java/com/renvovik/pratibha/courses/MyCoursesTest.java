/*
 * Signs a known user in through Host, builds HomeActivity and checks four things: the My courses
 * list with its lock overlays, a subscribed course's tabs, the Upgrade tab's hand-off to plan
 * selection, and what happens when the session has ended. A locked course starts
 * CourseSamplesActivity; an unlocked one opens its tabs inside HomeActivity and saves its id in
 * SessionManager. In the last two tests, calling Host.backend().reset() after signIn makes the
 * server no longer recognise the session, so the home screen's requests meet an expired session.
 */
package com.renvovik.pratibha.courses;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renvovik.pratibha.Host;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.SelectAlaCarteMaster.Activity.SelectACarteActivity;
import com.renvovik.pratibha.activity.CourseSamplesActivity;
import com.renvovik.pratibha.activity.HomeActivity;
import com.renvovik.pratibha.activity.SignInActivity;
import com.renvovik.pratibha.database.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 and 5: the signed-in user's courses, a subscribed course's tabs, and its Upgrade tab. */
@RunWith(RobolectricTestRunner.class)
public class MyCoursesTest {

    @Before
    public void seed() {
        // Resets the backend before each test; signIn then gives that test a fresh session.
        Host.backend().reset();
    }

    @Test
    public void myCoursesShowTheirLocksAndOpenTheirTabsOrTheSamples() {
        Host.signIn("9876543210");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView courses = Host.list(home, R.id.recycler_main_courses, 3);
        assertEquals("Young Scientists", Host.text(Host.row(courses, 0), R.id.textView_item_our_courses_name));
        // Asha bought the Value Pack of Young Scientists only.
        assertEquals(View.GONE, Host.row(courses, 0).findViewById(R.id.linLayoutOurCoursesItem_Locked).getVisibility());
        // The second and third courses show the lock overlay because this user has not bought
        // them.
        assertEquals(View.VISIBLE, Host.row(courses, 1).findViewById(R.id.linLayoutOurCoursesItem_Locked).getVisibility());
        assertEquals(View.VISIBLE, Host.row(courses, 2).findViewById(R.id.linLayoutOurCoursesItem_Locked).getVisibility());

        // Tapping a locked course opens its samples with course id "2" and FragmentType "OC".
        Host.row(courses, 1).findViewById(R.id.linLayoutOurCoursesItem).performClick();
        Intent samples = shadowOf(home).getNextStartedActivity();
        assertEquals(CourseSamplesActivity.class.getName(), samples.getComponent().getClassName());
        assertEquals("2", samples.getStringExtra("CourseId"));
        assertEquals("OC", samples.getStringExtra("FragmentType"));

        // The unlocked course opens in place. The toolbar shows its name, three tabs appear and
        // selected_course_id is saved.
        Host.row(courses, 0).findViewById(R.id.linLayoutOurCoursesItem).performClick();
        RecyclerView topics = Host.list(home, R.id.recycler_subscribed_list, 2);
        assertEquals("Young Scientists", ((TextView) home.findViewById(R.id.toolbarHome_Title)).getText().toString());
        assertEquals(3, ((TabLayout) home.findViewById(R.id.tabs)).getTabCount());
        assertEquals("1", new SessionManager(home).getStringValue("selected_course_id"));
        View plants = Host.row(topics, 0);
        assertEquals("Plants and Photosynthesis", Host.text(plants, R.id.txt_topic_title));
        RecyclerView thumbs = plants.findViewById(R.id.recycler_view_subscriber_video);
        assertEquals("How leaves make food", Host.text(Host.row(thumbs, 0), R.id.tvTitle));
        assertEquals("Sunlight and chlorophyll", Host.text(Host.row(thumbs, 1), R.id.tvTitle));
        // The first thumbnail of the second topic, Simple Machines.
        assertEquals("Levers around us", Host.text(Host.row((RecyclerView) Host.row(topics, 1).findViewById(R.id.recycler_view_subscriber_video), 0), R.id.tvTitle));
    }

    @Test
    public void theUpgradeTabOpensThePlanScreensInUpgradeModeWithTheOldPlan() {
        Host.signIn("9876543210");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Host.row(Host.list(home, R.id.recycler_main_courses, 3), 0).findViewById(R.id.linLayoutOurCoursesItem).performClick();
        Host.list(home, R.id.recycler_subscribed_list, 2);
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();

        RecyclerView upgrades = Host.list(home, R.id.recycler_course_upgrade, 1);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.containerMainCourse)).getCurrentItem());
        View superPack = Host.row(upgrades, 0);
        assertEquals("Super Value Pack", Host.text(superPack, R.id.textView_item_our_courses_name));
        assertEquals("Upgrade from Value Pack to Super Value Pack", Host.text(superPack, R.id.textView_item_our_courses_desc));
        superPack.findViewById(R.id.linLayoutOurCoursesItem).performClick();

        Intent plans = shadowOf(home).getNextStartedActivity();
        assertEquals(SelectACarteActivity.class.getName(), plans.getComponent().getClassName());
        assertEquals("1", plans.getStringExtra("CourseId"));
        assertEquals("Young Scientists", plans.getStringExtra("CourseName"));
        // containsAll checks that both topic ids are passed, whatever their order and whatever
        // else the list holds.
        assertTrue(plans.getStringArrayListExtra("TopicsList").containsAll(Arrays.asList("101", "102")));
        SessionManager session = new SessionManager(home);
        // The plan screens get the upgrade flag plus the current Value Pack's id, type and
        // super-value marker through SessionManager, not through the intent.
        assertTrue(session.getBooleanValue("upgrade_plan"));
        assertEquals("1", session.getStringValue("old_plan_id"));
        assertEquals("1", session.getStringValue("old_plan_type"));
        assertEquals("0", session.getStringValue("old_plan_issupervalue"));
    }

    @Test
    public void leavingACourseBeforeItsExpiredSessionReplyDoesNotCrash() {
        Host.signIn("9876543210");
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        View course = Host.row(Host.list(screen.get(), R.id.recycler_main_courses, 3), 0);
        // The server holds the course's topic request while the session ends and the user leaves.
        synchronized (Host.backend()) {
            course.findViewById(R.id.linLayoutOurCoursesItem).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Host.backend().reset();
            screen.pause().stop().destroy();
        }
        // Passes once no shown dialog is still showing, so an expired-session reply did not leave
        // a dialog on the destroyed screen.
        Host.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void anExpiredSessionIsToldSoAndSignedOut() {
        Host.signIn("9876543210");
        // The reset right after sign-in means HomeActivity's first request already finds the
        // session gone.
        Host.backend().reset();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog expired = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your session has expired. Please sign in again.", shadowOf(expired).getMessage().toString());
        // The negative button signs out. The screen finishes, the logged-in flag clears and
        // SignInActivity is started.
        expired.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idleFor(10);

        assertTrue(home.isFinishing());
        assertFalse(new SessionManager(home).isLoggedIn());
        assertEquals(SignInActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
