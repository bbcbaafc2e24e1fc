/*
 * Shows a non-cancelable dialog with a title and description taken from the fragment arguments
 * under "NAME" and "DESC". onCreate reads them before onCreateView puts them into the two text
 * views, and tapping the close image is the only way to dismiss it.
 */
package com.renvovik.pratibha.websession;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovik.pratibha.R;

public class DialogUpcoming extends DialogFragment implements View.OnClickListener {

    String name, description;
    private TextView textName, textDescription;
    ImageView imgClose;

    /**
     * Builds the dialog with its arguments already set; callers that fill the Bundle themselves
     * must use these same two keys, because onCreate reads only them.
     */
    public static DialogUpcoming newInstance(String name, String description) {
        DialogUpcoming fragment = new DialogUpcoming();
        Bundle args = new Bundle();
        args.putString("NAME", name);
        args.putString("DESC", description);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);
        // With cancel turned off, back presses and outside touches leave the dialog open, so
        // onClick is the only way out.
        setCancelable(false);

        // getArguments() is null unless arguments were set before the dialog was shown, so
        // newInstance or setArguments must come first.
        name = getArguments().getString("NAME");
        description = getArguments().getString("DESC");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_upcoming_info, container, false);

        textName = view.findViewById(R.id.txtTitle);
        textDescription = view.findViewById(R.id.txtDesc);

        textName.setText(name);
        textDescription.setText(description);

        imgClose = view.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgClose) {
            dismiss();
        }
    }
}
