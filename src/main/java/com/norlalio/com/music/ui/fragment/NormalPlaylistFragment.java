/*
 * Shows the videos of one stored playlist in the same layout as the favorites screen, and starts
 * playback when one is tapped. newInstance puts the PlayList into the fragment arguments. onCreate
 * reads it back, uses it for the toolbar title, opens a DataHelper on db.sqlite and loads that
 * playlist's videos by id. onResume reloads them through update, and onDestroy closes the helper.
 */
package com.norlalio.com.music.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.animation.OvershootInterpolator;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norlalio.com.R;
import com.norlalio.com.music.MainActivity;
import com.norlalio.com.music.app.App;
import com.norlalio.com.music.base.AbsSwipeBackFragment;
import com.norlalio.com.music.data.DataHelper;
import com.norlalio.com.music.data.playlist.PlayList;
import com.norlalio.com.music.data.video.VideoBean;
import com.norlalio.com.music.streamservice.PlayBackService;
import com.norlalio.com.music.ui.adapter.SyncListAdapter;
import com.norlalio.com.music.ui.adapter.VideoAdapter;
import com.norlalio.com.music.util.ConfigManager;
import com.norlalio.lib.widget.OverScrollDecoratorHelper;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

public class NormalPlaylistFragment extends AbsSwipeBackFragment {
    @Bind(R.id.rv_favorite_list)
    protected RecyclerView favoriteList;
    @Bind(R.id.toolbar)
    protected Toolbar toolbar;

    private VideoAdapter videoAdapter;
    private DataHelper dbHelper;
    private SyncListAdapter adapter;
    /**
     * Read from the arguments in onCreate; its id selects which videos are loaded.
     */
    private PlayList currentPlaylist;

    public static NormalPlaylistFragment newInstance(PlayList playList) {

        Bundle args = new Bundle();
        // Also in the arguments, so a screen the system makes again after a restore has it.
        args.putSerializable("playlist", playList);

        NormalPlaylistFragment fragment = new NormalPlaylistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments that hold a playlist, which only newInstance supplies; a fragment built
        // with the plain constructor has no arguments here.
        currentPlaylist = (PlayList) getArguments().getSerializable("playlist");
        setContentView(R.layout.view_fragment_favorite);
        ButterKnife.bind(this, getView());
        toolbar.setTitle(currentPlaylist.getTitle());
        toolbar.setBackgroundColor(ConfigManager.getToolbarColor());
        initToolbarBack(toolbar);
        initToolbarMenu(toolbar);
        dbHelper = new DataHelper(getContext(), "db.sqlite");
        adapter = new SyncListAdapter(getContext());
        videoAdapter = new VideoAdapter(getContext());
        // The playlist id is narrowed to int before the lookup; the same query runs again in
        // update.
        videoAdapter.setList(dbHelper.getPlayListVideo((int) currentPlaylist.getId()));
        // Uses the adapter's default type, where the favorites screen uses TYPE_FAVORITE_VIDEO.
        videoAdapter.setType(VideoAdapter.TYPE_DEFAULT);
        videoAdapter.setFirstOnly(false);
        videoAdapter.setDuration(500);
        videoAdapter.setInterpolator(new OvershootInterpolator(.5f));
        favoriteList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        favoriteList.setAdapter(videoAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(favoriteList, 0);

        videoAdapter.setOnClickItemListener(new VideoAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Object> list, int index) {
                // keep only the video entries of the list
                ArrayList<VideoBean> listVideoBean = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // Keeps only items whose runtime class is exactly VideoBean, comparing class
                    // names as strings.
                    if (list.get(i).getClass().toString().equals(VideoBean.class.toString())) {
                        listVideoBean.add((VideoBean) list.get(i));
                    }
                }
                ((MainActivity) getActivity()).showAds();
                // Played under the same name as the favorites screen, favorite_list, with the
                // tapped index passed on as given.
                PlayBackService.playVideoFromPlayList(getContext(), "favorite_list", listVideoBean, index);
                // Sends one Action/playvideo/PlayVideo analytics hit per tap.
                App.tracker().send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("playvideo")
                        .setLabel("PlayVideo")
                        .build());
            }
        });
    }

    @Override
    public void onResume() {
        // Reloads before the base resume, so videos added to or removed from this playlist
        // elsewhere show on return.
        update();
        super.onResume();
    }

    public void update (){
        // Replaces the whole list and redraws every row.
        videoAdapter.setList(dbHelper.getPlayListVideo((int) currentPlaylist.getId()));
        videoAdapter.notifyDataSetChanged() ;
    }

    @Override
    public void onDestroy() {
        // Closes the helper opened in onCreate; update must not run after this.
        dbHelper.close();
        super.onDestroy();
    }
}
