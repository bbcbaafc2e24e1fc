/*
 * Fetches a list of courses from the server into a dropdown and, for the course picked, fetches
 * and shows that course's showcase albums in a list. Tapping an album opens
 * ShowCaseGalleryActivity. Data flows from onViewCreated or setUserVisibleHint to callMainCourses,
 * which fills two index-matched lists of course names and ids. SpinnerData binds them to the
 * dropdown, and each selection runs callShowCaseListApi, which builds a new ShowCaseListAdapter.
 * utils, showcaseVerify and sessionManager are created in onViewCreated, so no request may start
 * before it has run. searchText and searchTextCanceled act on whichever adapter was built last.
 */
package com.renvovik.pratibha.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.renvovik.pratibha.JwPlayer.MyApplication;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.request.CoursesRequest;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.gallery.ShowCaseListPOJO.DropCoursesResponse;
import com.renvovik.pratibha.gallery.ShowCaseListPOJO.ShowCaseList.ShowCaseListDataItem;
import com.renvovik.pratibha.gallery.ShowCaseListPOJO.ShowCaseList.ShowCaseListResponse;
import com.renvovik.pratibha.util.Utils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowCaseFragment extends Fragment implements ShowCaseListAdapter.StudentShowCaseListListener {
    private static final String TAG = "ExamsFragment";
    LinearLayoutManager horizontalLayoutManagaer;
    Context context;
    WebApis showcaseVerify;
    ClearSelectedTabListener clearSelectedTabListener;
    ShowCaseListAdapter showCaseListAdapter;
    ViewGroup rootView;
    String mobile = "";
    String otp = "";
    String strBuyType = "";
    String strExamID = "";
    String strExamsFees = "";
    private Spinner spiShowcase;
    private View view;
    private RecyclerView recyShowCase;
    Utils utils;
    SessionManager sessionManager;
    /**
     * Holds the item list from the most recent non-empty album response; it is replaced, not
     * merged, on each course change.
     */
    List<ShowCaseListDataItem> questionsExamItemArrayList = new ArrayList<>();
    Context mContext;
    /**
     * Course names shown in the dropdown; index i here and in strCourseID describe the same
     * course.
     */
    List<String> strSpinnerList = new ArrayList<>();
    private LinearLayout linearLayout;

    List<String> strCourseID = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = (ViewGroup) inflater.inflate(R.layout.showcase_fragment, container, false);
        linearLayout = rootView.findViewById(R.id.spinnerLinear);
        // The dropdown row stays hidden until a course list arrives with status 1.
        linearLayout.setVisibility(View.GONE);
        // mContext comes from the inflated view and is used for the album request and its toasts,
        // while context from onAttach is used elsewhere.
        mContext = rootView.getContext();


        initView(rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        utils = new Utils();
        showcaseVerify = Client.getClient(context).create(WebApis.class);
        sessionManager = new SessionManager(context);

        // When the fragment is already the visible one as its view is built, courses load here;
        // later visibility changes are handled in setUserVisibleHint.
        if (this.getUserVisibleHint()) { // fragment visible
            if (utils.isNetworkAvailable(mContext)) {
                callMainCourses();
            } else {
                Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        }
        // Throws ClassCastException if the host activity does not implement
        // ClearSelectedTabListener.
        clearSelectedTabListener = (ClearSelectedTabListener) getActivity();
        clearSelectedTabListener.clearAllSelection();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isResumed is only true after onViewCreated has created utils and showcaseVerify, so this
        // guard stops callMainCourses from running with them still null.
        if (isVisibleToUser && isResumed()) {
            callMainCourses();

        }
    }

    private void callMainCourses() {
        // Skips the progress indicator when the host is already finishing, since a dialog cannot
        // be shown on a finishing activity's window.
        if (!((Activity)context).isFinishing()) {
            utils.showProgressbar(context);
        }
        // Both lists are emptied together before every fetch so repeated visits do not append
        // duplicate courses and the name and id at each index stay paired.
        strSpinnerList.clear();
        strCourseID.clear();
        final CoursesRequest coursesRequest = new CoursesRequest();
        coursesRequest.setCourse("home");
        coursesRequest.setLength("-1");
        coursesRequest.setStart("0");
        showcaseVerify.getShowCaseDropDown(coursesRequest).enqueue(new Callback<DropCoursesResponse>() {
            @Override
            public void onResponse(Call<DropCoursesResponse> call, Response<DropCoursesResponse> response) {
                utils.hideProgressbar();
                // Only HTTP 200 counts as success; any other code, for example 500, shows "Server
                // down: 500".
                if (response.code() == 200) {
                    DropCoursesResponse getCourseDropDown = (DropCoursesResponse) response.body();

                    if (getCourseDropDown != null && getCourseDropDown.getStatus() == 1) {

                        // Only the courses of the first data element are read; a status-1 reply
                        // with empty data adds no courses.
                        for (int i = 0; !response.body().getData().isEmpty() && i < response.body().getData().get(0).getCourses().size(); i++) {
                            strSpinnerList.add(response.body().getData().get(0).getCourses().get(i).getName());
                            strCourseID.add(response.body().getData().get(0).getCourses().get(i).getId());
                        }

                        linearLayout.setVisibility(View.VISIBLE);
                        SpinnerData(strSpinnerList, strCourseID);
                    } else if (response.body().getStatus() == 2) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        alert.setMessage(response.body().getMessage()).setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                getActivity().finish();
                                sessionManager.logoutUser();
                            }
                        });
                        final AlertDialog alertDialog = alert.create();
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    } else {
                        // Concatenating with "" gives the toast a non-null string even when the
                        // message is null.
                        Toast.makeText(context, "" + getCourseDropDown.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context,"Server down: "+response.code(),Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<DropCoursesResponse> call, Throwable t) {
                // Retrofit calls onFailure when no usable response arrives, such as on a network
                // error, so no HTTP code is available here.
                Toast.makeText(context,"We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
                utils.hideProgressbar();
            }
        });

    }

    private void callShowCaseListApi(String courseId) {
        JsonObject jsonObject = new JsonObject();
        // For a course id of "12" the body sent is {"course_id":"12"}, produced by JsonObject's
        // toString.
        jsonObject.addProperty("course_id", courseId);
        RequestBody body =
                RequestBody.create(
                        MediaType.parse("application/json"),
                        jsonObject + "");
        utils.showProgressbar(mContext);
        showcaseVerify.getShowCaseListStudent(body).enqueue(new Callback<ShowCaseListResponse>() {
            @Override
            public void onResponse(Call<ShowCaseListResponse> call, Response<ShowCaseListResponse> response) {
                utils.hideProgressbar();
                if(response.code() == 200){
                    // A 200 reply with no body leaves the list as it was and shows nothing.
                    if (response.body() != null) {
                        if (response.body().getStatus() == 1) {
                            // An empty list hides the list, so the last course's items are not
                            // shown under the new course.
                            if (response.body().getData().size() != 0) {
                                questionsExamItemArrayList = response.body().getData();
                                // A new adapter replaces the old one on every successful load, so
                                // later searches filter only the current course's albums.
                                showCaseListAdapter = new ShowCaseListAdapter(context, response.body().getData(), ShowCaseFragment.this);
                                recyShowCase.setAdapter(showCaseListAdapter);
                                recyShowCase.setNestedScrollingEnabled(true);
                                recyShowCase.setVisibility(View.VISIBLE);
                            } else {
                                recyShowCase.setVisibility(View.GONE);
                            }
                        } else if (response.body().getStatus() == 2) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(context);
                            alert.setMessage(response.body().getMessage()).setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    getActivity().finish();
                                    sessionManager.logoutUser();
                                }
                            });
                            final AlertDialog alertDialog = alert.create();
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                        } else {
                            // Any other status hides the list and shows the server's message.
                            recyShowCase.setVisibility(View.GONE);
                            Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }else {
                    Toast.makeText(context,"Server error: "+response.code(),Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ShowCaseListResponse> call, Throwable t) {
                utils.hideProgressbar();
                Toast.makeText(mContext, R.string.technical_issue, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void SpinnerData(final List<String> strSpinnerList, final List<String> strCourseID) {
        // The adapter wraps the same strSpinnerList instance that callMainCourses clears and
        // refills.
        final ArrayAdapter adapters = new ArrayAdapter(context, R.layout.spinner_list_items, strSpinnerList);
        spiShowcase.setAdapter(adapters);
        spiShowcase.setVisibility(View.VISIBLE);
        // Each call replaces the previous listener. A Spinner also reports its initial selection,
        // so the first course's albums load without a tap.
        spiShowcase.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                bundle.putString("EventAction", "Dropdown_Clicked");
                bundle.putString("CourseName", strSpinnerList.get(i));
                // The event is logged under "Gallary" with the chosen course name before the
                // request is sent.
                MyApplication.mFirebaseAnalytics.logEvent("Gallary", bundle);
                adapters.notifyDataSetChanged();
                // Position i indexes both parallel lists, so the id sent belongs to the name shown
                // at that position.
                String courseID = strCourseID.get(i);
                callShowCaseListApi(courseID);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Builds the analytics event and, if online, launches the gallery screen with every album
     * detail passed as a named extra.
     */
    private void ShowCaseListApiClicksHandling(int position, String albumName, String albumDate,String id,String courseId,String status,String courseName) {
        Bundle calendarViewBundle = new Bundle();
        calendarViewBundle.putString("EventAction", "Album_Clicked");
        calendarViewBundle.putString("CourseName", courseName);
        calendarViewBundle.putString("GallaryType", "StudentsShowcase");
        calendarViewBundle.putString("AlbumName", albumName);
        // The analytics event is logged even when the network check below fails and nothing opens.
        MyApplication.mFirebaseAnalytics.logEvent("Gallary", calendarViewBundle);
        if (utils.isNetworkAvailable(context)) {
            Intent intent = new Intent(context, ShowCaseGalleryActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("albumName", albumName);
            intent.putExtra("albumDate", albumDate);
            intent.putExtra("id", id);
            intent.putExtra("courseId", courseId);
            intent.putExtra("status", status);
            intent.putExtra("name", courseName);
            startActivity(intent);
        } else {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }


    }

    private void initView(View rootView) {
        spiShowcase = rootView.findViewById(R.id.spiShowcase);
        recyShowCase = rootView.findViewById(R.id.recyShowCase);
        horizontalLayoutManagaer
                = new LinearLayoutManager(context);
        recyShowCase.setLayoutManager(horizontalLayoutManagaer);
        // The list starts hidden and is only shown once a course returns at least one album.
        recyShowCase.setVisibility(View.GONE);
    }

    @Override
    public void ClickedToShowMediaPlayers(int position, String albumName, String albumDate,String id,String courseId,String status,String courseName) {
        ShowCaseListApiClicksHandling(position,albumName,albumDate,id,courseId,status,courseName);
    }

    public void searchText(String s) {
        // Before any course has loaded there is no adapter, and the search is ignored.
        if (showCaseListAdapter != null) {
            showCaseListAdapter.getFilter().filter(s);
        }
    }

    public void searchTextCanceled() {
        if (showCaseListAdapter != null) {
            // Restores the full album list of the current adapter after a search ends.
            showCaseListAdapter.showAllListItems();
        }
    }

    /**
     * The host activity implements this, and clearAllSelection is invoked once each time this
     * fragment's view is created.
     */
    public interface ClearSelectedTabListener {
        void clearAllSelection();
    }
}
