/*
 * Displays the activity_que_list__exam layout and adds no listeners, data loading or other
 * behaviour of its own.
 */
package com.renvovik.pratibha.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.renvovik.pratibha.R;

public class QueList_ExamActivity extends AppCompatActivity {

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_que_list__exam);
    }
}
