/*
 * Runs the theme studio's main screen on top of CommonKeyboardActivity. onCreate resolves a theme
 * id and a suggested package from manifest metadata, letting online config values override them,
 * then builds a CustomAdsFragment and passes it to startWithSplash. When an ad closes or the ads
 * fragment is removed, a delayed MSG_CHECK_SUGGEST_PKG is posted on a main-looper handler, and
 * InstallSuggestappDialog then checks the suggested package. If ADS_SKIPCOUNT is above zero,
 * app-wide lifecycle callbacks lay a countdown popup over interstitial ad screens and finish them
 * when it ends or is skipped. Drawer, poster and theme clicks launch, install, rate or send mail
 * through InstallUtils and intents.
 */
package com.lantavel.themestudio.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import com.talmetec.module.AnalyticWrapper;
import com.lantavel.barley.common.CommonKeyboardActivity;
import com.lantavel.barley.common.EmojiPluginActivity;
import com.lantavel.barley.common.FontActivity;
import com.lantavel.barley.common.KeyboardDrawerView;
import com.lantavel.barley.common.LoadingZeroUtils;
import com.lantavel.barley.common.SoundActivity;
import com.lantavel.barley.common.ThemeManager;
import com.lantavel.barley.splashads.CountdownPopupWindow;
import com.lantavel.barley.splashads.CustomAdsBean;
import com.lantavel.barley.splashads.CustomAdsFragment;
import com.lantavel.barley.splashads.FbAdsLoadingFragment;
import com.lantavel.common.imageloader.module.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.data.ThemeInfo;
import com.lantavel.common.remotemodule.core.network.RemoteUrlFactory;
import com.lantavel.common.remotemodule.core.utils.Utils;
import com.lantavel.common.remotemodule.ui.themestyle.OnlineThemeFragment;
import com.lantavel.common.remotemodule.ui.themestyle.ThemeFragment;
import com.lantavel.common.utilsmodule.AppUtils;
import com.lantavel.common.utilsmodule.InstallUtils;
import com.lantavel.exitapp.module.OwnAdsActivity;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;

import java.util.ArrayList;

