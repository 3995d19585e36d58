/*
 * Binds the five views PlayListFragment uses from the source by resource id: the video list, the
 * toolbar, its collapsing layout, the header thumbnail and the loading indicator. unbind clears
 * them again. Every lookup is required, so a layout missing one of these ids fails during bind,
 * with the field name in the description.
 */
package com.norlalio.com.music.ui.fragment;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.norlalio.com.R;
import com.norlalio.com.music.ui.view.LoadingView;

public class PlayListFragment$$ViewBinder<T extends PlayListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_playlist_video, "field 'playListVideo'");
    target.playListVideo = finder.castView(view, R.id.rv_playlist_video, "field 'playListVideo'");
    view = finder.findRequiredView(source, R.id.playlist_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.playlist_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'");
    target.collapsingToolbarLayout = finder.castView(view, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.iv_genres_thumb_toolbar, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.iv_genres_thumb_toolbar, "field 'thumb'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same five fields bind set, so the fragment keeps no view references.
    // PlayListFragment's async callbacks check these fields for null before using them.
    target.playListVideo = null;
    target.toolbar = null;
    target.collapsingToolbarLayout = null;
    target.thumb = null;
    target.loadingView = null;
  }
}
