package com.talmetec.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.fb.admob.track.TrackManager;
import com.lantavel.common.utilsmodule.AppUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * Analytics and online config for the whole app. Events go to TrackManager's trackers and to the
 * log, in place of an analytics service; the online config is fetched from the content server that
 * the API_SERVER meta-data names and kept in preferences between starts.
 */
public class AnalyticWrapper {
    private static final String TAG = "AnalyticWrapper";
    private static final String PREFS_ONLINE_CONFIG = "online_config";
    private static final String KEY_API_SERVER = "API_SERVER";

    public static void event(Context context, String eventId, HashMap<String, String> params) {
        Log.d(TAG, "event " + eventId + " " + params);
        if (context != null) {
            TrackManager.getInstance(context).postEvent(context, eventId, params);
        }
    }

    /**
     * The cached online value of key, "" when it was never fetched.
     */
    public static String getOnlineKeyValue(Context context, String key) {
        return getOnlineConfig(context).getString(key, "");
    }

    /**
     * Fetches the online config on a background thread; values read before it arrives come from
     * the copy of the last start.
     */
    public static void updateOnlineConfig(Context context) {
        final Context appContext = context.getApplicationContext();
        final String url = AppUtils.getValueFromMetaData(appContext, KEY_API_SERVER, "")
                + "config?pkg=" + appContext.getPackageName();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(readUrl(url));
                    SharedPreferences.Editor editor = getOnlineConfig(appContext).edit();
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        editor.putString(key, json.getString(key));
                    }
                    editor.apply();
                } catch (Exception e) {
                    Log.w(TAG, "online config from " + url + " failed: " + e);
                }
            }
        }, "online-config").start();
    }

    private static String readUrl(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static SharedPreferences getOnlineConfig(Context context) {
        return context.getSharedPreferences(PREFS_ONLINE_CONFIG, Context.MODE_PRIVATE);
    }

    /**
     * Days since this app was installed, 0 on the first day.
     */
    public static int getUserDays(Context context) {
        return getUserDay(context, context.getPackageName());
    }

    public static int getUserDay(Context context, String pkgName) {
        return AppUtils.getUserDay(context, pkgName);
    }

    /**
     * The SIM's country code, else the locale's, in lower case.
     */
    public static String getCountry(Context context) {
        String country = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            country = tm.getSimCountryIso();
        } catch (Exception e) {
            Log.w(TAG, "no sim country", e);
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country.toLowerCase(Locale.US);
    }

    /**
     * The content server's base URL, from the manifest.
     */
    public static String getApiServer(Context context) {
        return AppUtils.getValueFromMetaData(context, KEY_API_SERVER, "");
    }

    public static void resume(Context context) {
        TrackManager.getInstance(context).resumeTrack(context);
    }

    public static void pause(Context context) {
        TrackManager.getInstance(context).pauseTrack(context);
    }
}
