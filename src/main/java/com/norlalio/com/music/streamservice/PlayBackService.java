/*
 * Keeps one floating window for the life of the service. onCreate inflates it, builds the player
 * and the two pager lists and adds the window to WindowManager; onStartCommand then replaces the
 * queue, appends to it, or reacts to full-screen and screen events. The queue and the suggestion
 * list belong to the service and are handed to their adapters, so they are changed in place and
 * the adapters are told to refresh. Static getters expose the player and the window views to other
 * classes.
 */
package com.norlalio.com.music.streamservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.norlalio.com.R;
import com.norlalio.com.music.FullScreenPlayerActivity;
import com.norlalio.com.music.data.SearchVideo;
import com.norlalio.com.music.data.video.VideoBean;
import com.norlalio.com.music.task.LoadJson;
import com.norlalio.com.music.ui.adapter.PlayQueueAdapter;
import com.norlalio.com.music.ui.adapter.VideoAdapter;
import com.norlalio.com.music.ui.adapter.ViewPagerAdapter;
import com.norlalio.com.music.ui.player.PlayerView;
import com.norlalio.com.music.util.Developer;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

/**
 * The floating player: a window over other apps with an action bar, the player and a pager with
 * the play queue and the videos related to the playing one.
 */
public class PlayBackService extends Service implements PlaybackServiceListener {

    /**
     * Prefix of the custom actions onStartCommand checks; a suffix such as ADDQUEUE or
     * FULL_SCREENOFF names the event.
     */
    private static final String ACTION = "com.ytfloat.stream.music.service.action.";
    private static final String EXTRA_VIDEOS = "VIDEO_LIST";
    private static final String EXTRA_POSITION = "VIDEO_POSITION";

    /**
     * Static, so they are readable through the getters without a service reference; each onCreate
     * replaces them.
     */
    private static PlayerView player;
    private static ViewGroup wrapWindowPlayer;
    private static View wrapPlayer;

    private WindowManager windowManager;
    private SharedPreferences setting;
    private PlayQueueAdapter queueAdapter;
    private VideoAdapter suggestAdapter;
    /**
     * Elements must be VideoBean, because playVideo and the share button cast them.
     */
    private ArrayList<Object> queue = new ArrayList<>();
    private ArrayList<Object> suggestList = new ArrayList<>();
    /**
     * Index in queue of the playing video, read by the end, share and suggestion handlers; only
     * playVideo sets it.
     */
    private int position;

    /**
     * Starts (or updates) the service with the list; it plays videos.get(position). The list is
     * copied, since callers may clear theirs right after.
     */
    public static void playVideoFromPlayList(Context context, String playlistId, ArrayList<VideoBean> videos, int position) {
        Intent intent = new Intent(context, PlayBackService.class);
        intent.putExtra(EXTRA_VIDEOS, new ArrayList<>(videos));
        intent.putExtra(EXTRA_POSITION, position);
        context.startService(intent);
    }

    public static PlayerView getPlayer() {
        return player;
    }

    public static ViewGroup getWrapWindowPlayer() {
        return wrapWindowPlayer;
    }

