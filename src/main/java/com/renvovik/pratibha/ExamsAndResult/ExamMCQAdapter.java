/*
 * Shows a list of exam questions, one card each, as either four radio buttons for single-choice
 * (answer type "1") or four checkboxes for multiple choice (answer type "2"). Selections are
 * written straight into the ExamQuestionsItem objects the caller passed in. Radio choices go to
 * the item's selectedOption and checkbox choices to each answer's yourOption, so whoever holds the
 * same list reads the answers from it later. Binding restores the checked state from those fields,
 * which keeps recycled rows consistent while scrolling.
 */
package com.renvovik.pratibha.ExamsAndResult;

import android.annotation.SuppressLint;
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

import com.renvovik.pratibha.ExamsAndResult.ContestPojo.ExamMCQList.ExamQuestionsItem;
import com.renvovik.pratibha.R;

import java.util.ArrayList;
import java.util.List;

public class ExamMCQAdapter extends RecyclerView.Adapter<ExamMCQAdapter.ViewHolder>  {
    private static final String TAGG = "ContestMCQAdapter";
    private Context contexts;
    /**
     * Not copied here; every selection is written into the items of this list.
     */
    private List<ExamQuestionsItem> questionsItemListss;
    private String answersRadioString = "";


    /**
     * Shared by all rows: strC1 to strC4 hold the id of the last option toggled at that position
     * in any row, and strChecked gains an id on every tick and is never cleared here.
     */
    String strC1 = "", strC2 = "", strC3 = "", strC4 = "";
    ArrayList<String> strChecked = new ArrayList<>();


    public ExamMCQAdapter(Context context, List<ExamQuestionsItem> questionsItems) {
        this.contexts = context;
        this.questionsItemListss = questionsItems;
    }

    @NonNull
    @Override
    public ExamMCQAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        // Inflated with the parent for layout params but not attached; RecyclerView attaches it
        // itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.contest_mcq_recy_items, viewGroup, false);

        return new ExamMCQAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ExamMCQAdapter.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        final ExamQuestionsItem questionsItem = questionsItemListss.get(position);
        viewHolder.txtrecycItemQustn.setText(questionsItem.getText());

        // The font is set on every bind, for both answer types.
        viewHolder.checkedOne.setTypeface(ResourcesCompat.getFont(contexts, R.font.caviar_dreams));
        viewHolder.checkedTwo.setTypeface(ResourcesCompat.getFont(contexts, R.font.caviar_dreams));
        viewHolder.checkedThree.setTypeface(ResourcesCompat.getFont(contexts, R.font.caviar_dreams));
        viewHolder.checkedFour.setTypeface(ResourcesCompat.getFont(contexts, R.font.caviar_dreams));

        if (questionsItem.getAnswerType().equals("1")) {
            viewHolder.linearBtn.setVisibility(View.GONE);
            viewHolder.ansradioGp.setVisibility(View.VISIBLE);
            // Stays -1 when no option matches; RadioGroup.check(-1) clears the group, so a
            // recycled row does not keep a previous row's choice.
            int storedButtonId = -1;
            // Assumes the item has at least as many answers as the group has radio buttons; button
            // i shows answer i and is chosen if answer i's id equals selectedOption.
            for (int i = 0; i < viewHolder.ansradioGp.getChildCount(); i++) {
                ((RadioButton) viewHolder.ansradioGp.getChildAt(i)).setText(questionsItem.getAnswer().get(i).getOption());
                if (questionsItem.getAnswer().get(i).getId().equals(questionsItem.getSelectedOption())) {
                    storedButtonId = viewHolder.ansradioGp.getChildAt(i).getId();
                }
            }
            // This fires the group's listener set in ViewHolder, which writes the same id back;
            // with -1 the listener finds no checked child and returns early.
            viewHolder.ansradioGp.check(storedButtonId);

        } else if (questionsItem.getAnswerType().equals("2")) {
            // Multiple choice assumes exactly four answers, one per checkbox.
            viewHolder.linearBtn.setVisibility(View.VISIBLE);
            viewHolder.ansradioGp.setVisibility(View.GONE);
            viewHolder.checkedOne.setText(questionsItem.getAnswer().get(0).getOption());
            viewHolder.checkedTwo.setText(questionsItem.getAnswer().get(1).getOption());
            viewHolder.checkedThree.setText(questionsItem.getAnswer().get(2).getOption());
            viewHolder.checkedFour.setText(questionsItem.getAnswer().get(3).getOption());
            // Listeners are removed before setChecked so that restoring state on a recycled view
            // does not fire the listener of the row it showed before and write into another item's
            // answers.
            viewHolder.checkedOne.setOnCheckedChangeListener(null);
            viewHolder.checkedTwo.setOnCheckedChangeListener(null);
            viewHolder.checkedThree.setOnCheckedChangeListener(null);
            viewHolder.checkedFour.setOnCheckedChangeListener(null);
            // A box is ticked only when yourOption equals that answer's id; null or "" leave it
            // unticked.
            viewHolder.checkedOne.setChecked(questionsItem.getAnswer().get(0).getId().equals(questionsItem.getAnswer().get(0).getYourOption()));
            viewHolder.checkedTwo.setChecked(questionsItem.getAnswer().get(1).getId().equals(questionsItem.getAnswer().get(1).getYourOption()));
            viewHolder.checkedThree.setChecked(questionsItem.getAnswer().get(2).getId().equals(questionsItem.getAnswer().get(2).getYourOption()));
            viewHolder.checkedFour.setChecked(questionsItem.getAnswer().get(3).getId().equals(questionsItem.getAnswer().get(3).getYourOption()));
        }

