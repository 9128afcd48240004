/*
 * Base activity that hosts one banner in the layout with id mainLayout. It picks between a
 * Facebook banner, an AdMob banner and an optional Facebook native ad, using intent extras and
 * online keys read through AnalyticWrapper. onCreate reads the extras and builds the native ad,
 * then creates a main-looper Handler, and every load is posted on it with a 500 ms delay. When a
 * native ad exists, only it is loaded: a native no-fill clears it and posts the banner load, and a
 * Facebook banner no-fill in turn posts an AdMob reload. onDestroy destroys the ads and drops
 * pending messages.
 */
package com.fb.admob.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talmetec.module.AnalyticWrapper;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.fb.admob.fb.FbAdsListener;
import com.fb.admob.module.R;
import com.fb.admob.track.TrackActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;

public class AdsActivity extends TrackActivity implements AdListener{
	private static final String TAG = AdsActivity.class.getSimpleName();

	/**
	 * Intent extra keys read by initData; a caller starting a subclass passes the ad unit ids, buy
	 * status, native request and slot position under these.
	 */
	public static final String PARAM_ADSID = "adsid";
	public static final String PARAM_FB_ADSID = "fbadsid";
	public static final String PARAM_NATIVE_ADSID = "native_ads_id";
	public static final String PARAM_NEED_NATIVE_ADS = "need_native_ads";
	public static final String PARAM_POSITION = "position";
	public static final String PARAM_BUYSTATUS = "buystatus";

	/**
	 * Values for PARAM_POSITION; anything other than POSITION_FIRST, including a missing extra,
	 * selects the second-slot online keys.
	 */
	public static final String POSITION_FIRST = "first";
	public static final String POSITION_SECOND = "second";

	/**
	 * When true, no banner or native ad is created and the host layout is hidden.
	 */
	protected boolean mBuyStatus = false;
	protected boolean mNeedNativeAds = false;
	protected String mAdsId = null;
	protected String mFbAdsId = null;
	protected String mNativeAdsId = null;

	/**
	 * Online-config key names chosen by position in initData: the first gates the AdMob banner,
	 * the second can override its ad unit id.
	 */
	private String mAdsOnlineAllowKey = null;
	private String mAdsOnlineIdKey = null;

	private com.google.android.gms.ads.AdView mAdView = null;
	private RelativeLayout mAdLayout = null;
	private AdsListener mAdsListener = null;

	private com.facebook.ads.AdView mFbAdView = null;
	private NativeAd mFbNativeAds = null;
	private com.facebook.ads.AdListener mFbAdsListener = null;

	/**
	 * Message codes for the delayed loads; handleMessage claims only these three and returns false
	 * for any other.
	 */
	private static final int MSG_DELAY_LOAD_ADS = 99999;
	private static final int MSG_DELAY_LOAD_GG_ADS = 99998;
	private static final int MSG_DELAY_LOAD_NATIVE_ADS = 99997;
	/**
	 * Delay in milliseconds before each posted load runs.
	 */
	private static final long LOAD_ADS_DELAY = 500;

	private Handler mUIHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initData must run before initHandler, because the handler posts a native load only if
		// initData already created mFbNativeAds.
		initData();

