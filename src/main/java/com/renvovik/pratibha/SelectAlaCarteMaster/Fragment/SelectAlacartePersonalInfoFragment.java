/*
 * Collects the personal details needed to register for a chosen plan, either for the user ("Buy")
 * or as a gift where both a sender and a receiver are entered. onViewCreated reads the topic list
 * and plan from the fragment arguments and prefills the form from SessionManager, and the two
 * toggles in onClick switch which fields are shown and filled. On proceed, the entered values are
 * logged to Firebase Analytics, checked field by field, packed into a BuySelfRequest or
 * GiftRequest and posted with Retrofit. A successful reply stores the returned ids and a
 * registration flag, then stacks ProceedToPayWelComeFragment with both requests and the buy type.
 * Attach and detach also move a step indicator kept in static fields of SelectACarteActivity.
 */
package com.renvovik.pratibha.SelectAlaCarteMaster.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.JwPlayer.MyApplication;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.SelectAlaCarteMaster.Activity.SelectACarteActivity;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SelectAlaCarteMainResponse.PlansItem;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SelectAlaCarteMainResponse.TopicItem;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SelectAlaCarteRegisterResponse.SelectACarteRegsiterResponse;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.request.BuySelfRequest;
import com.renvovik.pratibha.api.request.GiftRequest;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the Buy toggle, the Gift toggle and the proceed card, all
 * routed through onClick by view id.
 */
public class SelectAlacartePersonalInfoFragment  extends Fragment implements View.OnClickListener {
    private static final String TAG = "SelectAlacarteFragment";
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 121;
    private TextView txtBuySelf,txtGift;
    Context mContext;
    SessionManager sessionManager;
    private CardView GiftCard,btnProceed,secondCard,cardSender;
    private LinearLayout firstCard;
    private TextInputEditText edtUserFirstname,edtUserLastname,edtUserMobileNO,edtUserPinCOde,
            edtYourFirstname,edtYourLastname,edtYourMobileNO,edtYourPinCOde;
    /**
     * Next step in the flow, created in showOtpFragment each time a registration succeeds.
     */
    ProceedToPayWelComeFragment proceedToPayWelComeFragment;
    /**
     * Starts as an empty plan and is replaced from the "PlanItem" argument in onViewCreated;
     * onDetach clears its selected cost.
     */
    PlansItem plansItemListChild = new PlansItem();
    /**
     * These defaults are overwritten in onViewCreated: deviceType becomes "1" and strUUID comes
     * from Utils.getUUID.
     */
    String strUserType = "trial",deviceType = "", strUUID = "";
    /**
     * Built on proceed for the Buy path; showOtpFragment passes both requests on, so the one for
     * the path not taken holds whatever an earlier attempt left, or null.
     */
    BuySelfRequest requestBuy;
    GiftRequest requestGift;
    WebApis mWebApis;
    TextView txtUserDetails;
    /**
     * Set to true and false in onViewCreated and copied into the self request as its registered
     * and resend flags.
     */
    boolean strRegistered,strResend;
    /**
     * strBuyOrGiftSelectType decides which validation runs on proceed ("Buy" or "Gift"); mobile
     * receives the registered phone after a successful reply.
     */
    String student_mode = "", strBuyOrGiftSelectType = "Buy", mobile = "";
    List<TopicItem> topicItemArrayList = new ArrayList<>();
    boolean isGift;
    private boolean isGiftDetailEmpty = true;
    private View dividerView;
    ArrayList<GiftRequest> giftRequests = new ArrayList<>();
    /**
     * Set to "buySelf" or "Gift" on a successful reply and handed to the next fragment to tell it
     * which request applies.
     */
    String buyType = "";
    Utils utils;
    /**
     * Builds the arguments bundle and returns a new fragment made by Fragment.instantiate, which
     * is a different object from the receiver; the values assigned to this receiver's fields do
     * not reach it, and the new fragment reads "Topic" and "PlanItem" back from its arguments in
     * onViewCreated.
     */
    public SelectAlacartePersonalInfoFragment newInstance(FragmentActivity mContext,List<TopicItem> topicItemArrayList,PlansItem planItemChild){
        Bundle args = new Bundle();
        // The cast needs a list implementation that is Serializable, such as ArrayList; any other
        // List throws ClassCastException here.
        args.putSerializable("Topic", (Serializable) topicItemArrayList);
        args.putSerializable("PlanItem", planItemChild);
        this.topicItemArrayList = topicItemArrayList;
        this.plansItemListChild = planItemChild;
        return (SelectAlacartePersonalInfoFragment) SelectAlacartePersonalInfoFragment.instantiate(mContext, SelectAlacartePersonalInfoFragment.class.getName(), args);
    }

