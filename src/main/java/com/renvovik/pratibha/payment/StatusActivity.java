/*
 * Shows the result of a payment after the payment screen hands over a raw status string and a
 * purchase type, and offers the follow-up actions. onCreate picks one of two layouts: a success
 * card with a navigation button or a failure card with the reason. It also wires clickable text
 * for retry, phone support and credential resend, then logs a summary analytics event. Clicks
 * route to home, sign-in or FAQ screens. Network calls go through WebApis with the session token
 * and share the Utils progress bar. They also share the same success/failure layout rules as
 * onCreate.
 */
package com.renvovik.pratibha.payment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.JwPlayer.MyApplication;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SendPaymentMsgResponse.SendPaymentResponse;
import com.renvovik.pratibha.activity.FAQActivity;
import com.renvovik.pratibha.activity.HomeActivity;
import com.renvovik.pratibha.activity.SignInActivity;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.response.CredResendResponse;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.util.Utils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatusActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = StatusActivity.class.getSimpleName();
    /**
     * paymentStatus and paymentStatusMessage are pulled out of mStatus by Utils.getSeperatedString
     * in onCreate. buyTYPE is the "paymentTYPE" extra, and "gift" changes both the button label
     * and its destination.
     */
    String paymentStatus, paymentStatusMessage, mStatus, buyTYPE;
    Button btnSignIn;
    CardView firstCard, secondCard, cardViewFaq;
    TextView txtViewStatus, note, retryPay, txtCall, txtGiftLine;
    /**
     * Request code passed to EasyPermissions when asking for CALL_PHONE.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 110;

    private Context context;
    private Utils utils;
    private SessionManager sessionManager;

    /**
     * Reads the extras before anything else, so the starting intent must carry a non-null extras
     * bundle with "status" and "paymentTYPE"; getExtras() returning null would throw at the first
     * getString.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_status);
        context = this;
        sessionManager = new SessionManager(context);
        utils = new Utils();
        txtViewStatus = findViewById(R.id.txtViewstatus);
        Bundle bundle = getIntent().getExtras();
        mStatus = bundle.getString("status");
        buyTYPE = bundle.getString("paymentTYPE");
        // The two parts are taken from the raw status using the indexes 14 and 24. All later
        // branching, here and in callSendPaymentDetailsToApi, depends on these two strings.
        paymentStatus = Utils.getSeperatedString(mStatus, 14);
        paymentStatusMessage = Utils.getSeperatedString(mStatus, 24);
        btnSignIn = findViewById(R.id.btnSignIn);
        firstCard = findViewById(R.id.firstCard);
        secondCard = findViewById(R.id.secondCard);
        note = findViewById(R.id.note);
        cardViewFaq = findViewById(R.id.cardFaq);
        retryPay = findViewById(R.id.txtRetryPayment);
        txtCall = findViewById(R.id.txtCall);
        txtGiftLine = findViewById(R.id.txtGiftLine);
        // Builds the resend-credentials note before the cards are shown, so the note is ready if
        // the success layout appears.
        customTextView(note);

        //setup toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            TextView txtTitle = findViewById(R.id.toolbarHome_Title);
            txtTitle.setText(sessionManager.getStringValue("selected_course"));
        }

        // Starts from the failure-like state; the status check below decides what becomes visible.
        secondCard.setVisibility(View.GONE);
        btnSignIn.setVisibility(View.GONE);
        btnSignIn.setOnClickListener(this);
        cardViewFaq.setOnClickListener(this);

        //spannable for click here for retry
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder("Click here to start the payment process again");
        // Tapping "Click here" only closes this screen, returning to whatever activity is below it
        // in the back stack.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                finish();
            }
        };
        // The link covers characters 0 to 10, the length of "Click here", so only those words are
        // clickable and blue.
        ssBuilder.setSpan(clickableSpan, 0, "Click here".length(), 0);
        ssBuilder.setSpan(new ForegroundColorSpan(Color.BLUE), 0, "Click here".length(), 0);
        retryPay.setText(ssBuilder, TextView.BufferType.SPANNABLE);
        retryPay.setMovementMethod(LinkMovementMethod.getInstance());

        //spannable for click here for call
        SpannableStringBuilder ssBuilder1 = new SpannableStringBuilder("Call on below number for more assistance\n+91 5550100000");
        // ACTION_CALL needs CALL_PHONE, so the permission is checked first. A tap without it only
        // triggers the request, and the number is dialed on a later tap once the permission is
        // held.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (checkAndRequestPermissions()) {
                    dialPhoneNumber("+915550100000");
                }
            }
        };
        String call = "Call on below number for more assistance\n+91 5550100000";
        // Offset 41 is the length of "Call on below number for more assistance\n", 40 visible
        // characters plus the newline. The span therefore covers just the phone number on the
        // second line.
        ssBuilder1.setSpan(clickableSpan1, 41, call.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssBuilder1.setSpan(new ForegroundColorSpan(Color.BLUE), 41, call.length(), 0);
        txtCall.setText(ssBuilder1);
        txtCall.setMovementMethod(LinkMovementMethod.getInstance());

        // A status containing "300" takes the success layout, and every other value takes the
        // failure layout. The same test decides the analytics label below.
        if (paymentStatus.contains("300")) {
            firstCard.setVisibility(View.GONE);
            secondCard.setVisibility(View.VISIBLE);
            btnSignIn.setVisibility(View.VISIBLE);
            // The branch order here matches onClick for btnSignIn, so the label shown always
            // describes where the button leads: gift first, then upgrade, otherwise the default
            // sign-in text.
            if (buyTYPE.equalsIgnoreCase("gift")) {
                btnSignIn.setText("Home");
                txtGiftLine.setVisibility(View.VISIBLE);
                note.setVisibility(View.GONE);
            } else if (sessionManager.getBooleanValue("upgrade_plan")) {
                btnSignIn.setText("My Courses");
            }
        } else {
            firstCard.setVisibility(View.VISIBLE);
            secondCard.setVisibility(View.GONE);
            btnSignIn.setVisibility(View.GONE);
            // This specific gateway message is replaced by a friendlier daily-limit explanation,
            // and any other message is shown as received, wrapped in parentheses.
            if (paymentStatusMessage.contains("Denied by risk")) {
                String message = "You have exceeded daily no. of transactions allowed per card on this portal." +
                        "\nPlease try again by tomorrow now.";
                txtViewStatus.setText(String.format("( %s )", message));
            } else {
                txtViewStatus.setText(String.format("( %s )", paymentStatusMessage));
            }
        }

        // One "PaymentSummary" event per screen creation, carrying the outcome plus plan and
        // subscriber fields read from the session.
        Bundle bundleFirebase = new Bundle();
        if (paymentStatus.contains("300")) {
            bundleFirebase.putString("PaymentStatus", "Success");
        } else {
            bundleFirebase.putString("PaymentStatus", "Failure");
        }
        bundleFirebase.putString("TopicPlanId", sessionManager.getStringValue("selected_plan_id"));
        bundleFirebase.putString("SubscriberId", sessionManager.getStringValue("subscriber_id"));
        bundleFirebase.putString("SubscriberName", sessionManager.getStringValue("user_first_name"));
        MyApplication.mFirebaseAnalytics.logEvent("PaymentSummary", bundleFirebase);

        //prevent screen from screenshot
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Left empty so the back key does nothing. The screen is left only through the retry link, the
     * button, the FAQ card or the dialogs.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Handles the two views registered in onCreate, btnSignIn and cardFaq; other ids fall through
     * without action.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSignIn:
                if (buyTYPE.equalsIgnoreCase("gift")) {
                    Intent intent_gift = new Intent(StatusActivity.this, HomeActivity.class);
                    Bundle bundle_gift = new Bundle();
                    bundle_gift.putString("FromStatus", "Buy_Gift");
                    intent_gift.putExtras(bundle_gift);
                    // NEW_TASK with CLEAR_TASK discards the existing task, so the payment screens
                    // cannot be returned to from HomeActivity. The "FromStatus" extra tells
                    // HomeActivity which purchase flow finished.
                    intent_gift.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent_gift);
                } else if (sessionManager.getBooleanValue("upgrade_plan")) {
                    Intent intent_upgrade = new Intent(StatusActivity.this, HomeActivity.class);
                    Bundle bundle_upgrade = new Bundle();
                    bundle_upgrade.putString("FromStatus", "Buy_Upgrade");
                    intent_upgrade.putExtras(bundle_upgrade);
                    intent_upgrade.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent_upgrade);
                } else {
                    // The plain purchase path returns to sign-in with only CLEAR_TOP, which leaves
                    // the task itself in place.
                    Intent intent = new Intent(StatusActivity.this, SignInActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
            case R.id.cardFaq:
                // Logs under the same "PaymentSummary" event name as onCreate, distinguished by
                // the "EventAction" field.
                Bundle bundleEvent = new Bundle();
                bundleEvent.putString("EventAction", "FAQ_Clicked");
                bundleEvent.putString("SubscriberId", sessionManager.getStringValue("subscriber_id"));
                bundleEvent.putString("SubscriberName", sessionManager.getStringValue("user_first_name"));
                MyApplication.mFirebaseAnalytics.logEvent("PaymentSummary", bundleEvent);

                startActivity(new Intent(StatusActivity.this, FAQActivity.class));
                break;
        }
    }

    //dial a phone number
    public void dialPhoneNumber(String phoneNumber) {
        // Places the call directly rather than opening the dialer. The resolveActivity check skips
        // startActivity when no app can handle tel: URIs, which avoids an
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Builds the note text and appends " Click here to resend " with a clickable span, then "
     * it.". Tapping the link resends credentials only when Utils reports the network as available.
     */
    private void customTextView(TextView view) {
        String status = context.getString(R.string.successfull_subscription_note);
        SpannableStringBuilder spanTxt = new SpannableStringBuilder(status);
        spanTxt.append(" Click here to resend ");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (Utils.isNetworkAvailable(StatusActivity.this.context)) {
                    callResendCredentials();
                }
            }
        };
        // " Click here to resend" is 21 characters while the appended text is 22, because of its
        // trailing space. Subtracting 21 from the length therefore starts the span one character
        // in, skipping the leading space and covering "Click here to resend ".
        spanTxt.setSpan(clickableSpan, spanTxt.length() - " Click here to resend".length(), spanTxt.length(), 0);
        spanTxt.append(" it.");
        // These colour ranges use fixed offsets 0–118, 119–140 and 141–end rather than lengths, so
        // they only line up with the link for a note string of the matching length. Changing
        // R.string.successfull_subscription_note means recomputing them.
        spanTxt.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 118, 0);
        spanTxt.setSpan(new ForegroundColorSpan(Color.BLUE), 119, 140, 0);
        spanTxt.setSpan(new ForegroundColorSpan(Color.BLACK), 141, spanTxt.length(), 0);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(spanTxt, TextView.BufferType.SPANNABLE);
    }

    /**
     * Sends the stored payment and plan ids to getResendCred, with the session token as the first
     * argument. The progress bar is shown only while the activity is not finishing and is hidden
     * in both callbacks.
     */
    private void callResendCredentials() {
        if (!((Activity) context).isFinishing()) {
            utils.showProgressbar(context);
        }
        JSONObject jsonObject = new JSONObject();
        // A second SessionManager is built for reading the ids, while the token below is read
        // through the activity's own field. Both are created from the same context.
        SessionManager sessionManager = new SessionManager(context);
        WebApis webApis = Client.getClient(context).create(WebApis.class);
        try {
            String paymentId = sessionManager.getStringValue("paymentid");
            String planId = sessionManager.getStringValue("selected_plan_id");
            jsonObject.put("payment_id", paymentId);
            jsonObject.put("plan_id", planId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON object is turned into its string form by concatenation and sent as an
        // application/json body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject + "");
        webApis.getResendCred(StatusActivity.this.sessionManager.getStringValue("user_token"), requestBody).enqueue(new Callback<CredResendResponse>() {
            @Override
            public void onResponse(Call<CredResendResponse> call, Response<CredResendResponse> response) {
                utils.hideProgressbar();
                // A null body, such as an error response, only hides the progress bar. Status 1
                // shows the server message as a toast, status 2 forces a logout, and any other
                // status is ignored.
                if (response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        Toast.makeText(StatusActivity.this, "" + response.body().getMessage(), Toast.LENGTH_LONG).show();
                    } else if (response.body().getStatus() == 2) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(response.body().getMessage())
                                .setNegativeButton(R.string.ok, (dialog, which) -> {
                                    finish();
                                    StatusActivity.this.sessionManager.logoutUser();
                                });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<CredResendResponse> call, Throwable t) {
                utils.hideProgressbar();
                Toast.makeText(context, context.getString(R.string.technical_issue), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Returns true only when CALL_PHONE is already granted. Otherwise it starts the
     * EasyPermissions request with the rationale string and returns false, so the caller must not
     * dial on this tap.
     */
    private boolean checkAndRequestPermissions() {
        String[] PERMISSIONS = {
                Manifest.permission.CALL_PHONE
        };

        if (!EasyPermissions.hasPermissions(this, PERMISSIONS)) {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_call), REQUEST_ID_MULTIPLE_PERMISSIONS, PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * Reports the payment to getPaymentMsg and redraws the cards from the server's answer instead
     * of the intent status. For upgrades the body carries IsPackUpgraded 1, the old plan id and
     * IsSuperValue. Other purchases send IsPackUpgraded 0 with oldPlanId "0" and no IsSuperValue.
     */
    private void callSendPaymentDetailsToApi() {
        if (!((Activity) context).isFinishing()) {
            utils.showProgressbar(context);
        }
        JSONObject jsonObject = new JSONObject();
        WebApis webApis = Client.getClient(context).create(WebApis.class);
        try {
            String paymentId = sessionManager.getStringValue("paymentid");
            String planId = sessionManager.getStringValue("selected_plan_id");
            int alreadyRegistered = sessionManager.getIntValue("already_registered");
            jsonObject.put("payment_id", paymentId);
            jsonObject.put("plan_id", planId);
            jsonObject.put("Alreadyregistered",alreadyRegistered);
            if (sessionManager.getBooleanValue("upgrade_plan")) {
                jsonObject.put("IsPackUpgraded", 1);
                jsonObject.put("oldPlanId", sessionManager.getStringValue("old_plan_id"));
                jsonObject.put("IsSuperValue", sessionManager.getIntValue("is_supervalue"));
            } else {
                jsonObject.put("IsPackUpgraded", 0);
                jsonObject.put("oldPlanId", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject + "");
        // Unlike getResendCred, this call takes the request body first and the token second.
        webApis.getPaymentMsg(requestBody,sessionManager.getStringValue("user_token")).enqueue(new Callback<SendPaymentResponse>() {
            @Override
            public void onResponse(Call<SendPaymentResponse> call, Response<SendPaymentResponse> response) {
                utils.hideProgressbar();
                // Only HTTP 200 is inspected. Any other code shows the "in progress" retry dialog,
                // as do a body status of 0 and a transport failure. A 200 with a null body or
                // another status changes nothing.
                if(response.code() == 200){
                    //Success case
                    if (response.body() != null && response.body().getStatus() == 1) {
                        // A payment_status of "1" applies the same success layout as onCreate. Any
                        // other value applies the failure layout, which still reads
                        // paymentStatusMessage from the intent.
                        if (response.body().getPayment_status().equalsIgnoreCase("1")) {
                            StatusActivity.this.firstCard.setVisibility(View.GONE);
                            StatusActivity.this.secondCard.setVisibility(View.VISIBLE);
                            StatusActivity.this.btnSignIn.setVisibility(View.VISIBLE);
                            if (StatusActivity.this.buyTYPE.equalsIgnoreCase("gift")) {
                                StatusActivity.this.btnSignIn.setText("Home");
                                StatusActivity.this.txtGiftLine.setVisibility(View.VISIBLE);
                                StatusActivity.this.note.setVisibility(View.GONE);
                            } else if (StatusActivity.this.sessionManager.getBooleanValue("upgrade_plan")) {
                                StatusActivity.this.btnSignIn.setText("My Courses");
                            }
                        } else {
                            StatusActivity.this.firstCard.setVisibility(View.VISIBLE);
                            StatusActivity.this.secondCard.setVisibility(View.GONE);
                            StatusActivity.this.btnSignIn.setVisibility(View.GONE);
                            if (StatusActivity.this.paymentStatusMessage.contains("Denied by risk")) {
                                String message = "You have exceeded daily no. of transactions allowed per card on this portal." +
                                        "\nPlease try again by tomorrow now.";
                                StatusActivity.this.txtViewStatus.setText(String.format("( %s )", message));
                            } else {
                                StatusActivity.this.txtViewStatus.setText(String.format("( %s )", StatusActivity.this.paymentStatusMessage));
                            }
                        }
                    }else if (response.body() != null && response.body().getStatus() == 0) {
                        showAlert_PaymentStatus();
                    }
                }else{
                    // failure
                    showAlert_PaymentStatus();
                }

            }

            @Override
            public void onFailure(Call<SendPaymentResponse> call, Throwable t) {
                utils.hideProgressbar();
                Toast.makeText(context, context.getString(R.string.technical_issue), Toast.LENGTH_SHORT).show();
                showAlert_PaymentStatus();
            }
        });
    }

    /**
     * Non-cancelable dialog whose Retry button calls callSendPaymentDetailsToApi again. Each
     * failed attempt therefore brings the dialog back, until a definite answer arrives or Cancel
     * finishes the activity.
     */
    private void showAlert_PaymentStatus() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Your payment is in progress, please wait...")
                .setPositiveButton("Retry", (dialog, which) -> {
                    callSendPaymentDetailsToApi();
                }).setNegativeButton(R.string.cancel,(dialog, which) -> {
                    finish();
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
}
