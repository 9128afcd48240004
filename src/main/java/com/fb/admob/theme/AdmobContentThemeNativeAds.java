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
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.lantavel.common.remotemodule.core.data.AdsInfo;
import com.lantavel.common.remotemodule.ui.themestyle.AdsViewHolder;
import com.lantavel.common.remotemodule.ui.themestyle.OnlineThemeFragment;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * Loads one AdMob content ad, inflates and fills its view, and hands it to the fragment's ads
 * container through createAdsView. Only the most recently loaded view is kept, so a second load
 * destroys and replaces the first.
 */
public class AdmobContentThemeNativeAds implements IThemeNativeAds {

    private AdLoader mAdLoader;
    private AdLoader.Builder mBuilder;
    private String mThemeNativeAdsId;
    private Context mContext = null;
    private Fragment mFragment = null;
    private NativeContentAdView mNativeContentAdView;

    public AdmobContentThemeNativeAds(Context context, Fragment fragment) {
        this.mContext = context;
        this.mFragment = fragment;
    }

    /**
     * Initialize theme native ads.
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
        // Detaches the old builder's listeners before dropping it. This keeps a request still in
        // flight from writing its ad into this object after a reload.
        if (null != mBuilder) {
            mBuilder.forContentAd(null);
            mBuilder.withAdListener(null);
            mBuilder = null;
        }
        if (null != mAdLoader) {
            mAdLoader = null;
        }
        // The id from initAds is used as given. If loadAds runs before initAds, the builder gets a
        // null ad unit id.
        mBuilder = new AdLoader.Builder(mContext, mThemeNativeAdsId);
        mBuilder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {
                // The view is inflated with no parent, so createAdsView must attach it later. Each
                // loaded ad destroys and replaces the view stored by the previous one.
                if (null != mNativeContentAdView) {
                    mNativeContentAdView.destroy();
                }
                mNativeContentAdView = (NativeContentAdView) LayoutInflater.from(mContext).inflate(R.layout
                        .am_content_theme_ad_view, null);
                // Placeholder AdsInfo values are sent so the fragment knows an ad is ready. The
                // real content lives in mNativeContentAdView, not in these fields. A view that
                // could not be filled is dropped and not reported.
                if (!populateContentAdView(ad, mNativeContentAdView)) {
                    mNativeContentAdView = null;
                } else if (null != mFragment) {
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
        });

        // Video ads start muted so playback does not make sound in the theme list.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        mBuilder.withNativeAdOptions(adOptions);
        mAdLoader = mBuilder.withAdListener(mAdListener).build();
        mAdLoader.loadAd(new AdRequest.Builder().build());
    }

    private boolean populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {
        // Any failure here, such as a missing view id, is caught and printed, and false is
        // returned: the view is then left partly filled, and setNativeAd is never reached.
        try {
            VideoController mVideoController = nativeContentAd.getVideoController();
            mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });

            // Each asset view must be registered with the ad view before setNativeAd, or clicks
            // and impressions are not tied to those views.
            ImageView imageView = (ImageView) adView.findViewById(R.id.am_content_theme_image);
            adView.setImageView(imageView);
            adView.setHeadlineView(adView.findViewById(R.id.am_content_theme_headline));
            adView.setBodyView(adView.findViewById(R.id.am_content_theme_summary));
            adView.setCallToActionView(adView.findViewById(R.id.am_content_theme_visit));
            adView.setLogoView(adView.findViewById(R.id.am_content_theme_avatar));

            MediaView mediaView = (MediaView) adView.findViewById(R.id.am_content_theme_media);
            adView.setMediaView(mediaView);

            ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
            ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
            // The logo is optional; without one its slot is hidden.
            if (nativeContentAd.getLogo() != null) {
                ((ImageView) adView.getLogoView()).setImageDrawable(nativeContentAd.getLogo().getDrawable());
            } else {
                adView.getLogoView().setVisibility(View.GONE);
            }

            // The color is looked up by name in the host app's resources, so a missing
            // "app_main_color" gives id 0, which is read as no theme color.
            int themeColorId = adView.getContext().getResources().getIdentifier("app_main_color",
                    "color", adView.getContext().getPackageName());
            int themeColor = 0 != themeColorId ? adView.getContext().getResources().getColor(themeColorId) : 0;
            // A resolved color of 0, which is fully transparent, is treated as "no theme color"
            // and the layout defaults are kept.
            if (0 != themeColor) {
                TextView adTextView = (TextView) adView.findViewById(R.id.am_content_theme_ad);
                adTextView.setTextColor(themeColor);
                adView.getCallToActionView().setBackgroundColor(themeColor);
            }

            // Screen width minus the ad container margins on both sides.
            int themePreviewWidth =
                    adView.getContext().getResources().getDisplayMetrics().widthPixels -
                            adView.getResources().getDimensionPixelOffset(R.dimen.ads_view_margin) * 2;
            // The aspect ratio is width divided by height, so height = width / ratio. For example,
            // a 1000 px preview width with a ratio of 2.0 gives a 500 px height.
            float aspectRatio = 0;
            // Show media content if it is available.
            if (mVideoController.hasVideoContent()) {
                mediaView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                aspectRatio = mVideoController.getAspectRatio();
                // A ratio of 0 means the SDK reports no size, so the layout height is left alone
                // to avoid dividing by zero.
                if (0 != aspectRatio) {
                    mediaView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    mediaView.getLayoutParams().height = (int) (themePreviewWidth / aspectRatio);
                }
            } else {
                List<NativeAd.Image> images = nativeContentAd.getImages();
                if (images != null && images.size() > 0 && images.get(0) != null) {
                    mediaView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    // Only a BitmapDrawable is resized. For other drawables the layout keeps its
                    // own height. A bitmap with zero intrinsic height gives an infinite ratio,
                    // which yields a height of 0.
                    if (images.get(0).getDrawable() instanceof BitmapDrawable) {
                        BitmapDrawable d = (BitmapDrawable) images.get(0).getDrawable();
                        aspectRatio = d.getIntrinsicWidth() / (d.getIntrinsicHeight() * 1.0F);
                        imageView.getLayoutParams().height = (int) (themePreviewWidth / aspectRatio);
                    }
                    imageView.setImageDrawable(images.get(0).getDrawable());
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
            // This must come after all asset views are set and filled.
            adView.setNativeAd(nativeContentAd);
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
        // Does nothing until an ad has loaded.
        if (null != mNativeContentAdView && null != viewHolder) {
            viewHolder.mAdsContainer.removeAllViews();
            LinearLayout imageLayout = new LinearLayout(mContext);
            imageLayout.setOrientation(LinearLayout.VERTICAL);
            // A view can have only one parent, so it is removed from its previous wrapper before
            // being re-added. This also empties that old wrapper.
            if (mNativeContentAdView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mNativeContentAdView.getParent()).removeAllViews();
            }
            imageLayout.addView(mNativeContentAdView);
            viewHolder.mAdsContainer.addView(imageLayout);
        }
    }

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
        // Clears listeners and destroys the view so later SDK callbacks cannot touch a released
        // view. loadAds must run again after this.
        if (null != mBuilder) {
            mBuilder.forContentAd(null);
            mBuilder.withAdListener(null);
            mBuilder = null;
        }
        if (null != mAdLoader) {
            mAdLoader = null;
        }
        if (null != mNativeContentAdView) {
            mNativeContentAdView.destroy();
            mNativeContentAdView = null;
        }
    }

    /**
     * Only logs load failures. A failed load leaves any earlier ad view in place.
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
