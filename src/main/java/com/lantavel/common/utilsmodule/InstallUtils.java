package com.lantavel.common.utilsmodule;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.lantavel.exitapp.module.OwnAdsActivity;

/**
 * 安装包控制类
 */
public class InstallUtils {

    private static final String TAG = InstallUtils.class.getSimpleName();

    /**
     * These three constants are joined by assembleInstallSource, e.g. target "com.a", refer "b",
     * sourceId "8" gives "com.a&referrer=utm_source%3Db_8", where %3D is an encoded '='.
     */
    private static final String DEFAULT_SOURCE = "unknow";
    private static final String INSTALL_SOURCE = "&referrer=utm_source%3D";
    private static final String SOURCE_ID_KEY = "_";

    /**
     * 程序是否已经安装
     *
     * @param context use it to do installation check
     * @param installSource intent for something like this: com.example.ad.test&token=1006&source_id=8&pkg_id=1000&version_id=100&type=1
     */
    public static boolean isApkInstalled(Context context, String installSource) {
        // Stays false when the package name is null or getPackageInfo throws, as it does for an
        // absent package.
        boolean installed = false;
        String pkgName = getPkgNameFromInstallSource(installSource);
        if (pkgName != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                if (packageManager.getPackageInfo(pkgName, 0) != null) {
                    installed = true;
                }
            } catch (Exception e) {
                // 未安装
            }
        }
        return installed;
    }

    public static void goToInstallApk(Context context, String installSource, String currentPackageName, String sourceId) {
        // A null installSource does nothing.
        if (installSource != null) {
            // 如果传入的是标准installSource = "com.example.ad.test&token=1006&source_id=8&pkg_id=1000&version_id=100&type=1"
            // pkgName = "com.example.ad.test"
            String tempInstall = installSource;
            // With no '&' in installSource the extracted name equals the input, so the input is
            // treated as a bare package name and rebuilt with referrer parameters.
            String pkgName = getPkgNameFromInstallSource(installSource);

            // 传入的只是包名时，需要组装installSource
            if (installSource.equals(pkgName))
                tempInstall = assembleInstallSource(pkgName, currentPackageName, sourceId);

            Log.i(TAG, "assembleInstallSource: " + tempInstall);

            installApk(context, tempInstall);
        }
    }

    /**
     * 打开安装页面
     */
    public static void goToRateApk(Context context, String installSource) {
        // Only the package name is passed on, so any parameters in installSource are dropped.
        String pkgName = getPkgNameFromInstallSource(installSource);
        installApk(context, pkgName);
    }

    /**
     * 启动应用程序主界面
     */
    public static void launchAppMainActivity(Context context, String installSource) {
        String pkgName = getPkgNameFromInstallSource(installSource);

        try {
            // A null result means the package has no launcher entry; exceptions, including a
            // failed start, are only printed.
            Intent localIntent = assembleLaunchIntent(context, pkgName);
            if (localIntent != null) {
                context.startActivity(localIntent);
            } else {
                Log.w(TAG, "can't find launch activity from: " + pkgName);
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * 从安装参数中抽出需要打开或者安装的包名， installSource 也可以只是包名
     *
     * @param installSource value like this "com.example.ad.test&token=1006&source_id=8&pkg_id=1000&version_id=100&type=1"
     */
    public static String getPkgNameFromInstallSource(String installSource) {
        if (installSource != null) {
            // E.g. "com.example.ad.test&token=1006" gives "com.example.ad.test"; input without '&'
            // is returned unchanged, and null stays null.
            int ampLoc = installSource.indexOf('&');

            if (ampLoc > -1)
                installSource = installSource.substring(0, ampLoc);
        }

        return installSource;
    }

    /**
     * 组装安装参数
     */
    public static String assembleInstallSource(String targetPkg, String currentPkg, String sourceId) {
        // A null currentPkg gives "unknow"; a null sourceId becomes the text "null" through string
        // concatenation.
        String refer = currentPkg == null ? DEFAULT_SOURCE : OwnAdsActivity.getLastPkgName(currentPkg);
        return targetPkg + INSTALL_SOURCE + refer + SOURCE_ID_KEY + sourceId;
    }


    /**
     * 组装启动应用主界面的Intent
     */
    private static Intent assembleLaunchIntent(Context context, String pkgName) {
        Intent localIntent = context.getPackageManager().getLaunchIntentForPackage(pkgName);

        if (localIntent != null) {
            // If the launch intent has no component, the class name stays empty and the
            // ComponentName is built with an empty class.
            String clsName = "";

            if ((localIntent.getComponent() != null))
                clsName = localIntent.getComponent().getClassName();

            // The intent is rebuilt as an explicit MAIN/LAUNCHER intent, and NEW_TASK lets it
            // start from a context that is not an Activity.
            localIntent = new Intent(Intent.ACTION_MAIN);
            localIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            localIntent.setComponent(new ComponentName(pkgName, clsName));
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return localIntent;
    }

    public static void installApk(Context context, String installSource) {
        try {
            // Any exception from either path is printed and swallowed.
            if (checkGooglePlay(context)) {
                installWithGoogle(context, installSource);
            } else {
                installWithBrowser(context, installSource);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean checkGooglePlay(Context context) {
        Context otherContext = null;

        try {
            // A failure to create the context means the Play Store package is absent.
            otherContext = context.createPackageContext("com.android.vending", Context.CONTEXT_IGNORE_SECURITY);
        } catch (Exception e) {
        }

        // True only when createPackageContext for the store package succeeded.
        return (otherContext != null);
    }

    private static void installWithBrowser(Context context, String installSource) {
        // installSource is appended unencoded, so any '&' parameters in it become extra query
        // parameters of the page URL.
        Uri uri = Uri.parse("http://market.android.com/details?id=" + installSource);
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.setData(uri);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        OwnAdsActivity.startActivitySafely(context, it);
    }

    private static void installWithGoogle(Context context, String installSource) {
        // "&feature=top-free" is appended after whatever parameters installSource already carries.
        Uri uri = Uri.parse("market://details?id=" + installSource + "&feature=top-free");
        Intent intent = new Intent();
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.android.vending");

        OwnAdsActivity.startActivitySafely(context, intent);
    }

    /**
     * Opens any given URL in a viewer, with no store check.
     */
    public static void rateDirectBrowser(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.setData(uri);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        OwnAdsActivity.startActivitySafely(context, it);
    }

}
