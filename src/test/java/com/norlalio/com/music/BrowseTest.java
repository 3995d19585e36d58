/*
 * Drives the Home tab's Trending segments, the genre grid, playlist and channel screens, and video
 * taps through the running app. Lists are checked against bundled asset files and requests against
 * a URL log. record installs an OkHttp interceptor that appends every URL to sent; failFirst and
 * delay add interceptors on top of it, so they must be called after record. main and sent are
 * static so BrowseSearchTest can reuse these helpers. The default Locale is saved before each test
 * and restored after it, because one test switches to Vietnamese.
 */
package com.norlalio.com.music;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlalio.com.R;
import com.norlalio.com.music.ui.fragment.ChannelFragment;
import com.norlalio.com.music.ui.fragment.ExplorerFragment;
import com.norlalio.com.music.ui.fragment.GenreFragment;
import com.norlalio.com.music.ui.fragment.PlayListFragment;
import com.norlalio.com.music.ui.fragment.TrendingFragment;
import com.norlalio.com.music.ui.tab.TabExplorer;
import com.norlalio.com.music.ui.tab.TabHome;
import com.norlalio.com.music.util.Developer;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import okhttp3.Interceptor;
import okhttp3.Response;

import static com.norlalio.com.music.StandInHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Trending segments, the genre grid, playlist and channel screens, video taps.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Synchronized because the interceptor adds to it from OkHttp's threads while the test thread
     * reads it.
     */
    static final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Set each time a helper starts the app, and read by the helpers and by BrowseSearchTest.
     */
    static MainActivity main;
    private Locale locale;

    @Before
    public void setUp() {
        locale = Locale.getDefault();
        record();
    }

    /** Resets the ad count and records every OkHttp request the app sends. */
    static void record() {
        // The ad counter is a static, so it would otherwise carry a value left by an earlier test
        // in the same JVM.
        Developer.COUNT_AD_FULL = 0;
        sent.clear();
        // The new client is built from the one in use and keeps its settings; OkHttpUtils then
        // sends every app request through it.
        OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws java.io.IOException {
                        // The URL is logged before the request goes on, so one that a later
                        // interceptor fails or delays is already counted.
                        sent.add(chain.request().url().toString());
                        return chain.proceed(chain.request());
                    }
                }).build());
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    @Test
    public void firstSegmentShowsGenresInfoAndOpensTheGenrePlaylist() throws Exception {
        // Segment 0 in the default locale lists the genre titles from genres-info.json.
        RecyclerView grid = trendingList(0);
        assertEquals(assetNames("genres-info.json", "genres", "snippet", "title"), texts(grid));
        tap(grid, 0);
        PlayListFragment playlist = frag(main, TabHome.class, PlayListFragment.class);
        assertEquals("Pop", ((Toolbar) playlist.getView().findViewById(R.id.playlist_toolbar)).getTitle());
        // The Pop playlist fills 25 rows, then 50 after a scroll, and then sends one empty page
        // that brings the toast.
        RecyclerView videos = filled(playlist, R.id.rv_playlist_video, 25);
        assertTrue(lastSent().contains("playlistId=PLnrGenrePop"));
        scrollToEnd(videos);
        waitFor(() -> videos.getAdapter().getItemCount() == 50);
        assertNoMoreVideoAfterTheLastPage(videos);
        // Row 26 lies on the second page, so the hand-over must carry the whole paged list of 50.
        tapAndCheckHandOver(videos, 26, 50);
    }

    @Test
    @Config(qualifiers = "vi")
    public void vietnameseFirstSegmentShowsChannelsAndTheirVideosPage() throws Exception {
        // The Config qualifier picks the Vietnamese resources, and setDefault changes what the app
        // reads from Locale; tearDown restores it.
        Locale.setDefault(new Locale("vi", "VN"));
        // The first channel-videos request throws; the logging interceptor still records it.
        failFirst("channelId=");
        RecyclerView grid = trendingList(0);
        List<String> names = assetNames("channel-vi.json", "topVideoChannel", "name");
        assertEquals(names, texts(grid));
        tap(grid, 0);
        // the failed first page is asked again only after a pause
        assertEquals(1, sentSoon("channelId="));
        ChannelFragment channel = frag(main, TabHome.class, ChannelFragment.class);
        assertEquals(names.get(0), ((Toolbar) channel.getView().findViewById(R.id.channel_toolbar)).getTitle());
        RecyclerView videos = filled(channel, R.id.rv_channel_video, 25);
        assertTrue(lastSent().contains("channelId=UCa2ATUKM7O_eVJq0fz-tmVQ"));
        scrollToEnd(videos);
        waitFor(() -> videos.getAdapter().getItemCount() == 50);
        assertNoMoreVideoAfterTheLastPage(videos);
        tapAndCheckHandOver(videos, 26, 50);
    }

    @Test
    public void chartSegmentNumbersTheMoviesSearchInRainbowColours() throws Exception {
        List<Runnable> held = holdAsyncTasks();
        RecyclerView chart = trendingList(1);
        // the load started at creation was still running when the tab asked for its own
        runHeld(held, 0);
        // Running the creation-time load first and the tab's load second must still leave 33 rows,
        // not the two answers added together.
        runHeld(held, 1);
        assertEquals(33, chart.getAdapter().getItemCount());
        int[] rainbow = main.getResources().getIntArray(R.array.rainbow);
        // Rows 0 to 10 show two-digit positions "01" to "11". The first ten take rainbow[i] in
        // order and the eleventh falls back to textColorLightSecondary, so the array must hold at
        // least ten colours.
        for (int i = 0; i < 11; i++) {
            TextView pos = row(chart, i).findViewById(R.id.chart_position);
            assertEquals(String.format("%02d", i + 1), pos.getText().toString());
            assertEquals(i < 10 ? rainbow[i] : main.getColor(R.color.textColorLightSecondary), pos.getCurrentTextColor());
        }
        tapAndCheckHandOver(chart, 4, 33);
    }

    @Test
    public void trendingSegmentPagesWithALoadingRowThenStops() throws Exception {
        RecyclerView list = trendingList(2);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        final List<Integer> loadRows = new ArrayList<>();
        // Logs where each range insert starts: as a positive number when the inserted row has view
        // type 1, as a negative one otherwise.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                loadRows.add(list.getAdapter().getItemViewType(start) == 1 ? start : -start);
            }
        });
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 50);
        assertTrue(lastSent().contains("pageToken="));
        assertNoMoreVideoAfterTheLastPage(list);
        // Exactly two inserts, both of type 1: a loading row at 25 when page two is asked and one
        // at 50 when the empty page is asked. The pages themselves reach the adapter without a
        // range insert, or a negative start would appear.
        assertEquals("[25, 50]", loadRows.toString());
        tapAndCheckHandOver(list, 30, 50);
    }

    // Leaving the playlist before its empty last page comes: that page is dropped quietly.
    @Test
    public void anEmptyLastPageAfterLeavingThePlaylistIsDropped() throws Exception {
        // Opens the first genre's playlist from segment 0.
        tap(trendingList(0), 0);
        RecyclerView videos = filled(frag(main, TabHome.class, PlayListFragment.class), R.id.rv_playlist_video, 25);
        // Every page-token request waits 3 s (once is false), so the third, empty page is still
        // pending when back is pressed.
        delay("pageToken=", false, 3000);
        scrollToEnd(videos);
        waitFor(() -> videos.getAdapter().getItemCount() == 50);
        scrollToEnd(videos);
        // Three logged URLs: the first page and two page-token requests, each logged before its
        // delay starts.
        waitFor(() -> sent.size() == 3);
        main.onBackPressed();
        settle();
        // Sleeping past the 3 s delay lets the empty page come back after the screen is gone, and
        // it must show no toast.
        Thread.sleep(3500);
        settle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void offlineOrFailedLoadShowsTheErrorLayoutAndRetryLoadsTheSelectedSegment() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the app starts showing its error layout; the real network info is
        // kept so it can be put back.
        shadowOf(cm).setActiveNetworkInfo(null);
        main = startMain().get();
        TrendingFragment trending = frag(main, TabHome.class, TrendingFragment.class);
        View error = trending.getView().findViewById(R.id.ly_internet_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        View retry = trending.getView().findViewById(R.id.retry_connect);
        retry.performClick();
        // Retry loads the selected segment, 0, and the genre list fills with the error and loading
        // views hidden.
        idle();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.GONE, trending.getView().findViewById(R.id.loading_view).getVisibility());
        RecyclerView list = trending.getView().findViewById(R.id.lv_discovery_list);
        assertEquals(assetNames("genres-info.json", "genres", "snippet", "title"), texts(list));
        String api = Developer.API_BASE_URL;
        // API_BASE_URL is a mutable static; adding /down makes the next load fail, and the
        // original value is put back before retrying.
        Developer.API_BASE_URL = api + "/down";
        ((TabLayout) trending.getView().findViewById(R.id.sm_trending_list)).getTabAt(2).select();
        // The failure is handled once a request has gone out and the loading view is hidden again.
        waitFor(() -> !sent.isEmpty() && trending.getView().findViewById(R.id.loading_view).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, error.getVisibility());
        Developer.API_BASE_URL = api;
        retry.performClick();
        // Retry now loads the selected segment, 2, the trending list, whose first page is 25 rows.
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void genreGridOpensTheGenrePlaylistWithItsTitleAndPicture() throws Exception {
        openExplorer().findViewById(R.id.tv_more_genres).performClick();
        settle();
        RecyclerView grid = frag(main, TabExplorer.class, GenreFragment.class).getView().findViewById(R.id.rv_channel_playlist);
        assertEquals(assetNames("genres.json", "genres", "genreTitle"), texts(grid));
        // Row 4 in genres.json order opens the Jazz playlist.
        tap(grid, 4);
        PlayListFragment playlist = frag(main, TabExplorer.class, PlayListFragment.class);
        assertEquals("Jazz", ((Toolbar) playlist.getView().findViewById(R.id.playlist_toolbar)).getTitle());
        final ImageView picture = playlist.getView().findViewById(R.id.iv_genres_thumb_toolbar);
        // The toolbar picture comes from a raw resource chosen per genre, and it may be set after
        // the screen opens, hence the wait.
        waitFor(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() == R.raw.genre_jazz);
        filled(playlist, R.id.rv_playlist_video, 12);
        assertTrue(lastSent().contains("playlistId=PLnrGenreJazz"));
    }

    // ---- helpers

    static RecyclerView trendingList(int segment) {
        main = startMain().get();
        View view = frag(main, TabHome.class, TrendingFragment.class).getView();
        ((TabLayout) view.findViewById(R.id.sm_trending_list)).getTabAt(segment).select();
        idle();
        return view.findViewById(R.id.lv_discovery_list);
    }

    /** Starts the app and taps the Explorer tab (once per class: the tab fragments are made once per JVM). */
    static View openExplorer() {
        main = startMain().get();
        tab(main, 1);
        return frag(main, TabExplorer.class, ExplorerFragment.class).getView();
    }

    /** The first request whose URL has the text fails, as with no network. */
    static void failFirst(String text) {
        boolean[] down = {true};
        // A one-slot array lets the lambda clear the flag, so only the first matching request
        // fails and later ones pass.
        OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            if (down[0] && chain.request().url().toString().contains(text)) {
                down[0] = false;
                // An IOException thrown from an interceptor reaches the app as a failed call, as
                // with no network.
                throw new java.io.IOException("outage");
            }
            return chain.proceed(chain.request());
        }).build());
    }

    /** Requests whose URL has the text wait that long before they go (only the first, if once). */
    static void delay(String text, boolean once, long ms) {
        boolean[] left = {true};
        OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            if (left[0] && chain.request().url().toString().contains(text)) {
                // Cleared after the first match only when once is true; otherwise every matching
                // request waits.
                left[0] = !once;
                try {
                    // Sleeps on OkHttp's worker thread, so the test thread keeps running.
                    Thread.sleep(ms);
                } catch (InterruptedException e) {
                    // Rethrown as IOException because that is the only checked exception intercept
                    // may throw.
                    throw new java.io.IOException(e);
                }
            }
            return chain.proceed(chain.request());
        }).build());
    }

    /** How many requests with the text in their URL were sent once the app has had a moment (2 s on its clock). */
    static long sentSoon(String text) throws InterruptedException {
        // The real sleeps give OkHttp's threads time to send, and settle between them runs
        // whatever they posted.
        Thread.sleep(300);
        settle();
        Thread.sleep(300);
        return sent.stream().filter(url -> url.contains(text)).count();
    }

    static String lastSent() {
        // Throws IndexOutOfBoundsException if nothing was sent.
        return sent.get(sent.size() - 1);
    }

    static RecyclerView filled(Fragment f, int id, int count) {
        RecyclerView list = f.getView().findViewById(id);
        // Waits for the exact count, so a list that goes past it never matches.
        waitFor(() -> list.getAdapter().getItemCount() == count);
        settle();
        return list;
    }

    static void scrollToEnd(RecyclerView list) {
        // Scrolling to the last index is what sets off the next page's request; settle lets it
        // start.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
    }

    /** At the end of the last page: no loading row, no request. */
    static void assertNoMorePageAsked(RecyclerView list) throws Exception {
        int count = list.getAdapter().getItemCount();
        int requests = sent.size();
        // A second scroll at the end must neither add a row nor send a request.
        scrollToEnd(list);
        Thread.sleep(300);
        settle();
        assertEquals(count, list.getAdapter().getItemCount());
        assertEquals(requests, sent.size());
    }

    /** After the last full page an empty one comes: the no-more-video toast, then no more requests. */
    static void assertNoMoreVideoAfterTheLastPage(RecyclerView list) throws Exception {
        int requests = sent.size();
        scrollToEnd(list);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(main.getString(R.string.no_more_video), ShadowToast.getTextOfLatestToast());
        // Exactly one more request goes out, the empty page; assertNoMorePageAsked then checks
        // that nothing follows it.
        assertEquals(requests + 1, sent.size());
        assertNoMorePageAsked(list);
    }

    /** The tap counts towards the ad and starts PlayBackService on the list's videos (size of them) at that row. */
    static void tapAndCheckHandOver(RecyclerView list, int i, int size) {
        int ads = Developer.COUNT_AD_FULL;
        // assertTapPlays hands back the videos given to playback, which must be the whole list of
        // that size.
        assertEquals(size, assertTapPlays(list, i).size());
        assertEquals(ads + 1, Developer.COUNT_AD_FULL);
    }

    static List<String> assetNames(String file, String array, String... path) throws Exception {
        // The \\A delimiter makes the whole asset one token, so next() returns the entire file.
        JSONArray items = new JSONObject(new Scanner(main.getAssets().open(file), "UTF-8").useDelimiter("\\A").next())
                .getJSONArray(array);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject o = items.getJSONObject(i);
            // Every path entry but the last steps into a nested object, and the last names the
            // string field; genres, snippet, title reads genres[i].snippet.title.
            for (int p = 0; p < path.length - 1; p++) o = o.getJSONObject(path[p]);
            names.add(o.getString(path[path.length - 1]));
        }
        return names;
    }
}
