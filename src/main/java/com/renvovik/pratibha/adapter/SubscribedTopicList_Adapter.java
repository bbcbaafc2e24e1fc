/*
 * Builds a vertical list of topics, and each row holds a title and a horizontal strip of video
 * thumbnails with left and right arrow buttons. For each row, onBindViewHolder creates a
 * SubscribedTopicList_VideoThumbnailAdapter over that topic's videos, with a
 * LinearLayoutPagerManager constructed with 2. Thumbnail taps are wrapped so that the
 * VideoCallbackListener gets both the row and the video position. Each arrow tap scrolls the strip
 * one item past its visible edge. Scroll state is kept in adapter fields, so all rows write to the
 * same state.
 */
package com.renvovik.pratibha.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.api.model.SubcriberTopicVideosModel;
import com.renvovik.pratibha.api.model.SubscriberTopicsModel;
import com.renvovik.pratibha.fragment.util.LinearLayoutPagerManager;
import com.renvovik.pratibha.interfaces.RecyclerViewClickListener;

import java.util.List;

public class SubscribedTopicList_Adapter extends RecyclerView.Adapter<SubscribedTopicList_Adapter.ItemRowHolder> {
    /**
     * Holds the first completely visible position of whichever strip last went idle after a drag.
     * It is one value for the whole adapter, not one per row.
     */
    int currentVisibleItem;
    /**
     * Cleared whenever a drag starts. The idle handler updates currentVisibleItem only while this
     * is false.
     */
    boolean programaticallyScrolled = false;
    RecyclerView.LayoutManager layoutManager;
    private List<SubscriberTopicsModel> dataList;
    private Context mContext;
    /**
     * Receives (row, video) on every thumbnail tap and is called without a null check.
     */
    private VideoCallbackListener mCallback;

