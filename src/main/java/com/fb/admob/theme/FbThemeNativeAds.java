/*
 * Loads one Facebook native ad for a stored placement id. When the ad arrives, its cover image,
 * icon, title, body and call-to-action text are copied into an AdsInfo and pushed to the fragment,
 * if that fragment is an OnlineThemeFragment. createAdsView then takes that AdsInfo and a view
 * holder, fills the holder's views and registers the action view with the ad. initAds must run
 * before loadAds, because loadAds builds the NativeAd from the stored id. mAdHostView remembers
 * the last container bound, so a repeat bind to the same container skips re-registration.
 */
package com.fb.admob.theme;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.fb.admob.module.R;
import com.lantavel.common.imageloader.module.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.data.AdsInfo;
import com.lantavel.common.remotemodule.ui.themestyle.AdsViewHolder;
import com.lantavel.common.remotemodule.ui.themestyle.OnlineThemeFragment;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class FbThemeNativeAds implements IThemeNativeAds {
    /**
     * The ad currently loading or shown. loadAds replaces it, and both the listener and
     * createAdsView read it.
     */
    private NativeAd mThemeNativeAds = null;
    private String mThemeNativeAdsId;
    private AdListener mListener = null;

    /**
     * The container last passed through createAdsView while an ad existed. loadAds resets it to
     * null, so the first bind after a reload always registers again, even when the container is
     * the same one.
     */
    private View mAdHostView = null;

    /**
     * Only its application context is used, for the NativeAd and the AdChoicesView.
     */
    private Context mContext = null;
    private Fragment mFragment = null;

    public FbThemeNativeAds(Context context, Fragment fragment) {
        mContext = context;
        mFragment = fragment;
    }

    /**
     * 初始化广告参数
     */
    @Override
    public void initAds(String adsId) {
        // The id is only stored; nothing is requested until loadAds.
        mThemeNativeAdsId = adsId;
    }

    /**
     * 加载广告
     */
    @Override
    public void loadAds() {
        // Each call destroys the previous NativeAd and builds a new one with its listener; late
        // callbacks from the old ad are dropped by the equals check below. The new ad is not yet
        // registered with any holder.
        deInitAds();
        mAdHostView = null;
        mListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Errors are only logged, with no retry or fallback, so the fragment gets no
                // AdsInfo for this load.
                Log.e("LoadAds Error", "" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (mThemeNativeAds != null && ad.equals(mThemeNativeAds)) {
                    // Without a fragment there is nowhere to deliver the data, so the loaded ad
                    // stays unbound.
                    if (mFragment == null) {
                        return;
                    }

                    AdsInfo adsInfo = new AdsInfo();
                    NativeAd.Image cover = mThemeNativeAds.getAdCoverImage();
                    // The cover and the icon may each be absent; the matching AdsInfo fields then
                    // keep whatever the AdsInfo constructor gave them.
                    if (cover != null) {
                        adsInfo.mPosterUrl = cover.getUrl();
                        adsInfo.mPosterWidth = cover.getWidth();
                        adsInfo.mPosterHeight = cover.getHeight();
                    }
                    NativeAd.Image icon = mThemeNativeAds.getAdIcon();
                    if (icon != null) {
                        adsInfo.mIconUrl = icon.getUrl();
                    }

                    adsInfo.mTitle = mThemeNativeAds.getAdTitle();
                    adsInfo.mDesc = mThemeNativeAds.getAdBody();
                    adsInfo.mActionText = mThemeNativeAds.getAdCallToAction();


                    // Any other Fragment type gets no AdsInfo from this listener.
                    if (mFragment instanceof OnlineThemeFragment) {
                        ((OnlineThemeFragment) mFragment).setAdsInfo(adsInfo);
                    }
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        // The application context is passed, so through this argument the ad holds no reference to
        // the hosting activity.
        mThemeNativeAds = new NativeAd(mContext.getApplicationContext(), mThemeNativeAdsId);
        mThemeNativeAds.setAdListener(mListener);
        mThemeNativeAds.loadAd();
    }

    /**
     * 将广告内容绑定到显示容器
     *
     * @param adsInfo 广义上的资源参数，例如：图片URL、标题、描述、App大图标等
     * @param holder  广告显示容器
     */
    @Override
    public void createAdsView(AdsInfo adsInfo, AdsViewHolder holder, ImageLoadingListener imageLoadingListener) {
        // When the poster view is a MediaView, it renders the ad's media itself, with autoplay on,
        // including on mobile data. Any other poster view type is left untouched here.
        if (holder.mIvPoster instanceof MediaView) {
            ((MediaView) holder.mIvPoster).setNativeAd(mThemeNativeAds);
            ((MediaView) holder.mIvPoster).setAutoplay(true);
            ((MediaView) holder.mIvPoster).setAutoplayOnMobile(true);
        }

        // A load is posted only when the icon view's tag differs from adsInfo.mIconUrl. For
        // example, a tag of "a.png" with a URL of "a.png" posts nothing. TextUtils.equals treats
        // two nulls as equal, so a null tag with a null URL also posts nothing.
        String iconUrl = (String) holder.mIvIcon.getTag();
        if (!TextUtils.equals(iconUrl, adsInfo.mIconUrl)) {
            ImageLoaderWrapper.postDisplayTask(adsInfo.mIconUrl, holder.mIvIcon,
                    imageLoadingListener, null);
        }

        holder.mTvTitle.setText(adsInfo.mTitle);
        holder.mTvDesc.setText(adsInfo.mDesc);
        holder.mActionView.setBackgroundResource(R.drawable.btn_ads_action_bk);
        holder.mActionView.setText(adsInfo.mActionText);

        // With no ad, only the text fields are filled, and mAdHostView keeps its old value.
        if (mThemeNativeAds != null) {
            // 仅在容器变化时重新绑定
            if (!holder.mAdsContainer.equals(mAdHostView)) {
                // 创建AdChoiceView
                AdChoicesView choicesView = new AdChoicesView(mContext.getApplicationContext(), mThemeNativeAds, true);
                // The tag container is cleared first, so each bind leaves exactly one
                // AdChoicesView in it.
                holder.mAdsTagContainer.removeAllViews();
                // 把AdChoiceView加载到广告视图中
                holder.mAdsTagContainer.addView(choicesView);

                // The previous registration is dropped, then only the action view is registered,
                // so that view is the one that reports interaction with the ad.
                mThemeNativeAds.unregisterView();
                mThemeNativeAds.registerViewForInteraction(holder.mActionView);
            }

            // The container is recorded after binding, so a following call with the same container
            // skips rebuilding the AdChoicesView and re-registering.
            mAdHostView = holder.mAdsContainer;
        }
    }

    /**
     * 销毁广告
     */
    @Override
    public void deInitAds() {
        // The listener is cleared before destroy, so a load still in flight cannot call back into
        // this object. The field itself is not cleared here; loadAds overwrites it.
        if (mThemeNativeAds != null) {
            mThemeNativeAds.setAdListener(null);
            mThemeNativeAds.destroy();
        }
    }

    /**
     * Both lifecycle hooks are empty, so pausing or resuming the host has no effect on the ad.
     */
    @Override
    public void resumeAds() {
    }

    @Override
    public void pauseAds() {
    }
}
