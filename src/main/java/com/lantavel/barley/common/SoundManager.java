/*
 * Keeps each setting both in a field and in the default preferences: every setter updates the
 * field and writes the preference, while updateValue refreshes all fields from the preferences.
 * Sounds are found by listing the assets of this package and of packages whose name starts with a
 * prefix. They go into two pairs of parallel name and path lists, which the getters join. The
 * chosen sound is loaded into a single SoundPool on demand, and when no sound is loaded the system
 * keypress effect plays instead.
 */
package com.lantavel.barley.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;

/**
 * The keyboard's key sound and vibration settings, and the key sounds found in this package and in
 * installed sound packages. A sound is named by its path "package:file", for a file in the
 * package's assets/sounds folder; "default" is the system key click.
 */
public class SoundManager {
    private static final String TAG = "SoundManager";
    private static final String PREF_KEY_SOUND_ON = "pref_key_sound_on";
    private static final String PREF_KEY_VIBRATE_ON = "pref_key_vibrate_on";
    private static final String PREF_KEY_SOUND_VOLUME = "pref_key_sound_volume";
    private static final String PREF_KEY_VIBRATE_DURATION = "pref_key_vibrate_duration";
    private static final String PREF_KEY_SOUND_PATH = "pref_key_sound_path";
    private static final String DEFAULT_SOUND = "default";
    private static final String SOUND_DIR = "sounds";
    private static final String SOUND_PKG_PREFIX = "com.lantavel.application.sound";

    private static SoundManager sInstance = null;
    private final Context mContext;
    private final AudioManager mAudioManager;
    private SoundPool mSoundPool;
    private int mSoundId = 0;
    private boolean mIsSoundOn;
    private boolean mIsVibrateOn;
    private float mSoundVolume;
    private int mVibrateDuration;
    private final ArrayList<String> mOwnNames = new ArrayList<String>();
    private final ArrayList<String> mOwnPaths = new ArrayList<String>();
    private final ArrayList<String> mExternalNames = new ArrayList<String>();
    private final ArrayList<String> mExternalPaths = new ArrayList<String>();

    private SoundManager(Context context) {
        mContext = context.getApplicationContext();
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Fields are filled from preferences at creation, so the getters are usable before any
        // setter runs.
        updateValue();
    }

    public static synchronized SoundManager get(Context context) {
        // A new instance is made when the caller's application context is a different object, so
        // the instance holds the current application context.
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new SoundManager(context);
        }
        return sInstance;
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getSoundPath(Context context) {
        // Falls back to default, which has no colon, so loadSound loads nothing and the system
        // click plays.
        return prefs(context).getString(PREF_KEY_SOUND_PATH, DEFAULT_SOUND);
    }

    public void setSoundPath(Context context, String path) {
        prefs(context).edit().putString(PREF_KEY_SOUND_PATH, path).apply();
        loadSound(path);
    }

    /**
     * Reads the settings again, for example after the keyboard changed them.
     */
    public void updateValue() {
        SharedPreferences sp = prefs(mContext);
        // Defaults when nothing is stored: sound and vibration on, volume 0.5, vibration 20 ms.
        mIsSoundOn = sp.getBoolean(PREF_KEY_SOUND_ON, true);
        mIsVibrateOn = sp.getBoolean(PREF_KEY_VIBRATE_ON, true);
        mSoundVolume = sp.getFloat(PREF_KEY_SOUND_VOLUME, 0.5f);
        mVibrateDuration = sp.getInt(PREF_KEY_VIBRATE_DURATION, 20);
    }

    public boolean isSoundOn() {
        return mIsSoundOn;
    }

    public boolean isVibrateOn() {
        return mIsVibrateOn;
    }

    public float getSoundVolume() {
        return mSoundVolume;
    }

    public int getVibrateDuration() {
        return mVibrateDuration;
    }

    public void setIsSoundOn(boolean on) {
        mIsSoundOn = on;
        prefs(mContext).edit().putBoolean(PREF_KEY_SOUND_ON, on).apply();
    }

