/*
 * Builds the key sound screen on top of a SoundThemeFragment and routes the fragment's callbacks
 * into the shared SoundManager. onCreate gets the manager before it adds the fragment, because the
 * fragment's listeners call into it. Once the fragment reports it is configured, loadSoundData
 * scans the packages, fills the list and copies the stored switches and sliders into the fragment.
 * A click either sends the user to install the sound package or stores the chosen path, marks it
 * and opens the preview dialog. Moving a slider stores the value and plays or vibrates a sample.
 */
package com.lantavel.barley.common;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantavel.common.remotemodule.core.data.AdsInfo;
import com.lantavel.common.remotemodule.core.data.RemoteAdsInfo;
import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.data.ThemeInfo;
import com.lantavel.common.remotemodule.core.utils.LocalResUtils;
import com.lantavel.common.remotemodule.ui.themestyle.AdsViewHolder;
import com.lantavel.common.remotemodule.ui.themestyle.SoundThemeFragment;
import com.lantavel.common.remotemodule.ui.themestyle.ThemeFragment;
import com.lantavel.common.utilsmodule.AccessResUtils;
import com.lantavel.common.utilsmodule.InstallUtils;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talmetec.module.AnalyticWrapper;
import com.talmetec.module.UpdateEventUtils;

import java.util.ArrayList;

/**
 * The key sound screen: the sounds of this app and of installed sound packages, the sound and
 * vibrate switches, volume and vibrate time, with a banner and a full-screen ad.
 */
public class SoundActivity extends AdsFullscreenActivity {
    /**
     * Prefix of the drawable looked up in a sound's own package for its icon, so a sound named
     * click looks for keyboard_sound_click.
     */
    private static final String SOUND_SOURCE_PREFIX = "keyboard_sound_";
    private static final String MORE_SOUNDS = "more_sounds";
    /**
     * Installing this package hides the More Sounds entry; its name also starts with
     * SoundManager's sound-package prefix, so its assets are scanned like those of any other sound
     * package.
     */
    private static final String SOUND_APK_PKG_NAME = "com.lantavel.application.sound.sounddownload";

