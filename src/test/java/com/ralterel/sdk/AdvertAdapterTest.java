/*
 * Robolectric tests of the advert list adapter, its stories strip and the image slider adapter.
 * Each test writes settings through AppSettings into the test activity's preferences, binds a
 * one-advert adapter through bind, and checks the row's texts, visibilities and started intents.
 * The advert from advert() carries an escaped title, featured true, cat_id 3, a date and a
 * readable age, a price of 1500000 and three cities. Each test therefore changes only the field or
 * setting it checks. Within a test, settings stay in place across binds, so the order of the set
 * calls matters.
 */
package com.ralterel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.irestooran.app.android.R;
import com.tik4.app.charsoogh.utils.AppSettings;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertAdapterTest {

    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Uses the activity's "settings" preferences, so the values set here are the ones the bound
     * rows are checked against.
     */
    AppSettings settings = new AppSettings(activity);

    JSONObject advert() throws Exception {
        JSONArray cities = new JSONArray("[{\"term_id\":5,\"name\":\"City\"},{\"term_id\":6,\"name\":\"North\"},{\"term_id\":7,\"name\":\"Old town\"}]");
        return new JSONObject().put("id", 7).put("title", "Tea &amp; cake &#8211; fresh").put("image", "").put("featured", true)
                .put("cat", "Food").put("cat_id", "3").put("date", "2026-12-01").put("human_diff", "2 days ago")
                .put("price", "1500000").put("city_categories", cities);
    }

    AdvertAdapter adapter;

    /**
     * Builds a fresh adapter holding only this advert and no slides, binds the given position to a
     * new holder, and keeps the adapter for later checks. The tests bind position 1 for the advert
     * row and position 0 for the header with the stories strip.
     */
    View bind(JSONObject advert, int position) {
        adapter = new AdvertAdapter(activity, new JSONArray().put(advert), new ArrayList<>());
        AdvertAdapter.AdvertViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void bindsAdvertInEachStyleAndTapOpensIt() throws Exception {
        settings.set("currency", "T");
        // The same title, category, price and tap target are expected in each of the three list
        // styles.
        for (String style : new String[]{"main", "pro", "small"}) {
            settings.set("list_style", style);
            View row = bind(advert(), 1);
            assertEquals("Tea & cake \u2013 fresh", text(row, R.id.title_tv));
            assertEquals("Food", text(row, R.id.cat_name));
            // With currency T, the price 1500000 is expected grouped by thousands and followed by
            // the currency.
            assertEquals("1,500,000 T", text(row, R.id.price_tv));
            row.performClick();
            // The tap is expected to open ActivitySingleAdvertise with the id as text "7", even
            // though the advert put it as a number.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.tik4.app.charsoogh.activity.ActivitySingleAdvertise", started.getComponent().getClassName());
            assertEquals("7", started.getStringExtra("postId"));
        }
        // The style is still "small" after the loop, and in that style the row is expected to have
        // no featured card at all.
        assertNull(bind(advert(), 1).findViewById(R.id.featuredCard));
        AdvertAdapter.AdvertViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 1);
        // Rebinding a holder from the advert position to the header position must leave a tap that
        // starts nothing. This checks that the advert's click does not linger on the reused view.
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void priceShowsNoPriceTextOrRawTextAndHidesByCategory() throws Exception {
        settings.set("no_price_text", "Call");
        settings.set("currency", "T");
        // "0", the empty text and JSON null are each expected to show the no_price_text value.
        for (Object none : new Object[]{"0", "", JSONObject.NULL}) {
            assertEquals("Call", text(bind(advert().put("price", none), 1), R.id.price_tv));
        }
        // A price that isn't all digits is expected to be shown as given, with the currency
        // appended.
        assertEquals("about 5 T", text(bind(advert().put("price", "about 5"), 1), R.id.price_tv));
        assertEquals(View.VISIBLE, bind(advert(), 1).findViewById(R.id.price_card).getVisibility());
        // Category "3" matches the advert's cat_id, so the price card is expected INVISIBLE,
        // keeping its space, rather than GONE.
        settings.set("hidden_price_cats", "[\"3\"]");
        assertEquals(View.INVISIBLE, bind(advert(), 1).findViewById(R.id.price_card).getVisibility());
    }

    @Test
    public void districtLeavesOutSelectedCity() throws Exception {
        // City 5 is the advert's first city. Only the other two names are expected, joined by an
        // Arabic comma with spaces around it.
        settings.set("city_id", "5");
        assertEquals("North \u060c Old town", text(bind(advert(), 1), R.id.district_name_tv));
        // With only the selected city left there is nothing to show, and the district view is
        // expected GONE.
        JSONObject onlyCity = advert().put("city_categories", new JSONArray("[{\"term_id\":5,\"name\":\"City\"}]"));
        assertEquals(View.GONE, bind(onlyCity, 1).findViewById(R.id.district_name_tv).getVisibility());
    }

    @Test
    public void dateFollowsFormatAndHideDate() throws Exception {
        // With no date settings, the raw date is expected. Setting "human" switches to human_diff
        // instead.
        assertEquals("2026-12-01", text(bind(advert(), 1), R.id.tarikh_tv));
        settings.set("date_format", "human");
        assertEquals("2 days ago", text(bind(advert(), 1), R.id.tarikh_tv));
        // hide_date "on" is expected to hide the whole date row, not only its text.
        settings.set("hide_date", "on");
        assertEquals(View.GONE, bind(advert(), 1).findViewById(R.id.ll_tarikh).getVisibility());
    }

    @Test
    public void featuredCardShowsTitleInThemeColor() throws Exception {
        settings.set("featured_title", "Special");
        settings.set("theme_color", "FF5722");
        // The card is found in the default "main" style. theme_color is stored without '#' and is
        // expected as the card's colour.
        CardView card = bind(advert(), 1).findViewById(R.id.featuredCard);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Special", text(card, R.id.featured_title));
        assertEquals(Color.parseColor("#FF5722"), card.getCardBackgroundColor().getDefaultColor());
        assertEquals(View.GONE, bind(advert().put("featured", false), 1).findViewById(R.id.featuredCard).getVisibility());
    }

    static String ids(StoryAdapter stories) {
        StringBuilder ids = new StringBuilder();
        // Joins story ids in strip order, so "231" means stories 2, 3 and then 1.
        for (StoryItem item : stories.stories) {
            ids.append(item.id);
        }
        return ids.toString();
    }

    @Test
    public void storiesShowUnviewedFirstAndTapMarksViewed() throws Exception {
        String stories = "[{\"id\":1,\"title\":\"One\",\"image\":\"\"},{\"id\":2,\"title\":\"Two\",\"image\":\"\"},{\"id\":3,\"title\":\"Three\",\"image\":\"\"}]";
        // The same three stories are put in both the stories data and the saved list, so the saved
        // viewed marks are expected to hold.
        settings.setStoriesData("{\"stories\":" + stories + "}");
        settings.setSavedStories(stories);
        // Story 1 is marked viewed, so it is expected to come after the unviewed stories 2 and 3.
        settings.setViewedStories("{\"1\":\"\"}");
        bind(advert(), 0);
        StoryAdapter strip = adapter.storyAdapter;
        assertEquals("231", ids(strip));

        StoryAdapter.StoryViewHolder holder = strip.onCreateViewHolder(new FrameLayout(activity), 0);
        strip.onBindViewHolder(holder, 0);
        // Tapping the first shown story, 2, is expected to add it to viewed_stories and open it
        // with its title. The order becomes 3, the only unviewed story, then 2, then 1.
        holder.itemView.performClick();
        assertEquals("321", ids(strip));
        assertEquals(new JSONObject("{\"1\":\"\",\"2\":\"\"}").toString(), settings.getViewedStories());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("Two", started.getStringExtra("title"));

        // The saved list now differs from the stories data, with 9 where 1 was. The strip is
        // expected in data order, with every viewed mark cleared to "{}".
        settings.setSavedStories("[{\"id\":9},{\"id\":2},{\"id\":3}]");
        bind(advert(), 0);
        assertEquals("123", ids(adapter.storyAdapter));
        assertEquals("{}", settings.getViewedStories());
    }

    @Test
    public void sliderOpensOnlyLongLinksAndKeepsAppLinksInApp() {
        ImageSliderAdapter slider = new ImageSliderAdapter(activity, Arrays.asList(new SliderImage("", "http://example.com/offer"),
                new SliderImage("", "app://advert/7"), new SliderImage("", "app://x")));
        String[] packages = new String[3];
        for (int i = 0; i < 3; i++) {
            ImageSliderAdapter.ImageSliderHolder holder = slider.onCreateViewHolder(new FrameLayout(activity));
            slider.onBindViewHolder(holder, i);
            holder.itemView.performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            // Records each tap's intent as its data and package, or "none" when nothing started.
            packages[i] = started == null ? "none" : started.getData() + " " + started.getPackage();
        }
        assertEquals("[http://example.com/offer null, app://advert/7 com.irestooran.app.android, none]", Arrays.toString(packages));
    }
}
