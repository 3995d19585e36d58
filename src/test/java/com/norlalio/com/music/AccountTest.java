/*
 * Robolectric tests that drive MainActivity through YouTube account flows. They cover syncing a
 * user's playlists into the local database through PickPlaylistDialog, paging a synced playlist's
 * videos, the owner-playlists screen, the recommended segment of the trending screen, and recovery
 * from auth errors. Every test registers three Google accounts and answers the app's account
 * picker through signIn. It waits with waitFor and settle until loads finish. Assertions read the
 * row counts and texts of RecyclerViews and the playlists DataHelper stores.
 */
package com.norlalio.com.music;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.signin.StandInAccountPickerActivity;
import com.norlalio.com.R;
import com.norlalio.com.music.data.DataHelper;
import com.norlalio.com.music.data.oauth.OauthHandler;
import com.norlalio.com.music.data.playlist.PlayList;
import com.norlalio.com.music.ui.fragment.PersonalFragment;
import com.norlalio.com.music.ui.fragment.PlayListSynFragment;
import com.norlalio.com.music.ui.fragment.TrendingFragment;
import com.norlalio.com.music.ui.fragment.UserPlayListFragment;
import com.norlalio.com.music.ui.tab.TabHome;
import com.norlalio.com.music.ui.tab.TabPersonal;
import com.norlalio.com.music.ui.widget.PickPlaylistDialog;
import com.norlalio.com.music.util.Developer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.norlalio.com.music.StandInHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The YouTube account, with the sign-in stand-in and the YouTube stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Playlist id that the owner-playlists test expects row 9 to store, and that the paging test
     * seeds by hand.
     */
    private static final String ROAD_TRIP = "PLqk6HS1To_yEFhMYO-kCWrkHNbJbAjbxO";
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * The tests seed and check playlists through this DataHelper, opened on the "db.sqlite" name
     * with main as its context.
     */
    private DataHelper db;

    @Before
    public void setUp() {
        controller = startMain();
        main = controller.get();
        // The accounts have type com.google. The tests expect the first to have playlists, the
        // second none, and the third a different first playlist.
        shadowOf(AccountManager.get(main)).addAccount(new Account("listener@example.com", "com.google"));
        shadowOf(AccountManager.get(main)).addAccount(new Account("empty@example.com", "com.google"));
        shadowOf(AccountManager.get(main)).addAccount(new Account("collector@example.com", "com.google"));
        db = new DataHelper(main, "db.sqlite");
    }

    @Test
    public void syncPicksPlaylistsOfTheSignedInUser() {
        RecyclerView tab = myVideos(main);
        // Row 1 of the My Videos list starts a sync, which launches the account picker that signIn
        // then answers.
        row(tab, 1).performClick();
        signIn("listener@example.com");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PickPlaylistDialog);
        Dialog pick = ShadowDialog.getLatestDialog();
        RecyclerView rows = pick.findViewById(R.id.rv_dialog_menu);
        settle();
        // Five playlists are expected for the first account, with Road Trip Mix first.
        assertEquals(5, rows.getAdapter().getItemCount());
        assertEquals("Road Trip Mix", texts(row(rows, 0)).get(0));
        // Each tap toggles a playlist in the database: two taps store two, and tapping row 1 again
        // removes it, leaving one.
        row(rows, 0).performClick();
        row(rows, 1).performClick();
        assertEquals(2, db.getAllPlayList().size());
        row(rows, 1).performClick();
        assertEquals(1, db.getAllPlayList().size());
        pick.findViewById(R.id.close_dialog_builder).performClick();
        settle();
        // The synced playlist now sits at row 1, which pushes the entry that starts a sync down to
        // row 2.
        assertEquals(3, tab.getAdapter().getItemCount());
        assertEquals("Road Trip Mix", texts(row(tab, 1)).get(0));
        row(tab, 2).performClick();
        signIn("collector@example.com");
        // Waiting for a dialog other than the first shows that the second sync opens a different
        // dialog instance.
        waitFor(() -> ShadowDialog.getLatestDialog() != pick);
        RecyclerView second = ShadowDialog.getLatestDialog().findViewById(R.id.rv_dialog_menu);
        settle();
        // The third account's playlists begin with Trending Now.
        assertEquals("Trending Now", texts(row(second, 0)).get(0));
    }

    @Test
    public void syncWithoutPlaylistsOrCancelledSignIn() {
        RecyclerView tab = myVideos(main);
        row(tab, 1).performClick();
        signIn("empty@example.com");
        // With no playlists, the app shows a dialog containing "No playlist found" instead of the
        // pick list.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No playlist found"));
        row(tab, 1).performClick();
        // Backing out of the picker must end in the "Sign in error" toast.
        signIn(null);
        assertEquals("Sign in error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void syncedPlaylistOpensItsVideosTenAPage() {
        // The first playlist is seeded with a count of 18, so the paging below spans two pages.
        PlayList synced = new PlayList();
        synced.setPlaylistId(ROAD_TRIP);
        synced.setTitle("Road Trip Mix");
        synced.setCount(18);
        db.addYoutubePlaylist(synced);
        PlayList gone = new PlayList();
        gone.setPlaylistId("PLgoneFromYouTube");
        gone.setTitle("Gone");
        db.addYoutubePlaylist(gone);
        RecyclerView mine = myVideos(main);
        // Row 1 shows the stored count rather than one fetched from YouTube.
        assertTrue(texts(row(mine, 1)).contains("18"));
        tap(mine, 1);
        RecyclerView videos = frag(main, TabPersonal.class, UserPlayListFragment.class).getView().findViewById(R.id.rv_playlist_video);
        // Videos load ten at a time. The first page gives 10, and scrolling to row 9 fetches the
        // remaining 8 for 18.
        waitFor(() -> videos.getAdapter().getItemCount() == 10);
        videos.scrollToPosition(9);
        waitFor(() -> videos.getAdapter().getItemCount() == 18);
        assertTapPlays(videos, 0);
        // a playlist YouTube no longer has: the loading view goes, the list stays empty
        main.onBackPressed();
        settle();
        // The seeded playlist without a count is at row 2, after the first one.
        tap(mine, 2);
        UserPlayListFragment failed = frag(main, TabPersonal.class, UserPlayListFragment.class);
        waitFor(() -> failed.getView().findViewById(R.id.loading_view).getVisibility() == View.GONE);
        assertEquals(0, ((RecyclerView) failed.getView().findViewById(R.id.rv_playlist_video)).getAdapter().getItemCount());
    }

    // Leaving while a sync's playlist request runs: its answer is dropped.
    @Test
    public void syncAnswerAfterLeavingIsDropped() throws Exception {
        row(myVideos(main), 1).performClick();
        // The test runs the held tasks one at a time by index. Running index 0 must queue a second
        // task, and index 1 runs only after main is destroyed.
        List<Runnable> held = holdAsyncTasks();
        signIn("listener@example.com");
        runHeld(held, 0);
        waitFor(() -> held.size() == 2);
        // Pausing, stopping and destroying main before the second task runs is the case under
        // test.
        controller.pause().stop().destroy();
        runHeld(held, 1);
        settle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof PickPlaylistDialog);
    }

    // The pick dialog shows the selection of the list it is given, and a list given later.
    @Test
    public void pickDialogShowsTheSelectionOfItsList() {
        PlayList picked = new PlayList(), other = new PlayList(), later = new PlayList();
        picked.setTitle("Picked");
        picked.setSelected(true);
        other.setTitle("Other");
        later.setTitle("Later");
        // setPlayLists and setHelper chain, each returning the dialog.
        PickPlaylistDialog dialog = PickPlaylistDialog.create(main).setPlayLists(new ArrayList<>(Arrays.asList(picked, other))).setHelper(db);
        dialog.show();
        RecyclerView rows = dialog.findViewById(R.id.rv_dialog_menu);
        settle();
        // The check mark follows each PlayList's selected flag: visible for Picked, gone for
        // Other.
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.dialog_sync_playlist_check).getVisibility());
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.dialog_sync_playlist_check).getVisibility());
        dialog.dismiss();
        // A list set while the dialog is dismissed replaces the old one when it is shown again, in
        // the same RecyclerView found earlier.
        dialog.setPlayLists(new ArrayList<>(Collections.singletonList(later)));
        dialog.show();
        settle();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Later", texts(row(rows, 0)).get(0));
    }

    @Test
    public void ownerPlaylistsScreenSavesRowsAndRefreshesOnLeaving() {
        boolean[] refreshed = {false};
        PlayListSynFragment screen = PlayListSynFragment.newInstance("standin.collector@example.com");
        // The refresh callback flips a flag that the test checks after leaving the screen.
        screen.setRefreshData(() -> refreshed[0] = true);
        // Pushed with start from the trending screen, so a back press takes it off again.
        frag(main, TabHome.class, TrendingFragment.class).start(screen);
        settle();
        RecyclerView rows = screen.getView().findViewById(R.id.rv_playlist_video);
        // Rows arrive ten a page: 10, then 20 after scrolling to row 9, then 2 more for 22 after
        // scrolling to row 19.
        waitFor(() -> rows.getAdapter().getItemCount() >= 10);
        rows.scrollToPosition(9);
        waitFor(() -> rows.getAdapter().getItemCount() == 20);
        rows.scrollToPosition(19);
        waitFor(() -> rows.getAdapter().getItemCount() == 22);
        // Row 9, the last of the first page, is expected to be the ROAD_TRIP playlist. The first
        // tap stores it and the second removes it.
        row(rows, 9).performClick();
        assertEquals(ROAD_TRIP, db.getAllPlayList().get(0).getPlaylistId());
        row(rows, 9).performClick();
        assertTrue(db.getAllPlayList().isEmpty());
        main.onBackPressed();
        settle();
        // Leaving the screen must have run the refresh callback.
        assertTrue(refreshed[0]);
    }

    @Test
    public void recommendedSignsInThenListsRelatedAndTopRatedAndLeavesTheTrendingPagesAlone() {
        TabLayout segments = frag(main, TabHome.class, TrendingFragment.class).getView().findViewById(R.id.sm_trending_list);
        // Segment 2 pages in 25 rows at a time: 25, then 50 after scrolling to row 24.
        segments.getTabAt(2).select();
        RecyclerView list = frag(main, TabHome.class, TrendingFragment.class).getView().findViewById(R.id.lv_discovery_list);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        list.scrollToPosition(24);
        waitFor(() -> list.getAdapter().getItemCount() == 50);
        // Signing in on segment 3 lists Related and Top Rated results in the same RecyclerView,
        // giving more than one page of 25.
        recommended("listener@example.com");
        assertTrue(list.getAdapter().getItemCount() > 25);
        assertTapPlays(list, 0);
        // After returning to segment 2, scrolling to its end shows a toast. No third page follows,
        // so the count stays at the 50 loaded before.
        segments.getTabAt(2).select();
        list.scrollToPosition(49);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(50, list.getAdapter().getItemCount());
    }

    @Test
    public void recommendedWithoutHistoryOrLikesListsTopRatedOnly() {
        // With no history and no likes, only the Top Rated page shows: exactly 25 rows.
        assertEquals(25, recommended("empty@example.com").getAdapter().getItemCount());
    }

    // Recommended requests that fail leave no spinner over the list.
    @Test
    public void failedRecommendedHidesItsSpinner() {
        // API_BASE_URL is pointed to a "/down" path so the recommended requests fail. The original
        // is restored once sign-in has logged under GoogleSignInApi, so later tests use the normal
        // URL.
        String api = Developer.API_BASE_URL;
        Developer.API_BASE_URL = api + "/down";
        TrendingFragment trending = frag(main, TabHome.class, TrendingFragment.class);
        ((TabLayout) trending.getView().findViewById(R.id.sm_trending_list)).getTabAt(3).select();
        signIn("listener@example.com");
        waitFor(() -> !ShadowLog.getLogsForTag("GoogleSignInApi").isEmpty());
        Developer.API_BASE_URL = api;
        // Passes only once the loading view is gone, despite the failure.
        waitFor(() -> trending.getView().findViewById(R.id.loading_view).getVisibility() == View.GONE);
    }

    @Test
    public void tokenErrorSignsOutAndRecoverableErrorsAskTheUser() throws Exception {
        TrendingFragment trending = frag(main, TabHome.class, TrendingFragment.class);
        // The OauthHandler is built with null as its first argument for the trending screen. The
        // test goes on once something is logged under GoogleSignInApi.
        new OauthHandler(null, trending);
        waitFor(() -> !ShadowLog.getLogsForTag("GoogleSignInApi").isEmpty());
        Intent consent = new Intent("com.google.android.gms.auth.CONSENT");
        // startSignInActivity is called off the main thread and joined. The test then waits until
        // main has started an activity for result.
        Thread asking = new Thread(() -> trending.startSignInActivity(new UserRecoverableAuthException("NeedPermission", consent)));
        asking.start();
        asking.join();
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult recovery = shadowOf(main).getNextStartedActivityForResult();
        // Answers the recovery activity with RESULT_OK, as if the user had granted it.
        shadowOf(main).receiveResult(recovery.intent, Activity.RESULT_OK, null);
        settle();
        signIn("listener@example.com");
        myVideos(main);
        PersonalFragment personal = frag(main, TabPersonal.class, PersonalFragment.class);
        Thread worker = new Thread(() -> personal.startSignInActivity(new UserRecoverableAuthException("NeedPermission", consent)));
        worker.start();
        worker.join();
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(consent.getAction(), asked.intent.getAction());
        // Masking to the low 16 bits drops the fragment index that the support FragmentActivity
        // packs into request codes started from a fragment, leaving the fragment's own code, 1002.
        assertEquals(1002, asked.requestCode & 0xffff);
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, null);
        settle();
        // A granted consent must show no toast.
        assertEquals(0, ShadowToast.shownToastCount());
        personal.startSignInActivity(new GooglePlayServicesAvailabilityException(2, "old", null));
        settle();
        // An availability error must show a dialog that mentions Google Play services.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Google Play services"));
    }

    // ---- helpers

    /** Runs the account picker the app started, taps the account (null: backs out) and hands the result back. */
    private void signIn(String email) {
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        // Fails unless the app's next activity started for result is StandInAccountPickerActivity.
        assertEquals(StandInAccountPickerActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The picker is built from the exact intent the app sent, so it sees the same extras.
        StandInAccountPickerActivity picker = Robolectric.buildActivity(StandInAccountPickerActivity.class, asked.intent).setup().get();
        idle();
        if (email == null) {
            picker.onBackPressed();
        } else {
            // Finds the account list by position in the picker's layout: the second child of the
            // content view's first child.
            ListView accounts = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
            for (int i = 0; i < accounts.getCount(); i++) {
                // Clicks only an item equal to the email string; with no match, nothing is
                // clicked.
                if (email.equals(accounts.getItemAtPosition(i))) {
                    accounts.performItemClick(accounts.getChildAt(i), i, i);
                }
            }
        }
        // Hands the picker's result code and intent back to main under the request the app made,
        // as the framework would deliver them.
        shadowOf(main).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /**
     * Selects segment 3 of the trending screen, signs in with the given account and returns the
     * list once it has any rows.
     */
    private RecyclerView recommended(String email) {
        TrendingFragment trending = frag(main, TabHome.class, TrendingFragment.class);
        ((TabLayout) trending.getView().findViewById(R.id.sm_trending_list)).getTabAt(3).select();
        RecyclerView list = trending.getView().findViewById(R.id.lv_discovery_list);
        signIn(email);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }
}
