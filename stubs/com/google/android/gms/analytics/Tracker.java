// Stand-in for a Google Analytics tracker: each hit is logged with the current screen name.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String trackingId;

    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Only logs; the real tracker dispatches hits to Analytics.
     */
    public void send(Map<String, String> hit) {
        Log.i("Analytics", "hit for " + trackingId + " on screen " + screenName + ": " + hit);
    }
}
