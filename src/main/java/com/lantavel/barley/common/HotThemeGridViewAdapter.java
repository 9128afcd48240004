/*
 * Feeds a GridView of theme cards, each showing a preview image loaded through ImageLoaderWrapper,
 * a name and a badge when the theme's package is not installed. getView recycles cells through
 * ViewHolder, sizes each cell to half the grid height and highlights the card whose package
 * matches the theme in use, read once at construction. The list reference passed to the
 * constructor is kept and read on every call, so the caller can refill it and call
 * notifyDataSetChanged. The adapter is also the image loading listener: its callbacks swap
 * placeholder and error drawables, tag each image view with the URL it shows, and time network
 * fetches in the shared ImageFetchStats. It is also the click listener, forwarding taps to the
 * registered item click listener using the item and position stored as view tags.
 */
package com.lantavel.barley.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavel.common.imageloader.module.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.data.ThemeInfo;
import com.lantavel.common.remotemodule.ui.utils.ImageFetchStats;
import com.lantavel.common.utilsmodule.InstallUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;

public class HotThemeGridViewAdapter extends BaseAdapter implements
		View.OnClickListener, ImageLoadingListener {

	/**
	 * Caches the child views of one inflated cell; it is stored as the cell's tag so recycled
	 * convertViews skip findViewById.
	 */
	private class ViewHolder {
		private LinearLayout hotThemePreview;
		private ImageView hotThemeImgView;
		private TextView hotThemeNameTextView;
		private ImageView isdownloadImgView;
		private ImageView moreThemeImageView;
	}

	private Context mContext;
	/**
	 * Height of the whole grid, fixed at construction; each cell gets half of it, so two rows fill
	 * the grid.
	 */
	private int mGridViewHeight;
	/**
	 * Package of the active theme, read only in the constructor; a later theme change is not seen
	 * by this adapter instance.
	 */
	private String mCurrentThemePK;
	private int mLoadingIcon;
	private int mLoadErrorIcon;
	private int mLoadingBk;

	private ArrayList<ThemeInfo> mHotThemeInfoList;
	private HotThemeGridViewItemClickListener mListener;
	private ImageFetchStats mImageFetchStats;

	public HotThemeGridViewAdapter(Context context,
			ArrayList<ThemeInfo> hotThemeInfoList, int gridViewHeight,
			ImageFetchStats stats) {
		mContext = context;
		mGridViewHeight = gridViewHeight;
		mHotThemeInfoList = hotThemeInfoList;
		mLoadingIcon = R.drawable.ic_loading;
		mLoadErrorIcon = R.drawable.ic_load_error;
		mLoadingBk = R.drawable.theme_item_shadow_bk;
		mImageFetchStats = stats;
		mCurrentThemePK = ThemeManager.getThemePkg(mContext);
	}

	/**
	 * Evicts each item's preview bitmap from the image loader's memory cache, keyed by its preview
	 * URL; the list itself is left unchanged.
	 */
	public void release() {
		for (int i = 0; i < mHotThemeInfoList.size(); i++) {
			String itemUrl = mHotThemeInfoList.get(i).mPreviewSUrl;
			MemoryCacheUtils.removeFromCache(itemUrl,
					ImageLoaderWrapper.getMemoryCache());
			Log.d("HotTheme", "release url image: " + i);
		}
	}

	@Override
	public int getCount() {
		// A null list yields an empty grid instead of an exception.
		return mHotThemeInfoList == null ? 0 : mHotThemeInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mHotThemeInfoList == null ? null : mHotThemeInfoList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift whenever the list is refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Out-of-range positions and null items hand back the recycled view untouched.
		if (mHotThemeInfoList == null || position < 0
				|| position >= mHotThemeInfoList.size()) {
			return convertView;
		}

		ThemeInfo hotThemeInfo = mHotThemeInfoList.get(position);
		if (hotThemeInfo == null) {
			return convertView;
		}
		// mUsed is cleared on every bind and set again only for the active package, so the flag
		// mirrors the most recent bind.
		boolean isChecked = false;
		hotThemeInfo.mUsed = isChecked;

		if (mCurrentThemePK != null
				&& hotThemeInfo.mPkgName.equals(mCurrentThemePK)) {
			isChecked = true;
			hotThemeInfo.mUsed = isChecked;
		}
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			// Inflated without a parent, so the root's XML layout params are not applied;
			// adjustSize supplies params below.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.hottheme_grid_view_item, null);
			vh.hotThemePreview = (LinearLayout) convertView
					.findViewById(R.id.hottheme_preview);
			vh.hotThemeImgView = (ImageView) convertView
					.findViewById(R.id.hottheme_img_view);
			vh.hotThemeNameTextView = (TextView) convertView
					.findViewById(R.id.hottheme_name_text_view);
			vh.isdownloadImgView = (ImageView) convertView
					.findViewById(R.id.hottheme_theme_list_downloaded);
			vh.moreThemeImageView = (ImageView) convertView
					.findViewById(R.id.icon_theme_more);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Runs on every bind so recycled cells also get the half-grid height.
		adjustSize(convertView);

		// Both branches set the background and text colour because a recycled cell may still carry
		// the previous item's selected style.
		if (isChecked) {
			vh.hotThemePreview
					.setBackgroundResource(R.drawable.remote_list_item_selected_line);
			vh.hotThemeNameTextView.setTextColor(Color.parseColor("#ff00a1ff"));
		} else {
			vh.hotThemeNameTextView.setTextColor(Color.BLACK);
			vh.hotThemePreview.setBackgroundResource(R.drawable.hot_theme_click);
		}

		// An item carrying the marker preview URL has it replaced, permanently on the ThemeInfo,
		// by the first item's preview URL.
		if ("downloadView".equals(hotThemeInfo.mPreviewSUrl)) {
			hotThemeInfo.mPreviewSUrl = mHotThemeInfoList.get(0).mPreviewSUrl;
		}
		// The "More Themes" entry shows a fixed icon in place of a preview image.
		if ("More Themes".equals(hotThemeInfo.mName)) {
			vh.hotThemeImgView.setVisibility(View.GONE);
			vh.moreThemeImageView.setVisibility(View.VISIBLE);
		} else {
			vh.hotThemeImgView.setVisibility(View.VISIBLE);
			vh.moreThemeImageView.setVisibility(View.GONE);
		}
		setupThemeView(vh, hotThemeInfo);

		// These tags are read back in onClick to report the item and its position.
		vh.hotThemePreview.setTag(R.id.tag_ThemeInfo, hotThemeInfo);
		vh.hotThemePreview.setTag(R.id.tag_position, Integer.valueOf(position));
		// The click handler is attached only when a listener was set before this bind.
		if (mListener != null) {
			vh.hotThemePreview.setOnClickListener(this);
		}
		return convertView;
	}

	private void setupThemeView(final ViewHolder holder, ThemeInfo themeInfo) {
		if (themeInfo != null) {
			setupPreview(holder.hotThemeImgView, themeInfo);
			setupTitle(holder.hotThemeNameTextView, themeInfo);
			setupDownloadView(holder.isdownloadImgView, themeInfo);
		}
	}

	/**
	 * The marker entry never shows the badge; any other entry shows it only while its package is
	 * not installed.
	 */
	private void setupDownloadView(ImageView isdownloadImgView,
			ThemeInfo themeInfo) {
		if (themeInfo.mPkgName == "downloadView") {
			isdownloadImgView.setVisibility(View.GONE);
		} else {
			boolean isInstalled = InstallUtils.isApkInstalled(mContext,
					themeInfo.mPkgName);
			if (isInstalled) {
				isdownloadImgView.setVisibility(View.GONE);
			} else {
				isdownloadImgView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * A load is posted only when the view's URL tag differs from this item's URL. The tag is set
	 * only after a successful load and cleared on start or failure, so a recycled cell already
	 * showing this image is not reloaded. Items named "More Themes" or with a null URL load
	 * nothing.
	 */
	private void setupPreview(ImageView hotThemeImgView, ThemeInfo themeInfo) {
		if (hotThemeImgView != null && themeInfo.mPreviewSUrl != null
				&& !"More Themes".equals(themeInfo.mName)) {
			boolean needReset = true;
			hotThemeImgView.setVisibility(View.VISIBLE);
			String url = (String) hotThemeImgView
					.getTag(R.id.tag_ImageUrl);

			if (url != null && url.equals(themeInfo.mPreviewSUrl)) {
				needReset = false;
			}

			if (needReset) {
				ImageLoaderWrapper.postDisplayTask(themeInfo.mPreviewSUrl,
						hotThemeImgView, this, null);
			}
		}
	}

	/**
	 * A missing name shows "No Value" rather than leaving a recycled cell's old title.
	 */
	public void setupTitle(TextView hotThemeNameTextView, ThemeInfo themeInfo) {
		if (hotThemeNameTextView != null && themeInfo.mName != null) {
			hotThemeNameTextView.setText(themeInfo.mName);
			hotThemeNameTextView.setVisibility(View.VISIBLE);
		} else if (hotThemeNameTextView != null) {
			hotThemeNameTextView.setText("No Value");
			hotThemeNameTextView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			ThemeInfo themeInfo = (ThemeInfo) v
					.getTag(R.id.tag_ThemeInfo);
			int pos = ((Integer) v.getTag(R.id.tag_position))
					.intValue();

			mListener.onItemClick(themeInfo, pos);
		}
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		if (view instanceof ImageView) {
			ImageView imgview = (ImageView) view;
			imgview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imgview.setBackgroundDrawable(mContext.getResources().getDrawable(
					mLoadingBk));
			imgview.setImageResource(mLoadingIcon);
			imgview.setTag(R.id.tag_ImageUrl, null);

		}
		if (mImageFetchStats != null
				&& !ImageLoaderWrapper
						.isUrlFromDiskCache(imageUri)) {
			mImageFetchStats.cancelSample(imageUri);
			mImageFetchStats.startSample(imageUri, System.currentTimeMillis());
		}

		Log.d("HotTheme", "onLoadingStarted");
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason reason) {
		if (view instanceof ImageView) {
			ImageView imgview = (ImageView) view;
			imgview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imgview.setBackgroundDrawable(mContext.getResources().getDrawable(
					mLoadingBk));
			imgview.setImageResource(mLoadErrorIcon);
			imgview.setTag(R.id.tag_ImageUrl, null);
		}
		if (mImageFetchStats != null
				&& mImageFetchStats.isSampleWaitComplete(imageUri)) {
			mImageFetchStats.completeSample(imageUri,
					System.currentTimeMillis(), false);
		}

		Log.d("HotTheme", "onLoadingFailed");
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (view instanceof ImageView) {
			ImageView imgview = (ImageView) view;
			if (loadedImage != null) {
				imgview.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imgview.setImageBitmap(loadedImage);
				imgview.setBackgroundDrawable(null); // null will reset bk
														// drawable
				imgview.setTag(R.id.tag_ImageUrl, imageUri);

			}
		}
		Log.d("HotTheme", "onLoadingComplete");
		if (mImageFetchStats != null
				&& mImageFetchStats.isSampleWaitComplete(imageUri)) {
			mImageFetchStats.completeSample(imageUri,
					System.currentTimeMillis(), true);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

		Log.d("HotTheme", "onLoadingCancelled");
	}

	/**
	 * Creates AbsListView params when the view has none. Integer division is used: a grid height
	 * of 301 gives cells of 150.
	 */
	private void adjustSize(View retView) {
		ViewGroup.LayoutParams lp = retView.getLayoutParams();

		if (lp == null) {
			lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					mGridViewHeight / 2);
		} else {
			lp.height = mGridViewHeight / 2;
		}
		retView.setLayoutParams(lp);
	}

	public void setHotThemeGridViewItemClickListener(
			HotThemeGridViewItemClickListener listener) {
		mListener = listener;
	}

	/**
	 * Receives the tapped item and its adapter position.
	 */
	public interface HotThemeGridViewItemClickListener {
		public void onItemClick(ThemeInfo item, int pos);
	}

}
