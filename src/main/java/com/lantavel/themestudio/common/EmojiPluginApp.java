package com.lantavel.themestudio.common;

import com.lantavel.barley.common.CommonKeyboardActivity;

public class EmojiPluginApp extends ThemeApp {

    @Override
    public void onCreate() {
        // The icon and name keys are set before super.onCreate() so the base setup sees them.
        ThemeActivity.APP_ICON_NAME = "hevdata_icon";
        ThemeActivity.APP_NAME = "hevdata_name";
        super.onCreate();

        // Set after super.onCreate(), so this value replaces the base setup's CUSTOM_THEME.
        CommonKeyboardActivity.sThemeType = CommonKeyboardActivity.KEYBOARD_THEME;
    }


}
