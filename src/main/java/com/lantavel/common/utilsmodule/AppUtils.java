package com.lantavel.common.utilsmodule;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Small helpers shared by every screen: manifest settings, the ad-free purchase flag, install age
 * of a package and safe activity starts.
 */
public class AppUtils {
    private static final String TAG = AppUtils.class.getSimpleName();
    /**
     * Set when the user has bought the ad-free option; nothing in this app writes it.
     */
    public static final String PREF_KEY_BUY_STATUS = "pref_key_buy_status";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /**
     * Reads a manifest meta-data value as text, so an int value such as 6 gives "6". Returns
     * defaultValue when the key or the meta-data block is missing.
     */
    public static String getValueFromMetaData(Context context, String key, String defaultValue) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.containsKey(key)) {
                Object value = metaData.get(key);
                if (value != null) {
                    return value.toString();
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "no meta-data " + key, e);
        }
        return defaultValue;
    }

    /**
     * True when the user bought the ad-free option.
     */
    public static boolean getStatus(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_KEY_BUY_STATUS, false);
    }

    public static boolean getStatusEx(Context context) {
        return getStatus(context);
    }

    /**
     * Whole days since the package was first installed: 0 on the install day, and 0 when the
     * package is absent or its install time unknown.
     */
    public static int getUserDay(Context context, String pkgName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, 0);
            if (info.firstInstallTime > 0) {
                return (int) ((System.currentTimeMillis() - info.firstInstallTime) / DAY_MS);
            }
        } catch (Exception e) {
            Log.w(TAG, "no package " + pkgName);
        }
        return 0;
    }
}
