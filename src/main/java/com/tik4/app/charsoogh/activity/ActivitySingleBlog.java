/*
 * Shows one blog post. The title comes straight from the "title" extra at once. The body is
 * fetched from "blog?id=" plus the "postId" extra and rendered as HTML when the answer arrives.
 */
package com.tik4.app.charsoogh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.irestooran.app.android.R;
import com.tik4.app.charsoogh.utils.General;

import org.json.JSONObject;

/**
 * One blog post, started with its "title" and "postId".
 */
public class ActivitySingleBlog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_blog);
        ((TextView) findViewById(R.id.title_tv)).setText(getIntent().getStringExtra("title"));

        General.request(this, "blog?id=" + getIntent().getStringExtra("postId"), new General.Answer() {
            @Override
            public void onAnswer(String text) throws Exception {
                // Bad JSON or a missing "content" key throws, so General.request shows its
                // failed-request toast and only the title stays on screen.
                String content = new JSONObject(text).get("content").toString();
                ((TextView) findViewById(R.id.content_tv)).setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
            }
        });
    }
}
