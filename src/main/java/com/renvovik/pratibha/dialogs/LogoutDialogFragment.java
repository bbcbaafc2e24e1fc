/*
 * Shows a non-cancellable dialog whose text comes from the "message" argument. Its single OK
 * button reports true to the host activity through the nested listener. The dialog does not clear
 * the session or close itself; whatever follows OK is up to the host's callback.
 */
package com.renvovik.pratibha.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.database.SessionManager;

public class LogoutDialogFragment extends DialogFragment implements View.OnClickListener {


    Button btnok;
    Context context;
    /**
     * newInstance stores its first string under "message", and onCreateView shows that text.
     */
    private static final String ARG_PARAM1 = "message";
    private static final String ARG_PARAM2 = "param2";
    private String mParam_Message;
    private String mParam2;
    TextView textViewDesc;
    private OnLogoutDialogFragmentInteractionListener mListener;

    public LogoutDialogFragment() {
        // Required empty public constructor
    }

    public static LogoutDialogFragment newInstance(String param1, String param2) {
        LogoutDialogFragment fragment = new LogoutDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, or attaching throws.
        if (context instanceof OnLogoutDialogFragmentInteractionListener) {
            mListener = (OnLogoutDialogFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam_Message = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);
        setCancelable(false);
        // context was set in onAttach, which runs before onCreate, so the SessionManager is built
        // on the host activity.
        this.sessionManager = new SessionManager(context);
    }

    SessionManager sessionManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_logout_dialog, container, false);
        textViewDesc = view.findViewById(R.id.labelDesc);
        btnok = view.findViewById(R.id.btn_logout_ok);
        textViewDesc.setText(mParam_Message);
        btnok.setOnClickListener(this);
        return view;
    }


    /**
     * Skips the call when the listener is null, as it is after onDetach.
     */
    public void onButtonPressed(boolean parameter) {
        if (mListener != null) {
            mListener.onLogoutDialogFragmentInteraction(parameter);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_logout_ok:
                // OK only reports true to the host; the dialog stays open and the stored session
                // is untouched here.
                onButtonPressed(true);
                break;
        }
    }

    public interface OnLogoutDialogFragmentInteractionListener {
        void onLogoutDialogFragmentInteraction(boolean success);
    }
}
