/*
 * Loads the list of upgrade options for one course and hands the option the user picks over to
 * plan selection. onAttach saves the host context, and onCreate uses it to build the API client,
 * session and helper and to read the course id. Loading runs through loadUpgrades, which is
 * reached from onViewCreated, from becoming visible while resumed, or from the Retry action.
 * callCourseExplore posts the course id with the saved user token, and its callback swaps in both
 * the list and the adapter. A click reads the current list and writes upgrade state into the
 * session before it starts the next activity.
 */
package com.renvovik.pratibha.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.SelectAlaCarteMaster.Activity.SelectACarteActivity;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.response.ExploreResponse;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.gallery.ExplorerCoursesAdapter;
import com.renvovik.pratibha.interfaces.RecyclerViewClickListener;
import com.renvovik.pratibha.util.Utils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The subscribed course's "Upgrade" tab. It lists the upgrade options the signed-in user has in the
 * course passed as arg1, each carrying the plan the user holds now. Choosing one stores that plan
 * as the old plan in the session, turns on upgrade mode and opens plan selection, which then
 * offers only the allowed upgrades and dims the topics already bought.
 */
public class MainCourseUpgradeFragment extends RootFragment {
    private static final String ARG_PARAM1 = "arg1";
    private static final String ARG_PARAM2 = "arg2";

    /**
     * The only argument read back; the second argument is stored by newInstance but never read.
     */
    private String mCourseId;
    /**
     * Set in onAttach only after the listener check passes.
     */
    private Context context;
    private OnMainCourseExploreFragmentInteractionListener mListener;
    private SessionManager sessionManager;
    private WebApis mWebApis;
    private Utils utils;
    private RecyclerView recyclerView_Upgrade;
    private TextView txtNoUpgrade;
    /**
     * Replaced with the server list on each successful load; click handling reads whatever list is
     * current.
     */
    private List<ExploreResponse.Data> upgradeList;

    public MainCourseUpgradeFragment() {
        // Required empty public constructor
    }

    public static MainCourseUpgradeFragment newInstance(String param1, String param2) {
        MainCourseUpgradeFragment fragment = new MainCourseUpgradeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, or attaching throws.
        if (context instanceof OnMainCourseExploreFragmentInteractionListener) {
            mListener = (OnMainCourseExploreFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnMainCourseExploreFragmentInteractionListener");
        }
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCourseId = getArguments().getString(ARG_PARAM1);
        }
        // Relies on the context set in onAttach, which runs before onCreate.
        mWebApis = Client.getClient(context).create(WebApis.class);
        sessionManager = new SessionManager(context);
        utils = new Utils();
        upgradeList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_course_upgrade, container, false);
        recyclerView_Upgrade = view.findViewById(R.id.recycler_course_upgrade);
        txtNoUpgrade = view.findViewById(R.id.txt_no_upgrade);
        recyclerView_Upgrade.setLayoutManager(new LinearLayoutManager(context));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A page already visible loads here; one swiped to later loads in setUserVisibleHint.
        if (getUserVisibleHint()) {
            loadUpgrades();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible again while resumed, the list is reloaded.
        if (isVisibleToUser && isResumed()) {
            loadUpgrades();
        }
    }

    /**
     * The single entry point for the first load, the load on becoming visible, and Retry.
     */
    private void loadUpgrades() {
        if (Utils.isNetworkAvailable(context)) {
            callCourseExplore();
        } else {
            ShowRetryBar(getString(R.string.no_internet_connection));
        }
    }