    public void setIsVibrateOn(boolean on) {
        mIsVibrateOn = on;
        prefs(mContext).edit().putBoolean(PREF_KEY_VIBRATE_ON, on).apply();
    }

    /**
     * volume goes from 0 to 1.
     */
    public void setSoundVolume(float volume) {
        mSoundVolume = volume;
        prefs(mContext).edit().putFloat(PREF_KEY_SOUND_VOLUME, volume).apply();
    }

    public void setVibrateDuration(int duration) {
        mVibrateDuration = duration;
        prefs(mContext).edit().putInt(PREF_KEY_VIBRATE_DURATION, duration).apply();
    }

    /**
     * Plays the current key sound at the given volume.
     */
    public void playSoundEffect(float volume) {
        // Loads lazily, e.g. on the first sample after creation or after onDestroy cleared the id.
        if (mSoundId == 0) {
            loadSound(getSoundPath(mContext));
        }
        if (mSoundId != 0) {
            mSoundPool.play(mSoundId, volume, volume, 1, 0, 1f);
        } else {
            // Taken when the path is default or loading failed, e.g. when the sound's package was
            // removed.
            mAudioManager.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, volume);
        }
    }

    private void loadSound(String path) {
        // Cleared first, so an early return or a failure leaves no stale id from the previous
        // sound.
        mSoundId = 0;
        int idx = path.indexOf(':');
        // No colon (-1) or an empty package (0) means there is no file to load, as for default.
        if (idx <= 0) {
            return;
        }
        try {
            Context pkgContext = mContext.createPackageContext(path.substring(0, idx), 0);
            // For pkg:click.ogg this opens sounds/click.ogg in pkg's assets.
            AssetFileDescriptor afd = pkgContext.getAssets().openFd(SOUND_DIR + "/" + path.substring(idx + 1));
            if (mSoundPool == null) {
                // One stream at a time on the system stream; the pool is kept and reused for later
                // loads until onDestroy.
                mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
            }
            mSoundId = mSoundPool.load(afd, 1);
            afd.close();
        } catch (Exception e) {
            Log.w(TAG, "no sound " + path, e);
        }
    }

    public void onDestroy() {
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
        mSoundId = 0;
    }

    public void scanCurrentPkgSounds() {
        mOwnNames.clear();
        mOwnPaths.clear();
        scanPkgSounds(mContext.getPackageName(), mOwnNames, mOwnPaths);
    }

    /**
     * Looks for sounds in every installed sound package.
     */
    public void scanExternalSoundPkg() {
        mExternalNames.clear();
        mExternalPaths.clear();
        for (PackageInfo info : mContext.getPackageManager().getInstalledPackages(0)) {
            // A plain prefix test, so the sound download package matches too.
            if (info.packageName.startsWith(SOUND_PKG_PREFIX)) {
                scanPkgSounds(info.packageName, mExternalNames, mExternalPaths);
            }
        }
    }

    private void scanPkgSounds(String pkgName, ArrayList<String> names, ArrayList<String> paths) {
        try {
            Context pkgContext = mContext.createPackageContext(pkgName, 0);
            // click.ogg gives the name click and the path pkg:click.ogg; a file with no dot or a
            // leading dot, such as .hidden, keeps its whole name.
            for (String file : pkgContext.getAssets().list(SOUND_DIR)) {
                int dot = file.lastIndexOf('.');
                names.add(dot > 0 ? file.substring(0, dot) : file);
                paths.add(pkgName + ":" + file);
            }
        } catch (Exception e) {
            Log.w(TAG, "no sounds in " + pkgName, e);
        }
    }

    public ArrayList<String> getSoundNameList() {
        // Own sounds come first, then external ones, in the same order as getSoundPathList so
        // entries pair up by index; each call returns a new list.
        ArrayList<String> names = new ArrayList<String>(mOwnNames);
        names.addAll(mExternalNames);
        return names;
    }

    public ArrayList<String> getSoundPathList() {
        ArrayList<String> paths = new ArrayList<String>(mOwnPaths);
        paths.addAll(mExternalPaths);
        return paths;
    }
}
