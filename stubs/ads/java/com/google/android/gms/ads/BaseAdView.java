// Stand-in for Google Mobile Ads BaseAdView: a banner slot that fills with a text ad from its unit id, or reports no fill for an empty one.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BaseAdView extends FrameLayout {
    private String mAdUnitId;
    private AdSize mAdSize;
    private AdListener mAdListener;
    private boolean mLoaded;
    private boolean mDestroyed;

    public BaseAdView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoaded && mAdListener != null) {
                    mAdListener.onAdOpened();
                }
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void loadAd(AdRequest request) {
        final String unitId = mAdUnitId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) {
                    return;
                }
                AdListener listener = mAdListener;
                if (TextUtils.isEmpty(unitId)) {
                    if (listener != null) {
                        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    }
                    return;
                }
                TextView ad = new TextView(getContext());
                ad.setText("Test ad " + unitId);
                ad.setGravity(Gravity.CENTER);
                ad.setTextColor(0xFF212121);
                ad.setBackgroundColor(0xFFFFE082);
                float density = getResources().getDisplayMetrics().density;
                int height = mAdSize == null ? LayoutParams.WRAP_CONTENT : (int) (mAdSize.getHeight() * density);
                removeAllViews();
                addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, height));
                mLoaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        mDestroyed = true;
        mLoaded = false;
        removeAllViews();
    }
}
