/*
 * Shows a splash fragment with a custom ad image, the app's icon and name, a countdown, and a
 * "Loading" label whose two-letter highlight moves along every 200 ms. onCreateView chooses the
 * countdown length, starts the countdown and the highlight loop, and sizes the bottom area.
 * adsLoad later swaps in a loaded ad view, either behind a loading placeholder or with a skip and
 * countdown overlay. The window is full screen while the fragment is resumed, and the listener
 * supplies the icon and name and receives click, removal and close events.
 */
package com.lantavel.barley.splashads;

import android.app.ActionBar;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmetec.module.AnalyticWrapper;
import com.lantavel.common.imageloader.module.ImageLoaderWrapper;

public class CustomAdsFragment extends FbAdsLoadingFragment implements View.OnClickListener {

    /**
     * Fallback countdown lengths used when setAdsDuration gave zero or less.
     */
    private static final int DEFAULT_DURATION_NEED_ADS = 8;
    private static final int DEFAULT_DURATION_NO_ADS = 2;

    private ImageView mAdsImageView;
    private CustomAdsBean mCustomAdsBean;

    private View mContentView;
    private int mDurationNeedAds;
    private int mDurationNoAds;
    /**
     * Width-to-height ratio of the bottom area.
     */
    private final float mBottomViewRatio = 2.17f;

    private CustomAdsListener mListener;
    private ImageView mAppIconView;
    private TextView mAppNameText;
    private TextView mLoadingText;

    private View mBottomViewContainer;
    private static final int MSG_LOADING_TEXT_HIGH_LIGHT = 101;
    private Handler mLoadingTextHighLightHandler;

    private SpannableStringBuilder mLoadingStringBuilder;
    private ForegroundColorSpan mForegroundColorSpan;
    /**
     * Start index of the two highlighted characters in "Loading", from 0 to 5.
     */
    private int mCurrentHighLightIndex;

    private Drawable mLoadingDrawable;
    private ActionBar mActionBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mActivity = getActivity();
        mContext = mActivity.getApplicationContext();

        mContentView = LayoutInflater.from(mContext).inflate(R.layout.fragment_custom_ads, null);
        mAdsImageView = (ImageView) mContentView.findViewById(R.id.ads_image_view);
        mAppIconView = (ImageView) mContentView.findViewById(R.id.app_icon);
        mAppNameText = (TextView) mContentView.findViewById(R.id.app_name_text);
        mLoadingText = (TextView) mContentView.findViewById(R.id.loading_text);
        mBottomViewContainer = mContentView.findViewById(R.id.bottom_view_container);
        mAdsImageView.setOnClickListener(this);
        // setAdsDuration must run before this point to take effect; a value of zero or less falls
        // back to 8 with ads or 2 without.
        if (mNeedAds) {
            mDuration = mDurationNeedAds > 0 ? mDurationNeedAds : DEFAULT_DURATION_NEED_ADS;
        } else {
            mDuration = mDurationNoAds > 0 ? mDurationNoAds : DEFAULT_DURATION_NO_ADS;
        }
        mHandler.sendEmptyMessage(MSG_COUNTDOWN);
        // Loads the image here when setCustomAdsBean ran before the view existed; otherwise
        // setCustomAdsBean loads it itself.
        if (mCustomAdsBean != null && !TextUtils.isEmpty(mCustomAdsBean.mImageUrl)) {
            ImageLoaderWrapper.postDisplayTask(mCustomAdsBean.mImageUrl, mAdsImageView);
        }
        setupBottomViewSize();
        if (mListener != null) {
            mAppIconView.setImageDrawable(mListener.getAppIcon());
            String appName = mListener.getAppName();
            if (!TextUtils.isEmpty(appName)) {
                mAppNameText.setText(appName);
            }

            setLoadingAdsViewValue(mListener.getAppIcon(), mListener.getAppName());
        }

        mContainerView = container;

