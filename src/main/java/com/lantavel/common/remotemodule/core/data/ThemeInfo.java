package com.lantavel.common.remotemodule.core.data;

/**
 * One entry of a theme list: an online theme, an installed theme package or a wallpaper.
 */
public class ThemeInfo {
    public String mName;
    public String mPkgName;
    public String mPreviewSUrl;
    public boolean mInstalled;
    public boolean mUsed;
    public boolean mIsInternal;
    public int mKeyBgStyle;
    public int mKeyTextColor;
    public int mIconColor;

    public ThemeInfo() {
    }

    /**
     * Keeps the given String instances: callers compare the package and preview with ==.
     */
    public ThemeInfo(String previewUrl, String pkgName, String name) {
        mPreviewSUrl = previewUrl;
        mPkgName = pkgName;
        mName = name;
    }
}
