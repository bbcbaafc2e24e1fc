/*
 * Shows the result screen of an à la carte selection hosted by SelectACarteActivity. Attaching and
 * detaching swap the image in the activity's static imgSummary view. After the layout is inflated,
 * the integer "success" argument decides which of two cards is visible and whether the sign-in
 * button appears. Finally, the note text gets an inline clickable resend phrase.
 */
package com.renvovik.pratibha.SelectAlaCarteMaster.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.SelectAlaCarteMaster.Activity.SelectACarteActivity;
import com.renvovik.pratibha.database.SessionManager;

public class ProceedALaCarteSummaryFragment extends Fragment {

    private static final String TAG = "SelectAlacartePerson";
    Context context;


    TextView note;
    CardView firstCard, secondCard;
    Button btnSignIn;
    /**
     * Only the value 1 selects the second card and the sign-in button. Any other value selects the
     * first card, including the 0 that getInt returns when the key is absent.
     */
    int suceessFailureInt=0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
        // imgSummary is a static field of the activity, so this call and the one in onDetach
        // change the host's view directly and track whether this fragment is attached.
        SelectACarteActivity.imgSummary.setImageResource(R.drawable.select_plan_right_mark);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SelectACarteActivity.imgSummary.setImageResource(R.drawable.select_plan_amrk);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    public ProceedALaCarteSummaryFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootview = (ViewGroup) inflater
                .inflate(R.layout.fragment_alacarte_summery, container,
                        false);

        context = rootview.getContext();
        new SessionManager(context);

        return rootview;

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        firstCard = view.findViewById(R.id.firstCard);
        secondCard = view.findViewById(R.id.secondCard);
        btnSignIn = view.findViewById(R.id.btnSignIn);

        // Arguments must be set on the fragment before it is shown, because getArguments() is
        // dereferenced here without a check.
        suceessFailureInt =getArguments().getInt("success");


        if(suceessFailureInt ==1 ){
            firstCard.setVisibility(View.GONE);
            secondCard.setVisibility(View.VISIBLE);
            btnSignIn.setVisibility(View.VISIBLE);
        }
        else {
            secondCard.setVisibility(View.GONE);
            firstCard.setVisibility(View.VISIBLE);
            btnSignIn.setVisibility(View.GONE);
        }
        note = view.findViewById(R.id.note);
        customTextView(note);
    }

    private void customTextView(TextView note) {
        SpannableStringBuilder spanTxt = new SpannableStringBuilder(
                getString(R.string.successfull_subscription_note));
        spanTxt.append(" Click here to resend ");
        spanTxt.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Toast.makeText(getActivity(), "Successfully sent!!!", Toast.LENGTH_SHORT).show();
            }
        }, spanTxt.length() - " Click here to resend ".length(), spanTxt.length(), 0);
        // This is appended after setSpan, so " it." falls outside the clickable range.
        spanTxt.append(" it.");
        // Without LinkMovementMethod the ClickableSpan would render but never receive taps.
        note.setMovementMethod(LinkMovementMethod.getInstance());
        note.setText(spanTxt, TextView.BufferType.SPANNABLE);
    }

}
