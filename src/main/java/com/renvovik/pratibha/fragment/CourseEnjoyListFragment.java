/*
 * Shows one course's topics as a two-column grid of videos. It fetches the topic listing for a
 * course id from the web API and flattens each topic into a full-width header row, its video rows
 * and a full-width footer row, then scrolls to a preselected video id. The hosting activity pushes
 * search text in through passSearchData, which reloads the list filtered by tags, and
 * passSearchDataCancled reloads the full list. Tapping an item either forwards to the host's
 * listener or opens the enrolment dialog, and the enrol button opens plan selection. With no
 * network, a Snackbar offers a retry.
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
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.renvovik.pratibha.JwPlayer.MyApplication;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.SelectAlaCarteMaster.Activity.SelectACarteActivity;
import com.renvovik.pratibha.activity.CourseSamplesActivity;
import com.renvovik.pratibha.adapter.CoursesEnjoyTopicList_Grid_Adapter;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.response.EnjoyTopicResponse;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.dialogs.EnrolNowAlertDialogFragment;
import com.renvovik.pratibha.interfaces.SearchDataCommunicator;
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

public class CourseEnjoyListFragment extends RootFragment implements CoursesEnjoyTopicList_Grid_Adapter.EnjoyTopicListTrial, SearchDataCommunicator{

    private static final String ARG_PARAM1 = "arg1";
    private static final String ARG_PARAM2 = "arg2";
    private static final String ARG_PARAM3 = "arg3";
    private static final String ARG_PARAM4 = "arg4";
    /**
     * Course id: sent as "courseId" in each request and passed to the plan screen and the
     * enrolment dialog.
     */
    private String mParam1;
    /**
     * Course name, used for analytics events and passed on to the plan screen and the enrolment
     * dialog.
     */
    private String mParam2;
    /**
     * Id of the video to scroll to after a load; cleared when a search is cancelled while online.
     */
    private String mParam3;
    private boolean mParam4;
    private Context context;
    private Utils utils;
    private WebApis healthParametersService;
    private OnCourseEnjoyListFragmentInteractionListener mListener;
    private SessionManager sessionManager;
    RecyclerView my_recycler_view;
    /**
     * Topics from the last response with status "1"; replaced on every successful load.
     */
    List<EnjoyTopicResponse.DataResponse> allSampleData;
    Button buttonNext;

    CoursesEnjoyTopicList_Grid_Adapter adapter;
    private GridLayoutManager mLayoutManager;
    /**
     * Flattened adapter rows: a header (type 1), the videos (type 2) and a footer (type 3) per
     * topic, with header and footer rows using id "-1".
     */
    ArrayList<EnjoyTopicResponse.DataResponse.VideoResponse> videoList;
    private EnrolNowAlertDialogFragment dialogFragment;

    /**
     * Stores the four values as fragment arguments, so onCreate can read them back even after the
     * system recreates the fragment.
     */
    public static CourseEnjoyListFragment newInstance(String param1, String param2, String param3, boolean param4) {
        CourseEnjoyListFragment fragment = new CourseEnjoyListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putBoolean(ARG_PARAM4, param4);
        fragment.setArguments(args);
        return fragment;
    }

    public CourseEnjoyListFragment() {
        // Required empty public constructor
    }

    /**
     * The host must implement the listener interface or a RuntimeException is thrown. It is also
     * cast to CourseSamplesActivity, so any other host fails with a ClassCastException.
     * Registering this fragment as the activity's searchDataCommunicator is what lets the
     * activity's search box reach passSearchData.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnCourseEnjoyListFragmentInteractionListener) {
            mListener = (OnCourseEnjoyListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnCourseEnjoyListFragmentInteractionListener");
        }
        this.context = context;
        ((CourseSamplesActivity)context).searchDataCommunicator = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
            mParam4 = getArguments().getBoolean(ARG_PARAM4);
        }
        // Relies on the context saved in onAttach, which the fragment lifecycle always runs before
        // onCreate.
        healthParametersService = Client.getClient(context).create(WebApis.class);
        sessionManager = new SessionManager(context);
        utils = new Utils();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_course_enjoy_list, container, false);
        my_recycler_view = view.findViewById(R.id.recycler_enjoy_list);
        buttonNext = view.findViewById(R.id.btn_CourseEnjoyList_EnrollNow);
        my_recycler_view.setHasFixedSize(true);
        // Two columns, matching the span sizes returned below.
        mLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        // Headers (1) and footers (3) span the full width, videos (2) take one column
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The adapter field is only assigned in the response callback; the grid asks for
                // span sizes only while an adapter is attached. For example, rows header, video,
                // video, footer lay out as one full row, two videos side by side, then one full
                // row.
                switch (adapter.getItemViewType(position)) {
                    case 1:
                        return 2;
                    case 2:
                        return 1;
                    case 3:
                        return 2;
                }
                // Any other view type takes a single column.
                return 1;
            }
        });
        my_recycler_view.setLayoutManager(mLayoutManager);

        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                String courseName = mParam2;
                bundle.putString("EventAction", "EnrolNow_Clicked");
                bundle.putString("CourseName", courseName);
                MyApplication.mFirebaseAnalytics.logEvent("EnjoyList", bundle);
                selectPlanActivity();

            }
        });

        // The button text size changes only when the size resource equals one of these two values;
        // otherwise the layout's own size is kept.
        if (getResources().getInteger(R.integer.size) == 10) {
            buttonNext.setTextSize(24);
        } else if (getResources().getInteger(R.integer.size) == 7) {
            buttonNext.setTextSize(18);
        }

        return view;
    }

    /**
     * Clears the "upgrade_plan" session flag before launching plan selection with the course id
     * and name.
     */
    private void selectPlanActivity() {

        Intent intent = new Intent(getActivity(), SelectACarteActivity.class);
        intent.putExtra("CourseId", mParam1);
        intent.putExtra("CourseName", mParam2);

        sessionManager.setBooleanValue("upgrade_plan", false);
        startActivity(intent);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first load sends no search tags, so the whole course listing is requested.
        if (Utils.isNetworkAvailable(context)) {
            callTopicListings("");
        } else {
            ShowRetryBar(getString(R.string.no_internet_connection), "");
        }

    }

    /**
     * Builds a JSON body with the course id. Only a non-empty searchData adds "tags" and a "start"
     * of 0, so an empty string requests the full listing. The progress bar shown here is hidden in
     * both onResponse and onFailure.
     */
    private void callTopicListings(String searchData) {

        // Skips the progress bar while the activity is finishing; the context is assumed to be an
        // Activity.
        if(!((Activity)context).isFinishing()) utils.showProgressbar(context);


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("courseId", mParam1);
            if (!searchData.isEmpty()) {
                jsonObject.put("tags", searchData);
                jsonObject.put("start", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // String concatenation calls JSONObject.toString, so the body is the serialized JSON text.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject + "");

        healthParametersService.getTopicsListing(requestBody).enqueue(new Callback<EnjoyTopicResponse>() {
            @Override
            public void onResponse(Call<EnjoyTopicResponse> call, Response<EnjoyTopicResponse> response) {

                utils.hideProgressbar();

                // Only HTTP 200 is handled as a result; any other code is shown to the user in a
                // toast.
                if (response.code() == 200) {

                    EnjoyTopicResponse enjoyTopicResponse = response.body();

                    if (enjoyTopicResponse != null) {

                        // Status "1" rebuilds the grid. Status "2" shows a dialog that closes the
                        // activity and logs the user out. Any other status toasts the server's
                        // message.
                        if(enjoyTopicResponse.getStatus().equalsIgnoreCase("1")){

                            allSampleData = enjoyTopicResponse.getData();
                            videoList = new ArrayList<>();
                            // Detaches the old adapter before the rows are rebuilt.
                            my_recycler_view.setAdapter(null);

                            // Flatten topics into header, videos and footer rows
                            for (int i = 0; i < allSampleData.size(); i++) {

                                EnjoyTopicResponse.DataResponse.VideoResponse videoResponse0 = new EnjoyTopicResponse.DataResponse.VideoResponse();
                                // The empty name is overwritten by the topic title on the next
                                // line but one.
                                videoResponse0.setName("");
                                videoResponse0.setId("-1");
                                videoResponse0.setViewType(1);
                                videoResponse0.setName(allSampleData.get(i).getTitle());
                                videoList.add(videoResponse0);

                                // Calls size() on each topic's video list, so the response must
                                // never leave it null.
                                for (int j = 0; j < allSampleData.get(i).getVideo().size(); j++) {
                                    EnjoyTopicResponse.DataResponse.VideoResponse videoResponse = allSampleData.get(i).getVideo().get(j);
                                    // Tags the response's own video objects as type 2 rather than
                                    // copies.
                                    videoResponse.setViewType(2);
                                    videoList.add(videoResponse);

                                }

                                EnjoyTopicResponse.DataResponse.VideoResponse videoResponse2 = new EnjoyTopicResponse.DataResponse.VideoResponse();
                                videoResponse2.setName("");
                                videoResponse2.setId("-1");
                                videoResponse2.setViewType(3);
                                videoList.add(videoResponse2);
                            }

                            adapter = new CoursesEnjoyTopicList_Grid_Adapter(context, videoList, CourseEnjoyListFragment.this);
                            my_recycler_view.setAdapter(adapter);

                            // Defaults to the first row. If mParam3 is null or matches no id,
                            // equalsIgnoreCase returns false for every row and the grid stays at
                            // position 0.
                            int pos = 0;

                            for (int i = 0; i < videoList.size(); i++) {
                                if(videoList.get(i).getId().equalsIgnoreCase(mParam3)){
                                    pos = i;
                                    break;
                                }
                            }
                            my_recycler_view.scrollToPosition(pos);

                        } else if(enjoyTopicResponse.getStatus().equalsIgnoreCase("2")) {
                            final Activity activity = getActivity();
                            // The response can arrive after the fragment is detached. The dialog
                            // is then skipped; the progress bar was already hidden above.
                            if (activity == null) return;
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setMessage(enjoyTopicResponse.getMessage())
                                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id)
                                        {
                                            activity.finish();
                                            sessionManager.logoutUser();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            // Not cancelable, so the user can only leave through OK, which
                            // finishes the activity and logs out.
                            alert.setCancelable(false);
                            alert.show();
                        } else {
                            if(enjoyTopicResponse != null)
                                Toast.makeText(context, "" +enjoyTopicResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(context, "Data not found", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(context, "Data not found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Server down: " + response.code(), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<EnjoyTopicResponse> call, Throwable t) {

                // Retrofit calls this for transport failures and for responses that cannot be
                // converted, not for non-200 codes.
                Toast.makeText(context, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();

                utils.hideProgressbar();

            }

        });
    }

    /**
     * The first parameter is the message to show, with an empty string falling back to the default
     * text. The second is the search text reused by Retry. Each retry re-checks the network and,
     * if still offline, shows a new bar with the same search text. Must run while attached,
     * because it looks up the activity's content view.
     */
    private void ShowRetryBar(String searchData, final String examName){
        String text = "Unable to load MainModel.";
        if(!searchData.isEmpty()){
            text = searchData;
        }
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), text, Snackbar.LENGTH_SHORT)
                .setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(Utils.isNetworkAvailable(context)){
                            callTopicListings(examName);
                        } else {
                            ShowRetryBar(getString(R.string.no_internet_connection), examName);
                        }
                    }
                });
        snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        snackbar.show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, onButtonPressed has no listener and does nothing.
        mListener = null;
    }

    /**
     * Logs an analytics event for every tap. An empty title is forwarded to the host listener. Any
     * other title opens the enrolment dialog, passing it the course id and name in the child
     * fragment manager.
     */
    @Override
    public void onTopicListTrailClick(String mediaTitle) {

        Bundle bundle = new Bundle();
        bundle.putString("EventAction", "Image_Clicked");
        bundle.putString("MediaTitle", mediaTitle);
        MyApplication.mFirebaseAnalytics.logEvent("EnjoyList", bundle);

        if (mediaTitle.isEmpty())
            onButtonPressed(mediaTitle);
        else {

            FragmentManager fm = getChildFragmentManager();
            dialogFragment = new EnrolNowAlertDialogFragment();
            Bundle args = new Bundle();
            args.putString("param1",mParam1);
            args.putString("param2",mParam2);
            dialogFragment.setArguments(args);
            dialogFragment.show(fm, "enroll_fragment");

        }
    }

    /**
     * Implemented by the host activity, as enforced in onAttach; receives taps that carry an empty
     * media title.
     */
    public interface OnCourseEnjoyListFragmentInteractionListener {
        void onCourseEnjoyListFragmentInteraction(String mediaTitle);
    }

    public void onButtonPressed(String mediaTitle) {
        if (mListener != null) {
            mListener.onCourseEnjoyListFragmentInteraction(mediaTitle);
        }
    }

    /**
     * Called by the activity through SearchDataCommunicator; the text becomes the request's
     * "tags". When offline, the retry bar keeps the text so Retry repeats the same search.
     */
    @Override
    public void passSearchData(String searchData) {

        if(Utils.isNetworkAvailable(context)){
            callTopicListings(searchData);
        } else {
            ShowRetryBar(getString(R.string.no_internet_connection), searchData);
        }

    }

    /**
     * Reloads the unfiltered list. mParam3 is cleared right after the call is queued, but the
     * response callback runs later, so the rebuilt grid scrolls to position 0. When offline,
     * mParam3 is left unchanged.
     */
    @Override
    public void passSearchDataCancled(boolean isCancle) {

        if(Utils.isNetworkAvailable(context)){
            callTopicListings("");
            mParam3 = "";
        } else {
            ShowRetryBar(getString(R.string.no_internet_connection), "");
        }

    }
}
