/*
 * Fetches a numbered list of rules for a contest or an exam and shows it in a non-cancellable
 * dialog. The first argument picks the kind: "contest", or anything else for an exam. The second
 * argument is the id, sent in a JSON body with the stored user token to one of two WebApis calls.
 * A good reply fills a RecyclerView through the nested RulesListAdapter. An empty list closes the
 * dialog with a toast. Status 2 shows an alert that finishes the host activity and logs the user
 * out. The submit button opens ExamPaymentActivity with exam details taken from the arguments.
 */
package com.renvovik.pratibha.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.activity.ExamPaymentActivity;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.response.ExamRulesResponse;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.interfaces.RecyclerViewClickListener;
import com.renvovik.pratibha.util.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReadRulesDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    Context context;
    Button btnSubmit;
    ImageView imageViewCancel;
    private Utils utils;
    View view;
    /**
     * Retrofit interface built from Client in onCreate; it serves both the contest and the exam
     * rule requests.
     */
    private WebApis healthParametersService;
    private SessionManager sessionManager;
    /**
     * Starts as an empty list in onCreateView and is replaced by the server's list when a reply
     * has status 1.
     */
    private List<ExamRulesResponse.DataResponse> contestList;
    private RecyclerView recyclerView;
    private TextView txtNoRuleFound;
    private RulesListAdapter adapter;
    private String mobileNo;

    /**
     * These defaults are overwritten in onCreate with the arguments under "examid", "exam_name"
     * and "exam_amt" (null when a key is absent), then passed to ExamPaymentActivity unchanged.
     */
    String examId = "";
    private OnReadRulesDialogFragmentInteractionListener mListener;
    String examName = "";
    String examAmount = "";

    public ReadRulesDialogFragment() {
        // Required empty public constructor
    }

    public static ReadRulesDialogFragment newInstance(String param1, String param2) {
        ReadRulesDialogFragment fragment = new ReadRulesDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, or attaching throws a RuntimeException.
        if (context instanceof OnReadRulesDialogFragmentInteractionListener) {
            mListener = (OnReadRulesDialogFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnReadRulesDialogFragmentInteractionListener");
        }
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            examId = getArguments().getString("examid");
            examName = getArguments().getString("exam_name");
            examAmount = getArguments().getString("exam_amt");
        }
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);
        setCancelable(false);
        // Uses context, which onAttach sets before onCreate runs.
        this.healthParametersService = Client.getClient(context).create(WebApis.class);
        this.utils = new Utils();
        this.sessionManager = new SessionManager(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        getDialog().setCancelable(false);

        view = inflater.inflate(R.layout.fragment_read_rules_dialog, container, false);
        btnSubmit = view.findViewById(R.id.btn_Verify_Otp);
        imageViewCancel = view.findViewById(R.id.buttonOtpCancel);
        recyclerView = view.findViewById(R.id.recycler_read_rules);
        txtNoRuleFound = view.findViewById(R.id.txt_no_rules);
        // The no-rules message starts hidden and is shown only when the server returns an empty
        // list.
        txtNoRuleFound.setVisibility(View.GONE);
        contestList = new ArrayList<>();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        btnSubmit.setOnClickListener(this);
        imageViewCancel.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts only once the views exist, because the response callback writes to
        // recyclerView, txtNoRuleFound and btnSubmit.
        callRulesList();
    }

    private void callRulesList() {

        // The cast requires an Activity host; the progress bar is skipped while that activity is
        // finishing.
        if (!((Activity) context).isFinishing()) {
            this.utils.showProgressbar(context);
        }
        JSONObject jsonParams = new JSONObject();
        try {
            // For param1 "contest" and param2 "12" the body is {"contest_id":"12"}; any other
            // param1 sends {"exam_id":"12"} instead.
            if (mParam1.equalsIgnoreCase("contest")) {
                jsonParams.put("contest_id", mParam2);
            } else {
                jsonParams.put("exam_id", mParam2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The string concatenation calls jsonParams.toString, which gives the JSON text sent as
        // application/json.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "" + jsonParams);
        // "user_token" is the same text as KEY_USER_TOKEN; a missing token is sent as the empty
        // string.
        String requiredToken = this.sessionManager.getStringValue("user_token");

        Call<ExamRulesResponse> callRetrofit = null;
        // The same param1 test as above picks getContestRules or getExamRules, so the body key
        // always matches the endpoint.
        if (mParam1.equalsIgnoreCase("contest")) {
            callRetrofit = healthParametersService.getContestRules(requiredToken, body);
        } else {
            callRetrofit = healthParametersService.getExamRules(requiredToken, body);
        }
        callRetrofit.enqueue(new Callback<ExamRulesResponse>() {
            @Override
            public void onResponse(Call<ExamRulesResponse> call, Response<ExamRulesResponse> response) {
                // The progress bar is hidden first so that it never stays up, whatever the reply.
                utils.hideProgressbar();
                // Only HTTP 200 is parsed; any other code ends in the "Server down" toast showing
                // that code.
                if (response.code() == 200) {
                    ExamRulesResponse commonResponse = response.body();
                    if (commonResponse != null) {
                        // Status 1 carries rules and status 2 leads to the logout alert; any other
                        // status shows nothing further.
                        if (commonResponse.getStatus() == 1) {
                            contestList = commonResponse.getData();
                            // An empty list counts as no rules: the dialog closes and a toast says
                            // so.
                            if (!contestList.isEmpty()) {
                                recyclerView.setVisibility(View.VISIBLE);
                                txtNoRuleFound.setVisibility(View.GONE);

                                adapter = new RulesListAdapter(contestList);
                                recyclerView.setAdapter(adapter);
                                if (mParam1.equalsIgnoreCase("contest")) {
                                    btnSubmit.setVisibility(View.GONE);
                                } else {
                                    btnSubmit.setVisibility(View.GONE);
                                }

                            } else {
                                recyclerView.setVisibility(View.GONE);
                                txtNoRuleFound.setVisibility(View.VISIBLE);
                                // closeMe runs before the toast, which still appears because
                                // context is the host activity saved in onAttach.
                                closeMe();
                                Toast.makeText(context, "No rules found", Toast.LENGTH_LONG).show();
                            }
                        } else if (commonResponse.getStatus() == 2) {
                            // If the fragment is already detached there is no activity to build
                            // the alert on, so the reply is dropped.
                            if (getActivity() == null) return;
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                            alertDialogBuilder.setMessage(commonResponse.getMessage())
                                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Finishes the host activity; logoutUser then clears
                                            // all stored preferences and opens SignInActivity.
                                            getActivity().finish();
                                            sessionManager.logoutUser();
                                        }
                                    });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                        }
                    } else {
                        // A 200 reply with no body ends here, with the code shown in the toast.
                        Toast.makeText(context, "Please try again " + response.code(),  Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Server down: " + response.code(),  Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ExamRulesResponse> call, Throwable t) {
                // Retrofit calls this on network errors or when the reply cannot be converted; the
                // toast appears before the progress bar is hidden.
                Toast.makeText(context, "We are unable to process your request at this time. Please try again after sometime",  Toast.LENGTH_SHORT).show();
                utils.hideProgressbar();
            }
        });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_Verify_Otp:
                // The dialog closes first, then the payment screen opens with the three exam
                // values from the arguments.
                closeMe();
                Intent intent = new Intent(getActivity(), ExamPaymentActivity.class);
                intent.putExtra("examid", examId);
                intent.putExtra("exam_name", examName);
                intent.putExtra("exam_amt", examAmount);
                startActivity(intent);
                break;
            case R.id.buttonOtpCancel:
                this.dismiss();
                break;
        }
    }

    /**
     * Checks the listener for null because onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onReadRulesDialogFragmentInteraction(uri);
        }
    }

    void closeMe() {
        this.dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnReadRulesDialogFragmentInteractionListener {
        void onReadRulesDialogFragmentInteraction(Uri uri);
    }

    /**
     * Static, so it keeps no reference to the dialog and only shows the list it is given.
     */
    public static class RulesListAdapter extends RecyclerView.Adapter<RulesListAdapter.OurClassViewHolder> {
        private List<ExamRulesResponse.DataResponse> mDataset;

        // Holds the number and text views of one rule row
        public static class OurClassViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView mTextView_Name;
            private TextView mTextView_Number;
            private RecyclerViewClickListener mListener;

            public OurClassViewHolder(View v) {
                super(v);
                mTextView_Number = v.findViewById(R.id.txtReadRule_Number);
                mTextView_Name = v.findViewById(R.id.txtReadRule_Name);
            }

            @Override
            public void onClick(View view) {
                mListener.onClick(view, getAdapterPosition());
            }
        }

        public RulesListAdapter(List<ExamRulesResponse.DataResponse> myDataset) {
            // Keeps the caller's list itself rather than a copy, so later changes to that list
            // appear after a notify call.
            mDataset = myDataset;
        }


        // Create new views (invoked by the layout manager)
        @Override
        public RulesListAdapter.OurClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_item_read_rules, parent, false);

            RulesListAdapter.OurClassViewHolder vh = new RulesListAdapter.OurClassViewHolder(v);
            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(RulesListAdapter.OurClassViewHolder holder, int position) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            holder.mTextView_Number.setText("" + (position + 1));
            // Row numbers count from 1: position 0 shows "1" next to the first rule's text.
            holder.mTextView_Name.setText(mDataset.get(position).getRules());

        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // The row count equals the list size, so an empty list shows no rows.
            return mDataset.size();
        }
    }
}
