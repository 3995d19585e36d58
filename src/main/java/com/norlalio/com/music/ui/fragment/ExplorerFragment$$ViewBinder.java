/*
 * Binds the twelve views an ExplorerFragment reads from its layout into its fields, and nulls them
 * again on unbind. For each id, bind first finds the view with findRequiredView, which fails with
 * an error naming the quoted field when the id is missing. It then casts the view to the field's
 * declared type, so a layout whose view has another type fails here. topRegionView and activeView
 * are package-private in ExplorerFragment, so assigning them works only because this binder shares
 * its package.
 */
package com.norlalio.com.music.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.norlalio.com.R;

public class ExplorerFragment$$ViewBinder<T extends ExplorerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // explore is the scroll layout whose helper later gets exploreContent as its scrollable
    // container.
    view = finder.findRequiredView(source, R.id.explore_scroll, "field 'explore'");
    target.explore = finder.castView(view, R.id.explore_scroll, "field 'explore'");
    view = finder.findRequiredView(source, R.id.explore_content_layout, "field 'exploreContent'");
    target.exploreContent = finder.castView(view, R.id.explore_content_layout, "field 'exploreContent'");
    view = finder.findRequiredView(source, R.id.rv_genres_list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_genres_list, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_recent_list, "field 'textView'");
    target.textView = finder.castView(view, R.id.tv_recent_list, "field 'textView'");
    view = finder.findRequiredView(source, R.id.tv_more_genres, "field 'moreGenre'");
    target.moreGenre = finder.castView(view, R.id.tv_more_genres, "field 'moreGenre'");
    view = finder.findRequiredView(source, R.id.tv_more_active, "field 'moreActive'");
    target.moreActive = finder.castView(view, R.id.tv_more_active, "field 'moreActive'");
    view = finder.findRequiredView(source, R.id.tv_more_top_region, "field 'topRegion'");
    target.topRegion = finder.castView(view, R.id.tv_more_top_region, "field 'topRegion'");
    // The loading view is a ProgressBar here; ExplorerFragment shows and hides it by changing its
    // visibility.
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.content_view_layout, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.content_view_layout, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.rv_top_region, "field 'topRegionView'");
    target.topRegionView = finder.castView(view, R.id.rv_top_region, "field 'topRegionView'");
    view = finder.findRequiredView(source, R.id.rv_active, "field 'activeView'");
    target.activeView = finder.castView(view, R.id.rv_active, "field 'activeView'");
  }

  /**
   * Every field bound above is nulled here. ExplorerFragment calls this from onDestroy through
   * ButterKnife.unbind.
   */
  @Override public void unbind(T target) {
    target.explore = null;
    target.exploreContent = null;
    target.recyclerView = null;
    target.toolbar = null;
    target.textView = null;
    target.moreGenre = null;
    target.moreActive = null;
    target.topRegion = null;
    target.loadingView = null;
    target.contentView = null;
    target.topRegionView = null;
    target.activeView = null;
  }
}
