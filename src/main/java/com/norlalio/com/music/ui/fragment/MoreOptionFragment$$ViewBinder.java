/*
 * Attaches MoreOptionFragment's settingView and toolbar fields to the views with the matching ids
 * in the given source. bind fails if either id is missing, and unbind nulls both fields.
 */
package com.norlalio.com.music.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.norlalio.com.R;

public class MoreOptionFragment$$ViewBinder<T extends MoreOptionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sv_more_option, "field 'settingView'");
    target.settingView = finder.castView(view, R.id.sv_more_option, "field 'settingView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    target.settingView = null;
    target.toolbar = null;
  }
}
