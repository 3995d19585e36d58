/*
 * Fills the five view fields of a PlayQueueAdapter.VideoInfo holder from the matching ids in its
 * layout, and clears them again on unbind. Each lookup uses ButterKnife's findRequiredView, which
 * fails with an error naming the field when the id is absent. castView then returns the view as
 * the field's declared type, TextView or ImageView.
 */
package com.norlalio.com.music.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.norlalio.com.R;

public class PlayQueueAdapter$VideoInfo$$ViewBinder<T extends PlayQueueAdapter.VideoInfo> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_video_details_title, "field 'videoTitle'");
    target.videoTitle = finder.castView(view, R.id.view_video_details_title, "field 'videoTitle'");
    view = finder.findRequiredView(source, R.id.view_video_details_views, "field 'videoDetail'");
    target.videoDetail = finder.castView(view, R.id.view_video_details_views, "field 'videoDetail'");
    view = finder.findRequiredView(source, R.id.view_video_details_description, "field 'videoDescript'");
    target.videoDescript = finder.castView(view, R.id.view_video_details_description, "field 'videoDescript'");
    view = finder.findRequiredView(source, R.id.view_video_details_share, "field 'share'");
    target.share = finder.castView(view, R.id.view_video_details_share, "field 'share'");
    view = finder.findRequiredView(source, R.id.view_video_details_collapse_expand_icon, "field 'collapse'");
    target.collapse = finder.castView(view, R.id.view_video_details_collapse_expand_icon, "field 'collapse'");
  }

  /**
   * Sets every bound field back to null so the holder no longer keeps the views it was given in
   * bind.
   */
  @Override public void unbind(T target) {
    target.videoTitle = null;
    target.videoDetail = null;
    target.videoDescript = null;
    target.share = null;
    target.collapse = null;
  }
}
