/*
 * Robolectric tests for the splash ad loaders, with the test class itself registered as each
 * loader's adsListener. Every callback appends one word to mHeard, so each test checks the exact
 * order of load, error and close reports as a single string. A loader is started, the main looper
 * is idled so its queued load can deliver, and the page or view it shows is then closed, tapped or
 * left to time out. checkFullscreenNative runs one script over both full-screen native kinds. The
 * install test also feeds an ad without a star rating through deliverNativeAd.
 */
package com.admob.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.closeStartedPage;
import static testsupport.Screens.deliverNativeAd;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.InterstitialAdActivity;
import com.fbinterstitial.module.FbInterstitialAds;
import com.fbnative.module.FbNativeAds;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.melmerel.module.AdsBaseClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The splash's ad loaders: interstitials, full-screen native ads, and what they report. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashAdsTest implements AdsBaseClass.adsListener {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final StringBuilder mHeard = new StringBuilder();
    private ViewGroup mAdView;

    @Override
    public void adsLoad(ViewGroup v) {
        // Keeps the last loaded ad view so the native tests can attach it to a screen and find its
        // buttons.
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

    /**
     * Runs every task queued on the main looper; the loaders report only after this has run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the ad page that an interstitial started and closes it. */
    @Test
    public void interstitialsLoadShowAndReportClose() {
        AdmobAds admob = new AdmobAds(mApp, "am-splash-interstitial");
        admob.setAdsListener(this);
        admob.adsStart();
        // Nothing is reported yet, because the load result is still waiting on the main looper.
        assertEquals("", mHeard.toString());
        idle();
        assertTrue(admob.getStatus());
        // Closing the AdActivity that the interstitial started produces the close report, giving
        // "load close ".
        closeStartedPage(AdActivity.class);
        assertEquals("load close ", mHeard.toString());

        // An empty ad id gets no fill, so this loader only appends "error ".
        AdmobAds empty = new AdmobAds(mApp, "");
        empty.setAdsListener(this);
        empty.loadAd();
        idle();
        assertEquals("load close error ", mHeard.toString());

        FbInterstitialAds fb = new FbInterstitialAds(mApp, "fb-splash-interstitial");
        fb.setAdsListener(this);
        fb.adsStart();
        idle();
        assertTrue(fb.getStatus());
        closeStartedPage(InterstitialAdActivity.class);
        assertEquals("load close error load close ", mHeard.toString());
    }

    @Test
    public void fbNativeAdViewHasCancelButtonAndTapCloses() {
        FbNativeAds fb = new FbNativeAds(mApp, "fb-splash-native");
        fb.setAdsListener(this);
        fb.adsStart();
        fb.setAdOpenAction(true);
        idle();
        assertTrue(fb.getStatus());
        assertTrue(mAdView.findViewById(com.lantavel.barley.splashads.R.id.adcancle_btn) != null);
        // Tapping the ad's action reports a close right after the load.
        mAdView.findViewById(com.fbnative.module.R.id.fb_native_ads_action).performClick();
        assertEquals("load close ", mHeard.toString());
    }

    /**
     * Shows a full-screen native ad whose countdown closes it; a second ad on the same loader counts
     * from 4 again and its close and skip end the count; an ad tap; then a no-fill.
     */
    private void checkFullscreenNative(BaseAdmobNativeAds ads, BaseAdmobNativeAds empty, int closeId, int actionId) {
        ads.setAdsListener(this);
        ads.adsStart();
        idle();
        assertTrue(ads.isLoadAdsSuccess());
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        screen.setContentView(mAdView);
        TextView countDown = (TextView) mAdView.findViewById(R.id.count_down);
        assertEquals("4", countDown.getText().toString());
        // One second of clock moves the countdown from 4 to 3. Five more seconds run it out, and
        // the ad then closes by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("3", countDown.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("load close ", mHeard.toString());

        // Starting the same loader again shows a fresh countdown from 4, so the earlier count is
        // not carried over.
        ads.adsStart();
        idle();
        screen.setContentView(mAdView);
        countDown = (TextView) mAdView.findViewById(R.id.count_down);
        assertEquals("4", countDown.getText().toString());
        // The close and skip taps each report a close. Idling six seconds afterward adds nothing
        // more, so the countdown was stopped rather than left to fire.
        mAdView.findViewById(closeId).performClick();
        mAdView.findViewById(R.id.skip_countdown).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("load close load close close ", mHeard.toString());
        // Tapping the action reports one more close and leaves the loader with no loaded ad.
        mAdView.findViewById(actionId).performClick();
        assertEquals("load close load close close close ", mHeard.toString());
        assertFalse(ads.isLoadAdsSuccess());

        empty.setAdsListener(this);
        empty.loadAds();
        idle();
        // The no-fill from the empty id ends the log with an error after the last close.
        assertTrue(mHeard.toString().endsWith("close error "));
    }

    @Test
    public void fullscreenInstallAdShowsWithCloseSkipCountdown() throws Exception {
        checkFullscreenNative(new AdmobFullscreenAppInstallAds(mApp, "am-splash-install"),
                new AdmobFullscreenAppInstallAds(mApp, ""),
                R.id.full_advanced_install_close, R.id.full_advanced_install_button);

        // An ad without a star rating is still filled and tied to its views.
        AdmobFullscreenAppInstallAds unrated = new AdmobFullscreenAppInstallAds(mApp, "am-splash-install");
        unrated.setAdsListener(this);
        unrated.adsStart();
        // A one-element array lets the lambda record the tap, since a lambda can capture only
        // effectively final locals.
        final boolean[] tapped = {false};
        // deliverNativeAd hands this ad straight to the loader; the override makes getStarRating
        // return null.
        deliverNativeAd(unrated, new NativeAppInstallAd(mApp, "am-unrated", () -> tapped[0] = true) {
            @Override
            public Double getStarRating() {
                return null;
            }
        });
        assertTrue(unrated.isLoadAdsSuccess());
        // With no rating, the stars view is hidden rather than filled.
        assertEquals(View.GONE, mAdView.findViewById(R.id.full_advanced_install_stars).getVisibility());
        mAdView.findViewById(R.id.full_advanced_install_button).performClick();
        assertTrue(tapped[0]);
    }

    @Test
    public void fullscreenContentAdShowsWithCloseSkipCountdown() {
        checkFullscreenNative(new AdmobFullscreenContentAds(mApp, "am-splash-content"),
                new AdmobFullscreenContentAds(mApp, ""),
                R.id.full_advanced_content_close, R.id.full_advanced_content_visit_web);
    }
}
