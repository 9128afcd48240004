/*
 * Builds the popup shown by the theme detail activity. The constructor stores the entity and ad
 * view, then init inflates the layout, sets the title, and may recolor the download button from a
 * color resource in the host app looked up by name. init also moves the given ad view into the
 * banner container and loads the preview image asynchronously, sizing the image view once the
 * bitmap arrives. A tap on the download text goes to the listener set through
 * setPopupWindowListener; until one is set, taps do nothing.
 */
package com.lantavel.theme.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lantavel.common.imageloader.module.ImageLoaderWrapper;
import com.lantavel.theme.preview.module.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ThemeDetailPopupWindow extends PopupWindow implements View.OnClickListener {
    private ViewGroup mAdView;
    private ViewGroup mAmBannerLayout;
    private PopupWindowListener mPopupWindowListener;
    private ThemeDetailEntity mThemeDetailEntity;
    private View mThemeDetailPopupWindow;
    private TextView mThemeDownload;
    private ImageView mThemeImg;
    private TextView mThemeName;

    public interface PopupWindowListener {
        void download();
    }

    /**
     * init runs right away and reads the title and image URL, so the entity must not be null.
     */
    public ThemeDetailPopupWindow(Context context, ThemeDetailEntity themeDetailEntity, ViewGroup viewGroup) {
        super(context);
        this.mAdView = viewGroup;
        this.mThemeDetailEntity = themeDetailEntity;
        init(context);
    }

    private void init(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        this.mThemeDetailPopupWindow = inflater.inflate(R.layout.theme_detail_popup_window, null);
        setContentView(this.mThemeDetailPopupWindow);
        setAnimationStyle(R.style.PopupWindowInAndOut);
        // Being focusable and outside-touchable with a non-null background lets a touch outside
        // the popup or the back key dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(true);
        this.mAmBannerLayout = (LinearLayout) this.mThemeDetailPopupWindow.findViewById(R.id.am_banner_layout);
        this.mThemeDownload = (TextView) this.mThemeDetailPopupWindow.findViewById(R.id.theme_download_txt);
        this.mThemeName = (TextView) this.mThemeDetailPopupWindow.findViewById(R.id.theme_name);
        this.mThemeImg = (ImageView) this.mThemeDetailPopupWindow.findViewById(R.id.theme_detail_img);
        this.mThemeName.setText(this.mThemeDetailEntity.getTitle());
        // getIdentifier returns 0 when the host package has no such color, and then the layout's
        // own background is kept.
        int identifier = context.getResources().getIdentifier("theme_detail_download_bg_color", "color", context.getPackageName());
        if (identifier != 0) {
            int color = context.getResources().getColor(identifier);
            this.mThemeDownload.setBackgroundColor(color);
        }
        if (this.mAdView != null) {
            // Clears the container first so the ad view is its only child.
            this.mAmBannerLayout.removeAllViews();
            this.mAmBannerLayout.addView(this.mAdView);
        }
        // The popup spans the screen width and fits its content height.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.mThemeDownload.setOnClickListener(this);
        ImageLoaderWrapper.postDisplayTask(this.mThemeDetailEntity.getImgUrl(), this.mThemeImg, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                // Fit the image to the screen width, keeping its aspect ratio, capped at 38% of the screen height
                float scale = (float) bitmap.getWidth() / bitmap.getHeight();
                int width = context.getResources().getDisplayMetrics().widthPixels;
                int maxHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.38d);
                int height = (int) (width / scale);
                if (height > maxHeight) {
                    height = maxHeight;
                }
                // view is the image view that was passed to postDisplayTask.
                view.getLayoutParams().width = width;
                view.getLayoutParams().height = height;
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        }, null);
    }

    /**
     * Converts 56 dp to pixels, rounding to the nearest; at density 2.0 this gives 112.5,
     * truncated to 112.
     */
    private int getAdmobBannerViewHeight(Context context) {
        return (int) ((56.0f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    @Override
    public void onClick(View view) {
        // Ignores clicks on other views and taps made while no listener is registered, for example
        // after the activity has cleared it.
        if (view == this.mThemeDownload && this.mPopupWindowListener != null) {
            this.mPopupWindowListener.download();
        }
    }

    public void setPopupWindowListener(PopupWindowListener popupWindowListener) {
        this.mPopupWindowListener = popupWindowListener;
    }
}
