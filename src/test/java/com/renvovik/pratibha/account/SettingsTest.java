/*
 * Robolectric tests of the profile's Settings tab and of logout, run as a seeded user whose stored
 * password is asha@123. One test walks the password form through its checks: a missing current
 * password, a mismatched repeat, a wrong current password and a correct change, each read from the
 * backend's stored password. Two tests end the session, one from the Settings button and one from
 * the drawer after a confirmation, and share assertLoggedOut to check both server and device. The
 * last test ends the session on the server first and checks that the next request closes the app's
 * session with a fixed dialog.
 */
package com.renvovik.pratibha.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.widget.EditText;

import com.renvovik.pratibha.Host;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.activity.HomeActivity;
import com.renvovik.pratibha.activity.SignInActivity;
import com.renvovik.pratibha.database.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Mobile number of the seeded user; password() reads this user's stored password from the
     * backend.
     */
    private static final String ASHA = "9876543210";

    @Before
    public void seed() {
        // Resets the backend so the stored password starts as asha@123 in every test.
        Host.backend().reset();
    }

    /**
     * The form's checks run in a fixed order; only the last two need a server reply, which is why
     * only they are awaited.
     */
    @Test
    public void thePasswordChangesOnlyWhenTheCurrentOneMatches() {
        Host.signIn(ASHA);
        HomeActivity home = settingsTab();

        home.findViewById(R.id.btn_save).performClick();
        // An empty current password is reported as an error on that field, not as a toast.
        assertEquals("Please enter current password", field(home, R.id.edt_current_pwd).getError().toString());

        fill(home, "asha@123", "asha#456", "asha#457");
        home.findViewById(R.id.btn_save).performClick();
        // This toast is asserted right after the click without waiting, so the mismatch is caught
        // on the device.
        assertEquals("Password and Re-enter Password is not same.", ShadowToast.getTextOfLatestToast());

        fill(home, "not-mine", "asha#456", "asha#456");
        home.findViewById(R.id.btn_save).performClick();
        Host.await(() -> "Current password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected current password leaves the stored password as it was.
        assertEquals("asha@123", password());

        fill(home, "asha@123", "asha#456", "asha#456");
        home.findViewById(R.id.btn_save).performClick();
        Host.await(() -> "Your password has been changed successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("asha#456", password());
        // After a successful change, the current and re-entered fields are cleared.
        assertEquals("", field(home, R.id.edt_current_pwd).getText().toString());
        assertEquals("", field(home, R.id.edt_reenter_pwd).getText().toString());
    }

    @Test
    public void logoutInSettingsEndsTheSessionOnTheServerAndOnTheDevice() {
        // The token returned by sign-in is kept so the test can check later that the server has
        // invalidated it.
        String token = Host.signIn(ASHA);
        HomeActivity home = settingsTab();

        home.findViewById(R.id.btn_logout).performClick();
        Host.await(home::isFinishing);
        // The logout message ends with the user's name, Asha.
        assertEquals("You have been logged out, Asha", ShadowToast.getTextOfLatestToast());
        assertLoggedOut(home, token);
    }

    @Test
    public void logoutInTheDrawerAsksFirstThenEndsTheSession() {
        String token = Host.signIn(ASHA);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.navigationView_Side);

        // The drawer's logout first asks for confirmation; choosing the negative button keeps the
        // token valid, checked after 500 ms of idle time.
        drawer.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to logout", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idleFor(500);
        assertTrue(Host.backend().isTokenValid(token));

        drawer.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        // The second attempt confirms, and the same logged-out state as the Settings button
        // follows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.await(home::isFinishing);
        assertLoggedOut(home, token);
    }

    @Test
    public void aSessionTheServerHasEndedIsClosedWithItsMessage() {
        Host.signIn(ASHA);
        HomeActivity home = settingsTab();
        Host.backend().signIn(ASHA); // a new sign-in on the same device ends the old session

        // The password save is simply the next authenticated request, so it is the one that meets
        // the ended session.
        fill(home, "asha@123", "asha#456", "asha#456");
        home.findViewById(R.id.btn_save).performClick();
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your session has expired. Please sign in again.", shadowOf(expired).getMessage().toString());
        // The dialog cannot be cancelled, so leaving it always goes through its button.
        assertFalse(shadowOf(expired).isCancelable());
        expired.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.await(home::isFinishing);
        assertFalse(new SessionManager(home).isLoggedIn());
        assertEquals(SignInActivity.class.getName(), Host.started(home).getComponent().getClassName());
        // SignInActivity is started with FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue((Host.started(home).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The refused request leaves the password unchanged.
        assertEquals("asha@123", password());
    }

    /**
     * Logged out means the server no longer accepts the token, the device session reports not
     * logged in with an empty user_token, and the next started screen is SignInActivity.
     */
    private static void assertLoggedOut(HomeActivity home, String token) {
        assertFalse(Host.backend().isTokenValid(token));
        SessionManager session = new SessionManager(home);
        assertFalse(session.isLoggedIn());
        assertEquals("", session.getStringValue("user_token"));
        Intent next = Host.started(home);
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Signed-in home, the bottom bar's Profile item, then the Settings tab. */
    private static HomeActivity settingsTab() {
        // Starts from the profile tab reached by ProfileTest; the tab at index 3 is selected to
        // open Settings.
        HomeActivity home = ProfileTest.profileTab();
        ((TabLayout) home.findViewById(R.id.tablayout_profile)).getTabAt(3).select();
        // The Settings content is built after the tab is selected, so the helper waits for its
        // save button.
        Host.await(() -> home.findViewById(R.id.btn_save) != null);
        return home;
    }

    /**
     * Sets all three fields on every call, overwriting whatever an earlier fill left.
     */
    private static void fill(HomeActivity home, String current, String next, String again) {
        field(home, R.id.edt_current_pwd).setText(current);
        field(home, R.id.edt_new_pwd).setText(next);
        field(home, R.id.edt_reenter_pwd).setText(again);
    }

    private static EditText field(HomeActivity home, int id) {
        return home.findViewById(id);
    }

    /**
     * Reads the password as the backend currently stores it, not as the app shows it.
     */
    private static String password() {
        return Host.backend().user(ASHA).get("password").getAsString();
    }
}
