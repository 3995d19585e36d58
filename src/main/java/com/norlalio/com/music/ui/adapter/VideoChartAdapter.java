/*
 * Binds a mixed list of video rows and loading rows into a RecyclerView. The hosting screen picks
 * one of four modes with setType, and the mode changes the text colours, the row menu and the
 * click behaviour. onBindViewHolder fills each video row, then hands off to typeDefault or
 * typePlayQueue for the mode's extras. Near the end of the list it asks a load-more listener for
 * data, then stays quiet until notifyDataChanged clears isLoading. Favourite, playlist and queue
 * actions go through a lazily created DataHelper on "db.sqlite" or an intent to PlayBackService.
 * setList must be called before the adapter is attached, since getItemCount reads the list
 * directly.
 */
package com.norlalio.com.music.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

public class VideoChartAdapter extends AbsRecyclerViewAdapter {

    /**
     * Modes chosen with setType. They are unrelated to TYPE_MOVIE and TYPE_LOAD below, which are
     * view types from getItemViewType, even though TYPE_LOAD and TYPE_PLAY_QUEUE share the value
     * 1.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_FAVORITE_VIDEO = 2;
    public static final int TYPE_SUGGEST_LIST = 3;
    public static final int TYPE_PLAY_QUEUE = 1;
    public final int TYPE_MOVIE = 0;
    public final int TYPE_LOAD = 1;
    /**
     * Items are Objects. Only VideoBean entries are bound; anything else gets a movie row that
     * onBindViewHolder leaves unfilled.
     */
    private ArrayList<Object> list;
    private OnClickItemListener listener;
    private int type = TYPE_DEFAULT;
    /**
     * Row currently highlighted in play-queue mode, kept so that the next click can reset its
     * background.
     */
    private View selectedView;
    /**
     * Starts at 0, so before any click or setSelectedPosition call the first queue row is
     * highlighted.
     */
    private int selectedPosition;
    /**
     * Set when a load-more request fires and cleared only by notifyDataChanged, so the listener is
     * not called again while a page is loading.
     */
    boolean isLoading = false;
    private boolean isDisplayPos = false;
    private DataHelper helper;
    private Intent serviceIntent;

    /**
     * Colours from R.array.rainbow, indexed by row position for the first ten rows.
     */
    private int[] rainbow;

    /**
     * When false, reaching the end of the list no longer triggers onLoadMore.
     */
    boolean isMoreDataAvailable = true;
    OnLoadMoreListener loadMoreListener;
    private OnClickMenuListener onClickMenuListener;

    public VideoChartAdapter(Context context) {
        super(context);
        rainbow = context.getResources().getIntArray(R.array.rainbow);
    }

    public boolean isDisplayPos() {
        return isDisplayPos;
    }

