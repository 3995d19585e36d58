// Stand-in for Google Mobile Ads (play-services-ads), written for this app. There is no ad SDK to
// start, so initialize only remembers the app id and logs it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    private static final String TAG = "MobileAds";

    private static volatile String appId;

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
        Log.d(TAG, "initialize (stand-in, no ads are fetched): " + applicationId);
    }
}
