/*
 * Robolectric tests of MainActivity's shell, each starting fresh through StandInHost.startMain.
 * They cover bottom-bar tabs that each keep their own stack of screens, those stacks and their
 * arguments surviving recreate, and back presses passing through a rate dialog and a more-apps
 * dialog to an Exit dialog. They also cover the overlay-permission dialog shown at start. The
 * static helpers at the end read visible screens, toolbars and the latest dialog. ShellMoreTest
 * and ShellSearchTest reuse them through a static import.
 */
package com.norlalio.com.music;

import android.app.Dialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norlalio.com.R;
import com.norlalio.com.music.base.AbsTabFragment;
import com.norlalio.com.music.data.Channel;
import com.norlalio.com.music.data.DataHelper;
import com.norlalio.com.music.data.playlist.PlayList;
import com.norlalio.com.music.ui.fragment.ChannelFragment;
import com.norlalio.com.music.ui.fragment.ExplorerFragment;
import com.norlalio.com.music.ui.fragment.MoreOptionFragment;
import com.norlalio.com.music.ui.fragment.NormalPlaylistFragment;
import com.norlalio.com.music.ui.fragment.PersonalFragment;
import com.norlalio.com.music.ui.fragment.PlayListFragment;
import com.norlalio.com.music.ui.fragment.RemoveAdsFragment;
import com.norlalio.com.music.ui.fragment.TrendingFragment;
import com.norlalio.com.music.ui.fragment.UserPlayListFragment;
import com.norlalio.com.music.ui.tab.TabHome;
import com.norlalio.com.music.ui.tab.TabPersonal;
import com.norlalio.com.music.ui.tab.TabSearch;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.norlalio.com.music.StandInHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's shell.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    @Test
    public void tabsShowTheirScreensAsTheyWereLeftAlsoAfterATurn() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        assertEquals(list(TrendingFragment.class), screens(main));
        tapSearch(main);
        assertEquals(list(TabSearch.class), screens(main));
        tab(main, 1);
        assertEquals(list(ExplorerFragment.class), screens(main));
        tab(main, 1); // reselecting changes nothing
        assertEquals(list(ExplorerFragment.class), screens(main));
        tab(main, 2);
        assertEquals(list(PersonalFragment.class), screens(main));
        tab(main, 3);
        assertEquals(list(MoreOptionFragment.class), screens(main));
        tab(main, 4);
        assertEquals(list(RemoveAdsFragment.class), screens(main));
        tab(main, 1);
        assertEquals(list(ExplorerFragment.class), screens(main));
        // Tab 0 still shows the search screen pushed before the other tabs were visited, so each
        // tab kept its own stack.
        tab(main, 0);
        assertEquals(list(TabSearch.class), screens(main));
        // Tab 3 is left selected when the activity is recreated. Tabs 1 and 0 must still show the
        // same screens afterwards, so the stacks are rebuilt from saved state.
        tab(main, 3);
        main = controller.recreate().get();
        settle();
        tab(main, 1);
        assertEquals(list(ExplorerFragment.class), screens(main));
        tab(main, 0);
        assertEquals(list(TabSearch.class), screens(main));
        ViewGroup bar = main.findViewById(R.id.bottomBar);
        // After the last tap on tab 0, only child 0 of the bar may be selected. Children 1 and 3
        // are sampled as the others.
        assertTrue(bar.getChildAt(0).isSelected() && !bar.getChildAt(1).isSelected() && !bar.getChildAt(3).isSelected());
    }

    // Job: a launch after the main screen was closed opens its own tab screens.
    @Test
    public void aNewLaunchOpensItsOwnTabScreens() {
        ActivityController<MainActivity> first = startMain();
        tab(first.get(), 2);
        Fragment before = first.get().getSupportFragmentManager().findFragmentByTag(TabPersonal.class.getName());
        // Destroying without recreate ends this activity, so the next startMain builds a separate
        // MainActivity with its own fragment manager.
        first.pause().stop().destroy();
        MainActivity main = startMain().get();
        assertEquals(2, myVideos(main).getAdapter().getItemCount());
        // assertNotSame shows TabPersonal was created anew rather than carried over from the
        // destroyed activity.
        assertNotSame(before, main.getSupportFragmentManager().findFragmentByTag(TabPersonal.class.getName()));
    }

    // A turn makes the pushed screens again from their arguments.
    @Test
    public void pushedScreensKeepTheirPlaylistOrChannelAfterATurn() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        // Adds user playlist 7, "Road songs", to the app database. The later check of that title
        // on NormalPlaylistFragment shows that tapping row 1 of My videos opens it.
        DataHelper db = new DataHelper(main, "db.sqlite");
        db.createPlaylist(new PlayList(7, 0, "user", "Road songs", "user", "tag7", "", "", null));
        PlayList synced = new PlayList();
        synced.setPlaylistId("PLqk6HS1To_yEFhMYO-kCWrkHNbJbAjbxO");
        synced.setTitle("Road Trip Mix");
        // start pushes a new screen onto the same tab's child stack. frag later finds each screen
        // under its class name as tag.
        frag(main, TabHome.class, TrendingFragment.class).start(PlayListFragment.newInstance("PLnrGenrePop", "Pop"));
        settle();
        frag(main, TabHome.class, PlayListFragment.class).start(ChannelFragment.newInstance(new Gson().fromJson(
                "{name: 'Sóng Nhạc Sài Gòn', channelId: 'UCa2ATUKM7O_eVJq0fz-tmVQ'}", Channel.ChannelBean.class)));
        settle();
        tap(myVideos(main), 1);
        frag(main, TabPersonal.class, NormalPlaylistFragment.class).start(UserPlayListFragment.newInstance(synced));
        settle();
        main = controller.recreate().get();
        settle();
        // Each of the four pushed screens is looked up in its own tab's child manager. frag fails
        // the test if any of them was lost.
        assertEquals("Pop", toolbar(frag(main, TabHome.class, PlayListFragment.class)).getTitle());
        assertEquals("Sóng Nhạc Sài Gòn", toolbar(frag(main, TabHome.class, ChannelFragment.class)).getTitle());
        assertEquals("Road songs", toolbar(frag(main, TabPersonal.class, NormalPlaylistFragment.class)).getTitle());
        UserPlayListFragment mix = frag(main, TabPersonal.class, UserPlayListFragment.class);
        assertEquals("Road Trip Mix", toolbar(mix).getTitle());
        RecyclerView videos = mix.getView().findViewById(R.id.rv_playlist_video);
        // The video list fills in the background, so waitFor keeps idling the looper until the
        // adapter holds 10 items, or fails after 10 seconds.
        waitFor(() -> videos.getAdapter().getItemCount() == 10);
    }

    @Test
    public void backPopsAPushedScreenBeforeTheRootsRateDialog() {
        MainActivity main = startMain().get();
        // Without the overlay grant, the permission dialog is the latest one after start. Keeping
        // a reference to it lets the last assertion prove that back opened no newer dialog.
        Dialog permission = ShadowDialog.getLatestDialog();
        tapSearch(main);
        // With search pushed on the Trending tab, back pops that screen instead of starting the
        // dialog chain.
        main.onBackPressed();
        settle();
        assertEquals(list(TrendingFragment.class), screens(main));
        assertTrue(ShadowDialog.getLatestDialog() == permission);
    }

    @Test
    public void rateNoOrCancelPassTheBackOnToTheExitDialogWhoseNoStays() {
        MainActivity main = startMain().get();
        main.onBackPressed();
        // Rate's No leads straight to the Exit dialog, and Exit's No leaves the activity running.
        click(dialog(main.getString(R.string.rate_app_title)), DialogInterface.BUTTON_NEGATIVE);
        click(dialog("Exit"), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // Neutral also hands on to Exit. dialog only asserts that Exit is now showing and leaves
        // it open.
        click(dialog(main.getString(R.string.rate_app_title)), DialogInterface.BUTTON_NEUTRAL);
        dialog("Exit");
        main.onBackPressed();
        // cancel delivers its callback as a message on the main looper. idle runs it before the
        // Exit dialog is looked up.
        dialog(main.getString(R.string.rate_app_title)).cancel();
        idle();
        click(dialog("Exit"), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        assertEquals(list(TrendingFragment.class), screens(main));
    }

    @Test
    public void rateYesThanksThenMoreAppsUntilTheStoreOpensThenBacksGoStraightToTheExitDialogWhoseYesFinishes() {
        MainActivity main = startMain().get();
        main.onBackPressed();
        // Yes shows the thank-you toast. The next back then skips the rate dialog and shows a
        // dialog with cancel and buttongetit views.
        click(dialog(main.getString(R.string.rate_app_title)), DialogInterface.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.thank_for_rate_app), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        // Dismissing the more-apps dialog through its cancel view still leads on to Exit.
        click(dialog("Exit"), DialogInterface.BUTTON_NEGATIVE);
        main.onBackPressed();
        // buttongetit starts a market: URI. The package id inside it is compared verbatim.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttongetit).performClick();
        assertEquals("market://details?id=com.example.quizapp", shadowOf(main).getNextStartedActivity().getDataString());
        // After the store was opened, each back shows Exit directly, with no rate or more-apps
        // dialog in between.
        main.onBackPressed();
        click(dialog("Exit"), DialogInterface.BUTTON_NEGATIVE);
        main.onBackPressed();
        click(dialog("Exit"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void withoutTheOverlayPermissionOkOpensItsSettingsAndTheGrantIsThanked() {
        MainActivity main = startMain().get();
        click(dialog("Permission required"), DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, sent.intent.getAction());
        assertEquals("package:" + main.getPackageName(), sent.intent.getDataString());
        assertEquals(100, sent.requestCode);
        // The same result code 0 gives a toast only once canDrawOverlays is true. So the activity
        // decides from the grant itself, not from the result code.
        shadowOf(main).receiveResult(sent.intent, 0, null);
        assertNull(ShadowToast.getLatestToast());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main).receiveResult(sent.intent, 0, null);
        assertEquals("Great, you can know enjoy this app.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withTheOverlayPermissionNoDialogShows() {
        // Set before startMain so the grant is already in place when the activity checks it during
        // start.
        ShadowSettings.setCanDrawOverlays(true);
        startMain();
        // getLatestDialog is null, so no dialog of any kind opened during start.
        assertNull(ShadowDialog.getLatestDialog());
    }

    // --- helpers ---

    static List<Class<?>> list(Class<?>... classes) {
        // assertEquals compares this list with the ArrayList from screens element by element, as
        // List equality does.
        return Arrays.asList(classes);
    }

    /**
     * The screens the user sees: the shown tab's shown screens (or the tab itself).
     */
    static List<Class<?>> screens(MainActivity main) {
        List<Class<?>> classes = new ArrayList<>();
        for (Fragment f : shown(main)) {
            classes.add(f.getClass());
        }
        return classes;
    }

    /**
     * Walks the activity's top-level fragments. A visible fragment that is not an AbsTabFragment
     * counts itself, while a visible tab counts its visible child screens instead. Hidden tabs
     * drop out, so normally only the selected tab's screens appear.
     */
    static List<Fragment> shown(MainActivity main) {
        List<Fragment> list = new ArrayList<>();
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (!tab.isVisible()) {
                continue;
            }
            if (!(tab instanceof AbsTabFragment)) {
                list.add(tab);
                continue;
            }
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    list.add(f);
                }
            }
        }
        return list;
    }

    /**
     * Gives the first Toolbar found depth-first in the fragment's view, or null if there is none.
     * Callers dereference the result without checking it.
     */
    static Toolbar toolbar(Fragment fragment) {
        return find(fragment.getView(), Toolbar.class);
    }

    /**
     * The first ImageButton inside the toolbar. The tests click it as the navigation (back)
     * button.
     */
    static View navigation(Toolbar toolbar) {
        return find(toolbar, ImageButton.class);
    }

    static void tapSearch(MainActivity main) {
        // Only the first shown screen's toolbar is used. performIdentifierAction runs the item's
        // handler as a tap would, and settle lets the pushed screen finish its transition.
        Toolbar toolbar = toolbar(shown(main).get(0));
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        settle();
    }

    static AlertDialog dialog(String title) {
        // Never waits: it asserts that the latest dialog is already showing and has the title. The
        // cast fails if that dialog is not an AppCompat AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView titleView = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals(title, titleView.getText().toString());
        return dialog;
    }

    static void click(AlertDialog dialog, int which) {
        // AppCompat delivers the button's listener and the dismiss as messages through the
        // dialog's handler. idle runs them, so a follow-up dialog is showing before the next
        // lookup.
        dialog.getButton(which).performClick();
        idle();
    }
}
