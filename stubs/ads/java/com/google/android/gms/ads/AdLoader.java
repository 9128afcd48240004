// Stand-in for Google Mobile Ads AdLoader: loads one native app-install or content ad from its unit id (empty id: no fill).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public final class AdLoader {
    private final Builder mBuilder;

    private AdLoader(Builder builder) {
        mBuilder = builder;
    }

    /**
     * The builder's listeners are read when the result arrives and when the ad is tapped, so a
     * listener set to null by then hears nothing.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final Builder b = mBuilder;
                if (TextUtils.isEmpty(b.mAdUnitId)) {
                    if (b.mAdListener != null) {
                        b.mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    }
                    return;
                }
                Runnable onClick = new Runnable() {
                    @Override
                    public void run() {
                        if (b.mAdListener != null) {
                            b.mAdListener.onAdOpened();
                        }
                    }
                };
                if (b.mAppInstallListener != null) {
                    b.mAppInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd(b.mContext, b.mAdUnitId, onClick));
                } else if (b.mContentListener != null) {
                    b.mContentListener.onContentAdLoaded(new NativeContentAd(b.mContext, b.mAdUnitId, onClick));
                }
                if (b.mAdListener != null) {
                    b.mAdListener.onAdLoaded();
                }
            }
        });
    }

    public static final class Builder {
        private final Context mContext;
        private final String mAdUnitId;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener mAppInstallListener;
        private NativeContentAd.OnContentAdLoadedListener mContentListener;
        private AdListener mAdListener;

        public Builder(Context context, String adUnitId) {
            mContext = context;
            mAdUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            mAppInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            mContentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mAdListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
