/*
 * Logs each AdMob ad lifecycle callback under the "LoadAds" tag and carries a style string given
 * at construction; callers subclass it to layer their own handling on top of this logging.
 */
package com.admob.module.exitapp.ads;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

public class ExitAppAdsListener extends AdListener {

    /**
     * Set once in the constructor and only handed back by getAdvanceAdsStyle.
     */
    private String mAdvanceAdsStyle;

    public ExitAppAdsListener(String advanceAdsStytle) {
        this.mAdvanceAdsStyle = advanceAdsStytle;
    }

    public String getAdvanceAdsStyle() {
        return mAdvanceAdsStyle;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.i("LoadAds", "Failed to load native ad: " + errorCode);
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        Log.i("LoadAds", "onAdOpened");
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Log.i("LoadAds", "onAdLoaded");
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        Log.i("LoadAds", "onAdClosed");
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        Log.i("LoadAds", "onAdLeftApplication");
    }
}
