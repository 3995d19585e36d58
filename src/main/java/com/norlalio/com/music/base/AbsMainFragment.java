/*
 * Main-screen fragment that reads two flags from the "SETTING_PRES" file on each back press and
 * uses them to decide between the rate dialog, the more-apps dialog and a normal back press. The
 * dialog handlers write those flags through mSharedPreferences, which only onBackPressedSupport
 * assigns, so both dialogs must be opened from that path. Each store action tries the market:
 * scheme first and falls back to the web URL when no app handles it. It then records the tap with
 * the App tracker.
 */
package com.norlalio.com.music.base;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlalio.com.R;
import com.norlalio.com.music.app.App;
import com.norlalio.support.v1.app.dialog.DeliRateApp;
import com.google.android.gms.analytics.HitBuilders;

/**
 * Main-screen fragment that takes over back presses and shows the rate dialog until the user
 * answers yes, then the more-apps dialog until the user opens the store from it.
 */
public class AbsMainFragment extends AbsSwipeBackFragment {

    private final static long WAIT_TIME = 2000;
    private long TOUCH_TIME = 0;
    private SharedPreferences mSharedPreferences;
    private int countShow = 0;
    private boolean isFirst = false;

    /**
     * More App
     *
     * @param context
     */
    public void showMoreDialog(Context context) {
        final Dialog moreDialog = new Dialog(context);
        // requestFeature has to run before setContentView gives the dialog a view, or the window
        // rejects it.
        moreDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        moreDialog.setCanceledOnTouchOutside(false);
        // The window gets a transparent background, so only what the inflated layout draws is
        // shown around the content.
        moreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.more_app_dialog, null, false);
        Button btnGetit = view.findViewById(R.id.buttongetit);
        // The button, the whole rltMoreApp row and "ok" all open the store, set isShowMore and
        // send the same "Action_More"/"MoreApp" event. Only "ok" closes the dialog first; the
        // other two leave it open.
        btnGetit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.quizapp")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.quizapp")));
                }
                // save preferences
                mSharedPreferences.edit().putBoolean("isShowMore", true).apply();
                App.tracker().send(new HitBuilders.EventBuilder("Action_More", "MoreApp")
                        .setLabel("app")
                        .build());
            }
        });

        RelativeLayout rltMoreApp = view.findViewById(R.id.rltMoreApp);
        rltMoreApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.quizapp")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.quizapp")));
                }
                // save preferences
                mSharedPreferences.edit().putBoolean("isShowMore", true).apply();
                App.tracker().send(new HitBuilders.EventBuilder("Action_More", "MoreApp")
                        .setLabel("app")
                        .build());
            }
        });
        TextView cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "cancel" leaves isShowMore false and passes the back press to the activity, so
                // the dialog will show again at the next main-screen back press.
                _mActivity.onBackPressedSupport();
                moreDialog.dismiss();
                moreDialog.cancel();
            }
        });

        TextView ok = view.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDialog.dismiss();
                moreDialog.cancel();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.quizapp")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.quizapp")));
                }
                // save preferences
                mSharedPreferences.edit().putBoolean("isShowMore", true).apply();
                App.tracker().send(new HitBuilders.EventBuilder("Action_More", "MoreApp")
                        .setLabel("app")
                        .build());
            }
        });

        moreDialog.setContentView(view);
        moreDialog.show();
    }

    /**
     * Show Daily Rate
     */
    public void showDailyRate() {
        // Only "yes" stores isShowRate, and it keeps the user on the screen. "No" and "cancel"
        // exit through the activity without storing anything, so the rate dialog comes back the
        // next time.
        DeliRateApp.setCallback(new DeliRateApp.Callback() {
            @Override
            public void onYesClicked() {
                Toast.makeText(_mActivity, R.string.thank_for_rate_app, Toast.LENGTH_SHORT).show();

                mSharedPreferences.edit().putBoolean("isShowRate", true).apply();
            }

            @Override
            public void onNoClicked() {
                _mActivity.onBackPressedSupport();
            }

            @Override
            public void onCancelClicked() {
                _mActivity.onBackPressedSupport();
            }
        });

        DeliRateApp.showRateDialog(getContext());
    }

    @Override
    public boolean onBackPressedSupport() {
        // The flags are read fresh on every press, so any writes from a dialog take effect at
        // once. For example, on first launch both flags are false and the rate dialog shows. After
        // "yes", the next press shows the more-apps dialog. After a store tap, the press goes to
        // the activity.
        mSharedPreferences = getContext().getSharedPreferences("SETTING_PRES", Context.MODE_PRIVATE);
        boolean isShowRate = mSharedPreferences.getBoolean("isShowRate", false);

        if (!isShowRate) {
            showDailyRate();
        } else if (!mSharedPreferences.getBoolean("isShowMore", false)) {
            showMoreDialog(getContext());
        } else {
            _mActivity.onBackPressedSupport();
        }
        // Returning true consumes the press in every branch; the activity only goes back through
        // the explicit call in the last branch.
        return true;

    }
}
