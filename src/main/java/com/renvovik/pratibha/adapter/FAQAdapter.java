/*
 * Lists FAQ entries as cards that expand and collapse on tap. Each bind fills in the question and
 * answer and sets a click listener on the card that flips the answer's visibility and swaps the
 * arrow icon. Whether a card is open is kept only in the views, not in the data list.
 */
package com.renvovik.pratibha.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.api.response.FAQDataItem;

import java.util.ArrayList;

public class FAQAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    LayoutInflater layoutInflater;
    /**
     * Must be non-null, because getItemCount calls size() on it directly.
     */
    private ArrayList<FAQDataItem> faqDataItemLists;
    private Context activity;

    public FAQAdapter(Context context, ArrayList<FAQDataItem> postItems) {
        activity = context;
        this.faqDataItemLists = postItems;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        // Every view type uses the same row layout; only the type value differs from one position
        // to the next.
        view = layoutInflater.inflate(R.layout.faq_recy_items, viewGroup, false);
        return new ItemViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((ItemViewHolder) holder).lblQuestion.setText(faqDataItemLists.get(position).getQuestion());
        ((ItemViewHolder) holder).lblAnswers.setText(faqDataItemLists.get(position).getAnswer());
        ((FAQAdapter.ItemViewHolder) holder).cardFaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer's current visibility is the only record of whether the card is open.
                // GONE means closed, so a tap shows the answer with an up arrow; otherwise the tap
                // hides it and shows a down arrow.
                if (((ItemViewHolder) holder).lblAnswers.getVisibility() == View.GONE) {
                    ((ItemViewHolder) holder).lblAnswers.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).imgUpArrow.setImageResource(R.drawable.ic_action_keyboard_arrow_up);

                } else {
                    ((ItemViewHolder) holder).lblAnswers.setVisibility(View.GONE);
                    ((ItemViewHolder) holder).imgUpArrow.setImageResource(R.drawable.ic_action_keyboard_arrow_down);
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        return faqDataItemLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only reused for the same position.
        // An answer opened in one row therefore does not appear opened in another row after
        // scrolling.
        return position;
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        Button headerTitle;

        public FooterViewHolder(View v) {
            super(v);
            headerTitle = v.findViewById(R.id.btn);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        Button headerTitle;

        public HeaderViewHolder(View v) {
            super(v);
            headerTitle = v.findViewById(R.id.btn);
        }
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView lblQuestion, lblAnswers;
        ImageView imgUpArrow;
        CardView cardFaq;


        /**
         * Looks up the four views once. The click logic in onBindViewHolder depends on lblAnswers
         * and imgUpArrow being found here.
         */
        ItemViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            lblQuestion = view.findViewById(R.id.lblQuestion);
            lblAnswers = view.findViewById(R.id.lblAnswers);
            imgUpArrow = view.findViewById(R.id.imgUpArrow);
            cardFaq = view.findViewById(R.id.cardFaq);


        }
    }
}
