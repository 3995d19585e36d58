/*
 * Lists PlayList entries as selectable rows and requests further pages on demand. Binding a row
 * near the end asks the OnLoadMoreListener for more data. isLoading blocks repeat requests until
 * the caller runs notifyDataChanged. Tapping a row flips its selected flag, shows or hides its
 * check mark, and adds it to or removes it from the DataHelper, so setHelper must be called before
 * rows are tapped.
 */
package com.norlalio.com.music.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.norlalio.com.R;
import com.norlalio.com.music.base.AbsRecyclerViewAdapter;
import com.norlalio.com.music.base.RecyclerViewHolder;
import com.norlalio.com.music.data.DataHelper;
import com.norlalio.com.music.data.playlist.PlayList;
import com.norlalio.com.music.ui.adapter.holder.PlayListOwnerHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PlaylistOwnerAdapter extends AbsRecyclerViewAdapter{
    private ArrayList<PlayList> list;
    private DataHelper helper;
    private Intent serviceIntent;
    public final int TYPE_MOVIE = 0;
    public final int TYPE_LOAD = 1;
    /**
     * isLoading is true from a load request until notifyDataChanged; once
     * setMoreDataAvailable(false) is called, no further requests are made.
     */
    boolean isLoading = false, isMoreDataAvailable = true;
    OnLoadMoreListener loadMoreListener;

    public PlaylistOwnerAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // ask for the next page when nearing the end of the list
        if (position >= getItemCount() - 5 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            // With 20 rows, binding any of positions 15 to 19 qualifies; the first of them sets
            // isLoading, so only one request goes out until notifyDataChanged.
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        final PlayListOwnerHolder mholder = (PlayListOwnerHolder) holder;
        // position indexes list directly, and getItemCount reads list.size(), so setList must be
        // called first.
        final PlayList playList = list.get(position);
        mholder.getTitle().setText(playList.getTitle());
        if (playList.getDescription() != null && !playList.getDescription().isEmpty()){
            mholder.getDescription().setText(playList.getDescription());
            mholder.getDescription().setVisibility(View.VISIBLE);
        }else{
            mholder.getDescription().setVisibility(View.GONE);
        }
        // The image is scaled to fill 320x180 and the overflow cropped, without using Picasso's
        // memory cache.
        Picasso.with(getContext()).load(playList.getThumbnail()).skipMemoryCache().placeholder(R.drawable.placeholder).resize(320,180).centerCrop().into(mholder.getThumb());
        mholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playList.isSelected()){
                    playList.setSelected(false);
                    mholder.getCheck().setVisibility(View.GONE);
                    helper.removeYoutubePlaylist(playList);
                }else{
                    playList.setSelected(true);
                    mholder.getCheck().setVisibility(View.VISIBLE);
                    helper.addYoutubePlaylist(playList);
                }
            }
        });

        // Set on every bind from the model flag, because a recycled holder may still show the
        // previous row's check mark.
        if (playList.isSelected()){
            mholder.getCheck().setVisibility(View.VISIBLE);
        }else{
            mholder.getCheck().setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setList(ArrayList<PlayList> list){
        this.list = list;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.row_sync_owner_action,parent,false);

        return new PlayListOwnerHolder(v);
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /**
     * Call after appending a page: it rebinds the rows and clears isLoading, so the next near-end
     * bind can request another page.
     */
    public void notifyDataChanged(){
        notifyDataSetChanged();
        isLoading = false;
    }

    public interface OnLoadMoreListener {
        public void onLoadMore();
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public DataHelper getHelper() {
        return helper;
    }

    public void setHelper(DataHelper helper) {
        this.helper = helper;
    }

    public interface OnClickListener{
        void onLoadMore();
    }

    public interface OnClickMenuListener{
        void onItemClickListener(MenuItem item, int position);
    }
}
