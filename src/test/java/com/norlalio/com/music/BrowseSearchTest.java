/*
 * Drives the Explorer tab and the search screen of the running app, with every request logged by
 * BrowseTest.record and shaped by its failFirst and delay interceptors. The helpers and the shared
 * main and sent fields come from BrowseTest through a static import, and each test sets main again
 * by starting the app. The Explorer test checks that a failed row is not asked again at once, that
 * each row fills and that each more link opens the right screen. The search tests cover
 * suggestions, paging up to the last page, and dropping a previous query's late page.
 */
package com.norlalio.com.music;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norlalio.com.R;
import com.norlalio.com.music.ui.fragment.ExplorerFragment;
import com.norlalio.com.music.ui.fragment.GenreFragment;
import com.norlalio.com.music.ui.fragment.PlayListFragment;
import com.norlalio.com.music.ui.fragment.TrendingFragment;
import com.norlalio.com.music.ui.tab.TabExplorer;
import com.norlalio.com.music.ui.tab.TabHome;
import com.norlalio.com.music.ui.tab.TabSearch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import static com.norlalio.com.music.BrowseTest.*;
import static com.norlalio.com.music.StandInHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Explorer (it switches the bottom-bar tab, so it has its own JVM apart from the genre
 * grid test) and Search.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseSearchTest {

    @Before
    public void setUp() {
        // Clears sent and installs the logging interceptor before each test, so counts and
        // lastSent cover this test alone.
        record();
    }

    @Test
    public void explorerShowsItsRowsOnceAfterAnOutageAndMoreLinks() throws Exception {
        // Installed after record and built on top of its client, so the logging interceptor runs
        // first and the failed try is still logged.
        failFirst("PLnrTopWorld");
        View explorer = openExplorer();
        // the failed row is asked again only after a pause
        assertEquals(1, sentSoon("PLnrTopWorld"));
        ExplorerFragment fragment = frag(main, TabExplorer.class, ExplorerFragment.class);
        // Each row waits for its own exact count: 10, 10 and 6 items.
        filled(fragment, R.id.rv_active, 10);
        RecyclerView region = filled(fragment, R.id.rv_top_region, 10);
        RecyclerView genres = filled(fragment, R.id.rv_genres_list, 6);
        // Only the first two genre titles are compared, against the first two names in
        // genres.json.
        assertEquals(assetNames("genres.json", "genres", "genreTitle").subList(0, 2), texts(genres).subList(0, 2));
        // Row 3 of the 10-row region list must hand all 10 videos to playback and raise the ad
        // counter by one.
        tapAndCheckHandOver(region, 3, 10);
        explorer.findViewById(R.id.tv_more_genres).performClick();
        settle();
        frag(main, TabExplorer.class, GenreFragment.class);
        // Going back after each screen puts the Explorer view in front again for the next more
        // link.
        back();
        assertMoreOpens(explorer.findViewById(R.id.tv_more_top_region), R.string.top_region_title, "PLnrTopRegion");
        assertMoreOpens(explorer.findViewById(R.id.tv_more_active), R.string.top_world_title, "PLnrTopWorld");
    }

    /**
     * Taps a more link, checks the toolbar title and that 12 videos came from the given playlist
     * id, then goes back.
     */
    private void assertMoreOpens(View more, int title, String playlistId) {
        more.performClick();
        settle();
        PlayListFragment playlist = frag(main, TabExplorer.class, PlayListFragment.class);
        assertEquals(main.getString(title), ((Toolbar) playlist.getView().findViewById(R.id.playlist_toolbar)).getTitle());
        filled(playlist, R.id.rv_playlist_video, 12);
        assertTrue(lastSent().contains("playlistId=" + playlistId));
        back();
    }

    private void back() {
        main.onBackPressed();
        settle();
    }

    @Test
    public void searchShowsSuggestionsAndSearchesAPickedOne() throws Exception {
        EditText text = openSearch();
        // Setting the text acts like typing, so the search screen sends a suggestion request for
        // "mo".
        text.setText("mo");
        final ListView suggestions = find(text.getRootView(), ListView.class);
        waitFor(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getAdapter() != null);
        ListAdapter adapter = suggestions.getAdapter();
        assertEquals("movies soundtrack", adapter.getItem(0));
        for (int i = 0; i < adapter.getCount(); i++) {
            assertTrue(String.valueOf(adapter.getItem(i)).matches("(.* )?mo.*"));
        }
        // This prefix gets no matches; waiting until it is the last request logged ensures the
        // request went out before the old adapter is read.
        text.setText("moqx");
        waitFor(() -> lastSent().endsWith("q=moqx"));
        Thread.sleep(300);
        settle();
        // The pick is read from the adapter captured after the "mo" answer, so it is that list's
        // second entry.
        String picked = String.valueOf(adapter.getItem(1));
        int requests = sent.size();
        // Clearing the box must send nothing: the request count is the same after idle.
        text.setText("");
        idle();
        assertEquals(requests, sent.size());
        // Position 1 and id 1 match the row read into picked.
        suggestions.performItemClick(adapter.getView(1, null, suggestions), 1, 1);
        TabSearch search = frag(main, TabHome.class, TabSearch.class);
        assertEquals(picked, ((Toolbar) search.getView().findViewById(R.id.stoolbar)).getTitle());
        RecyclerView results = search.getView().findViewById(R.id.lv_search_list);
        waitFor(() -> results.getAdapter().getItemCount() > 0);
        // The search request carries the encoded pick, followed by another parameter.
        assertTrue(lastSent().contains("q=" + android.net.Uri.encode(picked) + "&"));
    }

    @Test
    public void searchSubmitsAndPagesTheResults() throws Exception {
        EditText text = openSearch();
        RecyclerView results = submit(text, "Sài Gòn");
        TabSearch search = frag(main, TabHome.class, TabSearch.class);
        scrollToEnd(results);
        // Two pages of 25 make 50; the third page is empty, which
        // assertNoMoreVideoAfterTheLastPage then checks.
        waitFor(() -> results.getAdapter().getItemCount() == 50);
        assertNoMoreVideoAfterTheLastPage(results);
        // A second submit reuses the same results list: the toolbar title changes and the list
        // starts again at 25.
        text.setText("movies");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("movies", ((Toolbar) search.getView().findViewById(R.id.stoolbar)).getTitle());
        filled(search, R.id.lv_search_list, 25);
        scrollToEnd(results);
        // 25 plus 8 makes 33. The second page is short, so no further request may follow, which is
        // what assertNoMorePageAsked checks.
        waitFor(() -> results.getAdapter().getItemCount() == 33);
        assertNoMorePageAsked(results);
        tapAndCheckHandOver(results, 31, 33);
    }

    // A new search while the last one's next page is on its way: that late page is dropped.
    @Test
    public void aNewSearchDropsTheLastOnesLatePage() throws Exception {
        EditText text = openSearch();
        RecyclerView results = submit(text, "Sài Gòn");
        // Only the first page-token request waits 1 s, so the old query's second page is still on
        // its way when the new search starts.
        delay("pageToken=", true, 1000);
        scrollToEnd(results);
        text.setText("movies");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Each poll scrolls to the end so the new query asks for its second page, until its 25
        // plus 8 rows show.
        waitFor(() -> {
            results.scrollToPosition(results.getAdapter().getItemCount() - 1);
            return results.getAdapter().getItemCount() == 33;
        });
        // Sleeping past the 1 s delay lets the old page arrive, and the count must still be the
        // new query's 33.
        Thread.sleep(1200);
        settle();
        assertEquals(33, results.getAdapter().getItemCount());
    }

    /** Submits the query and returns the results list once its first 25 show. */
    private RecyclerView submit(EditText text, String query) {
        text.setText(query);
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return filled(frag(main, TabHome.class, TabSearch.class), R.id.lv_search_list, 25);
    }

    private EditText openSearch() {
        // Sets the shared BrowseTest.main, which frag and the other helpers read.
        main = startMain().get();
        ((Toolbar) frag(main, TabHome.class, TrendingFragment.class).getView().findViewById(R.id.trending_toolbar)).getMenu()
                .performIdentifierAction(R.id.action_search, 0);
        settle();
        return find(frag(main, TabHome.class, TabSearch.class).getView().findViewById(R.id.search_view), EditText.class);
    }
}
