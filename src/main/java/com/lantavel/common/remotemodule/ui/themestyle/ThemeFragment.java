/*
 * Shows mThemeList in a GridLayoutManager grid through one adapter that mixes three row types: an
 * optional header, the theme items and at most one ad slot. The header and the ad span every
 * column. Adapter positions map to list indexes through headerCount, adsIndex and themeAt, so all
 * three must agree on the same layout. Subclasses fill mThemeList and call markCurrentTheme or
 * refresh; these notify the adapter only while the view exists. When enabled, a package-added
 * receiver marks newly installed items for as long as the view lives.
 */
package com.lantavel.common.remotemodule.ui.themestyle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavel.common.imageloader.module.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.R;
import com.lantavel.common.remotemodule.core.data.AdsInfo;
import com.lantavel.common.remotemodule.core.data.RemoteAdsInfo;
import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.data.ThemeInfo;
import com.lantavel.common.utilsmodule.TypefaceListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * Base of the theme list pages: a grid of ThemeInfo items under an optional header row, with one
 * ad slot. The setters may run before the view exists; their values are kept and used when the
 * items are bound. Once the view exists the host is asked to configure the page
 * (onCompatFragmentConfig) and then calls startWorking.
 */
public abstract class ThemeFragment extends Fragment {
    public static boolean mIsUseNewStyle;

    /**
     * Row types. Every type other than TYPE_THEME spans the whole grid row.
     */
    private static final int TYPE_THEME = 0;
    private static final int TYPE_ADS = 1;
    private static final int TYPE_HEADER = 2;

    public interface ThemeFragmentListener {
        void onCompatFragmentConfig();

        void onCompatFragmentThemeClick(ThemeInfo themeInfo);

        void onCompatFragmentSuggestPosterClick(RemotePkgInfo pkgInfo);

        void onCompatFragmentBindAds(AdsViewHolder adsViewHolder, AdsInfo adsInfo,
                ImageLoadingListener imageLoadingListener);

        void onCompatFragmentBindPosterAds(ViewGroup adsViewContainer, RemoteAdsInfo remoteAdsInfo,
                ImageLoadingListener imageLoadingListener);

        void onCompatFragmentUnBindPosterAds(ViewGroup adsViewContainer, RemoteAdsInfo remoteAdsInfo);

        void onCompatFragmentThemeFetchNoData();

        void onCompatFragmentApplySuggestPosterPolicy(ArrayList<RemotePkgInfo> pkgList);

        ThemeInfo onCompatFragmentCreateThemeInfo(String pkgName);

        void onCompatFragmentLoadImgDone(String uri, boolean okOrNot);

        void onCompatFragmentThemeImgFetchStat(int hitCache, int total);

        void onCompatFragmentThemeListFetchTimeStat(long time);

        void onCompatFragmentThemeListFetchStatusStat(String status);
    }

    protected ThemeFragmentListener mListener;
    protected String mAppId;
    /**
     * Batch size used by the online lists.
     */
    protected int mCount = 20;
    /**
     * Package of the theme in use. While null, markCurrentTheme leaves each item's mUsed as it
     * came.
     */
    protected String mCurrentTheme;
    protected final ArrayList<ThemeInfo> mThemeList = new ArrayList<ThemeInfo>();
    /** Shown above the items, e.g. the poster row or the sound settings. */
    protected View mHeaderView;
    protected AdsInfo mAdsInfo;
    /**
     * Requested index of the ad among the items; adsIndex clamps it.
     */
    protected int mAdsPosition = 0;
    /** Whether items that are not installed carry the download icon. */
    protected boolean mMarkDownload = false;
    protected RecyclerView mRecyclerView;

    private ThemeAdapter mAdapter;
    private TypefaceListener mTypefaceListener;
    private Drawable mItemShadow;
    private Drawable mPreviewShadow;
    private Drawable mListBackground;
    private Drawable mLoadingDrawable;
    private Drawable mErrorDrawable;
    private boolean mShowTitle = true;
    private boolean mShowDownload = true;
    private boolean mShowSelected = true;
    /**
     * May be fractional. The span count uses its whole part, while the preview width divides the
     * screen width by the full value.
     */
    private float mColumns = 2f;
    private float mPreviewRatio = 1.45f;
    private Drawable mClickBackground;
    private Drawable mSelectedBackground;
    private Drawable mTitleBackground;
    private Drawable mDownloadDrawable;
    /**
     * 0 keeps the title color from the layout.
     */
    private int mSelectedTitleColor = 0;
    private int mUnSelectedTitleColor = 0;
    /**
     * Read in onActivityCreated, so it must be set before that point.
     */
    private boolean mPkgAddReceiverEnabled = false;
    private BroadcastReceiver mPkgAddReceiver;

