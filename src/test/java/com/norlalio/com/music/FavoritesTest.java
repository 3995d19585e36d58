/*
 * Exercises favourites and the user's playlists through the screens and a DataHelper opened on
 * db.sqlite, comparing what the screens show with what the helper reads back. setUp installs, once
 * per JVM, a Picasso singleton whose request transformer logs every image URI, then starts the app
 * and opens the helper. Tests seed rows through the helper, open My Videos or the Trending list,
 * and act through rows, popup menus and dialogs. They then check toasts, started activities and
 * services, and database contents.
 */
package com.norlalio.com.music;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.like.LikeButton;
import com.norlalio.com.R;
import com.norlalio.com.music.data.DataHelper;
import com.norlalio.com.music.data.playlist.PlayList;
import com.norlalio.com.music.data.video.VideoBean;
import com.norlalio.com.music.streamservice.PlayBackService;
import com.norlalio.com.music.ui.fragment.FavoriteFragment;
import com.norlalio.com.music.ui.fragment.NormalPlaylistFragment;
import com.norlalio.com.music.ui.fragment.TrendingFragment;
import com.norlalio.com.music.ui.tab.TabHome;
import com.norlalio.com.music.ui.tab.TabPersonal;
import com.norlalio.com.music.util.Developer;
import com.google.android.gms.auth.api.signin.StandInAccountPickerActivity;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.norlalio.com.music.StandInHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Favourites and the user's own playlists, through the real screens and db.sqlite.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * Static because Picasso.setSingletonInstance may be called only once per process; later setUp
     * calls only clear the log.
     */
    private static List<String> pictures;
    private MainActivity main;
    private DataHelper db;

    @Before
    public void setUp() {
        if (pictures == null) {
            pictures = Collections.synchronizedList(new ArrayList<String>());
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication())
                    .requestTransformer(r -> { pictures.add(String.valueOf(r.uri)); return r; }).build());
        }
        pictures.clear();
        main = startMain().get();
        // A second helper on the same database file, used to seed rows and read back what the
        // screens wrote.
        db = new DataHelper(main, "db.sqlite");
    }

    @Test
    public void heartAddsRemovesAndShowsFavourite() {
        RecyclerView list = trending();
        View row = row(list, 0);
        String title = text(row, R.id.tv_video_title);
        // One click on the heart adds the row's video to favourites.
        row.findViewById(R.id.iv_add_to_playlist).performClick();
        assertEquals(title, db.getFavoriteVideo().get(0).getVideoTitle());
        // After a redraw only row 0's heart is filled.
        assertTrue(rebind(list, 0));
        assertFalse(rebind(list, 1));
        // A second click on the same heart removes the video again.
        row(list, 0).findViewById(R.id.iv_add_to_playlist).performClick();
        assertTrue(db.getFavoriteVideoId().isEmpty());
        assertFalse(rebind(list, 0));
    }

    @Test
    public void myVideosTabListsFavouritesPlaylistsAndSync() {
        db.addToFavorite(video("Usk9K8PcbkF", "First"));
        db.addToFavorite(video("ro-w3tOYJqL", "Second"));
        userList(7, "Road songs", video("yUUsJYCvYtq", "Third"));
        PlayList synced = new PlayList();
        synced.setPlaylistId("PLqk6HS1To_yEFhMYO-kCWrkHNbJbAjbxO");
        synced.setTitle("Road Trip Mix");
        db.addYoutubePlaylist(synced);
        RecyclerView list = myVideos(main);
        // Four rows: the favourites header, the synced playlist, the user playlist, and a last row
        // that starts sign-in.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("[Favorite videos, 2]", texts(row(list, 0)).toString());
        // The header picture is the thumbnail of the favourite added last: Second's URL is loaded,
        // First's is not.
        assertTrue(pictures.contains(Developer.API_BASE_URL + "/vi/ro-w3tOYJqL/hqdefault.jpg"));
        assertFalse(pictures.contains(Developer.API_BASE_URL + "/vi/Usk9K8PcbkF/hqdefault.jpg"));
        assertEquals("Road Trip Mix", text(row(list, 1), R.id.view_row_playlist_title));
        assertEquals("[Road songs, Play List, 1]", texts(row(list, 2)).toString());
        row(list, 3).performClick();
        // The last row starts the account picker for a result, not as a plain activity.
        Intent signIn = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(StandInAccountPickerActivity.class.getName(), signIn.getComponent().getClassName());
    }

    @Test
    public void favouritesScreenPlaysDeletesAndQueues() {
        db.addToFavorite(video("Usk9K8PcbkF", "First"));
        db.addToFavorite(video("ro-w3tOYJqL", "Second"));
        RecyclerView mine = myVideos(main);
        tap(mine, 0);
        RecyclerView list = (RecyclerView) frag(main, TabPersonal.class, FavoriteFragment.class).getView()
                .findViewById(R.id.rv_favorite_list);
        assertEquals("First", text(row(list, 0), R.id.tv_video_title));
        assertEquals("Second", text(row(list, 1), R.id.tv_video_title));
        assertTapPlays(list, 1);
        // Delete in the first row's popup menu removes First from both the list and the database.
        menu(row(list, 0), R.id.delete_from_favorite);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("[ro-w3tOYJqL]", db.getFavoriteVideoId().toString());
        ActivityManager.RunningServiceInfo player = new ActivityManager.RunningServiceInfo();
        player.service = new ComponentName(main, PlayBackService.class);
        // With ActivityManager listing PlayBackService as running, add_to_play is expected to
        // start it with the ADDQUEUE action. Started services are cleared first so the next one
        // read is that intent.
        shadowOf((ActivityManager) main.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(player));
        shadowOf(main).clearStartedServices();
        menu(row(list, 0), R.id.add_to_play);
        Intent queued = shadowOf(main).getNextStartedService();
        assertEquals("com.ytfloat.stream.music.service.action.ADDQUEUE", queued.getAction());
        // The video travels as a Serializable extra under VIDEO_DATA.
        assertEquals("ro-w3tOYJqL", ((VideoBean) queued.getSerializableExtra("VIDEO_DATA")).getVideoId());
        main.onBackPressed();
        settle();
        // Back on My Videos, the header count follows the deletion.
        assertEquals("[Favorite videos, 1]", texts(row(mine, 0)).toString());
    }

    @Test
    public void addToPlaylistDialogAddsOrAsksAndRefusesEmptyName() {
        userList(7, "Road songs", video("yUUsJYCvYtq", "Third"));
        PlayList synced = new PlayList();
        synced.setPlaylistId("PLqk6HS1To_yEFhMYO-kCWrkHNbJbAjbxO");
        synced.setTitle("Road Trip Mix");
        db.addYoutubePlaylist(synced);
        RecyclerView list = trending();
        Dialog dialog = addDialog(list);
        // The synced playlist's title does not appear here. Position 0 below is the user playlist
        // (id 7) and position 1 is Favorite.
        assertEquals("[, Road songs, , Favorite]", titles(dialog).toString());
        dialog.findViewById(R.id.dialog_add_button).performClick();
        // Add with nothing checked is refused with a toast.
        assertEquals("Please select a playlist.", ShadowToast.getTextOfLatestToast());
        pick(dialog = addDialog(list), 0);
        dialog.findViewById(R.id.dialog_add_button).performClick();
        assertEquals("Videos added to playlist.", ShadowToast.getTextOfLatestToast());
        // Playlist 7 now holds Third and the trending row's video, 2 in all, and the stored count
        // follows.
        assertEquals(2, db.getPlayListVideo(7).size());
        assertEquals(2, db.getPlayLists().get(0).getCount());
        // Deleting by video with the id as a string brings both the rows and the count back to 1.
        db.deleteVideoFromPlayList(video("yUUsJYCvYtq", "Third"), "7");
        assertEquals(1, db.getPlayListVideo(7).size());
        assertEquals(1, db.getPlayLists().get(0).getCount());
        pick(dialog = addDialog(list), 1);
        dialog.findViewById(R.id.dialog_add_button).performClick();
        assertEquals("Added to favorites.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getFavoriteVideoId().size());
        // Create with an empty name sets an error on the field, keeps the dialog open and creates
        // nothing, so one playlist remains.
        addDialog(list).findViewById(R.id.dialog_create_playlist_button).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        name.findViewById(R.id.dialog_add_button).performClick();
        assertEquals("Please enter name.", ((EditText) name.findViewById(R.id.playlist_name_edit_text)).getError().toString());
        assertTrue(name.isShowing());
        assertEquals(1, db.getPlayLists().size());
    }

    @Test
    public void createdPlaylistShowsOnMyVideosWhenItComesBackAndPlays() {
        // My Videos is built first; the test then leaves it and comes back to check that it shows
        // the new playlist.
        RecyclerView mine = myVideos(main);
        tab(main, 0);
        RecyclerView list = trending();
        String title = text(row(list, 0), R.id.tv_video_title);
        addDialog(list).findViewById(R.id.dialog_create_playlist_button).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.playlist_name_edit_text)).setText("Night drive");
        name.findViewById(R.id.dialog_add_button).performClick();
        assertEquals("Playlist created with one selected video.", ShadowToast.getTextOfLatestToast());
        tab(main, 2);
        // Row 1, right after the favourites header, is the playlist just created.
        assertEquals("Night drive", text(row(mine, 1), R.id.view_row_playlist_title));
        tap(mine, 1);
        RecyclerView videos = (RecyclerView) frag(main, TabPersonal.class, NormalPlaylistFragment.class).getView()
                .findViewById(R.id.rv_favorite_list);
        assertEquals(1, videos.getAdapter().getItemCount());
        assertEquals(title, text(row(videos, 0), R.id.tv_video_title));
        assertTapPlays(videos, 0);
    }

    @Test
    public void unheartingKeepsTheVideoInItsPlaylistAndTheHeaderCountsNone() {
        VideoBean both = video("yUUsJYCvYtq", "Third");
        userList(7, "Road songs", both);
        // The same video is both in playlist 7 and a favourite.
        db.addToFavorite(both);
        RecyclerView mine = myVideos(main);
        tap(mine, 0);
        RecyclerView list = (RecyclerView) frag(main, TabPersonal.class, FavoriteFragment.class).getView()
                .findViewById(R.id.rv_favorite_list);
        // Unhearting on the favourites screen removes only the favourite, not the playlist entry.
        row(list, 0).findViewById(R.id.iv_add_to_playlist).performClick();
        assertTrue(db.getFavoriteVideoId().isEmpty());
        assertEquals(1, db.getPlayListVideo(7).size());
        main.onBackPressed();
        settle();
        assertEquals("[Favorite videos, 0]", texts(row(mine, 0)).toString());
    }

    // ---- helpers

    private VideoBean video(String id, String title) {
        // Thumbnails are built under API_BASE_URL, the same prefix the picture log is checked
        // against; duration and date are fixed.
        return new VideoBean(id, title, "", Developer.API_BASE_URL + "/vi/" + id + "/hqdefault.jpg",
                "Channel", "PT3M", "2016-05-04T23:25:30.000Z", 0L);
    }

    /** A playlist made here with one video, written as AddPlaylistDialog writes it. */
    private void userList(int id, String title, VideoBean video) {
        // The id serves as the playlist id and inside its tag, and the video is then added under
        // that same id.
        db.createPlaylist(new PlayList(id, 0, "user", title, "user", "tag" + id, "", "", video.getVideoThumb()));
        db.addToPlaylist(video, id);
    }

    private RecyclerView trending() {
        TrendingFragment trending = frag(main, TabHome.class, TrendingFragment.class);
        android.support.design.widget.TabLayout segments = trending.getView().findViewById(R.id.sm_trending_list);
        segments.getTabAt(2).select();
        RecyclerView list = trending.getView().findViewById(R.id.lv_discovery_list);
        // At least 25 rows means segment 2's first page has arrived.
        waitFor(() -> list.getAdapter().getItemCount() >= 25);
        return list;
    }

    /** Redraws the list and tells whether the row's heart is filled. */
    private boolean rebind(RecyclerView list, int position) {
        // Forces a rebind so the heart shows the current database state.
        list.getAdapter().notifyDataSetChanged();
        return ((LikeButton) row(list, position).findViewById(R.id.iv_add_to_playlist)).isLiked();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void menu(View row, int item) {
        row.findViewById(R.id.iv_more_video_option).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the wanted menu item, then settle runs what
        // it started.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        settle();
    }

    private Dialog addDialog(RecyclerView list) {
        // Always uses the first row's menu.
        menu(row(list, 0), R.id.add_to_playlist);
        return ShadowDialog.getLatestDialog();
    }

    private List<String> titles(Dialog dialog) {
        return texts(dialog.findViewById(R.id.already_had_playlists));
    }

    private void pick(Dialog dialog, int position) {
        // Ticks the check box in that dialog row.
        row(dialog.findViewById(R.id.already_had_playlists), position).findViewById(R.id.dialog_check_playlist_check).performClick();
    }
}
