/*
 * Offers an in-app purchase that turns ad display off. onActivityCreated connects a BillingClient
 * whose purchase listener is this fragment; a successful setup marks billing ready, and a failed
 * one shows a toast and disables the button. A click launches the purchase flow only when billing
 * is ready. onPurchasesUpdated clears Developer.DISPLAY_ADS when a purchase for the remove_ads SKU
 * is reported.
 */
package com.norlalio.com.music.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.norlalio.com.R;
import com.norlalio.com.music.util.Developer;
import com.norlalio.support.v1.fragment.SupportFragment;

import java.util.List;

public class RemoveAdsFragment extends SupportFragment implements PurchasesUpdatedListener {

    private View mView;
    private ImageView mRemoveAdsButton;
    /**
     * Set only by a successful setup callback; until then, button clicks do nothing.
     */
    private boolean billingReady;
    private BillingClient mBillingClient;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.view_remove_ads, container, false);
        mRemoveAdsButton = mView.findViewById(R.id.remove_ads_button);
        mRemoveAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeAds();
            }
        });

        return mView;
    }

    public static RemoveAdsFragment newInstance() {
        Bundle args = new Bundle();
        RemoveAdsFragment fragment = new RemoveAdsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void adsRemoved() {
        // Only clears the static flag; nothing in this class persists the purchase.
        Developer.DISPLAY_ADS = false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup runs here, after onCreateView has created mRemoveAdsButton, so the failure branch
        // can disable it.
        mBillingClient = new BillingClient.Builder(getActivity()).setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    // The billing client is ready.
                    billingReady = true;
                } else {
                    Toast.makeText(getActivity(), "Unable to initialize billing.", Toast.LENGTH_LONG).show();
                    mRemoveAdsButton.setEnabled(false);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Launches the Google Play billing flow. The response to this call is returned in
     * {@link #onPurchasesUpdated(int, List)}
     */
    private void removeAds() {
        // A click before setup succeeds, or after it failed, launches nothing.
        if (billingReady) {
            BillingFlowParams flowParams = new BillingFlowParams.Builder()
                    .setType(BillingClient.SkuType.INAPP)
                    .setSku("remove_ads")
                    .build();
            // A non-OK code means the flow did not start. The result of a started flow arrives
            // later in onPurchasesUpdated.
            int responseCode = mBillingClient.launchBillingFlow(getActivity(), flowParams);
            if (responseCode != BillingClient.BillingResponse.OK) {
                showError();
            }
        }
    }

    private void showError() {
    }

    /**
     * Called by the Google Play Android billing library to notify of updates to purchases.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // A failure code or a null list leaves ads on. Any reported purchase with the remove_ads
        // SKU turns them off, even when other purchases are listed alongside it.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equals("remove_ads")) {
                    adsRemoved();
                }
            }
        }
    }
}
