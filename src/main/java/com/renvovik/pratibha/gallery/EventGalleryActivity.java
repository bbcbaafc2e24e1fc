/*
 * Shows one event's gallery as a two-column grid. onCreate reads the album id and titles from the
 * launching intent's extras. ShowCaseListApiCalling posts the id and, on a status-1 reply, stores
 * the list in eventGalleryDataItems and hands it to checkMedia. checkMedia rebuilds
 * eventGalleryDataAllMedia for the chosen media type and passes it to loadDataToView, which sets a
 * fresh EventGalleryListAdapter; the spinner and the search view's close button also go through
 * checkMedia, while a submitted query filters eventGalleryDataAllMedia. Taps come back from the
 * adapter through ClickedToShowMediaPlayers, which logs an analytics event and starts the photo
 * pager or the video player.
 */
package com.renvovik.pratibha.gallery;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.renvovik.pratibha.gallery.ShowCaseListPOJO.EventGalleryList.EventGalleryDataItem;
import com.renvovik.pratibha.gallery.ShowCaseListPOJO.EventGalleryList.EventGalleryListResponse;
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

/**
 * Serves as the tap listener given to every adapter it creates and as the query listener of the
 * search view.
 */
public class EventGalleryActivity extends AppCompatActivity implements EventGalleryListAdapter.EventGalleyListener, SearchView.OnQueryTextListener {

    String TAG = "EventGalleryActivity";

    private Context context;
    private Utils utils;
    SessionManager sessionManager;

    RecyclerView recyShowCaseGallery;
    EventGalleryListAdapter eventGalleryListAdapter;
    GridLayoutManager gridLayoutManager;
    ImageView imgToolbarLogo;
    List<EventGalleryDataItem> eventGalleryDataItems;

    /**
     * strShowCaseID is the id posted to the API, strCourseName the toolbar title and strAlbumName
     * the analytics album name; both names come from the same "name" extra, and without extras
     * every field keeps its empty-string default.
     */
    String strAlbumName = "", strAlbumDate = "", strShowCaseID = "", strCourseId = "", strStatus = "", strCourseName = "";
    private TextView textNoData;
    private LinearLayout filter_frame;

    private boolean isDataAvailable = false;
    private Spinner spinnerFilter;
    private String[] filterOptions = {"All", "Photos", "Videos"};
    private ArrayAdapter<String> adapterFilter;

    SearchView searchView;
    private WebApis mWebApis;

    /**
     * Holds the list currently on screen after type filtering; search filters this list rather
     * than the full response, so a query made while "Photos" is selected can only match photos.
     */
    List<EventGalleryDataItem> eventGalleryDataAllMedia = null;

