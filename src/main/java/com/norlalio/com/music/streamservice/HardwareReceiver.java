/*
 * BroadcastReceiver that turns system broadcasts about the home key, the recent-apps key, screen
 * state and unlock into calls on one HardwareActionListener. The caller builds it with a Context,
 * sets the listener, then calls startListen to register it with that Context and stopListen to
 * remove it; unregistering a receiver that is not registered makes Android throw
 * IllegalArgumentException.
 */
package com.norlalio.com.music.streamservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;

public class HardwareReceiver extends BroadcastReceiver{

    private static final String TAG = HardwareReceiver.class.getSimpleName ();

    private Context         mContext;
    private IntentFilter    mFilter;

    private HardwareActionListener mListener;
    private KeyEvent event;

    public interface HardwareActionListener{
        void            onHomePressed ();
        void            onHomeLongPressed ();
        void            onScreenOn ();
        void            onScreenOff ();
        void            onUnlockScreen ();
    }

    public HardwareReceiver(Context context){
        mContext = context;

        // Media button and answer actions are registered too, but onReceive has no branch for
        // them, so they produce no callback.
        mFilter = new IntentFilter ();
        mFilter.addAction (Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mFilter.addAction (Intent.ACTION_MEDIA_BUTTON);
        mFilter.addAction (Intent.ACTION_SCREEN_ON);
        mFilter.addAction (Intent.ACTION_SCREEN_OFF);
        mFilter.addAction (Intent.ACTION_ANSWER);
        mFilter.addAction (Intent.ACTION_USER_PRESENT);
    }

    public void     setHomeActionListener(HardwareActionListener listener){
        mListener = listener;
    }

    /**
     * Registration uses the Context given to the constructor, not the one passed to onReceive.
     */
    public void     startListen(){
        mContext.registerReceiver (this, mFilter);
    }

    public void     stopListen(){
        mContext.unregisterReceiver (this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction ();
        // With no listener set, every broadcast is dropped. For CLOSE_SYSTEM_DIALOGS the reason
        // extra decides: homekey calls onHomePressed, recentapps calls onHomeLongPressed, and a
        // missing or other reason calls nothing.
        if( mListener != null ){
            if (action.equals (Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){
                String reason = intent.getStringExtra (SYSTEM_DIALOG_REASON_KEY);
                if (reason != null){
                    if (reason.equals (SYSTEM_DIALOG_REASON_HOME_KEY)){
                        mListener.onHomePressed ();
                    }else
                    if (reason.equals (SYSTEM_DIALOG_REASON_RECENT_APPS)){
                        mListener.onHomeLongPressed ();
                    }
                }
            }else
            if (action.equals (Intent.ACTION_SCREEN_OFF)){
                mListener.onScreenOff();
            }else
            if (action.equals(Intent.ACTION_SCREEN_ON)){
                mListener.onScreenOn ();
            }else
            if (action.equals (Intent.ACTION_USER_PRESENT)){
                mListener.onUnlockScreen ();
            }
        }
    }

    /**
     * Extra key and the two reason values compared in onReceive.
     */
    final String SYSTEM_DIALOG_REASON_KEY = "reason";
    final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";


}
