/*
 * Loads the express-course listing for the course id given as the first argument and shows it as a
 * header title, a vertical list of course cards and a horizontal strip of partner logos. Loading
 * starts from onViewCreated when the fragment is already visible, or from setUserVisibleHint when
 * it becomes visible while resumed. Without a network connection a snackbar is shown instead. The
 * host activity must implement the nested listener interface; the watch-sample button forwards to
 * it. The enroll button logs an analytics event and opens the à la carte screen, and two arrow
 * images page the partner strip by one item.
 */
package com.renvovik.pratibha.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.JwPlayer.MyApplication;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.SelectAlaCarteMaster.Activity.SelectACarteActivity;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.request.ExpressRequest;
import com.renvovik.pratibha.api.response.ExpressResponse;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.fragment.util.LinearLayoutPagerManager;
import com.renvovik.pratibha.interfaces.RecyclerViewClickListener;
import com.renvovik.pratibha.util.EqualSpacingItemDecoration;
import com.renvovik.pratibha.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CourseExpressFragment extends RootFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "arg1";
    private static final String ARG_PARAM2 = "arg2";
    private static final String TAGG = "CourseExpressFragment";
    /**
     * Course id from the first argument; it is sent in the express request and passed on as the
     * CourseId extra.
     */
    private String mParam1;
    /**
     * Course name from the second argument; it is logged with the enroll event and passed on as
     * the CourseName extra.
     */
    private String mParam2;
    RecyclerView recyclerView_Enhance, recyclerView_OurPartner;
    Button buttonNext, buttonWatch;
    ImageView imgNext, imgPre;
    TextView txtTitle;
    LinearLayout linearLayoutPartner;
    /**
     * Set in onAttach and cleared in onDetach, so onButtonPressed checks it for null.
     */
    private OnCourseExpressFragmentInteractionListener mListener;
    /**
     * The host activity, assigned only in onAttach; callExpressList casts it to Activity and the
     * network and API helpers receive it.
     */
    private Context context;
    private SessionManager sessionManager;
    /**
     * Starts empty and is replaced by the server's list after a successful load, so it shares its
     * reference with the course adapter.
     */
    private List<ExpressResponse.DataResponse> ourCoursesList;
    private List<ExpressResponse.PartnersResponse> ourPartnersList;
    /**
     * Kept in a field because the arrow clicks query its visible positions to decide where to
     * scroll.
     */
    private LinearLayoutPagerManager mLayoutManager2;
    private WebApis mWebApis;
    private Utils utils;

    public CourseExpressFragment() {
        // Required empty public constructor
    }

    /**
     * Storing the values in the arguments bundle lets them be restored when the system recreates
     * the fragment with the empty constructor.
     */
    public static CourseExpressFragment newInstance(String param1, String param2) {
        CourseExpressFragment fragment = new CourseExpressFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails fast here, so from attach to detach
        // mListener is set and context refers to the activity.
        if (context instanceof OnCourseExpressFragmentInteractionListener) {
            mListener = (OnCourseExpressFragmentInteractionListener) context;
            this.context = context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Relies on context from onAttach, which the lifecycle runs before onCreate.
        mWebApis = Client.getClient(context).create(WebApis.class);
        utils = new Utils();
        ourCoursesList = new ArrayList<>();
        ourPartnersList = new ArrayList<>();
        sessionManager = new SessionManager(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_course_express, container, false);
        txtTitle = view.findViewById(R.id.label_CourseExpress);
        recyclerView_Enhance = view.findViewById(R.id.recycler_course_express);
        recyclerView_OurPartner = view.findViewById(R.id.recycler_express_our_partner);
        buttonNext = view.findViewById(R.id.btn_CourseExpress_EnrollNow);
        buttonWatch = view.findViewById(R.id.btn_CourseEnhance_WatchSample);
        linearLayoutPartner = view.findViewById(R.id.linLayoutOurPartner);
        imgNext = view.findViewById(R.id.imageArrow_Right);
        imgPre = view.findViewById(R.id.imageArrow_Left);
        buttonNext.setOnClickListener(this);
        buttonWatch.setOnClickListener(this);
        imgNext.setOnClickListener(this);
        imgPre.setOnClickListener(this);
        // The course list scrolls vertically, and the item decoration adds equal spacing between
        // cards.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView_Enhance.setLayoutManager(manager);
        recyclerView_Enhance.addItemDecoration(new EqualSpacingItemDecoration(26, 1));


        // our partner
        recyclerView_OurPartner.setHasFixedSize(true);
        // A horizontal, non-reversed layout manager for the partner strip.
        mLayoutManager2 = new LinearLayoutPagerManager(
                context, LinearLayoutPagerManager.HORIZONTAL, false, 2);
        recyclerView_OurPartner.setLayoutManager(mLayoutManager2);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The integer resource picks text sizes: 10 gives 24/22/22 and 7 gives 16/18/16 for the
        // title, the enroll button and the watch button. Any other value keeps the sizes from the
        // layout.
        if (getResources().getInteger(R.integer.size) == 10) {
            txtTitle.setTextSize(24);
            buttonNext.setTextSize(22);
            buttonWatch.setTextSize(22);

        } else if (getResources().getInteger(R.integer.size) == 7) {
            txtTitle.setTextSize(16);
            buttonNext.setTextSize(18);
            buttonWatch.setTextSize(16);
        }
        // Covers the case where the fragment was already marked visible before its view existed;
        // setUserVisibleHint alone would miss that because it waits until the fragment is resumed.
        if (getUserVisibleHint()) {
            if (Utils.isNetworkAvailable(context)) {
                callExpressList();
            } else {
                ShowRetryBar(getString(R.string.no_internet_connection));
            }
        }
    }

    /**
     * An empty message is replaced by a default text. The snackbar is attached to the activity's
     * content view, so getActivity must be non-null when this runs.
     */
    private void ShowRetryBar(String string) {
        if (string.isEmpty()) {
            string = "Unable to load MainModel.";
        }
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), string, Snackbar.LENGTH_SHORT);

        // Changing action text color
        snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

        snackbar.show();
    }

    /**
     * Masks the screen-size bits out of screenLayout and reports true for the large and xlarge
     * size classes only; normal and small screens give false.
     */
    public boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * The hint can arrive before the view exists, so loading here waits for isResumed, which
     * guarantees the views bound in onCreateView are present.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only load when visible and the fragment is resumed
        if (isVisibleToUser && isResumed()) {
            //call api when user come on that fragment
            if (Utils.isNetworkAvailable(context)) {
                callExpressList();
            } else {
                ShowRetryBar(getString(R.string.no_internet_connection));
            }
        }
    }

    /**
     * Shows a progress indicator unless the activity is finishing, then sends the course id
     * asynchronously. Retrofit delivers the callbacks on the Android main thread, so the views can
     * be updated directly inside them.
     */
    private void callExpressList() {
        if (! ((Activity)context).isFinishing()) utils.showProgressbar(context);
        ExpressRequest mReq = new ExpressRequest();
        mReq.setCourseId(mParam1);

        mWebApis.getExpressList(mReq).enqueue(new Callback<ExpressResponse>() {
            @Override
            public void onResponse(Call<ExpressResponse> call, Response<ExpressResponse> response) {
                // Hidden before any branch runs, so every server reply removes the indicator.
                utils.hideProgressbar();
                // Only HTTP 200 is parsed; any other code produces a toast that includes the code,
                // for example "Server down: 500".
                if (response.code() == 200) {
                    ExpressResponse expressResponse = response.body();
                    // Status 1 means success; a null body and other statuses are handled in the
                    // branches below.
                    if (expressResponse != null && expressResponse.getStatus() == 1) {
                        ExpressResponse.ExpressheaderResponse expressRespp = expressResponse.getExpressheader();
                        // The title is set only when the header is present; otherwise the layout
                        // text stays.
                        if (expressRespp != null) {
                            String str_Title = expressRespp.getContent();
                            txtTitle.setText(str_Title);
                        }

                        // Both lists are replaced by the server's lists, so the adapters created
                        // below hold those same references.
                        ourCoursesList = expressResponse.getData();
                        ourPartnersList = expressResponse.getPartners();


                        // Item clicks are not handled
                        RecyclerViewClickListener listener = new RecyclerViewClickListener() {
                            @Override
                            public void onClick(View view, int position) {
                            }
                        };
                        CourseEnhanceAdapter enhanceAdapter = new CourseEnhanceAdapter(ourCoursesList, listener);
                        recyclerView_Enhance.setAdapter(enhanceAdapter);
                        // Turns off the list's own nested scrolling so that it does not scroll
                        // independently of its parent.
                        recyclerView_Enhance.setNestedScrollingEnabled(false);

                        // With no partners the whole section, including its label and arrows, is
                        // hidden, so no adapter is set and the right arrow returns early.
                        if (ourPartnersList.size() == 0) {
                            linearLayoutPartner.setVisibility(View.GONE);
                        } else {
                            linearLayoutPartner.setVisibility(View.VISIBLE);
                            OurPartnerAdapter partnerAdapter = new OurPartnerAdapter(ourPartnersList, context);
                            recyclerView_OurPartner.setAdapter(partnerAdapter);
                        }

                    } else if (expressResponse == null) {
                        Toast.makeText(context, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
                    } else {
                        // Status 2 shows a dialog that cannot be dismissed with back or an outside
                        // touch. Pressing OK finishes the activity and then logs the user out
                        // through the session.
                        if (expressResponse.getStatus() == 2) {
                            // Once the fragment is detached there is no activity to host the
                            // dialog, so the reply is dropped.
                            if (getActivity() == null) return;
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage(expressResponse.getMessage())
                                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            getActivity().finish();
                                            sessionManager.logoutUser();
                                        }
                                    });
                            // Create the AlertDialog object
                            AlertDialog dialog = builder.create();
                            dialog.setCancelable(false);
                            dialog.show();
                        } else {
                            // Prefixing an empty string turns a null message into the text "null"
                            // rather than throwing.
                            Toast.makeText(context, "" + expressResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(context, "Server down: " + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ExpressResponse> call, Throwable t) {
                // Reached when Retrofit fails with an exception, such as no connection or an
                // unparseable body, rather than a non-200 reply; the progress indicator is hidden
                // here too.
                Toast.makeText(context, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
                utils.hideProgressbar();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; the four ids match the listeners registered in
        // onCreateView.
        switch (v.getId()) {
            case R.id.btn_CourseExpress_EnrollNow:
                Bundle bundles = new Bundle();
                final String str_CourseName = mParam2;
                bundles.putString("EventAction", "EnrolNow_Clicked");
                bundles.putString("CourseName", str_CourseName);
                // Logs an "Express" analytics event with the action and the course name before
                // navigating.
                MyApplication.mFirebaseAnalytics.logEvent("Express", bundles);

                Intent intent = new Intent(getActivity(), SelectACarteActivity.class);
                intent.putExtra("CourseId", mParam1);
                intent.putExtra("CourseName", mParam2);
                // Clears the stored upgrade_plan flag in the session before the selection screen
                // starts.
                sessionManager.setBooleanValue("upgrade_plan", false);
                startActivity(intent);
                break;

            case R.id.btn_CourseEnhance_WatchSample:
                // Forwards an empty string to the host, even though the interface names its
                // parameter as a course id.
                onButtonPressed("");
                break;

            case R.id.imageArrow_Right:
                // The adapter is null until a successful load with at least one partner has set
                // it.
                if (recyclerView_OurPartner.getAdapter() == null) {
                    return;
                }

                int itemCount = recyclerView_OurPartner.getAdapter().getItemCount();
                if (itemCount <= 0) {
                    return;
                }

                // Scrolls so the item after the last visible one comes into view; for example,
                // with 5 partners and positions 0–1 visible, it scrolls to position 2.
                int visiblePosition = mLayoutManager2.findLastVisibleItemPosition();
                if (visiblePosition >= itemCount) {
                    return;
                }

                mLayoutManager2.smoothScrollToPosition(recyclerView_OurPartner, null, visiblePosition + 1);
                break;

            case R.id.imageArrow_Left:
                // Uses the first fully visible item, so with position 3 fully visible it scrolls
                // to 2. A result of 0, or the -1 that RecyclerView returns when no item is fully
                // visible, leaves the strip unchanged.
                int pos = mLayoutManager2.findFirstCompletelyVisibleItemPosition();
                if (pos <= 0) {
                    return;
                }
                mLayoutManager2.smoothScrollToPosition(recyclerView_OurPartner, null, pos - 1);
                break;
        }
    }

    /**
     * Does nothing once the fragment is detached, because mListener is null then.
     */
    public void onButtonPressed(String str) {
        if (mListener != null) {
            mListener.onCourseExpressFragmentInteraction(str);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference so the fragment does not call into a detached activity.
        mListener = null;
    }

    /**
     * The host activity must implement this interface, as checked in onAttach.
     */
    public interface OnCourseExpressFragmentInteractionListener {
        void onCourseExpressFragmentInteraction(String str_CourseID);
    }

    /**
     * Binds each course item's title, description and circle-cropped image onto a card whose
     * background colour comes from a fixed four-colour cycle.
     */
    public static class CourseEnhanceAdapter extends RecyclerView.Adapter<CourseEnhanceAdapter.OurClassViewHolder> {
        /**
         * Colour resource ids, cycled in this order across the list positions.
         */
        static int[] bgColor = new int[]{R.color.colorListOrange, R.color.colorListPink,
                R.color.colorListViolet, R.color.colorListSkyBlueDark};
        private List<ExpressResponse.DataResponse> mDataset;
        private RecyclerViewClickListener mListener;
        private int[] mDataColor;

        public CourseEnhanceAdapter(List<ExpressResponse.DataResponse> dataset, RecyclerViewClickListener listener) {
            mDataset = dataset;
            this.mListener = listener;

            // The colour of each position is fixed once in the constructor, so the array matches
            // the list size at that moment. The counter wraps after 4, so six items get orange,
            // pink, violet, sky blue, orange, pink, the same as taking position modulo 4.
            mDataColor = new int[dataset.size()];
            for (int i = 0, a = 0; i < dataset.size(); i++, a++) {
                if (a == 4) a = 0;
                mDataColor[i] = bgColor[a];
            }
        }


        @Override
        public OurClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_item_course_enhance, parent, false);
            return new OurClassViewHolder(view, mListener);
        }

        @Override
        public void onBindViewHolder(OurClassViewHolder holder, int position) {
            final ExpressResponse.DataResponse dataRespon = mDataset.get(position);
            holder.mTextView_Name.setText(dataRespon.getTitle());
            holder.mTextView_Desc.setText(dataRespon.getDescription());

            RequestOptions requestOptions = new RequestOptions()
                    .transforms(new CircleCrop())
                    .error(R.drawable.ic_logo_black);
            // The item layout's root background must be a GradientDrawable, or this cast throws
            // ClassCastException; the colour resource is resolved against the view's context.
            GradientDrawable wallMenuButtonDrawable = (GradientDrawable) holder.linearLayoutRoot.getBackground();
            wallMenuButtonDrawable.setColor(ContextCompat.getColor(holder.linearLayoutRoot.getContext(), mDataColor[position]));

            // The listener hides the spinner on both success and failure. Returning false lets
            // Glide still put the image or the error drawable into the view.
            Glide.with(holder.mImageView.getContext())
                    .load(dataRespon.getImage_path())
                    .apply(requestOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            holder.progress_bar.setVisibility(View.INVISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.progress_bar.setVisibility(View.INVISIBLE);
                            return false;
                        }
                    })
                    .into(holder.mImageView);
        }

        @Override
        public int getItemCount() {

            return mDataset.size();
        }

        /**
         * Holds the card's views and the click listener passed from the adapter.
         */
        public static class OurClassViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            LinearLayout linearLayoutRoot;
            TextView mTextView_Name, mTextView_Desc;
            ImageView mImageView;
            ProgressBar progress_bar;
            private RecyclerViewClickListener mListener;

            public OurClassViewHolder(View v, RecyclerViewClickListener listener) {
                super(v);
                mListener = listener;

                linearLayoutRoot = v.findViewById(R.id.linLayoutEnhanceItem);
                mTextView_Name = v.findViewById(R.id.textView_item_our_courses_name);
                mTextView_Desc = v.findViewById(R.id.textView_item_our_courses_desc);
                mImageView = v.findViewById(R.id.imageView_item_our_courses_image);
                progress_bar = v.findViewById(R.id.progress_bar);

            }

            @Override
            public void onClick(View v) {
                // getAdapterPosition returns -1 when the holder has no bound position, for example
                // during removal.
                mListener.onClick(v, getAdapterPosition());
            }
        }

    }

    /**
     * Shows partner logos using the popular-course item layout, with the name text hidden,
     * 40-pixel rounded corners and a logo placeholder while the image loads.
     */
    public static class OurPartnerAdapter extends RecyclerView.Adapter<OurPartnerAdapter.MyViewHolder> {
        private List<ExpressResponse.PartnersResponse> mDataset;
        /**
         * The context passed in by the fragment is used for Glide requests instead of the item
         * view's context, tying loads to its lifecycle.
         */
        private Context contexts;

        public OurPartnerAdapter(List<ExpressResponse.PartnersResponse> myDataset, Context contexts) {
            mDataset = myDataset;
            this.contexts = contexts;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_item_our_courses_popular, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            final ExpressResponse.PartnersResponse mList = mDataset.get(position);
            // Partners are shown as logos only, so the layout's name text is hidden on every bind.
            holder.mTextView.setVisibility(View.GONE);
            RequestOptions requestOptions = new RequestOptions()
                    .transforms(new RoundedCorners(40))
                    .placeholder(R.drawable.black_white_logo);

            Glide.with(contexts)
                    .load(mList.getMedia())
                    .apply(requestOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Unlike the course adapter, the spinner is set to GONE, so it takes
                            // no space after the load finishes or fails.
                            holder.progress_bars.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.progress_bars.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(holder.mimageView);
        }

        @Override
        public int getItemCount() {
            return mDataset.size();
        }

        /**
         * Caches the name text, logo image and spinner found in the item layout.
         */
        public static class MyViewHolder extends RecyclerView.ViewHolder {
            TextView mTextView;
            ImageView mimageView;
            ProgressBar progress_bars;

            public MyViewHolder(View view) {
                super(view);
                mTextView = view.findViewById(R.id.textView_item_most_popular_name);
                mimageView = view.findViewById(R.id.imageView_item_most_popular_image);
                progress_bars = view.findViewById(R.id.progress_bars);
            }
        }

    }

}
