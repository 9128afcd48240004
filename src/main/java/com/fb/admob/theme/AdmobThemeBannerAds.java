/*
 * Wraps a single AdMob banner AdView. initAds stores the unit id, and loadAds replaces any
 * existing view with a fresh BANNER-size view and requests an ad. getAdView hands that view to the
 * caller for placing. releaseAds destroys the view and clears the field.
 */
package com.fb.admob.theme;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdmobThemeBannerAds implements IAdmobThemeBannerAds {
    private Context mContext;
    private AdView mAdView;
    private String mAdsId;

    public AdmobThemeBannerAds(Context context) {
        this.mContext = context;
    }

    /**
     * Release the mAdView.
     */
    public void releaseAds() {
        if (null != mAdView) {
            mAdView.destroy();
            mAdView = null;
        }
    }

    /**
     * Initialize theme banner ads.
     * @param adsId id
     */
    @Override
    public void initAds(String adsId) {
        this.mAdsId = adsId;
    }

    @Override
    public void loadAds() {
        // Without an id from initAds, loadAds does nothing and any earlier view stays.
        if (null != mAdsId) {
            // Each call destroys the previous AdView and creates a new one.
            releaseAds();
            mAdView = new AdView(mContext);
            mAdView.setAdUnitId(mAdsId);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    // Opening the ad destroys the view and clears the field, so getAdView returns
                    // null until loadAds runs again.
                    releaseAds();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (mAdView != null) {
                    }
                }
            });
            mAdView.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public ViewGroup getAdView() {
        // May be null before loading, after releaseAds, or after the ad is opened, so the caller
        // must check it.
        return mAdView;
    }
}
