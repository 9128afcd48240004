/*
 * Builds and holds the keyboard's ads. A fullscreen ad is chosen from remote config keys for
 * enable flag, type and interval, with ad ids from AdsUtils or manifest metadata, and is stored in
 * mFullscreenAds for quitShowFullScreenAds to show once. The bottom banner is built from intent
 * extras or explicit ids into the given ViewGroup, but only while AppUtils.getStatusEx returns
 * false. destroy releases whichever of the two is held.
 */
package com.lantavel.barley.common;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.admob.module.AdmobFullscreenAds;
import com.melmerel.module.IFullScreenAds;
import com.talmetec.module.AnalyticWrapper;
import com.fb.admob.fb.FbBannerAds;
import com.fbinterstitial.module.FbDefaultInterstitialAds;
import com.lantavel.common.utilsmodule.AppUtils;

/**
 * Owns at most one fullscreen ad and one bottom banner. A new bottom banner releases the previous
 * one first.
 */
public class LoadAdsManager {

	/**
	 * Passed to every fullscreen ad built here, so loading and preview ads share it.
	 */
	private static final String PREFIX = "_fullscreen_internal";
	private IFullScreenAds  mFullscreenAds;
	private FbBannerAds mBottomAds = null;

	/**
	 * Shows the held ad and drops the reference, so a second call does nothing until another load.
	 */
	public void quitShowFullScreenAds(Context context) {
		if (mFullscreenAds != null) {
			mFullscreenAds.showAds(context);
			mFullscreenAds = null;
		}
	}

	public FbBannerAds getBottomBannerAds() {
		return mBottomAds;
	}

	public IFullScreenAds getFullScreenAds() {
		return mFullscreenAds;
	}

	public void create() {

	}

	public void destroy() {
		if (mFullscreenAds != null) {
			mFullscreenAds.onDestroy();
		}

		if (mBottomAds != null) {
			mBottomAds.uninit();
		}
	}

	/**
	 * Reads extras "fbadsid", "adsid" and "fbadstype" (default 0); a null intent loads nothing.
	 */
	public void loadAds(String position, Intent intent, Context context, View view) {
        if (intent != null) {
            String fbAdsId = intent.getStringExtra("fbadsid");
            String admobAdsId = intent.getStringExtra("adsid");
            int fbAdsType = intent.getIntExtra("fbadstype", 0);
            loadAds(fbAdsId, admobAdsId, fbAdsType, position, context, view);
        }
	}


	public IFullScreenAds loadFullscreenAds(Context context) {
		// An empty adstype lets the remote "fullscreen_activity_type" value pick the network.
		return loadLoadingFullscreenAds(context, "");
	}

    public IFullScreenAds loadPreviewFullscreenAds(Context context, String adstype) {
        // Replaces the held ad; when the factory returns null the field becomes null and
        // quitShowFullScreenAds later shows nothing.
        mFullscreenAds = createPreviewFullscreenAds(context, adstype);
        if (mFullscreenAds != null) {
            mFullscreenAds.loadAds(context.getApplicationContext());
        }
        return mFullscreenAds;
    }

	public IFullScreenAds loadLoadingFullscreenAds(Context context, String adstype) {
		mFullscreenAds = createPlugActivityFullscreenAds(context, adstype);
		if  (mFullscreenAds != null) {
			mFullscreenAds.loadAds(context.getApplicationContext());
		}

		return mFullscreenAds;
	}

    public void loadAds(String fbAdsid, String adsId, int fbAdsType, String adsUseType, Context context, View view) {
        // All banner work depends on getStatusEx returning false; true skips it entirely.
        if (!AppUtils.getStatusEx(context.getApplicationContext())) {
            
            // A null or non-ViewGroup view keeps any existing banner and only reloads it in the
            // block below.
            if (view != null && view instanceof ViewGroup) {
                if (mBottomAds != null) {
                    // The old banner is released before its replacement is built.
                    mBottomAds.uninit();
                }
                mBottomAds = new FbBannerAds((ViewGroup) view, adsUseType,  checkBuy(context), false);

                // The FB id and type are applied only on API 17 and up; older versions get only
                // the AdMob id.
                if (Build.VERSION.SDK_INT > 16) {
                    mBottomAds.setFbAdsId(fbAdsid);
                    mBottomAds.setFbAdsType(fbAdsType);
                }

                mBottomAds.setAdmobAdsId(adsId);
            }

			// Runs for a new banner or the previous one; with neither, nothing happens, and init
			// receives a null container when view is not a ViewGroup.
			if (mBottomAds != null) {
				mBottomAds.showAds(true);
				mBottomAds.init(context.getApplicationContext(), view instanceof ViewGroup ? (ViewGroup) view : null);
				mBottomAds.loadAd();
			}
        }
    }

