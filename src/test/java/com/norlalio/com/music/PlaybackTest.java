/*
 * Robolectric tests that drive the floating player service. Playback starts either by tapping a
 * row in MainActivity's list or through PlayBackService.playVideoFromPlayList. nextStart picks the
 * service intent the app queued, and run feeds it to one shared ServiceController, so later
 * intents (add to queue, full-screen back and home, screen events) all reach the same service
 * instance. Assertions read state through PlayBackService's static accessors: the window root, the
 * player wrapper, the PlayerView's last loaded page and evaluated JavaScript, and the ViewPager
 * pages. Before queue rows are read, layout forces a fixed 480x2400 frame so their view holders
 * exist.
 */
package com.norlalio.com.music;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.norlalio.com.R;
import com.norlalio.com.music.data.video.VideoBean;
import com.norlalio.com.music.eventcustom.YoutubeLink;
import com.norlalio.com.music.streamservice.PlayBackService;
import com.norlalio.com.music.streamservice.YoutubeLinkService;
import com.norlalio.com.music.ui.adapter.ViewPagerAdapter;
import com.norlalio.com.music.ui.player.PlayerView;
import com.norlalio.com.music.util.Developer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.norlalio.com.music.StandInHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /**
     * Prefix of the actions the service receives; tests append suffixes such as "ADDQUEUE" and
     * compare the result with the delivered intent's action.
     */
    private static final String ACTION = "com.ytfloat.stream.music.service.action.";
    /**
     * In play() these titles sit at positions 0 (MUA), 1 (GOC) and 2 (STARLIGHT); the first test
     * also expects STARLIGHT on trending row 2.
     */
    private static final String MUA = "Mưa Trên Phố Cũ - Sóng Nhạc Sài Gòn (Official MV)";
    private static final String GOC = "Góc Phố Quen - Sóng Nhạc Sài Gòn (Official MV)";
    private static final String STARLIGHT = "Starlight Harbor - Main Theme (Official Soundtrack)";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created by run on the first intent and reused after that, so every start command reaches the
     * same PlayBackService, as with a service that keeps running.
     */
    private ServiceController<PlayBackService> service;
    /**
     * Pre-incremented in run, so the start ids are 1, 2, 3 and so on across one test.
     */
    private int startId;

    @Before
    public void setUp() {
        startApi();
    }

    // Job: tapping a video in a list opens the floating window on it.
    @Test
    public void tappingAVideoOpensTheFloatingPlayerOnIt() {
        // trending returns only once at least 25 rows exist and row 2 is bound, so row 2 can be
        // read and clicked.
        RecyclerView list = trending(startMain().get());
        String title = title(list.findViewHolderForAdapterPosition(2).itemView);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The click only queues a service start; run delivers it and idles the looper before any
        // player state is checked.
        run(nextStart());

        ViewGroup root = PlayBackService.getWrapWindowPlayer();
        assertTrue(windowViews().contains(root));
        // The root has three children: the wrapper at index 1 and, at index 2, the ViewPager that
        // pages() reads.
        assertEquals(3, root.getChildCount());
        assertSame(PlayBackService.getWrapPlayer(), root.getChildAt(1));
        assertSame(PlayBackService.getWrapPlayer(), PlayBackService.getPlayer().getParent());
        assertTrue(page().contains("videoId:\"yUUsJYCvYtq\""));
        assertEquals(STARLIGHT, title);
        RecyclerView queue = pages().getViewOne();
        // The queue holds one header row plus every list row, so with 25 list rows it has 26
        // items.
        assertEquals(1 + list.getAdapter().getItemCount(), queue.getAdapter().getItemCount());
        // queueRow(2) is adapter position 3 because of the header, which lines it up with list row
        // 2.
        assertEquals(title, title(queueRow(2)));
        assertTrue(highlighted(queueRow(2)));
        assertFalse(highlighted(queueRow(1)));
        assertEquals(title, header(queueRow(-1)));
    }

    // Job: tapping another queue row plays it; the end of a video plays the next, none after the last.
    @Test
    public void queueRowTapAndVideoEndPlayThem() {
        // Starting at index 0 (MUA) makes queue row 1 GOC, so the tap switches the video and moves
        // the highlight.
        play(0);
        queueRow(1).performClick();
        idle();
        assertTrue(page().contains("videoId:\"MJ57L6Cuvkd\""));
        assertEquals(GOC, header(queueRow(-1)));
        assertTrue(highlighted(queueRow(1)));
        assertFalse(highlighted(queueRow(0)));

        // Playing GOC (index 1), the end event moves playback to index 2, STARLIGHT.
        ended();
        assertTrue(page().contains("videoId:\"yUUsJYCvYtq\""));
        assertTrue(highlighted(queueRow(2)));
        assertEquals(STARLIGHT, header(queueRow(-1)));
        // At the last index a second end event leaves the same video loaded and row 2 highlighted,
        // so nothing follows the last video.
        ended();
        assertTrue(page().contains("videoId:\"yUUsJYCvYtq\""));
        assertTrue(highlighted(queueRow(2)));
    }

    // Job: the suggestions page lists videos related to the playing one; tapping one plays it.
    @Test
    public void suggestionsListRelatedVideosAndPlayTheTappedOne() {
        play(0);
        final RecyclerView suggest = pages().getViewTwo();
        // Suggestions arrive asynchronously, so waitFor polls the adapter; layout then binds the
        // rows so getChildAt returns laid-out items.
        waitFor(() -> suggest.getAdapter().getItemCount() > 0);
        layout();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < suggest.getChildCount(); i++) {
            titles.add(title(suggest.getChildAt(i)));
        }
        // Only laid-out children are collected, so this checks that the playing video is absent
        // from the visible suggestions.
        assertFalse(titles.contains(MUA));
        assertEquals("Sóng Nhạc Sài Gòn", ((TextView) suggest.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_video_descript)).getText().toString());
        String tapped = title(suggest.findViewHolderForAdapterPosition(1).itemView);
        String before = page();
        suggest.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        // The tapped video's id isn't known here, so the test compares the whole page against the
        // one captured before the tap.
        assertFalse(before.equals(page()));
        assertEquals(tapped, header(queueRow(-1)));
        assertEquals(tapped, title(queueRow(1)));
        assertTrue(highlighted(queueRow(1)));
        // The tapped suggestion goes in at index 1, right after the playing video at 0, and the
        // count grows from 4 to 5.
        assertEquals(1 + 3 + 1, pages().getViewOne().getAdapter().getItemCount()); // header, list, tapped
    }

    // Job: "Add to play queue" in a row's menu appends the video, only while the player runs.
    @Test
    public void addToPlayQueueAppendsTheVideoWhilePlayerRuns() {
        RecyclerView list = trending(startMain().get());
        // No player is running yet, so adding to the queue must start no service at all.
        addToQueue(list, 2);
        assertNull(shadowOf(app).peekNextStartedService());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        run(nextStart());
        // The test reports PlayBackService as a running service through the shadow ActivityManager
        // before the second add, the state in which an ADDQUEUE start is expected.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, PlayBackService.class);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setServices(Collections.singletonList(info));
        String title = title(list.findViewHolderForAdapterPosition(2).itemView);
        String playing = page();
        addToQueue(list, 2);
        Intent add = nextStart();
        assertEquals(ACTION + "ADDQUEUE", add.getAction());
        run(add);

        RecyclerView queue = pages().getViewOne();
        // The last index is list rows + 1 (header plus list plus the appended video); with 25 rows
        // that is 27 items and last = 26.
        int last = queue.getAdapter().getItemCount() - 1;
        assertEquals(list.getAdapter().getItemCount() + 1, last);
        // The appended row is off screen, so the test scrolls and lays out first; otherwise its
        // view holder would be null.
        queue.scrollToPosition(last);
        layout();
        assertEquals(title, title(queue.findViewHolderForAdapterPosition(last).itemView));
        // An unchanged page shows that appending doesn't switch the playing video.
        assertEquals(playing, page());
    }

    // Job: full screen takes the player; back and home put it back and give the window its size.
    @Test
    public void fullScreenBackAndHomePutThePlayerBack() {
        PlayBackService playback = play(0);
        ViewGroup root = PlayBackService.getWrapWindowPlayer();
        View wrapper = PlayBackService.getWrapPlayer();
        // The three children are snapshotted in order, so the test can check that back and home
        // restore exactly the same views in the same slots.
        List<View> children = Arrays.asList(root.getChildAt(0), wrapper, root.getChildAt(2));

        root.findViewById(R.id.player_full_screen).performClick();
        Intent full = shadowOf(app).getNextStartedActivity();
        assertEquals(FullScreenPlayerActivity.class.getName(), full.getComponent().getClassName());
        assertTrue((full.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        FullScreenPlayerActivity activity = Robolectric.buildActivity(FullScreenPlayerActivity.class, full).setup().get();
        assertSame(activity.findViewById(R.id.layout_fullscreen), wrapper.getParent());
        // The wrapper has moved into the activity's layout, leaving only two children in the root.
        assertEquals(2, root.getChildCount());
        // Entering full screen resumes playback by evaluating playVideo on the player.
        assertEquals("player.playVideo();", shadowOf(PlayBackService.getPlayer()).getLastEvaluatedJavascript());

        // The activity restores the children itself; the FULL_BACKPRESS intent it then queues
        // restores the window size, which assertSize checks after run.
        activity.onBackPressed();
        assertEquals(children, childrenOf(root));
        Intent back = nextStart();
        assertEquals(ACTION + "FULL_BACKPRESS", back.getAction());
        run(back);
        assertSize(playback.initLayoutParam(), root);
        layout();
        // After a relayout the ViewPager at index 2 has a real height again, not a collapsed one.
        assertTrue(root.getChildAt(2).getHeight() > 0);

        root.findViewById(R.id.player_full_screen).performClick();
        activity = Robolectric.buildActivity(FullScreenPlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // While in full screen the floating window's width is 0.
        assertEquals(0, root.getLayoutParams().width);
        activity.onHomePressed();
        assertTrue(activity.isFinishing());
        assertEquals(children, childrenOf(root));
        Intent home = nextStart();
        assertEquals(ACTION + "FULL_SCREENHOMEPRESS", home.getAction());
        run(home);
        assertSize(playback.initLayoutParam(), root);
    }

    // Job: turning the phone in full screen keeps the video in the activity.
    @Test
    public void turningInFullScreenKeepsThePlayer() {
        play(0);
        PlayBackService.getWrapWindowPlayer().findViewById(R.id.player_full_screen).performClick();
        ActivityController<FullScreenPlayerActivity> full = Robolectric.buildActivity(
                FullScreenPlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // A copy of the current configuration turned to landscape at 640x360 dp, passed to
        // configurationChange so the activity gets a real change.
        Configuration turned = new Configuration(app.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        turned.screenWidthDp = 640;
        turned.screenHeightDp = 360;
        full.configurationChange(turned);
        // full.get() returns the current activity instance after the change, and the wrapper must
        // still sit in its layout_fullscreen.
        assertSame(full.get().findViewById(R.id.layout_fullscreen), PlayBackService.getWrapPlayer().getParent());
    }

    // Screen events forwarded by the full-screen activity pause and resume the player.
    @Test
    public void screenEventsInFullScreenPauseAndResume() {
        play(0);
        PlayBackService.getWrapWindowPlayer().findViewById(R.id.player_full_screen).performClick();
        Robolectric.buildActivity(FullScreenPlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Each pair is a broadcast and the JavaScript the player should evaluate. Screen-off comes
        // before each resume, so both SCREEN_ON and USER_PRESENT are seen to resume from a paused
        // state.
        String[][] events = {{Intent.ACTION_SCREEN_OFF, "player.pauseVideo();"},
                {Intent.ACTION_SCREEN_ON, "player.playVideo();"},
                {Intent.ACTION_SCREEN_OFF, "player.pauseVideo();"},
                {Intent.ACTION_USER_PRESENT, "player.playVideo();"}};
        for (String[] event : events) {
            app.sendBroadcast(new Intent(event[0]));
            idle();
            // The activity forwards each broadcast as a PlayBackService start; run delivers it
            // before the last evaluated script is checked.
            run(nextStart());
            assertEquals(event[1], shadowOf(PlayBackService.getPlayer()).getLastEvaluatedJavascript());
        }
    }

    // Job: minimize and maximize resize the window; close removes it and stops the service and the player.
    @Test
    public void minimizeMaximizeAndClose() {
        PlayBackService playback = play(0);
        ViewGroup root = PlayBackService.getWrapWindowPlayer();
        WindowManager.LayoutParams initial = playback.initLayoutParam();
        assertSize(initial, root);
        // The initial window width is the stored "SETTING_POUP_WIDTH" preference, with -1 if it is
        // missing.
        assertEquals(app.getSharedPreferences("SETTING_PRES", 0).getInt("SETTING_POUP_WIDTH", -1), initial.width);

        root.findViewById(R.id.player_maximize).performClick();
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, root.getLayoutParams().width);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, root.getLayoutParams().height);
        root.findViewById(R.id.player_minimize).performClick();
        // Minimize must give a size strictly between 0 and the initial size in both dimensions.
        assertTrue(root.getLayoutParams().width > 0 && root.getLayoutParams().width < initial.width);
        assertTrue(root.getLayoutParams().height > 0 && root.getLayoutParams().height < initial.height);

        root.findViewById(R.id.player_close).performClick();
        assertFalse(windowViews().contains(root));
        assertTrue(shadowOf(playback).isStoppedBySelf());
        service.destroy(); // what the system does on stopSelf
        assertTrue(shadowOf(PlayBackService.getPlayer()).wasDestroyCalled());
    }

    // The header shows channel and date, the arrow shows the description, share sends the watch link.
    @Test
    public void queueHeaderExpandsAndSharesTheWatchLink() {
        play(0);
        View header = queueRow(-1);
        // The header's texts are the title, then the channel, " - " and the date as converted by
        // Developer.convertDate.
        assertEquals(Arrays.asList(MUA, "Sóng Nhạc Sài Gòn - "
                + Developer.convertDate("2016-05-04T23:25:30.000Z", app.getResources())), texts(header));
        header.findViewById(R.id.view_video_details_collapse_expand_icon).performClick();
        // Expanding adds a third text, the description that video() builds as "About " plus the
        // id.
        assertEquals("About 3a0SFWF65mi", texts(header).get(2));

        header.findViewById(R.id.view_video_details_share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The chooser wraps the SEND intent in EXTRA_INTENT; that inner intent carries the watch
        // link as plain text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://www.youtube.com/watch?v=3a0SFWF65mi", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    // Job: watch and youtu.be links, shared text and Play_GCM reach YoutubeLinkService, which plays the video.
    @Test
    public void youtubeLinksPlayTheirVideo() {
        // Each link passes through the YoutubeLink activity, which starts YoutubeLinkService with
        // the id in an extra that linkedId reads.
        assertEquals("MJ57L6Cuvkd", linkedId(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=MJ57L6Cuvkd"))));
        assertEquals("3a0SFWF65mi", linkedId(new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/3a0SFWF65mi"))));
        assertEquals("MJ57L6Cuvkd", linkedId(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "https://m.youtube.com/watch?v=MJ57L6Cuvkd")));
        // A "Play_GCM" intent carries its id in the "video_id" extra rather than in a link.
        Intent linked = link(new Intent("Play_GCM").putExtra("video_id", "yUUsJYCvYtq"));

        // YoutubeLinkService resolves the video in the background, so the test waits until it
        // queues a PlayBackService start.
        Robolectric.buildService(YoutubeLinkService.class, linked).create().startCommand(0, 1);
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        run(nextStart());
        assertTrue(page().contains("videoId:\"yUUsJYCvYtq\""));
        // A queue started from one link holds the header plus that single video.
        assertEquals(2, pages().getViewOne().getAdapter().getItemCount());
        assertEquals(STARLIGHT, header(queueRow(-1)));

        // an id the lookup doesn't find plays nothing
        Robolectric.buildService(YoutubeLinkService.class, YoutubeLinkService.startIntent(app, "notAVideo00", 0)).create().startCommand(0, 1);
        waitFor(() -> "Get Video Error".equals(ShadowToast.getTextOfLatestToast()));
        // A failed lookup shows the "Get Video Error" toast and queues no start for the player.
        assertNull(shadowOf(app).peekNextStartedService());
    }

    // Links without a video id start nothing, and the activity still finishes.
    @Test
    public void linksWithoutAnIdPlayNothing() {
        // link returns null when no service was started, and it also asserts each time that the
        // activity finished.
        assertNull(link(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?list=PLnrTrending"))));
        assertNull(link(new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/"))));
        assertNull(link(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "no link here")));
        assertNull(link(new Intent(Intent.ACTION_SEND)));
    }

    // ---- helpers ----

    private RecyclerView trending(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.sm_trending_list)).getTabAt(2).select();
        final RecyclerView list = main.findViewById(R.id.lv_discovery_list);
        // The tab's rows load asynchronously; the wait ends at 25 or more rows with position 2
        // bound.
        waitFor(() -> list.getAdapter().getItemCount() >= 25 && list.findViewHolderForAdapterPosition(2) != null);
        return list;
    }

    private void addToQueue(RecyclerView list, int row) {
        // Opening the overflow icon creates the popup; the menu item is then run directly through
        // performIdentifierAction rather than by clicking.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_more_video_option).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        menu.getMenu().performIdentifierAction(R.id.add_to_play_queue, 0);
        idle();
    }

    /** Starts the player on the three videos through the app's own call, at the given position. */
    private PlayBackService play(int position) {
        ArrayList<VideoBean> videos = new ArrayList<>();
        videos.add(video("3a0SFWF65mi", MUA, "Sóng Nhạc Sài Gòn", "2016-05-04T23:25:30.000Z"));
        videos.add(video("MJ57L6Cuvkd", GOC, "Sóng Nhạc Sài Gòn", "2017-02-28T19:21:42.000Z"));
        videos.add(video("yUUsJYCvYtq", STARLIGHT, "Silver Screen Movies Music", "2015-02-06T20:30:43.000Z"));
        // This static entry only queues a start intent; run(nextStart()) delivers it and returns
        // the service.
        PlayBackService.playVideoFromPlayList(app, "favorite_list", videos, position);
        return run(nextStart());
    }

    private static VideoBean video(String id, String title, String channel, String date) {
        // The description "About " + id is what the header test expects after expanding.
        return new VideoBean(id, title, "About " + id, null, channel, null, date, 0L);
    }

    private Intent nextStart() {
        Intent intent = shadowOf(app).getNextStartedService();
        // Started services are drained in order, skipping others such as YoutubeLinkService, until
        // a PlayBackService intent appears; if none is found, assertNotNull fails the test.
        while (intent != null && !PlayBackService.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedService();
        }
        assertNotNull(intent);
        return intent;
    }

    /**
     * The first call creates the service with its intent; later calls swap in the new intent on
     * the same controller, so state carries over between commands.
     */
    private PlayBackService run(Intent intent) {
        if (service == null) {
            service = Robolectric.buildService(PlayBackService.class, intent).create();
        } else {
            service.withIntent(intent);
        }
        service.startCommand(0, ++startId);
        idle();
        return service.get();
    }

    private Intent link(Intent intent) {
        // The link activity must always finish, whether or not it starts a service.
        assertTrue(Robolectric.buildActivity(YoutubeLink.class, intent).setup().get().isFinishing());
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null) {
            assertEquals(YoutubeLinkService.class.getName(), started.getComponent().getClassName());
        }
        return started;
    }

    private String linkedId(Intent intent) {
        return link(intent).getStringExtra("YouTubeLinkService.Extras.EXTRA_YOUTUBE_VIDEO_ID");
    }

    private void ended() {
        PlayerView player = PlayBackService.getPlayer();
        ((PlayerView.PlayerEvents) shadowOf(player).getJavascriptInterface("PlayerEvents")).onEnded();
        idle();
    }

    private static String page() {
        // The current video is read from the HTML last loaded with a base URL; tests look for its
        // videoId there.
        return shadowOf(PlayBackService.getPlayer()).getLastLoadDataWithBaseURL().data;
    }

    private static ViewPagerAdapter pages() {
        // The ViewPager is always child 2 of the window root.
        return (ViewPagerAdapter) ((ViewPager) PlayBackService.getWrapWindowPlayer().getChildAt(2)).getAdapter();
    }

    /** The queue row of list index i (-1: the header), laid out on a tall window. */
    private static View queueRow(int i) {
        layout();
        // Adapter position 0 is the header, so list index i maps to i + 1 and -1 maps to the
        // header.
        return pages().getViewOne().findViewHolderForAdapterPosition(i + 1).itemView;
    }

    private static void layout() {
        View root = PlayBackService.getWrapWindowPlayer();
        // With an exact 480x2400 frame, enough of the RecyclerView is bound; without layout, view
        // holders can be null.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2400);
    }

    private boolean highlighted(View row) {
        // A row counts as highlighted only when its background is a ColorDrawable of item_ripple's
        // colour.
        return row.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) row.getBackground()).getColor() == app.getResources().getColor(R.color.item_ripple);
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_video_title)).getText().toString();
    }

    private static String header(View header) {
        return ((TextView) header.findViewById(R.id.view_video_details_title)).getText().toString();
    }

    private static List<View> childrenOf(ViewGroup group) {
        List<View> children = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            children.add(group.getChildAt(i));
        }
        return children;
    }

    private static void assertSize(WindowManager.LayoutParams expected, View root) {
        assertEquals(expected.width, root.getLayoutParams().width);
        assertEquals(expected.height, root.getLayoutParams().height);
    }

    private List<View> windowViews() {
        // The shadow window manager lists the views that have been added, which shows whether the
        // floating window is on screen.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }
}
