/*
 * Shows a user's certificates in two tabs, course completion and contest/exam, each loaded from a
 * Retrofit endpoint with the session token and shown in one shared RecyclerView. Tapping a tab
 * clears the other tab's list, restyles both tab labels and fetches the chosen list; a status-2
 * reply ends the session through a dialog. Each list gets its own adapter, which colors rows in a
 * four-step cycle and sends row taps back to a listener built by the fragment. That listener opens
 * the certificate in the PDF viewer or, once storage permission is granted, downloads it with the
 * system DownloadManager.
 */
package com.renvovik.pratibha.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.activity.PdfViewerActivity;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.response.AchievementCEResponse;
import com.renvovik.pratibha.api.response.AchievementResponse;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.fragment.util.LinearLayoutPagerManager;
import com.renvovik.pratibha.interfaces.RecyclerViewClickListener;
import com.renvovik.pratibha.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment for the achievements screen; the host activity must implement
 * OnAchievementsFragmentInteractionListener or onAttach throws.
 */
public class AchievementsFragment extends Fragment implements View.OnClickListener {

    //region Declarations
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Request code passed to EasyPermissions when asking for storage access.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 112;
    TextView textContestDetail;
    TextView textResults;
    ImageView imgTrophy, imgPre, imgNext;
    RecyclerView recyclerView_Courses;
    private String mParam1;
    private String mParam2;
    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while attached.
     */
    private OnAchievementsFragmentInteractionListener mListener;
    /**
     * Context captured in onAttach; the fetch methods cast it to Activity, so it must be the host
     * activity.
     */
    private Context context;
    private WebApis healthParametersService; // Api call holder
    private SessionManager sessionManager;
    private AchievementCertAdapter courseCompletionAdapter;
    /**
     * Starts as an empty list and is replaced by the list from each successful course-completion
     * reply; the download and PDF taps index into whatever list it holds at tap time.
     */
    private List<AchievementResponse.Data> courseComplitionList;
    /**
     * Same role as courseComplitionList, for the contest/exam tab.
     */
    private List<AchievementCEResponse.Data> contestExamList;
    private CoursesExamAdapter contestExamAdapter;
    private Utils utils;
    /**
     * Layout manager used before any data arrives; both fetch methods replace it with a vertical
     * LinearLayoutManager once they have rows to show.
     */
    private LinearLayoutPagerManager mLayoutManager2;
    /**
     * Empty-state message; it stays visible until a fetch returns a non-empty list.
     */
    private TextView txtNoData;

    //endregion

