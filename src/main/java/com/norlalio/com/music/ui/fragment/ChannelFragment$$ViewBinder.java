/*
 * Binds the four views a ChannelFragment reads into its fields, and clears them again. bind finds
 * each id in source with findRequiredView, which fails with an error naming the quoted field if
 * the id is absent. It then casts the view to the field's type. unbind sets all four fields back
 * to null.
 */
package com.norlalio.com.music.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.norlalio.com.R;

public class ChannelFragment$$ViewBinder<T extends ChannelFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_channel_video, "field 'playListVideo'");
    target.playListVideo = finder.castView(view, R.id.rv_channel_video, "field 'playListVideo'");
    view = finder.findRequiredView(source, R.id.channel_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.channel_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.iv_channel_thumb_toolbar, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.iv_channel_thumb_toolbar, "field 'thumb'");
    view = finder.findRequiredView(source, R.id.channel_loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.channel_loading_view, "field 'loadingView'");
  }

  /**
   * After this runs, any later read of these fields gets null, so ChannelFragment's checks such as
   * the one on thumb depend on it.
   */
  @Override public void unbind(T target) {
    target.playListVideo = null;
    target.toolbar = null;
    target.thumb = null;
    target.loadingView = null;
  }
}
