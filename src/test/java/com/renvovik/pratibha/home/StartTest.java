/*
 * Drives the splash screen under Robolectric against the backend that Host.backend() exposes,
 * covering three starts: a normal one, one with an app version below the minimum, and one with no
 * network. Each test launches the splash as the launcher would and waits on Host.await for the
 * asynchronous result. It advances time with Host.idleFor to pass the hand-off delay. Host.started
 * reads what activity, if any, the splash has started.
 */
package com.renvovik.pratibha.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.renvovik.pratibha.Host;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.SplashActivity;
import com.renvovik.pratibha.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the splash's version gate. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void seed() {
        // Runs before every test so that state the backend holds from an earlier test does not
        // carry into the next one's assertions.
        Host.backend().reset();
    }

    @Test
    public void theSplashShowsTheServersMessageThenOpensHomeAfterTheDelay() {
        SplashActivity splash = launch();
        TextView message = splash.findViewById(R.id.textSplash);
        // The message arrives from the server after launch, so the test waits for non-empty text
        // before reading it.
        Host.await(() -> message.getText().length() > 0);

        assertEquals("Learn, play and grow with Pratibha", message.getText().toString());
        // Nothing has been started yet, because the hand-off to home only happens after the delay
        // advanced on the next line.
        assertNull(Host.started(splash));
        Host.idleFor(2000);
        Intent home = Host.started(splash);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anAppVersionUnderTheMinimumGetsTheForceUpgradeDialogAndNeverReachesHome() {
        Context app = RuntimeEnvironment.getApplication();
        // Overwrites the version name that Robolectric's package manager reports for the app
        // itself, before launch, so the splash reads "0.9" when it checks the version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        SplashActivity splash = launch();
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A new version of the app is available. Please update to continue.",
                shadowOf(upgrade).getMessage().toString());
        // Because the dialog is not cancelable, back cannot dismiss it and skip the upgrade.
        assertFalse(shadowOf(upgrade).isCancelable());
        upgrade.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.await(() -> Host.started(splash) != null);
        // getNextStartedActivity removes the intent it returns, so the null check further down
        // only sees activities started after the store intent.
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.renvovik.pratibha", store.getDataString());

        // 3000 ms is well past the 2000 ms delay of the first test, so a home hand-off would have
        // happened by now if one were coming.
        Host.idleFor(3000);
        assertNull(Host.started(splash));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void offlineTheSplashShowsTheRetryBarAndRetryStartsOnceTheNetworkIsBack() {
        // Keeps the NetworkInfo that Host.online needs later to bring the same connection back.
        NetworkInfo wifi = Host.offline();
        SplashActivity splash = launch();
        // 2500 ms passes the usual 2000 ms delay, which shows that the splash stops at the
        // snackbar instead of going on.
        Host.idleFor(2500);

        TextView bar = splash.findViewById(android.support.design.R.id.snackbar_text);
        assertNotNull(bar);
        assertEquals("No internet connection", bar.getText().toString());
        // The request log shows that the splash never asked for its message while offline.
        assertFalse(Host.backend().requests().contains("POST /apis/Home/homeSplashMessage"));
        assertNull(Host.started(splash));

        // The network is back before Retry is tapped, so the retry fetches the message and hands
        // off after the same 2000 ms.
        Host.online(wifi);
        TextView retry = splash.findViewById(android.support.design.R.id.snackbar_action);
        assertEquals("Retry", retry.getText().toString());
        retry.performClick();
        TextView message = splash.findViewById(R.id.textSplash);
        Host.await(() -> message.getText().length() > 0);
        Host.idleFor(2000);
        assertEquals(HomeActivity.class.getName(), Host.started(splash).getComponent().getClassName());
    }

    /**
     * Builds the MAIN/LAUNCHER intent that a home-screen tap sends and runs setup, which takes the
     * activity through create, start and resume.
     */
    private static SplashActivity launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.renvovik.pratibha", SplashActivity.class.getName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }
}
