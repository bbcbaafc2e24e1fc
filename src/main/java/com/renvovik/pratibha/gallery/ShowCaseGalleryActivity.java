/*
 * Shows the media of one showcase album in a two-column grid, fetched by a single POST that
 * carries the album id from the launching intent. The server list stays in galleryDataItemList.
 * checkMedia copies from it the items of the chosen type into eventGalleryDataAllMedia, then
 * installs a fresh adapter over that copy: spinner index 0 keeps every item, and 1 to 3 match
 * media type strings "1" to "3". A submitted search narrows that copy by description without
 * changing it, and closing search rebuilds the whole list. Taps return through
 * ClickedToShowMediaPlayers, which logs an analytics event and opens a photo pager or a player
 * activity according to media type.
 */
package com.renvovik.pratibha.gallery;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.JwPlayer.MyApplication;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.gallery.ShowCaseListPOJO.ShowCaseGallery.GalleryDataItem;
import com.renvovik.pratibha.gallery.ShowCaseListPOJO.ShowCaseGallery.ShowCaseGalleryResponse;
import com.renvovik.pratibha.util.Utils;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowCaseGalleryActivity extends AppCompatActivity implements GalleryListAdapter.GalleyListener, SearchView.OnQueryTextListener {
    String TAG = "ShowCaseGalleryActivity";
    Context context;

    RecyclerView recyShowCaseGallery;
    GridLayoutManager gridLayoutManager;
    GalleryListAdapter galleryListAdapter;

    SearchView searchView;

    /**
     * Album fields read from the intent extras in onCreate; a key that is missing leaves null
     * here, not the empty default.
     */
    String strAlbumName = "";
    String strAlbumDate = "";
    String strShowCaseID = "";
    String strCourseId = "";
    String strStatus = "";
    String strCourseName = "";
    String strToken = "";

    private Spinner spinnerFilter;
    private ArrayAdapter<String> adapterFilter;
    private String[] filterOptions = {"All", "Photos", "Videos", "Audios"};
    private TextView textNoData;
    private LinearLayout frameLayout;


    SessionManager sessionManager;
    private WebApis mWebApis;
    private Utils utils;

    /**
     * Server list as received; every type filter and the search-close reset rebuild from it, so it
     * is never narrowed itself.
     */
    List<GalleryDataItem> galleryDataItemList;
    /**
     * Result of the latest checkMedia call, and the set that onQueryTextSubmit searches; null
     * until the first response has been filtered.
     */
    List<GalleryDataItem> eventGalleryDataAllMedia = null;
    AlertDialog imageViewDialog;
    /**
     * While true, the spinner's "All" selection does nothing, because the API response runs
     * checkMedia(0) itself; the response clears it.
     */
    private boolean isFirstTimeLoad = false;


    ImageView imgToolbarLogo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_case_gallery);
        // Set before the spinner listener is attached, so the spinner's initial position-0
        // callback is ignored until data arrives.
        isFirstTimeLoad = true;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            strAlbumName = bundle.getString("albumName");
            strAlbumDate = bundle.getString("albumDate");
            strShowCaseID = bundle.getString("id");
            strCourseId = bundle.getString("courseId");
            strStatus = bundle.getString("status");
            strCourseName = bundle.getString("name");
        }

        context = ShowCaseGalleryActivity.this;
        sessionManager = new SessionManager(context);
        utils = new Utils();

        // Retrofit service used by callShowCaseListApi for the gallery request.
        mWebApis = Client.getClient(context).create(WebApis.class);

        strToken = sessionManager.getStringValue("user_token");
        recyShowCaseGallery = findViewById(R.id.recyShowCaseGallery);
        // Two columns per row.
        gridLayoutManager = new GridLayoutManager(ShowCaseGalleryActivity.this, 2);
        recyShowCaseGallery.setLayoutManager(gridLayoutManager);

        spinnerFilter = findViewById(R.id.spinner_media_filter);
        // Stays hidden until a response brings more than one item.
        spinnerFilter.setVisibility(View.GONE);
        frameLayout = findViewById(R.id.layout_filter);
        adapterFilter = new ArrayAdapter<>(context, R.layout.spinner_list_items, filterOptions);
        adapterFilter.setDropDownViewResource(R.layout.spinner_list_items);
        spinnerFilter.setAdapter(adapterFilter);
        textNoData = findViewById(R.id.text_no_data);
        textNoData.setVisibility(View.GONE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (null != toolbar) {
            setSupportActionBar(toolbar);
            // Title text is hidden in favour of the custom header view, which shows the album
            // name.
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            TextView txtHeader = findViewById(R.id.toolbarHome_Title);
            txtHeader.setText(strAlbumName);

            ImageView imgBackArrow = findViewById(R.id.imgView_Back_arrow);
            imgBackArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // Runs asynchronously; the progress bar stays up until onResponse or onFailure hides it.
        callShowCaseListApi(strShowCaseID);

        spinnerFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {

                    case 0:
                        // Positions 1 to 3 filter at once; before data arrives getSpinnerIndex
                        // ignores them because the list is still null.
                        if (!isFirstTimeLoad) {
                            getSpinnerIndex(0, galleryDataItemList);
                        }
                        break;
                    case 1:
                        getSpinnerIndex(1, galleryDataItemList);
                        break;
                    case 2:
                        getSpinnerIndex(2, galleryDataItemList);
                        break;
                    case 3:
                        getSpinnerIndex(3, galleryDataItemList);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // FLAG_SECURE stops screenshots and screen recording of the gallery and blanks its preview
        // in the recent-apps list.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        searchView = findViewById(R.id.searchViewHome);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Resets to every item whatever the spinner shows; returning false lets the
                // SearchView still clear and collapse itself.
                checkMedia(0, galleryDataItemList);
                return false;
            }
        });
    }

    /**
     * Skips filtering when the list is null or empty, so spinner changes before the response
     * arrives, or after an empty one, change nothing.
     */
    public void getSpinnerIndex(int index, List<GalleryDataItem> eventGalleryData) {
        if (eventGalleryData != null && !eventGalleryData.isEmpty()) {

            checkMedia(index, eventGalleryData);
        }
    }

    /**
     * Keeps only types "1" and "2", dropping audio. Only the four copied fields are set on each
     * new item. The copy is its own list, so the grid's search set is left as it is.
     */
    public List<GalleryDataItem> getVideoAndImagesData(List<GalleryDataItem> eventGalleryData) {
        List<GalleryDataItem> eventGalleryDataAllMedia = new ArrayList<>();
        for (int i = 0; i < eventGalleryData.size(); i++) {
            if (eventGalleryData.get(i).getMediaType().equals("1") || eventGalleryData.get(i).getMediaType().equals("2")) {

                GalleryDataItem model = new GalleryDataItem();

                model.setMedia(eventGalleryData.get(i).getMedia());
                model.setAlbumName(eventGalleryData.get(i).getAlbumName());
                model.setStudentShowcaseGalleryDescription(eventGalleryData.get(i).getStudentShowcaseGalleryDescription());
                model.setMediaType(eventGalleryData.get(i).getMediaType());
                eventGalleryDataAllMedia.add(model);

            }
        }
        return eventGalleryDataAllMedia;
    }

    /**
     * Replaces the adapter on every call rather than updating the old one, so scroll position
     * starts over; nested scrolling is turned off for the grid.
     */
    private void loadDataToView(List<GalleryDataItem> dataItems) {
        galleryListAdapter = new GalleryListAdapter(context, dataItems, this);
        recyShowCaseGallery.setAdapter(galleryListAdapter);
        recyShowCaseGallery.setNestedScrollingEnabled(false);
    }

    private void callShowCaseListApi(String showCaseId) {
        JsonObject postObj = new JsonObject();
        postObj.addProperty("id", showCaseId);

        utils.showProgressbar(ShowCaseGalleryActivity.this);
        // Body is the JSON text of postObj, e.g. {"id":"42"} for showCaseId "42".
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "" + postObj);
        mWebApis.getShowCaseListGallery(body).enqueue(new Callback<ShowCaseGalleryResponse>() {
            @Override
            public void onResponse(@NonNull Call<ShowCaseGalleryResponse> call, @NonNull Response<ShowCaseGalleryResponse> response) {
                utils.hideProgressbar();
                // A null body, such as on an HTTP error, only hides the progress bar and leaves
                // the screen as it was.
                if (response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        // Status 1 with an empty data list hides the grid and filter and shows the
                        // no-data text.
                        if (response.body().getData() != null) {

                            // Kept even when empty; isFirstTimeLoad is cleared here so later "All"
                            // selections rebuild the grid.
                            galleryDataItemList = response.body().getData();
                            isFirstTimeLoad = false;

                            if (galleryDataItemList != null && !galleryDataItemList.isEmpty()) {
                                recyShowCaseGallery.setVisibility(View.VISIBLE);
                                textNoData.setVisibility(View.GONE);
                                checkMedia(0, galleryDataItemList);

                                // With only one item there is nothing to filter, so the filter row
                                // is shown only for two or more.
                                if (galleryDataItemList.size() > 1) {
                                    frameLayout.setVisibility(View.VISIBLE);
                                    spinnerFilter.setVisibility(View.VISIBLE);
                                } else {
                                    frameLayout.setVisibility(View.GONE);
                                    spinnerFilter.setVisibility(View.GONE);
                                }
                            } else {
                                frameLayout.setVisibility(View.GONE);
                                recyShowCaseGallery.setVisibility(View.GONE);
                                textNoData.setVisibility(View.VISIBLE);
                            }


                        }
                    } else if (response.body().getStatus() == 2) {
                        // Status 2 shows a dialog that cannot be dismissed; its OK button finishes
                        // the screen and logs the user out through SessionManager.
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setMessage(response.body().getMessage())
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        finish();
                                        sessionManager.logoutUser();
                                    }
                                });
                        android.app.AlertDialog alert = builder.create();
                        alert.setCancelable(false);
                        alert.show();
                    } else {
                        // Any other status shows the server's message as a toast.
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ShowCaseGalleryResponse> call, @NonNull Throwable t) {
                utils.hideProgressbar();
                // Network or parsing failure: only a generic toast; the grid keeps whatever it
                // showed before.
                Toast.makeText(context, R.string.technical_issue, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Copies media, album name, description and type into new items, and no other fields. Example:
     * position 2 with types "1","2","2" keeps the two "2" items. Position 0 keeps all three,
     * through the else branch, unless a type equals "0", which the first branch keeps instead.
     */
    private void checkMedia(int position, List<GalleryDataItem> eventGalleryData) {
        if (eventGalleryData != null) {
            // A new list on each call, so a search result from earlier is replaced by the type
            // filter's result.
            eventGalleryDataAllMedia = new ArrayList<>();
            for (int i = 0; i < eventGalleryData.size(); i++) {
                if (eventGalleryData.get(i).getMediaType().equalsIgnoreCase(String.valueOf(position))) {

                    GalleryDataItem model = new GalleryDataItem();

                    model.setMedia(eventGalleryData.get(i).getMedia());
                    model.setAlbumName(eventGalleryData.get(i).getAlbumName());
                    model.setStudentShowcaseGalleryDescription(eventGalleryData.get(i).getStudentShowcaseGalleryDescription());
                    model.setMediaType(eventGalleryData.get(i).getMediaType());
                    eventGalleryDataAllMedia.add(model);

                } else if (position == 0) {
                    GalleryDataItem model = new GalleryDataItem();

                    model.setMedia(eventGalleryData.get(i).getMedia());
                    model.setAlbumName(eventGalleryData.get(i).getAlbumName());
                    model.setStudentShowcaseGalleryDescription(eventGalleryData.get(i).getStudentShowcaseGalleryDescription());
                    model.setMediaType(eventGalleryData.get(i).getMediaType());
                    eventGalleryDataAllMedia.add(model);
                }
            }

            if (eventGalleryDataAllMedia != null && !eventGalleryDataAllMedia.isEmpty()) {
                recyShowCaseGallery.setVisibility(View.VISIBLE);
                textNoData.setVisibility(View.GONE);
                loadDataToView(eventGalleryDataAllMedia);

            } else {
                recyShowCaseGallery.setVisibility(View.GONE);
                // For position 0 the list can be empty only when the source list is, and the
                // message text is left as it was.
                if (position == 1) {
                    textNoData.setText("Images not available.");

                } else if (position == 2) {
                    textNoData.setText("Videos not available.");

                } else if (position == 3) {
                    textNoData.setText("Audios not available.");

                }
                textNoData.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void ClickedToShowMediaPlayers(int pos, String strAudioURL, String strMediaType, String likeCount, List<GalleryDataItem> allVideoAudioSetModelList) {

        // Logged for every tap, whatever the media type, with the title taken from the tapped
        // item's description.
        Bundle params = new Bundle();
        params.putString("EventAction", "Image_Clicked");
        params.putString("CourseName", strCourseName);
        params.putString("AlbumName", strAlbumName);
        params.putString("MediaTitle", allVideoAudioSetModelList.get(pos).getStudentShowcaseGalleryDescription());
        MyApplication.mFirebaseAnalytics.logEvent("Gallary", params);

        // Type "3" (audio) is also played by VideoPlayActivityGallery, through the same
        // "videoPath" extra used for video.
        if (strMediaType.equals("3")) {
            if (strAudioURL != null) {
                if (Utils.isNetworkAvailable(context)) {
                    Intent intent = new Intent(context, VideoPlayActivityGallery.class);
                    intent.putExtra("videoPath", strAudioURL);
                    context.startActivity(intent);

                } else {
                    Toast.makeText(context, "Sorry network not available", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "Audio not found", Toast.LENGTH_SHORT).show();
            }
        } else if (strMediaType.equals("1")) {

            if (Utils.isNetworkAvailable(context)) {
                try {
                    if (allVideoAudioSetModelList != null && !allVideoAudioSetModelList.isEmpty()) {
                        Intent intent = new Intent(context, GalleryViewPagerCourses.class);
                        Bundle mBundle = new Bundle();
                        // The pager keeps only the photos, so its start index counts the photos
                        // before the tapped one.
                        int photoIndex = 0;
                        for (int i = 0; i < pos; i++) {
                            if (allVideoAudioSetModelList.get(i).getMediaType().equals("1")) photoIndex++;
                        }
                        mBundle.putInt("INDEX", photoIndex);
                        // The pager gets a new list built by getVideoAndImagesData from the
                        // adapter's list, not from the full server list.
                        mBundle.putSerializable("GALLERY_MODEL", (Serializable) getVideoAndImagesData(allVideoAudioSetModelList));
                        intent.putExtras(mBundle);

                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Data not available", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Any exception while building the pager intent is printed and the tap does
                    // nothing.
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(context, "Sorry network not available", Toast.LENGTH_SHORT).show();
            }

        } else if (strMediaType.equals("2")) {

            // Type "2" opens the player directly, with no network check and no null check on the
            // URL.
            Intent intent = new Intent(context, VideoPlayActivityGallery.class);
            intent.putExtra("videoPath", strAudioURL);
            context.startActivity(intent);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        try {

            // Matching is case-insensitive: "Dance" finds a description "Folk dance".
            String userInput = query.toLowerCase();
            List<GalleryDataItem> newList = new ArrayList<>();

            // Searches only the current type-filtered set, and the result is not written back to
            // it, so every submit starts again from that set.
            if (eventGalleryDataAllMedia != null && !eventGalleryDataAllMedia.isEmpty()) {
                for (int i = 0; i < eventGalleryDataAllMedia.size(); i++) {

                    if (eventGalleryDataAllMedia.get(i).getStudentShowcaseGalleryDescription().toLowerCase().contains(userInput)) {
                        newList.add(eventGalleryDataAllMedia.get(i));

                        textNoData.setVisibility(View.GONE);

                    }
                }


                // No matches hides the grid and shows the no-data text with whatever message it
                // last held.
                if (newList.size() == 0) {

                    recyShowCaseGallery.setVisibility(View.GONE);
                    textNoData.setVisibility(View.VISIBLE);
                } else {
                    textNoData.setVisibility(View.GONE);
                    recyShowCaseGallery.setVisibility(View.VISIBLE);
                    galleryListAdapter = new GalleryListAdapter(context, newList, this);
                    recyShowCaseGallery.setAdapter(galleryListAdapter);
                    recyShowCaseGallery.setNestedScrollingEnabled(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returning false lets the SearchView also run its default submit handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing alone does not filter; only a submitted query does.
        return false;
    }
}
