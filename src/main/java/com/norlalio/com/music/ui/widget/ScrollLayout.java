/*
 * A vertical LinearLayout that answers vertical scroll checks from the view stored in its
 * ScrollableHelper, which callers swap when the scrollable child changes.
 */
package com.norlalio.com.music.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical layout whose scrolling is that of its current scrollable child, which its helper
 * holds.
 */
public class ScrollLayout extends LinearLayout {

    private final ScrollableHelper helper = new ScrollableHelper();

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // With no container set, it reports false in both directions; otherwise it answers exactly
        // as that container does.
        View container = helper.getCurrentScrollableContainer();
        return container != null && container.canScrollVertically(direction);
    }

    public static class ScrollableHelper {

        /**
         * Only a reference; nothing here checks that the view is a child of this layout.
         */
        private View container;

        public void setCurrentScrollableContainer(View container) {
            this.container = container;
        }

        public View getCurrentScrollableContainer() {
            return container;
        }
    }
}
