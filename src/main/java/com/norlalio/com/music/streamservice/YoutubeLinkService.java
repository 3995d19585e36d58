/*
 * IntentService that takes a YouTube video id, looks the video up over HTTP and hands it to
 * PlayBackService to play. start and startIntent package the id and a start time into an intent;
 * onHandleIntent reads the id back with getVideoId, posts the request to the main thread, and on a
 * response turns the first item into a VideoBean and starts playback of a one-item list at index
 * 0.
 */
package com.norlalio.com.music.streamservice;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.norlalio.com.music.data.video.VideoBean;
import com.norlalio.com.music.data.video.VideoJson;
import com.norlalio.com.music.task.LoadJson;
import com.norlalio.com.music.util.Developer;
import com.google.gson.GsonBuilder;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class YoutubeLinkService extends IntentService {

    /**
     * One Intent shared by all callers: startIntent creates it once and each call overwrites both
     * extras, so it carries the values of the latest call.
     */
    private static Intent intent;

    public YoutubeLinkService() {
        super("YoutubeLinkService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String id = this.getVideoId(intent);
        if (id == null) {
            Toast.makeText(this, "Get Video Error", Toast.LENGTH_LONG).show();
        } else {
            // The request is started from the main looper rather than the worker thread, which
            // IntentService ends once onHandleIntent returns and no intents remain.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    GsonBuilder builder = new GsonBuilder();
                    // Gson is built with pretty printing and null serialization and passed to
                    // LoadJson, which is given VideoJson.class to parse the response into.
                    builder.setPrettyPrinting().serializeNulls();
                    OkHttpUtils.get().url(Developer.getVideoInfo(id)).build().execute(new LoadJson<VideoJson>(builder.create(), VideoJson.class) {
                        @Override
                        public void onResponse(VideoJson response, int id) {
                            // An id the lookup does not find gives no items, reported as a
                            // missing id is.
                            if (response.getItems().isEmpty()) {
                                Toast.makeText(getApplicationContext(), "Get Video Error", Toast.LENGTH_LONG).show();
                                return;
                            }
                            VideoJson.ItemsBean item = response.getItems().get(0);
                            ArrayList<VideoBean> videos = new ArrayList<>();
                            Developer.debugMsg(item.getId(), item.getSnippet().getTitle());
                            // Title, description, high-resolution thumbnail URL, channel title and
                            // publish date come from the snippet; the duration text is 0:0 and the
                            // last argument 0L.
                            videos.add(0, new VideoBean(item.getId(), item.getSnippet().getTitle(), item.getSnippet().getDescription(), item.getSnippet().getThumbnails().getHigh().getUrl(), item.getSnippet().getChannelTitle(), "0:0", item.getSnippet().getPublishedAt(), 0L));
                            PlayBackService.playVideoFromPlayList(YoutubeLinkService.this.getApplicationContext(), null, videos, 0);
                            videos.clear();
                        }
                    });
                }
            });
        }
    }

    /**
     * Reads the video id from the intent extras.
     */
    private String getVideoId(Intent intent) {
        return intent == null ? null : intent.getStringExtra("YouTubeLinkService.Extras.EXTRA_YOUTUBE_VIDEO_ID");
    }

    public static void start(Context context, String videoId, long startTime) {
        context.startService(startIntent(context, videoId, startTime));
    }

    private long getTime(Intent intent) {
        return intent != null ? intent.getLongExtra("YouTubeLinkService.Extras.EXTRA_START_TIME", 0L) : 0L;
    }

    public static Intent startIntent(Context context, String videoId, long startTime) {
        if (intent == null) {
            intent = new Intent(context, YoutubeLinkService.class);
        }
        intent.putExtra("YouTubeLinkService.Extras.EXTRA_YOUTUBE_VIDEO_ID", videoId);
        intent.putExtra("YouTubeLinkService.Extras.EXTRA_START_TIME", startTime);
        return intent;
    }

}
