/*
 * Shows the user's playlists between a favorites header and a sync footer. The header reads the
 * favorite videos from a DataHelper over db.sqlite on each bind to show their count and a
 * thumbnail, and forwards taps to OnHeaderClickListener. Playlist rows show the title, track
 * count, optional description and thumbnail, and pass taps with the list and index to
 * OnClickItemListener. The footer passes the access token kept in the SETTING_PRES preferences to
 * OnSynItemListener.
 */
package com.norlalio.com.music.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norlalio.com.R;
import com.norlalio.com.music.base.AbsMutilAdapter;
import com.norlalio.com.music.base.RecyclerViewHolder;
import com.norlalio.com.music.data.DataHelper;
import com.norlalio.com.music.data.playlist.PlayList;
import com.norlalio.com.music.data.video.VideoBean;
import com.norlalio.com.music.ui.adapter.holder.PlayListOwnerHolder;
import com.norlalio.lib.widget.UnderLineTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SyncListAdapter extends AbsMutilAdapter {

    /**
     * Created by the constructor and queried for favorites on every header bind.
     */
    private DataHelper dbHelper;
    private ArrayList<PlayList> list;
    private LayoutInflater inflater;
    private OnSynItemListener onSynItemListener;
    private OnClickItemListener itemClickListener;
    private OnHeaderClickListener headerListener;

    /**
     * Source of the SETTING_APP_ACCESS_TOKEN value sent when the sync footer is tapped.
     */
    private SharedPreferences shared;

    public SyncListAdapter(Context context) {
        super(context);
        this.dbHelper = new DataHelper(context,"db.sqlite");
        inflater = LayoutInflater.from(context);
        shared = getContext().getSharedPreferences("SETTING_PRES", Context.MODE_PRIVATE);
    }

    public OnSynItemListener getOnSynItemListener() {
        return onSynItemListener;
    }

    public void setOnSynItemListener(OnSynItemListener onSynItemListener) {
        this.onSynItemListener = onSynItemListener;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PlayListOwnerHolder mholder = (PlayListOwnerHolder) holder;
        // position indexes list directly, as in the click callback below.
        final PlayList playList = list.get(position);
        mholder.getTitle().setText(playList.getTitle());
        mholder.getNumberTrack().setText(String.valueOf(playList.getCount()));
        // The description view is hidden when the text is null or empty, so the row shrinks
        // instead of showing a blank line.
        if (playList.getDescription() != null && !playList.getDescription().isEmpty()){
            mholder.getDescription().setText(playList.getDescription());
            mholder.getDescription().setVisibility(View.VISIBLE);
            Log.d("bullhead", "onBindContentItemViewHolder: count is: "+playList.getCount());
        }else{
            mholder.getDescription().setVisibility(View.GONE);
        }
        // Scaled to fill 320x180 and cropped, without using Picasso's memory cache.
        Picasso.with(getContext()).load(playList.getThumbnail()).skipMemoryCache().placeholder(R.drawable.placeholder).resize(320,180).centerCrop().into(mholder.getThumb());
        mholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing when no item listener is set.
                if (itemClickListener != null){
                    itemClickListener.onClickItem(list,position);

                }
            }
        });

        // This list has no selection, so the check mark in the shared row layout is hidden on
        // every bind.
        mholder.getCheck().setVisibility(View.GONE);
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder footerViewHolder, int position) {
        // The token is read at tap time, so a token stored after binding is still sent. getString
        // gives null when none is stored. onSynItemListener must be set before the footer is
        // tapped, because it is called without a null check.
        footerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onSynItemListener.onClickSyn(shared.getString("SETTING_APP_ACCESS_TOKEN",null));

            }
        });
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder headerViewHolder, int position) {

        ((FavoriteViewHolder)headerViewHolder).title.setText(getContext().getResources().getString(R.string.favorite_video_title));

        ((FavoriteViewHolder)headerViewHolder).moreOption.setVisibility(View.GONE);

        ((FavoriteViewHolder)headerViewHolder).thumb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // use the last favorite video as the thumbnail
        ArrayList<VideoBean> fav = dbHelper.getFavoriteVideo();
        // With no favorites, the count shows "0" and the thumbnail the favorite icon. With 3
        // favorites the count shows "3" and the thumbnail comes from fav.get(2).
        ((FavoriteViewHolder)headerViewHolder).numTrack.setText(""+fav.size());
        if (fav.size() > 0){
            Picasso.with(getContext()).load(fav.get(fav.size()-1).getVideoThumb()).error(R.drawable.ic_favorite_white_24dp).placeholder(R.drawable.ic_favorite_white_24dp).centerCrop().resize(380,240).skipMemoryCache().into(((FavoriteViewHolder)headerViewHolder).thumb);
        } else {
            // Loading a null path makes Picasso show only the placeholder, which also replaces any
            // image a recycled header held.
            Picasso.with(getContext()).load((String) null).placeholder(R.drawable.ic_favorite_white_24dp).into(((FavoriteViewHolder)headerViewHolder).thumb);
        }

        // Taps are forwarded only when a header listener is set.
        headerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerListener != null){
                    headerListener.onClickItem();
                }
            }
        });
    }

    @Override
    protected RecyclerViewHolder onCreateContentItemViewHolder(ViewGroup parent, int contentViewType) {

        View v = LayoutInflater.from(getContext()).inflate(R.layout.row_sync_owner_action,parent,false);

        return new PlayListOwnerHolder(v);
    }

    @Override
    protected RecyclerViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int headerViewType) {
        View v = inflater.inflate(R.layout.row_favorite_list,parent,false);
        return new FavoriteViewHolder(v);
    }

    @Override
    protected RecyclerViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int footerViewType) {
        View v = inflater.inflate(R.layout.row_sync_action,parent,false);
        // SyncViewHolder binds no views; the footer needs only its item view, for the click
        // listener.
        return new SyncViewHolder(v);
    }

    @Override
    protected int getHeaderItemCount() {
        return 1;
    }

    @Override
    protected int getFooterItemCount() {
        return 1;
    }

    @Override
    protected int getContentItemCount() {
        // A null list counts as zero content rows, so the adapter can be attached before setList
        // is called.
        return list == null ? 0 : list.size();
    }

    public interface OnClickItemListener{
        void onClickItem(ArrayList<PlayList> list, int position);
    }

    public void setOnClickItemListener(OnClickItemListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public void setHeaderListener(OnHeaderClickListener headerListener) {
        this.headerListener = headerListener;
    }

    /**
     * Fields are public so the ViewBinder and onBindHeaderItemViewHolder can set and read them
     * directly.
     */
    public class FavoriteViewHolder extends RecyclerViewHolder {

        @Bind(R.id.view_row_playlist_thumbnail)
        public ImageView thumb;

        @Bind(R.id.view_row_playlist_number_of_track)
        public UnderLineTextView numTrack;

        @Bind(R.id.view_row_playlist_title)
        public TextView title;

        @Bind(R.id.view_row_playlist_more)
        public ImageView moreOption;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public class SyncViewHolder extends RecyclerViewHolder{
        public SyncViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * accessToken is null when no token has been stored under SETTING_APP_ACCESS_TOKEN.
     */
    public interface OnSynItemListener{
        void onClickSyn(String accessToken);
    }


    public ArrayList<PlayList> getList() {
        return list;
    }

    public void setList(ArrayList<PlayList> list) {
        this.list = list;
    }

    public interface OnHeaderClickListener{
        void onClickItem();
    }
}
