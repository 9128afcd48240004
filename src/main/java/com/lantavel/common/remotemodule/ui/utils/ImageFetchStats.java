package com.lantavel.common.remotemodule.ui.utils;

import android.util.Log;

import java.util.HashMap;

/**
 * Times image fetches: a sample starts when a network load starts and completes when it ends;
 * each completed sample is logged with its duration and outcome.
 */
public class ImageFetchStats {
    private static final String TAG = "ImageFetchStats";

    private HashMap<String, Long> mSamples = new HashMap<String, Long>();

    public synchronized void startSample(String url, long startTime) {
        mSamples.put(url, startTime);
    }

    public synchronized void cancelSample(String url) {
        mSamples.remove(url);
    }

    /** True while a sample for url was started and not yet completed or cancelled. */
    public synchronized boolean isSampleWaitComplete(String url) {
        return mSamples.containsKey(url);
    }

    public synchronized void completeSample(String url, long endTime, boolean success) {
        Long start = mSamples.remove(url);
        if (start != null) {
            Log.d(TAG, "fetch " + url + " " + (success ? "ok" : "failed") + " in " + (endTime - start) + " ms");
        }
    }

    public synchronized void destory() {
        mSamples.clear();
    }
}
