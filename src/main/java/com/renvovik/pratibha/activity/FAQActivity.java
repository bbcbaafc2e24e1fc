/*
 * Shows a list of frequently asked questions fetched from the server, with a button below whose
 * role depends on whether the user is logged in. onCreate wires the views, creates the Retrofit
 * service and session, and sets the button text. It then starts the FAQ request when a network is
 * available and attaches the click handler. The request callback fills the RecyclerView, or forces
 * a logout when the status is 2. For logged-in users the button hides the list and shows a
 * query-handling fragment in the same screen; for others it opens an email chooser.
 */
package com.renvovik.pratibha.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.adapter.FAQAdapter;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.response.FAQDataItem;
import com.renvovik.pratibha.api.response.FAQResponse;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.fragment.QueryHandlingFragment;
import com.renvovik.pratibha.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FAQActivity extends AppCompatActivity{
    String TAG = "FAQActivity";
    private Context context;
    private FragmentManager fragmentManager;
    private FragmentTransaction ft;
    /**
     * Tag given to the query-handling fragment when it replaces whatever is in
     * fragmentContainer_help.
     */
    private static final String TAG_FRAGMENT_GALLERY = "Gallery";
    TextView textView;

    private RecyclerView faqRecycle;

    FAQAdapter faqAdapter;
    /**
     * Replaced wholesale by the server's list on a successful response; the adapter is built from
     * the response data directly, not from this field.
     */
    List<FAQDataItem> faqDataItemArrayList = new ArrayList<>();

    String strTOKEN = "";
    String strContestId = "";

    Button btnHC;

    /**
     * Retrofit service used for the FAQ request; it is created in onCreate before FaqApiCalling
     * can run.
     */
    WebApis contestMcqVerify;
    SessionManager sessionManager;
    Utils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        context = this;
        fragmentManager = getSupportFragmentManager();
        // Must run before FaqApiCalling and the button listener, both of which use faqRecycle.
        initView();

        Toolbar toolbar = findViewById(R.id.toolbar);
        // textView is only assigned inside this block, and the button's logged-in path writes to
        // it, so the layout must contain the toolbar.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            textView = findViewById(R.id.toolbarHome_Title);
            textView.setText("FAQs");
            final ImageView imgView_Back = findViewById(R.id.imgView_Back_arrow);
            imgView_Back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        finish();
                }
            });
        }

        btnHC = findViewById(R.id.btnHelpCenter);

        contestMcqVerify = Client.getClient(this).create(WebApis.class);
        utils = new Utils();
        sessionManager = new SessionManager(this);

        // The login check here only picks the label; the click handler checks again on each tap,
        // so a login change while the screen is open alters the action but not the text.
        if (sessionManager.isLoggedIn()){
            btnHC.setText("Click Help Centre");

        }else {
            btnHC.setText("If you still have any questions, please write to connect@mail.example");
            String str = "If you still have any questions, please write to connect@mail.example";
            SpannableStringBuilder spanTxt = new SpannableStringBuilder(str);

            ClickableSpan myClickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                }
            };
            // Both spans run from character 49 to the end, which in this text is where the mail
            // address starts, so only the address is coloured white.
            spanTxt.setSpan(myClickableSpan,49,spanTxt.length(),0);
            spanTxt.setSpan(new ForegroundColorSpan(Color.WHITE),49,spanTxt.length(),0);
            btnHC.setText(spanTxt, TextView.BufferType.SPANNABLE);
        }

        // Without a connection the list is never requested, and nothing on this screen requests it
        // later.
        if (Utils.isNetworkAvailable(context)) {
            FaqApiCalling();
        }else {
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }


        btnHC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sessionManager.isLoggedIn()){
                    // Hiding the button and the list leaves the fragment container as the visible
                    // content, and the toolbar title is switched to match.
                    btnHC.setVisibility(View.GONE);
                    faqRecycle.setVisibility(View.GONE);
                    textView.setText("Query Handling");

                    ft = fragmentManager.beginTransaction();
                    QueryHandlingFragment fragment = QueryHandlingFragment.newInstance("str11", "str22");
                    ft.replace(R.id.fragmentContainer_help, fragment, TAG_FRAGMENT_GALLERY).commit();

                }else {
                    if (Utils.isNetworkAvailable(context)) {
                        // A mailto URI with ACTION_SENDTO limits the chooser to apps that handle
                        // email; the subject and body are left blank for the user to fill in.
                        Intent _Intent =new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                "mailto","connect@mail.example", null));
                        _Intent.putExtra(Intent.EXTRA_SUBJECT, "");
                        _Intent.putExtra(Intent.EXTRA_TEXT, "");
                        startActivity(Intent.createChooser(_Intent, "Send email..."));
                    }else {
                        Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        // FLAG_SECURE keeps this window out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);



    }

    /**
     * Shows the progress indicator, then sends the FAQ request asynchronously; every callback path
     * hides the indicator first.
     */
    private void FaqApiCalling(){
        utils.showProgressbar(this);
        contestMcqVerify.getFAQList().enqueue(new Callback<FAQResponse>() {
            @Override
            public void onResponse(Call<FAQResponse> call, Response<FAQResponse> response) {
                utils.hideProgressbar();
                // Retrofit's body() is null for non-2xx responses, and in that case the indicator
                // is hidden and nothing else happens.
                if (response.body()!= null){
                    // Status 1 is success. A new layout manager and adapter are set on each run,
                    // and the cast below needs getData to return an ArrayList instance or it
                    // throws ClassCastException.
                    if (response.body().getStatus() == 1){
                        faqDataItemArrayList = response.body().getData();
                        LinearLayoutManager layoutManager = new LinearLayoutManager(FAQActivity.this);
                        faqRecycle.setLayoutManager(layoutManager);
                        faqAdapter = new FAQAdapter(FAQActivity.this, (ArrayList<FAQDataItem>)response.body().getData());
                        faqRecycle.setAdapter(faqAdapter);
                        faqRecycle.setNestedScrollingEnabled(false);
                    }else if (response.body().getStatus() == 2){

                        // Status 2 shows the server's message in a dialog that cannot be dismissed
                        // without pressing OK; OK finishes the screen and logs the user out
                        // through SessionManager.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(response.body().getMessage())
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        FAQActivity.this.finish();
                                        sessionManager.logoutUser();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.setCancelable(false);
                        alert.show();
                    }
                    else {
                        // Any other status shows the server's message as a toast and leaves the
                        // list empty.
                        Toast.makeText(FAQActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<FAQResponse> call, Throwable t) {
                utils.hideProgressbar();
                // Network or parsing failure gives one generic message and no retry.
                Toast.makeText(FAQActivity.this, getString(R.string.technical_issue), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Only the RecyclerView is looked up here; the other views are found directly in onCreate.
     */
    private void initView() {
        faqRecycle = findViewById(R.id.faqRecycle);
    }
}
