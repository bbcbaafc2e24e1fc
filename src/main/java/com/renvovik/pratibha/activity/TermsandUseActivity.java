/*
 * Sets up the toolbar and back arrow. When a network is available, it asks the server for the
 * terms through Retrofit while a progress dialog shows. Retrofit delivers the reply on the main
 * thread, where the callback hides the progress and then either builds one styled text from the
 * sections or reports the error. Without a network only a toast is shown, and no request is made.
 */
package com.renvovik.pratibha.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.response.TermsUseDataItem;
import com.renvovik.pratibha.api.response.TermsUseResponse;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.util.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the terms of use fetched from the server, one section (title and text) after another.
 * Started with no extras.
 */
public class TermsandUseActivity extends AppCompatActivity {

    private Context context;
    private TextView txtTerms;
    private WebApis webApis;
    private SessionManager sessionManager;
    private Utils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_use);

        context = this;
        txtTerms = findViewById(R.id.txtTermsOfUse);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Hides the action bar's own title so only the layout's title view shows a heading.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView textView = findViewById(R.id.toolbarHome_Title);
        textView.setText("Terms of Use");
        ImageView imgViewBack = findViewById(R.id.imgView_Back_arrow);
        imgViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        webApis = Client.getClient(this).create(WebApis.class);
        utils = new Utils();
        sessionManager = new SessionManager(this);

        // When the check fails, the text view keeps whatever the layout gives it.
        if (Utils.isNetworkAvailable(context)) {
            callTermsOfUse();
        } else {
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }

        // FLAG_SECURE keeps this window's content out of screenshots and the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Status 1 shows the sections; status 2 shows the message and ends the session; any other
     * status shows the message.
     */
    private void callTermsOfUse() {
        utils.showProgressbar(this);
        webApis.getTermsUseParagraph().enqueue(new Callback<TermsUseResponse>() {
            @Override
            public void onResponse(Call<TermsUseResponse> call, Response<TermsUseResponse> response) {
                // Both callbacks hide the progress first, so it does not stay up once the call has
                // ended.
                utils.hideProgressbar();
                TermsUseResponse body = response.body();
                // Retrofit leaves the body null for a non-2xx reply, so the HTTP code is shown
                // instead.
                if (body == null) {
                    Toast.makeText(context, "Server error: " + response.code(), Toast.LENGTH_SHORT).show();
                } else if (body.getStatus() == 1) {
                    showTerms(body.getData());
                } else if (body.getStatus() == 2) {
                    // The dialog cannot be dismissed with back or an outside touch, so the user
                    // must tap OK, which closes this screen and logs the session out.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(body.getMessage())
                            .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    TermsandUseActivity.this.finish();
                                    sessionManager.logoutUser();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.setCancelable(false);
                    alert.show();
                } else {
                    Toast.makeText(context, body.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<TermsUseResponse> call, Throwable t) {
                utils.hideProgressbar();
                // Reached when no HTTP reply arrived or the reply could not be converted, so only
                // a generic message can be given.
                Toast.makeText(context, getString(R.string.technical_issue), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Each section: its title in bold, then its text (simple HTML allowed). */
    @SuppressWarnings("deprecation")
    private void showTerms(List<TermsUseDataItem> sections) {
        // A single spanned text lets the titles be bold and keeps the HTML formatting inside one
        // TextView.
        SpannableStringBuilder text = new SpannableStringBuilder();
        // A null list leaves the text empty, which clears the view.
        if (sections != null) {
            for (TermsUseDataItem section : sections) {
                // Puts a blank line between sections but not before the first. For example, two
                // sections give title1, text1, a blank line, then title2 and text2.
                if (text.length() > 0) {
                    text.append("\n\n");
                }
                // A section with a null or empty title gets no heading line, so its text follows
                // the separator directly.
                if (section.getTitle() != null && !section.getTitle().isEmpty()) {
                    int start = text.length();
                    text.append(section.getTitle());
                    // EXCLUSIVE_EXCLUSIVE stops the bold from spreading to text appended right
                    // after the title.
                    text.setSpan(new StyleSpan(Typeface.BOLD), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.append("\n");
                }
                if (section.getDescription() != null) {
                    // Html.fromHtml turns tags such as b or p into spans; its one-argument form is
                    // deprecated on newer APIs, hence the suppression above.
                    text.append(Html.fromHtml(section.getDescription()));
                }
            }
        }
        txtTerms.setText(text);
    }
}
