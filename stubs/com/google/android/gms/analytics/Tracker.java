// Stand-in for Google Analytics (play-services-analytics), written for this app. Hits are not sent
// anywhere: send() keeps a copy in memory (tests read getSentHits) and logs it; it never throws.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private static final String TAG = "Tracker";

    private final String trackingId;
    private final List<Map<String, String>> sentHits = new ArrayList<>();
    private boolean exceptionReporting;
    private boolean advertisingIdCollection;
    private boolean autoActivityTracking;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableExceptionReporting(boolean enable) {
        exceptionReporting = enable;
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        advertisingIdCollection = enable;
    }

    public void enableAutoActivityTracking(boolean enable) {
        autoActivityTracking = enable;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new LinkedHashMap<>();
        if (params != null) {
            hit.putAll(params);
        }
        synchronized (sentHits) {
            sentHits.add(hit);
        }
        try {
            Log.d(TAG, "hit for '" + trackingId + "' (stand-in, kept locally): " + hit);
        } catch (RuntimeException ignored) {
            // Logging must never break the caller.
        }
    }

    /** Test hook: copies of every hit passed to send, oldest first. Only tests call this. */
    public List<Map<String, String>> getSentHits() {
        synchronized (sentHits) {
            return new ArrayList<>(sentHits);
        }
    }
}
