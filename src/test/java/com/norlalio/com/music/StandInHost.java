package com.norlalio.com.music;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlalio.com.R;
import com.norlalio.com.music.data.video.VideoBean;
import com.norlalio.com.music.streamservice.PlayBackService;
import com.norlalio.com.music.ui.fragment.PersonalFragment;
import com.norlalio.com.music.ui.tab.TabPersonal;
import com.norlalio.com.music.util.Developer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import standin.youtube.YouTubeStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the host does for the tests: the YouTube stand-in with the app's setting pointed at it,
 * the start from the splash screen, and waiting for the app's background work.
 */
public class StandInHost {

    /**
     * Shared by every test in the JVM. startApi creates it on first use, and nothing here stops
     * it.
     */
    private static YouTubeStandIn api;

    public static void startApi() {
        if (api == null) {
            api = YouTubeStandIn.start();
        }
        // Assigned on every call, not only when the server is first started.
        Developer.API_BASE_URL = api.baseUrl();
    }

    /**
     * Starts the app as its launcher does and returns the main screen the splash hands over to.
     */
    public static ActivityController<MainActivity> startMain() {
        startApi();
        // setup drives create, start, resume and visible. The splash's startActivity is only
        // recorded by Robolectric, so its intent is replayed into a MainActivity here.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the splash's posted work so its hand-over intent is recorded. If nothing was
        // started by then, next is null.
        idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        idle();
        return main;
    }

    public static void idle() {
        // Runs only tasks already due and leaves the looper clock where it is, so delayed posts
        // stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, giving background threads time to post.
     */
    public static void waitFor(Callable<Boolean> condition) {
        // Polls every 20 ms for up to 10 s of wall time. The real sleep gives worker threads time
        // to post, and idleFor moves the looper clock 20 ms so delayed posts also run.
        long end = System.currentTimeMillis() + 10000;
        try {
            // The condition is checked before any sleep, so one that already holds costs nothing.
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            }
        } catch (AssertionError e) {
            // The timeout AssertionError passes through unchanged. Any other exception, including
            // one thrown by the condition, is wrapped in a RuntimeException.
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        idle();
    }

    /**
     * The texts of the shown TextViews under the view, in order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /**
     * Depth-first, parents before children. A view that is not VISIBLE cuts off its whole subtree,
     * so a visible TextView under a gone parent is skipped. TextView subclasses such as Button
     * also count.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** From now on AsyncTasks wait in the list returned, until runHeld runs them. */
    public static List<Runnable> holdAsyncTasks() {
        // Synchronized because tasks may be queued from other threads while waitFor reads the size
        // on the test thread.
        List<Runnable> held = Collections.synchronizedList(new ArrayList<Runnable>());
        // Replaces the executor, so execute only queues the task and nothing runs until runHeld.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    /** Runs the held AsyncTask i off the main thread, as its executor would, and idles. */
    public static void runHeld(List<Runnable> held, int i) throws InterruptedException {
        // Waits until at least i+1 tasks are queued; for example, i=1 needs two.
        waitFor(() -> held.size() > i);
        Thread worker = new Thread(held.get(i));
        worker.start();
        // Joining ensures the background part has finished before idle delivers its posted results
        // on the main looper.
        worker.join();
        idle();
    }

    /** Idles the main looper a second: slides and delayed posts run. */
    public static void settle() {
        // Tasks delayed by more than a second stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** Scrolls the list to the row and returns the row's view. */
    public static View row(RecyclerView list, int i) {
        list.scrollToPosition(i);
        settle();
        // Throws a NullPointerException if the row was not laid out after scrolling and settling,
        // because findViewHolderForAdapterPosition then gives null.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    public static void tap(RecyclerView list, int i) {
        row(list, i).performClick();
        settle();
    }

    /** Taps the bottom-bar tab at the position. */
    public static void tab(MainActivity main, int i) {
        ((ViewGroup) main.findViewById(R.id.bottomBar)).getChildAt(i).performClick();
        // Lets the tab switch's transaction and its animation complete before the caller reads the
        // screens.
        settle();
    }

    /** The first view of the class under the view (or the view itself). */
    public static <T extends View> T find(View view, Class<T> c) {
        // Pre-order depth-first search that stops at the first match and gives null when nothing
        // matches.
        if (c.isInstance(view)) return c.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), c);
            if (found != null) return found;
        }
        return null;
    }

    /** The screen of the class in the bottom-bar tab's own stack. */
    public static <T extends Fragment> T frag(MainActivity main, Class<? extends Fragment> tab, Class<T> type) {
        // Each tab fragment is tagged in the activity's manager with its class name, and each
        // screen in its tab's child manager with its own. A missing tab causes a
        // NullPointerException, while a missing screen fails the assertion under its simple name.
        Fragment host = main.getSupportFragmentManager().findFragmentByTag(tab.getName());
        T found = type.cast(host.getChildFragmentManager().findFragmentByTag(type.getName()));
        assertNotNull(type.getSimpleName(), found);
        return found;
    }

    /** Taps the My videos tab and returns its list. */
    public static RecyclerView myVideos(MainActivity main) {
        tab(main, 2);
        // Position 2 is the My videos tab; its list is the rv_sync_list view of PersonalFragment.
        return frag(main, TabPersonal.class, PersonalFragment.class).getView().findViewById(R.id.rv_sync_list);
    }

    /** Taps row i: PlayBackService starts on the list's videos at i, the row shows that video. Gives the videos. */
    public static List<?> assertTapPlays(RecyclerView list, int i) {
        tap(list, i);
        // getNextStartedService consumes the recorded intent, so each call reads the next service
        // start.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PlayBackService.class.getName(), start.getComponent().getClassName());
        List<?> videos = (List<?>) start.getSerializableExtra("VIDEO_LIST");
        // VIDEO_LIST carries the whole list, not just the tapped video, so its size matches the
        // adapter. For example, tapping row 3 of 10 sends 10 videos with VIDEO_POSITION 3.
        assertEquals(list.getAdapter().getItemCount(), videos.size());
        assertEquals(i, start.getIntExtra("VIDEO_POSITION", -1));
        assertTrue(texts(row(list, i)).contains(((VideoBean) videos.get(i)).getVideoTitle()));
        return videos;
    }
}
