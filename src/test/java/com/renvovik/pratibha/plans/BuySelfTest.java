/*
 * Walks a buyer purchasing a plan for themselves through the plan pager, the details form, the OTP
 * screen and checkout, using PlanScreens for each step. It checks the screens, the toasts, and the
 * users, orders and SMS that the backend stores. The tests cover a guest buying topics with a
 * coupon against a gateway that reports no payment, validation of the form and the OTP, coupon and
 * session errors at checkout, and leaving checkout while a coupon reply is still pending. Each
 * helper needs the previous screen on top, so they are called in the order enrol, proceed,
 * sendDetails, verify, then pay.
 */
package com.renvovik.pratibha.plans;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.renvovik.pratibha.Host;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.SelectAlaCarteMaster.Activity.SelectACarteActivity;
import com.renvovik.pratibha.SelectAlaCarteMaster.Fragment.ProceedToPayWelComeFragment;
import com.renvovik.pratibha.SelectAlaCarteMaster.Fragment.SelectPlanHomeFragment;
import com.renvovik.pratibha.activity.SignInActivity;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.payment.StatusActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static com.renvovik.pratibha.plans.PlanScreens.page;
import static com.renvovik.pratibha.plans.PlanScreens.tab;
import static com.renvovik.pratibha.plans.PlanScreens.text;
import static com.renvovik.pratibha.plans.PlanScreens.top;
import static com.renvovik.pratibha.plans.PlanScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuySelfTest {

    @Before
    public void seed() {
        // Resets the backend before each test so users, orders and SMS from one test cannot
        // satisfy another test's checks.
        Host.backend().reset();
    }

    @Test
    public void aGuestBuysTopicsFromTheCatalogueWithACouponAndTheUnpaidGatewayShowsTheFailureCard() throws IOException {
        // Starts as a guest from the home drawer's catalogue, and the returned activity already
        // holds all of its pager pages.
        SelectACarteActivity plans = PlanScreens.enrolFromCatalogue("Young Scientists");
        // Page 2 is the A la Carte plan, as the selected-plan label confirms later, and tab 0
        // lists its topics.
        Fragment alaCarte = page(plans, 2);
        RecyclerView topics = tab(alaCarte, 0);
        // Ticks the first two topic rows; their ids later show up on the order as 105 and 106.
        topics.getChildAt(0).findViewById(R.id.imgCheck).performClick();
        topics.getChildAt(1).findViewById(R.id.imgCheck).performClick();

        View details = PlanScreens.proceed(plans, alaCarte);
        PlanScreens.buyer(details, "Kiran", "Rao", "9000011111", "560001");
        View otp = PlanScreens.sendDetails(plans, details);
        // The toast and the welcome line both come from the buyer fields typed just above.
        assertEquals("OTP has been sent to 9000011111", ShadowToast.getTextOfLatestToast());
        assertEquals("Welcome, Kiran", text(otp, R.id.txtWelcomeUserName));

        // verify reads the OTP the backend sent to this mobile, so it has to follow sendDetails
        // for the same number.
        View checkout = PlanScreens.verify(plans, otp, "9000011111");
        assertEquals("A la Carte", text(checkout, R.id.txtSelectedPlan));
        // Rs.648.00 is the sum for the two ticked topics, and with no coupon applied the total and
        // the payable amount match.
        assertEquals("Rs.648.00", text(checkout, R.id.txtTotalAmount));
        assertEquals("Rs.648.00", text(checkout, R.id.txtTotalPayable));

        // The coupon list opens in a dialog whose list appears later, so the wait checks both that
        // a dialog exists and that it holds the list.
        checkout.findViewById(R.id.imgListCoupons).performClick();
        Host.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.recycle_apply_coupon_dialog) != null);
        Dialog coupons = ShadowDialog.getLatestDialog();
        RecyclerView list = coupons.findViewById(R.id.recycle_apply_coupon_dialog);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("WELCOME10", text(list.getChildAt(0), R.id.txtCouponCode));
        // Tapping a coupon row closes the dialog and copies its code into the coupon field, but it
        // does not apply the coupon yet.
        list.getChildAt(0).performClick();
        assertFalse(coupons.isShowing());
        assertEquals("WELCOME10", text(checkout, R.id.edtEnterCouponCode));
        checkout.findViewById(R.id.txtApply).performClick();
        // Applying WELCOME10 takes 10 percent off: 648.00 × 0.10 = 64.80, and 648.00 − 64.80 =
        // 583.20, which is what the discount and payable labels show.
        Host.await(() -> text(checkout, R.id.txtTotalPayable).equals("Rs.583.20"));
        assertEquals("Rs.64.80", text(checkout, R.id.txtApplyCoupon));

        // The gateway is not set to paid in this test, so the result screen shows the failure card
        // rather than the success card.
        StatusActivity status = PlanScreens.payWithBillDesk(plans, checkout);
        assertEquals(View.VISIBLE, status.findViewById(R.id.firstCard).getVisibility());
        assertEquals(View.GONE, status.findViewById(R.id.secondCard).getVisibility());
        assertEquals("( Payment not completed )", text(status, R.id.txtViewstatus));

        // The order is linked to the user that the OTP flow created for this mobile. It carries
        // plan 3, the two ticked topic ids and coupon 1, and it stores the discounted amount.
        JsonObject kiran = Host.backend().user("9000011111");
        JsonObject order = Host.backend().orders().get(0).getAsJsonObject();
        assertEquals(kiran.get("id").getAsString(), order.get("user_id").getAsString());
        assertEquals("3", order.get("plan_id").getAsString());
        // The ids are compared through Gson's compact toString, so both their order and their
        // string form matter.
        assertEquals("[\"105\",\"106\"]", order.get("plan_topic_ids").toString());
        assertEquals("1", order.get("coupon_id").getAsString());
        assertEquals("583.20", order.get("amount").getAsString());
        assertEquals("failed", order.get("status").getAsString());
        // A failed order adds nothing to the user's payments.
        assertEquals(0, kiran.getAsJsonArray("payments").size());

        // The retry link is a clickable span rather than a button, so it is tapped through
        // tapLink, and tapping it finishes the result screen.
        PlanScreens.tapLink(status.findViewById(R.id.txtRetryPayment));
        assertTrue(status.isFinishing());
    }

    @Test
    public void detailsAndOtpMistakesAreCaughtAndAResentOtpIsAccepted() {
        // Course 1's first page is the Value Pack, as the checkout label shows later.
        SelectACarteActivity plans = PlanScreens.enrol("1", "Young Scientists");
        View details = PlanScreens.proceed(plans, page(plans, 0));

        // Each wrong field is tried on its own: an empty first name, then a nine-digit mobile,
        // then a five-digit pin, and each error lands on its own field.
        PlanScreens.buyer(details, "", "Rao", "9000011112", "560001");
        details.findViewById(R.id.btnProceed).performClick();
        assertEquals(plans.getString(R.string.enter_first_name_proceed), error(details, R.id.edtUserFirstname));
        PlanScreens.buyer(details, "Kiran", "Rao", "900001111", "560001");
        details.findViewById(R.id.btnProceed).performClick();
        assertEquals(plans.getString(R.string.enter_mobile_proceed), error(details, R.id.edtUserMobileNO));
        PlanScreens.buyer(details, "Kiran", "Rao", "9000011112", "56000");
        details.findViewById(R.id.btnProceed).performClick();
        assertEquals(plans.getString(R.string.enter_pincode_proceed), error(details, R.id.edtUserPinCOde));
        // None of the three rejected attempts reached the register endpoint.
        assertFalse(Host.backend().requests().contains("POST /apis/user/register"));

        PlanScreens.buyer(details, "Kiran", "Rao", "9000011112", "560001");
        View otp = PlanScreens.sendDetails(plans, details);
        // Verify with an empty OTP is refused on the device with a toast, so no wait is needed.
        otp.findViewById(R.id.btnVerify).performClick();
        assertEquals(plans.getString(R.string.every_otp_field), ShadowToast.getTextOfLatestToast());
        type(otp, R.id.txt_otp, "0000");
        otp.findViewById(R.id.btnVerify).performClick();
        // The server rejects the wrong OTP, and the OTP screen stays on top.
        Host.await(() -> "Invalid OTP!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(top(plans) instanceof ProceedToPayWelComeFragment);

        otp.findViewById(R.id.btnReload).performClick();
        Host.await(() -> "OTP has been re-sent to 9000011112".equals(ShadowToast.getTextOfLatestToast()));
        // Resending adds a second SMS for the mobile, and verify then reads the newest OTP.
        assertEquals(2, Host.backend().sms("9000011112").size());
        View checkout = PlanScreens.verify(plans, otp, "9000011112");
        assertEquals("Value Pack", text(checkout, R.id.txtSelectedPlan));
        // A verified OTP stores the new user's id as subscriber_id in the session.
        assertEquals(Host.backend().user("9000011112").get("id").getAsString(),
                new SessionManager(plans).getStringValue("subscriber_id"));
    }

    @Test
    public void checkoutChecksTheCouponAndGatewayAndAnEndedSessionLogsOut() throws IOException {
        Host.signIn("9000000003");
        Host.backend().signIn("9000000003"); // a sign-in elsewhere ends the app's session
        SelectACarteActivity plans = PlanScreens.enrol("1", "Young Scientists");
        View details = PlanScreens.proceed(plans, page(plans, 0));
        // The details form is prefilled from the signed-in user, so no buyer fields are typed.
        assertEquals("Meera", text(details, R.id.edtUserFirstname));
        View checkout = PlanScreens.verify(plans, PlanScreens.sendDetails(plans, details), "9000000003");

        checkout.findViewById(R.id.txtApply).performClick();
        // An empty code is refused on the device before any request is made.
        assertEquals("Please enter coupon code", ShadowToast.getTextOfLatestToast());
        type(checkout, R.id.edtEnterCouponCode, "OLDSUMMER");
        checkout.findViewById(R.id.txtApply).performClick();
        Host.await(() -> "This coupon has expired".equals(ShadowToast.getTextOfLatestToast()));
        type(checkout, R.id.edtEnterCouponCode, "FESTIVE25");
        checkout.findViewById(R.id.txtApply).performClick();
        // FESTIVE25 needs Rs. 1000 and the payable amount is Rs.999.00, so the coupon is refused
        // and the payable amount stays the same.
        Host.await(() -> "This coupon needs a minimum amount of Rs. 1000".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Rs.999.00", text(checkout, R.id.txtTotalPayable));
        // Proceed with no payment method picked only shows a toast.
        checkout.findViewById(R.id.btnProceedPay).performClick();
        assertEquals(plans.getString(R.string.please_select_payment_type), ShadowToast.getTextOfLatestToast());

        // Grants the permissions the payment page asks for, so the tap below reaches the server
        // call instead of stopping at a permission prompt.
        PlanScreens.allowPaymentPermissions();
        checkout.findViewById(R.id.imgBillDesk).performClick();
        checkout.findViewById(R.id.btnProceedPay).performClick();
        // The server rejects the ended session on this call, so the expired dialog appears instead
        // of the payment page.
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your session has expired. Please sign in again.", shadowOf(expired).getMessage().toString());
        expired.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Choosing the negative button logs the user out, finishes the plan screen and opens
        // sign-in, and no order is created.
        Host.await(plans::isFinishing);
        assertFalse(new SessionManager(plans).isLoggedIn());
        assertEquals(SignInActivity.class.getName(), shadowOf(plans).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, Host.backend().orders().size());
    }

    @Test
    public void leavingTheCheckoutBeforeTheCouponIsCheckedIsNoCrash() {
        SelectACarteActivity plans = PlanScreens.enrol("1", "Young Scientists");
        View details = PlanScreens.proceed(plans, page(plans, 0));
        PlanScreens.buyer(details, "Kiran", "Rao", "9000011114", "560001");
        View checkout = PlanScreens.verify(plans, PlanScreens.sendDetails(plans, details), "9000011114");

        // The user applies a coupon, then taps Change plan before the coupon's reply arrives.
        type(checkout, R.id.edtEnterCouponCode, "WELCOME10");
        checkout.findViewById(R.id.txtApply).performClick();
        checkout.findViewById(R.id.txtChangePlan).performClick();
        // Runs the pending transaction from Change plan at once, so the checkout is gone before
        // the coupon reply arrives.
        plans.getSupportFragmentManager().executePendingTransactions();
        // The late reply only takes the progress spinner away; the plans are back with their Proceed.
        Host.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // The plan home is back in the container with its back arrow and Proceed visible, which
        // shows that the late reply left the restored screen alone.
        assertTrue(plans.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SelectPlanHomeFragment);
        assertEquals(View.VISIBLE, plans.findViewById(R.id.imgView_Back_arrow).getVisibility());
        assertEquals(View.VISIBLE, page(plans, 0).getView().findViewById(R.id.btnProceed).getVisibility());
    }

    /**
     * Reads the error set on an EditText and returns null when there is none, so a missing error
     * fails the comparison plainly.
     */
    private static String error(View root, int id) {
        CharSequence e = ((EditText) root.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }
}
