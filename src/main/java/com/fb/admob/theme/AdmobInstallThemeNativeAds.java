/*
 * Loads one AdMob app-install native ad, fills an inflated NativeAppInstallAdView with its
 * headline, body, call to action, icon and either video or first image, then tells the hosting
 * fragment an ad is ready. initAds must store the unit id before loadAds builds the loader and
 * sends the request. The loaded-ad callback stores the filled view, and createAdsView later moves
 * that stored view into a holder's container. A new load destroys and replaces the stored view,
 * and deInitAds destroys it and drops the builder and loader.
 */
package com.fb.admob.theme;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fb.admob.module.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.lantavel.common.remotemodule.core.data.AdsInfo;
import com.lantavel.common.remotemodule.ui.themestyle.AdsViewHolder;
import com.lantavel.common.remotemodule.ui.themestyle.OnlineThemeFragment;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class AdmobInstallThemeNativeAds implements IThemeNativeAds {
    /**
     * Kept so that loadAds and deInitAds can clear the callbacks registered on it before dropping
     * it.
     */
    private AdLoader.Builder mBuilder;
    private AdLoader mAdLoader;
    private String mThemeNativeAdsId;
    private Context mContext = null;
    private Fragment mFragment = null;
    /**
     * Set only by the loaded-ad callback. It is null before any load, after a populate that
     * failed, and after deInitAds, and createAdsView shows nothing while it is null.
     */
    private NativeAppInstallAdView mNativeAppInstallAdView;

    /**
     * Only a fragment that is an OnlineThemeFragment receives setAdsInfo. A null or other fragment
     * gets no notice, but the filled view is still kept.
     */
    public AdmobInstallThemeNativeAds(Context context, Fragment fragment) {
        this.mContext = context;
        this.mFragment = fragment;
    }

    /**
     * Initialize theme native ads.
     * @param ads id
     */
    @Override
    public void initAds(String ads) {
        // loadAds passes this id straight to AdLoader.Builder without checking it, so initAds must
        // run first.
        mThemeNativeAdsId = ads;
    }

    /**
     * Load theme ads.
     */
    @Override
    public void loadAds() {
        // The callbacks on the previous builder are cleared, and both it and the old loader are
        // dropped before a new request is built.
        if (null != mBuilder) {
            mBuilder.forAppInstallAd(null);
            mBuilder.withAdListener(null);
            mBuilder = null;
        }
        if (null != mAdLoader) {
            mAdLoader = null;
        }
        // Each call gets a fresh builder from the context and the unit id stored by initAds.
        mBuilder = new AdLoader.Builder(mContext, mThemeNativeAdsId);
        mBuilder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                // Inflated with no parent. createAdsView attaches it. Each new ad destroys and
                // replaces the stored view.
                if (null != mNativeAppInstallAdView) {
                    mNativeAppInstallAdView.destroy();
                }
                mNativeAppInstallAdView = (NativeAppInstallAdView) LayoutInflater.from(mContext).inflate(R.layout
                        .am_install_theme_ad_view, null);
                // Placeholder AdsInfo only tells the fragment an ad is ready. The displayed
                // content comes from the ad view. A view that could not be filled is dropped and
                // not reported.
                if (!populateAppInstallAdView(ad, mNativeAppInstallAdView)) {
                    mNativeAppInstallAdView = null;
                } else if (null != mFragment) {
                    AdsInfo adsInfo = new AdsInfo();
                    adsInfo.mPosterUrl = "";
                    adsInfo.mPosterWidth = 100;
                    adsInfo.mPosterHeight = 200;
                    adsInfo.mIconUrl = "";
                    adsInfo.mTitle = "test";
                    adsInfo.mDesc = "desc";
                    // Other fragment types get no setAdsInfo call.
                    if (mFragment instanceof OnlineThemeFragment) {
                        ((OnlineThemeFragment) mFragment).setAdsInfo(adsInfo);
                    }
                }
            }
        });

        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        mBuilder.withNativeAdOptions(adOptions);
        // mAdListener only logs failures. A successful ad arrives through the app-install listener
        // registered above.
        mAdLoader = mBuilder.withAdListener(mAdListener).build();
        mAdLoader.loadAd(new AdRequest.Builder().build());
    }

    private boolean populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        // Any failure, such as a missing id, is printed and returns false, leaving the view partly
        // filled without setNativeAd.
        try {
            // The controller is read first because the video-or-image choice further down depends
            // on hasVideoContent. Its end callback only calls the super method.
            VideoController mVideoController = nativeAppInstallAd.getVideoController();
            mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });

            // Each asset view is registered with the ad view before it is filled. If an id is
            // missing from the layout, the lookup gives null and a later cast or call throws,
            // which ends in the catch below.
            ImageView imageView = (ImageView) adView.findViewById(R.id.am_install_theme_image);
            adView.setImageView(imageView);
            adView.setHeadlineView(adView.findViewById(R.id.am_install_theme_headline));
            adView.setBodyView(adView.findViewById(R.id.am_install_theme_summary));
            adView.setCallToActionView(adView.findViewById(R.id.am_install_theme_download));
            adView.setIconView(adView.findViewById(R.id.am_install_theme_avatar));

            MediaView mediaView = (MediaView) adView.findViewById(R.id.am_install_theme_media);
            adView.setMediaView(mediaView);

            ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
            ((TextView) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
            // The icon is optional, and without one its slot is hidden.
            if (nativeAppInstallAd.getIcon() != null) {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
            } else {
                adView.getIconView().setVisibility(View.GONE);
            }

            // If "app_main_color" is missing, the id is 0, which is read as no theme color.
            int themeColorId = adView.getContext().getResources().getIdentifier("app_main_color",
                    "color", adView.getContext().getPackageName());
            int themeColor = 0 != themeColorId ? adView.getContext().getResources().getColor(themeColorId) : 0;
            // A resolved color whose value is exactly 0 is treated the same as a missing color, so
            // nothing is tinted.
            if (0 != themeColor) {
                TextView adTextView = (TextView) adView.findViewById(R.id.am_install_theme_ad);
                adTextView.setTextColor(themeColor);
                adView.getCallToActionView().setBackgroundColor(themeColor);
            }

            // Screen width minus the ad container margins on both sides.
            int themePreviewWidth =
                    adView.getContext().getResources().getDisplayMetrics().widthPixels
                            - adView.getResources().getDimensionPixelOffset(R.dimen.ads_view_margin) * 2;
            // Show media content if it is available.
            float aspectRatio = 0;
            // With video, the media view is shown and the image view hidden. For example,
            // widthPixels 1080 and a 24 px margin give a width of 1032, and an aspect ratio of 1.5
            // sets the media height to 688. A ratio of 0 leaves the layout sizes unchanged.
            if (mVideoController.hasVideoContent()) {
                mediaView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                aspectRatio = mVideoController.getAspectRatio();
                if (0 != aspectRatio) {
                    mediaView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    mediaView.getLayoutParams().height = (int) (themePreviewWidth / aspectRatio);
                }
            } else {
                // Without video, only the first image is used. A null or empty list, or a null
                // first entry, hides the image view and leaves the media view as laid out.
                List<NativeAd.Image> images = nativeAppInstallAd.getImages();
                if (images != null && images.size() > 0 && images.get(0) != null) {
                    mediaView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    // The height follows the bitmap's shape. A 600 by 300 image gives a ratio of
                    // 2.0, so a 1032 px width sets the height to 516. Other drawable types keep
                    // the layout height but are still shown.
                    if (images.get(0).getDrawable() instanceof BitmapDrawable) {
                        BitmapDrawable d = (BitmapDrawable) images.get(0).getDrawable();
                        aspectRatio =
                                d.getIntrinsicWidth() / (d.getIntrinsicHeight() * 1.0F);
                        imageView.getLayoutParams().height = (int) (themePreviewWidth / aspectRatio);
                    }
                    imageView.setImageDrawable(images.get(0).getDrawable());
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
            // setNativeAd runs last, after every asset view has been registered and filled.
            adView.setNativeAd(nativeAppInstallAd);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Put the loaded ad view into the holder's ads container.
     *
     * @param viewHolder view holder
     */
    @Override
    public void createAdsView(AdsInfo adsInfo, AdsViewHolder viewHolder, ImageLoadingListener listener) {
        // Nothing happens until a load has filled the view, or when the holder is null. adsInfo
        // and listener are not used.
        if (null != mNativeAppInstallAdView && null != viewHolder) {
            // The container is cleared so it holds only this ad.
            viewHolder.mAdsContainer.removeAllViews();
            LinearLayout imageLayout = new LinearLayout(mContext);
            imageLayout.setOrientation(LinearLayout.VERTICAL);
            // A view can have only one parent. If the view was shown before, its old wrapper is
            // emptied before the view goes into a new vertical layout.
            if (mNativeAppInstallAdView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mNativeAppInstallAdView.getParent()).removeAllViews();
            }
            imageLayout.addView(mNativeAppInstallAdView);
            viewHolder.mAdsContainer.addView(imageLayout);
        }
    }

    /**
     * Resume and pause have nothing to do for this ad type.
     */
    @Override
    public void resumeAds() {
    }

    @Override
    public void pauseAds() {
    }

    /**
     * De initialize theme native ads.
     */
    @Override
    public void deInitAds() {
        // This repeats the reset in loadAds, and it also destroys and clears the stored view so
        // that createAdsView shows nothing afterwards.
        if (null != mBuilder) {
            mBuilder.forAppInstallAd(null);
            mBuilder.withAdListener(null);
            mBuilder = null;
        }
        if (null != mAdLoader) {
            mAdLoader = null;
        }
        if (null != mNativeAppInstallAdView) {
            mNativeAppInstallAdView.destroy();
            mNativeAppInstallAdView = null;
        }
    }

    /**
     * Every loader built by loadAds shares this listener. Only a failed load acts, logging its
     * error code under the LoadAds tag.
     */
    private final AdListener mAdListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            Log.i("LoadAds", "Failed to load native ad: " + errorCode);
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
        }
    };
}
