/*
 * Fills one topic's horizontal strip with video cards, each showing a title, a thumbnail loaded
 * with Glide, and an eye icon for videos already seen. Taps are caught on a layout inside each
 * card. The tap goes to the holder, which passes its adapter position to the
 * RecyclerViewClickListener given at construction. The row adapter supplies that listener, and it
 * adds the topic position before calling its own callback.
 */
package com.renvovik.pratibha.JwPlayer;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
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

public class SubscribedActivityTopicList_VideoThumbnailAdapter extends RecyclerView.Adapter<SubscribedActivityTopicList_VideoThumbnailAdapter.ViewHolder> {
    List<SubcriberTopicVideosModel> videosList;
    Context mContext;
    RecyclerViewClickListener mListener;
    /**
     * The list is indexed directly by bind position. The listener is not used here but is handed
     * to every holder created in onCreateViewHolder.
     */
    public SubscribedActivityTopicList_VideoThumbnailAdapter(Context mContext ,List<SubcriberTopicVideosModel> list,RecyclerViewClickListener itemClickListener){
        this.mContext = mContext;
        this.videosList = list;
        this.mListener = itemClickListener;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view =  mInflater.inflate(R.layout.list_single_card_activity, null);
        return new ViewHolder(view,mListener);
    }

    /**
     * Masks the size bits out of screenLayout and returns true when they equal 4 or
     * Configuration.SCREENLAYOUT_SIZE_LARGE.
     */
    public boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvTitle.setText(videosList.get(position).getName());

        RequestOptions requestOptions = new RequestOptions().
                dontAnimate().
                error(R.drawable.ic_logo_black);

        // The image is center-cropped first and then passed to RoundedCornersTransformation with
        // the arguments shown, with the corner type set to TOP.
        requestOptions = isTablet(mContext)
                ? requestOptions.transforms(
                new CenterCrop(),
                new RoundedCornersTransformation(40,0,
                        RoundedCornersTransformation.CornerType.TOP))
                : requestOptions.transforms(new CenterCrop(),
                new RoundedCornersTransformation(40,0,
                        RoundedCornersTransformation.CornerType.TOP));

        // Loads the thumbnail URL into the card image. dontAnimate drops Glide's default
        // transition, and a failed load shows ic_logo_black instead.
        Glide.with(mContext)
                .load(videosList.get(position).getAwsThumbnail())
                .apply(requestOptions)
                .into(holder.itemImage);
        // Both branches set the visibility, because holders are recycled. Without the GONE branch,
        // an unseen video could keep the eye icon left over from a previously bound seen one.
        if (videosList.get(position).getAlreadySeen()==1){
            holder.imgTickSeen.setVisibility(View.VISIBLE);
            holder.imgTickSeen.setImageResource(R.drawable.eye);
        }else{
            holder.imgTickSeen.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return videosList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        /**
         * This is the listener passed in by the adapter, held per holder so that onClick can reach
         * it.
         */
        private RecyclerViewClickListener mListener;
        protected TextView tvTitle;
        protected ImageView itemImage;
        protected ImageView imgTickSeen;
        protected CardView cardView;
        private RelativeLayout rel_activity_seen_video;

        public ViewHolder(@NonNull View itemView,  RecyclerViewClickListener listener) {
            super(itemView);
            this.mListener = listener;
            this.tvTitle = itemView.findViewById(R.id.tvTitle);
            this.itemImage = itemView.findViewById(R.id.itemImage);
            this.imgTickSeen = itemView.findViewById(R.id.imgTickSeen);
            this.cardView = itemView.findViewById(R.id.rootCardMain);
            rel_activity_seen_video = itemView.findViewById(R.id.rel_activity_seen_video);
            // Only this inner layout responds to taps; the rest of the card does not.
            rel_activity_seen_video.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns the holder's current position in the adapter, or
            // RecyclerView.NO_POSITION (-1) while it has none, for example during a pending layout
            // pass.
            mListener.onClick(view,getAdapterPosition());
        }
    }
}
