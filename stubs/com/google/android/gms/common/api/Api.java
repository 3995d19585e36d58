// Stand-in for Google Play services, written for this app: names an API a GoogleApiClient can be
// built with; O is the type of that API's options.
package com.google.android.gms.common.api;

public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Api{" + name + "}";
    }
}
