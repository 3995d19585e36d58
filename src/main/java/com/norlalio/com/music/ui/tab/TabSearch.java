/*
 * Provides a swipe-back search screen for videos. Each change to the query text fetches XML
 * suggestions and shows them in the search view. A submit, whether typed or picked from a
 * suggestion, fetches the first JSON page of results into a list that VideoAdapter displays.
 * Scrolling to the end calls loadMore, which uses the query and page token saved by the last
 * submit. The onCreate callbacks share state through list, nextPageToken, queryString and
 * mContext, and onDestroy clears mContext.
 */
package com.norlalio.com.music.ui.tab;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norlalio.com.R;
import com.norlalio.com.music.MainActivity;
import com.norlalio.com.music.app.App;
import com.norlalio.com.music.base.AbsSwipeBackFragment;
import com.norlalio.com.music.data.SearchVideo;
import com.norlalio.com.music.data.video.VideoBean;
import com.norlalio.com.music.streamservice.PlayBackService;
import com.norlalio.com.music.task.LoadJson;
import com.norlalio.com.music.task.LoadXml;
import com.norlalio.com.music.ui.adapter.VideoAdapter;
import com.norlalio.com.music.ui.view.VerticalLineDecorator;
import com.norlalio.com.music.util.ConfigManager;
import com.norlalio.com.music.util.Developer;
import com.norlalio.lib.widget.OverScrollDecoratorHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.GsonBuilder;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.miguelcatalan.materialsearchview.SearchAdapter;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import okhttp3.Call;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class TabSearch extends AbsSwipeBackFragment {

    private static final String TAG = TabSearch.class.getSimpleName();
    /**
     * Passed to the adapter in onCreate and then edited in place; each edit is followed by a
     * notify call on the adapter.
     */
    private ArrayList<Object> list;
    private VideoAdapter adapter;
    /**
     * Null until a first-page response sets it; every later response overwrites it, and loadMore
     * runs only while it is non-null.
     */
    private String nextPageToken = null;
    /**
     * Configured once; each request builds its Gson from it with create().
     */
    private GsonBuilder builder;
    /**
     * The last submitted query, reused by loadMore so later pages match the results already shown.
     */
    private String queryString;
    /**
     * Set in onCreate and nulled in onDestroy; the suggestion callback checks it before building a
     * suggestion adapter.
     */
    private Context mContext;
    private Intent serviceIntent;
    @Bind(R.id.search_view)
    protected MaterialSearchView searchView;
    @Bind(R.id.lv_search_list)
    protected RecyclerView listAnswer;
    @Bind(R.id.stoolbar)
    protected Toolbar toolbar;

    public static TabSearch newInstance() {
        Bundle args = new Bundle();
        TabSearch fragment = new TabSearch();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_search);
        // Fills searchView, listAnswer and toolbar through the ViewBinder, so it must run after
        // setContentView and before any line below that uses them.
        ButterKnife.bind(this, getView());
        initToolbarMenu(toolbar, searchView);
        initToolbarBack(toolbar);
        toolbar.setBackgroundColor(ConfigManager.getToolbarColor());
        mContext = getContext();
        toolbar.setTitle(getString(R.string.tab_search_title));
        builder = new GsonBuilder();
        builder.setPrettyPrinting().serializeNulls();
        searchView.setVoiceSearch(false);
        searchView.setCursorDrawable(R.drawable.custom_cursor);
        searchView.setEllipsize(true);
        list = new ArrayList<>();
        adapter = new VideoAdapter(getContext());
        adapter.setList(list);
        adapter.setType(VideoAdapter.TYPE_DEFAULT);
        adapter.setFirstOnly(false);
        adapter.setDuration(500);
        adapter.setInterpolator(new OvershootInterpolator(0.5f));
        serviceIntent = new Intent(getContext(), PlayBackService.class);

        adapter.setOnClickItemListener(new VideoAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Object> list, int position) {
                ((MainActivity) getActivity()).showAds();
                // Keeps only items whose runtime class is exactly VideoBean, because the class
                // names are compared as strings; a subclass instance would not match.
                ArrayList<VideoBean> listVideoBean = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getClass().toString().equals(VideoBean.class.toString())) {
                        listVideoBean.add((VideoBean) list.get(i));
                    }
                }
                // Hands the filtered videos and the clicked position to the playback service under
                // the playlist key.
                PlayBackService.playVideoFromPlayList(getContext(),
                        "VIDEO_PLAYLIST",
                        listVideoBean,
                        position);
                App.tracker().send(new HitBuilders.EventBuilder("Action", "playvideosearch").setLabel("PlayVideoSearch").build());
            }
        });
        listAnswer.setHasFixedSize(true);
        listAnswer.setLayoutManager(new LinearLayoutManager(getContext()));
        listAnswer.addItemDecoration(new VerticalLineDecorator(2));
        listAnswer.setAdapter(adapter);

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Saved so loadMore can ask for later pages of this same query.
                queryString = query;
                toolbar.setTitle(query);
                App.tracker().send(new HitBuilders.EventBuilder("Action", "Search").setLabel("SubmitSearch").build());
                // First page: a null page token and 25 results.
                OkHttpUtils.get()
                        .url(Developer.getSearchVideos(query, null, 25))
                        .build()
                        .execute(new LoadJson<SearchVideo>(builder.create(), SearchVideo.class) {
                            @Override
                            public void onResponse(SearchVideo response, int id) {
                                // A new query replaces the old results and their page token
                                // instead of adding to them, and may page again.
                                list.clear();
                                // Turns paging back on, since an empty page in loadMore may have
                                // switched it off for the previous query.
                                adapter.setMoreDataAvailable(true);
                                nextPageToken = response.getNextPageToken();
                                list.addAll(VideoBean.getListFromResource(response));
                                adapter.notifyDataChanged();

                            }

                            @Override
                            public void onAfter(int id) {
                                super.onAfter(id);

                            }
                        });

                // Closes the search overlay so the results list is visible; returning true marks
                // the submit as handled.
                if (searchView.isSearchOpen()) {
                    searchView.closeSearch();
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                boolean handled = false;
                // Empty text sends no request and returns false.
                if (newText.length() > 0) {
                    handled = true;
                    OkHttpUtils.get()
                            .url(Developer.suggestUrl() + "?client=&output=toolbar&ds=yt&hl=en&q="
                                    + Uri.encode(newText))
                            .build()
                            .execute(new LoadXml(getContext()) {
                                @Override
                                public void onResponse(String response, int id) {
                                    try {
                                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                                        // Entity references in the response are not expanded while
                                        // parsing.
                                        dbf.setExpandEntityReferences(false);
                                        DocumentBuilder db = dbf.newDocumentBuilder();
                                        Document doc = db.parse(new InputSource(new ByteArrayInputStream(response.getBytes("utf-8"))));

                                        // Each suggestion element's data attribute becomes one
                                        // entry, in document order.
                                        NodeList nl = doc.getElementsByTagName("suggestion");
                                        final String suggest[] = new String[nl.getLength()];

                                        for (int i = 0; i < nl.getLength(); i++) {
                                            Node n = nl.item(i);

                                            if (n.getNodeType() == Node.ELEMENT_NODE) {
                                                Element e = (Element) n;

                                                suggest[i] = e.getAttribute("data");
                                            }
                                        }
                                        // This local adapter shadows the results adapter field and
                                        // is used only for the search view's suggestion list.
                                        SearchAdapter adapter = null;
                                        // When there are no suggestions, or the fragment has been
                                        // destroyed (mContext is null), the previous suggestions
                                        // stay in place.
                                        if (suggest != null && nl.getLength() > 0 && TabSearch.this.mContext != null){
                                            adapter = new com.miguelcatalan.materialsearchview.SearchAdapter(TabSearch.this.mContext, suggest);
                                        }
                                        if (adapter == null) return;
                                        searchView.setAdapter(adapter);
                                        // This listener is replaced with the adapter, so position
                                        // always indexes into the suggest array shown.
                                        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // Picking a suggestion runs the same submit path as
                                                // typing it and pressing search.
                                                onQueryTextSubmit(suggest[position]);
                                                if (searchView.isSearchOpen()) {
                                                    searchView.closeSearch();
                                                }
                                            }
                                        });
                                    } catch (SAXException | ParserConfigurationException | IOException ignored) {

                                    }
                                }
                            });

                    // Called as soon as the request is queued, before its response arrives.
                    searchView.showSuggestions();
                }

                return handled;
            }
        });

        // Posted to the main looper so the search overlay opens after onCreate returns; the null
        // check guards against the field having been cleared by then.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (searchView != null) {
                    if (!searchView.isSearchOpen()) {
                        searchView.showSearch(false);
                    }
                }
            }
        });
        // Replaces the layout manager set earlier with an explicit vertical, non-reversed one.
        listAnswer.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        OverScrollDecoratorHelper.setUpOverScroll(listAnswer, 0);
        adapter.setLoadMoreListener(new VideoAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Nothing is requested before the first submit supplies a token. If page two
                // arrives without a next token, nextPageToken becomes null and later scrolls to
                // the end do nothing.
                if (nextPageToken != null) {
                    App.tracker().send(new HitBuilders.EventBuilder("Action", "loadmore-searcg").setLabel("Loadmore").build());
                    // Defers loadMore by 10 ms through the list view, so the placeholder is
                    // inserted outside this adapter callback.
                    listAnswer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMore();
                        }
                    }, 10);
                }
            }
        });
        listAnswer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first scroll turns off item animations, and nothing in this class turns them
                // back on.
                if (adapter != null && adapter.isEnableAnim()) {
                    adapter.enableAnim(false);
                }
            }
        });
    }

    /**
     * Appends a "load" placeholder row, then requests the next page for the last submitted query.
     * Every outcome removes that placeholder. A new query's results clear the list, placeholder
     * included: a page that comes after that belongs to the old query and is dropped.
     */
    private void loadMore(){
        // The removal calls below look for this same object.
        final VideoBean load = new VideoBean("load");
        list.add(load);
        adapter.enableAnim(false);
        // The placeholder goes at the end of the list; with 25 results it sits at index 25.
        adapter.notifyItemInserted(list.size()-1);
        OkHttpUtils.get()
                .url(Developer.getSearchVideos(queryString, nextPageToken, 25))
                .build()
                .execute(new LoadJson<SearchVideo>(builder.create(), SearchVideo.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // An error leaves nextPageToken unchanged, so the next scroll to the end
                        // asks for the same page again.
                        if (!list.remove(load)) return;
                        adapter.enableAnim(false);
                        adapter.notifyDataChanged();
                    }

                    @Override
                    public void onResponse(SearchVideo response, int id) {
                        if (!list.remove(load)) return;
                        if (response != null) {
                            // The token is updated before the size check, so an empty last page
                            // clears both the token and the adapter's more-data flag.
                            nextPageToken = response.getNextPageToken();
                            ArrayList<VideoBean> listVideo = VideoBean.getListFromResource(response);
                            if (listVideo.size() > 0) {
                                list.addAll(listVideo);
                            } else {
                                // Stops the adapter from asking for more until a new submit turns
                                // paging back on.
                                adapter.setMoreDataAvailable(false);
                                // No toast once the screen has gone.
                                if (TabSearch.this.getContext() != null)
                                    Toast.makeText(TabSearch.this.getContext(), TabSearch.this.getContext().getString(R.string.no_more_video), Toast.LENGTH_LONG).show();
                            }
                            adapter.enableAnim(false);
                            adapter.notifyDataChanged();
                        } else {
                            // A null response removes the placeholder but keeps the token, so a
                            // later scroll retries the same page.
                            adapter.enableAnim(false);
                            adapter.notifyDataChanged();
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so that suggestion responses arriving after destruction build no adapter.
        mContext = null;
    }
}
