/*
 * AdMob listener that changes a host view's visibility from ad outcomes and reports each outcome
 * as an analytics event. A successful load shows the host view; the four listed load errors hide
 * it, and opening the ad hides it when a where tag is set. setAdsInfo supplies the ad id and type
 * added to the events, and no event is sent while the host view is null.
 */
package com.fb.admob.ads;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.talmetec.module.AnalyticWrapper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.HashMap;

public class AdsListener extends AdListener {
	private static final String TAG = AdsListener.class.getSimpleName();
	private View mAdsView = null;
	private String mType;
	private String mAdsId;
	private String mWhere = null;

	public AdsListener() {
		this(null,null);
	}

	public AdsListener(View adsView) {
		this(adsView,null);
	}

	public AdsListener(View adsView, String where) {
		mAdsView = adsView;
		mWhere = where;
	}

	public void setAdsView(View adsView) {
		mAdsView = adsView;
	}

	public void setAdsInfo(String type,String adId) {
		mType = type;
		mAdsId = adId;
	}

	@Override
	public void onAdClosed() {
		Log.d(TAG,"onAdClosed");
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("action", "close");
		// Closing and opening share the admob_ads_click event and differ only in the action value.
		onAdsEvent(params,"admob_ads_click");
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		Log.d(TAG,"onAdFailed: errorCode=" + errorCode);
		// Only these four codes hide the view and log an error event; any other code is ignored.
		switch(errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
		case AdRequest.ERROR_CODE_NO_FILL:
			if( mAdsView != null ) {
				mAdsView.setVisibility(View.GONE);
			}

			HashMap<String,String> params = new HashMap<String, String>();
			params.put("error", ""+errorCode);
			onAdsEvent(params,"admob_ads_load_error");
			break;
		default:
			break;
		}
	}

	@Override
	public void onAdLeftApplication() {
		Log.d(TAG,"onAdLeftApplication");
	}

	@Override
	public void onAdOpened() {
		Log.d(TAG,"onAdOpened");
		// With a where tag, opening also hides the banner and logs ads_fetch_stats, in addition to
		// the click event below.
		if( mWhere != null && mAdsView != null ) {
			HashMap<String,String> params = new HashMap<String, String>();
			params.put("type", "admob_banner");
			params.put("where", mWhere);
			if( mAdsView != null ) {
				mAdsView.setVisibility(View.GONE);
			}
			AnalyticWrapper.event(mAdsView.getContext(), "ads_fetch_stats", params);
		}

		HashMap<String,String> params = new HashMap<String, String>();
		params.put("action", "open");
		onAdsEvent(params,"admob_ads_click");
	}

	@Override
	public void onAdLoaded() {
		Log.d(TAG,"onAdLoaded");
		if( mAdsView != null ) {
			mAdsView.setVisibility(View.VISIBLE);
		}
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("success", "true");
		onAdsEvent(params,"admob_ads_load_ok");
	}

	private void onAdsEvent(HashMap<String,String> params, String event) {
		// The host view supplies the Context for the event, so with no view nothing is sent; adsid
		// and type are added only when non-empty.
		if( mAdsView != null ) {
			if(!TextUtils.isEmpty(mAdsId)) {
				params.put("adsid", mAdsId);
			}
			if(!TextUtils.isEmpty(mType)) {
				params.put("type", mType);
			}
			AnalyticWrapper.event(mAdsView.getContext(), event, params);
		}
	}
}
