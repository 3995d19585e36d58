/*
 * Wires up a horizontal video row. It finds the rounded thumbnail, more-option image, title and
 * channel title by id under the source and casts each one to the holder's field type. Unbinding
 * nulls all four fields.
 */
package com.norlalio.com.music.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlalio.com.R;
import com.norlalio.com.music.ui.view.RoundedImageView;

public class HoriVideoHolder$$ViewBinder<T extends HoriVideoHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The field named imageView is tied to iv_video_horizon_thumb. The quoted string only
        // labels the field in the exception message when the view is absent or of the wrong class.
        view = finder.findRequiredView(source, R.id.iv_video_horizon_thumb, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.iv_video_horizon_thumb, "field 'imageView'");
        view = finder.findRequiredView(source, R.id.iv_more_option, "field 'moreOption'");
        target.moreOption = finder.castView(view, R.id.iv_more_option, "field 'moreOption'");
        view = finder.findRequiredView(source, R.id.tv_video_horizon_title, "field 'title'");
        target.title = finder.castView(view, R.id.tv_video_horizon_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.tv_video_horizon_channel, "field 'channelTitle'");
        target.channelTitle = finder.castView(view, R.id.tv_video_horizon_channel, "field 'channelTitle'");
    }

    /**
     * Once these fields are cleared, the holder's getters return null until bind runs again.
     */
    @Override public void unbind(T target) {
        target.imageView = null;
        target.moreOption = null;
        target.title = null;
        target.channelTitle = null;
    }
}
