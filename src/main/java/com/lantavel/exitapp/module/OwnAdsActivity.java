/*
 * Activity that shows a poster for one of the developer's own apps and then either installs or
 * opens that app, or just exits. The poster path and the target package come in as intent extras
 * and go to an OwnAppView, whose install and exit callbacks come back here. An install click opens
 * the app if it is already installed. Otherwise it sends the user to Google Play, or to a browser
 * when Play is absent, with a referrer string built from this app's package. Both paths end in
 * finished(), which sets RESULT_CODE and clears the views.
 */
package com.lantavel.exitapp.module;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.FrameLayout;

public class OwnAdsActivity extends Activity implements OwnAppView.OwnAppViewListener {
    public static final int RESULT_CODE = 5;
    public static final String OWN_VIEW_POSTER_INTENT_NAME = "own_view_poster";
    public static final String OWN_VIEW_PKG_INTENT_NAME = "own_view_pkg";
    /**
     * These three build the referrer suffix "&referrer=utm_source%3D" + source + "_" + id; %3D is
     * a URL-encoded '='.
     */
    private static final String DEFAULT_SOURCE = "unknow";
    private static final String SOURCE_ID_KEY = "_";
    private static final String INSTALL_SOURCE = "&referrer=utm_source%3D";
    public static final String OWN_APP_ADS_CURRENT_THEME = "own_view_app_ads";
    public static final String PKG_NAME_KEYBOARD7 = "com.crazygame.inputmethod.keyboard7";

