package com.ralterel.sdk;

/**
 * One page of the home slider: the image to show and the address that a tap opens.
 */
public class SliderImage {
    public String imageUrl;
    public String link;

    /**
     * Both values come from one entry of the home answer's "slider" array, as given.
     */
    public SliderImage(String imageUrl, String link) {
        this.imageUrl = imageUrl;
        this.link = link;
    }
}