    /**
     * Marks the personal-info step as reached: the check image is set and the step index becomes
     * 2, but only when the activity's static image view exists.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(SelectACarteActivity.imgPerInfo != null){
            SelectACarteActivity.imgPerInfo.setImageResource(R.drawable.select_plan_right_mark);
            SelectACarteActivity.i = 2;
        }
    }

    /**
     * Reverses onAttach: the step image goes back and the index returns to 1.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if(SelectACarteActivity.imgPerInfo != null) {
            SelectACarteActivity.imgPerInfo.setImageResource(R.drawable.select_plan_amrk);
            SelectACarteActivity.i = 1;
            // Clearing the selected cost sits inside the null check, so it is skipped when the
            // activity's image view is absent.
            plansItemListChild.setCostSelected("");
        }
    }

    public SelectAlacartePersonalInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_select_a_lacarte_personal_info, container, false);
        // This context is used for every later dialog, toast, the Retrofit client and
        // SessionManager, so it must be set here before onViewCreated runs.
        mContext = view.getContext();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The API client and session must exist before initView, because initView reads the
        // session to prefill the form.
        mWebApis = Client.getClient(mContext).create(WebApis.class);
        sessionManager = new SessionManager(mContext);
        initView(view);
        // Assumes the fragment was created through newInstance; a fragment without arguments
        // throws NullPointerException on this line.
        topicItemArrayList = (List<TopicItem>) getArguments().getSerializable("Topic");
        plansItemListChild = (PlansItem) getArguments().getSerializable("PlanItem");
        // Resetting these on every view creation means a re-created view starts in Buy mode with
        // the fixed request values, whatever the toggles held before.
        strBuyOrGiftSelectType = "Buy";
        strRegistered = true;
        strResend = false;
        student_mode = "1";
        strUserType = "trial";
        strUUID = Utils.getUUID(mContext);
        deviceType = "1";
        // utils is only needed for showing and hiding the progress bar; getUUID is called
        // statically.
        utils = new Utils();
    }

    private void initView(View view) {
        txtBuySelf = view.findViewById(R.id.txtBuySelf);
        txtGift = view.findViewById(R.id.txtGift);
        firstCard = view.findViewById(R.id.firstCard);
        cardSender = view.findViewById(R.id.card_sender);
        edtUserFirstname = view.findViewById(R.id.edtUserFirstname);
        edtUserLastname = view.findViewById(R.id.edtUserLastname);
        edtUserMobileNO = view.findViewById(R.id.edtUserMobileNO);
        edtUserPinCOde = view.findViewById(R.id.edtUserPinCOde);
        edtYourFirstname = view.findViewById(R.id.edtYourFirstname);
        edtYourLastname = view.findViewById(R.id.edtYourLastname);
        edtYourMobileNO = view.findViewById(R.id.edtYourMobileNO);
        edtYourPinCOde = view.findViewById(R.id.edtYourPinCOde);
        txtUserDetails=view.findViewById(R.id.txt_user_details);
        dividerView = view.findViewById(R.id.divider);
        btnProceed = view.findViewById(R.id.btnProceed);
        btnProceed.setOnClickListener(this);
        txtBuySelf.setOnClickListener(this);
        txtGift.setOnClickListener(this);
        // Prefill rule: a logged-out user with no saved first name gets only the mobile number
        // filled, while a saved name or a logged-in session fills all four fields; for example, a
        // logged-out user with only a stored number sees just that number.
        if(!sessionManager.isLoggedIn()) {
            if(sessionManager.getStringValue("user_first_name").equals("")){
                edtUserMobileNO.setText(sessionManager.getStringValue("user_mobile_no"));
            } else {
                edtUserFirstname.setText(sessionManager.getStringValue("user_first_name"));
                edtUserLastname.setText(sessionManager.getStringValue("user_last_name"));
                edtUserMobileNO.setText(sessionManager.getStringValue("user_mobile_no"));
                edtUserPinCOde.setText(sessionManager.getStringValue("user_pin_code"));
            }
        }else {
            edtUserFirstname.setText(sessionManager.getStringValue("user_first_name"));
            edtUserLastname.setText(sessionManager.getStringValue("user_last_name"));
            edtUserMobileNO.setText(sessionManager.getStringValue("user_mobile_no"));
            edtUserPinCOde.setText(sessionManager.getStringValue("user_pin_code"));
        }
        // During a plan upgrade the Gift toggle is disabled, so upgrades can only go through the
        // Buy path, which also sends an empty course id.
        if(sessionManager.getBooleanValue("upgrade_plan")) {
            txtGift.setEnabled(false);
        }
    }


    @Override
    public void onClick(View v) {
        // Both toggles rewrite the edtUser fields, because those same fields mean the user in Buy
        // mode and the receiver in Gift mode.
        switch (v.getId()) {
            case R.id.txtBuySelf:
                isGift=false;
                txtUserDetails.setText("User Detail's");

                // Refills the self details from the session; for a logged-out user with no saved
                // first name nothing is refilled, so blanks left by an earlier switch to Gift stay
                // blank.
                if(!sessionManager.isLoggedIn()) {
                    if(!sessionManager.getStringValue("user_first_name").equals("")){
                        edtUserFirstname.setText(sessionManager.getStringValue("user_first_name"));
                        edtUserLastname.setText(sessionManager.getStringValue("user_last_name"));
                        edtUserMobileNO.setText(sessionManager.getStringValue("user_mobile_no"));
                        edtUserPinCOde.setText(sessionManager.getStringValue("user_pin_code"));
                    }
                }else {
                    edtUserFirstname.setText(sessionManager.getStringValue("user_first_name"));
                    edtUserLastname.setText(sessionManager.getStringValue("user_last_name"));
                    edtUserMobileNO.setText(sessionManager.getStringValue("user_mobile_no"));
                    edtUserPinCOde.setText(sessionManager.getStringValue("user_pin_code"));
                }
                edtUserFirstname.requestFocus();
                txtBuySelf.setBackgroundResource(R.drawable.button_round_left_red);
                txtGift.setBackgroundResource(R.drawable.button_round_right_white);
                txtBuySelf.setTextColor(getResources().getColor(R.color.white));
                txtGift.setTextColor(getResources().getColor(R.color.black));
                // Disables Gift again whenever Buy is chosen in upgrade mode, matching the check
                // in initView.
                if (sessionManager.getBooleanValue("upgrade_plan")) {
                    txtGift.setEnabled(false);
                }
                strBuyOrGiftSelectType = "Buy";
                // Hiding the sender card leaves the sender fields' text in place, but the Buy path
                // never reads them.
                cardSender.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                break;
            case R.id.txtGift:
                isGift=true;
                txtUserDetails.setText("Details of User");

                // Moves the session identity into the sender fields and clears the receiver
                // fields; a logged-out user with no saved first name gets only the mobile moved
                // across, with the receiver mobile emptied.
                if(!sessionManager.isLoggedIn()) {
                    if(sessionManager.getStringValue("user_first_name").equals("")){
                        edtYourMobileNO.setText(sessionManager.getStringValue("user_mobile_no"));
                        edtUserMobileNO.setText("");

                    } else {
                        edtYourFirstname.setText(sessionManager.getStringValue("user_first_name"));
                        edtYourLastname.setText(sessionManager.getStringValue("user_last_name"));
                        edtYourMobileNO.setText(sessionManager.getStringValue("user_mobile_no"));
                        edtYourPinCOde.setText(sessionManager.getStringValue("user_pin_code"));

                        edtUserFirstname.setText("");
                        edtUserLastname.setText("");
                        edtUserMobileNO.setText("");
                        edtUserPinCOde.setText("");
                    }
                }else {
                    edtYourFirstname.setText(sessionManager.getStringValue("user_first_name"));
                    edtYourLastname.setText(sessionManager.getStringValue("user_last_name"));
                    edtYourMobileNO.setText(sessionManager.getStringValue("user_mobile_no"));
                    edtYourPinCOde.setText(sessionManager.getStringValue("user_pin_code"));

                    edtUserFirstname.setText("");
                    edtUserLastname.setText("");
                    edtUserMobileNO.setText("");
                    edtUserPinCOde.setText("");
                }
                txtBuySelf.setBackgroundResource(R.drawable.button_round_left_white);
                txtGift.setBackgroundResource(R.drawable.button_round_right_red);
                txtGift.setTextColor(getResources().getColor(R.color.white));
                txtBuySelf.setTextColor(getResources().getColor(R.color.black));
                cardSender.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                strBuyOrGiftSelectType = "Gift";
                break;
            case R.id.btnProceed:
                // Analytics is logged before the network check and validation, so an event is
                // recorded even when the input is later rejected or the device is offline.
                if(strBuyOrGiftSelectType.equalsIgnoreCase("Buy")) {
                    Bundle bundle= new Bundle();
                    String firstNameBuy = edtUserFirstname.getText().toString();
                    String lastNameBuy = edtUserLastname.getText().toString();
                    String mobileNoBuy = edtUserMobileNO.getText().toString();
                    String pinCodeBuy = edtUserPinCOde.getText().toString();

                    bundle.putString("EventAction","BuyForSelf");
                    bundle.putString("FirstName",firstNameBuy);
                    bundle.putString("LastName",lastNameBuy);
                    bundle.putString("Mobile",mobileNoBuy);
                    bundle.putString("Pincode",pinCodeBuy);
                    MyApplication.mFirebaseAnalytics.logEvent("Registration_Self",bundle);

                    // Without a network only a toast is shown; no field is validated and no
                    // request is sent.
                    if(Utils.isNetworkAvailable(mContext)) {
                        validateBuySelfFields(strRegistered, strResend, student_mode, deviceType, strUUID);
                    } else {
                        Toast.makeText(mContext, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                } else if(strBuyOrGiftSelectType.equalsIgnoreCase("Gift")){
                    Bundle bundle= new Bundle();
                    String firstNameSender = edtYourFirstname.getText().toString();
                    String lastNameSender = edtYourLastname.getText().toString();
                    String mobileNoSender = edtYourMobileNO.getText().toString();
                    String pinCodeSender = edtYourPinCOde.getText().toString();

                    String firstNameReceiver = edtUserFirstname.getText().toString();
                    String lastNameReceiver = edtUserLastname.getText().toString();
                    String mobileNoReceiver = edtUserMobileNO.getText().toString();
                    String pinCodeReceiver = edtUserPinCOde.getText().toString();

                    bundle.putString("EventAction","BuyForGift");
                    bundle.putString("SenderFirstName",firstNameSender);
                    bundle.putString("SenderLastName",lastNameSender);
                    bundle.putString("SenderMobile",mobileNoSender);
                    bundle.putString("SenderPincode",pinCodeSender);

                    bundle.putString("ReceiverFirstName",firstNameReceiver);
                    bundle.putString("ReceiverLastName",lastNameReceiver);
                    bundle.putString("ReceiverMobile",mobileNoReceiver);
                    bundle.putString("ReceiverPincode",pinCodeReceiver);
                    MyApplication.mFirebaseAnalytics.logEvent("Registration_Gift",bundle);
                    if(Utils.isNetworkAvailable(mContext)) {
                        validateGiftFields(strRegistered, strResend, student_mode, deviceType, strUUID);
                    } else {
                        Toast.makeText(mContext, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Checks the sender fields first and then the receiver fields, each in the order first name,
     * last name, mobile, pin code; the first failing field gets its error and nothing after it is
     * checked.
     */
    private void validateGiftFields(boolean isRegister,boolean isResend,String studentMode, String deviceTypePratibha, String strUUID) {
        if (!edtYourFirstname.getText().toString().equals("")) {
            if (!edtYourLastname.getText().toString().equals("")) {
                // Mobile must be exactly 10 characters and pin code exactly 6; only the length is
                // checked, so "12345" in the mobile field fails but any 10 characters pass.
                if (!edtYourMobileNO.getText().toString().equals("") && edtYourMobileNO.getText().toString().length() == 10) {
                    if (!edtYourPinCOde.getText().toString().equals("") && edtYourPinCOde.getText().toString().length() == 6) {
                        if (!edtUserFirstname.getText().toString().equals("")) {
                            if (!edtUserLastname.getText().toString().equals("")) {
                                if (!edtUserMobileNO.getText().toString().equals("") && edtUserMobileNO.getText().toString().length() == 10) {
                                    if (!edtUserPinCOde.getText().toString().equals("") && edtUserPinCOde.getText().toString().length() == 6) {
                                        // send gift details to server
                                        CheckGiftDetails();

                                    } else {
                                        edtUserPinCOde.setError(getResources().getString(R.string.enter_pincode_proceed));
                                    }
                                } else {
                                    edtUserMobileNO.setError(getResources().getString(R.string.enter_mobile_proceed));
                                }
                            } else {
                                edtUserLastname.setError(getResources().getString(R.string.enter_last_name_proceed));
                            }
                        } else {
                            edtUserFirstname.setError(getResources().getString(R.string.enter_first_name_proceed));
                        }

                    } else {
                        edtYourPinCOde.setError(getResources().getString(R.string.enter_pincode_proceed));
                    }
                } else {
                    edtYourMobileNO.setError(getResources().getString(R.string.enter_mobile_proceed));
                }
            } else {
                edtYourLastname.setError(getResources().getString(R.string.enter_last_name_proceed));
            }
        } else {
            edtYourFirstname.setError(getResources().getString(R.string.enter_first_name_proceed));
        }
    }

