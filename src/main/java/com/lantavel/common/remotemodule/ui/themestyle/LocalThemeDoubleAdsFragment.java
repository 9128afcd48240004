package com.lantavel.common.remotemodule.ui.themestyle;

import android.content.pm.PackageInfo;

import com.lantavel.common.remotemodule.core.data.ThemeInfo;

import java.util.ArrayList;

/**
 * The local list: the app's internal themes, then every installed package whose name starts with
 * one of the prefixes, each described by the host (onCompatFragmentCreateThemeInfo); one ad slot.
 */
public class LocalThemeDoubleAdsFragment extends ThemeFragment {
    private final ArrayList<String> mPrefixes = new ArrayList<String>();
    private final ArrayList<ThemeInfo> mInternalThemes = new ArrayList<ThemeInfo>();

    /** Both lists are copied: the caller may clear its own right after. */
    public void setLocalThemes(ArrayList<String> prefixes, ArrayList<ThemeInfo> internalThemes) {
        mPrefixes.clear();
        if (prefixes != null) {
            mPrefixes.addAll(prefixes);
        }
        mInternalThemes.clear();
        if (internalThemes != null) {
            mInternalThemes.addAll(internalThemes);
        }
    }

    @Override
    public void startWorking() {
        if (getActivity() == null) {
            return;
        }
        mThemeList.clear();
        mThemeList.addAll(mInternalThemes);
        for (PackageInfo pkg : getActivity().getPackageManager().getInstalledPackages(0)) {
            for (String prefix : mPrefixes) {
                if (pkg.packageName.startsWith(prefix) && mListener != null) {
                    ThemeInfo info = mListener.onCompatFragmentCreateThemeInfo(pkg.packageName);
                    if (info != null) {
                        mThemeList.add(info);
                    }
                    break;
                }
            }
        }
        if (mListener != null) {
            mListener.onCompatFragmentThemeListFetchStatusStat("ok");
        }
        markCurrentTheme();
    }

    /** A new theme package may have come: the list is built again. */
    @Override
    protected void onThemePkgAdded(String pkgName) {
        startWorking();
    }
}
