/*
 * Robolectric tests for the exit ad activity and the own-ad activity, each started with the intent
 * ExitAppAdsConfig builds for it. ExitAppAdsConfig loads the exit ad ahead of time, and the
 * activity then either shows a spinner or places the preloaded shared ad view in its container.
 * Both screens finish with their class's RESULT_CODE. The own-ad test first fills ZeroApi from the
 * local server and prefetches the poster into the disk cache, so the activity can show it
 * immediately. It then checks that Install opens the store and, once the app is installed,
 * launches the app instead.
 */
package com.lantavel.exitapp.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.installWithLauncher;
import static testsupport.Screens.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.admob.module.exitapp.ads.ExitAppAdsUtils;
import com.lantavel.barley.common.ExitAppAdsConfig;
import com.lantavel.common.imageloader.module.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.network.RemoteUrlFactory;
import com.lantavel.common.remotemodule.core.zero.ZeroApi;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.Screens;


/** The exit ad screen and the own-ad screen, started with the intents the theme screen's Back builds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExitScreensTest {
    /**
     * This is the local content server that the own-ad test reaches through RemoteUrlFactory.
     */
    @ClassRule
    public static final TestRule SERVER = Screens.contentServer();
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void exitScreenShowsSpinnerOrLoadedAdAndExitsWithResult5() {
        // This starts an ad load, but the main looper is not idled, so the activity below opens
        // before the ad arrives and shows the loading spinner.
        ExitAppAdsConfig.initNativeAds(mApp, "am-exit-native");
        Intent intent = ExitAppAdsConfig.getExitAppAdsIntent(mApp).putExtra("EXITAPP_ADS_CONFIG", "native");
        Activity waiting = Robolectric.buildActivity(ExitAppAdsActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.loading_ic).getVisibility());
        // Leaving from the spinner state must also finish with RESULT_CODE.
        waiting.findViewById(R.id.loading_error_exit_btn).performClick();
        assertEquals(ExitAppAdsActivity.RESULT_CODE, shadowOf(waiting).getResultCode());
        assertTrue(waiting.isFinishing());

        ExitAppAdsConfig.initNativeAds(mApp, "am-exit-native");
        // Idling the main looper lets the preloaded ad complete before the second activity is
        // built.
        shadowOf(Looper.getMainLooper()).idle();
        Activity loaded = Robolectric.buildActivity(ExitAppAdsActivity.class, intent).setup().get();
        View container = loaded.findViewById(R.id.exit_app_container);
        // The shared ad view from ExitAppAdsUtils must be attached directly to this activity's
        // container.
        assertSame(container, ExitAppAdsUtils.getAdsView().getParent());
        // Layout runs on this idle, so the exit button gets real bounds before it is checked to
        // lie inside the container.
        shadowOf(Looper.getMainLooper()).idle();
        View exit = loaded.findViewById(com.admob.module.R.id.exit_btn);
        Rect exitRect = new Rect();
        Rect containerRect = new Rect();
        exit.getGlobalVisibleRect(exitRect);
        container.getGlobalVisibleRect(containerRect);
        assertTrue(exit.getHeight() > 0);
        assertTrue(containerRect + " holds " + exitRect, containerRect.contains(exitRect));
        exit.performClick();
        assertEquals(ExitAppAdsActivity.RESULT_CODE, shadowOf(loaded).getResultCode());
        assertTrue(loaded.isFinishing());
    }

    @Test
    public void anOnlineExitBannerIdWinsOverTheManifestOne() {
        // With no online value saved, the id comes from the manifest.
        assertEquals("am-exit-banner", ExitAppAdsConfig.loadAdmobBannerAdsId(mApp));
        mApp.getSharedPreferences("online_config", 0).edit()
                .putString("exitapp_adsid_am_banner", "am-online-exit-banner").commit();
        assertEquals("am-online-exit-banner", ExitAppAdsConfig.loadAdmobBannerAdsId(mApp));
    }

    @Test
    public void ownAdScreenShowsThePosterThenInstallsOrLaunches() throws Exception {
        RemoteUrlFactory.setApiServer("http://127.0.0.1:8765/");
        ImageLoaderWrapper.init(mApp, 1 << 20, 512, 512, Bitmap.Config.RGB_565);
        ZeroApi.initApi(mApp, "loading");
        // The poster ad for "quit_poster" is served asynchronously, so the test waits until
        // ZeroApi returns it before building the exit ad info.
        waitFor(() -> ZeroApi.getAds(0, "quit_poster", false, "default", 1) != null);
        ExitAppAdsUtils.setIsReadOwnAds(true);
        ExitAppAdsConfig.initExitAppZeroAdsInfo(mApp, "quit_poster");
        String posterUrl = ExitAppAdsConfig.getExitAppZeroAdsInfo().mImgUrl;
        ImageLoaderWrapper.postLoadTask(posterUrl);
        // The poster must be in the disk cache before the activity starts, so that the poster
        // ImageView already has a drawable after setup.
        waitFor(() -> ImageLoaderWrapper.isUrlFromDiskCache(posterUrl));

        Intent intent = ExitAppAdsConfig.getOwnAdsIntent(mApp);
        Activity own = Robolectric.buildActivity(OwnAdsActivity.class, intent).setup().get();
        assertNotNull(((ImageView) own.findViewById(R.id.own_app_poster)).getDrawable());
        own.findViewById(R.id.own_app_install_btn).performClick();
        assertEquals(OwnAdsActivity.RESULT_CODE, shadowOf(own).getResultCode());
        Intent store = shadowOf(mApp).getNextStartedActivity();
        // The store URL carries the package id followed by a referrer parameter.
        assertTrue(store.getDataString().startsWith(
                "http://market.android.com/details?id=com.crazygame.inputmethod.keyboard7&referrer="));

        // Installed meanwhile: Install launches it.
        installWithLauncher("com.crazygame.inputmethod.keyboard7");
        ComponentName main = new ComponentName("com.crazygame.inputmethod.keyboard7", "com.crazygame.inputmethod.keyboard7.Main");
        Activity again = Robolectric.buildActivity(OwnAdsActivity.class, intent).setup().get();
        again.findViewById(R.id.own_app_install_btn).performClick();
        assertEquals(main, shadowOf(mApp).getNextStartedActivity().getComponent());
        assertEquals(OwnAdsActivity.RESULT_CODE, shadowOf(again).getResultCode());
    }
}
