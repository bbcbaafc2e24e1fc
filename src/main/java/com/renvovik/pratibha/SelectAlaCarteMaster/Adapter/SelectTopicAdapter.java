/*
 * Binds TopicItem rows to expandable cards with a title, the topic's video list joined one per
 * line, and an image loaded with Glide behind a progress bar. The position of the expanded row is
 * kept in sSelected. Tapping a row's arrow toggles its child layout, updates sSelected and calls
 * notifyDataSetChanged, so every other row rebinds collapsed. When the type is "2", rows also show
 * a whole-rupee cost and tick and untick controls; these set the item's checkbox flag and report
 * costs through SelectTopicAdapterListenr. Topics listed in listPreTopics are dimmed and refuse a
 * tick with a dialog, while any other type only allows expanding.
 */
package com.renvovik.pratibha.SelectAlaCarteMaster.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvovik.pratibha.JwPlayer.MyApplication;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SelectAlaCarteMainResponse.TopicItem;
import com.renvovik.pratibha.database.SessionManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SelectTopicAdapter extends RecyclerView.Adapter<SelectTopicAdapter.ViewHolder> {

    private List<TopicItem> stringArrayListss;
    private Context contexts;
    /**
     * Only the value "2" turns on pricing and selection. Every other value gives rows that can
     * only be expanded.
     */
    String types="";
    private SelectTopicAdapterListenr selectTopicAdapterListenrs;
    /**
     * Ids of topics taken before; may be null, and is checked before each use.
     */
    ArrayList<String> listPreTopics;
    /**
     * Read in the tick handler for the "selected_course" value logged with the analytics event.
     */
    SessionManager sessionManager;
    /**
     * Adapter position of the one expanded row, or -1 when none is expanded. It is shared by every
     * row's click handlers.
     */
    private int sSelected = -1;

    public SelectTopicAdapter(Context context, List<TopicItem> stringArrayLists, String type,SelectTopicAdapterListenr adapterListenr,ArrayList<String> listPreTopic) {
        contexts = context;
        stringArrayListss = stringArrayLists;
        types = type;
        selectTopicAdapterListenrs = adapterListenr;
        listPreTopics = listPreTopic;
        sessionManager = new SessionManager(contexts);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_topic_recy_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        final TopicItem hosting = stringArrayListss.get(position);

        // Compared against listPreTopics to decide dimming and whether a tick is allowed.
        final String currentTopicId = hosting.getId();
        holder.lblListHeader.setText(hosting.getTitle());
        // Puts each video entry on its own line, so a list of "A" and "B" reads "A\nB".
        holder.lblListItem.setText(TextUtils.join("\n", hosting.getVideoList()));

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.ic_logo_black);
        // Shown before each load and hidden by whichever Glide callback fires, so a recycled row
        // never keeps a stale spinner.
        holder.progress_bar.setVisibility(View.VISIBLE);
        Glide.with(contexts)
                .load(hosting.getImagePath())
                .apply(requestOptions)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.progress_bar.setVisibility(View.INVISIBLE);
                        // Returning false leaves Glide to handle the failure itself, including any
                        // placeholder shown in the view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.progress_bar.setVisibility(View.INVISIBLE);
                        // Returning false lets Glide set the drawable into imageView as usual.
                        return false;
                    }
                })
                .into(holder.imageView);
        holder.imageViewArrow.setImageResource(R.drawable.expandable_arrow);

        if (stringArrayListss.size()==1)
        {
            holder.imgUncheck.setVisibility(View.GONE);
            holder.imgCheckTick.setVisibility(View.VISIBLE);
            holder.childLinear.setVisibility(View.VISIBLE);
        }

        // Recycled holders keep their old state, so both branches set the child visibility and the
        // arrow image. The arrow bitmap is decoded and rotated 180 degrees when the row is
        // expanded, or left at 0 when collapsed, so the two states point opposite ways.
        if (sSelected == position){
            holder.childLinear.setVisibility(View.VISIBLE);
            Bitmap arrowImage = BitmapFactory.decodeResource(contexts.getResources(), R.drawable.expandable_arrow);
            Matrix matrix = new Matrix();
            matrix.postRotate(180);
            Bitmap rotatedBitmap = Bitmap.createBitmap(arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), matrix, true);
            holder.imageViewArrow.setImageBitmap(rotatedBitmap);
        }
        else {
            holder.childLinear.setVisibility(View.GONE);
            Bitmap arrowImage = BitmapFactory.decodeResource(contexts.getResources(), R.drawable.expandable_arrow);
            Matrix matrix = new Matrix();
            matrix.postRotate(0);
            Bitmap rotatedBitmap = Bitmap.createBitmap(arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), matrix, true);
            holder.imageViewArrow.setImageBitmap(rotatedBitmap);
        }

        if (types.equals("2"))
        {
            holder.lblListRupees.setVisibility(View.VISIBLE);

            // The cost string is parsed and truncated toward zero, so "499.99" shows as "₹ 499". A
            // cost that is not a number throws NumberFormatException here.
            int totalSales = (int) Double.parseDouble(hosting.getCost());
            holder.lblListRupees.setText(String.format("\u20B9 %d",totalSales));

            // Captures this bind's position. After sSelected changes, notifyDataSetChanged rebinds
            // every row, and the row that was expanded before collapses because its position no
            // longer matches.
            holder.imageViewArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggle the child layout and rotate the arrow accordingly.
                    if(holder.childLinear.getVisibility() == View.GONE){
                        holder.childLinear.setVisibility(View.VISIBLE);
                        sSelected = position;
                        Bitmap arrowImage = BitmapFactory.decodeResource(contexts.getResources(), R.drawable.expandable_arrow);
                        Matrix matrix = new Matrix();
                        matrix.postRotate(180);
                        Bitmap rotatedBitmap = Bitmap.createBitmap(arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), matrix, true);
                        holder.imageViewArrow.setImageBitmap(rotatedBitmap);
                    }
                    else {
                        holder.childLinear.setVisibility(View.GONE);
                        sSelected = -1;
                        Bitmap arrowImage = BitmapFactory.decodeResource(contexts.getResources(), R.drawable.expandable_arrow);
                        Matrix matrix = new Matrix();
                        matrix.postRotate(0);
                        Bitmap rotatedBitmap = Bitmap.createBitmap(arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), matrix, true);
                        holder.imageViewArrow.setImageBitmap(rotatedBitmap);
                    }
                    notifyDataSetChanged();
                }
            });

            //Dim topics that were already taken before.
            if (listPreTopics!=null && listPreTopics.contains(currentTopicId)) {
                holder.imageView.setAlpha(0.6f);
                holder.lblListHeader.setAlpha(0.6f);
                holder.lblListRupees.setAlpha(0.6f);
                holder.imageViewArrow.setAlpha(0.6f);
            } else {
                holder.imageView.setAlpha(1f);
                holder.lblListHeader.setAlpha(1f);
                holder.lblListRupees.setAlpha(1f);
                holder.imageViewArrow.setAlpha(1f);
            }

            // The unchecked image acts as the tick button. The analytics event is logged before
            // the pre-taken check, so refused taps are logged too.
            holder.imgUncheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    String selectedCourse = sessionManager.getStringValue("selected_course");
                    bundle.putString("EventAction", "Topic_Clicked");
                    bundle.putString("PackName", hosting.getPlanName());
                    bundle.putString("TopicName", hosting.getTitle());
                    bundle.putString("CourseName", selectedCourse);
                    MyApplication.mFirebaseAnalytics.logEvent("SelectAPack", bundle);
                    if (listPreTopics!=null && listPreTopics.contains(currentTopicId))
                    {
                        // Pre-taken topic: shows a dialog that cannot be cancelled and whose OK
                        // button only closes it, so the item stays unticked.
                        AlertDialog.Builder builder = new AlertDialog.Builder(contexts);
                        builder.setMessage(contexts.getString(R.string.custom_to_custom_msg))
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                });
                        AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                    else {
                        holder.imgUncheck.setVisibility(View.GONE);
                        holder.imgCheckTick.setVisibility(View.VISIBLE);
                        if (holder.imgUncheck.getVisibility() == View.GONE) {
                            // The flag is stored on the item so that rebinding restores the tick
                            // after the row is recycled.
                            hosting.setCheckedCheckbox(true);
                            // Worked example with cost "499": a tick reports ("499", "499", "0"),
                            // and the matching untick in the tick handler reports ("0", "499",
                            // "1").
                            selectTopicAdapterListenrs.onSelectListener(hosting.getCost(), hosting.getCost(), "0");
                        }
                    }
                }
            });

            // The tick image acts as the untick button. It does not consult listPreTopics.
            holder.imgCheckTick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.imgUncheck.setVisibility(View.VISIBLE);
                    holder.imgCheckTick.setVisibility(View.GONE);
                    if (holder.imgCheckTick.getVisibility()==View.GONE) {
                        hosting.setCheckedCheckbox(false);
                        selectTopicAdapterListenrs.onSelectListener("0", hosting.getCost(), "1");
                    }
                }
            });

            // Runs after the click handlers are set and decides the final checkbox visibility from
            // the item's stored flag.
            if (hosting.isCheckedCheckbox()) {
                holder.imgUncheck.setVisibility(View.GONE);
                holder.imgCheckTick.setVisibility(View.VISIBLE);
            } else {
                holder.imgUncheck.setVisibility(View.VISIBLE);
                holder.imgCheckTick.setVisibility(View.GONE);
            }

        }
        else

        {
            // Other types hide the cost. The unchecked image is made INVISIBLE, so it keeps its
            // space in the layout, and the tick is GONE.
            holder.lblListRupees.setVisibility(View.GONE);
            holder.imgUncheck.setVisibility(View.INVISIBLE);
            holder.imgCheckTick.setVisibility(View.GONE);

            // Same expand toggle as for type "2", with notifyDataSetChanged collapsing any other
            // expanded row.
            holder.imageViewArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggle the child layout and rotate the arrow accordingly.
                    if(holder.childLinear.getVisibility() == View.GONE){
                        holder.childLinear.setVisibility(View.VISIBLE);
                        sSelected = position;
                        Bitmap arrowImage = BitmapFactory.decodeResource(contexts.getResources(), R.drawable.expandable_arrow);
                        Matrix matrix = new Matrix();
                        matrix.postRotate(180);
                        Bitmap rotatedBitmap = Bitmap.createBitmap(arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), matrix, true);
                        holder.imageViewArrow.setImageBitmap(rotatedBitmap);
                    }
                    else {
                        holder.childLinear.setVisibility(View.GONE);
                        sSelected = -1;
                        Bitmap arrowImage = BitmapFactory.decodeResource(contexts.getResources(), R.drawable.expandable_arrow);
                        Matrix matrix = new Matrix();
                        matrix.postRotate(0);
                        Bitmap rotatedBitmap = Bitmap.createBitmap(arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), matrix, true);
                        holder.imageViewArrow.setImageBitmap(rotatedBitmap);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return stringArrayListss.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default, so every row uses the single select_topic_recy_items layout.
        return super.getItemViewType(position);
    }

    /**
     * Caches each row's views. imgUncheck is bound to R.id.imgCheck.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView lblListHeader;
        TextView lblListItem;
        TextView lblListRupees;
        ImageView imgUncheck,imgCheckTick;
        CircleImageView imageView;
        ImageView imageViewArrow;
        LinearLayout parentLinear,childLinear;
        ProgressBar progress_bar;

        ViewHolder(View itemView) {
            super(itemView);

            view = itemView;

            lblListHeader = view.findViewById(R.id.lblListHeader);
            lblListItem = view.findViewById(R.id.lblListItem);
            lblListRupees = view.findViewById(R.id.lblListRupees);
            imgUncheck = view.findViewById(R.id.imgCheck);
            imgCheckTick = view.findViewById(R.id.imgCheckTick);
            imageView = view.findViewById(R.id.imageView);
            imageViewArrow = view.findViewById(R.id.imageViewArrow);
            parentLinear = view.findViewById(R.id.parentLinear);
            childLinear = view.findViewById(R.id.childLinear);
            progress_bar = view.findViewById(R.id.progress_bar);
        }

    }

    /**
     * Receives the amount being added, the item's cost and a flag. The adapter passes the cost
     * with flag "0" on a tick, and "0" with flag "1" on an untick.
     */
    public interface SelectTopicAdapterListenr
    {
        void onSelectListener(String mPosition,String allPosition,String flag);
    }

}
