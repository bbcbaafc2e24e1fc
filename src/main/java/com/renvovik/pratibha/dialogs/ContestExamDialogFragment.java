/*
 * Shows a non-cancellable result dialog for a contest entry. Its picture, message and button label
 * are chosen by the first argument, "success" or "failure". The host activity must implement the
 * nested listener, which onAttach checks. When the confirm button is pressed, a success is
 * reported to the host as true before the dialog closes, while a failure only closes the dialog.
 */
package com.renvovik.pratibha.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.util.Utils;

public class ContestExamDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    Context context;
    Button btnSubmit;
    ImageView imageViewCancel;
    private Utils utils;
    ImageView imageViewKids;
    TextView textViewKids;

    private OnContestExamDialogFragmentInteractionListener mListener;

    public ContestExamDialogFragment() {
        // Required empty public constructor
    }

    /**
     * The two strings travel in the arguments Bundle, so they come back when the fragment is
     * recreated; param1 drives both the layout and the button action.
     */
    public static ContestExamDialogFragment newInstance(String param1, String param2) {
        ContestExamDialogFragment fragment = new ContestExamDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement the listener, or attaching throws a RuntimeException.
        if (context instanceof OnContestExamDialogFragmentInteractionListener) {
            mListener = (OnContestExamDialogFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnContestExamDialogFragmentInteractionListener");
        }
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);
        // Together with the setCancelable call on the dialog in onCreateView, this means back
        // presses and taps outside leave the dialog open.
        setCancelable(false);
        this.utils = new Utils();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCancelable(false);
        View view = inflater.inflate(R.layout.fragment_contest_exam_dialog, container, false);
        btnSubmit = view.findViewById(R.id.btn_Verify);
        imageViewCancel = view.findViewById(R.id.buttonOtpCancel);
        imageViewKids = view.findViewById(R.id.imageView_kids);
        textViewKids = view.findViewById(R.id.labelKids);
        btnSubmit.setOnClickListener(this);
        imageViewCancel.setOnClickListener(this);
        // Compared without regard to case, so "Success" also matches; param1 must be set, and a
        // value that is neither word keeps the layout's own image, text and label.
        if (mParam1.equalsIgnoreCase("success")) {
            imageViewKids.setImageResource(R.drawable.ic_ic_exam_kids_succes);
            textViewKids.setText("Thank You\nfor your participation");
            btnSubmit.setText("OK");
        } else if (mParam1.equalsIgnoreCase("failure")) {
            imageViewKids.setImageResource(R.drawable.ic_ic_kids_failure);
            textViewKids.setText(getString(R.string.wrong_upload_file_size));
            btnSubmit.setText("Try Again");
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_Verify:
                // The dialog is dismissed before the listener hears of a success, and closeMe then
                // calls dismiss a second time.
                dismiss();
                if (mParam1.equalsIgnoreCase("success")) {
                    mListener.onContestExamDialogFragmentInteraction(true);
                    closeMe();
                } else if (mParam1.equalsIgnoreCase("failure")) {
                    closeMe();
                }
                break;
        }
    }

    /**
     * Checks the listener for null because onDetach clears it.
     */
    public void onButtonPressed(boolean parameter) {
        if (mListener != null) {
            mListener.onContestExamDialogFragmentInteraction(parameter);
        }
    }

    void closeMe() {
        this.dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment holds no reference to the activity after it detaches.
        mListener = null;
    }

    public interface OnContestExamDialogFragmentInteractionListener {
        void onContestExamDialogFragmentInteraction(boolean success);
    }
}
