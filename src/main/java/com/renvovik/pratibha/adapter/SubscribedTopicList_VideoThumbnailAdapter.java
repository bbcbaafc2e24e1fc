/*
 * Feeds one horizontal strip of video cards, each showing the video's name and a thumbnail loaded
 * with Glide. The thumbnail is center-cropped with rounded top corners, and a logo drawable is
 * shown if loading fails. Taps on a card's root layout go to the RecyclerViewClickListener given
 * to the constructor, along with the card's adapter position.
 */
package com.renvovik.pratibha.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.api.model.SubcriberTopicVideosModel;
import com.renvovik.pratibha.interfaces.RecyclerViewClickListener;
import com.renvovik.pratibha.util.RoundedCornersTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class SubscribedTopicList_VideoThumbnailAdapter extends RecyclerView.Adapter<SubscribedTopicList_VideoThumbnailAdapter.ViewHolder> {
    List<SubcriberTopicVideosModel> videosList;
    RecyclerViewClickListener mListener;
    Context mContext;

    /**
     * Keeps the list by reference and hands the listener to each holder it creates.
     */
    public SubscribedTopicList_VideoThumbnailAdapter(Context mContext, List<SubcriberTopicVideosModel> videosList,
                                                     RecyclerViewClickListener listener) {
        this.mContext = mContext;
        this.videosList = videosList;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_single_card, null);
        return new ViewHolder(view, mListener);
    }

    /**
     * Masks screenLayout with SCREENLAYOUT_SIZE_MASK to isolate the screen size class. It returns
     * true when that class equals 4 or SCREENLAYOUT_SIZE_LARGE.
     */
    public boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
        boolean large = ((context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tvTitle.setText(videosList.get(position).getName());
        // The error drawable replaces the image when the load fails. The transforms run in order:
        // CenterCrop fills the view's bounds first, then the top corners are rounded with radius
        // 40 and margin 0, so the rounding falls on the cropped edges.
        RequestOptions requestOptions = new RequestOptions()
                .error(R.drawable.ic_logo_black);
        if (isTablet(mContext)) {
            requestOptions = requestOptions
                    .transforms(new CenterCrop(), new RoundedCornersTransformation(40,
                            0, RoundedCornersTransformation.CornerType.TOP));
        } else {
            requestOptions = requestOptions
                    .transforms(new CenterCrop(), new RoundedCornersTransformation(40,
                            0, RoundedCornersTransformation.CornerType.TOP));
        }

        // The thumbnail URL is loaded exactly as the server supplies it.
        Glide.with(mContext)
                .load(videosList.get(position).getAwsThumbnail())
                .apply(requestOptions)
                .into(holder.itemImage);
    }

    @Override
    public int getItemCount() {
        return videosList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected ImageView itemImage;
        protected TextView tvTitle;
        RelativeLayout relLayouRoot;
        private RecyclerViewClickListener mListener;

        public ViewHolder(@NonNull View view, RecyclerViewClickListener listener) {
            super(view);
            mListener = listener;
            // itemView is the same view passed to super, so this lookup matches the others.
            tvTitle = itemView.findViewById(R.id.tvTitle);
            itemImage = view.findViewById(R.id.itemImage);
            relLayouRoot = view.findViewById(R.id.rootCardMain);
            // The listener sits on the rootCardMain layout, so only taps inside that layout reach
            // the holder.
            relLayouRoot.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION (-1) while the item is removed or an update
            // is pending, and the listener gets that value unchanged.
            mListener.onClick(v, getAdapterPosition());
        }
    }
}
