/*
 * Attaches GenreFragment's listView and toolbar fields to the views with the matching ids in the
 * given source. bind fails if either id is missing, and unbind nulls both fields so the fragment
 * drops the views.
 */
package com.norlalio.com.music.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.norlalio.com.R;

public class GenreFragment$$ViewBinder<T extends GenreFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_channel_playlist, "field 'listView'");
    target.listView = finder.castView(view, R.id.rv_channel_playlist, "field 'listView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
    target.toolbar = null;
  }
}
