package com.lantavel.barley.common;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The keyboard's chosen fonts, one path per preference key, such as "assets:fonts/Browau.ttf".
 */
public class FontSet {
    private static FontSet sInstance = null;
    private final Context mContext;

    private FontSet(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized FontSet get(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new FontSet(context);
        }
        return sInstance;
    }

    /**
     * The font stored under prefKey, "" when none was chosen.
     */
    public String getFontPath(String prefKey) {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getString(prefKey, "");
    }

    public void applyFont(String prefKey, String fontPath) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(prefKey, fontPath).apply();
    }
}
