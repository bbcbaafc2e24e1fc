package com.renvovik.pratibha.JwPlayer;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The application: sets up analytics once, before the first activity runs.
 */
public class MyApplication extends Application {

    public static FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }
}
