package com.lantavel.common.remotemodule.core.network;

/**
 * Builds the content server's URLs. The server address ends with '/'; the app id is always the
 * first parameter.
 */
public class RemoteUrlFactory {
    private static String sApiServer = "";

    public static void setApiServer(String url) {
        sApiServer = url == null ? "" : url;
    }

    public static String getApiServer() {
        return sApiServer;
    }

    public static String assembleGetThemeListUrl(String appId, int start, int count) {
        return sApiServer + "themes?appid=" + appId + "&start=" + start + "&count=" + count;
    }

    public static String assembleGetAdsListUrl(String appId) {
        return sApiServer + "ads?appid=" + appId;
    }

    public static String assembleGetZeroAdsUrl(String appId) {
        return sApiServer + "zero?appid=" + appId;
    }
}
