/*
 * Robolectric tests that start ThemeActivity against the local content server and check what the
 * main screen shows and where its clicks lead: store links with referrers, hint and preview
 * dialogs, keyboard launches, drawer items, exit ads and the interstitial countdown. Most tests go
 * through start(), which stores a config value, builds the activity into mController and waits for
 * the served screen. root(), posterRow() and clickTheme() all read from mController, so they need
 * start() or a test's own build first. Started intents are taken one at a time from the
 * application shadow, so each check consumes the intent it looks at.
 */
package com.lantavel.themestudio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.installWithLauncher;
import static testsupport.Screens.texts;
import static testsupport.Screens.waitFor;
import static testsupport.Screens.withText;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.admob.module.exitapp.ads.ExitAppAdsUtils;
import com.facebook.ads.InterstitialAdActivity;
import com.lantavel.barley.common.AdsUtils;
import com.lantavel.common.remotemodule.core.zero.ZeroApi;
import com.lantavel.common.remotemodule.ui.themestyle.HintDialog;
import com.lantavel.exitapp.module.ExitAppAdsActivity;
import com.lantavel.exitapp.module.OwnAdsActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import testsupport.Screens;


/** The theme app from its start: RichThemeApp and ThemeActivity on served data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class MainScreenTest {
    @ClassRule
    public static final TestRule SERVER = Screens.contentServer();
    /**
     * Id of each theme's title view in the list, from the remote module's R; texts(root(),
     * THEME_TITLE) gives the titles in view-tree order.
     */
    private static final int THEME_TITLE = com.lantavel.common.remotemodule.R.id.theme_item_title;
    /**
     * Package that posters and install prompts link to; tests install it with a launcher to turn a
     * store link into a launch of KEYBOARD + ".Main".
     */
    private static final String KEYBOARD = "com.crazystudio.emoji.kitkat";
    /**
     * Its shadow records activity starts and popups across all activities of a test, including ad
     * pages started from other contexts.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Set by start() or by a test that builds its own activity; root() reads the live activity
     * from it.
     */
    private ActivityController<? extends ThemeActivity> mController;

    /**
     * Preferences file "online_config" in private mode (0); tests write keys here before building
     * the activity, and anOnlineThemeIdReachesTheList shows the app reads them.
     */
    private SharedPreferences onlineConfig() {
        return mApp.getSharedPreferences("online_config", 0);
    }

    /** Starts the theme screen and waits until the splash is gone and the served themes show. */
    private ThemeActivity start() throws InterruptedException {
        // commit() writes synchronously, unlike apply(), so the value is stored before the
        // activity is built on the next line.
        onlineConfig().edit().putString("fb_fullscreen_theme_skipcount", "1").commit();
        // setup() runs create, start, post-create, resume and makes the window visible, so views
        // exist for the wait below.
        mController = Robolectric.buildActivity(ThemeActivity.class).setup();
        final ThemeActivity activity = mController.get();
        // The wait needs all three: the splash hidden, exactly five theme titles (the default
        // served list) and a poster header; waitFor polls up to 400 times and then asserts.
        waitFor(() -> activity.findViewById(R.id.splash_container).getVisibility() == View.GONE
                && texts(root(), THEME_TITLE).size() == 5 && posterRow() != null);
        // One more second of main-looper time runs posts delayed up to a second before the test
        // looks at dialogs or clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /**
     * The decor view holds the toolbar, tabs, list and drawer, so the tree helpers find all of
     * them from here.
     */
    private View root() {
        return mController.get().getWindow().getDecorView();
    }

    /**
     * Depth-first, pre-order: a view of the type is returned before its children are searched, and
     * null comes back when the subtree has none. Given theme_list, it returns the first
     * HorizontalScrollView inside it.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Idling first lets pending list posts bind rows; the title must be on screen, and its parent
     * row is clicked because the row, not the title, takes the click.
     */
    private void clickTheme(String name) {
        shadowOf(Looper.getMainLooper()).idle();
        ((View) withText(root(), name).getParent()).performClick();
    }

    /**
     * The first horizontal scroll view in the theme list is the poster header; a scroll view holds
     * one child, the row whose children are the posters. Null until the header exists, which
     * start() waits on.
     */
    private ViewGroup posterRow() {
        HorizontalScrollView header = first(root().findViewById(com.lantavel.common.remotemodule.R.id.theme_list),
                HorizontalScrollView.class);
        return header == null ? null : (ViewGroup) header.getChildAt(0);
    }

    /**
     * Pops the next recorded start and returns its data URI, or null when none is left; since it
     * consumes, the order of calls must follow the order of starts.
     */
    private String nextStarted() {
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    @Test
    public void startsPastTheSplashToToolbarDrawerTabsThemesAdAndPosters() throws Exception {
        // start() already asserted the five titles and poster row; the checks below fix their
        // exact text and order.
        ThemeActivity activity = start();
        assertEquals("[Keyboard Themes]", texts(root(), R.id.toolbar_title).toString());
        assertEquals("[Online]", texts(root(), R.id.tab_title).toString());
        assertEquals("[Blue Sky, Red Rose, Green Leaf, Sunflower, Night Purple]", texts(root(), THEME_TITLE).toString());
        ListView drawer = (ListView) activity.findViewById(R.id.drawer_item_list_view);
        assertNotNull(withText(drawer, "Rate us"));
        assertNotNull(withText(drawer, "Feedback"));
        // The ad is waited for on its own because start() does not wait for it.
        waitFor(() -> withText(root(), "Test ad fb-theme-native") != null);
        // The local poster first, then the served ones less the one the policy drops.
        assertEquals(2, posterRow().getChildCount());
        // The banner ids were read once at the app's start.
        assertEquals("am-banner", AdsUtils.sGmsAdsBannerId);
    }

    /**
     * Built without start(), so no skip count is stored; theme-id-common set to "hot_themes" gives
     * three titles in served order.
     */
    @Test
    public void anOnlineThemeIdReachesTheList() throws Exception {
        onlineConfig().edit().putString("theme-id-common", "hot_themes").commit();
        mController = Robolectric.buildActivity(ThemeActivity.class).setup();
        waitFor(() -> texts(root(), THEME_TITLE).size() == 3);
        assertEquals("[Red Rose, Sunflower, Blue Sky]", texts(root(), THEME_TITLE).toString());
    }

    @Test
    public void themeClicksGoToTheStoreOrAskForTheKeyboard() throws Exception {
        start();
        // Closes the dialog open after start so the next getLatestDialog() is the one the click
        // opened.
        ShadowDialog.getLatestDialog().dismiss();
        clickTheme("Blue Sky");
        // Blue Sky is not installed, so the click opens its store page with referrer
        // common_mainactivity and also shows a preview dialog holding theme_preview_edit.
        assertEquals("http://market.android.com/details?id=com.lantavel.themestudio.bluesky"
                + "&referrer=utm_source%3Dcommon_mainactivity", nextStarted());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.theme_preview_edit) != null);

        // Once Red Rose is installed, its click shows a HintDialog and starts nothing.
        installWithLauncher("com.lantavel.themestudio.redrose");
        clickTheme("Red Rose");
        assertTrue(ShadowDialog.getLatestDialog() instanceof HintDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextStarted());
    }

    @Test
    public void postersInstallAskForTheKeyboardOrLaunch() throws Exception {
        start();
        ShadowDialog.getLatestDialog().dismiss();
        // Child 1 is a served poster: with the keyboard absent it opens the store page with
        // referrer "poster".
        posterRow().getChildAt(1).performClick();
        assertEquals("http://market.android.com/details?id=" + KEYBOARD + "&referrer=utm_source%3Dposter",
                nextStarted());
        // Child 0 is the local poster: with the keyboard absent it shows a dialog instead of
        // starting anything.
        posterRow().getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        installWithLauncher(KEYBOARD);
        // With the keyboard installed, the same poster launches its Main activity.
        posterRow().getChildAt(0).performClick();
        assertEquals(new ComponentName(KEYBOARD, KEYBOARD + ".Main"),
                shadowOf(mApp).getNextStartedActivity().getComponent());
    }

    @Test
    public void installSuggestDialogYesGoesToTheStoreAndNoCloses() throws Exception {
        start();
        // The dialog open right after start is a HintDialog; cancel closes it and starts nothing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof HintDialog && dialog.isShowing());
        dialog.findViewById(com.lantavel.common.remotemodule.R.id.hint_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(nextStarted());
        clickTheme("Blue Sky");
        // Drops the Blue Sky store intent so the check at the end sees only the intent from ok.
        nextStarted();
        installWithLauncher("com.lantavel.themestudio.redrose");
        clickTheme("Red Rose");
        // The dialog kept from the start is clicked, so this relies on the Red Rose click showing
        // that same HintDialog again; ok closes it and opens the keyboard's store page with
        // referrer common_popupwindow.
        dialog.findViewById(com.lantavel.common.remotemodule.R.id.hint_dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("http://market.android.com/details?id=" + KEYBOARD
                + "&referrer=utm_source%3Dcommon_popupwindow", nextStarted());
    }

    @Test
    public void drawerRatesSendsFeedbackAndExits() throws Exception {
        ThemeActivity activity = start();
        ListView drawer = (ListView) activity.findViewById(R.id.drawer_item_list_view);
        // Position 0 is "Rate us": the store page of the app's own package, with no referrer.
        drawer.performItemClick(drawer.getChildAt(0), 0, 0);
        assertEquals("http://market.android.com/details?id=" + mApp.getPackageName(), nextStarted());
        // Position 1 is "Feedback": a chooser whose EXTRA_INTENT is the mailto intent with a fixed
        // subject.
        drawer.performItemClick(drawer.getChildAt(1), 1, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:feedback@themes.example", mail.getDataString());
        assertEquals("Feedback for Keyboard Themes", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        activity.findViewById(R.id.item_exit_content).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOpensTheExitAdWhoseResultFinishesTheApp() throws Exception {
        ThemeActivity activity = start();
        // Back does not finish at once; it starts ExitAppAdsActivity for a result, with config
        // "native".
        activity.onBackPressed();
        ShadowActivity.IntentForResult exit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ExitAppAdsActivity.class.getName(), exit.intent.getComponent().getClassName());
        assertEquals("native", exit.intent.getStringExtra("EXITAPP_ADS_CONFIG"));
        assertFalse(activity.isFinishing());
        // Only the result code ExitAppAdsActivity.RESULT_CODE makes the activity finish.
        shadowOf(activity).receiveResult(exit.intent, ExitAppAdsActivity.RESULT_CODE, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOpensTheOwnAdWithoutAnExitAd() throws Exception {
        // As in a new process whose last start saved the house ads: no exit ad view yet.
        ExitAppAdsUtils.destroyExitAppAds();
        // With no exit ad view, setting the read-own-ads flag makes back depend on the house ads
        // loaded below.
        ExitAppAdsUtils.setIsReadOwnAds(true);
        // Waits until ZeroApi returns the "quit_poster" ads from the server, so back has one to
        // open.
        waitFor(() -> ZeroApi.getAds(0, "quit_poster", false, "default", 1) != null);
        // "zero" as exit config sends back to OwnAdsActivity, which carries the house ad's package
        // in "own_view_pkg".
        onlineConfig().edit().putString("exitapp_ads_config", "zero").commit();
        ThemeActivity activity = start();
        activity.onBackPressed();
        ShadowActivity.IntentForResult own = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OwnAdsActivity.class.getName(), own.intent.getComponent().getClassName());
        assertEquals("com.crazygame.inputmethod.keyboard7", own.intent.getStringExtra("own_view_pkg"));
        shadowOf(activity).receiveResult(own.intent, OwnAdsActivity.RESULT_CODE, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void countdownRunsOverAnInterstitialPausesAndSkips() throws Exception {
        // Makes the start show a Facebook interstitial, whose page intent is recorded but never
        // run by Robolectric.
        onlineConfig().edit().putString("fullscreen_ads_type_v2_common", "fb_interstitial").commit();
        start();
        Intent page = null;
        // Drains every recorded start and keeps the last InterstitialAdActivity intent, so the
        // page can be built by hand below.
        for (Intent i; (i = shadowOf(mApp).getNextStartedActivity()) != null; ) {
            page = InterstitialAdActivity.class.getName().equals(i.getComponent().getClassName()) ? i : page;
        }
        ActivityController<InterstitialAdActivity> ad = Robolectric.buildActivity(InterstitialAdActivity.class, page).setup();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(mApp).getLatestPopupWindow();
        TextView seconds = (TextView) popup.getContentView().findViewById(R.id.countdown_text);
        // The countdown starts at 6; after 2 running seconds it shows 4, and 10 paused seconds
        // leave it at 4, so the count stops while the page is paused.
        assertEquals("6", seconds.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ad.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("4", seconds.getText().toString());
        ad.resume();
        // After resume, 5 more seconds pass the 4 left, so the page finishes by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(ad.get().isFinishing());

        ActivityController<InterstitialAdActivity> again = Robolectric.buildActivity(InterstitialAdActivity.class, page).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The skip view comes from the popup found for the first page; clicking it finishes the
        // second page.
        popup.getContentView().findViewById(R.id.countdown_skip).performClick();
        assertTrue(again.get().isFinishing());
    }

    /**
     * Uses ThemeApp as the application instead of the manifest's, for the simple theme screen.
     */
    @Test
    @Config(application = ThemeApp.class)
    public void simpleThemeWrapperShowsItsPreviewAndInstallOrApplyButton() throws Exception {
        Activity activity = Robolectric.buildActivity(SimpleThemeWrapper.class).setup().get();
        // Ten seconds of looper time let the local poster image load before its drawable is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.sms_local_self_poster)).getDrawable());
        Button button = (Button) activity.findViewById(R.id.theme_install_btn);
        button.performClick();
        // With the keyboard absent, the install button opens the store page with no referrer.
        assertEquals("http://market.android.com/details?id=" + KEYBOARD, nextStarted());

        installWithLauncher(KEYBOARD);
        // The screen is built again after the install, so the button reads "Apply" and launches
        // the keyboard's Main activity.
        activity = Robolectric.buildActivity(SimpleThemeWrapper.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        button = (Button) activity.findViewById(R.id.theme_install_btn);
        assertEquals("Apply", button.getText().toString());
        button.performClick();
        assertEquals(new ComponentName(KEYBOARD, KEYBOARD + ".Main"),
                shadowOf(mApp).getNextStartedActivity().getComponent());
    }
}
