package com.lantavel.barley.common;

import android.content.Context;
import android.media.AudioManager;

/**
 * Decides whether key presses make a sound: the sound switch is on and the ringer is not silent.
 */
public class AudioAndHapticFeedbackManager {
    private static AudioAndHapticFeedbackManager sInstance = null;
    private final Context mContext;
    private final AudioManager mAudioManager;
    private boolean mSoundOn;

    private AudioAndHapticFeedbackManager(Context context) {
        mContext = context.getApplicationContext();
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        onRingerModeChanged();
    }

    public static synchronized AudioAndHapticFeedbackManager getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new AudioAndHapticFeedbackManager(context);
        }
        return sInstance;
    }

    /**
     * Reads the sound switch and the ringer mode again.
     */
    public void onRingerModeChanged() {
        SoundManager soundManager = SoundManager.get(mContext);
        soundManager.updateValue();
        mSoundOn = soundManager.isSoundOn()
                && mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }
}
