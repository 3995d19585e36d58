/*
 * Playlist rows: onCreateViewHolder inflates item_playlist into a PlayListHolder, and binding uses
 * the onBindViewHolder inherited from AbsRecyclerViewAdapter, since none is declared here.
 */
package com.norlalio.com.music.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norlalio.com.R;
import com.norlalio.com.music.base.AbsRecyclerViewAdapter;
import com.norlalio.com.music.base.RecyclerViewHolder;
import com.norlalio.com.music.ui.adapter.holder.PlayListHolder;

/**
 * Playlist rows.
 */
public class PlayListAdapter extends AbsRecyclerViewAdapter {

    public PlayListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params and leaves adding the view to RecyclerView.
        return new PlayListHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_playlist, parent, false));
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
