/*
 * Checks MainActivity's home list against canned replies: a home payload with two stories, one
 * slider entry and the small list style, and advert pages of ten, one and zero items. The list
 * keeps a header at position 0, holding the story strip and the slider, and grows by a page when
 * scrolled to its end. One test checks the header, the row texts, opening an advert and paging.
 * The other opens a story and checks that resuming redraws a viewed story's ring.
 */
package com.tik4.app.charsoogh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.irestooran.app.android.R;
import com.tik4.app.charsoogh.TestSite;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    TestSite site;

    /**
     * Adverts with ids first to first+count-1, each priced 1500 and dated "2 days ago".
     */
    static JSONArray adverts(int first, int count) throws Exception {
        JSONArray adverts = new JSONArray();
        for (int id = first; id < first + count; id++) {
            adverts.put(new JSONObject().put("id", id).put("title", "Advert " + id).put("human_diff", "2 days ago").put("price", "1500"));
        }
        return adverts;
    }

    @Before
    public void setUp() throws Exception {
        site = new TestSite();
        site.answers.put("home", "{\"settings\":{\"list_style\":\"small\",\"currency\":\"T\",\"date_format\":\"human\"},"
                + "\"stories\":[{\"id\":1,\"title\":\"First\",\"image\":\"\"},{\"id\":2,\"title\":\"Second\",\"image\":\"\"}],"
                + "\"slider\":[{\"image\":\"\",\"link\":\"http://example.com/offer\"}]}");
        site.answers.put("adverts?page=1", adverts(1, 10).toString());
        site.answers.put("adverts?page=2", adverts(11, 1).toString());
        site.answers.put("adverts?page=3", "[]");
    }

    static RecyclerView rows(ActivityController<MainActivity> controller) throws Exception {
        RecyclerView list = controller.get().findViewById(R.id.list);
        // Eleven items means the header plus the ten adverts of page 1.
        TestSite.await(() -> list.getChildCount() > 1 && list.getAdapter().getItemCount() == 11);
        return list;
    }

    @Test
    public void showsHeaderAndAdvertPagesAndOpensAdvert() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = rows(controller);

        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(2, ((RecyclerView) header.findViewById(R.id.story_recycler)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, header.findViewById(R.id.slider).getVisibility());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // The row built for these settings has no district field, so the lookup returns null
        // rather than a hidden view.
        assertNull(row.findViewById(R.id.district_name_tv));
        assertEquals("Advert 1", ((TextView) row.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("2 days ago", ((TextView) row.findViewById(R.id.tarikh_tv)).getText().toString());
        // A price of 1500 with currency T shows grouped as "1,500 T". With date_format human, the
        // date is human_diff exactly as the site sent it.
        assertEquals("1,500 T", ((TextView) row.findViewById(R.id.price_tv)).getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent advert = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ActivitySingleAdvertise.class.getName(), advert.getComponent().getClassName());
        assertEquals("1", advert.getStringExtra("postId"));

        list.scrollBy(0, 100000);
        // Page 2 adds advert 11, so the count goes from 11 to 12.
        TestSite.await(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void storyTapOpensStoryAndResumeRedrawsStrip() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView strip = rows(controller).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.story_recycler);

        strip.getChildAt(0).performClick();
        Intent story = shadowOf(controller.get()).getNextStartedActivity();
        ShowStory showStory = Robolectric.buildActivity(ShowStory.class, story).setup().get();
        assertEquals("First", ((TextView) showStory.findViewById(R.id.title_tv)).getText().toString());

        // The activity's own story list is changed directly. Pause and resume must then rebind the
        // strip, so the first ring turns gray.
        controller.get().storyAdapter.stories.get(0).viewed = true;
        controller.pause().resume();
        TestSite.await(() -> ((ColorDrawable) ((ImageView) strip.getChildAt(0).findViewById(R.id.storyRing)).getDrawable()).getColor() == Color.GRAY);
    }
}
