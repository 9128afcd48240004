/*
 * Robolectric tests for the banner base screens, run through their example subclasses with the ad
 * ids passed as intent extras. start builds a screen from string extras given as key/value pairs,
 * then idles the looper for one second so the banner can arrive. checkBanner asserts that
 * R.id.mainLayout is visible and holds exactly one ad view of the expected class, and that this
 * view has one child. The tests cover which network is chosen, reloading after pause and resume,
 * the bought state, and a banner that waits for a native no-fill.
 */
package com.fb.admob.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdError;
import com.fb.admob.module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The banner bases: a subclass screen gets its banner in R.id.mainLayout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerAdsTest {

    private static <T extends Activity> ActivityController<T> start(Class<T> screen, String... extras) {
        Intent intent = new Intent();
        // Extras must come as key, value pairs; with an odd count, extras[i + 1] throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        waitForBanner();
        return controller;
    }

    private static void waitForBanner() {
        // One second of main-looper time lets the banner's delayed load deliver.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The banner slot, checked to show one loaded banner of the given kind. */
    private static ViewGroup checkBanner(Activity screen, Class<?> kind) {
        ViewGroup slot = (ViewGroup) screen.findViewById(R.id.mainLayout);
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertEquals(1, slot.getChildCount());
        assertEquals(kind, slot.getChildAt(0).getClass());
        assertEquals(1, ((ViewGroup) slot.getChildAt(0)).getChildCount());
        return slot;
    }

    @Test
    public void activityShowsAdmobOrFacebookBannerUnlessBought() {
        ActivityController<AdsActivityExample> c = start(AdsActivityExample.class, "adsid", "am-banner");
        checkBanner(c.get(), com.google.android.gms.ads.AdView.class);
        c.pause().resume();
        waitForBanner();
        // Still exactly one child after pause and resume, so the reloaded banner replaces the old
        // one instead of stacking.
        checkBanner(c.get(), com.google.android.gms.ads.AdView.class);

        // When a Facebook id is present as well, the Facebook banner is shown instead of the AdMob
        // one.
        c = start(AdsActivityExample.class, "adsid", "am-banner", "fbadsid", "fb-banner");
        checkBanner(c.get(), com.facebook.ads.AdView.class);

        // With buystatus true, the slot is hidden and left empty.
        Intent bought = new Intent().putExtra("adsid", "am-banner").putExtra("buystatus", true);
        AdsActivityExample screen = Robolectric.buildActivity(AdsActivityExample.class, bought).setup().get();
        waitForBanner();
        ViewGroup slot = (ViewGroup) screen.findViewById(R.id.mainLayout);
        assertEquals(View.GONE, slot.getVisibility());
        assertEquals(0, slot.getChildCount());
    }

    @Test
    public void activityLoadsBannerOnlyAfterNativeNoFill() {
        Intent intent = new Intent().putExtra("adsid", "am-banner").putExtra("native_ads_id", "fb-native")
                .putExtra("need_native_ads", true);
        AdsActivityExample screen = Robolectric.buildActivity(AdsActivityExample.class, intent).setup().get();
        waitForBanner();
        ViewGroup slot = (ViewGroup) screen.findViewById(R.id.mainLayout);
        // The slot stays empty while the native ad is pending. A NO_FILL error for that ad is what
        // brings in the AdMob banner.
        assertEquals(0, slot.getChildCount());
        screen.onError(screen.getNativeAds(), AdError.NO_FILL);
        waitForBanner();
        checkBanner(screen, com.google.android.gms.ads.AdView.class);
    }

    @Test
    public void listActivityShowsAdmobOrFacebookBanner() {
        checkBanner(start(AdsListActivityExample.class, "adsid", "am-banner").get(),
                com.google.android.gms.ads.AdView.class);
        ActivityController<AdsListActivityExample> c = start(AdsListActivityExample.class,
                "adsid", "am-banner", "fbadsid", "fb-banner");
        checkBanner(c.get(), com.facebook.ads.AdView.class);
        c.pause().resume();
        waitForBanner();
        checkBanner(c.get(), com.facebook.ads.AdView.class);
    }

    @Test
    public void tabActivityShowsOneBannerAfterEachResume() {
        ActivityController<AdsTabActivityExample> c = start(AdsTabActivityExample.class, "adsid", "am-banner");
        checkBanner(c.get(), com.google.android.gms.ads.AdView.class);
        c.pause().resume();
        waitForBanner();
        ViewGroup slot = checkBanner(c.get(), com.google.android.gms.ads.AdView.class);
        // Tapping the tab screen's banner hides it.
        slot.getChildAt(0).performClick();
        assertEquals(View.GONE, slot.getChildAt(0).getVisibility());
    }
}
