package com.fbnative.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.melmerel.module.FbLoadingAds;

/**
 * Loads one Facebook native ad and hands its full-screen view, which holds the cancel button
 * R.id.adcancle_btn, to the listener.
 */
public class FbNativeAds extends FbLoadingAds {
    private NativeAd mNativeAd;
    private boolean mAdOpenAction = false;

    public FbNativeAds(Context context, String adsId) {
        super(context, adsId);
    }

    @Override
    protected Ad createAd() {
        mNativeAd = new NativeAd(mContext, mAdsId);
        mNativeAd.setAdListener(this);
        return mNativeAd;
    }

    /**
     * With true, a tap on the ad is reported as adsClose, since the user leaves for the advertiser.
     */
    public void setAdOpenAction(boolean close) {
        mAdOpenAction = close;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (!ad.equals(mNativeAd)) {
            return;
        }
        ViewGroup adView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.fb_native_ads_view, null);
        ((MediaView) adView.findViewById(R.id.fb_native_ads_media)).setNativeAd(mNativeAd);
        ((TextView) adView.findViewById(R.id.fb_native_ads_title)).setText(mNativeAd.getAdTitle());
        ((TextView) adView.findViewById(R.id.fb_native_ads_body)).setText(mNativeAd.getAdBody());
        TextView action = (TextView) adView.findViewById(R.id.fb_native_ads_action);
        action.setText(mNativeAd.getAdCallToAction());
        mNativeAd.registerViewForInteraction(action);
        mStatus = true;
        if (mAdsListener != null) {
            mAdsListener.adsLoad(adView);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        if (mAdOpenAction && mAdsListener != null) {
            mAdsListener.adsClose();
        }
    }
}
