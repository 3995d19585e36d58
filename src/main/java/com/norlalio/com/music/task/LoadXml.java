/*
 * Base for callbacks that take an XML answer as plain text from StringCallback; subclasses parse
 * that text, and a failed request is only logged with its URL and exception.
 */
package com.norlalio.com.music.task;

import android.content.Context;
import android.util.Log;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Hands an XML answer on as text.
 */
public abstract class LoadXml extends StringCallback {

    private static final String TAG = "LoadXml";

    public LoadXml(Context context) {
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e(TAG, "request failed: " + call.request().url(), e);
    }
}
