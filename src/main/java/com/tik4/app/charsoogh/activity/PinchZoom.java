/*
 * Shows one image full screen and lets a pinch scale it. The image is the gallery entry at
 * position "pos" when the "gallery" extra parses to a non-empty JSON array, and otherwise the
 * "image" extra. Every touch on the image goes to a ScaleGestureDetector. Its listener multiplies
 * a running scale by each step's factor and applies the result to both axes.
 */
package com.tik4.app.charsoogh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.json.JSONArray;

/**
 * One gallery image, full screen, that a pinch scales. Started with the advert's "image", its
 * "gallery" as JSON text and the gallery position "pos" as text; an empty gallery shows "image".
 */
public class PinchZoom extends Activity {

    /**
     * Running zoom factor. It starts unscaled, and onScale keeps it between 1 and 5.
     */
    float scale = 1f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ImageView imageView = new ImageView(this);
        setContentView(imageView);

        String image = getIntent().getStringExtra("image");
        // Bad JSON, a non-numeric pos or a pos outside the gallery each throw. The catch below
        // swallows that and leaves image as the "image" extra.
        try {
            JSONArray gallery = new JSONArray(getIntent().getStringExtra("gallery"));
            if (gallery.length() > 0) {
                image = gallery.get(Integer.parseInt(getIntent().getStringExtra("pos"))).toString();
            }
        } catch (Exception e) {
        }
        Glide.with(this).load(image).into(imageView);

        final ScaleGestureDetector pinch = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // For example, a scale of 4 with a factor of 1.5 gives 6, which is capped to 5. A
                // scale of 1 with a factor of 0.8 gives 0.8, which is raised to 1, so the image
                // never shrinks below its normal size.
                scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 5f));
                imageView.setScaleX(scale);
                imageView.setScaleY(scale);
                return true;
            }
        });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return pinch.onTouchEvent(event);
            }
        });
    }
}
