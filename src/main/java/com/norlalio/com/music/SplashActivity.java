/*
 * Startup screen that restores purchase state before opening MainActivity. It connects its own
 * BillingClient. When setup reports OK, it queries owned in-app purchases and sets
 * ConfigManager.buyedColor and Developer.DISPLAY_ADS from their SKUs, the same flags
 * ProFeaturesActivity reads and updates. MainActivity is started from the setup callback after
 * that query, on success and failure alike.
 */
package com.norlalio.com.music;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.norlalio.com.R;
import com.norlalio.com.music.util.ConfigManager;
import com.norlalio.com.music.util.Developer;

import io.fabric.sdk.android.Fabric;

import java.util.List;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_actvity);

        // Only queryPurchases is used here, so the purchase-update listener does nothing.
        final BillingClient client = new BillingClient.Builder(this).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {

            }
        }).build();

        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode == BillingClient.BillingResponse.OK){
                    // queryPurchases returns its result directly. Both the result and its list are
                    // null-checked before looping, and either null leads to the log line instead.
                    Purchase.PurchasesResult purchasesResult = client.queryPurchases(BillingClient.SkuType.INAPP);
                    if (purchasesResult != null && purchasesResult.getPurchasesList() != null){
                        for (Purchase purchase : purchasesResult.getPurchasesList()) {
                            if (purchase.getSku().equals("buy_colors"))
                                ConfigManager.buyedColor = true;
                            else if (purchase.getSku().equals("remove_ads")){
                                Developer.DISPLAY_ADS = false;
                            }
                        }

                    }else
                        Fabric.getLogger().d("billing", "billing is somewhat not working");

                }else
                    Fabric.getLogger().d("billing", "billing is somewhat not working and result code: " + responseCode);

// Called after the purchase query for every setup response code, so the flags are already set when
// MainActivity opens.
startMainActivity();

            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * finish removes the splash from the back stack, so Back from MainActivity does not return
     * here.
     */
    private void startMainActivity(){
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }
}