    /**
     * Applies the same order and length rules as the gift check to the user fields, then hands the
     * field values on to build the self request.
     */
    private void validateBuySelfFields(boolean isRegister, boolean isResend, String studentMode, String deviceTypePratibha, String strUUID) {
        if (!edtUserFirstname.getText().toString().equals("")) {
            if (!edtUserLastname.getText().toString().equals("")) {
                if (!edtUserMobileNO.getText().toString().equals("") && edtUserMobileNO.getText().toString().length() == 10) {
                    if (!edtUserPinCOde.getText().toString().equals("") && edtUserPinCOde.getText().toString().length() == 6) {
                        // send self details to server
                        valiDateBuyForSelf(isRegister,deviceTypePratibha,strUUID,studentMode,isResend,edtUserFirstname.getText().toString(),edtUserLastname.getText().toString(),edtUserMobileNO.getText().toString(),edtUserPinCOde.getText().toString());
                    } else {
                        edtUserPinCOde.setError(getResources().getString(R.string.enter_pincode_proceed));
                    }
                } else {
                    edtUserMobileNO.setError(getResources().getString(R.string.enter_mobile_proceed));
                }
            } else {
                edtUserLastname.setError(getResources().getString(R.string.enter_last_name_proceed));
            }
        } else {
            edtUserFirstname.setError(getResources().getString(R.string.enter_first_name_proceed));
        }
    }

