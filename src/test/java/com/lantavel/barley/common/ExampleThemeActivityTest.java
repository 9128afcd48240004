/*
 * Drives ExampleThemeActivity under Robolectric on a tall screen with one class-wide content
 * server, and checks its splash, its setup and house-ad dialogs, and the choices its pages apply.
 * Most tests go through start(), which builds the activity and then waits until the splash
 * container is hidden and two server-fed rows, "Ocean" and "Browau", are drawn, so later clicks
 * can find their views. Each result is read back from a store the activity writes (ThemeManager,
 * FontSet, SoundManager, the wallpaper file) or from the next activity the application was asked
 * to start. The splash test builds the activity itself, because start() would wait until the
 * splash it inspects is gone.
 */
package com.lantavel.barley.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.click;
import static testsupport.Screens.installPackage;
import static testsupport.Screens.texts;
import static testsupport.Screens.waitFor;
import static testsupport.Screens.withText;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavel.common.imageloader.module.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.zero.ZeroApi;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import testsupport.Screens;


/** The example theme screen of a keyboard: default splash, setup and house-ad dialogs, every page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ExampleThemeActivityTest {
    /**
     * As a ClassRule it wraps the whole class, so every test in it shares the one server that
     * Screens.contentServer() provides.
     */
    @ClassRule
    public static final TestRule SERVER = Screens.contentServer();
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Set by start() or directly by a test; root() reads it, so it must be set before root() is
     * called.
     */
    private ExampleThemeActivity mActivity;

    private ExampleThemeActivity start() throws InterruptedException {
        mActivity = Robolectric.buildActivity(ExampleThemeActivity.class).setup().get();
        // All three conditions must hold at once: the splash has hidden its container, and both a
        // wallpaper row and a font row from the server are on screen; clicking before that would
        // find no view.
        waitFor(() -> mActivity.findViewById(R.id.splash_container).getVisibility() == View.GONE
                && withText(root(), "Ocean") != null && withText(root(), "Browau") != null);
        return mActivity;
    }

    private View root() {
        // The decor view holds the whole window, including the pager's pages, so withText and
        // click search everything from here.
        return mActivity.getWindow().getDecorView();
    }

    @Test
    public void defaultSplashShowsItsAnimationThenItsAdAndGoes() throws Exception {
        // Built directly rather than through start(), which would wait until the splash container
        // is gone.
        mActivity = Robolectric.buildActivity(ExampleThemeActivity.class).setup().get();
        // The stand-in ad arrived at once and covers the splash's own view with its animation.
        View splash = mActivity.getSupportFragmentManager().findFragmentById(R.id.splash_container).getView();
        ImageView picture = (ImageView) splash.findViewById(R.id.splash_picture);
        // The splash picture's drawable is an AnimationDrawable that is already running right
        // after setup.
        assertTrue(((AnimationDrawable) picture.getDrawable()).isRunning());
        assertNotNull(mActivity.findViewById(R.id.adcancle_btn));
        assertEquals("Skip", ((TextView) mActivity.findViewById(R.id.countdown_skip)).getText());
        // Advancing the main looper by five seconds runs the splash's delayed steps, and after
        // them the container is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, mActivity.findViewById(R.id.splash_container).getVisibility());
    }

    @Test
    public void setupDialogWhileAnotherKeyboardIsCurrentHouseAdWhenThisOneIs() throws Exception {
        // On this first start none of the app's keyboards is the default input method, so the
        // latest dialog is the setup wizard.
        start();
        Dialog setup = ShadowDialog.getLatestDialog();
        assertEquals("Setup Wizard:", ((TextView) setup.findViewById(
                com.lantavel.common.remotemodule.R.id.hint_dialog_title)).getText().toString());
        setup.dismiss();

        // Registers the app's own ExampleKeyboardService as the only input method and writes its
        // id as the secure-settings default, which is the case in which the test expects a house
        // ad on the next start.
        InputMethodInfo keyboard = new InputMethodInfo(mApp.getPackageName(),
                ExampleKeyboardService.class.getName(), "Example keyboard", null);
        shadowOf((InputMethodManager) mApp.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setInputMethodInfoList(Collections.singletonList(keyboard));
        Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, keyboard.getId());
        // The house ad needs a zero-ad entry for the theme_activity slot; the test waits for one
        // before starting again.
        waitFor(() -> ZeroApi.getAds(0, "theme_activity", false, "default", 1) != null);
        start();
        Dialog houseAd = ShadowDialog.getLatestDialog();
        assertTrue(houseAd.isShowing());
        // Clicking Install asks for the store page of the ad's package, with a referrer that names
        // the theme_activity slot.
        withText(houseAd.getWindow().getDecorView(), "Install").performClick();
        assertEquals("http://market.android.com/details?id=com.lantavel.themestudio.bluesky"
                + "&referrer=utm_source%3Dcommon_zero_theme_activity", shadowOf(mApp).getNextStartedActivity().getDataString());
    }

    @Test
    public void localEmojiFontAndSoundPagesApplyTheChoice() throws Exception {
        // Installed before start so that the emoji page lists this package and a click applies it.
        installPackage("com.lantavel.emoji.smiley");
        start();
        // Each click applies its choice at once, so the stored value is read back with no further
        // idling.
        click(root(), "Material Dark");
        assertEquals("0", ThemeManager.getThemePkg(mApp));
        click(root(), "Smiley Emoji");
        assertEquals("com.lantavel.emoji.smiley", ThemeManager.getCurrentEmojiTheme(mApp));
        click(root(), "Browau");
        // Built-in fonts and sounds are stored as the app's package name, a colon and the asset
        // file name.
        assertEquals(mApp.getPackageName() + ":Browau.ttf", FontSet.get(mApp).getFontPath("pref_key_ttffont_select"));
        click(root(), "Click");
        assertEquals(mApp.getPackageName() + ":click.wav", SoundManager.getSoundPath(mApp));
    }

    @Test
    public void wallpaperAndStickerPagesApplyTheChoice() throws Exception {
        File wallpaperFile = new File(mApp.getFilesDir(), "wallpaper_bg");
        // Points the static wallpaper path at a file in the app's files dir, so the applied choice
        // can be read back from it.
        CommonKeyboardActivity.WALL_PAPER_BG_FILE = wallpaperFile.getPath();
        start();
        final String ocean = "http://127.0.0.1:8765/images/wallpaper_teal.png";
        // The test waits until the preview image is in the image loader's disk cache, and after
        // the click the wallpaper file's content equals what getDiskCacheFile returns for that
        // URL.
        waitFor(() -> ImageLoaderWrapper.isUrlFromDiskCache(ocean));
        click(root(), "Ocean");
        assertEquals(ImageLoaderWrapper.getDiskCacheFile(ocean),
                CommonKeyboardActivity.readContentFromFile(mApp, wallpaperFile.getPath()));
        assertEquals("wallpaper.ocean", ThemeManager.getThemePkg(mApp));

        ((ViewPager) mActivity.findViewById(R.id.content_pager)).setCurrentItem(6);
        // The pager is moved to page 6; its sticker rows come from the server, so the test waits
        // until one is drawn.
        waitFor(() -> withText(root(), "Cat Stickers") != null);
        click(root(), "Cat Stickers");
        // Only the part up to "referrer=" is checked.
        assertTrue(shadowOf(mApp).getNextStartedActivity().getDataString()
                .startsWith("http://market.android.com/details?id=com.lantavel.sticker.cat&referrer="));
    }

    @Test
    public void aPageThatThePagerBuildsAgainKeepsOneList() throws Exception {
        // Moving to page 0 and then to page 5 makes the pager build the wallpaper page again, and
        // the test checks that this adds neither a second fragment nor repeated rows.
        start();
        ViewPager pager = (ViewPager) mActivity.findViewById(R.id.content_pager);
        pager.setCurrentItem(0);
        // Idling lets the pager settle on page 0 before it moves again.
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(5);
        waitFor(() -> withText(root(), "Ocean") != null);
        List<Fragment> inContainer = new ArrayList<Fragment>();
        // Collects every fragment whose id is the wallpaper container's, since a second one would
        // mean the page added its list again.
        for (Fragment fragment : mActivity.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.wall_paper_fragment) {
                inContainer.add(fragment);
            }
        }
        // Once every collected fragment shows its rows, the container must hold exactly three
        // titles in order and only one fragment.
        waitFor(() -> inContainer.stream().allMatch(f -> withText(f.getView(), "Ocean") != null));
        assertEquals(Arrays.asList("Ocean", "Sand", "Stone"), texts(mActivity.findViewById(R.id.wall_paper_fragment),
                com.lantavel.common.remotemodule.R.id.theme_item_title));
        assertEquals(1, inContainer.size());
    }
}
