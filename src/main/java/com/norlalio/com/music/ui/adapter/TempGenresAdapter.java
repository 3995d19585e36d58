/*
 * Binds a list of genre entries into square grid cells, each showing its snippet title and
 * high-resolution thumbnail, and reports taps to a listener. The list and the listener are set
 * from outside through setters; rows are inflated in onCreateViewHolder and filled in
 * onBindViewHolder.
 */
package com.norlalio.com.music.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlalio.com.R;
import com.norlalio.com.music.base.AbsRecyclerViewAdapter;
import com.norlalio.com.music.base.RecyclerViewHolder;
import com.norlalio.com.music.data.genre.TempGenres;
import com.norlalio.com.music.ui.adapter.holder.TempGenresHolder;
import com.norlalio.com.music.util.Developer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TempGenresAdapter extends AbsRecyclerViewAdapter {

    /**
     * Optional; taps are ignored while it is null.
     */
    private OnClickItemListener itemClickListener;

    private ArrayList<TempGenres.GenresBean> list;

    public TempGenresAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        TempGenresHolder mHolder = (TempGenresHolder) holder;
        Developer.debugMsg(getClass().getCanonicalName(), list.get(position).getSnippet().getTitle());
        mHolder.getTitle().setText(list.get(position).getSnippet().getTitle());
        // The thumbnail is loaded without the memory cache, resized to 320 by 180 and
        // center-cropped, with a placeholder shown until it arrives.
        Picasso.with(getContext())
                .load(list.get(position).getSnippet().getThumbnails().getHigh().getUrl())
                .skipMemoryCache()
                .placeholder(R.drawable.placeholder)
                .resize(320, 180)
                .centerCrop()
                .into(mHolder.getThumb());
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // The whole list is passed along with the bound position, so the listener can
                    // read neighbouring entries too.
                    itemClickListener.onClickItem(list, position);
                }
            }
        });
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_square_genres, parent, false);
        return new TempGenresHolder(v);
    }

    public void setOnClickItemListener(OnClickItemListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnClickItemListener {
        void onClickItem(ArrayList<TempGenres.GenresBean> list, int pos);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound before setList is called.
        return list == null ? 0 : list.size();
    }

    public void setList(ArrayList<TempGenres.GenresBean> list) {
        // Only swaps the reference; no change notification is sent here.
        this.list = list;
    }
}
