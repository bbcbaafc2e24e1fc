/*
 * Fetches a course's sample ("enjoy") list from a web API and shows it in a vertical RecyclerView.
 * The list reloads when the fragment becomes visible, when the host activity passes a tag filter,
 * and when that filter is cancelled. Each load posts a JSON body with the course id taken from the
 * arguments. A successful reply fills the list and title, status "2" forces a logout, and other
 * replies show a toast. The adapter calls back for video clicks and for "view full list" clicks,
 * and these read the stored list by group and position. onAttach stores the context that every
 * later method uses and registers this fragment with the host activity.
 */
package com.renvovik.pratibha.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.JwPlayer.MainPlayerActivity;
import com.renvovik.pratibha.JwPlayer.MyApplication;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.SelectAlaCarteMaster.Activity.SelectACarteActivity;
import com.renvovik.pratibha.activity.CourseSamplesActivity;
import com.renvovik.pratibha.adapter.CoursesEnjoy_Adapter;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.response.EnjoyResponse;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.dialogs.SignUpDialogFragment;
import com.renvovik.pratibha.interfaces.ActivityToFragmentCommunicator;
import com.renvovik.pratibha.util.Utils;

import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CourseEnjoyFragment extends RootFragment implements CoursesEnjoy_Adapter.IProcessFilter, ActivityToFragmentCommunicator {

    /**
     * Argument keys: the first value is used as the course id and the second as the course name,
     * in analytics events and in outgoing intents.
     */
    private static final String ARG_PARAM1 = "arg1";
    private static final String ARG_PARAM2 = "arg2";

    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 121;
    private OnCourseEnjoyFragmentInteractionListener mListener;
    private Context context;
    private RecyclerView recyclerView_Enjoy;
    private WebApis healthParametersService;
    private Utils utils;
    private String mParam1;
    private String mParam2;
    /**
     * Replaced on each successful load; adapter callbacks index into it, and they can only fire
     * after an adapter built from this list is attached.
     */
    List<EnjoyResponse.DataResponse> allSampleData;
    CoursesEnjoy_Adapter adapter;
    TextView txtTitle;
    Button buttonNext;
    private SessionManager sessionManager;
    /**
     * Course id of the first returned item, forwarded to the player; it stays "" until a non-empty
     * list has arrived.
     */
    String strCourseID = "";
    SignUpDialogFragment signUpDialogFragment;

    public CourseEnjoyFragment() {
        // Required empty public constructor
    }

    /**
     * Puts both values into the argument bundle, so onCreate can read them back when the fragment
     * is recreated.
     */
    public static CourseEnjoyFragment newInstance(String param1, String param2) {
        CourseEnjoyFragment fragment = new CourseEnjoyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnCourseEnjoyFragmentInteractionListener) {
            mListener = (OnCourseEnjoyFragmentInteractionListener) context;
            this.context = context;
            ((CourseSamplesActivity) context).fragmentCommunicator = this;

        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnCourseEnjoyFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Relies on the context saved in onAttach, which the lifecycle runs before onCreate.
        healthParametersService = Client.getClient(context).create(WebApis.class);
        utils = new Utils();

        sessionManager = new SessionManager(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_course_enjoy, container, false);
        recyclerView_Enjoy = view.findViewById(R.id.recycler_course_enjoy);
        recyclerView_Enjoy.setHasFixedSize(true);

        recyclerView_Enjoy.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        buttonNext = view.findViewById(R.id.btn_CourseEnjoy_EnrollNow);
        txtTitle = view.findViewById(R.id.label_CourseEnjoy);

        // Logs an analytics event and resets the "upgrade_plan" session flag to false before
        // opening the selection screen with this course's id and name.
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("EventAction", "EnrolNow_Clicked");
                bundle.putString("CourseName", mParam2);

                MyApplication.mFirebaseAnalytics.logEvent("Enjoy", bundle);

                Intent intent = new Intent(getActivity(), SelectACarteActivity.class);
                intent.putExtra("CourseId",mParam1);
                intent.putExtra("CourseName",mParam2);
                sessionManager.setBooleanValue("upgrade_plan",false);
                startActivity(intent);

            }
        });
        return view;
    }

    /**
     * Masks the size bits of screenLayout and returns true for large (SCREENLAYOUT_SIZE_LARGE) or
     * for 4, the xlarge value.
     */
    public boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return xlarge || large;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The size integer resource selects text sizes: 10 gives 24sp for the title and the
        // button, 7 gives 16sp and 18sp, and any other value keeps the layout's sizes.
        if (this.getResources().getInteger(R.integer.size) == 10) {
            txtTitle.setTextSize(24);
            buttonNext.setTextSize(24);

        } else if (this.getResources().getInteger(R.integer.size) == 7) {
            txtTitle.setTextSize(16);
            buttonNext.setTextSize(18);

        }

        // Loads here only if the fragment is already visible when its views exist.
        // setUserVisibleHint covers visibility that arrives later.
        if (getUserVisibleHint()) {
            if (Utils.isNetworkAvailable(context)) {
                callEnjoyList("");
            } else {
                ShowRetryBar(getString(R.string.no_internet_connection));
            }
        }
    }

    /**
     * An empty message falls back to "Unable to load data." The snackbar is attached to the
     * activity's content view, so getActivity() must be non-null here.
     */
    private void ShowRetryBar(String errorMessage) {
        String shotMessage = "Unable to load data.";
        if (!errorMessage.isEmpty()) {
            shotMessage = errorMessage;
        }

        Snackbar snackbar = Snackbar
                .make(getActivity().findViewById(android.R.id.content), shotMessage, Snackbar.LENGTH_SHORT);
        snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        snackbar.show();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isResumed guards against a hint that arrives before onViewCreated has run. Without it,
        // the response handler could touch txtTitle and the RecyclerView while they are still
        // null.
        if (isVisibleToUser && isResumed()) {
            if (Utils.isNetworkAvailable(context)) {
                callEnjoyList("");
            } else {
                ShowRetryBar(getString(R.string.no_internet_connection));
            }
        }
    }

    /**
     * The received string becomes the "tags" filter of the request.
     */
    @Override
    public void passDataToFragment(String name) {
        if (Utils.isNetworkAvailable(context)) {
            callEnjoyList(name);
        } else {
            ShowRetryBar(getString(R.string.no_internet_connection));
        }
    }

    /**
     * Reloads the unfiltered list; the isCanceled flag is not read.
     */
    @Override
    public void passDataToFragmentCanceled(boolean isCanceled) {
        if (Utils.isNetworkAvailable(context)) {
            callEnjoyList("");
        } else {
            ShowRetryBar(getString(R.string.no_internet_connection));
        }
    }

    private void callEnjoyList(String tagId) {
        // The progress bar is shown only while the activity is not finishing. Both callbacks hide
        // it again.
        if (!((Activity) context).isFinishing()) {
            utils.showProgressbar(context);
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("course_id", mParam1);
            // "tags" is added only when non-empty. For example, a course id of "5" with tagId ""
            // sends {"course_id":"5"}, which requests the unfiltered list.
            if (!tagId.isEmpty())
                jsonObject.put("tags", tagId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Concatenating with "" calls JSONObject.toString() to build the body text.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject + "");
        Call<EnjoyResponse> call = healthParametersService.getEnjoyList(body);

        call.enqueue(new Callback<EnjoyResponse>() {
            @Override
            public void onResponse(Call<EnjoyResponse> call, Response<EnjoyResponse> response) {
                utils.hideProgressbar();
                // Any HTTP code other than 200 skips body parsing and shows the code, e.g. "Server
                // down: 500".
                if (response.code() == 200) {
                    EnjoyResponse data = response.body();

                    // Status "1" means success. Status "2" shows a dialog that ends the session.
                    // Any other status shows the server message, and a null body shows a fixed
                    // text.
                    if (data != null && data.getStatus().equalsIgnoreCase("1")) {
                        if (data.getData() != null) {
                            allSampleData = data.getData();

                            txtTitle.setText(String.format("%s", data.getHeader()));

                            // The old adapter is removed before the emptiness check. An empty
                            // result therefore leaves the list blank and shows the server message
                            // as a toast.
                            recyclerView_Enjoy.setAdapter(null);
                            if (!allSampleData.isEmpty()) {
                                strCourseID = data.getData().get(0).getCourse_id();

                                adapter = new CoursesEnjoy_Adapter(context, allSampleData, CourseEnjoyFragment.this);
                                recyclerView_Enjoy.setAdapter(adapter);
                            } else {
                                Toast.makeText(context, data.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    } else if (data != null && data.getStatus().equalsIgnoreCase("2")) {
                        // The response may arrive after the fragment has been detached, and the
                        // dialog needs a live activity.
                        if (getActivity() == null) return;
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                        builder.setMessage(data.getMessage())
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // OK finishes the host activity and then logs the user
                                        // out. The dialog is non-cancelable, so this button is the
                                        // only way to dismiss it.
                                        getActivity().finish();
                                        sessionManager.logoutUser();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.setCancelable(false);
                        alert.show();
                    } else if (data != null) {
                        String errorMessage = data.getMessage();
                        Toast.makeText(context, "" + errorMessage, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Topics not available.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Server down: " + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<EnjoyResponse> call, Throwable t) {
                // Called for transport failures such as no connection or a timeout. HTTP error
                // codes arrive in onResponse instead.
                Toast.makeText(context, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
                utils.hideProgressbar();
            }
        });
    }

    @Override
    public void onTopicVideoClick(int group, int adapterposition) {
        // The time is not zero-padded, so 9:05 is logged as "9:5".
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        String currentTime = hour + ":" + minute;

        Bundle bundle = new Bundle();
        String CourseName = mParam2;
        // group indexes allSampleData, and adapterposition indexes the video list inside that
        // entry.
        String TopicName = allSampleData.get(group).getVideo().get(adapterposition).getTitle();
        String MediaTitle = allSampleData.get(group).getVideo().get(adapterposition).getName();

        bundle.putString("EventAction", "Video_clicked");

        bundle.putString("CourseName", CourseName);

        bundle.putString("TopicName", TopicName);
        bundle.putString("MediaTitle", MediaTitle);
        bundle.putString("CurrentTime", currentTime);

        MyApplication.mFirebaseAnalytics.logEvent("Enjoy", bundle);

        boolean isLoggedIn = sessionManager.isLoggedIn();
        boolean isTrialed = sessionManager.isTrailLoggedIn();

        // Logged-in and trial users go to the player. Note that the "courseName" extra carries the
        // video's title, not the course name.
        if (isLoggedIn || isTrialed) {
            String videoName = allSampleData.get(group).getVideo().get(adapterposition).getTitle();
            String videoPath = allSampleData.get(group).getVideo().get(adapterposition).getMedia();
            String videoTitle = allSampleData.get(group).getVideo().get(adapterposition).getName();
            String videoId = allSampleData.get(group).getVideo().get(adapterposition).getId();
            String videodesc = allSampleData.get(group).getVideo().get(adapterposition).getVideo_description();
            Intent newIntent = new Intent(context, MainPlayerActivity.class);
            newIntent.putExtra("videoPath", videoPath);
            newIntent.putExtra("courseName", videoName);
            newIntent.putExtra("videoTitle", videoTitle);
            newIntent.putExtra("videoID", videoId);
            newIntent.putExtra("videoCourseID", strCourseID);
            newIntent.putExtra("videodesc", videodesc);
            context.startActivity(newIntent);

        } else {
            // Uses the child fragment manager, so the sign-up dialog is tied to this fragment's
            // lifecycle; its tag is "otp_fragment".
            FragmentManager fm = getChildFragmentManager();
            signUpDialogFragment = new SignUpDialogFragment();
            signUpDialogFragment.show(fm, "otp_fragment");
        }


    }

    /**
     * The state argument is not read. After logging the clicked item, this swaps in the full-list
     * fragment with the same course id and name.
     */
    @Override
    public void onButtonClick(String state, int group, int adapterposition) {

        Bundle bundle = new Bundle();
        String CourseName = mParam2;
        String TopicName = allSampleData.get(group).getVideo().get(adapterposition).getTitle();
        String MediaTitle = allSampleData.get(group).getVideo().get(adapterposition).getName();

        bundle.putString("EventAction", "ViewFullList_Clicked");

        bundle.putString("CourseName", CourseName);

        bundle.putString("TopicName", TopicName);
        bundle.putString("MediaTitle", MediaTitle);

        MyApplication.mFirebaseAnalytics.logEvent("Enjoy", bundle);

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        CourseEnjoyListFragment listFragment = new CourseEnjoyListFragment();

        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, mParam1);
        args.putString(ARG_PARAM2, mParam2);
        listFragment.setArguments(args);


        // Adding to the back stack lets Back return to this list. The container id must exist
        // inside this fragment's view, because a child manager is used.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.fragment_mainLayout, listFragment).commit();


    }

    /**
     * Forwards state to the host. After onDetach the listener is null and the call does nothing.
     */
    public void onButtonPressed(String state) {
        if (mListener != null) {
            mListener.onCourseEnjoyFragmentInteraction(state);

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the reference so that onButtonPressed cannot call into a detached activity.
        mListener = null;
    }

    /**
     * Implemented by the host activity, as onAttach requires; it receives state strings from
     * onButtonPressed.
     */
    public interface OnCourseEnjoyFragmentInteractionListener {

        void onCourseEnjoyFragmentInteraction(String state);
    }
}
