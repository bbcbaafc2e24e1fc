package com.renvovik.pratibha.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvovik.pratibha.R;

/**
 * Shows a document (a result, certificate or invoice PDF) from its link. Extras: "pdfName", shown
 * as the title, and "pdfLink", the address the WebView loads.
 */
public class PdfViewerActivity extends AppCompatActivity {

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);

        TextView txtTitle = findViewById(R.id.toolbarHome_Title);
        ImageView imgBack = findViewById(R.id.imgView_Back_arrow);
        WebView webView = findViewById(R.id.webView_Pdf);
        progressBar = findViewById(R.id.progress_bar_pdf);

        txtTitle.setText(getIntent().getStringExtra("pdfName"));
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("pdfLink"));
    }
}
