/*
 * Tests AdsRefreshControl and AdLoadPolicy at a 1000 ms interval, using real sleeps.
 * AdsRefreshControl records a load as soon as it allows one, while AdLoadPolicy keeps allowing
 * loads until setNewLoadTime records one. In both, a recorded time is seen by new instances with
 * the same suffix.
 */
package com.fb.admob.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melmerel.module.AdLoadPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The load throttles allow a load once their interval has passed since the last one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsThrottleTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    private AdsRefreshControl control(String suffix) {
        AdsRefreshControl control = new AdsRefreshControl(mApp);
        control.init(suffix);
        return control;
    }

    @Test
    public void throttlesAllowOneLoadPerInterval() throws Exception {
        AdsRefreshControl control = control("exitapp_ads");
        assertTrue(control.isNeedLoadAds());
        assertFalse(control.isNeedLoadAds());
        // A new control with the same suffix is refused too, so the recorded time outlives the
        // instance; a different suffix is unaffected.
        assertFalse(control("exitapp_ads").isNeedLoadAds());
        assertTrue(control("other").isNeedLoadAds());
        control.setShowAdsInterval(1000);

        AdLoadPolicy policy = new AdLoadPolicy(mApp, "_theme", 1000);
        assertTrue(policy.isNeedLoadAds());
        assertTrue(policy.isNeedLoadAds());
        policy.setNewLoadTime();
        assertFalse(new AdLoadPolicy(mApp, "_theme", 1000).isNeedLoadAds());
        assertTrue(new AdLoadPolicy(mApp, "_error_start", 1000).isNeedLoadAds());

        // Sleeping 1100 ms, past the 1000 ms interval, lets both allow a load again.
        Thread.sleep(1100);
        assertTrue(policy.isNeedLoadAds());
        assertTrue(control.isNeedLoadAds());
        control.setNewLoadtime();
        Thread.sleep(1100);
        // After setNewLoadtime, even a wait past the 1000 ms interval is refused.
        assertFalse(control.isNeedLoadAds());
    }
}
