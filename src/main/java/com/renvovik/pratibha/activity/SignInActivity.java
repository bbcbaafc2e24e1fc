/*
 * Signs a user in with a 10-digit mobile number and password, then registers the device for push
 * messages before opening the home screen. onClick checks the input and network, then calls
 * callSignIn. A status-1 reply passes the returned user data to createLoginSession. Only then is
 * Firebase asked for an instance ID token, which is stored under "fcm" and passed to
 * registerFCMToken. HomeActivity opens as a new, cleared task only when that registration also
 * returns status 1. Every sign-in request logs an analytics event with its result, whether it
 * succeeds, fails at the server or fails in transit.
 */
package com.renvovik.pratibha.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.JwPlayer.MyApplication;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.request.SignInRequest;
import com.renvovik.pratibha.api.response.FCMRegistrationResponse;
import com.renvovik.pratibha.api.response.SignInResponse;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.util.Utils;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAGG = "SignInActivity";
    TextInputEditText txtPhone, txtPassword;
    Button button;
    Context context;
    private WebApis healthParametersService;
    ImageView img_Back;
    private Utils utils;
    String phone;
    String strPassword;
    private SessionManager sessionManager;
    TextView txtForgetPAssword;
    // FCM registration values
    String strDeviceType = "1";
    /**
     * Filled in by the instance ID callback before registerFCMToken is called with it.
     */
    String refreshedToken = "";


    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        context = this;
        init();
        findViews();
        // FLAG_SECURE blocks screenshots and hides the password screen in the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }


    private void init () {
        sessionManager = new SessionManager(context);
        healthParametersService = Client.getClient(context).create(WebApis.class);
        utils = new Utils();
    }

    private void findViews () {
        button = findViewById(R.id.btn_SignIn);
        txtPhone = findViewById(R.id.text_input_SignIn_Mobile);
        txtPassword = findViewById(R.id.text_input_SignIn_Password);
        img_Back = findViewById(R.id.imgView_Back_arrow);
        txtForgetPAssword = findViewById(R.id.labelForgetPassword);
        button.setOnClickListener(this);
        img_Back.setOnClickListener(this);
        txtForgetPAssword.setOnClickListener(this);
    }

    @Override
    public void onClick (View view) {
        switch (view.getId()) {

            case R.id.btn_SignIn:
                phone = txtPhone.getText().toString().trim();
                strPassword = txtPassword.getText().toString().trim();
                // The number check is only a length test, exactly 10 characters after trimming;
                // the password only has to be non-empty after trimming.
                if (phone.length() == 10) {
                    if (!strPassword.isEmpty()) {
                        if (Utils.isNetworkAvailable(context))
                            callSignIn(phone, strPassword);
                        else
                            ShowRetryBar(getString(R.string.no_internet_connection));
                    } else {
                        Toast.makeText(context, "Please enter password", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Please enter valid 10 digit mobile number.", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.imgView_Back_arrow:
                // The back arrow finishes this screen and starts HomeActivity rather than
                // returning to whatever opened sign-in.
                finish();
                startActivity(new Intent(this, HomeActivity.class));
                break;

            case R.id.labelForgetPassword:
                // Forgot password opens OtpActivity without finishing, so Back from there returns
                // here.
                startActivity(new Intent(context, OtpActivity.class));
                break;
        }
    }

    /**
     * Sends phone, password, a device UUID from Utils and device type "1", then routes on the
     * status of the reply.
     */
    private void callSignIn (String phone, String strPassword) {
        if (!((Activity) context).isFinishing()) {
            utils.showProgressbar(context);
        }
        final SignInRequest request = new SignInRequest();
        request.setPhone(phone);
        request.setPassword(strPassword);
        request.setDevice_id(Utils.getUUID(context));
        request.setDevice_type("1");

        healthParametersService.getValidateSignIn(request)
                .enqueue(new Callback<SignInResponse>() {
                    @Override
                    public void onResponse (Call<SignInResponse> call, Response<SignInResponse> response) {
                        utils.hideProgressbar();
                        if (response.code() == 200) {
                            SignInResponse signInResponse = response.body();
                            // Status 1 needs a non-null body. createLoginSession runs with the
                            // first data entry before the token lookup, so it has already run even
                            // if FCM registration later fails.
                            if (signInResponse != null && signInResponse.getStatus() == 1) {
                                sendGA_Event(phone, "Success");

                                SignInResponse.DataResponse dataResponse = signInResponse.getData().get(0);
                                sessionManager.createLoginSession(dataResponse.getId(), dataResponse.getFname(), dataResponse.getLname()
                                        , dataResponse.getPhone(), dataResponse.getToken(), dataResponse.getIs_registered(), dataResponse.getPin_code(), dataResponse.getStudent_mode(), dataResponse.getProfile_pic());

                                // The instance ID token arrives asynchronously and only the
                                // success listener is attached; the progress dialog was already
                                // hidden above, so the screen stays open while the token is
                                // fetched.
                                FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                                    @Override
                                    public void onSuccess (InstanceIdResult instanceIdResult) {
                                        refreshedToken = instanceIdResult.getToken();
                                        sessionManager.setStringValue("fcm", refreshedToken);
                                        registerFCMToken(dataResponse.getToken(), Utils.getUUID(context), strDeviceType, refreshedToken, dataResponse.getId());

                                    }
                                });


                            } else {
                                sendGA_Event(phone, "Failure");

                                // A null body shows "Server error:" with the HTTP code; a non-1
                                // status shows the server message.
                                Toast.makeText(context, signInResponse != null ? signInResponse.getMessage() : "Server error: " + response.code(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            sendGA_Event(phone, "Failure");
                            Toast.makeText(context, "Server down: " + response.code(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure (Call<SignInResponse> call, Throwable t) {
                        // Transport failures also count as a failed sign-in in analytics.
                        sendGA_Event(phone, "Failure");
                        Toast.makeText(context, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();

                        utils.hideProgressbar();
                    }
                });
    }

    /**
     * Logs a SignIn analytics event with the number and "Success" or "Failure" through the static
     * analytics instance on MyApplication.
     */
    private void sendGA_Event (String mobile, String status) {
        Bundle bundle = new Bundle();
        bundle.putString("EventAction", "SignIn_Clicked");
        bundle.putString("Mobile", mobile);
        bundle.putString("Status", status);
        MyApplication.mFirebaseAnalytics.logEvent("SignIn", bundle);
    }

    /**
     * Posts the FCM token, device id, device type and user id as a JSON body, with the sign-in
     * session token passed separately to getFCMRegistrationApiCall.
     */
    private void registerFCMToken (String token, String device_id, String device_type, String fcm_toke, String userId) {

        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("fcm_token", fcm_toke);
        requestBody.addProperty("device_id", device_id);
        requestBody.addProperty("device_type", device_type);
        requestBody.addProperty("user_id", userId);

        // JsonObject.toString gives the JSON text of the four properties, sent with an
        // application/json media type.
        RequestBody body = RequestBody.create((MediaType.parse("application/json")), requestBody + "");
        utils.showProgressbar(context);
        healthParametersService.getFCMRegistrationApiCall(token, body)
                .enqueue(new Callback<FCMRegistrationResponse>() {
                    @Override
                    public void onResponse (Call<FCMRegistrationResponse> call, Response<FCMRegistrationResponse> response) {
                        utils.hideProgressbar();

                        if (response.code() == 200) {
                            FCMRegistrationResponse fcmRegistrationResponse = response.body();
                            if (fcmRegistrationResponse != null && fcmRegistrationResponse.getStatus() == 1) {
                                Intent intent = new Intent(context, HomeActivity.class);
                                // NEW_TASK with CLEAR_TASK removes sign-in and everything beneath
                                // it, so Back from home cannot return here.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(context, "" + (fcmRegistrationResponse != null ? fcmRegistrationResponse.getMessage() : "Server error: " + response.code()), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A non-200 registration reply leaves the user on this screen with the
                            // HTTP code shown.
                            Toast.makeText(context, "Server error: " + response.code(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure (Call<FCMRegistrationResponse> call, Throwable t) {
                        // A transport failure only hides the progress dialog, with no message, and
                        // the user stays on this screen.
                        utils.hideProgressbar();
                    }
                });
    }

    /**
     * Short Snackbar with no retry action; an empty message falls back to a fixed text.
     */
    private void ShowRetryBar (String message) {

        if (message.isEmpty()) {
            message = "Unable to load MainModel.";
        }

        Snackbar bar = Snackbar
                .make(findViewById(android.R.id.content), message,
                        Snackbar.LENGTH_SHORT);
        bar.show();
    }


    @Override
    public void onBackPressed () {
        super.onBackPressed();
        finish();
        startActivity(new Intent(this, HomeActivity.class));
    }

}
