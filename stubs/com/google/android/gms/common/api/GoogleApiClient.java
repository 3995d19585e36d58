// Stand-in for Google Play services, written for this app. There is no Play services process to
// connect to: the client only keeps its context (the added APIs need no setup). A client built with
// enableAutoManage counts as connected (the real one connects by itself with the activity); any
// other client is never connected.
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

public class GoogleApiClient {

    /** The stand-in never fails to connect, so nothing is ever reported to this listener. */
    public interface OnConnectionFailedListener {
    }

    private final Context context;
    private final boolean connected;

    private GoogleApiClient(Context context, boolean connected) {
        this.context = context;
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }

    /** The context the client was built with (the stand-in sign-in API starts its picker with it). */
    public Context getContext() {
        return context;
    }

    public static class Builder {
        private final Context context;
        private boolean autoManaged;

        public Builder(Context context) {
            this.context = context;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            autoManaged = true;
            return this;
        }

        public GoogleApiClient build() {
            // This builds even when addApi was never called, while the real Builder.build throws
            // IllegalStateException unless at least one API was added.
            return new GoogleApiClient(context, autoManaged);
        }
    }
}
