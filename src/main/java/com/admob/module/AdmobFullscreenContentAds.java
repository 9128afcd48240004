/*
 * Shows a full-screen native content ad. `adsStart` in the base class calls `loadAds`, which
 * builds a fresh `AdLoader` for `mAdUnitId`. The loaded ad is inflated into
 * `am_full_content_ad_view`, filled in and handed to the listener through `adsLoad`. Once filled,
 * the view runs a countdown that ends in `adsClose`. The close button, the skip control and the
 * ad's open and close events call the same `adsClose` earlier. Builder, loader, context, listener
 * and the uninit flag live in the base class and are shared with it. `uninit` clears them, and a
 * content ad that arrives after `uninit` is not shown.
 */
package com.admob.module;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

//全屏的广告
public class AdmobFullscreenContentAds extends BaseAdmobNativeAds {

    /**
     * Holds the view currently shown; it is destroyed before a newer ad replaces it and again on
     * uninit.
     */
    private NativeContentAdView mFullAdContentView;
    /**
     * Seconds left on the label; reset to 4 for each populated view and decremented before each
     * tick is posted.
     */
    private int mCountDownNumber=4;
    /**
     * The only tick allowed to run; nulling or replacing this field cancels any pending tick,
     * since each tick compares itself with it.
     */
    private Runnable mCountDownTick;

    public AdmobFullscreenContentAds(Context context,String adUnitId) {
        super(context,adUnitId);

    }

