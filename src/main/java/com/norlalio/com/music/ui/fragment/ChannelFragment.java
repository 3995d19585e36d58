/*
 * Shows one channel's videos in a vertical list and loads more pages as the user scrolls. onCreate
 * reads the channel from the arguments, binds the views, and builds an adapter over a shared item
 * list. It then calls loadData for the first page. Later pages come from loadMore, which sends
 * nextPageToken and adds a placeholder item at the end of the list while the request runs. The
 * placeholder is removed again by whichever callback answers. Tapping an item hands the VideoBean
 * entries of the list to the playback service.
 */
package com.norlalio.com.music.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.norlalio.com.music.data.Channel;
import com.norlalio.com.music.data.SearchVideo;
import com.norlalio.com.music.data.video.VideoBean;
import com.norlalio.com.music.streamservice.PlayBackService;
import com.norlalio.com.music.task.LoadJson;
import com.norlalio.com.music.ui.adapter.VideoAdapter;
import com.norlalio.com.music.ui.view.LoadingView;
import com.norlalio.com.music.util.Developer;
import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

public class ChannelFragment extends AbsSwipeBackFragment {
    @Bind(R.id.rv_channel_video)
    protected RecyclerView playListVideo;
    @Bind(R.id.channel_toolbar)
    protected Toolbar toolbar;
    @Bind(R.id.iv_channel_thumb_toolbar)
    protected ImageView thumb;
    @Bind(R.id.channel_loading_view)
    protected LoadingView loadingView;
    /**
     * Read from the "bean" argument in onCreate and replaceable through setBean. Its name titles
     * the toolbar and its channel id goes into every request.
     */
    private Channel.ChannelBean bean;
    private VideoAdapter adapter;
    /**
     * Holds VideoBean items plus, while a page loads, the placeholder VideoBean("load") at the
     * end. loadData and loadMore add to it and then notify the adapter.
     */
    private ArrayList<Object> list;
    private Intent serviceIntent;
    private GsonBuilder builder;
    private Gson mGson;
    /**
     * Null until the first response supplies one. loadMore overwrites it with each later page's
     * token, and a null token stops further paging.
     */
    private String nextPageToken;

    /**
     * The bean goes in the arguments too, so a screen the system makes again after a restore still
     * has it when onCreate reads bean.getName() and bean.getChannelId().
     */
    public static ChannelFragment newInstance(Channel.ChannelBean bean) {
        ChannelFragment fragment = new ChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance, otherwise getArguments gives null and this line
        // fails.
        bean = (Channel.ChannelBean) getArguments().getSerializable("bean");
        setContentView(R.layout.view_fragment_channel);
        // Binding must come before the toolbar, loadingView and playListVideo are touched below.
        ButterKnife.bind(this, getView());
        toolbar.setTitle(bean.getName());
        initToolbarBack(toolbar);
        initToolbarMenu(toolbar);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) loadingView.getLayoutParams();
        // The left margin is half the screen width minus 48, so a width of 1080 gives 540 - 48 =
        // 492.
        layoutParams.setMargins(Developer.getWidthScreen(getContext()) / 2 - 48, 0, 0, 0);
        loadingView.setLayoutParams(layoutParams);
        adapter = new VideoAdapter(getContext());
        list = new ArrayList<>();
        adapter.setList(list);
        builder = new GsonBuilder();
        // Responses of the first page are parsed with this Gson; loadMore makes a new one from the
        // same builder.
        builder.setPrettyPrinting().serializeNulls();
        mGson = builder.create();

