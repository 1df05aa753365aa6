/*
 * Shows one advert fetched from "advert?id=" plus the "postId" extra, and lets the user report it.
 * onCreate wires the report button first and then asks the site. The answer fills the title, the
 * HTML content, an auto-cycling gallery slider and a sideways row of related adverts. The report
 * button opens a dialog that lists the report_reasons string array through a ReportAdapter.
 * sendReport POSTs the same postId with a reason to "report" and toasts the site's reply. postId
 * is the one piece of state that the advert request and the report share.
 */
package com.tik4.app.charsoogh.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.irestooran.app.android.R;
import com.ralterel.sdk.ImageSliderAdapter;
import com.ralterel.sdk.RelativeAdapter;
import com.ralterel.sdk.RelativeItem;
import com.ralterel.sdk.ReportAdapter;
import com.ralterel.sdk.TextFormatter;
import com.smarteist.autoimageslider.SliderView;
import com.tik4.app.charsoogh.utils.General;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One advert, started with its "postId": gallery, title, content, related adverts and a report
 * button.
 */
public class ActivitySingleAdvertise extends Activity {

    /**
     * Read from the intent in onCreate and reused by every later report of this screen.
     */
    String postId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_advertise);
        postId = getIntent().getStringExtra("postId");
        findViewById(R.id.report_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReportDialog();
            }
        });

        General.request(this, "advert?id=" + postId, new General.Answer() {
            @Override
            public void onAnswer(String text) throws Exception {
                // A missing key or malformed JSON throws here or further down, and General.request
                // turns that into its failed-request toast. The screen can then be left half
                // filled, for example with a title but no gallery.
                JSONObject advert = new JSONObject(text);
                ((TextView) findViewById(R.id.title_tv)).setText(TextFormatter.format(advert.get("title").toString()));
                ((TextView) findViewById(R.id.content_tv)).setText(Html.fromHtml(advert.get("content").toString(), Html.FROM_HTML_MODE_LEGACY));

                // Each gallery entry is turned into text for the slider. The raw array and the
                // advert's main image are handed to the adapter alongside it.
                JSONArray gallery = advert.getJSONArray("gallery");
                List<String> images = new ArrayList<>();
                for (int i = 0; i < gallery.length(); i++) {
                    images.add(gallery.get(i).toString());
                }
                SliderView slider = findViewById(R.id.slider);
                slider.setSliderAdapter(new ImageSliderAdapter(ActivitySingleAdvertise.this, images, gallery, advert.get("image").toString()));
                slider.startAutoCycle();

                JSONArray related = advert.getJSONArray("related");
                List<RelativeItem> items = new ArrayList<>();
                for (int i = 0; i < related.length(); i++) {
                    JSONObject item = related.getJSONObject(i);
                    // Related titles are HTML-decoded like the main title, while ids and images
                    // are kept as plain text.
                    items.add(new RelativeItem(item.get("id").toString(), TextFormatter.format(item.get("title").toString()), item.get("image").toString()));
                }
                RecyclerView list = findViewById(R.id.list);
                // Related adverts scroll sideways, in the order the site sent them.
                list.setLayoutManager(new LinearLayoutManager(ActivitySingleAdvertise.this, LinearLayoutManager.HORIZONTAL, false));
                list.setAdapter(new RelativeAdapter(ActivitySingleAdvertise.this, items));
            }
        });
    }

    void showReportDialog() {
        Dialog dialog = new Dialog(this);
        // The list is built in code and given the list id, so it can be found by that id inside
        // the dialog.
        RecyclerView reasons = new RecyclerView(this);
        reasons.setId(R.id.list);
        reasons.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the dialog together with the reasons.
        reasons.setAdapter(new ReportAdapter(dialog, this, Arrays.asList(getResources().getStringArray(R.array.report_reasons))));
        dialog.setContentView(reasons);
        dialog.show();
    }

    /**
     * Sends the site a report of this advert with the given reason, and shows the site's message.
     */
    public void sendReport(String reason) {
        // Because form pairs are passed, General.request sends a URL-encoded POST such as
        // "id=7&reason=Spam" instead of a GET.
        General.request(this, "report", new General.Answer() {
            @Override
            public void onAnswer(String text) throws Exception {
                // An answer without "message" throws here and ends as the failed-request toast.
                Toast.makeText(ActivitySingleAdvertise.this, new JSONObject(text).getString("message"), Toast.LENGTH_SHORT).show();
            }
        }, "id", postId, "reason", reason);
    }
}
