/*
 * Loads a playlist's videos and fetches later pages as the user scrolls. loadData gets the first
 * page behind a loading indicator and retries after an error; its nextPageToken then arms the
 * adapter's load-more callback. loadMore appends a placeholder row, fetches the next page and
 * swaps the placeholder for the results. list is the one ArrayList the adapter shows, so every
 * fetch edits it in place and then notifies the adapter. Tapping a row keeps only the VideoBean
 * rows and hands them to PlayBackService along with the tapped position.
 */
package com.norlalio.com.music.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norlalio.com.R;
import com.norlalio.com.music.MainActivity;
import com.norlalio.com.music.app.App;
import com.norlalio.com.music.base.AbsSwipeBackFragment;
import com.norlalio.com.music.data.PlayListVideo;
import com.norlalio.com.music.data.genre.Genres;
import com.norlalio.com.music.data.video.VideoBean;
import com.norlalio.com.music.streamservice.PlayBackService;
import com.norlalio.com.music.task.LoadJson;
import com.norlalio.com.music.ui.adapter.VideoAdapter;
import com.norlalio.com.music.ui.view.LoadingView;
import com.norlalio.com.music.util.ConfigManager;
import com.norlalio.com.music.util.Developer;
import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Shows a playlist's videos in pages of 25. newInstance puts the id, title and bean in the
 * arguments bundle, and onCreate reads them from it, also when the system makes the screen again.
 */
public class PlayListFragment extends AbsSwipeBackFragment {
    private String playListId, playListTitle;
    private Genres.GenresBean bean;
    /**
     * Filled by the generated binder and set to null in onDestroy, which is why the network
     * callbacks check these fields for null before use.
     */
    @Bind(R.id.rv_playlist_video)
    protected RecyclerView playListVideo;
    @Bind(R.id.playlist_toolbar)
    protected Toolbar toolbar;
    @Bind(R.id.collapsing_toolbar)
    protected CollapsingToolbarLayout collapsingToolbarLayout;
    @Bind(R.id.iv_genres_thumb_toolbar)
    protected ImageView thumb;
    @Bind(R.id.loading_view)
    protected LoadingView loadingView;
    /**
     * Shared with the adapter as one instance, so it is changed in place, never reassigned. While
     * a page is loading, its last row is the VideoBean("load") placeholder.
     */
    private ArrayList<Object> list;
    private Gson mGson;
    private GsonBuilder builder;
    /**
     * Null until the first page answers. While it is null, the load-more callback does nothing.
     */
    private String nextPageToken;
    private VideoAdapter adapter;

    /**
     * Only the id is stored here, so onCreate takes the title from the default "Play List Videos".
     */
    public static PlayListFragment newInstance(String playListId) {
        PlayListFragment fragment = new PlayListFragment();
        Bundle args = new Bundle();
        args.putString("id", playListId);
        fragment.setArguments(args);
        return fragment;
    }

