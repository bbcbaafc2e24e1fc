/*
 * Activity that shows a list of contacts fetched from the home-info endpoint. onCreate builds the
 * API service and session, and initializeView must run before callContactUsAPI because the request
 * and its callback both touch the progress bar and the list. The asynchronous callback checks the
 * HTTP code, then the body's status: status 1 with a non-empty contact list in the first data
 * entry fills the RecyclerView through displayContact, status 2 shows a dialog whose OK logs the
 * user out, and other outcomes show a toast. Screen capture is blocked with the secure window
 * flag.
 */
package com.renvovik.pratibha.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.adapter.AdapterContactUs;
import com.renvovik.pratibha.adapter.HomeContactAdapter;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.response.HomeResponse;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.util.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactUs extends AppCompatActivity {

    public String TAGG = ContactUs.class.getSimpleName();
    private Context context;
    private SessionManager sessionManager;
    private WebApis mWebApis;
    private LayoutInflater layoutInflater;
    private RecyclerView rv;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        context = this;
        // The service is built before the network check so it exists whenever callContactUsAPI
        // runs.
        mWebApis = Client.getClient(context).create(WebApis.class);
        sessionManager = new SessionManager(context);
        initializeView();
        // With no connection the request is skipped and only a toast appears; the list stays empty
        // and the progress bar stays hidden.
        if (Utils.isNetworkAvailable(this)) {
            //calling contact us api
            callContactUsAPI();
        } else {
            Toast.makeText(ContactUs.this, ContactUs.this.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        //Disabled screen capture
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
    }

    private void callContactUsAPI() {
        // Shown while the call is in flight; both onResponse and onFailure hide it again before
        // doing anything else.
        progressBar.setVisibility(View.VISIBLE);
        Call<HomeResponse> call = mWebApis.getHomeInfo();
        call.enqueue(new Callback<HomeResponse>() {
            @Override
            public void onResponse(Call<HomeResponse> call, Response<HomeResponse> response) {
                progressBar.setVisibility(View.GONE);
                // Only HTTP 200 reaches the body checks; any other code, including other 2xx
                // codes, falls through to the generic server-error toast.
                if (response.code() == 200) {
                    HomeResponse contactUsResponse = response.body();
                    if (contactUsResponse != null && contactUsResponse.getStatus() == 1) {//success
                        // Only the first data entry is read; a null or empty contact list leaves
                        // the list untouched and shows no message.
                        if (contactUsResponse.getData().get(0).getContact() != null && !contactUsResponse.getData().get(0).getContact().isEmpty()) {
                            displayContact(contactUsResponse.getData().get(0).getContact());
                        }
                    } else if (contactUsResponse == null) {
                        Toast.makeText(context, "Server error: " + response.code(), Toast.LENGTH_SHORT).show();
                    } else if (contactUsResponse.getStatus() == 2) {
                        AlertDialog.Builder alerBuilder = new AlertDialog.Builder(context);
                        alerBuilder.setMessage(contactUsResponse.getMessage())
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        sessionManager.logoutUser();
                                    }
                                });
                        AlertDialog alertDialog = alerBuilder.create();
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    } else {
                        // Concatenating with an empty string turns a null message into the text
                        // null rather than passing null to makeText.
                        Toast.makeText(context, "" + contactUsResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Server error: " + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<HomeResponse> call, Throwable t) {
                // Network and conversion failures arrive here instead of onResponse, so the
                // progress bar has to be hidden here as well.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, R.string.technical_issue, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets a HomeContactAdapter over the given list on the RecyclerView; an exception while
     * building the adapters is only printed and the list keeps its previous adapter.
     */
    private void displayContact(final List<HomeResponse.DataResponse.ContactResponse> arrayList) {
        try {
            HomeContactAdapter adapter = new HomeContactAdapter(context, arrayList);
            final AdapterContactUs adapter1 = new AdapterContactUs(context, arrayList);
            rv.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeView() {
        rv = findViewById(R.id.rvContact);
        // The layout manager is set once here, so displayContact only needs to attach an adapter.
        rv.setLayoutManager(new LinearLayoutManager(context));
        progressBar = findViewById(R.id.progress);
        // Hidden until callContactUsAPI shows it for the request.
        progressBar.setVisibility(View.GONE);
    }
}
