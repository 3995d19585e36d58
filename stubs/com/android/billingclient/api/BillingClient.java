// Stand-in for the Google Play Billing library (old int-code API), written for this app.
// Instead of talking to Google Play it answers locally: the connection always comes up (reported
// later on the main thread), nothing is owned, and every purchase flow ends as cancelled by the
// user. Only a test can mark a SKU as owned, through setOwnedForTest.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {

    /** Response codes, compared with == by the callers. */
    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;

        private BillingResponse() {
        }
    }

    /** Product types. */
    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    private static final Set<String> ownedSkus = new LinkedHashSet<>();

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Test hook: from now on the SKU counts as bought. Only tests call this; the app never does.
     */
    public static void setOwnedForTest(String sku) {
        synchronized (ownedSkus) {
            ownedSkus.add(sku);
        }
    }

    /**
     * Test hook: forget every SKU marked by setOwnedForTest. Only tests call this; the app never
     * does.
     */
    public static void clearOwnedForTest() {
        synchronized (ownedSkus) {
            ownedSkus.clear();
        }
    }

    private static boolean isOwned(String sku) {
        synchronized (ownedSkus) {
            return ownedSkus.contains(sku);
        }
    }

    /** Reports a finished setup on the main thread, after this call has returned. */
    public void startConnection(final BillingClientStateListener stateListener) {
        if (stateListener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    /** Lists the owned SKUs of the given type (none unless a test marked some). */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        if (SkuType.INAPP.equals(skuType)) {
            synchronized (ownedSkus) {
                for (String sku : ownedSkus) {
                    purchases.add(new Purchase(sku));
                }
            }
        }
        return new Purchase.PurchasesResult(purchases);
    }

    /**
     * Starts a (pretend) purchase. Returns OK at once; the outcome reaches the client's
     * PurchasesUpdatedListener later on the main thread: the purchase when a test marked the SKU
     * as owned, otherwise USER_CANCELED with a null list.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The stand-in only knows in-app products.
        if (params == null || params.getSku() == null || !SkuType.INAPP.equals(params.getSkuType())) {
            return BillingResponse.DEVELOPER_ERROR;
        }
        final String sku = params.getSku();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (isOwned(sku)) {
                    listener.onPurchasesUpdated(BillingResponse.OK,
                            Collections.singletonList(new Purchase(sku)));
                } else {
                    listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
                }
            }
        });
        return BillingResponse.OK;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        /** The stand-in needs no context; it is taken for the callers' sake. */
        public Builder(Context context) {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Unlike the Play Billing library, whose build() throws IllegalArgumentException when no
         * listener was set, this stub accepts a null listener, and launchBillingFlow then drops
         * the outcome silently.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
