/*
 * Example: the theme screen a keyboard app builds on CommonKeyboardActivity, with every page
 * (emoji plugins, online and local themes, fonts, sounds, wallpapers, stickers), the default
 * splash and the setup wizard. It does the host's part and no more.
 */
package com.lantavel.barley.common;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;

public class ExampleThemeActivity extends CommonKeyboardActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startWithSplash();
    }

    @Override
    protected void changeConfig() {
        Resources res = getResources();
        mTabSelectedColor = res.getColor(R.color.tab_selected_color);
        mTabUnSelectedColor = res.getColor(R.color.tab_unselected_color);
        mSelectedTitleColor = res.getColor(R.color.remote_theme_item_title_color_selected);
        mUnSelectedTitleColor = res.getColor(R.color.remote_theme_item_title_color_unselected);
        mToolbarNavigationIcon = res.getDrawable(R.drawable.menu_icon);
        mToolbarTitle = getAppName();
    }

    @Override
    protected void configShowPager() {
        addAllFragment();
        applyFragment();
    }

    @Override
    protected void checkSetupWizard() {
        checkOpenSetupWizard();
    }

    @Override
    protected void addCustomThemeFragment() {
    }

    @Override
    protected void initCustomFragment() {
    }

    @Override
    protected void addSmsOnlineThemeFragment() {
    }

    @Override
    protected void initSmsOnlineFragment() {
    }

    @Override
    protected void onActionBarMoreClick(MenuItem item) {
    }
}
