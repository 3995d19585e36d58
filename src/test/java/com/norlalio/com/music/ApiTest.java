/*
 * Checks the app's own request builders and parsers against the server that StandInHost.startApi
 * brings up. Search and playlist URLs come from Developer and go through OkHttpUtils, and load
 * parses each answer with LoadJson. load then blocks on StandInHost.waitFor until its callback has
 * stored a result or an exception. The playlists test goes through the YouTube API client rooted
 * at Developer.youtubeRootUrl. The suggestion test reads the raw XML body through LoadXml and
 * pulls the suggestions out with a regular expression.
 */
package com.norlalio.com.music;

import android.net.Uri;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.PlaylistListResponse;
import com.google.gson.GsonBuilder;
import com.norlalio.com.music.data.PlayListVideo;
import com.norlalio.com.music.data.SearchVideo;
import com.norlalio.com.music.data.video.VideoBean;
import com.norlalio.com.music.data.video.VideoJson;
import com.norlalio.com.music.task.LoadJson;
import com.norlalio.com.music.task.LoadXml;
import com.norlalio.com.music.util.Developer;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's own request code (Developer's URL builders with OkHttpUtils and LoadJson or
 * LoadXml, and the YouTube API client as the app builds it) gets its answers from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    @Before
    public void setUp() {
        // Runs before every test, and the counts asserted below (33 search hits, three trending
        // pages, five playlists) are the answers this host gives.
        StandInHost.startApi();
    }

    @Test
    public void searchingAWordGivesOnlyVideosWithIt25APage() {
        // The first request has no page token (null), and its nextPageToken drives the second
        // request; that second page ends the search because it carries no token.
        SearchVideo first = load(Developer.getSearchVideos("Movies", null, 25), SearchVideo.class);
        SearchVideo last = load(Developer.getSearchVideos("Movies", first.getNextPageToken(), 25), SearchVideo.class);
        assertNull(last.getNextPageToken());
        List<VideoBean> videos = VideoBean.getListFromResource(first);
        // 25 on the first page plus 8 on the second make the 33 checked below.
        assertEquals(25, videos.size());
        videos.addAll(VideoBean.getListFromResource(last));
        assertEquals(33, videos.size());
        // A set of ids catches a video repeated across pages: 33 distinct ids for 33 rows means
        // the two pages do not overlap.
        Set<String> ids = new HashSet<>();
        for (VideoBean v : videos) {
            ids.add(v.getVideoId());
            // The word may sit in the title, description or channel title, so all three are joined
            // and compared lower-cased; the title is the failure message.
            assertTrue(v.getVideoTitle(), (v.getVideoTitle() + " " + v.getVideoDescript() + " " + v.getChannelTitle())
                    .toLowerCase().contains("movies"));
        }
        assertEquals(33, ids.size());
    }

    @Test
    public void theTrendingPlaylistPagesAndAVideoIdGivesThatVideo() {
        // Three pages are fetched, each token taken from the one before: 25, 25, then a third with
        // no items and no nextPageToken.
        PlayListVideo first = load(Developer.getVideos("PLnrTrending", "US", 25), PlayListVideo.class);
        PlayListVideo second = load(Developer.getVideos("PLnrTrending", "US", 25, first.getNextPageToken()), PlayListVideo.class);
        PlayListVideo last = load(Developer.getVideos("PLnrTrending", "US", 25, second.getNextPageToken()), PlayListVideo.class);
        assertNull(last.getNextPageToken());
        assertEquals(0, VideoBean.getListFromResource(last).size());
        assertEquals(25, VideoBean.getListFromResource(first).size());
        // Index 6 is the seventh row of the second page, so the info lookup is checked on an id
        // taken from a paged response.
        VideoBean seventh = VideoBean.getListFromResource(second).get(6);
        assertEquals(25, VideoBean.getListFromResource(second).size());

        VideoJson info = load(Developer.getVideoInfo(seventh.getVideoId()), VideoJson.class);
        assertEquals(1, info.getItems().size());
        // The element is cast to ItemsBean because getItems is not typed to that class.
        VideoJson.ItemsBean item = (VideoJson.ItemsBean) info.getItems().get(0);
        assertEquals(seventh.getVideoId(), item.getId());
        assertEquals(seventh.getVideoTitle(), item.getSnippet().getTitle());
    }

    @Test
    public void aTokenGivesItsUsersPlaylistsThroughTheApiClient() throws Exception {
        // Built as PersonalFragment builds it.
        YouTube youtube = new YouTube.Builder(AndroidHttp.newCompatibleTransport(), new AndroidJsonFactory(),
                new HttpRequestInitializer() {
                    // Adds nothing to requests; the OAuth token is set on each request below
                    // instead.
                    public void initialize(HttpRequest request) {
                    }
                }).setApplicationName("SoundSync").setRootUrl(Developer.youtubeRootUrl()).build();
        // The token chooses whose playlists come back. The second call below uses a token that has
        // none and sets no key, and it must still answer with an empty items list.
        PlaylistListResponse mine = youtube.playlists().list("snippet").setOauthToken("standin.listener@example.com")
                .setMine(true).setKey("YOUR_YOUTUBE_API_KEY").execute();
        List<Playlist> items = mine.getItems();
        assertEquals(5, items.size());
        assertEquals("PLqk6HS1To_yEFhMYO-kCWrkHNbJbAjbxO", items.get(0).getId());
        assertEquals("Road Trip Mix", items.get(0).getSnippet().getTitle());
        assertEquals(0, youtube.playlists().list("snippet").setOauthToken("standin.empty@example.com")
                .setMine(true).execute().getItems().size());
    }

    @Test
    public void aTypedPrefixGivesSuggestionsStartingWithIt() {
        // The request TabSearch sends on each keystroke, here with a prefix that needs encoding.
        final Object[] body = new Object[1];
        // The prefix is non-ASCII, so Uri.encode percent-encodes it; the client parameter is sent
        // empty.
        OkHttpUtils.get().url(Developer.suggestUrl() + "?client=&output=toolbar&ds=yt&hl=en&q=" + Uri.encode("nhạc"))
                .build().execute(new LoadXml(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onResponse(String response, int id) {
                        body[0] = response;
                    }
                });
        // LoadXml answers on another thread, and only onResponse fills the slot, so the wait ends
        // once a body has arrived.
        StandInHost.waitFor(() -> body[0] != null);
        // Each suggestion is the data attribute of a suggestion element; the capture stops at the
        // first double quote.
        Matcher m = Pattern.compile("<suggestion data=\"([^\"]*)\"").matcher((String) body[0]);
        List<String> suggestions = new ArrayList<>();
        while (m.find()) suggestions.add(m.group(1));
        // Between 2 and 10 suggestions, the first one fixed, each containing the prefix.
        assertTrue(suggestions.toString(), suggestions.size() > 1 && suggestions.size() <= 10);
        assertEquals("nhạc trẻ", suggestions.get(0));
        // The pattern accepts the prefix at the start or after a space, that is, at the start of
        // any word.
        for (String s : suggestions) assertTrue(s, s.matches("(.* )?nhạc.*"));
    }

    /** One request as the screens send it: OkHttpUtils with a LoadJson of the answer's class. */
    private static <T> T load(String url, Class<T> c) {
        // A one-slot array lets the anonymous callback hand a value back to the test thread; it
        // ends up holding either a T or an Exception.
        final Object[] result = new Object[1];
        OkHttpUtils.get().url(url).build().execute(new LoadJson<T>(new GsonBuilder().create(), c) {
            @Override
            public void onResponse(T response, int id) {
                result[0] = response;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // The exception is stored so the wait ends; c.cast then throws ClassCastException
                // on it, failing the test at the request that failed.
                result[0] = e;
            }
        });
        StandInHost.waitFor(() -> result[0] != null);
        return c.cast(result[0]);
    }
}
