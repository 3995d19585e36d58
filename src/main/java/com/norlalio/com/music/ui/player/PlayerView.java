/*
 * playVideo loads PAGE with the id filled in. The page's script builds the player and starts it
 * when it is ready, and play and pause drive that player through JavaScript. The ENDED state comes
 * back through the PlayerEvents bridge and reaches the listener on the main thread.
 */
package com.norlalio.com.music.ui.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Plays a YouTube video by id in YouTube's embedded player (IFrame player API). The page calls
 * back through the "PlayerEvents" JavaScript interface when the video has ended.
 */
public class PlayerView extends WebView {

    private static final String PAGE = "<!DOCTYPE html><html><head>"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
            + "<style>html,body,#player{margin:0;width:100%;height:100%;background:#000}</style>"
            + "</head><body><div id=\"player\"></div>"
            + "<script src=\"https://www.youtube.com/iframe_api\"></script>"
            + "<script>var player;"
            + "function onYouTubeIframeAPIReady(){player=new YT.Player('player',{"
            + "width:'100%',height:'100%',videoId:VIDEO_ID,playerVars:{autoplay:1,playsinline:1},"
            + "events:{onReady:function(e){e.target.playVideo();},"
            + "onStateChange:function(e){if(e.data==YT.PlayerState.ENDED){PlayerEvents.onEnded();}}}});}"
            + "</script></body></html>";

    private OnEndedListener onEndedListener;

    public PlayerView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        // Without this, the page's autoplay and the playVideo() in onReady would wait for a tap on
        // the page.
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Exposes the bridge as the page's global PlayerEvents; only its @JavascriptInterface
        // methods can be called from script.
        addJavascriptInterface(new PlayerEvents(), "PlayerEvents");
    }

    /**
     * Loads the embedded player page for the video; it starts playing when ready.
     */
    public void playVideo(String videoId) {
        // JSONObject.quote turns the id into a quoted, escaped JavaScript string literal, so abc
        // becomes "abc" with its quotes, and a quote inside the id cannot end the script's string.
        // The base URL gives the inline page an https origin. Each call replaces the whole page
        // and its player.
        loadDataWithBaseURL("https://www.youtube.com", PAGE.replace("VIDEO_ID", JSONObject.quote(videoId)),
                "text/html", "utf-8", null);
    }

    public void play() {
        // Takes effect only after onYouTubeIframeAPIReady has set player; like all WebView calls,
        // it must run on the main thread.
        evaluateJavascript("player.playVideo();", null);
    }

    public void pause() {
        evaluateJavascript("player.pauseVideo();", null);
    }

    public void setOnEndedListener(OnEndedListener listener) {
        onEndedListener = listener;
    }

    public interface OnEndedListener {
        void onEnded();
    }

    /**
     * Called by the page on a JavaScript thread; the listener runs on the main thread.
     */
    public class PlayerEvents {
        @JavascriptInterface
        public void onEnded() {
            // The listener field is read when the posted Runnable runs, not when the page calls
            // in.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (onEndedListener != null) {
                        onEndedListener.onEnded();
                    }
                }
            });
        }
    }
}