    public void setDisplayPos(boolean displayPos) {
        isDisplayPos = displayPos;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Prefetch window: with 20 items, binding position 15 or later fires onLoadMore once,
        // before the last row is reached.
        if (position >= getItemCount() - 5 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
        // Loading rows have nothing to bind.
        if (getItemViewType(position) == TYPE_LOAD) return;
        if (list.get(position) instanceof VideoBean) {
            if (getItemViewType(position) == TYPE_MOVIE) {
                final VideoHolder mHolder = (VideoHolder) holder;
                VideoBean bean = (VideoBean) list.get(position);
                // A null field empties its text, so a recycled holder shows nothing of its
                // previous binding.
                if (bean.getVideoTitle() != null)
                    mHolder.getTitle().setText(bean.getVideoTitle());
                else mHolder.getTitle().setText("");
                if (bean.getChannelTitle() != null)
                    mHolder.getDescript().setText(bean.getChannelTitle());
                else mHolder.getDescript().setText("");
                if (bean.getPublishedAt() != null)
                    mHolder.getCount().setText(Developer.convertDate(bean.getPublishedAt(), getContext().getResources()));
                else mHolder.getCount().setText("");

                // The placeholder shows until Picasso loads the thumbnail, and fit() scales the
                // image to the ImageView's measured size.
                Picasso.with(getContext())
                        .load(bean.getVideoThumb())
                        .placeholder(R.drawable.placeholder)
                        .fit()
                        .into(mHolder.getThumb());
                // Suggest-list rows get their own text colours. Context.getColor only exists from
                // API 23 (M), so older devices read the colour through Resources.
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

                // Rank label: position 8 shows "09" and position 9 shows "10". Positions 0 to 9
                // take their colour from rainbow, and later ones take a secondary text colour.
                if (isDisplayPos) {
                    mHolder.getPos().setVisibility(View.VISIBLE);
                    mHolder.getPos().setText(position < 9 ? "0" + (position + 1) : "" + (position + 1));
                    if (position <= 9) {
                        mHolder.getPos().setTextColor(rainbow[position]);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            mHolder.getPos().setTextColor(getContext().getColor(R.color.textColorLightSecondary));
                        } else {
                            mHolder.getPos()
                                    .setTextColor(getContext()
                                            .getResources()
                                            .getColor(R.color.textColorLightSecondary));
                        }
                    }
                }
                // Hiển thị More Option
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
                // The position captured here is the one at bind time; notifyDataSetChanged rebinds
                // the rows, which refreshes it.
                mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is called first, with the whole list and the clicked index,
                        // before any highlight change.
                        if (listener != null) listener.onClick(list, position);
                        // Only the play queue keeps a highlighted row. The old row gets its ripple
                        // background back and this row gets the item_ripple colour.
                        // selectedPosition is updated so that typePlayQueue redraws the row the
                        // same way after recycling.
                        if (type == TYPE_PLAY_QUEUE) {
                            if (selectedView != null) {
                                selectedView.setBackgroundDrawable(getContext()
                                        .getResources()
                                        .getDrawable(R.drawable.ripple_cell_background));
                            }
                            selectedView = mHolder.itemView;
                            selectedView.setBackgroundColor(getContext()
                                    .getResources()
                                    .getColor(R.color.item_ripple));

                            selectedPosition = position;

                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Stored as given, not copied; the delete-from-favourite action removes items from this same
     * list.
     */
    public void setList(ArrayList<Object> list) {

        this.list = list;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder holder;
        View v;
        // TYPE_LOAD rows use the video_row_load layout with a bare LoadHolder; every other view
        // type gets a VideoHolder.
        if (viewType == TYPE_LOAD) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.video_row_load, parent, false);
            holder = new LoadHolder(v);
        } else {
            v = LayoutInflater.from(getContext()).inflate(R.layout.item_youtube_chart_video, parent, false);
            holder = new VideoHolder(v);
        }
        return holder;

    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    /**
     * Holder for the loading row; it exposes no views because nothing is bound into it.
     */
    public class LoadHolder extends RecyclerViewHolder {

        public LoadHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnClickItemListener {
        void onClick(ArrayList<Object> list, int position);
    }

    /**
     * Rows already on screen keep their old mode until they are rebound.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Wires the overflow menu and the like button for the default, favourite and suggest-list
     * modes. The menu is built on each tap, so it follows the mode that is current at tap time.
     */
    private void typeDefault(final VideoHolder mHolder, final int position) {
        mHolder.getMoreOption().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu menu = new PopupMenu(getContext(), mHolder.getMoreOption());
                // Default and suggest-list rows share one menu; favourite rows get a different one
                // below.
                if (type == TYPE_DEFAULT || type == TYPE_SUGGEST_LIST) {
                    menu.getMenuInflater().inflate(R.menu.item_video_menu, menu.getMenu());
                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            switch (item.getItemId()) {
                                case R.id.add_to_playlist:
                                    handleAddToPlayList((VideoBean) list.get(position));
                                    break;
                                case R.id.add_to_play_queue:
                                    // The queue add only goes out if PlayBackService is already
                                    // running; otherwise the tap does nothing beyond the callback.
                                    // One Intent is reused, and its action and VIDEO_DATA extra
                                    // are overwritten each time.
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

                            // Every tapped item is also forwarded with the current mode, after the
                            // built-in handling. Returning true marks the click as consumed.
                            if (onClickMenuListener != null)
                                onClickMenuListener.onItemClickListener(item, type);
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
                                    // Removes the row from the database and from the list, then
                                    // rebinds everything so that the click handlers capture the
                                    // shifted positions.
                                    helper = new DataHelper(getContext(), "db.sqlite");
                                    helper.deleteVideo((VideoBean) list.get(position));
                                    helper.close();
                                    list.remove(position);
                                    notifyDataSetChanged();
                                    break;
                                case R.id.add_to_play:
                                    // Same queue handling as the default menu, under a different
                                    // menu item id.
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

                            if (onClickMenuListener != null)
                                onClickMenuListener.onItemClickListener(item, type);
                            return true;
                        }
                    });
                }
                menu.show();
            }
        });
        // The like state is read from the favourite ids in the database on each bind, so a
        // recycled like button never keeps another row's state.
        final VideoBean video = (VideoBean) list.get(position);
        if (helper == null) helper = new DataHelper(getContext(), "db.sqlite");
        boolean isFvrt = isVideoFvrt(video.getVideoId());
        mHolder.getFavorite().setLiked(isFvrt);
        mHolder.getFavorite().setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Liking adds the row at the captured position, while unliking deletes the bean
                // read at bind time.
                helper.addToFavorite((VideoBean) list.get(position));
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                helper.deleteVideo(video);
            }
        });
    }

    /**
     * The dialog's static playlists and selected video are set first, then a new dialog is created
     * and shown.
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

    /**
     * kiểm tra video này có nằm trong favorite list không
     */
    private boolean isVideoFvrt(String videoId) {
        // Linear scan over every favourite id that stops at the first match; an empty favourite
        // list returns false.
        boolean toReturn = false;
        for (String st : helper.getFavoriteVideoId()) {
            if (st.equals(videoId)) {
                toReturn = true;
                break;
            }
        }
        return toReturn;
    }

    /**
     * Play-queue rows hide the menu and the like button and use dark text colours.
     */
    private void typePlayQueue(VideoHolder mHolder, final int position) {
        mHolder.getMoreOption().setVisibility(View.GONE);
        mHolder.getFavorite().setVisibility(View.GONE);
        // Recycled rows are highlighted again from selectedPosition. selectedView is pointed at
        // this holder so that the next click clears the right row.
        if (selectedPosition == position) {
            selectedView = mHolder.itemView;
            mHolder.itemView.setBackgroundColor(getContext().getResources().getColor(R.color.item_ripple));
        } else {
            mHolder.itemView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ripple_cell_background));
        }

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
        // Only a VideoBean whose getType() equals "load" is a loading row. Every other item,
        // VideoBean or not, is TYPE_MOVIE.
        return (list.get(position) instanceof VideoBean && ((VideoBean) list.get(position)).getType().equals("load")) ? TYPE_LOAD : TYPE_MOVIE;
    }


    /**
     * Call with false once the source has no more pages, to stop further onLoadMore calls.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /* notifyDataSetChanged is final method so we can't override it
         call adapter.notifyDataChanged(); after adding more data
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        // Clearing the flag here reopens the prefetch check in onBindViewHolder for the next page.
        isLoading = false;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnClickMenuListener(OnClickMenuListener onClickMenuListener) {
        this.onClickMenuListener = onClickMenuListener;
    }

    public interface OnClickMenuListener {
        void onItemClickListener(MenuItem item, int type);
    }

    /**
     * Moves the play-queue highlight and rebinds all rows. It also clears isLoading through
     * notifyDataChanged.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataChanged();
    }

}
