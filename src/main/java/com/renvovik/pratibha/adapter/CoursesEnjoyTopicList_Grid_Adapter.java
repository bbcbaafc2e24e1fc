/*
 * Renders a mixed list of topic entries in which each entry's own type picks one of three row
 * kinds: a title text row, an image card or an OK button row. getItemViewType maps the entry's
 * type to a layout constant, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills the holder after checking its class. Card taps report the entry name to the
 * EnjoyTopicListTrial callback, and button taps report an empty string, so the callback can tell
 * the two apart.
 */
package com.renvovik.pratibha.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.api.response.EnjoyTopicResponse;
import com.renvovik.pratibha.util.RoundedCornersTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class CoursesEnjoyTopicList_Grid_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the same values 1, 2 and 3 that getViewType returns, so getItemViewType maps each
     * entry type to exactly one constant.
     */
    public static final int TYPE_TEXT_LAYOUT = 1;
    public static final int TYPE_ITEM_LAYOUT = 2;
    public static final int TYPE_BUTTON_LAYOUT = 3;
    private List<EnjoyTopicResponse.DataResponse.VideoResponse> itemsListFiltered;
    private Context mContext;
    /**
     * Receives every click from card rows and button rows, so it must be non-null before any row
     * is tapped.
     */
    private EnjoyTopicListTrial mCallback;

    public CoursesEnjoyTopicList_Grid_Adapter(Context context, ArrayList<EnjoyTopicResponse.DataResponse.VideoResponse> gymServicesList, EnjoyTopicListTrial enjoyTopicListTrial) {
        this.itemsListFiltered = gymServicesList;
        mContext = context;
        mCallback = enjoyTopicListTrial;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row kind has its own layout and holder class, and onBindViewHolder later tells them
        // apart with instanceof.
        if (viewType == TYPE_TEXT_LAYOUT) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.custom_text_row, parent, false);
            return new TextPostView(v);
        } else if (viewType == TYPE_ITEM_LAYOUT) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.list_single_card, parent, false);
            return new ItemView(v);
        } else if (viewType == TYPE_BUTTON_LAYOUT) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.custom_btn_row, parent, false);
            return new ButtonPostView(v);
        } else {
            return null;
        }
    }

    /**
     * Masks out the size bits of the screen layout. Value 4 is the extra-large size class, so
     * large and extra-large screens count as tablets and smaller ones do not.
     */
    public boolean isTablet(Context context) {

        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EnjoyTopicResponse.DataResponse.VideoResponse singleItem = itemsListFiltered.get(position);

        if (holder instanceof TextPostView) {
            TextPostView textPostView = (TextPostView) holder;
            textPostView.tvTitle.setText(singleItem.getName());
            // R.integer.size can differ per device configuration. A value of 10 gives a 26sp
            // title, 7 gives 20sp, and any other value keeps the size set in the layout.
            if (mContext.getResources().getInteger(R.integer.size) == 10) {
                textPostView.tvTitle.setTextSize(26);
            } else if (mContext.getResources().getInteger(R.integer.size) == 7) {
                textPostView.tvTitle.setTextSize(20.0f);
            }
        } else if (holder instanceof ItemView) {
            ItemView genericViewHolder = (ItemView) holder;
            EnjoyTopicResponse.DataResponse.VideoResponse singleItem1 = itemsListFiltered.get(position);
            genericViewHolder.tvTitle.setText(singleItem1.getName());
            genericViewHolder.imageVideoIcon.setVisibility(View.GONE);
            RequestOptions requestOptions;
            requestOptions = new RequestOptions().error(R.drawable.ic_logo_black);

            // Either branch center-crops the thumbnail first and then rounds only its top corners
            // with radius 40 and margin 0, so the image fills the card before its corners are cut.
            if (isTablet(mContext)) {
                requestOptions = requestOptions.transforms(new CenterCrop(), new RoundedCornersTransformation(40, 0, RoundedCornersTransformation.CornerType.TOP));
            } else {
                requestOptions = requestOptions.transforms(new CenterCrop(), new RoundedCornersTransformation(40, 0, RoundedCornersTransformation.CornerType.TOP));
            }
            // The thumbnail address from getAws_thumbnail() is loaded as given. If the load
            // fails, the logo drawable is shown.
            Glide.with(genericViewHolder.itemImage.getContext()).load(singleItem1.getAws_thumbnail()).apply(requestOptions).into(genericViewHolder.itemImage);
            // The listener is set on every bind and captures singleItem1, so a recycled card
            // always reports the name of the entry it now shows.
            genericViewHolder.rootCardMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onTopicListTrailClick(singleItem1.getName());
                }
            });
        } else if (holder instanceof ButtonPostView) {
            ButtonPostView buttonPostView = (ButtonPostView) holder;
            buttonPostView.btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCallback.onTopicListTrailClick("");
                }
            });
            // Follows the same size rule as the title row, except that 10 gives 24sp here instead
            // of 26sp.
            if (mContext.getResources().getInteger(R.integer.size) == 10) {
                buttonPostView.btnOk.setTextSize(24);
            } else if (mContext.getResources().getInteger(R.integer.size) == 7) {
                buttonPostView.btnOk.setTextSize(20.0f);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The entry is asked for its type on every call, so after an entry's type changes, a
        // notify call is needed before the row's layout changes.
        if (itemsListFiltered.get(position).getViewType() == 1) {
            return TYPE_TEXT_LAYOUT;
        } else if (itemsListFiltered.get(position).getViewType() == 2) {
            return TYPE_ITEM_LAYOUT;
        } else if (itemsListFiltered.get(position).getViewType() == 3) {
            return TYPE_BUTTON_LAYOUT;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows nothing instead of failing.
        return itemsListFiltered != null ? itemsListFiltered.size() : 0;
    }

    /**
     * Card holder. The play icon it finds is hidden on every bind, and the click that reaches the
     * callback is attached to rootCardMain, not to the whole item view.
     */
    class ItemView extends RecyclerView.ViewHolder {
        protected ImageView itemImage, imageVideoIcon;
        protected TextView tvTitle;
        RelativeLayout rootCardMain;

        public ItemView(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            itemImage = itemView.findViewById(R.id.itemImage);
            imageVideoIcon = itemView.findViewById(R.id.imgVideo_Play);
            rootCardMain = itemView.findViewById(R.id.rootCardMain);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    /**
     * Holds only the title text used by type-1 entries.
     */
    class TextPostView extends RecyclerView.ViewHolder {
        protected TextView tvTitle;

        public TextPostView(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.textViewTopicName);
        }
    }

    /**
     * Holds the OK button of type-3 entries; the button's listener is attached at bind time.
     */
    class ButtonPostView extends RecyclerView.ViewHolder {
        protected Button btnOk;

        public ButtonPostView(View view) {
            super(view);
            btnOk = view.findViewById(R.id.btnOK);
        }
    }


    /**
     * Called on the UI thread from view click handlers, so implementations can update views
     * directly.
     */
    public interface EnjoyTopicListTrial {
        public void onTopicListTrailClick(String name);
    }

}
