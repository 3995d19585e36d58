/*
 * Pairs a row's SettingData with the BasicItemViewH that shows it. SettingView.setAdapter reads
 * both and calls fillData, so both must be set before then, or a null fails there.
 */
package com.norlalio.lib.widget.entity;

import com.norlalio.lib.widget.item.BasicItemViewH;

/**
 * One settings row: its data and the view that shows it.
 */
public class SettingViewItemData {

    private SettingData data;
    private BasicItemViewH itemView;

    public SettingData getData() {
        return data;
    }

    public void setData(SettingData data) {
        this.data = data;
    }

    public BasicItemViewH getItemView() {
        return itemView;
    }

    public void setItemView(BasicItemViewH itemView) {
        this.itemView = itemView;
    }
}
