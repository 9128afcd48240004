/*
 * Loads a Facebook native ad for a local theme screen and falls back to a banner inside the view
 * given at construction. A successful load turns the ad's assets into an AdsInfo, which is handed
 * to the LocalThemeDoubleAdsFragment. compatLocalFragmentBindAds then fills a view holder and
 * registers it with the ad. The banner path runs when loadAd gets an empty id, or when the native
 * request fails with error code 1001. That path reads the Facebook and AdMob banner ids and the
 * banner type, so the setters must run before it. unbind destroys the native ad and uninitializes
 * any banner.
 */
package com.fb.admob.theme;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.fb.admob.fb.BannerBaseActivity;
import com.fb.admob.fb.FbBannerAds;
import com.lantavel.common.imageloader.module.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.data.AdsInfo;
import com.lantavel.common.remotemodule.ui.themestyle.AdsViewHolder;
import com.lantavel.common.remotemodule.ui.themestyle.LocalThemeDoubleAdsFragment;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * The class implements AdListener directly, so it receives the callbacks for the NativeAd it
 * creates.
 */
public class ThemeNativeAds implements AdListener {
    private static final String TAG = "ThemeNativeAds";

    private String mFbAdsBannerId;
    private String mGmsAdsBannerId;
    /**
     * Forwarded to FbBannerAds only on API levels above 16, together with the Facebook banner id.
     */
    private int mFbAdsBannerType;
    private NativeAd mNativeAds;
    private FbBannerAds mBottomAds;
    /**
     * The banner is attached into this view, so the fallback only works when it is a ViewGroup.
     */
    private View mView;
    private LocalThemeDoubleAdsFragment mLocalThemeFragment;

    public void setFbAdsBannerId(String id) {
        mFbAdsBannerId = id;
    }

    public void setFbAdsBannerType(int type) {
        mFbAdsBannerType = type;
    }

    public void setGmsAdsBannerId(String id) {
        mGmsAdsBannerId = id;
    }

    public ThemeNativeAds(LocalThemeDoubleAdsFragment fragment, View view) {
        mLocalThemeFragment = fragment;
        mView = view;
    }

