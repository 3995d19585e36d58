/*
 * Drives a RecyclerView that shows one header row with details of the playing video, then a row
 * for each VideoBean in the queue, and no footer. The header's VideoInfo holder copies its views
 * into adapter fields when it is created. The text setters and setShareListener can therefore
 * update a header already on screen, and the values they store are reapplied whenever the header
 * is bound again. Content rows keep one highlighted entry, tracked by selectedPosition and
 * selectedView, which a tap or setSelectedPosition moves. setList must be called before the
 * adapter is asked for its counts.
 */
package com.norlalio.com.music.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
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
import com.norlalio.com.music.data.video.VideoBean;
import com.norlalio.com.music.ui.adapter.holder.VideoHolder;
import com.norlalio.com.music.util.Developer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PlayQueueAdapter extends AbsMutilAdapter {

    /**
     * Optional; when null, a tap on a queue row only moves the highlight.
     */
    private OnClickItemListener listener;
    /**
     * Index into list of the highlighted row; as an int field it starts at 0, so the first queue
     * entry is highlighted until changed.
     */
    private int selectedPosition;
    /**
     * Item view last highlighted, kept so a tap can reset its background without a full rebind.
     */
    private View selectedView;
    private ArrayList<Object> list;

    /**
     * Views of the header holder, set by the VideoInfo constructor and null until the header is
     * first created.
     */
    private TextView playVideoTitle, playVideoDetail, playVideoDescript;
    /**
     * Last non-null texts passed to the setters, applied each time the header is bound.
     */
    private String video_title,video_detail,video_descript;
    private ImageView playVideoShare,playVideoCollapse;

    private View.OnClickListener shareListener;


    /**
     * Shared with the header's collapse button: true means the next tap shows the description and
     * switches to the collapse icon.
     */
    private boolean isCollapse = true;

    public PlayQueueAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getFooterItemCount() {
        return 0;
    }

    @Override
    protected int getHeaderItemCount() {
        return 1;
    }

    @Override
    protected int getContentItemCount() {
        // list is read without a null check, so setList must have been called first.
        return list.size();
    }

    @Override
    protected RecyclerViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int headerViewType) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_video_detail,parent,false);
        return new VideoInfo(v);
    }

    @Override
    protected RecyclerViewHolder onCreateContentItemViewHolder(ViewGroup parent, int contentViewType) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_youtube_video,parent,false);
        return new VideoHolder(v);
    }

    @Override
    protected RecyclerViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int footerViewType) {
        // No footer holder is built, since getFooterItemCount returns 0.
        return null;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder contentViewHolder, final int position) {
        final VideoHolder mHolder = (VideoHolder) contentViewHolder;
        // position indexes list directly and each entry is cast to VideoBean, so the list must
        // hold only VideoBean objects.
        VideoBean bean = (VideoBean) list.get(position);
        // Null fields empty their text, so the recycled holder shows nothing it showed before.
        if (bean.getVideoTitle() !=null){
            mHolder.getTitle().setText(bean.getVideoTitle());

        } else mHolder.getTitle().setText("");
        if (bean.getChannelTitle() !=null){
            mHolder.getDescript().setText(bean.getChannelTitle());

        } else mHolder.getDescript().setText("");
        if (bean.getPublishedAt() !=null){
            mHolder.getCount().setText(Developer.convertDate(bean.getPublishedAt(),getContext().getResources()));
        } else mHolder.getCount().setText("");

        // Picasso shows the placeholder until the thumbnail arrives, and fit() scales the image to
        // the ImageView's measured size.
        Picasso.with(getContext()).load(bean.getVideoThumb()).placeholder(R.drawable.placeholder).fit().into(mHolder.getThumb());

        // Queue rows reuse the video row layout but hide its more-options and favorite buttons.
        mHolder.getMoreOption().setVisibility(View.GONE);
        mHolder.getFavorite().setVisibility(View.GONE);

        // Each bind reapplies the highlight from selectedPosition, so a recycled view never keeps
        // another row's background, and the selected row's current view becomes selectedView.
        if (selectedPosition == position){
            selectedView = mHolder.itemView;
            mHolder.itemView.setBackgroundColor(getContext().getResources().getColor(R.color.item_ripple));
        }else{
            mHolder.itemView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ripple_cell_background));
        }
        // Context.getColor exists only from API 23; older versions use Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mHolder.getTitle().setTextColor(getContext().getColor(R.color.colorControlHighlight));
            mHolder.getDescript().setTextColor(getContext().getColor(R.color.colorControlGrey));
            mHolder.getCount().setTextColor(getContext().getColor(R.color.colorControlGrey));
        }else{
            mHolder.getTitle().setTextColor(getContext().getResources().getColor(R.color.colorControlHighlight));
            mHolder.getDescript().setTextColor(getContext().getResources().getColor(R.color.colorControlGrey));
            mHolder.getCount().setTextColor(getContext().getResources().getColor(R.color.colorControlGrey));
        }

        // Example: with row 0 highlighted, tapping row 3 reports (list, 3) to the listener, resets
        // the old view to the ripple drawable, tints the tapped view and stores 3 as
        // selectedPosition.
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onClick(list,position);
                }

                if (selectedView != null){
                    selectedView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ripple_cell_background));
                }
                selectedView = mHolder.itemView;
                selectedView.setBackgroundColor(getContext().getResources().getColor(R.color.item_ripple));
                selectedPosition = position;
            }
        });
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder headerViewHolder, int position) {
        ((VideoInfo)headerViewHolder).getVideoTitle().setText(video_title);
        ((VideoInfo)headerViewHolder).getVideoDetail().setText(video_detail);
        ((VideoInfo)headerViewHolder).getVideoDescript().setText(video_descript);

        // The share button gets a listener only once setShareListener has supplied one.
        if (shareListener != null){
            ((VideoInfo)headerViewHolder).getShare().setOnClickListener(shareListener);
        }

    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder footerViewHolder, int position) {

    }

    /**
     * A null title is ignored and the old text kept; otherwise the header view, if it exists,
     * changes now and the text is stored for later binds.
     */
    public void setVideoTitle(String videoTitle) {
        if (videoTitle != null){
            if (playVideoTitle != null){
                playVideoTitle.setText(videoTitle);
            }
            video_title = videoTitle;
        }
    }

    /**
     * Same pattern as setVideoTitle: a null listener is ignored, and a live header's share button
     * is updated at once.
     */
    public void setShareListener(View.OnClickListener listener){
        if (listener != null){
            if (playVideoShare != null){
                playVideoShare.setOnClickListener(listener);
            }
            shareListener = listener;
        }
    }

    /**
     * Same pattern as setVideoTitle, for the description view.
     */
    public void setVideoDescript(String videoDescript) {
        if (videoDescript != null){
            if (playVideoDescript != null){
                playVideoDescript.setText(videoDescript);
            }
            video_descript = videoDescript;
        }
    }

    /**
     * Same pattern as setVideoTitle, for the detail view.
     */
    public void setVideoDetail(String videoDetail) {
        if (videoDetail != null){
            if (playVideoDetail != null){
                playVideoDetail.setText(videoDetail);
            }
            video_detail = videoDetail;
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, which clears the old highlight and applies the new
     * one from selectedPosition.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Receives the whole list and the tapped index within it.
     */
    public interface OnClickItemListener{
        void onClick(ArrayList<Object> objectArrayList, int position);
    }

    public void setOnClickItemListener(OnClickItemListener listener){
        this.listener = listener;
    }

    public void setList(ArrayList<Object> list){
        this.list = list;
    }


    /**
     * Inner, non-static holder, so its constructor can publish its views to the adapter fields and
     * its collapse button can read and flip isCollapse.
     */
    public class VideoInfo extends RecyclerViewHolder{

        @Bind(R.id.view_video_details_title)
        protected TextView videoTitle;

        @Bind(R.id.view_video_details_views)
        protected TextView videoDetail;

        @Bind(R.id.view_video_details_description)
        protected TextView videoDescript;

        @Bind(R.id.view_video_details_share)
        protected ImageView share;

        @Bind(R.id.view_video_details_collapse_expand_icon)
        protected ImageView collapse;

        public VideoInfo(View itemView) {
            super(itemView);
            // bind must run before the copies below; until then the fields are null and would be
            // published as null.
            ButterKnife.bind(this,itemView);
            playVideoTitle = videoTitle;
            playVideoDetail = videoDetail;
            playVideoDescript = videoDescript;
            playVideoShare = share;
            playVideoCollapse = collapse;
            // Toggles the description and icon from the adapter-wide isCollapse, then rebinds all
            // rows. onBindHeaderItemViewHolder never sets visibility, so the choice survives the
            // rebind.
            collapse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isCollapse){
                        videoDescript.setVisibility(View.VISIBLE);
                        collapse.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_expand_less_white_24dp));
                        isCollapse = false;
                    }else{
                        videoDescript.setVisibility(View.GONE);
                        collapse.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_expand_more_white_24dp));
                        isCollapse = true;
                    }
                    notifyDataSetChanged();
                }
            });
        }

        public TextView getVideoTitle() {
            return videoTitle;
        }

        public TextView getVideoDetail() {
            return videoDetail;
        }

        public TextView getVideoDescript() {
            return videoDescript;
        }

        public ImageView getShare() {
            return share;
        }
    }
}
