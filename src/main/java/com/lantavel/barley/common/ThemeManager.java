package com.lantavel.barley.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The keyboard's theme settings, kept in the app's default preferences where the keyboard reads
 * them: the theme package, emoji theme, font, key colours and a flag that tells the keyboard to
 * reload its theme.
 */
public class ThemeManager {
    /** Also read by UpdateEventUtils for its "theme" parameter. */
    private static final String PREF_KEY_THEME = "pref_key_theme_name";
    private static final String PREF_KEY_EMOJI_THEME = "pref_key_emoji_theme";
    /** The font the font screens apply through FontSet under the same key. */
    private static final String PREF_KEY_FONT = "pref_key_ttffont_select";
    private static final String PREF_KEY_KEY_BG_STYLE = "pref_key_key_bg_style";
    private static final String PREF_KEY_KEY_TEXT_COLOR = "pref_key_key_text_color";
    private static final String PREF_KEY_TOOLBAR_ICON_COLOR = "pref_key_toolbar_icon_color";
    private static final String PREF_KEY_THEME_CHANGE = "pref_key_theme_change";
    private static final String BETA_URI = "https://play.google.com/apps/testing/";

    private static ThemeManager sInstance = null;
    private final Context mContext;

    private ThemeManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized ThemeManager get(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new ThemeManager(context);
        }
        return sInstance;
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The applied theme's package or internal id, "" before any theme was applied.
     */
    public static String getThemePkg(Context context) {
        return prefs(context).getString(PREF_KEY_THEME, "");
    }

    public static String getCurrentEmojiTheme(Context context) {
        return prefs(context).getString(PREF_KEY_EMOJI_THEME, "");
    }

    public static void saveCurrentEmojiTheme(Context context, String pkgName) {
        prefs(context).edit().putString(PREF_KEY_EMOJI_THEME, pkgName).apply();
    }

    /**
     * The store page where users join the keyboard's beta.
     */
    public static String getKeyboardBetaUri(Context context) {
        return BETA_URI + context.getPackageName();
    }

    public String[] getFunctionNameList(int arrayId) {
        return mContext.getResources().getStringArray(arrayId);
    }

    public void setThemePkg(Context context, String pkgName) {
        prefs(context).edit().putString(PREF_KEY_THEME, pkgName).apply();
    }

    /**
     * A null font removes the custom font, so the theme's own font shows.
     */
    public void setCurrentFont(Context context, String fontPath) {
        prefs(context).edit().putString(PREF_KEY_FONT, fontPath).apply();
    }

    public void setKeyBgStyle(int style) {
        prefs(mContext).edit().putInt(PREF_KEY_KEY_BG_STYLE, style).apply();
    }

    public void setKeyTextColor(int color) {
        prefs(mContext).edit().putInt(PREF_KEY_KEY_TEXT_COLOR, color).apply();
    }

    public void setToolbarIconColor(int color) {
        prefs(mContext).edit().putInt(PREF_KEY_TOOLBAR_ICON_COLOR, color).apply();
    }

    public void setThemeChange(boolean changed) {
        prefs(mContext).edit().putBoolean(PREF_KEY_THEME_CHANGE, changed).apply();
    }
}
