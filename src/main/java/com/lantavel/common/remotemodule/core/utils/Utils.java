package com.lantavel.common.remotemodule.core.utils;

import android.content.Context;

import com.android.volley.VolleyLog;

public class Utils {
    private static final String LOCAL_POSTER_RES = "local_poster";

    /** A debug build logs the content server requests. */
    public static void setBuildType(boolean debug) {
        VolleyLog.DEBUG = debug;
    }

    /** The URL of the poster drawable bundled in pkgName. */
    public static String getLocalPosterRes(Context context, String pkgName) {
        return LocalResUtils.assembleInstalledResUrl(context, LOCAL_POSTER_RES, "drawable", pkgName);
    }
}