    private SoundThemeFragment mSoundFragment;
    private SoundManager mSoundManager;
    private ThemePreviewDialog mPreviewKeyboardDialog;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.sound_layout);
        mSoundManager = SoundManager.get(getApplicationContext());
        initSoundFragment();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.return_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView titleView = (TextView) findViewById(R.id.toolbar_title);
        titleView.setGravity(Gravity.LEFT);
        titleView.setText("Sounds");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        // Created once with showKeyboard true, so the preview opens the keyboard; onDestroy
        // releases it, and soundClick checks for null before showing it.
        mPreviewKeyboardDialog = new ThemePreviewDialog(this, true);
        loadAds("sound");
        loadLoadingFullscreenAds(getApplicationContext());
        UpdateEventUtils.onEventOpenActivity(this, "Sound:onCreate:" + getIntent().getStringExtra("position"));
    }

    private void initSoundFragment() {
        mSoundFragment = (SoundThemeFragment) ThemeFragment.makeAndAddFragment(this,
                R.id.sound_content, SoundThemeFragment.class.getName());
        mSoundFragment.setListener(new ThemeFragment.ThemeFragmentListener() {
            @Override
            public void onCompatFragmentConfig() {
                Resources res = getResources();
                mSoundFragment.setUIDrawables(null, null, null, res.getDrawable(R.drawable.ic_loading),
                        res.getDrawable(R.drawable.ic_load_error));
                mSoundFragment.setTitleColor(res.getColor(R.color.remote_theme_item_title_color_selected),
                        res.getColor(R.color.remote_theme_item_title_color_unselected));
                loadSoundData();
            }

            @Override
            public void onCompatFragmentThemeClick(ThemeInfo themeInfo) {
                soundClick(themeInfo);
            }

            @Override
            public void onCompatFragmentSuggestPosterClick(RemotePkgInfo pkgInfo) {
            }

            @Override
            public void onCompatFragmentBindAds(AdsViewHolder adsViewHolder, AdsInfo adsInfo, ImageLoadingListener imageLoadingListener) {
            }

            @Override
            public void onCompatFragmentBindPosterAds(ViewGroup adsViewContainer, RemoteAdsInfo remoteAdsInfo, ImageLoadingListener imageLoadingListener) {
            }

            @Override
            public void onCompatFragmentUnBindPosterAds(ViewGroup adsViewContainer, RemoteAdsInfo remoteAdsInfo) {
            }

            @Override
            public void onCompatFragmentThemeFetchNoData() {
            }

            @Override
            public void onCompatFragmentApplySuggestPosterPolicy(ArrayList<RemotePkgInfo> pkgList) {
            }

            @Override
            public ThemeInfo onCompatFragmentCreateThemeInfo(String pkgName) {
                return null;
            }

            @Override
            public void onCompatFragmentLoadImgDone(String uri, boolean okOrNot) {
            }

            @Override
            public void onCompatFragmentThemeImgFetchStat(int hitCache, int total) {
            }

            @Override
            public void onCompatFragmentThemeListFetchTimeStat(long st) {
            }

            @Override
            public void onCompatFragmentThemeListFetchStatusStat(String status) {
            }
        });
        mSoundFragment.setSoundValueListener(new SoundThemeFragment.SoundValueListener() {
            @Override
            public void onSoundCheckedChanged(boolean isOpen) {
                mSoundManager.setIsSoundOn(isOpen);
                AudioAndHapticFeedbackManager.getInstance(getApplicationContext()).onRingerModeChanged();
            }

            @Override
            public void onVibrateCheckedChanged(boolean isOpen) {
                mSoundManager.setIsVibrateOn(isOpen);
            }

            @Override
            public void onSoundVolumeChanged(float volume) {
                mSoundManager.setSoundVolume(volume);
                // The new volume is played straight away as a sample, using the value just given
                // rather than one read back from preferences.
                mSoundManager.playSoundEffect(volume);
            }

            @Override
            public void onVibrateTimeChanged(int duration) {
                mSoundManager.setVibrateDuration(duration);
                // Vibrates once for the chosen time as a sample; VibratorUtils skips a duration of
                // zero or less.
                VibratorUtils.getInstance(getApplicationContext()).vibrate(duration);
            }
        });
    }

    /**
     * "More Sounds" while the sound package is missing, "Default", then every sound found, each
     * keyed by its path; the current one is marked.
     */
    private void loadSoundData() {
        // Both scans must run before the two lists are read, because the getters only join what
        // the scans last stored; the lists are parallel, so index i names and locates the same
        // sound.
        mSoundManager.scanCurrentPkgSounds();
        mSoundManager.scanExternalSoundPkg();
        ArrayList<String> names = mSoundManager.getSoundNameList();
        ArrayList<String> paths = mSoundManager.getSoundPathList();
        ArrayList<ThemeInfo> sounds = new ArrayList<ThemeInfo>();
        // More Sounds goes first, and only while the sound package is not installed, so after
        // installing it the list starts with Default.
        if (!InstallUtils.isApkInstalled(this, SOUND_APK_PKG_NAME)) {
            sounds.add(createSoundInfo(MORE_SOUNDS, "More Sounds", R.drawable.keyboard_sound_download, getPackageName()));
        }
        sounds.add(createSoundInfo("default", "Default", R.drawable.keyboard_sound_default, getPackageName()));
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            // The text before the first colon is the package, e.g. pkg:click.ogg gives pkg, whose
            // drawables hold the icon.
            String pkgName = paths.get(i).split(":")[0];
            int resId = AccessResUtils.getResId(this, SOUND_SOURCE_PREFIX + name, "drawable", pkgName);
            // Without an icon in the sound's package the default icon is used, and the package
            // switches to this app so the icon URL points where that drawable lives.
            if (resId == 0) {
                resId = R.drawable.keyboard_sound_default;
                pkgName = getPackageName();
            }
            // Capitalises only the first letter, e.g. click gives Click; an empty name is kept as
            // is, since charAt(0) would throw on it.
            String title = name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
            sounds.add(createSoundInfo(paths.get(i), title, resId, pkgName));
        }
        mSoundFragment.setLocalThemes(getPackageName(), sounds);
        // The stored path is the same string used as each item's key in createSoundInfo, so the
        // matching item is marked; with nothing stored it is default, the Default entry.
        mSoundFragment.setCurrentTheme(SoundManager.getSoundPath(this));

        // Re-reads the stored settings so the switches and sliders show the latest values, not
        // those cached when the shared manager was made.
        mSoundManager.updateValue();
        mSoundFragment.showSoundSwitch(mSoundManager.isSoundOn());
        mSoundFragment.showVibrateSwitch(mSoundManager.isVibrateOn());
        // Volume goes from 0–1 to a percent by truncation, e.g. 0.5 gives 50 and 0.337 gives 33;
        // the vibrate time passes through unchanged in milliseconds.
        mSoundFragment.setCurrentVolume((int) (mSoundManager.getSoundVolume() * 100.0f),
                mSoundManager.getVibrateDuration());
    }

    private static ThemeInfo createSoundInfo(String path, String name, int resId, String pkgName) {
        ThemeInfo info = new ThemeInfo();
        // The path goes into the package-name field, so clicks and the current mark work on paths;
        // the preview URL points at the icon drawable in pkgName.
        info.mPkgName = path;
        info.mName = name;
        info.mPreviewSUrl = LocalResUtils.assembleInstalledResUrl(resId, "drawable", pkgName);
        return info;
    }

    private void soundClick(ThemeInfo themeInfo) {
        // The More Sounds entry is recognised by its key, not by its title.
        if (MORE_SOUNDS.equals(themeInfo.mPkgName)) {
            InstallUtils.goToInstallApk(getApplicationContext(), SOUND_APK_PKG_NAME,
                    getPackageName(), "sound_fragment");
        } else {
            // Saving the path also loads its sound; after that the item is marked and the preview
            // opens so the user can try the keyboard.
            mSoundManager.setSoundPath(getApplicationContext(), themeInfo.mPkgName);
            mSoundFragment.setCurrentTheme(themeInfo.mPkgName);
            if (mPreviewKeyboardDialog != null) {
                mPreviewKeyboardDialog.show();
            }
            ThemePreviewDialog.postThemePreviewEvent(this, "sound", themeInfo.mName);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticWrapper.resume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticWrapper.pause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared manager's SoundPool; the manager itself stays, and a later
        // playSoundEffect loads the sound into a new pool.
        mSoundManager.onDestroy();
        if (mPreviewKeyboardDialog != null) {
            mPreviewKeyboardDialog.releaseReference();
            mPreviewKeyboardDialog = null;
        }
    }
}
