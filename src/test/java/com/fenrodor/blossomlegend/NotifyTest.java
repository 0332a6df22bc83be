package com.fenrodor.blossomlegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.fenrodor.blossomlegend.common.Constants;
import com.fenrodor.blossomlegend.notify.GCMPreferences;
import com.fenrodor.blossomlegend.notify.MyGcmListenerService;
import com.fenrodor.blossomlegend.notify.RegistrationIntentService;
import com.fenrodor.blossomlegend.notify.RemindPlayGameService;
import com.fenrodor.blossomlegend.stubs.GameServerStub;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotifyTest {
    private static GameServerStub server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static NotificationManager manager() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf(manager());
    }

    @Test
    public void reminderAlarmPostsRandomReminderPartOfTheTime() throws Exception {
        GameLauncherActivity launcher = Robolectric.buildActivity(GameLauncherActivity.class).create().get();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        alarm.operation.send();
        TestSupport.waitFor(() -> true);
        Intent serviceIntent = shadowOf(app()).getNextStartedService();
        assertEquals(RemindPlayGameService.class.getName(), serviceIntent.getComponent().getClassName());

        List<String> titles = Arrays.asList(Constants.titleArr);
        // Each of the three texts turns up, so randInt reaches both ends of its range.
        Set<Integer> seen = new HashSet<Integer>();
        int posted = 0;
        int starts = 120;
        for (int i = 0; i < starts; i++) {
            manager().cancelAll();
            Robolectric.buildService(RemindPlayGameService.class, serviceIntent).create().startCommand(0, i);
            if (notifications().size() == 0) {
                continue;
            }
            posted++;
            Notification notification = notifications().getNotification(0);
            int index = titles.indexOf(shadowOf(notification).getContentTitle().toString());
            seen.add(index);
            assertEquals(Constants.bodyArr[index], shadowOf(notification).getContentText().toString());
            assertEquals(R.drawable.app_icon, notification.getSmallIcon().getResId());
            assertEquals(GameLauncherActivity.class.getName(),
                    shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        }
        assertEquals(Set.of(0, 1, 2), seen);
        assertTrue(posted < starts);
        launcher.finish();
    }

    private static void receivePush(Intent message) {
        message.putExtra("from", "846271035591");
        message.putExtra("title", "Lives");
        message.putExtra("message", "A friend sent you a life");
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void pushMessagePostsIconByTypeAndOpensAdsUrl() {
        manager().cancelAll();
        receivePush(new Intent().putExtra("icon_small", "ASK_LIFE").putExtra("ads_url", "http://127.0.0.1/ads"));

        Notification notification = notifications().getNotification(-1);
        assertEquals("Lives", shadowOf(notification).getContentTitle().toString());
        assertEquals(R.drawable.ask_life, notification.getSmallIcon().getResId());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("http://127.0.0.1/ads", tap.getDataString());
        assertNull(notification.getLargeIcon());

        manager().cancelAll();
        receivePush(new Intent().putExtra("icon_small", "unknown"));
        assertEquals(R.drawable.app_notify, notifications().getNotification(-1).getSmallIcon().getResId());
    }

    @Test
    public void pushMessageWithIconUrlPostsDownloadedPictureAndOpensGame() {
        manager().cancelAll();
        receivePush(new Intent().putExtra("icon_small", "give_life")
                .putExtra("icon_url", server.url(GameServerStub.ICON_PATH)));

        TestSupport.waitFor(() -> notifications().size() == 1);
        Notification notification = notifications().getNotification(-1);
        assertNotNull(notification.getLargeIcon());
        assertEquals(R.drawable.give_life, notification.getSmallIcon().getResId());
        assertEquals(GameActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void registrationStoresTokenAndBroadcastsCompletion() {
        int[] completions = { 0 };
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completions[0]++;
            }
        }, new IntentFilter(GCMPreferences.REGISTRATION_COMPLETE));
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app());

        Intent register = new Intent(app(), RegistrationIntentService.class).putExtra("gcm_sender_id", GameServerStub.GCM_SENDER_ID);
        Robolectric.buildIntentService(RegistrationIntentService.class, register).create().handleIntent();
        TestSupport.waitFor(() -> completions[0] == 1);
        assertTrue(preferences.getBoolean(GCMPreferences.SENT_TOKEN_TO_SERVER, false));
        assertTrue(preferences.getString(GCMPreferences.GCM_TOKEN, "").endsWith(GameServerStub.GCM_SENDER_ID));

        // Without a sender id the token call fails: the flag turns false, and listeners still hear.
        Robolectric.buildIntentService(RegistrationIntentService.class, new Intent(app(), RegistrationIntentService.class))
                .create().handleIntent();
        TestSupport.waitFor(() -> completions[0] == 2);
        assertFalse(preferences.getBoolean(GCMPreferences.SENT_TOKEN_TO_SERVER, true));
    }
}
