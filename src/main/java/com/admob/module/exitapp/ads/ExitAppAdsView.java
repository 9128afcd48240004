/*
 * A FrameLayout that loads one exit-screen ad, either a native app-install ad or a
 * medium-rectangle banner, and swaps itself to show the loaded layout. The ad unit id must be set
 * before either init method runs, and an optional ExitAppAdsViewListener hears about load success
 * or failure, the ad being opened, and the exit button tap. Load results update mIsSuccess;
 * failures of either kind set the shared own-ads flag in ExitAppAdsUtils, and only a native load
 * clears it. releaseAds hides the view and drops loaders, ad views and children, and it also runs
 * when an ad is opened or the exit button is tapped.
 */
package com.admob.module.exitapp.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.admob.module.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

/**
 * 退出应用广告View
 */

public class ExitAppAdsView extends FrameLayout implements View.OnClickListener {

    /**
     * mBuilder and mAdLoader serve the native path; mAdView, mViewGroup and mAdContainer serve the
     * banner path; mExitAdsView points at whichever exit button was bound last.
     */
    private AdLoader mAdLoader;
    private AdLoader.Builder mBuilder;
    private NativeAppInstallAdView mAdAppInstallView;
    private AdView mAdView;
    private TextView mExitAdsView;
    private ExitAppPosterView mAdsPosterView;
    private ViewGroup mViewGroup;
    private LinearLayout mAdContainer;
    /**
     * True after an ad of either kind loads, false after a failure or a release; read through
     * isSuccess.
     */
    private boolean mIsSuccess;

    private String mAdsId;

    private ExitAppAdsViewListener mExitAppAdsViewListener;

    public ExitAppAdsView(Context context) {
        this(context, null);
    }

    public ExitAppAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdsAppId(String adsAppId) {
        this.mAdsId = adsAppId;
    }

    public void setExitAppAdsViewListener(ExitAppAdsViewListener exitAppAdsViewListener) {
        this.mExitAppAdsViewListener = exitAppAdsViewListener;
    }

