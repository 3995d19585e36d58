// Stand-in for the Google Play Billing library, written for this app: a plain holder for the
// product type and SKU of a purchase flow.
package com.android.billingclient.api;

public class BillingFlowParams {

    private final String skuType;
    private final String sku;

    private BillingFlowParams(String skuType, String sku) {
        this.skuType = skuType;
        this.sku = sku;
    }

    public String getSkuType() {
        return skuType;
    }

    public String getSku() {
        return sku;
    }

    public static class Builder {
        private String skuType;
        private String sku;

        public Builder() {
        }

        public Builder setType(String skuType) {
            this.skuType = skuType;
            return this;
        }

        public Builder setSku(String sku) {
            this.sku = sku;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(skuType, sku);
        }
    }
}
