/*
 * loadAds creates an interstitial only when no loaded ad is waiting and the AdLoadPolicy allows
 * it. The instance listens to its own ad, and only a successful load reports to the policy.
 * showAds shows the ad only once the SDK says it has loaded. The policy is built from the key and
 * the interval given here.
 */
package com.fbinterstitial.module;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.melmerel.module.AdLoadPolicy;
import com.melmerel.module.IFullScreenAds;

/**
 * The Facebook twin of AdmobFullscreenAds: an interstitial loaded when AdLoadPolicy allows and
 * shown by showAds once it has loaded.
 */
public class FbDefaultInterstitialAds implements IFullScreenAds, InterstitialAdListener {
    private AdLoadPolicy mAdLoadPolicy;
    private InterstitialAd mInterstitialAd;
    private String mAdsId;

    public FbDefaultInterstitialAds(Context context, String key, String adsId, int loadingInterval) {
        // The application context keeps the policy from holding the activity passed in.
        mAdLoadPolicy = new AdLoadPolicy(context.getApplicationContext(), key, loadingInterval);
        mAdsId = adsId;
    }

    @Override
    public void loadAds(Context context) {
        // While a loaded ad waits to be shown, no new request is made.
        if (isAdLoaded() || !mAdLoadPolicy.isNeedLoadAds()) {
            return;
        }
        // Destroys an earlier ad that was still loading or had failed before the new one replaces
        // it.
        onDestroy();
        // The application context is used here too, whatever context the caller passes.
        mInterstitialAd = new InterstitialAd(context.getApplicationContext(), mAdsId);
        mInterstitialAd.setAdListener(this);
        mInterstitialAd.loadAd();
    }

    private boolean isAdLoaded() {
        return mInterstitialAd != null && mInterstitialAd.isAdLoaded();
    }

    @Override
    public void showAds(Context context) {
        // If the ad has not loaded yet, the call does nothing and no ad is requested.
        if (isAdLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onDestroy() {
        // The listener is removed before destroy so that the ad no longer calls back into the
        // policy.
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdListener(null);
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
    }

    @Override
    public AdLoadPolicy getAdLoadPolicy() {
        return mAdLoadPolicy;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // As for AdMob, only a successful load starts the interval.
        mAdLoadPolicy.setNewLoadTime();
    }

    /**
     * A failed load does not call setNewLoadTime, so the interval is not restarted by it.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
