/*
 * Activity that only sets the event-gallery-with-audio layout as its content in onCreate and adds
 * no logic of its own.
 */
package com.renvovik.pratibha.fragment.util;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.renvovik.pratibha.R;

public class EventGalleryActivityWithAudio extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_gallery_with_audio);
    }
}
