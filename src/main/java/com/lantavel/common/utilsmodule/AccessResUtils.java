package com.lantavel.common.utilsmodule;

import android.content.Context;
import android.content.res.Resources;

/**
 * Reads resources by name from an installed package, this one or another.
 */
public class AccessResUtils {

    private static Resources getResources(Context context, String pkgName) throws Exception {
        if (pkgName == null || pkgName.equals(context.getPackageName())) {
            return context.getResources();
        }
        return context.getPackageManager().getResourcesForApplication(pkgName);
    }

    /**
     * The resource id of name in pkgName, or 0 when the package or the resource is absent.
     */
    public static int getResId(Context context, String name, String type, String pkgName) {
        try {
            return getResources(context, pkgName).getIdentifier(name, type, pkgName);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The string called name in pkgName, or null when absent.
     */
    public static String getString(Context context, String name, String pkgName) {
        try {
            Resources res = getResources(context, pkgName);
            int id = res.getIdentifier(name, "string", pkgName);
            return id == 0 ? null : res.getString(id);
        } catch (Exception e) {
            return null;
        }
    }
}
