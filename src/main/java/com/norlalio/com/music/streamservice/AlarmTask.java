package com.norlalio.com.music.streamservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Just handles the actual setting of the alarm for NotifyService
 *
 */
public class AlarmTask implements Runnable {
    // The date selected for the alarm
    private final Calendar date;
    // The android system alarm manager
    private final AlarmManager am;
    // Your context to retrieve the alarm manager from
    private final Context context;

    /**
     * The AlarmManager is looked up once here, so the context must be usable when the task is
     * built.
     */
    public AlarmTask(Context context, Calendar date) {
        this.context = context;
        this.am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        this.date = date;
    }

    @Override
    public void run() {
        // Request to start the service when the alarm date is upon us
        Intent intent = new Intent(context, MyNotifyService.class);

        // With a notify extra so the Notify Service knows it was fired by the alarm
        intent.putExtra("com.example.tut.service.INTENT_NOTIFY", true);
        // A fixed request code (3, apart from MainActivity's 0 to 2) gives every run the same
        // PendingIntent, so a run replaces the alarm of the one before rather than adding another.
        PendingIntent pendingIntent = PendingIntent.getService(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // INTERVAL_DAY = 86,400,000 ms, one day. RTC_WAKEUP fires at wall-clock time and
        // wakes the device.
        am.setRepeating(AlarmManager.RTC_WAKEUP, date.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

}
