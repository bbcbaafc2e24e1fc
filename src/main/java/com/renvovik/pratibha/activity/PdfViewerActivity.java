/*
 * Downloads a PDF on a background thread and renders every page to a bitmap with PdfBox. It then
 * posts the bitmaps to the main thread, which stacks them as image views and hides the spinner.
 * The title and link come from the launching intent. On an IOException a toast is posted, and any
 * pages rendered before the error are still shown.
 */
package com.renvovik.pratibha.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.R;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a document (a result, certificate or invoice PDF) from its link. Extras: "pdfName", shown
 * as the title, and "pdfLink", the address of the PDF, whose pages are drawn one under another.
 */
public class PdfViewerActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    private LinearLayout pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);

        TextView txtTitle = findViewById(R.id.toolbarHome_Title);
        ImageView imgBack = findViewById(R.id.imgView_Back_arrow);
        pages = findViewById(R.id.linLayout_Pdf_Pages);
        progressBar = findViewById(R.id.progress_bar_pdf);

        txtTitle.setText(getIntent().getStringExtra("pdfName"));
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final String link = getIntent().getStringExtra("pdfLink");
        // Network and rendering run off the main thread because Android rejects network calls on
        // the main thread; only the posted runnables touch views.
        new Thread(() -> {
            List<Bitmap> images = new ArrayList<>();
            try {
                // PdfBox needs its resources loaded from the app context before a document can be
                // loaded.
                PDFBoxResourceLoader.init(getApplicationContext());
                HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
                // Try-with-resources closes both the document and the stream, even when rendering
                // throws part way through.
                try (InputStream in = connection.getInputStream(); PDDocument doc = PDDocument.load(in)) {
                    PDFRenderer renderer = new PDFRenderer(doc);
                    for (int i = 0; i < doc.getNumberOfPages(); i++) {
                        // Every page is held in memory as a full bitmap until it is shown.
                        images.add(renderer.renderImage(i));
                    }
                }
            } catch (IOException e) {
                Log.e("PdfViewerActivity", "Could not show " + link, e);
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getApplicationContext(),
                        R.string.technical_issue, Toast.LENGTH_LONG).show());
            }
            // Runs after both success and an IOException, so the spinner is hidden either way;
            // after an error the list holds only the pages drawn before it.
            new Handler(Looper.getMainLooper()).post(() -> showPages(images));
        }).start();
    }

    private void showPages(List<Bitmap> images) {
        for (Bitmap image : images) {
            ImageView page = new ImageView(this);
            // Makes the view resize to keep the page's aspect ratio when the layout sets its
            // width.
            page.setAdjustViewBounds(true);
            page.setImageBitmap(image);
            pages.addView(page);
        }
        progressBar.setVisibility(View.GONE);
    }
}
