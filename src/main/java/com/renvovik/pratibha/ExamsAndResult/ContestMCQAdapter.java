/*
 * Shows a list of contest multiple-choice questions and writes the user's answers back into the
 * question objects, so choices survive view recycling and are readable from the same list later.
 * Answer type "1" shows a radio group and stores the chosen answer's id on the question through
 * setSelectedOption. Answer type "2" shows four checkboxes and stores each ticked answer's id in
 * that AnswerItem's yourOption. The ViewHolder's binding flag is set while onBindViewHolder
 * restores the radio state, so the radio listener does not write during setup. The adapter-level
 * fields strChecked and strC1 to strC4 are shared by every row.
 */
package com.renvovik.pratibha.ExamsAndResult;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvovik.pratibha.ExamsAndResult.ContestPojo.ContestMCQList.AnswerItem;
import com.renvovik.pratibha.ExamsAndResult.ContestPojo.ContestMCQList.QuestionsItem;
import com.renvovik.pratibha.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One item layout serves both answer styles, and each bind picks which part is visible.
 */
public class ContestMCQAdapter extends RecyclerView.Adapter<ContestMCQAdapter.ViewHolder> {
    private Context contexts;
    private static final String TAGG = "ContestMCQAdapter";
    private List<QuestionsItem> questionsItemListss;
    private String answersRadioString = "";
    /**
     * Each holds the id of option one, two, three or four of the question whose matching checkbox
     * last changed, whether it was ticked or unticked, across all rows.
     */
    String strC1 = "", strC2 = "", strC3 = "", strC4 = "";
    /**
     * Every time any checkbox in any row becomes ticked, that answer's id is appended here;
     * nothing in this adapter removes entries, so ticking the same box twice adds its id twice.
     */
    ArrayList<String> strChecked = new ArrayList<>();


    /**
     * The list is kept by reference, so selections written into its items are visible to whoever
     * passed the list in.
     */
    public ContestMCQAdapter(Context contexts, List<QuestionsItem> questionsItemListss) {
        this.contexts = contexts;
        this.questionsItemListss = questionsItemListss;

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contest_mcq_recy_items, parent, false);
        ViewHolder viewHolde = new ViewHolder(view);
        return viewHolde;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final QuestionsItem questionsItem = questionsItemListss.get(position);
        holder.txtrecycItemQustn.setText(questionsItem.getText());
        // The font is set again on every bind because the holder may be recycled from another row.
        holder.checkedOne.setTypeface(ResourcesCompat.getFont(contexts, R.font.caviar_dreams));
        holder.checkedTwo.setTypeface(ResourcesCompat.getFont(contexts, R.font.caviar_dreams));
        holder.checkedThree.setTypeface(ResourcesCompat.getFont(contexts, R.font.caviar_dreams));
        holder.checkedFour.setTypeface(ResourcesCompat.getFont(contexts, R.font.caviar_dreams));


        // Single-answer questions: the loop reads one answer per radio button, so the answer list
        // must have at least as many entries as the group has buttons, or get(i) throws.
        if (questionsItem.getAnswerType().equals("1")) {
            holder.linearBtn.setVisibility(View.GONE);
            holder.ansradioGp.setVisibility(View.VISIBLE);
            // clearCheck and check fire the group's listener; with binding true the listener
            // returns early, so restoring a recycled row cannot write into whatever question the
            // holder's adapter position points at.
            holder.binding = true;
            holder.ansradioGp.clearCheck();
            for (int i = 0; i < holder.ansradioGp.getChildCount(); i++) {
                RadioButton btn = (RadioButton) holder.ansradioGp.getChildAt(i);
                btn.setText(questionsItem.getAnswer().get(i).getOption());
                // A button is checked when its answer id equals the stored selection, e.g.
                // selectedOption "12" matching the id of answer index 2 checks the third button.
                if (questionsItem.getAnswer().get(i).getId().equals(questionsItem.getSelectedOption())) {
                    holder.ansradioGp.check(btn.getId());
                }
            }
            holder.binding = false;

        } else if (questionsItem.getAnswerType().equals("2")) {
            // Multi-answer questions: get(0) to get(3) require at least four answers.
            holder.linearBtn.setVisibility(View.VISIBLE);
            holder.ansradioGp.setVisibility(View.GONE);
            // Listeners are removed before setChecked; otherwise restoring state would run
            // listeners left from the row this holder showed before, which captured a different
            // question and would rewrite its answers.
            holder.checkedOne.setOnCheckedChangeListener(null);
            holder.checkedTwo.setOnCheckedChangeListener(null);
            holder.checkedThree.setOnCheckedChangeListener(null);
            holder.checkedFour.setOnCheckedChangeListener(null);
            // Tick state comes only from each answer's yourOption, so it matches what the
            // listeners below wrote earlier.
            holder.checkedOne.setChecked(isChosen(questionsItem.getAnswer().get(0)));
            holder.checkedTwo.setChecked(isChosen(questionsItem.getAnswer().get(1)));
            holder.checkedThree.setChecked(isChosen(questionsItem.getAnswer().get(2)));
            holder.checkedFour.setChecked(isChosen(questionsItem.getAnswer().get(3)));
            holder.checkedOne.setText(questionsItem.getAnswer().get(0).getOption());
            holder.checkedTwo.setText(questionsItem.getAnswer().get(1).getOption());
            holder.checkedThree.setText(questionsItem.getAnswer().get(2).getOption());
            holder.checkedFour.setText(questionsItem.getAnswer().get(3).getOption());
        }

