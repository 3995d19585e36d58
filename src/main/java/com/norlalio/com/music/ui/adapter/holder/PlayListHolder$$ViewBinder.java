/*
 * Binds a PlayListHolder's thumbnail and name views by id and clears them on unbind.
 */
package com.norlalio.com.music.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlalio.com.R;

public class PlayListHolder$$ViewBinder<T extends PlayListHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_playlist_thumb, "field 'thumb'");
        target.thumb = finder.castView(view, R.id.iv_playlist_thumb, "field 'thumb'");
        // The name view is stored in the title field, so the holder's getTitle returns the
        // tv_playlist_name view.
        view = finder.findRequiredView(source, R.id.tv_playlist_name, "field 'title'");
        target.title = finder.castView(view, R.id.tv_playlist_name, "field 'title'");
    }

    @Override public void unbind(T target) {
        target.thumb = null;
        target.title = null;
    }
}