    AlertDialog imageViewDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_case_gallery);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            strAlbumName = extras.getString("name");
            strAlbumDate = extras.getString("eventDate");
            strShowCaseID = extras.getString("id");
            strCourseId = extras.getString("courseId");
            strStatus = extras.getString("status");
            strCourseName = extras.getString("name");
        }

        context = this;
        sessionManager = new SessionManager(context);
        utils = new Utils();
        mWebApis = Client.getClient(context).create(WebApis.class);

        // Starting with an empty list means a search submitted before the response arrives finds
        // nothing to filter instead of a null list.
        eventGalleryDataAllMedia = new ArrayList<>();
        filter_frame = findViewById(R.id.layout_filter);
        // The filter row stays hidden until a response holds more than one item.
        filter_frame.setVisibility(View.GONE);

        recyShowCaseGallery = findViewById(R.id.recyShowCaseGallery);
        gridLayoutManager = new GridLayoutManager(this, 2);
        recyShowCaseGallery.setLayoutManager(gridLayoutManager);

        spinnerFilter = findViewById(R.id.spinner_media_filter);
        spinnerFilter.setVisibility(View.GONE);

        // The same item layout is used for both the closed spinner and its drop-down rows.
        adapterFilter = new ArrayAdapter<>(context, R.layout.spinner_list_items, filterOptions);
        adapterFilter.setDropDownViewResource(R.layout.spinner_list_items);
        spinnerFilter.setAdapter(adapterFilter);

        textNoData = findViewById(R.id.text_no_data);
        textNoData.setVisibility(View.GONE);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            TextView txtTitle = findViewById(R.id.toolbarHome_Title);
            txtTitle.setText(strCourseName);

            ImageView imgBack = findViewById(R.id.imgView_Back_arrow);
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        }

        // The request runs asynchronously, so the listeners set below can fire before it answers;
        // checkMedia then gets a null list and returns without changing anything.
        ShowCaseListApiCalling(strShowCaseID);

        spinnerFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of filterOptions: 0 ("All") maps to type 3, which
                // checkMedia treats as every item, 1 to photos and 2 to videos.
                switch (position) {
                    case 0:
                        checkMedia(3, eventGalleryDataItems);
                        break;
                    case 1:
                        checkMedia(1, eventGalleryDataItems);
                        break;
                    case 2:
                        checkMedia(2, eventGalleryDataItems);
                        break;
                    default:
                        checkMedia(3, eventGalleryDataItems);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // FLAG_SECURE keeps the window's contents out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        searchView = findViewById(R.id.searchViewHome);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search restores the full grid of all types, whatever the spinner
                // currently shows.
                checkMedia(3, eventGalleryDataItems);
                return false;
            }
        });
    }

    /**
     * Posts {"id": id} as a JSON body through WebApis.getEventListGallery; the progress bar shown
     * here is hidden on both the response and the failure path.
     */
    private void ShowCaseListApiCalling(String id) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", id);

        utils.showProgressbar(this);
        // Concatenating with "" turns the JsonObject into its JSON text for the request body.
        final RequestBody bodyParams = RequestBody.create(MediaType.parse("application/json"), "" + jsonObject);
        Call<EventGalleryListResponse> result = mWebApis.getEventListGallery(bodyParams);

        result.enqueue(new Callback<EventGalleryListResponse>() {
            @Override
            public void onResponse(Call<EventGalleryListResponse> call, Response<EventGalleryListResponse> response) {
                utils.hideProgressbar();
                // A null body, as Retrofit gives for a non-2xx reply, only hides the progress bar
                // and leaves the screen unchanged.
                if (response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        // Status 1 with an empty list hides the grid and filter and shows the no-data text.
                        if (response.body().getData() != null) {
                            isDataAvailable = true;
                            eventGalleryDataItems = response.body().getData();

                            if (eventGalleryDataItems != null && !eventGalleryDataItems.isEmpty()) {
                                recyShowCaseGallery.setVisibility(View.VISIBLE);
                                textNoData.setVisibility(View.GONE);
                                // The first display always shows every media type.
                                checkMedia(3, eventGalleryDataItems);
                                // The filter is shown only when there is more than one item
                                if (eventGalleryDataItems.size() > 1) {
                                    spinnerFilter.setVisibility(View.VISIBLE);
                                    filter_frame.setVisibility(View.VISIBLE);
                                } else {
                                    spinnerFilter.setVisibility(View.GONE);
                                    filter_frame.setVisibility(View.GONE);
                                }
                            } else {
                                recyShowCaseGallery.setVisibility(View.GONE);
                                filter_frame.setVisibility(View.GONE);
                                textNoData.setVisibility(View.VISIBLE);
                            }
                        }

                    } else if (response.body().getStatus() == 2) {
                        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(context);
                        dialog.setMessage(response.body().getMessage())
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        finish();
                                        sessionManager.logoutUser();
                                    }
                                });
                        android.app.AlertDialog dialogStatus = dialog.create();
                        dialogStatus.setCancelable(false);
                        dialogStatus.show();
                    } else {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<EventGalleryListResponse> call, Throwable t) {
                utils.hideProgressbar();
                Toast.makeText(context, R.string.technical_issue, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Copies each matching item into a fresh eventGalleryDataAllMedia, keeping only media, event
     * name, description and media type. For mType 3, the else branch adds every item that failed
     * the type test, so all items are kept. For example, with types ["1","2","1"], mType 1 yields
     * two items, mType 2 yields one and mType 3 yields all three.
     */
    private void checkMedia(int mType, List<EventGalleryDataItem> eventGalleryDataItems) {

        // A null or empty source leaves the grid, the text and eventGalleryDataAllMedia exactly as
        // they were.
        if (eventGalleryDataItems == null || eventGalleryDataItems.isEmpty()) {
            return;
        }

        // A new list is built on each call, so the list held by the previous adapter is never
        // modified.
        eventGalleryDataAllMedia = new ArrayList<>();
        for (int i = 0; i < eventGalleryDataItems.size(); i++) {
            if (eventGalleryDataItems.get(i).getMediaType().equalsIgnoreCase(String.valueOf(mType))) {
                EventGalleryDataItem items = new EventGalleryDataItem();
                items.setMedia(eventGalleryDataItems.get(i).getMedia());
                items.setEventName(eventGalleryDataItems.get(i).getEventName());
                items.setEventGalleryDescription(eventGalleryDataItems.get(i).getEventGalleryDescription());
                items.setMediaType(eventGalleryDataItems.get(i).getMediaType());
                eventGalleryDataAllMedia.add(items);
            } else if (mType == 3) {
                EventGalleryDataItem items = new EventGalleryDataItem();
                items.setMedia(eventGalleryDataItems.get(i).getMedia());
                items.setEventName(eventGalleryDataItems.get(i).getEventName());
                items.setEventGalleryDescription(eventGalleryDataItems.get(i).getEventGalleryDescription());
                items.setMediaType(eventGalleryDataItems.get(i).getMediaType());
                eventGalleryDataAllMedia.add(items);
            }
        }

        if (eventGalleryDataAllMedia != null && !eventGalleryDataAllMedia.isEmpty()) {
            recyShowCaseGallery.setVisibility(View.VISIBLE);
            textNoData.setVisibility(View.GONE);
            loadDataToView(eventGalleryDataAllMedia);
        } else {
            recyShowCaseGallery.setVisibility(View.GONE);

            // Only types 1 and 2 can reach this branch with a message to set, because type 3
            // copies every item of a non-empty list.
            if (mType == 1) {
                // Type is image
                textNoData.setText("Images not available.");
            } else if (mType == 2) {
                // Type is video
                textNoData.setText("Videos not available.");
            }

            textNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new adapter over the given list instead of updating the old one, so each filter or
     * search replaces the grid's contents in full.
     */
    private void loadDataToView(List<EventGalleryDataItem> eventGalleryDataItems) {
        eventGalleryListAdapter = new EventGalleryListAdapter(context, eventGalleryDataItems, EventGalleryActivity.this);
        recyShowCaseGallery.setAdapter(eventGalleryListAdapter);
        recyShowCaseGallery.setNestedScrollingEnabled(false);
    }

    @Override
    public void ClickedToShowMediaPlayers(int pos, String strUrl, String type, String title, String s, List<EventGalleryDataItem> eventGalleryDataItems) {
        // The analytics event is logged before the network check, so taps are recorded even when
        // offline.
        Bundle params = new Bundle();
        params.putString("EventAction", "Image_Clicked");
        params.putString("CourseName", "");
        params.putString("AlbumName", strAlbumName);
        // pos indexes the list the adapter was built over, which may be filtered by type or
        // search, not the full response.
        params.putString("MediaTitle", eventGalleryDataItems.get(pos).getEventGalleryDescription());
        MyApplication.mFirebaseAnalytics.logEvent("Gallary", params);

        if (Utils.isNetworkAvailable(context)) {
            // Type "1" opens the pager at the tapped photo (the pager keeps only the photos, so the
            // index counts the photos before it); type "2" opens only the tapped video URL; any
            // other type does nothing.
            if (type.equals("1")) {
                Intent intentImage = new Intent(context, GalleryViewPager.class);
                Bundle b = new Bundle();
                // For example, with types ["2","1","2","1"] and pos 3, one photo comes before the
                // tapped item, so INDEX is 1.
                int photoIndex = 0;
                for (int i = 0; i < pos; i++) {
                    if (eventGalleryDataItems.get(i).getMediaType().equals("1")) photoIndex++;
                }
                b.putInt("INDEX", photoIndex);
                // The whole list, videos included, is passed; the cast holds because every list
                // given to an adapter here is an ArrayList.
                b.putSerializable("GALLERY_MODEL", (Serializable) eventGalleryDataItems);
                intentImage.putExtras(b);
                context.startActivity(intentImage);
            } else if (type.equals("2")) {
                Intent intent = new Intent(context, VideoPlayActivityGallery.class);
                // The video player receives only the tapped item's media URL.
                intent.putExtra("videoPath", strUrl);
                context.startActivity(intent);
            }
        } else {
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // Matches the lower-cased query as a substring of each item's lower-cased description; for
        // example, "Day" matches "Annual day". Any exception, such as one from a null description,
        // is printed and the grid is left as it was.
        try {
            String userInput = query.toLowerCase();
            List<EventGalleryDataItem> newList = new ArrayList<>();
            // If the current list is empty, nothing on screen changes.
            if (eventGalleryDataAllMedia != null && !eventGalleryDataAllMedia.isEmpty()) {
                for (int p = 0; p < eventGalleryDataAllMedia.size(); p++) {
                    if (eventGalleryDataAllMedia.get(p).getEventGalleryDescription().toLowerCase().contains(userInput)) {
                        newList.add(eventGalleryDataAllMedia.get(p));
                        textNoData.setVisibility(View.GONE);
                    }
                }

                // With no matches the grid is hidden, and textNoData keeps whatever text it last
                // held.
                if (newList.size() == 0) {
                    recyShowCaseGallery.setVisibility(View.GONE);
                    textNoData.setVisibility(View.VISIBLE);
                } else {
                    textNoData.setVisibility(View.GONE);
                    recyShowCaseGallery.setVisibility(View.VISIBLE);
                    eventGalleryListAdapter = new EventGalleryListAdapter(context, newList, EventGalleryActivity.this);
                    recyShowCaseGallery.setAdapter(eventGalleryListAdapter);
                    recyShowCaseGallery.setNestedScrollingEnabled(false);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false leaves the SearchView's default submit handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing alone never filters; the grid changes only on submit or close.
        return false;
    }

}
