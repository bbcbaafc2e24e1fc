/*
 * Robolectric tests of the notification screen behind the bell: paging, marking one read, the
 * unread badge, the empty text, an ended session, and a page request made while offline. Each test
 * signs in through Host, sends notifications through the backend, opens NotificationActivity and
 * waits for rows. swipeUp drags a finger up the list so its scroll reaches the end and the next
 * page is requested. title scrolls a row into view before reading it, cardColour reads a row's
 * card colour, and notification finds one entry in the backend's user record so its is_read flag
 * can be checked.
 */
package com.renvovik.pratibha.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renvovik.pratibha.Host;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.activity.HomeActivity;
import com.renvovik.pratibha.activity.SignInActivity;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.notification.NotificationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the bell, the notification list in pages, marking one read, the unread badge. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * The user the tests sign in as and send to; the backend already holds one welcome
     * notification for it, as the counts below show.
     */
    private static final String RAVI = "9123456780";

    @Before
    public void seed() {
        Host.backend().reset();
    }

    @Test
    public void theBellListsTheUsersNotificationsInPagesOfTen() {
        Host.signIn(RAVI);
        // Eleven sent plus the welcome one make twelve: a first page of ten, then a second page of
        // two.
        for (int i = 1; i <= 11; i++) {
            Host.backend().sendNotification(RAVI, "Notice " + i, "Message " + i);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.imgView_home_Bell).performClick();
        NotificationActivity screen = Host.follow(home);
        RecyclerView list = screen.findViewById(R.id.rv_notification);
        Host.idleFor(1000);
        Host.await(() -> list.getAdapter().getItemCount() == 10);

        // Newest first: the last notice sent is row 0, and the welcome one ends up last, at row
        // 11.
        assertEquals("Notice 11", title(list, 0));
        Host.await(() -> {
            swipeUp(list);
            return list.getAdapter().getItemCount() == 12;
        });
        assertEquals("Welcome", title(list, 11));

        // A swipe past the last page must give this toast, and the count staying at 12 shows that
        // nothing was added.
        Host.await(() -> {
            swipeUp(list);
            return "No More Notifications".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.textNoNotification).getVisibility());
    }

    @Test
    public void tappingANotificationMarksItReadAndTheBadgeCountsTheUnreadOnes() {
        Host.signIn(RAVI);
        String id = Host.backend().sendNotification(RAVI, "Live session today", "Ask a Scientist is live now.");
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeScreen.get();
        TextView badge = home.findViewById(R.id.badgeView);
        // The badge counts unread items: one sent plus the welcome one gives 2.
        Host.await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());

        home.findViewById(R.id.imgView_home_Bell).performClick();
        // Home is paused while the list is open and resumed at the end, when the badge is expected
        // to show the new count.
        homeScreen.pause();
        NotificationActivity screen = Host.follow(home);
        RecyclerView list = screen.findViewById(R.id.rv_notification);
        Host.idleFor(1000);
        Host.await(() -> list.getAdapter().getItemCount() == 2);
        // Unread rows show a grey card.
        assertEquals(ContextCompat.getColor(screen, R.color.colorGrey), cardColour(list, 0));

        list.getChildAt(0).findViewById(R.id.cardNotification).performClick();
        // After the click the row turns white, the backend records is_read as "1", and the other
        // row stays grey and unread.
        Host.await(() -> list.getChildCount() == 2 && cardColour(list, 0) == ContextCompat.getColor(screen, R.color.white));
        assertEquals("1", notification(id).get("is_read").getAsString());
        assertEquals(ContextCompat.getColor(screen, R.color.colorGrey), cardColour(list, 1));

        homeScreen.resume();
        // With one of the two read, the badge must drop to 1 and stay visible.
        Host.await(() -> "1".equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void aUserWithoutNotificationsSeesTheEmptyTextAndAnEndedSessionIsSentToSignIn() {
        // This user has no notifications, so the empty text shows and the list is hidden.
        Host.signIn("9000000003");
        NotificationActivity empty = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        Host.idleFor(1000);
        Host.await(() -> empty.findViewById(R.id.textNoNotification).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.rv_notification).getVisibility());

        Host.signIn(RAVI);
        Host.backend().signIn(RAVI);   // a new sign-in on the same device ends the stored session
        NotificationActivity ended = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        Host.idleFor(1000);
        // The expired-session dialog appears once the list request is refused.
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your session has expired. Please sign in again.", shadowOf(dialog).getMessage().toString());
        // The negative button ends the stored session and starts SignInActivity, and the list
        // stays empty.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idleFor(100);
        assertFalse(new SessionManager(ended).isLoggedIn());
        Intent next = shadowOf(ended).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(((RecyclerView) ended.findViewById(R.id.rv_notification)).getAdapter().getItemCount() == 0);
    }

    @Test
    public void aScrollToTheEndWhileOfflineLeavesTheNextPageToComeOnline() {
        Host.signIn(RAVI);
        // Exactly ten fill the first page, which leaves the welcome notification as the only row
        // of page two.
        for (int i = 1; i <= 10; i++) {
            Host.backend().sendNotification(RAVI, "Notice " + i, "Message " + i);
        }
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_notification);
        Host.idleFor(1000);
        Host.await(() -> list.getAdapter().getItemCount() == 10);

        // Going offline only after the first page has loaded means the failing request can only be
        // the next page.
        NetworkInfo wifi = Host.offline();
        Host.await(() -> {
            swipeUp(list);
            return !list.canScrollVertically(1);
        });
        // One more swipe at the end while offline; the eleventh row is expected only after coming
        // online and swiping again.
        swipeUp(list);
        Host.online(wifi);
        Host.await(() -> {
            swipeUp(list);
            return list.getAdapter().getItemCount() == 11;
        });
        assertEquals("Welcome", title(list, 10));
    }

    /** A finger drawn up the list, as a user scrolls down to the end. */
    private static void swipeUp(RecyclerView list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // From 80% to 20% of the height in ten moves 20 ms apart; for a 1000 px list that is y=800
        // down to 200 in 60 px steps, released at 220 ms.
        float from = list.getHeight() * 0.8f, to = list.getHeight() * 0.2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, to, 0));
        // Idle time lets the scroll settle and any page request it starts get under way.
        Host.idleFor(300);
    }

    private static String title(RecyclerView list, int position) {
        // findViewByPosition returns only laid-out rows, so the row is scrolled into view first.
        list.scrollToPosition(position);
        Host.idleFor(100);
        View row = list.getLayoutManager().findViewByPosition(position);
        return ((TextView) row.findViewById(R.id.textTitle)).getText().toString();
    }

    private static int cardColour(RecyclerView list, int position) {
        // No scroll here, so this is only used for rows already on screen.
        View row = list.getLayoutManager().findViewByPosition(position);
        return ((CardView) row.findViewById(R.id.cardNotification)).getCardBackgroundColor().getDefaultColor();
    }

    private static JsonObject notification(String id) {
        // Looks the id up in the user's stored notifications and throws AssertionError when none
        // matches.
        for (JsonElement e : Host.backend().user(RAVI).getAsJsonArray("notifications")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no notification " + id);
    }
}
