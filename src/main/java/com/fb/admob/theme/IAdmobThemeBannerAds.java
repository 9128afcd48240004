package com.fb.admob.theme;

import android.view.ViewGroup;

/**
 * Banner ad contract: initAds with the id, then loadAds, then getAdView for the view to show.
 */
public interface IAdmobThemeBannerAds {
    /**
     * 初始化
     *
     * @param adId 广告Id
     **/
    void initAds(String adId);

    /**
     * 加载广告
     **/
    void loadAds();

    /**
     * 获取广告View
     **/
    ViewGroup getAdView();
}
