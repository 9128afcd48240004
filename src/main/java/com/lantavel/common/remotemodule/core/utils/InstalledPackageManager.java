package com.lantavel.common.remotemodule.core.utils;

/**
 * Process-wide instance that the theme screen releases when it goes away. The callers here only
 * get and release it, so it keeps no state of its own.
 */
public class InstalledPackageManager {
    private static InstalledPackageManager sInstance;

    public static synchronized InstalledPackageManager getInstance() {
        if (sInstance == null) {
            sInstance = new InstalledPackageManager();
        }
        return sInstance;
    }

    public synchronized void release() {
        sInstance = null;
    }
}
