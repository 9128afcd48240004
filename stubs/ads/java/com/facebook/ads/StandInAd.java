// Part of the Facebook Audience Network stand-in: what NativeAd and InterstitialAd share (a placement id, a listener read at delivery, fill decided by the id).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

abstract class StandInAd<L extends AdListener> implements Ad {
    protected final Context mContext;
    protected final String mPlacementId;
    protected L mAdListener;
    protected boolean mLoaded;
    private boolean mDestroyed;

    StandInAd(Context context, String placementId) {
        mContext = context;
        mPlacementId = placementId;
    }

    public void setAdListener(L listener) {
        mAdListener = listener;
    }

    /** The result comes later on the main looper: a non-empty placement id fills, an empty one does not. */
    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) {
                    return;
                }
                mLoaded = !TextUtils.isEmpty(mPlacementId);
                if (mAdListener == null) {
                    return;
                }
                if (mLoaded) {
                    mAdListener.onAdLoaded(StandInAd.this);
                } else {
                    mAdListener.onError(StandInAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    @Override
    public void destroy() {
        mDestroyed = true;
        mLoaded = false;
    }
}
