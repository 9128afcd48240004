/*
 * Drawer panel inflated from XML that, once inflated, wires two fixed rows (settings and exit) and
 * a ListView whose rows come from a caller-supplied list of DrawerItem. Clicks on the fixed rows
 * and on list rows all reach one DrawerViewListener with the clicked view, whose int tag tells the
 * receiver which entry was chosen. The item list may be set before or after inflation, because the
 * adapter reads mDrawerItemList only when the list asks for rows. Logo and title setters ignore
 * null or empty values, and destroy drops the logo image.
 */
package com.lantavel.barley.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class KeyboardDrawerView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Context mContext;

	protected LinearLayout mItemSetting;
	private LinearLayout mItemExit;
	/**
	 * Set only when the context is a CommonKeyboardActivity; any other context leaves it null.
	 */
	private CommonKeyboardActivity mActivity = null;
	private DrawerViewListener mDrawerViewListener;
	private ViewGroup mFunctionViewContent;
	private ListView mDrawerListView;
	private ArrayList<DrawerItem> mDrawerItemList;
	private DrawerListAdapter mDrawerListAdapter;
	private ImageView mDrawerLogo;
	private TextView mText;
	private TextView mEmojiText;
	private TextView mFontText;
	private TextView mRateText;
	private TextView mFeedbackiText;
	private TextView mSoundText;
	private TextView mSettingText;
	private TextView mAppNameTextView;
	private ImageView mRightIcon;

	private static final int MSG_DELAY_LOAD_DRAWER_ADS = 201;

	private static final String KEY_DRAWERADS_ID = "DRAWER_NATIVE_ADSID";
	private static final String DRAWERADS_VALUE = "";

	public interface DrawerViewListener {
		/**
		 * Call when a view of drawer is clicked.
		 * @param view the clicked view
		 */
		void onDrawerViewClick(View view);
	}

	/**
	 * A null argument is ignored, so an earlier listener stays in place and cannot be cleared
	 * through this method.
	 */
	public void setOnDrawerViewListener(DrawerViewListener listener) {
		if (listener != null) {
			mDrawerViewListener = listener;
		}
	}

	public KeyboardDrawerView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		init(context);
	}


	public KeyboardDrawerView(Context context, AttributeSet attr) {
		// Delegates with defStyle 0; init only reassigns mContext and mActivity, so the second
		// call leaves the same state.
		this(context, attr, 0);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		if (mContext instanceof CommonKeyboardActivity) {
			mActivity = (CommonKeyboardActivity) mContext;
		}
	}

	public void destroy() {
		// Before onFinishInflate has found the logo view this does nothing.
		if (mDrawerLogo != null) {
			mDrawerLogo.setImageDrawable(null);
		}
	}

	@Override
	public void onFinishInflate() {
		// The casts expect the inflated layout to hold these ids with these types; a missing id
		// fails at the setTag calls below.
		mItemSetting = (LinearLayout) findViewById(R.id.item_setting_content);
		mItemExit = (LinearLayout) findViewById(R.id.item_exit_content);
		// Receivers can tell rows apart by tag. List items set their own tags in getView.
		mItemSetting.setTag(CommonKeyboardActivity.TAG_SETTINGS_ITEM);
		mItemExit.setTag(CommonKeyboardActivity.TAG_EXIT_ITEM);
		mItemSetting.setOnClickListener(this);
		mItemExit.setOnClickListener(this);

		mDrawerLogo = (ImageView) findViewById(R.id.keyboard_drawer_logo);
		mAppNameTextView = (TextView) findViewById(R.id.title_text_view);

		mDrawerLogo.setVisibility(View.VISIBLE);


		mFunctionViewContent = (ViewGroup) findViewById(R.id.function_view_content);
		mDrawerListView = (ListView) findViewById(R.id.drawer_item_list_view);
		mDrawerListAdapter = new DrawerListAdapter();
		mDrawerListView.setAdapter(mDrawerListAdapter);
		mDrawerListView.setOnItemClickListener(this);
		
		// Must run after mFunctionViewContent is found above, since it iterates that container's
		// children.
		applyClickResult();
	}

	/**
	 * Gives each direct LinearLayout child of the function container the selector background;
	 * other child types and nested layouts are untouched, e.g. two LinearLayout rows plus a plain
	 * divider View give two styled rows.
	 */
	private void applyClickResult() {
		int bkResId = R.drawable.theme_drawer_select;
		for (int i = 0; i < mFunctionViewContent.getChildCount(); i++) {
			View child = mFunctionViewContent.getChildAt(i);
			if (null != child && child instanceof LinearLayout) {
				child.setBackgroundResource(bkResId);
			}
		}
	}

	private class DrawerListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mDrawerItemList == null ? 0 : mDrawerItemList.size();
		}

		@Override
		public Object getItem(int position) {
			// Not null-guarded; the list only asks for positions below getCount, which is 0 while
			// the list is null.
			return mDrawerItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored, so no row state
			// carries over between positions.
			View v = LayoutInflater.from(mContext).inflate(R.layout.drawer_item_layout, parent, false);
			ImageView itemIconView = (ImageView) v.findViewById(R.id.item_icon);
			TextView itemNameView = (TextView) v.findViewById(R.id.item_name);
			DrawerItem item = mDrawerItemList.get(position);
			// An item with an empty name or tag 0 shows as a blank, untagged row, e.g.
			// DrawerItem(icon, "", 5); clicking it still reaches the listener with a null tag.
			if (!TextUtils.isEmpty(item.mItemName) && item.mTag != 0) {
				v.setTag(item.mTag);
				itemNameView.setText(item.mItemName);
				// The beta row is the one row drawn with red text.
				if (item.mTag == CommonKeyboardActivity.TAG_BETA_ITEM) {
					// Because rows are never recycled, this red color cannot leak onto other rows.
					itemNameView.setTextColor(Color.RED);
				}
				// With a null icon the row keeps whatever image the item layout defines.
				if (item.mItemIcon != null) {
					itemIconView.setImageDrawable(item.mItemIcon);
				}
			}
			return v;
		}
	}




	/**
	 * Stores the caller's list itself; after changing its contents, call this again so the list
	 * redraws.
	 */
	public void setDrawerItemList(ArrayList<DrawerItem> drawerItemList) {
		mDrawerItemList = drawerItemList;
		if (mDrawerListAdapter != null) {
			mDrawerListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View view) {
		// Only the two fixed rows registered in onFinishInflate are forwarded here.
		if (view.equals(mItemSetting) || view.equals(mItemExit)) {
			if (mDrawerViewListener != null) {
				mDrawerViewListener.onDrawerViewClick(view);
			}

		}

	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the row view is passed on; its tag from getView identifies the item, while position
		// and id (always 0 from getItemId) are dropped.
		if (mDrawerViewListener != null) {
			mDrawerViewListener.onDrawerViewClick(view);
		}
	}

	public void setLogoDrawable(Drawable drawable) {
		if (mDrawerLogo != null) {
			// A null drawable keeps the current logo; destroy is what clears it.
			if (drawable != null) {
				mDrawerLogo.setImageDrawable(drawable);	
			}
		}
	}

	public void setTitleText(String text) {
		if (mAppNameTextView != null && !TextUtils.isEmpty(text)) {
			mAppNameTextView.setText(text);
		}
	}

	// 定义一个item的结构
	public static class DrawerItem {
		private Drawable mItemIcon;
		private String mItemName;
		/**
		 * Copied onto the row view as its tag; 0 marks the item as not to be drawn.
		 */
		private int mTag;

		public DrawerItem(Drawable itemIcon, String itemName, int tag) {
			mItemIcon = itemIcon;
			mItemName = itemName;
			mTag = tag;
		}

		public void setItemIcon(Drawable temIcon) {
			mItemIcon = temIcon;
		}

		public void setItemName(String itemName) {
			mItemName = itemName;
		}

		public void setTag(int tag) {
			mTag = tag;
		}

	}

}
