/*
 * Robolectric tests of billing, interstitial ads and daily alarms in MainActivity and its helpers.
 * They work through test hooks on BillingClient (owned products) and InterstitialAd (show count).
 * reset clears those hooks and the static flags on Developer, ConfigManager and MainActivity
 * before each test, because static state lasts across tests. Alarm checks read ShadowAlarmManager
 * and turn each alarm into sorted "hour:minute" strings; notification checks read
 * ShadowNotificationManager.
 */
package com.norlalio.com.music;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.ActionBarContainer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.InterstitialAd;
import com.norlalio.com.R;
import com.norlalio.com.music.streamservice.AlarmTask;
import com.norlalio.com.music.streamservice.MyNotifyService;
import com.norlalio.com.music.streamservice.NotificationPusher;
import com.norlalio.com.music.ui.fragment.TrendingFragment;
import com.norlalio.com.music.ui.tab.TabHome;
import com.norlalio.com.music.util.ConfigManager;
import com.norlalio.com.music.util.Developer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static android.os.Looper.getMainLooper;
import static com.norlalio.com.music.ShellTest.click;
import static com.norlalio.com.music.ShellTest.dialog;
import static com.norlalio.com.music.StandInHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Purchases, interstitial ads and daily notifications. Only removeAdsTabBuysRemoveAds
 * switches bottom-bar tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * 86,400,000 ms; every daily alarm must repeat at this interval.
     */
    private static final long DAY = 24 * 60 * 60 * 1000;

    @Before
    public void reset() {
        BillingClient.clearOwnedForTest();
        InterstitialAd.resetShowCount();
        Developer.DISPLAY_ADS = true;
        Developer.COUNT_AD_FULL = 0;
        ConfigManager.buyedColor = false;
        ConfigManager.openConfig();
        // Cleared because MyNotifyService's behaviour depends on whether MainActivity is running.
        MainActivity.IS_RUNNING = false;
    }

    @Test
    public void ownedRemoveAdsAtStartTurnsAdsOffSoNoFifthTabAndNoAdShows() {
        BillingClient.setOwnedForTest("remove_ads");
        MainActivity main = startMain().get();
        // With remove_ads owned the bottom bar has four children; with ads on it has five, as the
        // colours test shows.
        assertEquals(4, ((ViewGroup) main.findViewById(R.id.bottomBar)).getChildCount());
        // Six showAds calls would pass the every-fifth-tap threshold seen in the ads test, yet
        // with ads off the count stays 0.
        for (int i = 0; i < 6; i++) {
            main.showAds();
            idle();
        }
        main.onBackPressed();
        // Back first shows the rate dialog; declining it leads to the Exit dialog, and confirming
        // that finishes the activity.
        click(dialog(main.getString(R.string.rate_app_title)), DialogInterface.BUTTON_NEGATIVE);
        click(dialog("Exit"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
        assertEquals(0, InterstitialAd.getShowCount());
        // Owning remove_ads alone doesn't unlock the colours.
        assertFalse(ConfigManager.buyedColor);
    }

    @Test
    public void ownedColoursAtStartUnlockTheColourGrid() {
        BillingClient.setOwnedForTest("buy_colors");
        MainActivity main = startMain().get();
        assertTrue(ConfigManager.buyedColor);
        assertEquals(5, ((ViewGroup) main.findViewById(R.id.bottomBar)).getChildCount());
        ProFeaturesActivity pro = Robolectric.buildActivity(ProFeaturesActivity.class).setup().get();
        assertEquals(View.GONE, pro.findViewById(R.id.transparent_view).getVisibility());
        assertEquals(View.GONE, pro.findViewById(R.id.unlock_color_button).getVisibility());
    }

    @Test
    public void removeAdsTabBuysRemoveAds() {
        MainActivity main = startMain().get();
        tab(main, 4);
        View button = main.findViewById(R.id.remove_ads_button);
        // The button turns ads off only once remove_ads is owned: nothing owned, or only
        // buy_colors, leaves DISPLAY_ADS true.
        button.performClick();
        idle();
        assertTrue(Developer.DISPLAY_ADS);
        BillingClient.setOwnedForTest("buy_colors");
        button.performClick();
        idle();
        assertTrue(Developer.DISPLAY_ADS);
        BillingClient.setOwnedForTest("remove_ads");
        button.performClick();
        idle();
        assertFalse(Developer.DISPLAY_ADS);
    }

    @Test
    public void trendingMenuOpensProFeaturesWhoseColoursStayLockedUntilBoughtThenATappedColourTintsTheBars() throws Exception {
        MainActivity home = startMain().get();
        // The Pro Features item sits in the toolbar menu of TrendingFragment inside TabHome.
        ShellTest.toolbar(frag(home, TabHome.class, TrendingFragment.class)).getMenu().performIdentifierAction(R.id.action_pro_features, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ProFeaturesActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<ProFeaturesActivity> controller = Robolectric.buildActivity(ProFeaturesActivity.class, open).setup();
        idle();
        ProFeaturesActivity pro = controller.get();
        View unlock = pro.findViewById(R.id.unlock_color_button);
        // Tapping unlock before buy_colors is owned leaves the overlay and the button visible.
        unlock.performClick();
        idle();
        assertEquals(View.VISIBLE, pro.findViewById(R.id.transparent_view).getVisibility());
        assertEquals(View.VISIBLE, unlock.getVisibility());
        BillingClient.setOwnedForTest("buy_colors");
        unlock.performClick();
        idle();
        assertEquals(View.GONE, pro.findViewById(R.id.transparent_view).getVisibility());
        assertEquals(View.GONE, unlock.getVisibility());

        RecyclerView colours = pro.findViewById(R.id.colors_listView);
        // Tapping the colour at grid position 3 stores purple as the toolbar colour.
        colours.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();
        int purple = 0xFF673AB7;
        assertEquals(purple, ConfigManager.getToolbarColor());
        // The controller is read again in case the activity was recreated to apply the colour.
        pro = controller.get();
        assertEquals(purple, pro.getWindow().getStatusBarColor());
        // ActionBarContainer keeps its background in the private mBackground field, which is read
        // by reflection.
        Field bar = ActionBarContainer.class.getDeclaredField("mBackground");
        bar.setAccessible(true);
        assertEquals(purple, ((ColorDrawable) bar.get(pro.findViewById(android.support.v7.appcompat.R.id.action_bar_container))).getColor());
        assertEquals(View.GONE, pro.findViewById(R.id.transparent_view).getVisibility());
        // A newly started MainActivity takes up the stored colour for its status bar and trending
        // toolbar.
        MainActivity main = startMain().get();
        assertEquals(purple, main.getWindow().getStatusBarColor());
        assertEquals(purple, ((ColorDrawable) main.findViewById(R.id.trending_toolbar).getBackground()).getColor());
    }

    @Test
    @Config(instrumentedPackages = "com.norlalio.com.music.MainActivity") // its clock is the looper's
    public void adsOnShowTheFirstLoadedThenEveryFifthTapOrAfterTwoMinutesAndOnExit() {
        MainActivity main = startMain().get();
        // The first loaded interstitial shows at startup, so the count starts at 1.
        assertEquals(1, InterstitialAd.getShowCount());
        List<Integer> counts = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            main.showAds();
            idle();
            counts.add(InterstitialAd.getShowCount());
        }
        // Tap 1 shows an ad (2), taps 2 to 5 don't, tap 6 shows (3) and tap 7 doesn't: after the
        // first tap, every fifth tap shows one.
        assertEquals(Arrays.asList(2, 2, 2, 2, 2, 3, 3), counts);
        // Moving the looper clock on by three minutes passes the two-minute gap, so the next tap
        // shows an ad (4).
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(3));
        main.showAds();
        idle();
        assertEquals(4, InterstitialAd.getShowCount());
        main.onBackPressed();
        click(dialog(main.getString(R.string.rate_app_title)), DialogInterface.BUTTON_NEGATIVE);
        click(dialog("Exit"), DialogInterface.BUTTON_POSITIVE);
        // Confirming exit shows one more ad, making 5.
        assertEquals(5, InterstitialAd.getShowCount());
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainSetsThreeDailyAlarmsForMyNotifyServiceThenOneAtTheNext1014() {
        startMain();
        // Minutes aren't zero-padded and the sort is by string, so "8:30" comes after "20:0".
        assertEquals(Arrays.asList("13:0", "20:0", "8:30"), alarmTimes());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        startMain();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the idle and a second start, a fourth alarm at 10:14 is added beside the three
        // daily ones.
        assertEquals(Arrays.asList("10:14", "13:0", "20:0", "8:30"), alarmTimes());
        Calendar next = Calendar.getInstance();
        // The test expects 10:14 today before 18:00 and tomorrow from 18:00 on, compared to the
        // second; at 19:00, for example, it expects 10:14 the next day.
        next.add(Calendar.DATE, next.get(Calendar.HOUR_OF_DAY) < 18 ? 0 : 1);
        next.set(Calendar.HOUR_OF_DAY, 10);
        next.set(Calendar.MINUTE, 14);
        next.set(Calendar.SECOND, 0);
        assertTrue(alarms().getScheduledAlarms().stream().anyMatch(a -> a.getTriggerAtMs() / 1000 == next.getTimeInMillis() / 1000));
    }

    // Created late in the day (23:xx here), the daily alarms start tomorrow instead of firing at once.
    @Test
    public void dailyAlarmsAlreadyPastTodayStartTomorrow() {
        TimeZone zone = TimeZone.getDefault();
        int utcHour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
        // This offset makes the local hour 23. For example, with UTC hour 5 it gives (23 - 5 + 12)
        // % 24 - 12 = -6, and 5 - 6 = -1 wraps to 23; offsets stay within -12..+11.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((23 - utcHour + 12) % 24 - 12)));
        try {
            startMain();
            long now = Calendar.getInstance().getTimeInMillis();
            assertEquals(Arrays.asList("13:0", "20:0", "8:30"), alarmTimes());
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
                // Every trigger falls after now and within one day, so none of the alarms is due
                // at once.
                assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() < now + DAY);
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private static List<String> alarmTimes() {
        List<String> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            // Each alarm must repeat daily, be RTC_WAKEUP and start MyNotifyService; only then is
            // its time recorded.
            assertEquals(DAY, alarm.getIntervalMs());
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            assertEquals(MyNotifyService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            times.add(at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
        }
        times.sort(null);
        return times;
    }

    @Test
    public void myNotifyServicePostsASuggestionOnlyWhileMainIsNotRunning() {
        ActivityController<MainActivity> main = startMain();
        Application app = RuntimeEnvironment.getApplication();
        // Firing the first alarm queues a MyNotifyService start. Run while MainActivity is
        // resumed, the service stops itself without posting anything.
        alarms().fireAlarm(alarms().getScheduledAlarms().get(0));
        Intent fired = shadowOf(app).getNextStartedService();
        ServiceController<MyNotifyService> running = Robolectric.buildService(MyNotifyService.class, fired).create().startCommand(0, 1);
        waitFor(() -> shadowOf(running.get()).isStoppedBySelf());
        assertTrue(notifications().getAllNotifications().isEmpty());

        // Once MainActivity is paused and stopped, the same intent posts exactly one notification.
        main.pause().stop();
        Robolectric.buildService(MyNotifyService.class, fired).create().startCommand(0, 1);
        waitFor(() -> notifications().size() == 1);
        assertSuggestion(notifications().getAllNotifications().get(0));
    }

    @Test
    public void notificationPusherPostsUnderTheGivenId() {
        Application app = RuntimeEnvironment.getApplication();
        // NotificationPusher must post under the id carried in the broadcast, here 7.
        app.sendBroadcast(new Intent(NotificationPusher.NOTIFICATION_ACTION).putExtra(NotificationPusher.NOTIFICATION_ID, 7));
        idle();
        assertEquals(1, notifications().size());
        assertSuggestion(notifications().getNotification(7));
    }

    @Test
    public void alarmTaskSetsADailyAlarmForMyNotifyServiceAtItsDate() {
        Calendar date = Calendar.getInstance();
        // Five hours ahead keeps the trigger time in the future and the exact millisecond value is
        // checked.
        date.add(Calendar.HOUR, 5);
        new AlarmTask(RuntimeEnvironment.getApplication(), date).run();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(date.getTimeInMillis(), alarm.getTriggerAtMs());
        assertEquals(DAY, alarm.getIntervalMs());
        assertEquals(MyNotifyService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // getNextScheduledAlarm removes what it returns, so a null here shows AlarmTask set
        // exactly one alarm.
        assertNull(alarms().getNextScheduledAlarm());
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    private static org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static void assertSuggestion(Notification notification) {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        String text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // The text must be one of the SuggestNotification strings; it is passed as the failure
        // message.
        assertTrue(text, Arrays.asList(app.getResources().getStringArray(R.array.SuggestNotification)).contains(text));
    }
}
