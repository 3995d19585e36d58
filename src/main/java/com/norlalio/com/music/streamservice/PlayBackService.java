package com.norlalio.com.music.streamservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.norlalio.com.music.data.video.VideoBean;
import com.norlalio.com.music.ui.player.PlayerView;

import java.util.ArrayList;

/**
 * The floating player.
 */
public class PlayBackService extends Service implements PlaybackServiceListener {

    private static PlayerView player;
    private static ViewGroup wrapWindowPlayer;
    private static View wrapPlayer;

    public static void playVideoFromPlayList(Context context, String playlistId, ArrayList<VideoBean> videos, int position) {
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
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public WindowManager.LayoutParams initLayoutParam() {
        return null;
    }

    @Override
    public WindowManager.LayoutParams fullScreenPlayer() {
        return null;
    }

    @Override
    public WindowManager.LayoutParams maximizePlayer() {
        return null;
    }

    @Override
    public WindowManager.LayoutParams minimizePlayer() {
        return null;
    }
}
