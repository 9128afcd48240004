/*
 * Adapts an array of ToolBarIcon objects into a row of toolbar cells whose widths split one total
 * width in proportion to each icon's width weight. Each position is its own view type, so every
 * icon creates and binds its own holder. A click first hides every icon's pager, then may show the
 * clicked one. A red-dot flag per icon is kept in default SharedPreferences under a key built from
 * the icon's class name and the app version code, so a stored value holds only for that version.
 */
package com.lantavel.barley.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ToolBarRecyclerviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
	private Context mContext;
	private ToolBarIcon[] mToolBarButtonInfos;
	private int mOccupiedWidth;
	/**
	 * Sum of all icons' width weights, used as the divisor in onBindViewHolder.
	 */
	private int mItemNume = 0;
	private SharedPreferences mPreferences;
	private SharedPreferences.Editor mEditor;
	/**
	 * True when at least one icon showed a red dot at construction; recordRedDot does nothing
	 * otherwise.
	 */
	private boolean mHaveRedDot = false;
	/**
	 * Part of every red-dot preference key; -1 when the package info lookup failed.
	 */
	private int mVersionCode;

	public ToolBarRecyclerviewAdapter(Context context, ToolBarIcon[] toolbarIcons) {
		mContext = context;

		mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		mEditor = mPreferences.edit();
		mVersionCode = getVersionCode(mContext);

		mToolBarButtonInfos = toolbarIcons;
		for (int i = 0; i < mToolBarButtonInfos.length; i++) {
			mItemNume = mItemNume + mToolBarButtonInfos[i].getItemWidth();
			isShowRedDot(mToolBarButtonInfos[i]);
		}
	}

	/**
	 * Only icons flagged for a red dot read the preference, and the default true shows the dot
	 * until a value is stored. For example, a SearchIcon class with version code 12 reads the key
	 * SearchIcon12.
	 */
	private void isShowRedDot(ToolBarIcon toolBarIcon){
		if (toolBarIcon.getRedDot()) {
			boolean haveRedDot = mPreferences.getBoolean(toolBarIcon.getClass().getSimpleName() + mVersionCode, true);
			if (haveRedDot)
				mHaveRedDot = true;
			toolBarIcon.setRedDot(haveRedDot);
		}
	}

	private int getVersionCode(Context context){
		int sysCode = -1;
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			sysCode = packageInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sysCode;
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	/**
	 * Sets the total width shared by all cells; it must be set before binding, or every cell gets
	 * width 0.
	 */
	public void setKeyboard(int width) {
		mOccupiedWidth = width;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
		RecyclerView.ViewHolder holder = mToolBarButtonInfos[type].createViewHolder(viewGroup);
		holder.itemView.setOnClickListener(this);
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Proportional split: with 1080 pixels and weights 1, 1 and 2 (sum 4), the third cell gets
		// 1080 * 2 / 4 = 540; integer division drops remainders.
		int itemWidth = mOccupiedWidth * mToolBarButtonInfos[position].getItemWidth() / mItemNume;
		holder.itemView.setLayoutParams(new FrameLayout.LayoutParams(itemWidth,
				FrameLayout.LayoutParams.MATCH_PARENT));
		mToolBarButtonInfos[position].bindViewHolder(holder);
		// onClick reads this tag back to find the icon.
		holder.itemView.setTag(position);
	}

	@Override
	public int getItemCount() {
		return mToolBarButtonInfos == null ? 0 : mToolBarButtonInfos.length;
	}

	@Override
	public void onClick(View v) {
		int position = (int) v.getTag();
		String iconName = mToolBarButtonInfos[position].ICONNAME;
		// A visible pager is only closed. An invisible one is opened after all pagers are hidden.
		// Any other state runs the click action without showing a pager.
		switch (mToolBarButtonInfos[position].getVisibility()) {
		case View.VISIBLE: {
			hideAllPager();
		}
			break;
		case View.INVISIBLE: {
			hideAllPager();
			mToolBarButtonInfos[position].initData();
			mToolBarButtonInfos[position].showPager();
			mToolBarButtonInfos[position].customClick(iconName);
			recordRedDot(mToolBarButtonInfos[position]);
		}
			break;
		default: {
			hideAllPager();
			mToolBarButtonInfos[position].customClick(iconName);
			recordRedDot(mToolBarButtonInfos[position]);
		}
			break;
		}

	}

	private void recordRedDot(ToolBarIcon toolBarIcon){
		// Stores the icon's getHaveRedDot value under its preference key, then rebinds all cells
		// so the dot is redrawn.
		if (mHaveRedDot && toolBarIcon.getRedDot()) {
			boolean haveRedDot = toolBarIcon.getHaveRedDot();
			toolBarIcon.setRedDot(haveRedDot);
			mEditor.putBoolean(toolBarIcon.getClass().getSimpleName() + mVersionCode,
					haveRedDot).commit();
			notifyDataSetChanged();
		}
	}

	private void hideAllPager() {
		for (int i = 0; i < mToolBarButtonInfos.length; i++) {
			mToolBarButtonInfos[i].hidePager(false);
		}
	}

	/**
	 * Drops held references; afterwards getItemCount reports 0.
	 */
	public void release() {
		mContext = null;
		mPreferences = null;
		mEditor = null;
		if (mToolBarButtonInfos != null)
			mToolBarButtonInfos = null;
	}
}
