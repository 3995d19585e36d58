/*
 * BroadcastReceiver that, for the com.music.com.notification action, posts a notification with a
 * random line from the SuggestNotification string array under an id taken from the intent.
 * getNotification builds that notification so that a tap starts MainActivity as the root of a
 * fresh task.
 */
package com.norlalio.com.music.streamservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.norlalio.com.R;
import com.norlalio.com.music.MainActivity;

import java.util.Random;

public class NotificationPusher extends BroadcastReceiver {

    public static String NOTIFICATION_ID = "notification-id";
    public static String NOTIFICATION = "notification";
    public static String NOTIFICATION_ACTION = "com.music.com.notification";

    @Override
    public void onReceive(Context context, Intent intent) {

        Toast.makeText(context, "Hellow world", Toast.LENGTH_LONG).show();

        String action = intent.getAction();
        if (action.equals(NOTIFICATION_ACTION)) {
            String[] suggest = context.getResources().getStringArray(R.array.SuggestNotification);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Random random = new Random();
            Notification notification = getNotification(context, suggest[random.nextInt(suggest.length)]);
            // A missing notification-id extra gives id 0; posting again under an id already shown
            // replaces that notification.
            int id = intent.getIntExtra(NOTIFICATION_ID, 0);
            notificationManager.notify(id, notification);
        }

    }

    private Notification getNotification(Context context, String content) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK clears any existing task of MainActivity before
        // starting it, so the tap opens it without older screens beneath.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent and refreshes its
        // extras each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder;
        builder = new Notification.Builder(context);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(content);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentIntent(pendingIntent);
        return builder.build();
    }
}
