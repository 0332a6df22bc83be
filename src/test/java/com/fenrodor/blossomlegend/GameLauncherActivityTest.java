package com.fenrodor.blossomlegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.fenrodor.blossomlegend.common.InstantData;
import com.fenrodor.blossomlegend.notify.RemindPlayGameReceiver;
import com.fenrodor.blossomlegend.singleton.AppConfigSingleton;
import com.fenrodor.blossomlegend.stubs.GameServerStub;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class GameLauncherActivityTest {
    private static GameServerStub server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void reset() {
        AppConfigSingleton.clear();
        InstantData.isGotConfig = false;
    }

    @Test
    public void onlineLaunchLoadsConfigSetsReminderAndOpensGame() {
        GameLauncherActivity launcher = Robolectric.buildActivity(GameLauncherActivity.class).setup().get();

        TestSupport.waitFor(launcher::isFinishing);
        assertTrue(InstantData.isGotConfig);
        assertEquals(server.scoreUrl("SCORE_SYNC_DATA"),
                AppConfigSingleton.getInstance().getAppInfo().getSyncDataUrl());
        assertEquals(2, AppConfigSingleton.getInstance().getLstMoreApps().size());
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());

        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(24 * 60 * 60 * 1000L, alarm.interval);
        assertEquals(RemindPlayGameReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void offlineLaunchOpensGameWithoutConfig() {
        TestSupport.goOffline();
        InstantData.isGotConfig = true;

        GameLauncherActivity launcher = Robolectric.buildActivity(GameLauncherActivity.class).setup().get();

        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(InstantData.isGotConfig);
        assertEquals(null, AppConfigSingleton.getInstance().getAppInfo());
    }
}
