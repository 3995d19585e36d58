/*
 * Shows a four-tab browser of music videos. Tab 0 lists channels or genres read from bundled JSON,
 * tab 1 a YouTube search result list, tab 2 a paged trending playlist, and tab 3 recommendations
 * that need a Google sign-in token. onCreate builds one adapter and one backing list per tab.
 * showTab swaps the shared RecyclerView's adapter and span count, and starts a tab's load only
 * while that tab's loaded flag is false. Network results arrive on callbacks or AsyncTasks that
 * fill the lists and notify the adapters; each checks fragmentContext, which onDestroy clears,
 * before touching views.
 */
package com.norlalio.com.music.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norlalio.com.R;
import com.norlalio.com.music.MainActivity;
import com.norlalio.com.music.ProFeaturesActivity;
import com.norlalio.com.music.app.App;
import com.norlalio.com.music.base.AbsMainFragment;
import com.norlalio.com.music.data.Channel;
import com.norlalio.com.music.data.PlayListVideo;
import com.norlalio.com.music.data.genre.TempGenres;
import com.norlalio.com.music.data.oauth.OauthCallbacks;
import com.norlalio.com.music.data.oauth.OauthHandler;
import com.norlalio.com.music.data.video.VideoBean;
import com.norlalio.com.music.streamservice.PlayBackService;
import com.norlalio.com.music.task.LoadJson;
import com.norlalio.com.music.ui.adapter.ChannelAdapter;
import com.norlalio.com.music.ui.adapter.TempGenresAdapter;
import com.norlalio.com.music.ui.adapter.VideoAdapter;
import com.norlalio.com.music.ui.adapter.VideoChartAdapter;
import com.norlalio.com.music.ui.tab.TabSearch;
import com.norlalio.com.music.util.ConfigManager;
import com.norlalio.com.music.util.Developer;
import com.norlalio.lib.widget.OverScrollDecoratorHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendingFragment extends AbsMainFragment implements OauthCallbacks {
    /**
     * These six views are assigned by the ViewBinder when onCreate calls ButterKnife.bind, and set
     * back to null by its unbind in onDestroy.
     */
    protected @Bind(R.id.lv_discovery_list)
    RecyclerView listView;
    protected @Bind(R.id.ly_internet_error)
    LinearLayout errorLayout;
    protected @Bind(R.id.retry_connect)
    Button reConnect;
    protected @Bind(R.id.trending_toolbar)
    Toolbar toolbar;
    protected @Bind(R.id.loading_view)
    ProgressBar loadView;
    protected @Bind(R.id.sm_trending_list)
    TabLayout segmentMenu;
    public static final String TAG = TrendingFragment.class.getSimpleName();
    private VideoAdapter trendingAdapter;
    /**
     * Page token for the trending list. Null means no further page, and load-more then does
     * nothing.
     */
    private String nextPageToken = null;
    /**
     * Backing list of the trending tab. It holds VideoBean items, plus one temporary
     * VideoBean("load") at the end while loadMore waits for a page.
     */
    private ArrayList<Object> listTrending;
    private GsonBuilder builder;
    private Gson gson;
    /**
     * Set to this in onCreate and to null in onDestroy. Every network and AsyncTask callback
     * checks it, so no view is touched after destruction.
     */
    private TrendingFragment fragmentContext;
    /**
     * OAuth token stored by tokenSuccessful. While it is null, getVideos starts sign-in instead of
     * fetching.
     */
    private String mAuthToken;
    /**
     * Per-tab loaded flags; showTab starts a fetch only while its tab's flag is false. The
     * channel, genre, chart and recommended flags are set only after a non-empty result, so an
     * empty or failed load is tried again on the next visit. trendingLoaded is set after any
     * successful first response.
     */
    private boolean channelLoaded = false;
    private boolean genresLoaded = false;
    private boolean chartLoaded = false;
    private boolean trendingLoaded = false;
    private boolean recommendedLoaded = false;
    private VideoChartAdapter chartAdapter;
    private VideoChartAdapter recommendedAdapter;
    /**
     * The chart and recommended lists are cleared and refilled whole on each successful load.
     */
    private ArrayList<Object> chartList;
    private ArrayList<Object> recommendedList;
    private ArrayList<TempGenres.GenresBean> listGenres;
    private ArrayList<Channel.ChannelBean> listChannel;

    /**
     * Attaches an empty Bundle as the fragment's arguments.
     */
    public static TrendingFragment newInstance() {
        Bundle args = new Bundle();
        TrendingFragment fragment = new TrendingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * onActivityResult hands this code's result to handleSignInResult; an OK under 1002, the
     * recovery screen's code, asks for the token again.
     */
    private static final int SIGN_IN_RC = 100; // sign in request code
    /**
     * Built on the first getOauthToken call and reused by later sign-ins and sign-outs.
     */
    private GoogleApiClient mGoogleApiClient;
    private GridLayoutManager layoutManager;
    /**
     * Default locale string, such as "vi_VN". showTab picks the channel grid when it contains
     * "vi", and the genre grid otherwise.
     */
    private String langCode;
    /**
     * Upper-case country part of langCode, sent with the trending requests.
     */
    private String youtubeLocale;
    private TempGenresAdapter genresAdapter;
    private ChannelAdapter channelAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentContext = this;
        setContentView(R.layout.view_fragment_trending);
        // The content view and the bind must come before any use of the bound views below, which
        // are null until bind runs.
        ButterKnife.bind(this, getView());
        toolbar.setTitle(getString(R.string.app_name_title));
        toolbar.setBackgroundColor(ConfigManager.getToolbarColor());
        // Replaces the title's typeface and size; onActivityCreated calls it again.
        setToolbarTitleFont();

        trendingAdapter = new VideoAdapter(getContext());
        trendingAdapter.setDisplayPos(true);
        channelAdapter = new ChannelAdapter(getContext());
        chartAdapter = new VideoChartAdapter(getContext());
        recommendedAdapter = new VideoChartAdapter(getContext());

        chartAdapter.setDisplayPos(true);
        trendingAdapter.enableAnim(false);
        trendingAdapter.setType(VideoAdapter.TYPE_DEFAULT);

        listTrending = new ArrayList<>();
        listChannel = new ArrayList<>();
        chartList = new ArrayList<>();
        listGenres = new ArrayList<>();
        recommendedList = new ArrayList<>();

        // "en_US" splits to ["en","US"] and gives youtubeLocale "US". "en_" splits to ["en"],
        // because split drops trailing empty strings, and gives "EN". "en" has no underscore and
        // leaves youtubeLocale null.
        langCode = Locale.getDefault().toString();
        if (langCode.contains("_")) {
            String[] arrLangcode = langCode.split("_");
            if (arrLangcode.length > 1 && arrLangcode[1].length() > 0)
                youtubeLocale = arrLangcode[1].toUpperCase();
            else youtubeLocale = arrLangcode[0].toUpperCase();
        }

        genresAdapter = new TempGenresAdapter(getContext());
        // The loaders later fill these same list objects and then notify the adapter, so the
        // fields must keep pointing at the lists handed over here.
        genresAdapter.setList(listGenres);

        chartAdapter.setList(chartList);
        trendingAdapter.setList(listTrending);
        channelAdapter.setList(listChannel);
        recommendedAdapter.setList(recommendedList);

        trendingAdapter.setFirstOnly(false);
        trendingAdapter.setDuration(300);
        trendingAdapter.setInterpolator(new OvershootInterpolator(0.5f));

        chartAdapter.setFirstOnly(false);
        chartAdapter.setDuration(300);
        chartAdapter.setInterpolator(new OvershootInterpolator(.5f));
        builder = new GsonBuilder();
        // Each load calls builder.create() to get a Gson with these settings.
        builder.setPrettyPrinting().serializeNulls();

        // One layout manager is shared by all tabs; showTab switches it to 3 columns for
        // tab 0 and 1 column for the others.
        layoutManager = new GridLayoutManager(getContext(), 1);
        // Retry loads the selected tab again, as selecting it does.
        reConnect.setOnClickListener(new View.OnClickListener() { //button click -> load data
            @Override
            public void onClick(View v) {
                errorLayout.setVisibility(View.GONE);
                loadView.setVisibility(View.GONE);
                showTab(segmentMenu.getSelectedTabPosition());
            }
        });

        // Keeps only the items whose class name equals VideoBean's, so a subclass would not match.
        // It then starts playback of that list at the tapped position under the trending
        // playlist's name, after logging the event and asking MainActivity to show ads.
        trendingAdapter.setOnClickItemListener(new VideoAdapter.OnClickItemListener() { //if press on cell -> start music player
            @Override
            public void onClick(ArrayList<Object> list, int position) {
                App.tracker().send(new HitBuilders.EventBuilder("Action", "playvideo").setLabel("PlayVideo").build());
                ((MainActivity) getActivity()).showAds();
                ArrayList<VideoBean> listVideoBean = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getClass().toString().equals(VideoBean.class.toString())) {
                        listVideoBean.add((VideoBean) list.get(i));
                    }
                }

                PlayBackService.playVideoFromPlayList(getContext(), getString(R.string.trending_playlist),
                        listVideoBean, position);
            }
        });

        trendingAdapter.setOnClickMenuListener(new VideoAdapter.OnClickMenuListener() { //context menu
            @Override
            public void onItemClickListener(MenuItem item, int position) {
                int id = item.getItemId();
            }
        });

        // Same filtering and playback as the trending listener, for the chart list.
        chartAdapter.setOnClickItemListener(new VideoChartAdapter.OnClickItemListener() { //if press on cell -> start music player
            @Override
            public void onClick(ArrayList<Object> list, int position) {
                App.tracker().send(new HitBuilders.EventBuilder("Action", "playvideo").setLabel("PlayVideo").build());
                ((MainActivity) getActivity()).showAds();
                ArrayList<VideoBean> listVideoBean = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getClass().toString().equals(VideoBean.class.toString())) {
                        listVideoBean.add((VideoBean) list.get(i));
                    }
                }

                PlayBackService.playVideoFromPlayList(getContext(), getString(R.string.trending_playlist),
                        listVideoBean, position);
            }
        });

        // Same filtering and playback as the trending listener, for the recommended list.
        recommendedAdapter.setOnClickItemListener(new VideoChartAdapter.OnClickItemListener() { //if press on cell -> start music player
            @Override
            public void onClick(ArrayList<Object> list, int position) {
                App.tracker().send(new HitBuilders.EventBuilder("Action", "playvideo").setLabel("PlayVideo").build());
                ((MainActivity) getActivity()).showAds();
                ArrayList<VideoBean> listVideoBean = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getClass().toString().equals(VideoBean.class.toString())) {
                        listVideoBean.add((VideoBean) list.get(i));
                    }
                }

                PlayBackService.playVideoFromPlayList(getContext(), getString(R.string.trending_playlist),
                        listVideoBean, position);
            }
        });

        chartAdapter.setOnClickMenuListener(new VideoChartAdapter.OnClickMenuListener() { //context menu
            @Override
            public void onItemClickListener(MenuItem item, int position) {
                int id = item.getItemId();
            }
        });

        // Tab 0 is shown first. When the device is online, the chart list is then fetched in the
        // background, so a later showTab(1) only hides the spinner if that fetch has finished.
        listView.setLayoutManager(layoutManager);
        showTab(0);

        // When offline at start, only the error layout is shown; the chart is fetched later by
        // showTab(1).
        if (!Developer.isOnline(getContext())) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            loadChart();
        }

        OverScrollDecoratorHelper.setUpOverScroll(listView, 0);
        initToolbarMenu(toolbar);
        // Acts only while a next-page token exists. loadMore is posted 10 ms later on the list's
        // handler, so the list changes after the current adapter callback returns.
        trendingAdapter.setLoadMoreListener(new VideoAdapter.OnLoadMoreListener() { //scroll down to load more
            @Override
            public void onLoadMore() {
                if (nextPageToken != null) {
                    App.tracker().send(new HitBuilders.EventBuilder("Action", "loadmore-trending").setLabel("Loadmore").build());
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMore();
                        }
                    }, 10);
                }
            }
        });

        channelAdapter.setOnClickItemListener(new ChannelAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Channel.ChannelBean> list, int position) {
                ((MainActivity) getActivity()).showAds();
                start(ChannelFragment.newInstance(list.get(position)));
            }
        });

        genresAdapter.setOnClickItemListener(new TempGenresAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(ArrayList<TempGenres.GenresBean> list, int position) {
                ((MainActivity) getActivity()).showAds();
                start(PlayListFragment.newInstance(list.get(position).getPlaylistId(),
                        list.get(position).getSnippet().getTitle()));
            }
        });

        // Animations on the trending adapter are switched off at the first scroll and are not
        // switched back on here.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (trendingAdapter != null && trendingAdapter.isEnableAnim()) {
                    trendingAdapter.enableAnim(false);
                }
            }
        });
        segmentMenu.setBackgroundColor(ConfigManager.getToolbarColor());
        // Only selecting a tab loads it; reselecting the current tab does nothing.
        segmentMenu.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Makes tab pos current: for each tab it either starts the load or hides the spinner, then
     * sets the span count and adapter. When Developer.isNetworkAvailable is false, only the error
     * layout is shown and the list keeps whatever adapter it had. Tab 0 changes nothing while the
     * error layout is visible. Tab 3 stops before switching adapters when offline, while tab 2
     * shows the error but still loads and switches.
     */
    private void showTab(int pos) {
        if (!Developer.isNetworkAvailable()) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            switch (pos) {
                case 0:
                    if (errorLayout.getVisibility() != View.VISIBLE) {
                        layoutManager.setSpanCount(3);
                        // Both grids are read from bundled assets, synchronously on this thread,
                        // so they do not depend on the network once this branch is reached.
                        if (langCode.contains("vi")) {
                            if (!channelLoaded) {
                                loadChannel();
                            } else {
                                loadView.setVisibility(View.GONE);
                            }
                            listView.setAdapter(channelAdapter);
                            channelAdapter.notifyDataSetChanged();
                        } else {
                            if (!genresLoaded) {
                                loadGenres();
                            } else {
                                loadView.setVisibility(View.GONE);
                            }
                            listView.setAdapter(genresAdapter);
                            genresAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 1:
                    if (!chartLoaded) {
                        loadChart();
                    } else {
                        loadView.setVisibility(View.GONE);
                    }

                    // The chart adapter is not notified here; loadChart notifies it when its data
                    // arrives.
                    layoutManager.setSpanCount(1);
                    listView.setAdapter(chartAdapter);
                    break;
                case 2:
                    if (!Developer.isOnline(getContext())) {
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                    if (!trendingLoaded) {
                        loadFirst();
                    } else {
                        loadView.setVisibility(View.GONE);
                    }

                    layoutManager.setSpanCount(1);
                    listView.setAdapter(trendingAdapter);
                    break;
                case 3:
                    if (!Developer.isOnline(getContext())) {
                        errorLayout.setVisibility(View.VISIBLE);
                        break;
                    }

                    if (!recommendedLoaded) {
                        getVideos();
                    } else {
                        loadView.setVisibility(View.GONE);
                    }

                    layoutManager.setSpanCount(1);
                    listView.setAdapter(recommendedAdapter);
                    break;
            }
        }
    }

    /**
     * Appends a VideoBean("load") placeholder as the last row, then fetches the next 25 trending
     * items using nextPageToken. Both callbacks first remove the last row, so the placeholder must
     * still be last when they run. With 25 items shown, the placeholder sits at index 25 and is
     * removed before the next page fills indexes 25 to 49.
     */
    private void loadMore() {
        listTrending.add(new VideoBean("load"));
        trendingAdapter.enableAnim(false);
        trendingAdapter.notifyItemInserted(listTrending.size() - 1);
        OkHttpUtils.get().url(Developer.getVideos(getString(R.string.trending_playlist), youtubeLocale,
                25, nextPageToken)).build().execute(new LoadJson<PlayListVideo>(builder.create(), PlayListVideo.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (fragmentContext != null) {
                    // Drops the placeholder. nextPageToken is unchanged, so the same page is
                    // requested on the next load-more.
                    listTrending.remove(listTrending.size() - 1);
                    trendingAdapter.enableAnim(false);
                    trendingAdapter.notifyDataChanged();
                }
            }

            @Override
            public void onResponse(PlayListVideo response, int id) {
                if (fragmentContext != null) {
                    errorLayout.setVisibility(View.GONE);
                    // The placeholder goes before the page is added, so it never ends up between
                    // two pages.
                    listTrending.remove(listTrending.size() - 1);
                    if (response != null) {
                        // A null token from the response ends paging, because the load-more
                        // listener then does nothing.
                        nextPageToken = response.getNextPageToken();
                        ArrayList<VideoBean> listVideo = VideoBean.getListFromResource(response);
                        // An empty page turns off the adapter's more-data flag and tells the user
                        // there are no more videos.
                        if (listVideo.size() > 0)
                            listTrending.addAll(listVideo);
                        else {
                            trendingAdapter.setMoreDataAvailable(false);
                            Toast.makeText(getContext(), getContext().getString(R.string.no_more_video),
                                    Toast.LENGTH_LONG).show();
                        }
                        trendingAdapter.enableAnim(false);
                        trendingAdapter.notifyDataChanged();
                    }
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                if (fragmentContext == null) {
                }
            }
        });
    }

    /**
     * Fetches the first 25 trending items for youtubeLocale. The spinner is shown in onBefore and
     * hidden in onAfter. An error shows the error layout and leaves trendingLoaded false, so the
     * tab loads again when shown. The response's page token starts the paging that loadMore
     * continues.
     */
    private void loadFirst() {
        OkHttpUtils.get().url(Developer.getVideos(getString(R.string.trending_playlist), youtubeLocale, 25))
                .build().execute(new LoadJson<PlayListVideo>(builder.create(), PlayListVideo.class) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (fragmentContext != null) loadView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (fragmentContext != null) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(PlayListVideo response, int id) {
                if (fragmentContext != null) {
                    nextPageToken = response.getNextPageToken();
                    ArrayList<VideoBean> listVideo = VideoBean.getListFromResource(response);
                    listTrending.addAll(listVideo);
                    trendingAdapter.enableAnim(false);
                    trendingAdapter.notifyDataChanged();
                    errorLayout.setVisibility(View.GONE);
                    trendingLoaded = true;
                }
            }

            @Override
            public void onAfter(int id) {
                if (fragmentContext != null) {
                    loadView.setVisibility(View.GONE);
                    super.onAfter(id);
                }
            }
        });


    }

    /**
     * Reads channel-<lang_code>.json from the assets, with lang_code taken from the string
     * resources. It runs only while the list is empty. It marks the tab loaded only if the file
     * yields at least one channel, so a file with no channels is read again on each visit.
     */
    private void loadChannel() {
        if (listChannel.size() == 0) {
            gson = builder.create();
            listChannel.addAll(gson.fromJson(Developer.getAssets(getContext().getResources(), "channel" +
                    "-" + getString(R.string.lang_code) + ".json"), Channel.class).getTopVideoChannel());
            if (listChannel.size() > 0) channelLoaded = true;
        }
    }

    /**
     * Same pattern as loadChannel for genres-info.json, setting genresLoaded only when at least
     * one genre was read.
     */
    private void loadGenres() {
        if (listGenres.size() == 0) {
            gson = builder.create();
            listGenres.addAll(gson.fromJson(Developer.getAssets(getContext().getResources(), "genres-info.json"),
                    TempGenres.class).getGenres());
            if (listGenres.size() > 0) genresLoaded = true;
        }
    }

    /**
     * Searches YouTube for up to 50 videos matching "movies" on a pool thread, parsed by makeList.
     * THREAD_POOL_EXECUTOR lets it run alongside other AsyncTasks instead of waiting in the serial
     * queue. A network or parse failure shows the error layout through runOnUiThread and leaves
     * videos empty.
     */
    private void loadChart() {
        new AsyncTask<Void, Void, Void>() {
            ArrayList<Object> videos = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    String url = Developer.youtubeUrl("search") + "?part=snippet&q=movies&type" +
                            "=video&maxResults=50&key=YOUR_YOUTUBE_API_KEY";
                    videos.addAll(makeList(url));
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    // getActivity is null once the fragment is detached; the UI-thread post is
                    // then skipped.
                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (fragmentContext != null) errorLayout.setVisibility(View.VISIBLE);
                            }
                        });
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Nothing is updated on an empty result, so chartLoaded stays false and the chart
                // is fetched again the next time tab 1 is selected.
                if (videos.size() == 0) return;
                if (fragmentContext != null) {
                    errorLayout.setVisibility(View.GONE);
                    loadView.setVisibility(View.GONE);
                    chartLoaded = true;
                    // A second load that ran alongside (the tab opened while the one started at
                    // creation was still running) replaces the first one's videos.
                    chartList.clear();
                    chartList.addAll(videos);
                    chartAdapter.notifyDataChanged();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Search and pro features are handled; returning true consumes every menu click.
     */
    @Override
    protected void initToolbarMenu(Toolbar toolbar) {
        toolbar.inflateMenu(R.menu.top_right_home_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_search:
                        start(TabSearch.newInstance());
                        break;
                    case R.id.action_pro_features:
                        startActivity(new Intent(getActivity(), ProFeaturesActivity.class));
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Without a token, this only starts sign-in. handleSignInResult then hands the account to
     * OauthHandler with this fragment as its callbacks, and tokenSuccessful stores the token and
     * calls getVideos again. With a token, a pool-thread task gathers up to 25 videos related to a
     * seed video, when one is found, then up to 25 search results for regionCode ordered by rating
     * with videoCategoryId 10.
     */
    private void getVideos() {
        if (mAuthToken == null) {
            getOauthToken();
        } else
            new AsyncTask<Void, Void, Void>() {
                ArrayList<Object> videos = new ArrayList<>();
                private String regionCode;

                {
                    // The region is fixed here and is not taken from youtubeLocale.
                    regionCode = "IN";
                }

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        String id = getRecentlyWatchedId();
                        // With no seed id, the related-video request is skipped and only the
                        // region search runs.
                        if (id != null) {
                            String url = Developer.youtubeUrl("search") + "?part=snippet&" +
                                    "relatedToVideoId=" + id + "&type=video&maxResults=25&key=YOUR_YOUTUBE_API_KEY";
                            videos.addAll(makeList(url));
                        }

                        String trendUrl = Developer.youtubeUrl("search") + "?part=snippet&regionCode" +
                                "=" + regionCode + "&order=rating&videoCategoryId=10&type=video&maxResults" +
                                "=25&key=YOUR_YOUTUBE_API_KEY";
                        videos.addAll(makeList(trendUrl));
                    } catch (IOException | JSONException e) {
                        // Results the first request already added stay in videos when the second
                        // one fails.
                        e.printStackTrace();
                        // HttpURLConnection throws FileNotFoundException for a 404 response. Here
                        // that leads to a sign-out when the client is connected, or to a new
                        // sign-in when no client exists yet.
                        if (e instanceof FileNotFoundException) {
                            if (mGoogleApiClient != null) {
                                if (mGoogleApiClient.isConnected()) {
                                    Auth.GoogleSignInApi.signOut(mGoogleApiClient);
                                }
                            } else
                                getOauthToken();
                        } else if (getActivity() != null)
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (fragmentContext != null) errorLayout.setVisibility(View.VISIBLE);
                                }
                            });
                    }
                    return null;
                }

                // Finds a seed video id in up to four requests. First it reads the playlist with
                // id HL, whose first item's standard thumbnail URL carries the id. If that JSON
                // lacks any of those keys, it reads the account's channel, its likes playlist id,
                // and then that playlist's first item's videoId. It returns null when the likes
                // playlist is empty or its JSON lacks a key. IOExceptions propagate to
                // doInBackground.
                private String getRecentlyWatchedId() throws IOException {
                    String url = Developer.youtubeUrl("playlists") + "?&access_token=" + mAuthToken + "&part=snippet&id=HL&key=YOUR_YOUTUBE_API_KEY";
                    String json = getJsonFromUrl(url);

                    String thumbUrl;
                    try {
                        thumbUrl = new JSONObject(json).getJSONArray("items").getJSONObject(0)
                                .getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject(
                                "standard").getString("url");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Fall back to the first video of the user's liked playlist
                        url = Developer.youtubeUrl("channels") + "?part=contentDetails&mine=" +
                                "true&key=YOUR_YOUTUBE_API_KEY&access_token=" + mAuthToken;
                        String channelJson = getJsonFromUrl(url);
                        try {
                            String playlistId = new JSONObject(channelJson).getJSONArray("items").getJSONObject(0)
                                    .getJSONObject("contentDetails").getJSONObject("relatedPlaylists")
                                    .getString("likes");
                            url = Developer.youtubeUrl("playlistItems") + "?part=snippet&" +
                                    "playlistId=" + playlistId + "&key=YOUR_YOUTUBE_API_KEY&access_token=" + mAuthToken;
                            Log.d(TAG, "getRecentlyWatchedId: playlistId=" + playlistId);
                            json = getJsonFromUrl(url);
                            JSONArray items = new JSONObject(json).getJSONArray("items");
                            if (items.length() > 0) {
                                return items.getJSONObject(0).getJSONObject("snippet").getJSONObject("resourceId")
                                        .getString("videoId");
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        return null;
                    }
                    // The video id is the path segment before the thumbnail file name
                    String id = thumbUrl.substring(0, thumbUrl.lastIndexOf('/'));
                    // For a URL ending ".../abc/pic.jpg", the first cut leaves ".../abc" and this
                    // takes "abc".
                    return id.substring(id.lastIndexOf('/') + 1);
                }

                // The spinner stays up until onPostExecute hides it.
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    if (fragmentContext != null) loadView.setVisibility(View.VISIBLE);
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // The spinner from onPreExecute goes either way. An empty result leaves
                    // recommendedLoaded false, so the tab fetches again later.
                    if (fragmentContext != null) loadView.setVisibility(View.GONE);
                    if (videos.size() == 0) return;
                    if (fragmentContext != null) {
                        errorLayout.setVisibility(View.GONE);
                        recommendedLoaded = true;
                        recommendedList.clear();
                        recommendedList.addAll(videos);
                        recommendedAdapter.enableAnim(false);
                        recommendedAdapter.notifyDataChanged();
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Creates the sign-in client only on the first call, auto-managed so it connects and
     * disconnects with the activity's lifecycle, with null as the listener for unresolved
     * connection failures. Every call launches the sign-in screen, whose result returns to
     * onActivityResult under SIGN_IN_RC.
     */
    private void getOauthToken() {
        if (mGoogleApiClient == null) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();

            // Build a GoogleApiClient with access to the Google Sign-In API and the
            // options specified by gso.

            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .enableAutoManage(getActivity(), null)
                    .build();
        }
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, SIGN_IN_RC);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SIGN_IN_RC) {
            // The result code is not checked here; handleSignInResult decides by
            // result.isSuccess().
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            // The user granted access on the recovery screen: sign in again for the token.
            getOauthToken();
        }
    }

    /**
     * On success, starts the token request by handing the account to OauthHandler with this
     * fragment as its OauthCallbacks; nothing happens when the account is null. On failure, it
     * hides the spinner, logs the status and shows a short toast.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            // Signed in successfully, request an OAuth token for the account.
            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null) {
                Log.d(TAG, "handleSignInResult: account received");
                new OauthHandler(acct.getAccount(), this);
            }
        } else {
            // Sign-in failed.
            loadView.setVisibility(View.GONE);
            Log.e(TAG, "handleSignInResult: " + result.getStatus().toString());
            Toast.makeText(getActivity(), "Sign in error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The title font is applied again once the activity exists; setToolbarTitleFont does nothing
     * when toolbar is null.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setToolbarTitleFont();
    }

    /**
     * Clearing fragmentContext first makes every pending callback skip its UI work.
     * ButterKnife.unbind then runs the ViewBinder's unbind, which nulls the six bound views,
     * before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        fragmentContext = null;
        listView = null;
        errorLayout = null;
        reConnect = null;
        toolbar = null;
        loadView = null;
        listTrending = null;
        trendingAdapter = null;
        builder = null;
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * A null token is stored but starts nothing, so the recommendations stay unloaded until
     * sign-in runs again.
     */
    @Override
    public void tokenSuccessful(String token) {
        mAuthToken = token;
        if (mAuthToken != null) getVideos();
    }

    /**
     * Parses a search response. Every item must have id.videoId and a snippet with title,
     * description, thumbnails.high.url, channelTitle and publishedAt, or one JSONException drops
     * the whole list.
     */
    private ArrayList<Object> makeList(String url) throws JSONException, IOException {
        ArrayList<Object> videos = new ArrayList<>();
        String json = getJsonFromUrl(url);
        JSONObject rootObject = new JSONObject(json);
        JSONArray items = rootObject.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            String videoId = items.getJSONObject(i).getJSONObject("id")
                    .getString("videoId");
            JSONObject snippet = items.getJSONObject(i).getJSONObject("snippet");
            // The duration argument is the literal text "duration" and the last argument is 0L;
            // neither comes from the response.
            VideoBean bean = new VideoBean(videoId, snippet.getString("title"), snippet.getString
                    ("description"), snippet.getJSONObject("thumbnails").getJSONObject("high").getString("url"),
                    snippet.getString("channelTitle"), "duration", snippet.getString("publishedAt"), 0L);
            videos.add(bean);
        }
        return videos;
    }

    /**
     * Reads the whole body with the platform default charset and joins lines without separators,
     * which leaves JSON meaning unchanged. An error status makes getInputStream throw, and the
     * IOException reaches the caller.
     */
    private String getJsonFromUrl(String url) throws IOException {
        URL pageUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) pageUrl.openConnection();
        InputStream is = connection.getInputStream();
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = br.readLine()) != null)
            sb.append(line);
        String json = sb.toString();
        connection.disconnect();
        is.close();
        sb.delete(0, sb.length());
        return json;
    }

    /**
     * Only signs the client out; the error text is not used.
     */
    @Override
    public void tokenError(String errorString) {
        Auth.GoogleSignInApi.signOut(mGoogleApiClient);
    }

    /**
     * Passes the recoverable error to handleException. Its consent screen returns to
     * onActivityResult under request code 1002, and on RESULT_OK that signs in again.
     */
    @Override
    public void startSignInActivity(UserRecoverableAuthException e) {
        handleException(e);
    }

    /**
     * Reads the Toolbar's private mTitleTextView by reflection and applies fonts/Mad.ttf at size
     * 40, in sp, which is the unit of TextView.setTextSize(float). A missing field or denied
     * access only prints the stack trace.
     */
    private void setToolbarTitleFont() {
        if (toolbar != null) {
            // Access the toolbar's title TextView
            try {
                Field field = toolbar.getClass().getDeclaredField("mTitleTextView");
                field.setAccessible(true);
                TextView textView = (TextView) field.get(toolbar);
                textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Mad.ttf"));
                textView.setTextSize(40.0f);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts to the UI thread through getActivity, so the fragment must still be attached. A Play
     * services availability error shows that library's error dialog, and a recoverable auth error
     * starts its intent, both with request code 1002. Other exceptions are ignored.
     */
    public void handleException(final Exception e) {

        // Run on the UI thread, since this may be called from a background thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (e instanceof GooglePlayServicesAvailabilityException) {
                    // The Google Play services APK is old, disabled, or not present.
                    // Show a dialog created by Google Play services that allows
                    // the user to update the APK
                    int statusCode = ((GooglePlayServicesAvailabilityException) e)
                            .getConnectionStatusCode();
                    Dialog dialog = GooglePlayServicesUtil.getErrorDialog(statusCode, getActivity(), 1002);
                    dialog.show();
                } else if (e instanceof UserRecoverableAuthException) {
                    // Unable to authenticate, such as when the user has not yet granted
                    // the app access to the account, but the user can fix this.
                    // Forward the user to an activity in Google Play services.
                    Intent intent = ((UserRecoverableAuthException) e).getIntent();
                    startActivityForResult(intent, 1002);
                }
            }
        });
    }

}
