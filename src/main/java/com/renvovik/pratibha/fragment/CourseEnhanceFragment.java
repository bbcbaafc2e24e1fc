/*
 * Shows one informational tab inside a course screen and loads its content from the server over
 * Retrofit. onAttach saves the host as both the listener and the context, and onCreate builds the
 * API client, helper and session from that context. Loading starts from whichever runs second:
 * onViewCreated, or setUserVisibleHint with the fragment already resumed. The response callback
 * fills the title and the list and reports every other outcome itself. The buttons either start
 * plan selection with a plain enrolment flag or hand control back to the host through the
 * listener.
 */
package com.renvovik.pratibha.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.JwPlayer.MyApplication;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.SelectAlaCarteMaster.Activity.SelectACarteActivity;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.response.EnhanceResponse;
import com.renvovik.pratibha.api.response.ExpressResponse;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.interfaces.RecyclerViewClickListener;
import com.renvovik.pratibha.util.EqualSpacingItemDecoration;
import com.renvovik.pratibha.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The sample course's "Enhance" tab: the Enhance header and items from the server, loaded each time
 * the tab becomes visible, with "Enroll now" and "Watch sample". arg1 is the course id and arg2
 * the course name, both passed on to plan selection.
 */
public class CourseEnhanceFragment extends RootFragment implements View.OnClickListener {
    /**
     * Argument key for the course id, forwarded to plan selection as "CourseId".
     */
    private static final String ARG_PARAM1 = "arg1";
    /**
     * Argument key for the course name, used in the analytics event and the "CourseName" extra.
     */
    private static final String ARG_PARAM2 = "arg2";
    private String mParam1;
    private String mParam2;
    RecyclerView recyclerView_Enhance;
    Button buttonNext, buttonWatch;
    TextView txtTitle;
    private OnCourseEnhanceFragmentInteractionListener mListener;
    /**
     * Set in onAttach only after the listener check passes; onCreate and every later step depend
     * on it.
     */
    private Context context;
    private SessionManager sessionManager;
    /**
     * Starts empty in onCreate and is replaced by the server list on each successful load.
     */
    private List<ExpressResponse.DataResponse> enhanceList;
    private WebApis mWebApis;
    private Utils utils;

    public CourseEnhanceFragment() {
        // Required empty public constructor
    }

