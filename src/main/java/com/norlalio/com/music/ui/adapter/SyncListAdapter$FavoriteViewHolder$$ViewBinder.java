package com.norlalio.com.music.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlalio.com.R;
import com.norlalio.lib.widget.UnderLineTextView;

/**
 * Binds FavoriteViewHolder fields by id. All four ids are required in the inflated layout.
 * numTrack's view must be an UnderLineTextView, or the cast fails at bind.
 */
public class SyncListAdapter$FavoriteViewHolder$$ViewBinder<T extends SyncListAdapter.FavoriteViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.view_row_playlist_thumbnail, "field 'thumb'");
    target.thumb = (ImageView) finder.castView(view, R.id.view_row_playlist_thumbnail, "field 'thumb'");
    view = (View) finder.findRequiredView(source, R.id.view_row_playlist_number_of_track, "field 'numTrack'");
    target.numTrack = (UnderLineTextView) finder.castView(view, R.id.view_row_playlist_number_of_track, "field 'numTrack'");
    view = (View) finder.findRequiredView(source, R.id.view_row_playlist_title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.view_row_playlist_title, "field 'title'");
    view = (View) finder.findRequiredView(source, R.id.view_row_playlist_more, "field 'moreOption'");
    target.moreOption = (ImageView) finder.castView(view, R.id.view_row_playlist_more, "field 'moreOption'");
  }

  /**
   * Drops the view references held by the holder.
   */
  @Override public void unbind(T target) {
    target.thumb = null;
    target.numTrack = null;
    target.title = null;
    target.moreOption = null;
  }
}
