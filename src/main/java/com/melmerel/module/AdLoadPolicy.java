package com.melmerel.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Load throttle: the last load time is kept in default SharedPreferences under a key made from the
 * given key, and a new load is due once the interval has passed since then.
 */
public class AdLoadPolicy {
    private static final String KEY_LOADTIME = "pref_key_ad_policy_loadtime";

    private Context mContext;
    private String mKey;
    private int mLoadInterval;

    public AdLoadPolicy(Context context, String key, int loadInterval) {
        mContext = context;
        mKey = KEY_LOADTIME + key;
        mLoadInterval = loadInterval;
    }

    /**
     * Only reads the stored time; callers record a load with setNewLoadTime.
     */
    public boolean isNeedLoadAds() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
        long lastLoad = settings.getLong(mKey, 0);
        return Math.abs(System.currentTimeMillis() - lastLoad) > mLoadInterval;
    }

    public void setNewLoadTime() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
        settings.edit().putLong(mKey, System.currentTimeMillis()).commit();
    }

    public void setLoadInterval(int loadInterval) {
        mLoadInterval = loadInterval;
    }
}
