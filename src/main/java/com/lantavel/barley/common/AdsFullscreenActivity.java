package com.lantavel.barley.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.fb.admob.fb.BannerBaseActivity;

/**
 * Base activity that loads banner and fullscreen ads through a shared
 * {@link LoadAdsManager}.
 */
public class AdsFullscreenActivity extends BannerBaseActivity {
    private LoadAdsManager mAdsManager = null;
    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
    }

    @Override
    public void finish() {
        // A loaded full-screen ad that did not show itself (the Facebook one) shows as the screen is left.
        if (mAdsManager != null) {
            mAdsManager.quitShowFullScreenAds(this);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdsManager != null) {
            mAdsManager.destroy();
        }
    }

    /**
     * Load and show ads.
     * 
     * @param position ad position passed to the ads manager.
     */
    protected void loadAds(String position) {
        View loadAdsView = findViewById(R.id.mainLayoutMain);

        // The manager is created lazily on first use, so loadAds, loadFullscreenAds and
        // loadLoadingFullscreenAds share one instance whichever runs first.
        if (mAdsManager == null) {
            mAdsManager = new LoadAdsManager();
        }

        if (mAdsManager != null) {
            mAdsManager.loadAds(position, getIntent(), getApplicationContext(), loadAdsView);
        }
    }
    
    @Override
    protected void loadFullscreenAds(Context mContext){
        if (mAdsManager == null) {
            mAdsManager = new LoadAdsManager();
        }
        mAdsManager.loadFullscreenAds(mContext);
    }

    protected void loadLoadingFullscreenAds(Context mContext) {
        if (mAdsManager == null) {
            mAdsManager = new LoadAdsManager();
        }
        // An empty string is passed as the second argument; what the manager does with it is
        // decided there.
        mAdsManager.loadLoadingFullscreenAds(mContext, "");
    }

}
