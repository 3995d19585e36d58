/*
 * A horizontal row built in code with 16 dp padding. The title takes all the width the subtitle
 * leaves, and the subtitle sizes to its text. fillData copies a SettingData's strings into both.
 */
package com.norlalio.lib.widget.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlalio.lib.widget.entity.SettingData;

/**
 * A settings row: the title on the left, the subtitle on the right.
 */
public class BasicItemViewH extends LinearLayout {

    private final TextView title;
    private final TextView subTitle;

    public BasicItemViewH(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 16 dp to pixels for this display; for example, a density of 3 gives 48 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Width 0 with weight 1 gives the title all the space the subtitle doesn't take, which
        // pushes the subtitle to the right edge.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        subTitle = new TextView(context);
        addView(subTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Throws on a null data, since both getters are called on it.
     */
    public void fillData(SettingData data) {
        title.setText(data.getTitle());
        subTitle.setText(data.getSubTitle());
    }
}
