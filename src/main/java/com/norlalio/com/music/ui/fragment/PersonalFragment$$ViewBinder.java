/*
 * Wires a PersonalFragment's toolbar and its two RecyclerViews from the given source by resource
 * id, then clears them on unbind. Each lookup is required, and the description naming the field is
 * what ButterKnife reports when the view is missing or of the wrong type.
 */
package com.norlalio.com.music.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.norlalio.com.R;

public class PersonalFragment$$ViewBinder<T extends PersonalFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.rv_play_queue_list, "field 'queueView'");
    target.queueView = finder.castView(view, R.id.rv_play_queue_list, "field 'queueView'");
    view = finder.findRequiredView(source, R.id.rv_sync_list, "field 'syncView'");
    target.syncView = finder.castView(view, R.id.rv_sync_list, "field 'syncView'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field bind filled, so the fragment holds no views once its layout is gone.
    target.toolbar = null;
    target.queueView = null;
    target.syncView = null;
  }
}
