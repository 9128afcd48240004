/*
 * Toolbar icon that drives a HotThemePager: setPager must run first, because most methods use the
 * pager without a null check. initData initialises the pager only while its list is empty and
 * registers this icon as the theme change callback. A tapped theme is applied at once when its
 * package is installed; otherwise the install flow is started.
 */
package com.lantavel.barley.common;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.util.Log;
import android.view.View;

import com.lantavel.common.remotemodule.core.data.ThemeInfo;
import com.lantavel.common.utilsmodule.InstallUtils;

public class HotThemeToolBarIcon extends ToolBarIcon implements
		HotThemePager.ChangeThemeLister {

	protected HotThemePager mHotThemePager;
	/**
	 * Source id passed to the install flow.
	 */
	protected static final String SOURCE_ID = "hottheme";

	public HotThemeToolBarIcon(Context context) {
		super(context);
		ICONNAME = "HotThemeIcon";
	}

	@Override
	public void release() {
		super.release();
		mHotThemePager.release();
		mHotThemePager = null;

	}

	@Override
	public void setIME(InputMethodService mInputMethodService) {
		setLatinIME(mInputMethodService);
	}

	@Override
	public void setPager(View iconPager) {
		mHotThemePager = (HotThemePager) iconPager;
	}

	@Override
	protected void setPagerData(int w, int h) {
		mHotThemePager.setKeyboard(w, h);
	}

	@Override
	public void showPager() {
		if (mHotThemePager != null)
			mHotThemePager.showHotThemePager();
	}

	@Override
	public void hidePager(boolean isRelease) {
		if (mHotThemePager != null) {
			mHotThemePager.hideHotThemePager();
			if (isRelease) {
				mHotThemePager.release();
			}
		}
	}

	@Override
	public void setClass(Class<?> settingCls, Class<?> newThemeCls) {
		if (mHotThemePager != null) {
			mHotThemePager.setNewThemeCls(newThemeCls);
		}
	}

	@Override
	public int getVisibility() {
		return mHotThemePager != null ? mHotThemePager.getVisibility()
				: DEFAULT_VISIBILITY;
	}

	@Override
	public void customClick(String text) {
		super.customClick(text);
		Log.d("ToolBar", "customClick HotTheme");
	}

	@Override
	public void initData() {
		if (!mHotThemePager.isInit()) {
			mHotThemePager.init();
			mHotThemePager.setChangeThemeLister(this);
		}
	}

	@Override
	public void onChangeThemeClick(ThemeInfo item, int pos) {
		boolean isInstalled = InstallUtils.isApkInstalled(getContext(),
				item.mPkgName);

		if (isInstalled) {
			getLatinIME().hideWindow();
			ThemeManager.get(getContext()).setThemePkg(getContext(),
					item.mPkgName);
			ThemeManager.get(getContext()).setCurrentFont(getContext(), null);
			ThemeManager.get(getContext()).setThemeChange(true);// theme changed
			// clean kbd bk;
			CommonKeyboardActivity
					.saveContentToFile(
							CommonKeyboardActivity.WALL_PAPER_BG_FILE, null);
			getLatinIME().showWindow(true);
		} else {
			InstallUtils.goToInstallApk(getContext(), item.mPkgName, getContext().getPackageName(), SOURCE_ID);
		}
	}
}
