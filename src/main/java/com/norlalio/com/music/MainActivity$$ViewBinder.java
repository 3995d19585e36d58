/*
 * Binds the view with id bottomBar to the target's mBottomBar through ButterKnife;
 * findRequiredView fails when no such view exists.
 */
package com.norlalio.com.music;

import android.view.View;

import butterknife.ButterKnife;

import com.norlalio.com.R;
import com.norlalio.com.music.ui.widget.BottomBar;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bottomBar, "field 'mBottomBar'");
        target.mBottomBar = finder.castView(view, R.id.bottomBar, "field 'mBottomBar'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the field releases the reference to the bound view.
        target.mBottomBar = null;
    }
}
