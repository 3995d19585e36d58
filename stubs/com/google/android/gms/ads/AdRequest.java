// Stand-in for Google Mobile Ads (play-services-ads), written for this app: an empty ad request,
// since the stand-in InterstitialAd loads without a network.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
