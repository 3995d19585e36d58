package com.norlalio.com.music.ui.player;

import android.content.Context;
import android.webkit.WebView;

/**
 * Plays a YouTube video by id.
 */
public class PlayerView extends WebView {

    public PlayerView(Context context) {
        super(context);
    }

    public void play() {
    }

    public void pause() {
    }
}
