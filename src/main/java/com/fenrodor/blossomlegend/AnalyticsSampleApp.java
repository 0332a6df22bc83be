/*
 * Keeps one analytics Tracker per TrackerName inside the Application object, creating each one
 * lazily on first request and reusing it after that.
 */
package com.fenrodor.blossomlegend;

import android.app.Application;

import com.fenrodor.blossomlegend.common.Constants;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class AnalyticsSampleApp extends Application {
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * Synchronized so two threads asking for the same key cannot both create and store a tracker.
     * Each key gets its own Tracker object, but all of them are built from the same analytics ID.
     */
    synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t = analytics.newTracker(Constants.GOOGLE_ANALYTIC_ID);
            mTrackers.put(trackerId, t);

        }
        return mTrackers.get(trackerId);
    }

    public void sendTracker(){
    }
}
