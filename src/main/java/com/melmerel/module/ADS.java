/*
 * Groups string constants with no logic: mode names that tell each full-screen ad kind apart, and
 * keys for ad unit IDs, list ads and default settings. Constants are compared by value, so two
 * names sharing a value would clash.
 */
package com.melmerel.module;

/**
 * 全屏广告模块使用的配置键与广告模式
 */
public class ADS{
	/**
	 * 广告类型
	 **/
    public static final String MODE_LOAD_ADS = "LOAD_ADS_MODE";
    //导入一个广告平台，则此处添加一个广告模式
    public static final String MODE_ADMOB_FULLSCREEN = "admob_fullscreen";
    public static final String MODE_ADMOB_CONTENT_FULLSCREEN = "am_content_fullscreen";
    public static final String MODE_ADMOB_INSTALL_FULLSCREEN = "am_install_fullscreen";
    public static final String MODE_BD_NATIVE_FULLSCREEN = "bd_fullscreen_native";
    public static final String MODE_FB_FULLSCREEN = "fb_fullscreen";
    public static final String MODE_FB_NATIVE_FULLSCREEN = "fb_fullscreen_native";
    /**
     * Unlike FULL_ADS_CONFIG_DEFAULT, this value is its own name with no LOADING_ prefix.
     */
    public static final String ADS_CONFIG_DEFAULT = "ADS_CONFIG_DEFAULT";
    
    /**
     * 会话列表广告ID的配置键
     **/
    public static final String CONVLIST_AM_BANNER_ID = "CONVLIST_AM_BANNER_ID";
    public static final String CONVLIST_AM_NATIVE_CUSTOM_ID = "CONVLIST_AM_NATIVE_CUSTOM_ID";
    /**
     * The custom and express native variants each get their own key.
     */
    public static final String CONVLIST_AM_NATIVE_EXPRESS_ID = "CONVLIST_AM_NATIVE_EXPRESS_ID";
    
    /**全屏广告默认配置的配置键**/
    public static final String FULL_ADS_CONFIG_DEFAULT = "LOADING_FULL_ADS_CONFIG_DEFAULT";
   
    public static final String FULL_ADS_STYTLE = "full_ads_style";
    public static final String FULL_AM = "full_am";
    
    /**
     * This value differs from MODE_ADMOB_CONTENT_FULLSCREEN's, so they are not interchangeable
     * strings.
     */
    public static final String FULL_CONTENT = "full_am_native_content";
    public static final String FULL_INSTALL = "full_am_native_install";
    /**
     * 全屏广告ADSID的配置键
     **/
    public static final String ADMOB_FULLSCREEN = "LOADING_INTERSTITIAL_AM_ADSID";
    /**
     * These values share the LOADING_INTERSTITIAL_ prefix and differ only in their platform part.
     */
    public static final String ADMOB_NATIVE_FULLSCREEN = "LOADING_INTERSTITIAL_AM_NATIVE_ADSID";
    public static final String FB_FULLSCREEN = "LOADING_INTERSTITIAL_FB_ADSID";
    public static final String FB_NATIVE_FULLSCREEN = "LOADING_INTERSTITIAL_FBNATIVE_ADSID";
    /**
     * Its BD prefix keeps this value distinct from FB_NATIVE_FULLSCREEN's, though both end in
     * FBNATIVE_ADSID.
     */
    public static final String BD_NATIVE_FULLSCREEN = "BDLOADING_INTERSTITIAL_FBNATIVE_ADSID";
}
