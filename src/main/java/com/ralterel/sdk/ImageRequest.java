package com.ralterel.sdk;

import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;

/**
 * One image load made by ImageLoader. Options given with apply hold for the load that into starts.
 */
public class ImageRequest<T> {

    private RequestBuilder<T> request;

    ImageRequest(RequestBuilder<T> request) {
        this.request = request;
    }

    public void apply(ImageOptions options) {
        request = request.apply(options.options);
    }

    public void into(ImageView imageView) {
        request.into(imageView);
    }
}
