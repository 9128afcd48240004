/*
 * Builds Measurement Protocol hit maps by hand: "&t" is the hit type, and events add "&ec" for the
 * category, "&ea" for the action and "&el" for the label. Each public sendSwitch method differs
 * only in the action it passes to sendEvent, and every event shares the category "switch".
 */
package com.fb.admob.ga;

import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * Google Analytics hits for screens and for the choices made on them; a null tracker sends nothing.
 */
public class TrackerHelper {
    private static final String CATEGORY_SWITCH = "switch";

    public static void sendScreenView(Tracker tracker, String screenName) {
        if (tracker != null) {
            // The screen name is set on the tracker itself, not in the hit map.
            tracker.setScreenName(screenName);
            HashMap<String, String> hit = new HashMap<String, String>();
            hit.put("&t", "screenview");
            tracker.send(hit);
        }
    }

    /**
     * The label carries the chosen item's name, so one action, such as "font", groups every font
     * choice.
     */
    private static void sendEvent(Tracker tracker, String action, String label) {
        if (tracker != null) {
            HashMap<String, String> hit = new HashMap<String, String>();
            hit.put("&t", "event");
            hit.put("&ec", CATEGORY_SWITCH);
            hit.put("&ea", action);
            hit.put("&el", label);
            tracker.send(hit);
        }
    }

    public static void sendSwitchHotTheme(Tracker tracker, String name) {
        sendEvent(tracker, "hot_theme", name);
    }

    public static void sendSwitchFont(Tracker tracker, String name) {
        sendEvent(tracker, "font", name);
    }

    public static void sendSwitchOnlineTheme(Tracker tracker, String name) {
        sendEvent(tracker, "online_theme", name);
    }

    public static void sendSwitchLocalTheme(Tracker tracker, String name) {
        sendEvent(tracker, "local_theme", name);
    }

    public static void sendSwitchEmoji(Tracker tracker, String name) {
        sendEvent(tracker, "emoji", name);
    }

    public static void sendSwitchWallPaper(Tracker tracker, String name) {
        sendEvent(tracker, "wallpaper", name);
    }

    public static void sendSwitchSound(Tracker tracker, String name) {
        sendEvent(tracker, "sound", name);
    }
}
