package com.fbinterstitial.module;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.melmerel.module.FbLoadingAds;

/**
 * The Facebook twin of AdmobAds: loads one interstitial and shows it as soon as it has loaded;
 * getStatus is true once it was shown.
 */
public class FbInterstitialAds extends FbLoadingAds implements InterstitialAdListener {
    private InterstitialAd mInterstitialAd;

    public FbInterstitialAds(Context context, String adsId) {
        super(context, adsId);
    }

    @Override
    protected Ad createAd() {
        mInterstitialAd = new InterstitialAd(mContext, mAdsId);
        mInterstitialAd.setAdListener(this);
        return mInterstitialAd;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (mAdsListener != null) {
            mAdsListener.adsLoad(null);
        }
        if (ad == mInterstitialAd) {
            mStatus = mInterstitialAd.show();
        }
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        if (mAdsListener != null) {
            mAdsListener.adsClose();
        }
        destroy();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }
}
