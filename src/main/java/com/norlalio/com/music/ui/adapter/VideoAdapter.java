/*
 * Shows a mixed list of video rows and loading-placeholder rows, with per-mode behaviour chosen by
 * the type field: default, play queue, favorites or suggestions. Binding fills text and thumbnail,
 * then hands off to typeDefault or typePlayQueue to wire the overflow menu, the favorite button or
 * the selected-row highlight. Favorites live in a SQLite-backed DataHelper created lazily and
 * shared by all rows, and queue additions are sent as intents to the playback service. Nearing the
 * end of the list asks a listener for more data, and isLoading stays set until notifyDataChanged
 * is called.
 */
package com.norlalio.com.music.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.norlalio.com.R;
import com.norlalio.com.music.base.AbsRecyclerViewAdapter;
import com.norlalio.com.music.base.RecyclerViewHolder;
import com.norlalio.com.music.data.DataHelper;
import com.norlalio.com.music.data.video.VideoBean;
import com.norlalio.com.music.streamservice.PlayBackService;
import com.norlalio.com.music.ui.adapter.holder.VideoHolder;
import com.norlalio.com.music.ui.widget.AddPlaylistDialog;
import com.norlalio.com.music.util.Developer;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VideoAdapter extends AbsRecyclerViewAdapter {

    /**
     * Display modes set through setType; they change menus, colours and click handling but not the
     * view type.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_PLAY_QUEUE = 1;
    public static final int TYPE_FAVORITE_VIDEO = 2;
    public static final int TYPE_SUGGEST_LIST = 3;

    /**
     * Opened lazily on first use and kept for later binds.
     */
    private DataHelper helper;
    private int type = TYPE_DEFAULT;
    private ArrayList<Object> list;
    private OnClickItemListener listener;
    private Intent serviceIntent;
    /**
     * Row highlighted in play-queue mode; it starts at 0, so the first row is highlighted until
     * another is chosen.
     */
    private int selectedPosition;
    /**
     * Holder view currently carrying the highlight, so the next tap can restore its normal
     * background.
     */
    private View selectedView;
    private OnClickMenuListener onClickMenuListener;

    /**
     * View types returned by getItemViewType; TYPE_LOAD marks a loading-placeholder row.
     */
    public final int TYPE_MOVIE = 0, TYPE_LOAD = 1;
    /**
     * isLoading blocks repeat load-more requests until notifyDataChanged clears it;
     * isMoreDataAvailable stops them once the source has nothing more.
     */
    boolean isLoading = false, isMoreDataAvailable = true;
    OnLoadMoreListener loadMoreListener;
    /**
     * Colours for the position numbers of the first ten rows, read once from resources.
     */
    private int[] rainbow;
    private boolean isDisplayPos;

    public boolean isDisplayPos() {
        return isDisplayPos;
    }

    public void setDisplayPos(boolean displayPos) {
        isDisplayPos = displayPos;
    }

    public VideoAdapter(Context context) {
        super(context);
        rainbow = context.getResources().getIntArray(R.array.rainbow);
    }

    /**
     * The playlists and the chosen video are handed over through static setters, so both must be
     * set before the dialog is built and shown.
     */
    private void handleAddToPlayList(VideoBean selectedVideo) {
        if (helper == null) {
            helper = new DataHelper(getContext(), "db.sqlite");
        }
        AddPlaylistDialog.setPlaylists(helper.getPlayLists());
        AddPlaylistDialog.setSelectedVideo(selectedVideo);
        AddPlaylistDialog dialog = new AddPlaylistDialog(getContext());
        dialog.show();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Requests the next page when a row within the last five is bound; with 20 items, binding
        // position 15 triggers it, and isLoading keeps positions 16 to 19 from triggering again.
        if (position >= getItemCount() - 5 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        // load rows have nothing to bind
        if (getItemViewType(position) == TYPE_LOAD) {

        } else {
            // Only video entries are drawn; any other object in the list gets a video row that is
            // left unbound.
            if (list.get(position) instanceof VideoBean) {

                if (getItemViewType(position) == TYPE_DEFAULT) {

                    final VideoHolder mHolder = (VideoHolder) holder;

                    VideoBean bean = (VideoBean) list.get(position);

                    // A missing field empties its text, so a recycled row shows nothing of the
                    // video bound before.
                    if (bean.getVideoTitle() != null) {
                        mHolder.getTitle().setText(bean.getVideoTitle());
                    } else mHolder.getTitle().setText("");
                    if (bean.getChannelTitle() != null) {
                        mHolder.getDescript().setText(bean.getChannelTitle());
                    } else mHolder.getDescript().setText("");
                    if (bean.getPublishedAt() != null) {
                        mHolder.getCount().setText(Developer.convertDate(bean.getPublishedAt(), getContext().getResources()));
                    } else mHolder.getCount().setText("");
                    Picasso.with(getContext())
                            .load(bean.getVideoThumb())
                            .placeholder(R.drawable.placeholder)
                            .fit()
                            .into(mHolder.getThumb());

                    // Context.getColor needs API 23, so older devices read the colour through
                    // Resources.
                    if (type == TYPE_SUGGEST_LIST) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            mHolder.getTitle().setTextColor(getContext().getColor(R.color.colorControlHighlight));
                            mHolder.getDescript().setTextColor(getContext().getColor(R.color.colorControlGrey));
                            mHolder.getCount().setTextColor(getContext().getColor(R.color.colorControlGrey));
                        } else {
                            mHolder.getTitle().setTextColor(getContext().getResources().getColor(R.color.colorControlHighlight));
                            mHolder.getDescript().setTextColor(getContext().getResources().getColor(R.color.colorControlGrey));
                            mHolder.getCount().setTextColor(getContext().getResources().getColor(R.color.colorControlGrey));
                        }
                    }

                    // Position numbers are one-based and zero-padded below ten: position 8 shows
                    // 09, position 9 shows 10. The first ten rows take their colour from the
                    // rainbow array, so it needs at least ten entries; later rows share one
                    // secondary colour.
                    if (isDisplayPos) {
                        mHolder.getPos().setVisibility(View.VISIBLE);
                        mHolder.getPos().setText((position < 9) ? "0" + (position + 1) : "" + (position + 1));
                        if (position <= 9) {
                            mHolder.getPos().setTextColor(rainbow[position]);
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                mHolder.getPos().setTextColor(getContext().getColor(R.color.textColorLightSecondary));
                            } else {
                                mHolder.getPos().setTextColor(getContext().getResources().getColor(R.color.textColorLightSecondary));
                            }
                        }
                    }

                    // Favorites and suggestions reuse the default wiring; typeDefault picks their
                    // menus at tap time from type.
                    switch (type) {
                        case TYPE_DEFAULT:
                            typeDefault(mHolder, position);
                            break;
                        case TYPE_PLAY_QUEUE:
                            typePlayQueue(mHolder, position);
                            break;
                        case TYPE_FAVORITE_VIDEO:
                            typeDefault(mHolder, position);
                            break;
                        case TYPE_SUGGEST_LIST:
                            typeDefault(mHolder, position);
                            break;
                    }

                    // position is captured at bind time, so it stays valid only until the list is
                    // rebound.
                    mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onClick(list, position);
                            }
                            // In play-queue mode a tap moves the highlight: the previously
                            // highlighted view gets its ripple background back before this row is
                            // tinted and remembered.
                            if (type == TYPE_PLAY_QUEUE) {
                                if (selectedView != null) {
                                    selectedView.setBackgroundDrawable(getContext().getResources().
                                            getDrawable(R.drawable.ripple_cell_background));
                                }
                                selectedView = mHolder.itemView;
                                selectedView.setBackgroundColor(getContext().getResources().getColor(R.color.item_ripple));
                                selectedPosition = position;
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // setList must be called before the adapter is asked for its size, since the list is read
        // directly.
        return list.size();
    }

    public void setList(ArrayList<Object> list) {
        // Only swaps the reference; no change notification is sent here.
        this.list = list;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerViewHolder holder;

        // Load rows get their own layout; every other view type, including rows holding non-video
        // objects, uses the video layout.
        if (viewType == TYPE_LOAD) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.video_row_load, parent, false);
            holder = new LoadHolder(v);
        } else {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_youtube_video, parent, false);
            holder = new VideoHolder(v);
        }

        return holder;
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Wires the overflow menu and the favorite button of one row. The menu is built on each tap
     * from the current type, so a type change applies without rebinding.
     */
    private void typeDefault(final VideoHolder mHolder, final int position) {
        mHolder.getMoreOption().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu menu = new PopupMenu(getContext(), mHolder.getMoreOption());
                if (type == TYPE_DEFAULT || type == TYPE_SUGGEST_LIST) {
                    menu.getMenuInflater().inflate(R.menu.item_video_menu, menu.getMenu());
                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            switch (item.getItemId()) {
                                case R.id.add_to_play_queue:
                                    // The video is queued only when the playback service is
                                    // already running; otherwise the tap does nothing beyond
                                    // notifying the menu listener.
                                    if (Developer.isRunningService(getContext(), PlayBackService.class)) {
                                        if (serviceIntent == null) {
                                            // The intent is created once and reused; only its
                                            // action and extra are reset for each request.
                                            serviceIntent = new Intent(getContext(), PlayBackService.class);
                                        }
                                        serviceIntent.setAction("com.ytfloat.stream.music.service.action.ADDQUEUE");
                                        serviceIntent.putExtra("VIDEO_DATA", (VideoBean) list.get(position));
                                        getContext().startService(serviceIntent);
                                    }
                                    break;
                                case R.id.add_to_playlist:
                                    handleAddToPlayList((VideoBean) list.get(position));
                                    break;
                            }

                            // Runs after the adapter's own handling, for every menu item,
                            // including ones not handled above.
                            if (onClickMenuListener != null) {
                                onClickMenuListener.onItemClickListener(item, type);
                            }

                            return true;
                        }
                    });
                }
                if (type == TYPE_FAVORITE_VIDEO) {
                    menu.getMenuInflater().inflate(R.menu.item_favorite_menu, menu.getMenu());
                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            switch (item.getItemId()) {
                                case R.id.delete_from_favorite:
                                    // Opens a DataHelper on the shared field, deletes the row's
                                    // video and closes it.
                                    helper = new DataHelper(getContext(), "db.sqlite");
                                    helper.deleteVideo((VideoBean) list.get(position));
                                    helper.close();
                                    // A full refresh rebinds every row, so the positions captured
                                    // by click listeners match the shortened list.
                                    list.remove(position);
                                    notifyDataSetChanged();
                                    break;
                                case R.id.add_to_play:
                                    if (Developer.isRunningService(getContext(), PlayBackService.class)) {
                                        if (serviceIntent == null) {
                                            serviceIntent = new Intent(getContext(), PlayBackService.class);
                                        }
                                        serviceIntent.setAction("com.ytfloat.stream.music.service.action.ADDQUEUE");
                                        serviceIntent.putExtra("VIDEO_DATA", (VideoBean) list.get(position));
                                        getContext().startService(serviceIntent);
                                    }
                                    break;
                            }

                            if (onClickMenuListener != null) {
                                onClickMenuListener.onItemClickListener(item, type);
                            }

                            return true;
                        }
                    });
                }

                menu.show();
            }
        });

        // The helper must exist before the favorite lookup below and the like callbacks.
        if (helper == null) {
            helper = new DataHelper(getContext(), "db.sqlite");
        }

        final VideoBean video = (VideoBean) list.get(position);
        // The like button reflects the stored favorites at bind time.
        boolean isFvrt = isVideoFvrt(video.getVideoId());
        mHolder.getFavorite().setLiked(isFvrt);

        mHolder.getFavorite().setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Adding reads the list at the bound position, while removing uses the video
                // captured at bind time.
                helper.addToFavorite((VideoBean) list.get(position));
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                helper.deleteVideo(video);
            }
        });
    }

    /**
     * Linear scan over all stored favorite ids, stopping at the first match; false when none match
     * or none are stored.
     */
    private boolean isVideoFvrt(String videoId) {
        boolean toReturn = false;
        for (String st : helper.getFavoriteVideoId()) {
            if (st.equals(videoId)) {
                toReturn = true;
                break;
            }
        }
        return toReturn;
    }

    private void updateIcon(View v, boolean isFvrt) {
        ((ImageView) v).setImageResource(isFvrt ? R.drawable.ic_favorite_white_24dp : R.drawable.ic_favorite_border_white_24dp);
    }

    /**
     * Queue rows hide the menu and favorite controls. A recycled view bound to selectedPosition
     * becomes the new selectedView, so a later tap clears the highlight on the view actually
     * showing it; other rows get the ripple background back.
     */
    private void typePlayQueue(VideoHolder mHolder, int position) {
        mHolder.getMoreOption().setVisibility(View.GONE);
        mHolder.getFavorite().setVisibility(View.GONE);
        if (selectedPosition == position) {
            selectedView = mHolder.itemView;
            mHolder.itemView.setBackgroundColor(getContext().getResources().getColor(R.color.item_ripple));
        } else {
            mHolder.itemView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ripple_cell_background));
        }
        // Queue rows always set the dark text colours, so a recycled view keeps none of the
        // colours it showed before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mHolder.getTitle().setTextColor(getContext().getColor(R.color.textColorDarkPrimary));
            mHolder.getDescript().setTextColor(getContext().getColor(R.color.textColorDarkSecondary));
            mHolder.getCount().setTextColor(getContext().getColor(R.color.textColorDarkSecondary));
        } else {
            mHolder.getTitle().setTextColor(getContext().getResources().getColor(R.color.textColorDarkPrimary));
            mHolder.getDescript().setTextColor(getContext().getResources().getColor(R.color.textColorDarkSecondary));
            mHolder.getCount().setTextColor(getContext().getResources().getColor(R.color.textColorDarkSecondary));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A video whose type string is load becomes a loading row; everything else, including
        // non-video objects, is the default type.
        if (list.get(position) instanceof VideoBean) {
            if (((VideoBean) list.get(position)).getType().equals("load")) {
                return TYPE_LOAD;
            }
        }
        return TYPE_DEFAULT;
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /**
     * Also clears isLoading, so calling this after new data arrives lets the next load-more
     * request through.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnClickMenuListener(OnClickMenuListener onClickMenuListener) {
        this.onClickMenuListener = onClickMenuListener;
    }

    /**
     * Called at most once per loading cycle, when a row near the end is bound.
     */
    public interface OnLoadMoreListener {
        public void onLoadMore();
    }

    /**
     * Receives the whole list and the tapped position.
     */
    public interface OnClickItemListener {
        void onClick(ArrayList<Object> list, int pos);
    }

    /**
     * Told the tapped menu item and the adapter's current type.
     */
    public interface OnClickMenuListener {
        void onItemClickListener(MenuItem item, int type);
    }

    /**
     * Plain holder for the loading row; it has no fields to bind.
     */
    public class LoadHolder extends RecyclerViewHolder {

        public LoadHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Goes through notifyDataChanged, so it also clears isLoading.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataChanged();
    }
}
