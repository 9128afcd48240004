// Stand-in for Google Mobile Ads formats.NativeContentAd: a content native ad with a logo.
package com.google.android.gms.ads.formats;

import android.content.Context;

public class NativeContentAd extends NativeAd {
    private final Image mLogo;

    public NativeContentAd(Context context, String adUnitId, Runnable onClick) {
        super(context, adUnitId, "Open", onClick);
        mLogo = solidImage(context, 96, 96, 0xFFAB47BC);
    }

    public Image getLogo() {
        return mLogo;
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
