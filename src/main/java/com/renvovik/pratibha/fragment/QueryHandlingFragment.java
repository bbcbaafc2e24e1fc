/*
 * Shows the signed-in user's submitted queries and lets them send a new one. Once the view exists
 * it reads the stored user token and checks for a network connection. If one is available, it
 * loads the query list into a RecyclerView, loads the query types into two parallel name and id
 * lists, and shows a hint snackbar. The floating button opens a dialog whose spinner is backed by
 * those type lists. Submitting posts the text and the chosen type id, closes the dialog and
 * reloads the list. In every request, a status of 2 shows a dialog that cannot be cancelled; its
 * OK button finishes the activity and logs the user out.
 */
package com.renvovik.pratibha.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.adapter.QueryHandlingQAAdapter;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.response.QueryHandSaveResponse;
import com.renvovik.pratibha.api.response.QueryHandleListResponse;
import com.renvovik.pratibha.api.response.QueryListDataItem;
import com.renvovik.pratibha.api.response.QueryTypesResponse;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.util.Utils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QueryHandlingFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    String TAG = "QueryHandlingFragment";
    TextView txtNoQueries;
    private String mParam1;
    private String mParam2;
    private OnFragmentQueryHndListInteractionListener mListener;
    private Context context;
    Utils utils;
    SessionManager sessionManager;
    /**
     * Each successful list fetch replaces this list rather than adding to it, and the adapter is
     * then built over this same list.
     */
    List<QueryListDataItem> queryListDataItemArrayList = new ArrayList<>();
    private View queryView;
    private CoordinatorLayout coordinatorLayout;
    private RecyclerView queryhandlingRecycle;
    LinearLayoutManager horizontalLayoutManagaer;
    String strTOKEN = "";
    WebApis queryMcqVerify;
    Snackbar snack;
    FloatingActionButton btnFLoat;
    String strContestId = "";

    /**
     * Filled in step with strSpinnerList_ID, so index i of the names matches index i of the ids,
     * and the spinner position can index straight into the ids.
     */
    List<String> strSpinnerList = new ArrayList<>();

    List<String> strSpinnerList_ID = new ArrayList<>();
    /**
     * Type id of the latest spinner selection, sent with a new query; it stays "" until the
     * spinner reports a selection.
     */
    String strID = "";
    String strFacultyID = "";
    private List<QueryTypesResponse.Datum> strSpinnerListObj = new ArrayList<>();

    /**
     * Dialog for entering a new query; it is handed to the save call so that a successful save can
     * dismiss it.
     */
    AlertDialog loginDialog;

    QueryHandlingQAAdapter queryHandlingQAAdapter;

    public static QueryHandlingFragment newInstance(String param1, String param2) {
        QueryHandlingFragment fragment = new QueryHandlingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for toasts, dialogs, the network check, the progress bar and the API client.
        this.context = context;
        // The RuntimeException for a host without the listener is caught and printed just below,
        // so attaching still succeeds and mListener stays null; onButtonPressed then does nothing.
        try {
            if (context instanceof OnFragmentQueryHndListInteractionListener) {
                mListener = (OnFragmentQueryHndListInteractionListener) context;
            } else {
                throw new RuntimeException(context.toString()
                        + " must implement OnFragmentInteractionListener");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with attachToParent false because the fragment manager adds the returned view
        // to the container itself.
        queryView = inflater.inflate(R.layout.fragment_query_handling, container, false);

        // The hint snackbar is anchored to this layout.
        coordinatorLayout = queryView.findViewById(R.id.coords_layout);

        return queryView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        queryMcqVerify = Client.getClient(context).create(WebApis.class);

        utils = new Utils();
        sessionManager = new SessionManager(context);
        // The token is read once here and reused for the list, types and save requests.
        strTOKEN = sessionManager.getStringValue("user_token");
        // Must run before the requests because their callbacks write to txtNoQueries and the
        // recycler; it also relies on sessionManager from the line above.
        initView(view);
        // Without a connection nothing is fetched and no snackbar appears, so the type lists stay
        // empty and the dialog's spinner has no entries.
        if (isAdded() && Utils.isNetworkAvailable(context)) {
            QueryHanListApiCalling(strTOKEN);
            QueryTypesApi(strTOKEN);
            openSnackBar();
        }
    }

    public void openSnackBar() {

        // LENGTH_INDEFINITE keeps the hint on screen until it is dismissed, for example by tapping
        // OK, whose own listener does nothing further.
        snack = Snackbar.make(coordinatorLayout, "Click on the plus button to send your queries", Snackbar.LENGTH_INDEFINITE)
                .setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .setActionTextColor(Color.WHITE);
        snack.show();
    }

    private void QueryHanListApiCalling(String strToken) {
        // Hidden again at the start of both callbacks, so every outcome clears the progress bar.
        utils.showProgressbar(context);

        queryMcqVerify.getQueryHandleList(strToken).enqueue(new Callback<QueryHandleListResponse>() {
            @Override
            public void onResponse(@NonNull Call<QueryHandleListResponse> call, @NonNull Response<QueryHandleListResponse> responseBody) {
                utils.hideProgressbar();
                // A null body, as Retrofit gives for a non-2xx HTTP response, leaves the screen
                // unchanged.
                if (responseBody.body() != null) {
                    int statusCode = responseBody.body().getStatus();
                    // Status 1 is success and 2 is an invalid session; any other status is shown
                    // as "No Queries Found".
                    if (statusCode == 1) {
                        List<QueryListDataItem> queryHandleListData = responseBody.body().getData();
                        if (!queryHandleListData.isEmpty()) {
                            if (queryHandleListData.size() == 0) {
                                txtNoQueries.setVisibility(View.VISIBLE);
                                queryhandlingRecycle.setVisibility(View.GONE);
                            } else {
                                txtNoQueries.setVisibility(View.GONE);
                                queryhandlingRecycle.setVisibility(View.VISIBLE);
                                queryListDataItemArrayList = responseBody.body().getData();
                                // A new adapter is built on each fetch, so reloading after a save
                                // replaces the whole displayed list.
                                queryHandlingQAAdapter = new QueryHandlingQAAdapter(context, queryListDataItemArrayList);
                                queryhandlingRecycle.setAdapter(queryHandlingQAAdapter);
                                queryhandlingRecycle.setNestedScrollingEnabled(false);
                            }
                        } else {
                            txtNoQueries.setVisibility(View.VISIBLE);
                            queryhandlingRecycle.setVisibility(View.GONE);
                        }
                    } else {
                        if (statusCode == 2) {
                            // session no longer valid: close the screen and log out
                            if (getActivity() == null) return;
                            // getActivity() was checked above because this callback can arrive
                            // after the fragment has been detached.
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                            builder.setMessage(responseBody.body().getMessage())
                                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Finishes the screen first, then clears the session.
                                            getActivity().finish();
                                            sessionManager.logoutUser();
                                        }
                                    });
                            android.app.AlertDialog b = builder.create();

                            // Cannot be cancelled, so the only way out is OK, which logs out.
                            b.setCancelable(false);
                            b.show();
                        } else {
                            txtNoQueries.setVisibility(View.VISIBLE);
                            queryhandlingRecycle.setVisibility(View.GONE);
                            txtNoQueries.setText("No Queries Found");
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<QueryHandleListResponse> call, @NonNull Throwable t) {
                utils.hideProgressbar();
                // getString needs an attached fragment, so a failure that arrives after detaching
                // shows nothing.
                if (!isAdded()) return;
                Toast.makeText(context, getString(R.string.technical_issue), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void QueryTypesApi(String strToken) {
        utils.showProgressbar(context);
        queryMcqVerify.getQueryTypes(strToken).enqueue(new Callback<QueryTypesResponse>() {
            @Override
            public void onResponse(Call<QueryTypesResponse> call, Response<QueryTypesResponse> responseBody) {
                utils.hideProgressbar();
                if (responseBody.body() != null) {
                    Integer statusCode = responseBody.body().getStatus();

                    if (statusCode == 1) {

                        // Names and ids are cleared and refilled in the same order. For example,
                        // data [{id "3", name "Fees"}, {id "7", name "Exam"}] gives names [Fees,
                        // Exam] and ids ["3", "7"], and picking spinner position 1 later sets
                        // strID to "7".
                        strSpinnerListObj = responseBody.body().getData();
                        strSpinnerList.clear();
                        strSpinnerList_ID.clear();

                        for (QueryTypesResponse.Datum datum : strSpinnerListObj) {
                            strSpinnerList.add(datum.getName());
                            strSpinnerList_ID.add(datum.getId());

                        }
                    } else {
                        if (statusCode == 2) {
                            if (getActivity() == null) return;
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                            builder.setMessage(responseBody.body().getMessage())
                                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            getActivity().finish();
                                            sessionManager.logoutUser();
                                        }
                                    });
                            android.app.AlertDialog b = builder.create();

                            b.setCancelable(false);
                            b.show();
                        } else {
                            // For statuses other than 1 and 2, the server's message is shown as a
                            // toast.
                            Toast.makeText(context, responseBody.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<QueryTypesResponse> call, Throwable t) {
                utils.hideProgressbar();
                if (!isAdded()) return;
                Toast.makeText(context, getString(R.string.technical_issue), Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void alertDialg() {
        // A fresh dialog is built on every tap of the floating button, so the text field always
        // starts empty.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.CustomDialogs);
        View view = LayoutInflater.from(context).inflate(R.layout.querysave_fragment, null);
        dialogBuilder.setView(view);
        loginDialog = dialogBuilder.create();

        ImageView cancelbutton = view.findViewById(R.id.applyDialogClose);
        Button btnQuerySubmit = view.findViewById(R.id.btnQuerySubmit);

        EditText edtAuery = view.findViewById(R.id.edtAuery);
        Spinner spinnerQuery = view.findViewById(R.id.spinnerQuery);

        // Wraps the live strSpinnerList, so the spinner shows whatever the types request has
        // loaded by the time the dialog opens.
        ArrayAdapter arrayAdapter = new ArrayAdapter(context, R.layout.spinner_list_items, strSpinnerList);
        spinnerQuery.setAdapter(arrayAdapter);
        spinnerQuery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes the parallel id list filled by QueryTypesApi.
                strID = strSpinnerList_ID.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        btnQuerySubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty check runs on the untrimmed text; trimming happens only when the text
                // is sent.
                if (edtAuery.getText().toString().equals("")) {
                    Toast.makeText(context, "Enter some query", Toast.LENGTH_SHORT).show();

                } else {

                    // A selected type id of "0" is refused with a prompt instead of being sent.
                    if (strID.equals("0"))
                        Toast.makeText(context, "Please select querytype", Toast.LENGTH_SHORT).show();
                    else {
                        if (Utils.isNetworkAvailable(context)) {
                            // The dialog is passed along so that a successful save can close it.
                            QueryHanSaveApiCalling(strTOKEN, edtAuery.getText().toString().trim(), strID, loginDialog);
                        } else {
                            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginDialog.dismiss();
            }
        });

        dialogBuilder.setCancelable(true);
        // Also lets a back press or a touch outside the dialog close it without sending.
        loginDialog.setCancelable(true);
        loginDialog.show();
    }

    private void QueryHanSaveApiCalling(String strToken, String queryDetails, String id, AlertDialog loginDialog) {
        // Builds a body such as {"query":"text","query_type":"7"}, with the type id sent as a
        // string.
        JsonObject gsonObject = new JsonObject();
        gsonObject.addProperty("query", queryDetails);
        gsonObject.addProperty("query_type", id);

        // Concatenating with "" calls the JsonObject's toString, which gives its JSON text.
        RequestBody requestBody1 = RequestBody.create(MediaType.parse("application/json"), gsonObject + "");


        utils.showProgressbar(context);
        queryMcqVerify.getQuerySaveApiCall(strToken, requestBody1).enqueue(new Callback<QueryHandSaveResponse>() {
            @Override
            public void onResponse(@NonNull Call<QueryHandSaveResponse> call, @NonNull Response<QueryHandSaveResponse> responseBody) {
                utils.hideProgressbar();
                if (responseBody.body() != null) {
                    int statusCode = responseBody.body().getStatus();
                    // On success: show the server's message, close the dialog, then refetch the
                    // list so the new query appears.
                    if (statusCode == 1) {
                        Toast.makeText(context, responseBody.body().getMessage(), Toast.LENGTH_SHORT).show();
                        loginDialog.dismiss();
                        QueryHanListApiCalling(strToken);
                    } else {
                        if (statusCode == 2) {
                            if (getActivity() == null) return;
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                            builder.setMessage(responseBody.body().getMessage())
                                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            getActivity().finish();
                                            sessionManager.logoutUser();
                                        }
                                    });
                            android.app.AlertDialog b = builder.create();

                            b.setCancelable(false);
                            b.show();
                        } else {
                            Toast.makeText(context, responseBody.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<QueryHandSaveResponse> call, Throwable t) {
                utils.hideProgressbar();
                if (!isAdded()) return;
                Toast.makeText(context, getString(R.string.technical_issue), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the floating button is registered with this listener, in initView.
        if (view.getId() == R.id.btnFLoat)
            alertDialg();
    }

    private void initView(View view) {
        queryhandlingRecycle = view.findViewById(R.id.queryhandlingRecycle);
        txtNoQueries = view.findViewById(R.id.txtNoQueries);
        // Stays hidden until a list response decides between the list and this message.
        txtNoQueries.setVisibility(View.GONE);

        // A LinearLayoutManager built from only a context lays items out vertically.
        horizontalLayoutManagaer = new LinearLayoutManager(context);
        queryhandlingRecycle.setLayoutManager(horizontalLayoutManagaer);

        btnFLoat = view.findViewById(R.id.btnFLoat);
        // Only logged-in users see the add button, though the click listener is attached either
        // way.
        if (sessionManager.isLoggedIn()) {
            btnFLoat.show();
        } else {
            btnFLoat.hide();
        }
        btnFLoat.setOnClickListener(this);

    }

    /**
     * Forwards the uri to the host listener; does nothing if onAttach left mListener null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that the detached fragment no longer refers to its host.
        mListener = null;
    }

    public interface OnFragmentQueryHndListInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
