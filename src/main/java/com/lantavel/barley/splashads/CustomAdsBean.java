package com.lantavel.barley.splashads;

/**
 * The house-ad poster that the custom splash shows: its image and the package a tap installs.
 */
public class CustomAdsBean {
    public String mImageUrl;
    public String mTargetPkgName;
}
