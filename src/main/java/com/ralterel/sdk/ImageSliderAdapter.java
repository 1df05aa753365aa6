/*
 * Serves pages to a SliderView in one of two modes, chosen by the constructor used. When yekiImage
 * is non-null, the pages come from a list of image URLs and a tap opens PinchZoom with the
 * gallery. Otherwise the pages come from SliderImage items, and a tap opens the item's link.
 * getCount and onBindViewHolder both branch on whether yekiImage is null.
 */
package com.ralterel.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.irestooran.app.android.R;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.tik4.app.charsoogh.activity.PinchZoom;
import com.tik4.app.charsoogh.utils.AppSettings;

import java.util.List;

import org.json.JSONArray;

public class ImageSliderAdapter extends SliderViewAdapter<ImageSliderAdapter.ImageSliderHolder>{

    private Context context;
    List<SliderImage> sliderItems;
    JSONArray gallery;
    List<String> images;
    /**
     * A non-null value selects the images-and-gallery mode; the first constructor leaves it null.
     */
    String yekiImage;

    class ImageSliderHolder extends SliderViewAdapter.ViewHolder {
        ImageView imageView;
        View rootView;

        public ImageSliderHolder(View itemView) {
            super(itemView);

            imageView=itemView.findViewById(R.id.imageView);
            rootView=itemView;
        }
    }

    /**
     * Slider mode: images, gallery and yekiImage stay null.
     */
    public ImageSliderAdapter(Context context, List<SliderImage> sliderItems){
        this.context=context;
        this.sliderItems=sliderItems;
    }

    /**
     * Gallery mode: yekiImage must be non-null for getCount and onBindViewHolder to use images;
     * sliderItems stays null.
     */
    public ImageSliderAdapter(Context context, List<String> images, JSONArray gallery, String yekiImage){
        this.context=context;
        this.images=images;
        this.gallery=gallery;
        this.yekiImage=yekiImage;
    }

    @Override
    public int getCount() {
        if (yekiImage!=null){
            return images.size();
        }else {
            return sliderItems.size();
        }
    }

    @Override
    public void onBindViewHolder(ImageSliderHolder viewHolder, final int position) {
        if (yekiImage!=null) {
            // With an empty yekiImage, every page shows the default image without a size override
            // or a click listener.
            if (yekiImage.equalsIgnoreCase("")){
                RequestBuilder<Drawable> loader = Glide.with(context).load(new AppSettings(context).getDefaultImage());
                loader.into(viewHolder.imageView);
            }else {

                // The image height is half the screen width plus 100 px, e.g. 1080 px wide gives
                // 640 px.
                float widthPx = context.getResources().getDisplayMetrics().widthPixels;
                final String image = images.get(position);

                RequestBuilder<Drawable> loader = Glide.with(context).load(image);
                // The image is decoded at full screen width and the same height as the view, e.g.
                // 1080x640 on a 1080 px wide screen.
                loader.apply(new RequestOptions().override((int) widthPx, (int) (widthPx / 2) + 100));
                loader.into(viewHolder.imageView);

                viewHolder.imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (widthPx / 2) + 100));

                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent pinchZoom = new Intent(context, PinchZoom.class);
                        pinchZoom.putExtra("image", yekiImage);
                        // The gallery goes as its JSON text and the position as a string, e.g. "2"
                        // for the third page.
                        pinchZoom.putExtra("gallery", gallery.toString());
                        pinchZoom.putExtra("pos", "" + position);
                        context.startActivity(pinchZoom);
                    }
                });

            }
        }else {DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        SliderImage sliderItem = sliderItems.get(position);

        float widthPx = displayMetrics.widthPixels;
        // The page height is half the screen width, e.g. 540 px on a 1080 px wide screen, matching
        // the slider height AdvertAdapter sets.
        viewHolder.imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (widthPx / 2)));

        RequestBuilder<Drawable> loader = Glide.with(context).load(sliderItem.imageUrl);
        loader.apply(new RequestOptions().override((int) widthPx, (int) (widthPx / 2)));
        loader.into(viewHolder.imageView);

        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sliderItem.link.length() > 7) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // links that are not web addresses are opened inside this app
                    if (!sliderItem.link.startsWith("http")) {
                        // Both "http" and "https" links start with "http", so they may go to any
                        // handler; every other scheme goes only to the app's own package.
                        intent.setPackage("com.irestooran.app.android");
                    }
                    intent.setData(Uri.parse(sliderItem.link));
                    context.startActivity(intent);
                }
            }
        });}
    }

    @Override
    public ImageSliderHolder onCreateViewHolder(ViewGroup parent) {
        // Inflating with a null root ignores the layout's own root params, so onBindViewHolder
        // sets the image's params itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
        return new ImageSliderHolder(inflate);
    }
}