    public AchievementsFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both parameters in the arguments bundle so they survive recreation of the fragment;
     * onCreate copies them into mParam1 and mParam2.
     */
    public static AchievementsFragment newInstance(String param1, String param2) {
        AchievementsFragment fragment = new AchievementsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast below needs this check; any host without the listener fails fast with a
        // RuntimeException.
        if (context instanceof OnAchievementsFragmentInteractionListener) {
            mListener = (OnAchievementsFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
        // Saved for later use; onCreate runs after onAttach, so the Retrofit client and
        // SessionManager created there can rely on it.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the empty constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Builds the WebApis service from the shared client; every fetch in this fragment goes
        // through this one instance.
        healthParametersService = Client.getClient(context).create(WebApis.class); // Create api call instance
        utils = new Utils(); // Create custom functions
        // Both lists start empty, not null, so onClick can test and clear them before any reply
        // has arrived.
        courseComplitionList = new ArrayList<>(); // Array list course completion
        contestExamList = new ArrayList<>(); // Array list contest and exam
        sessionManager = new SessionManager(context); // Creating db session manger
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the parent
        // itself.
        View view = layoutInflater.inflate(R.layout.fragment_achievements, parent, false);

        recyclerView_Courses = view.findViewById(R.id.recycler_view_Achievement_List);
        imgTrophy = view.findViewById(R.id.imgTrophyAch);
        txtNoData = view.findViewById(R.id.no_data);
        // Shown at first and hidden only once a fetch returns rows.
        txtNoData.setVisibility(View.VISIBLE);

        // The trophy is hidden until a list with at least one row is bound.
        imgTrophy.setVisibility(View.GONE);
        Glide.with(context)
                .load(R.drawable.ic_trophy)
                .into(imgTrophy);
        textContestDetail = view.findViewById(R.id.txtContestDetails);
        textResults = view.findViewById(R.id.txtResults);

        // Horizontal pager-style manager used until data loads.
        mLayoutManager2 =
                new LinearLayoutPagerManager(context,
                        LinearLayoutManager.HORIZONTAL,
                        false, 2);
        recyclerView_Courses.setLayoutManager(mLayoutManager2);

        //Click listener
        textContestDetail.setOnClickListener(this);
        textResults.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads only if the page is already visible when its view is created; a page that becomes
        // visible later loads from setUserVisibleHint instead.
        if (getUserVisibleHint()) {
            // Asks for storage permission up front so a later download tap can go straight to
            // downloadFile.
            requestMultiplePermissions();
            if (Utils.isNetworkAvailable(context)) {
                callCourseCompletion();
            } else {
                ShowRetryBar(getString(R.string.no_internet_connection));
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isResumed keeps this from fetching before the view exists; together with onViewCreated,
        // each time the page becomes visible the course-completion list is fetched again.
        if (isVisibleToUser && isResumed()) {
            if (Utils.isNetworkAvailable(context)) {
                callCourseCompletion();
            } else {
                ShowRetryBar(getString(R.string.no_internet_connection));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each tab hides the trophy, clears the other tab's list, paints itself red with white
        // text and the other tab white with black text, then fetches its own list or shows the
        // retry bar when offline.
        switch (view.getId()) {
            case R.id.txtContestDetails:
                imgTrophy.setVisibility(View.GONE);
                // The adapter holds the same list object as contestExamList, so clearing the list
                // and notifying empties the rows on screen; the check skips this before the first
                // contest reply.
                if(contestExamAdapter!=null) {
                    contestExamList.clear();
                    contestExamAdapter.notifyDataSetChanged();
                }
                textContestDetail.setBackgroundResource(R.drawable.button_round_left_red);
                textResults.setBackgroundResource(R.drawable.button_round_right_white);
                textContestDetail.setTextColor(getResources().getColor(R.color.white));
                textResults.setTextColor(getResources().getColor(R.color.black));
                if (Utils.isNetworkAvailable(context)) {
                    callCourseCompletion();
                } else {
                    ShowRetryBar(getString(R.string.no_internet_connection));
                }
                break;
            case R.id.txtResults:
                imgTrophy.setVisibility(View.GONE);
                // courseCompletionAdapter is created whenever this list is non-empty, so the
                // emptiness check also ensures the adapter exists before it is notified.
                if (courseComplitionList != null && !courseComplitionList.isEmpty()) {
                    courseComplitionList.clear();
                    courseCompletionAdapter.notifyDataSetChanged();
                }
                textContestDetail.setBackgroundResource(R.drawable.button_round_left_white);
                textResults.setBackgroundResource(R.drawable.button_round_right_red);
                textContestDetail.setTextColor(getResources().getColor(R.color.black));
                textResults.setTextColor(getResources().getColor(R.color.white));
                if (Utils.isNetworkAvailable(context)) {
                    callContestExam();
                } else {
                    ShowRetryBar(getString(R.string.no_internet_connection));
                }
                break;
        }

    }

    //region Methods
    private void callCourseCompletion() {
        // The progress bar is shown only while the host activity is not finishing.
        if (!((Activity) context).isFinishing()) {
            utils.showProgressbar(context);
        }
        // The token stored under "user_token" is sent with the request.
        String token = sessionManager.getStringValue("user_token");
        // Runs the request asynchronously; Retrofit on Android delivers these callbacks on the
        // main thread, so the views can be updated directly.
        healthParametersService.getAchievementCertificate(token).enqueue(new Callback<AchievementResponse>() {
            @Override
            public void onResponse(Call<AchievementResponse> call, Response<AchievementResponse> response) {
                // The progress bar is hidden first, so every reply path leaves it hidden.
                utils.hideProgressbar();
                // Only HTTP 200 is parsed; any other code goes to the else branch, where a 503
                // reply, for example, shows "Server down: 503".
                if (response.code() == 200) {
                    AchievementResponse publicKeyResponse = response.body();
                    // Status 1 means data was returned, status 2 ends the session through a
                    // dialog, and an empty body or any other status shows the
                    // empty-achievement message.
                    if (publicKeyResponse != null && publicKeyResponse.getStatus() == 1) {
                        // Replaces the list reference with the reply data, which may be null; the
                        // check below covers both null and empty.
                        courseComplitionList = publicKeyResponse.getData();
                        // Built for each reply; it reads courseComplitionList at tap time, so the
                        // row position indexes the list bound to the current adapter.
                        RecyclerViewClickListener recyclerViewClickListener = new RecyclerViewClickListener() {
                            @Override
                            public void onClick(View view, final int position) {
                                switch (view.getId()) {
                                    // Taps on the two social icons reach this switch but do
                                    // nothing.
                                    case R.id.imgView_FB:
                                        break;
                                    case R.id.imgView_Insta:
                                        break;
                                    case R.id.imgView_download:
                                        // The file name is the text after the last slash, e.g.
                                        // ".../certs/abc.pdf" gives "abc.pdf"; with no slash
                                        // lastIndexOf gives -1, so the whole link is used.
                                        String url = courseComplitionList.get(position).getCertificateLink();
                                        String filename = url.substring(url.lastIndexOf("/") + 1);
                                        // Without write permission the tap only starts the
                                        // permission request, and the user must tap again after
                                        // granting it.
                                        if (checkWriteExternalPermission()) {
                                            downloadFile(url, filename);
                                        } else {
                                            requestMultiplePermissions();
                                        }

                                        break;
                                    // A tap on the row itself opens the certificate in
                                    // PdfViewerActivity, passing its name and link as extras; this
                                    // needs a network connection.
                                    case R.id.linLayoutAchievementPdf:
                                        if (Utils.isNetworkAvailable(context)) {
                                            Intent intent = new Intent(context, PdfViewerActivity.class);
                                            intent.putExtra("pdfName", courseComplitionList.get(position).getName());
                                            intent.putExtra("pdfLink", courseComplitionList.get(position).getCertificateLink());
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(context, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                                        }
                                        break;
                                }

                            }
                        };
                        // A non-empty list switches the RecyclerView to a vertical list and binds
                        // a new adapter built on this exact list object.
                        if (courseComplitionList != null && !courseComplitionList.isEmpty()) {
                            txtNoData.setVisibility(View.GONE);
                            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
                            recyclerView_Courses.setLayoutManager(layoutManager);
                            courseCompletionAdapter = new AchievementCertAdapter(courseComplitionList, recyclerViewClickListener);
                            recyclerView_Courses.setAdapter(courseCompletionAdapter);
                            imgTrophy.setVisibility(View.VISIBLE);
                        } else {
                            imgTrophy.setVisibility(View.GONE);
                            txtNoData.setVisibility(View.VISIBLE);
                        }
                    } else if (publicKeyResponse != null && publicKeyResponse.getStatus() == 2) {
                        // getActivity is null once the fragment is detached, so the dialog is
                        // skipped.
                        if (getActivity() == null) return;
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(publicKeyResponse.getMessage())
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // OK finishes the host activity and then clears the
                                        // session.
                                        getActivity().finish();
                                        sessionManager.logoutUser();
                                    }
                                });
                        AlertDialog dialog = builder.create();
                        // Not cancelable, so the OK button is the only way out of the dialog.
                        dialog.setCancelable(false);
                        dialog.show();
                    } else {
                        imgTrophy.setVisibility(View.GONE);
                        txtNoData.setVisibility(View.VISIBLE);
                        // Status values other than 1 and 2, or a missing body, replace the
                        // empty-state text with the no-achievement message.
                        txtNoData.setText(R.string.text_achievement_achievement);
                    }
                } else {
                    imgTrophy.setVisibility(View.GONE);
                    txtNoData.setVisibility(View.VISIBLE);
                    txtNoData.setText("Server down: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<AchievementResponse> call, Throwable t) {
                // Network or parsing failures show a toast and hide the progress bar; the list and
                // views keep whatever they last showed.
                Toast.makeText(context, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
                utils.hideProgressbar();
            }
        });
    }

    /**
     * Same flow as callCourseCompletion, but it uses the contest/exam endpoint, contestExamList,
     * CoursesExamAdapter and its own empty-state text.
     */
    private void callContestExam() {
        if (!((Activity) context).isFinishing()) {
            utils.showProgressbar(context);
        }
        String token = sessionManager.getStringValue("user_token");
        healthParametersService.getContestExamCertificate(token).enqueue(new Callback<AchievementCEResponse>() {
            @Override
            public void onResponse(Call<AchievementCEResponse> call, Response<AchievementCEResponse> response) {
                utils.hideProgressbar();
                if (response.code() == 200) {
                    AchievementCEResponse publicKeyResponse = response.body();
                    // Status 1 means data was returned, status 2 ends the session through a
                    // dialog, and an empty body or any other status shows the
                    // empty contest/exam message.
                    if (publicKeyResponse != null && publicKeyResponse.getStatus() == 1) {
                        // May be null; the check below handles null and empty the same way.
                        contestExamList = publicKeyResponse.getData();
                        RecyclerViewClickListener recyclerViewClickListener = new RecyclerViewClickListener() {
                            @Override
                            public void onClick(View view, final int position) {
                                switch (view.getId()) {
                                    case R.id.imgView_FB:
                                        break;
                                    case R.id.imgView_Insta:
                                        break;
                                    case R.id.imgView_download:

                                        // Same file-name rule as the course list: the text after
                                        // the last slash, or the whole link if there is none.
                                        String url = contestExamList.get(position).getCertificateLink();
                                        String filename = url.substring(url.lastIndexOf("/") + 1);
                                        if (checkWriteExternalPermission()) {
                                            downloadFile(url, filename);
                                        } else {
                                            requestMultiplePermissions();
                                        }
                                        break;
                                    case R.id.linLayoutAchievementPdf:
                                        // Same as the course tab: the row tap opens the PDF viewer
                                        // only when a network is available.
                                        if (Utils.isNetworkAvailable(context)) {
                                            Intent intent = new Intent(context, PdfViewerActivity.class);
                                            intent.putExtra("pdfName", contestExamList.get(position).getName());
                                            intent.putExtra("pdfLink", contestExamList.get(position).getCertificateLink());
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show();
                                        }
                                        break;
                                }

                            }
                        };
                        // Binds a new CoursesExamAdapter that shares this list object, so onClick
                        // can later empty the view by clearing contestExamList.
                        if (contestExamList != null && !contestExamList.isEmpty()) {
                            imgTrophy.setVisibility(View.VISIBLE);
                            txtNoData.setVisibility(View.GONE);
                            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
                            recyclerView_Courses.setLayoutManager(layoutManager);
                            contestExamAdapter = new CoursesExamAdapter(contestExamList, recyclerViewClickListener);
                            recyclerView_Courses.setAdapter(contestExamAdapter);
                        } else {
                            txtNoData.setVisibility(View.VISIBLE);
                            imgTrophy.setVisibility(View.GONE);
                        }
                    } else if (publicKeyResponse != null && publicKeyResponse.getStatus() == 2) {
                        // Status 2 is handled as in the course tab: a non-cancelable dialog whose
                        // OK finishes the activity and logs out.
                        if (getActivity() == null) return;
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(publicKeyResponse.getMessage())
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        getActivity().finish();
                                        sessionManager.logoutUser();
                                    }
                                });
                        AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.show();
                    } else {
                        txtNoData.setVisibility(View.VISIBLE);
                        txtNoData.setText(R.string.text_achievement_contest_exam);
                        imgTrophy.setVisibility(View.GONE);
                    }
                } else {
                    // Non-200 replies show the HTTP code in the empty-state view.
                    txtNoData.setVisibility(View.VISIBLE);
                    txtNoData.setText("Server down: " + response.code());
                    imgTrophy.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<AchievementCEResponse> call, Throwable t) {
                // Failure handling matches the course tab: a toast, the progress bar hidden, and
                // the views left as they were.
                Toast.makeText(context, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
                utils.hideProgressbar();
            }
        });
    }

    /**
     * Shares text with the apps whose package name contains prefix. Each matching ACTION_SEND
     * activity gets an explicit intent; the first becomes the chooser's main target and the rest
     * are added as initial intents. If none match, a store page for prefix opens. If no app
     * handles text/plain at all, nothing happens.
     */
    public void onShareClick(String prefix, String content) {
        List targetedShareIntents = new ArrayList();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        List resInfo = context.getPackageManager().queryIntentActivities(shareIntent,
                0);
        // queryIntentActivities lists every activity that accepts a text/plain ACTION_SEND.
        if (!resInfo.isEmpty()) {
            for (Object aResInfo : resInfo) {
                ResolveInfo resolveInfo = (ResolveInfo) aResInfo;
                String packageName = resolveInfo.activityInfo.packageName;
                // Plain substring test, so "whatsapp" also matches a package such as
                // "com.whatsapp.w4b".
                if (packageName.contains(prefix)) {
                    Intent intent = new Intent();
                    // The explicit component and package make each intent open that exact
                    // activity.
                    intent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, "" + content);
                    intent.setPackage(packageName);
                    targetedShareIntents.add(intent);
                }
            }
            if (!targetedShareIntents.isEmpty()) {
                System.out.println("Have Intent");
                // remove(0) takes the first match as the chooser's main intent so it is not listed
                // twice; with three matches, one becomes the main intent and two go into
                // EXTRA_INITIAL_INTENTS.
                Intent chooserIntent = Intent.createChooser((Intent) targetedShareIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, (Parcelable[]) targetedShareIntents.toArray(new Parcelable[]{}));
                startActivity(chooserIntent);
            } else {
                System.out.println("Do not Have Intent");
                try {
                    // The market: URI is handled by a store app; if no activity handles it, the
                    // catch opens the same page over https.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + prefix)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + prefix)));
                }
            }
        }
    }

    /**
     * Hands the download to the system DownloadManager, which runs in the background over Wi-Fi or
     * mobile data and shows a notification when it finishes.
     */
    private void downloadFile(String url, String filename) {
        Toast.makeText(context, "Downloading file...", Toast.LENGTH_SHORT).show();
        Uri downloadUri = Uri.parse(url);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setTitle("Downloading");
        Date now = new Date();
        // 12-hour time to the second, e.g. 3:04:05 PM gives "03:04:05", so the saved file is named
        // like "03:04:05_abc.pdf" and repeat downloads of the same certificate get different
        // names.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
        String currentTime = sdf.format(now);
        request.setDescription(currentTime + "_" + filename);
        request.setDescription(filename);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saves into the shared public Downloads directory, which is why write-storage permission
        // is checked before this method is called.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, currentTime + "_" + filename);
        request.setMimeType("*/*");
        downloadManager.enqueue(request);
    }


    /**
     * Checks only WRITE_EXTERNAL_STORAGE; getContext is non-null only while the fragment is
     * attached.
     */
    private boolean checkWriteExternalPermission() {
        int res = getContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return res == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows an indefinite snackbar with a Retry action; an empty message falls back to a default
     * text.
     */
    private void ShowRetryBar(String errorText) {
        if (errorText.isEmpty()) {
            errorText = "Unable to load data.";
        }
        // Anchored to the activity's content view, so getActivity must be non-null when this runs.
        Snackbar snackbar = Snackbar
                .make(getActivity().findViewById(android.R.id.content), errorText, Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry always reloads the course-completion list and shows the bar again
                        // if the device is still offline.
                        if (Utils.isNetworkAvailable(context)) {
                            callCourseCompletion();
                        } else {
                            ShowRetryBar(getString(R.string.no_internet_connection));
                        }
                    }
                });
        snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        snackbar.show();
    }
//endregion

    //region Event Calls
    public void onButtonPressed(Uri uri) {
        // Forwards the URI to the host only while attached.
        if (mListener != null) {
            mListener.onAchievementsFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the host is not called after the fragment is detached.
        mListener = null;
    }

    //endregion

    private void requestMultiplePermissions() {
        // Request storage permissions if they are not granted yet
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};

        // Asks only when either storage permission is missing; EasyPermissions shows the rationale
        // string and uses REQUEST_ID_MULTIPLE_PERMISSIONS as the request code.
        if (!EasyPermissions.hasPermissions(context, permissions)) {
            EasyPermissions.requestPermissions(
                    this, getString(R.string.permission_write_storage),
                    REQUEST_ID_MULTIPLE_PERMISSIONS,
                    permissions);
        }
    }


    //region Interfaces and Adapters
    public interface OnAchievementsFragmentInteractionListener {
        /**
         * Implemented by the host activity; onAttach checks for it.
         */
        void onAchievementsFragmentInteraction(Uri uri);
    }

    /**
     * Adapter for the course-completion list; each row's colors are chosen once in the
     * constructor, and every tap is passed to the fragment's listener with the row position.
     */
    public static class AchievementCertAdapter extends RecyclerView.Adapter<AchievementCertAdapter.OurClassViewHolder> {


        /**
         * Body color, border color and icon circle for each step of the cycle; entries with the
         * same index are used together.
         */
        static int[] bgColor = new int[]{R.color.colorOurCourseBlue, R.color.colorOurCourseGreen,
                R.color.colorOurCourseRed, R.color.colorOurCourseYellow};
        static int[] bgColorBorder = new int[]{R.color.colorOurCourseBlueDark, R.color.colorOurCourseGreenDark,
                R.color.colorOurCourseRedDark, R.color.colorOurCourseYellowDark};
        static int[] bgDrawables = new int[]{R.drawable.bg_button_circle_blue, R.drawable.bg_button_circle_green,
                R.drawable.bg_button_circle_yellow, R.drawable.bg_button_circle_blue};
        static int[] mDrawables;
        private List<AchievementResponse.Data> mDataset;
        private int[] mDataColor;
        private int[] mDataColorBorder;
        private RecyclerViewClickListener mListener;

        /**
         * Expects a non-null list. The counter resets at 4, so row i uses palette entry i % 4; six
         * rows get entries 0, 1, 2, 3, 0, 1.
         */
        public AchievementCertAdapter(List<AchievementResponse.Data> myDataset, RecyclerViewClickListener listener) {
            mDataset = myDataset;
            this.mListener = listener;
            mDataColor = new int[mDataset.size()];
            mDataColorBorder = new int[mDataset.size()];
            mDrawables = new int[mDataset.size()];
            int count = 0;
            for (int i = 0; i < mDataset.size(); i++) {
                if (count == 4) {
                    count = 0;
                }
                mDataColor[i] = bgColor[count];
                mDataColorBorder[i] = bgColorBorder[count];
                mDrawables[i] = bgDrawables[count];
                count++;
            }
        }

        @Override
        public OurClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both adapters inflate the same item layout, so the view ids the fragment switches on
            // are the same in either tab.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_achievement, parent, false);
            return new OurClassViewHolder(view, this.mListener);
        }

        @Override
        public void onBindViewHolder(OurClassViewHolder holder, final int position) {
            // Shows the certificate name and its topic name.
            holder.mTextView_Name.setText(mDataset.get(position).getName());
            holder.mTextView_Topic.setText(mDataset.get(position).getTopic_name());
            RequestOptions requestOptions = new RequestOptions()
                    .error(R.drawable.ic_logo_black);

            // Always loads the same trophy drawable, falling back to the logo if it fails.
            Glide.with(holder.mImageView.getContext())
                    .load(R.drawable.ic_result_trophy)
                    .apply(requestOptions)
                    .into(holder.mImageView);
            // The row root's background must be a LayerDrawable containing GradientDrawable layers
            // with the two ids below, or these casts fail.
            LayerDrawable bgLayer = (LayerDrawable) holder.linearLayoutRoot.getBackground();
            GradientDrawable primaryColor = (GradientDrawable) bgLayer.findDrawableByLayerId(R.id.drawableMainBody);
            primaryColor.setColor(ContextCompat.getColor(holder.linearLayoutRoot.getContext(), mDataColor[position]));
            GradientDrawable secColor = (GradientDrawable) bgLayer.findDrawableByLayerId(R.id.drawableBottomBorder);
            secColor.setColor(ContextCompat.getColor(holder.linearLayoutRoot.getContext(), mDataColorBorder[position]));
            // setBackground exists only from API 16, so older versions set the colored circle as
            // the image instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.mImageView.setBackground(ContextCompat.getDrawable(holder.mImageView.getContext(), mDrawables[position]));
            } else {
                holder.mImageView.setImageDrawable(ContextCompat.getDrawable(holder.mImageView.getContext(), mDrawables[position]));
            }
        }

        @Override
        public int getItemCount() {
            return mDataset.size();
        }

        /**
         * Holds the row's views and sends taps on the root and the three icons to the same
         * listener.
         */
        public static class OurClassViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            LinearLayout linearLayoutRoot;
            TextView mTextView_Name;
            TextView mTextView_Topic;
            ImageView mImageView;
            ImageView mImageView_FB;
            ImageView mImageView_Insta;
            ImageView mImageView_Download;
            private RecyclerViewClickListener mListener;

            public OurClassViewHolder(View itemView, RecyclerViewClickListener listener) {
                super(itemView);
                mListener = listener;
                // The root view's id is the one the fragment matches to open the PDF viewer.
                linearLayoutRoot = itemView.findViewById(R.id.linLayoutAchievementPdf);
                mTextView_Name = itemView.findViewById(R.id.textView_result_Name);
                mTextView_Topic = itemView.findViewById(R.id.textView_result_topic);
                mImageView = itemView.findViewById(R.id.imageView_result_image);
                mImageView_FB = itemView.findViewById(R.id.imgView_FB);
                mImageView_Insta = itemView.findViewById(R.id.imgView_Insta);
                mImageView_Download = itemView.findViewById(R.id.imgView_download);
                mImageView_FB.setOnClickListener(this);
                mImageView_Insta.setOnClickListener(this);
                mImageView_Download.setOnClickListener(this);
                linearLayoutRoot.setOnClickListener(this);
                linearLayoutRoot.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Passes the tapped view and the holder's current adapter position; the fragment
                // chooses the action by the view's id.
                mListener.onClick(view, getAdapterPosition());

            }
        }
    }

    /**
     * Adapter for the contest/exam list; it uses the same layout, four-step color cycle and click
     * routing as AchievementCertAdapter, but binds AchievementCEResponse.Data.
     */
    public static class CoursesExamAdapter extends RecyclerView.Adapter<CoursesExamAdapter.OurClassViewHolder> {


        static int[] bgColor = new int[]{R.color.colorOurCourseBlue, R.color.colorOurCourseGreen,
                R.color.colorOurCourseRed, R.color.colorOurCourseYellow};
        static int[] bgColorBorder = new int[]{R.color.colorOurCourseBlueDark, R.color.colorOurCourseGreenDark,
                R.color.colorOurCourseRedDark, R.color.colorOurCourseYellowDark};
        static int[] bgDrawables = new int[]{R.drawable.bg_button_circle_blue, R.drawable.bg_button_circle_green,
                R.drawable.bg_button_circle_yellow, R.drawable.bg_button_circle_blue};
        static int[] mDrawables;
        private List<AchievementCEResponse.Data> mDataset;
        private int[] mDataColor;
        private int[] mDataColorBorder;
        private RecyclerViewClickListener mListener;

        /**
         * Same palette rule as the course adapter: row i uses entry i % 4.
         */
        public CoursesExamAdapter(List<AchievementCEResponse.Data> myDataset, RecyclerViewClickListener listener) {
            mDataset = myDataset;
            this.mListener = listener;
            mDataColor = new int[mDataset.size()];
            mDataColorBorder = new int[mDataset.size()];
            mDrawables = new int[mDataset.size()];
            int count = 0;
            for (int i = 0; i < mDataset.size(); i++) {
                if (count == 4) {
                    count = 0;
                }
                mDataColor[i] = bgColor[count];
                mDataColorBorder[i] = bgColorBorder[count];
                mDrawables[i] = bgDrawables[count];
                count++;
            }
        }

        @Override
        public OurClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_achievement, parent, false);
            return new OurClassViewHolder(view, this.mListener);
        }

