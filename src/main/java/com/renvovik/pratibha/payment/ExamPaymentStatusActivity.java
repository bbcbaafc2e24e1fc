/*
 * Reads the status string that the payment page hands over, pulls a payment code and a message out
 * of it with a helper, stores both in the session, and shows either the success card or the
 * failure card with a readable reason. It also logs a success or failure analytics event carrying
 * exam and subscriber ids from the session. It builds two partly clickable texts: one closes the
 * screen so the payment can be retried, and one dials a support number once the call permission is
 * held. The FAQ and proceed labels go through the activity's own click handler, and the back key
 * is swallowed, so the screen is left only through these controls.
 */
package com.renvovik.pratibha.payment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovik.pratibha.JwPlayer.MyApplication;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.activity.FAQActivity;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.util.Utils;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Shows the result of an exam payment:
 * 1) Payment Successful
 * 2) Payment Unsuccessful
 */
public class ExamPaymentStatusActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "ExamPayStatusActivity";
    private Context context;
    private SessionManager sessionManager;
    private Utils utils;

    @SuppressLint("StaticFieldLeak")
    WebApis webApis;
    int suceessFailureInt = 0;
    CardView firstCard, secondCard;
    TextView txtPaymentStatus, retryPay, txtCall, txtProceedToExam, note, txtFaq;
    String mStatus, paymentStatus, paymentStatusMessage;
    ImageView imgBack;

    //request id is used to check the permission
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 120;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//This call hides the title bar
        setContentView(R.layout.activity_exam_payment_status);
        context = this;
        sessionManager = new SessionManager(context);
        utils = new Utils();
        // Precondition: the starting intent carries the txtViewStatus extra that
        // PaymentPageActivity.gotMsg sets; the two values below are cut from it by the helper with
        // arguments 14 and 24.
        mStatus = getIntent().getExtras().getString("txtViewStatus");
        paymentStatus = Utils.getSeperatedString(mStatus, 14);
        paymentStatusMessage = Utils.getSeperatedString(mStatus, 24);

        // These session keys are overwritten on every visit, so the session holds only the latest
        // exam payment result.
        sessionManager.setStringValue("exam_payment_auth_status", paymentStatus);
        sessionManager.setStringValue("exam_payment_status_message", paymentStatusMessage);

        firstCard = findViewById(R.id.firstCard);
        secondCard = findViewById(R.id.secondCard);
        note = findViewById(R.id.note);
        retryPay = findViewById(R.id.txtRetryPayment);
        txtCall = findViewById(R.id.txtCall);
        txtFaq = findViewById(R.id.txt_Exam_Payment_FAQ);
        txtPaymentStatus = findViewById(R.id.txtViewstatus);
        txtProceedToExam = findViewById(R.id.txt_Exam_Payment_Proceed);

        // The title comes from the session's exam_name, and the back arrow is hidden to match the
        // disabled back key.
        @SuppressLint("CutPasteId") Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            TextView toolbarTitle = findViewById(R.id.toolbarHome_Title);
            toolbarTitle.setText(sessionManager.getStringValue("exam_name"));
            imgBack = findViewById(R.id.imgView_Back_arrow);
            imgBack.setVisibility(View.GONE);
        }
        // The success card starts hidden; the status test below decides which card is finally
        // shown.
        secondCard.setVisibility(View.GONE);

        txtFaq.setOnClickListener(this);
        txtProceedToExam.setOnClickListener(this);

        //show the success card or the failure card with its message
        if (paymentStatus.contains("300")) {
            // A status containing 300 anywhere counts as success; because contains matches
            // substrings, a status such as 0300 also selects the success card.
            firstCard.setVisibility(View.GONE);
            secondCard.setVisibility(View.VISIBLE);
        } else {
            firstCard.setVisibility(View.VISIBLE);
            secondCard.setVisibility(View.GONE);
            // The gateway's risk-denial message is replaced by a note about the per-card daily
            // limit; any other message is shown as given, wrapped as "( message )".
            if (paymentStatusMessage.contains("Denied by risk")) {
                txtPaymentStatus.setText(String.format("( %s )", "You have exceeded daily no. of transactions allowed per card on this portal."
                        + "\n" + "Please try again by tomorrow now."));
            } else {
                txtPaymentStatus.setText(String.format("( %s )", paymentStatusMessage));
            }
        }

        //Exam-Payment event
        Bundle examPayments = new Bundle();
        // The same 300 test sets the analytics label, so the logged event always agrees with the
        // card on screen.
        if (paymentStatus.contains("300")) {
            examPayments.putString("ExamPaymentStatus", "Success");
        } else {
            examPayments.putString("ExamPaymentStatus", "Failure");
        }
        examPayments.putString("ExamID", sessionManager.getStringValue("exam_id"));
        examPayments.putString("SubscriberId", sessionManager.getStringValue("subscriber_id"));
        examPayments.putString("SubscriberName", sessionManager.getStringValue("user_first_name"));
        // The static analytics instance on MyApplication must already be set when this screen
        // opens.
        MyApplication.mFirebaseAnalytics.logEvent("ExamPaymentSummary", examPayments);

        // Here we have called SpannableStringBuilder class constructor and we have passed added string to this constructor to make string clickable
        String string = "Click here to start the payment process again";//10
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
        ClickableSpan myClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                finish();
            }
        };
        // Offsets 0 to 10 cover exactly "Click here", so only those two words are blue and
        // tappable; a tap finishes this screen, which is how a retry is started.
        spannableStringBuilder.setSpan(myClickableSpan, 0, 10, 0);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.BLUE), 0, 10, 0);
        retryPay.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        retryPay.setMovementMethod(LinkMovementMethod.getInstance());

        String str = "Call on below number for more assistance\n+91 5550100100";//41
        SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder(str);

        ClickableSpan myClickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // The number is dialled only if CALL_PHONE is already held at tap time; otherwise
                // the permission request is shown and a later tap does the dialling.
                boolean permission = checkAndRequestPermissions();
                if (permission) {
                    dialPhoneNumber("+915550100100");
                }
            }
        };
        // Offset 41 is the length of the first sentence plus its newline, so the span covers only
        // the number line; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the
        // span.
        spannableStringBuilder1.setSpan(myClickableSpan1, 41, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder1.setSpan(new ForegroundColorSpan(Color.BLUE), 41, str.length(), 0);
        txtCall.setText(spannableStringBuilder1);
        txtCall.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // The FAQ label opens FAQActivity on top of this screen, while the proceed label just
        // finishes it.
        switch (view.getId()) {
            case R.id.txt_Exam_Payment_FAQ:
                intent = new Intent(context, FAQActivity.class);
                startActivity(intent);
                break;
            case R.id.txtRetryPayment:
            case R.id.txt_Exam_Payment_Proceed:
                finish();
                break;
        }
    }

    /**
     * ACTION_CALL places the call without showing the dialler, so it needs CALL_PHONE; the
     * resolveActivity check skips the call when no app handles tel: URIs instead of throwing
     * ActivityNotFoundException.
     */
    public void dialPhoneNumber(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Returns true when CALL_PHONE is granted; otherwise it asks for it through EasyPermissions
     * with the permission_call rationale and request code 120, and returns false at once rather
     * than waiting for the answer.
     */
    private boolean checkAndRequestPermissions() {
        String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_call),
                    REQUEST_ID_MULTIPLE_PERMISSIONS, permissions);
            return false;
        }
        return true;
    }
}
