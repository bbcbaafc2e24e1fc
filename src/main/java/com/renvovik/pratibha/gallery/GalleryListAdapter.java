/*
 * Binds each gallery entry into a card that shows its image, its description and a badge chosen by
 * media type, and forwards card taps to a listener. The adapter keeps the list it was given and
 * reads it directly for the item count and for binding, so changes to that list appear only after
 * the adapter is notified. The listener is the ShowCaseGalleryActivity passed to the constructor.
 * On each tap it receives the tapped position, that entry's media fields and the whole list.
 */
package com.renvovik.pratibha.gallery;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.gallery.ShowCaseListPOJO.ShowCaseGallery.GalleryDataItem;
import com.renvovik.pratibha.util.Utils;

import java.util.List;

public class GalleryListAdapter extends RecyclerView.Adapter<GalleryListAdapter.ViewHolder> {
    private static final String TAGG = "ShowCaseListAdapter";
    private Context contexts;
    /**
     * Set from the activity argument in the constructor and called on every card tap.
     */
    GalleyListener galleyListener;
    private List<GalleryDataItem> galleryDataItemList;

    public GalleryListAdapter(Context context, List<GalleryDataItem> galleryDataItem, ShowCaseGalleryActivity fragment) {
        this.contexts = context;
        this.galleryDataItemList = galleryDataItem;
        this.galleyListener = fragment;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.showcasegallerylist_recy_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final GalleryListAdapter.ViewHolder holder, int position) {
        final int pos = position;
        // Read by position on every bind; the click handler below captures this item and this
        // position as they are at bind time.
        final GalleryDataItem galleryDataItem = galleryDataItemList.get(position);
        // Loads the entry's media URL into the thumbnail, with the black logo drawable as the
        // placeholder and the row's progress bar passed along to the loader.
        Utils.loadImageFromUrl(contexts, holder.imgShowCaseList, galleryDataItem.getMedia(),
                ContextCompat.getDrawable(contexts, R.drawable.ic_logo_black), false, holder.progress_barshowcase);
        holder.txtCompetitionName.setText(galleryDataItem.getStudentShowcaseGalleryDescription());
        // Media type "2" gets the play icon and "3" gets the music icon, both tinted the same
        // fixed colour; any other type clears the badge so a recycled row does not keep the
        // previous entry's icon.
        if (galleryDataItem.getMediaType().equalsIgnoreCase("2")) {
            final Drawable image = ContextCompat.getDrawable(contexts, R.drawable.play_icon);
            // SRC_IN keeps the icon's shape and replaces its pixels with the given colour.
            image.setColorFilter(new PorterDuffColorFilter(0xFF3F3E39, PorterDuff.Mode.SRC_IN));
            holder.imgMusic.setImageDrawable(image);
        } else if (galleryDataItem.getMediaType().equalsIgnoreCase("3")) {
            final Drawable image = ContextCompat.getDrawable(contexts, R.drawable.music);
            image.setColorFilter(new PorterDuffColorFilter(0xFF3F3E39, PorterDuff.Mode.SRC_IN));
            holder.imgMusic.setImageDrawable(image);
        } else {
            holder.imgMusic.setImageDrawable(null);
        }

        holder.cardChowCaseClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception thrown by the listener is printed and swallowed, so a failing
                // handler does not propagate out of the click.
                try {
                    galleyListener.ClickedToShowMediaPlayers(pos,galleryDataItem.getMedia(),galleryDataItem.getMediaType(), galleryDataItem.getStudentShowcaseId(), galleryDataItemList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return galleryDataItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so every row uses the single layout inflated in
        // onCreateViewHolder.
        return super.getItemViewType(position);
    }

    public interface GalleyListener {
        /**
         * Receives the whole list along with the tapped entry's position, media, media type and
         * showcase id.
         */
        void ClickedToShowMediaPlayers(int position, String media, String mediaType, String studentShowcaseId, List<GalleryDataItem> galleryDataItemList);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtdate, txtCompetitionName;
        ImageView imgShowCaseList, imgMusic;
        View view;
        CardView cardChowCaseClick;
        ProgressBar progress_barshowcase;

        /**
         * Looks up the row's child views once, so binding does not search the layout again.
         */
        ViewHolder(final View itemView) {
            super(itemView);
            this.view = itemView;
            txtdate = view.findViewById(R.id.txtdate);
            txtCompetitionName = view.findViewById(R.id.txtCompetitionName);
            imgShowCaseList = view.findViewById(R.id.imgShowCaseList);
            imgMusic = view.findViewById(R.id.imgMusic);
            cardChowCaseClick = view.findViewById(R.id.cardChowCaseClick);
            progress_barshowcase = view.findViewById(R.id.progress_barshowcase);
        }

    }
}
