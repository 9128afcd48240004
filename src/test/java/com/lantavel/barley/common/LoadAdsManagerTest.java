/*
 * Runs LoadAdsManager and the ad classes under it on a plain Activity: which banner view fills a
 * host, how the purchase flag in default preferences stops banners, and which ad activity a
 * full-screen ad starts. loadBanner() loads into a new FrameLayout and idles the main looper so
 * the ad view is attached, and nextPage() takes the next started activity's class name off the
 * queue. The buy flag, once written, stays set for the rest of its test, so the checks that need
 * an unpaid user come first.
 */
package com.lantavel.barley.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.closeStartedPage;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;

import com.admob.module.AdmobFullscreenAds;
import com.facebook.ads.InterstitialAdActivity;
import com.fb.admob.fb.BannerBaseActivity;
import com.fb.admob.fb.FbBannerAds;
import com.google.android.gms.ads.AdActivity;
import com.lantavel.common.utilsmodule.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The ads of the font and emoji screens: bottom banner and full-screen ad, none once bought. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadAdsManagerTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh activity.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Application mApp = mActivity.getApplication();

    private FrameLayout loadBanner(String fbId, String admobId) {
        FrameLayout host = new FrameLayout(mActivity);
        // Idling after the call lets the posted load finish, so the returned host already holds
        // its ad view or stays empty.
        new LoadAdsManager().loadAds(fbId, admobId, 0, "font", mActivity, host);
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private String nextPage() {
        return shadowOf(mApp).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void bannerFillsHostUntilTheUserBuys() {
        // With a Facebook id the host gets a Facebook AdView; with that id empty it falls back to
        // the AdMob AdView and stays visible.
        assertEquals(com.facebook.ads.AdView.class, loadBanner("fb-font-banner", "am-font-banner").getChildAt(0).getClass());
        FrameLayout host = loadBanner("", "am-font-banner");
        assertEquals(View.VISIBLE, host.getVisibility());
        assertEquals(com.google.android.gms.ads.AdView.class, host.getChildAt(0).getClass());

        // Once the buy flag is stored, loadAds adds no child, and an FbBannerAds given checkBuy's
        // true hides the host when it loads.
        PreferenceManager.getDefaultSharedPreferences(mApp).edit()
                .putBoolean(AppUtils.PREF_KEY_BUY_STATUS, true).commit();
        assertEquals(0, loadBanner("fb-font-banner", "am-font-banner").getChildCount());
        assertTrue(BannerBaseActivity.checkBuy(mApp));
        FbBannerAds banner = new FbBannerAds(host, "theme", BannerBaseActivity.checkBuy(mApp), false);
        banner.init(mApp, host);
        banner.loadAd();
        assertEquals(View.GONE, host.getVisibility());
    }

    @Test
    public void fullscreenAdOfEitherNetworkLoadsAndShows() throws Exception {
        // An empty type loads the AdMob interstitial, which is shown at once as AdActivity.
        new LoadAdsManager().loadLoadingFullscreenAds(mActivity, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AdActivity.class.getName(), nextPage());

        LoadAdsManager manager = new LoadAdsManager();
        manager.loadLoadingFullscreenAds(mActivity, "fb");
        // With type "fb" this call loads nothing yet, as the manager's load policy reports.
        assertTrue(!manager.getFullScreenAds().getAdLoadPolicy().isNeedLoadAds());
        // The Facebook ad of the font screen waits, and shows as the screen is left.
        mApp.getSharedPreferences("online_config", 0).edit().putString("fullscreen_activity_type", "fb")
                .putString("fullscreen_activity_interval", "0").commit();
        Thread.sleep(5);
        // Opening FontActivity starts no ad page; finishing it starts the Facebook
        // InterstitialAdActivity.
        Activity font = Robolectric.buildActivity(FontActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(mApp).peekNextStartedActivity());
        font.finish();
        assertEquals(InterstitialAdActivity.class.getName(), nextPage());
    }

    /** An interstitial shown by hand: after its close the next load requests a new one; no id, no load. */
    @Test
    public void fullscreenAdShownByHandLoadsAgainAfterClose() throws Exception {
        // An instance with an empty id loads nothing, so it starts no ad page that the loop's
        // checks would see.
        new AdmobFullscreenAds(mApp, "_no_id", "", 0).loadAds(mApp);
        AdmobFullscreenAds ads = new AdmobFullscreenAds(mApp, "_by_hand", "am-by-hand", 0);
        // Two rounds on one instance: the second round's show only works if the close in the first
        // round let the instance request a new ad.
        for (int i = 0; i < 2; i++) {
            Thread.sleep(5);
            ads.loadAds(mApp);
            shadowOf(Looper.getMainLooper()).idle();
            // Loading alone starts no page; showAds then starts AdActivity, which closeStartedPage
            // expects and closes.
            assertNull(shadowOf(mApp).peekNextStartedActivity());
            ads.showAds(mApp);
            closeStartedPage(AdActivity.class);
        }
    }
}
