/*
 * Reads the exit-app ad settings and builds the intents that show those ads. Each id or type
 * lookup first asks AnalyticWrapper's online key-value store with the lowercased key, then falls
 * back to manifest meta-data under the uppercase key. The banner id has a last fallback to
 * AdsUtils.sGmsAdsBannerId. initExitAppZeroAdsInfo must run before getOwnAdsIntent can return an
 * intent, because it fills the static sZeroAdsInfo that the own-ads check and the intent extras
 * read. Both intent builders can return null, so callers must handle that.
 */
package com.lantavel.barley.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.admob.module.exitapp.ads.ExitAppAdsUtils;
import com.talmetec.module.AnalyticWrapper;
import com.lantavel.common.imageloader.module.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.zero.ZeroApi;
import com.lantavel.common.remotemodule.core.zero.data.ZeroAdsInfo;
import com.lantavel.common.utilsmodule.AppUtils;
import com.lantavel.exitapp.module.ExitAppAdsActivity;
import com.lantavel.exitapp.module.OwnAdsActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Locale;

public class ExitAppAdsConfig {

    /**
     * Set only by initExitAppZeroAdsInfo and null until then, which makes getOwnAdsIntent return
     * null.
     */
    private static ZeroAdsInfo sZeroAdsInfo;

    public static void initNativeAds(Context context, String id) {
        ExitAppAdsUtils.setAdsId(id);
        ExitAppAdsUtils.loadNativeAds(context);
    }

    /**
     * init exitApp AmBanner ads
     *
     * @param amBannerid admob banner ads id
     */
    public static void initAmBannerAds(Context context, String amBannerid) {
        ExitAppAdsUtils.setAdsId(amBannerid);
        ExitAppAdsUtils.loadAmBannerAds(context);
    }

    public static String loadNativeAdsId(Context context) {
        String id = AnalyticWrapper.getOnlineKeyValue(context,
                "EXITAPP_ADSID_NATIVE".toLowerCase(Locale.ROOT));
        // A null or empty online value falls back to meta-data, whose default is "", so the result
        // may still be empty.
        if (TextUtils.isEmpty(id)) {
            id = AppUtils.getValueFromMetaData(context,
                    "EXITAPP_ADSID_NATIVE", "");
        }
        return id;
    }

    public static String loadAdmobBannerAdsId(Context context) {
        String id = AnalyticWrapper.getOnlineKeyValue(context,
                "EXITAPP_ADSID_AM_BANNER".toLowerCase(Locale.ROOT));
        if (TextUtils.isEmpty(id)) {
            id = AppUtils.getValueFromMetaData(context,
                    "EXITAPP_ADSID_AM_BANNER", "");
        }

        // For example, if both the online value and the meta-data are "", the result falls through
        // to AdsUtils.sGmsAdsBannerId.
        if(!TextUtils.isEmpty(id)){
            return id;
        }

        id = AdsUtils.sGmsAdsBannerId;

        return id;
    }

    /**
     * exitApp ads type, default "zero" if not set
     */
    public static String loadExitAppAdsType(Context context) {
        String type = AnalyticWrapper.getOnlineKeyValue(context,
                "EXITAPP_ADS_CONFIG".toLowerCase(Locale.ROOT));
        // Only a missing or empty online value reaches meta-data, and "zero" is used when the
        // meta-data key is also absent.
        if (TextUtils.isEmpty(type)) {
            type = AppUtils.getValueFromMetaData(context,
                    "EXITAPP_ADS_CONFIG", "zero");
        }
        return type;
    }

    /**
     * get exit app ads intent
     */
    public static Intent getExitAppAdsIntent(Context context) {
        Intent intent = null;
        // Returns null while ExitAppAdsUtils holds no ad view, so no activity is opened before an
        // ad has loaded.
        if (ExitAppAdsUtils.getAdsView() != null) {
            intent = new Intent(context, ExitAppAdsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        return intent;
    }

    public static Intent getOwnAdsIntent(Context context) {
        Intent intent = null;
        // The null check on the info must come before the two mAdsPkg reads. The intent is built
        // only when own ads are ready, info exists, the advertised package is not installed and
        // the local own-app package is not installed.
        if (ExitAppAdsUtils.isReadOwnAds() && getExitAppZeroAdsInfo() != null
                && !OwnAdsActivity.isApkInstalled(context, getExitAppZeroAdsInfo().mAdsPkg)
                && !OwnAdsActivity.isApkInstalled(context, OwnAdsActivity.getOwnLocalAppPkg())) {
            intent = new Intent(context, OwnAdsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // The poster path may be "" if the image is not on disk yet, and it is passed as is in
            // the extras.
            String path = getOwnViewZeroPoster(getExitAppZeroAdsInfo().mImgUrl);
            intent.putExtra("own_view_poster", path);
            intent.putExtra("own_view_pkg", getExitAppZeroAdsInfo().mAdsPkg);
        }
        return intent;
    }

    public static String getOwnViewZeroPoster(String url) {
        String path = "";
        // The load task is posted and the disk cache is checked right after, so the path stays ""
        // unless the cache already has a file for this url.
        ImageLoaderWrapper.postLoadTask(url);
        File file = ImageLoader.getInstance().getDiskCache().get(url);
        if (file.exists()) {
            path = file.getAbsolutePath();
        }
        return path;
    }

    public static void initExitAppZeroAdsInfo(Context context, String loadingPosterType) {
        // Replaces any earlier info with a fresh query built from the user day of this package,
        // the given poster type, false, the "own_view_app_ads" slot and 1.
        sZeroAdsInfo = ZeroApi.getAds(AppUtils.getUserDay(context, context.getPackageName()),
                loadingPosterType, false, "own_view_app_ads", 1);
    }

    public static boolean isEnableExitAppAds(Context context) {
        String adsConfig = AnalyticWrapper.getOnlineKeyValue(context,
                "EXITAPP_ADS_ENABLE_CONFIG".toLowerCase(Locale.ROOT));
        // Only the text "false", in any case, disables the ads. A missing or any other value keeps
        // them on, and there is no meta-data fallback here.
        if ("false".equalsIgnoreCase(adsConfig)) {
            return false;
        }
        return true;
    }


    public static ZeroAdsInfo getExitAppZeroAdsInfo() {
        return sZeroAdsInfo;
    }
}
