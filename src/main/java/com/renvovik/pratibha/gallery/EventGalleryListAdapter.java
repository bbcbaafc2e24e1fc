/*
 * Binds gallery items to grid cards. Each card loads the item's media URL as its picture, shows
 * the description and picks an overlay icon by media type. A tap sends the item's fields, together
 * with the whole list, back to the EventGalleyListener. The list is kept by reference and never
 * copied or changed here, so the position reported on a tap indexes the same list the caller built
 * the adapter over.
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
import com.renvovik.pratibha.gallery.ShowCaseListPOJO.EventGalleryList.EventGalleryDataItem;
import com.renvovik.pratibha.util.Utils;

import java.util.List;

public class EventGalleryListAdapter extends RecyclerView.Adapter<EventGalleryListAdapter.ViewHolder> {

    EventGalleryListAdapter.EventGalleyListener eventGalleyListener;

    /**
     * pos is the holder's adapter position at click time, strUrl the media URL and type the raw
     * media-type string; the full list lets the receiver look up neighbouring items by index.
     */
    public interface EventGalleyListener {
        void ClickedToShowMediaPlayers(int pos, String strUrl, String type, String title, String s, List<EventGalleryDataItem> eventGalleryDataItems);
    }

    private final static String TAGG = "ShowCaseListAdapter";
    private Context contexts;
    private List<EventGalleryDataItem> eventGalleryDataItemss;


    /**
     * The listener parameter is typed as EventGalleryActivity, so only that activity can build
     * this adapter, though the listener is stored through the interface type.
     */
    public EventGalleryListAdapter(Context contexts, List<EventGalleryDataItem> eventGalleryDataItemss, EventGalleryActivity eventGalleyListener) {
        this.contexts = contexts;
        this.eventGalleryDataItemss = eventGalleryDataItemss;
        this.eventGalleyListener = eventGalleyListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemViews = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.showcasegallerylist_recy_items, parent, false);
        return new EventGalleryListAdapter.ViewHolder(itemViews);
    }

    @Override
    public void onBindViewHolder(@NonNull EventGalleryListAdapter.ViewHolder holder, int position) {
        EventGalleryDataItem eventGalleryDataItem = eventGalleryDataItemss.get(holder.getAdapterPosition());

        Utils.loadImageFromUrl(contexts, holder.imgShowCaseList, eventGalleryDataItem.getMedia(),
                ContextCompat.getDrawable(contexts, R.drawable.ic_logo_black), false, holder.progress_barshowcase);

        holder.txtCompetitionName.setText(eventGalleryDataItem.getEventGalleryDescription());

        // Type "2" gets a play icon and "3" a music icon, both tinted the same opaque dark colour
        // with SRC_IN so only the icon's shape keeps its alpha. Any other type, including photos
        // ("1"), clears the icon, so a recycled holder never keeps a previous item's overlay.
        if (eventGalleryDataItem.getMediaType().equalsIgnoreCase("2")){
            Drawable play = ContextCompat.getDrawable(contexts, R.drawable.play_icon);
            play.setColorFilter(new PorterDuffColorFilter(0xFF3F3E39, PorterDuff.Mode.SRC_IN));
            holder.imgMusic.setImageDrawable(play);
        } else if (eventGalleryDataItem.getMediaType().equalsIgnoreCase("3")){
            Drawable music = ContextCompat.getDrawable(contexts, R.drawable.music);
            music.setColorFilter(new PorterDuffColorFilter(0xFF3F3E39, PorterDuff.Mode.SRC_IN));
            holder.imgMusic.setImageDrawable(music);
        } else {
            holder.imgMusic.setImageDrawable(null);
        }

        // The listener is set again on every bind. It reads getAdapterPosition when clicked, so a
        // card that moved since binding reports its current index, while the item's fields come
        // from the item captured at bind time.
        holder.cardChowCaseClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    eventGalleyListener.ClickedToShowMediaPlayers(
                            holder.getAdapterPosition(),
                            eventGalleryDataItem.getMedia(),
                            eventGalleryDataItem.getMediaType(),
                            eventGalleryDataItem.getEventGalleryName(),
                            eventGalleryDataItem.getEventDescription(),
                            eventGalleryDataItemss);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return eventGalleryDataItemss.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    /**
     * Looks up the card's views once per inflated item, so later binds reuse them without
     * searching the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView txtdate, txtCompetitionName;
        ImageView imgShowCaseList, imgMusic;
        CardView cardChowCaseClick;
        ProgressBar progress_barshowcase;

        ViewHolder(View v) {
            super(v);
            view = v;
            txtdate = view.findViewById(R.id.txtdate);
            txtCompetitionName = view.findViewById(R.id.txtCompetitionName);
            imgShowCaseList = view.findViewById(R.id.imgShowCaseList);
            imgMusic = view.findViewById(R.id.imgMusic);
            cardChowCaseClick = view.findViewById(R.id.cardChowCaseClick);
            progress_barshowcase = view.findViewById(R.id.progress_barshowcase);
        }

    }

}
