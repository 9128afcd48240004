// Stand-in for Facebook Audience Network AdView: a banner that fills with a text ad from its placement id, or reports no fill for an empty one.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {
    private final String mPlacementId;
    private final AdSize mAdSize;
    private AdListener mAdListener;
    private boolean mDestroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        mPlacementId = placementId;
        mAdSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    /**
     * Unlike Audience Network, which requests a creative over the network, this stub fills itself
     * on the next main-looper turn with a text view reading "Test ad " plus the placement id, and
     * gives NO_FILL for an empty id.
     */
    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed || mAdListener == null) {
                    return;
                }
                if (TextUtils.isEmpty(mPlacementId)) {
                    mAdListener.onError(AdView.this, AdError.NO_FILL);
                    return;
                }
                TextView ad = new TextView(getContext());
                ad.setText("Test ad " + mPlacementId);
                ad.setGravity(Gravity.CENTER);
                ad.setTextColor(0xFFFFFFFF);
                ad.setBackgroundColor(0xFF3B5998);
                ad.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mAdListener != null) {
                            mAdListener.onAdClicked(AdView.this);
                        }
                    }
                });
                removeAllViews();
                addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT,
                        (int) (mAdSize.getHeight() * getResources().getDisplayMetrics().density)));
                mAdListener.onAdLoaded(AdView.this);
                mAdListener.onLoggingImpression(AdView.this);
            }
        });
    }

    @Override
    public void destroy() {
        mDestroyed = true;
        removeAllViews();
    }
}
