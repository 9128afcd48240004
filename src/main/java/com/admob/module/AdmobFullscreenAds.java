/*
 * Adds a load policy and optional auto-show on top of AdmobAds. loadAds starts a new interstitial
 * only when no loaded ad is waiting and the AdLoadPolicy allows a load, then puts its own listener
 * on that interstitial. That listener marks the ad as waiting, stamps the load time in the policy
 * and, in auto-show mode, shows it at once; otherwise the caller shows it with showAds. mAdStatus
 * is the shared flag that loadAds, isAdLoaded and the callbacks read or write.
 */
package com.admob.module;

import android.content.Context;

import com.melmerel.module.AdLoadPolicy;
import com.melmerel.module.IFullScreenAds;
import com.google.android.gms.ads.AdListener;

public class AdmobFullscreenAds implements IFullScreenAds {

    private AdLoadPolicy mAdLoadPolicy;
    private AdmobAds mFullscreenAds;
    private AdListener mAdlistener;
    private String mAdsId;
    /**
     * True from onAdLoaded until the ad is shown in auto mode or closed; while it is true, loadAds
     * requests nothing.
     */
    private boolean mAdStatus = false;
    private boolean mAutoShow = false;

    public AdmobFullscreenAds(Context context, String key, String adsid, int loadingInterval) {
        if (mAdLoadPolicy == null) {
            // The policy is given the application context, not the caller's, together with the key
            // and interval.
            mAdLoadPolicy = new AdLoadPolicy(context.getApplicationContext(), key, loadingInterval);
        }
        mAdsId = adsid;
    }

    private void loadAds(Context context, String adsId) {
        if (!mAdStatus) {
            if (mAdLoadPolicy.isNeedLoadAds()) {
                mFullscreenAds = new AdmobAds(context.getApplicationContext(), adsId);
                // adsStart has already sent the request before the listener below is swapped in.
                mFullscreenAds.adsStart();
                mAdlistener = new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // A closed ad no longer waits, so the next loadAds may request a new one.
                        mAdStatus = false;
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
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
                        mAdStatus = true;
                        // Only a successful load calls setNewLoadTime; a failed load leaves the
                        // policy untouched.
                        mAdLoadPolicy.setNewLoadTime();
                        if (mAutoShow) {
                            if (isAdLoaded()) {
                                showAds(null);
                                // Cleared after showing so an ad that is already on screen does
                                // not block the next loadAds.
                                mAdStatus = false;
                            }
                        }
                    }
                };
                // This replaces the listener AdmobAds set in adsStart, so AdmobAds' own auto-show
                // and close and error callbacks no longer fire and this listener decides when to
                // show. Without an ad id AdmobAds makes no interstitial, so there is none to listen
                // to.
                if (mFullscreenAds.getNativeAd() != null) {
                    mFullscreenAds.getNativeAd().setAdListener(mAdlistener);
                }
            }
        }
    }

    /**
     * Needs all three: the flag set, an interstitial still held, and the SDK reporting it loaded.
     * Example: after onDestroy drops the AdmobAds, this returns false even with the flag still
     * true.
     */
    private boolean isAdLoaded() {
        boolean ret = false;
        if (mAdStatus) {
            if (mFullscreenAds != null && mFullscreenAds.getNativeAd() != null) {
                if (mFullscreenAds.getNativeAd().isLoaded()) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    @Override
    public void onDestroy() {
        if (mFullscreenAds != null) {
            // adsStop clears AdmobAds' own listener and interstitial reference before this wrapper
            // drops the AdmobAds.
            mFullscreenAds.adsStop();
            mFullscreenAds = null;
        }
    }

    @Override
    public void loadAds(Context context) {
        loadAds(context, mAdsId);
    }

    @Override
    public void showAds(Context context) {
        // The context argument is not used; the ad shows only if isAdLoaded is true.
        if (isAdLoaded()) {
            if (mFullscreenAds != null && mFullscreenAds.getNativeAd() != null) {
                mFullscreenAds.getNativeAd().show();
            }
        }
    }

    @Override
    public AdLoadPolicy getAdLoadPolicy() {
        return mAdLoadPolicy;
    }

    /**
     * 是否需要自动显示广告
     * @param auto true - 自动显示, false - 手动显示
     */
    public void setAutoShowAds(boolean auto) {
        // Read in onAdLoaded, so a change affects the next ad that finishes loading, not one
        // already waiting.
        mAutoShow = auto;
    }
}
