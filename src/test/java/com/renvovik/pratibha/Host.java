package com.renvovik.pratibha;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.server.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' shared helper: the backend stand-in in-process, the settings pointed at it, and the part of
 * the host that Robolectric leaves out (waiting for server replies, following the activities the app starts).
 */
public final class Host {
    private static BackendServer server;

    static {
        // Android's VM names itself so; Retrofit then delivers its callbacks on the main looper, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
    }

    private Host() {
    }

    /**
     * The backend stand-in, started once per class loader, with the base-URL settings pointed at it. Each
     * graphics mode has its own sandbox and stand-in, so the settings (process-wide) follow the caller's.
     */
    public static synchronized BackendServer backend() {
        if (server == null) {
            try {
                server = new BackendServer(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("pratibha.base_url", server.url());
        System.setProperty("pratibha.payment_url", server.gatewayUrl());
        System.setProperty("jwplayer.entitlement_url", server.entitlementUrl());
        return server;
    }

    /** A session for the seeded user, stored as SignInActivity stores it after a successful sign-in. */
    public static String signIn(String mobile) {
        String token = backend().signIn(mobile);
        JsonObject u = backend().user(mobile);
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession(u.get("id").getAsString(),
                u.get("fname").getAsString(), u.get("lname").getAsString(), mobile, token,
                u.get("is_registered").getAsString(), u.get("pin_code").getAsString(),
                u.get("student_mode").getAsString(), u.get("profile_pic").getAsString());
        return token;
    }

    /** Runs the main looper until the condition holds; server replies arrive from other threads. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the main looper's clock run, e.g. for a delayed handler. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The intent the activity started last, or null. */
    public static Intent started(Activity from) {
        return shadowOf(from).peekNextStartedActivity();
    }

    /** Starts the activity that {@code from} asked for, as Android would, and returns it resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The list with that id once its adapter holds {@code count} items. */
    public static RecyclerView list(Activity screen, int id, int count) {
        await(() -> {
            RecyclerView rv = screen.findViewById(id);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == count;
        });
        return screen.findViewById(id);
    }

    /** The row at that position, scrolled into view when it is not laid out. */
    public static View row(RecyclerView list, int position) {
        idleFor(50);
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            idleFor(50);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the TextView with that id inside the view. */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Takes the device off the network; returns the network it had. */
    public static NetworkInfo offline() {
        ConnectivityManager cm = connectivity();
        NetworkInfo was = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        return was;
    }

    public static void online(NetworkInfo network) {
        shadowOf(connectivity()).setActiveNetworkInfo(network);
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
