package com.melmerel.module;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * What the Facebook loaders of the loading screen share: one ad at a time, built anew by each
 * start, and its failure reported as adsError.
 */
public abstract class FbLoadingAds implements AdsBaseClass.loadingLisener, AdListener {
    protected Context mContext;
    protected String mAdsId;
    protected AdsBaseClass.adsListener mAdsListener;
    protected boolean mStatus = false;
    private Ad mAd;

    protected FbLoadingAds(Context context, String adsId) {
        mContext = context;
        mAdsId = adsId;
    }

    /**
     * Builds the ad, listened to by this loader.
     */
    protected abstract Ad createAd();

    @Override
    public void adsStart() {
        // As for AdMob, nothing is requested without an id.
        if (!TextUtils.isEmpty(mAdsId)) {
            destroy();
            mStatus = false;
            mAd = createAd();
            mAd.loadAd();
        }
    }

    @Override
    public void adsStop() {
        destroy();
        mAdsListener = null;
    }

    protected void destroy() {
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }
    }

    @Override
    public void setAdsListener(AdsBaseClass.adsListener listener) {
        mAdsListener = listener;
    }

    /**
     * True once the loaded ad was shown (interstitial) or its view handed on (native).
     */
    public boolean getStatus() {
        return mStatus;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if (mAdsListener != null) {
            mAdsListener.adsError();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
