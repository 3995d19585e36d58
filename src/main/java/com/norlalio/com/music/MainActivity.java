/*
 * Hosts a tabbed home screen: a BottomBar with four tabs, or five when Developer.DISPLAY_ADS is
 * set, each backed by a SupportFragment held in mFragments and started or shown when its tab is
 * selected. onCreate also registers daily notification alarms and, on Android M and later, asks
 * for overlay permission. It sets up an interstitial ad that is shown as soon as the first one
 * loads, and after two seconds it sets a daily reminder through AlarmTask. showAds limits later
 * interstitials using a shared counter and elapsed time. Lifecycle methods toggle IS_RUNNING and
 * send start and stop analytics events.
 */
package com.norlalio.com.music;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norlalio.com.R;
import com.norlalio.com.music.app.App;
import com.norlalio.com.music.streamservice.AlarmTask;
import com.norlalio.com.music.streamservice.MyNotifyService;
import com.norlalio.com.music.streamservice.NotificationPusher;
import com.norlalio.com.music.ui.fragment.RemoveAdsFragment;
import com.norlalio.com.music.ui.tab.TabExplorer;
import com.norlalio.com.music.ui.tab.TabHome;
import com.norlalio.com.music.ui.tab.TabMoreOption;
import com.norlalio.com.music.ui.tab.TabPersonal;
import com.norlalio.com.music.ui.widget.BottomBar;
import com.norlalio.com.music.ui.widget.BottomBarTab;
import com.norlalio.com.music.util.ConfigManager;
import com.norlalio.com.music.util.Developer;
import com.norlalio.support.v1.fragment.SupportActivity;
import com.norlalio.support.v1.fragment.SupportFragment;
import com.norlalio.support.v1.fragment.anim.FragmentAnimator;
import com.norlalio.support.v1.fragment.anim.VerticalAnimation;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;

import java.util.Calendar;

public class MainActivity extends SupportActivity {
    public static final String TAG = "MainActivity";
    /**
     * Indices into mFragments; they match the bottom bar item order and the Tab constant order.
     */
    public final static int FIRST = 0;
    public final static int SECOND = 1;
    public final static int THIRD = 2;
    public final static int FOUR = 3;
    public final static int FIVE = 4;
    /**
     * True from onResume until onPause.
     */
    public static boolean IS_RUNNING = false;

    protected @Bind(R.id.bottomBar)
    BottomBar mBottomBar;

