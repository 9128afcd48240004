/*
 * Shared state and lifecycle for native ad loaders. adsStart runs the subclass's loadAds only when
 * an ad unit id is set, and uninit marks the instance finished and drops the context.
 */
package com.admob.module;

import android.content.Context;
import android.text.TextUtils;

import com.melmerel.module.AdsBaseClass;
import com.google.android.gms.ads.AdLoader;

public abstract class BaseAdmobNativeAds implements AdsBaseClass.loadingLisener {

    protected AdLoader.Builder mBuilder;
    protected AdLoader mAdLoader;
    protected Context mContext;
    protected String mAdUnitId = "";
    protected AdsBaseClass.adsListener mListener;
    /**
     * Set by uninit and cleared by loadAds; subclasses check it to ignore results that arrive
     * late.
     */
    private boolean mHasUninit = false;

    protected boolean mLoadAdsSuccess = false;

    public BaseAdmobNativeAds(Context context,String adUnitId){
        mContext = context;
        mAdUnitId = adUnitId;
    }

    public boolean isHasUninit() {
        return mHasUninit;
    }

    public boolean isLoadAdsSuccess() {
        return mLoadAdsSuccess;
    }

    protected void loadAds(){
        mHasUninit = false;
    }

    @Override
    public void adsStart() {
        // A null or empty ad unit id leaves adsStart doing nothing, so no load starts.
        if(!TextUtils.isEmpty(mAdUnitId)){
            loadAds();
        }
    }

    @Override
    public void adsStop() {
    }


    @Override
    public void setAdsListener(AdsBaseClass.adsListener listener) {
        mListener = listener;
    }

    /**
     * Subclasses call this first so the flag is set before they release their own resources.
     */
    public void uninit(){
        mHasUninit = true;
        mContext=null;
    }
}
