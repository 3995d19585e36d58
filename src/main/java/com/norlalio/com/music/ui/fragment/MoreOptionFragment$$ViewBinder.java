package com.norlalio.com.music.ui.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.norlalio.com.R;
import com.norlalio.lib.widget.SettingView;

/**
 * Assigns settingView and toolbar from the layout; findRequiredView fails if either id is missing
 * from it.
 */
public class MoreOptionFragment$$ViewBinder<T extends MoreOptionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.sv_more_option, "field 'settingView'");
    target.settingView = (SettingView) finder.castView(view, R.id.sv_more_option, "field 'settingView'");
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    // Clears both fields so the fragment stops holding views after unbinding.
    target.settingView = null;
    target.toolbar = null;
  }
}
