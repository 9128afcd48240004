/*
 * A host builds it, sets the ids and the banner type, calls init and then loadAd, once for each
 * load it wants. Each load first calls uninit, which destroys any earlier banner and empties the
 * host, so the host holds at most one banner view. The Facebook listener turns a no-fill error
 * into an AdMob load. The listeners of both networks restart the wait in the optional
 * AdsRefreshControl when the user clicks.
 */
package com.fb.admob.fb;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.fb.admob.ads.AdsActivity;
import com.fb.admob.ads.AdsListener;
import com.fb.admob.ads.AdsRefreshControl;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The banner of AdsActivity for any host view: a Facebook banner when a Facebook id is set, the
 * AdMob banner when it has no fill or no Facebook id is set; nothing for a user who bought the
 * removal of ads. With click control, AdsRefreshControl spaces the loads and holds them back for
 * a long while after a click.
 */
public class FbBannerAds {
    private Context mContext;
    private ViewGroup mHost;
    private String mUseType;
    private boolean mBuy;
    private String mFbAdsId;
    private int mFbAdsType = 0;
    private String mAdmobAdsId;
    private com.facebook.ads.AdView mFbAdView;
    private AdView mAdView;
    private AdsRefreshControl mRefreshControl;

    /**
     * The host set here is replaced by the one given to init; the refresh control exists only with
     * click control, and both loaders skip its checks when it is null.
     */
    public FbBannerAds(ViewGroup host, String useType, boolean buy, boolean clickControl) {
        mHost = host;
        mUseType = useType;
        mBuy = buy;
        if (clickControl) {
            mRefreshControl = new AdsRefreshControl(host.getContext());
            mRefreshControl.init(useType);
        }
    }

    public void setFbAdsId(String id) {
        mFbAdsId = id;
    }

    /**
     * 0 is the 320x50 banner; any other type the 250 dp high rectangle.
     */
    public void setFbAdsType(int type) {
        mFbAdsType = type;
    }

    public void setAdmobAdsId(String id) {
        mAdmobAdsId = id;
    }

    /**
     * Without this call mContext stays null and loadAd does nothing.
     */
    public void init(Context context, ViewGroup host) {
        mContext = context;
        mHost = host;
    }

    public void showAds(boolean show) {
        if (mHost != null) {
            mHost.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void loadAd() {
        // A buyer's host is hidden on every load, and no banner is created.
        if (mBuy) {
            showAds(false);
            return;
        }
        if (mHost == null || mContext == null) {
            return;
        }
        if (!TextUtils.isEmpty(mFbAdsId)) {
            loadFbAds();
        } else {
            loadAdmobAds();
        }
    }

    private void loadFbAds() {
        // The refresh control may refuse a load, and the banner already shown then stays as it is.
        if (mRefreshControl != null && !mRefreshControl.isNeedLoadAds()) {
            return;
        }
        // Clears the previous banner from the host before the new view is added.
        uninit();
        mFbAdView = new com.facebook.ads.AdView(mContext, mFbAdsId,
                mFbAdsType == 0 ? AdSize.BANNER_320_50 : AdSize.RECTANGLE_HEIGHT_250);
        mFbAdView.setAdListener(new FbAdsListener(mContext, mUseType) {
            @Override
            public void onError(Ad ad, AdError error) {
                super.onError(ad, error);
                // Only no fill falls back; any other error leaves the empty Facebook view in the
                // host.
                if (AdError.NO_FILL.getErrorCode() == error.getErrorCode()) {
                    // loadAdmobAds calls uninit, which destroys this Facebook view before the
                    // AdMob view takes its place.
                    loadAdmobAds();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                super.onAdClicked(ad);
                if (mRefreshControl != null) {
                    mRefreshControl.setNewLoadtime();
                }
            }
        });
        mHost.addView(mFbAdView);
        mFbAdView.loadAd();
        AdsActivity.onEventLoadAdsDetail(mContext, "fb", mFbAdsId, mUseType, "");
    }

    private void loadAdmobAds() {
        // With no AdMob id, nothing is loaded, and a Facebook fallback leaves the host as it was
        // after the failed load.
        if (TextUtils.isEmpty(mAdmobAdsId)
                || (mRefreshControl != null && !mRefreshControl.isNeedLoadAdmobAds())) {
            return;
        }
        uninit();
        mAdView = new AdView(mContext);
        mAdView.setAdUnitId(mAdmobAdsId);
        // AdMob always gets the standard banner size, whatever the Facebook type is.
        mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        AdsListener listener = new AdsListener(mHost, mUseType) {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if (mRefreshControl != null) {
                    // For AdMob the open callback stands for the click, so it restarts the refresh
                    // control's wait.
                    mRefreshControl.setAdmobNewLoadtime();
                }
            }
        };
        listener.setAdsInfo("admob_banner", mAdmobAdsId);
        mAdView.setAdListener(listener);
        mHost.addView(mAdView);
        mAdView.loadAd(new AdRequest.Builder().build());
        AdsActivity.onEventLoadAdsDetail(mContext, "admob", mAdmobAdsId, mUseType, "");
    }

    /**
     * Destroys the banners and empties the host.
     */
    public void uninit() {
        if (mFbAdView != null) {
            // The listener is removed before destroy, so a destroyed banner no longer reports to
            // the analytics or the refresh control.
            mFbAdView.setAdListener(null);
            mFbAdView.destroy();
            mFbAdView = null;
        }
        if (mAdView != null) {
            mAdView.setAdListener(null);
            mAdView.destroy();
            mAdView = null;
        }
        if (mHost != null) {
            // Removes every child of the host, including views that did not come from this class.
            mHost.removeAllViews();
        }
    }
}
