/*
 * Builds the theme screen's splash the way ThemeActivity does and runs it under each loading-ad
 * type from the online config. The test class is itself the CustomAdsListener: a poster click is
 * kept in mClicked, and the removed and close callbacks append words to mHeard, so a test can read
 * which callbacks fired and in what order. startSplash() writes the ad type, sets up the image
 * loader and ZeroApi, and waits for a loading_poster entry. It then adds a CustomAdsFragment to a
 * bare FragmentActivity and hands it to LoadingZeroUtils. Time is moved on the main looper, with
 * idle() for posted work and idleFor for delays.
 */
package com.lantavel.barley.splashads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.closeStartedPage;
import static testsupport.Screens.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.InterstitialAdActivity;
import com.google.android.gms.ads.AdActivity;
import com.lantavel.barley.common.LoadingZeroUtils;
import com.lantavel.common.imageloader.module.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.zero.ZeroApi;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import testsupport.Screens;


/** The theme screen's splash, started as ThemeActivity starts it, with each loading-ad type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomSplashTest implements CustomAdsFragment.CustomAdsListener {
    @ClassRule
    public static final TestRule SERVER = Screens.contentServer();
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Callback log in call order: each removal adds "removed " and each close adds "close ".
     */
    private final StringBuilder mHeard = new StringBuilder();
    /**
     * The bean from the last poster click; it stays null until a click happens.
     */
    private CustomAdsBean mClicked;

    public void onAdsImageViewClick(CustomAdsBean bean) {
        mClicked = bean;
    }

    public void onCustomAdsFragmentRemoved() {
        mHeard.append("removed ");
    }

    public void adsClose() {
        mHeard.append("close ");
    }

    public Drawable getAppIcon() {
        // The icon and name that the splash shows in its branded views; the tests assert this name
        // on screen.
        return mApp.getResources().getDrawable(R.drawable.ic_emoji);
    }

    public String getAppName() {
        return "Keyboard Themes";
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Adds the splash to the splash container with the given online ad type, as ThemeActivity does. */
    private FrameLayout startSplash(String adsType) throws InterruptedException {
        mApp.getSharedPreferences("online_config", 0).edit()
                .putString("fullscreen_ads_type_v2_common", adsType).commit();
        ImageLoaderWrapper.init(mApp, 1 << 20, 512, 512, Bitmap.Config.RGB_565);
        ZeroApi.initApi(mApp, "loading");
        // Waits for a loading_poster entry, so that LoadingZeroUtils has a poster to give the
        // splash.
        waitFor(() -> ZeroApi.getAds(0, "loading_poster", false, "default", 10) != null);
        FbAdsLoadingFragment.setShowAdsAlways(true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        // The container takes splash_container as its id because the fragment is added under that
        // id.
        container.setId(R.id.splash_container);
        host.setContentView(container);
        CustomAdsFragment splash = new CustomAdsFragment();
        splash.setAdsDuration(4, 2);
        splash.setListener(this);
        // commitNow adds the fragment at once, so its views exist when LoadingZeroUtils fills
        // them.
        host.getSupportFragmentManager().beginTransaction().add(R.id.splash_container, splash).commitNow();
        LoadingZeroUtils.initLoadingZeroAdsInfo(host, "loading_poster", splash);
        return container;
    }

    private static int highlightStart(TextView loading) {
        Spanned text = (Spanned) loading.getText();
        // The start of the first ForegroundColorSpan in the loading text, that is, the index of
        // the highlighted character.
        return text.getSpanStart(text.getSpans(0, text.length(), ForegroundColorSpan.class)[0]);
    }

    @Test
    public void posterIconNameAndLoadingTextThenFacebookNativeAdWithCountdown() throws Exception {
        FrameLayout container = startSplash("");
        TextView loading = (TextView) container.findViewById(R.id.loading_text);
        // A poster click hands the poster's bean to the listener, and its target package comes
        // from the server's loading_poster entry.
        container.findViewById(R.id.ads_image_view).performClick();
        assertEquals("com.crazystudio.emoji.kitkat", mClicked.mTargetPkgName);
        assertEquals("Keyboard Themes", ((TextView) container.findViewById(R.id.app_name_text)).getText());
        shadowOf(Looper.getMainLooper()).idle();
        // Right after idling, the highlight is on character 0; 200 ms later it has moved to
        // character 1.
        assertEquals(0, highlightStart(loading));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, highlightStart(loading));

        // The Facebook native ad replaced the poster: its cancel button, skip and 8 s countdown.
        assertNull(container.findViewById(R.id.ads_image_view));
        assertNotNull(container.findViewById(R.id.adcancle_btn));
        assertEquals("Skip", ((TextView) container.findViewById(R.id.countdown_skip)).getText());
        assertEquals("8", ((TextView) container.findViewById(R.id.countdown_text)).getText());
        // After five more seconds nothing has been removed; four seconds after that, the removed
        // callback has fired and no close has.
        idleFor(5);
        assertEquals("", mHeard.toString());
        idleFor(4);
        assertEquals("removed ", mHeard.toString());
    }

    /** An interstitial covers the screen: the splash goes at its next tick, the ad page stays. */
    @Test
    public void interstitialsShowOverTheRemovedSplash() throws Exception {
        // The splash is removed after a single idle, while the ad page stays started until
        // closeStartedPage expects it and closes it.
        startSplash("admob_fullscreen");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("removed ", mHeard.toString());
        closeStartedPage(AdActivity.class);

        startSplash("fb_interstitial");
        shadowOf(Looper.getMainLooper()).idle();
        // mHeard is not cleared between the two rounds, so the second check expects two removals.
        assertEquals("removed removed ", mHeard.toString());
        closeStartedPage(InterstitialAdActivity.class);
    }

    @Test
    public void admobNativeAdsShowInTheBrandedLoadingView() throws Exception {
        for (String type : new String[] {"am_install_fullscreen", "am_content_fullscreen"}) {
            // Cleared at each round so that each type's callbacks are checked on their own.
            mHeard.setLength(0);
            FrameLayout container = startSplash(type);
            shadowOf(Looper.getMainLooper()).idle();
            View fullAds = container.findViewById(R.id.full_ads_layout);
            assertNotNull(type, fullAds);
            assertEquals("Keyboard Themes", ((TextView) container.findViewById(R.id.app_title)).getText());
            // Six seconds later both callbacks have fired, removed before close.
            idleFor(6);
            assertEquals(type, "removed close ", mHeard.toString());
        }
    }
}