    private FrameLayout mOwnAppLayoutAds;
    private OwnAppView mOwnAppView;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.own_activity_layout);
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        Intent intent = getIntent();
        String posterPath = intent.getStringExtra(OWN_VIEW_POSTER_INTENT_NAME);
        String ownAdsPkg = intent.getStringExtra(OWN_VIEW_PKG_INTENT_NAME);

        mOwnAppLayoutAds = (FrameLayout) findViewById(R.id.own_app_container);
        mOwnAppView = new OwnAppView(this);
        mOwnAppView.setScreenHeight(screenHeight);
        mOwnAppView.init(this);
        // Both extras are needed to show a poster. If either is missing, the view gets a null path
        // and an empty package.
        if (!TextUtils.isEmpty(posterPath) && !TextUtils.isEmpty(ownAdsPkg)) {
            mOwnAppView.setPosterDrawable(posterPath, ownAdsPkg);
        } else {
            mOwnAppView.setPosterDrawable(null, "");
        }
        mOwnAppView.setOwnAppViewListener(this);
        mOwnAppLayoutAds.addView(mOwnAppView);
    }

    private void destroyAllView() {
        if (mOwnAppView != null) {
            mOwnAppView.removeAllViews();
            mOwnAppView = null;
        }
        if (mOwnAppLayoutAds != null) {
            mOwnAppLayoutAds.removeAllViews();
            mOwnAppLayoutAds = null;
        }
    }

    @Override
    public void finish() {
        // Views are emptied and their fields nulled before the activity finishes.
        destroyAllView();
        super.finish();
    }

    @Override
    public void onInstallClick(String pkg) {
        // pkg may be a bare package name or a full install source with a referrer. Both helpers
        // strip everything from '&' on before using it as a package.
        if (!isApkInstalled(this,  pkg)) {
            goToInstallApk(this,  pkg, this.getPackageName(), "custom_own_ads");
        } else {
            launchAppMainActivity(this, pkg);
        }
        finished();
    }

    @Override
    public void onExitClick() {
        finished();
    }

    private void finished() {
        setResult(RESULT_CODE);
        finish();
    }

    /**
     * getPackageInfo throws when the package is not installed. That exception is swallowed, so the
     * method answers false, as it does for a null pkg.
     */
    public static boolean isApkInstalled(Context context, String pkg) {

        boolean installed = false;
        String pkgName = getPkgNameFromInstallSource(pkg);
        if (null != pkgName) {

            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, 0);
                if (null != packageInfo) {
                    installed = true;
                }
            } catch (Exception e) {
            }

        }

        return installed;
    }

    /**
     * 从INSTALL_SOURCE中获取目的程序的包名
     * @param installSource
     * @return 目的程序的包名
     */
    public static String getPkgNameFromInstallSource(String installSource) {
        // Keeps only the text before the first '&': "com.a.b&referrer=x" gives "com.a.b". A string
        // with no '&' comes back unchanged, and null comes back as null.
        if (null != installSource) {
            int idx = installSource.indexOf('&');
            if (idx > -1) {
                installSource = installSource.substring(0, idx);
            }
        }
        return installSource;
    }

    /**
     * 通过链接跳转到play store安装目的包
     * @param context
     * @param installPkg,可能是install source，也可能是目的apk的包名
     * @param fromPkg，来源包的包名,installPkg中没有来源时，用来组装安装来源
     * @param id 来源id
     */
    public static void goToInstallApk(Context context , String installPkg, String fromPkg, String id) {

        if (null != installPkg) {
            String installSource = installPkg;
            String pkgName = getPkgNameFromInstallSource(installPkg);
            // Equality means installPkg had no '&', so it is a bare package and needs a referrer
            // built. Otherwise the caller's own install source is used as is.
            if (installPkg.equals(pkgName)) {
                installSource = assembleInstallSource(pkgName, fromPkg, id);
            }
            installApk(context, installSource);
        }
    }

    public static String getOwnLocalAppPkg() {
        return PKG_NAME_KEYBOARD7;
    }

    /**
     * 根据installPkg，组装安装来源
     * @param installPkg
     * @param fromPkg
     * @return
     */
    public static String assembleInstallSource(String installPkg, String fromPkg, String id) {
        // For example ("com.x.y", "com.foo.bar", "custom_own_ads") gives
        // "com.x.y&referrer=utm_source%3Dbar_custom_own_ads". A null fromPkg uses "unknow" as the
        // source.
        String source;
        String sourceId ;
        if (null == fromPkg) {
            source = DEFAULT_SOURCE;
        } else {
            source = getLastPkgName(fromPkg);
        }
        sourceId = id;
        return installPkg + INSTALL_SOURCE + source + SOURCE_ID_KEY + sourceId;
    }

    public static void installApk(Context context, String pkg) {
        try {
            if (checkGooglePlay(context))
                installWithGoogle(context, pkg);
            else
                installWithBrowser(context, pkg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 检查是否装有google play
    public static boolean checkGooglePlay(Context context) {
        // createPackageContext throws when the Play Store package is not installed. The catch
        // leaves con null, and the method answers false.
        Context con = null;
        try {
            // 获取远程context
            con = context.createPackageContext("com.android.vending",
                    Context.CONTEXT_IGNORE_SECURITY);
        } catch (Exception e) {
        }
        return (con != null);
    }
    // 使用浏览器安装
    private static void installWithBrowser(Context context, String pkg) {
        StringBuilder url = new StringBuilder();
        url.append("http://market.android.com/details?id=");
        url.append(pkg);
        Uri uri = Uri.parse(url.toString());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, intent);
    }
    // 使用google play安装
    private static void installWithGoogle(Context context, String pkg) {
        StringBuilder url = new StringBuilder();
        url.append("market://details?id=");
        url.append(pkg);
        url.append("&feature=top-free");
        Uri uri = Uri.parse(url.toString());
        Intent intent = new Intent();
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Restricts the intent to the Play Store app, so no other market handler is offered.
        intent.setPackage("com.android.vending");
        startActivitySafely(context, intent);

    }

    /**
     * Returns false instead of throwing when startActivity fails, for example when nothing can
     * handle the intent.
     */
    public static final boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取包名的最后一个名字
     * @param pkgName
     * @return
     */
    public static String getLastPkgName(String pkgName) {
        // "com.foo.bar" gives "bar", and "com." gives an empty string. A name without a dot, or
        // null, gives null.
        String lastPkgName = null;
        if (null != pkgName) {
            int idx = pkgName.lastIndexOf(".");
            if (idx > -1 && idx < pkgName.length()) {
                lastPkgName = pkgName.substring(idx + 1, pkgName.length());
            }
        }
        return lastPkgName;
    }

    /**
     * 启动一个app
     * @param context
     * @param pkgName
     */
    public static void launchAppMainActivity(Context context, String pkgName) {
        // Accepts an install source too, since only the part before '&' is used as the package.
        String realPkgName = getPkgNameFromInstallSource(pkgName);
        try {
            Intent launchIntent = assembleLaunchIntent(context, realPkgName);

            if (null != launchIntent) {
                context.startActivity(launchIntent);
            } else {
                Log.w("OwnAdsActivity", "can't find launch activity from: " + realPkgName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 组装启动的intent
     * @param context
     * @param pkgName
     * @return
     */
    private static Intent assembleLaunchIntent(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        // Returns null when the package has no launcher activity; the caller then only logs a
        // warning.
        Intent intent = pm.getLaunchIntentForPackage(pkgName);
        Intent launchIntent = null;
        if (null != intent) {
            String className = "";
            if (null != intent.getComponent()) {
                className = intent.getComponent().getClassName();
            }
            // Rebuilt as a fresh MAIN/LAUNCHER intent with NEW_TASK, which is needed when the
            // given context is not an Activity. setFlags replaces any flags the system intent
            // carried.
            launchIntent = new Intent(Intent.ACTION_MAIN);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launchIntent.setComponent(new ComponentName(pkgName, className));
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return launchIntent;
    }

}
