/*
 * Robolectric tests of SignInActivity against the test backend, reset before each test. The first
 * test signs in from the guest home screen and checks the stored session, the token's validity on
 * the server, the registered push token and the signed-in home that follows. The second test shows
 * that an empty password and a short mobile number are refused on the device, while a wrong
 * password is refused by the server. After that refusal, nothing is stored, started or registered.
 */
package com.renvovik.pratibha.account;

import android.app.Activity;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void seed() {
        // Resets the backend so the seeded user and its password are the same in every test, and
        // the user has no push tokens yet.
        Host.backend().reset();
    }

    @Test
    public void signInFromHomeStoresTheSessionRegistersThePushTokenAndOpensTheSignedInHome() {
        // The guest home hides the bottom navigation bar; it is shown only after sign-in.
        HomeActivity guest = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.GONE, guest.findViewById(R.id.navigationBottom).getVisibility());
        guest.findViewById(R.id.buttonHomeLogin).performClick();
        SignInActivity signIn = Host.follow(guest);

        type(signIn, R.id.text_input_SignIn_Mobile, "9876543210");
        type(signIn, R.id.text_input_SignIn_Password, "asha@123");
        signIn.findViewById(R.id.btn_SignIn).performClick();
        // Sign-in finishes with a network reply, so the test waits until the sign-in screen has
        // started its next screen.
        Host.await(() -> Host.started(signIn) != null);

        SessionManager session = new SessionManager(signIn);
        String token = session.getStringValue("user_token");
        assertTrue(session.isLoggedIn());
        assertTrue(Host.backend().isTokenValid(token));
        JsonObject asha = Host.backend().user("9876543210");
        // The push token is stored in the session under "fcm", and the same value appears in the
        // user's fcm_tokens object on the server.
        String pushToken = session.getStringValue("fcm");
        assertFalse(pushToken.isEmpty());
        assertTrue(asha.getAsJsonObject("fcm_tokens").toString().contains(pushToken));
        assertTrue(signIn.isFinishing());

        // The home screen started by sign-in shows the signed-in state: a welcome header, the
        // bottom bar with Courses selected, a visible logout item and no login button.
        HomeActivity home = Host.follow(signIn);
        NavigationView drawer = home.findViewById(R.id.navigationView_Side);
        TextView name = drawer.getHeaderView(0).findViewById(R.id.text_UserProfile_Name);
        assertEquals("Welcome Asha", name.getText().toString());
        assertEquals(View.VISIBLE, drawer.getHeaderView(0).getVisibility());
        BottomNavigationView bottom = home.findViewById(R.id.navigationBottom);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(R.id.nav_bottom_courses, bottom.getSelectedItemId());
        assertTrue(drawer.getMenu().findItem(R.id.nav_logout).isVisible());
        assertEquals(View.GONE, home.findViewById(R.id.buttonHomeLogin).getVisibility());
    }

    /**
     * Empty password and mobile length are checked on the device without waiting; "98765" fails
     * the 10-digit rule, and only the wrong password needs a reply from the server.
     */
    @Test
    public void aWrongPasswordGetsTheServersMessageAndAnEmptyFieldTheAppsOwn() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();

        type(signIn, R.id.text_input_SignIn_Mobile, "9876543210");
        signIn.findViewById(R.id.btn_SignIn).performClick();
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());

        type(signIn, R.id.text_input_SignIn_Mobile, "98765");
        type(signIn, R.id.text_input_SignIn_Password, "asha@123");
        signIn.findViewById(R.id.btn_SignIn).performClick();
        assertEquals("Please enter valid 10 digit mobile number.", ShadowToast.getTextOfLatestToast());

        type(signIn, R.id.text_input_SignIn_Mobile, "9876543210");
        type(signIn, R.id.text_input_SignIn_Password, "wrong-one");
        signIn.findViewById(R.id.btn_SignIn).performClick();
        Host.await(() -> "Invalid mobile number or password".equals(ShadowToast.getTextOfLatestToast()));

        // A refused sign-in stores no session, starts no screen and keeps the sign-in screen open.
        assertFalse(new SessionManager(signIn).isLoggedIn());
        assertNull(Host.started(signIn));
        assertFalse(signIn.isFinishing());
        // The user record has no fcm_tokens field at all, so no push token was registered.
        assertFalse(Host.backend().user("9876543210").has("fcm_tokens"));
    }

    /**
     * Replaces the field's whole text, so each call overwrites the previous value.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
