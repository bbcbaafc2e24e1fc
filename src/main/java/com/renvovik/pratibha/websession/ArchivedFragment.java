/*
 * Shows a paged list of archived sessions, fetched ten at a time from the server, and opens a
 * video player for the one tapped. onCreateView wires up the list, then after a one-second delay
 * either redraws items already held or requests the first page. Scrolling down to the bottom
 * requests the next page. Fetched items are appended to mList, which the adapter shares by
 * reference, so each page needs only a notifyDataSetChanged. The isDataLoading flag stops a second
 * scroll-triggered request while one is pending.
 */
package com.renvovik.pratibha.websession;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.JwPlayer.MyApplication;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArchivedFragment extends Fragment {

    private View view;
    /**
     * Taken from getActivity() in onCreateView; used for the API client, the session store, the
     * progress bar and toasts.
     */
    private Context mContext;
    private LinearLayout linearLayout;
    private RecyclerView rvSession;
    private RecyclerView.LayoutManager layoutManager;
    Utils utils;
    private Parcelable recyclerViewState;
    /**
     * Set true when a scroll reaches the bottom. Cleared when a page with items arrives or the
     * request fails. While it is true, further bottom scrolls start no request.
     */
    private boolean isDataLoading = false;
    /**
     * Holds every item fetched so far. The same list object is handed to the adapter, and its size
     * is the start offset for the next page request.
     */
    private ArrayList<ArchivedResponse.Archived> mList = new ArrayList<>();
    private SessionManager sessionManager;
    /**
     * Retrofit service built from the app's client; its getArchived call yields an
     * ArchivedResponse.
     */
    private WebApis webApis;
    ArchivedAdapter archivedAdapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_archieve, container, false);
        mContext = getActivity();
        webApis = Client.getClient(mContext).create(WebApis.class);
        sessionManager = new SessionManager(mContext);
        utils = new Utils();
        rvSession = view.findViewById(R.id.rv_session);
        rvSession.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The empty-state layout starts hidden and is shown only when the server reports no items
        // while mList is empty.
        linearLayout = view.findViewById(R.id.layout_no_data);
        linearLayout.setVisibility(View.GONE);
        // Initialize attaches the adapter and scroll listener before any data is requested, so
        // setAdapterData has an adapter to notify.
        Initialize();
        LoadArchiveList();
        return view;
    }

    /**
     * Posts to a Handler on the calling (main) thread and runs one second later. It shows items
     * already in mList or, if there are none, fetches the first page with start 0.
     */
    private void LoadArchiveList() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // mList belongs to the fragment instance, so if the view is recreated while the
                // instance is kept, cached items are redrawn instead of refetched.
                if (mList != null && mList.size() != 0) {
                    setAdapterData();
                }else {
                    GetArchivedList();
                }
            }
        }, 1000);
    }

    /**
     * Attaches an adapter over the shared mList and installs the scroll listener that drives
     * paging.
     */
    private void Initialize() {
        recyclerViewState = rvSession.getLayoutManager().onSaveInstanceState();
        rvSession.getLayoutManager().onRestoreInstanceState(recyclerViewState);
        archivedAdapter = new ArchivedAdapter(getActivity(),mList);
        rvSession.setAdapter(archivedAdapter);
        rvSession.setNestedScrollingEnabled(true);
        rvSession.setHasFixedSize(true);
        rvSession.setItemAnimator( new DefaultItemAnimator());
        rvSession.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Fires on a downward scroll (dy > 0) once the list cannot scroll further down,
                // meaning its last row is in view. The flag is set before the call, so a burst of
                // scroll events starts one request, not several.
                if (dy > 0 && !isDataLoading && !recyclerView.canScrollVertically(1)) {
                    isDataLoading = true;
                    GetArchivedList();
                }
            }
        });
    }

    /**
     * Requests the next page. start is the number of items already held and length is 10, so after
     * two full pages the request sends {"start":20,"length":10}. The call is asynchronous, and
     * Retrofit delivers its callbacks later on the main thread.
     */
    public void GetArchivedList(){
        utils.showProgressbar(mContext);
        JsonObject param = new JsonObject();
        param.addProperty("start", mList.size());
        param.addProperty("length", 10);
        // The JSON object's string form becomes the raw request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "" + param);
        // The token stored under user_token is passed with every page request.
        Call<ArchivedResponse> request = webApis.getArchived(sessionManager.getStringValue("user_token"), body);
        request.enqueue(new Callback<ArchivedResponse>() {
            @Override
            public void onResponse(@NonNull Call<ArchivedResponse> request, @NonNull Response<ArchivedResponse> response) {
                // Hidden before the detached check, so the spinner is dismissed even when the
                // fragment has left its activity.
                utils.hideProgressbar();
                // Returns without touching views or dialogs when the fragment is no longer
                // attached to an activity.
                if (getActivity() == null) {
                    return;
                }
                if (response.body() != null) {
                    // Status 1 carries items and 0 means there is nothing more to show. Status 2
                    // shows the server message and ends the session. Any other value changes
                    // nothing on screen.
                    if (response.body().getStatus() == 1) {
                        if (response.body().getData() != null && !response.body().getData().isEmpty()) {
                            List<ArchivedResponse.Archived> data = response.body().getData();
                            if (data != null && !data.isEmpty()) {
                                // Appending to the shared list and notifying the adapter shows the
                                // new rows below the existing ones. Clearing isDataLoading
                                // re-enables scroll paging.
                                mList.addAll(data);
                                setAdapterData();
                                isDataLoading = false;
                            }else if(mList != null && mList.size() == 0){
                                rvSession.setVisibility(View.GONE);
                                linearLayout.setVisibility(View.VISIBLE);
                            }else {
                                rvSession.setVisibility(View.VISIBLE);
                                linearLayout.setVisibility(View.GONE);
                            }
                        }
                    }else  if (response.body().getStatus() == 0) {
                        // With an empty list, the empty-state layout replaces the list. Otherwise
                        // the held items stay visible and a toast says there are no more.
                        if(mList != null && mList.size() == 0){
                            rvSession.setVisibility(View.GONE);
                            linearLayout.setVisibility(View.VISIBLE);
                        }else {
                            Toast.makeText(getActivity(), "No More Archived Available", Toast.LENGTH_SHORT).show();
                            rvSession.setVisibility(View.VISIBLE);
                            linearLayout.setVisibility(View.GONE);
                        }
                    }else if(response.body().getStatus() == 2){
                        // The dialog cannot be dismissed by back or by an outside touch, so OK is
                        // the only way out. It finishes the host activity, then logs the user out
                        // through SessionManager.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(response.body().getMessage()).setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int Id) {
                                getActivity().finish();
                                sessionManager.logoutUser();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArchivedResponse> request, @NonNull Throwable t) {
                utils.hideProgressbar();
                // Cleared here so the next bottom scroll can retry the page that failed; the
                // offset is unchanged because nothing was added.
                isDataLoading = false;
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Redraws the whole list from mList; does nothing before Initialize has created the adapter.
     */
    private void setAdapterData(){
        if(archivedAdapter != null){
            archivedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds each entry of the list it is given (the fragment's mList) to a row with name,
     * presenter, poster and play icon. Rows read that list at bind time, so any change to it must
     * be followed by a notify call.
     */
    class ArchivedAdapter extends RecyclerView.Adapter<ArchivedAdapter.Archived>{

        private List<ArchivedResponse.Archived> list;
        private Context mContext;
        private LayoutInflater layoutInflater;

        public ArchivedAdapter(Context context, List<ArchivedResponse.Archived> list) {
            mContext = context;
            this.list = list;
            layoutInflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public Archived onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.row_archived, parent, false);
            return new Archived(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final Archived archivedHolder, int position) {
            final ArchivedResponse.Archived archivedItem = list.get(position);
            archivedHolder.txtSessionName.setText(archivedItem.getSessionName());
            archivedHolder.txtConductedBy.setText(archivedItem.getConductedBy());

            RequestOptions requestOptions = new RequestOptions();
            // The corner radius depends on the integer resource size: 35 when it is 10 or 7,
            // otherwise 60. Center-crop runs first, so the rounding applies to the cropped image.
            // The error drawable appears if the poster fails to load.
            requestOptions = ((getResources().getInteger(R.integer.size) ==  10 || getResources().getInteger(R.integer.size) ==  7)) ?
                    requestOptions.transforms(new CenterCrop(), new RoundedCorners(35)).error(R.drawable.ic_logo_black) :
                    requestOptions.transforms(new CenterCrop(), new RoundedCorners(60)).error(R.drawable.ic_logo_black);
            Glide.with(mContext)
                    .load(archivedItem.getPoster())
                    .apply(requestOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            archivedHolder.progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            archivedHolder.progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(archivedHolder.imgBanner);

            // Tapping the banner and tapping the play icon do the same thing. Each logs an
            // analytics event with the session name and subscriber details, then opens the player.
            archivedHolder.imgBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle params = new Bundle();
                    params.putString("EventAction", "ArchivedSession_Clicked");
                    params.putString("WebsessionName",  archivedItem.getSessionName());
                    params.putString("SubscriberId", sessionManager.getStringValue("subscriber_id"));
                    params.putString("SubscriberName", sessionManager.getStringValue("user_first_name"));
                    MyApplication.mFirebaseAnalytics.logEvent("WebSession_Archived", params);
                    callArchivedPlayer(archivedItem);
                }
            });

            archivedHolder.imgPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle params = new Bundle();
                    params.putString("EventAction", "ArchivedSession_Clicked");
                    params.putString("WebsessionName",  archivedItem.getSessionName());
                    params.putString("SubscriberId", sessionManager.getStringValue("subscriber_id"));
                    params.putString("SubscriberName", sessionManager.getStringValue("user_first_name"));
                    MyApplication.mFirebaseAnalytics.logEvent("WebSession_Archived", params);
                    callArchivedPlayer(archivedItem);
                }
            });
        }

        /**
         * Starts the archived-video player only when a network is available; otherwise it shows a
         * no-internet toast. The media value becomes the videoPath extra. The time extra joins
         * three fields: date D, from F and to T give "D, F to T".
         */
        public void callArchivedPlayer(ArchivedResponse.Archived archived){
            if (Utils.isNetworkAvailable(mContext)) {
                Intent intent =new Intent(mContext, VideoPlayerForArchived.class);
                intent.putExtra("videoPath", archived.getMedia());
                intent.putExtra("videoTitle", archived.getSessionName());
                intent.putExtra("videodesc", archived.getDescription());
                intent.putExtra("conductedBy", archived.getConductedBy());
                intent.putExtra("time", archived.getSessionDate() + ", " + archived.getSessionDateFrom() + " to " + archived.getSessionDateTo());
                mContext.startActivity(intent);
            } else {
                Toast.makeText(mContext,R.string.no_internet,Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public int getItemCount() {
            // Counts the shared list, so a count taken after addAll includes the new page.
            return list.size();
        }

        /**
         * Holds one row's views, looked up once per inflated row and reused each time the row is
         * rebound.
         */
        public class Archived extends RecyclerView.ViewHolder {

            ImageView imgPlay,imgBanner;
            TextView txtSessionName, txtConductedBy;
            ProgressBar progressBar;

            public Archived(@NonNull View itemView) {
                super(itemView);
                imgPlay = itemView.findViewById(R.id.imgPlay);
                imgBanner = itemView.findViewById(R.id.banner);
                txtSessionName = itemView.findViewById(R.id.text_Topic_Name);
                txtConductedBy = itemView.findViewById(R.id.conducted_by);
                progressBar = itemView.findViewById(R.id.progress);
            }
        }
    }
}
