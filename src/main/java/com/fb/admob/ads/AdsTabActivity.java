/*
 * Base tab activity that shows an AdMob banner inside R.id.mainLayout unless the launching intent
 * marks a purchase or a remote switch turns ads off. onCreate reads the "buystatus" and "adsid"
 * extras and builds a main-thread handler. Each onResume with a non-empty ad id posts a message
 * delayed by 500 ms, and that message runs loadAdView(String). onPause and onResume forward to the
 * current AdView, and onDestroy drops any pending load before destroying the view.
 */
package com.fb.admob.ads;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talmetec.module.AnalyticWrapper;
import com.fb.admob.module.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdsTabActivity extends TabActivity{
	private static final String TAG = AdsTabActivity.class.getSimpleName();
	public static final String PARAM_BUYSTATUS = "buystatus";
	public static final String PARAM_ADSID = "adsid";
	
	/**
	 * Set only when the "buystatus" extra equals "true" in any letter case; when true, no banner
	 * is built.
	 */
	protected boolean mBuyStatus = false;
	protected String mAdsId = null;
	
	private static final int MSG_DELAY_LOAD_ADS = 99999;
	private static final long LOAD_ADS_DELAY = 500;//延后500毫秒
	
	private AdView mAdView = null;
	private RelativeLayout mAdLayout = null;
	
	private Handler mUIHandler = null;
	
	private AdsListener mAdListener = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}
	
	private void initData(){
		Intent args = getIntent();
		if(args != null){
			String bstatus = args.getStringExtra(PARAM_BUYSTATUS);
			// Any other value, or a missing extra, leaves the default false.
			if(bstatus != null && bstatus.equalsIgnoreCase("true")){
				mBuyStatus = true;
			}
			
			mAdsId = args.getStringExtra(PARAM_ADSID);
		}
		
		// Only MSG_DELAY_LOAD_ADS is handled; returning false for other codes lets the handler's
		// own handleMessage run.
		mUIHandler = new Handler(getMainLooper(), new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				boolean result = false;
				
				switch(msg.what){
				case MSG_DELAY_LOAD_ADS:
					loadAdView(mAdsId);
					result = true;
					break;
				default:
					break;
				}
				
				return result;
			}
		});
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
		if(mAdsId != null && mAdsId.length() > 0){
			// Every resume queues a load, and each load replaces the AdView with a new one.
			postLoadAds();
		}
		
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	//延后加载广告
	private void postLoadAds(){
		if(mUIHandler != null){
			mUIHandler.sendEmptyMessageDelayed(MSG_DELAY_LOAD_ADS, LOAD_ADS_DELAY);
		}
	}
	
	@Override
	protected void onDestroy() {
		if (mUIHandler != null) {
			// Dropping the queued message keeps a delayed load from building an AdView after the
			// activity is destroyed.
			mUIHandler.removeMessages(MSG_DELAY_LOAD_ADS);
		}
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Returns the purchase flag read from the intent.
	 */
	public boolean getBugStatus(){
		return mBuyStatus;
	}
	
	/**
	 * Shows or hides the whole mainLayout container; if the layout lacks that id, nothing happens.
	 */
	protected void showAds(boolean show){
		RelativeLayout main_layout = (RelativeLayout)findViewById(R.id.mainLayout);
		if(main_layout != null){
			if(show){
				main_layout.setVisibility(View.VISIBLE);
			}else{
				main_layout.setVisibility(View.GONE);
			}
		}
	}

	private void loadAdView(String adsid)
	{
		String adsswitch = AnalyticWrapper.getOnlineKeyValue(AdsTabActivity.this, "publish-allow-second");
		mAdLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		// A remote value of "false", in any case, hides the ad area, and no AdView is built or
		// changed.
		if(adsswitch.equalsIgnoreCase("false")){
			mAdLayout.setVisibility(View.GONE);
			Log.i(TAG, "ads hide");
		}else{
			//判断购买信息
			if(!mBuyStatus){  	
				//如果不处于购买状态，则显示广告
				if(mAdView != null){
					// The old banner is detached and destroyed before a new one is made, so the
					// layout holds at most one AdView.
					mAdLayout.removeView(mAdView);
					mAdView.destroy();
				}
				mAdView = new AdView(AdsTabActivity.this);
				//为广告view设置广告单元id
				mAdView.setAdUnitId(adsid);
				//为广告view设置广告尺寸
				mAdView.setAdSize(AdSize.BANNER);
				//设置广告view的监听器
				if(mAdListener == null){
					// The listener is made once and follows each new AdView.
					String ad_tab = "adstable";
					mAdListener = new AdsListener(mAdView, ad_tab);
				}
				mAdListener.setAdsView(mAdView);
				mAdView.setAdListener(mAdListener);
				RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				//把广告view添加到广告布局中
				mAdLayout.addView(mAdView, adParams);
				//发起请求广告
				mAdView.loadAd(new AdRequest.Builder().build());
				
				Log.i(TAG, "ads show");
			} else {
				if(mAdLayout != null){
					mAdLayout.setVisibility(View.GONE);
				}
				Log.i(TAG, "ads hide");
			}
		}
	}  
	/**
	 * Variant that keeps an existing AdView, moving it into mainLayout, and builds one only when
	 * none exists, preferring the remote "publish-adsid-second" unit id over mAdsId.
	 */
	private void loadAdView(Context context)
	{
		String adsswitch = AnalyticWrapper.getOnlineKeyValue(context, "publish-allow-second");
		mAdLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		if(adsswitch.equalsIgnoreCase("false")){
			mAdLayout.setVisibility(View.GONE);
			
		}else{
			if(!adsswitch.equalsIgnoreCase("false")){  	
				//如果不处于购买状态，则显示广告
				if(!mBuyStatus){
					if(mAdView != null){
						ViewGroup parent = (ViewGroup)mAdView.getParent();
						// removeAllViews clears every child of the banner's current parent, not
						// only the banner, before it is added to mainLayout.
						parent.removeAllViews();
						RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						mAdLayout.addView(mAdView, adParams);
					}else{
						mAdView = new AdView(context);
						//为广告view设置广告单元id，优先使用远程配置
						String adsid = AnalyticWrapper.getOnlineKeyValue(context, "publish-adsid-second");
						if(adsid!=null && adsid.length() > 0){
							mAdView.setAdUnitId(adsid);
						}else{
							mAdView.setAdUnitId(mAdsId);
						}
						//为广告view设置广告尺寸
						mAdView.setAdSize(AdSize.BANNER);
						//设置广告view的监听器
						mAdView.setAdListener(mAdListener);
						
						RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						//把广告view添加到广告布局中
						mAdLayout.addView(mAdView, adParams);
						//发起请求广告
						mAdView.loadAd(new AdRequest.Builder().build());
						
						Log.i(TAG, "ads show");
					}
				}else{
					Log.i(TAG, "ads hide");
				}
			}
		}
	}
}
