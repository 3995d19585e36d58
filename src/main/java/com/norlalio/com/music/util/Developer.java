/*
 * Static toolbox: mutable app flags, builders that join a base host, a resource path and query
 * parameters into YouTube Data API URLs, and helpers for dates, assets, connectivity, running
 * services and night mode. Every URL builder goes through base, so setting API_BASE_URL redirects
 * all of them at once.
 */
package com.norlalio.com.music.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;

import com.norlalio.com.music.app.App;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * App-wide flags, small helpers and the builders of the YouTube request URLs.
 */
public class Developer {

    public static boolean DISPLAY_ADS = true;
    public static int COUNT_AD_FULL = 0;
    /**
     * Milliseconds a screen waits after its first page failed before it asks again.
     */
    public static final int RETRY_DELAY = 3000;

    /**
     * Where every YouTube and suggestion request goes. Null means the real Google hosts; runs and
     * tests point it at a local stand-in, e.g. "http://127.0.0.1:8080".
     */
    public static String API_BASE_URL = null;

    /**
     * Appended as the key parameter by every builder except getPlaylistsOwner.
     */
    private static final String API_KEY = "YOUR_YOUTUBE_API_KEY";

    private static String base(String realHost) {
        return (API_BASE_URL == null || API_BASE_URL.isEmpty()) ? realHost : API_BASE_URL.replaceAll("/+$", "");
    }

    public static String youtubeUrl(String resource) {
        return base("https://www.googleapis.com") + "/youtube/v3/" + resource;
    }

    public static String suggestUrl() {
        return base("https://suggestqueries.google.com") + "/complete/search";
    }

    public static String youtubeRootUrl() {
        return base("https://www.googleapis.com") + "/";
    }

    public static String getSearchVideos(String query, String pageToken, int maxResults) {
        // Only the query is encoded, with Uri.encode: getSearchVideos("lo fi", null, 10) yields
        // .../youtube/v3/search?part=snippet&type=video&q=lo%20fi&maxResults=10 followed by the
        // key.
        return youtubeUrl("search") + "?part=snippet&type=video&q=" + Uri.encode(query)
                + "&maxResults=" + maxResults + pageToken(pageToken) + "&key=" + API_KEY;
    }

    public static String getChannelVideos(String channelId, String pageToken, String regionCode, int maxResults) {
        // channelId, regionCode and pageToken are added unencoded; a null regionCode drops that
        // parameter.
        return youtubeUrl("search") + "?part=snippet&type=video&channelId=" + channelId
                + (regionCode == null ? "" : "&regionCode=" + regionCode)
                + "&maxResults=" + maxResults + pageToken(pageToken) + "&key=" + API_KEY;
    }

    public static String getVideos(String playlistId, String regionCode, int maxResults) {
        // Passes no page token, so this always asks for the first page.
        return getVideos(playlistId, regionCode, maxResults, null);
    }

    /**
     * playlistItems takes no region, so regionCode is not sent.
     */
    public static String getVideos(String playlistId, String regionCode, int maxResults, String pageToken) {
        return youtubeUrl("playlistItems") + "?part=snippet&playlistId=" + playlistId
                + "&maxResults=" + maxResults + pageToken(pageToken) + "&key=" + API_KEY;
    }

    public static String getVideoInfo(String videoId) {
        // The id is added unencoded; the URL asks for that video's snippet.
        return youtubeUrl("videos") + "?part=snippet&id=" + videoId + "&key=" + API_KEY;
    }

    /**
     * The caller sends the owner's token in an Authorization header.
     */
    public static String getPlaylistsOwner(int maxResults, String pageToken) {
        return youtubeUrl("playlists") + "?part=snippet&mine=true&maxResults=" + maxResults + pageToken(pageToken);
    }

    private static String pageToken(String pageToken) {
        // Null means the first page and adds nothing; abc gives &pageToken=abc.
        return pageToken == null ? "" : "&pageToken=" + pageToken;
    }

    /**
     * Turns an ISO-8601 time such as 2016-05-10T12:00:00.000Z into a date in the resources'
     * locale; anything else comes back unchanged.
     */
    public static String convertDate(String publishedAt, Resources res) {
        Locale locale = res.getConfiguration().locale;
        // The millisecond form is tried first, then the form without it. A fresh formatter on each
        // call means no SimpleDateFormat, which is not thread-safe, is shared. Locale.US parses
        // plain ASCII digits, and the UTC zone matches the trailing Z.
        for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'"}) {
            SimpleDateFormat iso = new SimpleDateFormat(pattern, Locale.US);
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                Date date = iso.parse(publishedAt);
                // Formatting uses the device's default time zone, so 2016-05-10T23:30:00Z can show
                // as the next day in a zone an hour or more ahead of UTC.
                return DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(date);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return publishedAt;
    }

    public static void debugMsg(String tag, String msg) {
        // String.valueOf logs a null msg as the text null.
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * The asset's text, or null when it can't be read.
     */
    public static String getAssets(Resources res, String fileName) {
        try {
            InputStream in = res.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4096-byte chunks until read returns -1, then decodes all the bytes as
            // UTF-8 at once, so a multi-byte character split across chunks stays whole.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static int getWidthScreen(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline; a network that is still
        // connecting is also offline.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isOnline(App.getInstance());
    }

    public static boolean isRunningService(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by full class name against every running service the system reports.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void updateNightMode(Context context, boolean dark) {
        // Sets the process-wide default night mode that AppCompat activities use.
        AppCompatDelegate.setDefaultNightMode(dark ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}
