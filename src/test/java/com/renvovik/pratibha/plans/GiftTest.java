/*
 * Checks a gift purchase. A guest fills in the sender's and the recipient's details, the sender
 * receives and verifies the OTP, and the gateway is set to report payment. The result screen and
 * the backend records then show the gift reaching the recipient. It uses PlanScreens for each step
 * in the order enrol, proceed, sendDetails, verify, payWithBillDesk.
 */
package com.renvovik.pratibha.plans;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.renvovik.pratibha.Host;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.SelectAlaCarteMaster.Activity.SelectACarteActivity;
import com.renvovik.pratibha.activity.HomeActivity;
import com.renvovik.pratibha.payment.StatusActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static com.renvovik.pratibha.plans.PlanScreens.page;
import static com.renvovik.pratibha.plans.PlanScreens.text;
import static com.renvovik.pratibha.plans.PlanScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    @Before
    public void seed() {
        // Resets the backend so users, payments and SMS from another test do not count here.
        Host.backend().reset();
    }

    @Test
    public void aGuestGiftsAPackTheSenderVerifiesTheOtpAndThePaidGiftReachesTheRecipient() throws IOException {
        SelectACarteActivity plans = PlanScreens.enrol("2", "Maths Wizards");
        View details = PlanScreens.proceed(plans, page(plans, 0));
        // The gift option shows the sender card, whose fields then hold the payer, while the buyer
        // fields hold the recipient.
        details.findViewById(R.id.txtGift).performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.card_sender).getVisibility());
        type(details, R.id.edtYourFirstname, "Anita");
        type(details, R.id.edtYourLastname, "Shah");
        type(details, R.id.edtYourMobileNO, "9000033333");
        type(details, R.id.edtYourPinCOde, "400001");

        PlanScreens.buyer(details, "Dev", "Shah", "9000044444", "400001");
        View otp = PlanScreens.sendDetails(plans, details);
        // The OTP goes to the sender's mobile rather than the recipient's, so verify has to use
        // the sender's number.
        assertEquals("OTP has been sent to 9000033333", ShadowToast.getTextOfLatestToast());
        assertEquals("Welcome, Anita", text(otp, R.id.txtWelcomeUserName));
        View checkout = PlanScreens.verify(plans, otp, "9000033333");
        assertEquals("Rs.799.00", text(checkout, R.id.txtTotalPayable));

        // Makes the gateway report the payment as made, so the result screen shows the success
        // card.
        Host.backend().setGatewayPaid(true);
        StatusActivity status = PlanScreens.payWithBillDesk(plans, checkout);
        assertEquals(View.VISIBLE, status.findViewById(R.id.secondCard).getVisibility());
        assertEquals(View.VISIBLE, status.findViewById(R.id.txtGiftLine).getVisibility());
        // For a gift the result screen shows the gift line, hides the resend note and labels its
        // button Home.
        assertEquals(View.GONE, status.findViewById(R.id.note).getVisibility());
        assertEquals("Home", text(status, R.id.btnSignIn));

        // The payment is stored on the recipient, for plan 4 with the sender's id as gifted_by,
        // and the recipient gets the login SMS.
        JsonObject dev = Host.backend().user("9000044444");
        JsonObject gift = dev.getAsJsonArray("payments").get(0).getAsJsonObject();
        assertEquals("4", gift.get("plan_id").getAsString());
        assertEquals(Host.backend().user("9000033333").get("id").getAsString(), gift.get("gifted_by").getAsString());
        assertEquals("799.00", gift.get("amount").getAsString());
        assertTrue(Host.backend().sms("9000044444").get(0).startsWith("Your Pratibha login: mobile 9000044444, password "));

        status.findViewById(R.id.btnSignIn).performClick();
        Intent home = shadowOf(status).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The Home button passes "Buy_Gift" as FromStatus to the home screen.
        assertEquals("Buy_Gift", home.getStringExtra("FromStatus"));
    }
}
