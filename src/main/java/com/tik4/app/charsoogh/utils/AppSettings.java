package com.tik4.app.charsoogh.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, all in one SharedPreferences file. The site's home answer gives most of them
 * under its own keys (see set); the app keeps the stories data and the site's address beside them.
 */
public class AppSettings {

    private final SharedPreferences preferences;

    public AppSettings(Context context) {
        // Every instance opens the same "settings" file, so values are shared across instances.
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * This returns a new wrapper on each call, which is fine since all wrappers share one file.
     */
    public static AppSettings getInstance(Context context) {
        return new AppSettings(context);
    }

    /**
     * Stores a value under a settings key of the site's home answer, e.g. "list_style".
     */
    public void set(String key, String value) {
        // apply writes to disk in the background, but a get straight afterwards already sees the
        // new value.
        preferences.edit().putString(key, value).apply();
    }

    private String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public String getListStyle() {
        return get("list_style", "main");
    }

    public String getThemeColor() {
        // The colour is hex without '#', as in "FF5722".
        return get("theme_color", "2196F3");
    }

    public String getCurrency() {
        return get("currency", "");
    }

    public String getNoPriceText() {
        return get("no_price_text", "");
    }

    public String getFeaturedTitle() {
        return get("featured_title", "");
    }

    public String getDateFormat() {
        return get("date_format", "normal");
    }

    public String getHideDate() {
        return get("hide_date", "off");
    }

    public String getCityId() {
        return get("city_id", "");
    }

    public String getDefaultImage() {
        return get("default_image", "");
    }

    /**
     * The JSON array of the cat_ids whose price is hidden.
     */
    public String getHiddenPriceCats() {
        // The "[]" default parses as an empty array, so by default no category hides its price.
        return get("hidden_price_cats", "[]");
    }

    /**
     * The whole home answer, whose "stories" array fills the stories strip.
     */
    public String getStoriesData() {
        return get("stories_data", "");
    }

    public void setStoriesData(String storiesData) {
        set("stories_data", storiesData);
    }

    public String getSavedStories() {
        return get("saved_stories", "");
    }

    public void setSavedStories(String savedStories) {
        set("saved_stories", savedStories);
    }

    public String getViewedStories() {
        // The "{}" default is an empty JSON object keyed by story id.
        return get("viewed_stories", "{}");
    }

    public void setViewedStories(String viewedStories) {
        set("viewed_stories", viewedStories);
    }

    public String getSiteUrl() {
        // Request paths are appended directly, so the address must end with '/'.
        return get("site_url", "http://localhost:8080/");
    }

    public void setSiteUrl(String siteUrl) {
        set("site_url", siteUrl);
    }
}
