/*
 * Finds the five views the playlist screen's fields need by layout id inside the given source,
 * casts each to its field's type and stores it on the fragment; unbind sets the same five fields
 * back to null. The fragment binds through ButterKnife.bind in onCreate, before it touches any of
 * these fields.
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

public class UserPlayListFragment$$ViewBinder<T extends com.norlalio.com.music.ui.fragment.UserPlayListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails here if the id is absent instead of leaving the field null, and the
    // quoted field name labels that failure.
    view = finder.findRequiredView(source, R.id.rv_playlist_video, "field 'playListVideo'");
    // castView takes its type from the field assigned, so the id must name a view of that type.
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
    // Clearing these references means any later use of the fields sees null rather than views from
    // a torn-down layout.
    target.playListVideo = null;
    target.toolbar = null;
    target.collapsingToolbarLayout = null;
    target.thumb = null;
    target.loadingView = null;
  }
}