public class ThemeActivity extends CommonKeyboardActivity implements
		CustomAdsFragment.CustomAdsListener {
	private static final String TAG = ThemeActivity.class.getSimpleName();
	private static final String WALL_PAPER_APPID_VALUE = "WALL_PAPER_APPID";
	public static String APP_ICON_NAME = "ic_emoji";
	public static String APP_NAME = "app_name";
	/**
	 * Posted to mUIHandler after an ad closes or the ads fragment is removed; the check runs only
	 * after the 300 ms delay below.
	 */
	private static final int MSG_CHECK_SUGGEST_PKG = 100;
	private static final long CHECK_SUGGEST_PKG_DELAY = 300;
	private static final int CAN_NOT_SHOW = 1;
	private static final int CAN_SHOW = 0;
	private static final String CHOOSER_TITLE= "Choose Email App";
	private static final String VALUE_EMAIL_TITLE = "Feedback for ";
	/**
	 * Built in onCreate with the mSuggestPkg that initOnlineData resolves, and released in
	 * onDestroy.
	 */
	protected InstallSuggestappDialog mSuggestHintDialog;
	protected String mSuggestPkg = null;
	protected String mPkgName = null;
	/**
	 * Stays 0 when ADS_SKIPCOUNT is absent, and then no lifecycle callbacks are registered.
	 */
	protected int mAutoSkipCount = 0;
	private String mThemeId;
	/**
	 * Poster for the suggested package, built from local resources;
	 * compatOnlineFragmentApplySuggestPosterPolicy puts it first in poster lists.
	 */
	private RemotePkgInfo mLocalPosterInfo = null;
	private Handler mUIHandler = null;
	private int canShow = CAN_SHOW;
	
	private CustomAdsFragment mCustomAdsFragment;

	private View mAdsContainer;
	private boolean mHasCustomAds = true;
	
	/**
	 * One popup is shared by every interstitial screen. It is created with the first one's context
	 * and released in onDestroy.
	 */
	private CountdownPopupWindow mCountdownPopupWindow;
	private Application.ActivityLifecycleCallbacks mLifecycleCallbacks;

	/**
	 * Runs in onCreate right after super.onCreate and before initOnlineData, so RemoteUrlFactory
	 * already has its server when online data is read.
	 */
	protected void initApiServer() {
		String url = AnalyticWrapper.getApiServer(getApplicationContext());
		RemoteUrlFactory.setApiServer(url);
	}

	protected ArrayList<ThemeInfo> getInternalSounds() {
		return null;
	}

	protected void onActionBarMoreClick(MenuItem item) {
		switch(item.getItemId()) {
		case R.id.menu_action_more_app:
			break;
		}
	}

	private boolean isNeedLoadAds() {
		String amAdsId = AppUtils.getValueFromMetaData(getApplicationContext(),
				"LOADING_INTERSTITIAL_AM_ADSID", "");
		String fbAdsId = AppUtils.getValueFromMetaData(getApplicationContext(),
				"LOADING_INTERSTITIAL_FB_ADSID", "");
		if (!TextUtils.isEmpty(amAdsId) || !TextUtils.isEmpty(fbAdsId)) {
			return false;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These flags and mNeedThemeTitle are set before super.onCreate, so the base class's
		// creation already sees them.
		FbAdsLoadingFragment.setShowAdsAlways(true);
		mNeedThemeTitle = false;
		OnlineThemeFragment.setShowAdsFlag(true);
		super.onCreate(savedInstanceState);
		initApiServer();
		initHandler();
		// Must come before the dialog below is created, since the dialog takes mSuggestPkg as it
		// stands after the online override.
		initOnlineData();

		mSuggestHintDialog = new InstallSuggestappDialog(mSuggestPkg);
		mSuggestHintDialog.init(this);

		// The splash content view doubles as the ads container; it is hidden when the ads fragment
		// goes away.
		mAdsContainer = mSplashContent;
		mCustomAdsFragment = new CustomAdsFragment();

		if (!isNeedLoadAds()) {
			mCustomAdsFragment.setAdsDuration(4, 2);
		} else {
			mCustomAdsFragment.setAdsDuration(10, 2);
		}

		mCustomAdsFragment.setListener(this);
		startWithSplash(mCustomAdsFragment);
		// The same fragment is given the loading poster type, read online first and then from
		// metadata by getLoadingZeroType.
		LoadingZeroUtils.initLoadingZeroAdsInfo(this, getLoadingZeroType(), mCustomAdsFragment);
		// Runs last. It may register app-wide callbacks, and onDestroy must unregister them.
		initAutoSkipFullscreenAds();
	}

	protected void changeConfig() {
		// "no_use" is the fallback when the manifest lacks the key. The lists read sThemeId, so it
		// takes the id of initOnlineData with its online override.
		sThemeId = TextUtils.isEmpty(mThemeId) ? "no_use" : mThemeId;
		mWallPaperAppId = AppUtils.getValueFromMetaData(this, WALL_PAPER_APPID_VALUE, "no_use");

		mCurrentTheme = ThemeManager.getThemePkg(getApplicationContext());
		Resources res = getApplicationContext().getResources();
  		mTabSelectedColor = res.getColor(R.color.tab_selected_color);
		mTabUnSelectedColor = res.getColor(R.color.tab_unselected_color);

		mSelectedTitleColor = res.getColor(R.color.remote_theme_item_title_color_selected);
		mUnSelectedTitleColor = res.getColor(R.color.remote_theme_item_title_color_unselected);

		mToolbarNavigationIcon = res.getDrawable(R.drawable.menu_icon);
		// May be null when the package has no app_name string.
		mToolbarTitle = getToolbarTitle();

		mItemClickDrawable = res.getDrawable(R.drawable.new_remote_item_click_background);
		mItemSelectedBackground = res.getDrawable(R.drawable.remote_list_item_selected_line);
		mItemTitleBackground = res.getDrawable(R.drawable.new_remote_item_title_background);
		mItemDownloadIcon = res.getDrawable(R.drawable.download_icon_normal);

		mZeroAdsDlgWidth = res.getDimensionPixelOffset(R.dimen.emojipanel_ads_dlg_w);
		mZeroAdsDlgHeight = res.getDimensionPixelOffset(R.dimen.emojipanel_ads_dlg_h);
	}

	public void startAnimation()
	{

	}
	
    public Typeface getItemTitleTypeface()
    {
    	return null;
    }
    
    public int getItemTitleSize()
    {
    	return 0;
    }

	protected void configShowPager() {
		// sThemeType is set to CUSTOM_THEME by ThemeApp, so addCustomThemeFragment, which is empty
		// here, is the path taken by default.
		if (sThemeType == SMS_THEME) {
			addSmsOnlineThemeFragment();
		} else if(sThemeType == KEYBOARD_THEME){
			addOnlineThemeFragment();
		} else {
			addCustomThemeFragment();
		}
		// Runs on every branch, even when the chosen add method adds nothing.
		applyFragment();
	}
	
	// Shows a countdown with a skip button over interstitial ad activities
	private void initAutoSkipFullscreenAds() {
		try {
			ApplicationInfo info = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getInt gives 0 for a missing key, which leaves auto skip off.
			mAutoSkipCount = info.metaData.getInt("ADS_SKIPCOUNT");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Application lifecycle callbacks exist only from API 14.
		if (mAutoSkipCount > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
				@Override
				public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
					// Ad screens are matched by simple class name alone, so any activity named
					// InterstitialAdActivity gets the countdown.
					if (activity.getClass().getSimpleName().equals("InterstitialAdActivity")) {
						if (mCountdownPopupWindow == null) {
							// Later interstitials reuse the popup created with the first one's
							// context; only the listener and duration are set again.
							mCountdownPopupWindow = new CountdownPopupWindow(activity);
						}
						mCountdownPopupWindow.setCountdownListener(new CountdownPopupWindow.CountdownListener() {
							@Override
							public void onCountdownFinish() {
								// Finishing and skipping both dismiss the popup and close the ad
								// screen, which returns control to the screen below.
								mCountdownPopupWindow.dismiss();
								activity.finish();
							}

							@Override
							public void onSkipTextClick() {
								mCountdownPopupWindow.dismiss();
								activity.finish();
							}
						});

						mCountdownPopupWindow.setDuration(6);
					}
				}

				@Override
				public void onActivityStarted(Activity activity) {}

				@Override
				public void onActivityResumed(Activity activity) {
					if (activity.getClass().getSimpleName().equals("InterstitialAdActivity")) {
						final View view = activity.getWindow().getDecorView();

						if (view != null) {
							// Posted so the popup is shown only once the decor view's window can
							// host it; showing a popup on a window that isn't attached fails.
							view.post(new Runnable() {
								@Override
								public void run() {
									if (mCountdownPopupWindow != null) {
										// Anchored to the top-right corner with no offset. The
										// countdown continues from where onActivityPaused stopped
										// it.
										mCountdownPopupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, 0, 0);
										mCountdownPopupWindow.resumeCountdown();
									}
								}
							});
						}
					}
				}

				@Override
				public void onActivityPaused(Activity activity) {
					if (activity.getClass().getSimpleName().equals("InterstitialAdActivity")) {
						if (mCountdownPopupWindow != null) {
							mCountdownPopupWindow.pauseCountdown();
						}
					}
				}

				@Override
				public void onActivityStopped(Activity activity) {}

				@Override
				public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

				@Override
				public void onActivityDestroyed(Activity activity) {
					if (activity.getClass().getSimpleName().equals("InterstitialAdActivity")) {
						if (mCountdownPopupWindow != null) {
							// Dismissed but kept, so the next interstitial can reuse it.
							mCountdownPopupWindow.dismiss();
						}
					}
				}
			};

			getApplication().registerActivityLifecycleCallbacks(mLifecycleCallbacks);
		}
	}
	
	protected void setDrawerItemList() {
		Resources resources = getResources();
		ArrayList<KeyboardDrawerView.DrawerItem> drawerItemList = new ArrayList<KeyboardDrawerView.DrawerItem>();
		String itemName = resources.getString(R.string.keyboard_drawer_textview_coloremoji);
		Drawable itemIcon = resources.getDrawable(R.drawable.emoji_icon);
		// The emoji, font and sound items are built but never added to the list; only rate and
		// feedback appear in the drawer.
		KeyboardDrawerView.DrawerItem drawerItem = new KeyboardDrawerView.DrawerItem(itemIcon, itemName, TAG_EMOJI_ITEM);
		
		itemName = resources.getString(R.string.keyboard_drawer_textview_font);
		itemIcon = resources.getDrawable(R.drawable.font_icon);
		
		KeyboardDrawerView.DrawerItem drawerItem4 = new KeyboardDrawerView.DrawerItem(itemIcon, itemName, TAG_FONT_ITEM);
		
		if(sThemeType == KEYBOARD_THEME)
		{
			itemName = resources.getString(R.string.keyboard_drawer_textview_sound);
			itemIcon = resources.getDrawable(R.drawable.sound_icon);
			KeyboardDrawerView.DrawerItem drawerItem3 = new KeyboardDrawerView.DrawerItem(itemIcon, itemName, TAG_SOUND_ITEM);
		}
		
		itemName = resources.getString(R.string.keyboard_drawer_textview_rate);
		itemIcon = resources.getDrawable(R.drawable.rate_icon);
		KeyboardDrawerView.DrawerItem drawerItem1 = new KeyboardDrawerView.DrawerItem(itemIcon, itemName, TAG_RATE_ITEM);
		// Rate is added before feedback, and the drawer shows them in that order.
		drawerItemList.add(drawerItem1);
		
		itemName = resources.getString(R.string.keyboard_drawer_textview_feedback);
		itemIcon = resources.getDrawable(R.drawable.feedback_icon);
		KeyboardDrawerView.DrawerItem drawerItem2 = new KeyboardDrawerView.DrawerItem(itemIcon, itemName, TAG_FEEDBACK_ITEM);
		drawerItemList.add(drawerItem2);
		
		mDrawerView.setDrawerItemList(drawerItemList);

		// Logo and title come from this package's ic_emoji drawable and app_name string, and
		// either may be null.
		if (mDrawerView != null) {
			mDrawerView.setLogoDrawable(getAppIcon());
			mDrawerView.setTitleText(getToolbarTitle());
		}
	}

	/**
	 * Removes the splash ads fragment and clears its listener before super saves state. commit is
	 * still allowed at this point, and the fragment is not stored with the saved state.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		if (mCustomAdsFragment != null) {
			mFragmentManager.beginTransaction().remove(mCustomAdsFragment)
					.commit();
			mCustomAdsFragment.setListener(null);
			mCustomAdsFragment = null;
			
			if (mAdsContainer != null) {
				mAdsContainer.setVisibility(View.GONE);
			}
		}
		super.onSaveInstanceState(outState);
	}

	protected ThemeFragment getThemeFragment() {
		return mOnlineThemeFragment;
	}

	@Override
	public void compatFragmentSuggestPosterClick(RemotePkgInfo info) {
		if (info != null) {
			String pkgName = info.mData;
			if (pkgName != null) {
				if (InstallUtils.isApkInstalled(this, pkgName)) {
					InstallUtils.launchAppMainActivity(this, pkgName);
				} else {
					// 本地海报展示
					if (pkgName.equalsIgnoreCase(mSuggestPkg)) {
						if (mSuggestHintDialog != null) {
							mSuggestHintDialog
									.checkSuggestPkg(getApplicationContext());
						}
					} else {
						InstallUtils.goToInstallApk(this, pkgName,
								getPkgName(), SOURCE_ID);
					}
				}
			}
		}
	}

	/**
	 * Manifest values are read first. The online values then override them, keyed by the name
	 * OwnAdsActivity.getLastPkgName returns. For a name "x" the keys are "theme-id-x" and
	 * "theme-suggest-apk-x".
	 */
	private void initOnlineData() {
		mPkgName = getPackageName();
		mThemeId = AppUtils.getValueFromMetaData(this, "THEME_APPID", "");
		mSuggestPkg = AppUtils.getValueFromMetaData(this,
				"DEFAULT_SUGGEST_PKG", "com.crazystudio.emoji.kitkat");

		// Refreshes online config before any key below is read.
		AnalyticWrapper.updateOnlineConfig(this);
		String pkgName = OwnAdsActivity.getLastPkgName(mPkgName);
		String themeIdKey = "theme-id-" + pkgName;
		String suggestPkgKey = "theme-suggest-apk-" + pkgName;
		String giftSuggestPkgKey = "theme-gift-suggest-apk-" + pkgName;

		String tmpThemeId = AnalyticWrapper.getOnlineKeyValue(this, themeIdKey);
		// A null or empty online value keeps the manifest value.
		if (!TextUtils.isEmpty(tmpThemeId)) {
			mThemeId = tmpThemeId;
		}

		String tmpSuggestPkg = AnalyticWrapper.getOnlineKeyValue(this, suggestPkgKey);
		if (!TextUtils.isEmpty(tmpSuggestPkg)) {
			mSuggestPkg = tmpSuggestPkg;
		}
		
		// Built after both overrides, so the poster carries the final suggested package.
		mLocalPosterInfo = new RemotePkgInfo(Utils.getLocalPosterRes(this, mPkgName), null, mSuggestPkg);

	}

	/**
	 * An online "theme-loading-suggest-<name>" value wins, then ADS_LOADINGPOSTER metadata, then
	 * "loading_poster". mPkgName must already be set by initOnlineData.
	 */
	protected String getLoadingZeroType() {
		String pkgName = OwnAdsActivity.getLastPkgName(mPkgName);
		String posterKey = "theme-loading-suggest-" + pkgName;
		String posterType = AnalyticWrapper.getOnlineKeyValue(this, posterKey);
		String defaultValue = AppUtils.getValueFromMetaData(getApplicationContext(), "ADS_LOADINGPOSTER", "loading_poster");
		if (!TextUtils.isEmpty(posterType)) {
			defaultValue = posterType;
		}

		return defaultValue;
	}
	
	protected void initLoadingZeroType() {}

	private void initHandler() {
		// Bound to the main looper, so the dialog check runs on the UI thread. Only
		// MSG_CHECK_SUGGEST_PKG is handled, and true is returned for it.
		mUIHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case MSG_CHECK_SUGGEST_PKG: {
						// Skips the check while the activity is finishing, so no dialog is raised
						// on a closing screen.
						if (!isFinishing()) {
							mSuggestHintDialog.checkSuggestPkg(getApplicationContext());
						}

						return true;
					}
				}

				return false;
			}
		});
	}

	protected void onResume() {
		super.onResume();
		AnalyticWrapper.resume(this);
		// canShow goes back to CAN_SHOW on every resume.
		canShow = CAN_SHOW;
	}

	protected void onPause() {
		super.onPause();
		AnalyticWrapper.pause(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		if (mUIHandler != null) {
			// Drops any pending check, so it cannot reach the dialog after uninit below.
			mUIHandler.removeMessages(MSG_CHECK_SUGGEST_PKG);
		}

		mSuggestHintDialog.uninit();

		MemoryCache memoryCache = ImageLoaderWrapper.getMemoryCache();
		if (memoryCache != null) {
			// Clears the shared image memory cache when this screen is destroyed.
			memoryCache.clear();
		}

		// The callbacks live on the Application and capture this activity, so they must be
		// unregistered here.
		if (mLifecycleCallbacks != null) { getApplication().unregisterActivityLifecycleCallbacks(mLifecycleCallbacks); }
		if (mCountdownPopupWindow != null) { mCountdownPopupWindow.release(); }
		mCountdownPopupWindow = null;
	}

	@Override
	protected void onlineFragmentThemeClick(ThemeInfo themeInfo) {
		if (InstallUtils.isApkInstalled(this, themeInfo.mPkgName)) {
			if (!InstallUtils.isApkInstalled(this, mSuggestPkg)) {
				mSuggestHintDialog
						.checkSuggestPkg(getApplicationContext());
			}
		} else {
			InstallUtils.goToInstallApk(this,
					themeInfo.mPkgName, getPackageName(), SOURCE_ID);
			showKeyboardPreview("online:noinstall",themeInfo.mPkgName);
		}
	}

	@Override
	protected void addSmsOnlineThemeFragment()
	{}
	
	@Override
	protected void initSmsOnlineFragment()
	{}
	
	@Override
	protected void addCustomThemeFragment()
	{}
	
	@Override
	protected void initCustomFragment()
	{}

	@Override
	protected void compatOnlineFragmentApplySuggestPosterPolicy(ArrayList<RemotePkgInfo> posterList) {
		if (posterList != null) {
			// Inserted at index 0 only if no equal entry is present, judged by
			// RemotePkgInfo.equals.
			if (mLocalPosterInfo != null && !posterList.contains(mLocalPosterInfo)) {
				posterList.add(0, mLocalPosterInfo);
			}

			// Removes only the first poster whose install-source package matches the fixed name.
			// The break is needed because removing inside a for-each loop makes the next step
			// throw ConcurrentModificationException.
			for (RemotePkgInfo pkgInfo : posterList) {
				if (pkgInfo != null && TextUtils.equals(InstallUtils.getPkgNameFromInstallSource(pkgInfo.mData), "com.cleanmaster.mguard")) {
					posterList.remove(pkgInfo);
					break;
				}
			}
		}
	}

	@Override
	public void adsClose() {
		// Same delayed suggested-package check as on fragment removal. The popup is dismissed in
		// case it is still showing.
		mUIHandler.sendEmptyMessageDelayed(MSG_CHECK_SUGGEST_PKG, CHECK_SUGGEST_PKG_DELAY);
		if (mCountdownPopupWindow != null) {
			mCountdownPopupWindow.dismiss();
		}
	}

	@Override
	public Drawable getAppIcon() {
		PackageManager pm = getPackageManager();
		try {
			Resources resources = pm.getResourcesForApplication(getPackageName());
			int id = resources.getIdentifier(APP_ICON_NAME, "drawable", getPackageName());
			if (id > 0) {
				return resources.getDrawable(id);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public String getAppName() {
		return getToolbarTitle();
	}

	@Override
	public void onAdsImageViewClick(CustomAdsBean customAdsBean) {
		if (customAdsBean != null && !TextUtils.isEmpty(customAdsBean.mTargetPkgName)) {
			// Uses getSourceId, not SOURCE_ID, so installs from splash ads are tagged separately.
			InstallUtils.goToInstallApk(this, customAdsBean.mTargetPkgName, getPackageName(), getSourceId());
		}
	}

	@Override
	public void onCustomAdsFragmentRemoved() {
		// Does nothing if mAdsContainer is null. Otherwise it hides the container, schedules the
		// suggested-package check and detaches the fragment.
		if (mAdsContainer != null) {
			mAdsContainer.setVisibility(View.GONE);
			mUIHandler.sendEmptyMessageDelayed(MSG_CHECK_SUGGEST_PKG, CHECK_SUGGEST_PKG_DELAY);
			if (mCustomAdsFragment != null) {
				mCustomAdsFragment.setListener(null);
			}

			mCustomAdsFragment = null;
		}
	}

	private String getToolbarTitle() {
		PackageManager pm = getPackageManager();
		try {
			Resources resources = pm.getResourcesForApplication(getPackageName());
			int id = resources.getIdentifier(APP_NAME, "string", getPackageName());
			if (id > 0) {
				return resources.getString(id);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Takes the text after the last dot of the package name and appends "logoads". For example,
	 * "com.example.pink" gives "pinklogoads". With no dot, lastIndexOf gives -1 and the whole name
	 * is used.
	 */
	private String getSourceId() {
		String sourceId = "";
		try {
			String pkgName = getPackageName();
			int index = pkgName.lastIndexOf(".");
			String suffix = "logoads";
			sourceId = pkgName.substring(index + 1) + suffix;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sourceId;
	}

	@Override
	public void onDrawerViewClick(View view) {
		Object object = view.getTag();
		// Drawer views are identified by an Integer tag; any other tag is ignored. The types
		// match the ids given to the DrawerItems.
		if(object == null || !(object instanceof Integer))
		{
			return;
		}
		
		int type = (Integer) object;
		
		switch(type)
		{
			case TAG_EXIT_ITEM:
				finish();
	            break;
			case TAG_EMOJI_ITEM:
			{
				Intent intent = new Intent(this, EmojiPluginActivity.class);
		        startActivity(intent);
				break;
			}
			case TAG_FONT_ITEM:
			{
				Intent intent = new Intent(this, FontActivity.class);
		        startActivity(intent);
				break;
			}
			case TAG_SOUND_ITEM:
			{
				Intent intent = new Intent(this, SoundActivity.class);
		        startActivity(intent);
				break;
			}
			case TAG_RATE_ITEM:
				InstallUtils.goToRateApk(this, getPackageName());
				break;
			case TAG_FEEDBACK_ITEM:
				Uri uri = Uri.parse("mailto:feedback@themes.example");
	            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
	            // getAppName can return null, and the subject then ends in "null".
	            intent.putExtra(Intent.EXTRA_SUBJECT, VALUE_EMAIL_TITLE + getAppName());
	            // The chooser lets the user pick which mail app sends the feedback.
	            startActivity(Intent.createChooser(intent, CHOOSER_TITLE));
	            break;
		}
	}
}
