/*
 * Binds the four view fields of a SyncListAdapter.FavoriteViewHolder to their ids in the row
 * layout and clears them on unbind. ButterKnife's findRequiredView fails with an error naming the
 * field if an id is missing. castView returns the view as the field's declared type, such as
 * UnderLineTextView for numTrack.
 */
package com.norlalio.com.music.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.norlalio.com.R;

public class SyncListAdapter$FavoriteViewHolder$$ViewBinder<T extends SyncListAdapter.FavoriteViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_row_playlist_thumbnail, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.view_row_playlist_thumbnail, "field 'thumb'");
    view = finder.findRequiredView(source, R.id.view_row_playlist_number_of_track, "field 'numTrack'");
    target.numTrack = finder.castView(view, R.id.view_row_playlist_number_of_track, "field 'numTrack'");
    view = finder.findRequiredView(source, R.id.view_row_playlist_title, "field 'title'");
    target.title = finder.castView(view, R.id.view_row_playlist_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.view_row_playlist_more, "field 'moreOption'");
    target.moreOption = finder.castView(view, R.id.view_row_playlist_more, "field 'moreOption'");
  }

  /**
   * Drops the references to the views that bind set.
   */
  @Override public void unbind(T target) {
    target.thumb = null;
    target.numTrack = null;
    target.title = null;
    target.moreOption = null;
  }
}
