// Stand-in for Google Mobile Ads formats.NativeAppInstallAd: an app-install native ad with icon and star rating.
package com.google.android.gms.ads.formats;

import android.content.Context;

public class NativeAppInstallAd extends NativeAd {
    private final Image mIcon;

    public NativeAppInstallAd(Context context, String adUnitId, Runnable onClick) {
        super(context, adUnitId, "Install", onClick);
        mIcon = solidImage(context, 96, 96, 0xFF66BB6A);
    }

    public Image getIcon() {
        return mIcon;
    }

    public Double getStarRating() {
        return 4.5;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
