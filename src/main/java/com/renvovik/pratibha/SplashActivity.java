/*
 * Runs the launch screen: it logs a launch event and then, when the network is available, posts
 * the platform and app version to the splash endpoint; otherwise it shows a retry bar and applies
 * the JW Player license key saved earlier. A status-1 reply without a forced upgrade saves the new
 * license key, shows the splash message and opens HomeActivity after two seconds. A forced upgrade
 * shows a dialog that cannot be dismissed and links to the store. Status 2 shows the server
 * message and logs the user out, and status 0 only saves the key. The "jwplayer" session value
 * carries the key between launches, so the offline path reuses the last one received.
 */
package com.renvovik.pratibha;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.JwPlayer.MyApplication;
import com.renvovik.pratibha.activity.HomeActivity;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.response.SplashResponse;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.util.Utils;
import com.longtailvideo.jwplayer.license.LicenseUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {
    private WebApis healthParametersService;
    Context context;
    private static final String TAGG = "SplashActivity";
    private SessionManager session;
    TextView textViewSplash;
    private Utils utils;
    String fcmNotification="";
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Log the app launch event to Firebase Analytics
        Bundle bundle = new Bundle();
        bundle.putString("content_type", "1");
        MyApplication.mFirebaseAnalytics.logEvent("AppLaunch_Android", bundle);


        context = this;
        session = new SessionManager(context);
        textViewSplash = findViewById(R.id.textSplash);
        String splash = getResources().getString(R.string.splash_title);
        utils = new Utils();

        // The Retrofit service used for the splash request is built once here.
        healthParametersService = Client.getClient(context).create(WebApis.class);
        sessionManager=new SessionManager(context);

        if (Utils.isNetworkAvailable(this)) {
            callSplashMessage();
        }
        else {
            ShowRetryBar("");
            // Offline, the player license comes from the value saved by an earlier successful
            // splash response.
            LicenseUtil.setLicenseKey(SplashActivity.this, sessionManager.getStringValue("jwplayer"));

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    //----------call splash screen
    private void callSplashMessage() {
        // The progress dialog is skipped when the activity is already finishing, since it could
        // not be shown on a closing window.
        if (!((Activity) context).isFinishing()) {
            utils.showProgressbar(context);
        }


        //----version name...
        JSONObject object = new JSONObject();
        try {
            // The installed versionName is sent so the server can decide whether to force an
            // upgrade.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            object.put("plateform", "1");
            object.put("app_version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Concatenating with "" uses JSONObject's toString, sending the JSON text as the request
        // body.
        RequestBody jsonPayloadBody = RequestBody.create(MediaType.parse("application/json"), "" + object);
        // The call runs asynchronously; Retrofit on Android delivers these callbacks on the main
        // thread, so they can update views directly.
        healthParametersService.getSplashMessage(jsonPayloadBody).enqueue(new Callback<SplashResponse>() {
            @Override
            public void onResponse(Call<SplashResponse> call, Response<SplashResponse> response) {
                // The progress dialog is hidden first for every HTTP response, successful or not.
                utils.hideProgressbar();


                if (response.code() == 200) {
                    SplashResponse splashResponse = response.body();
                    if (splashResponse != null && splashResponse.getStatus() == 1) {
                        // Only the first data entry is read, so a status-1 reply must carry at
                        // least one entry.
                        if (splashResponse.getData().get(0).getIsForceUpgrde() == 0) {
                            // The key is saved before it is applied, so later offline launches can
                            // reuse it.
                            sessionManager.setStringValue("jwplayer",splashResponse.getData().get(0).getJwplayerAndroid());
                            LicenseUtil.setLicenseKey(SplashActivity.this, sessionManager.getStringValue("jwplayer"));
                            if (splashResponse.getData().get(0).getSplashMessage() != null) {
                                textViewSplash.setText("" + splashResponse.getData().get(0).getSplashMessage());

                            } else {
                                textViewSplash.setVisibility(View.GONE);

                            }

                            // Delay in milliseconds before moving to the home screen.
                            int SPLASH_TIME_OUT = 2000;
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    Intent i = new Intent(SplashActivity.this, HomeActivity.class);
                                    startActivity(i);
                                    // Finishing removes the splash from the back stack, so Back
                                    // from HomeActivity does not return here.
                                    finish();
                                }
                            }, SPLASH_TIME_OUT);
                        } else {
                            // The dialog is not cancelable and has only the Update button, so the
                            // user cannot move past the splash on this version.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(splashResponse.getData().get(0).getForceUpgrdeMessage())
                                    .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            final String packageName = getPackageName();
                                            try {
                                                // The market scheme opens the store app; when no app
                                                // handles it, the store's web page is opened
                                                // instead.
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                                            }
                                        }
                                    });
                            AlertDialog dialog = builder.create();
                            dialog.setCancelable(false);
                            dialog.show();
                        }

                    } else if (splashResponse != null && splashResponse.getStatus()==2) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(splashResponse.getMessage())
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Status 2 closes the splash and then clears the session
                                        // through logoutUser.
                                        finish();
                                        sessionManager.logoutUser();

                                    }

                                });
                        AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.show();
                    }else if (splashResponse != null && splashResponse.getStatus()==0) {
                        // Status 0 only stores and applies the license key; no navigation happens,
                        // so the splash stays open.
                        sessionManager.setStringValue("jwplayer",splashResponse.getData().get(0).getJwplayerAndroid());
                        LicenseUtil.setLicenseKey(SplashActivity.this, sessionManager.getStringValue("jwplayer"));
                    }



                } else {

                    // Any non-200 HTTP code is shown with its number, then the retry bar offers
                    // another attempt.
                    Toast.makeText(context, "Server down: " + response.code(), Toast.LENGTH_SHORT).show();


                    ShowRetryBar("We are unable to process your request at this time. Please try again after sometime");

                }
            }

            @Override
            public void onFailure(Call<SplashResponse> call, Throwable t) {
                // A network failure only shows a toast and hides the progress dialog; no retry bar
                // is shown on this path.
                Toast.makeText(context, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();

                utils.hideProgressbar();
            }
        });
    }


    //------retry bar-----------------------------------------------
    private void ShowRetryBar(String msgString) {
        String msg="";
        // An empty message falls back to the no-internet text, which is how the offline start
        // calls this.
        if (msgString.isEmpty()){
             msg=getString(R.string.no_internet_connection);
        }else {
            msg=msgString;
        }
        // LENGTH_INDEFINITE keeps the bar on screen until the Retry action is used.
        Snackbar snackbar = Snackbar
                .make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE)

                .setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry checks the network again and either repeats the splash request or
                        // shows a fresh retry bar.
                        if (Utils.isNetworkAvailable(context)) {
                            callSplashMessage();

                        } else {
                            ShowRetryBar(getString(R.string.no_internet_connection));
                        }

                    }
                });

        snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        snackbar.show();
    }

}
