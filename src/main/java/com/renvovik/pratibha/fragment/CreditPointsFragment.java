/*
 * Shows the signed-in user's credit points (earned, redeemed, available, last redemption and a
 * discount offer) fetched from the server. The host activity must implement the listener
 * interface, because onAttach stores it and the context, and onCreate then uses that context to
 * build the API service, session manager and progress helper. onCreateView binds the views and
 * reads the session token. Loading starts either in onViewCreated when the page is already
 * visible, or in setUserVisibleHint when it becomes visible after being resumed. callCreditPoints
 * then shows a progress bar, enqueues the request, and chooses views, a toast or a logout dialog
 * from the response status.
 */
package com.renvovik.pratibha.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.model.CreditPointModel;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.util.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link CreditPointsFragment.OnCreditPointsFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link CreditPointsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CreditPointsFragment extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    WebApis mWebApis;

    Context mContext;

    private OnCreditPointsFragmentInteractionListener mListener;

    private SessionManager mSessionManager;

    private TextView txtDiscount;
    private TextView txtEarnedpoint,txtCreditPoint;
    private TextView txtRedeemedPoint,txtDiscountNotes;
    private TextView txtLastRedeemDate,txtAvailablePoint,txtCouponDate;
    private ImageView imgRedeem;
    private LinearLayout llRedeemed;

    private Utils mUtils;

    /**
     * Session token sent with each credit-point request; it is set in onCreateView, so a load must
     * not start before the view exists.
     */
    private String token;

    public CreditPointsFragment() {
        // Required empty public constructor
    }
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CreditPointsFragment.
     */
    public static CreditPointsFragment newInstance(String param1, String param2) {
        CreditPointsFragment fragment = new CreditPointsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, otherwise attaching fails at once with a
        // RuntimeException.
        if (context instanceof OnCreditPointsFragmentInteractionListener) {
            mListener = (OnCreditPointsFragmentInteractionListener) context;

        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

        // onCreate relies on this context being set, which works because onAttach runs before
        // onCreate.
        mContext = context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            // The isResumed check limits this path to a page that was already created and resumed;
            // a page visible at creation is loaded by onViewCreated instead, and here the views
            // and token are already set.
            if(isResumed()) {
                // resumed, but now visible
                if(Utils.isNetworkAvailable(mContext))
                callCreditPoints();
                else
                    ShowRetryBar(getString(R.string.no_internet_connection));

            }
        }
    }

    private void ShowRetryBar(String error){
        // An empty message falls back to a fixed default text so the snackbar is never blank.
        if(error.isEmpty()) error = "Unable to load MainModel.";

        // The snackbar is indefinite and attached to the activity's content view, so it stays
        // until the user taps Retry; a retry without network shows it again with a fixed message.
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content),
                error, Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(Utils.isNetworkAvailable(mContext)){
                            callCreditPoints();
                        }else{
                            ShowRetryBar("Check internet connection!");
                        }
                    }
                });
        snackbar.setActionTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        snackbar.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);

        }

        // Uses mContext from onAttach, so the API service, session manager and progress helper all
        // share the host activity's context.
        mWebApis = Client.getClient(mContext).create(WebApis.class);
        mSessionManager = new SessionManager(mContext);
        mUtils = new Utils();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit_points, container, false);

        txtCreditPoint = view.findViewById(R.id.txt_creditpoint);
        txtEarnedpoint = view.findViewById(R.id.txt_earned_points);
        txtRedeemedPoint = view.findViewById(R.id.txt_redeem_points);
        txtAvailablePoint = view.findViewById(R.id.txt_available_points);
        txtLastRedeemDate = view.findViewById(R.id.txt_last_redeem_date);
        txtCouponDate = view.findViewById(R.id.txt_redeem_date);
        txtDiscount = view.findViewById(R.id.txt_discount);
        txtDiscountNotes = view.findViewById(R.id.txt_discount_notes);
        imgRedeem = view.findViewById(R.id.img_redeem_points);
        llRedeemed = view.findViewById(R.id.ll_redeemed);

        // Reads the token once per view creation and keeps it for every later call to
        // callCreditPoints.
        token = mSessionManager.getStringValue("user_token");

        return view;
    }

    public void onButtonPressed(Uri uri) {
        // mListener is cleared in onDetach, so this check prevents calls after the fragment has
        // left its activity.
        if (mListener != null) {
            mListener.onCreditPointsFragmentInteraction(uri);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(getUserVisibleHint()){
            // visible

            if(Utils.isNetworkAvailable(mContext))
                callCreditPoints();
            else{
                // Without network the redeem-related views are hidden so no stale offer shows; the
                // retry snackbar offers another attempt.
                ShowRetryBar(getString(R.string.no_internet_connection));

                llRedeemed.setVisibility(View.GONE);
                imgRedeem.setVisibility(View.GONE);
                txtCouponDate.setVisibility(View.GONE);
                txtDiscount.setVisibility(View.GONE);
                txtDiscountNotes.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Retrieve credit points data
     */
    private void callCreditPoints(){
        // Each call shows the progress bar, and both onResponse and onFailure hide it again.
        mUtils.showProgressbar(mContext);
        Call<CreditPointModel> creditPointModelCall = mWebApis.getCreditPoint(token);
        creditPointModelCall.enqueue(new Callback<CreditPointModel>() {
            @Override
            public void onResponse(Call<CreditPointModel> call, Response<CreditPointModel> response) {
                mUtils.hideProgressbar();
                // Only HTTP 200 reads the body; any other code shows "Server down: " plus the
                // code, for example "Server down: 500".
                if (response.code() == 200) {
                    CreditPointModel creditPointModel = response.body();

                    if (creditPointModel != null) {
                        // Status 1 with data fills the views, status 1 with an empty list hides
                        // the redeem views and toasts the message, status 0 only hides them,
                        // status 2 forces a logout dialog, and any other status toasts the server
                        // message.
                        if (creditPointModel.getStatus() == 1) {
                            if(creditPointModel.getData()!=null && !creditPointModel.getData().isEmpty()){
                                // Only the first element of the list is displayed; any further
                                // entries are ignored.
                                List<CreditPointModel.Data> creditPointDataList = creditPointModel.getData();

                                // The redeem views are made visible again here because an earlier
                                // response or an offline start may have hidden them.
                                llRedeemed.setVisibility(View.VISIBLE);
                                imgRedeem.setVisibility(View.VISIBLE);
                                txtCouponDate.setVisibility(View.VISIBLE);
                                txtDiscount.setVisibility(View.VISIBLE);
                                txtDiscountNotes.setVisibility(View.VISIBLE);

                                // An empty earned value shows "0"; for example "" becomes "0"
                                // while "120" stays "120". The redeemed and available counts below
                                // use the same rule.
                                txtEarnedpoint.setText(creditPointDataList.get(0).getEarned().length()!= 0 ? creditPointDataList.get(0).getEarned() : "0");
                                txtRedeemedPoint.setText(creditPointDataList.get(0).getRedeemedPoints().length() != 0 ? creditPointDataList.get(0).getRedeemedPoints() : "0");
                                // When the last redeemed date is empty the text is left unchanged,
                                // so it keeps whatever it showed before.
                                if(!creditPointDataList.get(0).getLastRedeemedDate().isEmpty())
                                    txtLastRedeemDate.setText(String.format("Last redeemed on %s", creditPointDataList.get(0).getLastRedeemedDate()));
                                // The doubled percent sign prints a literal %, so a discount of
                                // "15" reads "Get 15% off".
                                txtDiscount.setText(String.format("Get %s%% off", creditPointDataList.get(0).getDiscount()));
                                txtAvailablePoint.setText(creditPointDataList.get(0).getAvailable().length() != 0 ? creditPointDataList.get(0).getAvailable() : "0");
                                txtCouponDate.setText(creditPointDataList.get(0).getToDate());
                                txtDiscountNotes.setText(creditPointDataList.get(0).getDiscountNote());

                            }else{
                                llRedeemed.setVisibility(View.GONE);
                                imgRedeem.setVisibility(View.GONE);
                                txtCouponDate.setVisibility(View.GONE);
                                txtDiscount.setVisibility(View.GONE);
                                txtDiscountNotes.setVisibility(View.GONE);

                                // Prefixing with "" turns a null message into the text "null"
                                // instead of failing.
                                Toast.makeText(mContext, "" + creditPointModel.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        } else if (creditPointModel.getStatus() == 0) {
                            llRedeemed.setVisibility(View.GONE);
                            imgRedeem.setVisibility(View.GONE);
                            txtCouponDate.setVisibility(View.GONE);
                            txtDiscount.setVisibility(View.GONE);
                            txtDiscountNotes.setVisibility(View.GONE);

                        } else if (creditPointModel.getStatus() == 2) {

                            // The callback can arrive after the fragment has left its activity,
                            // and building the dialog needs one, so the status-2 branch stops here
                            // in that case.
                            if (getActivity() == null) return;
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage(creditPointModel.getMessage())
                                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // The activity is finished before the session is
                                            // cleared; the dialog cannot be cancelled, so this
                                            // button is the only way out of it.
                                            getActivity().finish();
                                            mSessionManager.logoutUser();
                                        }
                                    });

                            AlertDialog alert = builder.create();
                            alert.setCancelable(false);
                            alert.show();
                        }
                        else {
                            Toast.makeText(mContext, "" + creditPointModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // A 200 response with no parsable body shows the HTTP status message
                        // instead.
                        Toast.makeText(mContext, "" + response.message(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "Server down: " + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CreditPointModel> call, Throwable t) {
                // Network or parsing failures show a generic message; the views keep their
                // previous state.
                Toast.makeText(mContext, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
                mUtils.hideProgressbar();
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener reference lets the activity be released and makes onButtonPressed
        // do nothing afterwards.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnCreditPointsFragmentInteractionListener {
        void onCreditPointsFragmentInteraction(Uri uri);
    }
}
