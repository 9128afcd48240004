package com.google.analytics.module;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;

/**
 * The one Google Analytics tracker of the app.
 */
public class TrackerSingleInstance {
    private static Tracker sTracker = null;

    public static synchronized Tracker get(Context context) {
        if (sTracker == null) {
            sTracker = new Tracker();
        }
        return sTracker;
    }
}
