// Stand-in for the Google Play Billing library, written for this app: the listener that
// BillingClient.startConnection reports to (on the main thread).
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
