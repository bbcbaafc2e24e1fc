/*
 * Shows event gallery images from the launching intent in a pager that opens at a given index.
 * onCreate inflates the layout, wires the previous and next buttons, then reads the extras. Only
 * entries whose media type equals "1" become GalleryImagesModel pages for a GalleryAdapter, and
 * the page indicator is bound to the same pager. The window is marked secure after the data is
 * loaded.
 */
package com.renvovik.pratibha.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.gallery.ShowCaseListPOJO.EventGalleryList.EventGalleryDataItem;
import com.rd.PageIndicatorView;
import com.rd.animation.AnimationType;

import java.util.ArrayList;
import java.util.List;

public class GalleryViewPager extends AppCompatActivity {

    public static final String TAG = "GalleryViewPager";
    private Intent intent = null;
    private Bundle bundle = null;
    private ViewPagerFixed viewPager;
    private ImageView imgPrev, imgNext;
    private PageIndicatorView pageIndicatorView;
    private int position;
    List<String> url;
    List<GalleryImagesModel> strMedia = new ArrayList<GalleryImagesModel>();
    GalleryAdapter galleryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_view_pager);

        intializeUI();
        GetGalleryData();

        // Block screenshots and screen recording of the gallery
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

    }

    /**
     * Takes a View, so it has the signature of a click handler and can be bound from the layout.
     */
    public void closeGallery(View view) {
        finish();
    }

    private void intializeUI() {
        viewPager = findViewById(R.id.view_pager);
        imgPrev = findViewById(R.id.img_prev);
        imgNext = findViewById(R.id.img_next);
        imgPrev.setOnClickListener(OnClickListnerCall(0));
        imgNext.setOnClickListener(OnClickListnerCall(1));
        pageIndicatorView = findViewById(R.id.pageIndicatorView);
    }

    /**
     * A Value above zero steps forward and any other value steps back, and each direction stops at
     * its end: with 4 pages, next does nothing on index 3 and previous does nothing on index 0.
     */
    public View.OnClickListener OnClickListnerCall(final int Value) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Value > 0) {
                    if (viewPager.getCurrentItem() < viewPager.getAdapter().getCount() - 1) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                } else {
                    if (viewPager.getCurrentItem() > 0) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    }
                }
            }
        };
    }

    private void GetGalleryData() {
        intent = getIntent();
        bundle = intent.getExtras();
        if (bundle != null) {
            // Expects a serialized list of EventGalleryDataItem under GALLERY_MODEL and the start
            // page under INDEX; a missing INDEX reads as 0.
            List<EventGalleryDataItem> gallery_list = (List<EventGalleryDataItem>) bundle.getSerializable("GALLERY_MODEL");
            position = bundle.getInt("INDEX");
            // A null or empty list is only logged, and the pager is left without an adapter.
            if (gallery_list != null && !gallery_list.isEmpty()) {
                loadViewPager(gallery_list, position);
            } else
                Log.i(TAG, "gellery null");
        } else
            Log.i(TAG, "bundle is null");
    }

    private void loadViewPager(List<EventGalleryDataItem> gallery_list, int position) {
        url = new ArrayList<>();
        for (int i = 0; i < gallery_list.size(); i++) {
            // Only type "1" entries become pages, and the start index then applies to these
            // filtered pages: types [1, 2, 1] give two pages, and INDEX 1 opens the third entry.
            if (gallery_list.get(i).getMediaType().equals("1")) {
                GalleryImagesModel imModel = new GalleryImagesModel(gallery_list.get(i).getMediaType(), gallery_list.get(i).getMedia(), gallery_list.get(i).getEventName(), gallery_list.get(i).getEventGalleryDescription(), gallery_list.get(i).getEventId());
                strMedia.add(imModel);
            }
        }
        galleryAdapter = new GalleryAdapter(getSupportFragmentManager(), strMedia);
        viewPager.setAdapter(galleryAdapter);
        // ViewPager clamps an out-of-range index to its first or last page.
        viewPager.setCurrentItem(position);
        // Bound after the adapter and start page are set; the selection is set explicitly to the
        // same index, and animation is turned off.
        pageIndicatorView.setViewPager(viewPager);
        pageIndicatorView.setSelection(position);
        pageIndicatorView.setAnimationType(AnimationType.NONE);
    }

}