    public static View getWrapPlayer() {
        return wrapPlayer;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The popup size keys read by the layout methods live in this preference file, and a key
        // that is not set reads 0.
        setting = getSharedPreferences("SETTING_PRES", Context.MODE_PRIVATE);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // A service has no activity theme, so the inflated layout and the player need this themed
        // context for the app's styles.
        Context context = new ContextThemeWrapper(this, R.style.AppTheme);

        // Inflated with no parent, since the window manager, not a view tree, holds this view.
        wrapWindowPlayer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_floating_player, null);
        wrapPlayer = wrapWindowPlayer.findViewById(R.id.wrap_player);
        player = new PlayerView(context);
        ((ViewGroup) wrapPlayer).addView(player, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        player.setOnEndedListener(new PlayerView.OnEndedListener() {
            @Override
            public void onEnded() {
                // At the end of the queue playback stops; there is no wrap-around.
                if (position + 1 < queue.size()) {
                    playVideo(position + 1);
                }
            }
        });

        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(context);
        queueAdapter = new PlayQueueAdapter(context);
        queueAdapter.setList(queue);
        queueAdapter.setOnClickItemListener(new PlayQueueAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Object> objectArrayList, int position) {
                playVideo(position);
            }
        });
        queueAdapter.setShareListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The link is for the playing video, found through position, not for the row whose
                // button was tapped.
                share.putExtra(Intent.EXTRA_TEXT, "https://www.youtube.com/watch?v="
                        + ((VideoBean) queue.get(position)).getVideoId());
                Intent chooser = Intent.createChooser(share, null);
                // An activity started from a service needs a new task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(chooser);
            }
        });
        pagerAdapter.getViewOne().setLayoutManager(new LinearLayoutManager(context));
        pagerAdapter.getViewOne().setAdapter(queueAdapter);

        suggestAdapter = new VideoAdapter(context);
        suggestAdapter.setList(suggestList);
        suggestAdapter.setType(VideoAdapter.TYPE_SUGGEST_LIST);
        suggestAdapter.setOnClickItemListener(new VideoAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Object> list, int pos) {
                // The tapped video joins the queue right after the playing one.
                queue.add(position + 1, list.get(pos));
                // Example: playing index 2 of 5, the tapped video is put at 3, the old entries 3
                // and 4 move to 4 and 5, and index 3 plays.
                playVideo(position + 1);
            }
        });
        pagerAdapter.getViewTwo().setLayoutManager(new LinearLayoutManager(context));
        pagerAdapter.getViewTwo().setAdapter(suggestAdapter);
        ((ViewPager) wrapWindowPlayer.findViewById(R.id.player_pager)).setAdapter(pagerAdapter);

        wrapWindowPlayer.findViewById(R.id.player_full_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window stays attached at zero size rather than being removed; the back and
                // home actions later bring it back through initLayoutParam.
                windowManager.updateViewLayout(wrapWindowPlayer, fullScreenPlayer());
                Intent intent = new Intent(PlayBackService.this, FullScreenPlayerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        wrapWindowPlayer.findViewById(R.id.player_minimize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windowManager.updateViewLayout(wrapWindowPlayer, minimizePlayer());
            }
        });
        wrapWindowPlayer.findViewById(R.id.player_maximize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windowManager.updateViewLayout(wrapWindowPlayer, maximizePlayer());
            }
        });
        wrapWindowPlayer.findViewById(R.id.player_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is removed before stopSelf, so onDestroy only has the player left to
                // release.
                windowManager.removeView(wrapWindowPlayer);
                stopSelf();
            }
        });

        // Adding the window needs permission to draw over other apps; the params pick the overlay
        // window type for the running Android version.
        windowManager.addView(wrapWindowPlayer, initLayoutParam());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent matches no branch and changes nothing.
        String action = intent == null ? null : intent.getAction();
        if ((ACTION + "ADDQUEUE").equals(action)) {
            // Appends at the end of the queue without changing what plays.
            queue.add(intent.getSerializableExtra("VIDEO_DATA"));
            queueAdapter.notifyDataSetChanged();
        } else if ((ACTION + "FULL_BACKPRESS").equals(action) || (ACTION + "FULL_SCREENHOMEPRESS").equals(action)) {
            // FullScreenPlayerActivity put the wrapper back with its own layout params.
            wrapPlayer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            windowManager.updateViewLayout(wrapWindowPlayer, initLayoutParam());
        } else if ((ACTION + "FULL_SCREENOFF").equals(action)) {
            // FULL_SCREENOFF pauses, and both FULL_SCREENON and FULL_SCREENUNLOCK call play,
            // whether or not playback was paused before.
            player.pause();
        } else if ((ACTION + "FULL_SCREENON").equals(action) || (ACTION + "FULL_SCREENUNLOCK").equals(action)) {
            player.play();
        } else if (intent != null && intent.hasExtra(EXTRA_VIDEOS)) {
            // A new list replaces the whole queue, and playVideo then sets the new position.
            queue.clear();
            queue.addAll((ArrayList<?>) intent.getSerializableExtra(EXTRA_VIDEOS));
            // The position must be a valid index of the list; without the extra, 0 is used.
            playVideo(intent.getIntExtra(EXTRA_POSITION, 0));
        }
        // Not sticky: if the system kills the service it is not restarted.
        return START_NOT_STICKY;
    }

    /**
     * Plays the queue's video at index: the player loads it, the queue header shows it and its row
     * is highlighted, and the suggestions are reloaded for it.
     */
    private void playVideo(int index) {
        // Set first, so the share, end and suggestion handlers already see the new index.
        position = index;
        VideoBean video = (VideoBean) queue.get(index);
        player.playVideo(video.getVideoId());
        queueAdapter.setVideoTitle(video.getVideoTitle());
        queueAdapter.setVideoDetail(video.getChannelTitle() + " - "
                + Developer.convertDate(video.getPublishedAt(), getResources()));
        queueAdapter.setVideoDescript(video.getVideoDescript());
        queueAdapter.setSelectedPosition(index);
        // Each played video sends a new search, and each answer replaces the whole suggestion
        // list.
        loadSuggestions(video.getVideoId());
    }

    private void loadSuggestions(String videoId) {
        // Asks the search endpoint for up to 25 videos related to this one; the URL starts with
        // what Developer.youtubeUrl returns for "search".
        OkHttpUtils.get().url(Developer.youtubeUrl("search") + "?part=snippet&type=video&relatedToVideoId="
                + videoId + "&maxResults=25&key=YOUR_YOUTUBE_API_KEY").build()
                .execute(new LoadJson<SearchVideo>(new Gson(), SearchVideo.class) {
                    @Override
                    public void onResponse(SearchVideo response, int id) {
                        // Refilled in place rather than replaced, since suggestAdapter was given
                        // this list object in onCreate.
                        suggestList.clear();
                        suggestList.addAll(VideoBean.getListFromResource(response));
                        suggestAdapter.notifyDataChanged();
                    }
                });
    }

    /**
     * Close stops the service; its end destroys the player, whose video would play on with no window.
     */
    @Override
    public void onDestroy() {
        player.destroy();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients can start the service but not bind to it.
        return null;
    }

    /**
     * All popup states share these settings. The window uses the overlay type on Android O and
     * later and the older phone type before that. It is not focusable, so key input keeps going to
     * the app behind. Top-left gravity makes x and y count from the screen corner.
     */
    private WindowManager.LayoutParams layoutParams(int width, int height) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        return params;
    }

    /**
     * The popup size from the settings: the player takes the set height, the pager twice that,
     * the action bar its own height above them.
     */
    @Override
    public WindowManager.LayoutParams initLayoutParam() {
        // Example: width 600 and height 200 give a window 600 wide and 600 plus the bar height
        // tall; with no saved size, only the bar's height is left.
        return layoutParams(setting.getInt("SETTING_POUP_WIDTH", 0), 3 * setting.getInt("SETTING_POUP_HEIGHT", 0)
                + getResources().getDimensionPixelSize(R.dimen.floating_player_bar_height));
    }

    /**
     * No size: the player is shown by FullScreenPlayerActivity meanwhile.
     */
    @Override
    public WindowManager.LayoutParams fullScreenPlayer() {
        return layoutParams(0, 0);
    }

    @Override
    public WindowManager.LayoutParams maximizePlayer() {
        // Fills the screen but, like every state, stays not focusable.
        return layoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public WindowManager.LayoutParams minimizePlayer() {
        // Halves the popup: width 600 and height 200 give 300 wide and 300 plus the bar height
        // tall. Integer division drops remainders, so a width of 601 also gives 300.
        return layoutParams(setting.getInt("SETTING_POUP_WIDTH", 0) / 2, 3 * setting.getInt("SETTING_POUP_HEIGHT", 0) / 2
                + getResources().getDimensionPixelSize(R.dimen.floating_player_bar_height));
    }
}
