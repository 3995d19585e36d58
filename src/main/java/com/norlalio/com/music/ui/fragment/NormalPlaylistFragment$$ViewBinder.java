/*
 * Attaches NormalPlaylistFragment's toolbar and favoriteList fields to the views with the matching
 * ids in the given source, using the same ids as the favorites screen. bind fails if either id is
 * missing, and unbind nulls both fields.
 */
package com.norlalio.com.music.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.norlalio.com.R;

public class NormalPlaylistFragment$$ViewBinder<T extends NormalPlaylistFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.rv_favorite_list, "field 'favoriteList'");
    target.favoriteList = finder.castView(view, R.id.rv_favorite_list, "field 'favoriteList'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.favoriteList = null;
  }
}
