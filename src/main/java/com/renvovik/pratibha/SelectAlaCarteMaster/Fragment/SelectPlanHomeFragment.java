/*
 * Loads the à la carte plans for one course and shows them in a swipeable ViewPager with a page
 * indicator. onViewCreated wires the views and, when a network is available, calls
 * ProgrammeObjectiveApiCalling with the course id that newInstance stored under arg1;
 * swipe-to-refresh repeats the same call. The asynchronous callback stores the returned plans and
 * comparison rows in static lists and builds the pager adapter, or shows the no-plan message. On
 * status 2 it shows a dialog that closes the activity and logs the user out.
 */
package com.renvovik.pratibha.SelectAlaCarteMaster.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.SelectAlaCarteMaster.Activity.SelectACarteActivity;
import com.renvovik.pratibha.SelectAlaCarteMaster.Adapter.MyPagerAdapter;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SelectAlaCarteMainResponse.AlaCarteResponse;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SelectAlaCarteMainResponse.PlanNameItem;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SelectAlaCarteMainResponse.PlansItem;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SelectAlaCarteMainResponse.RowDataItem;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.util.Utils;
import com.google.gson.JsonObject;
import com.rd.PageIndicatorView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectPlanHomeFragment extends Fragment {

    WebApis SelectALaCarte;
    private static final String ARG_PARAM1 = "arg1";
    private static final String ARG_PARAM2 = "arg2";
    private static final String ARG_PARAM3 = "arg3";
    private static final String TAG = "SelectPlanHomeFragment";
    private String mParam1;
    private String mParam2;
    private ArrayList<String> mParam3;
    /**
     * Static, so the plans from the last successful response stay reachable without a reference to
     * this fragment; each successful load replaces them.
     */
    public static List<PlansItem> plansItemArrayList = new ArrayList<>();
    public static List<PlanNameItem> planNameItemArrayList = new ArrayList<>();
    public static List<RowDataItem> rowDataItemArrayList = new ArrayList<>();
    public static ArrayList<String> stringArrayList;
    public MyPagerAdapter adapter;
    public ViewPager pager;
    TextView no_plan;
    PageIndicatorView pageIndicatorView;

    SwipeRefreshLayout select_home_plan_swipe;
    private String courseID;
    public static final int LOOPS = 1;
    public static int PAGES;
    /**
     * Evaluated once when the class initializes, while PAGES still holds its default 0, so it is 0
     * * 1 / 3 = 0; assigning PAGES later does not change it, and setCurrentItem(FIRST_PAGE)
     * selects page 0.
     */
    public static final int FIRST_PAGE = PAGES * LOOPS / 3;
    RelativeLayout relativeSwipeChild;
    private SessionManager sessionManager;
    private Utils utils;
    Context context;

    public SelectPlanHomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Gives the Utils, SessionManager and Toast calls a Context; onCreateView later replaces
        // it with the inflated view's context.
        this.context = context;


    }

    public static SelectPlanHomeFragment newInstance(String param1, String param2) {
        SelectPlanHomeFragment fragment = new SelectPlanHomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            // Passed unchanged to MyPagerAdapter; newInstance puts nothing under this key, so for
            // fragments made there it is null.
            mParam3 = (ArrayList<String>) getArguments().getSerializable(ARG_PARAM3);
        }
        utils = new Utils();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_selectplan_home, container, false);

        context = rootView.getContext();

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SelectACarteActivity.i = 1;
        utils = new Utils();
        sessionManager = new SessionManager(context);
        // A new WebApis proxy each time the view is created; ProgrammeObjectiveApiCalling needs
        // it, so it is set before the first request below.
        SelectALaCarte = Client.getClient(context).create(WebApis.class);
        pager = view.findViewById(R.id.myviewpagers);
        pageIndicatorView = view.findViewById(R.id.pageIndicatorViews);
        select_home_plan_swipe = view.findViewById(R.id.select_home_plan_swipe);
        no_plan = view.findViewById(R.id.no_plan);
        relativeSwipeChild = view.findViewById(R.id.relativeSwipeChild);
        no_plan.setVisibility(View.GONE);

        select_home_plan_swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (Utils.isNetworkAvailable(context)) {
                    // The swipe spinner is cleared at once, and the progress bar from Utils shows
                    // the request instead; a refresh re-sends the same course id.
                    select_home_plan_swipe.setRefreshing(false);
                    courseID = mParam1;
                    ProgrammeObjectiveApiCalling(courseID);
                } else {
                    {
                        select_home_plan_swipe.setRefreshing(false);
                        Toast.makeText(context, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        // The first load runs as soon as the views exist; without a network only a toast appears,
        // and the pager stays empty until a refresh succeeds.
        if (Utils.isNetworkAvailable(context)) {
            courseID = mParam1;
            ProgrammeObjectiveApiCalling(courseID);

        } else {
            Toast.makeText(context, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

    }


    private void ProgrammeObjectiveApiCalling(String courseID) {


        // Creating JsonObject
        JsonObject json = new JsonObject();
        // The body is one JSON object, e.g. {"courseId":"12"} for courseID "12"; a null id is sent
        // as JSON null.
        json.addProperty("courseId", courseID);

        utils.showProgressbar(context);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json + "");

        Call<AlaCarteResponse> call = SelectALaCarte.getSelectALaCarte(requestBody);
        call.enqueue(new Callback<AlaCarteResponse>() {
            @Override
            public void onResponse(Call<AlaCarteResponse> call, Response<AlaCarteResponse> response) {

                // Hidden before the isAdded check so the progress bar is dismissed even when the
                // fragment is detached; the rest needs getResources and getChildFragmentManager,
                // so a detached fragment skips it.
                utils.hideProgressbar();
                if (!isAdded()) return;

                if (response.code() == 200 && response.body() != null) {
                    // Status 1 means success, 2 ends the session, and any other value carries a
                    // message to show.
                    if (response.body().getStatus() == 1) {

                        // Only the first data entry is read; an empty data list makes get(0)
                        // throw.
                        if (response.body().getData().get(0).getPlans() != null) {

                            plansItemArrayList = response.body().getData().get(0).getPlans();
                            planNameItemArrayList = response.body().getData().get(0).getCompare().getPlanName();
                            rowDataItemArrayList = response.body().getData().get(0).getCompare().getRowData();

                            // Plan count plus one, e.g. three plans give 4.
                            PAGES = plansItemArrayList.size() + 1;


                            // A new adapter on each load, using the child fragment manager so its
                            // pages belong to this fragment; the static lists are already replaced
                            // when it is built.
                            adapter = new MyPagerAdapter(context, getChildFragmentManager(), mParam3);
                            pager.setAdapter(adapter);
                            // The adapter also acts as the page transformer; false keeps the
                            // default drawing order.
                            pager.setPageTransformer(false, adapter);

                            pager.setCurrentItem(FIRST_PAGE);

                            // Keeps up to three pages on each side of the current one alive, so
                            // nearby plan pages are not rebuilt while swiping.
                            pager.setOffscreenPageLimit(3);

                            int dpValue = 70;
                            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                    dpValue, getResources().getDisplayMetrics());
                            // The negative margin pulls neighbouring pages 70dp in over the
                            // current one; at density 2.0, 70dp is 140px, giving a margin of -140.
                            pager.setPageMargin(-px);

                            pageIndicatorView.setViewPager(pager);
                            pageIndicatorView.setSelectedColor(getResources().getColor(R.color.firstposition));

                        } else {
                            relativeSwipeChild.setVisibility(View.GONE);
                            no_plan.setVisibility(View.VISIBLE);
                        }


                    } else if (response.body().getStatus() == 2) {

                        // The button finishes the activity and then logs out through
                        // SessionManager; the dialog cannot be cancelled, so OK is the only way to
                        // close it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(response.body().getMessage())

                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        getActivity().finish();
                                        sessionManager.logoutUser();

                                    }
                                });

                        AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.show();
                    } else {
                        // The server message is shown first; it is then compared exactly with "No
                        // Plan" to choose between the empty-state text and the plan area, and any
                        // other message keeps the plan area visible.
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();

                        if(response.body().getMessage().equals("No Plan")){
                            relativeSwipeChild.setVisibility(View.GONE);
                            no_plan.setVisibility(View.VISIBLE);
                        }else {
                            relativeSwipeChild.setVisibility(View.VISIBLE);
                            no_plan.setVisibility(View.GONE);
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<AlaCarteResponse> call, Throwable t) {
                // A failed call only shows a toast and hides the progress bar; the views keep what
                // the last successful load set.
                Toast.makeText(context, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
                utils.hideProgressbar();
            }
        });

    }
}
