// Stand-in for Facebook Audience Network InterstitialAd: loads from its placement id (empty id: no fill) and shows InterstitialAdActivity.
package com.facebook.ads;

import android.content.Context;

import com.google.android.gms.ads.AdActivity;

public class InterstitialAd extends StandInAd<InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    /**
     * Unlike Audience Network, this stub passes a fixed text, "Test interstitial " plus the
     * placement id, to AdActivity.start instead of showing a served creative.
     */
    public boolean show() {
        if (!mLoaded) {
            return false;
        }
        mLoaded = false;
        AdActivity.start(mContext, InterstitialAdActivity.class, "Test interstitial " + mPlacementId,
                new Runnable() {
                    @Override
                    public void run() {
                        if (mAdListener != null) {
                            mAdListener.onAdClicked(InterstitialAd.this);
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        if (mAdListener != null) {
                            mAdListener.onInterstitialDismissed(InterstitialAd.this);
                        }
                    }
                });
        if (mAdListener != null) {
            mAdListener.onInterstitialDisplayed(this);
        }
        return true;
    }
}
