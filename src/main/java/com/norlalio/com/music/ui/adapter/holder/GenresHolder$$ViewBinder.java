/*
 * Binds a GenresHolder's rounded thumbnail and foreground title views by id, then nulls both on
 * unbind.
 */
package com.norlalio.com.music.ui.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.norlalio.com.R;
import com.norlalio.com.music.ui.view.RoundedImageView;
import com.norlalio.lib.view.ForegroundTextView;

public class GenresHolder$$ViewBinder<T extends GenresHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Throws if either id is missing from the row or the view is not the field's class, so the
        // holder never holds a wrong-typed view after binding.
        view = finder.findRequiredView(source, R.id.iv_genres_thumb, "field 'thumb'");
        target.thumb = finder.castView(view, R.id.iv_genres_thumb, "field 'thumb'");
        view = finder.findRequiredView(source, R.id.tv_genres_title, "field 'title'");
        target.title = finder.castView(view, R.id.tv_genres_title, "field 'title'");
    }

    @Override public void unbind(T target) {
        target.thumb = null;
        target.title = null;
    }
}