    @Override
    protected void loadAds() {
        // Clears the uninit flag first so that the load callback of this request is accepted.
        super.loadAds();
        // The earlier builder and loader are detached from their listeners and dropped, so each
        // call starts from a new builder.
        if(mBuilder!=null){
            mBuilder.forContentAd(null);
            mBuilder.withAdListener(null);
            mBuilder = null;
        }
        if(mAdLoader!=null){
            mAdLoader = null;
        }
        mBuilder = new AdLoader.Builder(mContext, mAdUnitId);
        mAdLoader = mBuilder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        // A load that completes after uninit is dropped; by then mContext is null
                        // and the view could not be inflated.
                        if(!isHasUninit()){
                            if(mFullAdContentView!=null){
                                mFullAdContentView.destroy();
                                mFullAdContentView=null;
                            }
                            // Inflated without a parent, so the listener decides where the
                            // returned view goes.
                            mFullAdContentView = (NativeContentAdView) LayoutInflater.from(mContext).inflate(R.layout.am_full_content_ad_view, null);
                            // Only a fully populated view sets the success flag and reaches
                            // adsLoad; a false result leaves both untouched and the listener is
                            // not told.
                            if(populateContentAdView(ad, mFullAdContentView)){
                                mLoadAdsSuccess = true;
                                if(mListener!=null){
                                    mListener.adsLoad(mFullAdContentView);
                                }
                            }
                        }
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().setRequestMultipleImages(true)
                        .build())
                .withAdListener(mAdListener)
                .build();
        // Default request; the result arrives in onContentAdLoaded or in
        // mAdListener.onAdFailedToLoad.
        mAdLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Binds the ad's assets to the inflated view's children, wires the close and skip controls,
     * starts the countdown and registers the ad. Returns false if any step throws, for example on
     * a missing id or a view of the wrong type.
     */
    private boolean populateContentAdView(NativeContentAd nativeContentAd,NativeContentAdView adView) {
        try {
            ImageView imageView = (ImageView) adView.findViewById(R.id.full_advanced_content_image);
            adView.setImageView(imageView);
            adView.setHeadlineView(adView.findViewById(R.id.full_advanced_content_title));
            adView.setLogoView(adView.findViewById(R.id.full_advanced_content_avatar));
            adView.setBodyView(adView.findViewById(R.id.full_advanced_content_summary));
            adView.setCallToActionView(adView.findViewById(R.id.full_advanced_content_visit_web));

            ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
            ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

            // Without a logo, the first image is used as the logo
            List<NativeAd.Image> images = nativeContentAd.getImages();
            NativeAd.Image logoImage = nativeContentAd.getLogo();
            if(logoImage==null){
                if(images!=null&&images.size()>0&&images.get(0)!=null){
                    adView.getLogoView().setVisibility(View.VISIBLE);
                    ((ImageView)adView.getLogoView()).setImageDrawable(images.get(0).getDrawable());
                }else{
                    adView.getLogoView().setVisibility(View.GONE);
                }
            }else{
                adView.getLogoView().setVisibility(View.VISIBLE);
                ((ImageView)adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            }

            // The same first image feeds the main picture; with no images, or a null first one,
            // the picture is hidden.
            if(images!=null&&images.size()>0&&images.get(0)!=null){
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(images.get(0).getDrawable());
            }else{
                imageView.setVisibility(View.GONE);
            }

            // When the view has exactly two children, the second is stretched to full width and
            // pinned to the bottom; other layouts stay as inflated.
            if(adView.getChildCount()==2){
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adView.getChildAt(1).getLayoutParams();
                if(layoutParams!=null){
                    layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.gravity= Gravity.BOTTOM;
                }
            }
            adView.findViewById(R.id.full_advanced_content_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nulling the tick cancels the pending countdown so it cannot fire a second
                    // adsClose.
                    mCountDownTick = null;
                    if(mListener!=null){
                        mListener.adsClose();
                    }
                }
            });

            adView.findViewById(R.id.skip_countdown).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skip behaves exactly like the close button: it cancels the countdown and
                    // reports adsClose.
                    mCountDownTick = null;
                    if(mListener!=null){
                        mListener.adsClose();
                    }
                }
            });

            // The label starts at 4 for each ad and the timer chain begins here, once per
            // populated view.
            final TextView countDown = (TextView)adView.findViewById(R.id.count_down);
            mCountDownNumber=4;
            countDown.setText(String.valueOf(mCountDownNumber));
            countDown(countDown);

            // Assign native ad object to the native view.
            adView.setNativeAd(nativeContentAd);
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Counts down once per second on the view's own handler. With the starting value of 4 the
     * label shows 4, then 3, 2, 1 and 0 at one-second steps, and the close fires on the fifth
     * tick, when the value reaches -1. A tick that is no longer the current one, after a close,
     * skip, uninit or a newer ad, does nothing.
     */
    private void countDown(final TextView countDown){
        mCountDownNumber--;
        mCountDownTick = new Runnable() {
                @Override
                public void run() {
                    if(mCountDownTick!=this){
                        return;
                    }
                    if(mCountDownNumber>=0){
                        countDown.setText(String.valueOf(mCountDownNumber));
                        countDown(countDown);
                    }else{
                        //倒计时结束，关闭
                        if(mListener!=null){
                            mListener.adsClose();
                        }
                    }
                }
            };
        // Posting on the label's own view runs each tick on the UI thread, where the label may be
        // updated.
        countDown.postDelayed(mCountDownTick,1000);

    }

    /**
     * Load-level events. A failed load reports adsError without uninit. Opening or closing the ad
     * reports adsClose and then calls uninit, which also cancels the countdown and destroys the
     * view.
     */
    private final AdListener mAdListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            if(mListener!=null){
                mListener.adsClose();
            }
            uninit();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            Log.i("LoadAds","Failed to load native ad: " + errorCode);
            if(mListener!=null){
                mListener.adsError();
            }
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            if(mListener!=null){
                mListener.adsClose();
            }
            uninit();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
        }
    };


    /**
     * Calls super first, which sets the uninit flag that onContentAdLoaded checks; the listener is
     * cleared last, so later callbacks find no listener to notify.
     */
    @Override
    public void uninit() {
        super.uninit();
        mLoadAdsSuccess=false;
        mCountDownTick=null;
        if(mBuilder!=null){
            mBuilder.forContentAd(null);
            mBuilder.withAdListener(null);
            mBuilder = null;
        }
        if(mAdLoader!=null){
            mAdLoader = null;
        }
        if(mFullAdContentView!=null){
            mFullAdContentView.destroy();
            mFullAdContentView=null;
        }
        mListener=null;
    }
}