    private void ShowRetryBar(String message) {
        // The snackbar stays until it is dismissed. Retry runs the load again, so if the device is
        // still offline the bar simply appears again.
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadUpgrades();
                    }
                });
        snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        snackbar.show();
    }

    private void callCourseExplore() {
        if (!((Activity) context).isFinishing()) {
            utils.showProgressbar(context);
        }
        // The request body is the JSON text {"course_id": <id>}, produced by the object's
        // toString.
        JsonObject gsonObject = new JsonObject();
        gsonObject.addProperty("course_id", mCourseId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), gsonObject + "");
        // The saved user token is sent with the request; the server decides whether it is still
        // valid.
        String token = sessionManager.getStringValue("user_token");

        mWebApis.getCourseExplore(token, requestBody).enqueue(new Callback<ExploreResponse>() {
            @Override
            public void onResponse(Call<ExploreResponse> call, Response<ExploreResponse> response) {
                // Hiding the progress bar first means every response path clears it, including the
                // early return below.
                utils.hideProgressbar();
                // Any code other than 200, for example 404, stops here with "Server down: 404".
                if (response.code() != 200) {
                    Toast.makeText(context, "Server down: " + response.code(), Toast.LENGTH_SHORT).show();
                    return;
                }
                ExploreResponse exploreResponse = response.body();
                if (exploreResponse == null) {
                    Toast.makeText(context, "Data not found", Toast.LENGTH_SHORT).show();
                } else if (exploreResponse.getStatus() == 1) {
                    upgradeList = exploreResponse.getData();
                    RecyclerViewClickListener listener = new RecyclerViewClickListener() {
                        @Override
                        public void onClick(View v, int position) {
                            // The position indexes upgradeList, which is the same list handed to
                            // the adapter on the next line.
                            openUpgrade(upgradeList.get(position));
                        }
                    };
                    recyclerView_Upgrade.setAdapter(new ExplorerCoursesAdapter(context, upgradeList, listener));
                    // The "no upgrade" text shows only when the server returned an empty list;
                    // otherwise it is hidden.
                    txtNoUpgrade.setVisibility(upgradeList.isEmpty() ? View.VISIBLE : View.GONE);
                } else if (exploreResponse.getStatus() == 2) {
                    // If the fragment has already left its activity, no dialog is built.
                    if (getActivity() == null) return;
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(exploreResponse.getMessage())
                            .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Finishes the activity and then signs the user out.
                                    getActivity().finish();
                                    sessionManager.logoutUser();
                                }
                            });
                    AlertDialog alert = builder.create();
                    // Not cancelable, so the user can only close the dialog with OK, which signs
                    // them out.
                    alert.setCancelable(false);
                    alert.show();
                } else {
                    // Any other status only shows the server's message; a null message appears as
                    // "null".
                    Toast.makeText(context, "" + exploreResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ExploreResponse> call, Throwable t) {
                // On a network or parsing failure the progress bar is hidden and a generic message
                // is shown.
                utils.hideProgressbar();
                Toast.makeText(context, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The plan held now goes into the session as the old plan, under the keys the plan and payment
     * screens read, and the topics it already covers go along as the TopicsList extra.
     */
    private void openUpgrade(ExploreResponse.Data item) {
        // Turns upgrade mode on, while the Enhance tab's "Enroll now" turns it off. Plan selection
        // reads this flag to choose which offers to show.
        sessionManager.setBooleanValue("upgrade_plan", true);
        sessionManager.setStringValue("old_plan_id", item.getOldPlanId());
        sessionManager.setStringValue("old_plan_type", item.getOldPlanType());
        sessionManager.setStringValue("old_plan_issupervalue", item.getOldPlanIssupervalue());

        // Topics are copied into a new ArrayList, so a null topic list arrives as an empty extra
        // rather than a missing one.
        ArrayList<String> topicsList = new ArrayList<>();
        if (item.getTopics() != null) {
            topicsList.addAll(item.getTopics());
        }
        Intent intent = new Intent(context, SelectACarteActivity.class);
        intent.putExtra("CourseId", item.getCourseId());
        intent.putExtra("CourseName", item.getCourseName());
        intent.putExtra("TopicsList", topicsList);
        startActivity(intent);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach the listener is cleared; this fragment holds it but never calls it.
        mListener = null;
    }

    /**
     * The callback takes a Uri.
     */
    public interface OnMainCourseExploreFragmentInteractionListener {
        void onMainCourseExploreFragmentInteraction(Uri uri);
    }
}
