/*
 * A TextView whose paint gets the underline flag in the constructor, ORed into the flags already
 * set, so all of its text draws underlined.
 */
package com.norlalio.lib.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Underlined text.
 */
public class UnderLineTextView extends TextView {

    public UnderLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
