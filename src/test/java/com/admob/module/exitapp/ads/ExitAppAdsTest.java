/*
 * Robolectric tests for the exit-app ad, where ExitAppAdsUtils holds one shared ExitAppAdsView
 * that is loaded as either a native ad or a banner. This class is the view's listener, and each
 * callback appends a word to mHeard, so the tests assert the order of the loaded, failed, exited
 * and installed reports. load sets the shared ad id and starts the load, then idles the main
 * looper until the view succeeds and puts the view on an activity. loadEmpty builds a separate
 * view with an empty id to get a no-fill.
 */
package com.admob.module.exitapp.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.deliverNativeAd;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.admob.module.R;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/** The exit ad: one shared view, native or banner, whose exit button and ad tap report. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExitAppAdsTest implements ExitAppAdsView.ExitAppAdsViewListener {
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    private final StringBuilder mHeard = new StringBuilder();

    @Override
    public void onInstalled() {
        mHeard.append("installed ");
    }

    @Override
    public void onExited() {
        mHeard.append("exited ");
    }

    @Override
    public void onLoadSuccess() {
        mHeard.append("loaded ");
    }

    @Override
    public void onLoadFailed() {
        mHeard.append("failed ");
    }

    /** Loads the shared exit ad (native or banner), shows it and returns it. */
    private ExitAppAdsView load(boolean banner) {
        ExitAppAdsUtils.setAdsId(banner ? "am-exit-banner" : "am-exit-native");
        if (banner) {
            ExitAppAdsUtils.loadAmBannerAds(mActivity);
        } else {
            ExitAppAdsUtils.loadNativeAds(mActivity);
        }
        // The listener is set before the looper is idled, so it hears the load result.
        ExitAppAdsView view = ExitAppAdsUtils.getAdsView();
        view.setExitAppAdsViewListener(this);
        // The view does not succeed until the main looper runs the queued load.
        assertFalse(view.isSuccess());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isSuccess());
        mActivity.setContentView(view);
        return view;
    }

    /** A view whose empty ad id gets no fill. */
    private ExitAppAdsView loadEmpty(boolean banner) {
        ExitAppAdsView empty = new ExitAppAdsView(mActivity);
        empty.setExitAppAdsViewListener(this);
        empty.setAdsAppId("");
        if (banner) {
            empty.initAdmobAds();
        } else {
            empty.initNativeAds();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return empty;
    }

    @Test
    public void nativeExitAdReportsExitAndTap() throws Exception {
        ExitAppAdsView view = load(false);
        // After a successful native load the own-ads flag is off; after the no-fill further down
        // it is on.
        assertFalse(ExitAppAdsUtils.isReadOwnAds());
        view.findViewById(R.id.exit_btn).performClick();
        assertEquals("loaded exited ", mHeard.toString());

        view = load(false);
        view.findViewById(R.id.ab_native_advanced_ads_action).performClick();
        // The second load reports loaded again, and the ad tap reports installed and leaves the
        // view without a successful ad.
        assertEquals("loaded exited loaded installed ", mHeard.toString());
        assertFalse(view.isSuccess());

        loadEmpty(false);
        assertTrue(ExitAppAdsUtils.isReadOwnAds());
        // The empty view's no-fill appends failed after the earlier reports.
        assertTrue(mHeard.toString().endsWith("installed failed "));

        // An ad without images is shown without its poster and still tied to its views.
        ExitAppAdsUtils.loadNativeAds(mActivity);
        final boolean[] tapped = {false};
        // deliverNativeAd feeds the shared view an ad whose image list is empty, and the flag
        // array lets the lambda record the tap.
        deliverNativeAd(ExitAppAdsUtils.getAdsView(), new NativeAppInstallAd(mActivity, "am-no-image", () -> tapped[0] = true) {
            @Override
            public List<Image> getImages() {
                return Collections.emptyList();
            }
        });
        view = ExitAppAdsUtils.getAdsView();
        // With no images, the poster view is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.exit_app_ads_poster).getVisibility());
        view.findViewById(R.id.ab_native_advanced_ads_action).performClick();
        assertTrue(tapped[0]);
    }

    @Test
    public void bannerExitAdReportsExitAndTap() {
        ExitAppAdsView view = load(true);
        view.findViewById(R.id.exit_activity_btn).performClick();
        // The banner path reports no loaded, so the exit button yields just "exited ".
        assertEquals("exited ", mHeard.toString());

        view = load(true);
        ViewGroup container = (ViewGroup) view.findViewById(R.id.ad_container);
        // The banner is the first child of the ad container, and tapping it reports installed.
        container.getChildAt(0).performClick();
        assertEquals("exited installed ", mHeard.toString());
        ExitAppAdsUtils.destroyExitAppAds();
        // Destroying the exit ad clears the shared view, so getAdsView returns null afterward.
        assertEquals(null, ExitAppAdsUtils.getAdsView());

        assertFalse(loadEmpty(true).isSuccess());
        assertEquals("exited installed failed ", mHeard.toString());
    }
}
