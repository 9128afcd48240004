/*
 * Wraps the system vibrator in one process-wide instance for short key-press pulses.
 */
package com.lantavel.barley.common;

import android.content.Context;
import android.os.Vibrator;

/**
 * Key-press vibration.
 */
public class VibratorUtils {
    private static VibratorUtils sInstance = null;
    private final Vibrator mVibrator;

    private VibratorUtils(Context context) {
        mVibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static synchronized VibratorUtils getInstance(Context context) {
        // Built from the first caller's application context and kept for the life of the process.
        if (sInstance == null) {
            sInstance = new VibratorUtils(context);
        }
        return sInstance;
    }

    public void vibrate(int milliseconds) {
        // Does nothing without a vibrator or for zero or negative times.
        if (mVibrator != null && mVibrator.hasVibrator() && milliseconds > 0) {
            mVibrator.vibrate(milliseconds);
        }
    }
}
