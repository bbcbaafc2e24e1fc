/*
 * Shows the notifications layout and nothing else; no data is loaded or bound here.
 */
package com.renvovik.pratibha.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.renvovik.pratibha.R;

public class NotificationsListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications_list);
    }
}
