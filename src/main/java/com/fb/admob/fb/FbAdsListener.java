/*
 * Reports three Facebook ad callbacks (load error, load, click) as analytics events: each handler
 * fills a parameter map and the private onAdsEvent adds the placement given at construction before
 * sending it through AnalyticWrapper.
 */
package com.fb.admob.fb;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.talmetec.module.AnalyticWrapper;

import java.util.HashMap;

/**
 * Reports Facebook ad events tagged with where the ad is shown, as AdsListener does for AdMob;
 * subclasses add behaviour and keep the reports by calling super.
 */
public class FbAdsListener implements AdListener {
    private static final String TAG = FbAdsListener.class.getSimpleName();
    private Context mContext;
    private String mWhere;

    public FbAdsListener(Context context, String where) {
        mContext = context;
        mWhere = where;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // The code and message go only to the debug log; the event keeps the numeric code alone.
        Log.d(TAG, "onError: " + error.getErrorCode() + " " + error.getErrorMessage());
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("error", "" + error.getErrorCode());
        onAdsEvent(params, "fb_ads_load_error");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        onAdsEvent(new HashMap<String, String>(), "fb_ads_load_ok");
    }

    @Override
    public void onAdClicked(Ad ad) {
        onAdsEvent(new HashMap<String, String>(), "fb_ads_click");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    /**
     * "where" is put last, so it would replace any "where" key a caller had placed in the map.
     */
    private void onAdsEvent(HashMap<String, String> params, String event) {
        params.put("where", mWhere);
        AnalyticWrapper.event(mContext, event, params);
    }
}
