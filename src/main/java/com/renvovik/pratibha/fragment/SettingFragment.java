/*
 * Fragment for a settings screen that sends change-password and logout requests to the server
 * through Retrofit and reports each outcome with toasts, a snackbar or a dialog. onAttach must run
 * first: it saves the host activity as listener and context, which onCreate then uses to build the
 * API client and session manager. onCreateView wires both buttons to onClick and reads the stored
 * token. onClick hides the keyboard, checks connectivity and calls callLogout or
 * callChangePassword. Each of those enqueues an asynchronous call and branches on the HTTP code,
 * then on the response status: 1 is success, 2 shows a dialog that finishes the activity and
 * clears the session, and any other status shows the server message.
 */
package com.renvovik.pratibha.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.request.SettingChangePwdRequest;
import com.renvovik.pratibha.api.response.LogoutResponse;
import com.renvovik.pratibha.api.response.SettingChangePwdResponse;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Settings screen: lets the user change the password or log out.
 * Activities that contain this fragment must implement the
 * {@link SettingFragment.OnSettingFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link SettingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SettingFragment extends RootFragment implements View.OnClickListener {

    /**
     * Bundle keys: newInstance writes both values under these keys and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Host activity, set in onAttach and nulled in onDetach; onButtonPressed checks for null, so a
     * callback that arrives after detach notifies nobody.
     */
    private OnSettingFragmentInteractionListener mListener;

    private EditText edtCurrentPwd, edtNewPwd, edtReenterPwd;
    private Button btnLogout, btnSave;
    /**
     * Result of the last validateFields call: true only when every field passed. It is reset to
     * true at the start of each validation.
     */
    private Boolean isFieldEmpty = true;
    /**
     * Stays empty unless the new and re-entered passwords differ; callChangePassword reads it
     * after a failed validation to decide whether to show a toast.
     */
    private String strErrMsg;

    private String mParam1, mParam2;
    /**
     * Read once in onCreateView and sent with the logout request; callChangePassword reads its own
     * copy from the session instead.
     */
    private String token;

    Utils mUtils;
    WebApis mWebApis;
    private SessionManager mSessionManager;
    Context mContext;
    InputMethodManager mInputMethodManager;

    public SettingFragment() {
        // Required empty public constructor
    }

    /**
     * Storing the values in the arguments Bundle lets the framework restore them when it
     * re-creates the fragment, which it does through the empty constructor.
     */
    public static SettingFragment newInstance(String param1, String param2) {
        SettingFragment fragment = new SettingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener makes attach fail with a RuntimeException.
        // The context and keyboard manager are saved here because onCreate and onClick depend on
        // them.
        if (context instanceof OnSettingFragmentInteractionListener) {
            mListener = (OnSettingFragmentInteractionListener) context;
            mContext = context;
            mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Depends on mContext having been set in onAttach, which the framework calls before
        // onCreate.
        mWebApis = Client.getClient(mContext).create(WebApis.class);
        mSessionManager = new SessionManager(mContext);
        mUtils = new Utils();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_setting, container, false);

        edtCurrentPwd = view.findViewById(R.id.edt_current_pwd);
        edtNewPwd = view.findViewById(R.id.edt_new_pwd);
        edtReenterPwd = view.findViewById(R.id.edt_reenter_pwd);

        btnLogout = view.findViewById(R.id.btn_logout);
        btnSave = view.findViewById(R.id.btn_save);

        btnSave.setOnClickListener(this);
        btnLogout.setOnClickListener(this);

        // Read on each view creation, so a token that changes later reaches logout only after the
        // view is created again.
        token = mSessionManager.getStringValue("user_token");

        return view;
    }

    /**
     * Forwards to the host only while attached; callLogout passes "s" after a successful logout.
     */
    public void onButtonPressed(String uri) {
        if (mListener != null) {
            mListener.onSettingFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Both buttons hide the soft keyboard first. Without a network connection only a snackbar
        // appears and no request is sent.
        switch (v.getId()) {
            case R.id.btn_logout:
                mInputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                if (Utils.isNetworkAvailable(mContext)) {
                    callLogout();
                } else {
                    ShowRetryBar(getString(R.string.no_internet_connection));
                }
                break;
            case R.id.btn_save:
                mInputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                if (Utils.isNetworkAvailable(mContext)) {
                    callChangePassword();
                } else {
                    ShowRetryBar(getString(R.string.no_internet_connection));
                }
                break;
        }
    }

    private void ShowRetryBar(String message) {
        // An empty message is replaced with fixed fallback text before the snackbar is built.
        message = message.isEmpty() ? "Unable to load MainModel." : message;
        // Anchored to the activity's content root rather than to the fragment's own view.
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content),
                message, Snackbar.LENGTH_SHORT);
        snackbar.setActionTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        snackbar.show();
    }

    private void callLogout() {
        // The progress bar is shown before enqueue, and every path through onResponse and
        // onFailure hides it again.
        mUtils.showProgressbar(mContext);
        Call<LogoutResponse> call = mWebApis.getLogout(token);
        call.enqueue(new Callback<LogoutResponse>() {
            @Override
            public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                mUtils.hideProgressbar();

                // Only HTTP 200 leads to the body being read; any other code shows just the
                // number, for example a 500 shows "Server error: 500".
                if (response.code() == 200) {
                    LogoutResponse logoutResponse = response.body();
                    if (logoutResponse == null) {
                        Toast.makeText(mContext, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
                    } else if (logoutResponse.getStatus() == 1) {
                        if (logoutResponse.getData() != null) {
                            Toast.makeText(mContext, logoutResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            onButtonPressed("s");
                        }
                    } else if (logoutResponse.getStatus() == 2) {
                        // The response can arrive after the fragment has left its activity, so the
                        // dialog is skipped when there is no activity to build it in.
                        if (getActivity() == null) return;
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(logoutResponse.getMessage())
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // if this button is clicked, close
                                        // current activity
                                        getActivity().finish();
                                        // The OK handler finishes the host activity first, then
                                        // clears the stored session.
                                        mSessionManager.logoutUser();
                                    }
                                });

                        AlertDialog alertDialog = builder.create();
                        // The dialog is not cancelable, so a back press or an outside touch cannot
                        // dismiss it without running the OK handler.
                        alertDialog.setCancelable(false);

                        // show alert
                        alertDialog.show();
                    } else {
                        // The "" + concatenation turns a null message into the text "null" instead
                        // of throwing.
                        Toast.makeText(mContext, "" + logoutResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "Server error: " + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LogoutResponse> call, Throwable t) {
                // Reached when the request fails to run or the response cannot be converted; no
                // status is available here.
                Toast.makeText(mContext, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
                mUtils.hideProgressbar();
            }
        });
    }

    private void callChangePassword() {
        // When validation fails no request is sent; the else branch below decides whether to show
        // a toast.
        if (validateFields()) {
            mUtils.showProgressbar(mContext);

            String strCurrentPwd = edtCurrentPwd.getText().toString();
            String strNewPwd = edtNewPwd.getText().toString();
            String strReEnterPwd = edtReenterPwd.getText().toString();

            // The phone number and token are read fresh from the session at send time, not taken
            // from the token field.
            String mobileno = mSessionManager.getStringValue("user_mobile_no");
            String token = mSessionManager.getStringValue("user_token");

            SettingChangePwdRequest request = new SettingChangePwdRequest();
            request.setCurrentpassword(strCurrentPwd);
            request.setNewpassword(strNewPwd);
            request.setRepassword(strReEnterPwd);
            request.setPhone(mobileno);
            request.setChangepwd(true);

            Call<SettingChangePwdResponse> call = mWebApis.getSettingChangePwd(token, request);

            call.enqueue(new Callback<SettingChangePwdResponse>() {
                @Override
                public void onResponse(Call<SettingChangePwdResponse> call, Response<SettingChangePwdResponse> response) {
                    mUtils.hideProgressbar();
                    // Same branching as logout: 200 leads to the status check, and any other code
                    // shows "Server down: " followed by the code.
                    if (response.code() == 200) {
                        SettingChangePwdResponse changePasswordResponse = response.body();
                        if (changePasswordResponse == null) {
                            Toast.makeText(mContext, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
                        } else if (changePasswordResponse.getStatus() == 1) {
                            Toast.makeText(mContext, changePasswordResponse.getMessage(), Toast.LENGTH_LONG).show();
                            // After a successful change all three fields are cleared, so a second
                            // submission needs the passwords entered again.
                            edtCurrentPwd.setText("");
                            edtNewPwd.setText("");
                            edtReenterPwd.setText("");
                        } else if (changePasswordResponse.getStatus() == 2) {
                            // Same guard as for logout: a late response with no activity attached
                            // shows no dialog.
                            if (getActivity() == null) return;
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage(changePasswordResponse.getMessage())
                                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            // if this button is clicked, close
                                            // current activity
                                            getActivity().finish();
                                            mSessionManager.logoutUser();
                                        }
                                    });

                            AlertDialog alertDialog = builder.create();
                            alertDialog.setCancelable(false);

                            // show alert
                            alertDialog.show();
                        } else {
                            Toast.makeText(mContext, "" + changePasswordResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "Server down: " + response.code(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SettingChangePwdResponse> call, Throwable t) {
                    Toast.makeText(mContext, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
                    mUtils.hideProgressbar();
                }
            });

        } else {
            // strErrMsg is non-empty only when the passwords differ. An empty field has already
            // been flagged with setError on that field, so no toast is shown in that case.
            if (!strErrMsg.isEmpty()) {
                Toast.makeText(mContext, "Password and Re-enter Password is not same.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The checks run in order and stop at the first failure. For example, if current and new are
     * both empty, only the current-password field gets an error. The match check uses exact
     * equals, so "abc" and "abc " count as different. The result is true only when all three
     * fields are non-empty and the two new entries match.
     */
    private Boolean validateFields() {
        isFieldEmpty = true;
        strErrMsg = "";

        String strCurrentPwd = edtCurrentPwd.getText().toString();
        String strNewPwd = edtNewPwd.getText().toString();
        String strReEnterPwd = edtReenterPwd.getText().toString();

        if (strCurrentPwd.isEmpty()) {
            edtCurrentPwd.setError("Please enter current password");
            isFieldEmpty = false;
        } else if (strNewPwd.isEmpty()) {
            edtNewPwd.setError("Please enter new password");
            isFieldEmpty = false;
        } else if (strReEnterPwd.isEmpty()) {
            edtReenterPwd.setError("Please re-enter new password");
            isFieldEmpty = false;
        } else if (!strNewPwd.equals(strReEnterPwd)) {
            strErrMsg = "Password and Re-enter Password is not same.";
            isFieldEmpty = false;
        }

        return isFieldEmpty;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnSettingFragmentInteractionListener {
        /**
         * Receives the string passed to onButtonPressed, which is "s" after a successful logout.
         */
        void onSettingFragmentInteraction(String uri);
    }
}
