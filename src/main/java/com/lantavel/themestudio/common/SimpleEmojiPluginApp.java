/*
 * Sets ThemeActivity's icon and name resource keys before running the base ThemeApp startup, and
 * adds nothing after it.
 */
package com.lantavel.themestudio.common;

public class SimpleEmojiPluginApp extends ThemeApp {

    @Override
    public void onCreate() {
        ThemeActivity.APP_ICON_NAME = "hevdata_icon";
        ThemeActivity.APP_NAME = "hevdata_name";
        super.onCreate();

    }

}
