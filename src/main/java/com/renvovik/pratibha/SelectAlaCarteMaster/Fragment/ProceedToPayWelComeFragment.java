/*
 * Runs the OTP step of an à la carte purchase, either for the user (self) or as a gift, after a
 * registration request has been sent. onViewCreated reads the plan, topics, both request objects
 * and the buy type from the arguments, then shows the welcome name and highlights the matching
 * toggle. Resending posts the same registration request again with its resend flag set. Verifying
 * posts the entered OTP, and on status 1 saves the subscriber details in SessionManager, adds
 * ProceedToPayFragment and registers the Firebase token. Across every call, status 1 means
 * success, status 2 opens a dialog that finishes the activity and logs out, and any other status
 * shows a toast.
 */
package com.renvovik.pratibha.SelectAlaCarteMaster.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.OtpResponse.SelectACarteResponse;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SelectAlaCarteMainResponse.PlansItem;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SelectAlaCarteMainResponse.TopicItem;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SelectAlaCarteRegisterResponse.SelectACarteRegsiterResponse;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.request.BuySelfRequest;
import com.renvovik.pratibha.api.request.GiftRequest;
import com.renvovik.pratibha.api.response.FCMRegistrationResponse;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.util.Utils;
import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProceedToPayWelComeFragment extends Fragment implements View.OnClickListener {


    /**
     * Replaced from the "PlanItem" argument in onViewCreated and later handed unchanged to
     * ProceedToPayFragment.
     */
    PlansItem plansItemListChild = new PlansItem();
    JSONObject jsonObject = new JSONObject();
    /**
     * Both request objects come from the arguments. Only the one selected by strBuyType supplies
     * the phone, name and id, and only that one gets its resend flag set.
     */
    BuySelfRequest registerRequest = new BuySelfRequest();
    GiftRequest giftRequest = new GiftRequest();
    private TextView txtWelcomeUserName;
    private PinEntryEditText txt_otp;
    private ImageView btnReload;
    private CardView btnVerify;
    private TextView txtBuySelf, txtGift;
    private ImageView btnClose;
    /**
     * Set in onAttach and used for system services, the Retrofit client, dialogs and FCM
     * registration; it is available before initView needs it because onAttach runs before
     * onViewCreated.
     */
    Context context;
    WebApis otpVerify;
    Utils utils;
    List<TopicItem> topicItemArrayList = new ArrayList<>();
    String mobile = "";
    String otp = "";
    /**
     * "Gift" in any letter case selects the gift path, and every other value, including empty,
     * selects the self path. It is dereferenced directly, so a null value from the arguments would
     * throw.
     */
    String strBuyType = "";
    /**
     * Taken from the inflated view in onCreateView, so it is null until then. It serves toasts,
     * the progress bar and SessionManager.
     */
    Context mContext;
    private static final String TAG = "SelctAcarteVrifyOtp";
    TextView txtResendOtp;
    SessionManager sessionManager;
    String refreshedToken = "";
    /**
     * Sent unchanged as "device_type" in the FCM registration body.
     */
    String strDeviceType = "1";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Instance method, so it must be called on an existing fragment. The fields it assigns belong
     * to that caller, not to the returned fragment, which receives the data only through the
     * Bundle that onViewCreated reads back. topicItems is cast to Serializable, so the list passed
     * in must really be serializable or the cast throws.
     */
    public ProceedToPayWelComeFragment newInstance(FragmentActivity activity, List<TopicItem> topicItems, PlansItem value, BuySelfRequest registerRequest, GiftRequest giftRequest, String strBuyType) {

        Bundle b = new Bundle();
        plansItemListChild = value;
        b.putSerializable("Topic", (Serializable) topicItems);
        b.putSerializable("PlanItem", value);
        b.putSerializable("BuyRequest", registerRequest);
        b.putSerializable("GiftRequest", giftRequest);
        b.putString("buyType", strBuyType);
        topicItemArrayList = topicItems;
        // Fragment.instantiate creates a fresh instance through the no-argument constructor and
        // attaches the Bundle as its arguments.
        return (ProceedToPayWelComeFragment) Fragment.instantiate(activity, ProceedToPayWelComeFragment.class.getName(), b);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_proceed_welcome,
                container, false);
        mContext = view.getContext();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before the buy-type branch below, which writes to the views initView looks up.
        initView(view);

        // getArguments() is non-null only when the fragment was created with arguments, for
        // example through newInstance; otherwise these reads throw.
        topicItemArrayList = (List<TopicItem>) getArguments().getSerializable("Topic");
        plansItemListChild = (PlansItem) getArguments().getSerializable("PlanItem");
        registerRequest = (BuySelfRequest) getArguments().getSerializable("BuyRequest");
        giftRequest = (GiftRequest) getArguments().getSerializable("GiftRequest");
        strBuyType = getArguments().getString("buyType");
        otpVerify = Client.getClient(context).create(WebApis.class);
        utils = new Utils();
        sessionManager = new SessionManager(mContext);
        // Gift shows the right toggle red and the left one white. Self shows the reverse, except
        // during a plan upgrade, where the gift toggle is disabled and both backgrounds keep their
        // layout defaults.
        if (strBuyType.equalsIgnoreCase("Gift")) {
            mobile = giftRequest.getPhone();
            txtWelcomeUserName.setText("Welcome, " + giftRequest.getSenderFname());
            txtBuySelf.setBackgroundResource(R.drawable.button_round_left_white);
            txtGift.setBackgroundResource(R.drawable.button_round_right_red);
            txtBuySelf.setTextColor(getResources().getColor(R.color.black));
            txtGift.setTextColor(getResources().getColor(R.color.white));
        } else {
            mobile = registerRequest.getPhone();
            txtWelcomeUserName.setText("Welcome, " + registerRequest.getFirstName());
            if (sessionManager.getBooleanValue("upgrade_plan")) {
                txtGift.setEnabled(false);
            } else {
                txtBuySelf.setBackgroundResource(R.drawable.button_round_left_red);
                txtGift.setBackgroundResource(R.drawable.button_round_right_white);
                txtBuySelf.setTextColor(getResources().getColor(R.color.white));
                txtGift.setTextColor(getResources().getColor(R.color.black));
            }
        }
        // The resend text is split at character index 15: for example, with a 30-character string,
        // characters 15 to 29 become clickable and blue. The string must be at least 15 characters
        // long, otherwise setSpan throws.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getString(R.string.resend_otp));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                checkRegTypeToResendOtp();
            }
        };
        spannableStringBuilder.setSpan(clickableSpan, 15, spannableStringBuilder.length(), 0);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.BLUE), 15, spannableStringBuilder.length(), 0);
        txtResendOtp.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        txtResendOtp.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initView(View v) {
        txtWelcomeUserName = v.findViewById(R.id.txtWelcomeUserName);
        txt_otp = v.findViewById(R.id.txt_otp);
        btnReload = v.findViewById(R.id.btnReload);
        btnReload.setOnClickListener(this);
        btnVerify = v.findViewById(R.id.btnVerify);
        btnVerify.setOnClickListener(this);
        txtBuySelf = v.findViewById(R.id.txtBuySelf);
        txtBuySelf.setOnClickListener(this);
        txtGift = v.findViewById(R.id.txtGift);
        txtGift.setOnClickListener(this);
        btnClose = v.findViewById(R.id.buttonOtpCancel);
        btnClose.setOnClickListener(this);
        txtResendOtp = v.findViewById(R.id.txtResendOtp);
        // Focuses the PIN field and asks for the soft keyboard. SHOW_IMPLICIT is only a request,
        // so the keyboard may stay hidden.
        txt_otp.requestFocus();
        InputMethodManager imgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.showSoftInput(txt_otp, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnReload:
                checkRegTypeToResendOtp();
                break;
            case R.id.btnVerify:
                validateOtp(strBuyType);
                break;
            case R.id.buttonOtpCancel:
                // Pops the top back-stack entry, which returns to the screen below when this
                // fragment was added with addToBackStack, as ToolbarHomeLogoClicksHandling does
                // for the next screen.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
        }
    }

    /**
     * Clears the typed OTP first so an old code is not verified against the new one. The flag is
     * set on the stored request and stays true for any later resend.
     */
    private void checkRegTypeToResendOtp() {
        txt_otp.setText(null);
        if (strBuyType.equalsIgnoreCase("Gift")) {
            giftRequest.setResend(true);
            resendOTP_Gift(giftRequest);
        } else {
            registerRequest.setResend(true);
            resendOTP_Self(registerRequest);
        }
    }

    /**
     * Posts to the same self-registration endpoint with resend set. A null body, as with a non-2xx
     * HTTP reply, only hides the progress bar and shows nothing.
     */
    private void resendOTP_Self(BuySelfRequest registerRequest) {
        utils.showProgressbar(mContext);
        otpVerify.getRegisterSelf(registerRequest).enqueue(new Callback<SelectACarteRegsiterResponse>() {
            @Override
            public void onResponse(Call<SelectACarteRegsiterResponse> call, Response<SelectACarteRegsiterResponse> response) {
                utils.hideProgressbar();
                if (response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        txt_otp.requestFocus();
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getStatus() == 2) {
                        // The dialog is non-cancelable, so OK is the only way out; it finishes the
                        // activity and then logs the user out.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(response.body().getMessage()).setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                getActivity().finish();
                                sessionManager.logoutUser();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.setCancelable(false);
                        alert.show();
                    } else {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SelectACarteRegsiterResponse> call, Throwable t) {
                utils.hideProgressbar();
                Toast.makeText(mContext, "error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Gift twin of resendOTP_Self: it posts the gift request to the gift registration endpoint and
     * handles statuses 1, 2 and others the same way.
     */
    private void resendOTP_Gift(GiftRequest giftRequest) {
        utils.showProgressbar(mContext);
        otpVerify.getRegisterGift(giftRequest).enqueue(new Callback<SelectACarteRegsiterResponse>() {
            @Override
            public void onResponse(Call<SelectACarteRegsiterResponse> call, Response<SelectACarteRegsiterResponse> response) {
                utils.hideProgressbar();
                if (response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        txt_otp.requestFocus();
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getStatus() == 2) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(response.body().getMessage()).setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                getActivity().finish();
                                sessionManager.logoutUser();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.setCancelable(false);
                        alert.show();
                    } else {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SelectACarteRegsiterResponse> call, Throwable t) {
                utils.hideProgressbar();
                Toast.makeText(mContext, "error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void validateOtp(String strType) {
        // Checks the raw text, so input of only spaces passes this check and reaches the server
        // trimmed to an empty string.
        if (txt_otp.getText().toString().equals("")) {
            Toast.makeText(mContext, getString(R.string.every_otp_field), Toast.LENGTH_SHORT).show();
        } else {
            // The verify call is made only when a network is available; otherwise a toast is shown
            // and nothing is sent.
            if (Utils.isNetworkAvailable(context))
                callVerifyOTP(txt_otp.getText().toString().trim(), strType);
            else
                Toast.makeText(context, "2131820854", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a JSON body such as
     * {"is_registered":true,"otp":"1234","gift":false,"phone":…,"gifted_by":"","id":…} for self.
     * The gift path sends the sender's phone with the gift request's gifted_by and id. A
     * JSONException is only printed, and the request is still sent with whatever fields were
     * already put.
     */
    private void callVerifyOTP(String strOtp, String strType) {
        JSONObject jsonObjectOTP = new JSONObject();
        try {
            jsonObjectOTP.put("is_registered", true);
            jsonObjectOTP.put("otp", strOtp);
            if (strType.equalsIgnoreCase("gift")) {
                jsonObjectOTP.put("gift", true);
                jsonObjectOTP.put("phone", giftRequest.getSenderPhone());
                jsonObjectOTP.put("gifted_by", giftRequest.getGifted_by());
                jsonObjectOTP.put("id", giftRequest.getId());
            } else {
                jsonObjectOTP.put("gift", false);
                jsonObjectOTP.put("phone", registerRequest.getPhone());
                jsonObjectOTP.put("gifted_by", "");
                jsonObjectOTP.put("id", registerRequest.getId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Concatenation calls JSONObject.toString(), producing compact JSON text for the request
        // body.
        RequestBody requestBody_verify = RequestBody.create(MediaType.parse("application/json"), "" + jsonObjectOTP);
        utils.showProgressbar(mContext);
        otpVerify.getOtpVerify(requestBody_verify).enqueue(new Callback<SelectACarteResponse>() {
            @Override
            public void onResponse(Call<SelectACarteResponse> call, Response<SelectACarteResponse> response) {
                utils.hideProgressbar();
                // Only HTTP 200 is parsed; any other code just shows "Server down" with the code.
                if (response.code() == 200) {
                    if (response.body() != null && response.body().getStatus() == 1) {
                        SelectACarteResponse dataItem = response.body();
                        // Branches on the field strBuyType rather than strType; the two match
                        // because validateOtp is always called with strBuyType.
                        if (strBuyType.equalsIgnoreCase("gift")) {
                            sessionManager.setBooleanValue("IsTrailLoggedIn", true);
                            // Only the first element of the data list is read, so a successful
                            // response must carry at least one item.
                            sessionManager.setStringValue("subscriber_id", dataItem.getData().get(0).getId());
                            sessionManager.setStringValue("user_first_name", giftRequest.getSenderFname());
                            sessionManager.setStringValue("user_last_name", giftRequest.getSenderLname());
                            sessionManager.setStringValue("user_mobile_no", giftRequest.getSenderPhone());
                            sessionManager.setStringValue("user_pin_code", giftRequest.getSenderPinCode());
                            sessionManager.setStringValue("gift_case_gifted_by", dataItem.getData().get(0).getGifted_by());
                            sessionManager.setStringValue("gift_case_id", dataItem.getData().get(0).getId());
                            // The next screen receives giftRequest.getPhone(), while the verify
                            // body above used getSenderPhone().
                            ToolbarHomeLogoClicksHandling(giftRequest.getPhone(), topicItemArrayList);
                            Toast.makeText(mContext, dataItem.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {

                            // The self path clears both gift_case keys to empty strings so values
                            // from an earlier gift purchase do not carry over.
                            sessionManager.setBooleanValue("IsTrailLoggedIn", true);
                            sessionManager.setStringValue("user_mobile_no", registerRequest.getPhone());
                            sessionManager.setStringValue("subscriber_id", dataItem.getData().get(0).getId());
                            sessionManager.setStringValue("user_first_name", registerRequest.getFirstName());
                            sessionManager.setStringValue("user_last_name", registerRequest.getLastName());
                            sessionManager.setStringValue("user_mobile_no", registerRequest.getPhone());
                            sessionManager.setStringValue("user_pin_code", registerRequest.getPinCode());
                            sessionManager.setStringValue("gift_case_gifted_by", "");
                            sessionManager.setStringValue("gift_case_id", "");
                            ToolbarHomeLogoClicksHandling(registerRequest.getPhone(), topicItemArrayList);
                            Toast.makeText(mContext, dataItem.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        // user_token is replaced with the new token only during a plan upgrade;
                        // otherwise the stored token is left as it was.
                        if (sessionManager.getBooleanValue("upgrade_plan")) {
                            sessionManager.setStringValue("user_token", dataItem.getData().get(0).getToken());

                        }
                        // Fetched asynchronously after the next screen has already been added.
                        // Only success is handled, so if the instance-id lookup fails, the token
                        // is neither stored under "fcm" nor registered.
                        FirebaseInstanceId.getInstance().getInstanceId()
                                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                                    @Override
                                    public void onSuccess(InstanceIdResult instanceIdResult) {
                                        refreshedToken = instanceIdResult.getToken();
                                        sessionManager.setStringValue("fcm", refreshedToken);
                                        // Uses the token and id from the first data item of the
                                        // verify response: the token is passed separately from the
                                        // body, and the id is sent as user_id.
                                        registerFCMToken(dataItem.getData().get(0).getToken(), Utils.getUUID(context), strDeviceType, refreshedToken, dataItem.getData().get(0).getId());
                                    }
                                });
                    } else if (response.body().getStatus() == 2) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(response.body().getMessage()).setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                getActivity().finish();
                                sessionManager.logoutUser();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.setCancelable(false);
                        alert.show();
                    } else {
                        // Any status other than 1 or 2 is reported as an invalid OTP, and the
                        // server message is ignored.
                        Toast.makeText(mContext, "Invalid OTP!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "Server down: " + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SelectACarteResponse> call, Throwable t) {
                utils.hideProgressbar();
                // Network or parsing failures land here; the progress bar is hidden and a generic
                // retry message is shown.
                Toast.makeText(mContext, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends fcm_token, device_id, device_type and user_id as JSON, with strTOKEN passed to the API
     * call as a separate argument. Success (status 1) is silent, a status other than 1 toasts the
     * server message, a non-200 code toasts the code, and a failure only hides the progress bar.
     */
    private void registerFCMToken(String strTOKEN, String strDeviceId, String strDeviceType, String strFCM, String strUserId) {
        JsonObject paramObject = new JsonObject();
        paramObject.addProperty("fcm_token", strFCM);
        paramObject.addProperty("device_id", strDeviceId);
        paramObject.addProperty("device_type", strDeviceType);
        paramObject.addProperty("user_id", strUserId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), "" + paramObject);

        utils.showProgressbar(context);
        otpVerify.getFCMRegistrationApiCall(strTOKEN, requestBody).enqueue(new Callback<FCMRegistrationResponse>() {
            @Override
            public void onResponse(Call<FCMRegistrationResponse> call, Response<FCMRegistrationResponse> response) {
                utils.hideProgressbar();
                if (response.code() == 200) {
                    FCMRegistrationResponse obResponse = response.body();
                    if (obResponse != null && obResponse.getStatus() != 1) {
                        Toast.makeText(context, "" + obResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Server error: " + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<FCMRegistrationResponse> call, Throwable t) {
                utils.hideProgressbar();
            }
        });
    }

    /**
     * Adds ProceedToPayFragment on top of this one rather than replacing it, and puts it on the
     * back stack under its simple class name, so Back returns to this OTP screen.
     */
    private void ToolbarHomeLogoClicksHandling(String phone, List<TopicItem> topicItemArrayList) {
        ProceedToPayFragment fragment = new ProceedToPayFragment().newInstance(getActivity(), topicItemArrayList, phone, plansItemListChild, registerRequest, giftRequest, strBuyType);
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).addToBackStack(fragment.getClass().getSimpleName()).commit();

    }
}
