/*
 * An ImageView that, once it has a non-zero screen height and both the header and button
 * containers, measures itself to fill two thirds of the screen minus those containers' measured
 * heights and a 20 px margin. Until all of these are set, it keeps the size that the ImageView
 * measure gives.
 */
package com.admob.module.exitapp.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ExitAppPosterView extends ImageView {

    /**
     * 退屏广告标题容器
     */
    private LinearLayout mExitAppAdsHeadViewLayout;

    /**
     * 退屏广告按钮容器
     */
    private LinearLayout mExitAppAdsBtnViewLayout;

    /**
     * 设备屏幕高度
     */
    private int mScreenHeight;

    public ExitAppPosterView(Context context) {
        super(context);
    }

    public ExitAppPosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExitAppPosterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置标题区域容器
     */
    public void setExitAppAdsHeadViewHeight(LinearLayout linearLayout) {
        this.mExitAppAdsHeadViewLayout = linearLayout;
    }

    /**
     * 设置按钮区域容器
     */
    public void setExitAppAdsBtnViewHeight(LinearLayout linearLayout) {
        this.mExitAppAdsBtnViewLayout = linearLayout;
    }

    /**
     * 设置设备屏幕高度
     */
    public void setScreenHeight(int height) {
        this.mScreenHeight = height;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 获取父容器给定的宽度，作为载体视图宽度
        int posterViewWidth = View.MeasureSpec.getSize(widthMeasureSpec);

        if (mExitAppAdsBtnViewLayout == null || mExitAppAdsHeadViewLayout == null) {
            return;
        }

        if (mScreenHeight != 0) {
            // 设置载体视图高度为屏幕高度的三分之二减去广告的标题和底部按钮布局
            int posterViewHeight = mScreenHeight / 3 * 2 - mExitAppAdsBtnViewLayout.getMeasuredHeight()
                    - mExitAppAdsHeadViewLayout.getMeasuredHeight() - 20;
            setMeasuredDimension(posterViewWidth, posterViewHeight);
        }
    }

}
