/*
 * Base for callbacks whose answer is JSON: the body is mapped by the given Gson onto clazz,
 * subclasses handle the parsed object, and failed requests are only logged with their URL.
 */
package com.norlalio.com.music.task;

import android.util.Log;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Parses a JSON answer with its Gson into its class.
 */
public abstract class LoadJson<T> extends Callback<T> {

    private static final String TAG = "LoadJson";
    private final Gson gson;
    private final Class<T> clazz;

    public LoadJson(Gson gson, Class<T> clazz) {
        this.gson = gson;
        this.clazz = clazz;
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        // string() reads the whole body into memory and consumes it, so it can be read only once;
        // malformed JSON makes fromJson throw out of this method.
        return gson.fromJson(response.body().string(), clazz);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e(TAG, "request failed: " + call.request().url(), e);
    }
}
