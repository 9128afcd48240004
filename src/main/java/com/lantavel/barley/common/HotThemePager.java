/*
 * Keyboard panel that shows hot themes in a grid. init inflates the layout, builds the theme list
 * URL, registers with RemoteInteractor and asks for cached JSON first. A cache hit fills the list
 * and then fires a network request, whose response refills the list and writes the JSON back to
 * the cache. Each refill decodes into the same ArrayList the adapter holds, appends a "More
 * Themes" entry and notifies the adapter. Taps on that entry start the new-theme activity, and
 * other taps go to the ChangeThemeLister. release undoes init.
 */
package com.lantavel.barley.common;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.fb.admob.ga.TrackerHelper;
import com.google.analytics.module.TrackerSingleInstance;
import com.lantavel.common.imageloader.module.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.data.ThemeInfo;
import com.lantavel.common.remotemodule.core.network.RemoteInteractor;
import com.lantavel.common.remotemodule.core.network.RemoteRawDecoder;
import com.lantavel.common.remotemodule.core.network.RemoteUrlFactory;
import com.lantavel.common.remotemodule.ui.utils.ImageFetchStats;
import com.lantavel.common.utilsmodule.AppUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class HotThemePager extends LinearLayout implements
		HotThemeGridViewAdapter.HotThemeGridViewItemClickListener,
		RemoteInteractor.RemoteResponseListener {

	public static interface ChangeThemeLister {
		public void onChangeThemeClick(ThemeInfo themeInfo, int pos);
	};

	/**
	 * Key of the manifest meta-data entry that supplies the theme app id.
	 */
	private String HOT_THEME_APPID_VALUE = "HOT_THEME_APPID";

	/**
	 * Set by setKeyboard; it must be set before init, because the adapter takes its value when it
	 * is created.
	 */
	protected int mGridViewHeight;
	private String mGetHotThemeListUrl;
	private String mHotThemeId;
	private ChangeThemeLister mChangeThemeLister;

	private GridView mHotThemeGridView;
	private HotThemeGridViewAdapter mHotThemeGridViewAdapter;

	private ArrayList<ThemeInfo> mHotThemeList;
	private Class<?> mNewThemeCls;
	/**
	 * The "More Themes" entry appended after the most recent decode.
	 */
	private ThemeInfo themeInfo;
	private ImageFetchStats mImageFetchStats;

	public HotThemePager(Context context) {
		super(context);
	}

	public HotThemePager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HotThemePager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Acts only on a change between INVISIBLE and VISIBLE, resuming or pausing the shared image
	 * loader along with it; a GONE pager is left alone.
	 */
	public void showHotThemePager() {
		if (getVisibility() == View.INVISIBLE) {
			setVisibility(View.VISIBLE);
			ImageLoaderWrapper.resumeImageLoader();
		}
	}

	public void hideHotThemePager() {
		if (getVisibility() == View.VISIBLE) {
			setVisibility(View.INVISIBLE);
			ImageLoaderWrapper.pauseImageLoader();
		}
	}

	@Override
	public void onResponse(String url, Object response) {
		boolean isMyUrl = isMyUrl(url);
		if (isMyUrl) {
			JSONObject json = null;
			try {
				json = (JSONObject) response;
			} catch (Exception e) {
				e.printStackTrace();
			}
			getHotThemeData(json, false);
			Log.d("HotTheme", "JSon Object: (onResponse)" + json.toString());
		}

	}

	@Override
	public void onCacheResponse(String url, Object response) {
		boolean isMyUrl = isMyUrl(url);
		if (isMyUrl) {
			JSONObject json = null;
			try {
				json = (JSONObject) response;
			} catch (Exception e) {
				e.printStackTrace();
			}

			getHotThemeData(json, true);
		}
		Log.d("HotTheme", "JSon Object: (onCacheResponse)");
	}

	/**
	 * RemoteInteractor reports results for all requests to every listener, so results are filtered
	 * by the URL stored in init.
	 */
	private boolean isMyUrl(String url) {
		return url == mGetHotThemeListUrl;
	}

	@Override
	public void onErrorResponse(String url, VolleyError error) {
		Log.d("HotTheme", "have error: (onErrorResponse)" + error);
	}

	public void setChangeThemeLister(ChangeThemeLister lister) {
		mChangeThemeLister = lister;
	}

	/**
	 * Adds padding to the content size; for example, h = 200 with 10 top and 10 bottom padding
	 * gives 220. Nothing happens before layout params exist.
	 */
	public void setKeyboard(int w, int h) {
		if (getLayoutParams() != null) {
			getLayoutParams().width = w + getPaddingLeft() + getPaddingRight();
			getLayoutParams().height = h + getPaddingTop() + getPaddingBottom();
			mGridViewHeight = h + getPaddingTop() + getPaddingBottom();
		}
	}

	public void setNewThemeCls(Class<?> cls) {
		mNewThemeCls = cls;
	}

	/**
	 * True only once a response has filled the list; it stays false between init and the first
	 * response.
	 */
	public boolean isInit() {
		return mHotThemeList != null && mHotThemeList.size() > 0;
	}

	/**
	 * Drops the views, cached bitmaps and list, then cancels the pending request and unregisters,
	 * so later results for this URL are not handled here.
	 */
	public void release() {
		Log.d("HotTheme", "release");
		removeAllViews();
		if (mHotThemeGridViewAdapter != null) {
			mHotThemeGridViewAdapter.release();
		}
		if (mHotThemeList != null) {
			mHotThemeList.clear();
		}

		if (mImageFetchStats != null) {
			mImageFetchStats.destory();
			mImageFetchStats = null;
		}

		mHotThemeList = null;
		mHotThemeGridView = null;
		mHotThemeGridViewAdapter = null;
		RemoteInteractor.getInstance(getContext()).cancelRequest(
				mGetHotThemeListUrl);
		RemoteInteractor.getInstance(getContext()).removeListener(this);
	}

	public void init() {
		Log.d("HotTheme", "in to init");

		mHotThemeList = new ArrayList<ThemeInfo>();
		mImageFetchStats = new ImageFetchStats();

		LayoutInflater lif = LayoutInflater.from(getContext());
		lif.inflate(R.layout.tool_hottheme, this);

		mHotThemeId = AppUtils.getValueFromMetaData(getContext(),
				HOT_THEME_APPID_VALUE, "no_use");

		mGetHotThemeListUrl = RemoteUrlFactory.assembleGetThemeListUrl(
				mHotThemeId, 0, 3);
		// Keeps only the text before the first '&'; the assembled URL must contain '&', or
		// substring(0, -1) throws.
		mGetHotThemeListUrl = mGetHotThemeListUrl.substring(0,
				mGetHotThemeListUrl.indexOf("&"));

		Log.d("HotTheme", "url: " + mGetHotThemeListUrl);

		// Registers before posting, and cancels any outstanding request for the same URL, so the
		// cache result reaches this pager once.
		RemoteInteractor.getInstance(getContext()).addListener(this);
		RemoteInteractor.getInstance(getContext()).cancelRequest(
				mGetHotThemeListUrl);
		RemoteInteractor.getInstance(getContext()).postGetCacheJson(
				mGetHotThemeListUrl);

		TrackerHelper.sendScreenView(TrackerSingleInstance.get(getContext()),
				getClass().getSimpleName());
		mHotThemeGridView = (GridView) findViewById(R.id.tool_hottheme_view);
		mHotThemeGridViewAdapter = new HotThemeGridViewAdapter(this
				.getContext(), mHotThemeList, mGridViewHeight, mImageFetchStats);
		mHotThemeGridView.setAdapter(mHotThemeGridViewAdapter);

		mHotThemeGridViewAdapter.setHotThemeGridViewItemClickListener(this);
	}

	/**
	 * The cache path ends by posting a network request, while the network path only writes the
	 * cache. One cache hit therefore leads to exactly one network refresh and does not loop.
	 */
	private void getHotThemeData(JSONObject json, boolean isCache) {

		if (!isCache) {
			RemoteInteractor.getInstance(getContext()).postCacheJson(
					mGetHotThemeListUrl, json);
		}
		mHotThemeList.clear();
		RemoteRawDecoder.decodeThemeListRaw(mHotThemeList, json, super
				.getContext(), "");
		// Marker entry whose package and preview URL carry the "downloadView" value the adapter
		// and onItemClick test for.
		themeInfo = new ThemeInfo("downloadView", "downloadView", "More Themes");
		mHotThemeList.add(themeInfo);
		mHotThemeGridViewAdapter.notifyDataSetChanged();
		if (isCache) {
			RemoteInteractor.getInstance(getContext())
					.postGetJsonObjectRequest(mGetHotThemeListUrl, true, true);
		}

	}

	@Override
	public void onItemClick(ThemeInfo item, int pos) {
		TrackerHelper.sendSwitchHotTheme(TrackerSingleInstance.get(getContext()), item.mName);
		if (item.mPkgName == "downloadView") {
			Intent backToMainActivity = new Intent(mContext, mNewThemeCls);
			backToMainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			backToMainActivity.putExtra("need_splash", true);
			mContext.startActivity(backToMainActivity);
		} else {
			if (mChangeThemeLister != null) {
				mChangeThemeLister.onChangeThemeClick(item, pos);
			}
		}
	}
}
