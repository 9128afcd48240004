// Stand-in for Google Analytics' Tracker (play-services-analytics): it records the hits it is sent.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final List<Map<String, String>> mSent = new ArrayList<Map<String, String>>();
    private String mScreenName;

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    /**
     * Records the hit with the current screen name under "&cd".
     */
    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(params);
        if (mScreenName != null) {
            hit.put("&cd", mScreenName);
        }
        mSent.add(hit);
    }

    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<Map<String, String>>(mSent);
    }
}
