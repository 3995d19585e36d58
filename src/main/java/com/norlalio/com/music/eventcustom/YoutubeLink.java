/*
 * Activity that takes a link from the launching intent, pulls a video id out of it and hands that
 * id to YoutubeLinkService, then closes itself. handleIntent picks where the link comes from by
 * intent action, play and playSharedText turn it into a Uri, and startPlay reads the host to find
 * the id. Nothing is shown on screen, because onCreate calls finish right after handling.
 */
package com.norlalio.com.music.eventcustom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.norlalio.com.music.streamservice.YoutubeLinkService;
import com.norlalio.com.music.util.Developer;
import com.norlalio.support.v1.fragment.SupportActivity;

public class YoutubeLink extends SupportActivity {

    private static final String TAG = "YoutubeLink.class";

    /**
     * Returns false for a null intent or for any action other than VIEW, Play_GCM or SEND.
     * Play_GCM builds a watch URL from the video_id extra, and an exception while parsing it
     * counts as handled.
     */
    private boolean handleIntent(Context context, Intent intent) {
        String action;
        if (intent == null) {
            return false;
        } else {
            action = intent.getAction();
            if ("android.intent.action.VIEW".equals(action)) {
                return play(intent, context);
            }
            if ("Play_GCM".equals(action)) {
                String link = "https://www.youtube.com/watch?v=" + intent.getStringExtra("video_id");
                try {
                    Uri uri = Uri.parse(link);
                    if (link != null) {
                        return startPlay(context, uri);
                    }
                } catch (Exception e) {
                    return true;
                }

                return false;
            }
            if ("android.intent.action.SEND".equals(action)) {
                return playSharedText(intent, context);
            }
            return false;
        }
    }

    private boolean startPlay(Context context, Uri u) {
        if (u == null)
            return true;
        String host = u.getHost();
        if (host != null) {
            if (host.endsWith("youtube.com")) {
                String videoId = u.getQueryParameter("v");
                Developer.debugMsg(TAG, host);
                if (videoId != null) {
                    YoutubeLinkService.start(context, videoId, 0L);
                }
            } else if (host.equalsIgnoreCase("youtu.be")) {
                String lastPathSegment = u.getLastPathSegment();
                if (!TextUtils.isEmpty(lastPathSegment)) {
                    YoutubeLinkService.start(context, lastPathSegment, 0L);
                }
            }
        }
        return true;
    }

    private boolean playSharedText(Intent intent, Context context) {
        String link = intent.getStringExtra("android.intent.extra.TEXT");
        boolean handled = false;
        if (link != null) {
            handled = true;
            try {
                Uri uri = Uri.parse(link);
                handled = this.startPlay(context, uri);
            } catch (Exception e) {
            }
            return handled;
        } else {
            return false;
        }
    }

    private boolean play(Intent intent, Context context) {
        return startPlay(context, intent.getData());
    }

    @Override
    protected void showExitDialog() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!this.handleIntent(this, this.getIntent())) {
        }

        this.finish();
    }
}
