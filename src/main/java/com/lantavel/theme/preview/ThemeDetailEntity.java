/*
 * A serializable holder for a theme's package name, image URL, title and id, each with a getter
 * and a setter, so it can be put into an Intent or a Bundle.
 */
package com.lantavel.theme.preview;

import java.io.Serializable;

/**
 * The theme that ThemeDetailActivity shows and offers for download.
 */
public class ThemeDetailEntity implements Serializable {
    /**
     * Every field stays null until its setter is called.
     */
    private String mPkgName;
    private String mImgUrl;
    private String mTitle;
    private String mId;

    public String getPkgName() {
        return mPkgName;
    }

    public void setPkgName(String pkgName) {
        mPkgName = pkgName;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        mImgUrl = imgUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }
}
