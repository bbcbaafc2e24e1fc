/*
 * Fetches the signed-in user's course list from the web API and shows it as coloured cards in a
 * RecyclerView. onAttach requires the host to implement the interaction interface and keeps the
 * context, which onCreate then uses to build the API service, utils and session manager.
 * onCreateView reads the saved token and either requests the courses or shows an indefinite retry
 * snackbar. A status "1" reply replaces the list and installs a fresh adapter. Tapping an unlocked
 * course stores its id in the session and hands name, plan id and id to the host, while a locked
 * course opens the samples screen. A status "2" reply shows a dialog that finishes the activity
 * and logs the user out.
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
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.JwPlayer.MyApplication;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.activity.CourseSamplesActivity;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.request.CoursesRequest;
import com.renvovik.pratibha.api.response.MainCoursesResponse;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.interfaces.RecyclerViewClickListener;
import com.renvovik.pratibha.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainCoursesFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private WebApis healthParametersService;
    private String mParam1;
    private String mParam2;
    /**
     * The host activity, set in onAttach and cleared in onDetach, so onButtonPressed does nothing
     * while the fragment is detached.
     */
    private OnMainCoursesFragmentInteractionListener mListener;
    RecyclerView recyclerView_Courses;
    /**
     * Starts empty in onCreate and is replaced by the response data on success; the click lambda
     * reads this field when a tap happens, so positions index the same list the adapter was built
     * from.
     */
    List<MainCoursesResponse.DataResponse> ourCoursesList;
    private SessionManager sessionManager;
    private Utils utils;
    /**
     * Set only when the attached context is an Activity; callMainCourses casts it to Activity and
     * the dialogs, toasts and snackbar use it.
     */
    private Context context;
    private MainCoursesAdapter ourCoursesAdapter;

    public MainCoursesFragment() {
        // Required empty public constructor
    }

    /**
     * The two strings go into the arguments bundle so they survive recreation of the fragment;
     * onCreate reads them back under the same keys.
     */
    public static MainCoursesFragment newInstance(String param1, String param2) {
        MainCoursesFragment fragment = new MainCoursesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time with a RuntimeException if the host lacks the callback, rather than
        // at the first course tap.
        if (context instanceof OnMainCoursesFragmentInteractionListener) {
            mListener = (OnMainCoursesFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement onMainCoursesFragmentInteractionListener");
        }
        if (context instanceof Activity) {
            this.context = context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        ourCoursesList = new ArrayList<>();
        // Uses the context kept in onAttach, which the fragment lifecycle runs before onCreate.
        healthParametersService = Client.getClient(context).create(WebApis.class);
        utils = new Utils();
        sessionManager = new SessionManager(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_courses, container, false);
        recyclerView_Courses = view.findViewById(R.id.recycler_main_courses);
        // The token saved under "user_token" is sent as the first argument of getMainCoursesList,
        // both here and on Retry.
        String userToken = sessionManager.getStringValue("user_token");
        // Offline, no request is made; the retry bar's action checks the network again.
        if (Utils.isNetworkAvailable(context)) {
            callMainCourses(userToken);
        } else {
            ShowRetryBar(getString(R.string.no_internet_connection));
        }
        return view;
    }

    private void callMainCourses(String token) {
        // The progress bar is skipped while the activity is finishing; both callbacks hide it.
        if (!((Activity) context).isFinishing()) {
            utils.showProgressbar(context);
        }
        // The request fields are all strings: course "user", start "0" and length "-1", fixed for
        // every call.
        CoursesRequest coursesRequest = new CoursesRequest();
        coursesRequest.setCourse("user");
        coursesRequest.setLength("-1");
        coursesRequest.setStart("0");
        Call<MainCoursesResponse> sellerCall = healthParametersService.getMainCoursesList(token, coursesRequest);
        // The call runs asynchronously; Retrofit on Android delivers onResponse and onFailure on
        // the main thread, so views are touched directly there.
        sellerCall.enqueue(new Callback<MainCoursesResponse>() {
            @Override
            public void onResponse(@NonNull Call<MainCoursesResponse> call, @NonNull Response<MainCoursesResponse> response) {
                // Hidden before any branch, so the progress bar goes away whether the reply
                // succeeds, logs out or shows a message.
                utils.hideProgressbar();
                if (response.code() == 200 && response.body() != null) {
                    MainCoursesResponse mainCoursesResponse = response.body();
                    // The status is compared as a string, ignoring case: "1" shows the list, "2"
                    // forces logout, and any other value shows the server message.
                    if (mainCoursesResponse != null && mainCoursesResponse.getStatus().equalsIgnoreCase("1")) {
                        ourCoursesList = mainCoursesResponse.getData();
                        // A new layout manager and adapter are installed on every successful call,
                        // so a retry replaces the list shown earlier.
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                        recyclerView_Courses.setLayoutManager(linearLayoutManager);
                        RecyclerViewClickListener recyclerViewClickListener
                                = (view, position) -> {
                            Bundle bundle = new Bundle();
                            // The analytics event is logged before the lock check, so every tap is
                            // recorded, locked or not.
                            bundle.putString("EventAction", "MyCourse_Clicked");
                            bundle.putString("CourseName", ourCoursesList.get(position).getName());
                            bundle.putString("SubscriberId", sessionManager.getStringValue("subscriber_id"));
                            bundle.putString("SubscriberName", sessionManager.getStringValue("user_first_name"));
                            MyApplication.mFirebaseAnalytics.logEvent("MyCourse", bundle);
                            // A locked value of 0 sends the course to the host; any other value
                            // opens the samples activity. Both paths store the course id under
                            // "selected_course_id".
                            if (0 == ourCoursesList.get(position).getLocked()) {
                                sessionManager.setStringValue("selected_course_id", ourCoursesList.get(position).getId());
                                onButtonPressed(ourCoursesList.get(position).getName(),
                                        ourCoursesList.get(position).getPlan_id(),
                                        ourCoursesList.get(position).getId());
                            } else {
                                Intent intent = new Intent(context, CourseSamplesActivity.class);
                                intent.putExtra("CourseName", ourCoursesList.get(position).getName());
                                intent.putExtra("CourseId", ourCoursesList.get(position).getId());
                                // "OC" tells CourseSamplesActivity which screen launched it.
                                intent.putExtra("FragmentType", "OC");
                                sessionManager.setStringValue("selected_course_id", ourCoursesList.get(position).getId());
                                startActivity(intent);
                            }
                        };
                        // The adapter holds the same list object as ourCoursesList, so the click
                        // lambda and the bound rows agree on positions.
                        ourCoursesAdapter = new MainCoursesAdapter(ourCoursesList, recyclerViewClickListener);
                        recyclerView_Courses.setAdapter(ourCoursesAdapter);
                    } else if (mainCoursesResponse.getStatus().equalsIgnoreCase("2")) {
                        // The response can arrive after the fragment is detached, when getActivity
                        // returns null; in that case no dialog is shown. OK finishes the activity the
                        // dialog was built on, which stays known once the fragment is detached.
                        final Activity activity = getActivity();
                        if (activity != null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setMessage(mainCoursesResponse.getMessage())
                                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            activity.finish();
                                            sessionManager.logoutUser();
                                        }
                                    });
                            AlertDialog alert11 = builder.create();
                            alert11.setCancelable(false);
                            alert11.show();
                        }
                    } else {
                        // Prefixing "" turns a null message into the text "null" instead of
                        // throwing.
                        Toast.makeText(context, "" + mainCoursesResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any code other than 200, including other 2xx codes, and a 200 without a
                    // body are reported as a server error with the numeric code.
                    Toast.makeText(context, "Server down: " + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<MainCoursesResponse> call, @NonNull Throwable t) {
                // Called when the request cannot be made or its body cannot be read; only a fixed
                // message is shown.
                Toast.makeText(context, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
                utils.hideProgressbar();
            }
        });
    }

    public void onButtonPressed(String courseName, String planId, String courseId) {
        if (mListener != null) {
            mListener.onMainCoursesFragmentInteraction(courseName, planId, courseId);
        }
    }

    /**
     * A message is always passed in; an empty one is replaced by a default. The bar stays until
     * the user acts on it, and Retry either calls again or shows a new bar, so it repeats until
     * the network is back.
     */
    private void ShowRetryBar(String message) {
        if (message.isEmpty())
            message = "Unable to load MainModel.";
        Snackbar snackbar = Snackbar
                .make(getActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Utils.isNetworkAvailable(context)) {
                            String userToken = sessionManager.getStringValue("user_token");
                            callMainCourses(userToken);
                        } else {
                            ShowRetryBar(getString(R.string.no_internet_connection));
                        }
                    }
                });

        snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        snackbar.show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Implemented by the host activity and receives course name, plan id and course id for an
     * unlocked course.
     */
    public interface OnMainCoursesFragmentInteractionListener {
        void onMainCoursesFragmentInteraction(String courseName, String planId, String courseId);
    }

    /**
     * Precomputes a body colour and a border colour for each position when it is built, so a row
     * keeps its colour when it is recycled and rebound.
     */
    public static class MainCoursesAdapter extends RecyclerView.Adapter<MainCoursesAdapter.OurClassViewHolder> {
        /**
         * Parallel with bgColorBorder: the same index gives a card body colour and its darker
         * border.
         */
        static int[] bgColor = {R.color.colorOurCourseRed,
                R.color.colorOurCourseBlue,
                R.color.colorOurCourseYellow,
                R.color.colorOurCourseGreen
        };
        static int[] bgColorBorder = {R.color.colorOurCourseRedDark,
                R.color.colorOurCourseBlueDark,
                R.color.colorOurCourseYellowDark,
                R.color.colorOurCourseGreenDark
        };
        private List<MainCoursesResponse.DataResponse> mDataset;
        /**
         * One entry per item in the list given to the constructor; the list must not grow
         * afterwards, or onBindViewHolder would index past these arrays.
         */
        private int[] mDataColor, mDataColorBorder;
        private RecyclerViewClickListener mListener;

        public MainCoursesAdapter(List<MainCoursesResponse.DataResponse> myDataset, RecyclerViewClickListener listener) {
            mDataset = myDataset;
            this.mListener = listener;
            mDataColor = new int[myDataset.size()];
            mDataColorBorder = new int[myDataset.size()];
            // items cycle through the four card colours
            int num = 0;
            // With 6 items, num runs 0,1,2,3,0,1, giving red, blue, yellow, green, red, blue.
            for (int i = 0; i < myDataset.size(); i++) {
                if (num == 4) {
                    num = 0;
                }
                mDataColor[i] = bgColor[num];
                mDataColorBorder[i] = bgColorBorder[num];
                num++;
            }
        }
        @Override
        public OurClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_item_main_courses, parent, false);
            return new OurClassViewHolder(v, mListener);
        }

        @Override
        public void onBindViewHolder(final OurClassViewHolder holder, int position) {
            holder.mTextView_Name.setText(mDataset.get(position).getName());
            holder.mTextView_Desc.setText(mDataset.get(position).getDescription());
            // An is_jwp_media of "1" loads the jwp_media URL; "0" and any other value load media.
            // Every branch crops to a circle and falls back to the black logo on error.
            if (mDataset.get(position).getIs_jwp_media().equalsIgnoreCase("1")) {
                RequestOptions options = new RequestOptions()
                        .transforms(new CircleCrop())
                        .error(R.drawable.ic_logo_black);
                Glide.with(holder.mImageView.getContext())
                        .load(mDataset.get(position).getJwp_media())
                        .apply(options)
                        .into(holder.mImageView);
            } else if (mDataset.get(position).getIs_jwp_media().equalsIgnoreCase("0")) {
                RequestOptions options = new RequestOptions()
                        .transforms(new CircleCrop())
                        .error(R.drawable.ic_logo_black);
                Glide.with(holder.mImageView.getContext())
                        .load(mDataset.get(position).getMedia())
                        .apply(options)
                        .into(holder.mImageView);
            } else {
                RequestOptions options = new RequestOptions()
                        .transforms(new CircleCrop())
                        .error(R.drawable.ic_logo_black);
                Glide.with(holder.mImageView.getContext())
                        .load(mDataset.get(position).getMedia())
                        .apply(options)
                        .into(holder.mImageView);
            }
            // The row background must be a LayerDrawable whose layers with the ids
            // drawableMainBody and drawableBottomBorder are GradientDrawables; otherwise these
            // casts throw.
            LayerDrawable itemLayerList = (LayerDrawable) holder.linearLayoutRoot.getBackground();
            GradientDrawable shapeDrawable = (GradientDrawable) itemLayerList.findDrawableByLayerId(R.id.drawableMainBody);
            shapeDrawable.setColor(ContextCompat.getColor(holder.linearLayoutRoot.getContext(), mDataColor[position]));
            GradientDrawable shapeDrawableFooter = (GradientDrawable) itemLayerList.findDrawableByLayerId(R.id.drawableBottomBorder);
            shapeDrawableFooter.setColor(ContextCompat.getColor(holder.linearLayoutRoot.getContext(), mDataColorBorder[position]));
            // Shows the lock overlay for any nonzero locked value, matching the click handler's
            // test of 0 for unlocked.
            if (0 != mDataset.get(position).getLocked()) {
                holder.linearLayoutRoot_Lock.setVisibility(View.VISIBLE);
            } else {
                holder.linearLayoutRoot_Lock.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            return mDataset.size();
        }


        /**
         * Reports taps on the card root to the shared listener with the holder's current adapter
         * position.
         */
        public static class OurClassViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            LinearLayout linearLayoutRoot, linearLayoutRoot_Lock;
            TextView mTextView_Name, mTextView_Desc;
            ImageView mImageView;
            private RecyclerViewClickListener mListener;

            public OurClassViewHolder(View v, RecyclerViewClickListener listener) {
                super(v);
                mListener = listener;
                linearLayoutRoot = v.findViewById(R.id.linLayoutOurCoursesItem);
                linearLayoutRoot_Lock = v.findViewById(R.id.linLayoutOurCoursesItem_Locked);
                mTextView_Name = v.findViewById(R.id.textView_item_our_courses_name);
                mTextView_Desc = v.findViewById(R.id.textView_item_our_courses_desc);
                mImageView = v.findViewById(R.id.imageView_item_our_courses_image);
                linearLayoutRoot.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                mListener.onClick(v, getAdapterPosition());
            }
        }
    }
}