    private SharedPreferences appSetting;
    private InterstitialAd mInterstitialAd;
    private SupportFragment[] mFragments;
    private Resources mResources;
    /**
     * Start of the current ad window; showAds resets it whenever it shows an ad.
     */
    private long timeBegin;
    /**
     * Lets onAdLoaded show only the first loaded ad automatically; later ads wait for showAds or
     * another explicit show call.
     */
    private boolean isNotShown = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_activity_home);
        // Must follow setContentView so the bottomBar view exists; initView relies on mBottomBar
        // being bound.
        ButterKnife.bind(this);

        scheduleNotification(40);
        // Always five slots, even when the fifth tab is not added.
        mFragments = new SupportFragment[5];
        appSetting = this.getSharedPreferences("SETTING_PRES", Context.MODE_PRIVATE);
        mResources = this.getResources();
        checkAndRequestPermissions();
        // setStatusBarColor needs API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ConfigManager.getToolbarColor());
        }
        // On a fresh start only the home tab is created. After recreation the fragment manager has
        // restored the fragments, so they are looked up by class instead of duplicated. Tabs never
        // opened stay null and are created on selection.
        if (savedInstanceState == null) {
            mFragments[FIRST] = TabHome.newInstance();
            loadRootFragment(R.id.main_fragment, mFragments[FIRST]);
        } else {
            mFragments[FIRST] = findFragment(TabHome.class);
            mFragments[SECOND] = findFragment(TabExplorer.class);
            mFragments[THIRD] = findFragment(TabPersonal.class);
            mFragments[FOUR] = findFragment(TabMoreOption.class);
            if (Developer.DISPLAY_ADS) {
                mFragments[FIVE] = findFragment(RemoveAdsFragment.class);
            }
        }
        // Runs after mFragments is filled, because the tab listener reads it.
        initView();
        timeBegin = System.currentTimeMillis();

        // Create the InterstitialAd and set the adUnitId.
        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // Both closing an ad and a failed load request a new one, so an ad can be ready for the
        // next show call.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Load the next interstitial.
                requestNewInterstitial();

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The flag is cleared even when ads are off, so only one automatic show can ever
                // happen.
                if (isNotShown) {

                    if (Developer.DISPLAY_ADS) {
                        mInterstitialAd.show();
                    }
                    isNotShown = false;
                }

            }
        });
        // Only the first load is requested here; the listener above chains every later load.
        if (Developer.DISPLAY_ADS) {
            requestNewInterstitial();
        }
        // Handler() posts to this thread's looper, so firstSetup runs on the main thread 2000 ms
        // later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                firstSetup();
            }
        }, 2000);
    }

    public void showAds() {
        // Milliseconds since the last shown ad, or since onCreate if none has been shown.
        long time = System.currentTimeMillis() - timeBegin;
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            // Example: counter 0 shows a loaded ad. Counters 1 to 4 show one only after more than
            // 120000 ms (2 minutes), and counter 5 shows again. The counter rises on every call,
            // shown or not.
            if (Developer.COUNT_AD_FULL % 5 == 0 || time > 2 * 60 * 1000) {
                timeBegin = System.currentTimeMillis();
                mInterstitialAd.show();
            }
        }
        Developer.COUNT_AD_FULL++;

    }

    /**
     * No counter, time window or DISPLAY_ADS check; it shows whenever an ad is loaded.
     */
    public void showAdsImmediatly() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void checkAndRequestPermissions() {
        // Below M nothing is asked. On M and later, without overlay permission, a dialog that
        // cannot be cancelled opens this package's overlay settings with request code 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage(
                                getString(R.string.app_name)
                                        + " requires draw permission. Please enable this permission on next screen.")
                        .setTitle("Permission required")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, 100);
                            }
                        }).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 matches the request made in checkAndRequestPermissions; only success gets a toast,
        // and refusal gets no reaction.
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    Toast.makeText(this, "Great, you can know enjoy this app.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void requestNewInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onResume() {
        // Set before super.onResume, so it is already true while the rest of resume runs.
        IS_RUNNING = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        IS_RUNNING = false;
        super.onPause();
    }

    /**
     * Constant order must match tab positions. getInstance makes a new screen of the constant's
     * class each time: one added to an earlier, destroyed activity can't be added to this one. A
     * tab opened again in the same activity reuses its slot in mFragments.
     */
    enum Tab {
        TabOne(TabHome.newInstance()),
        TabTwo(TabExplorer.newInstance()),
        TabThree(TabPersonal.newInstance()),
        TabFour(TabMoreOption.newInstance()),
        TabFive(RemoveAdsFragment.newInstance());

        /**
         * Only the class of this object is used; getInstance never returns it.
         */
        SupportFragment instance;

        Tab(SupportFragment supportFragment) {
            instance = supportFragment;
        }

        public SupportFragment getInstance() {
            // Creates the fragment by class name through reflection with an empty Bundle, so each
            // fragment class needs a public no-argument constructor.
            return (SupportFragment) Fragment.instantiate(App.getInstance(),
                    instance.getClass().getName(), new Bundle());
        }
    }

    private void initView() {
        // Items are added in order, so positions 0 to 3 match TabOne to TabFour.
        mBottomBar.addItem(
                new BottomBarTab(this, R.drawable.ic_stars_white_24dp,
                        mResources.getString(R.string.tab_trending))).addItem(
                new BottomBarTab(this, R.drawable.ic_explore_white_24dp,
                        mResources.getString(R.string.tab_explorer))).addItem(
                new BottomBarTab(this, R.drawable.ic_library_music, mResources.getString(R.string.tab_my_video)))
                .addItem(
                        new BottomBarTab(this, R.drawable.ic_settings,
                                mResources.getString(R.string.tab_more)));
        if (Developer.DISPLAY_ADS) {
            // The fifth item is position 4 and maps to TabFive and the FIVE slot.
            mBottomBar.addItem(
                    new BottomBarTab(this, R.drawable.remove_ads_bottom,
                            "Remove ads"));
        }

        mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                // Example: the first selection of position 1 from 0 finds the slot null, creates
                // the fragment and leaves ft null, so it is started. Selecting it later finds the
                // slot set and the fragment in the manager, so it is just shown and the previous
                // one hidden.
                SupportFragment ft = null;
                if (mFragments[position] != null) {
                    ft = findFragment(mFragments[position].getClass());
                } else {
                    mFragments[position] = Tab.values()[position].getInstance();
                }

                if (ft != null) {
                    showHideFragment(mFragments[position], mFragments[prePosition]);
                } else {
                    // Starting the fragment and hiding the previous one use separate transactions;
                    // the hide fades out.
                    start(mFragments[position], SupportFragment.SINGLETASK);
                    getSupportFragmentManager().beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .hide(mFragments[prePosition]).commit();
                }
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {
            }
        });

    }

    @Override
    public void showExitDialog() {
        Log.d("Jordan", "showExitDialog: showing dialog");
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes shows a loaded interstitial only when ads are on, then finishes the
                        // activity in either case.
                        if (Developer.DISPLAY_ADS) {
                            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            }
                        }
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setTitle("Exit").setMessage("Do you really want to exit?").show();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Fragment transitions in this activity use the vertical animation.
        return new VerticalAnimation();
    }

    @Override
    protected void onDestroy() {
        // Cleared here too, not only in onPause.
        IS_RUNNING = false;
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The analytics events are sent after super calls, with category main and action
        // start-using or stop-using.
        App.tracker().send(new HitBuilders.EventBuilder()
                .setCategory("main")
                .setAction("stop-using")
                .setLabel("app")

                .build());
    }
    @Override
    protected void onStart() {
        super.onStart();
        App.tracker().send(new HitBuilders.EventBuilder()
                .setCategory("main")
                .setAction("start-using")
                .setLabel("app")

                .build());
    }

    /**
     * Sets c to 10:14:00 today before 18:00, otherwise tomorrow. Calendar is lenient by default,
     * so day + 1 rolls over: 31 January at 19:00 becomes 1 February at 10:14. Milliseconds are
     * left unchanged. AlarmTask then sets the daily reminder at c.
     */
    public void firstSetup() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DATE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        if (hour < 18) {
            c.set(year, month, day);
        } else {
            c.set(year, month, day + 1);
        }

        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, 14);
        c.set(Calendar.SECOND, 0);
        // run() is called directly, so it executes synchronously on the main thread inside the
        // Handler callback.
        new AlarmTask(this, c).run();
    }

    /**
     * Sets three daily alarms, at 13:00, 20:00 and 08:30, all using the same intent. Request
     * codes 1, 2 and 0 keep the PendingIntents separate, and FLAG_UPDATE_CURRENT refreshes their
     * extras. Each repeats every AlarmManager.INTERVAL_DAY. A time already past today starts
     * tomorrow (nextTime).
     */
    private void scheduleNotification(int timeInterval) {

        Intent notificationIntent = new Intent(this, MyNotifyService.class);
        // All three alarms deliver the same intent with notification id 1.
        notificationIntent.putExtra(NotificationPusher.NOTIFICATION_ID, 1);
        notificationIntent.setAction(NotificationPusher.NOTIFICATION_ACTION);
        PendingIntent afternoonIntent = PendingIntent.getService(this, 1,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent eveningIntent = PendingIntent.getService(this, 2,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent morningIntent = PendingIntent.getService(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar cld = Calendar.getInstance();
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        cld.set(Calendar.HOUR_OF_DAY, 13);
        cld.set(Calendar.MINUTE, 0);
        cld.set(Calendar.SECOND, 0);
        // setRepeating with the same PendingIntent replaces the one-time alarm from set, so one
        // repeating alarm remains for each time.
        alarmManager.set(AlarmManager.RTC_WAKEUP, nextTime(cld), afternoonIntent);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTime(cld),
                AlarmManager.INTERVAL_DAY, afternoonIntent);
        // The date and zero seconds from the 13:00 setup carry over. Example at 15:00: 13:00 has
        // passed and starts tomorrow, while 20:00 starts today.
        cld.set(Calendar.HOUR_OF_DAY, 20);
        cld.set(Calendar.MINUTE, 0);
        alarmManager.set(AlarmManager.RTC_WAKEUP, nextTime(cld), eveningIntent);

        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTime(cld),
                AlarmManager.INTERVAL_DAY, eveningIntent);

        // A fresh Calendar is used for the morning alarm, and its seconds are reset again.
        cld = Calendar.getInstance();
        cld.set(Calendar.HOUR_OF_DAY, 8);
        cld.set(Calendar.MINUTE, 30);
        cld.set(Calendar.SECOND, 0);
        alarmManager.set(AlarmManager.RTC_WAKEUP, nextTime(cld), morningIntent);

        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTime(cld),
                AlarmManager.INTERVAL_DAY, morningIntent);
    }

    /**
     * The time of c, or the same time tomorrow when it has already passed today.
     */
    private static long nextTime(Calendar c) {
        // Example: c is 13:00:00 today and the time is now 15:00, so before is true and the result
        // is c plus 86400000 ms. Milliseconds stay at their getInstance value.
        return c.before(Calendar.getInstance())
                ? c.getTimeInMillis() + AlarmManager.INTERVAL_DAY : c.getTimeInMillis();
    }
}