    /**
     * The factory stores both values in the arguments so onCreate can read them back.
     */
    public static CourseEnhanceFragment newInstance(String param1, String param2) {
        CourseEnhanceFragment fragment = new CourseEnhanceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; otherwise attaching throws, and the context is
        // never stored.
        if (context instanceof OnCourseEnhanceFragmentInteractionListener) {
            mListener = (OnCourseEnhanceFragmentInteractionListener) context;
            this.context = context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnCourseEnhanceFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // onCreate runs after onAttach, so context is already set when the client and session are
        // built here.
        mWebApis = Client.getClient(context).create(WebApis.class);
        utils = new Utils();
        enhanceList = new ArrayList<>();
        sessionManager = new SessionManager(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_enhance, container, false);
        txtTitle = view.findViewById(R.id.label_CourseEnhance);
        recyclerView_Enhance = view.findViewById(R.id.recycler_course_enhance);
        buttonNext = view.findViewById(R.id.btn_CourseEnhance_EnrollNow);
        buttonWatch = view.findViewById(R.id.btn_CourseEnhance_WatchSample);
        buttonNext.setOnClickListener(this);
        buttonWatch.setOnClickListener(this);
        // The items are laid out as a single vertical list.
        recyclerView_Enhance.setLayoutManager(new LinearLayoutManager(context));
        recyclerView_Enhance.addItemDecoration(new EqualSpacingItemDecoration(26, 1));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Same size buckets as the Express tab; any other value keeps the layout's sizes.
        if (getResources().getInteger(R.integer.size) == 10) {
            txtTitle.setTextSize(24);
            buttonNext.setTextSize(22);
            buttonWatch.setTextSize(22);
        } else if (getResources().getInteger(R.integer.size) == 7) {
            txtTitle.setTextSize(16);
            buttonNext.setTextSize(18);
            buttonWatch.setTextSize(16);
        }
        // A tab already visible loads here; one that becomes visible later loads in
        // setUserVisibleHint.
        if (getUserVisibleHint()) {
            if (Utils.isNetworkAvailable(context)) {
                callEnhanceList();
            } else {
                ShowRetryBar(getString(R.string.no_internet_connection));
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isResumed keeps this path from loading before the view exists; onViewCreated covers that
        // case. A load runs every time the tab becomes visible again, so switching back to it
        // refetches the data.
        if (isVisibleToUser && isResumed()) {
            if (Utils.isNetworkAvailable(context)) {
                callEnhanceList();
            } else {
                ShowRetryBar(getString(R.string.no_internet_connection));
            }
        }
    }

    /**
     * Shows a short snackbar with no action. An empty message is replaced by the default text.
     */
    private void ShowRetryBar(String string) {
        if (string.isEmpty()) {
            string = "Unable to load data.";
        }
        // Needs the fragment attached to an activity, because the snackbar is anchored to the
        // activity's content view.
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), string, Snackbar.LENGTH_SHORT);
        snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        snackbar.show();
    }

    private void callEnhanceList() {
        // The cast requires the host to be an Activity. No progress bar is shown while that
        // activity is finishing.
        if (!((Activity) context).isFinishing()) utils.showProgressbar(context);

        mWebApis.getEnhanceList().enqueue(new Callback<EnhanceResponse>() {
            @Override
            public void onResponse(Call<EnhanceResponse> call, Response<EnhanceResponse> response) {
                // The progress bar is hidden before any branch runs, so every outcome of a
                // response clears it.
                utils.hideProgressbar();
                // Only HTTP 200 is parsed. Any other code, for example 500, shows "Server down:
                // 500".
                if (response.code() == 200) {
                    EnhanceResponse enhanceResponse = response.body();
                    if (enhanceResponse == null) {
                        // A 200 response with an empty body still counts as no data.
                        Toast.makeText(context, "Data not found", Toast.LENGTH_SHORT).show();
                    } else if (enhanceResponse.getStatus() == 1) {
                        // With no header, the title keeps its text from the layout.
                        if (enhanceResponse.getEnhanceheader() != null) {
                            txtTitle.setText(enhanceResponse.getEnhanceheader().getContent());
                        }
                        if (enhanceResponse.getData() != null) {
                            // When the server sends no items, the list from the previous load, or
                            // the empty list from onCreate, is shown again.
                            enhanceList = enhanceResponse.getData();
                        }
                        // The items only inform; a tap on one does nothing.
                        RecyclerViewClickListener listener = new RecyclerViewClickListener() {
                            @Override
                            public void onClick(View view, int position) {
                            }
                        };
                        // Each load sets a fresh adapter; the adapter class is taken from the
                        // Express tab.
                        recyclerView_Enhance.setAdapter(new CourseExpressFragment.CourseEnhanceAdapter(enhanceList, listener));
                        // Nested scrolling is turned off for the list.
                        recyclerView_Enhance.setNestedScrollingEnabled(false);
                    } else if (enhanceResponse.getStatus() == 2) {
                        // The response can arrive after the fragment has left its activity; in
                        // that case no dialog is built.
                        if (getActivity() == null) return;
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(enhanceResponse.getMessage())
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // The activity is finished first, and then the stored
                                        // session is cleared through logoutUser.
                                        getActivity().finish();
                                        sessionManager.logoutUser();
                                    }
                                });
                        AlertDialog dialog = builder.create();
                        // Not cancelable, so back or an outside tap cannot dismiss the dialog and
                        // skip the sign-out.
                        dialog.setCancelable(false);
                        dialog.show();
                    } else {
                        // Any other status only shows the server's message. Concatenating with ""
                        // turns a null message into the text "null" instead of failing.
                        Toast.makeText(context, "" + enhanceResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Server down: " + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<EnhanceResponse> call, Throwable t) {
                // A network or parsing failure shows a generic message and also clears the
                // progress bar.
                Toast.makeText(context, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
                utils.hideProgressbar();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Buttons are told apart by view id, because both share this fragment as their click
        // listener.
        if (id == R.id.btn_CourseEnhance_EnrollNow) {
            Bundle bundle = new Bundle();
            // Logs an "Enhance" event carrying the action name and the course name.
            bundle.putString("EventAction", "EnrolNow_Clicked");
            bundle.putString("CourseName", mParam2);
            MyApplication.mFirebaseAnalytics.logEvent("Enhance", bundle);

            Intent intent = new Intent(getActivity(), SelectACarteActivity.class);
            // Plan selection receives the course id and name that came from this fragment's
            // arguments.
            intent.putExtra("CourseId", mParam1);
            intent.putExtra("CourseName", mParam2);
            // A plain enrolment, not an upgrade.
            sessionManager.setBooleanValue("upgrade_plan", false);
            startActivity(intent);
        } else if (id == R.id.btn_CourseEnhance_WatchSample) {
            // The host goes back to the sample videos tab.
            onButtonPressed("");
        }
    }

    /**
     * After onDetach the listener is null, so a press from that point on does nothing.
     */
    public void onButtonPressed(String str) {
        if (mListener != null) {
            mListener.onCourseEnhanceFragmentInteraction(str);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * The host receives a string; this fragment always sends an empty one.
     */
    public interface OnCourseEnhanceFragmentInteractionListener {
        void onCourseEnhanceFragmentInteraction(String uri);
    }
}
