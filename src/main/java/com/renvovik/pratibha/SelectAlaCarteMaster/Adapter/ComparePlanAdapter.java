/*
 * Builds the rows of a plan comparison table in a RecyclerView. Each row shows a feature title and
 * up to three columns, one per plan in the static SelectPlanHomeFragment.planNameItemArrayList. A
 * column shows a tick only when the plan at that index has the expected name for the column,
 * matched case-insensitively against compareFirsts, compareSeconds or compareThirds, and its id
 * appears in the row's comma-separated checkedId. Every other column shows a cross.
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
import com.renvovik.pratibha.SelectAlaCarteMaster.Fragment.SelectPlanHomeFragment;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SelectAlaCarteMainResponse.RowDataItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

public class ComparePlanAdapter extends RecyclerView.Adapter<ComparePlanAdapter.ViewHolder> {

    private Context context;
    List<RowDataItem> items;
    /**
     * Expected plan names for columns one to three; a column whose plan name differs from its
     * expected name never gets a tick.
     */
    String compareFirsts, compareSeconds, compareThirds;
    ArrayList<String> myList;
    private static final String Tagss = ComparePlanAdapter.class.getSimpleName();


    public ComparePlanAdapter(Context context, List<RowDataItem> items, String compareFirst, String compareSecond, String compareThird) {

        this.context = context;
        this.items = items;
        this.compareFirsts = compareFirst;
        this.compareSeconds = compareSecond;
        this.compareThirds = compareThird;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.compare_recycle_items, parent, false);
        ComparePlanAdapter.ViewHolder viewHolder = new ComparePlanAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final RowDataItem rowDataItem = items.get(position);
        holder.txtComName.setText(rowDataItem.getTitle());
        // The column count follows the shared plan list at bind time; for a size other than 1 to 3
        // the visibilities stay as the recycled holder last had them.
        int sizeOfPlanList = SelectPlanHomeFragment.planNameItemArrayList.size();
        if (sizeOfPlanList == 1) {
            holder.imgComValue.setVisibility(View.VISIBLE);
            holder.imgComAlaCarte.setVisibility(View.INVISIBLE);
            holder.imgComMini.setVisibility(View.INVISIBLE);

        } else if (sizeOfPlanList == 2) {
            holder.imgComValue.setVisibility(View.VISIBLE);
            holder.imgComAlaCarte.setVisibility(View.VISIBLE);
            holder.imgComMini.setVisibility(View.INVISIBLE);

        } else if (sizeOfPlanList == 3) {
            holder.imgComValue.setVisibility(View.VISIBLE);
            holder.imgComAlaCarte.setVisibility(View.VISIBLE);
            holder.imgComMini.setVisibility(View.VISIBLE);
        }

        // Holders are recycled, so every icon is reset to the cross first; without this a tick
        // from an earlier row could remain.
        holder.imgComValue.setImageResource(R.drawable.seect_a_plan_close);
        holder.imgComAlaCarte.setImageResource(R.drawable.seect_a_plan_close);
        holder.imgComMini.setImageResource(R.drawable.seect_a_plan_close);

        StringTokenizer st = new StringTokenizer(rowDataItem.getCheckedId() , ",");
        // An empty checkedId leaves all three crosses in place.
        if (!rowDataItem.getCheckedId().equals("")) {

            // Splits on exact commas without trimming, so "3,7" gives ["3","7"] while "3, 7" gives
            // ["3"," 7"], and " 7" does not match an id of "7".
            List<String> cleanList = Arrays.asList(rowDataItem.getCheckedId().split(","));
            // With one plan only the first column is checked; e.g. a plan named like compareFirsts
            // whose id is in the list gets the tick, and nothing else changes.
            if (SelectPlanHomeFragment.planNameItemArrayList.size() == 1) {
                if (SelectPlanHomeFragment.planNameItemArrayList.get(0).getName().equalsIgnoreCase(compareFirsts)) {
                    if (cleanList.contains(SelectPlanHomeFragment.planNameItemArrayList.get(0).getId())) {
                        holder.imgComValue.setImageResource(R.drawable.select_a_plan_tick);

                    }
                }
            }
            else if (SelectPlanHomeFragment.planNameItemArrayList.size() == 2) {
                if (SelectPlanHomeFragment.planNameItemArrayList.get(0).getName().equalsIgnoreCase(compareFirsts)) {
                    if (cleanList.contains(SelectPlanHomeFragment.planNameItemArrayList.get(0).getId())) {
                        holder.imgComValue.setImageResource(R.drawable.select_a_plan_tick);

                    }
                }

                if (SelectPlanHomeFragment.planNameItemArrayList.get(1).getName().equalsIgnoreCase(compareSeconds)) {
                    if (cleanList.contains(SelectPlanHomeFragment.planNameItemArrayList.get(1).getId())) {

                        holder.imgComAlaCarte.setImageResource(R.drawable.select_a_plan_tick);

                    }
                }
            }
            else if (SelectPlanHomeFragment.planNameItemArrayList.size() == 3) {
                // Each column follows the same rule for its own index and expected name; with
                // checkedId "3,7" and plan ids 3, 5 and 7 under matching names, columns one and
                // three tick and column two keeps its cross.
                if (SelectPlanHomeFragment.planNameItemArrayList.get(0).getName().equalsIgnoreCase(compareFirsts)) {
                    if (cleanList.contains(SelectPlanHomeFragment.planNameItemArrayList.get(0).getId())) {
                        holder.imgComValue.setImageResource(R.drawable.select_a_plan_tick);

                    }
                }

                if (SelectPlanHomeFragment.planNameItemArrayList.get(1).getName().equalsIgnoreCase(compareSeconds)) {
                    if (cleanList.contains(SelectPlanHomeFragment.planNameItemArrayList.get(1).getId())) {

                        holder.imgComAlaCarte.setImageResource(R.drawable.select_a_plan_tick);

                    }
                }

                if (SelectPlanHomeFragment.planNameItemArrayList.get(2).getName().equalsIgnoreCase(compareThirds)) {
                    if (cleanList.contains(SelectPlanHomeFragment.planNameItemArrayList.get(2).getId())) {
                        holder.imgComMini.setImageResource(R.drawable.select_a_plan_tick);

                    }
                }
            }
            else {
                // Reached for any size other than 1 to 3 and reads indices 0 to 2, so the list
                // needs at least three plans; plans past the third get no column.
                if (SelectPlanHomeFragment.planNameItemArrayList.get(0).getName().equalsIgnoreCase(compareFirsts)) {
                    if (cleanList.contains(SelectPlanHomeFragment.planNameItemArrayList.get(0).getId())) {
                        holder.imgComValue.setImageResource(R.drawable.select_a_plan_tick);

                    }
                }

                if (SelectPlanHomeFragment.planNameItemArrayList.get(1).getName().equalsIgnoreCase(compareSeconds)) {
                    if (cleanList.contains(SelectPlanHomeFragment.planNameItemArrayList.get(1).getId())) {

                        holder.imgComAlaCarte.setImageResource(R.drawable.select_a_plan_tick);

                    }
                }

                if (SelectPlanHomeFragment.planNameItemArrayList.get(2).getName().equalsIgnoreCase(compareThirds)) {
                    if (cleanList.contains(SelectPlanHomeFragment.planNameItemArrayList.get(2).getId())) {
                        holder.imgComMini.setImageResource(R.drawable.select_a_plan_tick);

                    }
                }
            }


        }



    }

    /**
     * Splits every given string with the delimiter, which String.split treats as a regex, and
     * flattens the pieces in order; e.g. splitContent(",", "a,b", "c") returns {"a","b","c"}, and
     * trailing empty pieces are dropped.
     */
    public static String[] splitContent(String delimeter, String... toSplit) {
        final List<String> splitted = new ArrayList<>();
        for (final String current : toSplit) {
            final String[] elements = current.split(delimeter);
            for (final String element : elements) {
                splitted.add(element);
            }
        }
        return splitted.toArray(new String[splitted.size()]);
    }

    @Override
    public int getItemCount() {
        // items must be non-null; each entry becomes one comparison row.
        return items.size();
    }


    /**
     * Looks up the title and the three column icons once per inflated row so binding does not
     * search the view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView imgComValue,imgComAlaCarte,imgComMini;
        TextView txtComName;

        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            txtComName = view.findViewById(R.id.txtComName);
            imgComAlaCarte = view.findViewById(R.id.imgComAlaCarte);
            imgComValue = view.findViewById(R.id.imgComValue);
            imgComMini = view.findViewById(R.id.imgComMini);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the default, so every row uses the single compare_recycle_items layout.
        return super.getItemViewType(position);
    }
}
