package com.fb.admob.fb;

import android.content.Context;

import com.fb.admob.track.TrackActivity;
import com.lantavel.common.utilsmodule.AppUtils;

/**
 * Base of the screens that carry a banner and a full-screen ad.
 */
public class BannerBaseActivity extends TrackActivity {

    /**
     * True when the user has bought the removal of ads.
     */
    public static boolean checkBuy(Context context) {
        return AppUtils.getStatus(context);
    }

    /**
     * A screen with a full-screen ad loads it here.
     */
    protected void loadFullscreenAds(Context context) {
    }
}
