/*
 * Binds seven video row views to a VideoHolder: thumbnail, add-to-playlist like button,
 * more-option image, title, description, count and position label. It finds each view by id under
 * the source, casts it to its field's type and stores it, and unbind nulls all seven.
 */
package com.norlalio.com.music.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlalio.com.R;
import com.norlalio.lib.view.ForegroundImageView;
import com.like.LikeButton;

public class VideoHolder$$ViewBinder<T extends VideoHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_video_thumb, "field 'thumb'");
        target.thumb = finder.castView(view, R.id.iv_video_thumb, "field 'thumb'");
        // The add-to-playlist view is stored in the favorite field and cast to LikeButton, so the
        // layout must use that class at this id.
        view = finder.findRequiredView(source, R.id.iv_add_to_playlist, "field 'favorite'");
        target.favorite = finder.castView(view, R.id.iv_add_to_playlist, "field 'favorite'");
        view = finder.findRequiredView(source, R.id.iv_more_video_option, "field 'moreOption'");
        target.moreOption = finder.castView(view, R.id.iv_more_video_option, "field 'moreOption'");
        view = finder.findRequiredView(source, R.id.tv_video_title, "field 'title'");
        target.title = finder.castView(view, R.id.tv_video_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.tv_video_descript, "field 'descript'");
        target.descript = finder.castView(view, R.id.tv_video_descript, "field 'descript'");
        view = finder.findRequiredView(source, R.id.tv_video_count, "field 'count'");
        target.count = finder.castView(view, R.id.tv_video_count, "field 'count'");
        // The pos field reuses the chart_position id that ChartViewHolder also binds. Each holder
        // searches only its own item view, so the shared id does not collide.
        view = finder.findRequiredView(source, R.id.chart_position, "field 'pos'");
        target.pos = finder.castView(view, R.id.chart_position, "field 'pos'");
    }

    /**
     * After this runs, every getter on the holder returns null until it is bound again.
     */
    @Override public void unbind(T target) {
        target.thumb = null;
        target.favorite = null;
        target.moreOption = null;
        target.title = null;
        target.descript = null;
        target.count = null;
        target.pos = null;
    }
}