        playListVideo.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter.setOnClickItemListener(new VideoAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Object> list, int position) {
                ((MainActivity) getActivity()).showAds();
                ArrayList<VideoBean> listVideoBean = new ArrayList<>();
                // Class names are compared, so only items whose class is exactly VideoBean are
                // passed to the player. The placeholder is a VideoBean and is not filtered out
                // here.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getClass().toString().equals(VideoBean.class.toString())) {
                        listVideoBean.add((VideoBean) list.get(i));
                    }
                }
                // The clicked position is passed on unchanged, together with the "channel_list"
                // source name.
                PlayBackService.playVideoFromPlayList(getContext(), "channel_list", listVideoBean, position);
                App.tracker().send(new HitBuilders.EventBuilder(
                        "Action", "playvideo")
                        .setLabel("PlayVideo").build()
                );
            }
        });
        loadData();
        playListVideo.setAdapter(adapter);
        adapter.setLoadMoreListener(new VideoAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With no token yet, or once a page has come back without one, scrolling to the
                // end loads nothing.
                if (nextPageToken != null) {
                    // Posting runs loadMore on a later pass of the UI loop. This keeps the list
                    // and the insert notice out of the adapter call that fired onLoadMore.
                    playListVideo.post(new Runnable() {
                        @Override
                        public void run() {
                            loadMore();
                        }
                    });
                }
            }
        });
        playListVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first scroll turns item animation off, and nothing in this class turns it
                // back on.
                if (adapter != null) {
                    if (adapter.isEnableAnim()) {
                        adapter.enableAnim(false);
                    }
                }
            }
        });
    }

    public void setBean(Channel.ChannelBean bean) {
        this.bean = bean;
    }

    private void loadData() {
        // The first page is requested without a page token, for region "VN", with 25 items.
        OkHttpUtils.get().url(Developer.getChannelVideos(bean.getChannelId(), null, "VN", 25)).build()
                .execute(new LoadJson<SearchVideo>(mGson, SearchVideo.class) {
                    @Override
                    public void onBefore(Request request, int id) {
                        loadingView.smoothToShow();
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onResponse(SearchVideo response, int id) {
                        if (response != null) {
                            // Only the first successful response sets the token here. Later pages
                            // update it in loadMore.
                            if (nextPageToken == null) {
                                nextPageToken = response.getNextPageToken();
                            }
                            // The result may be null, which leaves the list unchanged but still
                            // refreshes the adapter.
                            ArrayList<VideoBean> listVideo = VideoBean.getListFromResource(response);
                            if (listVideo != null) {
                                if (list != null) {
                                    list.addAll(listVideo);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // thumb is null once the views have been unbound, so the image is
                            // skipped then.
                            if (thumb != null) {
                                if (listVideo != null && !listVideo.isEmpty()) {
                                    // The toolbar image is the first video's thumbnail, with the
                                    // error drawable shown while it loads and if it fails.
                                    Picasso.with(getContext()).load(listVideo.get(0).getVideoThumb()).placeholder(R.drawable.error).error(R.drawable.error).into(thumb);
                                }
                            }
                        }
                        // The list is made visible even when the response is null.
                        playListVideo.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAfter(int id) {
                        loadingView.smoothToHide();
                        super.onAfter(id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On any error the same request is issued again, Developer.RETRY_DELAY ms
                        // later.
                        loadingView.smoothToShow();
                        playListVideo.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadData();
                            }
                        }, Developer.RETRY_DELAY);
                        // There is no cap on retries: the cycle repeats until a request gets a
                        // response.
                        super.onError(call, e, id);
                    }
                });
    }

    private void loadMore() {
        // placeholder item shown while the next page is loading
        list.add(new VideoBean("load"));
        // The placeholder is the last item, so its index is list.size() - 1; with 25 videos loaded
        // it goes in at 25.
        adapter.notifyItemInserted(list.size() - 1);
        OkHttpUtils.get().url(Developer.getChannelVideos(bean.getChannelId(), nextPageToken, "VN", 25)).build()
                .execute(new LoadJson<SearchVideo>(builder.create(), SearchVideo.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Removes the last item, which is the placeholder as long as nothing else
                        // was appended while the request ran.
                        list.remove(list.size() - 1);
                        adapter.enableAnim(false);
                        adapter.notifyDataChanged();
                    }

                    @Override
                    public void onResponse(SearchVideo response, int id) {
                        if (list != null) {
                            list.remove(list.size() - 1);
                        }
                        // The new token replaces the old one, and null here ends paging. The
                        // response itself is not null-checked.
                        nextPageToken = response.getNextPageToken();
                        ArrayList<VideoBean> listVideo = VideoBean.getListFromResource(response);
                        // An empty page marks the adapter as having no more data and tells the
                        // user with a long toast.
                        if (listVideo.size() > 0) {
                            list.addAll(listVideo);
                        } else {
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
    public void onDestroyView() {
        // Views are unbound only while the fragment still has its view.
        if (getView() != null) {
            ButterKnife.unbind(getView());
        }
        super.onDestroyView();
    }
}
