// Stand-in for Crashlytics (Fabric), written for this app. No crash reports are collected; the
// user details are only remembered and logged. Nothing here throws.
package com.crashlytics.android;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    private static volatile String userIdentifier;
    private static volatile String userEmail;
    private static volatile String userName;

    public Crashlytics() {
    }

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
        Fabric.getLogger().d(TAG, "user identifier: " + identifier);
    }

    public static void setUserEmail(String email) {
        userEmail = email;
        Fabric.getLogger().d(TAG, "user email: " + email);
    }

    public static void setUserName(String name) {
        userName = name;
        Fabric.getLogger().d(TAG, "user name: " + name);
    }
}
