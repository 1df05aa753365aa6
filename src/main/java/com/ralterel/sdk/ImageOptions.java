package com.ralterel.sdk;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.RequestOptions;

/**
 * Size and stand-in images of an ImageRequest. Each method returns this options object.
 */
public class ImageOptions {

    RequestOptions options = new RequestOptions();

    public ImageOptions resize(int width, int height) {
        options = options.override(width, height);
        return this;
    }

    public ImageOptions resizeSquare(int size) {
        return resize(size, size);
    }

    public ImageOptions placeholder(Drawable drawable) {
        options = options.placeholder(drawable);
        return this;
    }

    public ImageOptions error(Drawable drawable) {
        options = options.error(drawable);
        return this;
    }
}
