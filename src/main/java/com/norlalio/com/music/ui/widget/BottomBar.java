/*
 * Holds the tabs in order and the index of the selected one. addItem appends a tab with a click
 * handler tied to its index, and select moves the selection and notifies the listener. The saved
 * state carries the index.
 */
package com.norlalio.com.music.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs. The first tab starts selected; a tap on another selects it and reports it. The
 * selected tab is kept across a recreate without being reported again.
 */
public class BottomBar extends LinearLayout {

    private final List<BottomBarTab> tabs = new ArrayList<>();
    private OnTabSelectedListener listener;
    private int currentPosition = 0;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Returns this so calls can chain. All tabs must be added before the bar's state is restored,
     * because restoring indexes into tabs.
     */
    public BottomBar addItem(final BottomBarTab tab) {
        final int position = tabs.size();
        tabs.add(tab);
        tab.setSelected(position == currentPosition);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(position);
            }
        });
        // Width 0 with weight 1 splits the row evenly: four tabs in a 1080px bar get 270px each.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Tapping the selected tab only reports a reselect. Otherwise the state changes first, then
     * onTabSelected and onTabUnselected run in that order: at tab 0, a tap on 2 calls
     * onTabSelected(2, 0) and then onTabUnselected(0).
     */
    private void select(int position) {
        if (position == currentPosition) {
            if (listener != null) {
                listener.onTabReselected(position);
            }
            return;
        }
        int previous = currentPosition;
        currentPosition = position;
        tabs.get(previous).setSelected(false);
        tabs.get(position).setSelected(true);
        if (listener != null) {
            listener.onTabSelected(position, previous);
            listener.onTabUnselected(previous);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The superclass state is nested under "super" so restore can hand it back; Android saves
        // view state only for views that have an id.
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        state.putInt("position", currentPosition);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super"));
        // The tab selected before the restore is cleared first, otherwise two tabs could look
        // selected.
        tabs.get(currentPosition).setSelected(false);
        // The Remove ads tab is gone after a recreate once ads were bought on it.
        currentPosition = Math.min(bundle.getInt("position"), tabs.size() - 1);
        tabs.get(currentPosition).setSelected(true);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
