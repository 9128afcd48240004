/*
 * Loads one AdMob interstitial for a given ad unit id and shows it as soon as it finishes loading.
 * adsStart starts the load only for a non-empty id, and the SDK callbacks report to the listener
 * set through setAdsListener. Closing the ad, or adsStop, drops both the listener and the
 * interstitial, so a later ad needs a new adsStart and a new setAdsListener.
 */
package com.admob.module;

import android.content.Context;
import android.text.TextUtils;

import com.melmerel.module.AdsBaseClass;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobAds implements AdsBaseClass.loadingLisener {
    private InterstitialAd mInterstitialAd;
    private String mAdsId;
    private Context mContext;
    private AdsBaseClass.adsListener mAdsListener;
    /**
     * Only loadAd sets this back to false; it stays true after the shown ad closes.
     */
    private boolean mStatus = false;

    public AdmobAds(Context context, String adsId) {
        mContext = context;
        mAdsId = adsId;
    }

    public InterstitialAd getNativeAd() {
        return mInterstitialAd;
    }

    /**
     * Each call builds a new InterstitialAd and replaces any earlier reference. A null id does
     * nothing here, but an empty id is filtered only in adsStart.
     */
    public void loadAd() {
        if (mAdsId != null) {
            mInterstitialAd = new InterstitialAd(mContext);
            mInterstitialAd.setAdUnitId(mAdsId);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (mAdsListener != null) {
                        mAdsListener.adsClose();
                    }
                    // destroy runs after the callback because it sets mAdsListener to null, so the
                    // close must be reported first.
                    destroy();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (mAdsListener != null) {
                        mAdsListener.adsError();
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (mAdsListener != null) {
                        // The listener gets null, not the ad; callers reach the interstitial
                        // through getNativeAd.
                        mAdsListener.adsLoad(null);
                    }
                    if (mInterstitialAd != null) {
                        mStatus = true;
                        mInterstitialAd.show();
                    }
                }
            });
            mStatus = false;
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void adsStart() {
        if (!TextUtils.isEmpty(mAdsId)) {
            loadAd();
        }
    }

    @Override
    public void adsStop() {
        destroy();
    }

    private void destroy() {
        if (mInterstitialAd != null) {
            mAdsListener = null;
            mInterstitialAd = null;
        }
    }

    @Override
    public void setAdsListener(AdsBaseClass.adsListener listener) {
        mAdsListener = listener;
    }

    public boolean getStatus() {
        return mStatus;
    }
}
