// Stand-in for okhttputils (com.zhy), written for this app on top of the real okhttp3. It keeps the
// OkHttpClient given to initClient (or a default one) and starts GET requests; see RequestCall for
// how results are delivered.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static OkHttpUtils instance;

    private final OkHttpClient client;

    private OkHttpUtils(OkHttpClient client) {
        this.client = client;
    }

    /** Makes every later request go through the given client. */
    public static synchronized OkHttpUtils initClient(OkHttpClient client) {
        // Every call replaces the shared instance here; okhttputils builds it once and ignores
        // clients passed to later calls.
        instance = new OkHttpUtils(client != null ? client : new OkHttpClient());
        return instance;
    }

    /** The shared instance, made with a default client when initClient was never called. */
    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils(new OkHttpClient());
        }
        return instance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }
}