    /**
     * The transaction may follow onSaveInstanceState (the host builds its pages from a delayed
     * message), so state loss is allowed; the fragment's view comes once the transaction runs.
     */
    public static ThemeFragment makeAndAddFragment(FragmentActivity activity, int containerId,
            String className) {
        // Reuses the fragment already in the container when it has the same class, so a repeated
        // call adds no second copy.
        Fragment added = activity.getSupportFragmentManager().findFragmentById(containerId);
        if (added != null && added.getClass().getName().equals(className)) {
            return (ThemeFragment) added;
        }
        // Fragment.instantiate needs a public constructor without arguments.
        ThemeFragment fragment = (ThemeFragment) Fragment.instantiate(activity, className);
        activity.getSupportFragmentManager().beginTransaction().add(containerId, fragment)
                .commitAllowingStateLoss();
        return fragment;
    }

    public void setListener(ThemeFragmentListener listener) {
        mListener = listener;
    }

    public void setTypefaceListener(TypefaceListener listener) {
        mTypefaceListener = listener;
    }

    public void setOnlineInfos(String appId, int count) {
        mAppId = appId;
        mCount = count;
    }

    public void setUIDrawables(Drawable itemShadow, Drawable previewShadow, Drawable listBackground,
            Drawable loading, Drawable error) {
        mItemShadow = itemShadow;
        mPreviewShadow = previewShadow;
        mListBackground = listBackground;
        mLoadingDrawable = loading;
        mErrorDrawable = error;
        applyListStyle();
    }

    public void setUIStyles(boolean showTitle, boolean showDownload, boolean showSelected) {
        mShowTitle = showTitle;
        mShowDownload = showDownload;
        mShowSelected = showSelected;
        refresh();
    }

    /**
     * columns: screen width / preview width (its whole part is the grid's column count);
     * previewRatio: preview width / preview height.
     */
    public void setUISize(float columns, float previewRatio) {
        // Values below 1 are raised to 1, and a non-positive ratio keeps the previous one, so the
        // divisions in bind stay defined.
        mColumns = Math.max(1f, columns);
        mPreviewRatio = previewRatio > 0 ? previewRatio : mPreviewRatio;
        applyListStyle();
    }

    public void setClickAndSelectedBackground(Drawable click, Drawable selected, Drawable titleBackground,
            Drawable download) {
        mClickBackground = click;
        mSelectedBackground = selected;
        mTitleBackground = titleBackground;
        mDownloadDrawable = download;
        refresh();
    }

    public void setTitleColor(int selected, int unselected) {
        mSelectedTitleColor = selected;
        mUnSelectedTitleColor = unselected;
        refresh();
    }

    public void setCurrentTheme(String pkgName) {
        mCurrentTheme = pkgName;
        markCurrentTheme();
    }

    /** The ad slot shows once an ad arrived. */
    public void setAdsInfo(AdsInfo adsInfo) {
        mAdsInfo = adsInfo;
        refresh();
    }

    public void enableThemePkgAddReceiver(boolean enable) {
        mPkgAddReceiverEnabled = enable;
    }

    public void startWorking() {
        refresh();
    }

    protected boolean isAdsShown() {
        return mAdsInfo != null;
    }

    /** The list reached its end (scrolled there, or it does not fill the page). */
    protected void onScrolledToEnd() {
    }

    protected void onThemePkgAdded(String pkgName) {
        // Marks every item with that package as installed, which hides its download icon on the
        // next bind.
        for (ThemeInfo info : mThemeList) {
            if (TextUtils.equals(pkgName, info.mPkgName)) {
                info.mInstalled = true;
            }
        }
        refresh();
    }

    /** Items keep the marks they came with until a current theme is set. */
    protected void markCurrentTheme() {
        if (mCurrentTheme != null) {
            for (ThemeInfo info : mThemeList) {
                info.mUsed = TextUtils.equals(mCurrentTheme, info.mPkgName);
            }
        }
        refresh();
    }

