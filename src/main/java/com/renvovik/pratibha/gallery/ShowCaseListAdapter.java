/*
 * Binds showcase album entries to card rows and narrows them by album name through a text filter.
 * Two lists are held: the full list passed to the constructor and the list on screen. They start
 * as the same object; publishResults swaps in the filter's result and showAllListItems points back
 * at the full list. Every row shows the same built-in gallery drawable, together with the album's
 * name and date. A tap hands the album's fields to the listener, a ShowCaseFragment.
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
import com.renvovik.pratibha.gallery.ShowCaseListPOJO.ShowCaseList.ShowCaseListDataItem;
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

public class ShowCaseListAdapter extends RecyclerView.Adapter<ShowCaseListAdapter.ViewHolder> implements Filterable {
    private static final String TAGG = "ShowCaseListAdapter";

    private Context contexts;
    private List<ShowCaseListDataItem> showCaseListDataItems;
    /**
     * List the rows are bound from and counted by; it is the full list itself until a filter
     * result or showAllListItems replaces it.
     */
    private List<ShowCaseListDataItem> showCaseListDataItemsFiltered;
    StudentShowCaseListListener studentShowCaseListListener;

    public ShowCaseListAdapter(Context contexts, List<ShowCaseListDataItem> showCaseListDataItems, ShowCaseFragment studentShowCaseListListener) {
        this.contexts = contexts;
        this.showCaseListDataItems = showCaseListDataItems;
        this.showCaseListDataItemsFiltered = showCaseListDataItems;
        this.studentShowCaseListListener = studentShowCaseListListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.showcaselist_recy_items, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        // The position indexes the on-screen list, so after filtering it differs from the item's
        // index in the full list.
        final ShowCaseListDataItem showCaseListDataItem = showCaseListDataItemsFiltered.get(i);

        // Center-crop first, then round the corners with a 60-pixel radius.
        RequestOptions requestOptions = new RequestOptions()
                .error(R.drawable.ic_def_gallery)
                .transforms(new CenterCrop(), new RoundedCorners(60))
                .error(R.drawable.ic_logo_black);

        // Loads the same local drawable for every row; the listener returns false in both
        // callbacks, so Glide handles the result and errors as usual.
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
                })
                .into(viewHolder.imgShowCaseList);

        viewHolder.txtCompetitionName.setText(showCaseListDataItem.getAlbumName());
        viewHolder.txtdate.setText(showCaseListDataItem.getAlbumDate());
        // Before API 21, CardView draws shadows with extra padding; zero elevation and no
        // corner-overlap padding remove that inset.
        if (Build.VERSION.SDK_INT < 21) {
            viewHolder.cardChowCaseClick.setMaxCardElevation(0);
            viewHolder.cardChowCaseClick.setCardElevation(0);
            viewHolder.cardChowCaseClick.setPreventCornerOverlap(false);
        }

        viewHolder.cardChowCaseClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // A null name means the album has no gallery yet, so a toast is shown instead
                    // of opening it.
                    if (showCaseListDataItem.getName() == null) {

                        Toast.makeText(contexts, R.string.no_gallery_avaliable_for_this_as_of_now, Toast.LENGTH_SHORT).show();

                    } else {
                        // Passes the bound position and the album's id, course id, status and
                        // name; the listener opens that album.
                        studentShowCaseListListener.ClickedToShowMediaPlayers(i, showCaseListDataItem.getAlbumName(), showCaseListDataItem.getAlbumDate(), showCaseListDataItem.getId(),
                                showCaseListDataItem.getCourseId(), showCaseListDataItem.getStatus(),
                                showCaseListDataItem.getName());


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return showCaseListDataItemsFiltered.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtdate, txtCompetitionName;
        ImageView imgShowCaseList;
        CardView cardChowCaseClick;
        ProgressBar progress_barshowcase;
        View view;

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

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                List<ShowCaseListDataItem> filtered;

                // Empty text returns the full list object itself, not a copy, which undoes any
                // narrowing.
                if (charString.isEmpty()) {
                    filtered = showCaseListDataItems;
                } else {
                    ArrayList<ShowCaseListDataItem> filteredList = new ArrayList<>();
                    for (ShowCaseListDataItem row : showCaseListDataItems) {
                        // Case-insensitive substring match on album name: "fest" matches "Annual
                        // Fest". The second, case-sensitive check can only match where the first
                        // already does.
                        if (row.getAlbumName().toLowerCase().contains(charString.toLowerCase()) || row.getAlbumName().contains(constraint)) {
                            filteredList.add(row);
                        }
                    }
                    filtered = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter runs publishResults on the UI thread, so swapping the list and notifying
                // here is in step with the RecyclerView.
                showCaseListDataItemsFiltered = (ArrayList<ShowCaseListDataItem>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Clears any filter without running one, by showing the full list again.
     */
    public void showAllListItems() {
        showCaseListDataItemsFiltered = showCaseListDataItems;
        notifyDataSetChanged();
    }

    public interface StudentShowCaseListListener {
        /**
         * Receives the tapped album's position and fields; ShowCaseFragment is the implementation
         * passed in.
         */
        void ClickedToShowMediaPlayers(int pos, String showcaseName, String showCaseDate, String showCaseID, String courseId, String status, String CourseName);
    }

}
