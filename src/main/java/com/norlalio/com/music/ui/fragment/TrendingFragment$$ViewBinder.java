/*
 * Copies six views from the trending layout into the matching fields of a TrendingFragment, and
 * clears those fields again. bind looks up each id in source and casts the view to the field's
 * type. unbind sets the same six fields to null, so the fragment no longer holds the views after
 * it is unbound.
 */
package com.norlalio.com.music.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.norlalio.com.R;

public class TrendingFragment$$ViewBinder<T extends TrendingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair looks the view up by id first and then casts it. The quoted field name only labels
    // the error reported when a view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.lv_discovery_list, "field 'listView'");
    target.listView = finder.<RecyclerView>castView(view, R.id.lv_discovery_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ly_internet_error, "field 'errorLayout'");
    target.errorLayout = finder.<LinearLayout>castView(view, R.id.ly_internet_error, "field 'errorLayout'");
    view = finder.findRequiredView(source, R.id.retry_connect, "field 'reConnect'");
    target.reConnect = finder.<Button>castView(view, R.id.retry_connect, "field 'reConnect'");
    view = finder.findRequiredView(source, R.id.trending_toolbar, "field 'toolbar'");
    target.toolbar = finder.<Toolbar>castView(view, R.id.trending_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadView'");
    target.loadView = finder.<ProgressBar>castView(view, R.id.loading_view, "field 'loadView'");
    view = finder.findRequiredView(source, R.id.sm_trending_list, "field 'segmentMenu'");
    target.segmentMenu = finder.<TabLayout>castView(view, R.id.sm_trending_list, "field 'segmentMenu'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
    target.errorLayout = null;
    target.reConnect = null;
    target.toolbar = null;
    target.loadView = null;
    target.segmentMenu = null;
  }
}