    protected void refresh() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.theme_fragment_layout, container, false);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.theme_list);
        // Starts with one span; applyListStyle then sets the real count.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header and ad rows take the full span count; a theme item takes one cell.
                return mAdapter.getItemViewType(position) == TYPE_THEME ? 1 : layoutManager.getSpanCount();
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new ThemeAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) being false means nothing lies below. This fires on each
                // scroll event there, so onScrolledToEnd must tolerate repeated calls.
                if (!recyclerView.canScrollVertically(1)) {
                    onScrolledToEnd();
                }
            }
        });
        applyListStyle();
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered at most once per view; onDestroyView unregisters it.
        if (mPkgAddReceiverEnabled && mPkgAddReceiver == null) {
            mPkgAddReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getData() != null) {
                        // The package: URI of the broadcast carries the package name as its
                        // scheme-specific part.
                        onThemePkgAdded(intent.getData().getSchemeSpecificPart());
                    }
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");
            getActivity().registerReceiver(mPkgAddReceiver, filter);
        }
        if (mListener != null) {
            // The activity and the view both exist now, so the host can apply its setters and
            // start the page.
            mListener.onCompatFragmentConfig();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPkgAddReceiver != null) {
            getActivity().unregisterReceiver(mPkgAddReceiver);
            mPkgAddReceiver = null;
        }
        // With these cleared, refresh and applyListStyle do nothing until a new view is built.
        mRecyclerView = null;
        mAdapter = null;
    }

    private void applyListStyle() {
        if (mRecyclerView != null) {
            ((GridLayoutManager) mRecyclerView.getLayoutManager()).setSpanCount((int) mColumns);
            mRecyclerView.setBackground(mListBackground);
            refresh();
        }
    }

    /** One drawable instance per view: views that share one fight over its bounds and state. */
    public static Drawable copyOf(Drawable drawable) {
        // A drawable without a constant state cannot be copied, so it is returned as is and stays
        // shared.
        return drawable == null || drawable.getConstantState() == null ? drawable
                : drawable.getConstantState().newDrawable();
    }

    /** The listener's typeface and size (sp), where it gives them, for an item title. */
    public static void applyTypeface(TextView title, TypefaceListener listener) {
        if (listener != null) {
            Typeface typeface = listener.getItemTitleTypeface();
            if (typeface != null) {
                title.setTypeface(typeface);
            }
            if (listener.getItemTitleSize() > 0) {
                title.setTextSize(listener.getItemTitleSize());
            }
        }
    }

    /**
     * Reports each image load to the host. On a failure it first puts a copy of the error drawable
     * into the view.
     */
    protected final ImageLoadingListener mImageListener = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (mListener != null) {
                mListener.onCompatFragmentLoadImgDone(imageUri, true);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            if (view instanceof ImageView && mErrorDrawable != null) {
                ((ImageView) view).setImageDrawable(copyOf(mErrorDrawable));
            }
            if (mListener != null) {
                mListener.onCompatFragmentLoadImgDone(imageUri, false);
            }
        }
    };

    protected void displayImage(ImageView view, String url) {
        // The placeholder goes in first, so a recycled view does not keep showing its previous
        // image while the new one loads.
        view.setImageDrawable(copyOf(mLoadingDrawable));
        ImageLoaderWrapper.postDisplayTask(url, view, mImageListener, null);
    }

    private int headerCount() {
        return mHeaderView != null ? 1 : 0;
    }

    private int adsIndex() {
        // Adapter position of the ad: after the header, at mAdsPosition clamped to 0..item count.
        // With a header, 5 items and mAdsPosition 8, the ad sits at 1 + 5 = 6, the last row.
        return headerCount() + Math.min(Math.max(mAdsPosition, 0), mThemeList.size());
    }

    private ThemeInfo themeAt(int position) {
        // With a header and the ad at position 3, position 2 is item 1 and position 4 is item 2 (4
        // - 1 - 1).
        int index = position - headerCount();
        if (isAdsShown() && position > adsIndex()) {
            index--;
        }
        return mThemeList.get(index);
    }

    private class ThemeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final View mFrame;
        final ImageView mPreview;
        final ImageView mDownload;
        final TextView mTitle;
        final View mSelectedLine;

        ThemeHolder(View itemView) {
            super(itemView);
            mFrame = itemView.findViewById(R.id.theme_item_frame);
            mPreview = (ImageView) itemView.findViewById(R.id.theme_item_preview);
            mDownload = (ImageView) itemView.findViewById(R.id.theme_item_download);
            mTitle = (TextView) itemView.findViewById(R.id.theme_item_title);
            mSelectedLine = itemView.findViewById(R.id.theme_item_selected);
            itemView.setOnClickListener(this);
        }

        void bind(ThemeInfo info) {
            // With a 1080 px screen, mColumns 2 and ratio 1.45, the preview is 540 px wide and 372
            // px high.
            int width = (int) (getResources().getDisplayMetrics().widthPixels / mColumns);
            mPreview.getLayoutParams().width = width;
            mPreview.getLayoutParams().height = (int) (width / mPreviewRatio);
            itemView.setBackground(copyOf(mClickBackground));
            mFrame.setBackground(copyOf(mItemShadow));
            mPreview.setBackground(copyOf(mPreviewShadow));
            // The tag holds the URL last loaded into this view, so rebinding the same item on a
            // refresh does not restart the load.
            if (!TextUtils.equals(info.mPreviewSUrl, (String) mPreview.getTag())) {
                mPreview.setTag(info.mPreviewSUrl);
                displayImage(mPreview, info.mPreviewSUrl);
            }
            // The icon needs all of these: the subclass marks downloads, the host allows the icon,
            // the item is not installed and a drawable is set.
            boolean download = mMarkDownload && mShowDownload && !info.mInstalled && mDownloadDrawable != null;
            mDownload.setImageDrawable(download ? copyOf(mDownloadDrawable) : null);
            mDownload.setVisibility(download ? View.VISIBLE : View.GONE);

            mTitle.setVisibility(mShowTitle ? View.VISIBLE : View.GONE);
            mTitle.setText(info.mName);
            mTitle.setBackground(copyOf(mTitleBackground));
            int color = info.mUsed ? mSelectedTitleColor : mUnSelectedTitleColor;
            // A color of 0 leaves the current text color unchanged.
            if (color != 0) {
                mTitle.setTextColor(color);
            }
            applyTypeface(mTitle, mTypefaceListener);
            boolean selected = mShowSelected && info.mUsed;
            mSelectedLine.setBackground(selected ? copyOf(mSelectedBackground) : null);
            // INVISIBLE rather than GONE keeps the line's space, so selected and unselected items
            // keep the same height.
            mSelectedLine.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION occurs while the adapter is updating; such a click is ignored.
            if (mListener != null && position != RecyclerView.NO_POSITION) {
                mListener.onCompatFragmentThemeClick(themeAt(position));
            }
        }
    }

    private class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            // Header, items and the ad slot; this must match getItemViewType and themeAt.
            return headerCount() + mThemeList.size() + (isAdsShown() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCount()) {
                return TYPE_HEADER;
            }
            return isAdsShown() && position == adsIndex() ? TYPE_ADS : TYPE_THEME;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_HEADER) {
                // The single header view can have only one parent, and an earlier holder may still
                // hold it, so it is detached first.
                if (mHeaderView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mHeaderView.getParent()).removeView(mHeaderView);
                }
                return new RecyclerView.ViewHolder(mHeaderView) {
                };
            } else if (viewType == TYPE_ADS) {
                return new AdsViewHolder(inflater.inflate(R.layout.theme_ads_item, parent, false));
            }
            return new ThemeHolder(inflater.inflate(R.layout.theme_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ThemeHolder) {
                ((ThemeHolder) holder).bind(themeAt(position));
            } else if (holder instanceof AdsViewHolder) {
                AdsViewHolder adsHolder = (AdsViewHolder) holder;
                // The poster image is loaded here only when the holder's poster is an ImageView
                // and the ad has a poster URL. The host then binds the rest of the ad.
                if (adsHolder.mIvPoster instanceof ImageView && !TextUtils.isEmpty(mAdsInfo.mPosterUrl)) {
                    displayImage((ImageView) adsHolder.mIvPoster, mAdsInfo.mPosterUrl);
                }
                if (mListener != null) {
                    mListener.onCompatFragmentBindAds(adsHolder, mAdsInfo, mImageListener);
                }
            }
        }
    }
}
