/*
 * Checks ActivitySingleAdvertise for advert 7 against canned replies. setUp opens the screen with
 * postId 7 and waits for the title, so every test starts from a loaded advert. The tests then
 * cover the related list opening advert 8, the gallery slider passing the tapped page to
 * PinchZoom, and the report dialog sending the chosen reason to the site.
 */
package com.tik4.app.charsoogh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.irestooran.app.android.R;
import com.smarteist.autoimageslider.SliderView;
import com.tik4.app.charsoogh.TestSite;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivitySingleAdvertiseTest {

    TestSite site;
    ActivitySingleAdvertise screen;
    JSONArray gallery;

    /**
     * Trimming drops the line breaks that HTML paragraphs leave in rendered text, so "<p>Fresh
     * <b>today</b></p>" compares as "Fresh today".
     */
    String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString().trim();
    }

    @Before
    public void setUp() throws Exception {
        site = new TestSite();
        gallery = new JSONArray().put(site.address + "g0.png").put(site.address + "g1.png");
        // The title carries an HTML entity, so the wait for "Tea & cake" in setUp shows that the
        // title is decoded before display.
        site.answers.put("advert?id=7", new JSONObject().put("id", 7).put("title", "Tea &amp; cake").put("image", "main.png")
                .put("content", "<p>Fresh <b>today</b></p>").put("gallery", gallery)
                .put("related", new JSONArray("[{\"id\":8,\"title\":\"Coffee\",\"image\":\"\"}]")).toString());
        site.answers.put("report", "{\"message\":\"Thanks\"}");
        screen = Robolectric.buildActivity(ActivitySingleAdvertise.class, new Intent().putExtra("postId", "7")).setup().get();
        TestSite.await(() -> text(R.id.title_tv).equals("Tea & cake"));
    }

    @Test
    public void showsAdvertAndOpensRelatedAdvert() throws Exception {
        assertEquals("Fresh today", text(R.id.content_tv));
        RecyclerView related = screen.findViewById(R.id.list);
        TestSite.await(() -> related.getChildCount() == 1);
        assertEquals("Coffee", ((TextView) related.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());
        related.getChildAt(0).performClick();
        assertEquals("8", shadowOf(screen).getNextStartedActivity().getStringExtra("postId"));
    }

    @Test
    public void galleryTapOpensPinchZoomOnThatImage() throws Exception {
        SliderView slider = screen.findViewById(R.id.slider);
        slider.getChildAt(0).performClick();
        assertEquals("0", shadowOf(screen).getNextStartedActivity().getStringExtra("pos"));
        // Advancing the main looper four seconds moves the slider to its second page. The same
        // child slot now reports pos 1, and the intent carries the main image and the whole
        // gallery as JSON text.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        slider.getChildAt(0).performClick();
        Intent zoom = shadowOf(screen).getNextStartedActivity();
        assertEquals("1", zoom.getStringExtra("pos"));
        assertEquals("main.png", zoom.getStringExtra("image"));
        assertEquals(gallery.toString(), zoom.getStringExtra("gallery"));

        Robolectric.buildActivity(PinchZoom.class, zoom).setup();
        // PinchZoom opens at pos 1, so the site must receive a request for g1.png, the second
        // gallery image.
        TestSite.await(() -> site.received.contains("g1.png "));
    }

    @Test
    public void reasonTappedInDialogReachesSite() throws Exception {
        screen.findViewById(R.id.report_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView reasons = dialog.findViewById(R.id.list);
        TestSite.await(() -> reasons.getChildCount() > 0);
        reasons.getChildAt(0).performClick();
        // Tapping a reason closes the dialog at once; the site's reply arrives afterwards as a
        // toast.
        assertFalse(dialog.isShowing());
        TestSite.await(() -> "Thanks".equals(ShadowToast.getTextOfLatestToast()));
        // The last request holds the advert id and the first reason, form-encoded so that its
        // space becomes a plus sign.
        assertEquals("report id=7&reason=Wrong+category", site.received.get(site.received.size() - 1));
    }
}
