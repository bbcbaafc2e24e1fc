/*
 * Lists event gallery items as cards, each with a thumbnail loaded from its media URL, a
 * description and an icon chosen by media type. The constructor keeps the context, the item list
 * and the gallery activity, which acts as the click listener of EventGalleryListAdapter's
 * interface. Tapping a card sends the item's position, media URL, media type, name, description
 * and the whole list to that activity. Every item uses one layout and one view type.
 */
package com.renvovik.pratibha.fragment;

import android.content.Context;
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
import com.renvovik.pratibha.gallery.EventGalleryActivity;
import com.renvovik.pratibha.gallery.EventGalleryListAdapter;
import com.renvovik.pratibha.gallery.ShowCaseListPOJO.EventGalleryList.EventGalleryDataItem;
import com.renvovik.pratibha.util.Utils;

import java.util.List;

public class EventGalleryListAdapterWithAudio  extends RecyclerView.Adapter< EventGalleryListAdapterWithAudio.ViewHolder> {
    private Context contexts;
    private List<EventGalleryDataItem> eventGalleryDataItemss;
    EventGalleryListAdapter.EventGalleyListener eventGalleyListener;

    private static final String TAGG = "ShowCaseListAdapter";


    public EventGalleryListAdapterWithAudio(Context context, List<EventGalleryDataItem> eventGalleryDataItems, EventGalleryActivity eventGalleryActivity) {
        this.contexts=context;
        this.eventGalleryDataItemss=eventGalleryDataItems;
        // EventGalleryActivity must implement EventGalleryListAdapter.EventGalleyListener, the
        // interface this field is typed with, for this assignment to compile.
        this.eventGalleyListener=eventGalleryActivity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.showcasegallerylist_recy_items,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder( @NonNull ViewHolder holder, final int position) {

        final EventGalleryDataItem eventGalleryDataItem=eventGalleryDataItemss.get(position);
        // The image loader shows the logo drawable as a placeholder and hands the holder's
        // progress bar to the loader together with the image view.
        Utils.loadImageFromUrl(contexts, holder.imgShowCaseList, eventGalleryDataItem.getMedia(), ContextCompat.getDrawable(contexts, R.drawable.ic_logo_black), false, holder.progress_barshowcase);
        holder.txtCompetitionName.setText(eventGalleryDataItem.getEventGalleryDescription());

        // Type "1" clears the icon, "2" shows the play icon and "3" the music icon; any other
        // value leaves whatever drawable the recycled holder already had.
        if(eventGalleryDataItem.getMediaType().equalsIgnoreCase("1")){
            // media type 1 shows no icon
            holder.imgMusic.setImageDrawable(null);
        }
        else if (eventGalleryDataItem.getMediaType().equalsIgnoreCase("2")){
            holder.imgMusic.setImageResource(R.drawable.play_icon);
        }
        else if(eventGalleryDataItem.getMediaType().equalsIgnoreCase("3")){
            holder.imgMusic.setImageResource(R.drawable.music);
        }

        holder.cardChowCaseClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The full list is passed along with the position, so the activity can look at
                    // items other than the tapped one. Any exception thrown by the listener is
                    // caught and only printed, so a tap never crashes the list.
                    eventGalleyListener.ClickedToShowMediaPlayers(position, eventGalleryDataItem.getMedia(),eventGalleryDataItem.getMediaType(), eventGalleryDataItem.getEventGalleryName(), eventGalleryDataItem.getEventDescription(),eventGalleryDataItemss);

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

        // Returns the default view type, so every row shares one ViewHolder layout.
        return super.getItemViewType(position);
    }

    /**
     * Looks up the card's views once per inflated row so onBindViewHolder can reuse them when rows
     * are recycled.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        View view;

        TextView txtCompetitionName, txtdate;
        ImageView imgShowCaseList, imgMusic;
        CardView cardChowCaseClick;
        ProgressBar progress_barshowcase;

        ViewHolder(View view){
            super(view);
            this.view=view;

            txtdate=this.view.findViewById(R.id.txtdate);
            txtCompetitionName=view.findViewById(R.id.txtCompetitionName);
            imgShowCaseList=view.findViewById(R.id.imgShowCaseList);
            imgMusic=view.findViewById(R.id.imgMusic);
            cardChowCaseClick=view.findViewById(R.id.cardChowCaseClick);
            progress_barshowcase=view.findViewById(R.id.progress_barshowcase);

        }
    }


    public interface EventGalleyListener {
        /**
         * Takes four strings, unlike the six-argument callback of EventGalleryListAdapter's
         * listener that the click handler calls.
         */
        void ClickedToShowMediaPlayers(String url, String ex, String eventgallerydescription, String eventgalleryName);
    }

}
