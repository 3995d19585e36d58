/*
 * Gives a RecyclerView a rubber-band edge. Once the list can no longer scroll the way the finger
 * drags, the view itself moves by a third of the extra drag. On release or cancel it animates back
 * to 0 over 200 ms. The listener keeps one reference point per gesture in its start field.
 */
package com.norlalio.lib.widget;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lets a list be dragged past its ends, at a third of the finger's distance, and springs it back
 * when the finger lifts. Orientation 0 is vertical, 1 horizontal.
 */
public class OverScrollDecoratorHelper {

    public static void setUpOverScroll(final RecyclerView recyclerView, final int orientation) {
        // The platform edge glow is turned off so that only the translation marks the end.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            private float start = Float.NaN;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean vertical = orientation == 0;
                float position = vertical ? event.getRawY() : event.getRawX();
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_MOVE:
                        // ACTION_DOWN isn't handled, so the first move of each gesture sets the
                        // reference point.
                        if (Float.isNaN(start)) {
                            start = position;
                        }
                        float delta = position - start;
                        // A positive delta (finger moving down or right) checks scrolling toward
                        // the start, which is direction -1.
                        int direction = delta > 0 ? -1 : 1;
                        boolean atEnd = vertical ? !v.canScrollVertically(direction) : !v.canScrollHorizontally(direction);
                        // Example: a drag of 90 px past the end moves the view 30 px.
                        float offset = atEnd ? delta / 3 : 0;
                        if (vertical) {
                            v.setTranslationY(offset);
                        } else {
                            v.setTranslationX(offset);
                        }
                        // While the list can still scroll, the reference follows the finger, so a
                        // later offset counts only the drag beyond the end.
                        if (!atEnd) {
                            start = position;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        start = Float.NaN;
                        v.animate().translationX(0).translationY(0).setDuration(200);
                        break;
                }
                // Returning false lets the RecyclerView still scroll on every event.
                return false;
            }
        });
    }
}
