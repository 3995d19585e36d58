/*
 * Row holder for a playlist item that holds a thumbnail image and a name label for its adapter.
 */
package com.norlalio.com.music.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norlalio.com.R;
import com.norlalio.com.music.base.RecyclerViewHolder;

public class PlayListHolder extends RecyclerViewHolder {
    @Bind(R.id.iv_playlist_thumb)
    protected ImageView thumb;

    @Bind(R.id.tv_playlist_name)
    protected TextView title;

    public PlayListHolder(View itemView) {
        super(itemView);

        // Populates thumb and title from itemView; the lookup throws if either id is absent from
        // the inflated row.
        ButterKnife.bind(this, itemView);
    }

    public ImageView getThumb() {
        return thumb;
    }

    public TextView getTitle() {
        return title;
    }
}
