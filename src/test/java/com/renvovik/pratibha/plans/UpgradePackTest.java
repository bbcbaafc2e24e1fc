/*
 * Robolectric tests for upgrading an owned pack from the plan screen. upgradeScreen writes the
 * upgrade flag and old-plan values into SessionManager and puts the course and owned topic ids in
 * the intent before building the activity, and upgrade also waits for the plans. The tests check
 * which packs offer proceed, the credit applied at checkout, the recorded payment and the status
 * screen's next step. They also cover refusing an owned à-la-carte topic, and leaving the screen
 * while the upgrade price request is held.
 */
package com.renvovik.pratibha.plans;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renvovik.pratibha.Host;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.SelectAlaCarteMaster.Activity.SelectACarteActivity;
import com.renvovik.pratibha.activity.HomeActivity;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.payment.StatusActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import static com.renvovik.pratibha.plans.PlanScreens.page;
import static com.renvovik.pratibha.plans.PlanScreens.tab;
import static com.renvovik.pratibha.plans.PlanScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpgradePackTest {

    @Before
    public void seed() {
        // Each test starts from reset backend data, so payments recorded by one test do not reach
        // another.
        Host.backend().reset();
    }

    @Test
    public void ashaUpgradesHerValuePackToSuperValueWithTheCreditOfWhatSheHasPaid() throws IOException {
        // The signed-in user's stored name fills the details form, which is checked as "Asha"
        // below.
        Host.signIn("9876543210");
        // The old plan is id 1 of type 1 and not super value, and it owns topic ids 101 to 106.
        SelectACarteActivity plans = upgrade("1", "Young Scientists", "1", "1", "0", "101", "102", "103", "104", "105", "106");
        // From the old plan only page 1 offers proceed; the current pack shows a refusal label
        // instead.
        assertEquals(View.GONE, page(plans, 0).getView().findViewById(R.id.btnProceed).getVisibility());
        assertEquals("The upgrade is not allowed for this pack.", text(page(plans, 0).getView(), R.id.txtUpgradeLabel));
        assertEquals(View.GONE, page(plans, 2).getView().findViewById(R.id.btnProceed).getVisibility());

        View details = PlanScreens.proceed(plans, page(plans, 1));
        // The gift option is disabled on the details form when upgrading.
        assertFalse(details.findViewById(R.id.txtGift).isEnabled());
        assertEquals("Asha", text(details, R.id.edtUserFirstname));
        View checkout = PlanScreens.verify(plans, PlanScreens.sendDetails(plans, details), "9876543210");
        assertEquals("Super Value Pack", text(checkout, R.id.txtSelectedPlan));
        assertEquals("1499.00", text(checkout, R.id.txtPlanRupees));
        assertEquals("Rs.999.00", text(checkout, R.id.txtUpgradePackValue));
        // Trace: the 1499.00 price minus the 999.00 already paid leaves 500.00 payable.
        assertEquals("Rs.500.00", text(checkout, R.id.txtTotalPayable));

        // The backend's gateway reports this payment as paid.
        Host.backend().setGatewayPaid(true);
        StatusActivity status = PlanScreens.payWithBillDesk(plans, checkout);
        assertEquals(View.VISIBLE, status.findViewById(R.id.secondCard).getVisibility());
        assertEquals("My Courses", text(status, R.id.btnSignIn));
        JsonArray payments = Host.backend().user("9876543210").getAsJsonArray("payments");
        JsonObject upgrade = payments.get(payments.size() - 1).getAsJsonObject();
        // The upgrade is the last payment, recording the new plan 2, the old plan 1 and the 500.00
        // actually charged.
        assertEquals("2", upgrade.get("plan_id").getAsString());
        assertEquals("1", upgrade.get("upgraded_from").getAsString());
        assertEquals("500.00", upgrade.get("amount").getAsString());

        status.findViewById(R.id.btnSignIn).performClick();
        Intent home = shadowOf(status).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The status button opens HomeActivity marked as coming from an upgrade purchase.
        assertEquals("Buy_Upgrade", home.getStringExtra("FromStatus"));
    }

    @Test
    public void ravisOwnedTopicIsDimmedAndRefusedAndOnlyAllowedPacksOfferProceed() {
        Host.signIn("9123456780");
        // This user's old plan is id 6 of type 2 and owns topic ids 107, 109 and 111.
        SelectACarteActivity plans = upgrade("2", "Maths Wizards", "6", "2", "0", "107", "109", "111");
        assertEquals(View.GONE, page(plans, 0).getView().findViewById(R.id.btnProceed).getVisibility());
        // Here page 1 offers proceed while page 0 does not.
        assertEquals(View.VISIBLE, page(plans, 1).getView().findViewById(R.id.btnProceed).getVisibility());

        Fragment alaCarte = page(plans, 2);
        RecyclerView topics = tab(alaCarte, 0);
        View owned = topics.getChildAt(0);
        assertEquals("Fractions Made Easy", text(owned, R.id.lblListHeader));
        // The owned topic's header is dimmed to 0.6 alpha.
        assertEquals(0.6f, owned.findViewById(R.id.lblListHeader).getAlpha(), 0.001f);
        // Ticking an owned topic opens a refusal dialog and leaves the row unticked.
        owned.findViewById(R.id.imgCheck).performClick();
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(plans.getString(R.string.custom_to_custom_msg), shadowOf(refused).getMessage().toString());
        assertEquals(View.GONE, topics.getChildAt(0).findViewById(R.id.imgCheckTick).getVisibility());
        refused.dismiss();

        topics.getChildAt(1).findViewById(R.id.imgCheck).performClick();
        View details = PlanScreens.proceed(plans, alaCarte);
        assertFalse(details.findViewById(R.id.txtGift).isEnabled());
        SessionManager session = new SessionManager(plans);
        // Only the second row's topic, 112, was kept as the selection.
        assertEquals("[112]", session.getStringValue("selected_topics_id"));
        // The à-la-carte upgrade stores no discount, 0.00.
        assertEquals("0.00", session.getStringValue("new_discount_on_plan_upgrade"));
    }

    @Test
    public void leavingThePackScreenBeforeTheUpgradePriceArrivesIsNoCrash() {
        Host.signIn("9876543210");
        ActivityController<SelectACarteActivity> screen = upgradeScreen("1", "Young Scientists", "1", "1", "0", "101", "102");
        // The plans load first so that only the upgrade price request is held below.
        SelectACarteActivity plans = PlanScreens.loaded(screen.get());
        // The server holds the upgrade price while the user goes back out of the pack screen.
        synchronized (Host.backend()) {
            // Proceeding from page 1 sends the packUpgrade request, which waits because the
            // backend's monitor is held.
            page(plans, 1).getView().findViewById(R.id.btnProceed).performClick();
            plans.findViewById(R.id.imgView_Back_arrow).performClick();
            screen.pause().stop().destroy();
        }
        // Polling for a fixed second after the lock is released gives the held reply time to
        // arrive and be handled.
        long until = System.currentTimeMillis() + 1000;
        Host.await(() -> System.currentTimeMillis() > until);

        // The late price is not kept for a checkout the user never reaches.
        assertEquals("", new SessionManager(plans).getStringValue("new_actual_price"));
        // The request log confirms packUpgrade was sent, so the price check above covers a reply
        // that came after the screen was gone.
        assertTrue(Host.backend().requests().contains("POST /apis/plan/packUpgrade"));
    }

    /** The session and intent exactly as the course's Upgrade tab (MainCourseUpgradeFragment) sets them. */
    private static SelectACarteActivity upgrade(String courseId, String courseName, String oldPlanId, String oldPlanType,
                                                String oldPlanSuperValue, String... ownedTopics) {
        // PlanScreens.loaded waits until the built activity shows its plans before returning it.
        return PlanScreens.loaded(upgradeScreen(courseId, courseName, oldPlanId, oldPlanType, oldPlanSuperValue, ownedTopics).get());
    }

    /** As upgrade, returning the screen's controller without waiting for the plans. */
    private static ActivityController<SelectACarteActivity> upgradeScreen(String courseId, String courseName, String oldPlanId,
                                                                          String oldPlanType, String oldPlanSuperValue,
                                                                          String... ownedTopics) {
        // The application context is used because the session must be written before the activity
        // exists.
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setBooleanValue("upgrade_plan", true);
        session.setStringValue("old_plan_id", oldPlanId);
        session.setStringValue("old_plan_type", oldPlanType);
        session.setStringValue("old_plan_issupervalue", oldPlanSuperValue);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectACarteActivity.class);
        intent.putExtra("CourseId", courseId);
        intent.putExtra("CourseName", courseName);
        // The owned ids are wrapped in an ArrayList so the list travels as a serializable extra.
        intent.putExtra("TopicsList", new ArrayList<>(Arrays.asList(ownedTopics)));
        // setup() takes the activity through create, start and resume, so the plans request starts
        // before the method returns.
        return Robolectric.buildActivity(SelectACarteActivity.class, intent).setup();
    }
}
