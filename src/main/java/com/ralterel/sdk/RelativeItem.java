package com.ralterel.sdk;

/**
 * A related advert shown under an advert.
 */
public class RelativeItem {
    /**
     * id, title and image are taken from one entry of the advert answer's "related" array. The
     * title arrives already decoded by TextFormatter.
     */
    public String id;
    public String title;
    public String image;

    public RelativeItem(String id, String title, String image) {
        this.id = id;
        this.title = title;
        this.image = image;
    }
}
