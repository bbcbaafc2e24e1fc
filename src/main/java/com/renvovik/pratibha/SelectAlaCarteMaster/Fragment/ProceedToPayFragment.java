/*
 * Runs the last step of the plan purchase flow: it shows the chosen plan's price, coupon discount,
 * subtotal and payable total, lets the user pick a gateway, and then starts payment. The plan and
 * request objects arrive as fragment arguments and are read in onViewCreated, which fills the
 * price rows from the plan or from upgrade prices kept in SessionManager. Coupons are listed from
 * the server in a dialog whose rows fill the code field, and a separate verify call replaces the
 * discount and totals shown. Proceed reads the amounts back from the labels and builds one of two
 * JSON payloads, with topic ids for plans of type "2". The payload goes to the checksum endpoint,
 * and the returned token is handed to the host activity. The host must implement
 * OnProceedToPayFragmentInteractionListener, and attach and detach switch the static step
 * indicator on SelectACarteActivity.
 */
package com.renvovik.pratibha.SelectAlaCarteMaster.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.JwPlayer.MyApplication;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.SelectAlaCarteMaster.Activity.SelectACarteActivity;
import com.renvovik.pratibha.SelectAlaCarteMaster.Adapter.ApplyCouponAdapter;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.ApplyCouponResponse.ApplyCouponResponse;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.ApplyCouponResponse.DataItem;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.CouponApply.AppliedCouponResponse;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SelectAlaCarteMainResponse.PlansItem;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SelectAlaCarteMainResponse.TopicItem;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.payment.ChecksumResponse;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.request.BuySelfRequest;
import com.renvovik.pratibha.api.request.GiftRequest;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.util.Utils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click handler for the views registered in initView and as the coupon adapter's
 * listener, so a tapped coupon row in the list dialog reports back through onCouponSelectListener.
 */
public class ProceedToPayFragment extends Fragment implements View.OnClickListener, ApplyCouponAdapter.ApplyCouponListener {

    private ImageView img;
    private TextView txtSelectedPlan, txtRupeeSign, txtPlanRupees, txtPlanYr, txtChangePlan, txtApply, txtTotalAmount, txtApplyCoupon,
            txtSubTotal, txtTotalPayable;
    private ImageView imgBillDesk, imgPayTm;
    private CardView btnProceedPay;
    private EditText edtEnterCouponCode;
    Context context;
    private OnProceedToPayFragmentInteractionListener mListener;
    WebApis mWebApis;
    private static final String TAG = "ProceedToPayFragment";
    AlertDialog loginDialog;
    private View view;
    private LinearLayout linearbtnChagePlan;
    private RelativeLayout relUpgradePackValue;
    ImageView imgClearCouponCode, imgCouponList;
    List<TopicItem> topicItemArrayList = new ArrayList<>();

    Utils utils;
    String mobile = "";
    String strBuyType = "";
    PlansItem plansItemListChild = new PlansItem();
    BuySelfRequest buyRequest = new BuySelfRequest();
    GiftRequest giftRequest = new GiftRequest();
    ApplyCouponAdapter applyCouponAdapter;
    List<DataItem> dataItemList = new ArrayList<>();
    /**
     * Base amount before any coupon, set once in onViewCreated and sent as "amount" on each coupon
     * verify; coupon responses update only labels and string fields, never this value.
     */
    Double doTotalRs = 0.0;
    Double doCouponPrice = 0.0;
    Double doSubtotalPrice = 0.0;
    /**
     * Stays "0" until a verify call returns status 1; "1" makes both payment payloads send
     * strCouponID as discount_coupon, otherwise they send an empty string.
     */
    String strIsCoupon_Applied = "0";
    String strSelectedPlanID = "";
    String strSelectedTopicId = "";
    /**
     * These string amounts are only copied into the analytics bundle after a successful checksum
     * call; they stay empty when no upgrade or coupon applies.
     */
    String strUpgradeDiscountAmount = "";
    String strDiscountCouponAmount = "";
    String strDiscountCoupon = "";
    String strTotalPayableAmount = "";
    private String strCouponID_Selected = "";
    private String strCouponID = "";
    private static final int PAYMENT_PG = 110;
    private TextView txtUpgradePackValue;
    SessionManager sessionManager;
    /**
     * Empty means no gateway chosen, which blocks Proceed with a toast; the gateway images set it
     * to "2" or "3".
     */
    String selectedPaymentType = "";
    String strSubscriberId = "";
    String strPaidPACKAmount = "";