	public static boolean checkBuy(Context context) {
		// Uses getStatus, a separate check from the getStatusEx that gates loadAds.
		boolean ret = AppUtils.getStatus(context);

		return ret;
	}

	private IFullScreenAds createPlugActivityFullscreenAds(Context context, String adstype) 
	{
		IFullScreenAds fullscrennAds = null;
		
		String value = AnalyticWrapper.getOnlineKeyValue(context,"fullscreen_activity_enable");
		String type = AnalyticWrapper.getOnlineKeyValue(context, "fullscreen_activity_type");

		// Enabled when the key is absent or holds anything but "false" in any case; "FALSE"
		// disables it and null is returned.
		if (TextUtils.isEmpty(value) || !value.equalsIgnoreCase("false")) {

			// A caller-supplied type overrides the remote one.
			if (!TextUtils.isEmpty(adstype)) {
				type = adstype;
			}

			// 未配置类型时默认使用admob
			if (TextUtils.isEmpty(type) || type.equalsIgnoreCase("admob")){
				// An empty id returns null, so nothing is loaded.
				String admobadsid = AdsUtils.getLoadingAdsId(context,"LOADING_INTERSTITIAL_AM_ADSID");
				if (TextUtils.isEmpty(admobadsid))
					return fullscrennAds;

				// 30 * 60 * 1000 = 1,800,000 ms, a default interval of 30 minutes.
				fullscrennAds = new AdmobFullscreenAds(context, PREFIX, admobadsid, 30 *60 *1000);
				((AdmobFullscreenAds)fullscrennAds).setAutoShowAds(true);
			} else {
				// Any type other than "admob", e.g. "fb" or "xyz", picks the FB interstitial.
				String fbadsid = AdsUtils.getLoadingAdsId(context,"LOADING_INTERSTITIAL_FB_ADSID");
				if (TextUtils.isEmpty(fbadsid))
					return fullscrennAds;

				fullscrennAds = new FbDefaultInterstitialAds(context, PREFIX, fbadsid, 30 * 60 * 1000);
			}

			// The remote value is in minutes: "10" gives 600,000 ms, and an unparsable value falls
			// back to 5, giving 300,000 ms.
			String interval = AnalyticWrapper.getOnlineKeyValue(context, "fullscreen_activity_interval");
			if (!TextUtils.isEmpty(interval)) {
				int minutes = getIntId(interval);
				fullscrennAds.getAdLoadPolicy().setLoadInterval(minutes * 60 * 1000);
			}
		}

		return fullscrennAds;
	}


	/**
	 * Same flow as the loading factory, but with preview keys and ids read from manifest metadata,
	 * defaulting to "".
	 */
	private IFullScreenAds createPreviewFullscreenAds(Context context, String adstype) 
	{
		IFullScreenAds fullscrennAds = null;
		
		String value = AnalyticWrapper.getOnlineKeyValue(context,"fullscreen_preview_enable");
		String type = AnalyticWrapper.getOnlineKeyValue(context, "fullscreen_preview_type");

		if (TextUtils.isEmpty(value) || !value.equalsIgnoreCase("false")) {

			if (!TextUtils.isEmpty(adstype)) {
				type = adstype;
			}

			// 未配置类型时默认使用admob
			if (TextUtils.isEmpty(type) || type.equalsIgnoreCase("admob")){
				String admobadsid = AppUtils.getValueFromMetaData(context,"PREVIEW_FULLNATIVE_AM_ADSID","");
				if (TextUtils.isEmpty(admobadsid))
					return fullscrennAds;

				fullscrennAds = new AdmobFullscreenAds(context, PREFIX, admobadsid, 30 *60 *1000);
				((AdmobFullscreenAds)fullscrennAds).setAutoShowAds(true);
			} else {
				String fbadsid = AppUtils.getValueFromMetaData(context,"PREVIEW_FULLNATIVE_ADSID","");
				if (TextUtils.isEmpty(fbadsid))
					return fullscrennAds;

				fullscrennAds = new FbDefaultInterstitialAds(context, PREFIX, fbadsid, 30 * 60 * 1000);
			}

			String interval = AnalyticWrapper.getOnlineKeyValue(context, "fullscreen_preview_interval");
			if (!TextUtils.isEmpty(interval)) {
				int minutes = getIntId(interval);
				fullscrennAds.getAdLoadPolicy().setLoadInterval(minutes * 60 * 1000);
			}
		}

		return fullscrennAds;
	}



    /**
     * Returns 5 for any string that fails to parse, null included: "12" gives 12, "abc" gives 5.
     */
    public static int getIntId(String v) {
        int ret = 5;
        try {
            ret = Integer.parseInt(v);
        } catch (Exception e) {
        }
        return ret;
    }



}
