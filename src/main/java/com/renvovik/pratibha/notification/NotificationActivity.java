/*
 * Shows the user's notifications in a paged list and tells the server when one is read. onCreate
 * attaches NotificationAdapter over mList, which both of them share, and a second later fetches
 * the first page. Reaching the bottom of the list fetches the next page, offset by how many items
 * are already held. Each response appends to mList and refreshes the adapter, or shows a toast, an
 * empty-state text or a non-cancelable dialog whose OK logs the user out. Tapping a card calls
 * readMessage, which sends the notification id and, on success, swaps in a read copy of the item
 * and rebuilds the adapter.
 */
package com.renvovik.pratibha.notification;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.util.Utils;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements GetReadStatus so the adapter can hand card taps back to this activity.
 */
public class NotificationActivity extends AppCompatActivity implements NotificationAdapter.GetReadStatus{
    private RecyclerView recyclerView;
    NotificationAdapter notificationAdapter;
    private ProgressBar progressBar;
    private Parcelable recyclerViewState;
    /**
     * Stops scroll-triggered paging from sending a second request while one is in flight. After a
     * status 1 page with no notifications it stays true, and later bottom scrolls request nothing;
     * any other response or a network failure resets it.
     */
    private boolean isDataLoading = false;
    private WebApis mApiInterface;
    private Context context;
    private TextView textNoNotification;
    private SessionManager sessionManager;
    /**
     * The adapter holds this same list, not a copy, and its size is the start offset of the next
     * page request, so items are only appended or replaced in place to keep paging aligned.
     */
    private ArrayList<NotificationResponse.Notification> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        // Kept so toasts and dialogs raised from network callbacks have a context.
        context = this;
        // Retrofit service built from the shared client; both the paging and read-status requests
        // go through it.
        mApiInterface = Client.getClient(this).create(WebApis.class);
        sessionManager = new SessionManager(this);

        recyclerView = findViewById(R.id.rv_notification);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        progressBar = findViewById(R.id.progress);
        textNoNotification  =findViewById(R.id.textNoNotification);
        textNoNotification.setVisibility(View.GONE);

        // Screen-size bucket from resources: 10 gives 24sp text, 7 gives 18sp, and any other value
        // keeps the layout's size.
        if (getResources().getInteger(R.integer.size) == 10) {
            textNoNotification.setTextSize(24f);
        } else if (getResources().getInteger(R.integer.size) == 7) {
            textNoNotification.setTextSize(18f);
        }

        // The title and back arrow are set up only when the layout has a toolbar.
        Toolbar mToolbar = findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            TextView tvTitle = findViewById(R.id.toolbarHome_Title);
            tvTitle.setText("Notifications");

            ImageView mImgBack = findViewById(R.id.imgView_Back_arrow);
            mImgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // The adapter is attached before the delayed load so the first response has something to
        // refresh.
        Initialize();
        LoadNotificationList();
        // FLAG_SECURE keeps this window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Builds a fresh adapter over mList and attaches it together with the paging scroll listener.
     * It is also called after a read-status update so every row rebinds with its current read
     * flag.
     */
    private void Initialize() {
        recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
        recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
        notificationAdapter = new NotificationAdapter(NotificationActivity.this, mList, this);
        recyclerView.setAdapter(notificationAdapter);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        setRecyclerScroll();
    }

