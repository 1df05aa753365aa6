package com.tik4.app.charsoogh.utils;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;

/**
 * Asks the site for the pages of a list, path + page number, one at a time: page 1 on load, the
 * next one each time its list is scrolled to the end. An empty page ends paging.
 */
public abstract class PageLoader extends RecyclerView.OnScrollListener {

    private final Context context;
    private final String path;
    private int page = 1;
    /**
     * loading blocks a second request while one is out, and ended stops paging for good.
     */
    private boolean loading, ended;

    public PageLoader(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    protected abstract void onPage(int page, JSONArray items) throws Exception;

    public void load() {
        if (loading || ended) {
            return;
        }
        loading = true;
        General.request(context, path + page, new General.Answer() {
            @Override
            public void onAnswer(String text) throws Exception {
                JSONArray items = new JSONArray(text);
                // loading is cleared only when the answer parses as an array. A failed request
                // leaves it true, so this list asks for nothing more.
                loading = false;
                if (items.length() == 0) {
                    ended = true;
                } else {
                    // page advances only after a non-empty page. For example, after pages 1 and 2
                    // arrive, the next request is page 3.
                    onPage(page++, items);
                }
            }
        });
    }

    @Override
    public void onScrolled(RecyclerView list, int dx, int dy) {
        // This fires on every scroll at the bottom, and load ignores calls while a request is out.
        if (!list.canScrollVertically(1)) {
            load();
        }
    }
}
