/*
 * Shows the favorite videos stored in the local database in a vertical animated list, and starts
 * playback when one is tapped. onCreate sets up the toolbar, opens a DataHelper on db.sqlite and
 * fills the VideoAdapter. onResume calls update to reload the favorites, and onDestroy closes the
 * helper. A tap keeps only the VideoBean items, shows an ad through MainActivity, hands the list
 * to PlayBackService and logs an analytics event.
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
import com.norlalio.com.music.data.video.VideoBean;
import com.norlalio.com.music.streamservice.PlayBackService;
import com.norlalio.com.music.ui.adapter.SyncListAdapter;
import com.norlalio.com.music.ui.adapter.VideoAdapter;
import com.norlalio.com.music.util.ConfigManager;
import com.norlalio.lib.widget.OverScrollDecoratorHelper;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

public class FavoriteFragment extends AbsSwipeBackFragment {

    @Bind(R.id.rv_favorite_list)
    protected RecyclerView favoriteList;
    @Bind(R.id.toolbar)
    protected Toolbar toolbar;

    private VideoAdapter favoriteAdapter;
    private DataHelper dbHelper;
    private SyncListAdapter adapter;

    public static FavoriteFragment newInstance() {

        Bundle args = new Bundle();

        FavoriteFragment fragment = new FavoriteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_fragment_favorite);
        // Binds the @Bind fields against getView(); toolbar and favoriteList stay null until this
        // runs, so every use of them below must follow it.
        ButterKnife.bind(this, getView());
        toolbar.setTitle(getString(R.string.tab_favorite_video));
        toolbar.setBackgroundColor(ConfigManager.getToolbarColor());
        initToolbarBack(toolbar);
        initToolbarMenu(toolbar);
        dbHelper = new DataHelper(getContext(), "db.sqlite");
        adapter = new SyncListAdapter(getContext());
        favoriteAdapter = new VideoAdapter(getContext());
        favoriteAdapter.setList((ArrayList) dbHelper.getFavoriteVideo());
        favoriteAdapter.setType(VideoAdapter.TYPE_FAVORITE_VIDEO);
        favoriteAdapter.setFirstOnly(false);
        favoriteAdapter.setDuration(500);
        // OvershootInterpolator with tension 0.5 runs slightly past the end value and then settles
        // back, a milder overshoot than its default tension of 2.
        favoriteAdapter.setInterpolator(new OvershootInterpolator(.5f));
        favoriteList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        favoriteList.setAdapter(favoriteAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(favoriteList, 0);

        favoriteAdapter.setOnClickItemListener(new VideoAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Object> list, int index) {
                // keep only the video entries of the list
                ArrayList<VideoBean> listVideoBean = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // Compares class names as strings, so only items whose runtime class is
                    // exactly VideoBean are kept; subclasses and other item types are dropped.
                    if (list.get(i).getClass().toString().equals(VideoBean.class.toString())) {
                        listVideoBean.add((VideoBean) list.get(i));
                    }
                }
                ((MainActivity) getActivity()).showAds();
                // The filtered list goes to the service under the name favorite_list, with the
                // tapped index passed on as given.
                PlayBackService.playVideoFromPlayList(getContext(), "favorite_list", listVideoBean, index);
                // One Action/playvideo/PlayVideo analytics hit is sent for every tap.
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
        // Reloads before the base resume, so favorites added or removed while the screen was
        // hidden appear on return.
        update();
        super.onResume();
    }

    /**
     * Replaces the whole list from the database and redraws every row, with no per-item diff.
     */
    public void update (){
        favoriteAdapter.setList((ArrayList) dbHelper.getFavoriteVideo());
        favoriteAdapter.notifyDataSetChanged() ;
    }

    @Override
    public void onDestroy() {
        // Closes the helper opened in onCreate; update must not run after this.
        dbHelper.close();
        super.onDestroy();
    }
}
