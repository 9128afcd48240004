package com.lantavel.themestudio.common;

import com.lantavel.barley.common.CommonKeyboardActivity;

public class EmojiPluginApp extends ThemeApp {

    @Override
    public void onCreate() {
        // The icon and name keys are set before super.onCreate() so the base setup sees them.
        ThemeActivity.APP_ICON_NAME = "hevdata_icon";
        ThemeActivity.APP_NAME = "hevdata_name";
        super.onCreate();

        // Only set after super.onCreate(), which leaves it at 0.
        CommonKeyboardActivity.sThemeType = 0;
    }


}
