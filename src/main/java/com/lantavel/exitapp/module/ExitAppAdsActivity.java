/*
 * Activity that shows a shared, preloaded exit ad view and returns RESULT_CODE to its caller when
 * the user leaves. onCreate sizes the ad container from the ad type passed in the intent. It then
 * either moves the shared view out of any earlier parent into the container, or, when that view
 * reports no successful load, shows a loading icon and an exit button instead. The ad view's
 * install and exit callbacks and the exit button all end in finished(), which sets the result
 * before closing.
 */
package com.lantavel.exitapp.module;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.admob.module.exitapp.ads.ExitAppAdsUtils;
import com.admob.module.exitapp.ads.ExitAppAdsView;

public class ExitAppAdsActivity extends Activity implements ExitAppAdsView.ExitAppAdsViewListener, View.OnClickListener{
    /**
     * Result code handed to setResult by finished(), so the starting activity can tell the exit
     * screen was left through one of its own paths.
     */
    public static final int RESULT_CODE = 5;
    private FrameLayout mAdsLayout;
    private ImageView mLoadingIc;
    private TextView mLoadingAdsErrorExitBtn;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        // Must run before setContentView; Android rejects window feature requests once content has
        // been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.exit_app_activty_layout);

        // Stays null when there is no intent. An empty or unknown type leaves the container height
        // as the layout gave it, and only the width is changed.
        String exitAdsType = null;
        if (getIntent() != null) {
            exitAdsType = getIntent().getStringExtra(ExitAppAdsParams.KEY_EXITAPP_ADS_CONFIG);
        }
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        mAdsLayout = (FrameLayout) findViewById(R.id.exit_app_container);
        ViewGroup.LayoutParams params = mAdsLayout.getLayoutParams();
        params.width = screenWidth;
        if (!TextUtils.isEmpty(exitAdsType)) {
            if (exitAdsType.equals(ExitAppAdsParams.EXITAPP_ADS_NATIVE_VALUE)) {
                int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
                // Divides before multiplying in int math, e.g. a height of 1000 gives 1000/3 =
                // 333, times 2 = 666 pixels.
                params.height = screenHeight / 3 * 2;
            } else if (exitAdsType.equals(ExitAppAdsParams.EXITAPP_ADS_AM_BANNER_VALUE)) {
                params.height = getAdmobBannerViewHeight();
            }
        }
        mAdsLayout.setLayoutParams(params);

        // When no ad has loaded, only the loading views are shown, and the shared view is neither
        // attached nor given this listener.
        if (!ExitAppAdsUtils.getAdsView().isSuccess()) {
            mLoadingIc = (ImageView) findViewById(R.id.loading_ic);
            mLoadingIc.setVisibility(View.VISIBLE);
            mLoadingAdsErrorExitBtn = (TextView) findViewById(R.id.loading_error_exit_btn);
            mLoadingAdsErrorExitBtn.setVisibility(View.VISIBLE);
            mLoadingAdsErrorExitBtn.setOnClickListener(this);
        } else {
            ExitAppAdsUtils.getAdsView().setExitAppAdsViewListener(this);
            mAdsLayout.removeAllViews();

            // The shared view may still sit in an earlier parent. A View with a parent cannot be
            // added to another, so it is detached first.
            ViewGroup parentViewGroup = (ViewGroup) ExitAppAdsUtils.getAdsView().getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(ExitAppAdsUtils.getAdsView());
                mAdsLayout.addView(ExitAppAdsUtils.getAdsView());
            } else {
                mAdsLayout.addView(ExitAppAdsUtils.getAdsView());
            }
        }
    }

    /**
     * 获取admob banner 广告的高度
     * @return 以像素为单位的高度
     */
    private int getAdmobBannerViewHeight() {
        float scale = getResources().getDisplayMetrics().density;
        // Converts 310 dp to pixels, rounded to the nearest pixel: at density 2.0, 310*2 + 0.5 =
        // 620.5, which casts to 620.
        return (int)(310*scale+0.5f);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * The shared ad view outlives this screen, so it lets go of it as listener and as parent.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExitAppAdsView adsView = ExitAppAdsUtils.getAdsView();
        if (adsView != null && adsView.getParent() == mAdsLayout) {
            adsView.setExitAppAdsViewListener(null);
            mAdsLayout.removeView(adsView);
        }
    }

    @Override
    public void onInstalled() {
        finished();
    }

    @Override
    public void onExited() {
        finished();
    }

    @Override
    public void onLoadSuccess() {

    }

    @Override
    public void onLoadFailed() {

    }

    /**
     * Common exit path: the result must be set before finish() so the caller receives RESULT_CODE.
     */
    private void finished() {
        setResult(RESULT_CODE);
        finish();
    }

    @Override
    public void onClick(View view) {

        if (view != null) {
            // This listener is registered only in the no-ad branch, the same place the button
            // field is assigned, so the field is set whenever this runs.
            if (view.getId() == mLoadingAdsErrorExitBtn.getId()) {
                // Tears down the shared exit ads before leaving, because this screen was left
                // without a loaded ad.
                ExitAppAdsUtils.destroyExitAppAds();
                finished();
            }
        }
    }
}