    /**
     * Names, phone and pin come from the arguments, while device type, device id, registered,
     * resend and student mode are read from the fragment's fields as set in onViewCreated.
     */
    private void valiDateBuyForSelf(boolean isRegister,String deviceTypePratibha, String strUUID, String studentMode, boolean isResend, String firstNameBuy, String lastNameBuy, String mobileNoBuy, String pinCodeBuy) {
        requestBuy = new BuySelfRequest();
        requestBuy.setFirstName(firstNameBuy);
        requestBuy.setLastName(lastNameBuy);
        requestBuy.setPhone(mobileNoBuy);
        requestBuy.setPinCode(pinCodeBuy);
        requestBuy.setDeviceType(deviceType);
        requestBuy.setDeviceId(this.strUUID);
        requestBuy.setIsRegistered(strRegistered);
        requestBuy.setResend(strResend);
        requestBuy.setStudentMode(student_mode);
        // An upgrade sends an empty course id; otherwise the course id comes from the static value
        // held on SelectACarteActivity.
        if(sessionManager.getBooleanValue("upgrade_plan")) {
            requestBuy.setCourse_id("");
        } else {
            requestBuy.setCourse_id(SelectACarteActivity.strCourseID);
        }
        callSendSelfDetails(requestBuy);
    }

    /**
     * Reads the form again rather than taking arguments, and fills the remaining request values
     * with fixed numbers: device type 1, registered true, resend false and student mode 3.
     */
    private void CheckGiftDetails() {
        requestGift = new GiftRequest();
        requestGift.setSenderFname(edtYourFirstname.getText().toString());
        requestGift.setSenderLname(edtYourLastname.getText().toString());
        requestGift.setSenderPinCode(edtYourPinCOde.getText().toString());
        requestGift.setSenderPhone(edtYourMobileNO.getText().toString());

        requestGift.setFirstName(edtUserFirstname.getText().toString());
        requestGift.setLastName(edtUserLastname.getText().toString());
        requestGift.setPhone(edtUserMobileNO.getText().toString());
        requestGift.setPinCode(edtUserPinCOde.getText().toString());


        requestGift.setDeviceType(Integer.valueOf("1"));
        requestGift.setDeviceId(strUUID);
        requestGift.setIsRegistered(true);
        requestGift.setResend(false);
        requestGift.setStudentMode(3);
        if(sessionManager.getBooleanValue("upgrade_plan")) {
            requestGift.setCourse_id("");
        } else {
            requestGift.setCourse_id(SelectACarteActivity.strCourseID);
        }
        callSendGiftDetails(requestGift);
    }

