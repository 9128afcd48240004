package com.admob.module.exitapp.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import com.admob.module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The exit ad: one shared view, native or banner, whose exit button and ad tap report. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExitAppAdsTest {
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    private final StringBuilder mHeard = new StringBuilder();

    private final ExitAppAdsView.ExitAppAdsViewListener mListener = new ExitAppAdsView.ExitAppAdsViewListener() {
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
    };

    /** Loads the shared exit ad (native or banner), shows it and returns it. */
    private ExitAppAdsView load(boolean banner) {
        ExitAppAdsUtils.setAdsId(banner ? "am-exit-banner" : "am-exit-native");
        if (banner) {
            ExitAppAdsUtils.loadAmBannerAds(mActivity);
        } else {
            ExitAppAdsUtils.loadNativeAds(mActivity);
        }
        ExitAppAdsView view = ExitAppAdsUtils.getAdsView();
        view.setExitAppAdsViewListener(mListener);
        assertFalse(view.isSuccess());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isSuccess());
        mActivity.setContentView(view);
        return view;
    }

    @Test
    public void nativeExitAdReportsExitAndTap() {
        ExitAppAdsView view = load(false);
        assertFalse(ExitAppAdsUtils.isReadOwnAds());
        view.findViewById(R.id.exit_btn).performClick();
        assertEquals("loaded exited ", mHeard.toString());

        view = load(false);
        view.findViewById(R.id.ab_native_advanced_ads_action).performClick();
        assertEquals("loaded exited loaded installed ", mHeard.toString());
        assertFalse(view.isSuccess());

        ExitAppAdsView empty = new ExitAppAdsView(mActivity);
        empty.setExitAppAdsViewListener(mListener);
        empty.setAdsAppId("");
        empty.initNativeAds();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ExitAppAdsUtils.isReadOwnAds());
        assertTrue(mHeard.toString().endsWith("installed failed "));
    }

    @Test
    public void bannerExitAdReportsExitAndTap() {
        ExitAppAdsView view = load(true);
        view.findViewById(R.id.exit_activity_btn).performClick();
        assertEquals("exited ", mHeard.toString());

        view = load(true);
        ViewGroup container = (ViewGroup) view.findViewById(R.id.ad_container);
        container.getChildAt(0).performClick();
        assertEquals("exited installed ", mHeard.toString());
        ExitAppAdsUtils.destroyExitAppAds();
        assertEquals(null, ExitAppAdsUtils.getAdsView());

        ExitAppAdsView empty = new ExitAppAdsView(mActivity);
        empty.setExitAppAdsViewListener(mListener);
        empty.setAdsAppId("");
        empty.initAdmobAds();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(empty.isSuccess());
        assertEquals("exited installed failed ", mHeard.toString());
    }
}
