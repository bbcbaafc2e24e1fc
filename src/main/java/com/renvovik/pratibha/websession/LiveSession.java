/*
 * Lists live web sessions fetched from the server and lets the user open a session's link.
 * onCreateView wires the views and, when a network is available, calls callSessionApi, which sends
 * the stored user token and on success hands the list to populateLiveSession to build
 * AdapterSession for the RecyclerView. The context, session manager and API client are set in
 * onCreateView and shared with the asynchronous callback and the adapter, an inner class that uses
 * the fragment's session manager, resources and startActivity. A server status of 2 leads to
 * logout.
 */
package com.renvovik.pratibha.websession;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.model.ResponseLive;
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

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class LiveSession extends Fragment {

    private SessionManager sessionManager;
    private WebApis webApis;
    private RecyclerView rvSession;
    private LinearLayout linearLayout;
    /**
     * Taken from getActivity() in onCreateView; the network callback and the adapter use it later,
     * so it must be set before callSessionApi runs.
     */
    private Context context;
    private View view;

    Utils util;

    public LiveSession() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_live_session, container, false);
        context = getActivity();

        webApis = Client.getClient(context).create(WebApis.class);
        sessionManager = new SessionManager(context);
        util = new Utils();

        rvSession = view.findViewById(R.id.rv_session);
        rvSession.setLayoutManager(new LinearLayoutManager(context));

        linearLayout = view.findViewById(R.id.layout_no_data);
        // Hidden at first; shown when there is no network, or with rvSession hidden when the
        // server reports a non-success status or sends no body.
        linearLayout.setVisibility(View.GONE);

        if (Utils.isNetworkAvailable(getContext())) {
            callSessionApi();
        } else {
            linearLayout.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Shows the shared progress bar, then queues the request; every callback path hides it first.
     * HTTP 200 with status 1 and a non-empty list fills the list, while status 1 with a null or
     * empty list leaves both views as they were. Status 2 prompts a logout, any other status or a
     * null body shows the empty layout, and any non-200 code shows a toast.
     */
    private void callSessionApi() {
        util.showProgressbar(context);
        webApis.getLIVESession(sessionManager.getStringValue("user_token")).enqueue(new Callback<ResponseLive>() {
            @Override
            public void onResponse(Call<ResponseLive> call, Response<ResponseLive> response) {
                util.hideProgressbar();
                if (response.code() == 200) {
                    if (response.body() != null) {
                        if (response.body().getStatus() == 1) {
                            if (response.body().getData() != null && !response.body().getData().isEmpty()) {
                                populateLiveSession(response.body().getData());
                            }
                        } else if (response.body().getStatus() == 2) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(response.body().getMessage())
                                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Finishes the host activity and then clears the stored
                                    // session, so OK both leaves this screen and signs the user
                                    // out.
                                    getActivity().finish();
                                    sessionManager.logoutUser();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            // Not cancelable, so the only way past the message is the OK button
                            // and its logout.
                            dialog.setCancelable(false);
                            dialog.show();
                        } else {
                            rvSession.setVisibility(View.GONE);
                            linearLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        rvSession.setVisibility(View.GONE);
                        linearLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The code is appended with no space, so a 500 reads as "Server down500".
                    Toast.makeText(context, "Server down" + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseLive> call, Throwable t) {
                // Reached when the request could not complete or its response could not be
                // processed; only a generic toast is shown.
                util.hideProgressbar();
                Toast.makeText(context, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Makes the list visible again in case an earlier response hid it, then replaces any adapter
     * with a new one over this data.
     */
    private void populateLiveSession(List<ResponseLive.LiveSessionInfo> data) {
        rvSession.setVisibility(View.VISIBLE);
        AdapterSession adapterSession = new AdapterSession(context, data);
        rvSession.setAdapter(adapterSession);
    }

    /**
     * Binds each session to a row_live row: text fields, a poster loaded by Glide, and a Join
     * button that logs an analytics event and opens the session URL.
     */
    public class AdapterSession extends RecyclerView.Adapter<AdapterSession.Session> {
        private Context mContext;
        private List<ResponseLive.LiveSessionInfo> data;
        private LayoutInflater layoutInflater;


        public AdapterSession(Context mContext, List<ResponseLive.LiveSessionInfo> data) {
            this.mContext = mContext;
            this.data = data;
            layoutInflater = LayoutInflater.from(mContext);
        }

        @NonNull
        @Override
        public Session onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.row_live, parent, false);
            return new Session(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Session liveSessionHolder, int position) {

            ResponseLive.LiveSessionInfo info = data.get(position);

            liveSessionHolder.txtName.setText(info.getSessionName());
            liveSessionHolder.txtConductedBy.setText(info.getConductedBy());
            liveSessionHolder.txtDescription.setText(info.getDescription());
            // Shows the start and end values as the server sent them, joined by " to ", without
            // parsing.
            liveSessionHolder.txtFromToTime.setText(info.getSessionDateFrom() + " to " + info.getSessionDateTo());

            liveSessionHolder.btnJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the join in Firebase Analytics as the "WebSession_Live" event, with
                    // the session name and the subscriber id and first name from the stored
                    // session.
                    Bundle bundle = new Bundle();
                    bundle.putString("EventAction", "WebSessionJoin_Clicked");
                    bundle.putString("WebsessionName", info.getSessionName());
                    bundle.putString("SubscriberId", sessionManager.getStringValue("subscriber_id"));
                    bundle.putString("SubscriberName", sessionManager.getStringValue("user_first_name"));
                    MyApplication.mFirebaseAnalytics.logEvent("WebSession_Live", bundle);

                    Uri uri = Uri.parse(info.getSessionUrl());

                    if (!info.getSessionUrl().startsWith("http://") &&
                            !info.getSessionUrl().startsWith("https://")) {
                        uri = Uri.parse("http://" + info.getSessionUrl());
                    }

                    Intent webunlockurlintent = new Intent(Intent.ACTION_VIEW, uri);
                    // Starts the activity only when some app can handle the intent; otherwise the
                    // tap does nothing.
                    if (webunlockurlintent.resolveActivity(mContext.getPackageManager()) != null) {
                        startActivity(webunlockurlintent);
                    }
                }
            });

            RequestOptions requestOptions = new RequestOptions();
            // Corner radius depends on the R.integer.size resource: 35 pixels when it is 10 or 7,
            // otherwise 60; the logo drawable is the error image either way.
            if (getResources().getInteger(R.integer.size) == 10 || getResources().getInteger(R.integer.size) == 7) {
                requestOptions = requestOptions.transforms(new CenterCrop(), new RoundedCorners(35))
                        .error(R.drawable.ic_logo_black);
            } else {
                requestOptions = requestOptions.transforms(new CenterCrop(), new RoundedCorners(60))
                        .error(R.drawable.ic_logo_black);
            }

            // Both listener methods hide the row's progress bar and return false, so Glide still
            // puts the loaded image or the error drawable into the banner.
            Glide.with(mContext)
                    .load(info.getPoster())
                    .apply(requestOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            liveSessionHolder.progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            liveSessionHolder.progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(liveSessionHolder.imageViewBanner);
        }

        @Override
        public int getItemCount() {
            // Matches the list given to the constructor; populateLiveSession builds the adapter
            // only with a non-empty list.
            return data.size();
        }

        /**
         * Holds the row views looked up once per inflated row, so onBindViewHolder can fill them
         * without searching again.
         */
        class Session extends RecyclerView.ViewHolder {
            protected ProgressBar progressBar;
            protected ImageView imageViewBanner;
            protected TextView txtName, txtConductedBy, txtFromToTime, txtDescription;
            protected Button btnJoin;

            public Session(@NonNull View itemView) {
                super(itemView);
                progressBar = itemView.findViewById(R.id.progress);
                imageViewBanner = itemView.findViewById(R.id.img_banner);
                txtName = itemView.findViewById(R.id.txt_event_name);
                txtConductedBy = itemView.findViewById(R.id.conducted_by);
                txtFromToTime = itemView.findViewById(R.id.time_from_to);
                txtDescription = itemView.findViewById(R.id.event_description);
                btnJoin = itemView.findViewById(R.id.btn_join);
            }
        }
    }
}
