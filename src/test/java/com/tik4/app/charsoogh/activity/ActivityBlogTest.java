/*
 * Drives the blog path against a TestSite holding canned replies. The first options menu item of
 * MainActivity starts ActivityBlog, whose list shows page 1, opens a post on a tap and loads page
 * 2 when scrolled to the end. The intent from the first row then opens ActivitySingleBlog, which
 * must show the title and the HTML content as plain text.
 */
package com.tik4.app.charsoogh.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.irestooran.app.android.R;
import com.ralterel.sdk.BlogAdapter;
import com.tik4.app.charsoogh.TestSite;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityBlogTest {

    /**
     * Builds posts with ids first to first+count-1; for example, blogs(11, 1) gives only post 11,
     * titled "Post 11", with an empty image.
     */
    static String blogs(int first, int count) throws Exception {
        JSONArray blogs = new JSONArray();
        for (int id = first; id < first + count; id++) {
            blogs.put(new JSONObject().put("id", id).put("title", "Post " + id).put("image", ""));
        }
        return blogs.toString();
    }

    @Test
    public void menuOpensBlogListThatPagesAndOpensPost() throws Exception {
        TestSite site = new TestSite();
        site.answers.put("blogs?page=1", blogs(1, 10));
        site.answers.put("blogs?page=2", blogs(11, 1));
        site.answers.put("blogs?page=3", "[]");
        site.answers.put("blog?id=1", "{\"id\":1,\"title\":\"Post 1\",\"content\":\"<p>Hello <i>all</i></p>\"}");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSite.await(() -> shadowOf(main).getOptionsMenu() != null);
        Menu menu = shadowOf(main).getOptionsMenu();
        assertEquals("Blog", menu.getItem(0).getTitle().toString());
        main.onOptionsItemSelected(menu.getItem(0));
        Intent blog = shadowOf(main).getNextStartedActivity();

        ActivityBlog screen = Robolectric.buildActivity(ActivityBlog.class, blog).setup().get();
        RecyclerView list = screen.findViewById(R.id.list);
        // The wait needs a laid-out child as well as ten items, because the click below taps a
        // real row view.
        TestSite.await(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        Intent post = shadowOf(screen).getNextStartedActivity();
        // This separate adapter binds one holder at position 0 and then at 1, where the item has
        // no image. The click must carry id 2, so a rebound holder opens the item it was bound to
        // last.
        BlogAdapter adapter = new BlogAdapter(screen, new JSONArray(blogs(1, 1)).put(new JSONObject().put("id", 2).put("title", "Post 2")));
        BlogAdapter.BlogViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        holder.itemView.performClick();
        assertEquals("2", shadowOf(screen).getNextStartedActivity().getStringExtra("postId"));
        // Scrolling far past the end reaches the last row, which loads page 2 and grows the count
        // from 10 to 11.
        list.scrollBy(0, 100000);
        TestSite.await(() -> list.getAdapter().getItemCount() == 11);

        ActivitySingleBlog single = Robolectric.buildActivity(ActivitySingleBlog.class, post).setup().get();
        TextView content = single.findViewById(R.id.content_tv);
        assertEquals("Post 1", ((TextView) single.findViewById(R.id.title_tv)).getText().toString());
        TestSite.await(() -> content.getText().toString().trim().equals("Hello all"));
    }
}
