package com.ralterel.sdk;

import android.text.Html;

/**
 * The site sends titles HTML-escaped. format returns them as plain text, with entities such as
 * &amp;amp; and &amp;#8211; decoded.
 */
public class TextFormatter {

    public static String format(String text) {
        // toString keeps only the text, so any markup is dropped; for example "Tea &amp; cake"
        // gives "Tea & cake".
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString();
    }
}
