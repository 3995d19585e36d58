/*
 * Builds the explorer screen: a row of genres read from a local asset, and two horizontal rows of
 * videos fetched from two playlists, each with a link to a fuller list. onCreate binds the views,
 * makes one adapter per row over its own list, and wires the clicks. It then calls loadFirst,
 * whose network callbacks fill the region and world lists and notify their adapters. The second
 * request controls the loading bar and content visibility. Its failure re-runs all of loadFirst
 * after a delay. Tapping a video starts playback of that row's list from the tapped position, and
 * tapping a genre opens a PlayListFragment for it.
 */
package com.norlalio.com.music.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norlalio.com.R;
import com.norlalio.com.music.MainActivity;
import com.norlalio.com.music.app.App;
import com.norlalio.com.music.base.AbsMainFragment;
import com.norlalio.com.music.data.PlayListVideo;
import com.norlalio.com.music.data.genre.Genres;
import com.norlalio.com.music.data.playlist.PlaylistItem;
import com.norlalio.com.music.data.video.VideoBean;
import com.norlalio.com.music.streamservice.PlayBackService;
import com.norlalio.com.music.task.LoadJson;
import com.norlalio.com.music.ui.adapter.GenresAdapter;
import com.norlalio.com.music.ui.adapter.HoriVideoAdapter;
import com.norlalio.com.music.ui.adapter.PlayListAdapter;
import com.norlalio.com.music.ui.widget.ScrollLayout;
import com.norlalio.com.music.util.ConfigManager;
import com.norlalio.com.music.util.Developer;
import com.norlalio.lib.widget.OverScrollDecoratorHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Explorer fragment, show top region, top world and play list genres
 */
public class ExplorerFragment extends AbsMainFragment {

    private static final String TAG = "ExplorerFragment";
    /**
     * onCreate gives this layout's helper exploreContent as its current scrollable container.
     */
    @Bind(R.id.explore_scroll)
    protected ScrollLayout explore;

    @Bind(R.id.explore_content_layout)
    protected ScrollView exploreContent;

    @Bind(R.id.rv_genres_list)
    protected RecyclerView recyclerView;

    @Bind(R.id.toolbar)
    protected Toolbar toolbar;


    @Bind(R.id.tv_recent_list)
    protected TextView textView;

    @Bind(R.id.tv_more_genres)
    protected TextView moreGenre;

    @Bind(R.id.tv_more_active)
    protected TextView moreActive;

    @Bind(R.id.tv_more_top_region)
    protected TextView topRegion;

    @Bind(R.id.loading_view)
    protected ProgressBar loadingView;

    @Bind(R.id.content_view_layout)
    protected LinearLayout contentView;

    /**
     * Package-private, not protected like the other bound fields; the binder in this package
     * assigns it directly.
     */
    @Bind(R.id.rv_top_region)
    RecyclerView topRegionView;

    @Bind(R.id.rv_active)
    RecyclerView activeView;

    private GenresAdapter genreAdapter;
    private HoriVideoAdapter topRegionAdapter, activeAdapter;
    private PlayListAdapter playListAdapter;
    private ArrayList<Genres.GenresBean> genreList;
    private ArrayList<PlaylistItem> channelList;
    private ArrayList<VideoBean> topRegionList, activeList;
    private Intent serviceIntent;
    /**
     * Shared settings: loadFirst creates a new Gson from it for the asset and for each request.
     */
    private GsonBuilder builder;
    private Gson gson;

