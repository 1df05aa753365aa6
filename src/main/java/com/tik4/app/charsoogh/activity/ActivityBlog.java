/*
 * Shows the site's blog posts in a list that grows one page at a time. A PageLoader asks for
 * "blogs?page=N" and appends each non-empty page to the BlogAdapter. The same loader is the list's
 * scroll listener, so it asks for the next page whenever the list can't scroll further down.
 */
package com.tik4.app.charsoogh.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.irestooran.app.android.R;
import com.ralterel.sdk.BlogAdapter;
import com.tik4.app.charsoogh.utils.PageLoader;

import org.json.JSONArray;

/**
 * The site's blog posts, page by page.
 */
public class ActivityBlog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no posts; every post arrives later through onPage.
        final BlogAdapter blogAdapter = new BlogAdapter(this, new JSONArray());
        list.setAdapter(blogAdapter);

        PageLoader blogs = new PageLoader(this, "blogs?page=") {
            @Override
            protected void onPage(int page, JSONArray items) throws Exception {
                blogAdapter.appendBlogs(items);
            }
        };
        // This listener is what brings page 2 onward, because load itself asks only for the
        // current page, here page 1.
        list.addOnScrollListener(blogs);
        blogs.load();
    }
}
