/*
 * Binds the three view fields of PlayListSynFragment to their layout ids and clears them again.
 * Every lookup is required, so bind fails if any id is missing from the source view.
 */
package com.norlalio.com.music.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.norlalio.com.R;

public class PlayListSynFragment$$ViewBinder<T extends PlayListSynFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is paired with a cast to the field's declared type. The quoted text names the
    // field in the error raised when the view is absent.
    view = finder.findRequiredView(source, R.id.rv_playlist_video, "field 'playListVideo'");
    target.playListVideo = finder.castView(view, R.id.rv_playlist_video, "field 'playListVideo'");
    view = finder.findRequiredView(source, R.id.playlist_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.playlist_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
  }

  @Override public void unbind(T target) {
    target.playListVideo = null;
    target.toolbar = null;
    target.loadingView = null;
  }
}