        mLoadingStringBuilder = new SpannableStringBuilder("Loading");
        mForegroundColorSpan = new ForegroundColorSpan(getResources().getColor(
                R.color.color_loading_text_high_light));
        // Messages run on the main looper, so handleMessage can update the label.
        mLoadingTextHighLightHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                boolean handled = true;
                switch (msg.what) {
                    case MSG_LOADING_TEXT_HIGH_LIGHT:
                        updateLoadingTextHighLight();
                        break;

                    default:
                        handled = false;
                        break;
                }
                return handled;
            }
        });

        mLoadingTextHighLightHandler.sendEmptyMessage(MSG_LOADING_TEXT_HIGH_LIGHT);

        return mContentView;
    }

    private void updateLoadingTextHighLight() {
        // Setting a span that is already attached moves it, so only one two-letter window is
        // coloured at a time. At index 5 the span colours "ng", the last pair, and the index
        // resets to 0, so the next tick colours "Lo".
        mLoadingStringBuilder.setSpan(mForegroundColorSpan, mCurrentHighLightIndex,
                mCurrentHighLightIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (mCurrentHighLightIndex >= mLoadingStringBuilder.length() - 2) {
            mCurrentHighLightIndex = 0;
        } else {
            mCurrentHighLightIndex++;
        }
        mLoadingText.setText(mLoadingStringBuilder);
        // Reschedules itself, so the loop runs until onDestroy removes the pending message.
        mLoadingTextHighLightHandler.sendEmptyMessageDelayed(MSG_LOADING_TEXT_HIGH_LIGHT, 200);
    }

    private void setupBottomViewSize() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        // For example, a 1080-pixel-wide screen gives 1080 / 2.17 = 497.7, truncated to 497
        // pixels.
        int height = (int) (width / mBottomViewRatio);

        ViewGroup.LayoutParams layoutParams = mBottomViewContainer.getLayoutParams();
        // A view with no layout params yet gets new ones of the same size.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(width, height);
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        mBottomViewContainer.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(final View view) {
        // The skip label created in adsLoad also uses this listener.
        if (view.getId() == R.id.countdown_skip) {
            removeSelf();
        } else if (view.getId() == mAdsImageView.getId()) {
            if (mListener != null) {
                // The bean may be null if setCustomAdsBean was never called.
                mListener.onAdsImageViewClick(mCustomAdsBean);
            }
        }
    }

    public void setListener(CustomAdsListener listener) {
        mListener = listener;
    }

    /**
     * 设置本地广告位数据
     * 
     * @param bean
     */
    public void setCustomAdsBean(CustomAdsBean bean) {
        mCustomAdsBean = bean;
        // When the view does not exist yet, only the bean is stored and onCreateView loads the
        // image.
        if (mAdsImageView != null && mCustomAdsBean != null
                && !TextUtils.isEmpty(mCustomAdsBean.mImageUrl)) {
            ImageLoaderWrapper.postDisplayTask(mCustomAdsBean.mImageUrl, mAdsImageView);
        }
    }

    public void setAdsDuration(int durationNeedAds, int durationNoAds) {
        mDurationNeedAds = durationNeedAds;
        mDurationNoAds = durationNoAds;
    }

    @Override
    public void removeSelf() {
        // The listener hears of the removal right after the remove transaction is committed.
        getFragmentManager().beginTransaction().remove(this).commit();
        if (mListener != null) {
            mListener.onCustomAdsFragmentRemoved();
        }

    }

    @Override
    public void onDestroy() {
        if (mLoadingTextHighLightHandler != null) {
            // Removing the pending highlight message ends the loop started in onCreateView.
            if (mLoadingTextHighLightHandler.hasMessages(MSG_LOADING_TEXT_HIGH_LIGHT)) {
                mLoadingTextHighLightHandler.removeMessages(MSG_LOADING_TEXT_HIGH_LIGHT);
                mLoadingTextHighLightHandler = null;
            }
        }

        if (mLoadingDrawable != null) {
            if (mLoadingDrawable instanceof AnimationDrawable) {
                ((AnimationDrawable) mLoadingDrawable).stop();
            }
        }
        mLoadingDrawable = null;

        if (mAdsImageView != null) {
            mAdsImageView.setImageDrawable(null);
        }

        if (mContentView != null) {
            View view = mContentView.findViewById(R.id.ads_image_container);
            if (view != null) {
                view.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        // Cleared before super.onDestroy, so later removeSelf or adsClose calls skip the listener.
        mListener = null;

        super.onDestroy();
    }

    public interface CustomAdsListener {
        void onAdsImageViewClick(CustomAdsBean bean);

        void onCustomAdsFragmentRemoved();

        void adsClose();

        Drawable getAppIcon();

        String getAppName();
    }

    /**
     * The action bar is looked up once and cached; when it is null, only the fullscreen window
     * flag changes.
     */
    private void enterFullScreenMode() {
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (mActionBar == null) {
            mActionBar = mActivity.getActionBar();
        }
        if (mActionBar != null) {
            mActionBar.hide();
        }
    }

    private void exitFullScreenMode() {
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (mActionBar == null) {
            mActionBar = mActivity.getActionBar();
        }
        if (mActionBar != null) {
            mActionBar.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Full screen only while resumed; onPause undoes it.
        enterFullScreenMode();
    }

    @Override
    public void onPause() {
        super.onPause();
        exitFullScreenMode();
    }

    @Override
    public void adsLoad(ViewGroup adsView) {
        super.adsLoad(adsView);
        if (adsView != null && mContainerView != null) {
            // With a loaded Admob native ad, the ad goes into the full layout and the container
            // shows the loading placeholder. Otherwise the container shows the ad with a countdown
            // overlay whose skip label removes the fragment.
            if (isLoadAdmobNativeSuccess() && mLoadingAdsView != null && mFullAdsLayout != null) {
                // Admob授权广告加载完成 显示 loading 广告占位
                mFullAdsLayout.removeAllViews();
                mFullAdsLayout.addView(adsView);
                mContainerView.removeAllViews();
                mContainerView.addView(mLoadingAdsView);
            } else {
                // 显示 Facebook 广告
                mContainerView.removeAllViews();
                mContainerView.addView(adsView);
                View countdownView = LayoutInflater.from(mContext).inflate(
                        R.layout.splash_ads_countdown, null);
                mSkipText = (TextView) countdownView.findViewById(R.id.countdown_skip);
                mCountdownText = (TextView) countdownView.findViewById(R.id.countdown_text);
                mContainerView.addView(countdownView);
                mSkipText.setOnClickListener(this);
                // The skip countdown length comes from the online value
                // fb_fullscreen_theme_skipcount, parsed by getIntId; an empty value, or one of
                // zero or less, gives 8.
                String chargeKey = AnalyticWrapper.getOnlineKeyValue(mContext,
                        "fb_fullscreen_theme_skipcount");
                int goBackKeyboardTime = 0;
                if (!TextUtils.isEmpty(chargeKey)) {
                    goBackKeyboardTime = getIntId(chargeKey);
                }
                if (goBackKeyboardTime <= 0) {
                    goBackKeyboardTime = DEFAULT_DURATION_NEED_ADS;
                }
                restartCountdown(goBackKeyboardTime);
            }
        }
    }

    @Override
    public void adsClose() {
        // Forwards the close to the listener after the parent class handles it.
        super.adsClose();
        if (mListener != null) {
            mListener.adsClose();
        }
    }
}
