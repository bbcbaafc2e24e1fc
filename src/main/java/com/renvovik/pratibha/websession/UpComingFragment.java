/*
 * Lists upcoming web sessions fetched from the server, each row colored from a repeating palette,
 * with an info icon that opens DialogUpcoming for the presenter. onCreateView only sets up views
 * and shared objects. onViewCreated, which runs after it, checks the network and calls
 * callSessionApi, whose callback hands a non-empty list to populateData to build AdapterUpComing.
 * The context, session manager and API client set in onCreateView are reused by the callback and
 * by the inner adapter class.
 */
package com.renvovik.pratibha.websession;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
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

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpComingFragment extends Fragment {

    private View view;
    private RecyclerView rvSession;
    private RecyclerView.LayoutManager layoutManager;
    private SessionManager sessionManager;
    private WebApis webApis;
    private Context mContext;

    private LinearLayout linearLayout;

    Utils utils;

    public UpComingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_up_coming, container, false);

        // Read by onViewCreated, the network callback and the adapter, all of which run after this
        // assignment.
        mContext = getActivity();
        webApis = Client.getClient(mContext).create(WebApis.class);
        sessionManager = new SessionManager(mContext);
        utils = new Utils();

        rvSession = view.findViewById(R.id.rv_session);
        linearLayout = view.findViewById(R.id.layout_no_data);
        layoutManager = new LinearLayoutManager(mContext);
        rvSession.setLayoutManager(layoutManager);
        // Hidden until the network check or the server response says there is nothing to show.
        linearLayout.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // By this point onCreateView has set mContext and the views that the request callback
        // uses.
        if (Utils.isNetworkAvailable(mContext)) {
            utils.showProgressbar(mContext);
            callSessionApi();
        } else {
            // With no network the empty layout is shown at once and no request is made.
            utils.hideProgressbar();
            linearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Queues the request with the stored user token; every callback hides the progress bar first.
     * HTTP 200 with status 1 fills the list when data is present and otherwise shows the empty
     * layout. Status 2 shows a logout prompt, and any other status shows the empty layout. A null
     * body or a non-200 code changes nothing on screen.
     */
    private void callSessionApi() {
        utils.showProgressbar(mContext);
        webApis.getUpComing(sessionManager.getStringValue("user_token")).enqueue(new Callback<UpcomingModel>() {
            @Override
            public void onResponse(Call<UpcomingModel> call, Response<UpcomingModel> response) {
                utils.hideProgressbar();
                if (response.code() == 200) {
                    if (response.body() != null) {
                        if (response.body().getStatus() == 1) {
                            if (response.body().getData() != null && !response.body().getData().isEmpty()) {
                                populateData(response.body().getData());
                            } else {
                                rvSession.setVisibility(View.GONE);
                                linearLayout.setVisibility(View.VISIBLE);
                            }
                        } else if (response.body().getStatus() == 2) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setMessage(response.body().getMessage())
                                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // OK finishes the host activity, then clears the
                                            // stored session.
                                            getActivity().finish();
                                            sessionManager.logoutUser();
                                        }
                                    });
                            AlertDialog dialog = builder.create();
                            // Cannot be cancelled, so the user must take the OK path.
                            dialog.setCancelable(false);
                            dialog.show();
                        } else {
                            rvSession.setVisibility(View.GONE);
                            linearLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UpcomingModel> call, Throwable t) {
                // Only a toast is shown; the list and the empty layout keep their current
                // visibility.
                utils.hideProgressbar();
                Toast.makeText(mContext, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each call replaces the adapter, so the color palette is worked out again for the new list.
     */
    private void populateData(List<UpcomingModel.UpComingData> data) {
        AdapterUpComing adapterUpComing = new AdapterUpComing(mContext, data);
        rvSession.setAdapter(adapterUpComing);
    }

    /**
     * Binds each upcoming session to a row_upcoming row with a background from a fixed four-color
     * palette, a circular poster, text fields and an info icon.
     */
    public class AdapterUpComing extends RecyclerView.Adapter<AdapterUpComing.UpComing> {

        private LayoutInflater layoutInflater;
        private List<UpcomingModel.UpComingData> list;
        private Context context;
        int bgColor[] = {
                R.color.colorCircleGreen,
                R.color.ccl_blue,
                R.color.colorOurCourseYellow,
                R.color.colorOurCourseGreen
        };

        /**
         * One color resource per list position, filled once in the constructor at the list's size,
         * so the list must not grow after the adapter is built.
         */
        private int[] mDataColor;

        public AdapterUpComing(Context context, List<UpcomingModel.UpComingData> list) {
            // Cycles j through 0 to 3 so the palette repeats: six items get palette entries 0, 1,
            // 2, 3, 0, 1. An empty list gives an empty array.
            mDataColor = new int[list.size()];
            int j = 0;
            for (int i = 0; i < list.size(); i++) {
                if (j == 4)
                    j = 0;
                mDataColor[i] = bgColor[j];
                j = j + 1;
            }
            this.context = context;
            layoutInflater = LayoutInflater.from(mContext);
            this.list = list;
        }

        @NonNull
        @Override
        public UpComing onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.row_upcoming, parent, false);
            return new UpComing(view);
        }

        @Override
        public void onBindViewHolder(@NonNull UpComing holder, int position) {
            UpcomingModel.UpComingData data = list.get(position);

            // mDataColor holds color resource ids, so each is resolved to a color value through
            // the row's context.
            holder.linearLayout.setBackgroundColor(ContextCompat.getColor(holder.linearLayout.getContext(), mDataColor[position]));
            holder.txtTime.setText(data.getSessionDateFrom() + " to " + data.getSessionDateTo());
            holder.txtDescription.setText(data.getConductedBy());
            holder.txtName.setText(data.getSessionName());
            holder.txtDate.setText(data.getSessionDate());

            // CircleCrop crops the poster to a circle; the logo drawable shows if loading fails.
            RequestOptions requestOptions = new RequestOptions()
                    .transforms(new CircleCrop())
                    .error(R.drawable.ic_logo_black);

            // The listener hides the row's progress bar on both success and failure and returns
            // false, so Glide still places the image or the error drawable.
            Glide.with(context)
                    .load(data.getPoster())
                    .apply(requestOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            holder.progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(holder.imgPoster);

            holder.imgInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The child fragment manager makes the dialog belong to this fragment. The
                    // presenter's name and description go in under "NAME" and "DESC", the keys
                    // DialogUpcoming.onCreate reads.
                    FragmentManager fm = getChildFragmentManager();
                    DialogUpcoming dialog = new DialogUpcoming();
                    Bundle args = new Bundle();
                    args.putString("NAME", data.getConductedBy());
                    args.putString("DESC",data.getConductedByDesc());
                    dialog.setArguments(args);
                    dialog.show(fm, "");
                }
            });
        }

        @Override
        public int getItemCount() {
            // Equals the length of mDataColor, since both come from the same list at construction.
            return list.size();
        }

        /**
         * Caches the row's views once per inflated row for onBindViewHolder.
         */
        class UpComing extends RecyclerView.ViewHolder {

            public LinearLayout linearLayout;
            public ProgressBar progressBar;
            public TextView txtName, txtDate, txtTime, txtDescription;
            public ImageView imgPoster, imgInfo;

            public UpComing(@NonNull View itemView) {
                super(itemView);
                linearLayout = itemView.findViewById(R.id.layout);
                progressBar = itemView.findViewById(R.id.progress);
                txtName = itemView.findViewById(R.id.sessionName);
                txtDate = itemView.findViewById(R.id.sessionDate);
                txtTime = itemView.findViewById(R.id.sessionTime);
                txtDescription = itemView.findViewById(R.id.sessionDescription);
                imgPoster = itemView.findViewById(R.id.imgPoster);
                imgInfo = itemView.findViewById(R.id.img_info);
            }
        }
    }
}
