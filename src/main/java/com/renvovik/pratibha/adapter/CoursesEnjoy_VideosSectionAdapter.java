/*
 * Shows the videos of one section as cards whose thumbnails load through Glide while a progress
 * bar is visible. Each holder registers itself as click listener on the card's button, image and
 * title area. It forwards the tapped view and its adapter position to the
 * RecyclerViewClickListener supplied by CoursesEnjoy_Adapter, which decides the action by view id.
 */
package com.renvovik.pratibha.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.api.response.EnjoyResponse;
import com.renvovik.pratibha.interfaces.RecyclerViewClickListener;
import com.renvovik.pratibha.util.RoundedCornersTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class CoursesEnjoy_VideosSectionAdapter extends RecyclerView.Adapter<CoursesEnjoy_VideosSectionAdapter.SingleItemRowHolder> {
    /**
     * One section's video list as given by the parent adapter; null is treated as empty.
     */
    private List<EnjoyResponse.DataResponse.VideoResponse> itemsList;
    private Context mContexts;
    private RecyclerViewClickListener mListener;

    public CoursesEnjoy_VideosSectionAdapter(Context context, List<EnjoyResponse.DataResponse.VideoResponse> itemsList, RecyclerViewClickListener recyclerViewClickListener) {
        this.itemsList = itemsList;
        this.mContexts = context;
        this.mListener = recyclerViewClickListener;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is passed into the holder when it is created, so every recycled holder
        // keeps the same listener for this adapter's lifetime.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_single_video_card, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v, mListener);
        return mh;
    }

    public boolean isTablet(Context context) {

        // Compares the screen size bits with 4, the extra-large class, and with the large class;
        // either match makes the device a tablet.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);

    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, int i) {

        EnjoyResponse.DataResponse.VideoResponse singleItem = itemsList.get(i);
        // The bar is shown again on every bind, so a recycled holder does not keep the hidden
        // state left by its previous image.
        holder.progressbar.setVisibility(View.VISIBLE);
        RequestOptions requestOptions;

        requestOptions = new RequestOptions().error(R.drawable.ic_logo_black);

        // Tablets center-crop the thumbnail before rounding its top corners with radius 40, while
        // phones only round the corners of the image as it is.
        if (isTablet(mContexts)) {
            requestOptions = requestOptions.transforms(new CenterCrop(), new RoundedCornersTransformation(40, 0, RoundedCornersTransformation.CornerType.TOP));
        } else {
            requestOptions = requestOptions.transforms(new RoundedCornersTransformation(40, 0, RoundedCornersTransformation.CornerType.TOP));
        }

        // Loading into the ImageView lets Glide cancel the previous request when a holder is
        // recycled.
        Glide.with(mContexts)
                .load(singleItem.getAws_thumbnail())
                .apply(requestOptions)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // The bar is hidden on failure as well as on success, so it never stays
                        // visible once a request finishes. Returning false lets Glide still show
                        // the error drawable.
                        holder.progressbar.setVisibility(View.INVISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.progressbar.setVisibility(View.INVISIBLE);
                        // Returning false lets Glide place the loaded image into the target
                        // itself.
                        return false;
                    }
                })
                .into(holder.itemImage);
    }

    @Override
    public int getItemCount() {
        return (null != itemsList ? itemsList.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected RelativeLayout tvTitle;
        protected ImageView itemImage;
        protected Button btnView;
        /**
         * Package-private so that onBindViewHolder and the Glide listener can show and hide it.
         */
        ProgressBar progressbar;
        private RecyclerViewClickListener mListener;

        public SingleItemRowHolder(View view, RecyclerViewClickListener listener) {
            super(view);
            this.mListener = listener;
            tvTitle = view.findViewById(R.id.textView_item_most_popular_name);
            itemImage = view.findViewById(R.id.imageView_item_most_popular_image);
            btnView = view.findViewById(R.id.btn_CourseEnjoy_ViewFullList);
            progressbar = view.findViewById(R.id.progressbar);

            // All three views share this holder as their listener, so onClick receives the tapped
            // view and the receiver tells the views apart by id.
            btnView.setOnClickListener(this);
            itemImage.setOnClickListener(this);
            tvTitle.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the holder's current position. It can be
            // RecyclerView.NO_POSITION (-1) if the item was removed before the click was handled.
            mListener.onClick(view, getAdapterPosition());
        }
    }

}