    public static PlayListFragment newInstance(String playListId, String title) {
        PlayListFragment fragment = new PlayListFragment();
        Bundle args = new Bundle();
        args.putString("id", playListId);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The id is copied out of the bean so that loadData reads "id" the same way for all three
     * factories.
     */
    public static PlayListFragment newInstance(Genres.GenresBean bean) {
        PlayListFragment fragment = new PlayListFragment();
        Bundle args = new Bundle();
        args.putString("id", bean.getPlayListId());
        args.putSerializable("bean", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playListId = getArguments().getString("id");
        playListTitle = getArguments().getString("title");
        bean = (Genres.GenresBean) getArguments().getSerializable("bean");
        setContentView(R.layout.view_fragment_playlist);
        ButterKnife.bind(this, getView());

        // A non-null title wins. With no title and a bean, the genre title is used, and with
        // neither the title is "Play List Videos".
        toolbar.setTitle(playListTitle == null ? bean != null ? bean.getGenreTitle() : "Play List Videos" : playListTitle);
        initToolbarBack(toolbar);
        toolbar.setBackgroundColor(ConfigManager.getToolbarColor());
        initToolbarMenu(toolbar);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) loadingView.getLayoutParams();
        // The left margin is half the screen width minus 48; for example, a width of 1080 gives
        // 540 - 48 = 492.
        params.setMargins(Developer.getWidthScreen(getContext()) / 2 - 48, 0, 0, 0);
        loadingView.setLayoutParams(params);

        if (bean != null) {
            // The bean's thumb is a resource name, looked up among the app's raw resources.
            Picasso.with(getContext())
                    .load(getContext().getResources().getIdentifier(bean.getThumb(), "raw", getContext().getPackageName()))
                    .placeholder(R.drawable.error)
                    .error(R.drawable.error)
                    .into(thumb);
        }

        adapter = new VideoAdapter(getContext());
        list = new ArrayList<>();
        adapter.setList(list);
        builder = new GsonBuilder();
        builder.setPrettyPrinting().serializeNulls();
        mGson = builder.create();
        playListVideo.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        adapter.setOnClickItemListener(new VideoAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Object> list, int position) {
                ((MainActivity) getActivity()).showAds();
                ArrayList<VideoBean> listVideoBean = new ArrayList<VideoBean>();
                // Rows are kept only when their class is exactly VideoBean, which drops the load
                // placeholder's neighbours of other types. The position passed on is still the
                // index in the full list.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getClass().toString().equals(VideoBean.class.toString())) {
                        listVideoBean.add((VideoBean) list.get(i));
                    }
                }
                PlayBackService.playVideoFromPlayList(getContext(), playListId, listVideoBean, position);

                App.tracker().send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("playvideo")
                        .setLabel("PlayVideo")
                        .build());
            }
        });

        loadData();

        playListVideo.setAdapter(adapter);
        adapter.setLoadMoreListener(new VideoAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The call is posted rather than run directly, because loadMore inserts a row and
                // notifies the adapter, which RecyclerView does not allow during its own scroll or
                // layout pass.
                if (nextPageToken != null) playListVideo.post(new Runnable() {
                    @Override
                    public void run() {
                        loadMore();
                    }
                });
            }
        });

        playListVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first scroll turns item animation off, and nothing in this class turns it
                // back on.
                if (adapter != null && adapter.isEnableAnim()) {
                    adapter.enableAnim(false);
                }
            }
        });
    }

    /**
     * onCreate overwrites these three fields from the arguments, so calling a setter only lasts if
     * it comes after onCreate.
     */
    public void setBean(Genres.GenresBean bean) {
        this.bean = bean;
    }

    public void setPlayListId(String playListId) {
        this.playListId = playListId;
    }

    public void setPlayListTitle(String playListTitle) {
        this.playListTitle = playListTitle;
    }

    private void loadData() {
        // Asks for 25 videos with region "VN". The same URL is requested again on each retry.
        OkHttpUtils.get().url(Developer.getVideos(playListId, "VN", 25)).build().execute(new LoadJson<PlayListVideo>(mGson, PlayListVideo.class) {
            @Override
            public void onBefore(Request request, int id) {
                if (loadingView != null) loadingView.smoothToShow();
                super.onBefore(request, id);
            }

            @Override
            public void onResponse(PlayListVideo videos, int id) {
                if (videos != null) {
                    // A token already held is kept. A one-page playlist answers with a null token,
                    // which leaves load-more switched off.
                    if (nextPageToken == null) nextPageToken = videos.getNextPageToken();
                    if (videos != null) {
                        ArrayList<VideoBean> listVideo = VideoBean.getListFromResource(videos);
                        if (listVideo != null && list != null) list.addAll(listVideo);
                        adapter.notifyDataSetChanged();

                        // With no bean to supply a header image, the first video's thumbnail is
                        // used instead.
                        if (bean == null && thumb != null && listVideo != null) {
                            if (listVideo != null && listVideo.size() > 0)
                                Picasso.with(getContext()).load(listVideo.get(0).getVideoThumb())
                                        .placeholder(R.drawable.error)
                                        .error(R.drawable.error)
                                        .into(thumb);
                        }
                    }
                }
                // The list is made visible even when the parsed response is null.
                if (playListVideo != null) playListVideo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int id) {
                if (loadingView != null) loadingView.smoothToHide();
                super.onAfter(id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // retry until the first page loads, Developer.RETRY_DELAY ms apart
                if (loadingView != null) loadingView.smoothToShow();
                if (playListVideo != null) playListVideo.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // not once onDestroy has cleared the screen
                        if (playListVideo != null) loadData();
                    }
                }, Developer.RETRY_DELAY);
                super.onError(call, e, id);
            }
        });
    }

    private void loadMore() {
        // The placeholder row goes at the end, and both callbacks below remove the last row,
        // assuming it is still this placeholder.
        list.add(new VideoBean("load"));
        adapter.notifyItemInserted(list.size() - 1);
        OkHttpUtils.get()
                .url(Developer.getVideos(playListId, "VN", 25, nextPageToken))
                .build()
                .execute(new LoadJson<PlayListVideo>(builder.create(), PlayListVideo.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // nextPageToken is unchanged here, so the next load-more asks for the same
                        // page again.
                        list.remove(list.size() - 1);
                        adapter.enableAnim(false);
                        adapter.notifyDataChanged();
                    }

                    @Override
                    public void onResponse(PlayListVideo response, int id) {
                        if (list != null) list.remove(list.size() - 1);
                        // The last page returns a null token, which turns the load-more callback
                        // into a no-op.
                        nextPageToken = response.getNextPageToken();
                        ArrayList<VideoBean> listVideo = VideoBean.getListFromResource(response);
                        if (listVideo.size() > 0) list.addAll(listVideo);
                        else {
                            // An empty page tells the adapter to stop asking for more.
                            adapter.setMoreDataAvailable(false);
                            // No toast once the screen has gone.
                            if (getContext() != null)
                                Toast.makeText(getContext(), getContext().getString(R.string.no_more_video), Toast.LENGTH_LONG).show();
                        }
                        adapter.enableAnim(false);
                        adapter.notifyDataChanged();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Unbinds and nulls the views and inputs, so pending responses and the retry Runnable skip
        // the views through their null checks. list and adapter are left as they are.
        if (getView() != null) ButterKnife.unbind(getView());
        playListVideo = null;
        toolbar = null;
        collapsingToolbarLayout = null;
        thumb = null;
        loadingView = null;

        playListId = null;
        playListTitle = null;
        bean = null;
        builder = null;
        mGson = null;
        super.onDestroy();
    }
}