        // Attached for every row type after state is restored. Ticking sets yourOption to the
        // answer's id (for example "21"), and unticking sets it to "", which the submit side
        // treats as not chosen.
        viewHolder.checkedOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    strChecked.add(questionsItem.getAnswer().get(0).getId());
                    questionsItem.getAnswer().get(0).setYourOption(questionsItem.getAnswer().get(0).getId());
                } else {
                    questionsItem.getAnswer().get(0).setYourOption("");
                }
                // Set on both tick and untick, so it records the last option toggled, not whether
                // it is ticked.
                strC1 = questionsItem.getAnswer().get(0).getId();

            }
        });

        viewHolder.checkedTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    strChecked.add(questionsItem.getAnswer().get(1).getId());
                    questionsItem.getAnswer().get(1).setYourOption(questionsItem.getAnswer().get(1).getId());
                } else {
                    questionsItem.getAnswer().get(1).setYourOption("");
                }
                strC2 = questionsItem.getAnswer().get(1).getId();

            }
        });

        viewHolder.checkedThree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    strChecked.add(questionsItem.getAnswer().get(2).getId());
                    questionsItem.getAnswer().get(2).setYourOption(questionsItem.getAnswer().get(2).getId());
                } else {
                    questionsItem.getAnswer().get(2).setYourOption("");
                }
                strC3 = questionsItem.getAnswer().get(2).getId();

            }
        });

        viewHolder.checkedFour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    strChecked.add(questionsItem.getAnswer().get(3).getId());
                    questionsItem.getAnswer().get(3).setYourOption(questionsItem.getAnswer().get(3).getId());
                } else {
                    questionsItem.getAnswer().get(3).setYourOption("");
                }
                strC4 = questionsItem.getAnswer().get(3).getId();

            }
        });

    }

    @Override
    public int getItemCount() {
        return questionsItemListss.size();
    }


    /**
     * Returns the default type, so every row uses the one layout inflated in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Holds the row's views and installs the radio listener once per holder instead of on every
     * bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtFeatures, txtrecycItemQustn;
        ImageView imgTickAndClose;
        RadioGroup ansradioGp;
        CheckBox checkedOne, checkedTwo, checkedThree, checkedFour;
        LinearLayout linearBtn;
        RelativeLayout relativeFirst;
        CardView relatBack;

        View view;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            txtFeatures = this.view.findViewById(R.id.txtFeatures);
            imgTickAndClose = this.view.findViewById(R.id.imgTickAndClose);
            txtrecycItemQustn = this.view.findViewById(R.id.txtrecycItemQustn);
            ansradioGp = this.view.findViewById(R.id.ansradioGp);
            checkedOne = this.view.findViewById(R.id.checkedOne);
            checkedTwo = this.view.findViewById(R.id.checkedTwo);
            checkedThree = this.view.findViewById(R.id.checkedThree);
            checkedFour = this.view.findViewById(R.id.checkedFour);
            linearBtn = this.view.findViewById(R.id.linearBtn);
            relativeFirst = this.view.findViewById(R.id.relativeFirst);
            relatBack = this.view.findViewById(R.id.relatBack);

            // Uses getAdapterPosition() when the event fires, so the choice goes to whichever item
            // the holder is bound to at that moment.
            ansradioGp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                    int radioButtonID = ansradioGp.getCheckedRadioButtonId();
                    View radioButton = ansradioGp.findViewById(radioButtonID);
                    // The index of the checked button maps to the same answer index; for example
                    // the third button gives idx 2, and answer 2's id becomes selectedOption.
                    int idx = ansradioGp.indexOfChild(radioButton);
                    // After check(-1) no button is checked, the lookup finds no child and idx is
                    // -1, so nothing is written.
                    if (idx < 0) {
                        return;
                    }

                    questionsItemListss.get(getAdapterPosition()).setSelectedOption(questionsItemListss.get(getAdapterPosition()).getAnswer().get(idx).getId());

                }

            });

        }
    }
}
