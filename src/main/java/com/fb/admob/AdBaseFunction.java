package com.fb.admob;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.fb.admob.ads.AdsActivity;
import com.fb.admob.fb.FbBannerAds;

/**
 * The banner of AdsActivity for screens that cannot extend it: the extras "adsid", "fbadsid",
 * "fbadstype" and "buystatus" (boolean) pick the ads, and the banner loads in the host view 500 ms
 * after each resume.
 */
public class AdBaseFunction {
    private static final long LOAD_ADS_DELAY = 500;

    private Handler mHandler = null;
    private FbBannerAds mBannerAds = null;

    private final Runnable mLoadAds = new Runnable() {
        @Override
        public void run() {
            if (mBannerAds != null) {
                mBannerAds.loadAd();
            }
        }
    };

    public void initData(Activity activity, Looper looper, Intent intent, View host) {
        initData(false, activity, looper, intent, host);
    }

    /**
     * Replaces any earlier banner. Without an intent or a ViewGroup host there is no banner.
     */
    public void initData(boolean clickcontrol, Activity activity, Looper looper, Intent intent, View host) {
        onDestroy();
        mHandler = new Handler(looper);
        if (intent == null || !(host instanceof ViewGroup)) {
            return;
        }
        mBannerAds = new FbBannerAds((ViewGroup) host, "adslist",
                intent.getBooleanExtra(AdsActivity.PARAM_BUYSTATUS, false), clickcontrol);
        mBannerAds.setFbAdsId(intent.getStringExtra(AdsActivity.PARAM_FB_ADSID));
        mBannerAds.setFbAdsType(intent.getIntExtra("fbadstype", 0));
        mBannerAds.setAdmobAdsId(intent.getStringExtra(AdsActivity.PARAM_ADSID));
        mBannerAds.init(activity.getApplicationContext(), (ViewGroup) host);
    }

    public void onResume() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mLoadAds);
            mHandler.postDelayed(mLoadAds, LOAD_ADS_DELAY);
        }
    }

    public void onPause() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mLoadAds);
        }
    }

    public void onDestroy() {
        onPause();
        if (mBannerAds != null) {
            mBannerAds.uninit();
            mBannerAds = null;
        }
    }
}
