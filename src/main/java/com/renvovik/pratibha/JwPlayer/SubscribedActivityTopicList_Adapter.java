/*
 * Shows one row per subscribed topic, each with a title, a completion bar, and a horizontal strip
 * of video thumbnails that has left and right arrow buttons. Binding a row builds a fresh
 * SubscribedActivityTopicList_VideoThumbnailAdapter over that topic's video list. That adapter's
 * click listener reports the tapped thumbnail's position back here. The position is then forwarded
 * to VideoCallbackListener together with the row position. Each strip's scroll listener records
 * the first fully visible thumbnail in fields that all rows share, and the arrow buttons scroll
 * the strip one item at a time.
 */
package com.renvovik.pratibha.JwPlayer;

import android.content.Context;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.api.model.SubcriberTopicVideosModel;
import com.renvovik.pratibha.api.model.SubscriberTopicsModel;
import com.renvovik.pratibha.fragment.util.LinearLayoutPagerManager;
import com.renvovik.pratibha.interfaces.RecyclerViewClickListener;

import java.util.List;

public class SubscribedActivityTopicList_Adapter extends RecyclerView.Adapter<SubscribedActivityTopicList_Adapter.ItemRowHolder> {
    /**
     * Receives (topic position, video position) pairs. It is set once in the constructor and
     * called from the click listener built in each bind.
     */
    private VideoCallbackListener mCallback;
    private static final String TAGG = "SubscbedActTpcListAdtr";
    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view  = layoutInflater.inflate(R.layout.recycler_view_item_subscriber_topic,null);
        return new ItemRowHolder(view);
    }
    private List<SubscriberTopicsModel> dataList;
    private Context mContext;
    public SubscribedActivityTopicList_Adapter(Context context, List<SubscriberTopicsModel> dataList, VideoCallbackListener mCallback){
        this.dataList=dataList;
        this.mContext=context;
        this.mCallback = mCallback;
    }

    /**
     * These are adapter fields, not holder fields, so every row's scroll listener reads and writes
     * the same pair of values.
     */
    int currentVisibleItem;
    boolean programaticallyScrolled = false;
    @Override
    public void onBindViewHolder(final ItemRowHolder itemRowHolder, final int rowPosition) {
        // The arrows show only when this row has more videos than the two the strip shows at once.
        if(dataList.get(rowPosition).getVideo().size()>2){
            itemRowHolder.imgLeft.setVisibility(View.VISIBLE);
            itemRowHolder.imgRight.setVisibility(View.VISIBLE);
        }else{
            itemRowHolder.imgLeft.setVisibility(View.GONE);
            itemRowHolder.imgRight.setVisibility(View.GONE);
        }

        // The same list backs the thumbnail adapter below, so the positions reported on click
        // index into it.
        final List<SubcriberTopicVideosModel> video = dataList.get(rowPosition).getVideo();
        // The listener captures rowPosition from this bind. For example, tapping the second video
        // of the third topic calls onCourseTopicVideoClick(2, 1).
        RecyclerViewClickListener itemClickListener = new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                mCallback.onCourseTopicVideoClick(rowPosition,position);
            }
        };
        // The bar is switched to determinate so that the setProgress calls below are drawn.
        if(itemRowHolder.progress.isIndeterminate()){

            itemRowHolder.progress.setIndeterminate(false);

        }
        // "0" and the empty string both give an empty grey bar labelled "0%". Because of this
        // test, the else-if branch only ever receives non-empty strings.
        if(dataList.get(rowPosition).getPercentage().equalsIgnoreCase("0") ||dataList.get(rowPosition).getPercentage().equalsIgnoreCase("")) {
            itemRowHolder.progress.setProgress(0);
            itemRowHolder.txtShowProgressbarStatus.setText("0%");
            itemRowHolder.progress.getProgressDrawable().setColorFilter(
                    mContext.getResources().getColor(R.color.colorGreyDark), PorterDuff.Mode.SRC_IN);
        }else if(!dataList.get(rowPosition).getPercentage().isEmpty()){
                // Any other value must parse as an int. For example, "45" sets progress 45, shows
                // "45%" and tints the bar green. Non-numeric text makes parseInt throw
                // NumberFormatException while the row is binding.
                itemRowHolder.progress.setProgress(Integer.parseInt(dataList.get(rowPosition).getPercentage()));
                itemRowHolder.txtShowProgressbarStatus.setText(dataList.get(rowPosition).getPercentage()+"%");

                itemRowHolder.progress.getProgressDrawable().setColorFilter(
                        mContext.getResources().getColor(R.color.colorCircleGreen), PorterDuff.Mode.SRC_IN);


        }

        itemRowHolder.itemTitle.setText(dataList.get(rowPosition).getTitle());
        // A new inner adapter and layout manager are created on every bind, because a recycled
        // holder may still carry another topic's strip.
        SubscribedActivityTopicList_VideoThumbnailAdapter itemListDataAdapter = new SubscribedActivityTopicList_VideoThumbnailAdapter(mContext, video,itemClickListener);
        itemRowHolder.recycler_view_list.setHasFixedSize(true);
        LinearLayoutPagerManager layoutManager = new LinearLayoutPagerManager(mContext, LinearLayoutManager.HORIZONTAL, false, 2);
        itemRowHolder.recycler_view_list.setLayoutManager(layoutManager);
        itemRowHolder.recycler_view_list.setAdapter(itemListDataAdapter);
        itemRowHolder.recycler_view_list.setNestedScrollingEnabled(false);
        // This is the manager that was just set. The scroll and arrow listeners capture it, so
        // each one acts on this row's strip only.
        final LinearLayoutManager layoutM = (LinearLayoutManager) itemRowHolder.recycler_view_list.getLayoutManager();



        // Listeners stay on the RecyclerView, so the previous bind's listener is cleared before
        // adding this one.
        itemRowHolder.recycler_view_list.clearOnScrollListeners();
        itemRowHolder.recycler_view_list.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // On idle, the first fully visible position is stored unless the flag is set, and
                // a drag clears the flag. findFirstCompletelyVisibleItemPosition returns
                // RecyclerView.NO_POSITION (-1) when no item is fully visible.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (!programaticallyScrolled) {
                            currentVisibleItem = layoutM.findFirstCompletelyVisibleItemPosition();
                        }
                        break;

                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        programaticallyScrolled = false;
                        break;
                }
            }





        });
        itemRowHolder.imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This steps back one item from the first visible item. For example, if items 2
                // and 3 are showing, the strip scrolls to 1. At position 0 it simply stays at 0.
                if (layoutM.findFirstVisibleItemPosition()>0){
                    itemRowHolder.recycler_view_list.smoothScrollToPosition(layoutM.findFirstVisibleItemPosition()-1);
                }else{
                    itemRowHolder.recycler_view_list.smoothScrollToPosition(0);
                }
            }
        });
        itemRowHolder.imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This steps one item past the last visible item. For example, if items 1 and 2
                // are showing, the strip scrolls to 3.
                itemRowHolder.recycler_view_list.smoothScrollToPosition(layoutM.findLastVisibleItemPosition()+1);
            }
        });



    }
    private void handleWritingViewNavigationArrows(boolean makePrev1 ,ItemRowHolder itemRowHolder) {

        if (currentVisibleItem== itemRowHolder.recycler_view_list.getAdapter().getItemCount() - 2) {
            itemRowHolder.imgRight.setEnabled(false);
            itemRowHolder.imgLeft.setEnabled(true);
            Drawable myDrawable = ContextCompat.getDrawable(mContext,R.drawable.arrow_right);
            myDrawable.setColorFilter(new PorterDuffColorFilter(0xffdcdcdc, PorterDuff.Mode.SRC_IN));

            Drawable myDrawableLeftArrow = ContextCompat.getDrawable(mContext,R.drawable.arrow_left);
            myDrawableLeftArrow.setColorFilter(new PorterDuffColorFilter(0xff000000, PorterDuff.Mode.SRC_IN));
            itemRowHolder.imgRight.setImageDrawable(myDrawable);
            itemRowHolder.imgLeft.setImageDrawable(myDrawableLeftArrow);
        }
        else if (currentVisibleItem != 0){
            itemRowHolder.imgRight.setEnabled(true);
            itemRowHolder.imgLeft.setEnabled(true);
            Drawable myDrawableLeftArrow = ContextCompat.getDrawable(mContext,R.drawable.arrow_left);
            myDrawableLeftArrow.setColorFilter(new PorterDuffColorFilter(0xff000000, PorterDuff.Mode.SRC_IN));

            Drawable myDrawableRightArrow = ContextCompat.getDrawable(mContext,R.drawable.arrow_right);
            myDrawableRightArrow.setColorFilter(new PorterDuffColorFilter(0xff000000, PorterDuff.Mode.SRC_IN));
            itemRowHolder.imgRight.setImageDrawable(myDrawableRightArrow);
            itemRowHolder.imgLeft.setImageDrawable(myDrawableLeftArrow);
        }
        else if(currentVisibleItem == 0){
            itemRowHolder.imgLeft.setEnabled(false);
            itemRowHolder.imgRight.setEnabled(true);
            Drawable myDrawable = ContextCompat.getDrawable(mContext,R.drawable.arrow_left);
            myDrawable.setColorFilter(new PorterDuffColorFilter(0xffdcdcdc, PorterDuff.Mode.SRC_IN));
            itemRowHolder.imgLeft.setImageDrawable(myDrawable);
            Drawable myDrawableRightArrow = ContextCompat.getDrawable(mContext,R.drawable.arrow_right);
            myDrawableRightArrow.setColorFilter(new PorterDuffColorFilter(0xff000000, PorterDuff.Mode.SRC_IN));
            itemRowHolder.imgRight.setImageDrawable(myDrawableRightArrow);
        }

        if(makePrev1){
            itemRowHolder.recycler_view_list.smoothScrollToPosition(currentVisibleItem);
        }

    }

    @Override
    public int getItemCount() {
        // There is one row per topic in the list passed to the constructor.
        return dataList.size();
    }



    /**
     * Looks up the row's views by id once, so that binding can reuse them.
     */
    public class  ItemRowHolder extends RecyclerView.ViewHolder {
        protected TextView itemTitle;
        protected TextView txtShowProgressbarStatus;
        protected ProgressBar progress;

        protected RecyclerView recycler_view_list;
        protected ImageView imgLeft;
        protected ImageView imgRight;



        public ItemRowHolder(View view) {
            super(view);
            this.itemTitle =  view.findViewById(R.id.txt_topic_title);
            this.txtShowProgressbarStatus = view.findViewById(R.id.txtShowProgressbarStatus);
            this.progress =  view.findViewById(R.id.progress);
            this.recycler_view_list =  view.findViewById(R.id.recycler_view_subscriber_video);
            this.imgLeft = view.findViewById(R.id.imageArrow_Left);
            this.imgRight = view.findViewById(R.id.imageArrow_Right);



        }

    }
    /**
     * topicPos indexes the adapter's topic list, and videoPos indexes that topic's getVideo()
     * list.
     */
    public interface VideoCallbackListener
    {
        void onCourseTopicVideoClick(int topicPos,int videoPos);
    }
}
