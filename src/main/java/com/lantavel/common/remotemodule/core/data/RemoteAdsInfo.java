package com.lantavel.common.remotemodule.core.data;

/**
 * A poster ad slot of a theme list; its callers only hand it on.
 */
public class RemoteAdsInfo {
}