    /**
     * The framework and Fragment.instantiate both create this fragment through a public
     * no-argument constructor, so it must stay.
     */
    public ProceedToPayFragment() {

    }

    /**
     * onAttach runs before onCreate, so the context stored here is the one onCreate uses to build
     * WebApis. A host that does not implement the listener fails fast with a RuntimeException, and
     * a valid host gets its static step image set to the tick drawable and SelectACarteActivity.i
     * set to 3, which onDetach reverts to 2.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnProceedToPayFragmentInteractionListener) {
            mListener = (OnProceedToPayFragmentInteractionListener) context;
            this.context = context;
            SelectACarteActivity.imgProceedPay.setImageResource(R.drawable.select_plan_right_mark);
            SelectACarteActivity.i = 3;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnProceedToPayFragmentInteractionListener");
        }
    }

    /**
     * This is an instance method: it returns a new fragment built by Fragment.instantiate with the
     * bundle as its arguments. The topic list and plan assigned here go to the receiving instance,
     * while the returned fragment reads everything back from its arguments in onViewCreated.
     */
    public ProceedToPayFragment newInstance(
            FragmentActivity activity,
            List<TopicItem> topicList, String mobile, PlansItem plansItemListChild,
            BuySelfRequest buyRequest, GiftRequest giftRequest, String buyType) {
        ProceedToPayFragment fragment;
        Bundle bdl =
                new Bundle(1);
        bdl.putString("mobile", mobile);
        // The cast throws ClassCastException unless the list implementation is Serializable, as
        // ArrayList is.
        bdl.putSerializable("Topic", (Serializable) topicList);
        bdl.putSerializable("PlanItem", plansItemListChild);
        bdl.putSerializable("BuyRequest", buyRequest);
        bdl.putSerializable("GiftRequest", giftRequest);
        bdl.putString("buyType", buyType);

        this.topicItemArrayList = topicList;
        this.plansItemListChild = plansItemListChild;
        fragment = (ProceedToPayFragment) Fragment.instantiate(activity,
                ProceedToPayFragment.class.getName(), bdl);
        return fragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SelectACarteActivity.imgProceedPay.setImageResource(R.drawable.select_plan_amrk);
        SelectACarteActivity.i = 2;
    }

    /**
     * In this class onMakePaymentInteraction receives, through onMakePayment, the checksum token
     * in the first slot, "NA", the mobile number from the session and the buy type, whatever the
     * parameter names say.
     */
    public interface OnProceedToPayFragmentInteractionListener {
        void onMakePaymentInteraction(String priceOfCourse, String courseID, String paperID, String type);

        void onHideBackButton(boolean value);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mWebApis = Client.getClient(context).create(WebApis.class);
    }

