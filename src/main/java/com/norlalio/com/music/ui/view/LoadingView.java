/*
 * A ProgressBar that fades over FADE_MS milliseconds: smoothToShow makes it visible and raises
 * alpha to 1, and smoothToHide lowers alpha to 0 and then sets it GONE.
 */
package com.norlalio.com.music.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A spinner that fades in and out.
 */
public class LoadingView extends ProgressBar {

    private static final int FADE_MS = 200;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void smoothToShow() {
        // Cancelling first stops a hide still in flight from running its end action and setting
        // the view GONE after this show.
        animate().cancel();
        setVisibility(VISIBLE);
        animate().alpha(1f).setDuration(FADE_MS);
    }

    public void smoothToHide() {
        animate().cancel();
        animate().alpha(0f).setDuration(FADE_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        });
    }
}
