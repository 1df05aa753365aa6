package com.tik4.app.charsoogh.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.irestooran.app.android.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;

public class General {

    /**
     * Takes the text of the site's answer on the main thread.
     */
    public interface Answer {
        void onAnswer(String text) throws Exception;
    }

    public static float dpToPx(Context context, float dp) {
        // The value is dp times density, for example 8 dp at density 2.0 gives 16 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * True when catId is in the hidden_price_cats setting.
     */
    public static boolean isPriceHidden(Context context, String catId) {
        try {
            // A malformed setting counts as no hidden categories.
            JSONArray cats = new JSONArray(AppSettings.getInstance(context).getHiddenPriceCats());
            for (int i = 0; i < cats.length(); i++) {
                // Values are compared as text ignoring case, so 3 and "3" both match catId "3".
                if (cats.get(i).toString().equalsIgnoreCase(catId)) {
                    return true;
                }
            }
        } catch (JSONException e) {
        }
        return false;
    }

    /**
     * Asks the site for path, relative to the site_url setting, on a background thread: a GET, or
     * a POST of the form fields given as name and value pairs. The answer's text goes to answer on
     * the main thread. A failed request, or an answer that answer can't read, shows a short toast.
     */
    public static void request(final Context context, String path, final Answer answer, final String... form) {
        // site_url is read on each call, so a changed address applies to the next request.
        final String address = AppSettings.getInstance(context).getSiteUrl() + path;
        final Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String text = null;
                // Any failure leaves text null, including an error status, since getInputStream
                // throws for it.
                try {
                    text = fetch(address, form);
                } catch (Exception e) {
                }
                final String answerText = text;
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        // An exception from answer falls through to the same toast as a failed
                        // request.
                        try {
                            if (answerText != null) {
                                answer.onAnswer(answerText);
                                return;
                            }
                        } catch (Exception e) {
                        }
                        Toast.makeText(context, R.string.request_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    private static String fetch(String address, String... form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // setDoOutput turns the GET into a POST. For example "id","7","reason","Spam" gives
        // id=7&reason=Spam. A trailing name without a value is dropped.
        if (form.length > 0) {
            StringBuilder fields = new StringBuilder();
            for (int i = 0; i + 1 < form.length; i += 2) {
                fields.append(i == 0 ? "" : "&").append(URLEncoder.encode(form[i], "UTF-8"))
                        .append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            connection.setDoOutput(true);
            connection.getOutputStream().write(fields.toString().getBytes("UTF-8"));
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            text.write(buffer, 0, n);
        }
        in.close();
        // The answer is decoded as UTF-8 whatever charset the site declares.
        return text.toString("UTF-8");
    }
}
