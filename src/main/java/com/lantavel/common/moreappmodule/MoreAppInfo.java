package com.lantavel.common.moreappmodule;

import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;

/**
 * One app of the more-app list and whether it is installed.
 */
public class MoreAppInfo {
    public RemotePkgInfo mSuggestInfo;
    public boolean mInstalled;
}
