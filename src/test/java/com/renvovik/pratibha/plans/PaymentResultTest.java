/*
 * Checks the result screen after a paid self-purchase: the success card and its labels, the
 * resend-credentials link, and the FAQ and sign-in buttons. It buys through PlanScreens with the
 * gateway set to paid. It then compares the backend's SMS list for the mobile before and after the
 * resend.
 */
package com.renvovik.pratibha.plans;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renvovik.pratibha.Host;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.SelectAlaCarteMaster.Activity.SelectACarteActivity;
import com.renvovik.pratibha.activity.FAQActivity;
import com.renvovik.pratibha.activity.SignInActivity;
import com.renvovik.pratibha.payment.StatusActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import static com.renvovik.pratibha.plans.PlanScreens.page;
import static com.renvovik.pratibha.plans.PlanScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentResultTest {

    @Before
    public void seed() {
        // Resets the backend so the SMS counts start from this test's own messages.
        Host.backend().reset();
    }

    @Test
    public void afterAPaidPurchaseTheResultScreenResendsTheCredentialsAndOpensTheFaqAndSignIn() throws IOException {
        SelectACarteActivity plans = PlanScreens.enrol("1", "Young Scientists");
        View details = PlanScreens.proceed(plans, page(plans, 0));
        PlanScreens.buyer(details, "Nila", "Iyer", "9000055555", "600001");
        View checkout = PlanScreens.verify(plans, PlanScreens.sendDetails(plans, details), "9000055555");
        // Set before paying, so the gateway's reply marks the order as paid.
        Host.backend().setGatewayPaid(true);
        StatusActivity status = PlanScreens.payWithBillDesk(plans, checkout);

        assertEquals(View.VISIBLE, status.findViewById(R.id.secondCard).getVisibility());
        assertEquals(View.GONE, status.findViewById(R.id.firstCard).getVisibility());
        assertEquals("Sign In", text(status, R.id.btnSignIn));
        assertEquals("Young Scientists", text(status, R.id.toolbarHome_Title));
        List<String> sms = Host.backend().sms("9000055555");
        // The last SMS is the credentials message sent when the payment completed.
        String credentials = sms.get(sms.size() - 1);
        assertTrue(credentials.startsWith("Your Pratibha login: mobile 9000055555, password "));

        TextView note = status.findViewById(R.id.note);
        assertTrue(note.getText().toString().contains("Click here to resend"));
        // The resend link is a clickable span inside the note, so it is tapped through tapLink.
        PlanScreens.tapLink(note);
        Host.await(() -> "Your login details have been sent to your registered mobile number".equals(ShadowToast.getTextOfLatestToast()));
        List<String> after = Host.backend().sms("9000055555");
        // Resending adds exactly one SMS, with the same text as the first credentials message.
        assertEquals(sms.size() + 1, after.size());
        assertEquals(credentials, after.get(after.size() - 1));

        status.findViewById(R.id.cardFaq).performClick();
        assertEquals(FAQActivity.class.getName(), shadowOf(status).getNextStartedActivity().getComponent().getClassName());
        status.findViewById(R.id.btnSignIn).performClick();
        Intent signIn = shadowOf(status).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        // Checks the CLEAR_TOP bit by masking the flags, because other flags may be set on the
        // intent as well.
        assertTrue((signIn.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
