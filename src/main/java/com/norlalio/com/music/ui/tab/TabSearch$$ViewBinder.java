/*
 * Binds the three views a TabSearch fragment uses, looking each one up by id in its layout and
 * casting it into the matching field, then clears those fields again on unbind.
 */
package com.norlalio.com.music.ui.tab;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.norlalio.com.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class TabSearch$$ViewBinder<T extends TabSearch> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required, so a layout that lacks one of these ids fails the bind; the quoted
    // text names the field in that failure.
    view = finder.findRequiredView(source, R.id.search_view, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.search_view, "field 'searchView'");
    view = finder.findRequiredView(source, R.id.stoolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.stoolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.lv_search_list, "field 'listAnswer'");
    target.listAnswer = finder.castView(view, R.id.lv_search_list, "field 'listAnswer'");
  }

  /**
   * Nulls the same three fields so the fragment no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.searchView = null;
    target.toolbar = null;
    target.listAnswer = null;
  }
}
