// Stand-in for the Google Play Billing library, written for this app: receives the outcome of a
// billing flow from the stand-in BillingClient (on the main thread).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
