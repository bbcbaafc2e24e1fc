/*
 * Shows a vertical list of sections, each with a title, a description and its own nested list of
 * videos. Every bind builds a fresh CoursesEnjoy_VideosSectionAdapter for that section and gives
 * it a click listener that knows the section's position and id. Clicks in the nested list come
 * back with the inner position and are routed by view id to the IProcessFilter callback as an
 * outer and inner position pair.
 */
package com.renvovik.pratibha.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.api.response.EnjoyResponse;
import com.renvovik.pratibha.interfaces.RecyclerViewClickListener;

import java.util.List;

public class CoursesEnjoy_Adapter extends RecyclerView.Adapter<CoursesEnjoy_Adapter.ItemRowHolder> {
    private List<EnjoyResponse.DataResponse> dataList;
    private Context mContext;
    private IProcessFilter mCallback;


    public CoursesEnjoy_Adapter(Context context, List<EnjoyResponse.DataResponse> dataList, IProcessFilter onProcessFilterTrial) {
        this.dataList = dataList;
        this.mContext = context;
        mCallback = onProcessFilterTrial;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video, null);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemRowHolder itemRowHolder, final int rowPosition) {
        // Read once per bind and captured as final, so the listener created below keeps this
        // section's values even after the holder is recycled for another row.
        final String sectionName = dataList.get(rowPosition).getTitle();
        final String sectionDescription = dataList.get(rowPosition).getDescription();
        final String sectionTopicID = dataList.get(rowPosition).getId();
        //this is particular category which holds list of respective video item or multiple item also.
        itemRowHolder.itemTitle.setText(sectionName);
        itemRowHolder.itemDescription.setText(sectionDescription);
        final List<EnjoyResponse.DataResponse.VideoResponse> singleSectionItems = dataList.get(rowPosition).getVideo();

        RecyclerViewClickListener listener = new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The view id tells which part of a video card was tapped. The ids match the ones
                // the section adapter's holder listens on, and any other id is ignored.
                switch (view.getId()) {
                    case R.id.btn_CourseEnjoy_ViewFullList:
                        // Concatenating with an empty string gives the id text itself, for example
                        // "12" stays "12", and gives the text "null" when the id is null.
                        mCallback.onButtonClick("" + sectionTopicID, rowPosition, position);
                        break;
                    case R.id.textView_item_most_popular_name:
                    case R.id.imageView_item_most_popular_image:
                        mCallback.onTopicVideoClick(rowPosition, position);
                        break;
                    default:
                        break;
                }
            }
        };
        CoursesEnjoy_VideosSectionAdapter itemListDataAdaptersingle = new CoursesEnjoy_VideosSectionAdapter(mContext, singleSectionItems, listener);
        itemRowHolder.recycler_view_list.setHasFixedSize(true);
        // Disabling nested scrolling lets the inner list move with the outer list instead of
        // scrolling on its own.
        itemRowHolder.recycler_view_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        itemRowHolder.recycler_view_list.setAdapter(itemListDataAdaptersingle);
        itemRowHolder.recycler_view_list.setNestedScrollingEnabled(false);
    }

    @Override
    public int getItemCount() {
        // A null section list counts as empty.
        return (null != dataList ? dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        protected RecyclerView recycler_view_list;
        protected TextView itemTitle;
        protected TextView itemDescription;

        public ItemRowHolder(View view) {
            super(view);
            itemTitle = view.findViewById(R.id.text_Topic_Name);
            itemDescription = view.findViewById(R.id.text_Topic_Desc);
            recycler_view_list = view.findViewById(R.id.recycler_view_EnjoyVideos_List);
        }
    }

    /**
     * Implemented by the hosting screen. outerPosition is the section row and innerPosition is the
     * video card within it, so together they index dataList and then that section's video list.
     */
    public interface IProcessFilter {
        public void onButtonClick(String onButtonClick, int outerPosition, int innerPosition);

        public void onTopicVideoClick(int outerPosition, int innerPosition);
    }
}
