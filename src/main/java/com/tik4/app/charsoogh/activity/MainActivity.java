/*
 * The home screen: a vertical list of adverts under a header of stories and slider. onCreate first
 * asks the site for "home" and copies every entry of its "settings" object into AppSettings. It
 * also stores the whole answer as stories data and adds the "slider" entries to sliderItems. Only
 * after that is the adapter attached and advert paging started, so rows are made after the
 * settings they read are saved. onResume redraws the stories strip once one has been registered
 * through setStoryAdapter, and the menu's one item opens the blog.
 */
package com.tik4.app.charsoogh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.irestooran.app.android.R;
import com.ralterel.sdk.AdvertAdapter;
import com.ralterel.sdk.SliderImage;
import com.ralterel.sdk.StoryAdapter;
import com.tik4.app.charsoogh.utils.AppSettings;
import com.tik4.app.charsoogh.utils.General;
import com.tik4.app.charsoogh.utils.PageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's start: the site's adverts under a header row of stories and slider. The site's home
 * answer comes first, since the rows read its settings; then the adverts, page by page.
 */
public class MainActivity extends Activity {

    AdvertAdapter advertAdapter;
    /**
     * The adapter receives this list in onCreate while it is still empty, and the home answer
     * fills it in place. The field itself is never reassigned.
     */
    List<SliderImage> sliderItems = new ArrayList<>();
    /**
     * Stays null until setStoryAdapter is called, and while it is null onResume skips the redraw.
     */
    StoryAdapter storyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        final RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        advertAdapter = new AdvertAdapter(this, new JSONArray(), sliderItems);

        final PageLoader adverts = new PageLoader(this, "adverts?page=") {
            @Override
            protected void onPage(int page, JSONArray items) throws Exception {
                // Page 1 replaces the adapter's adverts instead of appending to them.
                if (page == 1) {
                    advertAdapter.replaceAdverts(items);
                } else {
                    advertAdapter.appendAdverts(items);
                }
            }
        };
        General.request(this, "home", new General.Answer() {
            @Override
            public void onAnswer(String text) throws Exception {
                JSONObject home = new JSONObject(text);
                AppSettings appSettings = AppSettings.getInstance(MainActivity.this);
                JSONObject settings = home.getJSONObject("settings");
                // Every value is stored as text whatever its JSON type, so a number 5 becomes "5".
                // A key missing from this answer keeps whatever was stored for it before.
                for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    appSettings.set(key, settings.get(key).toString());
                }
                // The whole home answer is stored, not only its "stories" array.
                appSettings.setStoriesData(text);
                JSONArray slider = home.getJSONArray("slider");
                for (int i = 0; i < slider.length(); i++) {
                    JSONObject slide = slider.getJSONObject(i);
                    sliderItems.add(new SliderImage(slide.getString("image"), slide.getString("link")));
                }
                // the rows are made in the list style that home gives
                list.setAdapter(advertAdapter);
                // Paging starts only inside this answer, so if the home request fails no adverts
                // are ever asked for.
                list.addOnScrollListener(adverts);
                adverts.load();
            }
        });
    }

    public void setStoryAdapter(StoryAdapter storyAdapter) {
        this.storyAdapter = storyAdapter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (storyAdapter != null) {
            // Redraws every story row each time this screen comes back to the front.
            storyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.blog);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item opens the blog, since the menu holds only the one item.
        startActivity(new Intent(this, ActivityBlog.class));
        return true;
    }
}
