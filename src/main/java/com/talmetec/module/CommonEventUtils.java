/*
 * Sends the two analytics events of the install-suggest dialog through AnalyticWrapper.event: one
 * when the dialog pops up and one when it is answered. Both carry the app's own package under
 * "pkg" and the suggested package under "suggest".
 */
package com.talmetec.module;

import android.content.Context;

import java.util.HashMap;

/**
 * Events of the install-suggest dialog.
 */
public class CommonEventUtils {
    private static final String POPUP_INSTALL = "popup_install_suggest";
    private static final String CLICK_POPUP_INSTALL = "click_popup_install_suggest";

    public static void postPopupInstallEvent(Context context, String selfPkg, String suggestPkg) {
        HashMap<String, String> m = new HashMap<>();
        m.put("pkg", selfPkg);
        m.put("suggest", suggestPkg);
        AnalyticWrapper.event(context, POPUP_INSTALL, m);
    }

    /**
     * answer is "yes" or "no".
     */
    public static void postClickPopupInstallEvent(Context context, String selfPkg, String suggestPkg,
            String answer) {
        HashMap<String, String> m = new HashMap<>();
        m.put("pkg", selfPkg);
        m.put("suggest", suggestPkg);
        // The answer is the only field the click event adds to the popup event's two.
        m.put("answer", answer);
        AnalyticWrapper.event(context, CLICK_POPUP_INSTALL, m);
    }
}
