/*
 * A DialogFragment with two buttons inflated from fragment_enrol_now_alert_dialog. The course id
 * and name come in through the arguments in onCreate. For the enrol button, onClick logs an
 * analytics event, clears the upgrade flag in SessionManager and starts SelectACarteActivity with
 * those values; either button then dismisses the dialog.
 */
package com.renvovik.pratibha.dialogs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.renvovik.pratibha.JwPlayer.MyApplication;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.SelectAlaCarteMaster.Activity.SelectACarteActivity;
import com.renvovik.pratibha.database.SessionManager;

/**
 * Shown when a locked video of the full topic list is tapped: the video needs enrolment. "Enroll
 * now" opens plan selection for the course in "param1" / "param2" (id, name); "Not now" closes the
 * dialog. It needs no host listener.
 */
public class EnrolNowAlertDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mCourseId;
    private String mCourseName;
    /**
     * Saved in onAttach, which runs before onCreate builds the SessionManager from it, so the two
     * steps rely on that lifecycle order.
     */
    private Context context;
    private SessionManager sessionManager;

    public EnrolNowAlertDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, and the analytics bundle and the intent then
        // carry null values.
        if (getArguments() != null) {
            mCourseId = getArguments().getString(ARG_PARAM1);
            mCourseName = getArguments().getString(ARG_PARAM2);
        }
        // Called in onCreate because setStyle must run before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);
        sessionManager = new SessionManager(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enrol_now_alert_dialog, container, false);
        Button btnEnroll = view.findViewById(R.id.btn_enrol_now);
        Button btnCancel = view.findViewById(R.id.btn_enrol_cancel);
        btnEnroll.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_enrol_now) {
            Bundle bundle = new Bundle();
            bundle.putString("EventAction", "EnrolNow_Clicked");
            bundle.putString("CourseName", mCourseName);
            MyApplication.mFirebaseAnalytics.logEvent("EnjoyList", bundle);

            // The extra keys "CourseId" and "CourseName" must match the keys the plan screen
            // reads; renaming them here needs the same change there.
            Intent intent = new Intent(context, SelectACarteActivity.class);
            intent.putExtra("CourseId", mCourseId);
            intent.putExtra("CourseName", mCourseName);
            // A plain enrolment, not an upgrade.
            sessionManager.setBooleanValue("upgrade_plan", false);
            startActivity(intent);
        }
        // Runs for every click, so both buttons close the dialog; for the enrol button it comes
        // after startActivity.
        dismiss();
    }
}
