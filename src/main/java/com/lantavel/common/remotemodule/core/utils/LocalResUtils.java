package com.lantavel.common.remotemodule.core.utils;

import android.content.Context;

import com.lantavel.common.utilsmodule.AccessResUtils;

/**
 * URLs of resources inside this or another installed package, in the form the image loader reads:
 * android.resource://package/id.
 */
public class LocalResUtils {

    public static String assembleInstalledResUrl(int resId, String type, String pkgName) {
        return "android.resource://" + pkgName + "/" + resId;
    }

    /** Looks the resource up by name in that package first. */
    public static String assembleInstalledResUrl(Context context, String name, String type, String pkgName) {
        return assembleInstalledResUrl(AccessResUtils.getResId(context, name, type, pkgName), type, pkgName);
    }
}
