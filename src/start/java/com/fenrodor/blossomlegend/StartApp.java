/*
 * Runs the app end to end under Robolectric. It starts GameLauncherActivity against the
 * GameServerStub from TestSupport, then drives the main looper until the launcher finishes or 15 s
 * pass. It prints the parsed config, the next scheduled alarm and the activity the launcher
 * started, then builds GameActivity from that same intent. Nothing is asserted, so the run fails
 * only if a step throws.
 */
package com.fenrodor.blossomlegend;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fenrodor.blossomlegend.common.InstantData;
import com.fenrodor.blossomlegend.model.AppInfoModel;
import com.fenrodor.blossomlegend.singleton.AppConfigSingleton;
import com.fenrodor.blossomlegend.stubs.GameServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The start (README): Robolectric plays Android and launches GameLauncherActivity, as the home
 * screen would, against the game-server stand-in, then opens the game screen that the launcher
 * asks for, and prints what the app did.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        GameServerStub server = TestSupport.startServer();
        try {
            GameLauncherActivity launcher = Robolectric.buildActivity(GameLauncherActivity.class).setup().get();
            say("GameLauncherActivity started; asking " + server.url(GameServerStub.CONFIG_PATH) + " for config");
            // The deadline keeps the run from hanging when the launcher never finishes.
            long end = System.currentTimeMillis() + 15000;
            while (!launcher.isFinishing() && System.currentTimeMillis() < end) {
                // idle runs the tasks queued on the main thread; the short sleep gives other
                // threads time to post their results.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            AppInfoModel appInfo = AppConfigSingleton.getInstance().getAppInfo();
            // When no config was parsed, appInfo is null and only the flag is printed.
            say("config parsed: isGotConfig=" + InstantData.isGotConfig
                    + (appInfo == null ? "" : ", gcm_sender_id=" + appInfo.getExtra_config().getGcmSenderId()
                    + ", banner network=" + appInfo.getExtra_config().getAdBannerNetwork()
                    + ", more apps=" + AppConfigSingleton.getInstance().getLstMoreApps().size()
                    + ", sync URL=" + appInfo.getSyncDataUrl()));

            AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.ALARM_SERVICE);
            // May be null when nothing was scheduled; the interval is in milliseconds, so 60000
            // prints as 60 s.
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
            say("daily reminder alarm set: " + (alarm == null ? "none"
                    : "every " + alarm.interval / 1000 + " s, to "
                    + shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName()));

            // The launcher's intent is reused so that GameActivity is built with whatever extras
            // the launcher put in it.
            Intent next = shadowOf(launcher).getNextStartedActivity();
            say("launcher asked for " + next.getComponent().getShortClassName() + "; launcher finishing="
                    + launcher.isFinishing());
            // setup runs create, start and resume, so onCreate has added the fragment's
            // transaction before isAdded is read.
            GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
            say("GameActivity opened: content=" + game.mUnityPlayer.getClass().getSimpleName()
                    + ", FacebookFragment added=" + game.getFacebookFragment().isAdded());
        } finally {
            // The server is stopped even when a step above throws.
            server.stop();
        }
    }

    private static void say(String line) {
        System.out.println("[app] " + line);
    }
}