    /**
     * Replaces the context from onAttach with the view's context, which later casts in
     * callCheckSumAPI treat as an Activity; the back button callback gets false here and true from
     * the change-plan path.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_a_cate_proceed_pay, container, false);

        context = view.getContext();
        sessionManager = new SessionManager(context);
        mListener.onHideBackButton(false);
        return view;


    }

    /**
     * getArguments() must be non-null and hold every key written by newInstance, or the reads
     * below throw; WebApis and SessionManager are built again here, so they exist even if earlier
     * instances were lost.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        utils = new Utils();
        mWebApis = Client.getClient(context).create(WebApis.class);
        sessionManager = new SessionManager(context);
        initView(view);
        mobile = getArguments().getString("mobile");
        strBuyType = getArguments().getString("buyType");
        topicItemArrayList =
                (List<TopicItem>) getArguments().getSerializable("Topic");
        plansItemListChild =
                (PlansItem) getArguments().getSerializable("PlanItem");
        buyRequest =
                (BuySelfRequest) getArguments().getSerializable("BuyRequest");
        giftRequest =
                (GiftRequest) getArguments().getSerializable("GiftRequest");

        selectedPaymentType = "";
        txtSelectedPlan.setText(plansItemListChild.getName());
        // Type "2" plans take costSelected and the rest take cost; either string must parse as a
        // number or Double.parseDouble throws. For example, cost "499" gives doTotalRs 499.0,
        // coupon 0.0 and subtotal 499.0, which the "#.00" pattern formats as "499.00" in the
        // default locale (0.5 would show ".50").
        if (plansItemListChild.getType().equals("2")) {
            txtPlanRupees.setText(plansItemListChild.getCostSelected());
            txtTotalAmount.setText(getString(R.string.Rs) + plansItemListChild.getCostSelected());
            doTotalRs = Double.parseDouble(plansItemListChild.getCostSelected());
        } else {
            txtPlanRupees.setText(plansItemListChild.getCost());
            txtTotalAmount.setText(getString(R.string.Rs) + plansItemListChild.getCost());
            doTotalRs = Double.parseDouble(plansItemListChild.getCost());
        }
        txtApplyCoupon.setText(getString(R.string.Rs) + "0");
        doCouponPrice = Double.parseDouble("0.00");
        doSubtotalPrice = doTotalRs - doCouponPrice;
        DecimalFormat df = new DecimalFormat("#.00");
        txtSubTotal.setText(getString(R.string.Rs) + df.format(doSubtotalPrice));
        txtTotalPayable.setText(getString(R.string.Rs) + df.format(doSubtotalPrice));

        // For upgrades on plans not of type "2", the total row shows new_actual_price while
        // doTotalRs, and so the subtotal and payable rows, use new_price_after_discount. For
        // example, 1000 actual, 800 after discount and a discount value of 200 show 1000 as total,
        // 200 as upgrade value and "800.00" as subtotal and payable.
        if (sessionManager.getBooleanValue("upgrade_plan")) {

            if (plansItemListChild.getType().equals("2")) {
                txtPlanRupees.setText(plansItemListChild.getCostSelected());
                txtTotalAmount.setText(getString(R.string.Rs) + plansItemListChild.getCostSelected());
                doTotalRs = Double.parseDouble(plansItemListChild.getCostSelected());
            } else {
                txtPlanRupees.setText(sessionManager.getStringValue("new_actual_price"));
                txtTotalAmount.setText(getString(R.string.Rs) + sessionManager.getStringValue("new_actual_price"));
                doTotalRs = Double.parseDouble(sessionManager.getStringValue("new_price_after_discount"));
            }
            // The upgrade discount row is made visible only in this branch;
            // strUpgradeDiscountAmount keeps the text for the analytics event.
            relUpgradePackValue.setVisibility(View.VISIBLE);
            strUpgradeDiscountAmount = sessionManager.getStringValue("new_discount_on_plan_upgrade");
            txtUpgradePackValue.setText(getString(R.string.Rs) + sessionManager.getStringValue("new_discount_on_plan_upgrade"));
            doCouponPrice = Double.parseDouble("0.00");
            doSubtotalPrice = doTotalRs - doCouponPrice;
            DecimalFormat df1 = new DecimalFormat("#.00");
            txtSubTotal.setText(getString(R.string.Rs) + df1.format(doSubtotalPrice));
            txtTotalPayable.setText(getString(R.string.Rs) + df1.format(doSubtotalPrice));


        }
    }

    /**
     * Binds the views and registers this fragment as their click listener; onClick then tells them
     * apart by view id.
     */
    private void initView(View view) {
        txtSelectedPlan = view.findViewById(R.id.txtSelectedPlan);
        txtRupeeSign = view.findViewById(R.id.txtRupeeSign);
        txtPlanRupees = view.findViewById(R.id.txtPlanRupees);

        txtPlanYr = view.findViewById(R.id.txtPlanYr);
        txtChangePlan = view.findViewById(R.id.txtChangePlan);

        linearbtnChagePlan = view.findViewById(R.id.linearbtnChagePlan);
        linearbtnChagePlan.setOnClickListener(this);

        img = view.findViewById(R.id.img);

        edtEnterCouponCode = view.findViewById(R.id.edtEnterCouponCode);
        edtEnterCouponCode.setOnClickListener(this);
        txtApply = view.findViewById(R.id.txtApply);
        txtApply.setOnClickListener(this);


        txtTotalAmount = view.findViewById(R.id.txtTotalAmount);
        txtApplyCoupon = view.findViewById(R.id.txtApplyCoupon);

        relUpgradePackValue = view.findViewById(R.id.relUpgradePackValue);
        txtUpgradePackValue = view.findViewById(R.id.txtUpgradePackValue);

        txtSubTotal = view.findViewById(R.id.txtSubTotal);
        txtTotalPayable = view.findViewById(R.id.txtTotalPayable);

        imgBillDesk = view.findViewById(R.id.imgBillDesk);
        imgBillDesk.setOnClickListener(this);
        imgPayTm = view.findViewById(R.id.imgPayTm);
        imgPayTm.setOnClickListener(this);
        btnProceedPay = view.findViewById(R.id.btnProceedPay);
        btnProceedPay.setOnClickListener(this);

        imgClearCouponCode = view.findViewById(R.id.imgClearCouponCode);
        // The clear icon starts hidden and is given no click listener here.
        imgClearCouponCode.setVisibility(View.GONE);

        imgCouponList = view.findViewById(R.id.imgListCoupons);
        imgCouponList.setOnClickListener(this);

        txtChangePlan.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnProceedPay:
                // Payment cannot start until one of the two gateway images has been tapped.
                if (selectedPaymentType.equals("")) {
                    Toast.makeText(context, getString(R.string.please_select_payment_type), Toast.LENGTH_SHORT).show();
                } else {
                    // The stored topic ids are list text, so brackets are stripped: "[12, 15]"
                    // becomes "12, 15" for plan_topic_id.
                    strSelectedTopicId = sessionManager.getStringValue("selected_topics_id").replaceAll("\\[", "").replaceAll("\\]", "");
                    strSelectedPlanID = sessionManager.getStringValue("selected_plan_id");
                    strSubscriberId = sessionManager.getStringValue("subscriber_id");
                    // Amounts are read back from the labels by deleting the literal text "Rs.", so
                    // the payload follows what is shown; after a coupon the payable label holds
                    // the server's subtotal.
                    strPaidPACKAmount = txtTotalAmount.getText().toString().trim().replace("Rs.", "");
                    strTotalPayableAmount = txtTotalPayable.getText().toString().trim().replace("Rs.", "");
                    // Argument order matters: the payable amount goes out as paid_amount and the
                    // pack amount from the total row as payment_amount.
                    if (plansItemListChild.getType().equals("2")) {
                        PaymentAllSelectALaCarteData(strSelectedPlanID, strTotalPayableAmount, strSubscriberId, strDiscountCoupon, strPaidPACKAmount, strSelectedTopicId, selectedPaymentType);
                    } else {
                        PaymentAllComboPackData(strSelectedPlanID, strTotalPayableAmount, strSubscriberId, strDiscountCoupon, strPaidPACKAmount, selectedPaymentType);
                    }

                }

                break;

            // Marks one gateway as selected and resets the other image, so only one appears chosen
            // at a time.
            case R.id.imgBillDesk:
                imgBillDesk.setImageResource(R.drawable.billdesk_selected);
                imgPayTm.setImageResource(R.drawable.paytm);
                selectedPaymentType = "2";
                break;

            case R.id.imgClearCouponCode:
                edtEnterCouponCode.setText("");
                break;

            // Fetches coupons from the server; a non-empty list opens the selection dialog.
            case R.id.imgListCoupons:
                callApplyCouponApi();
                break;

            case R.id.imgPayTm:
                imgBillDesk.setImageResource(R.drawable.billdesk);
                imgPayTm.setImageResource(R.drawable.paytm_selected);
                selectedPaymentType = "3";
                break;

            // A coupon code that is empty after trimming is rejected before any network call.
            case R.id.txtApply:
                if (edtEnterCouponCode.getText().toString().trim().equals("")) {
                    Toast.makeText(context, "Please enter coupon code", Toast.LENGTH_SHORT).show();
                } else {

                    String couponCode = edtEnterCouponCode.getText().toString().trim();
                    Bundle bundle = new Bundle();
                    bundle.putString("EventAction", "ApplyCoupon_Clicked");
                    bundle.putString("CouponName", couponCode);

                    MyApplication.mFirebaseAnalytics.logEvent("ProceedToPay", bundle);
                    // Each verify uses the unchanged base doTotalRs, so a second code is priced
                    // from the original total rather than from an already discounted one.
                    ApplyCouponVerifyApi(couponCode, doTotalRs);
                }

                break;

            // Passes true to the back button callback, then removes this fragment and steps back
            // through the stack.
            case R.id.txtChangePlan:
                mListener.onHideBackButton(true);
                gotoProceedToPayFragment();

                break;


        }
    }

    /**
     * Builds the payload for plans not of type "2": gifted_by comes from the session only for buy
     * type "gift" (any case), and upgrades add IsPackUpgraded 1 with the old plan id, otherwise 0
     * and an empty oldplan.
     */
    private void PaymentAllComboPackData(String planId, String paidAmount, String subscriberId, String discountCoupon, String paymentAmount, String paymentType) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("plan_id", planId);
            jsonObject.put("payment_amount", paymentAmount);
            jsonObject.put("subscriber_id", subscriberId);
            jsonObject.put("discount_coupon", strIsCoupon_Applied.equalsIgnoreCase("1") ? strCouponID : "");
            jsonObject.put("paid_amount", paidAmount);
            jsonObject.put("payment_type", paymentType);

            if (strBuyType.equalsIgnoreCase("gift")) {
                jsonObject.put("gifted_by", sessionManager.getStringValue("gift_case_gifted_by"));
            } else {
                jsonObject.put("gifted_by", "");
            }

            if (sessionManager.getBooleanValue("upgrade_plan")) {
                jsonObject.put("IsPackUpgraded", 1);
                jsonObject.put("oldplan", sessionManager.getStringValue("old_plan_id"));
            } else {
                jsonObject.put("IsPackUpgraded", 0);
                jsonObject.put("oldplan", "");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        callCheckSumAPI(jsonObject);
    }

    /**
     * Same payload as PaymentAllComboPackData plus plan_topic_id, used for plans whose type is
     * "2".
     */
    private void PaymentAllSelectALaCarteData(String planId, String paidAmount, String subscriberId, String discountCoupon, String paymentAmount, String topicId, String paymentType) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("plan_id", planId);
            jsonObject.put("payment_amount", paymentAmount);
            jsonObject.put("subscriber_id", subscriberId);
            jsonObject.put("discount_coupon", strIsCoupon_Applied.equalsIgnoreCase("1") ? strCouponID : "");
            jsonObject.put("paid_amount", paidAmount);
            jsonObject.put("plan_topic_id", topicId);
            jsonObject.put("payment_type", paymentType);
            if (strBuyType.equalsIgnoreCase("gift")) {
                jsonObject.put("gifted_by", sessionManager.getStringValue("gift_case_gifted_by"));
            } else {
                jsonObject.put("gifted_by", "");
            }

            if (sessionManager.getBooleanValue("upgrade_plan")) {
                jsonObject.put("IsPackUpgraded", 1);
                jsonObject.put("oldplan", sessionManager.getStringValue("old_plan_id"));
            } else {
                jsonObject.put("IsPackUpgraded", 0);
                jsonObject.put("oldplan", "");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        callCheckSumAPI(jsonObject);
    }


    /**
     * Sends the code and the amount as text ("" + 499.0 gives "499.0"). On status 1 it records the
     * coupon as applied, keeps the first data item's id and shows its applyCoupon as discount and
     * its subtotal as both subtotal and payable. Status 2 opens a non-cancelable dialog whose OK
     * finishes the activity and logs the user out, and other statuses show the server message.
     */
    private void ApplyCouponVerifyApi(String strCoupon, Double amount) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("couponCode", strCoupon);
            jsonObject.put("amount", "" + amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), jsonObject + "");
        utils.showProgressbar(context);
        mWebApis.getApplyCouponTotalPay(jsonBody).enqueue(new Callback<AppliedCouponResponse>() {
            @Override
            public void onResponse(Call<AppliedCouponResponse> call, Response<AppliedCouponResponse> response) {
                utils.hideProgressbar();
                // The callback can arrive after the fragment is detached; returning early avoids
                // getString and view updates without a host.
                if (!isAdded()) return;
                if (response.code() == 200 && response.body() != null) {
                    if (response.body() != null && response.body().getStatus() == 1) {

                        strIsCoupon_Applied = "1";
                        // A status 1 response must carry at least one data item, or get(0) throws.
                        strCouponID = response.body().getData().get(0).getId();
                        strDiscountCoupon = strCoupon;
                        txtApplyCoupon.setText("");
                        txtSubTotal.setText("");
                        txtTotalPayable.setText("");
                        strDiscountCouponAmount = response.body().getData().get(0).getApplyCoupon();
                        txtApplyCoupon.setText(getString(R.string.Rs) + response.body().getData().get(0).getApplyCoupon());
                        txtSubTotal.setText(getString(R.string.Rs) + response.body().getData().get(0).getSubtotal());
                        txtTotalPayable.setText(getString(R.string.Rs) + response.body().getData().get(0).getSubtotal());

                    } else if (response.body().getStatus() == 2) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setMessage(response.body().getMessage())
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        getActivity().finish();
                                        sessionManager.logoutUser();
                                    }


                                });

                        android.app.AlertDialog alert = builder.create();
                        alert.setCancelable(false);

                        alert.show();
                    } else {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, "Server down: " + response.code(), Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call<AppliedCouponResponse> call, Throwable t) {
                utils.hideProgressbar();
                if (!isAdded()) return;
                Toast.makeText(context, getString(R.string.technical_issue), Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Shows progress only while the host activity is not finishing; context must be an Activity
     * for the cast. The user token from the session is sent with the payload, and on status 1 the
     * first data item's msg becomes the payment token.
     */
    public void callCheckSumAPI(JSONObject jsonObject) {
        if (!((Activity) context).isFinishing()) {
            utils.showProgressbar(context);

        }

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), jsonObject + "");

        String strToken = sessionManager.getStringValue("user_token");
        mWebApis.getChecksum(strToken, jsonBody).enqueue(new Callback<ChecksumResponse>() {
            @Override
            public void onResponse(Call<ChecksumResponse> call, Response<ChecksumResponse> response) {
                utils.hideProgressbar();
                if (response.code() == 200 && response.body() != null) {

                    ChecksumResponse checksumResponse = response.body();
                    String token = "";
                    if (checksumResponse != null && checksumResponse.getStatus() == 1) {
                        token = checksumResponse.getData().get(0).getMsg();
                        String paymentId = String.valueOf(checksumResponse.getData().get(0).getPayment_id());
                        // The payment id is kept in the session under "paymentid" for use after
                        // the payment screen.
                        sessionManager.setStringValue("paymentid", paymentId);
                        String mobileNo = sessionManager.getStringValue("user_mobile_no");
                        String finalToken = token;

                        Bundle bundle = new Bundle();
                        String courseName = sessionManager.getStringValue("selected_course");
                        String strPackPrice = strPaidPACKAmount;
                        String strTotalPayablePrice = strTotalPayableAmount;
                        String strPackUpgradePrice = strUpgradeDiscountAmount;
                        String strCouponDicount = strDiscountCouponAmount;
                        bundle.putString("EventAction", "ProceedPaymentTOBillDesk");
                        bundle.putString("CourseName", courseName);
                        bundle.putString("PackPrice", strPackPrice);
                        bundle.putString("PackFinalPrice", strTotalPayablePrice);
                        bundle.putString("DiscountAmount", strPackUpgradePrice);
                        bundle.putString("CouponApplied", strCouponDicount);

                        MyApplication.mFirebaseAnalytics.logEvent("ProceedToPay", bundle);
                        // Analytics are logged before the hand-off, and the hand-off passes the
                        // token, "NA", the session mobile number and buy type to the host.
                        onMakePayment(finalToken, "NA", mobileNo, strBuyType);

                    } else if (response.body().getStatus() == 2) {
                        // Without a host activity the logout dialog cannot be built, and its OK
                        // button calls getActivity().finish().
                        if (getActivity() == null) return;
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setMessage(response.body().getMessage())
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        getActivity().finish();
                                        sessionManager.logoutUser();
                                    }


                                });

                        android.app.AlertDialog alert = builder.create();
                        alert.setCancelable(false);

                        alert.show();
                    } else {


                        Toast.makeText(context, "" + checksumResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Server down: " + response.code(), Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call<ChecksumResponse> call, Throwable t) {
                // The message is shown before the progress bar is hidden.
                Toast.makeText(context, "We are unable to process your request at this time." +
                        " Please try again after sometime", Toast.LENGTH_SHORT).show();
                utils.hideProgressbar();
            }
        });


    }

    /**
     * Status is compared as a string here, unlike the integer checks in the other calls. A null
     * body only hides the progress bar, and status "1" with an empty list shows the no-coupon
     * toast instead of the dialog.
     */
    private void callApplyCouponApi() {

        utils.showProgressbar(context);
        mWebApis.getApplyCoupon().enqueue(new Callback<ApplyCouponResponse>() {
            @Override
            public void onResponse(Call<ApplyCouponResponse> call, Response<ApplyCouponResponse> response) {
                utils.hideProgressbar();
                if (!isAdded()) return;
                if (response.body() != null) {
                    if (response.body().getStatus().equals("1")) {
                        if (response.body().getData().size() != 0) {
                            showCouponListDialog(response.body().getData());
                        } else {
                            Toast.makeText(context, getString(R.string.no_coupon_as_of_now), Toast.LENGTH_SHORT).show();
                        }

                    } else if (response.body().getStatus().equalsIgnoreCase("2")) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setMessage(response.body().getMessage())
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        getActivity().finish();
                                        sessionManager.logoutUser();
                                    }


                                });

                        android.app.AlertDialog alert = builder.create();
                        alert.setCancelable(false);

                        alert.show();
                    } else {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }


                }
            }

            @Override
            public void onFailure(Call<ApplyCouponResponse> call, Throwable t) {
                utils.hideProgressbar();
                if (!isAdded()) return;
                Toast.makeText(context, getString(R.string.technical_issue), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Keeps the dialog in loginDialog so onCouponSelectListener can dismiss it, and keeps the list
     * in dataItemList, which backs the adapter; the close icon also dismisses it.
     */
    private void showCouponListDialog(List<DataItem> dataItemList) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context, R.style.CustomDialogs);
        View mView = LayoutInflater.from(context).inflate(R.layout.apply_coupon_dialog, null);
        mBuilder.setView(mView);

        loginDialog = mBuilder.create();

        ImageView closeImage = mView.findViewById(R.id.applyDialogClose);
        RecyclerView couponRecyclerView = mView.findViewById(R.id.recycle_apply_coupon_dialog);
        couponRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        this.dataItemList = dataItemList;
        applyCouponAdapter = new ApplyCouponAdapter(context, this.dataItemList, this);
        couponRecyclerView.setAdapter(applyCouponAdapter);
        couponRecyclerView.setNestedScrollingEnabled(false);

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDialog.dismiss();
            }
        });

        mBuilder.setCancelable(true);
        loginDialog.setCancelable(true);
        loginDialog.show();
    }

    /**
     * Does nothing when no listener is set.
     */
    public void onMakePayment(String priceOfCourse, String courseID, String paperID, String type) {
        if (mListener != null) {
            mListener.onMakePaymentInteraction(priceOfCourse, courseID, paperID, type);
        }
    }

    /**
     * Picking a coupon only fills the code field; the discount changes only after Apply runs the
     * verify call.
     */
    @Override
    public void onCouponSelectListener(String couponCode, String couponId) {
        Bundle bundle = new Bundle();
        bundle.putString("EventAction", "SelectCoupon_Clicked");
        bundle.putString("CouponName", couponCode);

        MyApplication.mFirebaseAnalytics.logEvent("ProceedToPay", bundle);

        loginDialog.dismiss();
        edtEnterCouponCode.setText(couponCode);
        strCouponID_Selected = couponId;
    }

    /**
     * Each popBackStack call is queued and runs after the removal is committed; pops beyond what
     * the back stack holds do nothing.
     */
    private void gotoProceedToPayFragment() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        trans.remove(this);
        trans.commit();
        fm.popBackStack();
        fm.popBackStack();
        fm.popBackStack();

    }
}
