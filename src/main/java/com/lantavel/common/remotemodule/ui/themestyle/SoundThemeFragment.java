/*
 * Shows a sound theme list handed in by the host, below a header row of two switches and two seek
 * bars, and reports the user's changes to a SoundValueListener. The setters store values in
 * fields. showValues copies those fields to the widgets only once onCreateView has found the
 * widgets, so the setters may run before or after the view exists. The widgets' handlers write
 * user changes back into the same fields, which stay the source for the next showValues.
 */
package com.lantavel.common.remotemodule.ui.themestyle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.lantavel.common.remotemodule.R;
import com.lantavel.common.remotemodule.core.data.ThemeInfo;

import java.util.ArrayList;

/**
 * The sound page: the sound and vibrate switches, the volume (0..100 %) and vibrate time (ms)
 * bars above the list of sounds. User changes go to the SoundValueListener.
 */
public class SoundThemeFragment extends ThemeFragment {

    /**
     * Called only for user actions: switch clicks and seek bar releases. Updates made by
     * showValues never reach it.
     */
    public interface SoundValueListener {
        void onSoundCheckedChanged(boolean isOpen);

        void onVibrateCheckedChanged(boolean isOpen);

        /** 0..1 */
        void onSoundVolumeChanged(float volume);

        /**
         * The vibrate bar's progress, passed on unscaled.
         */
        void onVibrateTimeChanged(int duration);
    }

    private SoundValueListener mSoundValueListener;
    private boolean mSoundOn;
    private boolean mVibrateOn;
    /**
     * Volume in percent, used as the volume bar's progress.
     */
    private int mVolume;
    private int mVibrateTime;
    private CompoundButton mSoundSwitch;
    private CompoundButton mVibrateSwitch;
    private SeekBar mVolumeBar;
    private SeekBar mVibrateBar;

    /** The list is copied: the caller may clear its own right after. */
    public void setLocalThemes(String prefix, ArrayList<ThemeInfo> themes) {
        // Replaces the whole list; markCurrentTheme then marks the current theme and refreshes the
        // grid.
        mThemeList.clear();
        if (themes != null) {
            mThemeList.addAll(themes);
        }
        markCurrentTheme();
    }

    public void showSoundSwitch(boolean on) {
        mSoundOn = on;
        showValues();
    }

    public void showVibrateSwitch(boolean on) {
        mVibrateOn = on;
        showValues();
    }

    public void setCurrentVolume(int volumePercent, int vibrateTime) {
        // The volume is kept as a percent; the listener later receives it divided by 100.
        mVolume = volumePercent;
        mVibrateTime = vibrateTime;
        showValues();
    }

    public void setSoundValueListener(SoundValueListener listener) {
        mSoundValueListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Inflated against the list for its layout params but not attached, because the adapter
        // wraps the header in a holder of its own. Setting mHeaderView makes the adapter show this
        // row first.
        mHeaderView = inflater.inflate(R.layout.sound_setting_header, mRecyclerView, false);
        mSoundSwitch = (CompoundButton) mHeaderView.findViewById(R.id.sound_switch);
        mVibrateSwitch = (CompoundButton) mHeaderView.findViewById(R.id.vibrate_switch);
        mVolumeBar = (SeekBar) mHeaderView.findViewById(R.id.sound_volume_bar);
        mVibrateBar = (SeekBar) mHeaderView.findViewById(R.id.vibrate_time_bar);
        View.OnClickListener switchListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read back from the widgets, so either click keeps the stored
                // state in step; only the switch that was clicked is reported.
                mSoundOn = mSoundSwitch.isChecked();
                mVibrateOn = mVibrateSwitch.isChecked();
                if (mSoundValueListener == null) {
                    return;
                }
                if (v == mSoundSwitch) {
                    mSoundValueListener.onSoundCheckedChanged(mSoundOn);
                } else {
                    mSoundValueListener.onVibrateCheckedChanged(mVibrateOn);
                }
            }
        };
        mSoundSwitch.setOnClickListener(switchListener);
        mVibrateSwitch.setOnClickListener(switchListener);
        // Only releasing a bar reports a value. Moves during a drag and setProgress calls from
        // showValues report nothing.
        SeekBar.OnSeekBarChangeListener barListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            /** The value is reported once the user lets go, so its sample plays once. */
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mVolume = mVolumeBar.getProgress();
                mVibrateTime = mVibrateBar.getProgress();
                if (mSoundValueListener == null) {
                    return;
                }
                if (seekBar == mVolumeBar) {
                    // Progress 75 is reported as 0.75.
                    mSoundValueListener.onSoundVolumeChanged(mVolume / 100f);
                } else {
                    mSoundValueListener.onVibrateTimeChanged(mVibrateTime);
                }
            }
        };
        mVolumeBar.setOnSeekBarChangeListener(barListener);
        mVibrateBar.setOnSeekBarChangeListener(barListener);
        // Applies values that were set before the view existed.
        showValues();
        return root;
    }

    private void showValues() {
        // The widgets exist only after onCreateView; until then the values wait in the fields.
        if (mSoundSwitch != null) {
            mSoundSwitch.setChecked(mSoundOn);
            mVibrateSwitch.setChecked(mVibrateOn);
            mVolumeBar.setProgress(mVolume);
            mVibrateBar.setProgress(mVibrateTime);
        }
    }
}
