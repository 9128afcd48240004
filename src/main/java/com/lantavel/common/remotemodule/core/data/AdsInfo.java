package com.lantavel.common.remotemodule.core.data;

/**
 * A loaded native ad as the theme lists show it.
 */
public class AdsInfo {
    public String mIconUrl;
    public String mTitle;
    public String mDesc;
    public String mPosterUrl;
    public String mActionText;
    public int mPosterWidth;
    public int mPosterHeight;
}