        // Each listener captures this row's question; ticking stores the answer's own id in
        // yourOption, and unticking stores "", which isChosen treats as not chosen.
        holder.checkedOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    strChecked.add(questionsItem.getAnswer().get(0).getId());
                    questionsItem.getAnswer().get(0).setYourOption(questionsItem.getAnswer().get(0).getId());
                } else {
                    questionsItem.getAnswer().get(0).setYourOption("");
                }
                strC1 = questionsItem.getAnswer().get(0).getId();
            }
        });

        holder.checkedTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    strChecked.add(questionsItem.getAnswer().get(1).getId());
                    questionsItem.getAnswer().get(1).setYourOption(questionsItem.getAnswer().get(1).getId());
                } else {
                    questionsItem.getAnswer().get(1).setYourOption("");
                }
                strC2 = questionsItem.getAnswer().get(1).getId();

            }
        });

        holder.checkedThree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    strChecked.add(questionsItem.getAnswer().get(2).getId());
                    questionsItem.getAnswer().get(2).setYourOption(questionsItem.getAnswer().get(2).getId());
                } else {
                    questionsItem.getAnswer().get(2).setYourOption("");
                }
                strC3 = questionsItem.getAnswer().get(2).getId();

            }
        });


        holder.checkedFour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    strChecked.add(questionsItem.getAnswer().get(3).getId());
                    questionsItem.getAnswer().get(3).setYourOption(questionsItem.getAnswer().get(3).getId());
                } else {
                    questionsItem.getAnswer().get(3).setYourOption("");
                }
                strC4 = questionsItem.getAnswer().get(3).getId();

            }
        });

    }


    /**
     * Chosen means yourOption is non-null and non-empty, e.g. "" or null gives false.
     */
    private boolean isChosen(AnswerItem answerItem) {
        return answerItem.getYourOption() != null && !answerItem.getYourOption().isEmpty();
    }

    @Override
    public int getItemCount() {

        return questionsItemListss.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Falls back to the default single view type; both answer styles share one layout and are
        // switched by visibility.
        return super.getItemViewType(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtFeatures;
        ImageView imgTickAndClose;
        TextView txtrecycItemQustn;
        View view;
        RadioGroup ansradioGp;
        CheckBox checkedOne;
        CheckBox checkedTwo;
        CheckBox checkedThree;
        CheckBox checkedFour;
        LinearLayout linearBtn;
        RelativeLayout relativeFirst;
        CardView relatBack;
        /**
         * True only while onBindViewHolder sets up the radio group; it suppresses the radio
         * listener's write.
         */
        boolean binding;


        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            txtFeatures = view.findViewById(R.id.txtFeatures);
            imgTickAndClose = view.findViewById(R.id.imgTickAndClose);
            txtrecycItemQustn = view.findViewById(R.id.txtrecycItemQustn);
            ansradioGp = view.findViewById(R.id.ansradioGp);
            checkedOne = view.findViewById(R.id.checkedOne);
            checkedTwo = view.findViewById(R.id.checkedTwo);
            checkedThree = view.findViewById(R.id.checkedThree);
            checkedFour = view.findViewById(R.id.checkedFour);
            linearBtn = view.findViewById(R.id.linearBtn);
            relativeFirst = view.findViewById(R.id.relativeFirst);
            relatBack = view.findViewById(R.id.relatBack);

            // Store the id of the chosen answer on the question at this position
            ansradioGp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                    if (binding) {
                        return;
                    }
                    // The checked button's id is turned into its child index, which matches the
                    // answer index, e.g. the second button gives idx 1 and stores the id of answer
                    // 1.
                    int checkedId = ansradioGp.getCheckedRadioButtonId();
                    View mradioButton = ansradioGp.findViewById(checkedId);
                    int idx = ansradioGp.indexOfChild(mradioButton);
                    // getAdapterPosition is read when the user taps rather than at bind time, so a
                    // reused holder writes to the question it currently shows.
                    questionsItemListss.get(getAdapterPosition()).setSelectedOption(questionsItemListss.get(getAdapterPosition()).getAnswer().get(idx).getId());

                }
            });

        }
    }
}
