/*
 * Shows one theme's preview in a popup at the bottom of an otherwise plain activity and passes the
 * download tap to an install helper. launchThemeDetailActivity puts the package name, image URL,
 * title and id into a serializable entity in the intent extras and stores the caller's ad-view
 * supplier in a static field; onCreate reads both back. Creating the popup is posted to the
 * layout's queue so it runs after the activity's views are attached. Dismissing the popup, tapping
 * download, or onStop all end in finish, which plays the exit animation. onDestroy clears the
 * static supplier and detaches the popup's listeners.
 */
package com.lantavel.theme.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lantavel.common.imageloader.module.ImageLoaderWrapper;
import com.lantavel.common.utilsmodule.InstallUtils;
import com.lantavel.theme.preview.module.R;

public class ThemeDetailActivity extends Activity implements ThemeDetailPopupWindow.PopupWindowListener {
    public static final String ENTITY_THEME_DETAIL = "entity_theme_detail";
    /**
     * Static so launchThemeDetailActivity can hand the supplier to the instance it starts; it is
     * read in onCreate and cleared in onDestroy.
     */
    private static LoadingAdmobAdsListener sLoadingAdmobAdsListener = null;
    private ViewGroup mAdView;
    private LinearLayout mLayout;
    private ThemeDetailEntity mThemeDetailEntity;
    private ThemeDetailPopupWindow mThemeDetailPopupWindow;

    public interface LoadingAdmobAdsListener {
        ViewGroup getAdView();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.theme_detail_activity);
        // The ad view is optional; without a supplier mAdView stays null and the popup shows no
        // banner.
        if (sLoadingAdmobAdsListener != null) {
            this.mAdView = sLoadingAdmobAdsListener.getAdView();
        }
        this.mLayout = (LinearLayout) findViewById(R.id.container_layout);
        Intent intent = getIntent();
        if (intent != null) {
            this.mThemeDetailEntity = (ThemeDetailEntity) intent.getSerializableExtra(ENTITY_THEME_DETAIL);
            // If the extra is missing, no popup is posted and the activity shows only its layout
            // until it is stopped.
            if (this.mThemeDetailEntity != null) {
                this.mLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips showing the popup if the activity started finishing before the
                        // posted runnable ran.
                        if (!ThemeDetailActivity.this.isFinishing()) {
                            ThemeDetailActivity.this.showPopupWindow(ThemeDetailActivity.this.mAdView);
                        }
                    }
                });
            }
        }
    }

    private void showPopupWindow(ViewGroup viewGroup) {
        this.mThemeDetailPopupWindow = new ThemeDetailPopupWindow(this, this.mThemeDetailEntity, viewGroup);
        // The popup slides up from the bottom edge of the screen.
        this.mThemeDetailPopupWindow.showAtLocation(this.mLayout, Gravity.BOTTOM, 0, 0);
        // The listener is registered after the popup is created, so a download tap calls back into
        // download() here.
        this.mThemeDetailPopupWindow.setPopupWindowListener(this);
        this.mThemeDetailPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal, including a touch outside the popup or the back key, closes the
                // activity as well.
                ThemeDetailActivity.this.finish();
            }
        });
    }

    @Override
    public void download() {
        if (this.mThemeDetailEntity != null) {
            // Passes the theme package, this app's own package and the theme id to the install
            // helper, then closes the detail screen.
            InstallUtils.goToInstallApk(this, this.mThemeDetailEntity.getPkgName(), getPackageName(), this.mThemeDetailEntity.getId());
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImageLoaderWrapper.resumeImageLoader();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ImageLoaderWrapper.pauseImageLoader();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means the activity is not kept in the back stack once something else
        // covers it, such as the install screen.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // 0 means no enter animation for the screen being revealed; only this activity's exit is
        // animated.
        overridePendingTransition(0, R.anim.theme_detail_activity_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sLoadingAdmobAdsListener != null) {
            sLoadingAdmobAdsListener = null;
        }
        // Dismissing a visible popup fires its dismiss listener before the listeners are set to
        // null below.
        releasePopupWindow();
    }

    private void releasePopupWindow() {
        if (this.mThemeDetailPopupWindow != null) {
            if (this.mThemeDetailPopupWindow.isShowing()) {
                this.mThemeDetailPopupWindow.dismiss();
            }
            this.mThemeDetailPopupWindow.setOnDismissListener(null);
            this.mThemeDetailPopupWindow.setPopupWindowListener(null);
        }
    }

    /**
     * Builds the entity from the given fields, starts the activity and keeps the ad-view supplier
     * for its onCreate.
     */
    public static void launchThemeDetailActivity(Context context, String pkgName, String imgUrl, String title, String id, LoadingAdmobAdsListener loadingAdmobAdsListener) {
        Intent intent = new Intent(context, ThemeDetailActivity.class);
        ThemeDetailEntity themeDetailEntity = new ThemeDetailEntity();
        themeDetailEntity.setPkgName(pkgName);
        themeDetailEntity.setImgUrl(imgUrl);
        themeDetailEntity.setTitle(title);
        themeDetailEntity.setId(id);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ENTITY_THEME_DETAIL, themeDetailEntity);
        intent.putExtras(bundle);
        // Needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        sLoadingAdmobAdsListener = loadingAdmobAdsListener;
    }
}