    /**
     * Height in pixels of the default display, passed to the poster for sizing.
     */
    private int getWindowHeight() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getHeight();
    }

    public void initNativeAds() {

        // A builder from an earlier call has its listeners set to null before it is dropped, so
        // each call starts from a fresh builder and loader.
        if (mBuilder != null) {
            mBuilder.forAppInstallAd(null);
            mBuilder.withAdListener(null);
            mBuilder = null;
        }
        if (mAdLoader != null) {
            mAdLoader = null;
        }

        mBuilder = new AdLoader.Builder(getContext(), mAdsId);

        mAdLoader = mBuilder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {

                // Runs on each native load; an earlier inflated ad view is destroyed before a new
                // layout is inflated, so only one is held.
                if (mAdAppInstallView != null) {
                    mAdAppInstallView.destroy();
                    mAdAppInstallView = null;
                }

                mAdAppInstallView = (NativeAppInstallAdView) LayoutInflater.from(getContext()).inflate(R.layout.exit_app_ads_layout, null);

                mAdsPosterView = (ExitAppPosterView) mAdAppInstallView.findViewById(R.id.exit_app_ads_poster);

                // The screen height has to reach the poster before populating triggers measuring,
                // because ExitAppPosterView.onMeasure reads it.
                mAdsPosterView.setScreenHeight(getWindowHeight());

                // A view that could not be filled is not shown: the ad is released as if it had
                // not loaded.
                if (!populateAppInstallAdView(nativeAppInstallAd, mAdAppInstallView)) {
                    releaseAds();
                    return;
                }

                removeAllViews();
                addView(mAdAppInstallView);
            }
        })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .withAdListener(getExitAppAdsListener(""))
                .build();

        mAdLoader.loadAd(new AdRequest.Builder().build());
    }

    public void initAdmobAds() {
        // Only null is checked here; ExitAppAdsUtils already refuses empty ids before calling.
        if (mAdsId == null) {
            return;
        }

        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }

        // The inflated root is cast to LinearLayout, so the banner layout's root must be one.
        mViewGroup = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.exit_app_am_banner_ads_layout, null);

        mExitAdsView = (TextView) mViewGroup.findViewById(R.id.exit_activity_btn);
        mAdContainer = (LinearLayout) mViewGroup.findViewById(R.id.ad_container);

        mExitAdsView.setOnClickListener(this);

        mAdView = new AdView(mContext);
        mAdView.setAdUnitId(mAdsId);
        mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                mIsSuccess = false;
                ExitAppAdsUtils.setIsReadOwnAds(true);
                if (mExitAppAdsViewListener != null) {
                    mExitAppAdsViewListener.onLoadFailed();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Opening the ad tears down this view before the listener is told.
                releaseAds();
                if (mExitAppAdsViewListener != null) {
                    mExitAppAdsViewListener.onInstalled();
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mIsSuccess = true;
                // The null check skips attaching when releaseAds ran before the load callback
                // arrived.
                if (mAdView != null) {
                    mAdContainer.removeAllViews();
                    // The ad goes into the container inside the banner layout, and that layout
                    // becomes this frame's only child.
                    mAdContainer.addView(mAdView);
                    removeAllViews();
                    addView(mViewGroup);
                }
            }
        });
        mAdView.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Any exception while binding is printed and false is returned, leaving the view partly
     * filled.
     */
    private boolean populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        try {
            // Each asset view is found by id and registered with the NativeAppInstallAdView; a
            // missing id or a view of the wrong type throws, which ends binding with false.
            adView.setHeadlineView(adView.findViewById(R.id.ab_native_advanced_ads_title));
            ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());

            adView.setIconView(adView.findViewById(R.id.exit_app_ads_avatar));

            adView.setBodyView(adView.findViewById(R.id.ab_native_advanced_ads_summary));
            ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());

            adView.setCallToActionView(adView.findViewById(R.id.ab_native_advanced_ads_action));
            ((TextView) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

            adView.setImageView(adView.findViewById(R.id.exit_app_ads_poster));

            // The native layout's exit button becomes mExitAdsView, whose id onClick compares
            // against.
            mExitAdsView = (TextView) adView.findViewById(R.id.exit_btn);
            mExitAdsView.setOnClickListener(this);

            // 计算标题区域高度
            LinearLayout mExitAppAdsHeadViewLayout = (LinearLayout) adView.findViewById(R.id.ads_ll);
            // The ad view is measured before the poster reads the header and button heights, which
            // it uses in its own measure.
            adView.measure(0, 0);

            // 设置标题区域高度
            mAdsPosterView.setExitAppAdsHeadViewHeight(mExitAppAdsHeadViewLayout);

            // 计算按钮区域高度
            LinearLayout mExitAppAdsBtnViewLayout = (LinearLayout) adView.findViewById(R.id.exit_app_btn_container);
            // A measure spec of 0 is UNSPECIFIED with size 0, so children take their natural size;
            // during the first pass the poster keeps its default size because its button container
            // is not yet set.
            adView.measure(0, 0);

            // 设置按钮区域高度
            mAdsPosterView.setExitAppAdsBtnViewHeight(mExitAppAdsBtnViewLayout);

            if (nativeAppInstallAd.getIcon() != null) {
                ((ImageView) adView.getIconView())
                        .setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(VISIBLE);
            } else {
                adView.getIconView().setVisibility(GONE);
            }

            // Only the first image is shown; without one the poster is hidden.
            if (nativeAppInstallAd.getImages() != null && !nativeAppInstallAd.getImages().isEmpty()) {
                ((ExitAppPosterView) adView.getImageView()).setImageDrawable(nativeAppInstallAd.getImages().get(0).getDrawable());
            } else {
                adView.getImageView().setVisibility(GONE);
            }

            // The ad is attached to the view only after every asset view is registered and filled;
            // an exception earlier means it is never attached.
            adView.setNativeAd(nativeAppInstallAd);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Can be called repeatedly: every field is null-checked, so a later call only hides the view,
     * resets mIsSuccess and removes children.
     */
    public void releaseAds() {
        // Neither init method sets visibility back; ExitAppAdsUtils builds a new view for every
        // load rather than reusing a released one.
        setVisibility(GONE);

        if (mBuilder != null) {
            mBuilder.forAppInstallAd(null);
            mBuilder.forContentAd(null);
            mBuilder.withAdListener(null);
            mBuilder = null;
        }

        if (mAdLoader != null) {
            mAdLoader = null;
        }

        if (mAdAppInstallView != null) {
            mAdAppInstallView.destroy();
            mAdAppInstallView = null;
        }

        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }

        mIsSuccess = false;

        removeAllViews();
    }

    /**
     * Extends ExitAppAdsListener and keeps its logging through the super calls, adding this view's
     * state changes and listener callbacks for the native path.
     */
    private ExitAppAdsListener getExitAppAdsListener(String advanceStyle) {
        return new ExitAppAdsListener(advanceStyle) {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.i("LoadAds", "Failed to load native ad: " + errorCode);
                mIsSuccess = false;
                ExitAppAdsUtils.setIsReadOwnAds(true);
                if (mExitAppAdsViewListener != null) {
                    mExitAppAdsViewListener.onLoadFailed();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                releaseAds();
                if (mExitAppAdsViewListener != null) {
                    mExitAppAdsViewListener.onInstalled();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mIsSuccess = true;

                // Only the native path clears the shared own-ads flag on success; the banner path
                // leaves it as it was.
                ExitAppAdsUtils.setIsReadOwnAds(false);
                if (mExitAppAdsViewListener != null) {
                    mExitAppAdsViewListener.onLoadSuccess();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        };
    }

    public boolean isSuccess() {
        return mIsSuccess;
    }

    @Override
    public void onClick(View view) {
        // Only a view whose id matches the bound exit button reacts.
        if (view != null && view.getId() == mExitAdsView.getId()) {
            releaseAds();
            if (mExitAppAdsViewListener != null) {
                mExitAppAdsViewListener.onExited();
            }
        }
    }


    /**
     * Host callbacks: onInstalled when an ad is opened, onExited after the exit button,
     * onLoadSuccess only after a native ad loads, and onLoadFailed after either kind fails.
     */
    public interface ExitAppAdsViewListener {
        void onInstalled();

        void onExited();

        void onLoadSuccess();

        void onLoadFailed();
    }

}
