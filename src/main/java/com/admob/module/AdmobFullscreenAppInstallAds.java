/*
 * Loads an AdMob native app-install ad and lays it out as a full-screen view with a countdown that
 * closes it. loadAds, using fields and helpers from BaseAdmobNativeAds, replaces any earlier
 * builder and loader, requests one ad and, when it arrives, inflates a new view, fills it with
 * populateAppInstallAdView and hands it to mListener.adsLoad. Once the view is filled, its close
 * button, skip button and countdown each report adsClose. The shared mAdListener reports errors,
 * and on open or close reports adsClose and then calls uninit, which stops the countdown and
 * destroys the view.
 */
package com.admob.module;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.List;

public class AdmobFullscreenAppInstallAds extends BaseAdmobNativeAds {
    private NativeAppInstallAdView mFullAdAppInstallView;
    /**
     * Reset to 4 for each filled view; countDown lowers it before every tick is posted.
     */
    private int mCountDownNumber = 4;
    /**
     * The one tick allowed to act; setting it to null stops the countdown without removing the
     * Runnable already posted.
     */
    private Runnable mCountDownTick;
    public AdmobFullscreenAppInstallAds(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    @Override
    protected void loadAds() {
        super.loadAds();
        if (mBuilder != null) {
            mBuilder.forAppInstallAd(null);
            mBuilder.withAdListener(null);
            mBuilder = null;
        }
        if (mAdLoader != null) {
            mAdLoader = null;
        }
        mBuilder = new AdLoader.Builder(mContext, mAdUnitId);
        mAdLoader = mBuilder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                // When isHasUninit() returns true the ad is ignored, so a response that arrives
                // after uninit inflates no view and reports nothing.
                if (!isHasUninit()) {
                    if (mFullAdAppInstallView != null) {
                        // Only one view is kept: a newer ad destroys the earlier view before a new
                        // one is inflated.
                        mFullAdAppInstallView.destroy();
                        mFullAdAppInstallView = null;
                    }
                    mFullAdAppInstallView = (NativeAppInstallAdView) LayoutInflater.from(mContext)
                            .inflate(R.layout.am_full_appinstall_ad_view, null);
                    if (populateAppInstallAdView(ad, mFullAdAppInstallView)) {
                        // Set only when filling succeeded; a failed fill reports neither adsLoad
                        // nor adsError, so the listener hears nothing for that ad.
                        mLoadAdsSuccess = true;
                        if (mListener != null) {
                            mListener.adsLoad(mFullAdAppInstallView);
                        }
                    }
                }
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().build())
                .withAdListener(mAdListener)
                .build();
        mAdLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Every step is in one try block: a missing view id stops filling the view there, the error is
     * printed and false is returned, so the ad is not reported as loaded.
     */
    private boolean populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        try {
            final VideoController vc = nativeAppInstallAd.getVideoController();
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });

