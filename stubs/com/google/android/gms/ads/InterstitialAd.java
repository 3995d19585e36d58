// Stand-in for Google Mobile Ads (play-services-ads), written for this app. Nothing is fetched or
// shown: loadAd "loads" at once and reports onAdLoaded later on the main thread; show() only counts
// the show (tests read getShowCount) and reports onAdClosed later on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

    private static final String TAG = "InterstitialAd";

    private static int showCount;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** Test hook: how many ads were shown since the last reset. Only tests call this. */
    public static synchronized int getShowCount() {
        return showCount;
    }

    /** Test hook: sets the show counter back to 0. Only tests call this. */
    public static synchronized void resetShowCount() {
        showCount = 0;
    }

    private static synchronized void countShow() {
        showCount++;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Never reports anything from inside this call; the result is posted to the main thread. */
    public void loadAd(AdRequest request) {
        // The ad unit id and request are never checked here, while the real InterstitialAd throws
        // IllegalStateException when loadAd is called before setAdUnitId.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Does nothing unless an ad is loaded. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        countShow();
        Log.d(TAG, "show (stand-in, nothing is displayed) for " + adUnitId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
    }
}
