/*
 * Shows the signed-in user's payment history from a web API in a RecyclerView and lets the user
 * download invoice PDFs. onAttach stores the context, session and helper objects; onCreate builds
 * the API client; onCreateView reads the stored token. Loading starts either in onViewCreated, if
 * the fragment is already visible, or in setUserVisibleHint when it becomes visible while resumed.
 * callPaymentHistory sends the request asynchronously and merges course and exam payments into one
 * list for the adapter. Tapping a PDF icon checks permission and network, then hands the invoice
 * to DownloadManager. A status of 2 shows a dialog that closes the activity and logs the user out.
 */
package com.renvovik.pratibha.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.adapter.PaymentHistoryAdapter;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.model.PaymentHistoryModel;
import com.renvovik.pratibha.api.response.PaymentHistoryResponse;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.interfaces.RecyclerViewClickListener;
import com.renvovik.pratibha.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentHistoryFragment extends RootFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Assigned in onAttach and cleared in onDetach, so it is null whenever the fragment is not
     * attached.
     */
    private OnPaymentHistoryFragmentInteractionListener mListener;
    Context mContext;
    WebApis mWebApis;

    /**
     * Request code passed to EasyPermissions so the storage permission result can be matched to
     * this request.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 112;

    private RecyclerView mRecyclerView;
    private TextView txtNullData;

    PaymentHistoryAdapter mPaymentHistoryAdapter;
    /**
     * Read from the session in onCreateView and sent with every payment history request.
     */
    private String token;
    private Utils mUtils;
    private SessionManager mSessionManager;
    /**
     * Replaced on every successful load; the click listener indexes into it by adapter position,
     * which matches because the adapter is built from this same list.
     */
    private List<PaymentHistoryModel> paymentHistoryList;

    /**
     * Stores both strings in the arguments Bundle so that onCreate can read them back, including
     * after the system recreates the fragment.
     */
    public static PaymentHistoryFragment newInstance(String param1, String param2) {
        PaymentHistoryFragment fragment = new PaymentHistoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context, session manager and Utils are set only in this branch; onCreate,
        // onCreateView and the network calls all depend on them, so a host that does not implement
        // the listener fails here instead.
        if (context instanceof OnPaymentHistoryFragmentInteractionListener) {
            mListener = (OnPaymentHistoryFragmentInteractionListener) context;
            this.mContext = context;
            mSessionManager = new SessionManager(context);
            mUtils=new Utils();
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
        // onCreate runs after onAttach, so mContext is already set when the API client is built.
        mWebApis = Client.getClient(mContext).create(WebApis.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_payment_history,
                container, false);
        mRecyclerView = view.findViewById(R.id.recycler_view_payment_history);
        txtNullData = view.findViewById(R.id.txt_null);
        txtNullData.setVisibility(View.GONE);
        // Read each time the view is created, so a token stored after login is picked up on the
        // next view creation.
        token = mSessionManager.getStringValue("user_token");

        return view;
    }

    /**
     * Forwards the Uri to the host activity; after onDetach the listener is null and the call does
     * nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onPaymentHistoryFragmentInteraction(uri);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // When the hint changes before the fragment is resumed, nothing runs here and
        // onViewCreated performs the load instead, so each visibility path triggers one load.
        if (isVisibleToUser && isResumed()) {

            if (Utils.isNetworkAvailable(mContext)) {
                callPaymentHistory();
            } else {
                // Offline, the list is hidden and the no-internet text replaces it, with a retry
                // bar on top.
                mRecyclerView.setVisibility(View.GONE);
                txtNullData.setVisibility(View.VISIBLE);
                txtNullData.setText(getString(R.string.no_internet));

                ShowRetryBar(getString(R.string.no_internet_connection));
            }

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Explicitly check for visiblity after creation.
        if (getUserVisibleHint()) {

            // Storage permissions are requested up front only on this path, when the fragment is
            // visible as soon as its view exists.
            requestMultiplePermissions();

            if (Utils.isNetworkAvailable(mContext)) {
                callPaymentHistory();
            } else {

                // Unlike the offline branch in setUserVisibleHint, this leaves the list and text
                // views as they are and only shows the retry bar.
                ShowRetryBar(getString(R.string.no_internet_connection));
            }

        }
    }

    private void ShowRetryBar(String message) {
        String msg;

        // An empty message falls back to a fixed text so the bar is never blank.
        if (message.isEmpty()) {
            msg = "Unable to load MainModel.";
        } else {
            msg = message;
        }

        // The bar stays until dismissed; Retry checks the network again and either reloads or
        // calls this method again to show a fresh bar.
        Snackbar snackbar = Snackbar
                .make(getActivity().findViewById(android.R.id.content), msg,
                        Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Utils.isNetworkAvailable(mContext)) {
                            callPaymentHistory();
                        } else {
                            ShowRetryBar(getString(R.string.no_internet_connection));
                        }

                    }
                });

        snackbar.setActionTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));

        snackbar.show();
    }


    /**
     * Call web api for payment history
     */

    private void callPaymentHistory() {

        // The progress indicator is hidden at the start of both onResponse and onFailure, so every
        // finished request removes it.
        mUtils.showProgressbar(mContext);

        Call<PaymentHistoryResponse> call = mWebApis.getPaymentHistory(token);
        // enqueue runs the request in the background, and Retrofit delivers the callbacks on the
        // main thread, so they can update views directly.
        call.enqueue(new Callback<PaymentHistoryResponse>() {
            @Override
            public void onResponse(Call<PaymentHistoryResponse> call, Response<PaymentHistoryResponse> response) {
                mUtils.hideProgressbar();

                // Only HTTP 200 is handled; any other code just hides the progress indicator and
                // leaves the screen unchanged.
                if (response.code()==200){
                    PaymentHistoryResponse mPaymentHistoryResponse=response.body();
                    // Status 1 means the data can be shown and 2 triggers the logout dialog; any
                    // other status changes nothing on screen.
                    if (mPaymentHistoryResponse.getStatus() == 1) {

                        if (mPaymentHistoryResponse.getData() != null) {
                            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                            mRecyclerView.setLayoutManager(layoutManager);

                            // A fresh list per response keeps repeated loads, such as Retry taps,
                            // from duplicating rows.
                            paymentHistoryList = new ArrayList<>();

                            // Only the first element of data is read; course payments are added
                            // before exam payments, so the list shows courses first.
                            if (!mPaymentHistoryResponse.getData().get(0).getPayment().isEmpty()) {
                                for (PaymentHistoryResponse.Payment mPayment : mPaymentHistoryResponse.getData().get(0).getPayment()) {

                                    PaymentHistoryModel model = new PaymentHistoryModel();
                                    model.setPaidAmount(mPayment.getPaidAmount());
                                    model.setDate(mPayment.getPlanPurchaseDate());
                                    model.setName(mPayment.getCourseName());
                                    model.setDescription(mPayment.getCourseDescription());
                                    // A case-insensitive "1" picks the JW media value as the
                                    // image, and any other value uses the regular media field.
                                    if (mPayment.getIsJwpMedia().equalsIgnoreCase("1") ){
                                        model.setImage(mPayment.getJwpMedia());
                                    }else {
                                        model.setImage(mPayment.getMedia());
                                    }
                                    model.setInvoicePdf(mPayment.getInvoicePdf());
                                    model.setStudentMode(mPayment.getStudentMode());
                                    model.setPackName(mPayment.getPlanName());
                                    model.setUserMode(mPayment.getMode());

                                    paymentHistoryList.add(model);
                                }
                            }

                            if (!mPaymentHistoryResponse.getData().get(0).getExampayment().isEmpty()) {
                                for (PaymentHistoryResponse.ExamPayment mExamPayment : mPaymentHistoryResponse.getData().get(0).getExampayment()){

                                    // Exam payments have no description, student mode or plan
                                    // name, so these fields are given empty strings.
                                    PaymentHistoryModel model = new PaymentHistoryModel();
                                    model.setPaidAmount(mExamPayment.getPaidAmount());
                                    model.setDate(mExamPayment.getExamPaymentDate());
                                    model.setName(mExamPayment.getExamName());
                                    model.setDescription("");
                                    model.setImage(mExamPayment.getMedia());
                                    model.setInvoicePdf(mExamPayment.getInvoicePdf());
                                    model.setStudentMode("");
                                    model.setPackName("");
                                    model.setUserMode(mExamPayment.getMode());

                                    paymentHistoryList.add(model);
                                }
                            }


                            RecyclerViewClickListener listener = new RecyclerViewClickListener() {
                                @Override
                                public void onClick(View view, int position) {

                                    // Only taps on the PDF icon act; taps elsewhere in a row are
                                    // ignored.
                                    if (view.getId() == R.id.img_pdf) {

                                        String url = paymentHistoryList.get(position).getInvoicePdf();
                                        // The name is the text after the last slash, so a URL
                                        // ending in /invoices/123.pdf gives "123.pdf"; a URL
                                        // without a slash gives the whole string, because
                                        // lastIndexOf returns -1.
                                        String fileName = url.substring(url.lastIndexOf("/") + 1);

                                        // Only write access is checked; without it both storage
                                        // permissions are requested and the tap does nothing more,
                                        // so the user must tap again after granting.
                                        if (checkWriteExternalPermission()) {

                                            if (Utils.isNetworkAvailable(mContext)) {
                                                downloadFile(url, fileName);
                                            } else {
                                                // This call resolves to the ShowRetryBar declared
                                                // inside the enclosing Callback, so it shows a short
                                                // bar with no Retry action.
                                                ShowRetryBar("Check internet connection!");
                                            }
                                        } else {
                                            requestMultiplePermissions();
                                        }
                                    }
                                }
                            };

                            // When the list is empty, txtNullData is given an empty-history
                            // message.
                            if (paymentHistoryList != null && !paymentHistoryList.isEmpty()) {
                                txtNullData.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                mPaymentHistoryAdapter = new PaymentHistoryAdapter(mContext, paymentHistoryList, listener);
                                mRecyclerView.setAdapter(mPaymentHistoryAdapter);
                            } else {
                                txtNullData.setVisibility(View.VISIBLE);
                                txtNullData.setText("No payments yet");
                                mRecyclerView.setVisibility(View.GONE);
                            }

                        } else {

                            // Null data with status 1 puts the server's message both in the
                            // empty-state text and in a toast.
                            txtNullData.setVisibility(View.VISIBLE);
                            txtNullData.setText(String.format("%s", mPaymentHistoryResponse.getMessage()));
                            mRecyclerView.setVisibility(View.GONE);

                            Toast.makeText(mContext, "Message: " + mPaymentHistoryResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }else if (mPaymentHistoryResponse.getStatus() == 2) {

                        // The response can arrive after the fragment has left its activity, so a
                        // null activity ends the handling without a dialog.
                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                        builder.setMessage(mPaymentHistoryResponse.getMessage())
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // The activity is finished first, then the session is
                                        // cleared through logoutUser.
                                        activity.finish();
                                        mSessionManager.logoutUser();
                                    }
                                });

                        AlertDialog alert = builder.create();
                        // The dialog cannot be dismissed with back or an outside tap, so the only
                        // way out is OK, which logs the user out.
                        alert.setCancelable(false);
                        alert.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<PaymentHistoryResponse> call, Throwable t) {

                // On failure the list keeps whatever it showed before, and the throwable's message
                // is shown in a toast.
                mUtils.hideProgressbar();
                Toast.makeText(mContext, "Server : " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }

            // Inner variant used only from within this callback; it shows a short bar with no
            // action, unlike the fragment-level method with the same name.
            private void ShowRetryBar(String message) {
                String msg;

                if (message.isEmpty()) {
                    msg = "Unable to load MainModel.";
                } else {
                    msg = message;
                }

                Snackbar snackbar = Snackbar
                        .make(getActivity().findViewById(android.R.id.content), msg,
                                Snackbar.LENGTH_SHORT);

                snackbar.setActionTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));

                snackbar.show();
            }
        });

    }

    /**
     * Check the permission for writing to external storage
     */
    private boolean checkWriteExternalPermission() {

        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;

        // checkCallingOrSelfPermission reports this app's own grant, because the fragment is not
        // serving another process here.
        int res = getContext().checkCallingOrSelfPermission(permission);

        return (res == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Download the file from url
     * Url and fileName
     */

    private void downloadFile(String url, String fileName) {
        // The download is queued with the system DownloadManager, which keeps running after the
        // fragment goes away.
        Toast.makeText(mContext, "Downloading file...", Toast.LENGTH_SHORT).show();

        Uri source = Uri.parse(url);
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request mRequest = new DownloadManager.Request(source);
        // Both Wi-Fi and mobile data are allowed, so the download does not wait for a particular
        // network.
        mRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        mRequest.setTitle("Downloading");

        Date date = new Date();
        // The file name gets a 12-hour time prefix. For example, a download at 15:07:09 saves as
        // "03-07-09_123.pdf" in the public Downloads folder.
        SimpleDateFormat tstampFormat = new SimpleDateFormat("hh-mm-ss");
        String tstamp = tstampFormat.format(date);

        mRequest.setDescription(fileName);
        // Media scanning makes the saved file visible to other apps, and the notification stays
        // after completion so the user can open it.
        mRequest.allowScanningByMediaScanner();
        mRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saved to the shared Downloads folder under the time-prefixed name, so repeated downloads
        // of one invoice at different times get different names.
        mRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, tstamp + "_" + fileName);

        // A wildcard MIME type leaves the type undecided, so opening the finished download does
        // not depend on the server's content type.
        mRequest.setMimeType("*/*");
        downloadManager.enqueue(mRequest);
    }

    /**
     * Asks for write and read storage access together, showing the permission_write_storage
     * rationale text.
     */
    private void requestMultiplePermissions() {

        String writeStorage = Manifest.permission.WRITE_EXTERNAL_STORAGE;

        String readStorage = Manifest.permission.READ_EXTERNAL_STORAGE;

        String[] perms = {writeStorage, readStorage};

        // Nothing is requested when both permissions are already held; if either one is missing,
        // both are asked for.
        if (!EasyPermissions.hasPermissions(mContext, perms)) {

            EasyPermissions.requestPermissions(this, getString(R.string.permission_write_storage), REQUEST_ID_MULTIPLE_PERMISSIONS, perms);
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnPaymentHistoryFragmentInteractionListener {
        /**
         * Receives the Uri passed to onButtonPressed.
         */
        void onPaymentHistoryFragmentInteraction(Uri uri);
    }
}
