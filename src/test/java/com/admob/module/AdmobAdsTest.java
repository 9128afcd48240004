package com.admob.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdActivity;
import com.melmerel.module.AdsBaseClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Splash-side AdMob ads: the interstitial and the two full-screen native ads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdmobAdsTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final StringBuilder mHeard = new StringBuilder();
    private ViewGroup mAdView;

    private final AdsBaseClass.adsListener mListener = new AdsBaseClass.adsListener() {
        @Override
        public void adsLoad(ViewGroup v) {
            mAdView = v;
            mHeard.append("load ");
        }

        @Override
        public void adsError() {
            mHeard.append("error ");
        }

        @Override
        public void adsClose() {
            mHeard.append("close ");
        }
    };

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the ad page the interstitial started and closes it. */
    private void closeShownInterstitial() {
        Intent shown = shadowOf(mApp).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), shown.getComponent().getClassName());
        ActivityController<AdActivity> page = Robolectric.buildActivity(AdActivity.class, shown).setup();
        page.get().finish();
        page.pause().stop().destroy();
    }

    @Test
    public void interstitialLoadsShowsAndReportsClose() {
        AdmobAds ads = new AdmobAds(mApp, "am-splash-interstitial");
        ads.setAdsListener(mListener);
        ads.adsStart();
        assertEquals("", mHeard.toString());
        idle();
        assertTrue(ads.getStatus());
        closeShownInterstitial();
        assertEquals("load close ", mHeard.toString());

        AdmobAds empty = new AdmobAds(mApp, "");
        empty.setAdsListener(mListener);
        empty.loadAd();
        idle();
        assertEquals("load close error ", mHeard.toString());
        assertFalse(empty.getStatus());
    }

    @Test
    public void fullscreenInterstitialLoadsOncePerIntervalAndShowsOnRequest() {
        AdmobFullscreenAds ads = new AdmobFullscreenAds(mApp, "_test", "am-font-interstitial", 60 * 60 * 1000);
        assertTrue(ads.getAdLoadPolicy().isNeedLoadAds());
        ads.loadAds(mApp);
        idle();
        assertFalse(ads.getAdLoadPolicy().isNeedLoadAds());
        assertEquals(null, shadowOf(mApp).peekNextStartedActivity());
        ads.showAds(mApp);
        closeShownInterstitial();

        AdmobFullscreenAds auto = new AdmobFullscreenAds(mApp, "_test", "am-font-interstitial", 60 * 60 * 1000);
        auto.setAutoShowAds(true);
        auto.loadAds(mApp);
        idle();
        assertEquals(null, shadowOf(mApp).peekNextStartedActivity());
        auto.getAdLoadPolicy().setLoadInterval(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        auto.loadAds(mApp);
        idle();
        closeShownInterstitial();
    }

    /** Loads a full-screen native ad into a screen and checks its close, skip, tap and countdown. */
    private void checkFullscreenNative(BaseAdmobNativeAds ads, int closeId, int actionId) {
        ads.setAdsListener(mListener);
        ads.adsStart();
        idle();
        assertTrue(ads.isLoadAdsSuccess());
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        screen.setContentView(mAdView);
        TextView countDown = (TextView) mAdView.findViewById(R.id.count_down);
        assertEquals("4", countDown.getText().toString());
        mAdView.findViewById(closeId).performClick();
        mAdView.findViewById(R.id.skip_countdown).performClick();
        assertEquals("load close close ", mHeard.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("3", countDown.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("load close close close ", mHeard.toString());

        mAdView.findViewById(actionId).performClick();
        assertEquals("load close close close close ", mHeard.toString());
        assertFalse(ads.isLoadAdsSuccess());
    }

    @Test
    public void fullscreenInstallAdShowsWithCloseSkipCountdown() {
        checkFullscreenNative(new AdmobFullscreenAppInstallAds(mApp, "am-splash-install"),
                R.id.full_advanced_install_close, R.id.full_advanced_install_button);
        BaseAdmobNativeAds empty = new AdmobFullscreenAppInstallAds(mApp, "");
        empty.setAdsListener(mListener);
        empty.loadAds();
        idle();
        assertTrue(mHeard.toString().endsWith("error "));
    }

    @Test
    public void fullscreenContentAdShowsWithCloseSkipCountdown() {
        checkFullscreenNative(new AdmobFullscreenContentAds(mApp, "am-splash-content"),
                R.id.full_advanced_content_close, R.id.full_advanced_content_visit_web);
        BaseAdmobNativeAds empty = new AdmobFullscreenContentAds(mApp, "");
        empty.setAdsListener(mListener);
        empty.loadAds();
        idle();
        assertTrue(mHeard.toString().endsWith("error "));
    }
}
