/*
 * Presents the paid extras screen: a grid of toolbar colours plus buttons that start in-app
 * purchases for the colour pack and for ad removal. onCreate applies the theme and the current
 * toolbar colour, connects a BillingClient whose connection callbacks set isBillinReady, builds
 * the colour grid and wires the two buttons. Each button launches a purchase flow only while
 * isBillinReady is true. Results come back through onPurchasesUpdated, which matches SKUs and sets
 * the static flags ConfigManager.buyedColor and Developer.DISPLAY_ADS, which SplashActivity also
 * sets. Picking a colour stores it through ConfigManager and recreates the activity so onCreate
 * reapplies the new colour.
 */
package com.norlalio.com.music;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.norlalio.com.R;
import com.norlalio.com.music.util.ConfigManager;
import com.norlalio.com.music.util.Developer;

import java.util.ArrayList;
import java.util.List;

public class ProFeaturesActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Built in setupBilling and used by both purchase methods; this activity is registered as its
     * purchase listener, so purchase outcomes arrive in onPurchasesUpdated rather than from
     * launchBillingFlow.
     */
    private BillingClient mBillingClient;
    /**
     * Changed only by the connection callbacks in setupBilling; while it is false, taps on either
     * purchase button do nothing.
     */
    private boolean isBillinReady;
    private RecyclerView colorList;

    private static final String TAG = ProFeaturesActivity.class.getCanonicalName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the layout is inflated with it.
        setTheme(R.style.ProTheme);
        setContentView(R.layout.activity_pro_features);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ConfigManager.getToolbarColor()));
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
        }

        // The flag can already be true from SplashActivity's purchase query or an earlier purchase
        // in this process, so the lock UI is hidden before the grid exists.
        if (ConfigManager.buyedColor) {
            colorsPurchased();
        }

        // The connection completes asynchronously, so a button tapped before the callback arrives
        // is ignored.
        setupBilling();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(ConfigManager.getToolbarColor());
        }

        setupList();

        findViewById(R.id.unlock_color_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlockColors(v);
            }
        });

        findViewById(R.id.remove_ads_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeAds();
            }
        });
    }

    private void setupBilling() {
        mBillingClient = new BillingClient.Builder(this).setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponseCode) {
                Log.i(TAG, "onBillingSetupFinished: billing setup successful");
                isBillinReady = true;
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Losing the service clears readiness, so later taps do nothing until a new
                // connection succeeds.
                isBillinReady = false;
                Log.e(TAG, "onBillingServiceDisconnected: unable to set billing client");
            }
        });
    }

    private void unlockColors(View view){
        unlockColors();
    }

    /**
     * Converts the screen width from pixels to density-independent units and gives each column 50
     * of them, with the cast truncating. For example, 1080 px at density 3.0 is 360, and 360 / 50
     * = 7.2, which gives 7 columns.
     */
    public static int calculateNoOfColumns(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (displayMetrics.widthPixels / displayMetrics.density / 50);
    }

    private void setupList(){
        colorList =  findViewById(R.id.colors_listView);
        colorList.setLayoutManager(new GridLayoutManager(this, calculateNoOfColumns(ProFeaturesActivity.this)));
        colorList.setAdapter(new ColorsAdapter());
        // The grid starts disabled; colorsPurchased is the only place that enables it.
        colorList.setEnabled(false);
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Purchases are read only for an OK response; any other code leaves every flag unchanged.
        if (responseCode == BillingClient.BillingResponse.OK) {
            for (Purchase purchase : purchases) {
                // These SKU strings must match the ones used in removeAds, unlockColors and
                // SplashActivity, or a purchase is never recognised.
                if (purchase.getSku().equals("remove_ads")){
                    adsRemoved();
                }else if(purchase.getSku().equals("buy_colors"))
                    colorsPurchased();
            }
        }
    }

    /**
     * Can run from onCreate before setupList has assigned colorList, which is why the grid is
     * null-checked here. It also hides the unlock button and transparent_view.
     */
    private void colorsPurchased(){
        ConfigManager.buyedColor = true;
        findViewById(R.id.unlock_color_button).setVisibility(View.GONE);
        findViewById(R.id.transparent_view).setVisibility(View.GONE);


        if (colorList != null)
            colorList.setEnabled(true);

    }

    /**
     * Only flips the in-memory static flag and nothing here stores it, so on a later start
     * SplashActivity's purchase query is what sets it again.
     */
    private void adsRemoved(){
        Developer.DISPLAY_ADS = false;
    }

    /**
     * Starts the one-time (INAPP) purchase for "remove_ads". A non-OK code here means the flow
     * could not be launched; the purchase result itself comes later through onPurchasesUpdated.
     */
    private void removeAds(){
        if (isBillinReady) {
            BillingFlowParams params = new BillingFlowParams.Builder()
                    .setType(BillingClient.SkuType.INAPP)
                    .setSku("remove_ads")
                    .build();
            int responseCode = mBillingClient.launchBillingFlow(ProFeaturesActivity.this, params);
            if (responseCode != BillingClient.BillingResponse.OK) {
                showError();
            }
        }
    }

    private void showError() {

    }

    /**
     * Same flow as removeAds, for the "buy_colors" SKU.
     */
    private void unlockColors(){
        if (isBillinReady) {
            BillingFlowParams params = new BillingFlowParams.Builder()
                    .setType(BillingClient.SkuType.INAPP)
                    .setSku("buy_colors")
                    .build();
            int responseCode = mBillingClient.launchBillingFlow(ProFeaturesActivity.this, params);
            if (responseCode != BillingClient.BillingResponse.OK) {
                showError();
            }
        }
    }

    /**
     * Holds a fixed list of hex colour strings; an item's position indexes mColors both when
     * binding and when handling a click.
     */
    private class ColorsAdapter extends RecyclerView.Adapter<ColorsAdapter.ColorsHolder>{

        private ArrayList<String> mColors = new ArrayList<>();

        private ColorsAdapter(){
            mColors.add("#F44336");
            mColors.add("#E91E63");
            mColors.add("#9C27B0");
            mColors.add("#673AB7");
            mColors.add("#3F51B5");
            mColors.add("#2196F3");
            mColors.add("#00BCD4");
            mColors.add("#009688");
            mColors.add("#4CAF50");
            mColors.add("#CDDC39");
            mColors.add("#FFC107");
            mColors.add("#FF9800");
            mColors.add("#FF5722");
            mColors.add("#795548");
            mColors.add("#607D8B");

        }

        @Override
        public ColorsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ColorsHolder(LayoutInflater.from(ProFeaturesActivity.this).inflate(R.layout.color_circle_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ColorsHolder holder, int position) {
            // Each string is parsed with Color.parseColor and used as both the background and the
            // colour filter of the circle image.
            holder.colorHolder.setBackgroundColor(Color.parseColor(mColors.get(position)));
            holder.colorHolder.setColorFilter(Color.parseColor(mColors.get(position)));
        }

        @Override
        public int getItemCount() {
            return mColors.size();
        }

        class ColorsHolder extends RecyclerView.ViewHolder{

            ImageView colorHolder;

            public ColorsHolder(View itemView) {
                super(itemView);
                colorHolder = itemView.findViewById(R.id.color_image);
                colorHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read with getAdapterPosition at click time, so it
                        // follows the holder's current item. After the colour is saved, recreate
                        // reruns onCreate, which reapplies the toolbar and status bar colour.
                        ConfigManager.saveToolbarColor(Color.parseColor(mColors.get(getAdapterPosition())));
                        ConfigManager.openConfig();
                        recreate();
                    }
                });
            }
        }
    }
}
