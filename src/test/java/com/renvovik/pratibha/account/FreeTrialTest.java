/*
 * Robolectric tests of the free-trial sign-up that guards a course's sample videos. Tapping the
 * first sample on CourseSamplesActivity's Enjoy tab opens a SignUpDialogFragment, tagged
 * otp_fragment, in that tab's child fragment manager instead of starting the player. The helpers
 * samples, firstSample, enjoyTab and signUpDialog find these pieces, and they wait until the
 * nested lists and the dialog's view exist. The tests cover the path to a trial and then the
 * player, invalid numbers and OTPs, and a registered number being sent to sign-in. They also cover
 * closing the dialog before its reply and verifying an OTP after the screen is gone.
 */
package com.renvovik.pratibha.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.renvovik.pratibha.Host;
import com.renvovik.pratibha.JwPlayer.MainPlayerActivity;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.activity.CourseSamplesActivity;
import com.renvovik.pratibha.activity.HomeActivity;
import com.renvovik.pratibha.activity.SignInActivity;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.dialogs.SignUpDialogFragment;
import com.renvovik.pratibha.fragment.CourseEnjoyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FreeTrialTest {

    /**
     * This number is unregistered, so requesting an OTP for it stores a pending user instead of
     * raising the sign-in prompt.
     */
    private static final String NEW_NUMBER = "9555500001";

    @Before
    public void seed() {
        Host.backend().reset();
    }

    @Test
    public void aGuestSignsUpForTheTrialWithAnOtpAndThenTheSamplePlays() {
        // The intent as OurCoursesFragment builds it for a course's "Sample Video" button.
        Intent samples = new Intent().putExtra("CourseId", "1").putExtra("CourseName", "Young Scientists")
                .putExtra("FragmentType", "OC");
        // setup runs the activity through create, start and resume, so the samples start loading
        // at once.
        CourseSamplesActivity screen = Robolectric.buildActivity(CourseSamplesActivity.class, samples).setup().get();
        View sample = firstSample(screen);

        // There is no trial yet, so the tap opens the sign-up dialog and starts nothing.
        sample.performClick();
        SignUpDialogFragment dialog = signUpDialog(screen);
        assertNull(Host.started(screen));
        View form = dialog.getView();
        assertFalse(form.findViewById(R.id.btn_Verify_Otp).isEnabled());
        ((EditText) form.findViewById(R.id.txt_SignUp_Mobile)).setText(NEW_NUMBER);
        form.findViewById(R.id.buttonOTP_Go).performClick();
        Host.await(() -> form.findViewById(R.id.btn_Verify_Otp).isEnabled());
        // The dialog's window is expected to span at least 90% of the display width.
        assertTrue(form.getRootView().getWidth() >= 0.9 * screen.getResources().getDisplayMetrics().widthPixels);
        JsonObject pending = Host.backend().user(NEW_NUMBER);
        // The pending user already exists before verification, with student_mode 2 and
        // is_registered 0.
        assertEquals("2", pending.get("student_mode").getAsString());
        assertEquals("0", pending.get("is_registered").getAsString());

        ((EditText) form.findViewById(R.id.txt_otp)).setText(Host.backend().lastOtp(NEW_NUMBER));
        form.findViewById(R.id.btn_Verify_Otp).performClick();
        SessionManager session = new SessionManager(screen);
        // The test waits on the session's trial flag, which verification sets asynchronously.
        Host.await(session::isTrailLoggedIn);
        assertEquals(NEW_NUMBER, session.getStringValue("user_mobile_no"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your free trial is active till"));
        assertFalse(Host.backend().user(NEW_NUMBER).get("trial_start").getAsString().isEmpty());
        // The dialog is expected to remove itself after a successful verification.
        Host.await(() -> !dialog.isAdded());

        // Now that the trial is active, the same tile starts MainPlayerActivity with the sample's
        // video URL, built from the backend's base URL.
        sample.performClick();
        Intent player = Host.started(screen);
        assertEquals(MainPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(Host.backend().url() + "media/video-leaves.mp4", player.getStringExtra("videoPath"));
    }

    @Test
    public void aRegisteredNumberIsSentToSignInAndAWrongOtpGrantsNoTrial() {
        // This test reaches the samples screen the way a user does: through the drawer's
        // choose-course item and the first course's Sample Video button.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.navigationView_Side);
        drawer.getMenu().performIdentifierAction(R.id.nav_choose_course, 0);
        Host.await(() -> home.findViewById(R.id.recycler_our_courses) != null
                && ((RecyclerView) home.findViewById(R.id.recycler_our_courses)).findViewHolderForAdapterPosition(0) != null);
        ((RecyclerView) home.findViewById(R.id.recycler_our_courses)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button_item_our_courses_SampleVideo).performClick();
        // Robolectric records started activities instead of running them, so the recorded intent
        // is used to build the samples screen by hand.
        Intent request = shadowOf(home).getNextStartedActivity();
        CourseSamplesActivity screen = Robolectric.buildActivity(CourseSamplesActivity.class, request).setup().get();
        View sample = firstSample(screen);
        SessionManager session = new SessionManager(screen);

        sample.performClick();
        View form = signUpDialog(screen).getView();
        EditText mobile = form.findViewById(R.id.txt_SignUp_Mobile);
        // Five digits fail the local check with a toast that is asserted without waiting.
        mobile.setText("95555");
        form.findViewById(R.id.buttonOTP_Go).performClick();
        assertEquals("Enter valid mobile no", ShadowToast.getTextOfLatestToast());

        mobile.setText(NEW_NUMBER);
        form.findViewById(R.id.buttonOTP_Go).performClick();
        Host.await(() -> form.findViewById(R.id.btn_Verify_Otp).isEnabled());
        String code = Host.backend().lastOtp(NEW_NUMBER);
        ((EditText) form.findViewById(R.id.txt_otp)).setText(code.equals("1234") ? "4321" : "1234");
        form.findViewById(R.id.btn_Verify_Otp).performClick();
        Host.await(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(session.isTrailLoggedIn());
        // Cancel removes the dialog. The test waits until the tag is gone from the child manager,
        // so that the next tap adds a new dialog.
        form.findViewById(R.id.buttonOtpCancel).performClick();
        Host.await(() -> enjoyTab(screen).getChildFragmentManager().findFragmentByTag("otp_fragment") == null);
        sample.performClick();
        // Still no trial, so the tap shows the dialog again rather than the player.
        assertNull(Host.started(screen));
        View again = signUpDialog(screen).getView();

        ((EditText) again.findViewById(R.id.txt_SignUp_Mobile)).setText("9123456780");
        again.findViewById(R.id.buttonOTP_Go).performClick();
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Kindly log in with your registered mobile number and password.",
                shadowOf(prompt).getMessage().toString());
        assertNull(Host.backend().lastOtp("9123456780"));
        // The prompt's negative button finishes the samples screen.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.await(screen::isFinishing);
        assertFalse(session.isTrailLoggedIn());

        // The samples screen's result is handed back to home as the framework would, and home then
        // starts SignInActivity.
        shadowOf(home).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(SignInActivity.class.getName(), Host.started(home).getComponent().getClassName());
    }

    @Test
    public void closingTheSignUpBeforeItsReplyLeavesAFreshDialogForTheNextTap() {
        CourseSamplesActivity screen = samples().get();
        View sample = firstSample(screen);
        sample.performClick();
        SignUpDialogFragment dialog = signUpDialog(screen);
        View form = dialog.getView();
        ((EditText) form.findViewById(R.id.txt_SignUp_Mobile)).setText(NEW_NUMBER);
        // The server holds the sign-up reply while the user closes the dialog.
        synchronized (Host.backend()) {
            form.findViewById(R.id.buttonOTP_Go).performClick();
            form.findViewById(R.id.buttonOtpCancel).performClick();
            // Commits the dialog's removal now, while the lock still holds back the sign-up reply.
            enjoyTab(screen).getChildFragmentManager().executePendingTransactions();
        }
        // The reply hides the progress bar.
        Host.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // The late reply hides the progress bar but does not start a trial.
        assertFalse(new SessionManager(screen).isTrailLoggedIn());

        sample.performClick();
        assertNull(Host.started(screen));
        SignUpDialogFragment again = signUpDialog(screen);
        // A new fragment instance appears instead of the closed one, and it starts with
        // verification disabled.
        assertNotSame(dialog, again);
        assertFalse(again.getView().findViewById(R.id.btn_Verify_Otp).isEnabled());
    }

    @Test
    public void anOtpVerifiedAfterTheSamplesScreenIsGoneStillStartsTheTrial() {
        ActivityController<CourseSamplesActivity> controller = samples();
        CourseSamplesActivity screen = controller.get();
        firstSample(screen).performClick();
        View form = signUpDialog(screen).getView();
        ((EditText) form.findViewById(R.id.txt_SignUp_Mobile)).setText(NEW_NUMBER);
        form.findViewById(R.id.buttonOTP_Go).performClick();
        Host.await(() -> form.findViewById(R.id.btn_Verify_Otp).isEnabled());
        ((EditText) form.findViewById(R.id.txt_otp)).setText(Host.backend().lastOtp(NEW_NUMBER));
        // The server holds the OTP reply while the samples screen goes away.
        synchronized (Host.backend()) {
            form.findViewById(R.id.btn_Verify_Otp).performClick();
            screen.finish();
            // The screen is finished and taken through pause, stop and destroy while the OTP reply
            // is held back, so the reply arrives after the screen is gone.
            controller.pause().stop().destroy();
        }
        // The session is read through the destroyed screen's context, and the trial is still
        // expected to become active.
        SessionManager session = new SessionManager(screen);
        Host.await(session::isTrailLoggedIn);
        assertEquals(NEW_NUMBER, session.getStringValue("user_mobile_no"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your free trial is active till"));
    }

    /** The samples screen as OurCoursesFragment opens it for a course's "Sample Video" button. */
    private static ActivityController<CourseSamplesActivity> samples() {
        // These are the same extras that the first test builds inline: course 1, its name, and
        // fragment type OC.
        Intent samples = new Intent().putExtra("CourseId", "1").putExtra("CourseName", "Young Scientists")
                .putExtra("FragmentType", "OC");
        return Robolectric.buildActivity(CourseSamplesActivity.class, samples).setup();
    }

    /** The first sample video tile of the Enjoy tab, once the samples have loaded. */
    private static View firstSample(CourseSamplesActivity screen) {
        // Samples are nested: an outer list of sections, each with its own list of videos. The
        // tile is the first video of the first section.
        RecyclerView sections = screen.findViewById(R.id.recycler_course_enjoy);
        // findViewHolderForAdapterPosition returns null until a row is laid out. So this waits for
        // the adapter, the first outer row and the first inner item.
        Host.await(() -> sections.getAdapter() != null && sections.findViewHolderForAdapterPosition(0) != null
                && ((RecyclerView) sections.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.recycler_view_EnjoyVideos_List)).findViewHolderForAdapterPosition(0) != null);
        RecyclerView videos = sections.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler_view_EnjoyVideos_List);
        return videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView_item_most_popular_image);
    }

    /**
     * Finds the Enjoy tab among the activity's fragments by its type; the sign-up dialog lives in
     * that tab's child fragment manager.
     */
    private static CourseEnjoyFragment enjoyTab(CourseSamplesActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof CourseEnjoyFragment) return (CourseEnjoyFragment) f;
        }
        throw new AssertionError("no Enjoy tab");
    }

    private static SignUpDialogFragment signUpDialog(CourseSamplesActivity screen) {
        CourseEnjoyFragment tab = enjoyTab(screen);
        // Waits for both the fragment and its view, because callers read form fields from getView
        // straight away.
        Host.await(() -> tab.getChildFragmentManager().findFragmentByTag("otp_fragment") != null
                && tab.getChildFragmentManager().findFragmentByTag("otp_fragment").getView() != null);
        SignUpDialogFragment dialog = (SignUpDialogFragment) tab.getChildFragmentManager().findFragmentByTag("otp_fragment");
        assertNotNull(dialog);
        return dialog;
    }
}
