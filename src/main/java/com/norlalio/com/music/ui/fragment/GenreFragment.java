/*
 * Shows the genres read from the bundled genres.json asset in a two-column grid. Tapping one opens
 * a PlayListFragment for that genre after MainActivity shows an ad. All setup happens once in
 * onCreate: the toolbar, the adapter, the Gson parser and the click listener.
 */
package com.norlalio.com.music.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norlalio.com.R;
import com.norlalio.com.music.MainActivity;
import com.norlalio.com.music.base.AbsSwipeBackFragment;
import com.norlalio.com.music.data.genre.Genres;
import com.norlalio.com.music.ui.adapter.GenresAdapter;
import com.norlalio.com.music.util.ConfigManager;
import com.norlalio.com.music.util.Developer;
import com.norlalio.lib.widget.OverScrollDecoratorHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class GenreFragment extends AbsSwipeBackFragment {

    @Bind(R.id.rv_channel_playlist)
    protected RecyclerView listView;
    @Bind(R.id.toolbar)
    protected Toolbar toolbar;


    private GenresAdapter adapter;
    /**
     * The same list object is given to the adapter and is filled from the asset later.
     */
    private ArrayList<Genres.GenresBean> list;

    private GsonBuilder builder;
    private Gson gson ;

    public static GenreFragment newInstance() {

        Bundle args = new Bundle();

        GenreFragment fragment = new GenreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_fragment_genre);
        ButterKnife.bind(this, getView());
        toolbar.setTitle(getString(R.string.genres_list_title));
        toolbar.setBackgroundColor(ConfigManager.getToolbarColor());
        initToolbarMenu(toolbar);
        initToolbarBack(toolbar);

        list = new ArrayList<Genres.GenresBean>();
        adapter = new GenresAdapter(getContext());
        adapter.setList(list);
        listView.setAdapter(adapter);
        builder = new GsonBuilder();
        // Pretty printing and serializeNulls only shape what toJson writes; the fromJson call
        // below does not depend on them.
        builder.setPrettyPrinting().serializeNulls();
        listView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        gson = builder.create();

        // genres are read from the bundled genres.json asset
        list.addAll(gson.fromJson(Developer.getAssets(getContext().getResources(), "genres.json"), Genres.class).getGenres());
        // The list changed after it was given to the adapter, so the adapter is told to redraw.
        adapter.notifyDataSetChanged();
        adapter.setOnclickItemListener(new GenresAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Genres.GenresBean> list, int index) {
                ((MainActivity) getActivity()).showAds();
                // Here list is the adapter's argument, not the field; the tapped genre is passed
                // to PlayListFragment.newInstance and the result is started from this screen.
                start(PlayListFragment.newInstance(list.get(index)));
            }
        });
        OverScrollDecoratorHelper.setUpOverScroll(listView, 1);
    }
}
