/*
 * Row holder for a channel item that keeps its square thumbnail and title views so an adapter can
 * fill them through the getters.
 */
package com.norlalio.com.music.ui.adapter.holder;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norlalio.com.R;
import com.norlalio.com.music.base.RecyclerViewHolder;
import com.norlalio.com.music.ui.view.SquareImageView;

public class ChannelHolder extends RecyclerViewHolder {
    @Bind(R.id.tv_channel_thumb)
    protected SquareImageView thumb;

    @Bind(R.id.tv_channel_title)
    protected AppCompatTextView title;

    public ChannelHolder(View itemView) {
        super(itemView);

        // Fills both annotated fields from itemView through the matching view binder; if unbind is
        // later called, the getters return null.
        ButterKnife.bind(this, itemView);
    }

    public SquareImageView getThumb() {
        return thumb;
    }

    public AppCompatTextView getTitle() {
        return title;
    }
}
