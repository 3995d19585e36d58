package com.norlalio.com.music.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norlalio.com.R;
import com.norlalio.com.music.app.App;
import com.norlalio.com.music.base.AbsSwipeBackFragment;
import com.norlalio.com.music.data.playlist.PlayList;
import com.norlalio.com.music.data.video.VideoBean;
import com.norlalio.com.music.streamservice.PlayBackService;
import com.norlalio.com.music.ui.adapter.VideoAdapter;
import com.norlalio.com.music.ui.view.LoadingView;
import com.norlalio.com.music.util.ConfigManager;
import com.norlalio.com.music.util.Developer;
import com.google.android.gms.analytics.HitBuilders;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UserPlayListFragment extends AbsSwipeBackFragment {

    /**
     * These fields must not be private, because the binder in this package assigns them directly.
     * Each id must exist in view_fragment_playlist.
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
     * Stays non-null from onCreate until onDestroy. onPostExecute checks it, so a page that
     * finishes after destroy does not touch the views.
     */
    private UserPlayListFragment contextFragment;
    private ArrayList<Object> list;
    private VideoAdapter adapter;
    private PlayList playList;
    /**
     * Token for the next page from the last successful playlist request. It is null before the
     * first load and after the last page, and load-more does nothing while it is null.
     */
    private String nextPage;
    /**
     * The playlist goes in the bundle too, so a screen the system makes again after a restore has
     * it. onCreate reads its title, thumbnail and id.
     */
    public static UserPlayListFragment newInstance(PlayList playList){
        UserPlayListFragment fragment = new UserPlayListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("playlist", playList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playList = (PlayList) getArguments().getSerializable("playlist");
        setContentView(R.layout.view_fragment_playlist);
        // Binding must follow setContentView, since it looks the views up in getView(). The
        // toolbar and loading view below are null until then.
        ButterKnife.bind(this, getView());
        toolbar.setTitle(playList.getTitle());
        toolbar.setBackgroundColor(ConfigManager.getToolbarColor());
        contextFragment = this;
        initToolbarBack(toolbar);
        initToolbarMenu(toolbar);
        //setup loading
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) loadingView.getLayoutParams();
        // The loading view's left edge goes at half the screen width minus 48. On a 1080 px wide
        // screen that is 540 - 48 = 492.
        params.setMargins(Developer.getWidthScreen(getContext()) / 2 - 48 , 0, 0, 0);
        loadingView.setLayoutParams(params);
        // setup data
        Picasso.with(getContext()).
                load(playList.getThumbnail()).
                placeholder(R.drawable.error).
                error(R.drawable.error).
                into(thumb);
        adapter = new VideoAdapter(getContext());
        list = new ArrayList<>();
        adapter.setList(list);
        playListVideo.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter.setOnClickItemListener(new VideoAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Object> list, int position) {
                // The adapter list may hold other item types. Only entries whose runtime class is
                // exactly VideoBean are passed on, so subclasses are dropped too.
                ArrayList<VideoBean> listVideoBean = new ArrayList<VideoBean>();
                for(int i = 0; i < list.size(); i++){
                    if(list.get(i).getClass().toString().equals(VideoBean.class.toString())){
                        listVideoBean.add((VideoBean) list.get(i));
                    }
                }
                PlayBackService.playVideoFromPlayList(getContext(),
                        playList.getPlaylistId(),
                        listVideoBean,
                        position);
                App.tracker().send(new HitBuilders.EventBuilder().
                        setCategory("Action").
                        setAction("playvideo").
                        setLabel("PlayVideo").
                        build());
            }
        });
        HttpTransport HTTP_TRANSPORT = AndroidHttp.newCompatibleTransport();
        JsonFactory JSON_FACTORY = new AndroidJsonFactory();
        // The initializer adds nothing to requests. The API key is attached per request through
        // setKey.
        final YouTube youtube = new YouTube.Builder(HTTP_TRANSPORT, JSON_FACTORY, new HttpRequestInitializer() {
            @Override
            public void initialize(HttpRequest hr) throws IOException {
            }
        }).setApplicationName("SoundSync").setRootUrl(Developer.youtubeRootUrl()).build();
        playListVideo.setAdapter(adapter);
        new GetPlaylistAsyncTask(youtube).execute(playList.getPlaylistId());
        adapter.setLoadMoreListener(new VideoAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //load data
                Developer.debugMsg("Load", "More");
                Developer.debugMsg("LOAD", nextPage);
                if(nextPage != null){
                    // Posting starts the next page after this adapter callback returns, on the UI
                    // thread that AsyncTask.execute needs. The adapter asks for no other page
                    // until notifyDataChanged, when this one has arrived.
                    playListVideo.post(new Runnable() {
                        @Override
                        public void run() {
                            new GetPlaylistAsyncTask(youtube).execute(playList.getPlaylistId(), nextPage);
                        }
                    });
                }
            }
        });
        playListVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(adapter != null){
                    if(adapter.isEnableAnim())
                        adapter.enableAnim(false);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if(getView() != null) {
            // Unbinding comes before the fields are cleared. Clearing contextFragment makes any
            // pending onPostExecute skip its UI work.
            ButterKnife.unbind(getView());
        }
        playListVideo = null;
        toolbar = null;
        collapsingToolbarLayout = null;
        thumb = null;
        loadingView = null;
        contextFragment = null;
        super.onDestroy();
    }

    public void setPlayList(PlayList playList) {
        this.playList = playList;
    }

    /**
     * params[0] is the playlist id and the optional params[1] is a page token. It returns up to 10
     * Video items, or null when either request fails.
     */
    public class GetPlaylistAsyncTask extends AsyncTask<String, Void, List<Video>> {

        // Defines a tag for identifying log entries
        private static final String TAG = "GetPlaylistAsyncTask";

        // Part requested for playlist items
        private static final String YOUTUBE_PLAYLIST_PART = "snippet";

        // this is the query we want to run to get only the fields we care about
        private static final String YOUTUBE_PLAYLIST_FIELDS =
                "nextPageToken,pageInfo,items(id,snippet(resourceId/videoId))";

        // this is the query we want to run to get only the fields we care about
        private static final String YOUTUBE_VIDEOS_FIELDS = "items(id,snippet(title,description,thumbnails/high,publishedAt),contentDetails)";
        /**
         * The part list must cover every field named in YOUTUBE_VIDEOS_FIELDS, snippet and
         * contentDetails, or those fields come back empty.
         */
        private static final String YOUTUBE_VIDEOS_PART = "snippet,contentDetails";

        /**
         * Defines the object used to communicate with the YouTube Data API
         */
        private YouTube mYouTubeDataApi;

        public GetPlaylistAsyncTask(YouTube youtube) {
            mYouTubeDataApi = youtube;
        }

        @Override
        protected void onPreExecute() {
            // Runs on every page, so the loading view reappears for each load-more.
            loadingView.smoothToShow();
            adapter.enableAnim(false);
            super.onPreExecute();
        }

        @Override
        protected List<Video> doInBackground(String... params) {

            PlaylistItemListResponse videoPlaylistResult;
            VideoListResponse videoResult;

            // Gets the appropriate PlayList ID from the calling method
            String playlistId = params[0];
            String pageToken = null;
            // A page token is used only when exactly two params are given. Any other count starts
            // from the first page.
            if(params.length == 2){
                pageToken = params[1];
            }

            /**
             * Now that the app has a valid PlayList ID, it can use the ID to retrieve the
             * PlayList's videos.  It constructs the request and executes it.
             */
            try {
                // Makes the API request to YouTube to retrieve the PlayList search results based
                // on the PlayList ID
                videoPlaylistResult = mYouTubeDataApi.
                        // indicates we're searching PlayLists
                                playlistItems().
                        // returns a snippet of the video data
                                list(YOUTUBE_PLAYLIST_PART).
                        // identifies the PlayList we're searching
                                setPlaylistId(playlistId).
                        // next page token
                                setPageToken(pageToken).
                        // only retrieve data for the fields in the query
                                setFields(YOUTUBE_PLAYLIST_FIELDS).
                                setMaxResults(10L).

                        // execute the query
                                setKey("YOUR_YOUTUBE_API_KEY").execute();
                // A null response means the playlist could not be retrieved
                if (videoPlaylistResult == null) {
                    Log.e(TAG, "Failed to get playlist");
                } else {
                    // Otherwise, a PlayList exists and contains videos.

                    // Get the list of videos in the PlayList
                    Developer.debugMsg("Res", videoPlaylistResult.toString());
                    // The next token is saved only after the video details request, and only when
                    // the playlist request succeeded.
                    Developer.debugMsg("Res", videoPlaylistResult.getNextPageToken());
                    // Gathers the video IDs for all the videos in the PlayList
                    List<String> videoIds = new ArrayList<>();

                    // For each video in the PlayList
                    for (PlaylistItem video : videoPlaylistResult.getItems()) {
                        // Stores the video ID in a collection
                        videoIds.add(video.getSnippet().getResourceId().getVideoId());
                    }
                    try {
                        // One details request for the whole page: the ids are joined with commas,
                        // e.g. "a,b,c", so 10 items cost a single call.
                        videoResult = mYouTubeDataApi.videos()
                                .list(YOUTUBE_VIDEOS_PART)
                                .setFields(YOUTUBE_VIDEOS_FIELDS)
                                .setKey("YOUR_YOUTUBE_API_KEY")
                                .setId(TextUtils.join(",", videoIds))
                                .execute();

                    } catch (IOException e1) {
                        videoResult = null;
                        e1.printStackTrace();
                    }
                    // The token moves on even when the details request failed, so that page's
                    // videos are not fetched again.
                    nextPage = videoPlaylistResult.getNextPageToken();
                    // Details come back in the order YouTube returns them, which the adapter
                    // appends as is.
                    return videoResult == null ? null : videoResult.getItems();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<Video> items) {
            // the loading view goes whether the page came or failed
            if (contextFragment != null) loadingView.smoothToHide();
            if (items != null) {
                if (contextFragment != null) {
                    // New pages are appended to the list the adapter already holds, so earlier
                    // pages stay in place.
                    list.addAll(VideoBean.getListFromResource(items));
                    adapter.notifyDataChanged();
                    adapter.enableAnim(false);
                    playListVideo.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
