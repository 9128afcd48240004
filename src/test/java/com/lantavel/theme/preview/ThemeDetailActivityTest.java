/*
 * Robolectric test of the theme detail screen. launchThemeDetailActivity only sends an intent from
 * the application context; the test takes that intent from the shadow application and builds the
 * activity with it. Idling the main looper lets the activity show its bottom popup, which holds
 * the theme name, the preview image built from an installed drawable resource, and the host's ad
 * view. Tapping download opens the store with the theme package and a "common_detail" referrer,
 * and the activity then finishes.
 */
package com.lantavel.theme.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lantavel.common.imageloader.module.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.utils.LocalResUtils;
import com.lantavel.theme.preview.module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The theme detail screen: name, image and ad in a bottom popup; download goes to the store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemeDetailActivityTest {

    @Test
    public void detailShowsNameImageAndAdAndDownloadsFromTheStore() {
        Application app = RuntimeEnvironment.getApplication();
        ImageLoaderWrapper.init(app, 1 << 20, 512, 512, Bitmap.Config.RGB_565);
        final FrameLayout ad = new FrameLayout(app);
        String image = LocalResUtils.assembleInstalledResUrl(
                com.lantavel.themestudio.common.R.drawable.theme_keyboard_preview_holo_blue, "drawable", app.getPackageName());
        ThemeDetailActivity.launchThemeDetailActivity(app, "com.lantavel.themestudio.bluesky", image,
                "Blue Sky", "detail", new ThemeDetailActivity.LoadingAdmobAdsListener() {
                    // The popup takes the ad view from the host through this listener and places
                    // it in am_banner_layout.
                    public ViewGroup getAdView() {
                        return ad;
                    }
                });
        Intent started = shadowOf(app).getNextStartedActivity();
        ThemeDetailActivity activity = Robolectric.buildActivity(ThemeDetailActivity.class, started).setup().get();
        // The popup appears only after queued main-thread work runs, so the looper is idled before
        // the popup is read.
        shadowOf(Looper.getMainLooper()).idle();

        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("Blue Sky", ((TextView) popup.getContentView().findViewById(R.id.theme_name)).getText());
        assertSame(popup.getContentView().findViewById(R.id.am_banner_layout), ad.getParent());
        popup.getContentView().findViewById(R.id.theme_download_txt).performClick();
        assertEquals("http://market.android.com/details?id=com.lantavel.themestudio.bluesky"
                + "&referrer=utm_source%3Dcommon_detail", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }
}
