/*
 * Row holder for a horizontal video item that exposes the thumbnail, title, channel title and
 * more-option views for an adapter to fill.
 */
package com.norlalio.com.music.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norlalio.com.R;
import com.norlalio.com.music.base.RecyclerViewHolder;
import com.norlalio.com.music.ui.view.RoundedImageView;

public class HoriVideoHolder extends RecyclerViewHolder {
    @Bind(R.id.iv_video_horizon_thumb)
    protected RoundedImageView imageView;

    @Bind(R.id.iv_more_option)
    protected ImageView moreOption;

    @Bind(R.id.tv_video_horizon_title)
    protected TextView title;

    @Bind(R.id.tv_video_horizon_channel)
    protected TextView channelTitle;

    public HoriVideoHolder(View itemView) {
        super(itemView);

        // Populates the four annotated fields through the matching view binder; every getter below
        // reads a field set here.
        ButterKnife.bind(this, itemView);
    }

    public RoundedImageView getImageView() {
        return imageView;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getChannelTitle() {
        return channelTitle;
    }

    /**
     * Typed as a plain ImageView, so any ImageView subclass placed at iv_more_option in the layout
     * passes the binder's cast.
     */
    public ImageView getMoreOption() {
        return moreOption;
    }
}
