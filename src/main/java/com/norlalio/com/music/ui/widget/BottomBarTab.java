/*
 * Both children are built in the constructor and recoloured together by setSelected.
 */
package com.norlalio.com.music.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab of the bottom bar: an icon over a title, brighter when selected.
 */
public class BottomBarTab extends LinearLayout {

    private static final int SELECTED_COLOR = Color.WHITE;
    private static final int UNSELECTED_COLOR = 0xFF9E9E9E;
    private final ImageView icon;
    private final TextView title;

    public BottomBarTab(Context context, int iconRes, CharSequence title) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 24dp in pixels: at density 3.0 the icon box is 72px square.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        icon = new ImageView(context);
        icon.setImageResource(iconRes);
        addView(icon, new LayoutParams(size, size));
        this.title = new TextView(context);
        this.title.setText(title);
        this.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        this.title.setSingleLine();
        addView(this.title);
        // Applies the unselected colour from the start; it must run after icon and title are
        // assigned, because setSelected uses both.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        // Calling super keeps the view's selected state, so selected-state drawables follow too;
        // the colour filter tints the whole icon with one colour.
        super.setSelected(selected);
        int color = selected ? SELECTED_COLOR : UNSELECTED_COLOR;
        icon.setColorFilter(color);
        title.setTextColor(color);
    }
}
