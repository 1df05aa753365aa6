/*
 * Shows one story: its title from the "title" extra and its picture from the "image" extra, with
 * no request to the site.
 */
package com.tik4.app.charsoogh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.irestooran.app.android.R;

/**
 * One story, started with its "image" and "title".
 */
public class ShowStory extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_story);
        ((TextView) findViewById(R.id.title_tv)).setText(getIntent().getStringExtra("title"));
        // Glide loads the picture off the main thread and fills the view once it is ready.
        Glide.with(this).load(getIntent().getStringExtra("image")).into((ImageView) findViewById(R.id.image_iv));
    }
}
