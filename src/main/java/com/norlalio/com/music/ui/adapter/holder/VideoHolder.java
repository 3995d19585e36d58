/*
 * Row holder for a video item that keeps the thumbnail, add-to-playlist like button, more-option
 * image, title, description, count and position views for the adapter to fill.
 */
package com.norlalio.com.music.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norlalio.com.R;
import com.norlalio.com.music.base.RecyclerViewHolder;
import com.norlalio.lib.view.ForegroundImageView;
import com.like.LikeButton;

public class VideoHolder extends RecyclerViewHolder {
    @Bind(R.id.iv_video_thumb)
    protected ForegroundImageView thumb;

    @Bind(R.id.iv_add_to_playlist)
    protected LikeButton favorite;

    @Bind(R.id.iv_more_video_option)
    protected ForegroundImageView moreOption;

    @Bind(R.id.tv_video_title)
    protected TextView title;

    @Bind(R.id.tv_video_descript)
    protected TextView descript;

    @Bind(R.id.tv_video_count)
    protected TextView count;

    @Bind(R.id.chart_position)
    protected TextView pos;

    public VideoHolder(View itemView) {
        super(itemView);

        // Binding runs once per holder, and RecyclerView then reuses these same view references
        // each time it binds new data to this holder.
        ButterKnife.bind(this, itemView);
    }

    public ForegroundImageView getThumb() {
        return thumb;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getDescript() {
        return descript;
    }

    /**
     * Returns the view bound from chart_position, the same id ChartViewHolder uses for its
     * position label.
     */
    public TextView getPos() {
        return pos;
    }

    public TextView getCount() {
        return count;
    }

    /**
     * Returns the LikeButton bound from iv_add_to_playlist; the field is named favorite even
     * though the id refers to a playlist.
     */
    public LikeButton getFavorite() {
        return favorite;
    }

    public ForegroundImageView getMoreOption() {
        return moreOption;
    }
}
