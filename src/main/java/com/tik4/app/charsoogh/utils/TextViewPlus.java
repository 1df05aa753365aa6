package com.tik4.app.charsoogh.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView that the advert rows hold for their texts.
 */
public class TextViewPlus extends TextView {

    /**
     * Only the attribute constructor exists, the one used when inflating from layout XML.
     */
    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
