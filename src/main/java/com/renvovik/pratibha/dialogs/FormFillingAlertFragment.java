package com.renvovik.pratibha.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.renvovik.pratibha.R;

/**
 * Tells the user that the profile's address (address lines and city) is incomplete. OK only
 * closes the dialog; the host needs no listener.
 */
public class FormFillingAlertFragment extends DialogFragment {

    public FormFillingAlertFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_form_filling_alert, container, false);
        Button btnOk = view.findViewById(R.id.btn_form_filling_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