    private void callSendGiftDetails(GiftRequest request) {
        // The cast requires mContext to be an Activity; the progress bar is skipped while the
        // activity is finishing, yet both callbacks still call hideProgressbar.
        if (!((Activity) mContext).isFinishing()) {
            utils.showProgressbar(mContext);
        }
        mWebApis.getRegisterGift(request).enqueue(new Callback<SelectACarteRegsiterResponse>() {
            @Override
            public void onResponse(@NonNull Call<SelectACarteRegsiterResponse> call, @NonNull Response<SelectACarteRegsiterResponse> response) {
                utils.hideProgressbar();
                // Outcomes: HTTP 200 with status 1 continues the flow, status 2 shows a blocking
                // dialog that ends the session, any other status shows the server message, and a
                // non-200 code shows "Server error: " with the code.
                if (response.code() == 200) {
                    if (response.body().getStatus() == 1) {
                        buyType = "Gift";

                        // The gifted-by value and the registration id are taken from the first
                        // data entry, so a status-1 reply must carry at least one entry.
                        requestGift.setGifted_by(response.body().getData().get(0).getGifted_by());
                        requestGift.setId(response.body().getData().get(0).getId());
                        // mobile keeps the receiver's phone, while the session keeps the sender's
                        // details as the user's own, so later prefills show the sender.
                        mobile = request.getPhone();
                        sessionManager.setStringValue("user_first_name",request.getSenderFname() );
                        sessionManager.setStringValue("user_last_name",request.getSenderLname());
                        sessionManager.setStringValue("user_mobile_no",request.getSenderPhone());
                        sessionManager.setStringValue("user_pin_code",request.getSenderPinCode() );
                        // When the server reports the same course is already registered, only a
                        // non-cancelable notice appears; its OK button just dismisses it and the
                        // flow does not advance.
                        if (response.body().getAlreadyRegisteredWithSameCourse() == 1) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setMessage(getString(R.string.already_registered_with_same_course))
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                        }
                                    });
                            AlertDialog dialog = builder.create();
                            dialog.setCancelable(false);
                            dialog.show();
                        } else {
                            // An already-registered user sees a fixed OTP toast, anyone else sees
                            // the server message; either way the flag is stored in the session
                            // before moving on.
                            if(response.body().getAlreadyregistered()==1){
                                Toast.makeText(mContext, "OTP has been sent to your mobile", Toast.LENGTH_SHORT).show();
                            }   else {
                                Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            sessionManager.setIntValue("already_registered", response.body().getAlreadyregistered());
                            // requestBuy is passed along unchanged, so here it is null or left
                            // from an earlier Buy attempt, and buyType "Gift" marks which request
                            // applies.
                            showOtpFragment(requestBuy,requestGift,buyType);
                        }
                    } else if (response.body().getStatus() == 2) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage(response.body().getMessage())
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Closes the activity first and then clears the session
                                        // through logoutUser.
                                        getActivity().finish();
                                        sessionManager.logoutUser();
                                    }
                                });
                        AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.show();
                    } else {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mContext, "Server error: " + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            // Reached when the call fails without a usable HTTP response, for example a network
            // error; the bar is hidden and a generic retry message is shown.
            @Override
            public void onFailure(@NonNull Call<SelectACarteRegsiterResponse> call, @NonNull Throwable t) {
                utils.hideProgressbar();
                Toast.makeText(mContext, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Unlike the gift call, this shows the progress bar without checking whether the activity is
     * finishing.
     */
    private void callSendSelfDetails(BuySelfRequest request) {
        utils.showProgressbar(mContext);
        mWebApis.getRegisterSelf(request).enqueue(new Callback<SelectACarteRegsiterResponse>() {
            @Override
            public void onResponse(@NonNull Call<SelectACarteRegsiterResponse> call, @NonNull Response<SelectACarteRegsiterResponse> response) {
                utils.hideProgressbar();
                if (response.code() == 200) {
                    // A 200 reply with no body only hides the progress bar; no message is shown
                    // and the flow stays on this form.
                    if (response.body() != null) {
                        if (response.body().getStatus() == 1) {

                            buyType = "buySelf";
                            // Self registrations carry an empty gifted-by value, and the id comes
                            // from the first data entry of the reply.
                            request.setGifted_by("");
                            request.setId(response.body().getData().get(0).getId());
                            if (response.body().getAlreadyRegisteredWithSameCourse() == 1) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                builder.setMessage(getString(R.string.already_registered_with_same_course))
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                            }
                                        });
                                AlertDialog dialog = builder.create();
                                dialog.setCancelable(false);
                                dialog.show();
                            } else {
                                // Here mobile is set only after the same-course check passes, and
                                // the session details are not overwritten as they are on the gift
                                // path.
                                mobile = request.getPhone();
                                if(response.body().getAlreadyregistered()==1){
                                    Toast.makeText(mContext, "OTP has been sent to your mobile", Toast.LENGTH_SHORT).show();
                                }   else {
                                    Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                }

                                // Stores the server's already-registered flag in the session under
                                // "already_registered", then continues with the request built in
                                // this call.
                                sessionManager.setIntValue("already_registered", response.body().getAlreadyregistered());
                                showOtpFragment(request,requestGift,buyType);
                            }
                        } else if (response.body().getStatus() == 2) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setMessage(response.body().getMessage())
                                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            getActivity().finish();
                                            sessionManager.logoutUser();
                                        }
                                    });
                            AlertDialog dialog = builder.create();
                            dialog.setCancelable(false);
                            dialog.show();
                        } else {
                            Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                } else {
                    Toast.makeText(mContext, "Server error: " + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<SelectACarteRegsiterResponse> call, @NonNull Throwable t) {
                utils.hideProgressbar();
                Toast.makeText(mContext, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Adds the next fragment on top of R.id.container instead of replacing this one, so this
     * fragment stays attached, keeps its typed fields and its step-2 indicator, and reappears when
     * back pops the entry named after the class.
     */
    private void showOtpFragment(BuySelfRequest requestBuy,GiftRequest requestGift,String buyType) {
        proceedToPayWelComeFragment = new ProceedToPayWelComeFragment().newInstance(getActivity(), topicItemArrayList, plansItemListChild,requestBuy,requestGift,buyType);
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, proceedToPayWelComeFragment).addToBackStack(proceedToPayWelComeFragment.getClass().getSimpleName()).commit();
    }

}
