/*
 * Sets the default theme type to CUSTOM_THEME and keeps the application instance, package name and
 * a debug flag from BUILD_TYPE metadata in static fields behind static getters. It then sets up
 * the remote module's build type, the image loader, ad ids and ZeroApi before any activity runs.
 */
package com.lantavel.themestudio.common;

import android.app.Application;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lantavel.barley.common.AdsUtils;
import com.lantavel.common.imageloader.module.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.zero.ZeroApi;
import com.lantavel.common.utilsmodule.AppUtils;

public class ThemeApp extends Application {
    private static ThemeApp sAppContext = null;
    private static boolean sIsDebug = false;
    /**
     * A 20 MB image memory cache with 1024 by 1024 limits. RGB_565 uses 2 bytes per pixel.
     */
    private static final int UIL_MEMORY_CACHE_SIZE = 1024 * 1024 * 20;
    private static final int UIL_MAX_CACHE_W = 1024;
    private static final int UIL_MAX_CACHE_H = 1024;
    private static final Bitmap.Config UIL_IMG_CONFIG = Bitmap.Config.RGB_565;


    private static String sPkgName;

	private static final String APP_ID = "loading";

    public static ThemeApp getAppContext() {
        return sAppContext;
    }

    public static String getPkgName() {
        return  sPkgName;
    }

    public static boolean isDebugBuild() {
        return sIsDebug;
    }

    public void onCreate() {
        super.onCreate();

		// Set on every start; ThemeActivity.configShowPager branches on it.
		ThemeActivity.sThemeType = ThemeActivity.CUSTOM_THEME;

        // The static fields are filled once per process; later calls keep the first values.
        if (sAppContext == null) {
            sAppContext = (ThemeApp)getApplicationContext();
            if (sAppContext != null) {
                sPkgName = sAppContext.getPackageName();
            }

            String buildType = AppUtils.getValueFromMetaData(sAppContext, "BUILD_TYPE", "release");
            // Only the exact metadata value "debug" turns the flag on; a missing key counts as
            // "release".
            sIsDebug = TextUtils.equals(buildType, "debug");
        }

        com.lantavel.common.remotemodule.core.utils.Utils.setBuildType(sIsDebug);
        ImageLoaderWrapper.init(this, UIL_MEMORY_CACHE_SIZE, UIL_MAX_CACHE_W, UIL_MAX_CACHE_H,UIL_IMG_CONFIG);
        AdsUtils.initAdsId(this);
        ZeroApi.initApi(getApplicationContext(), APP_ID);
    }
}
