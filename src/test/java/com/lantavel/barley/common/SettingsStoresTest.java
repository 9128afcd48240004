/*
 * Checks the stores under the screens on a bare Application: manifest meta-data that AppUtils
 * reads as text, the purchase flag in default preferences, and the theme, emoji, font and sound
 * settings written and read back through ThemeManager, FontSet and SoundManager. Robolectric gives
 * each test empty preferences, so the first reads in each test show the defaults.
 */
package com.lantavel.barley.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import com.lantavel.common.utilsmodule.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsStoresTest {

    @Test
    public void metaDataIsReadAsTextWithItsDefault() {
        Context context = RuntimeEnvironment.getApplication();
        // Meta-data comes back as a string even for a number such as 6, and a key that is not in
        // the manifest returns the default passed in.
        assertEquals("6", AppUtils.getValueFromMetaData(context, "ADS_SKIPCOUNT", "0"));
        assertEquals("keyboard_themes", AppUtils.getValueFromMetaData(context, "THEME_APPID", ""));
        assertEquals("no_use", AppUtils.getValueFromMetaData(context, "NO_SUCH_KEY", "no_use"));
    }

    @Test
    public void purchaseFlagIsUnpaidUntilStored() {
        Context context = RuntimeEnvironment.getApplication();
        // With nothing stored, both getStatus and getStatusEx read as unpaid; a true stored under
        // PREF_KEY_BUY_STATUS is what turns getStatusEx true.
        assertFalse(AppUtils.getStatus(context));
        assertFalse(AppUtils.getStatusEx(context));
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(AppUtils.PREF_KEY_BUY_STATUS, true).commit();
        assertTrue(AppUtils.getStatusEx(context));
    }

    @Test
    public void themeFontAndSoundSettingsAreReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        // With no theme set, the theme package is an empty string rather than null.
        assertEquals("", ThemeManager.getThemePkg(context));
        ThemeManager.get(context).setThemePkg(context, "com.lantavel.themestudio.neon");
        ThemeManager.saveCurrentEmojiTheme(context, "com.example.emoji");
        FontSet.get(context).applyFont("pref_key_ttffont_select", "assets:fonts/Browau.ttf");
        assertEquals("com.lantavel.themestudio.neon", ThemeManager.getThemePkg(context));
        assertEquals("com.example.emoji", ThemeManager.getCurrentEmojiTheme(context));
        assertEquals("assets:fonts/Browau.ttf", FontSet.get(context).getFontPath("pref_key_ttffont_select"));
        // Setting the current font to null clears FontSet's path to an empty string.
        ThemeManager.get(context).setCurrentFont(context, null);
        assertEquals("", FontSet.get(context).getFontPath("pref_key_ttffont_select"));

        SoundManager sound = SoundManager.get(context);
        assertEquals("default", SoundManager.getSoundPath(context));
        sound.setIsSoundOn(false);
        sound.setSoundVolume(0.8f);
        sound.setVibrateDuration(45);
        // scanCurrentPkgSounds fills the path and name lists from the app's own sounds; it finds
        // one, click, and setSoundPath then takes that first path.
        sound.scanCurrentPkgSounds();
        sound.setSoundPath(context, sound.getSoundPathList().get(0));
        // The off switch, volume 0.8 and 45 ms vibration given to the setters are what the getters
        // return after updateValue.
        sound.updateValue();
        assertFalse(sound.isSoundOn());
        assertEquals(0.8f, sound.getSoundVolume(), 0f);
        assertEquals(45, sound.getVibrateDuration());
        assertEquals("[click]", sound.getSoundNameList().toString());
        // The chosen path is stored as the app's package name, a colon and click.wav.
        assertEquals(context.getPackageName() + ":click.wav", SoundManager.getSoundPath(context));
    }
}
