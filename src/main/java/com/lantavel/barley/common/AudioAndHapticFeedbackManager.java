package com.lantavel.barley.common;

import android.content.Context;

/**
 * The keyboard's key-press feedback: told when the sound setting or the ringer mode changed, it
 * reads the sound and vibrate settings again.
 */
public class AudioAndHapticFeedbackManager {
    private static AudioAndHapticFeedbackManager sInstance = null;
    private final Context mContext;

    private AudioAndHapticFeedbackManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized AudioAndHapticFeedbackManager getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new AudioAndHapticFeedbackManager(context);
        }
        return sInstance;
    }

    public void onRingerModeChanged() {
        SoundManager.get(mContext).updateValue();
    }
}
