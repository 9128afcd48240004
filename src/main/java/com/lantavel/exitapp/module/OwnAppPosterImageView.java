/*
 * Image view whose height follows its width at a fixed width-to-height ratio, capped at half the
 * screen height it was given.
 */
package com.lantavel.exitapp.module;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

// 精准exitapp ImageView
public class OwnAppPosterImageView extends ImageView {
    private int mScreenHeight;
    private float mRatio = 2.048f;

    public OwnAppPosterImageView(Context context) {
        super(context);
    }

    public OwnAppPosterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScreenHeight(int screenHeight) {
        mScreenHeight = screenHeight;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int screenHeight = mScreenHeight / 2;

        // With a width of 1080, 1080/2.048 = 527.3, which truncates to 527. A screen height of
        // 1920 caps it at 960, so 527 stands. If setScreenHeight is never called, the cap is 0 and
        // the view measures 0 high.
        int height = (int) (width / mRatio);
        if (height > screenHeight) {
            height = screenHeight;
        }
        super.onMeasure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
