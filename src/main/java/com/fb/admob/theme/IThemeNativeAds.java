package com.fb.admob.theme;

import com.lantavel.common.remotemodule.core.data.AdsInfo;
import com.lantavel.common.remotemodule.ui.themestyle.AdsViewHolder;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * A native ad in the online theme list: initAds with the id, then loadAds; on load the ad hands
 * an AdsInfo to its fragment, which asks createAdsView to bind the ad into a row.
 */
public interface IThemeNativeAds {
    void initAds(String adsId);

    void loadAds();

    void createAdsView(AdsInfo adsInfo, AdsViewHolder viewHolder, ImageLoadingListener listener);

    void resumeAds();

    void pauseAds();

    void deInitAds();
}
