/*
 * Static entry point to a single lazily created holder that owns at most one exit ad view at a
 * time. Callers set the ad unit id first, then load a native or a banner ad; each load releases
 * the previous view and builds a new one, so the view returned by getAdsView changes after every
 * load and is null before the first load and after destroy. The static isReadOwnAds flag is shared
 * state that the view's ad callbacks write.
 */
package com.admob.module.exitapp.ads;

import android.content.Context;
import android.text.TextUtils;

public class ExitAppAdsUtils {

    private ExitAppAdsView mExitAppAdsView;// 广告view
    private String mAdsId;// 广告的唯一标识，对应的是adsUnitId
    private static boolean isReadOwnAds = true;// 是否读取自有广告，广告加载失败时为true，加载成功时为false

    /**
     * The nested holder defers creating the instance until a static method first touches it, and
     * Java class initialization makes that creation happen exactly once.
     */
    private static final class ExitAppAdsViewInstanceImpl {
        private static final ExitAppAdsUtils mInstance = new ExitAppAdsUtils();
    }

    /**
     * 是否读取自有的广告
     */
    public static void setIsReadOwnAds(boolean isReadOwnAds) {
        ExitAppAdsUtils.isReadOwnAds = isReadOwnAds;
    }

    /**
     * 是否读取自有的广告
     */
    public static boolean isReadOwnAds() {
        return isReadOwnAds;
    }

    /**
     * 提供给外部获取广告view入口
     */
    public static ExitAppAdsView getAdsView() {
        return ExitAppAdsViewInstanceImpl.mInstance.getExitAppAdsView();
    }

    /**
     * 外部调用加载原生广告view方法
     */
    public static void loadNativeAds(Context context) {
        ExitAppAdsViewInstanceImpl.mInstance.loadNativeAdsImpl(context);
    }

    /**
     * 外部调用加载横幅广告view方法
     */
    public static void loadAmBannerAds(Context context) {
        ExitAppAdsViewInstanceImpl.mInstance.loadAdmobBannerAdsImpl(context);
    }

    /**
     * AdsId 广告的唯一标识
     */
    public static void setAdsId(String adsId) {
        ExitAppAdsViewInstanceImpl.mInstance.initAdsId(adsId);
    }

    /**
     * 销毁退屏广告
     */
    public static void destroyExitAppAds() {
        ExitAppAdsViewInstanceImpl.mInstance.destroyAds();
    }

    private void initAdsId(String adsId) {
        this.mAdsId = adsId;
    }

    private ExitAppAdsView getExitAppAdsView() {
        return mExitAppAdsView;
    }

    private void loadNativeAdsImpl(Context context) {
        // Without an id nothing is loaded and any existing view is left as it is.
        if (TextUtils.isEmpty(mAdsId)) {
            return;
        }

        if (mExitAppAdsView != null) {
            mExitAppAdsView.releaseAds();// 释放广告，移除view
            mExitAppAdsView = null;
        }

        mExitAppAdsView = new ExitAppAdsView(context);
        // 设置广告id
        mExitAppAdsView.setAdsAppId(mAdsId);
        // 加载广告
        mExitAppAdsView.initNativeAds();

    }

    private void loadAdmobBannerAdsImpl(Context context) {
        if (TextUtils.isEmpty(mAdsId)) {
            return;
        }

        if (mExitAppAdsView != null) {
            mExitAppAdsView.releaseAds();// 释放广告，移除view
            mExitAppAdsView = null;
        }

        mExitAppAdsView = new ExitAppAdsView(context);
        // 设置广告id
        mExitAppAdsView.setAdsAppId(mAdsId);
        // 加载广告
        mExitAppAdsView.initAdmobAds();

    }

    /**
     * Afterwards getAdsView returns null until the next load call.
     */
    private void destroyAds() {
        if (mExitAppAdsView != null) {
            mExitAppAdsView.releaseAds();// 释放广告，移除view
            mExitAppAdsView.removeAllViews();
            mExitAppAdsView = null;
        }
    }


}
