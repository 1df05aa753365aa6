/*
 * Builds MainActivity against a site whose address is written through AppSettings before the
 * activity starts, then waits for rows. It binds every advert position into a fresh row view and
 * prints the texts that row shows. Last, it draws the decor view into a bitmap saved as a PNG.
 */
package com.tik4.app.charsoogh.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.irestooran.app.android.R;
import com.tik4.app.charsoogh.TestSite;
import com.tik4.app.charsoogh.utils.AppSettings;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host: MainActivity as Android starts it, on the site at -Dsite. Prints
 * each advert as its row shows it and writes the screen to target/main.png. Not part of the test
 * run: mvn -q test -Dtest=MainActivityLaunch -Dsite=http://localhost:8080/
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class MainActivityLaunch {

    @Test
    public void launch() throws Exception {
        new AppSettings(RuntimeEnvironment.getApplication()).setSiteUrl(System.getProperty("site", "http://localhost:8080/"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.list);
        // More than one child means the header at position 0 and at least one advert row are laid
        // out.
        TestSite.await(() -> list.getChildCount() > 1);

        RecyclerView.Adapter adapter = list.getAdapter();
        for (int position = 1; position < adapter.getItemCount(); position++) {
            // A fresh holder for each position also binds rows that are off screen, which the
            // laid-out children alone would not cover.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, position);
            StringBuilder line = new StringBuilder();
            for (int id : new int[]{R.id.title_tv, R.id.cat_name, R.id.tarikh_tv, R.id.price_tv, R.id.district_name_tv}) {
                TextView text = row.itemView.findViewById(id);
                // A field missing from the row layout gives null and is skipped, as is a field
                // that is hidden or has a hidden parent. The line therefore joins only what the
                // row shows, with " | " between fields and none before the first.
                if (text != null && text.getVisibility() == View.VISIBLE && ((View) text.getParent()).getVisibility() == View.VISIBLE) {
                    line.append(line.length() == 0 ? "" : " | ").append(text.getText());
                }
            }
            System.out.println(line);
        }

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/main.png")) {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
