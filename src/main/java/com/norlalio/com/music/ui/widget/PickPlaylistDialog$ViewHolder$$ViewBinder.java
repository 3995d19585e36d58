/*
 * Fills a PickPlaylistDialog.ViewHolder's title and check fields from its row view by id and
 * clears them again on unbind; ButterKnife.bind in the holder's constructor runs bind.
 */
package com.norlalio.com.music.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlalio.com.R;

public class PickPlaylistDialog$ViewHolder$$ViewBinder<T extends PickPlaylistDialog.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is absent from the row layout.
    view = finder.findRequiredView(source, R.id.dialog_sync_playlist_title, "field 'title'");
    target.title = finder.castView(view, R.id.dialog_sync_playlist_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.dialog_sync_playlist_check, "field 'check'");
    target.check = finder.castView(view, R.id.dialog_sync_playlist_check, "field 'check'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.check = null;
  }
}
