/*
 * Binds a list of BenefitsItem into rows of select_plan_recy_items, one row per item. Each row
 * shows the item's title, and its checked value decides whether that title is visible and which of
 * the tick or close images is set. The image itself is then hidden in every row.
 */
package com.renvovik.pratibha.SelectAlaCarteMaster.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SelectAlaCarteMainResponse.BenefitsItem;

import java.util.List;

public class SelectPlanAdapter extends RecyclerView.Adapter<SelectPlanAdapter.ViewHolder> {

    /**
     * Kept by reference, so getItemCount and onBindViewHolder see any later changes the caller
     * makes to the same list.
     */
    private List<BenefitsItem> stringArrayListss;
    private Context contexts;

    public SelectPlanAdapter(Context context, List<BenefitsItem> stringArrayLists) {
        contexts = context;
        stringArrayListss = stringArrayLists;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_plan_recy_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        final BenefitsItem hosting = stringArrayListss.get(position);

        holder.txtFeatures.setText(hosting.getTitle());

        //show tick or close image depending on the checked state
        if (hosting.getChecked() == null) {
            // A missing checked value is treated the same as unchecked: close image and hidden
            // title.
            holder.imgTickAndClose.setImageResource(R.drawable.seect_a_plan_close);
            holder.txtFeatures.setVisibility(View.GONE);
        } else {

            // Only the exact, case-sensitive string "checked" shows the title. Any other value,
            // such as "Checked" or "", hides the row's text.
            if (hosting.getChecked().equals("checked")) {
                holder.imgTickAndClose.setImageResource(R.drawable.select_a_plan_tick);
                holder.txtFeatures.setVisibility(View.VISIBLE);
            } else {
                holder.imgTickAndClose.setImageResource(R.drawable.seect_a_plan_close);
                holder.txtFeatures.setVisibility(View.GONE);
            }
        }

        // Runs after either branch, so the tick or close image is never visible and only the
        // title's visibility reflects the checked state.
        holder.imgTickAndClose.setVisibility(View.GONE);

    }


    @Override
    public int getItemCount() {
        return stringArrayListss.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default, so all rows share one view type and one layout.
        return super.getItemViewType(position);
    }

    /**
     * Looks up the row's views once when the row is inflated, so rebinding a recycled row skips
     * findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView txtFeatures;
        ImageView imgTickAndClose;

        ViewHolder(View itemView) {
            super(itemView);

            view = itemView;

            txtFeatures = view.findViewById(R.id.txtFeatures);
            imgTickAndClose = view.findViewById(R.id.imgTickAndClose);

        }

    }

}
