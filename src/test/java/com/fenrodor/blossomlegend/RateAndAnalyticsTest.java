package com.fenrodor.blossomlegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.android.gms.analytics.Tracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RateAndAnalyticsTest {
    private GameLauncherActivity launcher;

    @Before
    public void openLauncherOffline() {
        TestSupport.goOffline();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        launcher = Robolectric.buildActivity(GameLauncherActivity.class).setup().get();
        shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void rateOpensStorePageOrToastsWithoutStore() {
        launcher.Rate();
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertEquals(launcher.getString(R.string.unable_to_reach_market), ShadowToast.getTextOfLatestToast());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.fenrodor.blossomlegend"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, store);

        launcher.Rate();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(market.getData(), started.getData());
        assertEquals(Intent.ACTION_VIEW, started.getAction());
    }

    @Test
    public void applicationKeepsOneTrackerPerName() {
        AnalyticsSampleApp app = (AnalyticsSampleApp) launcher.getApplication();

        Tracker appTracker = app.getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);
        assertNotNull(appTracker);
        assertSame(appTracker, app.getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER));
        assertNotSame(appTracker, app.getTracker(AnalyticsSampleApp.TrackerName.GLOBAL_TRACKER));
    }
}