    public void loadAd(Context context, String id) {
        // A null or empty id skips the native request and goes straight to the banner.
        if (!TextUtils.isEmpty(id)) {
            mNativeAds = new NativeAd(context, id);
            // This object is the listener, so the results arrive in onError and onAdLoaded below.
            mNativeAds.setAdListener(this);
            mNativeAds.loadAd();
        } else {
            loadBannerAds();
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Any error code other than 1001 is only logged, so neither a native ad nor a banner is
        // shown for it.
        Log.e(TAG, "ads onError: code=" + adError.getErrorCode() + ", msg=" +
                adError.getErrorMessage());
        // 无广告填充时改用横幅广告
        if (adError.getErrorCode() == 1001) {
            loadBannerAds();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The equality check ignores callbacks for any ad other than the current mNativeAds, such
        // as one replaced by a later loadAd.
        if (mNativeAds != null && ad.equals(mNativeAds)) {
            // The constructor accepts a null fragment; the loaded ad then stays unused.
            if (mLocalThemeFragment == null) {
                return;
            }

            AdsInfo adsInfo = new AdsInfo();
            NativeAd.Image cover = mNativeAds.getAdCoverImage();
            // The cover and the icon may each be absent; the matching AdsInfo fields then keep
            // their constructor values.
            if (cover != null) {
                adsInfo.mPosterUrl = cover.getUrl();
                adsInfo.mPosterWidth = cover.getWidth();
                adsInfo.mPosterHeight = cover.getHeight();
            }
            NativeAd.Image icon = mNativeAds.getAdIcon();
            if (icon != null) {
                adsInfo.mIconUrl = icon.getUrl();
            }

            adsInfo.mTitle = mNativeAds.getAdTitle();
            adsInfo.mDesc = mNativeAds.getAdBody();
            adsInfo.mActionText = mNativeAds.getAdCallToAction();

            mLocalThemeFragment.setAdsInfo(adsInfo);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(TAG, "onAdClicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    public void loadBannerAds() {
        // A null view or a non-ViewGroup view makes the fallback do nothing.
        if (mView == null || !(mView instanceof ViewGroup)) return;

        // The banner is created only once. A later call, for example an empty id after a 1001
        // failure, finds it already set and starts no new load.
        if (mBottomAds == null) {			
            mBottomAds = new FbBannerAds((ViewGroup)mView, "theme", 
            		BannerBaseActivity.checkBuy(mView.getContext().getApplicationContext()),
                    false);
            // On API 16 and below, the Facebook id and type are never set, so FbBannerAds receives
            // only the AdMob id.
            if (Build.VERSION.SDK_INT > 16) {
                mBottomAds.setFbAdsId(mFbAdsBannerId);
                mBottomAds.setFbAdsType(mFbAdsBannerType);
            }
            mBottomAds.setAdmobAdsId(mGmsAdsBannerId);

            if (mBottomAds != null) {
                // init receives the same ViewGroup as the constructor, then loadAd starts the
                // banner request.
                mBottomAds.init(mView.getContext().getApplicationContext(), (ViewGroup)mView);
                mBottomAds.loadAd();
            }
        }
    }

    /**
     * Unlike FbThemeNativeAds, this class does not store the last bound container: the caller
     * passes it in as viewContainer. The method returns holder.mAdsContainer when an ad exists and
     * null otherwise, so a caller that stores the result re-registers on the next bind.
     */
    public View compatLocalFragmentBindAds(View viewContainer, AdsViewHolder holder, AdsInfo adsInfo,
            ImageLoadingListener l) {
        // A MediaView poster renders the ad's media with autoplay on, including on mobile data;
        // other poster types are left alone.
        if (holder.mIvPoster instanceof MediaView) {
            ((MediaView) holder.mIvPoster).setNativeAd(mNativeAds);
            ((MediaView) holder.mIvPoster).setAutoplay(true);
            ((MediaView) holder.mIvPoster).setAutoplayOnMobile(true);
        }

        // The icon load is posted only when the view's tag differs from the new URL; two nulls
        // count as equal.
        String iconUrl = (String) holder.mIvIcon.getTag();
        if (!TextUtils.equals(iconUrl, adsInfo.mIconUrl)) {
            ImageLoaderWrapper.postDisplayTask(adsInfo.mIconUrl, holder.mIvIcon,
                    l, null);
        }

        holder.mTvTitle.setText(adsInfo.mTitle);
        holder.mTvDesc.setText(adsInfo.mDesc);
        holder.mActionView.setText(adsInfo.mActionText);

        if (mNativeAds != null) {
            // 仅在容器变化时重新绑定
            if (!holder.mAdsContainer.equals(viewContainer)) {
                //创建AdChoiceView
                AdChoicesView choicesView = new AdChoicesView(holder.mAdsContainer.getContext().
                		getApplicationContext(), mNativeAds, true);
                // The tag container is cleared first, so it holds exactly one AdChoicesView per
                // bind.
                holder.mAdsTagContainer.removeAllViews();
                //把AdChoiceView加载到广告视图中
                holder.mAdsTagContainer.addView(choicesView);

                // The old registration is dropped, then only the action view is registered with
                // the ad.
                mNativeAds.unregisterView();
                mNativeAds.registerViewForInteraction(holder.mActionView);
            }

            return holder.mAdsContainer;
        }
        return null;
    }

    public void unbind() {
        // The listener is cleared before destroy, so pending callbacks cannot reach this object.
        if (mNativeAds != null) {
            mNativeAds.setAdListener(null);				
            mNativeAds.destroy();
        }

        // With the field null, a later compatLocalFragmentBindAds skips registration and returns
        // null.
        mNativeAds  = null;
        // The banner is uninitialized but the reference is kept, so a later loadBannerAds will not
        // create a new banner.
        if (mBottomAds != null) {
            mBottomAds.uninit();
        }
    }
}
