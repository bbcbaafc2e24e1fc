/*
 * Backs a RecyclerView of events. Each row shows an event's name and date on a card with a
 * rounded, centre-cropped image. Tapping the card hands the event's name, date and id to an
 * EvenListListener. Two list references are kept: the full list passed in, and the list currently
 * displayed, which getFilter narrows by a name search and showAllListItems resets. Binding,
 * counting and clicks all read only the displayed list, so a filter result changes which rows
 * exist and which item each position maps to.
 */
package com.renvovik.pratibha.gallery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.gallery.ShowCaseListPOJO.EventList.EventListDataItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

public class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.ViewHolder> implements Filterable {

    private static final String TAGG = "ShowCaseListAdapter";
    private Context contexts;
    private List<EventListDataItem> eventListDataItems;
    /**
     * The list actually displayed. It starts as the same reference as the full list and is only
     * ever swapped, not edited, by publishResults and showAllListItems.
     */
    private List<EventListDataItem> eventListDataItemsFiltered;
    /**
     * Receives card taps. The constructor only accepts an EventsFragment, which implements this
     * interface.
     */
    private EvenListListener evenListListener;

    public EventListAdapter(Context context, List<EventListDataItem> eventListDataItems, EventsFragment evenListListener) {
        this.contexts = context;
        this.eventListDataItems = eventListDataItems;
        this.eventListDataItemsFiltered = eventListDataItems;
        this.evenListListener = evenListListener;
    }

    /**
     * Defers to the default, so every row shares one view type and one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.showcaselist_recy_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EventListAdapter.ViewHolder holder, final int position) {

        // Reads from the displayed list, so positions follow the current filter. The item is final
        // so the click listener below can capture it.
        final EventListDataItem eventListDataItems = eventListDataItemsFiltered.get(position);

        // Centre-crop runs before the 40-pixel corner rounding, so the rounding applies to the
        // already cropped image.
        RequestOptions requestOptions = new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCorners(40))
                .error(R.drawable.ic_logo_black)
                .error(R.drawable.ic_def_gallery);

        Glide.with(contexts)
                .load(R.drawable.ic_def_gallery)
                .apply(requestOptions)
                .listener(new RequestListener<Drawable>() {
                              @Override
                              public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                  return false;
                              }

                              @Override
                              public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                  return false;
                              }
                          }
                ).into(holder.imgShowCaseList);


        holder.txtCompetitionName.setText(eventListDataItems.getName());
        holder.txtdate.setText(eventListDataItems.getEventDate());

        // Below Lollipop, CardView draws its shadow itself and adds inner padding for rounded
        // corners. Zeroing elevation and turning off corner overlap removes both on those
        // versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            holder.cardChowCaseClick.setMaxCardElevation(0);
            holder.cardChowCaseClick.setCardElevation(0);
            holder.cardChowCaseClick.setPreventCornerOverlap(false);
        }

        holder.cardChowCaseClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // An event without a name opens nothing and only shows a toast. Otherwise the
                    // listener receives the name, event date and id, in that order.
                    if (null == eventListDataItems.getName()) {
                        Toast.makeText(contexts, R.string.no_gallery_avaliable_for_this_as_of_now, Toast.LENGTH_SHORT).show();
                    } else {
                        evenListListener.ClickedToShowMediaPlayers(eventListDataItems.getName(), eventListDataItems.getEventDate(), eventListDataItems.getId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, not the full one, so after filtering only matching rows are
        // laid out.
        return eventListDataItemsFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on a worker thread. An empty query returns the full list itself rather than
                // a copy.
                String charString = constraint.toString();
                List<EventListDataItem> resultList;
                if (charString.isEmpty()) {
                    resultList = eventListDataItems;
                } else {
                    List<EventListDataItem> filteredList = new ArrayList<>();
                    // Example: the query "art" keeps "Annual Art Fest" through the lower-cased
                    // check and drops "Music Night". Rows with a null name are always dropped.
                    for (EventListDataItem row : eventListDataItems) {

                        // name match condition, case-insensitive or exact
                        if (row.getName() != null && (row.getName().toLowerCase().contains(charString.toLowerCase()) || row.getName().contains(constraint))) {
                            filteredList.add(row);
                        }
                    }
                    resultList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                eventListDataItemsFiltered = (ArrayList<EventListDataItem>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Implemented by the hosting screen to open the media for a tapped event.
     */
    public interface EvenListListener {
        void ClickedToShowMediaPlayers(String name, String eventDate, String id);
    }

    /**
     * Points the displayed list back at the full list without running the filter, which undoes any
     * search.
     */
    public void showAllListItems() {
        eventListDataItemsFiltered = eventListDataItems;
        notifyDataSetChanged();
    }

    /**
     * Looks up each row's views once, so binding only sets text, the image and click handling.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView txtdate, txtCompetitionName;
        ImageView imgShowCaseList;
        CardView cardChowCaseClick;
        ProgressBar progress_barshowcase;

        ViewHolder(View itemView) {
            super(itemView);

            view = itemView;

            txtdate = view.findViewById(R.id.txtdate);
            txtCompetitionName = view.findViewById(R.id.txtCompetitionName);
            imgShowCaseList = view.findViewById(R.id.imgShowCaseList);
            cardChowCaseClick = view.findViewById(R.id.cardChowCaseClick);
            progress_barshowcase = view.findViewById(R.id.progress_barshowcase);
        }
    }
}
