/*
 * Puts the theme's selectableItemBackground drawable in front of an ImageView's content as its
 * foreground, so a press draws its feedback over the image.
 */
package com.norlalio.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that shows the theme's touch feedback over itself when pressed.
 */
public class ForegroundImageView extends ImageView {

    public ForegroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // View.setForeground exists only from API 23 (M), so older versions get no foreground at
        // all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            setForeground(a.getDrawable(0));
            a.recycle();
        }
    }
}
