package com.melmerel.module;

import android.content.Context;

/**
 * A full-screen ad that loads when its AdLoadPolicy allows and is shown on request.
 */
public interface IFullScreenAds {
    void loadAds(Context context);

    void showAds(Context context);

    void onDestroy();

    AdLoadPolicy getAdLoadPolicy();
}
