/*
 * Genre tile holder that finds its square thumbnail and title with findViewById instead of
 * annotation binding. Callers can swap either view through the setters.
 */
package com.norlalio.com.music.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.norlalio.com.R;
import com.norlalio.com.music.base.RecyclerViewHolder;
import com.norlalio.com.music.ui.view.SquareImageView;

public class TempGenresHolder extends RecyclerViewHolder {
    private TextView title;
    private SquareImageView thumb;

    public TempGenresHolder(View itemView) {
        super(itemView);

        // The assignment throws ClassCastException if the view at this id is not a SquareImageView.
        thumb = itemView.findViewById(R.id.square_genres_thumb);
        // Unlike the required lookups in the bound holders, findViewById returns null here when
        // the id is missing, so getTitle may return null.
        title = itemView.findViewById(R.id.square_genres_title);
    }

    public TextView getTitle() {
        return title;
    }

    /**
     * Replaces only the stored reference; the view inside itemView is left unchanged.
     */
    public void setTitle(TextView title) {
        this.title = title;
    }

    public SquareImageView getThumb() {
        return thumb;
    }

    public void setThumb(SquareImageView thumb) {
        this.thumb = thumb;
    }
}
