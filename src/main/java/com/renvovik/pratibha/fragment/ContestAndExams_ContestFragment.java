/*
 * Shows two tab buttons that switch one RecyclerView between a list of contests and a list of
 * contest results, each fetched by a Retrofit call that carries the stored user token. The field
 * currentList records which tab is selected. The lifecycle hooks and the visibility hint reload
 * contests only while that tab is selected, and results load only when their button is clicked. On
 * a response, status 1 fills an adapter, status 2 shows a dialog that finishes the activity and
 * logs out, and any other status shows an empty-list message. Row taps come back through a click
 * listener built with each response, which opens the question list, the rules dialog or the result
 * PDF.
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

import com.renvovik.pratibha.JwPlayer.MyApplication;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.activity.PdfViewerActivity;
import com.renvovik.pratibha.activity.QueList_ContestActivity;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.response.ContestListResponse;
import com.renvovik.pratibha.api.response.CotestResultResponse;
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
 * Fields fill in lifecycle order: onAttach sets context and mListener, onCreate builds the
 * service, the helpers and an empty contest list, and onCreateView binds the views. Each network
 * callback then replaces a list and its adapter, so code that runs before the first response must
 * allow for null adapters and a null results list.
 */
public class ContestAndExams_ContestFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back into
     * mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "arg1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The two values currentList takes: 1 while the contest tab is selected, 2 while the results
     * tab is selected.
     */
    private static final int INT_ContestList = 1;
    private static final int INT_ContestResultList = 2;
    RecyclerView recyclerView_Contest;
    ImageView imgTrophy;
    TextView textContestDetail, textResults, textNoListFound;
    private OnContestAndExams_ContestFragmentInteractionListener mListener;
    private ContestAndExams_ContestAdapter adapter;
    private ContestResultsAdapter contestResultAdapter;
    private String mParam1;
    private String mParam2;
    /**
     * Holds the rules dialog most recently opened from a contest row; a new instance replaces it
     * on each rules click.
     */
    private ReadRulesDialogFragment signUpDialogFragment;
    /**
     * Replaced by the data of each successful contest response; the row click listener reads it by
     * adapter position at click time, not at build time.
     */
    private List<ContestListResponse.DataResponse> contestList;
    /**
     * Stays null until the first successful results response, which is why onClick checks it
     * before clearing.
     */
    private List<CotestResultResponse.Data> resulsList;
    private WebApis healthParametersService;
    LinearLayoutManager mLayoutManager2;
    private Context context;
    private SessionManager sessionManager;
    private Utils utils;
    /**
     * Set to the contest tab in onCreateView and changed only by onClick; the contest callback
     * reads it to decide whether its rows may be shown.
     */
    int currentList;
    public ContestAndExams_ContestFragment() {
    }

    /**
     * Packs both strings into the argument bundle so they survive recreation; an mParam1 of
     * "Contest/result" makes onViewCreated open the results tab.
     */
    public static ContestAndExams_ContestFragment newInstance(String param1, String param2) {
        ContestAndExams_ContestFragment fragment = new ContestAndExams_ContestFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host does not implement the interaction interface, because
        // onButtonPressed forwards profile requests to it.
        if (context instanceof OnContestAndExams_ContestFragmentInteractionListener) {
            mListener = (OnContestAndExams_ContestFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnContestAndExams_ContestFragmentInteractionListener");
        }
        // The context is kept for building the service and SessionManager and for toasts. Both
        // network calls also cast it to Activity, so the host must be an Activity.
        this.context=context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // onAttach runs before onCreate, so the context used here is already set; the service is
        // built once per fragment creation and reused by both calls.
        healthParametersService = Client.getClient(context).create(WebApis.class);
        utils = new Utils();
        // Starting with an empty, non-null list lets the results tab check it without a null test;
        // the contest callback later replaces it with the response data.
        contestList = new ArrayList<>();
        sessionManager = new SessionManager(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_contest_and_exams__contest, container, false);
        recyclerView_Contest = v.findViewById(R.id.recycler_view_Contests_List);
        imgTrophy = v.findViewById(R.id.imgTrophy);
        textContestDetail = v.findViewById(R.id.txtContestDetails);
        textResults = v.findViewById(R.id.txtResults);
        textNoListFound = v.findViewById(R.id.txtNoListFound);
        // The trophy is hidden on the contest tab and shown only after a results list is bound.
        imgTrophy.setVisibility(View.GONE);
        // Vertical manager for the contest tab; callResultList swaps in a new one, and later
        // contest binds keep whichever manager is set.
        mLayoutManager2 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView_Contest.setLayoutManager(mLayoutManager2);
        textContestDetail.setOnClickListener(this);
        textResults.setOnClickListener(this);
        // Each new view hierarchy starts on the contest tab, even if the fragment showed results
        // before its view was destroyed.
        currentList = INT_ContestList;
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hint is true unless a pager has set it false, so a page that is off screen skips the
        // load here and gets it from setUserVisibleHint once it is shown.
        if (getUserVisibleHint()) {
            if (Utils.isNetworkAvailable(context)) {
                if (currentList == INT_ContestList && isAdded())
                    callContestList();
            } else
                ShowRetryBar(getString(R.string.no_internet_connection));
        }
        // For "Contest/result" in any letter case this clicks the results tab in code. A contest
        // call may already be in flight; its callback binds rows only while currentList is still
        // 1, so it leaves the results tab as it is.
        if (mParam1 != null) {
            if (mParam1.equalsIgnoreCase("Contest/result")) {
                onClick(textResults);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isResumed keeps this from firing before the view exists; onResume covers the case where
        // the hint arrives first.
        if (isVisibleToUser && isResumed() && currentList == INT_ContestList) {
            if (Utils.isNetworkAvailable(context)) {
                callContestList();
            } else
                ShowRetryBar(getString(R.string.no_internet_connection));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the question list or a PDF reloads contests,
        // but only while the contest tab is selected.
        if (getUserVisibleHint()) {
            if (Utils.isNetworkAvailable(context)) {
                if (currentList == INT_ContestList && isAdded())
                    callContestList();
            } else
                ShowRetryBar(getString(R.string.no_internet_connection));
        }
    }

    @Override
    public void onClick(View v) {
        // Both tab buttons share this handler. The case is chosen by view id, and onViewCreated
        // also calls it directly with textResults.
        switch (v.getId()) {
            case R.id.txtContestDetails:
                currentList = INT_ContestList;
                // The results adapter holds this same list object, so clearing it and notifying
                // removes the result rows before the contest response arrives.
                if (resulsList != null) {
                    resulsList.clear();
                    contestResultAdapter.notifyDataSetChanged();
                }
                // Red marks the selected tab and white the other; the contest callback sets the
                // same pair again when it binds rows.
                textContestDetail.setBackgroundResource(R.drawable.button_round_left_red);
                textResults.setBackgroundResource(R.drawable.button_round_right_white);
                textContestDetail.setTextColor(getResources().getColor(R.color.white));
                textResults.setTextColor(getResources().getColor(R.color.black));
                imgTrophy.setVisibility(View.GONE);

                if (Utils.isNetworkAvailable(context)) {
                    if (isAdded())
                        callContestList();
                } else
                    ShowRetryBar(getString(R.string.no_internet_connection));
                break;
            case R.id.txtResults:
                currentList = INT_ContestResultList;
                textContestDetail.setBackgroundResource(R.drawable.button_round_left_white);
                textResults.setBackgroundResource(R.drawable.button_round_right_red);
                textContestDetail.setTextColor(getResources().getColor(R.color.black));
                textResults.setTextColor(getResources().getColor(R.color.white));
                // Clearing the list the contest adapter holds empties the visible rows at once; an
                // empty list is skipped, so no notify is sent before an adapter exists in that
                // case.
                if (contestList != null && !contestList.isEmpty()) {
                    contestList.clear();
                    adapter.notifyDataSetChanged();
                }
                if (Utils.isNetworkAvailable(context)) {
                    // Results are fetched on every click of the tab; nothing is cached between
                    // clicks.
                    callResultList();
                } else
                    ShowRetryBar(getString(R.string.no_internet_connection));
                break;
        }
    }

    /**
     * Loads the contest list and builds a new adapter each time. Rows and tab colours are applied
     * only when the fragment is attached and the contest tab is still selected.
     */
    private void callContestList() {
        // The spinner is skipped when the activity is finishing, since a dialog shown on a
        // finishing window is not useful.
        if (!((Activity) context).isFinishing())
            utils.showProgressbar(context);
        // The token is read from the session on each call, so a token stored after login is picked
        // up without recreating the fragment.
        String token = sessionManager.getStringValue("user_token");
        Call<ContestListResponse> call = healthParametersService.getContestList(token);
        call.enqueue(new Callback<ContestListResponse>() {
            @Override
            public void onResponse(Call<ContestListResponse> call, Response<ContestListResponse> res) {
                // The spinner is hidden before the attach check so it does not stay on screen when
                // the fragment has detached during the call.
                utils.hideProgressbar();
                // A detached fragment cannot resolve resources or start activities, so a late
                // response is dropped after the spinner is hidden.
                if (!isAdded())
                    return;
                if (res.code() == 200) {
                    ContestListResponse response = res.body();
                    if (response != null && response.getStatus() == 1) {
                        // The empty list is replaced at once by the response's own list, which the
                        // new adapter and the click lambda then share.
                        contestList = new ArrayList<>();
                        contestList = response.getData();

                        // The lambda gets the clicked view and the holder's adapter position. It
                        // tells the buttons apart by view id, and any other id, such as the poster
                        // image, matches no case.
                        RecyclerViewClickListener listener = (view, position) -> {
                                ContestListResponse.DataResponse model = contestList.get(position);

                                switch (view.getId()) {
                                    case R.id.button_item_proceed_to_pay:
                                        // The flags arrive as strings and are compared ignoring
                                        // case. An already_taken of "1" only shows an info dialog,
                                        // whatever the other flags say.
                                        if (model.getAlready_taken().equalsIgnoreCase("1")) { // already taken contest
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                            String msg = "You have already participated in this contest. Thank you! Watch out for future contests.";
                                            builder.setMessage(msg)
                                                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            //Do nothing...
                                                        }
                                                    });
                                            AlertDialog dialog = builder.create();
                                            dialog.setCancelable(false);
                                            dialog.show();
                                        } else {
                                            // A contest opens only when action and status are both
                                            // "1". For example, action "1" with status "0" shows
                                            // the scheduled-dates message built from duration_from
                                            // and duration_to.
                                            if (model.getAction().equalsIgnoreCase("1") && model.getStatus().equalsIgnoreCase("1")) {
                                                // An empty_dob of "0" goes on to the eligibility
                                                // check; any other value shows the dialog that
                                                // offers a profile update.
                                                if (model.getEmpty_dob().equalsIgnoreCase("0")) {
                                                    // Only is_eligible "1" logs the participation event
                                                    // and opens the question list; any other value shows
                                                    // the age-limit message.
                                                    if(model.getIs_eligible().equalsIgnoreCase("1")) {
                                                    Bundle bndl = new Bundle();
                                                    bndl.putString("EventAction", "ContestParticipate_Clicked");
                                                    bndl.putString("ContestName", model.getName());
                                                    bndl.putString("ContestID", model.getId());
                                                    bndl.putString("SubscriberId", sessionManager.getStringValue("subscriber_id"));
                                                    bndl.putString("SubscriberName", sessionManager.getStringValue("user_first_name"));
                                                    // The analytics event carries the contest name and
                                                    // id and the subscriber id and first name read from
                                                    // the session.
                                                    MyApplication.mFirebaseAnalytics.logEvent("ContestParticipate", bndl);
                                                    // The question screen receives id, name, type,
                                                    // poster and a date range joined as "from to to".
                                                    Intent iQueList = new Intent(getActivity(), QueList_ContestActivity.class);
                                                    iQueList.putExtra("ContestId", model.getId());
                                                    iQueList.putExtra("ContestName", model.getName());
                                                    iQueList.putExtra("ContestType", model.getContest_type());
                                                    iQueList.putExtra("ContestImage", model.getPoster());
                                                    iQueList.putExtra("ContestDate", model.getDuration_from() + " to " + model.getDuration_to());
                                                    startActivity(iQueList);
                                                   }else{
                                                        String msg = getString(R.string.age_limit_profile);
                                                        showAlertMessage(msg);
                                                    }
                                                } else {
                                                    // no date of birth in the profile yet; offer to update it
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                                    builder.setMessage(getString(R.string.no_dob_profile_contest))
                                                            .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                    // Forwards "DOB" to the host through the interaction
                                                                    // interface; it is dropped if the fragment has
                                                                    // already detached.
                                                                    onButtonPressed("DOB");
                                                                }
                                                            })
                                                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                    //Do nothing...
                                                                }
                                                            });
                                                    AlertDialog dialog = builder.create();
                                                    // Non-cancelable, so only Update or Cancel closes
                                                    // it.
                                                    dialog.setCancelable(false);
                                                    dialog.show();
                                                }
                                            } else {
                                                String msg ="Your contest is scheduled on " + model.getDuration_from() + " to " + model.getDuration_to();

                                                showAlertMessage(msg);
                                            }
                                        }
                                        break;
                                    // Logs a read-rules event and shows the rules dialog with
                                    // "contest" and the contest id as its two arguments.
                                    case  R.id.button_item_read_rules:
                                        Bundle bndl = new Bundle();
                                        bndl.putString("EventAction", "ReadRule_Clicked");
                                        bndl.putString("ContestName", model.getName());
                                        bndl.putString("SubscriberId", sessionManager.getStringValue("subscriber_id"));
                                        bndl.putString("SubscriberName", sessionManager.getStringValue("user_first_name"));
                                        MyApplication.mFirebaseAnalytics.logEvent("Contest", bndl);
                                        String contestId = model.getId();

                                        // The child manager ties the rules dialog to this fragment
                                        // rather than to the activity.
                                        FragmentManager fm = getChildFragmentManager();
                                        signUpDialogFragment = new ReadRulesDialogFragment();
                                        Bundle args = new Bundle();
                                        args.putString("param1", "contest");
                                        args.putString("param2", contestId);
                                        signUpDialogFragment.setArguments(args);
                                        signUpDialogFragment.show(fm, "otp_fragment");
                                        break;
                                }



                        };

                        // The rows and the contest tab colours are shown only while the contest
                        // tab is selected, so a late response leaves the results tab as it is.
                        if (contestList != null && !contestList.isEmpty()) {
                            // The adapter is built whenever the fragment is attached, but it is
                            // bound only while the contest tab is selected. A results tab open
                            // during the call keeps its rows and colours.
                            if (isAdded()) {
                                adapter = new ContestAndExams_ContestAdapter(contestList, listener, getActivity());
                            }
                            if (isAdded() && currentList == INT_ContestList) {
                                textNoListFound.setVisibility(View.GONE);
                                textNoListFound.setText("");

                                textContestDetail.setBackgroundResource(R.drawable.button_round_left_red);
                                textResults.setBackgroundResource(R.drawable.button_round_right_white);
                                textContestDetail.setTextColor(getResources().getColor(R.color.white));
                                textResults.setTextColor(getResources().getColor(R.color.black));
                                imgTrophy.setVisibility(View.GONE);
                                // The recycler keeps whichever layout manager it has; after a
                                // visit to the results tab that is the manager callResultList set.
                                recyclerView_Contest.setAdapter(adapter);
                            }
                        } else {
                            // An empty or null data list shows the no-contest text and toasts the
                            // server message. Joining it with "" prints a null message as the text
                            // null instead of throwing.
                            textNoListFound.setVisibility(View.VISIBLE);
                            textNoListFound.setText(getString(R.string.no_contest_list));

                            Toast.makeText(context, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else if (response != null && response.getStatus() == 2) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(response.getMessage())
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // close the screen and log out
                                        getActivity().finish();
                                        sessionManager.logoutUser();
                                    }
                                });
                        AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.show();
                    } else {
                        // Any other status shows the no-contest text and empties the list the
                        // current adapter holds, so stale rows disappear.
                        if (isAdded()) {
                            textNoListFound.setVisibility(View.VISIBLE);
                            textNoListFound.setText(getString(R.string.no_contest_list));

                            if (contestList != null) {
                                contestList.clear();
                                if (adapter != null)
                                    adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else
                    Toast.makeText(context, "Server Down: " + res.code(), Toast.LENGTH_SHORT).show();
            }

            // Shared by the scheduled-dates and age-limit cases. The click lambda is created
            // inside onResponse, so it can call this member of the same anonymous callback.
            private void showAlertMessage(String msg) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(msg)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //Do nothing...
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.setCancelable(false);
                dialog.show();
            }

            // Covers transport and parsing failures: the toast shows before the spinner is hidden,
            // and the current list is left as it was.
            @Override
            public void onFailure(Call<ContestListResponse> call, Throwable t) {
                Toast.makeText(context, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
                utils.hideProgressbar();
            }
        });
    }


    /**
     * Loads contest results and always binds them when the fragment is attached, because only the
     * results tab starts this call. A status 1 response with an empty list still binds and shows
     * the trophy, with no empty-list text.
     */
    private void callResultList() {
        if (!((Activity) context).isFinishing())
            utils.showProgressbar(context);
        String token = sessionManager.getStringValue("user_token");
        Call<CotestResultResponse> call = healthParametersService.getContestResultsList(token);
        call.enqueue(new Callback<CotestResultResponse>() {
            @Override
            public void onResponse(Call<CotestResultResponse> call, Response<CotestResultResponse> res) {
                utils.hideProgressbar();
                if (!isAdded())
                    return;
                if (res.code() == 200) {
                    CotestResultResponse response = res.body();
                    if (response != null && response.getStatus() == 1) {
                        // The lambda below reads this field at click time, so a later clear from
                        // the contest tab changes what a stale position points at.
                        resulsList = response.getData();
                        RecyclerViewClickListener listener = (view, position) -> {
                            // Only the row's root layout has a click handler in the holder, so
                            // this is the one id that arrives.
                            if (view.getId() == R.id.linLayoutOurCoursesItem) {
                                Bundle bndl = new Bundle();
                                bndl.putString("EventAction", "Result_Clicked");
                                bndl.putString("ContestName", resulsList.get(position).getName());
                                bndl.putString("SubscriberId", sessionManager.getStringValue("subscriber_id"));
                                bndl.putString("SubscriberName", sessionManager.getStringValue("user_first_name"));
                                MyApplication.mFirebaseAnalytics.logEvent("Contest", bndl);

                                // The viewer receives the result name and its PDF link as extras.
                                Intent intent = new Intent(context, PdfViewerActivity.class);
                                intent.putExtra("pdfName", resulsList.get(position).getName());
                                intent.putExtra("pdfLink", resulsList.get(position).getPdfLink());
                                startActivity(intent);

                            }
                        };
                        if (resulsList != null) {
                            // The new manager has default vertical orientation and replaces the
                            // one from onCreateView for as long as the view lives.
                            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                            recyclerView_Contest.setLayoutManager(layoutManager);
                            contestResultAdapter = new ContestResultsAdapter(resulsList, listener);
                            recyclerView_Contest.setAdapter(contestResultAdapter);
                            // The trophy is shown only while results are bound, and the contest
                            // tab hides it again.
                            imgTrophy.setVisibility(View.VISIBLE);
                            textNoListFound.setVisibility(View.GONE);
                            textNoListFound.setText("");
                        } else {
                            textNoListFound.setVisibility(View.VISIBLE);
                            textNoListFound.setText(getString(R.string.no_contest_result_list));
                        }
                    } else if (response != null && response.getStatus() == 2) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(response.getMessage())
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // close the screen and log out
                                        getActivity().finish();
                                        sessionManager.logoutUser();
                                    }
                                });
                        AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.show();
                    } else {
                        // Any status other than 1 or 2 shows the no-results text but keeps any
                        // rows already bound.
                        textNoListFound.setVisibility(View.VISIBLE);
                        textNoListFound.setText(getString(R.string.no_contest_result_list));
                    }
                } else {
                    Toast.makeText(context, "Server down: " + res.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CotestResultResponse> call, Throwable t) {
                Toast.makeText(context, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
                utils.hideProgressbar();
            }
        });
    }

    /**
     * An empty message is replaced by a fallback text. The indefinite snackbar sits on the
     * activity's content view until Retry, which reloads the contest list whichever tab is
     * selected, or shows the bar again when there is still no network.
     */
    private void ShowRetryBar(String message) {
        if (message.isEmpty()) {
            message = "Unable to load MainModel.";
        }

        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Utils.isNetworkAvailable(context)) {
                            if (isAdded())
                                callContestList();
                        } else
                            ShowRetryBar(getString(R.string.no_internet_connection));
                    }
                });
        snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        snackbar.show();
    }

    /**
     * Passes the string to the host while attached; after onDetach mListener is null, so the call
     * does nothing.
     */
    public void onButtonPressed(String uri) {
        if (mListener != null) {
            mListener.onContestAndExams_ContestFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host reference stops onButtonPressed from calling into an activity this
        // fragment no longer belongs to.
        mListener = null;
    }

    /**
     * The host receives short strings through this method; in this code the only one sent is
     * "DOB".
     */
    public interface OnContestAndExams_ContestFragmentInteractionListener {
        void onContestAndExams_ContestFragmentInteraction(String uri);
    }


    /**
     * Binds contest rows from the list it is given. It keeps that list reference, so the fragment
     * can clear the list and call notifyDataSetChanged to empty the rows.
     */
    public static class ContestAndExams_ContestAdapter extends RecyclerView.Adapter<ContestAndExams_ContestAdapter.OurClassViewHolder> {

        private List<ContestListResponse.DataResponse> mDataset;
        private RecyclerViewClickListener mListener;
        private Context ctx;

        public ContestAndExams_ContestAdapter(List<ContestListResponse.DataResponse> Dataset, RecyclerViewClickListener Listener, Context ctx) {
            mDataset = Dataset;
            mListener = Listener;
            this.ctx = ctx;
        }

        @Override
        public OurClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_item_exams, parent, false);
            return new OurClassViewHolder(view, mListener);
        }

        @Override
        public void onBindViewHolder(OurClassViewHolder holder, int position) {
            // Formatting with "%s" turns a null name into the text null instead of throwing.
            final StringBuilder name = new StringBuilder().append(String.format("%s", mDataset.get(position).getName()));

            holder.mTextView_Name.setText(name);
            // The duration line reads like "from to to", matching the date extra sent to the
            // question screen.
            holder.mTextView_Duration.setText(String.format("%s to %s", mDataset.get(position).getDuration_from(), mDataset.get(position).getDuration_to()));
            holder.mTextView_Duration.setBackgroundResource(R.color.blackTransparent);
            holder.btnProccedToPay.setText("Participate Now ");
            // Any failed poster load falls back to the black logo; the error drawable is set again
            // together with each transform.
            RequestOptions requestOptions = new RequestOptions().error(R.drawable.ic_logo_black);
            String url = mDataset.get(position).getPoster();

            // smaller corner radius on the devices whose size resource is 10 or 7
            if (ctx.getResources().getInteger(R.integer.size) == 10 || ctx.getResources().getInteger(R.integer.size) == 7) {
                requestOptions = requestOptions.transforms(new RoundedCorners(40)).error(R.drawable.ic_logo_black);
            } else {
                requestOptions = requestOptions.transforms(new RoundedCorners(60)).error(R.drawable.ic_logo_black);
            }
            // Glide ties the load to the image view's context and cancels earlier loads into the
            // same recycled view.
            Glide.with(holder.mImageView.getContext())
                    .load(url)
                    .apply(requestOptions)
                    .into(holder.mImageView);


        }

        @Override
        public int getItemCount() {
            // Reads the live list, so a clear from the fragment reports zero rows after
            // notifyDataSetChanged.
            return mDataset.size();
        }

        /**
         * Image, rules and pay views all forward the clicked view and the holder's adapter
         * position to the shared listener, which decides by view id.
         */
        public static class OurClassViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView mTextView_Name,mTextView_Duration;
            ImageView mImageView;
            Button btnRules;
            Button btnProccedToPay;

            private RecyclerViewClickListener mListener;

            public OurClassViewHolder(View v, RecyclerViewClickListener listener) {
                super(v);

                mListener = listener;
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
            public void onClick(View v) {
                // getAdapterPosition gives the current position, so a recycled holder reports the
                // row it shows now.
                mListener.onClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Binds result rows and gives each row one of four colour sets by position, computed once in
     * the constructor.
     */
    public static class ContestResultsAdapter extends RecyclerView.Adapter<ContestResultsAdapter.OurClassViewHolder> {

        /**
         * The three arrays are parallel: index 0 to 3 picks a body colour, a darker border colour
         * and a circle drawable.
         */
        static int[] bgColor = new int[]{R.color.colorOurCourseRed, R.color.colorOurCourseBlue, R.color.colorOurCourseYellow, R.color.colorOurCourseGreen};
        static int[] bgColorBorder = new int[]{R.color.colorOurCourseRedDark, R.color.colorOurCourseBlueDark, R.color.colorOurCourseYellowDark, R.color.colorOurCourseGreenDark};
        static int[] bgDrawables = new int[]{R.drawable.bg_button_circle_blue, R.drawable.bg_button_circle_green, R.drawable.bg_button_circle_yellow, R.drawable.bg_button_circle_blue};

        private List<CotestResultResponse.Data> mDataset;
        private RecyclerViewClickListener mListener;
        /**
         * Static, so each new adapter's constructor replaces the one array that every instance
         * reads.
         */
        static int[] mDrawables;
        private int[] mDataColor;
        private int[] mDataColorBorder;

        public ContestResultsAdapter(List<CotestResultResponse.Data> myDataset, RecyclerViewClickListener Listener) {
            mDataset = myDataset;
            mListener = Listener;
            // The arrays are sized to the list at construction, and the list must be non-null
            // here; rows added later would index past their end.
            mDataColor = new int[myDataset.size()];
            mDataColorBorder = new int[myDataset.size()];
            mDrawables = new int[myDataset.size()];
            // cycle through the four colour sets
            int i = 0;
            // i wraps back to 0 after 3. For six rows the sets used are 0, 1, 2, 3, 0, 1, so rows
            // 4 and 5 repeat red and blue.
            for (int j = 0; j < myDataset.size(); j++) {
                if (i == 4) {
                    i = 0;
                }
                mDataColor[j] = bgColor[i];
                mDataColorBorder[j] = bgColorBorder[i];
                mDrawables[j] = bgDrawables[i];

                i++;
            }
        }

        @Override
        public OurClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_item_contest_results, parent, false);
            return new OurClassViewHolder(view, mListener);
        }


        @Override
        public void onBindViewHolder(ContestResultsAdapter.OurClassViewHolder holder, int position) {

            // The second text view shows the result date.
            holder.mTextView_Name.setText(mDataset.get(position).getName());
            holder.mTextView_Desc.setText(mDataset.get(position).getResultDate());

            RequestOptions requestOptions = new RequestOptions();
            requestOptions = requestOptions.error(R.drawable.ic_logo_black);

            // Every row loads the same trophy drawable; the error logo covers a failed decode.
            Glide.with(holder.mImageView.getContext())
                    .load(R.drawable.ic_result_trophy)
                    .apply(requestOptions)
                    .into(holder.mImageView);
            // The row background must be a LayerDrawable with the drawableMainBody and
            // drawableBottomBorder layers, or the casts fail. The two layers are recoloured in
            // place for each bind.
            LayerDrawable bgDrawable = (LayerDrawable) holder.linearLayoutRoot.getBackground();
            GradientDrawable shape = (GradientDrawable) bgDrawable.findDrawableByLayerId(R.id.drawableMainBody);
            shape.setColor(ContextCompat.getColor(holder.linearLayoutRoot.getContext(), mDataColor[position]));

            shape = (GradientDrawable) bgDrawable.findDrawableByLayerId(R.id.drawableBottomBorder);
            shape.setColor(ContextCompat.getColor(holder.linearLayoutRoot.getContext(), mDataColorBorder[position]));

            // The circle behind the trophy comes from the same index as the colours, so one row's
            // three pieces always match.
            holder.mImageView.setBackground(ContextCompat.getDrawable(holder.mImageView.getContext(), mDrawables[position]));


        }

        @Override
        public int getItemCount() {
            return mDataset.size();
        }

        /**
         * Only the root layout is clickable, matching the single id the results lambda checks.
         */
        public static class OurClassViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView mTextView_Name;
            TextView mTextView_Desc;
            ImageView mImageView;
            LinearLayout linearLayoutRoot;

            private RecyclerViewClickListener mListener;


            public OurClassViewHolder(View v, RecyclerViewClickListener listener) {
                super(v);

                mListener = listener;
                linearLayoutRoot = v.findViewById(R.id.linLayoutOurCoursesItem);
                mTextView_Name = v.findViewById(R.id.textView_result_Name);
                mTextView_Desc = v.findViewById(R.id.textView_result_Date);
                mImageView = v.findViewById(R.id.imageView_result_image);
                linearLayoutRoot.setOnClickListener(this);


            }

            @Override
            public void onClick(View v) {
                // Reports the live adapter position, which the lambda uses to index resulsList.
                mListener.onClick(v, getAdapterPosition());
            }
        }
    }
}
