/*
 * Application subclass that sets up shared libraries and default settings once per process.
 * onCreate registers Crashlytics, a global OkHttp client, the SETTING_PRES preferences, Google
 * Analytics and the rate-app dialog, then publishes itself through getInstance and initialises
 * MobileAds. Because instanse is assigned after those init calls, getInstance returns null to
 * anything they trigger. The analytics and tracker statics are filled by initGA and exposed
 * through static getters.
 */
package com.norlalio.com.music.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.norlalio.com.R;
import com.norlalio.com.music.util.Developer;
import com.norlalio.support.v1.app.dialog.DeliRateApp;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.zhy.http.okhttp.OkHttpUtils;

import io.fabric.sdk.android.Fabric;

import java.util.concurrent.TimeUnit;

public class App extends Application {

    private SharedPreferences appSetting;

    /**
     * Assigned in onCreate; it stays null until then.
     */
    private static App instanse;
    private static GoogleAnalytics analytics;
    private static Tracker tracker;

    public static App getInstance(){
        return instanse;
    }

    /**
     * Returns null until initGA has run.
     */
    public static GoogleAnalytics analytics(){ return analytics;}

    public static Tracker tracker(){ return tracker;}

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());

        initOkHttpUtils();
        initSetting();
        initGA();
        initRateApp();
        instanse = this;

		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        logUser();
    }

    private void logUser() {
        Crashlytics.setUserIdentifier("12345");
        Crashlytics.setUserEmail("user@fabric.io");
        Crashlytics.setUserName("Test User");
    }

    private void initGA() {
        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker("");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
    }

    private void initSetting() {
        appSetting = getSharedPreferences("SETTING_PRES", Context.MODE_PRIVATE);

        // Defaults are written when no version is stored or the stored version is not 5. For
        // example, a stored 4 rewrites every key below, while a stored 5 keeps the user's values.
        // The getInt default of 5 matters only for a missing key, which the first test already
        // handles.
        if(!appSetting.contains("setting_version") || 5 != appSetting.getInt("setting_version", 5)) {
            SharedPreferences.Editor editor = appSetting.edit();
            editor.putInt("setting_version", 5)
                    .putInt("SETTING_POUP_TYPE", 0)
                    .putInt("SETTING_POUP_WIDTH", Developer.getWidthScreen(getBaseContext())/2)
                    .putInt("SETTING_POUP_HEIGHT", Developer.getWidthScreen(getBaseContext())*9/32)
                    .putInt("SETTING_PLAYER_QUEUE", 0)
                    .putInt("SETTING_PLAYER_SHUFF", 0)
                    .putBoolean("SETTING_SHOW_NOTI", true)
                    .putBoolean("SETTING_ISPOUP", true)
                    .putBoolean("SETTING_SHOW_RATE", true)
                    .putBoolean("setting_dark_mode", false)
                    .putBoolean("SETTING_IS_YOUTUBE_LOGIN", false)
                    .putString("SETTING_APP_ACCESS_TOKEN", null)
                    .putString("SETTING_APP_EMAIL", null)
                    .putString("setting_user_avatar", null)
                    .putBoolean("setting_player_show_toolbar", true)
            ;

            // A positive stored rate time survives a reset; only a missing or non-positive value
            // is written as 0.
            if(appSetting.getLong("SETTING_SHOW_RATE_AFTER_TIME", 0L) <= 0L) {
                editor.putLong("SETTING_SHOW_RATE_AFTER_TIME", 0L);
            }

            editor.apply();
        }

        //night mode
        Developer.updateNightMode(this, appSetting.getBoolean("setting_dark_mode", false));

    }

    /**
     * Connect and read timeouts are each 10 seconds; the client is handed to OkHttpUtils as its
     * shared client.
     */
    private void initOkHttpUtils() {
        final okhttp3.OkHttpClient okHttpClient = new okhttp3.OkHttpClient.Builder()
                .connectTimeout(10_000L, TimeUnit.MILLISECONDS)
                .readTimeout(10_000L, TimeUnit.MILLISECONDS)
        .build();
        OkHttpUtils.initClient(okHttpClient);
    }

    /**
     * Passes the rate dialog's title, message and button string resources to DeliRateApp.init.
     */
    private void initRateApp() {
        DeliRateApp.Config config = new DeliRateApp.Config();
        config.setMessage(R.string.rate_app_message);
        config.setTitle(R.string.rate_app_title);
        config.setCancelButtonText(R.string.rate_app_cancel);
        config.setYesButtonText(R.string.rate_app_ok);
        config.setNoButtonText(R.string.rate_app_no);
        DeliRateApp.init(config);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

}
