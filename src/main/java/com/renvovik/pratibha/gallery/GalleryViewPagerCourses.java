/*
 * Shows showcase gallery images from the launching intent in a pager that opens at a given index,
 * built on GalleryDataItem entries. It reads the list and the start index from the extras. It
 * keeps only media type "1" entries, as ShowcaseImagesModel pages built from the album name,
 * description and showcase id. These pages go to a GalleryCourceAdapter, with previous/next
 * buttons and a page indicator tied to the same pager.
 */
package com.renvovik.pratibha.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.gallery.ShowCaseListPOJO.ShowCaseGallery.GalleryDataItem;
import com.rd.PageIndicatorView;
import com.rd.animation.AnimationType;

import java.util.ArrayList;
import java.util.List;

public class GalleryViewPagerCourses extends AppCompatActivity {

    public static final String TAG = GalleryViewPager.class.getSimpleName();
    private Intent intent = null;
    private Bundle bundle = null;
    private ViewPagerFixed viewPager;
    private ImageView imgPrev, imgNext;
    private PageIndicatorView pageIndicatorView;
    int position;
    List<String> url;
    List<ShowcaseImagesModel> strMedia = new ArrayList<ShowcaseImagesModel>();
    GalleryCourceAdapter galleryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_view_pager_cource);

        intializeUI();
        GetGalleryData();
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
     * A Value above zero moves one page forward and any other value moves one back; both
     * directions stop at the first and last pages.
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
            // Expects a serialized list of GalleryDataItem under GALLERY_MODEL and the start page
            // under INDEX; a missing INDEX reads as 0, and a null or empty list is only logged.
            List<GalleryDataItem> gallery_list = (List<GalleryDataItem>) bundle.getSerializable("GALLERY_MODEL");
            position = bundle.getInt("INDEX");
            if (gallery_list != null && !gallery_list.isEmpty()) {
                loadViewPager(gallery_list, position);
            } else
                Log.i(TAG, "gellery null");
        } else
            Log.i(TAG, "bundle is null");
    }

    private void loadViewPager(List<GalleryDataItem> gallery_list, int position) {
        url = new ArrayList<>();
        for (int i = 0; i < gallery_list.size(); i++) {
            // The start index applies to the filtered pages, not the original list: types [2, 1,
            // 1] give two pages, and INDEX 0 opens the second entry.
            if (gallery_list.get(i).getMediaType().equals("1")) {
                ShowcaseImagesModel imModel = new ShowcaseImagesModel(gallery_list.get(i).getMediaType(), gallery_list.get(i).getMedia(), gallery_list.get(i).getAlbumName(), gallery_list.get(i).getStudentShowcaseGalleryDescription(), gallery_list.get(i).getStudentShowcaseId());
                strMedia.add(imModel);
            }
        }
        galleryAdapter = new GalleryCourceAdapter(getSupportFragmentManager(), strMedia);
        viewPager.setAdapter(galleryAdapter);
        // ViewPager clamps an out-of-range index; the indicator is then bound and set to the same
        // index without animation.
        viewPager.setCurrentItem(position);
        pageIndicatorView.setViewPager(viewPager);
        pageIndicatorView.setSelection(position);
        pageIndicatorView.setAnimationType(AnimationType.NONE);
    }

}
