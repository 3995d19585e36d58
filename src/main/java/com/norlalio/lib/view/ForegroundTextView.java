/*
 * Gives a TextView the theme's selectableItemBackground drawable as its foreground, so press
 * feedback draws on top of the text rather than behind it.
 */
package com.norlalio.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text that shows the theme's touch feedback over itself when pressed.
 */
public class ForegroundTextView extends TextView {

    public ForegroundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Guarded because View.setForeground is only available from API 23 (M); earlier devices
        // show no feedback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            setForeground(a.getDrawable(0));
            a.recycle();
        }
    }
}
