/*
 * Binds video beans to cards in a horizontal row: item_hori_video is inflated into a
 * HoriVideoHolder, each bind sets the video and channel titles and loads the thumbnail URL, and a
 * tap passes the whole list and the position to the listener. The list and the listener are plain
 * fields set from outside.
 */
package com.norlalio.com.music.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlalio.com.R;
import com.norlalio.com.music.base.AbsRecyclerViewAdapter;
import com.norlalio.com.music.base.RecyclerViewHolder;
import com.norlalio.com.music.data.video.VideoBean;
import com.norlalio.com.music.ui.adapter.holder.HoriVideoHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Video cards for a horizontal row: picture, title and channel.
 */
public class HoriVideoAdapter extends AbsRecyclerViewAdapter {

    private ArrayList<VideoBean> list;
    private OnClickItemListener listener;

    public HoriVideoAdapter(Context context) {
        super(context);
    }

    public void setList(ArrayList<VideoBean> list) {
        // Kept by reference; after a swap the caller must notify the RecyclerView, because this
        // setter does not.
        this.list = list;
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HoriVideoHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_hori_video, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        HoriVideoHolder mHolder = (HoriVideoHolder) holder;
        VideoBean bean = list.get(position);
        mHolder.getTitle().setText(bean.getVideoTitle());
        mHolder.getChannelTitle().setText(bean.getChannelTitle());
        // fit() resizes the image to the ImageView's laid-out size, so Picasso waits for layout
        // before decoding; the placeholder shows meanwhile.
        Picasso.with(getContext())
                .load(bean.getVideoThumb())
                .placeholder(R.drawable.placeholder)
                .fit()
                .into(mHolder.getImageView());
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time, so a listener set after binding still applies.
                if (listener != null) {
                    listener.onClick(list, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows until a list is set.
        return list == null ? 0 : list.size();
    }

    public interface OnClickItemListener {
        void onClick(ArrayList<VideoBean> list, int position);
    }
}
