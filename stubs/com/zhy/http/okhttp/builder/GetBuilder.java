// Stand-in for okhttputils (com.zhy), written for this app: collects the URL and headers of a GET
// request for RequestCall.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Headers;

public class GetBuilder {

    private String url;
    private final Headers.Builder headers = new Headers.Builder();

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public GetBuilder addHeader(String key, String value) {
        // Repeated keys all stay; okhttputils keeps only the last value.
        headers.add(key, value);
        return this;
    }

    public RequestCall build() {
        return new RequestCall(url, headers.build());
    }
}
