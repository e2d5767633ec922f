/*
 * Base Application that creates one Google Analytics tracker from the ga_tracking_id string
 * resource on first use and then returns the same one. AppController extends it, so the tracker
 * lasts as long as the app.
 */
package com.galravik.sumbar.app;

import android.app.Application;

import com.galravik.sumbar.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class MyApps extends Application {
    private Tracker mTracker;

    /** The app's one Google Analytics tracker, made on first use. */
    synchronized public Tracker getDefaultTracker() {
        // The method is synchronized so that two threads can't both see null and each make a
        // tracker.
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return mTracker;
    }
}
