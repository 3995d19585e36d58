/*
 * Looks up the five chart row views (position, title, author, thumbnail and option) by id under
 * the source view. It casts each one to its field's type and stores it on the holder, and unbind
 * nulls the same five fields.
 */
package com.norlalio.com.music.ui.adapter.holder;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.ButterKnife;

import com.norlalio.com.R;
import com.norlalio.lib.view.ForegroundImageView;

public class ChartViewHolder$$ViewBinder<T extends ChartViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup throws if the id is missing, and castView throws if the view does not match
        // the field type. Any layout change must therefore keep these ids and view classes in step
        // with ChartViewHolder.
        view = finder.findRequiredView(source, R.id.chart_position, "field 'position'");
        target.position = finder.castView(view, R.id.chart_position, "field 'position'");
        view = finder.findRequiredView(source, R.id.chart_video_title, "field 'title'");
        target.title = finder.castView(view, R.id.chart_video_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.chart_video_author, "field 'author'");
        target.author = finder.castView(view, R.id.chart_video_author, "field 'author'");
        view = finder.findRequiredView(source, R.id.chart_thumb, "field 'thumb'");
        target.thumb = finder.castView(view, R.id.chart_thumb, "field 'thumb'");
        view = finder.findRequiredView(source, R.id.chart_option, "field 'option'");
        target.option = finder.castView(view, R.id.chart_option, "field 'option'");
    }

    /**
     * Nulling the fields drops the holder's references to the row's views.
     */
    @Override public void unbind(T target) {
        target.position = null;
        target.title = null;
        target.author = null;
        target.thumb = null;
        target.option = null;
    }
}