    public static ExplorerFragment newInstance() {
        Bundle bundle = new Bundle();
        ExplorerFragment fragment = new ExplorerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_fragment_explorer);
        // Views must be bound before the toolbar and lists below are used.
        ButterKnife.bind(this, getView());
        toolbar.setTitle(getString(R.string.tab_explorer_title));
        toolbar.setBackgroundColor(ConfigManager.getToolbarColor());
        initToolbarMenu(toolbar);
        serviceIntent = new Intent(getContext(), PlayBackService.class);
        explore.getHelper().setCurrentScrollableContainer(exploreContent);
        builder = new GsonBuilder();
        builder.setPrettyPrinting().serializeNulls();
        genreAdapter = new GenresAdapter(getContext());
        topRegionAdapter = new HoriVideoAdapter(getContext());
        activeAdapter = new HoriVideoAdapter(getContext());
        genreList = new ArrayList<>();
        topRegionList = new ArrayList<>();
        activeList = new ArrayList<>();
        topRegionAdapter.setList(topRegionList);
        genreAdapter.setList(genreList);
        activeAdapter.setList(activeList);
        topRegionAdapter.setFirstOnly(true);
        genreAdapter.setFirstOnly(true);
        activeAdapter.setFirstOnly(true);
        recyclerView.setAdapter(genreAdapter);
        topRegionView.setAdapter(topRegionAdapter);
        activeView.setAdapter(activeAdapter);
        genreAdapter.setOnclickItemListener(new GenresAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Genres.GenresBean> list, int position) {
                // The tapped genre bean is passed to a PlayListFragment opened through start.
                start(PlayListFragment.newInstance(list.get(position)));
            }
        });
        // Both video rows share one listener factory and differ only in the playlist id passed to
        // playback.
        activeAdapter.setOnClickItemListener(getOnItemClick(getString(R.string.top_world_playlist)));
        topRegionAdapter.setOnClickItemListener(getOnItemClick(getString(R.string.top_region_playlist)));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, 1);
        topRegionView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                false));
        OverScrollDecoratorHelper.setUpOverScroll(topRegionView, 1);
        activeView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        OverScrollDecoratorHelper.setUpOverScroll(activeView, 1);
        // Runs after every list and adapter exists, because its callbacks fill those lists and
        // notify the adapters.
        loadFirst();
        moreGenre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(GenreFragment.newInstance());
            }
        });
        topRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full top-region playlist, with its own title.
                start(PlayListFragment.newInstance(getString(R.string.top_region_playlist), getString(R.string
                        .top_region_title)));
            }
        });
        moreActive.setOnClickListener(new View .OnClickListener() {
            @Override
            public void onClick(View v) {
                start(PlayListFragment.newInstance(getString(R.string.top_world_playlist), getString(R.string
                        .top_world_title)));
            }
        });
    }

    private void loadFirst() {
        gson = builder.create();
        String data = null;
        if (getContext() != null) {
            // Without a context the asset is not read and the genre row stays as it was.
            data = Developer.getAssets(getContext().getResources(), "genres.json");
        }
        if (data != null) {
            // Each call replaces the list's items.
            genreList.clear();
            // The asset text is parsed into Genres, and its list becomes the genre row.
            genreList.addAll(gson.fromJson(data, Genres.class).getGenres());
        }
        // Top-region playlist for the configured region code, limited to 10 videos.
        OkHttpUtils.get().url(Developer.getVideos(getString(R.string.top_region_playlist), getString(R.string
                .region_code), 10)).build().execute(new LoadJson<PlayListVideo>(builder.create(), PlayListVideo.class) {
            @Override
            public void onBefore(Request request, int id) {
                // Shown here but hidden only by the second request's onAfter.
                loadingView.setVisibility(View.VISIBLE);
                super.onBefore(request, id);
            }

            @Override
            public void onResponse(PlayListVideo response, int id) {
                if (response != null) {
                    ArrayList<VideoBean> listVideo = VideoBean.getListFromResource(response);
                    // Clearing first keeps a repeat call of loadFirst from duplicating the row.
                    topRegionList.clear();
                    topRegionList.addAll(listVideo);
                    topRegionAdapter.notifyDataSetChanged();
                } else {
                    // A null response gives a toast; this request has no retry of its own.
                    Toast.makeText(getContext(),
                            "Sorry! Some error occurred!", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Top-world playlist for the same region code, also limited to 10 videos.
        OkHttpUtils.get().url(Developer.getVideos(getString(R.string.top_world_playlist), getString(R.string
                .region_code), 10)).build().execute(new LoadJson<PlayListVideo>(builder.create(), PlayListVideo.class) {
            @Override
            public void onResponse(PlayListVideo response, int id) {
                // The response is not null-checked before conversion. The result is appended
                // without clearing, unlike the region row.
                ArrayList<VideoBean> listVideo = VideoBean.getListFromResource(response);
                if (listVideo != null) {
                    activeList.addAll(listVideo);
                }
                activeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAfter(int id) {
                // The two requests run independently, so the content can appear before the region
                // row has arrived.
                loadingView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                super.onAfter(id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // An error here re-runs loadFirst, Developer.RETRY_DELAY ms later, which reads the
                // asset again and reissues both requests.
                loadingView.setVisibility(View.VISIBLE);
                // The retry is posted on contentView and runs loadFirst again after the delay.
                contentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadFirst();
                    }
                }, Developer.RETRY_DELAY);
                super.onError(call, e, id);
            }
        });
    }

    /**
     * Captures the playlist id for one row. A click shows an ad, then starts playback of the
     * tapped row's list at the position, then sends a "playvideo" analytics event.
     */
    private HoriVideoAdapter.OnClickItemListener getOnItemClick(final String playlistId) {
        return new HoriVideoAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<VideoBean> list, int position) {
                ((MainActivity) getActivity()).showAds();
                PlayBackService.playVideoFromPlayList(getContext(), playlistId,
                        list, position);
                App.tracker().send(new HitBuilders.EventBuilder(
                        "Action", "playvideo")
                        .setLabel("PlayVideo").build()
                );
            }
        };
    }

    @Override
    public void onDestroy() {
        // Unbinds using the current view, clearing the fields bound in onCreate.
        ButterKnife.unbind(getView());
        super.onDestroy();
    }
}
