/*
 * getItemOffsets reserves room for the divider and onDraw paints into that room. Both use the same
 * rule: a bottom divider goes on every row except the last unless showLast is set, plus one above
 * row 0 when showFirst is set.
 */
package com.norlalio.com.music.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider line between rows, and optionally above the first and below the last one. A null
 * divider means the theme's list divider.
 */
public class DivideItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final boolean showFirst;
    private final boolean showLast;

    public DivideItemDecoration(Context context, Drawable divider, boolean showFirst, boolean showLast) {
        if (divider == null) {
            // Reads the theme's android:listDivider attribute; recycle() returns the TypedArray
            // for reuse, so it must come after getDrawable.
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            divider = a.getDrawable(0);
            a.recycle();
        }
        this.divider = divider;
        this.showFirst = showFirst;
        this.showLast = showLast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A theme without a list divider leaves divider null, and every offset is then zero.
        int height = divider == null ? 0 : divider.getIntrinsicHeight();
        if (position == 0 && showFirst) {
            outRect.top = height;
        }
        // With 5 items and both flags false, rows 0 to 3 get a bottom offset of the divider's
        // height and row 4 gets none. A view with no adapter position (-1) also counts as not
        // last.
        if (position < state.getItemCount() - 1 || showLast) {
            outRect.bottom = height;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int height = divider.getIntrinsicHeight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == 0 && showFirst) {
                // Bounds span the child's own left and right edges and sit in the offset above its
                // top. onDraw paints before the children, so anything drawn over that strip would
                // hide it.
                divider.setBounds(child.getLeft(), child.getTop() - height, child.getRight(), child.getTop());
                divider.draw(c);
            }
            if (position < state.getItemCount() - 1 || showLast) {
                divider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height);
                divider.draw(c);
            }
        }
    }
}
