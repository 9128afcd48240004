/*
 * Shows the app's splash screen while the base class loads a full-screen ad, then swaps the loaded
 * ad into the container with a skip button and a countdown. The host drives it through
 * SplashListener: it can supply its own splash view, icon and name, start an animation on resume,
 * and is asked to remove the fragment when the ad closes, fails, is skipped or times out. Ad ids
 * may be preset with configureAdsId before the view is created.
 */
package com.lantavel.barley.splashads;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmetec.module.AnalyticWrapper;

import java.util.Timer;

public class SplashFragment extends FbAdsLoadingFragment {
    private static final String TAG = "SplashFragment";

    /**
     * Countdown length in seconds, used when neither setAdShowTime nor the online value gives a
     * positive number.
     */
    private static final int TIME_AD_SHOW_DEFAULT = 4;

    private View mContainerView;
    private SplashListener mListener;
    private Activity mActivity;
    private int mTimeAdShow;
    private Timer mTimer;
    private ViewGroup mContainer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();

        // Must be set before super.onCreateView, because the base class reads mAdEnable to decide
        // whether to load ads.
        mAdEnable = isEnableFullscreen();
        super.onCreateView(inflater, container, savedInstanceState);

        mContainer = container;
        if (mListener != null) {
            mContainerView = mListener.getSplashContainerView();
            // Affects only the loading view that the base class inflated for an AdMob native
            // config.
            setLoadingAdsViewValue(mListener.getAppIcon(), mListener.getAppName());
        }

        // Falls back to the bundled layout and its frame animation when there is no listener or
        // the listener returns no view.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.splash_content, container, false);
            showDefaultSplashAnimator();
        }
        return mContainerView;
    }

    public void setSplashListener(SplashListener listener) {
        mListener = listener;
    }

    private void showDefaultSplashAnimator() {
        ImageView splashAnimatorImageView = (ImageView) mContainerView.findViewById(R.id.splash_picture);
        AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.default_splash_picture_list);
        splashAnimatorImageView.setImageDrawable(animationDrawable);
        animationDrawable.start();
    }

    public boolean getAdLoadedStatus(){
        return mAdLoadedStatus;
    }

    private void removeSplashFragment() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mListener != null) {
            mListener.removeSplashFragment();
        }
    }

    public void setAdShowTime(int time) {
        mTimeAdShow = time;
    }

    private void initCloseAdBtn(View viewGroup) {
        // The ad layout must contain the adcancle_btn view; clicking it removes the splash in the
        // same way as the skip text.
        View adCancelBtn = viewGroup.findViewById(R.id.adcancle_btn);
        adCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeSelf();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mListener != null && mContainerView != null) {
            // Posted so the host's animation starts on a later main-thread pass, after the view is
            // attached; the listener is checked again because onDestroy may clear it in between.
            mContainerView.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.startAnimation();
                    }
                }
            });
        }
    }

    @Override
    public void adsLoad(ViewGroup viewGroup) {
        super.adsLoad(viewGroup);
        // An AdMob native ad is framed inside the loading view with the app icon and name and gets
        // no countdown; any other ad replaces the container contents with the ad plus a skip label
        // and a countdown.
        if (mContainer != null && viewGroup != null) {
            if (isLoadAdmobNativeSuccess() && mLoadingAdsView != null && mFullAdsLayout != null) {
                mFullAdsLayout.removeAllViews();
                mFullAdsLayout.addView(viewGroup);
                mContainer.removeAllViews();
                mContainer.addView(mLoadingAdsView);
            } else {
                mContainer.removeAllViews();
                mContainer.addView(viewGroup);
                mAdLoadedStatus = true;
                initCloseAdBtn(viewGroup);
                View countdownView = LayoutInflater.from(mContext).inflate(R.layout.splash_ads_countdown, null);
                mSkipText = (TextView) countdownView.findViewById(R.id.countdown_skip);
                mCountdownText = (TextView) countdownView.findViewById(R.id.countdown_text);
                mContainer.addView(countdownView);
                mSkipText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeSelf();
                    }
                });
                // Length priority: the online skipcount, then setAdShowTime, then 4; e.g. an
                // online "x" parses to 5, and with nothing set mTimeAdShow stays 0 and becomes 4.
                String time = AnalyticWrapper.getOnlineKeyValue(mActivity.getApplicationContext(), "fb_fullscreen_theme_skipcount");
                if (!TextUtils.isEmpty(time)) {
                    mTimeAdShow = getIntId(time);
                }

                if (mTimeAdShow <= 0) {
                    mTimeAdShow = TIME_AD_SHOW_DEFAULT;
                }
                restartCountdown(mTimeAdShow);
            }
        }
    }

    @Override
    protected void removeSelf() {
        if (mListener != null) {
            mListener.removeSplashFragment();
        }
    }

    /**
     * Replaces the base behaviour: the countdown is not halved and no policy is stamped here, and
     * the splash is removed at once; onDestroy later stamps the error timer if nothing loaded.
     */
    @Override
    public void adsError() {
        mAdLoadedStatus = false;
        removeSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mContainerView != null) {
            mContainerView.setBackgroundDrawable(null);
        }
        mListener = null;
    }

    /**
     * Takes effect only if called before the view is created; configureAds keeps these values as
     * long as amId and fbId are both non-empty.
     */
    public void configureAdsId(String amId, String amNativeId, String fbId, String fbNativeId, String bdNativeId, String config, String mode) {
        mAdmobFullscreenAdsId = amId;
        mAmFullNativeAdsId = amNativeId;
        mFbFullscreenAdsId = fbId;
        mFbNativeAdsId = fbNativeId;
        mBdNativeAdsId = bdNativeId;
        mAdsConfigDefault = config;
        mLoadAdsMode = mode;
    }

    private boolean isEnableFullscreen() {
        String enableFullscreen = AnalyticWrapper.getOnlineKeyValue(mActivity.getApplicationContext(),"fullscreen_themeads_enable");
        int days = AnalyticWrapper.getUserDays(mActivity.getApplicationContext());
        // Ads are enabled when the online flag is exactly "true" or getUserDays returns less than
        // 4, e.g. 3 enables them even with the flag unset.
        return (!TextUtils.isEmpty(enableFullscreen)&&enableFullscreen.equals("true")) || days < 4;
    }

    public interface SplashListener {
        void removeSplashFragment();

        void startAnimation();

        View getSplashContainerView();

        Drawable getAppIcon();

        String getAppName();
    }
}
