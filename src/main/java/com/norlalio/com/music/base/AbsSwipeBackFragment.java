/*
 * Gives a screen a toolbar back arrow whose tap calls _mActivity.onBackPressed, so it acts the
 * same as the system back key.
 */
package com.norlalio.com.music.base;

import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * A screen pushed in front of another: its toolbar's back arrow takes it off again.
 */
public abstract class AbsSwipeBackFragment extends AbsFragment {

    protected void initToolbarBack(Toolbar toolbar) {
        toolbar.setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });
    }
}
