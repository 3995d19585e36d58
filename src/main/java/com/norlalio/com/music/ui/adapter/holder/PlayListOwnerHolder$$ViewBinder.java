/*
 * Binds the five views of a playlist row (thumbnail, track count, title, description and check
 * mark) to a PlayListOwnerHolder by id, and nulls them on unbind. Each lookup throws, so binding
 * stops at the first id that is missing or has the wrong view class, and the fields after it stay
 * unset.
 */
package com.norlalio.com.music.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlalio.com.R;

public class PlayListOwnerHolder$$ViewBinder<T extends PlayListOwnerHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.view_row_playlist_thumbnail, "field 'thumb'");
        target.thumb = finder.castView(view, R.id.view_row_playlist_thumbnail, "field 'thumb'");
        view = finder.findRequiredView(source, R.id.view_row_playlist_number_of_track, "field 'numberTrack'");
        target.numberTrack = finder.castView(view, R.id.view_row_playlist_number_of_track, "field 'numberTrack'");
        view = finder.findRequiredView(source, R.id.view_row_playlist_title, "field 'title'");
        target.title = finder.castView(view, R.id.view_row_playlist_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.view_row_playlist_description, "field 'description'");
        target.description = finder.castView(view, R.id.view_row_playlist_description, "field 'description'");
        view = finder.findRequiredView(source, R.id.view_row_playlist_check, "field 'check'");
        // The check view is cast to ImageView, so the row layout must give view_row_playlist_check
        // an ImageView or a subclass of it.
        target.check = finder.castView(view, R.id.view_row_playlist_check, "field 'check'");
    }

    @Override public void unbind(T target) {
        target.thumb = null;
        target.numberTrack = null;
        target.title = null;
        target.description = null;
        target.check = null;
    }
}
