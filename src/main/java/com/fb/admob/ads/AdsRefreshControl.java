/*
 * Throttles how often two kinds of ads, tagged "fb" and "admob" in events, may load, and pauses
 * each kind for a longer span after a click. Call init first: it sets the key suffix, reads remote
 * intervals through getOnlineFbConfig, and restores saved load and click times from the default
 * SharedPreferences. The isNeed* checks compare elapsed time against an interval and, when it has
 * passed, stamp and save the current time. The setNewLoadtime methods record a click, and the next
 * init uses it to decide whether ads open again.
 */
package com.fb.admob.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.talmetec.module.AnalyticWrapper;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class AdsRefreshControl {

	public static final int SEC = 1000;
	public static final int MIN = SEC * 60;
	public static final int HOUR = MIN * 60;
	public static final int DAY = HOUR * 24;
	
	private static final String KEY_ADS_LOADTIME = "pref_key_ads_loadtime";
	private static final String KEY_ADMOB_ADS_LOADTIME = "pref_key_admob_ads_loadtime";
	private static final String KEY_ADS_CLICKTIME = "pref_key_ads_clicktime";
	private static final String KEY_ADMOB_ADS_CLICKTIME = "pref_key_admob_ads_clicktime";
	
	
	private final static int SHOWADS_INTERVAL = 20 * 1000; 
	
	
	
	private int mRefreshAdsInterval = 120 * 1000; //2分钟刷新一次广告
	private int mShowAdsInterval = SHOWADS_INTERVAL; //默认20秒展示广告一次
	private int mAfterClickAdsInterval = 12 * HOUR; //默认12小时
	
	private int mAdmobShowAdsInterval = 60 * 1000; //默认1分钟展示广告一次 
	private int mAdmobAfterClickAdsInterval = 10 * HOUR; //默认10小时
	
	/**
	 * Last fb load stamp in epoch milliseconds, shared by isNeedLoadAds and isNeedRefresh, so a
	 * true result from either one restarts the other's wait; at 0 the first check passes at once.
	 */
	private long mStartLoad = 0;
	private long mAdmobStartLoad = 0;
	
	private WeakReference<Context> mContext = null;
	/**
	 * Multiplies every interval in the load checks; nothing here changes it, so intervals apply as
	 * set.
	 */
	private int mGodNum = 1;
	
	private String mKeySuffix = "";
	/**
	 * Every stored key and remote key goes through here, so one instance per suffix keeps separate
	 * times; with suffix "main", "pref_key_ads_loadtime" becomes "pref_key_ads_loadtime_main", and
	 * an empty suffix leaves it unchanged.
	 */
	private String getKey(String key){
		String realkey = key;
		if(!TextUtils.isEmpty(mKeySuffix)){
			realkey = key + "_"+mKeySuffix;
		}
		return realkey;
	}
	
	public AdsRefreshControl(Context context){
		mContext = new WeakReference<Context>(context);
	}
	
	public void init(String keysuffix){
		
		mKeySuffix = keysuffix;
		
		// Remote values load before the saved times, so the after-click intervals used below are
		// already the remote ones.
		getOnlineFbConfig();
		
		if(mContext != null && mContext.get() != null){
			SharedPreferences Settings = PreferenceManager.getDefaultSharedPreferences(mContext.get());
			mStartLoad = Settings.getLong(getKey(KEY_ADS_LOADTIME), mStartLoad);
			long click_time = Settings.getLong(getKey(KEY_ADS_CLICKTIME), 0);
			// The cooldown is judged by the gap between the last saved load and the click, not by
			// the clock now; Math.abs makes their order irrelevant, e.g. a click 13 hours before
			// the last load exceeds the 12-hour default.
			if(click_time > 0 && (Math.abs(mStartLoad - click_time) > mAfterClickAdsInterval)){
				//这段时间已经过去，将点击间隔时节点取消
				saveAdsClickTime(0, getKey(KEY_ADS_CLICKTIME));
				//这里重新打开广告
				//使用online key["fb_convlist_showads_interval"]设置展示间隔，取不到时恢复默认间隔
				String showads = AnalyticWrapper.getOnlineKeyValue(mContext.get(), getKey("fb_convlist_showads_interval"));
				if(showads!=null && showads.length() > 0){
					setShowAdsInterval(1000 * getIntId(showads));						   
				}else{
					setShowAdsInterval(SHOWADS_INTERVAL);
				}
				
				onEventFetchAds(mContext.get(), "fb", "open");
			}else{
				//如果在点击时间节点内，则使用点击时间间隔。否则，不做处理
				if(click_time > 0){
					// While the cooldown runs, the show interval stretches to the after-click
					// span, e.g. 12 hours by default.
					setShowAdsInterval(mAfterClickAdsInterval);
					onEventFetchAds(mContext.get(), "fb", "close");
				}else{
					onEventFetchAds(mContext.get(), "fb", "close");
				}
			}
			//admob 初始化
			mAdmobStartLoad = Settings.getLong(getKey(KEY_ADMOB_ADS_LOADTIME), mAdmobStartLoad);
			long admob_click_time = Settings.getLong(getKey(KEY_ADMOB_ADS_CLICKTIME), 0);
			if(admob_click_time > 0 && (Math.abs(mAdmobStartLoad - admob_click_time) > mAdmobAfterClickAdsInterval)){
				//这段时间已经过去，将点击间隔时节点取消
				saveAdsClickTime(0, getKey(KEY_ADMOB_ADS_CLICKTIME));
				//这里重新打开广告
				mAdmobShowAdsInterval = 60 * 1000;
				onEventFetchAds(mContext.get(), "admob", "open");
			}else{
				//如果在点击时间节点内，则使用点击时间间隔。否则，不做处理
				if(admob_click_time > 0){
					mAdmobShowAdsInterval = mAdmobAfterClickAdsInterval;	
					onEventFetchAds(mContext.get(), "admob", "close");
				}else{
					onEventFetchAds(mContext.get(), "admob", "close");
				}
			}
		}
	}
	
	public boolean isNeedLoadAdmobAds(){
		boolean loop = false;
		if(Math.abs(System.currentTimeMillis() - mAdmobStartLoad) > mAdmobShowAdsInterval * mGodNum){
			mAdmobStartLoad = System.currentTimeMillis();
			saveAdsLoadTime(mAdmobStartLoad, getKey(KEY_ADMOB_ADS_LOADTIME));
			loop = true;
		}
		return loop;
	}
	
	/**
	 * Returns the milliseconds since the last fb stamp, without updating it.
	 */
	public long getLoadInterval(){
		return Math.abs(System.currentTimeMillis() - mStartLoad);
	}
	
	public boolean isNeedLoadAds(){
		boolean loop = false;
		if(Math.abs(System.currentTimeMillis() - mStartLoad) > mShowAdsInterval * mGodNum){
			mStartLoad = System.currentTimeMillis();
			saveAdsLoadTime(mStartLoad, getKey(KEY_ADS_LOADTIME));
			loop = true;
		}
		return loop;
	}
	
	//立即检测是否达到了加载广告的时间点
	public boolean isInNeedLoadAdsAtmoment(){
		boolean loop = false;
		// Same test as isNeedLoadAds but leaves mStartLoad and the saved value untouched, so it
		// can be polled freely.
		if(Math.abs(System.currentTimeMillis() - mStartLoad) > mShowAdsInterval * mGodNum){
			loop = true;
		}
		return loop;
	}
	
	public boolean isNeedRefresh(){
		boolean loop = false;
		
		if(Math.abs(System.currentTimeMillis() - mStartLoad) > mRefreshAdsInterval * mGodNum){
			loop = true;
			mStartLoad = System.currentTimeMillis();
			saveAdsLoadTime(mStartLoad, getKey(KEY_ADS_LOADTIME));
		}
		
		return loop;
	}
	
	
	private void saveAdsLoadTime(long time, String key){
		SharedPreferences Settings = PreferenceManager.getDefaultSharedPreferences(mContext.get());
		// commit writes synchronously, so the stamp is on disk before the method returns.
		Settings.edit().putLong(key, time).commit();
	}
	
	private void saveAdsClickTime(long time, String key){
		SharedPreferences Settings = PreferenceManager.getDefaultSharedPreferences(mContext.get());
		Settings.edit().putLong(key, time).commit();
	}
	
	public void getOnlineFbConfig(){
		
		if(mContext == null || mContext.get() == null){
			return;
		}
		Context context = mContext.get();
		
		//点击后的间隔，默认12小时
		String clickads = AnalyticWrapper.getOnlineKeyValue(context, getKey("fb_convlist_clickads_interval"));
		// A null or empty remote value keeps the current default; values are in seconds and become
		// milliseconds, so "30" gives 30000.
		if(!TextUtils.isEmpty(clickads) && clickads.length() > 0){
			mAfterClickAdsInterval = 1000 * getIntId(clickads);//integer
		}
		clickads = AnalyticWrapper.getOnlineKeyValue(context, getKey("fb_convlist_clickads_admob_interval"));
		if(!TextUtils.isEmpty(clickads) && clickads.length() > 0){
			mAdmobAfterClickAdsInterval = 1000 * getIntId(clickads);//integer
		}

		//刷新时间，默认2分钟刷新一次广告
		clickads = AnalyticWrapper.getOnlineKeyValue(context, getKey("fb_convlist_refresh_interval"));
		if(!TextUtils.isEmpty(clickads) && clickads.length() > 0){
			mRefreshAdsInterval = 1000 * getIntId(clickads);
		}
		
		//展示间隔，默认20秒展示广告一次
		clickads = AnalyticWrapper.getOnlineKeyValue(context, getKey("fb_convlist_showads_interval"));
		if(!TextUtils.isEmpty(clickads) && clickads.length() > 0){
			setShowAdsInterval(1000 * getIntId(clickads));//integer
		}
		clickads = AnalyticWrapper.getOnlineKeyValue(context, getKey("fb_convlist_showads_admob_interval"));
		if(!TextUtils.isEmpty(clickads) && clickads.length() > 0){

			mAdmobShowAdsInterval = 1000 * getIntId(clickads);//integer
		}
	}
	
	/**
	 * Any text that is not a plain integer yields 0, which turns that interval into zero and lets
	 * the next check pass as soon as any time has elapsed.
	 */
	private int getIntId(String clickads){
		int result = 0;
		try{
			result = Integer.parseInt(clickads);
		}catch(Exception ex){
			//解析失败时返回0
		}
		
		return result;
	}
	
	/**
	 * Call on an fb ad click: ads pause for the after-click interval, and the saved click time
	 * lets a later init keep or lift the pause.
	 */
	public void setNewLoadtime(){
		setShowAdsInterval(mAfterClickAdsInterval);
		saveAdsClickTime(System.currentTimeMillis(), getKey(KEY_ADS_CLICKTIME));
	}
	
	//admob
	public void setAdmobNewLoadtime(){
		mAdmobShowAdsInterval = mAdmobAfterClickAdsInterval;
		saveAdsClickTime(System.currentTimeMillis(), getKey(KEY_ADMOB_ADS_CLICKTIME));
	}

	public void setShowAdsInterval(int showAdsInterval) {
		mShowAdsInterval = showAdsInterval;
	}
	
	/**
	 * @param type fb/admob
	 */
	public static void onEventFetchAds(Context context, String type, String status){
		// Only non-empty arguments go into the event map, so a null type or status leaves that
		// field out.
		HashMap<String, String> map = new HashMap<String, String>();
		if(!TextUtils.isEmpty(status)){
			map.put("status", "" + status);
		}
		if(!TextUtils.isEmpty(type)){
			map.put("type", "" + type);
		}
		AnalyticWrapper.event(context, "fb_ads_fetchads_info", map);
	}
}
