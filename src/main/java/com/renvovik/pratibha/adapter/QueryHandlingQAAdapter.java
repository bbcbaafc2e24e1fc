/*
 * Shows a list of queries and their responses as expandable cards, where each row shows the
 * question and hides the answer until the card is tapped. Rows are read by position from the list
 * given to the constructor, which both getItemCount and onBindViewHolder use. A tap shows or hides
 * the answer and swaps the arrow icon. A row whose response is null stays collapsed.
 */
package com.renvovik.pratibha.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.api.response.QueryListDataItem;

import java.util.List;

public class QueryHandlingQAAdapter extends RecyclerView.Adapter<QueryHandlingQAAdapter.ViewHolder> {
    private static final String TAGG = "FAQAdapter";
    /**
     * Held by reference, not copied. Any change to it must be followed by a notify call before the
     * item count and the bound rows agree again.
     */
    private List<QueryListDataItem> queryListDataItemLists;
    private Context contexts;

    public QueryHandlingQAAdapter(Context context, List<QueryListDataItem> modelList) {
        this.contexts = context;
        this.queryListDataItemLists = modelList;
    }

    @NonNull
    @Override
    public QueryHandlingQAAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding it to the parent, which RecyclerView does itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.faq_recy_items, parent, false);

        return new QueryHandlingQAAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final QueryHandlingQAAdapter.ViewHolder holder, final int position) {

        QueryListDataItem faqDataItem = queryListDataItemLists.get(position);
        holder.lblQuestion.setText(faqDataItem.getQuery());
        holder.lblAnswers.setText(faqDataItem.getQueryResponse());
        // Holders are reused, so each bind resets the row to collapsed with a down arrow.
        // Otherwise a holder that was expanded for an earlier item would show up expanded here.
        holder.lblAnswers.setVisibility(View.GONE);
        holder.imgUpArrow.setImageResource(R.drawable.ic_action_keyboard_arrow_down);
        // The listener is replaced on every bind and captures this holder and this item. A tap
        // therefore always acts on the item most recently bound to the holder.
        holder.cardFaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: a collapsed row whose response is "Yes" expands and shows the up arrow.
                // A collapsed row with a null response stays hidden with the down arrow. An
                // expanded row always collapses.
                if (holder.lblAnswers.getVisibility() == View.GONE) {
                    if (faqDataItem.getQueryResponse() != null) {
                        holder.lblAnswers.setVisibility(View.VISIBLE);
                        holder.imgUpArrow.setImageResource(R.drawable.ic_action_keyboard_arrow_up);
                    } else {
                        holder.lblAnswers.setVisibility(View.GONE);
                        holder.imgUpArrow.setImageResource(R.drawable.ic_action_keyboard_arrow_down);
                    }
                } else {
                    holder.lblAnswers.setVisibility(View.GONE);
                    holder.imgUpArrow.setImageResource(R.drawable.ic_action_keyboard_arrow_down);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return queryListDataItemLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so every row uses the single layout inflated above.
        return super.getItemViewType(position);
    }

    /**
     * Looks up the four views once per inflated row so that binds don't repeat the findViewById
     * calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView lblQuestion, lblAnswers;
        ImageView imgUpArrow;
        CardView cardFaq;
        View view;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            lblQuestion = this.view.findViewById(R.id.lblQuestion);
            lblAnswers = this.view.findViewById(R.id.lblAnswers);
            imgUpArrow = this.view.findViewById(R.id.imgUpArrow);
            cardFaq = this.view.findViewById(R.id.cardFaq);
        }
    }

}