        @Override
        public void onBindViewHolder(OurClassViewHolder holder, final int position) {

            // The name field shows the course name, and the topic field shows the item's own name.
            holder.mTextView_Name.setText(mDataset.get(position).getCourseName());
            holder.mTextView_CourseName.setText(mDataset.get(position).getName());
            RequestOptions requestOptions = new RequestOptions()
                    .error(R.drawable.ic_logo_black);

            Glide.with(holder.mImageView.getContext())
                    .load(R.drawable.ic_result_trophy)
                    .apply(requestOptions)
                    .into(holder.mImageView);
            // The same layered background with the two layer ids is required here as in the course
            // adapter.
            LayerDrawable bgLayer = (LayerDrawable) holder.linearLayoutRoot.getBackground();
            GradientDrawable primaryColor = (GradientDrawable) bgLayer.findDrawableByLayerId(R.id.drawableMainBody);
            primaryColor.setColor(ContextCompat.getColor(holder.linearLayoutRoot.getContext(), mDataColor[position]));
            GradientDrawable secColor = (GradientDrawable) bgLayer.findDrawableByLayerId(R.id.drawableBottomBorder);
            secColor.setColor(ContextCompat.getColor(holder.linearLayoutRoot.getContext(), mDataColorBorder[position]));
            // As in the course adapter, API 16 and above get the circle as a background; older
            // versions get it as the image.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.mImageView.setBackground(ContextCompat.getDrawable(holder.mImageView.getContext(), mDrawables[position]));
            } else {
                holder.mImageView.setImageDrawable(ContextCompat.getDrawable(holder.mImageView.getContext(), mDrawables[position]));
            }
        }


        @Override
        public int getItemCount() {
            return mDataset.size();
        }

        public static class OurClassViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            LinearLayout linearLayoutRoot;
            TextView mTextView_Name;
            TextView mTextView_CourseName;
            ImageView mImageView;
            ImageView mImageView_FB;
            ImageView mImageView_Insta;
            ImageView mImageView_Download;
            private RecyclerViewClickListener mListener;

            /**
             * Wires the root and the three icons to this holder's onClick.
             */
            public OurClassViewHolder(View itemView, RecyclerViewClickListener listener) {
                super(itemView);
                mListener = listener;
                linearLayoutRoot = itemView.findViewById(R.id.linLayoutAchievementPdf);
                mTextView_Name = itemView.findViewById(R.id.textView_result_Name);
                mTextView_CourseName = itemView.findViewById(R.id.textView_result_topic);
                mImageView = itemView.findViewById(R.id.imageView_result_image);
                mImageView_FB = itemView.findViewById(R.id.imgView_FB);
                mImageView_Insta = itemView.findViewById(R.id.imgView_Insta);
                mImageView_Download = itemView.findViewById(R.id.imgView_download);
                mImageView_FB.setOnClickListener(this);
                mImageView_Insta.setOnClickListener(this);
                mImageView_Download.setOnClickListener(this);
                linearLayoutRoot.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Forwards the tapped view and row position to the fragment's listener.
                mListener.onClick(view, getAdapterPosition());
            }
        }
    }
//endregion

}
