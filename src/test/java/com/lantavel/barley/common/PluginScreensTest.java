/*
 * Opens EmojiPluginActivity, FontActivity and SoundActivity with the banner extras the drawer
 * passes, and checks what a click on each list row applies or opens. start() builds the screen
 * with an Intent carrying AdsUtils' AdMob banner id, Facebook banner id and banner type. It then
 * waits for the banner text in the main layout and asserts that a full-screen ad page was started.
 * Each click that applies a choice is followed by assertPreviewShown(), which expects the latest
 * dialog to be the theme preview and dismisses it.
 */
package com.lantavel.barley.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.click;
import static testsupport.Screens.installPackage;
import static testsupport.Screens.waitFor;
import static testsupport.Screens.withText;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdActivity;
import com.lantavel.common.remotemodule.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Screens;


/** The emoji plugin, font and sound screens, started as the theme screen's drawer starts them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class PluginScreensTest {
    /**
     * As a ClassRule it wraps the whole class, so every test shares the one server it provides.
     */
    @ClassRule
    public static final TestRule SERVER = Screens.contentServer();
    private final Application mApp = RuntimeEnvironment.getApplication();

    /** With the banner ids of CommonKeyboardActivity.setIntentParams; checks banner and full-screen ad. */
    private Activity start(Class<? extends Activity> screen) throws InterruptedException {
        Intent intent = new Intent(mApp, screen).putExtra("adsid", AdsUtils.sGmsAdsBannerId)
                .putExtra("fbadsid", AdsUtils.sFbAdsBannerId).putExtra("fbadstype", AdsUtils.sFbBannerType);
        final Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The screen's banner is loaded once the text "fb-banner" appears inside mainLayoutMain.
        waitFor(() -> withText(activity.findViewById(R.id.mainLayoutMain), "fb-banner") != null);
        // getNextStartedActivity removes the entry it returns, so the test's later calls see only
        // the intents started by its clicks.
        assertEquals(AdActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
        return activity;
    }

    private void assertPreviewShown() {
        // A showing dialog that contains theme_preview_edit counts as the preview; it is dismissed
        // after the check.
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        assertNotNull(preview.findViewById(R.id.theme_preview_edit));
        preview.dismiss();
    }

    @Test
    public void emojiPluginsAreListedFromTheServerAndApplied() throws Exception {
        // Installed first so that Smiley is applied on click, while Heart, which is not installed,
        // opens a store page.
        installPackage("com.lantavel.emoji.smiley");
        final Activity activity = start(EmojiPluginActivity.class);
        // Heart Emoji comes from the server's list, so the test waits for it before clicking.
        waitFor(() -> withText(activity.getWindow().getDecorView(), "Heart Emoji") != null);

        click(activity.getWindow().getDecorView(), "Smiley Emoji");
        assertEquals("com.lantavel.emoji.smiley", ThemeManager.getCurrentEmojiTheme(mApp));
        assertPreviewShown();
        // The not-installed row asks for the store page with a referrer naming
        // keyboard7_emojiplugin, and it still shows the preview.
        click(activity.getWindow().getDecorView(), "Heart Emoji");
        assertEquals("http://market.android.com/details?id=com.lantavel.emoji.heart"
                + "&referrer=utm_source%3Dcommon_keyboard7_emojiplugin",
                shadowOf(mApp).getNextStartedActivity().getDataString());
        assertPreviewShown();
    }

    @Test
    public void fontsAreListedAndAppliedOrOffered() throws Exception {
        Activity activity = start(FontActivity.class);
        click(activity.getWindow().getDecorView(), "Browau");
        // A built-in font is stored as the app's package name, a colon and the asset file name.
        String font = mApp.getPackageName() + ":Browau.ttf";
        assertEquals(font, FontSet.get(mApp).getFontPath("pref_key_ttffont_select"));
        assertPreviewShown();
        // More Fonts leaves the applied font as it was and asks for a font store page.
        click(activity.getWindow().getDecorView(), "More Fonts");
        assertEquals(font, FontSet.get(mApp).getFontPath("pref_key_ttffont_select"));
        assertTrue(shadowOf(mApp).getNextStartedActivity().getDataString()
                .startsWith("http://market.android.com/details?id=com.crazygame.keyboard.font&referrer="));
    }

    @Test
    public void soundsAreListedAndAppliedWithTheirSettings() throws Exception {
        Activity activity = start(SoundActivity.class);
        click(activity.getWindow().getDecorView(), "Click");
        assertEquals(mApp.getPackageName() + ":click.wav", SoundManager.getSoundPath(mApp));
        assertPreviewShown();
        // One click of the switch leaves vibration off in SoundManager.
        activity.findViewById(R.id.vibrate_switch).performClick();
        assertEquals(false, SoundManager.get(mApp).isVibrateOn());
        // More Sounds asks for the sound download store page; only the part up to "referrer=" is
        // checked.
        click(activity.getWindow().getDecorView(), "More Sounds");
        assertTrue(shadowOf(mApp).getNextStartedActivity().getDataString().startsWith(
                "http://market.android.com/details?id=com.lantavel.application.sound.sounddownload&referrer="));
    }
}
