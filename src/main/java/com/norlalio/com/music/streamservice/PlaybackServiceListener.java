/*
 * Callbacks supplying WindowManager.LayoutParams for a player window's initial, full-screen,
 * maximized and minimized layouts.
 */
package com.norlalio.com.music.streamservice;

import android.view.WindowManager;

public interface PlaybackServiceListener {

    WindowManager.LayoutParams initLayoutParam();
    WindowManager.LayoutParams fullScreenPlayer();
    WindowManager.LayoutParams maximizePlayer();
    WindowManager.LayoutParams minimizePlayer();
}
