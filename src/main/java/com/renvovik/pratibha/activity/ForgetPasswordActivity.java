/*
 * Lets a user set a new password, using a token and mobile number passed in the intent extras.
 * onCreate reads those extras and creates the Retrofit service, session and helper before wiring
 * the views, because the click path uses all of them. On save, both fields must be non-empty and
 * equal and a network must be available; only then is a change-password request sent with the
 * token. The reply either closes the screen, forces a logout, or shows an error. Every success or
 * failure path except the logout one logs an analytics event.
 */
package com.renvovik.pratibha.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.renvovik.pratibha.JwPlayer.MyApplication;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.request.ChangePasswordRequest;
import com.renvovik.pratibha.api.response.ChangePasswordResponse;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for both the save button and the back arrow, dispatching on view id
 * in onClick.
 */
public class ForgetPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    Context context;
    private WebApis healthParametersService;
    private SessionManager sessionManager;
    ImageView img_Back;
    TextInputEditText text_NewPassword,text_ReNewPassword;
    Button button;
    private Utils utils;
    /**
     * Filled from the extras tkn and mobileNo; if the activity starts without extras, both stay
     * null.
     */
    String token;
    String  mobileNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        context = this;

        init();
        findViews();

        // FLAG_SECURE keeps the password screen out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Must run before findViews, because the click path it enables needs the service, session and
     * helper created here.
     */
    private void init() {
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            token = bundle.getString("tkn");
            mobileNo = bundle.getString("mobileNo");
        }
        healthParametersService = Client.getClient(context).create(WebApis.class);
        sessionManager = new SessionManager(context);
        utils = new Utils();
    }

    private void findViews() {
        button = findViewById(R.id.btn_SavePassword);
        img_Back = findViewById(R.id.imgView_Back_arrow);
        text_NewPassword = findViewById(R.id.edt_forget_NewPassword);
        text_ReNewPassword = findViewById(R.id.edt_forget_ReNewPassword);

        button.setOnClickListener(this);
        img_Back.setOnClickListener(this);
    }

    private void callForgetMobilePassword(String mobileNo,String NewPassword, String ReNewPassword, boolean isChange){
        // The progress indicator is only shown when the screen is not already closing.
        if (!((Activity) context).isFinishing()) {
            utils.showProgressbar(context);
        }
        ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest();
        // The request carries the phone number and both new-password copies, with changepwd set to
        // false and no old password set.
        changePasswordRequest.setChangepwd(false);
        changePasswordRequest.setNewpassword(NewPassword);
        changePasswordRequest.setRepassword(ReNewPassword);
        changePasswordRequest.setPhone(mobileNo);

        // The token goes as a separate argument to changePassword, not inside the request body.
        healthParametersService.changePassword(token,changePasswordRequest).enqueue(new Callback<ChangePasswordResponse>() {
            @Override
            public void onResponse(Call<ChangePasswordResponse> call, Response<ChangePasswordResponse> response) {
                utils.hideProgressbar();
                // Only an exact 200 is treated as a reply; any other code, including other 2xx
                // codes, shows that code in a Server down toast.
                if (response.code() == 200){
                    ChangePasswordResponse changePasswordResponse = response.body();

                    // Status 1 is success: the server's message is shown as a toast and the screen
                    // closes.
                    if (changePasswordResponse != null && changePasswordResponse.getStatus() == 1){
                        sendGA_Event("Success");
                        Toast.makeText(context, ""+changePasswordResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                    }else if(changePasswordResponse != null && changePasswordResponse.getStatus() == 2){

                        // Status 2 shows the message in a non-cancelable dialog whose OK finishes
                        // the screen and logs out the session; no analytics event is sent on this
                        // path.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(changePasswordResponse.getMessage())
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        finish();
                                        sessionManager.logoutUser();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.setCancelable(false);
                        alert.show();
                    }
                    else {
                        sendGA_Event("Failure");
                        // Falls back to a fixed message when the body is null.
                        Toast.makeText(context, ""+(changePasswordResponse != null ? changePasswordResponse.getMessage() : "We are unable to process your request at this time. Please try again after sometime"), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    sendGA_Event("Failure");
                    Toast.makeText(context, "Server down: "+response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ChangePasswordResponse> call, Throwable t) {
                sendGA_Event("Failure");
                // Transport failures get the same fixed message as a null body.
                Toast.makeText(context, ""+"We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
                utils.hideProgressbar();
            }
        });
    }

    /**
     * Logs a ForgotPWD analytics event with the action name and the given status, Success or
     * Failure.
     */
    private void sendGA_Event(String status) {
        Bundle params = new Bundle();
        params.putString("EventAction","ForgotPWD_SaveClicked");
        params.putString("Status", status);
        MyApplication.mFirebaseAnalytics.logEvent("ForgotPWD",params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_SavePassword:

                // oldPassword holds the first new-password field and newPassword the re-entered
                // one; both are trimmed, so leading and trailing spaces never count.
                String oldPassword = text_NewPassword.getText().toString().trim();
                String newPassword = text_ReNewPassword.getText().toString().trim();

                // An empty field gets the same mismatch toast as two different entries. For
                // example, abc and abc followed by a space pass after trimming, but abc and abd do
                // not.
                if (oldPassword.isEmpty() || newPassword.isEmpty()){
                    Toast.makeText(context, "Password and Re-enter Password is not same.", Toast.LENGTH_SHORT).show();
                }else if (oldPassword.equals(newPassword)){
                    if (Utils.isNetworkAvailable(context)) {
                        callForgetMobilePassword(mobileNo,oldPassword, newPassword, false);
                    }else {
                        String message = getString(R.string.no_internet_connection);
                        // Without a network no request is made, and a snackbar shows the
                        // no-connection text instead.
                        ShowRetryBar(message);
                    }
                }else{
                    Toast.makeText(context, "Password and Re-enter Password is not same.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imgView_Back_arrow:
                finish();
                break;
        }
    }

    /**
     * Shows a short snackbar on the content root, replacing an empty message with a fixed default.
     */
    private void ShowRetryBar(String message) {

        if(message.isEmpty()){
            message="Unable to load MainModel.";
        }

        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
    }
}
