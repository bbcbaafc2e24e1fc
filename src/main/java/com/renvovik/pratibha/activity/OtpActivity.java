/*
 * Runs the forgot-password phone check: the user types a mobile number, taps Go or Resend to ask
 * the server to send a code, then enters the 4-digit code and taps Verify. onClick checks the
 * input and the network before it calls callForgetMobilePassword or callVerifyOTP. Both post
 * Retrofit requests through the shared healthParametersService and branch on a status field in the
 * reply. Verify starts grey and disabled and is enabled only by a status-1 reply to the send-code
 * request. A status-1 verify reply opens ForgetPasswordActivity with the returned token. A local
 * broadcast with action "otp", listened to only between onResume and onPause, can fill in the code
 * field.
 */
package com.renvovik.pratibha.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.JwPlayer.MyApplication;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.request.ForgetPasswordRequest;
import com.renvovik.pratibha.api.request.OtpRequest;
import com.renvovik.pratibha.api.response.ForgetPasswordResponse;
import com.renvovik.pratibha.api.response.OtpResponse;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.util.Utils;
import com.alimuzaffar.lib.pin.PinEntryEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpActivity extends AppCompatActivity implements View.OnClickListener {


    Button btnSubmit;
    ImageView imageViewCancel;
    EditText editText_MobileNo;
    Context context;
    /**
     * Retrofit service built once in init; both the send-code and verify requests on this screen
     * go through it.
     */
    private WebApis healthParametersService;
    String Forget_OTP, Forget_Token;
    private Utils utils;
    Button btnGO;
    TextView textView_Timer, txtResendOtp;
    Button buttonGo, buttonVerify;
    private SessionManager sessionManager;
    CountDownTimer cTimer = null;
    private PinEntryEditText txt_otp;
    /**
     * Last trimmed number read from the mobile field by onClick or resendOtp; the Snackbar retry
     * action resends the code to this stored value.
     */
    private String mobileNo;
    ImageView img_Back, img_Resend;
    private ImageView btnResend;
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 110;


    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        // context must be set before findViews runs, because checkVerifyButtonVisibility and every
        // callback read it.
        context = this;
        init();
        findViews();
        // FLAG_SECURE makes Android block screenshots of this window and hide its content in the
        // recent-apps preview while the code is on screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

    }


    private void init () {
        sessionManager = new SessionManager(context);
        healthParametersService = Client.getClient(context).create(WebApis.class);
        utils = new Utils();
    }

    private void findViews () {
        buttonGo = findViewById(R.id.buttonOTP_Go);
        txtResendOtp = findViewById(R.id.txtResendOtp);
        txt_otp = findViewById(R.id.txt_otp);
        editText_MobileNo = findViewById(R.id.txt_OTP_Mobile);
        buttonVerify = findViewById(R.id.btn_Verify_Otp);
        img_Back = findViewById(R.id.imgView_Back_arrow);
        img_Resend = findViewById(R.id.buttonOTP_Resend);
        // Verify starts grey and disabled, so taps never reach onClick until a code has been sent
        // successfully.
        checkVerifyButtonVisibility();
        buttonGo.setOnClickListener(this);
        buttonVerify.setOnClickListener(this);
        img_Back.setOnClickListener(this);
        img_Resend.setOnClickListener(this);

        // The resend_otp string must be at least 15 characters long, or the setSpan calls below
        // throw because their start index would pass the end of the text.
        SpannableStringBuilder spanTxt = new SpannableStringBuilder(getString(R.string.resend_otp));

        // Characters from index 15 onwards act as a clickable "resend" link
        spanTxt.setSpan(new ClickableSpan() {

            @Override
            public void onClick (@NonNull View widget) {
                resendOtp();
            }
        }, 15, spanTxt.length(), 0);

        // Colours the same range blue so the clickable part looks like a link.
        spanTxt.setSpan(new ForegroundColorSpan(Color.BLUE), 15, spanTxt.length(), 0);
        txtResendOtp.setText(spanTxt, TextView.BufferType.SPANNABLE);
        // Without LinkMovementMethod, taps on the ClickableSpan are not delivered and the link
        // does nothing.
        txtResendOtp.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Resets Verify to its inactive look: grey background, light text and disabled. Called at
     * start-up and whenever the send-code reply has a null body or an unknown status.
     */
    private void checkVerifyButtonVisibility() {
        buttonVerify.setBackgroundResource(R.drawable.bg_button_rounded_grey);
        buttonVerify.setEnabled(false);
        buttonVerify.setTextColor(ContextCompat.getColor(context, R.color.colorGreyWhite));
    }


    /**
     * Asks the server to send a code to the given number through verifyForgetPassword. Only a
     * status-1 reply turns Verify red and enables it.
     */
    private void callForgetMobilePassword (String mobileNo, boolean isResend) {

        // The progress dialog is shown only while the activity is not finishing; both callbacks
        // call hideProgressbar in every case.
        if (!((Activity) context).isFinishing()) {
            utils.showProgressbar(context);
        }
        final ForgetPasswordRequest request = new ForgetPasswordRequest();
        request.setPhone(mobileNo);
        healthParametersService.verifyForgetPassword(request)
                .enqueue(new Callback<ForgetPasswordResponse>() {
                    @Override
                    public void onResponse (Call<ForgetPasswordResponse> call, Response<ForgetPasswordResponse> response) {
                        utils.hideProgressbar();
                        // Only HTTP 200 reads the body; any other code shows the code in a toast,
                        // e.g. 500 gives "Server down: 500", and leaves Verify as it was.
                        if (response.code() == 200) {
                            ForgetPasswordResponse forgetPasswordResponse = response.body();
                            // A 200 with no body counts as a failure and disables Verify again.
                            if (forgetPasswordResponse == null) {
                                checkVerifyButtonVisibility();
                                Toast.makeText(context, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (forgetPasswordResponse != null && forgetPasswordResponse.getStatus() == 1) {
                                Toast.makeText(context, "" + forgetPasswordResponse.getMessage(), Toast.LENGTH_SHORT).show();

                                buttonVerify.setBackgroundResource(R.drawable.bg_button_rounded_red);
                                // Converting padding in DPs to pixels
                                int paddingPixel = 45;
                                float density = context.getResources().getDisplayMetrics().density;
                                // For example, on a density 2.0 screen 45 becomes 90 px on each
                                // side; the cast truncates, so density 1.5 gives 67, not 67.5.
                                int paddingDp = (int) (paddingPixel * density);
                                buttonVerify.setPadding(paddingDp, 0, paddingDp, 0);

                                buttonVerify.setEnabled(true);
                                buttonVerify.setTextColor(ContextCompat.getColor(context, R.color.white));

                            } else if (forgetPasswordResponse.getStatus() == 2) {
                                // Status 2 shows a dialog that can be closed only with OK; OK
                                // finishes this screen and then calls logoutUser on the session.
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage(forgetPasswordResponse.getMessage())
                                        .setNegativeButton(R.string.ok,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        finish();
                                                        sessionManager.logoutUser();
                                                    }
                                                });
                                AlertDialog alertDialog = builder.create();
                                alertDialog.setCancelable(false);
                                alertDialog.show();
                            } else {
                                // Any other status disables Verify again and shows the server
                                // message; the empty-string prefix turns a null message into the
                                // text "null" rather than passing null.
                                checkVerifyButtonVisibility();
                                Toast.makeText(context, "" + forgetPasswordResponse.getMessage(), Toast.LENGTH_SHORT).show();


                            }
                        } else {
                            Toast.makeText(context, "Server down: " + response.code(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Network or parsing failure: a toast and hiding the progress dialog only; the
                    // Verify button keeps whatever state it had.
                    @Override
                    public void onFailure (Call<ForgetPasswordResponse> call, Throwable t) {

                        Toast.makeText(context, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
                        utils.hideProgressbar();
                    }
                });

    }

    /**
     * Posts the number and the typed code with is_registered true, gift false, and empty gifted_by
     * and id, then branches on the status of the reply.
     */
    private void callVerifyOTP (String mobileNo, String strVerifyOtp) {

        if (!((Activity) context).isFinishing()) {
            utils.showProgressbar(context);
        }
        final OtpRequest request = new OtpRequest();
        request.setPhone(mobileNo);
        request.setOtp(strVerifyOtp);
        request.setIs_registered(true);
        request.setGift(false);
        request.setGifted_by("");
        request.setId("");

        healthParametersService.verifyOTP(request)
                .enqueue(new Callback<OtpResponse>() {
                    @Override
                    public void onResponse (Call<OtpResponse> call, Response<OtpResponse> response) {
                        // Hidden before any branch, so the dialog is gone whether the reply
                        // succeeds, fails or has no body.
                        utils.hideProgressbar();
                        if (response.code() == 200) {
                            OtpResponse otpResponse = response.body();
                            if (otpResponse == null) {
                                Toast.makeText(context, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (otpResponse.getStatus() == 1) {


                                // On status 1, logs a ForgotPWD analytics event with the number
                                // before leaving the screen.
                                Bundle bundle = new Bundle();
                                bundle.putString("EventAction", "ForgotPWD_OTPVerify");
                                bundle.putString("Mobile", mobileNo);
                                bundle.putString("Status", "Success");
                                MyApplication.mFirebaseAnalytics.logEvent("ForgotPWD", bundle);

                                Intent intent = new Intent(context, ForgetPasswordActivity.class);
                                // Takes the token from the first data entry, so a status-1 reply
                                // must carry at least one entry or this line throws.
                                intent.putExtra("tkn", otpResponse.getData().get(0).getToken());
                                intent.putExtra("mobileNo", mobileNo);
                                startActivity(intent);
                                // Finishing here means Back from the password screen does not
                                // return to the code screen.
                                finish();
                            } else if (otpResponse.getStatus() == 2) {
                                // Same status-2 handling as the send-code request: a
                                // non-cancelable dialog whose OK finishes this screen and logs
                                // out.
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage(otpResponse.getMessage())
                                        .setNegativeButton(R.string.ok,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick (DialogInterface dialog, int id) {
                                                        finish();
                                                        sessionManager.logoutUser();
                                                    }
                                                });
                                AlertDialog alertDialog = builder.create();
                                alertDialog.setCancelable(false);
                                alertDialog.show();
                            } else {
                                // Other statuses, such as a wrong code, only show the server
                                // message; the typed code stays in the field so it can be edited.
                                Toast.makeText(context, "" + otpResponse.getMessage(), Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            // Non-200 replies show the HTTP code, e.g. "Server down: 404".
                            Toast.makeText(context, "Server down: " + response.code(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure (Call<OtpResponse> call, Throwable t) {

                        Toast.makeText(context, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
                        utils.hideProgressbar();
                    }
                });

    }

    /**
     * Shows an indefinite Snackbar with a Retry action; an empty message is replaced by a fixed
     * fallback text. Retry checks the network again. If it is back, Retry sends the code request
     * for the stored mobileNo, whichever button raised the bar. If not, it shows a new bar.
     */
    private void ShowRetryBar (String message) {

        if (message.isEmpty()) {
            message = "Unable to load MainModel.";
        }

        Snackbar bar = Snackbar
                .make(findViewById(android.R.id.content), message,
                        Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        if (Utils.isNetworkAvailable(context))
                            callForgetMobilePassword(mobileNo, false);
                        else ShowRetryBar(getString(R.string.no_internet_connection));
                    }
                });

        bar.setActionTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        bar.show();
    }

    /**
     * One click handler for the back arrow, Go, Verify and the resend image, chosen by view id.
     */
    @Override
    public void onClick (View view) {
        switch (view.getId()) {
            case R.id.imgView_Back_arrow:
                finish();
                break;

            case R.id.buttonOTP_Go:

                // Go re-reads and trims the number; isValidMobileNo is checked before the network,
                // so an invalid number never starts a request.
                mobileNo = editText_MobileNo.getText().toString().trim();
                if (Utils.isValidMobileNo(mobileNo)) {
                    if (Utils.isNetworkAvailable(context))
                        callForgetMobilePassword(mobileNo, false);
                    else ShowRetryBar(getString(R.string.no_internet_connection));
                } else {
                    Toast.makeText(context, "Please enter valid 10 digit mobile number.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btn_Verify_Otp:
                // Verify needs a valid number and exactly 4 characters in the untrimmed code
                // field; for example, "123" is rejected with a toast before any request.
                String strVerifyOtp = txt_otp.getText().toString();
                mobileNo = editText_MobileNo.getText().toString().trim();
                if (Utils.isValidMobileNo(mobileNo)) {
                    if (strVerifyOtp.length() == 4) {
                        if (Utils.isNetworkAvailable(context))
                            callVerifyOTP(mobileNo, strVerifyOtp);
                        else ShowRetryBar(getString(R.string.no_internet_connection));
                    } else {
                        Toast.makeText(context, "Please enter valid 4 digit OTP.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Please enter valid  mobile number.", Toast.LENGTH_SHORT).show();
                }
                break;

            // The resend image and the clickable part of the resend text both go through
            // resendOtp.
            case R.id.buttonOTP_Resend:
                resendOtp();
        }
    }

    /**
     * Clears the code field, then runs the same checks and request as Go, passing true for
     * isResend.
     */
    private void resendOtp () {
        txt_otp.setText(null);
        mobileNo = editText_MobileNo.getText().toString().trim();
        if (Utils.isValidMobileNo(mobileNo)) {
            if (Utils.isNetworkAvailable(context))
                callForgetMobilePassword(mobileNo, true);
            else ShowRetryBar(getString(R.string.no_internet_connection));
        } else {
            Toast.makeText(context, "Please enter valid 10 digit mobile number.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume () {
        // The receiver is added here and removed in onPause, so codes broadcast while the screen
        // is in the background are not applied.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("otp"));
        super.onResume();
    }

    /**
     * Copies the whole "message" extra of an "otp" local broadcast into the code field.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive (Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase("otp")) {
                final String message = intent.getStringExtra("message");
                setOTP(message);
            }
        }
    };

    @Override
    public void onPause () {
        super.onPause();
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(receiver);
    }

    /**
     * Called on the main thread from the local receiver; a null extra leaves the field empty.
     */
    private void setOTP (String otp) {

        txt_otp.setText(otp);
    }
}
