/*
 * Lists playlists fetched over HTTP with a bearer token and pages through them as the list is
 * scrolled. onCreate binds the views, builds the adapter over one shared list and starts the first
 * fetch when a token was set. The adapter's load-more callback then triggers loadDataMore while
 * nextPageToken is non-null. Both loaders parse the JSON reply into PlayList objects, append them
 * to that list and show the loading view around each request. onDestroy releases the views and the
 * database helper and notifies the RefreshData callback, which must be set by then.
 */
package com.norlalio.com.music.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norlalio.com.R;
import com.norlalio.com.music.MainActivity;
import com.norlalio.com.music.app.App;
import com.norlalio.com.music.base.AbsSwipeBackFragment;
import com.norlalio.com.music.data.DataHelper;
import com.norlalio.com.music.data.playlist.PlayList;
import com.norlalio.com.music.ui.adapter.PlaylistOwnerAdapter;
import com.norlalio.com.music.ui.view.LoadingView;
import com.norlalio.com.music.ui.view.VerticalLineDecorator;
import com.norlalio.com.music.util.ConfigManager;
import com.norlalio.com.music.util.Developer;
import com.norlalio.lib.widget.OverScrollDecoratorHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayListSynFragment extends AbsSwipeBackFragment {

    /**
     * Paging cursor taken from the last reply; null means no further page is known, which turns
     * load-more into a no-op.
     */
    private String nextPageToken;

    @Bind(R.id.rv_playlist_video)
    protected RecyclerView playListVideo;

    @Bind(R.id.playlist_toolbar)
    protected Toolbar toolbar;

    @Bind(R.id.loading_view)
    protected LoadingView loadingView;

    /**
     * The one list instance handed to the adapter; both loaders append to it in place, and the
     * adapter shows the new rows once it is notified.
     */
    private ArrayList<PlayList> arrayListPlayList;

    /**
     * Sent as the Bearer credential on every request; it must be set through setToken before
     * onCreate, which reads it to decide on the first load.
     */
    private String token;
    /**
     * Self reference that onDestroy clears; request callbacks test it so that replies arriving
     * after destruction leave the nulled loading view alone.
     */
    private PlayListSynFragment playListSynFragmentContext;
    private PlaylistOwnerAdapter playlistOwnerAdapter;
    private DataHelper dataHelper;
    private RefreshData refreshData;


    /**
     * The token is kept only in the field; the arguments bundle is left empty.
     */
    public static PlayListSynFragment newInstance(String token) {
        PlayListSynFragment fragment = new PlayListSynFragment();
        fragment.setToken(token);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_fragment_syn_playlist);
        // The bound fields are dereferenced immediately below, so binding has to follow
        // setContentView.
        ButterKnife.bind(this, getView());
        playListSynFragmentContext = this;
        toolbar.setTitle(getString(R.string.playlist_sync_title));
        toolbar.setBackgroundColor(ConfigManager.getToolbarColor());
        initToolbarBack(toolbar);
        dataHelper = new DataHelper(getContext(), "db.sqlite");
        arrayListPlayList = new ArrayList<>();
        playlistOwnerAdapter = new PlaylistOwnerAdapter(getContext());
        playlistOwnerAdapter.setList(arrayListPlayList);
        playlistOwnerAdapter.enableAnim(false);
        playlistOwnerAdapter.setFirstOnly(false);
        playlistOwnerAdapter.setDuration(300);
        playlistOwnerAdapter.setInterpolator(new OvershootInterpolator(0.5F));
        playlistOwnerAdapter.setHelper(dataHelper);
        // A one-span grid lays the playlists out as a single column.
        playListVideo.setLayoutManager(new GridLayoutManager(getContext(), 1));
        playListVideo.addItemDecoration(new VerticalLineDecorator(2));
        playListVideo.setAdapter(playlistOwnerAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(playListVideo, 0);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) loadingView.getLayoutParams();
        loadingView.setLayoutParams(params);
        // The loading view starts hidden and becomes visible only in a request's onBefore.
        loadingView.setVisibility(View.GONE);
        loadingView.smoothToHide();
        // Without a non-empty token no request is made and the list stays empty.
        if (token != null && !token.isEmpty()) {
            loadData();
        }
        playlistOwnerAdapter.setLoadMoreListener(new PlaylistOwnerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A null cursor means no load has run yet or the last reply carried no further
                // page, so nothing is requested.
                if (nextPageToken != null) {
                    App.tracker().send(new HitBuilders.EventBuilder()
                            .setCategory("Action")
                            .setAction("loadmore-playlist")
                            .setLabel("Loadmore")
                            .build());
                    // The fetch is posted on the loading view's handler with a 10 ms delay instead
                    // of being started inside the adapter callback.
                    loadingView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadDataMore();
                        }
                    }, 10);
                }
            }
        });
        // Any scroll turns the adapter's item animation off if it was on.
        playListVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (playlistOwnerAdapter != null && playlistOwnerAdapter.isEnableAnim()) {
                    playlistOwnerAdapter.enableAnim(false);
                }
            }
        });
        // getActivity is cast to MainActivity, so this fragment must be hosted by that activity.
        Toast.makeText(getActivity(), getString(R.string.choice_playlist), Toast.LENGTH_SHORT).show();
        ((MainActivity) getActivity()).showAdsImmediatly();
    }

    /**
     * Requests a page of 10 using the current nextPageToken, which is null on the first call. When
     * the reply lacks nextPageToken the field keeps its old value. After a single-page first load
     * it therefore stays null, and load-more requests nothing.
     */
    public void loadData() {
        OkHttpUtils.get()
                .url(Developer.getPlaylistsOwner(10, nextPageToken))
                .addHeader("Authorization", "Bearer " + token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Skipped once onDestroy has cleared the self reference.
                        if (playListSynFragmentContext != null) {
                            loadingView.setVisibility(View.VISIBLE);
                            loadingView.smoothToShow();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A null or empty body leaves both the list and the adapter untouched.
                        if (response != null && !response.isEmpty()) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.has("nextPageToken")) {
                                    nextPageToken = jsonObject.getString("nextPageToken");
                                }
                                // Each item supplies id, snippet.title, snippet.description and
                                // the medium thumbnail URL. A missing key throws and ends the loop
                                // at that item, while rows added before it stay in the list.
                                JSONArray jsonArray = jsonObject.getJSONArray("items");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject item = jsonArray.getJSONObject(i);
                                        PlayList playList = new PlayList();
                                        playList.setPlaylistId(item.getString("id"));
                                        String description = item.getJSONObject("snippet").getString("description");
                                        playList.setDescription(description);
                                        String title = item.getJSONObject("snippet").getString("title");
                                        playList.setTitle(title);
                                        String thumbnail = item.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("medium").getString("url");
                                        playList.setThumbnail(thumbnail);
                                        arrayListPlayList.add(playList);
                                    }

                                }

                            } catch (Exception ex) {

                            }
                            // Runs even after a parse failure, so a partly read page is still
                            // shown.
                            playlistOwnerAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Hides the indicator shown in onBefore, again only while the fragment has
                        // not been destroyed.
                        if (playListSynFragmentContext != null) {
                            loadingView.setVisibility(View.GONE);
                            loadingView.smoothToHide();
                        }

                    }
                });
    }

    /**
     * Fetches the page after the current cursor and appends it to the same list. Unlike loadData,
     * it sets nextPageToken to null when the reply has none. For example, after three pages of 10
     * with no further token, the next onLoadMore sees null and stops.
     */
    public void loadDataMore() {
        OkHttpUtils.get()
                .url(Developer.getPlaylistsOwner(10, nextPageToken))
                .addHeader("Authorization", "Bearer " + token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if (playListSynFragmentContext != null) {
                            loadingView.setVisibility(View.VISIBLE);
                            loadingView.smoothToShow();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null && !response.isEmpty()) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.has("nextPageToken")) {
                                    nextPageToken = jsonObject.getString("nextPageToken");
                                } else {
                                    // Last page reached, stop loading more
                                    nextPageToken = null;
                                }
                                JSONArray jsonArray = jsonObject.getJSONArray("items");
                                // Parsing matches loadData, including stopping at the first item
                                // that lacks a field.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject item = jsonArray.getJSONObject(i);
                                        PlayList playList = new PlayList();
                                        playList.setPlaylistId(item.getString("id"));
                                        String description = item.getJSONObject("snippet").getString("description");
                                        playList.setDescription(description);
                                        String title = item.getJSONObject("snippet").getString("title");
                                        playList.setTitle(title);
                                        String thumbnail = item.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("medium").getString("url");
                                        playList.setThumbnail(thumbnail);
                                        arrayListPlayList.add(playList);
                                    }
                                }
                            } catch (Exception ex) {

                            }
                            // Animation is switched off again before the adapter is told about the
                            // appended rows.
                            playlistOwnerAdapter.enableAnim(false);
                            playlistOwnerAdapter.notifyDataChanged();
                        }

                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        if (playListSynFragmentContext != null) {
                            loadingView.setVisibility(View.GONE);
                            loadingView.smoothToHide();
                        }

                    }
                });
    }

    public void setToken(String token) {
        this.token = token;
    }

    public RefreshData getRefreshData() {
        return refreshData;
    }

    public void setRefreshData(RefreshData refreshData) {
        this.refreshData = refreshData;
    }

    /**
     * Views are unbound and nulled, then the owner is told to refresh. refreshData must have been
     * set, because it is called without a null check. The database helper is closed with any
     * failure ignored, and clearing playListSynFragmentContext makes late request callbacks skip
     * the loading view.
     */
    @Override
    public void onDestroy() {
        if (getView() != null) {
            ButterKnife.unbind(getView());
        }
        playListVideo = null;
        refreshData.refreshData();
        toolbar = null;
        if (dataHelper != null) {
            try {
                dataHelper.close();
            } catch (Exception ignored) {

            }
        }
        playListSynFragmentContext = null;
        loadingView = null;
        super.onDestroy();

    }

    /**
     * Callback the owner supplies through setRefreshData; onDestroy invokes it once.
     */
    public interface RefreshData {
        void refreshData();
    }
}
