/*
 * Row holder for a playlist entry that has a thumbnail, track count, title, description and check
 * mark image. All five are exposed through getters for the adapter that fills them.
 */
package com.norlalio.com.music.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norlalio.com.R;
import com.norlalio.com.music.base.RecyclerViewHolder;

public class PlayListOwnerHolder extends RecyclerViewHolder {
    @Bind(R.id.view_row_playlist_thumbnail)
    protected ImageView thumb;

    @Bind(R.id.view_row_playlist_number_of_track)
    protected TextView numberTrack;

    @Bind(R.id.view_row_playlist_title)
    protected TextView title;

    @Bind(R.id.view_row_playlist_description)
    protected TextView description;

    @Bind(R.id.view_row_playlist_check)
    protected ImageView check;

    public PlayListOwnerHolder(View itemView) {
        super(itemView);

        // Runs the matching view binder so all five fields are set before the adapter calls any
        // getter.
        ButterKnife.bind(this, itemView);
    }

    public ImageView getThumb() {
        return thumb;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getNumberTrack() {
        return numberTrack;
    }

    public TextView getDescription() {
        return description;
    }

    /**
     * Returns the check mark image view; this class never changes its visibility or image.
     */
    public ImageView getCheck() {
        return check;
    }
}
