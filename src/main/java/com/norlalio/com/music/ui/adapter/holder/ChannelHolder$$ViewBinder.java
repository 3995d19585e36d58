/*
 * Connects a ChannelHolder's thumb and title fields to the views with matching ids inside the item
 * view, and nulls both again on unbind.
 */
package com.norlalio.com.music.ui.adapter.holder;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.ButterKnife;

import com.norlalio.com.R;
import com.norlalio.com.music.ui.view.SquareImageView;

public class ChannelHolder$$ViewBinder<T extends ChannelHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with the quoted field name if the id is absent, so a layout
        // missing this view fails at bind time instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.tv_channel_thumb, "field 'thumb'");
        target.thumb = finder.castView(view, R.id.tv_channel_thumb, "field 'thumb'");
        view = finder.findRequiredView(source, R.id.tv_channel_title, "field 'title'");
        target.title = finder.castView(view, R.id.tv_channel_title, "field 'title'");
    }

    @Override public void unbind(T target) {
        target.thumb = null;
        target.title = null;
    }
}
