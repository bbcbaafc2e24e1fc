/*
 * Robolectric tests of the forgotten-password flow, with Host's backend reset before each test.
 * The first test follows the sign-in screen's forgot link to the OTP screen and requests a code
 * for RAVI, reading it back from the backend. It then verifies the code and sets a new password on
 * the reset screen. Finally it shows that sign-in turns away the old password and opens
 * HomeActivity with the new one. The second test checks the rejections along the way: a short
 * number, an unregistered number, a three-digit OTP, a wrong OTP and unequal passwords. It ends by
 * confirming that the stored password is still the seeded one.
 */
package com.renvovik.pratibha.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.renvovik.pratibha.Host;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.activity.ForgetPasswordActivity;
import com.renvovik.pratibha.activity.HomeActivity;
import com.renvovik.pratibha.activity.OtpActivity;
import com.renvovik.pratibha.activity.SignInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    /**
     * This is the number of a seeded account whose password starts as ravi@123, and the assertions
     * in both tests rely on that.
     */
    private static final String RAVI = "9123456780";

    @Before
    public void seed() {
        // The tests change the stored password and record OTPs, and the second one expects the
        // seeded password, so the backend is reset before each test.
        Host.backend().reset();
    }

    @Test
    public void anOtpFromTheSmsLetsTheUserSetANewPasswordThatSignInThenTakes() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn.findViewById(R.id.labelForgetPassword).performClick();
        OtpActivity otp = Host.follow(signIn);
        // The verify button stays disabled until an OTP has been requested.
        assertFalse(otp.findViewById(R.id.btn_Verify_Otp).isEnabled());

        type(otp, R.id.txt_OTP_Mobile, RAVI);
        otp.findViewById(R.id.buttonOTP_Go).performClick();
        Host.await(() -> otp.findViewById(R.id.btn_Verify_Otp).isEnabled());
        // The test has no SMS to read, so it takes the code straight from the backend.
        String code = Host.backend().lastOtp(RAVI);
        assertNotNull(code);

        type(otp, R.id.txt_otp, code);
        otp.findViewById(R.id.btn_Verify_Otp).performClick();
        // Verification finishes asynchronously, so the test waits for a started activity before it
        // reads that activity's extras.
        Host.await(() -> Host.started(otp) != null);
        assertEquals(RAVI, Host.started(otp).getStringExtra("mobileNo"));
        ForgetPasswordActivity reset = Host.follow(otp);

        type(reset, R.id.edt_forget_NewPassword, "ravi#456");
        type(reset, R.id.edt_forget_ReNewPassword, "ravi#456");
        reset.findViewById(R.id.btn_SavePassword).performClick();
        Host.await(reset::isFinishing);
        assertEquals("Your password has been changed successfully", ShadowToast.getTextOfLatestToast());

        // A fresh sign-in screen is used so that the first screen's record of started activities
        // doesn't mix in.
        SignInActivity again = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn(again, "ravi@123");
        // The old password must now fail with a toast and must start nothing.
        Host.await(() -> "Invalid mobile number or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Host.started(again));
        signIn(again, "ravi#456");
        Host.await(() -> Host.started(again) != null);
        assertEquals(HomeActivity.class.getName(), Host.started(again).getComponent().getClassName());
    }

    @Test
    public void unknownNumbersWrongOtpsAndUnequalPasswordsAreTurnedAway() {
        OtpActivity otp = Robolectric.buildActivity(OtpActivity.class).setup().get();
        type(otp, R.id.txt_OTP_Mobile, "12345");
        otp.findViewById(R.id.buttonOTP_Go).performClick();
        assertEquals("Please enter valid 10 digit mobile number.", ShadowToast.getTextOfLatestToast());

        type(otp, R.id.txt_OTP_Mobile, "9000000099");
        otp.findViewById(R.id.buttonOTP_Go).performClick();
        Host.await(() -> "This mobile number is not registered with us".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(otp.findViewById(R.id.btn_Verify_Otp).isEnabled());
        assertNull(Host.backend().lastOtp("9000000099"));

        type(otp, R.id.txt_OTP_Mobile, RAVI);
        otp.findViewById(R.id.buttonOTP_Go).performClick();
        Host.await(() -> otp.findViewById(R.id.btn_Verify_Otp).isEnabled());
        String code = Host.backend().lastOtp(RAVI);
        // Three digits fail the length check, and the toast is asserted at once without waiting.
        type(otp, R.id.txt_otp, code.substring(0, 3));
        otp.findViewById(R.id.btn_Verify_Otp).performClick();
        assertEquals("Please enter valid 4 digit OTP.", ShadowToast.getTextOfLatestToast());
        // The code is chosen so it always differs from the real one: 1234, unless that is the real
        // code, in which case 4321.
        type(otp, R.id.txt_otp, code.equals("1234") ? "4321" : "1234");
        otp.findViewById(R.id.btn_Verify_Otp).performClick();
        Host.await(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Host.started(otp));

        // The reset screen is built directly with an unknown token. The mismatch toast is asserted
        // at once, and the seeded password is checked as still stored.
        ForgetPasswordActivity reset = Robolectric.buildActivity(ForgetPasswordActivity.class,
                new Intent().putExtra("tkn", "no-such-token").putExtra("mobileNo", RAVI)).setup().get();
        type(reset, R.id.edt_forget_NewPassword, "ravi#456");
        type(reset, R.id.edt_forget_ReNewPassword, "ravi#457");
        reset.findViewById(R.id.btn_SavePassword).performClick();
        assertEquals("Password and Re-enter Password is not same.", ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());
        assertEquals("ravi@123", Host.backend().user(RAVI).get("password").getAsString());
    }

    /**
     * Enters RAVI and the given password and taps sign in; the caller waits for the outcome.
     */
    private static void signIn(SignInActivity screen, String password) {
        type(screen, R.id.text_input_SignIn_Mobile, RAVI);
        type(screen, R.id.text_input_SignIn_Password, password);
        screen.findViewById(R.id.btn_SignIn).performClick();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
