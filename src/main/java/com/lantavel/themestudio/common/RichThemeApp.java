/*
 * Runs the base ThemeApp startup, then sets ThemeActivity's theme type to keyboard theme.
 */
package com.lantavel.themestudio.common;

public class RichThemeApp extends ThemeApp {

    @Override
    public void onCreate() {
        super.onCreate();
        
        ThemeActivity.sThemeType = ThemeActivity.KEYBOARD_THEME;
    }


}