    /**
     * Waits one second, then shows any items already in mList. Otherwise it fetches the first page
     * (start 0) when online, or shows a no-connection toast and fetches nothing.
     */
    private void LoadNotificationList() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mList != null && mList.size() != 0) {
                    setAdapterData();
                } else {
                    boolean isConnected = Utils.isNetworkAvailable(NotificationActivity.this);
                    if (isConnected) {
                        callGetNotificationList();
                    } else {
                        Toast.makeText(NotificationActivity.this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, 1000);
    }

    /**
     * notifyDataSetChanged rebinds every row; the null check covers calls made before Initialize
     * has run.
     */
    private void setAdapterData() {
        if (notificationAdapter != null)
            notificationAdapter.notifyDataSetChanged();
    }

    private void setRecyclerScroll() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the list can move no further down, that is,
                // the user is at the bottom. When offline, nothing is sent and no message is
                // shown.
                if (!recyclerView.canScrollVertically(1)) {
                    if (isDataLoading) {
                        return;
                    } else {
                        boolean isConnected = Utils.isNetworkAvailable(NotificationActivity.this);
                        if (isConnected) {
                            // Set before the request so further bottom events are ignored until a
                            // response handler clears it.
                            isDataLoading = true;
                            callGetNotificationList();
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests the next page of up to 10 notifications, starting at the current list size. For
     * example, with 20 items held the body is {"start":20,"length":10}. The token is read from the
     * session on each call.
     */
    private void callGetNotificationList() {
        progressBar.setVisibility(View.VISIBLE);
        String mToken = sessionManager.getStringValue("user_token");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("start", mList.size());
        jsonObject.addProperty("length", 10);

        // JsonObject's string form is the JSON text sent as the body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), "" + jsonObject);

        Call<NotificationResponse> mCall = mApiInterface.getNotifications(mToken, requestBody);
        mCall.enqueue(new Callback<NotificationResponse>() {
            @Override
            public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                // The spinner is hidden before any branch, so every response clears it.
                progressBar.setVisibility(View.GONE);
                // Only code 200 is handled. Any other code shows the response message and clears
                // isDataLoading.
                if (response.code() == 200) {
                    if (response.body() != null) {
                        if (response.body().getStatus() == 1) {
                            // Only the first element of data is read; an empty data list or a
                            // null notification list there does nothing.
                            if (!response.body().getData().isEmpty() && response.body().getData().get(0).getNotification() != null) {
                                ArrayList<NotificationResponse.Notification> notificationList = (ArrayList<NotificationResponse.Notification>) response.body().getData().get(0).getNotification();
                                if (notificationList != null && !notificationList.isEmpty()) {
                                    // Appending keeps the next request's start equal to the number
                                    // of items received so far.
                                    mList.addAll(notificationList);
                                    setAdapterData();
                                    isDataLoading = false;
                                } else if (mList != null && !mList.isEmpty()) {
                                    textNoNotification.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    Toast.makeText(NotificationActivity.this, "No More Notifications", Toast.LENGTH_SHORT).show();
                                } else {
                                    textNoNotification.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                            }
                        } else if (response.body().getStatus() == 2) {
                            isDataLoading = false;
                            AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(NotificationActivity.this);
                            mAlertDialog.setMessage(response.body().getMessage())
                                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            sessionManager.logoutUser();
                                        }
                                    });
                            AlertDialog alertDialog = mAlertDialog.create();
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                        } else {
                            // Any other status is treated as no more data: a toast if items exist,
                            // otherwise the empty-state text.
                            isDataLoading = false;
                            if (mList != null && !mList.isEmpty()) {
                                textNoNotification.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                Toast.makeText(NotificationActivity.this, "No More Notifications", Toast.LENGTH_SHORT).show();
                            } else {
                                textNoNotification.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // A 200 response whose body did not parse shows the HTTP status message.
                        isDataLoading = false;
                        Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    isDataLoading = false;
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<NotificationResponse> call, @NonNull Throwable t) {
                progressBar.setVisibility(View.GONE);
                isDataLoading = false;
                Toast.makeText(NotificationActivity.this, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the notification id to the read-status endpoint. On status 1 it finds the item with
     * that id, stores a copy with isRead "1" (id, title, message and date kept), and calls
     * Initialize so the rows rebind in the read colour. Status 2 raises the same logout dialog as
     * paging; any other status toasts the server message.
     */
    public void callCheckMessageReadApi(final String notificationId, final int position) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("notification_id", notificationId);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), "" + jsonObject);
        Call<NotificationReadStatus> mCall = mApiInterface.updateReadStatus(sessionManager.getStringValue("user_token"), requestBody);
        mCall.enqueue(new Callback<NotificationReadStatus>() {
            @Override
            public void onResponse(@NonNull Call<NotificationReadStatus> call, @NonNull Response<NotificationReadStatus> response) {
                if (response.code() == 200) {
                    if (response.body() != null) {
                        if (response.body().getStatus() == 1) {
                            for (int i = 0; i < mList.size(); i++) {
                                NotificationResponse.Notification model = mList.get(i);
                                if (model.getId().equals(notificationId)) {
                                    // A new object is built instead of changing the old one; any
                                    // field not copied here is left at its default.
                                    NotificationResponse.Notification newModel = new NotificationResponse.Notification();
                                    newModel.setId(notificationId);
                                    newModel.setTitle(model.getTitle());
                                    newModel.setNotificationMessage(model.getNotificationMessage());
                                    newModel.setIsRead("1");
                                    newModel.setDate(model.getDate());
                                    mList.set(position, newModel);
                                    // Stops at the first item whose id matches.
                                    break;
                                }
                            }
                            Initialize();
                        } else if (response.body().getStatus() == 2) {
                            AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(context);
                            mAlertDialog.setMessage(response.body().getMessage())
                                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            sessionManager.logoutUser();
                                        }
                                    });
                            AlertDialog alertDialog = mAlertDialog.create();
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                        } else {
                            Toast.makeText(NotificationActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            // A failed request leaves the item and the screen unchanged and shows no message.
            @Override
            public void onFailure(@NonNull Call<NotificationReadStatus> call, @NonNull Throwable t) {

            }
        });
    }

    @Override
    public void readMessage(int position, String notificationId, String isRead) {
        boolean isConnected = Utils.isNetworkAvailable(this);
        if (isConnected) {
            callCheckMessageReadApi(notificationId, position);
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }
}
