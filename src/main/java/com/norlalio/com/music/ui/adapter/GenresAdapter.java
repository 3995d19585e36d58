/*
 * Binds genre beans to tiles: each row inflates item_genres into a GenresHolder, shows the genre
 * title and loads its picture from the app's raw resources, and a tap hands the listener the whole
 * list with the tapped position. The list and the listener come from the setters and may be set
 * after attachment.
 */
package com.norlalio.com.music.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlalio.com.R;
import com.norlalio.com.music.base.AbsRecyclerViewAdapter;
import com.norlalio.com.music.base.RecyclerViewHolder;
import com.norlalio.com.music.data.genre.Genres;
import com.norlalio.com.music.ui.adapter.holder.GenresHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Genre tiles: the title over the genre's bundled picture.
 */
public class GenresAdapter extends AbsRecyclerViewAdapter {

    private ArrayList<Genres.GenresBean> list;
    private OnClickItemListener listener;

    public GenresAdapter(Context context) {
        super(context);
    }

    public void setList(ArrayList<Genres.GenresBean> list) {
        // Stored as given, not copied; nothing here notifies the RecyclerView, so callers must
        // refresh it after a swap.
        this.list = list;
    }

    public void setOnclickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GenresHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_genres, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        GenresHolder mHolder = (GenresHolder) holder;
        Genres.GenresBean bean = list.get(position);
        mHolder.getTitle().setText(bean.getGenreTitle());
        // getThumb() holds a resource name, not a URL: getIdentifier turns it into the id of the
        // raw resource with that name in this package, which Picasso then decodes.
        Picasso.with(getContext())
                .load(getContext().getResources().getIdentifier(bean.getThumb(), "raw", getContext().getPackageName()))
                .placeholder(R.drawable.placeholder)
                .into(mHolder.getThumb());
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(list, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    public interface OnClickItemListener {
        void onClick(ArrayList<Genres.GenresBean> list, int position);
    }
}
