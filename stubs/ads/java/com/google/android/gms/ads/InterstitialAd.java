// Stand-in for Google Mobile Ads InterstitialAd: loads from its unit id (empty id: no fill) and shows the stand-in AdActivity.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class InterstitialAd {
    private final Context mContext;
    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void loadAd(AdRequest request) {
        final String unitId = mAdUnitId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mLoaded = !TextUtils.isEmpty(unitId);
                AdListener listener = mAdListener;
                if (listener == null) {
                    return;
                }
                if (mLoaded) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        AdActivity.start(mContext, AdActivity.class, "Test interstitial " + mAdUnitId,
                new Runnable() {
                    @Override
                    public void run() {
                        if (mAdListener != null) {
                            mAdListener.onAdLeftApplication();
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        if (mAdListener != null) {
                            mAdListener.onAdClosed();
                        }
                    }
                });
        if (mAdListener != null) {
            mAdListener.onAdOpened();
        }
    }
}
