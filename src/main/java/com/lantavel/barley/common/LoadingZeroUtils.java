/*
 * Static helpers around ZeroApi for ads: one fetches the ads info for the user's day count, one
 * turns a fetched image URL and package into a CustomAdsBean for a CustomAdsFragment, and one
 * shows a popup ad dialog for the current theme.
 */
package com.lantavel.barley.common;

import android.content.Context;
import android.text.TextUtils;

import com.talmetec.module.AnalyticWrapper;
import com.lantavel.barley.splashads.CustomAdsBean;
import com.lantavel.barley.splashads.CustomAdsFragment;
import com.lantavel.common.remotemodule.core.zero.ZeroApi;
import com.lantavel.common.remotemodule.core.zero.data.ZeroAdsInfo;
import com.lantavel.common.utilsmodule.AppUtils;

public class LoadingZeroUtils {

	/**
	 * 获取Zero广告的图，通过这个去填充自定义的CustomAdsFragment
	 * CustomAdsFragment有个方法是setCustomAdsBean(CustomAdsBean customAdsBean)
	 */
	public static ZeroAdsInfo getLoadingZeroAdsInfo(Context context, String loadingPosterType) {
		// The day count comes from AppUtils for this app's package; the other arguments are fixed.
		return ZeroApi.getAds(AppUtils.getUserDay(context,
						context.getPackageName()), loadingPosterType, false, "default", 10);
	}

	/**
	 * 初始化Zero自定义广告
	 */
	public static void initLoadingZeroAdsInfo(Context context, String loadingPosterType) {
		initLoadingZeroAdsInfo(context, loadingPosterType, null);
	}

	/**
	 * 初始化Zero自定义广告，并填充到fragment中
	 */
	public static void initLoadingZeroAdsInfo(Context context, String loadingPosterType, CustomAdsFragment fragment) {
		ZeroAdsInfo info = ZeroApi.getAds(AppUtils.getUserDay(context,
						context.getPackageName()), loadingPosterType, false, "default", 10);
		// Both the image URL and the package must be present to build a bean.
		if (info != null && !TextUtils.isEmpty(info.mImgUrl)
				&& !TextUtils.isEmpty(info.mAdsPkg)) {
			CustomAdsBean bean = new CustomAdsBean();
			bean.mTargetPkgName = info.mAdsPkg;
			bean.mImageUrl = info.mImgUrl;
			// With the two-argument overload the fragment is null, so only the ZeroApi.getAds call
			// takes effect.
			if (null != fragment) {
				fragment.setCustomAdsBean(bean);
			}
		}
	}

	public static void initEmojiZeroAdsPopupInfo(Context context, String zeroAdsType) {

		String theme = ThemeManager.getThemePkg(context);
		// An empty theme package falls back to "default".
		if (TextUtils.isEmpty(theme)) {
			theme = "default";
		}
		// The day count here comes from AnalyticWrapper.getUserDays, not AppUtils.getUserDay as
		// above.
		ZeroApi.popupAdsDialog(context, AnalyticWrapper.getUserDays(context), zeroAdsType, LoadAdsManager.checkBuy(context), theme, 1);
	}

}
