/*
 * Row holder for a genre tile that exposes a rounded thumbnail and a title view to its adapter.
 */
package com.norlalio.com.music.ui.adapter.holder;

import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norlalio.com.R;
import com.norlalio.com.music.base.RecyclerViewHolder;
import com.norlalio.com.music.ui.view.RoundedImageView;
import com.norlalio.lib.view.ForegroundTextView;

public class GenresHolder extends RecyclerViewHolder {
    @Bind(R.id.tv_genres_title)
    protected ForegroundTextView title;

    @Bind(R.id.iv_genres_thumb)
    protected RoundedImageView thumb;

    public GenresHolder(View itemView) {
        super(itemView);

        // Delegates to the matching view binder, which fills thumb before title; the declaration
        // order of the fields here does not matter.
        ButterKnife.bind(this, itemView);
    }

    public ForegroundTextView getTitle() {
        return title;
    }

    public RoundedImageView getThumb() {
        return thumb;
    }
}
