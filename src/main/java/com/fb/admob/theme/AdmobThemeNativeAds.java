/*
 * Shows an AdMob native express ad sized to the screen width and tells the hosting fragment when
 * it has loaded. initAds stores the unit id. loadAds destroys any earlier view, then creates a new
 * one with its own listener and requests an ad. createAdsView later moves that view into a
 * holder's container. resumeAds and pauseAds forward lifecycle calls to the view, and deInitAds
 * detaches its listener and destroys it.
 */
package com.fb.admob.theme;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.lantavel.common.remotemodule.core.data.AdsInfo;
import com.lantavel.common.remotemodule.ui.themestyle.AdsViewHolder;
import com.lantavel.common.remotemodule.ui.themestyle.OnlineThemeFragment;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class AdmobThemeNativeAds implements IThemeNativeAds {

    private AdListener mListener = null;
    private String mThemeNativeAdsId;
    private Context mContext = null;
    private Fragment mFragment = null;
    /**
     * Each loadAds call creates this view anew with the application context, so it is not tied to
     * an activity.
     */
    private NativeExpressAdView mNativeExpressAdView;

    public AdmobThemeNativeAds(Context context, Fragment fragment) {
        this.mContext = context;
        this.mFragment = fragment;
    }

    /**
     * Initialize theme native ads.
     *
     * @param ads id
     */
    @Override
    public void initAds(String ads) {
        mThemeNativeAdsId = ads;
    }

    /**
     * Load theme ads.
     */
    @Override
    public void loadAds() {
        // The express view of an earlier load is destroyed before a new one replaces it.
        deInitAds();
        mListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The fragment is notified only when it is an OnlineThemeFragment. The AdsInfo
                // values are placeholders and carry no ad content.
                if (null != mFragment) {
                    if (null != mNativeExpressAdView) {
                        AdsInfo adsInfo = new AdsInfo();
                        adsInfo.mPosterUrl = "";
                        adsInfo.mPosterWidth = 100;
                        adsInfo.mPosterHeight = 200;
                        adsInfo.mIconUrl = "";
                        adsInfo.mTitle = "test";
                        adsInfo.mDesc = "desc";
                        if (mFragment instanceof OnlineThemeFragment) {
                            ((OnlineThemeFragment) mFragment).setAdsInfo(adsInfo);
                        }
                    }
                }
            }
        };
        mNativeExpressAdView = new NativeExpressAdView(mContext.getApplicationContext());
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // AdSize takes density-independent pixels, so the width is converted from pixels. For
        // example, 1080 px at density 3.0 gives 360 dp, and subtracting 15 leaves 345, for an ad
        // of 345 by 250 dp.
        float screenWidth = displayMetrics.widthPixels / displayMetrics.density;
        int adWidth = (int) screenWidth - 15;
        mNativeExpressAdView.setAdSize(new AdSize(adWidth, 250));
        mNativeExpressAdView.setAdUnitId(mThemeNativeAdsId);
        mNativeExpressAdView.setAdListener(mListener);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        mNativeExpressAdView.loadAd(adRequestBuilder.build());

    }

    /**
     * Put the loaded ad view into the holder's ads container.
     *
     * @param viewHolder view holder
     */
    @Override
    public void createAdsView(AdsInfo adsInfo, AdsViewHolder viewHolder, ImageLoadingListener listener) {
        // Does nothing before the first loadAds or when the holder is null. adsInfo and listener
        // are not used.
        if (null != mNativeExpressAdView && null != viewHolder) {
            viewHolder.mAdsContainer.removeAllViews();
            LinearLayout imageLayout = new LinearLayout(mContext);
            imageLayout.setOrientation(LinearLayout.VERTICAL);
            // A view can have only one parent, so the view is detached from any earlier wrapper
            // before it is added again.
            if (mNativeExpressAdView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mNativeExpressAdView.getParent()).removeAllViews();
            }
            imageLayout.addView(mNativeExpressAdView);
            viewHolder.mAdsContainer.addView(imageLayout);
        }
    }

    /**
     * Resume the Admob AdView.
     */
    @Override
    public void resumeAds() {
        // Both resumeAds and pauseAds check for null, so they can be called before any load.
        if (null != mNativeExpressAdView) {
            mNativeExpressAdView.resume();
        }
    }

    /**
     * Pause the Admob AdView.
     */
    @Override
    public void pauseAds() {
        if (null != mNativeExpressAdView) {
            mNativeExpressAdView.pause();
        }
    }

    /**
     * De initialize theme native ads.
     */
    @Override
    public void deInitAds() {
        if (null != mNativeExpressAdView) {
            // The listener is detached first and then the view is destroyed. loadAds relies on
            // this to retire the previous view.
            mNativeExpressAdView.setAdListener(null);
            mNativeExpressAdView.destroy();
        }
    }

}
