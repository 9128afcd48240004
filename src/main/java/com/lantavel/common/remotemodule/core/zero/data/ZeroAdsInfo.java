package com.lantavel.common.remotemodule.core.zero.data;

/**
 * A house ad ("zero" entry): its image and the package it advertises.
 */
public class ZeroAdsInfo {
    public String mImgUrl;
    public String mAdsPkg;
}
