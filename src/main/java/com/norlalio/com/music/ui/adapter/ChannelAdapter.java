/*
 * Binds a list of channel beans to tiles: onCreateViewHolder inflates item_channel into a
 * ChannelHolder, and onBindViewHolder sets the name, loads the thumbnail URL with Picasso and
 * sends taps to the listener with the whole list and the tapped position. The list and the
 * listener come from the setters and may arrive after the adapter is attached.
 */
package com.norlalio.com.music.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlalio.com.R;
import com.norlalio.com.music.base.RecyclerViewHolder;
import com.norlalio.com.music.data.Channel;
import com.norlalio.com.music.ui.adapter.holder.ChannelHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Channel tiles: the channel's picture and name.
 */
public class ChannelAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private final Context context;
    /**
     * Held by reference, not copied; setList does not notify, so the caller must tell the
     * RecyclerView to redraw after a swap.
     */
    private ArrayList<Channel.ChannelBean> list;
    private OnClickItemListener listener;

    public ChannelAdapter(Context context) {
        this.context = context;
    }

    public void setList(ArrayList<Channel.ChannelBean> list) {
        this.list = list;
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChannelHolder(LayoutInflater.from(context).inflate(R.layout.item_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        ChannelHolder mHolder = (ChannelHolder) holder;
        Channel.ChannelBean bean = list.get(position);
        mHolder.getTitle().setText(bean.getName());
        Picasso.with(context)
                .load(bean.getThumb())
                .placeholder(R.drawable.placeholder)
                .into(mHolder.getThumb());
        // The listener is read at tap time, so one set after binding still gets the tap; the
        // position is the one captured at bind time.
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
        // Zero rows until setList is called, so the adapter can be attached before its data
        // exists.
        return list == null ? 0 : list.size();
    }

    public interface OnClickItemListener {
        void onClick(ArrayList<Channel.ChannelBean> list, int position);
    }
}
