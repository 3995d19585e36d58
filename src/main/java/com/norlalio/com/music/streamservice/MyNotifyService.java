/*
 * IntentService, started by the repeating alarm that AlarmTask sets, which posts a notification
 * with a random line from the SuggestNotification string array unless MainActivity.IS_RUNNING is
 * true. Tapping the notification opens MainActivity with a start_workout extra and removes the
 * notification.
 */
package com.norlalio.com.music.streamservice;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;

import com.norlalio.com.R;
import com.norlalio.com.music.MainActivity;

import java.util.Random;

public class MyNotifyService extends IntentService {

    /**
     * Fixed notification id, so each new post replaces the one already shown instead of stacking.
     */
    private static final int NOTIFICATION = 123;

    public MyNotifyService() {
        super("Jordan");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (!MainActivity.IS_RUNNING) {
            showNotification();
        }
    }

    private void showNotification() {
        int requstCode = 0;
        int icon = R.mipmap.ic_launcher;
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("start_workout", "started");
        PendingIntent contentIntent = PendingIntent.getActivity(this, requstCode, intent, 0);
        Notification.Builder builder = new Notification.Builder(this);
        // nextInt(suggest.length) picks an index from 0 to length minus 1; with three lines it is
        // 0, 1 or 2, and an empty array makes nextInt throw IllegalArgumentException.
        String[] suggest = getApplicationContext().getResources().getStringArray(R.array.SuggestNotification);

        builder.setContentIntent(contentIntent)
                .setSmallIcon(icon)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                        R.mipmap.ic_launcher))
                .setTicker(getApplicationContext().getResources().getString(R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(getApplicationContext().getResources().getString(R.string.app_name))
                .setContentText(suggest[new Random().nextInt(suggest.length)]);
        Notification notification = builder.build();

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION, notification);
        stopSelf();
    }
}