    public SubscribedTopicList_Adapter(Context context, List<SubscriberTopicsModel> dataList, VideoCallbackListener mCallback) {
        this.dataList = dataList;
        this.mContext = context;
        this.mCallback = mCallback;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_item_subscriber_topic, null);
        return new ItemRowHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder itemRowHolder, final int rowPosition) {
        // The arrows show only when this row has more videos than the two the strip shows at once.
        if (dataList.get(rowPosition).getVideo().size() > 2) {
            itemRowHolder.imgLeft.setVisibility(View.VISIBLE);
            itemRowHolder.imgRight.setVisibility(View.VISIBLE);
        } else {
            itemRowHolder.imgLeft.setVisibility(View.GONE);
            itemRowHolder.imgRight.setVisibility(View.GONE);
        }

        // Passed by reference to the child adapter, so the strip shows this list's current
        // contents.
        final List<SubcriberTopicVideosModel> video = dataList.get(rowPosition).getVideo();

        // Captures rowPosition from this bind, while position comes from the child holder.
        // Example: tapping the third thumbnail in row 1 calls onCourseTopicVideoClick(1, 2).
        RecyclerViewClickListener listener = new RecyclerViewClickListener() {
            public void onClick(View view, int position) {
                mCallback.onCourseTopicVideoClick(rowPosition, position);
            }
        };

        // Hidden on every bind because a reused holder could still carry another row's state.
        itemRowHolder.progressRelative.setVisibility(View.GONE);
        itemRowHolder.itemTitle.setText(dataList.get(rowPosition).getTitle());
        // A new child adapter and a new layout manager are made on each bind. A reused holder
        // therefore drops the previous topic's videos and starts from a fresh layout state.
        SubscribedTopicList_VideoThumbnailAdapter singleItemRecyclerAdapter = new SubscribedTopicList_VideoThumbnailAdapter(mContext, video, listener);
        itemRowHolder.recycler_view_list.setHasFixedSize(true);
        itemRowHolder.recycler_view_list.setLayoutManager(new LinearLayoutPagerManager(mContext, LinearLayoutManager.HORIZONTAL, false, 2));
        itemRowHolder.recycler_view_list.setAdapter(singleItemRecyclerAdapter);
        // Stops the strip from passing its scrolls to an outer scrolling parent.
        itemRowHolder.recycler_view_list.setNestedScrollingEnabled(false);
        // This cast needs the manager set just above to be a LinearLayoutManager, or it throws
        // ClassCastException. The local variable shadows the field of the same name.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) itemRowHolder.recycler_view_list.getLayoutManager();

        // Holders are reused, so without this clear every bind would stack another scroll listener
        // on the same inner RecyclerView.
        itemRowHolder.recycler_view_list.clearOnScrollListeners();
        itemRowHolder.recycler_view_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        programaticallyScrolled = false;
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (!programaticallyScrolled) {
                            // findFirstCompletelyVisibleItemPosition returns
                            // RecyclerView.NO_POSITION (-1) when no item is fully visible, and
                            // that value is stored as is.
                            currentVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        itemRowHolder.imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with first visible position 3 the strip scrolls to 2. With 0, or -1 for
                // an empty strip, it scrolls to 0.
                if (layoutManager.findFirstVisibleItemPosition() > 0) {
                    itemRowHolder.recycler_view_list.smoothScrollToPosition(layoutManager.findFirstVisibleItemPosition() - 1);
                } else {
                    itemRowHolder.recycler_view_list.smoothScrollToPosition(0);
                }

            }
        });
        itemRowHolder.imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with last visible position 4 the strip scrolls to 5, and
                // smoothScrollToPosition brings that item into view, so the strip moves one item
                // right.
                itemRowHolder.recycler_view_list.smoothScrollToPosition(layoutManager.findLastVisibleItemPosition() + 1);
            }
        });

    }

    private void handleWritingViewNavigationArrows(boolean scroll, ItemRowHolder holder) {
        if (currentVisibleItem == holder.recycler_view_list.getAdapter().getItemCount() - 2) {
            holder.imgRight.setEnabled(false);
            holder.imgLeft.setEnabled(true);
            Drawable enabled = ContextCompat.getDrawable(mContext, R.drawable.arrow_right);
            enabled.setColorFilter(new PorterDuffColorFilter(0xFFDCDCDC, PorterDuff.Mode.SRC_IN));
            Drawable disabled = ContextCompat.getDrawable(mContext, R.drawable.arrow_left);
            disabled.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN));
            holder.imgRight.setImageDrawable(enabled);
            holder.imgLeft.setImageDrawable(disabled);
        } else if (currentVisibleItem != 0) {
            holder.imgRight.setEnabled(true);
            holder.imgLeft.setEnabled(true);
            Drawable enabled = ContextCompat.getDrawable(mContext, R.drawable.arrow_left);
            enabled.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN));
            Drawable disabled = ContextCompat.getDrawable(mContext, R.drawable.arrow_right);
            disabled.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN));
            holder.imgRight.setImageDrawable(disabled);
            holder.imgLeft.setImageDrawable(enabled);
        } else if (currentVisibleItem == 0) {
            holder.imgLeft.setEnabled(false);
            holder.imgRight.setEnabled(true);
            Drawable enabled = ContextCompat.getDrawable(mContext, R.drawable.arrow_left);
            enabled.setColorFilter(new PorterDuffColorFilter(0xFFDCDCDC, PorterDuff.Mode.SRC_IN));
            holder.imgLeft.setImageDrawable(enabled);
            Drawable disabled = ContextCompat.getDrawable(mContext, R.drawable.arrow_right);
            disabled.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN));
            holder.imgRight.setImageDrawable(disabled);
        }
        if (scroll) {
            holder.recycler_view_list.smoothScrollToPosition(currentVisibleItem);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Implemented by the screen that owns this list, which turns (row, video) indexes back into
     * models from the list it passed in.
     */
    public interface VideoCallbackListener {
        void onCourseTopicVideoClick(int rowPosition, int videoPosition);
    }

    /**
     * Caches the title, progress overlay, inner strip and arrow views of one topic row.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder {
        protected TextView itemTitle;
        protected RecyclerView recycler_view_list;
        protected RelativeLayout progressRelative;
        protected ImageView imgLeft, imgRight;

        public ItemRowHolder(View view) {
            super(view);
            this.itemTitle = view.findViewById(R.id.txt_topic_title);
            this.progressRelative = view.findViewById(R.id.progressRelative);
            this.recycler_view_list = view.findViewById(R.id.recycler_view_subscriber_video);
            this.imgLeft = view.findViewById(R.id.imageArrow_Left);
            this.imgRight = view.findViewById(R.id.imageArrow_Right);
        }
    }

}
