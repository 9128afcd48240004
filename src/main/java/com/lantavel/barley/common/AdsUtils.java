/*
 * Resolves ad unit IDs and caches them in public static fields that other code reads directly.
 * Each getter looks up one manifest key through AppUtils.getValueFromMetaData and passes a
 * compiled default for when the key yields nothing. initAdsId copies eight of those lookups into
 * the static fields, so until it has run with a context, those fields still hold their compiled
 * defaults. getLoadingAdsId works differently: it asks AnalyticWrapper for an online value under
 * the lower-cased key first, and reads the manifest only when that value is null or empty.
 */
package com.lantavel.barley.common;

import android.content.Context;
import android.text.TextUtils;

import com.talmetec.module.AnalyticWrapper;
import com.lantavel.common.utilsmodule.AppUtils;

import java.util.Locale;

public class AdsUtils {
    public static final String KEY_PREVIEWADS_FB_ID = "PREVIEW_FULLNATIVE_ADSID";
    public static final String KEY_PREVIEWADS_ADMOB_ID = "PREVIEW_FULLNATIVE_AM_ADSID";
    protected static final String KEY_ONLINEADS_ID = "NATIVE_ADSID";
    protected static final String KEY_LOCALADS_ID = "LOCAL_NATIVE_ADSID";

    private static final String KEY_BANNER_ID = "BANNER_NATIVE_ADSID";
    private static final String KEY_BANNER_ADMOB_ID = "BANNER_NATIVE_AM_ADSID";
    private static final String KEY_EMOJI_BANNER_ID = "EMOJI_BANNER_NATIVE_ADSID";
    private static final String KEY_EMOJI_BANNER_ADMOB_ID= "EMOJI_BANNER_NATIVE_AM_ADSID";
    
    public final static String PREVIEWADS_FB_VALUE  ="";
    public final static String PREVIEWADS_ADMOB_VALUE  ="";
    protected final static String ONLINEADS_VALUE  ="";
    protected final static String LOCALADS_VALUE  ="";
    
    private static final String BANNERADS_VALUE = "";
    private static final String BANNERADS_ADMOB_VALUE = "";
    private static final String EMOJI_BANNERADS_VALUE = "";
    private static final String EMOJI_BANNERADS_ADMOB_VALUE = "";
    
    /**
     * The fields from here to sPubNativeAdsId are not assigned by initAdsId, so they keep these
     * initial values unless other code writes them.
     */
    public static int sNoAdsUserDay = 100;
    public static int sFbBannerType = 0;
    public static String sFbAdsBannerId = BANNERADS_VALUE;
    public static String sFbThemeNativeId = ONLINEADS_VALUE;
    public static String sFbLocalNativeId = LOCALADS_VALUE;
    public static String sFbEmojiAdsId = EMOJI_BANNERADS_VALUE;
    public static String sFbFullscreenAdsId = PREVIEWADS_FB_VALUE;
    public static String sFbDrawerAdsId = "";
    public static String sFbExitAdsId = "";
    public static String sGmsAdsBannerId = BANNERADS_ADMOB_VALUE;
    public static String sGmsAdsEmojiId = EMOJI_BANNERADS_ADMOB_VALUE;
    public static String sGmsAdsFullScreenId = PREVIEWADS_ADMOB_VALUE;
    public static String sGmsAdsExitId = "";
    
    public static int sYhAdsAppId = 0;
    public static int sYhAdsEmojiKeyboardTextlinkId = 0;
    public static int sYhAdsMenuPanelIconId = 0;
    public static int sYhAdsMenuPanelLuckyId = 0;
    public static int sYhAdsEmojiKeyboardGiftId = 0;

    public static String sPubNativeAdsId = "";
    
    /**
     * Each of these getters pairs one manifest key with its matching compiled default. The same
     * pairing is used when the static field of the same kind is initialised, so a missing key
     * leaves that field unchanged.
     */
    public static String getActivityFbBannerId(Context context) {
        return AppUtils.getValueFromMetaData(context, KEY_BANNER_ID,
                BANNERADS_VALUE);
    }
    public static String getActivityAmBannerId(Context context) {
        return AppUtils.getValueFromMetaData(context, KEY_BANNER_ADMOB_ID,
                BANNERADS_ADMOB_VALUE);
    }
    public static String getThemeActivityFbId(Context context) {
        return AppUtils.getValueFromMetaData(context, KEY_ONLINEADS_ID,
                ONLINEADS_VALUE);
    }
    public static String getLocalThemeActivityFbId(Context context) {
        return AppUtils.getValueFromMetaData(context, KEY_LOCALADS_ID,
                LOCALADS_VALUE);
    }
    public static String getEmojiFbBannerId(Context context) {
        return AppUtils.getValueFromMetaData(context, KEY_EMOJI_BANNER_ID,
                EMOJI_BANNERADS_VALUE);
    }
    public static String getEmojiAmBannerId(Context context) {
        return AppUtils.getValueFromMetaData(context, KEY_EMOJI_BANNER_ADMOB_ID,
                EMOJI_BANNERADS_ADMOB_VALUE);
    }
    
    public static String getFullscreenFbBannerId(Context context) {
        return AppUtils.getValueFromMetaData(context, KEY_PREVIEWADS_FB_ID,
                PREVIEWADS_FB_VALUE);
    }
    public static String getFullscreenAmBannerId(Context context) {
        return AppUtils.getValueFromMetaData(context, KEY_PREVIEWADS_ADMOB_ID,
                PREVIEWADS_ADMOB_VALUE);
    }

    /**
     * This method tries two sources in turn and returns the first value that is not empty. Neither
     * lookup is cached, so every call queries both sources again when needed.
     */
    private static String getAdsIdFromType(Context context, String key, String defaultValue) {
        // The online key is the manifest key lower-cased with Locale.ROOT, so the name does not
        // change with the device locale. For example, "BANNER_NATIVE_ADSID" is looked up as
        // "banner_native_adsid".
        String value = AnalyticWrapper.getOnlineKeyValue(context, (key.toLowerCase(Locale.ROOT)));
        // TextUtils.isEmpty treats both null and a zero-length value as missing, so an online
        // value that exists but is blank still falls through to the manifest.
        if (TextUtils.isEmpty(value)) {
            value = AppUtils.getValueFromMetaData(context,
                    key,
                    defaultValue);
        }
        return value;
    }

    /**
     * The key is used as given: in upper or mixed case for the manifest, and lower-cased for the
     * online lookup. An empty string is returned when neither source supplies a value.
     */
    public static String getLoadingAdsId(Context context, String key) {
        return getAdsIdFromType(context, key, "");
    }
    
    /**
     * Eight fields are overwritten, one per getter. The drawer, exit, native and sYh fields are
     * left as they are.
     */
    public static void initAdsId(Context context) {
      sFbThemeNativeId = AdsUtils.getThemeActivityFbId(context);
      sFbLocalNativeId = AdsUtils.getLocalThemeActivityFbId(context);
      sFbAdsBannerId = AdsUtils.getActivityFbBannerId(context);
      sGmsAdsBannerId = AdsUtils.getActivityAmBannerId(context);
      sFbEmojiAdsId = AdsUtils.getEmojiFbBannerId(context);
      sGmsAdsEmojiId = AdsUtils.getEmojiAmBannerId(context);
      sGmsAdsFullScreenId = AdsUtils.getFullscreenAmBannerId(context);
      sFbFullscreenAdsId = AdsUtils.getFullscreenFbBannerId(context);
    }
}
