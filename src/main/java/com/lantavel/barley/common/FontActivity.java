/*
 * Screen where the user picks a keyboard font from a FontPickerFragment declared in the layout.
 * onCreate configures the fragment with its typeface, backgrounds, title colors and the saved font
 * from FontSet. It then decides between showing a "More Fonts" entry and scanning fonts from the
 * extra font package, starts ad loading, and sets up the toolbar and a ThemePreviewDialog. A tap
 * calls back into fontItemClick, which saves the choice to FontSet and ThemeManager and shows the
 * preview. onDestroy releases the dialog, and the lifecycle hooks forward pause, resume and open
 * events to the analytics helpers.
 */
package com.lantavel.barley.common;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.talmetec.module.AnalyticWrapper;
import com.talmetec.module.UpdateEventUtils;
import com.lantavel.common.utilsmodule.InstallUtils;
import com.lantavel.common.utilsmodule.TypefaceUtil;
import com.sms.common.fontpickermodule.FontPickerFragment;

public class FontActivity extends AdsFullscreenActivity implements
        FontPickerFragment.FontPickerListener {

    protected FontPickerFragment mFontPickerFragment;
    private ThemePreviewDialog mPreviewKeyboardDialog;
    /**
     * Both title colors start at 0 and are resolved from resources in onCreate before they are
     * passed to the fragment.
     */
    private int mSelectedTitleColor = 0;
    private int mUnSelectedTitleColor = 0;

    private static final String POSITION = "Font";

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.font_picker_layout);

        mSelectedTitleColor = getResources().getColor(R.color.remote_theme_item_title_color_selected);
        mUnSelectedTitleColor = getResources().getColor(R.color.remote_theme_item_title_color_unselected);

        FragmentManager fm = getSupportFragmentManager();
        // The fragment comes from font_picker_layout, so setContentView must run first, and every
        // later call on the fragment depends on this lookup.
        mFontPickerFragment = (FontPickerFragment) fm.findFragmentById(R.id.font_picker_content);

        mFontPickerFragment.setTypefaceListener(new FontPickerFragment.TypefaceListener() {
            @Override
            public Typeface getItemTitleTypeface() {
                return TypefaceUtil.getInstance(getApplicationContext()).getItemTypeface();
            }

            @Override
            public int getItemTitleSize() {
                return 0;
            }
        });

        mFontPickerFragment.setFontPickerListener(this);
        // Uses the same preference key that fontItemClick passes to applyFont, so the highlighted
        // item matches the saved font.
        mFontPickerFragment.setCurrentFont(FontSet.get(this).getFontPath("pref_key_ttffont_select"));
        Resources res = getResources();
        mFontPickerFragment.setViewBackground(res.getDrawable(R.drawable.new_remote_item_click_background),
                res.getDrawable(R.drawable.remote_list_item_selected_line), null);
        mFontPickerFragment.setTitleColor(mSelectedTitleColor, mUnSelectedTitleColor);

        // When the extra font package is installed, its fonts are scanned into the list and the
        // More Fonts item is hidden. Otherwise the item is shown, and tapping it leads to the
        // install page.
        boolean isMoreFontAppInstalled = InstallUtils.isApkInstalled(getApplicationContext(), "com.crazygame.keyboard.font");
        mFontPickerFragment.setNeedMoreFontItem(!isMoreFontAppInstalled);

        if (isMoreFontAppInstalled) {
            mFontPickerFragment.scanCustomPkgFont("com.crazygame.keyboard.font");
        }

        loadAds("font");
        loadLoadingFullscreenAds(this.getApplicationContext());
        String position = "";
        if (getIntent() != null) {
            // The extra can be null. String concatenation then writes "null" into the event text
            // below.
            position = getIntent().getStringExtra("position");
        }
        // Kept for showKeyboardPreview and released and cleared in onDestroy.
        mPreviewKeyboardDialog = new ThemePreviewDialog(this, true);

        TextView titleView = (TextView) findViewById(R.id.toolbar_title);
        titleView.setGravity(Gravity.LEFT);
        titleView.setText("Fonts");
        // The size is in scaled pixels, so it follows the user's font-size setting.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.return_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        UpdateEventUtils.onEventOpenActivity(this,
                "Font Font:onCreate:" + position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPreviewKeyboardDialog != null) {
            mPreviewKeyboardDialog.releaseReference();
            mPreviewKeyboardDialog = null;
        }
    }

    @Override
    public boolean isIgnoreFont(String pkgName, String fontName) {
        return false;
    }

    @Override
    public void fontItemClick(String path) {
        // The More Fonts entry is recognised by the ":More Fonts" suffix of its path and sends the
        // user to the install page tagged "font_fragment". A null path does nothing.
        if (path != null && path.endsWith(":More Fonts")) {
            InstallUtils.goToInstallApk(getApplicationContext(), "com.crazygame.keyboard.font",
                    getPackageName(), "font_fragment");
        } else if (path != null) {
            // The font is saved and highlighted, and ThemeManager is updated, all before the
            // preview dialog is shown.
            FontSet.get(this).applyFont("pref_key_ttffont_select", path);
            mFontPickerFragment.setCurrentFont(path);
            ThemeManager.get(getApplicationContext()).setCurrentFont(getApplicationContext(), path);
            showKeyboardPreview(path, "font");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticWrapper.pause(this);

        UpdateEventUtils.onEventOpenActivity(this,
                "Font:onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticWrapper.resume(this);

        UpdateEventUtils.onEventOpenActivity(this,
                "Font:onResume");
    }

    protected void showKeyboardPreview(String info, String postion) {
        // After onDestroy the dialog is null, so only the preview event is posted.
        if (mPreviewKeyboardDialog != null) {
            mPreviewKeyboardDialog.show();
        }

        ThemePreviewDialog.postThemePreviewEvent(this, postion, info);
    }
}
