/*
 * Shared string keys and values for the exit ad settings: an on/off switch key, an ad-type key and
 * its three type values, and keys for the ad unit ids.
 */
package com.lantavel.exitapp.module;

// 定义广告条件参数
public class ExitAppAdsParams {
    public static final String KEY_EXITAPP_ADS_ENABLE_CONFIG = "EXITAPP_ADS_ENABLE_CONFIG"; // 是否开启精准退出广告开关

    public static final String KEY_EXITAPP_ADS_CONFIG = "EXITAPP_ADS_CONFIG";               // 广告类型配置 有 zero/native/am_banner
    /**
     * ExitAppAdsActivity checks the type extra only against native and am_banner. Zero, like any
     * other value, leaves the container height unchanged.
     */
    public static final String EXITAPP_ADS_ZERO_VALUE = "zero";
    public static final String EXITAPP_ADS_NATIVE_VALUE = "native";
    public static final String EXITAPP_ADS_AM_BANNER_VALUE = "am_banner";

    public static final String KEY_EXITAPP_NATIVE_ADSID = "EXITAPP_ADSID_NATIVE";           // Exitapp Native

    public static final String KEY_EXITAPP_AM_BANNER_ADSID = "EXITAPP_ADSID_AM_BANNER";     // ADMOB Exitapp Banner
}