		initHandler();
	}

	private void initData() {
		String position = "";
		Intent i = getIntent();
		if(i != null) {
			mBuyStatus = i.getBooleanExtra(PARAM_BUYSTATUS, false);
			mAdsId = i.getStringExtra(PARAM_ADSID);
			mFbAdsId = i.getStringExtra(PARAM_FB_ADSID);
			mNativeAdsId = i.getStringExtra(PARAM_NATIVE_ADSID);
			mNeedNativeAds = i.getBooleanExtra(PARAM_NEED_NATIVE_ADS,false);
			position = i.getStringExtra(PARAM_POSITION);
		}
		else {
			mAdsId = "";
			mFbAdsId = "";
			mNativeAdsId = "";
			mNeedNativeAds = false;
			position = POSITION_FIRST;
		}

		// A null position from a missing extra falls to the second-slot keys.
		if (POSITION_FIRST.equals(position)) {
			mAdsOnlineAllowKey = "publish-allow-first";
			mAdsOnlineIdKey = "publish-adsid-first";
		} else {
			mAdsOnlineAllowKey = "publish-allow-second";
			mAdsOnlineIdKey = "publish-adsid-second";
		}

		String nativeAllow = AnalyticWrapper.getOnlineKeyValue(this, "publish-native-allow");
		// Only a remote value of exactly "false" turns the native ad off; a missing or other value
		// keeps the intent's choice.
		if(TextUtils.equals("false", nativeAllow)) {
			mNeedNativeAds = false;
		}
		// The native ad is built only when not bought, requested and given a non-empty id; while
		// it is non-null, onResume skips the banner.
		if(!mBuyStatus && mNeedNativeAds && !TextUtils.isEmpty(mNativeAdsId)) {
			mFbNativeAds = new NativeAd(getApplicationContext(), mNativeAdsId);
			mFbNativeAds.setAdListener(this);
		}
	}

	private void initHandler() {
		mUIHandler = new Handler(getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Returning true marks the message as handled, so the Handler's own handleMessage
				// is not called for it.
				boolean needCallerHandle = true;
				switch (msg.what) {
					case MSG_DELAY_LOAD_ADS:
						// Facebook is used unless the online key "facebook_ads_enable_activity" is
						// "false" (any case) or no Facebook id was passed; otherwise AdMob loads
						// tagged "admob".
						if(isEnableFbEx(AdsActivity.this, "facebook_ads_enable", "_activity") && !TextUtils.isEmpty(mFbAdsId)){
							loadFbBannerAds();
						}
						else{
							loadAdView("admob");
						} 
						break;
					case MSG_DELAY_LOAD_GG_ADS:
						// Posted only from the Facebook banner's no-fill handler in
						// loadFbBannerAds.
						loadAdView("admob_activity_reload");
						break;
					case MSG_DELAY_LOAD_NATIVE_ADS:
						// A no-fill in onError may already have cleared the native ad, so a
						// message arriving after that does nothing.
						if(mFbNativeAds != null) {
							mFbNativeAds.loadAd();//start load native ads
						}
						break;
					default:
						needCallerHandle = false;
						break;
				}
				return needCallerHandle;
			}
		});
		// The native load is posted once per creation here, not on each resume.
		if( mFbNativeAds != null ) {
			postLoadNativeAds();
		}
	}

	@Override
	protected void onPause() {
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Every resume without a native ad posts another banner load; both load paths reuse an
		// existing view and attach it again.
		if(mFbNativeAds == null && !TextUtils.isEmpty(mAdsId)){
			postLoadAds();
		}

		if (mAdView != null) {
			mAdView.resume();
		}
	}

	private void postLoadAds() {
		if(mUIHandler != null) {
			mUIHandler.sendEmptyMessageDelayed(MSG_DELAY_LOAD_ADS, LOAD_ADS_DELAY);
		}
	}

	private void postLoadNativeAds() {
		if(mUIHandler != null) {
			mUIHandler.sendEmptyMessageDelayed(MSG_DELAY_LOAD_NATIVE_ADS, LOAD_ADS_DELAY);
		}
	}

	private void postLoadGgAds() {
		if(mUIHandler != null) {
			mUIHandler.sendEmptyMessageDelayed(MSG_DELAY_LOAD_GG_ADS, LOAD_ADS_DELAY);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Each ad is destroyed, taken out of the layout and its listener reference dropped.
		if (mAdView != null) {
			mAdView.destroy();
			if(mAdLayout != null) {
				mAdLayout.removeAllViews();
			}
			mAdView.setAdListener(null);
			mAdView = null;
		}

		if(mFbAdView != null) {
			mFbAdView.destroy();
			mFbAdView.setAdListener(null);
			mFbAdView = null;
		}

		if(mFbNativeAds != null) {
			mFbNativeAds.unregisterView();
			mFbNativeAds.destroy();
			mFbNativeAds.setAdListener(null);
		}

		// Pending delayed loads are removed; nulling mUIHandler afterwards makes the post methods
		// do nothing.
		if(mUIHandler != null) {
			mUIHandler.removeMessages(MSG_DELAY_LOAD_ADS);
			mUIHandler.removeMessages(MSG_DELAY_LOAD_GG_ADS);
			mUIHandler.removeMessages(MSG_DELAY_LOAD_NATIVE_ADS);
		}

		mAdLayout = null;
		mAdsListener = null;
		mUIHandler = null;
		mFbAdsListener = null;
	}

	/**
	 * Hook for subclasses; a non-null value makes AdsListener send ads_fetch_stats when the AdMob
	 * ad is opened.
	 */
	protected String getAdsWhere(){
		return null;
	}

	protected boolean getBuyStatus(){
		return mBuyStatus;
	}

	/**
	 * Lets subclasses render the native ad; it is null when not requested, when bought, or after a
	 * no-fill.
	 */
	protected final NativeAd getNativeAds() {
		return mFbNativeAds;
	}

	/**
	 * Does nothing until loadAdView has found the host layout.
	 */
	protected final void showAds(boolean showed){
		if(mAdLayout != null ){
			if(showed){
				mAdLayout.setVisibility(View.VISIBLE);
			}else{
				mAdLayout.setVisibility(View.GONE);
			}
		}
	}

	private void loadAdView(final String where) {
		// The host layout and its listener are looked up once and cached; the listener shows the
		// layout on load and hides it on the listed failures.
		if (mAdLayout == null) {
			mAdLayout = (RelativeLayout) findViewById(R.id.mainLayout);
			mAdsListener = new AdsListener(mAdLayout, getAdsWhere());
		}

		if (mAdLayout == null) {
			Log.d(TAG, "don't have ads host layout, we don't load ads !!");
			return;
		}

		// An online value of "false" (any case) hides the banner slot and skips loading.
		String allow = AnalyticWrapper.getOnlineKeyValue(this, mAdsOnlineAllowKey);
		if( allow.equalsIgnoreCase("false") ) {
			mAdLayout.setVisibility(View.GONE);
			Log.i(TAG,"ads hide");
			return;
		}

		if(!mBuyStatus) {
			String adsId = mAdsId;
			// The AdView is created once, and its unit id, online override first, is fixed at that
			// point.
			if( mAdView == null ) {
				mAdView = new com.google.android.gms.ads.AdView(getApplicationContext());
				// an ad unit id configured online overrides the one passed in the intent
				String onLineAdsId = AnalyticWrapper.getOnlineKeyValue(this, mAdsOnlineIdKey);
				if( onLineAdsId != null && onLineAdsId.length() > 0 ) {
					adsId = onLineAdsId;
					mAdView.setAdUnitId(adsId);
				} else {
					adsId = mAdsId;
					mAdView.setAdUnitId(adsId);
				}
				mAdView.setAdListener(mAdsListener);
				mAdView.setAdSize(AdSize.BANNER);
			}

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams (
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Clearing the layout first removes a Facebook banner or an earlier add of mAdView,
			// since an Android view can have only one parent.
			mAdLayout.removeAllViews();
			if(mAdsListener != null){
				mAdsListener.setAdsInfo("admob_activityads", adsId);
			}
			mAdLayout.addView(mAdView, params);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
			onEventLoadAdsDetail(getApplicationContext(), where, adsId, "admob_activityads", "");

			// The slot stays hidden until AdsListener.onAdLoaded makes it visible.
			if(mAdLayout != null) {
				mAdLayout.setVisibility(View.GONE);
			}
			Log.i(TAG,"ads should show but first hide");
		}
		else if(mAdLayout != null){
			mAdLayout.setVisibility(View.GONE);
			Log.i(TAG,"ads hide");
		}
	}

	@Override
	public void onError(Ad ad, AdError error) {
		// Only a native no-fill falls back: the native ad is dropped and a banner load is posted,
		// which also lets later onResume calls post banner loads.
		if(ad.equals(mFbNativeAds) && AdError.NO_FILL.getErrorCode() == error.getErrorCode()) {
			mFbNativeAds = null;
			postLoadAds();
		}
	}

	@Override
	public void onAdLoaded(Ad ad) {
	}

	@Override
	public void onAdClicked(Ad ad) {
	}

	@Override
	public void onLoggingImpression(Ad ad) {
	}

	public static boolean isEnableFb(Context context, String event) {
		// Same check with no suffix added to the key.
		return isEnableFbEx(context, event,"");
	}

    public static boolean isEnableFbEx(Context context, String event, String position) {
    	String key = event + position;
        String result = AnalyticWrapper.getOnlineKeyValue(context, key);

        // Enabled by default: an empty or missing value gives true, and only "false" in any case
        // gives false.
        return (TextUtils.isEmpty(result) || !result.equalsIgnoreCase("false"));
    }

    public static void onEventRefreshEmojiAdsDetail(Context context, String time, String reason) {
    	HashMap<String, String> params = new HashMap<String, String>();
		params.put("result", reason);
		params.put("time", time);
		AnalyticWrapper.event(context, "fb_ads_check_refresh", params);
    }

    public static void onEventLoadAdsDetail(Context context,
			String type, String id, String where, String time) {
		HashMap<String, String> params = new HashMap<String, String>();
		// A null id is still sent, as the text "null" from string concatenation; type, pos and
		// time are added only when non-empty.
		params.put("adsid", ""+id);
		if(!TextUtils.isEmpty(type)) {
			params.put("type", ""+type);
		}
		if(!TextUtils.isEmpty(where)) {
			params.put("pos", "" + where);
		}
		if(!TextUtils.isEmpty(time)) {
			params.put("time", ""+time);
		}
		AnalyticWrapper.event(context, "fb_ads_load_detail", params);
	}

    private void loadFbBannerAds() {
		// Does nothing when bought or when the layout is missing. The first call creates, loads
		// and logs the banner; later calls detach the existing banner and attach it again without
		// a new load.
		if(!mBuyStatus) {
			RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.mainLayout);
			if(adViewContainer != null) {
				adViewContainer.removeAllViews();
				String adsId = mFbAdsId;
				if(mFbAdView == null) {
					mFbAdView = new com.facebook.ads.AdView(getApplicationContext(), adsId, com.facebook.ads.AdSize.BANNER_320_50);
					mFbAdView.loadAd();
					onEventLoadAdsDetail(getApplicationContext(),"fb",adsId,"fb_activityads","");
				}
				else {
					if(mFbAdView.getParent() != null) {
						((ViewGroup)mFbAdView.getParent()).removeAllViews();
					}
				}

				adViewContainer.addView(mFbAdView);
				// The listener is created once and reused.
				if(mFbAdsListener == null) {
					mFbAdsListener = new FbAdsListener(getApplicationContext(), "fb_activtyads") {
						@Override
						public void onError(Ad ad, AdError error) {
							super.onError(ad, error);
							// fall back to the admob banner when facebook has no fill
							if(AdError.NO_FILL.getErrorCode() == error.getErrorCode()) {
								// A no-fill here moves the slot to AdMob through the delayed
								// handler message.
								postLoadGgAds();
							}
						}

						@Override
						public void onAdLoaded(Ad ad) {
							super.onAdLoaded(ad);
						}

						@Override
						public void onAdClicked(Ad ad) {
							super.onAdClicked(ad);
						}
					};
				}
				mFbAdView.setAdListener(mFbAdsListener);
			}
		}
	}
}
