package com.melmerel.module;

import android.view.ViewGroup;

/**
 * Holds the two interfaces between an ad loader and the screen that shows its ad.
 */
public class AdsBaseClass {

    /**
     * An ad loader: started and stopped by the screen, reporting to its adsListener.
     */
    public interface loadingLisener {
        void adsStart();

        void adsStop();

        void setAdsListener(adsListener listener);
    }

    /**
     * What the screen hears from a loader: the ad's view (null for an interstitial, which shows
     * itself), a failure, or the ad's close.
     */
    public interface adsListener {
        void adsLoad(ViewGroup viewGroup);

        void adsError();

        void adsClose();
    }
}
