/*
 * A vertical LinearLayout that setAdapter rebuilds from a list of SettingViewItemData, filling
 * each row view with its SettingData before adding it.
 */
package com.norlalio.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.norlalio.lib.widget.entity.SettingViewItemData;

import java.util.List;

/**
 * A list of settings rows, one per item.
 */
public class SettingView extends LinearLayout {

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(List<SettingViewItemData> items) {
        // Clearing first lets setAdapter run again without duplicating rows.
        removeAllViews();
        for (SettingViewItemData item : items) {
            item.getItemView().fillData(item.getData());
            addView(item.getItemView());
        }
    }
}
