/*
 * Runs a two-step phone sign-up inside a non-cancelable dialog. The user enters a mobile number,
 * and the fragment posts a trial registration request; a success reply enables the verify button
 * so a 4-digit OTP can be sent for verification. Both requests go through the WebApis proxy built
 * in onCreate, share one Utils progress bar, and branch on the numeric status in the reply body.
 * The host activity must implement the listener interface, which onAttach enforces, and it hears
 * "goToLogin" when the number is already registered. A verified OTP writes login flags to
 * SessionManager, logs an analytics event and dismisses the dialog.
 */
package com.renvovik.pratibha.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.JwPlayer.MyApplication;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.request.OtpRequest;
import com.renvovik.pratibha.api.request.RegisterTRAILRequest;
import com.renvovik.pratibha.api.response.OtpResponse;
import com.renvovik.pratibha.api.response.RegisterResponse;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.util.Utils;
import com.alimuzaffar.lib.pin.PinEntryEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activities that contain this fragment must implement the
 * {@link OnSignUpDialogFragmentInteractionListener}
 * interface to handle interaction events.
 * Use the {@link SignUpDialogFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SignUpDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Host activity, set in onAttach and cleared in onDetach, so onButtonPressed must check it for
     * null.
     */
    private OnSignUpDialogFragmentInteractionListener mListener;

    /**
     * Host captured in onAttach and used for toasts, the progress bar, the service and the
     * session. The request methods also cast it to Activity.
     */
    Context context = null;
    Button btnGO, btnSubmit;
    ImageView imageViewCancel;
    EditText editText_MobileNo;
    CountDownTimer cTimer = null;
    TextView textView_Timer, txtResendOtp;
    PinEntryEditText txtOTP;
    /**
     * Last trimmed number read from the input by Go or resend. OTP verification and the Snackbar
     * retry reuse it rather than reading the field again.
     */
    private String mobileNo;
    private Utils utils;
    /**
     * Retrofit proxy created in onCreate; both the registration and OTP requests go through it.
     */
    private WebApis healthParametersService;
    private ImageView btnResend;
    private SessionManager sessionManager;

    public SignUpDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SignUpDialogFragment.
     */
    public static SignUpDialogFragment newInstance(String param1, String param2) {
        // Arguments are kept in a Bundle so they survive when the framework recreates the fragment
        // through the empty constructor.
        SignUpDialogFragment fragment = new SignUpDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the listener fails fast here, so mListener is non-null
        // while the fragment is attached.
        if (context instanceof OnSignUpDialogFragmentInteractionListener) {
            mListener = (OnSignUpDialogFragmentInteractionListener) context;
            this.context = context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The dialog can't be dismissed by back press or an outside touch. It closes only through
        // code paths such as the cancel icon, closeMe or the host finishing.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);

        setCancelable(false);

        // These are built here because onAttach has already stored the context that Client, Utils
        // and SessionManager depend on.
        healthParametersService = Client.getClient(context).create(WebApis.class);
        utils = new Utils();
        sessionManager = new SessionManager(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Non-cancelable is set on the Dialog object as well as on the fragment.
        getDialog().setCancelable(false);
        final View view = inflater.inflate(R.layout.fragment_sign_up_dialog, container, false);

        editText_MobileNo = view.findViewById(R.id.txt_SignUp_Mobile);
        txtOTP = view.findViewById(R.id.txt_otp);
        btnResend = view.findViewById(R.id.buttonOTP_Resend);
        txtResendOtp = view.findViewById(R.id.txtResendOtp);
        btnSubmit = view.findViewById(R.id.btn_Verify_Otp);
        // Verify starts grey and disabled. It is enabled only by the success branch of
        // callVerifySignUp, so an OTP can't be submitted before a number has been sent.
        btnSubmit.setBackgroundResource(R.drawable.bg_button_rounded_grey);
        btnSubmit.setEnabled(false);
        btnSubmit.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorGreyWhite));

        // Converts 45 dp to pixels. At density 2.0 this gives 90 px; at density 1.5 it gives 67.5,
        // which the int cast truncates to 67.
        float right = 45 * context.getResources().getDisplayMetrics().density;
        int px_right = (int) right;
        btnSubmit.setPadding(px_right, 0, px_right, 0);

        btnGO = view.findViewById(R.id.buttonOTP_Go);
        imageViewCancel = view.findViewById(R.id.buttonOtpCancel);

        // All four controls share this fragment's onClick, which switches on the view id.
        btnSubmit.setOnClickListener(this);
        btnGO.setOnClickListener(this);
        btnResend.setOnClickListener(this);
        imageViewCancel.setOnClickListener(this);

        // The text from offset 15 to the end becomes a blue link that calls resendOTP. The string
        // resource must be at least 15 characters long, or setSpan throws.
        String stextContent = getString(R.string.resend_otp);
        SpannableStringBuilder spannableClickDemoText = new SpannableStringBuilder(stextContent);
        spannableClickDemoText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                resendOTP();
            }
        }, 15, spannableClickDemoText.length(), 0);
        spannableClickDemoText.setSpan(new ForegroundColorSpan(Color.BLUE), 15, spannableClickDemoText.length(), 0);
        txtResendOtp.setText(spannableClickDemoText, TextView.BufferType.SPANNABLE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        txtResendOtp.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }

    /**
     * Sends the registration request for mobile_no; resend marks a repeat send. The request is
     * asynchronous, and the reply runs on the main thread through the callback.
     */
    private void callVerifySignUp(final String mobile_no, final boolean resend) {
        // The progress bar is skipped when the host is finishing, but hideProgressbar is still
        // called later.
        if (!((Activity) context).isFinishing()) {
            utils.showProgressbar(context);
        }
        RegisterTRAILRequest registerTRAILRequest = new RegisterTRAILRequest();
        registerTRAILRequest.setDevice_id(Utils.getUUID(context));
        // Device type 1 and student mode 2 are fixed values, and is_registered is always false
        // here.
        registerTRAILRequest.setDevice_type(1);
        registerTRAILRequest.setIs_registered(false);
        registerTRAILRequest.setPhone(mobile_no);
        registerTRAILRequest.setResend(resend);
        registerTRAILRequest.setStudent_mode(2);
        final Call<RegisterResponse> resp = healthParametersService.registerTrail(registerTRAILRequest);
        resp.enqueue(new Callback<RegisterResponse>() {
            @Override
            public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                // The progress bar is hidden first, whatever the outcome.
                utils.hideProgressbar();
                String stringResponse = "";
                // Only HTTP 200 is parsed. A 200 reply with a null body produces no message at
                // all.
                if (response.code() == 200) {
                    RegisterResponse registerResponse = response.body();
                    if (registerResponse != null) {
                        if (registerResponse.getStatus() == 1) {
                            // The reply can arrive after the fragment has detached, and
                            // getActivity() is needed for the dialogs and colors below.
                            if (getActivity() == null) return;
                            // An already-registered number gets a modal alert. Pressing OK tells
                            // the host "goToLogin" and then dismisses this dialog.
                            if (registerResponse.getAlreadyregistered() == 1) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage("Kindly log in with your registered mobile number and password.")
                                        .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                onButtonPressed("goToLogin");
                                                closeMe();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.setCancelable(false);
                                alert.show();
                            } else {
                                // A new number shows the server message and turns Verify red with
                                // white text, enabled. The 45 dp padding is set again after the
                                // background change.
                                stringResponse = registerResponse.getMessage();
                                Toast.makeText(context, stringResponse, Toast.LENGTH_LONG).show();
                                btnSubmit.setBackgroundResource(R.drawable.bg_button_rounded_red);
                                btnSubmit.setEnabled(true);
                                float right = 45 * context.getResources().getDisplayMetrics().density;
                                int px_right = (int) right;
                                btnSubmit.setPadding(px_right, 0, px_right, 0);
                                btnSubmit.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                            }
                        } else if (registerResponse.getStatus() == 2) {
                            if (getActivity() == null) return;
                            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                            alert.setMessage(registerResponse.getMessage())
                                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            getActivity().finish();
                                            sessionManager.logoutUser();
                                        }
                                    });
                            AlertDialog dialogAlert = alert.create();
                            dialogAlert.setCancelable(false);
                            dialogAlert.show();
                        } else {
                            // Any other status only shows the server message.
                            stringResponse = registerResponse.getMessage();
                            Toast.makeText(context, stringResponse, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(context, "Server down: " + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RegisterResponse> call, Throwable t) {
                // A transport failure shows a generic toast and hides the progress bar.
                Toast.makeText(context, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
                utils.hideProgressbar();
            }
        });
    }

    /**
     * Verifies otp for mobile_no, with is_registered and gift both fixed to false. On success it
     * marks a trial login and closes the dialog.
     */
    private void callVerifyOTP(final String mobile_no, String otp) {
        if (!((Activity) context).isFinishing()) {
            utils.showProgressbar(context);
        }
        OtpRequest otpRequest = new OtpRequest();
        otpRequest.setPhone(mobile_no);
        otpRequest.setOtp(otp);
        otpRequest.setIs_registered(false);
        otpRequest.setGift(false);
        final Call<OtpResponse> resp = healthParametersService.verifyOTP(otpRequest);
        resp.enqueue(new Callback<OtpResponse>() {
            @Override
            public void onResponse(Call<OtpResponse> call, Response<OtpResponse> response)
            {
                utils.hideProgressbar();
                String stringResponse = "";
                if (response.code() == 200) {
                    OtpResponse otpResponse = response.body();
                    if (otpResponse != null) {
                        // On status 1 the session keys are written before the attachment check, so
                        // they persist even if the fragment has detached. Only the dismiss is
                        // skipped in that case.
                        if (otpResponse.getStatus() == 1) {

                            sendGA_Event(mobile_no, "Success");
                            sessionManager.setBooleanValue("IsTrailLoggedIn",true);
                            sessionManager.setStringValue("user_mobile_no",mobile_no);
                            Toast.makeText(context, otpResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            if (getActivity() == null) return;
                            closeMe();
                        }else if (otpResponse.getStatus() == 2){
                            if (getActivity() == null) return;
                            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                            alert.setMessage(otpResponse.getMessage())
                                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            getActivity().finish();
                                            sessionManager.logoutUser();
                                        }
                                    });
                            AlertDialog dialogAlert = alert.create();
                            dialogAlert.setCancelable(false);
                            dialogAlert.show();
                        } else {
                            // Every non-success path logs a "Failure" analytics event: another
                            // status, a null body, a non-200 code or a transport failure. The
                            // success branch logs "Success".
                            sendGA_Event(mobile_no,"Failure");
                            stringResponse = otpResponse.getMessage();
                            Toast.makeText(context, "" + stringResponse, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        sendGA_Event(mobile_no,"Failure");
                        Toast.makeText(context, "Please try again " + response.code(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    sendGA_Event(mobile_no,"Failure");
                    Toast.makeText(context, "Server down: " + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<OtpResponse> call, Throwable t) {
                sendGA_Event(mobile_no,"Failure");
                Toast.makeText(context, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
                utils.hideProgressbar();
            }
        });
    }

    @SuppressWarnings("MissingPermission")
    private void sendGA_Event(String mobileNo,String status){
        Bundle loginEventBundle = new Bundle();
        loginEventBundle.putString("EventAction","SignUp_Clicked");
        loginEventBundle.putString("Mobile",mobileNo);
        loginEventBundle.putString("Status",status);
        MyApplication.mFirebaseAnalytics.logEvent("SignUp_FreeTrial", loginEventBundle);
    }

    /**
     * Shows an indefinite Snackbar on the host's content view. Retry repeats callVerifySignUp with
     * resend false and the stored mobileNo, whichever action led here. If the network is still
     * down, Retry shows a new bar.
     */
    private void ShowRetryBar(String text) {
        // An empty message is replaced by a default text, so the bar never shows blank.
        if (text.isEmpty()) {
            text = "Unable to load MainModel.";
        }
        // getActivity() must be non-null here; every caller in the fragment runs from a click
        // while the fragment is attached.
        final Snackbar action = Snackbar.make(getActivity().findViewById(android.R.id.content), text, Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Utils.isNetworkAvailable(context)) {
                            callVerifySignUp(mobileNo, false);
                        } else {
                            String text = getString(R.string.no_internet_connection);
                            ShowRetryBar(text);
                        }
                    }
                });
        action.setActionTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        action.show();
    }

    @Override
    @SuppressWarnings("MissingPermission")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonOTP_Go:
                // The input is trimmed and saved to mobileNo before validation, so a later OTP
                // submit uses this exact value.
                mobileNo = editText_MobileNo.getText().toString().trim();
                if (Utils.isValidMobileNo(mobileNo)) {
                    if (Utils.isNetworkAvailable(context)) {
                        callVerifySignUp(mobileNo, false);
                    } else {
                        String text = getString(R.string.no_internet_connection);
                        ShowRetryBar(text);
                    }
                } else {
                    Toast.makeText(context, "Enter valid mobile no", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_Verify_Otp:
                // The OTP must have exactly four characters. For example, "123" and "12345" both
                // get the "Enter valid OTP" toast.
                String otp = txtOTP.getText().toString();
                if (otp.length()==4) {
                    if (Utils.isNetworkAvailable(context)) {
                        // mobileNo is set here, because Verify is enabled only after a sign-up
                        // reply that followed Go or resend, and both set it.
                        callVerifyOTP(mobileNo, otp);
                    } else {
                        String text = getString(R.string.no_internet_connection);
                        ShowRetryBar(text);
                    }
                } else {
                    Toast.makeText(context, "Enter valid OTP", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.buttonOTP_Resend:
                resendOTP();
                break;

            // Cancel dismisses without notifying the listener.
            case R.id.buttonOtpCancel:
                dismiss();
                break;
        }
    }

    /**
     * Reached from both the resend icon and the link in the text. It clears the PIN field and
     * reads the number again, so an edited number is the one resent with resend true.
     */
    private void resendOTP() {
        txtOTP.setText(null);
        mobileNo = editText_MobileNo.getText().toString().trim();
        if (Utils.isValidMobileNo(mobileNo)) {
            if (Utils.isNetworkAvailable(context)) {
                callVerifySignUp(mobileNo, true);
            } else {
                String text = getString(R.string.no_internet_connection);
                ShowRetryBar(text);
            }
        } else {
            Toast.makeText(context, "Enter valid mobile no", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Forwards an action string to the host, if still attached.
     */
    public void onButtonPressed(String action) {
        if (mListener != null) {
            mListener.onSignUpDialogFragmentInteraction(action);
        }
    }

    /**
     * Used by the reply callbacks to dismiss after a registered-user alert or a verified OTP.
     */
    void closeMe() {
        dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a late network reply can't call into a detached host.
        mListener = null;
    }

    /**
     * Lets the host fill the PIN field. It works only after onCreateView has assigned txtOTP.
     */
    public void setOtpText(String otp){
        txtOTP.setText(otp);
    }

    /**
     * Host callback; the only action sent by this fragment is "goToLogin".
     */
    public interface OnSignUpDialogFragmentInteractionListener {
        void onSignUpDialogFragmentInteraction(String action);
    }
}
