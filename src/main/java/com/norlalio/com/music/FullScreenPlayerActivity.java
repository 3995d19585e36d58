/*
 * Shows the shared player full screen by moving the player's wrapper view out of the container
 * that PlayBackService supplies and into this activity's layout, then starting playback. On back
 * press, home press, home long press or backApp, the wrapper goes back into that container between
 * its first two children. The hardware receiver then stops listening, and PlayBackService gets an
 * action string describing how full screen ended. Screen off, screen on and unlock events change
 * no views and are only passed on to the service as actions. The active and fullScreenAct fields
 * are static, so they can be read outside any instance.
 */
package com.norlalio.com.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.norlalio.com.R;
import com.norlalio.com.music.streamservice.HardwareReceiver;
import com.norlalio.com.music.streamservice.PlayBackService;
import com.norlalio.com.music.ui.player.PlayerView;

public class FullScreenPlayerActivity extends Activity implements
		HardwareReceiver.HardwareActionListener {
	/**
	 * Set true in onCreate and false at the end of onBackPressed; onBackPressed restores the
	 * layout only while it is true.
	 */
	public static boolean active = false;
	public static Activity fullScreenAct;
	private PlayerView player;
	private View playerVideoWraper;
	/**
	 * The container the wrapper came from. Every exit path rebuilds it, so it must still hold its
	 * two other children.
	 */
	private ViewGroup parent;
	private HardwareReceiver mHardwareReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		active = true;
		fullScreenAct = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen_player);
		// The receiver is created first, but its listener is set and listening starts only after
		// the wrapper has moved and playback has begun.
		mHardwareReceiver = new HardwareReceiver(this);
		LinearLayout ll = findViewById(R.id.layout_fullscreen);
		player = PlayBackService.getPlayer();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		parent = PlayBackService.getWrapWindowPlayer();
		playerVideoWraper = PlayBackService.getWrapPlayer();
		// A View can have only one parent, so the wrapper must leave its old container before
		// addView, or addView throws IllegalStateException.
		parent.removeView(playerVideoWraper);
		ll.addView(playerVideoWraper, params);
		player.play();
		mHardwareReceiver.setHomeActionListener(this);
		mHardwareReceiver.startListen();

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Any exception from stopListen is ignored. The back and home paths may already have
		// called it before the activity is destroyed.
		if (mHardwareReceiver != null) {
			try {
				mHardwareReceiver.stopListen();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onBackPressed() {

		if (active) {
			((ViewGroup) playerVideoWraper.getParent())
					.removeView(playerVideoWraper);
			// Example: once the wrapper is gone, parent holds [actionBar, bottomBar]. Clearing and
			// re-adding gives [actionBar, wrapper, bottomBar]. This assumes those two children sit
			// at indices 0 and 1.
			View actionBar = parent.getChildAt(0);
			View bottomBar = parent.getChildAt(1);
			parent.removeAllViews();
			parent.addView(actionBar);
			parent.addView(playerVideoWraper);
			parent.addView(bottomBar);
			mHardwareReceiver.stopListen();
			Intent serviceIntent = new Intent(this, PlayBackService.class);
			// Back press sends its own action, unlike the home paths, which share
			// FULL_SCREENHOMEPRESS.
			serviceIntent.setAction("com.ytfloat.stream.music.service.action.FULL_BACKPRESS");
			startService(serviceIntent);
		}
		// Cleared before super.onBackPressed, which finishes the activity.
		active = false;
		super.onBackPressed();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	/**
	 * Same restore steps as back press, but finish is called explicitly and active is left
	 * unchanged.
	 */
	@Override
	public void onHomePressed() {
		((ViewGroup) playerVideoWraper.getParent())
				.removeView(playerVideoWraper);
		View actionBar = parent.getChildAt(0);
		View bottomBar = parent.getChildAt(1);
		parent.removeAllViews();
		parent.addView(actionBar);
		parent.addView(playerVideoWraper);
		parent.addView(bottomBar);
		mHardwareReceiver.stopListen();
		Intent serviceIntent = new Intent(this, PlayBackService.class);
		serviceIntent.setAction("com.ytfloat.stream.music.service.action.FULL_SCREENHOMEPRESS");
		startService(serviceIntent);
		finish();
	}

	/**
	 * Public copy of the home-press steps, so it can be triggered outside the hardware listener.
	 */
	public void backApp() {
		((ViewGroup) playerVideoWraper.getParent())
				.removeView(playerVideoWraper);
		View actionBar = parent.getChildAt(0);
		View bottomBar = parent.getChildAt(1);
		parent.removeAllViews();
		parent.addView(actionBar);
		parent.addView(playerVideoWraper);
		parent.addView(bottomBar);
		mHardwareReceiver.stopListen();
		Intent serviceIntent = new Intent(this, PlayBackService.class);
		serviceIntent.setAction("com.ytfloat.stream.music.service.action.FULL_SCREENHOMEPRESS");
		startService(serviceIntent);
		finish();
	}

	@Override
	public void onHomeLongPressed() {
		((ViewGroup) playerVideoWraper.getParent())
				.removeView(playerVideoWraper);
		View actionBar = parent.getChildAt(0);
		View bottomBar = parent.getChildAt(1);
		parent.removeAllViews();
		parent.addView(actionBar);
		parent.addView(playerVideoWraper);
		parent.addView(bottomBar);
		mHardwareReceiver.stopListen();
		Intent serviceIntent = new Intent(this, PlayBackService.class);
		serviceIntent.setAction("com.ytfloat.stream.music.service.action.FULL_SCREENHOMEPRESS");
		startService(serviceIntent);
		finish();
	}

	/**
	 * The screen events below leave the views alone and only forward an action to the service.
	 */
	@Override
	public void onScreenOff() {
		Intent serviceIntent = new Intent(this, PlayBackService.class);
		serviceIntent.setAction("com.ytfloat.stream.music.service.action.FULL_SCREENOFF");
		startService(serviceIntent);
	}

	@Override
	public void onScreenOn() {
		Intent serviceIntent = new Intent(this, PlayBackService.class);
		serviceIntent.setAction("com.ytfloat.stream.music.service.action.FULL_SCREENON");
		startService(serviceIntent);
	}

	@Override
	public void onUnlockScreen() {
		Intent serviceIntent = new Intent(this, PlayBackService.class);
		serviceIntent.setAction("com.ytfloat.stream.music.service.action.FULL_SCREENUNLOCK");
		startService(serviceIntent);
	}
}
