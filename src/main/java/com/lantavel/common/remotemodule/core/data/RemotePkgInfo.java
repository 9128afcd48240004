package com.lantavel.common.remotemodule.core.data;

import android.text.TextUtils;

/**
 * A poster or app entry of an ads list. mData is a package name, or a package name followed by
 * "&referrer=...".
 */
public class RemotePkgInfo {
    public String mImgUrl;
    public String mTitle;
    public String mData;

    public RemotePkgInfo() {
    }

    public RemotePkgInfo(String imgUrl, String title, String data) {
        mImgUrl = imgUrl;
        mTitle = title;
        mData = data;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RemotePkgInfo)) {
            return false;
        }
        RemotePkgInfo other = (RemotePkgInfo) o;
        return TextUtils.equals(mData, other.mData) && TextUtils.equals(mImgUrl, other.mImgUrl)
                && TextUtils.equals(mTitle, other.mTitle);
    }

    @Override
    public int hashCode() {
        return (mData + "|" + mImgUrl + "|" + mTitle).hashCode();
    }
}
