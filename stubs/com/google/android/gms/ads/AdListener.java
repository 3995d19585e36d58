// Stand-in for Google Mobile Ads (play-services-ads), written for this app: the ad event listener,
// a class whose callbacks do nothing unless overridden. The stand-in InterstitialAd calls them on
// the main thread.
package com.google.android.gms.ads;

public class AdListener {

    public AdListener() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
