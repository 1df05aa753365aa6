package com.ralterel.sdk;

/**
 * One story of the stories strip. viewed is true once the user opened it.
 */
public class StoryItem {
    public String image;
    public String title;
    public boolean viewed;
    /**
     * The id is kept as text, and the viewed_stories setting is keyed by it.
     */
    public String id;

    public StoryItem(String image, String title, boolean viewed, String id) {
        this.image = image;
        this.title = title;
        this.viewed = viewed;
        this.id = id;
    }
}
