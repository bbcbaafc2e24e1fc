/*
 * Shows a screen with two tabs that share one RecyclerView: a list of exams, fetched with the
 * stored user token, and a list of exam results. The lifecycle hooks and the tab clicks set
 * currentList and start a Retrofit request. Each response callback builds an adapter and a row
 * click listener, and uses currentList so that a late exam response does not replace the results
 * tab. A click on an exam row runs a decision tree over the exam's flags. That tree starts the MCQ
 * or payment activity, or shows a toast or dialog. The host activity must implement the nested
 * listener interface, which receives a "DOB" request.
 */
package com.renvovik.pratibha.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.ExamsAndResult.ExamMCQActivity;
import com.renvovik.pratibha.JwPlayer.MyApplication;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.activity.ExamPaymentActivity;
import com.renvovik.pratibha.activity.PdfViewerActivity;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.response.ExamListResponse;
import com.renvovik.pratibha.api.response.ExamResultResponse;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.dialogs.ReadRulesDialogFragment;
import com.renvovik.pratibha.interfaces.RecyclerViewClickListener;
import com.renvovik.pratibha.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host context is checked in onAttach, and the fragment throws if the host does not implement
 * OnContestAndExams_ExamFragmentInteractionListener.
 */
public class ContestAndExams_ExamFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument keys. A first argument equal to "Exam/result", in any case, opens the results tab.
     * The "param2" key is also reused when passing the exam id to the rules dialog.
     */
    private static final String ARG_PARAM1 = "arg1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Values for currentList. Response handlers and lifecycle hooks compare against them to decide
     * whether the exam list should load or be shown.
     */
    private static final int INT_ExamList = 1;
    private static final int INT_ExamResultList = 2;
    /**
     * Set in onAttach and cleared in onDetach, so onButtonPressed only reaches a host that is
     * still attached.
     */
    private OnContestAndExams_ExamFragmentInteractionListener mListener;
    private String mParam1, mParam2;
    /**
     * The selected tab. onCreateView resets it to INT_ExamList, so a recreated view always starts
     * on the exam tab.
     */
    int currentList;
    /**
     * Retrofit service built in onCreate. It is used for both the exam list and the result list
     * requests.
     */
    private WebApis healthParametersService;
    /**
     * Starts as an empty list in onCreate and is replaced by each successful exam response. The
     * row click listener reads this field at click time, so it indexes the latest list.
     */
    private List<ExamListResponse.Data> examsList;
    /**
     * Stays null until the first result response with status 1 arrives.
     */
    private List<ExamResultResponse.Data> resulsList;
    /**
     * Assigned when a status-1 exam response arrives. It holds a reference to examsList, not a
     * copy.
     */
    private ExamsListAdapter adapter;
    private Utils utils;
    /**
     * Saved in onAttach. The request methods cast it to Activity to check isFinishing.
     */
    private Context context;
    private SessionManager sessionManager;

    /**
     * Vertical layout manager set in onCreateView. callResultList later replaces it on the
     * RecyclerView with its own instance.
     */
    LinearLayoutManager mLayoutManager2;
    RecyclerView recyclerView_Exams;
    ImageView imgTrophy;
    TextView textExamList, textResults, textNoListFound;
    private ContestResultsAdapter contestResultAdapter;

    private ReadRulesDialogFragment readRulesDialogFragment;


    public ContestAndExams_ExamFragment() {
        // Required empty public constructor
    }

    /**
     * Packs both strings into the argument Bundle; onCreate reads them back under the same keys.
     */
    public static ContestAndExams_ExamFragment newInstance(String param1, String param2) {
        ContestAndExams_ExamFragment fragment = new ContestAndExams_ExamFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Instead of failing later when the DOB dialog forwards its request, a host without the
        // interface is rejected here.
        if (context instanceof OnContestAndExams_ExamFragmentInteractionListener) {
            mListener = (OnContestAndExams_ExamFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnContestAndExams_ExamFragmentInteractionListener");
        }
        // The context is stored only after the interface check passes. onCreate needs it to build
        // the service and session manager.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is created with the bare constructor, and both
        // params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Done in onCreate because it needs the context that onAttach stored, and onAttach always
        // runs first.
        healthParametersService = Client.getClient(context).create(WebApis.class);
        utils = new Utils();
        examsList = new ArrayList<>();
        sessionManager = new SessionManager(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_contest_and_exams__exam, container, false);
        recyclerView_Exams = view.findViewById(R.id.recycler_view_Exams_List);
        imgTrophy = view.findViewById(R.id.imgTrophy);
        textExamList = view.findViewById(R.id.txtExamDetails);
        textResults = view.findViewById(R.id.txtResults);
        textNoListFound = view.findViewById(R.id.txtNoListFound);
        // The empty-state text and the trophy stay hidden until a response decides which one
        // applies.
        textNoListFound.setVisibility(View.GONE);
        imgTrophy.setVisibility(View.GONE);
        mLayoutManager2 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView_Exams.setLayoutManager(mLayoutManager2);
        textExamList.setOnClickListener(this);
        textResults.setOnClickListener(this);
        // Every new view starts on the exam tab, whatever tab was selected before the view was
        // destroyed.
        currentList = INT_ExamList;
        return view;


    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Inside a pager, only the page marked visible loads. Hidden pages wait for
        // setUserVisibleHint or onResume.
        if (getUserVisibleHint()) {
            if (Utils.isNetworkAvailable(context)) {
                if (currentList == INT_ExamList) {
                    callExamsList();
                }
            } else {
                ShowRetryBar(getString(R.string.no_internet_connection));
            }
        }
        // The "Exam/result" argument simulates a tap on the results tab. That tap clears the exam
        // rows and requests results. An exam request fired just above may still answer, and its
        // non-empty and empty branches check currentList before setting their adapter.
        if (mParam1 != null) {
            if (mParam1.equalsIgnoreCase("Exam/result")) {
                onClick(textResults);
            }
        }
    }


    /**
     * A pager calls this when the page changes. The isResumed check defers loading to onResume
     * when the view is not ready yet.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {    // only at fragment screen is resumed
            if (Utils.isNetworkAvailable(context)) {
                if (currentList == INT_ExamList) {
                    callExamsList();
                }
            } else {
                ShowRetryBar(getString(R.string.no_internet_connection));
            }
        }
    }

    /**
     * Reloads the exam list each time the visible page resumes, for example after returning from
     * the MCQ or payment screen. This lets the participation and payment flags be read again. The
     * results tab is not refreshed here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            if (Utils.isNetworkAvailable(context)) {
                if (currentList == INT_ExamList) {
                    callExamsList();
                }
            } else {
                ShowRetryBar(getString(R.string.no_internet_connection));
            }
        }
    }

    /**
     * Handles the two tab labels: it switches currentList, swaps the red and white backgrounds and
     * text colors, empties the other tab's rows, then fetches the chosen list if the network is
     * up.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtExamDetails:
                currentList = INT_ExamList;
                // Clearing the results list in place also empties the results adapter, which holds
                // the same list, so old rows vanish before the exam response arrives.
                if (resulsList != null) {
                    resulsList.clear();
                    if (contestResultAdapter != null) {
                        contestResultAdapter.notifyDataSetChanged();
                    }
                }

                // The selected tab gets the red rounded background with white text, and the other
                // tab gets white with black text.
                textExamList.setBackgroundResource(R.drawable.button_round_left_red);
                textResults.setBackgroundResource(R.drawable.button_round_right_white);
                textExamList.setTextColor(getResources().getColor(R.color.white));
                textResults.setTextColor(getResources().getColor(R.color.black));
                imgTrophy.setVisibility(View.GONE);
                if (Utils.isNetworkAvailable(context)) {
                    callExamsList();
                } else {
                    ShowRetryBar(getString(R.string.no_internet_connection));
                }
                break;
            case R.id.txtResults:
                // Set before the request so the exam response handler, if it arrives late, leaves
                // the RecyclerView to the results.
                currentList = INT_ExamResultList;
                textExamList.setBackgroundResource(R.drawable.button_round_left_white);
                textResults.setBackgroundResource(R.drawable.button_round_right_red);
                textExamList.setTextColor(getResources().getColor(R.color.black));
                textResults.setTextColor(getResources().getColor(R.color.white));
                // examsList is the list the exam adapter holds, so clearing it here removes the
                // exam rows at once. The notify runs only when there was something to clear.
                if (examsList != null) {
                    if (!examsList.isEmpty()) {
                        examsList.clear();
                        adapter.notifyDataSetChanged();
                    }
                }
                if (Utils.isNetworkAvailable(context)) {
                    callResultList();
                } else {
                    ShowRetryBar(getString(R.string.no_internet_connection));
                }
                break;
        }
    }

    /**
     * Shows the progress bar, sends the stored user token, and handles the reply asynchronously.
     * Retrofit delivers the callbacks on the main thread on Android. Status 1 fills the list,
     * status 0 or a null body shows the empty text, status 2 forces logout, and any other status
     * clears the list.
     */
    private void callExamsList() {
        // The progress bar is skipped when the host activity is already finishing.
        if (!((Activity) context).isFinishing()) {
            utils.showProgressbar(context);
        }
        String user_token = sessionManager.getStringValue("user_token");
        healthParametersService.getExamList(user_token).enqueue(new Callback<ExamListResponse>() {
            @Override
            public void onResponse(Call<ExamListResponse> call, Response<ExamListResponse> response) {
                // Hidden before the isAdded check, so the spinner is also dismissed when the
                // fragment has left its activity.
                utils.hideProgressbar();
                // Once detached, the fragment cannot use getResources, getString or getActivity,
                // so the reply is dropped.
                if (!isAdded()) {
                    return;
                }
                // Only HTTP 200 bodies are parsed. Any other code shows a "Server down" toast, for
                // example "Server down: 500".
                if (response.code() == 200) {
                    ExamListResponse listResponse = response.body();
                    if (listResponse != null && listResponse.getStatus() == 1) {
                        // This replaces the field's reference, so an older adapter keeps the
                        // previous list object.
                        examsList = listResponse.getData();
                        // One listener is shared by all rows. The holder passes the clicked view
                        // and its adapter position, and the view id selects the action.
                        RecyclerViewClickListener mListener = new RecyclerViewClickListener() {
                            @Override
                            public void onClick(View view, int position) {
                                ExamListResponse.Data data = examsList.get(position);
                                switch (view.getId()) {
                                    case R.id.button_item_proceed_to_pay:
                                        // The exam's details go into the session before any
                                        // eligibility check, so they are stored even when the
                                        // click ends in a toast or dialog.
                                        sessionManager.setStringValue("exam_id", data.getId());
                                        sessionManager.setStringValue("exam_name", data.getName());
                                        sessionManager.setStringValue("exam_type", data.getExamType());
                                        sessionManager.setStringValue("exam_image", data.getPoster());
                                        sessionManager.setStringValue("exam_date", data.getExamDate());
                                        // A value of "0" lets the checks continue. Any other value
                                        // shows the date-of-birth dialog, whose Update button
                                        // sends "DOB" to the host.
                                        if (data.getEmpty_dob().equalsIgnoreCase("0")) {
                                            // Only "1" counts as eligible. Any other value shows
                                            // the age-limit message instead.
                                            if (data.getIs_eligible().equalsIgnoreCase("1")) {
                                                // Example: closure 1 and payment 1 follow this
                                                // branch. Closure 0 goes to the next branch whatever
                                                // the payment value. Closure 1 with payment 0 fails
                                                // both tests and ends in the "admission is closed"
                                                // toast.
                                                if (data.getIsAdmissionClosure() == 1 && data.getExamPayment() == 1) {
                                                    // A value of 1 blocks a second attempt, and the exam
                                                    // screen is never opened.
                                                    if (data.getAlreadyTaken() == 1) {
                                                        Toast.makeText(context, "You have already participated in this exam. Thank you! Watch out for future exams.", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        // Only a value of 1 opens the MCQ screen. Otherwise
                                                        // the toast shows the scheduled date from the
                                                        // response.
                                                        if (data.getIsExamDate() == 1) {
                                                            Bundle bundle = new Bundle();
                                                            bundle.putString("EventAction", "ExamParticipate_Clicked");
                                                            bundle.putString("ExamName", data.getName());
                                                            bundle.putString("ExamID", data.getId());
                                                            bundle.putString("SubscriberId", sessionManager.getStringValue("subscriber_id"));
                                                            bundle.putString("SubscriberName", sessionManager.getStringValue("user_first_name"));
                                                            // This analytics event is logged only on this
                                                            // branch. The closure-0 branch below opens the same
                                                            // screen without logging.
                                                            MyApplication.mFirebaseAnalytics.logEvent("ExamParticipate", bundle);

                                                            // ExamMCQActivity receives the id under "examid",
                                                            // plus the name, type, poster and date.
                                                            Intent intent1 = new Intent(getActivity(), ExamMCQActivity.class);
                                                            intent1.putExtra("examid", data.getId());
                                                            intent1.putExtra("exam_name", data.getName());
                                                            intent1.putExtra("exam_type", data.getExamType());
                                                            intent1.putExtra("exam_image", data.getPoster());
                                                            intent1.putExtra("exam_date", data.getExamDate());
                                                            startActivity(intent1);
                                                        } else {
                                                            Toast.makeText(context, "Your exam is scheduled on " + data.getExamDate(), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                } else if (data.getIsAdmissionClosure() == 0) {
                                                    if (data.getExamPayment() == 1) {
                                                        if (data.getAlreadyTaken() == 1) {
                                                            Toast.makeText(context, "You have already participated in this exam. Thank you! Watch out for future exams.", Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            if (data.getIsExamDate() == 1) {
                                                                Intent intent1 = new Intent(getActivity(), ExamMCQActivity.class);
                                                                intent1.putExtra("examid", data.getId());
                                                                intent1.putExtra("exam_name", data.getName());
                                                                intent1.putExtra("exam_type", data.getExamType());
                                                                intent1.putExtra("exam_image", data.getPoster());
                                                                intent1.putExtra("exam_date", data.getExamDate());
                                                                startActivity(intent1);
                                                            } else {
                                                                Toast.makeText(context, "Your exam is scheduled on " + data.getExamDate(), Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    } else {
                                                        // The payment screen gets the id, the name and the
                                                        // fee string under "exam_amt".
                                                        Intent intent1 = new Intent(getActivity(), ExamPaymentActivity.class);
                                                        intent1.putExtra("examid", data.getId());
                                                        intent1.putExtra("exam_name", data.getName());
                                                        intent1.putExtra("exam_amt", data.getFee());
                                                        startActivity(intent1);
                                                    }
                                                } else {
                                                    // Reached for any closure value other than 0 when
                                                    // the exam is not both closed and paid, for example
                                                    // closure 1 with payment 0.
                                                    Toast.makeText(context, "Exam admission is closed", Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                // Not cancelable, and its OK button does nothing
                                                // further, so the only effect is making the user
                                                // read the age-limit message.
                                                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                                                builder1.setMessage(getString(R.string.age_limit_profile))
                                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                            }
                                                        });
                                                AlertDialog alertDialog1 = builder1.create();
                                                alertDialog1.setCancelable(false);
                                                alertDialog1.show();
                                            }
                                        } else {
                                            // Update asks the host to handle "DOB" through
                                            // onButtonPressed. Cancel only closes the dialog,
                                            // which cannot be dismissed any other way.
                                            AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
                                            builder2.setMessage(getString(R.string.no_dob_profile_exam))
                                                    .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            onButtonPressed("DOB");
                                                        }
                                                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            });
                                            AlertDialog alertDialog2 = builder2.create();
                                            alertDialog2.setCancelable(false);
                                            alertDialog2.show();
                                        }
                                        break;
                                    // Logs a rules event, then opens the rules dialog in the child
                                    // fragment manager. The dialog gets "exam" as param1, the exam
                                    // id under "param2" and "examid", the name, and the fee.
                                    case R.id.button_item_read_rules:
                                        Bundle bundle = new Bundle();
                                        bundle.putString("EventAction", "ReadRule_Clicked");
                                        bundle.putString("ExamName", data.getName());
                                        bundle.putString("SubscriberId", sessionManager.getStringValue("subscriber_id"));
                                        bundle.putString("SubscriberName", sessionManager.getStringValue("user_first_name"));
                                        MyApplication.mFirebaseAnalytics.logEvent("Exam", bundle);

                                        String tag = data.getId();
                                        FragmentManager fm = getChildFragmentManager();
                                        readRulesDialogFragment = new ReadRulesDialogFragment();
                                        Bundle bundle1 = new Bundle();
                                        bundle1.putString("param1", "exam");
                                        bundle1.putString(ARG_PARAM2, tag);
                                        bundle1.putString("examid", data.getId());
                                        bundle1.putString("exam_name", data.getName());
                                        bundle1.putString("exam_amt", data.getFee());
                                        readRulesDialogFragment.setArguments(bundle1);
                                        // The dialog is shown under the fixed tag "otp_fragment".
                                        readRulesDialogFragment.show(fm, "otp_fragment");
                                        break;

                                }
                            }
                        };
                        // A null list shows the empty text. An empty list installs an empty
                        // adapter and toasts the server message. A non-empty list installs the
                        // adapter and styles the exam tab.
                        if (examsList != null) {
                            if (!examsList.isEmpty()) {
                                // The response can arrive after the fragment has been detached.
                                // getResources and getActivity need it attached, so the list is
                                // only shown while the fragment is added and the exam tab is
                                // selected.
                                if (isAdded()) {
                                    adapter = new ExamsListAdapter(examsList, mListener, getActivity());
                                }
                                // The exam tab styling is applied again here, and the adapter is
                                // attached only while the exam tab is still selected.
                                if (isAdded() && currentList == INT_ExamList) {
                                    textNoListFound.setVisibility(View.GONE);
                                    textNoListFound.setText("");
                                    textExamList.setBackgroundResource(R.drawable.button_round_left_red);
                                    textResults.setBackgroundResource(R.drawable.button_round_right_white);
                                    textExamList.setTextColor(getResources().getColor(R.color.white));
                                    textResults.setTextColor(getResources().getColor(R.color.black));
                                    imgTrophy.setVisibility(View.GONE);
                                    recyclerView_Exams.setAdapter(adapter);
                                }
                            } else {
                                // An empty adapter is attached so rows left from an earlier load
                                // disappear. Unlike the branch above, there is no isAdded check,
                                // relying on the early return.
                                adapter = new ExamsListAdapter(examsList, mListener, getActivity());
                                if (currentList == INT_ExamList) {
                                    recyclerView_Exams.setAdapter(adapter);
                                }
                                // String concatenation turns a null message into the text "null".
                                Toast.makeText(context, "" + listResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            textNoListFound.setVisibility(View.VISIBLE);
                            textNoListFound.setText(getString(R.string.no_exam_list));
                        }
                    } else if (listResponse == null || listResponse.getStatus() == 0) {
                        textNoListFound.setVisibility(View.VISIBLE);
                        textNoListFound.setText(getString(R.string.no_exam_list));
                    } else if (listResponse.getStatus() == 2) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(listResponse.getMessage())
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getActivity().finish();
                                        sessionManager.logoutUser();
                                    }
                                });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    } else {
                        textNoListFound.setVisibility(View.VISIBLE);
                        textNoListFound.setText(getString(R.string.no_exam_list));
                        if (examsList != null) {
                            examsList.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    Toast.makeText(context, "" + "Server down: " + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            // Called for network or conversion errors. It shows a generic toast and dismisses the
            // progress bar.
            @Override
            public void onFailure(Call<ExamListResponse> call, Throwable t) {
                Toast.makeText(context, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
                utils.hideProgressbar();
            }
        });
    }

    /**
     * Same flow as callExamsList, but the request carries no token. A non-empty result list gets a
     * new adapter and the trophy image.
     */
    private void callResultList() {
        if (!((Activity) context).isFinishing()) {
            utils.showProgressbar(context);
        }
        healthParametersService.getExamResultsList().enqueue(new Callback<ExamResultResponse>() {
            @Override
            public void onResponse(Call<ExamResultResponse> call, Response<ExamResultResponse> response) {
                utils.hideProgressbar();
                if (!isAdded()) {
                    return;
                }
                if (response.code() == 200) {
                    ExamResultResponse resultResponse1 = response.body();
                    if (resultResponse1 != null && resultResponse1.getStatus() == 1) {
                        // The row listener below reads this field by position when clicked.
                        resulsList = resultResponse1.getData();
                        if (resulsList != null && !resulsList.isEmpty()) {
                            // A new vertical layout manager replaces the one from onCreateView.
                            // The exam tab keeps using it after switching back.
                            LinearLayoutManager mLayoutManager3 = new LinearLayoutManager(context);
                            recyclerView_Exams.setLayoutManager(mLayoutManager3);
                            RecyclerViewClickListener mListener2 = new RecyclerViewClickListener() {
                                @Override
                                public void onClick(View view, int position) {
                                    switch (view.getId()) {
                                        // Only a click on the row's root layout is handled, which
                                        // is the only view its holder listens to.
                                        case R.id.linLayoutOurCoursesItem:
                                            Bundle bundle1 = new Bundle();
                                            bundle1.putString("EventAction", "Result_Clicked");
                                            bundle1.putString("SubscriberId", sessionManager.getStringValue("subscriber_id"));
                                            bundle1.putString("SubscriberName", sessionManager.getStringValue("user_first_name"));
                                            bundle1.putString("ExamName", resulsList.get(position).getName());
                                            MyApplication.mFirebaseAnalytics.logEvent("Exam", bundle1);

                                            // Network availability is checked before opening the
                                            // PDF viewer, which receives the result name and its
                                            // link.
                                            if (Utils.isNetworkAvailable(context)) {
                                                Intent intent = new Intent(context, PdfViewerActivity.class);
                                                intent.putExtra("pdfName", resulsList.get(position).getName());
                                                intent.putExtra("pdfLink", resulsList.get(position).getPdfLink());
                                                startActivity(intent);
                                            } else
                                                Toast.makeText(context, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                                            break;
                                    }
                                }
                            };

                            // Built only for a non-empty list. Its constructor precomputes one
                            // color set per row from this list's size.
                            contestResultAdapter = new ContestResultsAdapter(resulsList, mListener2);
                            recyclerView_Exams.setAdapter(contestResultAdapter);
                            // The trophy is shown with results and hidden when the list is empty.
                            imgTrophy.setVisibility(View.VISIBLE);
                            textNoListFound.setVisibility(View.GONE);
                            textNoListFound.setText("");
                            imgTrophy.setVisibility(View.VISIBLE);
                        } else {
                            imgTrophy.setVisibility(View.GONE);
                            textNoListFound.setVisibility(View.VISIBLE);
                            textNoListFound.setText(getString(R.string.no_exam_result_list));
                        }
                    } else if (resultResponse1 != null && resultResponse1.getStatus() == 2) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(resultResponse1.getMessage())
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getActivity().finish();
                                        sessionManager.logoutUser();
                                    }
                                });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    } else {
                        textNoListFound.setVisibility(View.VISIBLE);
                        textNoListFound.setText(getString(R.string.no_exam_result_list));
                    }
                } else {
                    Toast.makeText(context, "" + "Server down: " + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ExamResultResponse> call, Throwable t) {
                Toast.makeText(context, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
                utils.hideProgressbar();
            }
        });
    }

    /**
     * Shows an indefinite Snackbar on the activity content view. Its Retry action always reloads
     * the exam list, even from the results tab. If the network is still down, retrying shows a new
     * bar, so the bar comes back until a connection exists.
     */
    private void ShowRetryBar(String message) {
        // An empty message is replaced with a fixed default text.
        if (message.isEmpty())
            message = "Unable to load MainModel.";
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Utils.isNetworkAvailable(context)) {
                            callExamsList();
                        } else {
                            ShowRetryBar(getString(R.string.no_internet_connection));
                        }
                    }
                });
        snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        snackbar.show();
    }

    /**
     * Forwards the string to the host only while attached. In this fragment its only caller is the
     * DOB dialog, which passes "DOB".
     */
    public void onButtonPressed(String uri) {
        if (mListener != null) {
            mListener.onContestAndExams_ExamFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Must be implemented by the host activity. It receives short action strings from the
     * fragment.
     */
    public interface OnContestAndExams_ExamFragmentInteractionListener {

        void onContestAndExams_ExamFragmentInteraction(String uri);
    }

    /**
     * Binds exam rows. It keeps the list it was given, so in-place changes to the fragment's
     * examsList show up after a notify.
     */
    public static class ExamsListAdapter extends RecyclerView.Adapter<ExamsListAdapter.OurClassViewHolder> {

        private List<ExamListResponse.Data> mDataset;
        private RecyclerViewClickListener mListener;
        private Context ctx;

        /**
         * The context is used in onBindViewHolder to read the integer size resource.
         */
        public ExamsListAdapter(List<ExamListResponse.Data> myDataset, RecyclerViewClickListener l, Context context) {
            mDataset = myDataset;
            mListener = l;
            ctx = context;
        }

        @Override
        public OurClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.recycler_item_exams, parent, false);
            // Each holder gets the fragment's shared listener.
            return new OurClassViewHolder(v, mListener);
        }

        @Override
        public void onBindViewHolder(OurClassViewHolder holder, int position) {

            // The name goes through "%s", so a null name is displayed as "null".
            StringBuilder name = new StringBuilder()
                    .append(String.format("%s", mDataset.get(position).getName()));
            holder.mTextView_Name.setText(name);
            // Example: closure 0, payment 0, fee "199" gives the rupee sign and "199", then a new
            // line with the admission closure date. Closure 0 with payment 1, or any other closure
            // value, shows the exam date instead of the fee.
            StringBuilder duration = new StringBuilder();
            if (mDataset.get(position).getIsAdmissionClosure() == 0) {
                if (mDataset.get(position).getExamPayment() == 1) {
                    duration.append(String.format("Exam Date: %s", mDataset.get(position).getExamDate()));

                } else {
                    duration.append(String.format("\u20B9 %s", mDataset.get(position).getFee()));
                }
            } else {
                duration.append(String.format("Exam Date: %s", mDataset.get(position).getExamDate()));
            }
            duration.append(String.format("\nAdmission closure Date: %s", mDataset.get(position).getIsAdmissionClosureDate()));
            holder.mTextView_Duration.setText(duration);
            // The label depends only on the payment flag. Even when admission is closed, an unpaid
            // exam still reads "Proceed to Pay".
            if (mDataset.get(position).getExamPayment() == 1) {
                holder.btnProccedToPay.setText("Participate Now");
            } else {
                holder.btnProccedToPay.setText("Proceed to Pay");
            }

            // If the poster fails to load, the black logo is shown instead.
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.ic_logo_black);
            String transitionImage;
            transitionImage = mDataset.get(position).getPoster();
            RequestOptions requestOptions;
            // When the integer resource named size is 10 or 7, the corner radius is 40 px. Any
            // other value gets 60 px.
            if (ctx.getResources().getInteger(R.integer.size) == 10 || ctx.getResources().getInteger(R.integer.size) == 7) {
                requestOptions = options.transforms(new RoundedCorners(40)).error(R.drawable.ic_logo_black);
            } else {
                requestOptions = options.transforms(new RoundedCorners(60)).error(R.drawable.ic_logo_black);
            }
            Glide
                    .with(holder.mImageView.getContext()).load(transitionImage).apply(requestOptions)
                    .into(holder.mImageView);
        }

        @Override
        public int getItemCount() {
            // The count comes from the held list, which the fragment may clear in place before
            // notifying.
            return mDataset.size();
        }

        // Provide a reference to the views for each data item
        public static class OurClassViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {
            /**
             * Row views. The image, rules button and pay button all report clicks through the same
             * listener.
             */
            TextView mTextView_Name, mTextView_Duration;
            ImageView mImageView;
            Button btnRules, btnProccedToPay;
            private RecyclerViewClickListener mListener;

            /**
             * Binds the child views and registers the holder as click handler on three of them.
             * The fragment's listener switch handles only the rules and pay ids, so image clicks
             * have no effect there.
             */
            public OurClassViewHolder(View v, RecyclerViewClickListener l)
            {
                super(v);
                mListener = l;
                mTextView_Name = v.findViewById(R.id.txt_ContestName);
                mTextView_Duration = v.findViewById(R.id.txt_ContestDuration);
                mImageView = v.findViewById(R.id.imageView_item_most_popular_image);
                btnRules = v.findViewById(R.id.button_item_read_rules);
                btnProccedToPay = v.findViewById(R.id.button_item_proceed_to_pay);
                mImageView.setOnClickListener(this);
                btnRules.setOnClickListener(this);
                btnProccedToPay.setOnClickListener(this);
            }

            @Override
            public void onClick(View v)
            {
                // getAdapterPosition gives the row's current position in the adapter, which the
                // fragment uses to index its list.
                mListener.onClick(v, getAdapterPosition());
            }
        }
    }

    // contest result adapter
    public static class ContestResultsAdapter extends RecyclerView.Adapter<ContestResultsAdapter.OurClassViewHolder> {

        /**
         * Result rows. Each row's colors are precomputed in the constructor and looked up by
         * position when binding.
         */
        private List<ExamResultResponse.Data> mDataset;
        private RecyclerViewClickListener mListener;
        /**
         * Three four-entry palettes: fill color, bottom-border color, and the circle drawable
         * behind the image. They are applied by matching index.
         */
        static int[] bgColor = {R.color.colorOurCourseRed, R.color.colorOurCourseBlue, R.color.colorOurCourseYellow, R.color.colorOurCourseGreen};
        static int[] bgColorBorder = {R.color.colorOurCourseRedDark, R.color.colorOurCourseBlueDark, R.color.colorOurCourseYellowDark, R.color.colorOurCourseGreenDark};
        static int[] bgDrawables = {R.drawable.bg_button_circle_blue, R.drawable.bg_button_circle_green, R.drawable.bg_button_circle_yellow, R.drawable.bg_button_circle_blue};
        private int[] mDataColor;
        private int[] mDataColorBorder;
        /**
         * Filled in the constructor alongside the two instance arrays, with one entry per row.
         */
        static int[] mDrawables;

        /**
         * Precomputes one palette index per row. m cycles through 0 to 3: when it reaches 4 it
         * goes back to 0, so rows 0 to 5 get indices 0, 1, 2, 3, 0, 1. The arrays are sized from
         * the list at construction, so binding a position beyond that size would index past them.
         */
        public ContestResultsAdapter(List<ExamResultResponse.Data> myDataset, RecyclerViewClickListener l) {
            mDataset = myDataset;
            mListener = l;
            mDataColor = new int[myDataset.size()];
            mDataColorBorder = new int[myDataset.size()];
            mDrawables = new int[myDataset.size()];
            int m = 0;
            for (int i = 0; i < myDataset.size(); i++) {
                if (m == 4)
                    m = 0;
                mDataColor[i] = bgColor[m];
                mDataColorBorder[i] = bgColorBorder[m];
                mDrawables[i] = bgDrawables[m];
                m++;
            }
        }

        @Override
        public OurClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.recycler_item_contest_results, parent, false);
            return new OurClassViewHolder(v, mListener);
        }

        @Override
        public void onBindViewHolder(OurClassViewHolder holder, int position) {
            // Shows the result name and, in the second text view, the result date.
            holder.mTextView_Name.setText(mDataset.get(position).getName());
            holder.mTextView_Desc.setText(mDataset.get(position).getResultDate());
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.ic_logo_black);
            // Every row shows the same trophy drawable, with the black logo as error fallback.
            Glide.with(holder.mImageView.getContext())
                    .load(R.drawable.ic_result_trophy)
                    .apply(options)
                    .into(holder.mImageView);
            // The row background must be a LayerDrawable whose layers drawableMainBody and
            // drawableBottomBorder are GradientDrawables. Otherwise the casts or lookups fail.
            LayerDrawable layerDrawable = (LayerDrawable) holder.linearLayoutRoot.getBackground();
            GradientDrawable mainBody = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.drawableMainBody);
            mainBody.setColor(ContextCompat.getColor(holder.linearLayoutRoot.getContext(), mDataColor[position]));
            GradientDrawable mainbodyBorder = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.drawableBottomBorder);
            mainbodyBorder.setColor(ContextCompat.getColor(holder.linearLayoutRoot.getContext(), mDataColorBorder[position]));
            // The circle drawable chosen for this position becomes the image's background.
            holder.mImageView.setBackground(ContextCompat.getDrawable(holder.mImageView.getContext(), mDrawables[position]));
        }

        @Override
        public int getItemCount() {
            return mDataset.size();
        }

        // Provide a reference to the views for each data item
        public static class OurClassViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            /**
             * Row views. Only the root layout listens for clicks.
             */
            TextView mTextView_Name, mTextView_Desc;
            ImageView mImageView;
            LinearLayout linearLayoutRoot;
            private RecyclerViewClickListener mListener;

            /**
             * The root layout id matches the single case the fragment's result listener handles,
             * so tapping anywhere on the row opens the PDF.
             */
            public OurClassViewHolder(View v, RecyclerViewClickListener l) {
                super(v);
                mListener = l;
                linearLayoutRoot = v.findViewById(R.id.linLayoutOurCoursesItem);
                mTextView_Name = v.findViewById(R.id.textView_result_Name);
                mTextView_Desc = v.findViewById(R.id.textView_result_Date);
                mImageView = v.findViewById(R.id.imageView_result_image);
                linearLayoutRoot.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Reports the root layout and the row's current adapter position to the fragment's
                // listener.
                mListener.onClick(v, getAdapterPosition());
            }
        }
    }

}
