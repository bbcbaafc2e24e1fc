/*
 * Loads the signed-in user's event list from the web API and shows it through EventListAdapter. A
 * no-data text stands in when the list is empty or there is no network. onViewCreated builds the
 * API client and helpers, reads the session token, and loads if the tab is visible;
 * setUserVisibleHint loads again whenever the tab becomes visible after resuming. A tapped event
 * is logged to Firebase Analytics and opens EventGalleryActivity. The host can filter or reset the
 * list through searchText and searchTextCanceled.
 */
package com.renvovik.pratibha.gallery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.JwPlayer.MyApplication;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.gallery.ShowCaseListPOJO.EventList.EventListDataItem;
import com.renvovik.pratibha.gallery.ShowCaseListPOJO.EventList.EventListResponse;
import com.renvovik.pratibha.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventsFragment extends Fragment implements EventListAdapter.EvenListListener {

    private static final String TAG = "ExamsFragment";
    Utils utils;
    /**
     * context comes from onAttach and is the host. mContext is the inflated view's context, used
     * for the progress bar, network checks and toasts.
     */
    Context context, mContext;
    WebApis showcaseVerify;
    SessionManager sessionManager;
    EventListAdapter eventListAdapter;
    private TextView txtNoData;
    private RecyclerView recyEvent;
    private View view;
    String mobile = "", otp = "", strBuyType = "", strTOKEN = "", strExamID = "", strExamsFees = "";
    /**
     * Replaced by the response list on each successful load; the adapter is handed this same list.
     */
    List<EventListDataItem> eventListDataItemArrayList=new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound here, before onViewCreated uses recyEvent and txtNoData.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.event_fragment, container, false);
        mContext = rootView.getContext();
        initView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        utils = new Utils();
        // These helpers must exist before any load, because EventsListApiCalling uses utils and
        // showcaseVerify.
        showcaseVerify = Client.getClient(context).create(WebApis.class);
        sessionManager = new SessionManager(context);
        strTOKEN = sessionManager.getStringValue("user_token");
        // Loads only when the pager reports this tab as visible; otherwise loading waits for
        // setUserVisibleHint.
        boolean eventTabToShow = getUserVisibleHint();
        if (eventTabToShow) {
            if (Utils.isNetworkAvailable(mContext)) {
                EventsListApiCalling(strTOKEN);
            } else {
                recyEvent.setVisibility(View.GONE);
                txtNoData.setVisibility(View.VISIBLE);
                txtNoData.setText(R.string.no_internet_connection);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The isResumed check means onViewCreated has already run, so sessionManager, utils and
        // the API client exist. The token is read again in case it changed.
        if (isVisibleToUser && isResumed()) {
            strTOKEN = sessionManager.getStringValue("user_token");
            EventsListApiCalling(strTOKEN);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void EventsListApiCalling(String TOKEN) {

        // Progress is hidden in both callbacks, so every finished call clears it.
        utils.showProgressbar(mContext);
        Call<EventListResponse> eventListResponseCall;
        eventListResponseCall = showcaseVerify.getEventList(TOKEN);
        // Retrofit runs the request off the main thread and delivers both callbacks on it, so
        // views can be updated directly.
        eventListResponseCall.enqueue(new Callback<EventListResponse>() {
            @Override
            public void onResponse(Call<EventListResponse> call, Response<EventListResponse> response) {
                utils.hideProgressbar();
                if (response.body() != null) {

                    // Status 1 carries data, status 2 ends the session, and any other status shows
                    // the server's message as a toast.
                    if (response.body().getStatus() == 1) {
                        // An empty data list hides the list and shows the no-data text. A null
                        // body does nothing beyond hiding progress.
                        if (response.body().getData() != null) {
                            eventListDataItemArrayList = response.body().getData();
                            if (null == eventListDataItemArrayList || eventListDataItemArrayList.isEmpty()) {
                                recyEvent.setVisibility(View.GONE);
                                txtNoData.setVisibility(View.VISIBLE);
                            } else {
                                recyEvent.setVisibility(View.VISIBLE);
                                txtNoData.setVisibility(View.GONE);
                                // Each successful load builds a new adapter, so any earlier search
                                // filter is dropped.
                                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                                recyEvent.setLayoutManager(layoutManager);
                                eventListAdapter = new EventListAdapter(context, eventListDataItemArrayList, EventsFragment.this);
                                recyEvent.setAdapter(eventListAdapter);
                                // Turns off the list's own nested scrolling so that scrolling is
                                // driven by its container.
                                recyEvent.setNestedScrollingEnabled(false);
                            }
                        }
                    } else if (response.body().getStatus() == 2) {
                        // session no longer valid: close the screen and log out
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(response.body().getMessage())
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Finishes the host activity first, then clears the stored
                                        // session.
                                        getActivity().finish();
                                        sessionManager.logoutUser();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        // Not cancellable, so back presses and outside taps cannot dismiss it; the
                        // user must press OK.
                        alert.setCancelable(false);
                        alert.show();
                    } else {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<EventListResponse> call, Throwable t) {
                utils.hideProgressbar();
                Toast.makeText(mContext, R.string.technical_issue, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The analytics event is logged on every tap, even when there is no network and the gallery
     * does not open.
     */
    private void EventListApiClicksHandling(String strCourceName, String strCourceGalleriesURL, String strCourceId) {

        Bundle params = new Bundle();
        params.putString("EventAction", "Album_Clicked");
        params.putString("GallaryType", "Events");
        params.putString("AlbumName", strCourceName);
        MyApplication.mFirebaseAnalytics.logEvent("Gallary", params);

        if (Utils.isNetworkAvailable(mContext)) {
            // The three extras carry the name, event date and id exactly as the adapter passed
            // them.
            Intent intent = new Intent(context, EventGalleryActivity.class);
            intent.putExtra("name", strCourceName);
            intent.putExtra("eventDate", strCourceGalleriesURL);
            intent.putExtra("id", strCourceId);
            startActivity(intent);
        } else {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private void initView(View rootView) {
        recyEvent = rootView.findViewById(R.id.recyEvent);
        txtNoData = rootView.findViewById(R.id.no_data);

        // Starts hidden; the load result decides whether the list or this text is shown.
        txtNoData.setVisibility(View.GONE);
    }

    @Override
    public void ClickedToShowMediaPlayers(String strCourceName, String strCourceGalleriesURL, String strCourceId) {
        EventListApiClicksHandling(strCourceName, strCourceGalleriesURL, strCourceId);
    }

    public void searchText(String text) {
        // Does nothing until a successful, non-empty load has created the adapter.
        if (eventListAdapter != null) {
            eventListAdapter.getFilter().filter(text);
        }
    }

    public void searchTextCanceled() {
        if (eventListAdapter != null) {
            // Restores the full list directly instead of filtering with an empty query.
            eventListAdapter.showAllListItems();
        }
    }
}
