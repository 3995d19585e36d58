// Stand-in for okhttputils (com.zhy), written for this app on top of the real okhttp3. execute()
// builds the request (headers included), calls onBefore on the calling thread, and enqueues it on
// OkHttpUtils' client. On OkHttp's worker thread a non-2xx status becomes an IOException and any
// other response goes through parseNetworkResponse. Then exactly one of onResponse/onError,
// followed by onAfter, runs in one runnable posted to the Android main thread. Nothing is reported
// from inside execute().
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private static final int ID = 0;

    private final String url;
    private final Headers headers;

    public RequestCall(String url, Headers headers) {
        this.url = url;
        this.headers = headers;
    }

    public <T> void execute(final Callback<T> callback) {
        // An invalid URL throws IllegalArgumentException here, as the caller's own mistake.
        Request request = new Request.Builder().url(url).headers(headers).get().build();
        // A null callback throws NullPointerException here; okhttputils swaps in an empty default
        // callback.
        callback.onBefore(request, ID);
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is: " + response.code());
                    }
                    deliverResponse(callback, callback.parseNetworkResponse(response, ID));
                } catch (Exception e) {
                    deliverError(callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void deliverResponse(final Callback<T> callback, final T result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result, ID);
                callback.onAfter(ID);
            }
        });
    }

    private static <T> void deliverError(final Callback<T> callback, final Call call, final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, ID);
                callback.onAfter(ID);
            }
        });
    }
}