            // The image and media views are kept as locals because they are shown, hidden and
            // resized further down.
            ImageView imageView = (ImageView) adView.findViewById(R.id.full_advanced_install_image);
            adView.setImageView(imageView);
            adView.setHeadlineView(adView.findViewById(R.id.full_advanced_install_title));
            adView.setIconView(adView.findViewById(R.id.full_advanced_install_avatar));
            adView.setBodyView(adView.findViewById(R.id.full_advanced_install_summary));
            adView.setCallToActionView(adView.findViewById(R.id.full_advanced_install_button));
            adView.setStarRatingView(adView.findViewById(R.id.full_advanced_install_stars));
            MediaView mediaView = (MediaView) adView.findViewById(R.id.full_advanced_install_media);
            adView.setMediaView(mediaView);

            ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
            ((TextView) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

            // A missing icon hides the icon view instead of leaving an empty slot.
            if (nativeAppInstallAd.getIcon() != null) {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAppInstallAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            } else {
                adView.getIconView().setVisibility(View.GONE);
            }

            if (nativeAppInstallAd.getStarRating() != null) {
                ((RatingBar) adView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
            } else {
                adView.getStarRatingView().setVisibility(View.GONE);
            }
            // Screen width in pixels; the media and image heights below are derived from it.
            int widthPixels = adView.getContext().getResources().getDisplayMetrics().widthPixels;
            if (vc.hasVideoContent()) {
                mediaView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                float aspectRatio = vc.getAspectRatio();
                // A ratio of 0 leaves the media view's layout as inflated. Ratios below 1.78 are
                // raised to 1.78, which caps the height. Example at 1080 pixels wide: ratio 1.5
                // becomes 1.78, giving height 606; ratio 2.0 gives height 540.
                if (aspectRatio != 0) {
                    if (aspectRatio < 1.78F) {
                        aspectRatio = 1.78F;
                    }
                    mediaView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    mediaView.getLayoutParams().height = (int) (widthPixels / aspectRatio);
                }
            } else {
                List<NativeAd.Image> images = nativeAppInstallAd.getImages();
                if (images != null && images.size() > 0 && images.get(0) != null) {
                    mediaView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    if (images.get(0).getDrawable() instanceof BitmapDrawable) {
                        BitmapDrawable bd = (BitmapDrawable) images.get(0).getDrawable();
                        // The 1.0F makes the division floating point. A 1000 by 500 bitmap gives
                        // 2.0 and height 540 at 1080 pixels wide; a 600 by 500 bitmap gives 1.2,
                        // which is raised to 1.78 for height 606.
                        float aspectRatio = bd.getIntrinsicWidth() / (bd.getIntrinsicHeight() * 1.0F);
                        if (aspectRatio < 1.78F) {
                            aspectRatio = 1.78F;
                        }
                        imageView.getLayoutParams().height = (int) (widthPixels / aspectRatio);
                    }
                    // A drawable that is not a BitmapDrawable is still shown, but the image view
                    // keeps its inflated height.
                    imageView.setImageDrawable(images.get(0).getDrawable());
                } else {
                    // Only the image view is hidden here; the media view keeps its inflated
                    // visibility.
                    imageView.setVisibility(View.GONE);
                }
            }

            // With exactly two children, the second is pinned to the bottom at full width. Its
            // params must be FrameLayout.LayoutParams, otherwise the cast throws and the catch
            // returns false.
            if (adView.getChildCount() == 2) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adView.getChildAt(1).getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.gravity = Gravity.BOTTOM;
                }
            }
            // The close and skip buttons both end the countdown and report adsClose; neither calls
            // uninit here.
            adView.findViewById(R.id.full_advanced_install_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCountDownTick = null;
                    if (mListener != null) {
                        mListener.adsClose();
                    }
                }
            });

            adView.findViewById(R.id.skip_countdown).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCountDownTick = null;
                    if (mListener != null) {
                        mListener.adsClose();
                    }
                }
            });

            // The countdown starts at 4 for each ad and shows 4, 3, 2, 1, 0 one second apart. The
            // ad closes about five seconds after it is filled.
            TextView countDown = (TextView) adView.findViewById(R.id.count_down);
            mCountDownNumber = 4;
            countDown.setText(String.valueOf(mCountDownNumber));
            countDown(countDown);
            // Bound last, after every asset view has been registered and filled.
            adView.setNativeAd(nativeAppInstallAd);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The counter is lowered before the post, and each run schedules the next tick until the value
     * goes below zero. A tick that is no longer the current one, after a close, skip, uninit or a
     * newer ad, does nothing.
     */
    private void countDown(final TextView countDown) {
        mCountDownNumber--;
        mCountDownTick = new Runnable() {
            @Override
            public void run() {
                if (mCountDownTick != this) {
                    return;
                }
                if (mCountDownNumber >= 0) {
                    countDown.setText(String.valueOf(mCountDownNumber));
                    countDown(countDown);
                } else {
                    if (mListener != null) {
                        mListener.adsClose();
                    }
                }
            }
        };
        // postDelayed on the view runs each tick on the UI thread, the same thread as the button
        // handlers that clear mCountDownTick.
        countDown.postDelayed(mCountDownTick, 1000);
    }

    @Override
    public void uninit() {
        // Base cleanup runs first, then this class clears its own state, with mListener last.
        super.uninit();
        mLoadAdsSuccess = false;
        mCountDownTick = null;
        if (mBuilder != null) {
            mBuilder.forAppInstallAd(null);
            mBuilder.withAdListener(null);
            mBuilder = null;
        }
        if (mAdLoader != null) {
            mAdLoader = null;
        }
        if (mFullAdAppInstallView != null) {
            mFullAdAppInstallView.destroy();
            mFullAdAppInstallView = null;
        }
        mListener = null;
    }

    private final AdListener mAdListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            // adsClose has to come before uninit, because uninit sets mListener to null.
            if (mListener != null) {
                mListener.adsClose();
            }
            uninit();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            // A failure only logs and reports adsError; it does not call uninit, so the view and
            // builder stay until the caller acts.
            Log.i("LoadAds", "Failed to load native ad: " + errorCode);
            if (mListener != null) {
                mListener.adsError();
            }
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        @Override
        public void onAdOpened() {
            // An opened ad is handled like a closed one: adsClose, then uninit ends the
            // full-screen display.
            super.onAdOpened();
            if (mListener != null) {
                mListener.adsClose();
            }
            uninit();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
        }
    };
}
